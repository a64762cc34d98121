/*
 * Ties ANR detection to app visibility through the shared lifecycle observer's foreground value.
 * True starts a fresh watchdog and false tears it down. attach and stop only register or
 * unregister that observer when given an Application context. When the watchdog reports a stall,
 * the event gets the error, the looper message dump, and memory and CPU data before it is
 * dispatched.
 */
package com.fenvolor.core.apmsdk.anr

import android.app.Application
import android.content.Context

import androidx.annotation.WorkerThread
import androidx.lifecycle.Observer

import com.fenvolor.core.apmsdk.TrackingStrategy
import com.fenvolor.core.apmsdk.anr.data.ANREvent
import com.fenvolor.core.apmsdk.lifecycle.ApplicationLifecycleObserver

class ANRTrackingStrategy(
    private val timeoutInterval: Long,
    enableTrackLooperMessage: Boolean,
    looperSampleRate: Long,
    maxTrackMessage: Int
) : TrackingStrategy(), ANRWatchDog.ANRListener {
    private var watchDog: ANRWatchDog? = null
    /**
     * Message tracking exists only when enabled; otherwise the event message falls back to an
     * empty string.
     */
    private val looperTracker: LooperTracker? = if (enableTrackLooperMessage) {
        LooperTracker(looperSampleRate, maxTrackMessage)
    } else {
        null
    }
    private val lifecycleObserver = ApplicationLifecycleObserver.INSTANCE
    private val resumeObserver = Observer<Boolean> { resume ->
        resume ?: return@Observer
        if (resume) {
            startMonitoring()
        } else {
            stopMonitor()
        }
    }

    init {
        lifecycleObserver.foreground.observeForever(resumeObserver)
    }

    private fun stopMonitor() {
        looperTracker?.stop()
        // An interceptor that always answers true stops the old thread from reporting if it has
        // already left its sleep when the interrupt lands. The thread then sees isInterrupted and
        // exits.
        watchDog?.setInterceptor(object : ANRWatchDog.ANRInterceptor {
            override fun shouldIntercept(duration: Long): Boolean {
                return true
            }
        })
        watchDog?.interrupt()
        watchDog = null
    }

    private fun startMonitoring() {
        // Stopping first means a repeated foreground signal replaces the watchdog instead of
        // leaving two running.
        stopMonitor()
        val watchDog = ANRWatchDog(timeoutInterval)
        watchDog.setListener(this)
        this.watchDog = watchDog
        watchDog.start()
        looperTracker?.installMessageLogging()
    }

    override fun attach(context: Context?) {
        if (context is Application) {
            lifecycleObserver.register(context)
        }
    }

    override fun stop(context: Context?) {
        if (context is Application) {
            lifecycleObserver.unregister(context)
        }
    }

    @WorkerThread
    override fun onANRDetected(error: ANRError) {
        val event = ANREvent()
        event.error = error
        event.message = looperTracker?.dumpMessages() ?: ""
        event.attachMemoryInfo()
        event.attachCpuInfo()
        dispatchEvent(event)
    }
}
