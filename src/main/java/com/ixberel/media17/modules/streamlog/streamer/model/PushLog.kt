/*
 * Holds one push log record that is filled in two steps: update copies session state from a
 * StreamerLogBasicInfo, and updateUnsentCountMetrics copies the unsent-count statistics. toMap
 * then merges these fields on top of the BasicStreamLog base map. The two update methods set
 * separate fields, so they can be called in either order before toMap.
 */
package com.ixberel.media17.modules.streamlog.streamer.model

import com.ixberel.media17.modules.streamlog.common.BasicStreamLog
import com.ixberel.media17.modules.streamlog.common.model.MetricStatistics

data class PushLog(
        override val type: String,
        override val role: Int,
        var broadcastDuration: Int? = null,
        var startBroadcastTime: String? = null,
        var startPushTime: String? = null,
        var startStreamingTime: String? = null,
        var unsentCountMax: Float? = null,
        var unsentCountAverage: Float? = null,
        var unsentCountMedian: Float? = null,
        var unsentCountSD: Float? = null,
        var reconnectTimes: Int? = null
) : BasicStreamLog() {

    override fun toMap(): Map<String, Any?> {
        val pushLogMap = mutableMapOf<String, Any?>(
                "broadcastDuration" to broadcastDuration,
                "startBroadcastTime" to startBroadcastTime,
                "startPushTime" to startPushTime,
                "startStreamingTime" to startStreamingTime,
                "unsentCountMax" to unsentCountMax,
                "unsentCountAverage" to unsentCountAverage,
                "unsentCountMedian" to unsentCountMedian,
                "unsentCountSD" to unsentCountSD,
                "reconnectTimes" to reconnectTimes
        )
        // Map plus keeps the right-hand value for a duplicate key, so these push fields replace
        // any same-named base entries; null values stay in the map as entries.
        return super.toMap() + pushLogMap
    }

    fun update(commonInfo: StreamerLogBasicInfo) {
        this.streamerUserID = commonInfo.streamerUserID
        val broadcastTime = commonInfo.startBroadcastTime
        // The start is read as epoch milliseconds because it is subtracted from the current clock:
        // a start 90,000 ms ago gives 90,000 before toSecond converts it. A null start resets the
        // duration to null.
        this.broadcastDuration = broadcastTime?.let {
            (toSecond(System.currentTimeMillis() - it)).toInt()
        }
        // Stores the converted start value as a string; a null start overwrites any earlier value
        // with null.
        this.startBroadcastTime = commonInfo.startBroadcastTime?.let {
            toSecond(it).toString()
        }
        this.startPushTime = commonInfo.startPushTime
        this.startStreamingTime = commonInfo.startStreamingTime
        this.reconnectTimes = commonInfo.reconnectTimes
        this.width = commonInfo.width
        this.height = commonInfo.height
    }

    /**
     * Only this method sets the unsent-count fields; update ignores the same-named fields in
     * StreamerLogBasicInfo.
     */
    fun updateUnsentCountMetrics(metricStatistics: MetricStatistics) {
        unsentCountMax = metricStatistics.max
        unsentCountMedian = metricStatistics.median
        unsentCountAverage = metricStatistics.average
        unsentCountSD = metricStatistics.standardDeviation
    }
}
