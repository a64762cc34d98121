/*
 * Base for the concrete event kinds. It holds the shared fields as nullable properties and keeps a
 * private JSON object from which subclasses read extra values by key name.
 */
package com.fenvolor.core.apmsdk.managementservice.event

import com.google.gson.JsonElement
import com.google.gson.JsonObject

abstract class APMSpecEvent : APMEvent() {
    var logType: String? = null
    protected var pageName: String? = null
    protected var level: Int? = null
    protected var networkRequestInfo: ArrayList<ReqInfo>? = null
    protected var reqInfo: ReqInfo? = null
    protected var memory: Memory?=null
    protected var memoryAvg: MemoryAvg?=null
    protected var startupTime: Long?=null
    protected var threadInfo: String?=null

    private var json: JsonObject? = null

    /**
     * Returns null when no JSON object has been set or when the key is absent, so every getter
     * built on it is nullable.
     */
    internal fun jsonElement(jsonName: String): JsonElement? {
        return json?.get(jsonName)
    }
}
