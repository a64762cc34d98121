/*
 * Measures launch timing from activity lifecycle callbacks and reports it through
 * OnLaunchEventListener. The first activity created after markLaunchStart reports a launch delay
 * once. The activity that brings the live count to 1 gets a one-shot pre-draw listener, which
 * reports the time from creation to first draw and flags it cold only the first time.
 * activityCount is lowered by either saving state or destroying, but savedActivities ensures this
 * happens once per activity.
 */
package com.fenvolor.core.apmsdk.launch

import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import android.view.ViewTreeObserver
import com.fenvolor.core.apmsdk.ui.activity.EmptyActivityLifecycleCallbacks

class AppLaunchCollector : EmptyActivityLifecycleCallbacks(), IAppLaunchCollector {

    private var applicationStartTime = 0L
    /**
     * Null when no launch start is pending; it is cleared after one report.
     */
    private var launchStartTime: Long? = null
    private var activityCount = 0

    /**
     * 是否为冷启动
     */
    private var coldLaunch = true

    private val activityStartTimes = mutableMapOf<Activity, Long>()

    private val savedActivities = mutableSetOf<Activity>()

    var listener: OnLaunchEventListener? = null

    /**
     * 标记Application的开始
     */
    fun markApplicationStart() {
        applicationStartTime = SystemClock.elapsedRealtime()
    }

    /**
     * 标记开始计算启动时间
     */
    fun markLaunchStart() {
        launchStartTime = SystemClock.elapsedRealtime()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        activityCount++
        launchStartTime?.run {
            val currentTime = SystemClock.elapsedRealtime()
            var activityCreatedDuration = currentTime - this

            //耗时超过3秒且已标记Application开始时，改用Application开始时间计算
            if (activityCreatedDuration > 3000 && applicationStartTime > 0) {
                // For example, if markLaunchStart was 3500 ms ago and the application was marked
                // 4200 ms ago, the reported delay is 4200 rather than 3500.
                activityCreatedDuration = currentTime - applicationStartTime
            }

            listener?.onLaunchDelay(activityCreatedDuration)

            // Cleared so that only the first activity created after a mark reports a delay.
            launchStartTime = null
        }

        //标记应用启动状态
        if (1 != activityCount) {
            // Only the activity that makes the count 1 is timed to its first draw; activities
            // created while others are alive return here.
            return
        }

        activityStartTimes[activity] = SystemClock.elapsedRealtime()

        activity.window?.decorView?.viewTreeObserver?.run {
            addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Removed first so the measurement runs only once for each registration.
                    activity.window?.decorView?.viewTreeObserver?.removeOnPreDrawListener(this)

                    val startTime = activityStartTimes[activity] ?: return true
                    val currentTime = SystemClock.elapsedRealtime()
                    listener?.onLaunchDrawn(currentTime - startTime, coldLaunch)
                    // Any later first-draw report counts as warm.
                    coldLaunch = false

                    activityStartTimes.remove(activity)

                    return true
                }
            })
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)
        activityStartTimes.remove(activity)
        // An activity that was already counted down when its state was saved is not counted again,
        // and the clamp below keeps the count at zero or above.
        if (!savedActivities.remove(activity)) activityCount--
        if (activityCount < 0) {
            activityCount = 0
        }
    }

    /**
     * Saving state counts the activity down once; a later destroy of the same activity does not
     * decrement again.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        super.onActivitySaveInstanceState(activity, outState)
        activityStartTimes.remove(activity)
        if (savedActivities.add(activity)) activityCount--
        if (activityCount < 0) {
            activityCount = 0
        }
    }

    interface OnLaunchEventListener {
        fun onLaunchDelay(time: Long)

        fun onLaunchDrawn(time: Long, isColdLaunch: Boolean)
    }

    companion object {

    }
}
