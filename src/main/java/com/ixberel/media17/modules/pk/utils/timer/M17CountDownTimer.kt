/*
 * Wraps a platform countdown created through the service locator, keeping at most one live timer
 * per instance plus a running flag. Subclasses only supply the default duration. Build instances
 * with createTimer so that both default actions are set before start falls back on them.
 */
package com.ixberel.media17.modules.pk.utils.timer

import android.os.CountDownTimer
import com.ixberel.media17.modules.pk.utils.PKServiceLocator

abstract class M17CountDownTimer {
    lateinit var tickAction: (Long) -> Unit
    lateinit var finishAction: () -> Unit
    private var timer: CountDownTimer? = null
    /**
     * Set to true in start and to false only in stop or destroy.
     */
    var isRunning: Boolean = false
        private set
    abstract val defaultTimerTimeInMs: Long
    private var defaultInterval: Long = 1000L


    private fun create(timeInMs: Long, interval: Long, tickAction: (Long) -> Unit, finishAction: () -> Unit): CountDownTimer? {
        return PKServiceLocator.getInstance().createTimer(timeInMs,interval, tickAction, finishAction)
    }

    fun destroy() {
        timer?.cancel()
        // Unlike stop, this also drops the timer reference.
        timer = null
        isRunning = false
    }

    // Negative times and missing actions fall back to the timer's defaults.
    fun start(timeInMs: Long = -1L, interval: Long = -1L, tickAction: ((Long) -> Unit)? = null, finishAction: (() -> Unit)? = null) {
        isRunning = true
        // Cancels any existing timer first, so a restart never leaves two timers ticking.
        timer?.cancel()
        timer = create(
            timeInMs = if (timeInMs < 0L) defaultTimerTimeInMs else timeInMs,
            interval = if (interval < 0L) defaultInterval else interval,
            tickAction ?: this.tickAction,
            finishAction ?: this.finishAction
        )
        timer?.start()
    }

    fun stop() {
        timer?.cancel()
        isRunning = false
    }


    companion object {
        inline fun <reified T : M17CountDownTimer> createTimer(
            noinline tickAction: (Long) -> Unit = {},
            noinline finishAction: () -> Unit = {}
        ): T {
            // Needs a public no-argument constructor, which each shown subclass has.
            val timer = T::class.java.newInstance()
            timer.tickAction = tickAction
            timer.finishAction = finishAction
            return timer
        }
    }
}
