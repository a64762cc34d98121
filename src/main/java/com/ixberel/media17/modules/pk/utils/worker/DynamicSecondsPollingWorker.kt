/*
 * Polls on a caller-chosen schedule, invoking the data listener with null on every tick of a
 * non-daemon timer.
 */
package com.ixberel.media17.modules.pk.utils.worker

import java.util.Timer
import kotlin.concurrent.timer

/**
 * 以動態秒數間隔進行輪詢
 */
class DynamicSecondsPollingWorker : LivePollingWorker<Unit?>() {
    override fun work(vararg param: Any?): Timer {
        // The first two start arguments must be Longs; they are used unchanged as the timer's
        // initial delay and period.
        val delaySeconds = param[0] as Long
        val periodSeconds = param[1] as Long
        val timerName = "DynamicSecondsPollingWorker"
        return timer(
            timerName, false,
            period = periodSeconds,
            initialDelay = delaySeconds,
        ) {
            dataUpdatedListener?.invoke(null)
        }
    }
}
