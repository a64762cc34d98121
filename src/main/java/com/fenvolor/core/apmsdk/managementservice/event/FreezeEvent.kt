/*
 * Freeze event view that gives the log type and memory from base fields. The display refresh rate
 * and dropped frame count are read as ints from JSON, and each is null when its key is absent.
 */
package com.fenvolor.core.apmsdk.managementservice.event

open class FreezeEvent : APMSpecEvent(){
    val displayRefreshRate: Int?
        get() = jsonElement("displayRefreshRate")?.asInt

    val dropFrameCount: Int?
        get() = jsonElement("dropFrameCount")?.asInt

    val eventLogType: String?
        get() = logType

    val memInfo: Memory?
        get() = memory

    override fun toString(): String {
        return "FreezeEvent(logType=${eventLogType}, memInfo=$memInfo, displayRefreshRate=$displayRefreshRate, dropFrameCount=$dropFrameCount)"
    }
}
