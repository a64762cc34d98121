/*
 * A tracking event named "lowmem" that stores the trim level as a value and the process name as an
 * extra.
 */
package com.fenvolor.core.apmsdk.memory.data

import com.fenvolor.core.apmsdk.data.TrackingEvent

internal class LowMemoryEvent(level: Int, processName: String) :
    TrackingEvent("lowmem") {
    init {
        putValue(LEVEL_KEY, level)
        putExtra(KEY_PROCESS_NAME, processName)
    }

    companion object {
        const val LEVEL_KEY = "lv"
        const val KEY_PROCESS_NAME = "ProcessName"
    }
}
