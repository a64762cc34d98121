/*
 * Tracking event that records a CPU usage string under the "usage" key of its data.
 */
package com.fenvolor.core.apmsdk.cpu.data

import com.fenvolor.core.apmsdk.data.TrackingEvent

class CpuUsageEvent : TrackingEvent() {

    private var usage = ""

    fun setUsage(usage: String) {
        this.usage = usage
        putValue("usage", usage)
    }

    companion object {

    }
}
