/*
 * Page event view that combines base fields (log type, page name, memory, average memory and the
 * network request list) with three values read from JSON. createCost and usageTime are read as
 * strings rather than numbers, and isActivityRestore is read as a boolean. Each of the three is
 * null when the JSON or its key is absent.
 */
package com.fenvolor.core.apmsdk.managementservice.event

open class PageEvent : APMSpecEvent(){
    /**
     * Gson's asString also returns the text of a numeric JSON value, so a cost sent as a number
     * still reads here.
     */
    val createCost: String?
        get() = jsonElement("createCost")?.asString
    val eventLogType: String?
        get() = logType
    val memAvgInfo: MemoryAvg?
        get() = memoryAvg
    val memInfo: Memory?
        get() = memory
    val requestInfoList: ArrayList<ReqInfo>?
        get() = networkRequestInfo
    val eventPageName: String?
        get() = pageName
    val usageTime: String?
        get() =  jsonElement("usageTime")?.asString
    val isActivityRestore: Boolean?
        get() = jsonElement("isActivityRestore")?.asBoolean
    override fun toString(): String {
        return "PageEvent(logType=${eventLogType}, pageName=$eventPageName, memInfo=$memInfo, memAvgInfo=$memAvgInfo, networkRequestInfo=$requestInfoList, " +
                "createCost=$createCost, isActivityRestore=$isActivityRestore, usageTime=$usageTime)"
    }
}
