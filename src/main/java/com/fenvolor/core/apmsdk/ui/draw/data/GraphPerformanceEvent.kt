/*
 * Freeze event that records a drop-frame count, a display refresh rate and a growing list of call
 * stacks, and passes each value to putExtra as it is set.
 */
package com.fenvolor.core.apmsdk.ui.draw.data

import com.fenvolor.core.apmsdk.data.TrackingEvent
import org.json.JSONArray

class GraphPerformanceEvent : TrackingEvent("freeze") {

    companion object {
    }

    private var dropFrameCount = 0

    private var displayRefreshRate = 0

    private var callStacks: JSONArray? = null

    fun addCallStack(callStack: String): GraphPerformanceEvent {
        if (callStacks == null) {
            callStacks = JSONArray()
        }
        callStacks?.put(callStack)
        // The whole array so far is passed under "ti" after every add, not just the new call
        // stack.
        putExtra("ti", callStacks)
        return this
    }

    fun setDisplayRefreshRate(refreshRate: Int) {
        displayRefreshRate = refreshRate
        putExtra("displayRefreshRate", refreshRate)
    }

    fun setDropFrameCount(dropFrameCount: Int) {
        this.dropFrameCount = dropFrameCount
        putExtra("dropFrameCount", dropFrameCount)
    }
}
