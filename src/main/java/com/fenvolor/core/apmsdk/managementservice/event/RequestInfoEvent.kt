/*
 * Request event view that exposes the base log type, memory, page name and a single ReqInfo, where
 * PageEvent instead carries a list of them.
 */
package com.fenvolor.core.apmsdk.managementservice.event

open class RequestInfoEvent : APMSpecEvent() {
    val eventLogType: String?
        get() = logType

    val memInfo: Memory?
        get() = memory

    val requestInfo: ReqInfo?
        get() = reqInfo

    val eventPageName: String?
        get() = pageName

    override fun toString(): String {
        return "RequestInfoEvent(logType=${eventLogType}, pageName=$eventPageName, memInfo=$memInfo, networkRequestInfo=$requestInfo)"
    }
}
