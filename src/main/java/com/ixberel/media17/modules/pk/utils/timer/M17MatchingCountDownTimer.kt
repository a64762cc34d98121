/*
 * Countdown defaulting to the configured senderMatchingSecond in milliseconds, reread from the
 * configuration on each access.
 */
package com.ixberel.media17.modules.pk.utils.timer

import com.ixberel.media17.modules.pk.utils.PKConfiguration

class M17MatchingCountDownTimer : M17CountDownTimer() {
    override val defaultTimerTimeInMs: Long
        get() = PKConfiguration.getInstance().pkConfig.senderMatchingSecond * 1000L
}
