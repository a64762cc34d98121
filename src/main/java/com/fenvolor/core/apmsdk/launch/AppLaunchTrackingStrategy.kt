/*
 * Tracks cold app launch time for one activity class and its subclasses. attach registers
 * lifecycle callbacks on the Application, optionally only in the main process. Create, save-state
 * and destroy events of matching activities are passed on to an AppLaunchCollector. The
 * collector's delay report is kept in launchDuration and added to its first-draw time, and only
 * cold launches are dispatched as an AppLaunchEvent.
 */
package com.fenvolor.core.apmsdk.launch

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.fenvolor.core.apmsdk.TrackingStrategy
import com.fenvolor.core.apmsdk.launch.data.AppLaunchEvent
import com.fenvolor.core.apmsdk.utils.getCurrentProcessName

class AppLaunchTrackingStrategy(
    private val startActivityClass: Class<*>,
    /**
     * 是否只在主进程里统计
     */
    private val onlyMainProcess: Boolean
) : TrackingStrategy(), Application.ActivityLifecycleCallbacks, AppLaunchCollector.OnLaunchEventListener {

    private val collector = AppLaunchCollector()

    /**
     * Last delay reported by the collector; it stays 0 if no launch start was marked before the
     * activity was created.
     */
    private var launchDuration = 0L

    init {
        collector.listener = this
    }

    private fun isTrackedProcess(application: Application): Boolean {
        // The main process is recognised when the current process name equals the package name.
        return if (onlyMainProcess) {
            val currentProcessName = application.getCurrentProcessName()
            TextUtils.equals(currentProcessName, application.packageName)
        } else {
            true
        }
    }

    /**
     * Does nothing if the context is not an Application or the process is excluded.
     */
    override fun attach(context: Context?) {
        (context as? Application)?.run {
            if (isTrackedProcess(this)) {
                collector.markApplicationStart()
                registerActivityLifecycleCallbacks(this@AppLaunchTrackingStrategy)
            }
        }
    }

    override fun stop(context: Context?) {
        (context as? Application)?.run {
            if (isTrackedProcess(this)) {
                unregisterActivityLifecycleCallbacks(this@AppLaunchTrackingStrategy)
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // isAssignableFrom matches the configured class and any subclass of it.
        if (startActivityClass.isAssignableFrom(activity.javaClass)) {
            collector.onActivityCreated(activity, savedInstanceState)
        }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        if (startActivityClass.isAssignableFrom(activity.javaClass)) {
            collector.onActivitySaveInstanceState(activity, outState)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (startActivityClass.isAssignableFrom(activity.javaClass)) {
            collector.onActivityDestroyed(activity)
        }
    }

    override fun onLaunchDelay(time: Long) {
        launchDuration = time
    }

    override fun onLaunchDrawn(time: Long, isColdLaunch: Boolean) {
        if (isColdLaunch) {
            AppLaunchEvent().apply {
                setColdLaunch(isColdLaunch)
                setApplicationCreateCost(launchDuration)
                if (isColdLaunch) {
                    // For example, a 400 ms delay plus 600 ms to first draw gives a startup time
                    // of 1000 ms.
                    setStartupTime(launchDuration + time)
                } else {
                    setStartupTime(time)
                }
                dispatchEvent(this)
            }
        }
    }

    /**
     * 手动标记应用启动开始时间
     */
    fun markLaunchStart(application: Application) {
        // Call this before the start activity is created so that its creation reports a delay.
        if (isTrackedProcess(application)) {
            collector.markLaunchStart()
        }
    }
}
