/*
 * Notifies the data listener with null on a repeating ten-second timer.
 */
package com.ixberel.media17.modules.pk.utils.worker

import java.util.Timer
import kotlin.concurrent.timer

class LeaderBoardPollingWorker : LivePollingWorker<Unit?>() {
    override fun work(vararg param: Any?): Timer {
        val timerName = "LeaderBoardPollingWorker"
        // The initial delay equals the period, so nothing fires during the first 10 seconds.
        return timer(
            timerName, false,
            period = 10_000,
            initialDelay = 10_000,
        ) {
            dataUpdatedListener?.invoke(null)
        }
    }
}
