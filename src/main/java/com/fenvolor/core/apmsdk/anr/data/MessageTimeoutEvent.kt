/*
 * Tracking event of type "mto". withStackTrace stores the trace under "hm" and returns this event
 * for chaining.
 */
package com.fenvolor.core.apmsdk.anr.data

import com.fenvolor.core.apmsdk.data.TrackingEvent

internal class MessageTimeoutEvent : TrackingEvent("mto") {

    companion object

    fun withStackTrace(stackTrace: String) = apply {
        putValue("hm", stackTrace)
    }
}
