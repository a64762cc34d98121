/*
 * Background thread that detects a blocked main thread. It posts a reset runnable to the main
 * looper and sleeps for the timeout. If the runnable has not run by then, the stall is reported
 * once to the listener until the main thread catches up. An attached debugger or an interceptor
 * returning true suppresses the report, and interrupting the thread ends the loop.
 */
package com.fenvolor.core.apmsdk.anr

import android.os.Debug
import android.os.Handler
import android.os.Looper

import androidx.annotation.WorkerThread

class ANRWatchDog(
    private val timeoutInterval: Long
) : Thread("anr_watchdog_thread") {

    private var anrInterceptor: ANRInterceptor? = null
    private var anrListener: ANRListener? = null
    private var interruptionListener: InterruptionListener? = null
    private var skipThreadDump = false
    @Volatile
    private var elapsedTime = 0L
    @Volatile
    private var anrReported = false
    private val mainHandler = Handler(Looper.getMainLooper())
    private var includeMainThread: Boolean = true
    private var checkDebugger: Boolean = true
    // Runs on the main looper; resetting shows the main thread is still responsive
    private val tickRunnable = Runnable {
        elapsedTime = 0
        anrReported = false
    }

    fun setInterceptor(interceptor: ANRInterceptor?): ANRWatchDog {
        this.anrInterceptor = interceptor
        return this
    }

    fun setListener(listener: ANRListener?): ANRWatchDog {
        this.anrListener = listener
        return this
    }

    override fun run() {
        // Example with a 5000 ms timeout. Elapsed time 0 posts the tick and becomes 5000. If the
        // tick ran during the sleep, it is 0 again and nothing is reported; otherwise 5000 is
        // reported. The next pass makes no new post and gives 10000, but there is no second report
        // until the tick resets both fields.
        var interval = timeoutInterval
        while (!isInterrupted) {
            val started = elapsedTime == 0L
            elapsedTime += interval
            if (started) {
                mainHandler.post(tickRunnable)
            }
            try {
                sleep(interval)
            } catch (e: InterruptedException) {
                interruptionListener?.onInterrupted(e)
                return
            }
            if (elapsedTime != 0L && !anrReported) {
                if (checkDebugger && (Debug.isDebuggerConnected() || Debug.waitingForDebugger())) {
                    anrReported = true
                    continue
                }
                // An intercepted stall is not marked reported, so it is checked again each
                // interval with a growing duration.
                val shouldIntercept = anrInterceptor?.shouldIntercept(elapsedTime) ?: false
                if (shouldIntercept) {
                    continue
                }
                val error = if (skipThreadDump) {
                    ANRError.createSimple(elapsedTime)
                } else {
                    ANRError.create(elapsedTime, "", includeMainThread)
                }
                anrListener?.onANRDetected(error)
                interval = timeoutInterval
                anrReported = true
            }
        }
    }

    interface ANRListener {
        @WorkerThread
        fun onANRDetected(error: ANRError)
    }

    interface InterruptionListener {
        fun onInterrupted(exception: InterruptedException?)
    }

    interface ANRInterceptor {
        fun shouldIntercept(duration: Long): Boolean
    }

    companion object
}
