/*
 * ANR event view that exposes the base event's log type, memory and thread info, plus a history
 * message read as a string from the "hm" JSON field.
 */
package com.fenvolor.core.apmsdk.managementservice.event

open class ANREvent : APMSpecEvent() {
    val historyMessage: String?
        get() = jsonElement("hm")?.asString

    val eventLogType: String?
        get() = logType

    val memInfo: Memory?
        get() = memory

    val anrThreadInfo: String?
        get() = threadInfo

    override fun toString(): String {
        return "ANREvent(logType=${eventLogType}, memory=${memInfo}, threadInfo=${anrThreadInfo}, historyMessage=${historyMessage})"
    }
}
