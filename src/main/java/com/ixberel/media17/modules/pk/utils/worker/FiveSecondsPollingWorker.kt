/*
 * Notifies the data listener with null on a fixed repeating timer.
 */
package com.ixberel.media17.modules.pk.utils.worker

import java.util.Timer
import kotlin.concurrent.timer

/**
 * 每5秒輪詢一次
 */
class FiveSecondsPollingWorker : LivePollingWorker<Unit?>() {
    override fun work(vararg param: Any?): Timer {
        val timerName = "FiveSecondsPollingWorker"
        // Zero initial delay makes the first notification fire at once, then every 5000 ms.
        return timer(
            timerName, false,
            period = 5 * 1000,
            initialDelay = 0,
        ) {
            dataUpdatedListener?.invoke(null)
        }
    }
}
