/*
 * Holds mutable streamer session state that PushLog.update reads. There startBroadcastTime is used
 * as epoch milliseconds, and reconnectTimes defaults to 0 rather than null.
 */
package com.ixberel.media17.modules.streamlog.streamer.model

data class StreamerLogBasicInfo(
        var streamerUserID: String? = null,
        var startBroadcastTime: Long? = null,
        var startPushTime: String? = null,
        var startStreamingTime: String? = null,
        var unsentCountMax: Float? = null,
        var unsentCountAverage: Float? = null,
        var unsentCountMedian: Float? = null,
        var unsentCountSD: Float? = null,
        var reconnectTimes: Int = 0,
        var width: Int? = null,
        var height: Int? = null
)
