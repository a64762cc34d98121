/*
 * FPS event view that exposes the log type, memory and page name from base fields, plus an
 * fpsIndex float read from JSON. A missing key yields null.
 */
package com.fenvolor.core.apmsdk.managementservice.event

open class FpsEvent : APMSpecEvent(){
    val fpsIndex: Float?
        get() = jsonElement("fpsIndex")?.asFloat

    val eventLogType: String?
        get() = logType

    val memInfo: Memory?
        get() = memory

    val eventPageName: String?
        get() = pageName

    override fun toString(): String {
        return "FpsEvent(logType=${eventLogType}, pageName=$eventPageName, memInfo=$memInfo, fpsIndex=${fpsIndex})"
    }
}
