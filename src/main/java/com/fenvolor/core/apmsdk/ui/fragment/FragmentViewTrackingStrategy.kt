/*
 * Activity lifecycle hook that connects every started FragmentActivity to one shared
 * SupportFragmentViewTrackingStrategy and disconnects it on stop. Other activity types are
 * ignored. A count of started FragmentActivities decides when the shared tracker is dropped.
 */
package com.fenvolor.core.apmsdk.ui.fragment

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.fenvolor.core.apmsdk.ITrackingCollector
import com.fenvolor.core.apmsdk.ui.activity.EmptyActivityLifecycleCallbacks

class FragmentViewTrackingStrategy(
    private val collector: ITrackingCollector
) : EmptyActivityLifecycleCallbacks() {

    companion object {
    }

    private var fragmentStrategy: SupportFragmentViewTrackingStrategy? = null

    /**
     * Counts FragmentActivity starts not yet matched by a stop.
     */
    private var startedCount = 0

    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)
        if (activity is FragmentActivity) {
            if (fragmentStrategy == null) {
                fragmentStrategy = SupportFragmentViewTrackingStrategy(collector)
            }
            fragmentStrategy?.register(activity)
            startedCount++
        }
    }

    /**
     * Stopping the last started FragmentActivity drops the shared instance, so the per-fragment
     * times it held are lost. The next started activity gets a fresh instance.
     */
    override fun onActivityStopped(activity: Activity) {
        super.onActivityStopped(activity)
        if (activity is FragmentActivity) {
            fragmentStrategy?.unregister(activity)
            // The guard stops an unmatched stop from pushing the count below zero.
            if (startedCount > 0) startedCount--
            if (startedCount == 0) {
                fragmentStrategy = null
            }
        }
    }
}
