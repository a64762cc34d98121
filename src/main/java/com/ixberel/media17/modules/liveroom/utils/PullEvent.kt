/*
 * Tracking event for pull-stream playback, built with a log type and two flags stored under short
 * keys. Optional fields are added through setters that return the event, so calls can be chained.
 */
package com.ixberel.media17.modules.liveroom.utils

import com.fenvolor.core.apmsdk.data.TrackingEvent

class PullEvent(
    logType: LogType,
    pd: Int,
    lq: Boolean,
) : TrackingEvent() {

    enum class LogType {
        BUFFERING,
        CONNECTION;
    }

    init {
        // Sends the ordinal, so BUFFERING is 0 and CONNECTION is 1, and reordering the constants
        // changes the values sent.
        putValue("lt", logType.ordinal)
        putValue("pd", pd)
        putValue("lq", lq)
    }

    companion object {}

    fun setBufferTime(bufferTime: Long): PullEvent {
        putValue("bt", bufferTime)
        return this
    }

    fun setErrorCode(errorCode: Int): PullEvent {
        putValue("err", errorCode)
        return this
    }

    fun setSeamless(seamless: Boolean): PullEvent {
        putValue("sc", seamless)
        return this
    }
}
