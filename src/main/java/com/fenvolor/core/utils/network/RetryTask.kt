/*
 * Runs a callback-based call again and again until it succeeds, runs out of attempts or hits a
 * time limit, then reports once to a listener on the main thread. Each attempt invokes block with
 * a weak reference to an internal callback and keeps the returned action for cancelling that
 * attempt. A failure schedules another attempt after retryInterval. Success or exhaustion signals
 * resultChannel, which ends the timed wait. The listener's waitResult gates both new attempts and
 * the final delivery.
 */
package com.fenvolor.core.utils.network

import androidx.annotation.WorkerThread
import com.fenvolor.core.extension.safeSend
import com.fenvolor.core.utils.log.LogDog
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

@Suppress("UnstableCollections")
class RetryTask<T> @JvmOverloads constructor(
    private val maxRetryCount: Int = 3,
    private val maxRetryDuration: Long = 8000,
    private val retryInterval: Long = 2000,
    resultListener: RetryResultListener<T>,
    private val block: (callbackRef: WeakReference<ApiCallback<T>>) -> (() -> Unit)
) {
    interface RetryResultListener<T> {
        fun waitResult(): Boolean
        fun onResult(data: T?)
        fun onFailure()
    }

    interface ApiCallback<T> {
        fun onFail()
        fun onSuccess(result: T?)
    }

    companion object

    private val listenerRef = WeakReference(resultListener)

    private var succeeded = false
    private var result: T? = null
    private var cancelAction: (() -> Unit)? = null
    /**
     * Holds the number of the attempt about to run: with the default of 3, it goes 1, 2, 3 through
     * three failures, and the value 4 stops retrying.
     */
    private var retryCount = 1
    /**
     * Cleared on success, exhaustion, timeout or cancel; retry checks it under the lock so no
     * attempt starts after that.
     */
    private val running = AtomicBoolean(true)
    private val resultChannel = Channel<Boolean>()

    private val callback: ApiCallback<T> = object : ApiCallback<T> {
        override fun onFail() {
            retryCount++
            scope.launch(Dispatchers.IO) {
                delay(retryInterval)
                retry()
            }
        }

        override fun onSuccess(result: T?) {
            succeeded = true
            running.set(false)
            this@RetryTask.result = result
            scope.launch {
                resultChannel safeSend true
            }
        }
    }

    /**
     * The callback is a strong field of the task, so this weak reference stays valid while the
     * task is reachable.
     */
    private val callbackRef = WeakReference(callback)

    private val scope = CoroutineScope(Dispatchers.Default)

    private suspend fun runWithTimeout() {
        try {
            // maxRetryDuration covers all attempts and the delays between them together, not each
            // attempt on its own.
            withTimeout(maxRetryDuration) {
                retry()
                resultChannel.receive()
            }
        } catch (e: TimeoutCancellationException) {
            LogDog.withTag("RetryApiTask").info("retry task timeout!!")
        }
        // Uses the same lock as retry, so the last attempt's cancel action runs and no new attempt
        // can replace it.
        synchronized(this) {
            running.set(false)
            cancelAction?.invoke()
        }
        resultChannel.cancel()
        scope.launch(Dispatchers.Main) {
            listenerRef.get()?.apply {
                if (this.waitResult()) {
                    if (!succeeded) {
                        onFailure()
                    } else {
                        onResult(result)
                    }
                }
            }
        }
    }

    @WorkerThread
    private fun retry() {
        val listener = listenerRef.get()
        // A collected listener, or waitResult returning false, ends retrying the same way as
        // running out of attempts.
        if (listener?.waitResult() == true && retryCount <= maxRetryCount) {
            synchronized(this) {
                if (!running.get()) return
                cancelAction?.invoke()
                cancelAction = block.invoke(callbackRef)
            }
        } else {
            running.set(false)
            scope.launch {
                resultChannel safeSend true
            }
        }
    }

    fun cancel() {
        synchronized(this) {
            running.set(false)
            cancelAction?.invoke()
        }
        resultChannel.cancel()
        scope.cancel()
    }

    fun start() {
        scope.launch(Dispatchers.IO) {
            runWithTimeout()
        }
    }
}
