/*
 * Builds a "startup" tracking event through chained setters that each return the same instance.
 * The startup time is stored with putValue under "st", while the create cost and cold-launch flag
 * are stored as extras.
 */
package com.fenvolor.core.apmsdk.launch.data

import com.fenvolor.core.apmsdk.data.TrackingEvent

class AppLaunchEvent : TrackingEvent("startup") {

    companion object

    fun setStartupTime(value: Long) : AppLaunchEvent {
        putValue("st", value)
        return this
    }
    fun setApplicationCreateCost(value: Long) : AppLaunchEvent {
        putExtra("applicationCreateCost", value)
        return this
    }

    fun setColdLaunch(value: Boolean): AppLaunchEvent {
        putExtra("isColdLaunch", value)
        return this
    }
}
