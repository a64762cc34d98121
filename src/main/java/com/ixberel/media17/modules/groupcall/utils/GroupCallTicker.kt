/*
 * Runs two repeating suspend blocks on one shared background scope. The host-alive loop first
 * fires after five seconds and then every five seconds. The reporter loop fires at once and then
 * after each period the caller gives. Both jobs are kept so that cancelAll can stop them together.
 */
package com.ixberel.media17.modules.groupcall.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class GroupCallTicker {

    companion object {
        internal const val period5s = 5000L
    }

    private val scope = kotlinx.coroutines.CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var hostAliveJob: Job? = null
    private var reporterJob: Job? = null

    /**
     * Runs block once after initialDelay, then again after each period until the job is cancelled;
     * the ensureActive checks keep block from starting once cancellation is seen.
     */
    private suspend fun launchLoop(initialDelay: Long, period: Long, block: suspend () -> Unit) = scope.launch {
        delay(initialDelay)
        ensureActive()
        block()
        while (true) {
            ensureActive()
            delay(period)
            ensureActive()
            block()
        }
    }

    fun cancelAll() {
        hostAliveJob?.cancel()
        reporterJob?.cancel()
    }

    suspend fun startGroupCallHostAlive(block: suspend () -> Unit) {
        hostAliveJob = launchLoop(period5s, period5s, block)
    }

    suspend fun startGroupCallReporter(period: Long, block: suspend () -> Unit) {
        reporterJob = launchLoop(0, period, block)
    }

}
