/*
 * Low-memory event view that maps the base level, log type and memory, plus a process name read
 * from the capitalised "ProcessName" JSON key.
 */
package com.fenvolor.core.apmsdk.managementservice.event

open class LowMemEvent : APMSpecEvent(){
    val memoryLevel: Int?
        get() = level

    val eventLogType: String?
        get() = logType

    val memInfo: Memory?
        get() = memory

    val processName: String?
        get() = jsonElement("ProcessName")?.asString

    override fun toString(): String {
        return "LowMemEvent(logType=${eventLogType}, level=$memoryLevel, memInfo=$memInfo, processName=${processName})"
    }
}
