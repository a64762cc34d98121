/*
 * Event for one network request that stores the url at construction; the with-methods add elapsed
 * time and response code and return the same instance for chaining.
 */
package com.fenvolor.core.apmsdk.network.data

import com.fenvolor.core.apmsdk.data.TrackingEvent

class NetworkEvent(url: String): TrackingEvent() {
    init {
        putValue("url", url)
    }

    /**
     * 设置请求接口耗时
     */
    fun withElapseTime(elapseTime: Long): NetworkEvent {
        putValue("rpt", elapseTime)
        return this
    }

    /**
     * 返回code
     */
    fun withResponseCode(code: Int): NetworkEvent {
        putValue("rp", code)
        return this
    }

    companion object
}
