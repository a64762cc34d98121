/*
 * Contract for a CPU usage source that attaches to an Application and produces tracking events on
 * request.
 */
package com.fenvolor.core.apmsdk.cpu

import android.app.Application
import com.fenvolor.core.apmsdk.data.TrackingEvent

interface ICpuInfoProvider {
    fun createEvent(): TrackingEvent

    fun register(application: Application)

    fun unregister(application: Application)
}
