/*
 * Countdown defaulting to the configured readyWaitingSecond times 1000, converted to Long after
 * the multiplication.
 */
package com.ixberel.media17.modules.pk.utils.timer

import com.ixberel.media17.modules.pk.utils.PKConfiguration

class M17PreparingTimer : M17CountDownTimer() {
    override val defaultTimerTimeInMs: Long
        get() = (PKConfiguration.getInstance().pkConfig.readyWaitingSecond * 1000).toLong()
}
