/*
 * Runs an action repeatedly in a coroutine on the IO dispatcher, waiting the interval before each
 * run; the default interval is three minutes.
 */
package com.fenvolor.core.logevent.generic.view

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

abstract class ILogEventCollection(private var intervalMillis: Long = TimeUnit.MINUTES.toMillis(3)) {

    abstract fun createAction(): () -> Unit

    open fun start() {
        // Launches only when there is no job yet or the last one was cancelled or failed, so
        // repeated starts don't stack timers.
        if (timerJob?.isCancelled != false) {
            timerJob = launchTimer(intervalMillis, createAction())
        }
    }

    open fun stop() {
        timerJob?.let {
            if (!it.isCancelled) {
                it.cancel()
            }
        }
    }

    private var timerJob: Job? = null

    private fun launchTimer(interval: Long, action: () -> Unit): Job {
        return scope.launch {
            while (isActive) {
                delay(interval)
                action()
            }
        }
    }

    /**
     * SupervisorJob keeps the scope usable after a timer is cancelled or fails, so start can
     * launch again.
     */
    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
}
