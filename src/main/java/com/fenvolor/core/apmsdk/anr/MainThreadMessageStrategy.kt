/*
 * Links main-looper tracking to the app's foreground state and turns timeout reports into events.
 * From construction it observes the shared lifecycle observer's foreground value, restarting the
 * tracker on true and stopping it on false. Each slow dispatch reported by the tracker is wrapped
 * in a MessageTimeoutEvent and passed to dispatchEvent. attach and stop only register or
 * unregister the lifecycle observer, and only when given an Application context.
 */
package com.fenvolor.core.apmsdk.anr

import android.app.Application
import android.content.Context
import androidx.lifecycle.Observer
import com.fenvolor.core.apmsdk.TrackingStrategy
import com.fenvolor.core.apmsdk.anr.data.MessageTimeoutEvent
import com.fenvolor.core.apmsdk.lifecycle.ApplicationLifecycleObserver

class MainThreadMessageStrategy(
    looperSampleRate: Long,
    private val timeout: Long
) : TrackingStrategy(), LooperTracker.MessageTimeoutListener {
    private val tracker = LooperTracker(looperSampleRate, maxTrackMessages = 0)
    private val lifecycleObserver = ApplicationLifecycleObserver.INSTANCE

    /**
     * A null value is ignored, so an unset state neither starts nor stops tracking.
     */
    private val resumeObserver = Observer<Boolean?> {
        when (it) {
            null -> {}
            true -> startTracking()
            else -> stopTracking()
        }
    }

    init {
        // observeForever has no lifecycle owner, so this observer stays registered for as long as
        // the shared lifecycle observer holds it.
        lifecycleObserver.foreground.observeForever(resumeObserver)
    }

    private fun stopTracking() {
        tracker.stop()
    }

    private fun startTracking() {
        // Stopping first cancels any running sampler and clears the previous timeout and listener,
        // since tracker.start does not cancel anything itself.
        stopTracking()
        tracker.start(timeout, this)
    }

    /**
     * Register apm sdk to start checking anr behavior
     */
    override fun attach(context: Context?) {
        if (context is Application) {
            lifecycleObserver.register(context)
        }
    }

    /**
     * Unregister apm sdk to stop checking anr behavior
     */
    override fun stop(context: Context?) {
        if (context is Application) {
            lifecycleObserver.unregister(context)
        }
    }

    override fun onMessageTimeout(messageStackTrace: String) {
        dispatchEvent(MessageTimeoutEvent().withStackTrace(messageStackTrace))
    }
}
