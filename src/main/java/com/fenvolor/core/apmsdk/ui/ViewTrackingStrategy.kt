/*
 * Buffers events reported through track, such as those from network strategies attached as
 * collectors, under the current activity. When ActivityLifecycleTrackingStrategy reports an
 * ActivityUiEvent, it adds that activity's buffered events under "req", calls attachMemoryInfo and
 * attachCpuInfo, and adds the activity's average memory usage before dispatching it. As
 * Application lifecycle callbacks, it forwards every callback to the lifecycle strategy. It also
 * manages per-activity event buffers and memory collectors, and drops them when the activity is
 * destroyed.
 */
package com.fenvolor.core.apmsdk.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.fenvolor.core.apmsdk.ITrackingCollector
import com.fenvolor.core.apmsdk.ITrackingStrategy
import com.fenvolor.core.apmsdk.TrackingStrategy
import com.fenvolor.core.apmsdk.data.TrackingEvent
import com.fenvolor.core.apmsdk.ui.activity.ActivityLifecycleTrackingStrategy
import com.fenvolor.core.apmsdk.ui.activity.data.ActivityUiEvent
import com.fenvolor.core.apmsdk.ui.utils.MemoryUsageCollector
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job

/**
 * View层监控数据分发策略。
 * 对于一次有效的Activity生命周期，聚合其中包含的网络请求事件，随Activity的UI事件一并上报。
 */
class ViewTrackingStrategy : TrackingStrategy(),
    ITrackingCollector,
    ActivityLifecycleTrackingStrategy.IActivityEventListener,
    Application.ActivityLifecycleCallbacks {
    private var lifecycleStrategy: ActivityLifecycleTrackingStrategy? = null
    /**
     * Holds the most recently created activity, which is not necessarily the resumed one. track
     * attributes every event to it and drops events while it is null.
     */
    private val currentActivity: AtomicReference<Activity?> = AtomicReference()

    /**
     * Per-activity buffer of tracked events, guarded by its own monitor because track runs on
     * worker threads.
     */
    private val eventsByActivity: LinkedHashMap<Activity, MutableList<TrackingEvent>> =
        LinkedHashMap()

    private val memoryCollectors = linkedMapOf<Activity, MemoryUsageCollector>()

    /**
     * Handed to each memory collector. attach replaces it when it is inactive, since a cancelled
     * Job cannot be restarted.
     */
    private var job = Job()

    fun attachNetworkStrategy(networkTrackingStrategy: ITrackingStrategy) {
        networkTrackingStrategy.addCollector(this)
    }

    private fun removeActivityState(activity: Activity) {
        synchronized(eventsByActivity) {
            eventsByActivity.remove(activity)
        }
        memoryCollectors.remove(activity)?.stop()
    }


    override fun attach(context: Context?) {
        lifecycleStrategy = ActivityLifecycleTrackingStrategy(this)
        if (!job.isActive) {
            job = Job()
        }
        // With any other context no lifecycle callbacks arrive, so currentActivity stays null and
        // track discards every event.
        if (context is Application) {
            context.registerActivityLifecycleCallbacks(this)
        }
    }

    override fun stop(context: Context?) {
        if (context is Application) {
            context.unregisterActivityLifecycleCallbacks(this)
            lifecycleStrategy = null
        }
        job.cancel()
    }

    @MainThread
    override fun onActivityEvent(activity: Activity, event: ActivityUiEvent) {
        synchronized(eventsByActivity) {
            // Takes and removes the buffer, so each tracked event rides on one UI event only. For
            // example, two requests tracked before this event both go under "req", and the next
            // event starts from an empty list.
            eventsByActivity[activity]?.let {
                event.putEvents("req", it)
            }
            eventsByActivity.remove(activity)
        }

        event
            .attachMemoryInfo()
            .attachCpuInfo()
            .also {
                // Removing the collector ends this sampling window, and the next onActivityStarted
                // creates a fresh collector. avg is null when no collector was started for the
                // activity.
                val avg = memoryCollectors.remove(activity)?.averageMemoryUsage
                it.putValue("memAvg", avg?.toJson())
            }
            .also { dispatchEvent(event) }
    }

    override fun flush() {

    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity.set(activity)
        lifecycleStrategy?.onActivityCreated(activity, savedInstanceState)
    }

    override fun onActivityDestroyed(activity: Activity) {
        lifecycleStrategy?.onActivityDestroyed(activity)
        // Events still buffered for a destroyed activity are discarded, not reported.
        removeActivityState(activity)
        // compareAndSet leaves a newer current activity in place when an older one is destroyed.
        currentActivity.compareAndSet(activity, null)
    }

    override fun onActivityPaused(activity: Activity) {
        lifecycleStrategy?.onActivityPaused(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        lifecycleStrategy?.onActivityResumed(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        lifecycleStrategy?.onActivitySaveInstanceState(activity, outState)
    }

    override fun onActivityStarted(activity: Activity) {
        lifecycleStrategy?.onActivityStarted(activity)

        val memProvider = getMemoryProvider() ?: return
        (memoryCollectors[activity] ?: MemoryUsageCollector(memProvider, job))
            .apply {
                    start()
            }
            .also {
                memoryCollectors[activity] = it
            }
    }

    override fun onActivityStopped(activity: Activity) {
        lifecycleStrategy?.onActivityStopped(activity)
    }

    @WorkerThread
    override fun track(event: TrackingEvent) {
        val activity = currentActivity.get() ?: return
        synchronized(eventsByActivity) {
            val eventsList = eventsByActivity[activity] ?: arrayListOf()
            eventsList.add(event)
            eventsByActivity[activity] = eventsList
        }
    }

    companion object
}
