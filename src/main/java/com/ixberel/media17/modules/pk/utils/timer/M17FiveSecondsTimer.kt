/*
 * Countdown subclass whose default duration is a fixed 5000 ms.
 */
package com.ixberel.media17.modules.pk.utils.timer

class M17FiveSecondsTimer : M17CountDownTimer() {
    override val defaultTimerTimeInMs: Long
        get() = 5000
}
