/*
 * Countdown timer whose default duration is 15 seconds, with all other behaviour inherited from
 * M17CountDownTimer.
 */
package com.ixberel.media17.fragment.live.utils

import com.ixberel.media17.modules.pk.utils.timer.M17CountDownTimer
import java.util.concurrent.TimeUnit

class VoteIdleTimer : M17CountDownTimer() {
    override val defaultTimerTimeInMs: Long get() = TimeUnit.SECONDS.toMillis(15)
}
