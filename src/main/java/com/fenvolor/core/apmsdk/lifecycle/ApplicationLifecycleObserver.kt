/*
 * Tracks whether any activity of the app is started and publishes that as a foreground LiveData
 * flag. register hooks the one lazily created instance into the application's activity callbacks,
 * and repeat calls do nothing. Each start raises a counter and marks foreground. Each stop lowers
 * the counter, never below zero, and marks background once it reaches zero. The flag is pushed to
 * observers only when it actually changes.
 */
package com.fenvolor.core.apmsdk.lifecycle

import android.app.Activity
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenvolor.core.apmsdk.ui.activity.EmptyActivityLifecycleCallbacks
import java.util.concurrent.atomic.AtomicBoolean

class ApplicationLifecycleObserver private constructor() : EmptyActivityLifecycleCallbacks() {

    companion object {

        val INSTANCE: ApplicationLifecycleObserver by lazy { ApplicationLifecycleObserver() }
    }

    private var isForeground: Boolean = false
    private var startedCount: Int = 0
    /**
     * Seeded with false so that observers receive a value before any activity has started.
     */
    private val mutableForeground = MutableLiveData<Boolean>().also {
        it.value = isForeground
    }

    val foreground : LiveData<Boolean> = mutableForeground
    private fun updateForeground(foreground: Boolean) {
        if (isForeground != foreground) {
            isForeground = foreground
            mutableForeground.value = foreground
        }
    }

    private var registered = AtomicBoolean(false)

    fun register(application: Application) {
        // getAndSet makes repeated calls register only once, and unregister clears the flag so
        // that a later register works again.
        if (registered.getAndSet(true)) return
        application.registerActivityLifecycleCallbacks(this)
    }

    internal fun unregister(application: Application) {
        if (registered.getAndSet(false)) {
            application.unregisterActivityLifecycleCallbacks(this)
        }
    }

    /**
     * setValue inside updateForeground must run on the main thread, which is where activity
     * callbacks are delivered.
     */
    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)
        startedCount++
        if (startedCount > 0) updateForeground(true)
    }

    override fun onActivityStopped(activity: Activity) {
        super.onActivityStopped(activity)
        startedCount--
        if (startedCount < 0) startedCount = 0
        // With two started activities the count is 2, so stopping one leaves 1 and the app stays
        // in the foreground.
        if (startedCount == 0) updateForeground(false)
    }
}
