/*
 * Turns support fragment lifecycle callbacks into FragmentUiEvents and sends one to the collector
 * per callback. Each step is stamped with SystemClock.elapsedRealtime in a per-fragment map. Most
 * steps report the milliseconds since the step before them in the chain create, onViewCreated,
 * start, resume, pause, stop, onDestroyView, destroy. register adds this object to an activity's
 * fragment manager, including nested fragments, and unregister removes it.
 */
package com.fenvolor.core.apmsdk.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.fenvolor.core.apmsdk.ITrackingCollector
import com.fenvolor.core.apmsdk.ui.fragment.data.FragmentUiEvent

class SupportFragmentViewTrackingStrategy(private val collector: ITrackingCollector) :
    FragmentManager.FragmentLifecycleCallbacks() {

    companion object {
    }

    private val activityFragments = mutableMapOf<Activity, MutableSet<Fragment>>()
    /**
     * Keys are step names and values are the latest stamp for that step. The inner map is the live
     * one, so writes to it persist before it is stored back.
     */
    private val fragmentTimes = mutableMapOf<Fragment, MutableMap<String, Long>>()


    private fun submitEvent(event: FragmentUiEvent) {
        collector.track(event)
    }

    private fun trackLifecycle(fragment: Fragment, action: String) {
        val elapseTime = recordStateTime(fragment, action)
        submitEvent(buildEvent(fragment.activity, fragment, action, elapseTime))
    }

    private fun buildEvent(
        activity: Activity?,
        fragment: Fragment,
        action: String,
        elapseTime: Long?,
        isRestore: Boolean? = null
    ): FragmentUiEvent {
        val event = FragmentUiEvent()

        // canonicalName is null for anonymous and local classes, so the runtime name is used
        // instead. The literal appears only when the fragment has no activity.
        event.setAttachActivity(
            activity?.javaClass?.canonicalName
                ?: activity?.javaClass?.name
                ?: "unKnownActivity"
        )
        event.setUiFragment(fragment.javaClass.canonicalName ?: fragment.javaClass.name)
        event.setState(action)

        // Only the two create paths pass a restore flag, so other events leave it unset.
        isRestore?.also {
            event.setFragmentRestore(it)
        }

        elapseTime?.let {
            event.setElapseTime(it)
        }
        return event
    }

    private fun recordStateTime(fragment: Fragment, action: String): Long? {
        val times = fragmentTimes[fragment] ?: mutableMapOf()
        val now = SystemClock.elapsedRealtime()
        times[action] = now
        // Example: create at 1000 and onViewCreated at 1040 gives 40 and drops the create stamp. A
        // repeated onViewCreated without a new create then gives null.
        val elapseTime = when (action) {
            "createActiviity" -> {
                null
            }

            "create" -> {
                null
            }

            "onViewCreated" -> {
                times["create"]?.let {
                    times.remove("create")
                    now - it
                }
            }

            "start" -> {
                times["onViewCreated"]?.let {
                    times.remove("onViewCreated")
                    now - it
                }
            }

            "resume" -> {
                times["start"]?.let {
                    times.remove("start")
                    now - it
                }
            }

            "pause" -> {
                // Unlike the earlier steps, pause, stop and onDestroyView keep the stamp they
                // measure from. Example: start at 2000 and resume at 2100 gives 100 and drops
                // start. Pause at 5000 then gives 2900, and a later resume with no new start gives
                // null.
                times["resume"]?.let {
                    now - it
                }
            }

            "stop" -> {
                times["pause"]?.let {
                    now - it
                }
            }

            "onDestroyView" -> {
                times["stop"]?.let {
                    now - it
                }
            }

            "destroy" -> {
                // If no onDestroyView was recorded, this returns null. Destroy also drops the
                // fragment's whole entry.
                val totalTime = times["onDestroyView"]
                fragmentTimes.remove(fragment)
                // The early return skips the store below, so the removed entry is not put back.
                return totalTime?.let { now - it }
            }

            else -> {
                // Unknown steps report nothing and skip the store. Their stamp survives only if
                // the fragment already had a map.
                return null
            }
        }
        // 剩下流程
        fragmentTimes[fragment] = times
        return elapseTime
    }

    override fun onFragmentActivityCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        super.onFragmentActivityCreated(fm, f, savedInstanceState)
        // This step is not stamped, so it has no time and nothing measures from it. The flag is
        // true when saved state is being restored.
        submitEvent(buildEvent(f.activity, f, "createActiviity", null, savedInstanceState != null))
    }

    override fun onFragmentCreated(
        fm: FragmentManager,
        f: Fragment,
        savedInstanceState: Bundle?
    ) {
        super.onFragmentCreated(fm, f, savedInstanceState)
        // create always reports no time, but its stamp is the start point for onViewCreated.
        submitEvent(
            buildEvent(
                f.activity,
                f,
                "create",
                recordStateTime(f, "create"),
                savedInstanceState != null,
            )
        )
    }

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        super.onFragmentDestroyed(fm, f)
        trackLifecycle(f, "destroy")
    }

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        super.onFragmentPaused(fm, f)
        trackLifecycle(f, "pause")
    }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        super.onFragmentResumed(fm, f)
        trackLifecycle(f, "resume")
    }

    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
        super.onFragmentStarted(fm, f)
        trackLifecycle(f, "start")
    }

    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
        super.onFragmentStopped(fm, f)
        trackLifecycle(f, "stop")
    }

    override fun onFragmentViewCreated(
        fm: FragmentManager,
        f: Fragment,
        v: View,
        savedInstanceState: Bundle?
    ) {
        super.onFragmentViewCreated(fm, f, v, savedInstanceState)
        trackLifecycle(f, "onViewCreated")
    }

    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
        super.onFragmentViewDestroyed(fm, f)
        trackLifecycle(f, "onDestroyView")
    }

    fun register(activity: FragmentActivity) {
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(this, true)
    }

    fun unregister(activity: FragmentActivity) {
        activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(this)
    }
}
