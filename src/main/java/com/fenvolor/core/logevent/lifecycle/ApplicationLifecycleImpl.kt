/*
 * Tracks whether the app process is in the foreground by observing the process lifecycle: ON_START
 * sets the flag and ON_STOP clears it.
 */
package com.fenvolor.core.logevent.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

class ApplicationLifecycleImpl : LifecycleObserver, IApplicationLifecycle {

    /**
     * Stays false until the first ON_START reaches this observer.
     */
    private var foreground: Boolean = false

    init {
        ProcessLifecycleOwner.get()
            .lifecycle
            .addObserver(this)
    }

    override val isForeground: Boolean
        get() = foreground

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        this.foreground = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        this.foreground = true
    }
}
