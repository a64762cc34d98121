/*
 * Turns system memory-trim callbacks into tracking events tagged with the process name. attach
 * registers the strategy with the Application, which then calls onTrimMemory with a level; each
 * call builds a LowMemoryEvent, adds further data to it and dispatches it. stop unregisters it,
 * and both ignore any Context that is not an Application.
 */
package com.fenvolor.core.apmsdk.memory

import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import com.fenvolor.core.apmsdk.TrackingStrategy
import com.fenvolor.core.apmsdk.memory.data.LowMemoryEvent
import com.fenvolor.core.apmsdk.utils.getCurrentProcessName

class LowMemoryTrackingStrategy : TrackingStrategy() , ComponentCallbacks2 {
    /**
     * Stays empty if attach never received an Application.
     */
    private var processName = ""

    override fun attach(context: Context?) {
        if (context is Application) {
            processName = context.getCurrentProcessName()
            context.registerComponentCallbacks(this)
        }
    }

    override fun stop(context: Context?) {
        if (context is Application)
            context.unregisterComponentCallbacks(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    @Deprecated("Deprecated in Java")
    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
        val event = LowMemoryEvent(level, processName)
            .attachMemoryInfo()
            .attachCpuInfo()

        dispatchEvent(event)
    }
}
