/*
 * Countdown whose default length is the configured gameDurationSecond in milliseconds, reread on
 * each access.
 */
package com.ixberel.media17.modules.pk.utils.timer

import com.ixberel.media17.modules.pk.utils.PKConfiguration

class M17IngCountDownTimer : M17CountDownTimer() {
    override val defaultTimerTimeInMs: Long
        get() = PKConfiguration.getInstance().pkConfig.gameDurationSecond * 1000L
}
