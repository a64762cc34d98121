/*
 * Defines a memory source that takes an app context and then returns memory readings and a
 * tracking event built from them.
 */
package com.fenvolor.core.apmsdk.memory

import android.content.Context
import com.fenvolor.core.apmsdk.data.TrackingEvent
import com.fenvolor.core.apmsdk.memory.data.SystemMemoryInfo

interface IMemoryInfoProvider {
    fun attachApplication(appContext: Context?)

    fun getMemoryInfo(): SystemMemoryInfo

    fun collectEvent(): TrackingEvent
}
