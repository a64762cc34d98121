/*
 * Calls onInActive on onStart when at least timeoutMs has passed on the elapsed-realtime clock
 * since the previous onStop.
 */
package com.ixberel.media17.modules.genrelive.autorefresh

import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.TimeUnit

class InActiveObserver (private val timeoutMs: Long, private val onInActive: () -> Unit) : DefaultLifecycleObserver {

    constructor(duration: Long, unit: TimeUnit, onInActive: () -> Unit) : this(unit.toMillis(duration), onInActive)
    /**
     * Long.MAX_VALUE until the first onStop makes the difference in isOverTimeMs negative, so the
     * first onStart never reports inactivity.
     */
    private var stopTime = Long.MAX_VALUE

    private fun isOverTimeMs(): Boolean {
        val currentTime = SystemClock.elapsedRealtime()
        return currentTime - stopTime >= timeoutMs

    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        if (isOverTimeMs())
            onInActive()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        stopTime = SystemClock.elapsedRealtime()
    }
}
