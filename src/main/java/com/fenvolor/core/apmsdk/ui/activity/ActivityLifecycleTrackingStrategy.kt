/*
 * Times each Activity's lifecycle steps with SystemClock.elapsedRealtime and sends one page event
 * to the listener each time the Activity stops. Each callback stores a timestamp under a step key
 * in activityTimestamps. measureStateCost subtracts the previous step's timestamp from it, and
 * recordState turns that gap into a partial ActivityData that mergeEventData folds into
 * activityData. At onActivityStopped, reportUiEvent adds the gaps into a creation cost and a usage
 * time. Both maps are keyed by the Activity instance and are cleared on destroy or once instance
 * state has been saved, so a later restart builds a fresh record.
 */
package com.fenvolor.core.apmsdk.ui.activity

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import com.fenvolor.core.apmsdk.ui.activity.data.ActivityUiEvent

/**
 * It only gets calls once registered as Application.ActivityLifecycleCallbacks, and it forwards
 * its results through activityEventListener.
 */
class ActivityLifecycleTrackingStrategy(
    private val activityEventListener: IActivityEventListener
) :
    Application.ActivityLifecycleCallbacks {

    companion object {
        // activity 存活时间 resume -> stop
        private const val KEY_ACTIVITY_START_COST = "start"
        private const val KEY_ACTIVITY_RESUMED_COST = "resume"

        private const val KEY_ACTIVITY_PAUSE_COST = "pause"
        private const val KEY_ACTIVITY_STOP_COST = "stop"

        //  Activity 创建时间 create -> resume(KEY_ACTIVITY_RESUMED_COST)
        private const val KEY_ACTIVITY_CREATE_COST = "create"
        private const val KEY_ACTIVITY_SAVE_INSTANCE_STATE = "saveInstanceState"
        private const val KEY_ACTIVITY_DESTROYED = "destroy"
    }

    /**
     * Gets one ActivityUiEvent, together with its Activity, each time a tracked Activity stops.
     */
    interface IActivityEventListener {
        fun onActivityEvent(activity: Activity, event: ActivityUiEvent)
    }

    /**
     * Holds the merged record for one Activity. Each cost is a millisecond gap between two
     * callbacks, and 0 or false means not yet measured, because mergeEventData skips those values.
     */
    data class ActivityData(
        var isRestore: Boolean = false,
        var createCost: Long = 0L,
        var startCost: Long = 0L,
        var frontUsage: Long = 0L,
        var pauseCost: Long = 0L,
        var isSaveInstanceCalled: Boolean = false
    )

    /**
     * Maps each Activity to its step-key timestamps. Start, resume and pause each remove the entry
     * of the step before them once they have used it.
     */
    private val activityTimestamps: MutableMap<Activity, MutableMap<String, Long>> = mutableMapOf()
    private val activityData: MutableMap<Activity, ActivityData> = mutableMapOf()

    /**
     * Copies only non-zero costs and true flags onto the stored record, so a partial record never
     * blanks earlier values, and a gap of exactly 0 ms is dropped. With no stored record, the
     * event itself becomes the record.
     */
    private fun mergeEventData(activity: Activity, event: ActivityData) {
        activityData.get(activity)?.apply {
            if (event.isRestore) {
                isRestore = event.isRestore
            }

            if (0L != event.createCost) {
                createCost = event.createCost
            }

            if (0L != event.startCost) {
                startCost = event.startCost
            }

            if (0L != event.frontUsage) {
                frontUsage = event.frontUsage
            }

            if (0L != event.pauseCost) {
                pauseCost = event.pauseCost
            }

            if (event.isSaveInstanceCalled) {
                isSaveInstanceCalled = true
            }

        } ?: run {
            activityData.put(activity, event)
        }
    }

    private fun recordState(activity: Activity, action: String) {
        val cost = measureStateCost(activity, action)
        // The gap is stored under the field of the step where it began: start gives
        // create-to-start as createCost, resume gives startCost, pause gives frontUsage
        // (resume-to-pause) and stop gives pauseCost (pause-to-stop).
        val currentEvent: ActivityData? = when (action) {
            KEY_ACTIVITY_START_COST -> cost?.let {
                ActivityData(
                    createCost = it
                )
            }

            KEY_ACTIVITY_RESUMED_COST -> cost?.let {
                ActivityData(
                    startCost = it
                )
            }

            KEY_ACTIVITY_PAUSE_COST -> cost?.let {
                ActivityData(
                    frontUsage = it
                )
            }

            KEY_ACTIVITY_STOP_COST -> cost?.let {
                ActivityData(
                    pauseCost = it
                )
            }

            // This flag is set even when no cost came back. Destroy falls to else, so its measured
            // gap is discarded and only its cleanup in measureStateCost takes effect.
            KEY_ACTIVITY_SAVE_INSTANCE_STATE -> ActivityData(
                isSaveInstanceCalled = true
            )

            else -> null
        }

        currentEvent?.let {
            mergeEventData(activity, it)
        }
    }

    /**
     * Returns without reporting if the Activity has no record.
     */
    private fun reportUiEvent(activity: Activity) {
        val lastEvent = activityData.get(activity) ?: return

        val currentEvent = ActivityUiEvent().apply {
            pageName = activity.javaClass.canonicalName ?: activity.javaClass.name
            isActivityRestore = lastEvent.isRestore
            // Example: create at 1000, start 1050, resume 1200, pause 5200 and stop 5300 give
            // createCost 50 + 150 = 200 and usageTime 4000 + 100 = 4100, sent as "200ms" and
            // "4100ms".
            createCost = lastEvent.createCost + lastEvent.startCost
            usageTime = lastEvent.frontUsage + lastEvent.pauseCost
        }
        activityEventListener.onActivityEvent(activity, currentEvent)
    }

    /**
     * Returns the gap in ms since the preceding step. It returns null for create, for an unknown
     * action, and when start, resume or pause find no earlier timestamp.
     */
    private fun measureStateCost(activity: Activity, action: String): Long? {
        // A new map is not stored until the put at the end, so the early returns leave no entry
        // behind.
        val timestamps = activityTimestamps.getOrElse(activity) { mutableMapOf() }
        /**
         * 于 {@link SystemClock#elapsedRealtime()} 返回的是基于开机到当前所消耗的总时间
         */
        val now = SystemClock.elapsedRealtime()
        // The current step is recorded before any gap is computed, so a repeated step overwrites
        // its earlier time.
        timestamps.put(action, now)

        var cost: Long? = null
        when (action) {
            KEY_ACTIVITY_CREATE_COST -> {
                // 仅记录创建时间
            }

            KEY_ACTIVITY_SAVE_INSTANCE_STATE -> {
                // 页面须要保存资源， 它之前应该处于resume状态
                val resumedKey = KEY_ACTIVITY_RESUMED_COST
                val resumeTime = timestamps[resumedKey] ?: 0L
                // From API 28 onSaveInstanceState comes after onStop, so this is the last timed
                // step and the whole timestamp record is dropped here.
                if (Build.VERSION.SDK_INT >= 28) {
                    // API 28 及以上直接结束该Activity的记录
                    activityTimestamps.remove(activity)
                    return now - resumeTime
                } else {
                    // onResume -> onSaveInstanceState 消耗的时间
                    cost = now - resumeTime
                }
            }

            KEY_ACTIVITY_DESTROYED -> {
                val stopKey = KEY_ACTIVITY_STOP_COST
                val stopTime = timestamps[stopKey] ?: 0L
                activityTimestamps.remove(activity)
                return now - stopTime
            }

            KEY_ACTIVITY_START_COST -> {
                // onCreate -> onStart 消耗的时间
                val createKey = KEY_ACTIVITY_CREATE_COST
                val createTime = timestamps[createKey]
                // After the records were cleared and the Activity is restarted, there is no create
                // timestamp, so no create-to-start gap is produced.
                if (createTime != null) {
                    timestamps.remove(createKey)
                    cost = now - createTime
                }
            }

            KEY_ACTIVITY_RESUMED_COST -> {
                // 用户看到的页面渲染且完成可交互消耗的时间
                val startKey = KEY_ACTIVITY_START_COST
                val startTime = timestamps[startKey]
                if (startTime != null) {
                    timestamps.remove(startKey)
                    cost = now - startTime
                }
            }

            KEY_ACTIVITY_PAUSE_COST -> {
                // 在前台的生命周期
                val resumeKey = KEY_ACTIVITY_RESUMED_COST
                val resumedTime = timestamps[resumeKey]
                if (resumedTime != null) {
                    timestamps.remove(resumeKey)
                    cost = now - resumedTime
                }
            }

            KEY_ACTIVITY_STOP_COST -> {
                // onPause -> onStop 消耗的时间
                val pauseKey = KEY_ACTIVITY_PAUSE_COST
                val pauseTime = timestamps[pauseKey]
                var endTime = pauseTime ?: 0L
                val saveInstanceKey = KEY_ACTIVITY_SAVE_INSTANCE_STATE
                // Below API 28 the state was saved before stop, so stop closes the record and
                // drops the timestamps. onActivityStopped then drops the data as well.
                if (timestamps[saveInstanceKey] != null) {
                    // 已保存状态时结束该Activity的记录
                    activityTimestamps.remove(activity)
                    return now - endTime
                }

                cost = now - endTime
            }

            else -> return null
        }
        // Writes the map back, which keeps a map that was newly created above.
        activityTimestamps.put(activity, timestamps)
        return cost
    }


    /**
     * Create only sets the starting timestamp. isRestore is true when savedInstanceState is
     * non-null.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        measureStateCost(activity, KEY_ACTIVITY_CREATE_COST)
        val currentEvent = ActivityData(isRestore = savedInstanceState != null)
        mergeEventData(activity, currentEvent)
    }

    override fun onActivityDestroyed(activity: Activity) {
        recordState(activity, KEY_ACTIVITY_DESTROYED)
        activityData.remove(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        recordState(activity, KEY_ACTIVITY_PAUSE_COST)
    }

    override fun onActivityResumed(activity: Activity) {
        recordState(activity, KEY_ACTIVITY_RESUMED_COST)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        recordState(activity, KEY_ACTIVITY_SAVE_INSTANCE_STATE)
        // On API 28 and above this call follows onStop and its report, so the data is discarded
        // right after being flagged.
        if (Build.VERSION.SDK_INT >= 28) {
            activityData.remove(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        recordState(activity, KEY_ACTIVITY_START_COST)
    }

    /**
     * Order matters here: the pause-to-stop gap must be merged before reportUiEvent reads the
     * record, and the record is cleared only after the report.
     */
    override fun onActivityStopped(activity: Activity) {
        recordState(activity, KEY_ACTIVITY_STOP_COST)
        reportUiEvent(activity)
        val data = activityData.get(activity)
        // Below API 28 the save-state call comes before stop, so the flag is already set and the
        // record is cleared here.
        if (data?.isSaveInstanceCalled == true) {
            activityData.remove(activity)
        }
    }
}
