/*
 * Builds the JSON payload of a tracking event. Plain values, nested events and event lists go
 * straight into one JSONObject. Extra fields collect in a separate, lazily created JSONObject that
 * is stored under "ex", and a non-empty event type is stored under "it".
 */
package com.fenvolor.core.apmsdk.data

import org.json.JSONArray
import org.json.JSONObject

open class TrackingEvent(eventType: String = "", private val data: JSONObject = JSONObject()) {

    private var extra: JSONObject? = null

    init {
        if (eventType.isNotEmpty()) {
            putValue("it", eventType)
        }
    }

    private fun getOrCreateExtra(): JSONObject {
        // Creates the extra object on first use and keeps it, so later putExtra calls add to that
        // same object.
        return extra ?: JSONObject().apply { extra = this }
    }

    /**
     * 存入一个事件
     */
    fun putEvent(key: String, info: TrackingEvent?) {
        data.put(key, info?.let { it.data })
    }

    /**
     * 普通值保存
     */
    fun putValue(key: String, info: Any?) {
        data.put(key, info)
    }

    /**
     * 存入事件列表数据
     */
    fun putEvents(key: String, infoList: List<TrackingEvent>?) {
        if (infoList == null) {
            data.remove(key)
            return
        }
        JSONArray().apply {
            for (item in infoList) {
                put(item.data)
            }
            data.put(key, this)
        }
    }

    /**
     * 存入事件保留字段
     */
    fun putExtra(key: String, info: Any?) {
        getOrCreateExtra().put(key, info)
        putValue("ex", extra)
    }

    fun getData() = data

    companion object {

    }
}
