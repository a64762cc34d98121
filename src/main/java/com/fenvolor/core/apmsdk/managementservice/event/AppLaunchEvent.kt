/*
 * Launch event view in which the log type and startup time come from base fields. The create cost
 * and cold-launch flag are read from JSON keys that have the same names as the extras set by the
 * launch tracking event.
 */
package com.fenvolor.core.apmsdk.managementservice.event

open class AppLaunchEvent : APMSpecEvent(){
    val applicationCreateCost: Long?
        get() = jsonElement("applicationCreateCost")?.asLong

    val eventLogType: String?
        get() = logType

    val launchTime: Long?
        get() = startupTime

    val isColdLaunch: Boolean?
        get() = jsonElement("isColdLaunch")?.asBoolean

    override fun toString(): String {
        return "AppLaunchEvent(logType=${eventLogType}, startupTime=${launchTime}, applicationCreateCost=${applicationCreateCost}, isColdLaunch=${isColdLaunch})"
    }
}
