/*
 * Event labelled "request" that nests the given event under key "ri".
 */
package com.fenvolor.core.apmsdk.network.data

import com.fenvolor.core.apmsdk.data.TrackingEvent

class RequestTrackingEvent(req: TrackingEvent): TrackingEvent("request") {
    init {
        putEvent("ri", req)
    }

    companion object
}
