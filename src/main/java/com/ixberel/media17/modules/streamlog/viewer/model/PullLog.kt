/*
 * Holds one viewer's pull-side stream log on top of the shared fields from BasicStreamLog. Three
 * update methods fill its nullable properties from a StreamingLogModel, buffering statistics and
 * ViewerLogBasicInfo. toMap then merges the base map with these fields into one map for output.
 */
package com.ixberel.media17.modules.streamlog.viewer.model

import com.ixberel.media17.model.StreamingLogModel
import com.ixberel.media17.modules.streamlog.common.BasicStreamLog
import com.ixberel.media17.modules.streamlog.common.model.MetricStatistics

data class PullLog(
    override val type: String,
    override val role: Int,
    var userID: String? = "",
    var ping: Int? = null,
    var bufferingRatio: Float? = null,
    var bufferingRatioAverage: Float? = null,
    var bufferingRatioSD: Float? = null,
    var playerType:Int? = null,
    var firstRender:Int? = null,
    var videoLatency: Int? = null,

    var viewDuration: Int? = null,
    var startViewTime: String? = null,
    var startPlayerTime: String? = null,
    var startStreamingTime: String? = null,
    var retryTimes: Int? = null
): BasicStreamLog() {
    /**
     * Runs the base update first, then takes userID and playerType from the same model.
     */
    override fun update(logModel: StreamingLogModel) {
        super.update(logModel)
        userID = logModel.userId
        playerType = logModel.playerType
    }

    /**
     * Copies only the average and standard deviation; bufferingRatio itself is not set here.
     */
    fun updateBufferingMetrics(metricStatistics: MetricStatistics) {
        bufferingRatioAverage = metricStatistics.average
        bufferingRatioSD = metricStatistics.standardDeviation
    }

    /**
     * viewDuration is measured against the current clock, so it reflects when this runs; a start
     * 90,500 ms ago gives 90 seconds.
     */
    fun update(basicInfo: ViewerLogBasicInfo) {
        streamerUserID = basicInfo.streamerUserID
        ping = basicInfo.ping
        firstRender = basicInfo.firstRender
        // The millisecond start time is stored as whole seconds in text; when it is null, the safe
        // call yields null and toString gives the text "null".
        startViewTime = basicInfo.startViewTime?.toSecond().toString()
        // Seconds elapsed since the viewer started watching
        viewDuration = basicInfo.startViewTime?.let { (System.currentTimeMillis() - it).toSecond().toInt() }
        startPlayerTime = basicInfo.startPlayerTime
        startStreamingTime = basicInfo.startStreamingTime
        videoLatency = basicInfo.videoLatency
        retryTimes = basicInfo.retryTimes
        width = basicInfo.width
        height = basicInfo.height
    }

    override fun toMap(): Map<String, Any?> {
        val data = mutableMapOf(
            "userID" to userID,
            "ping" to ping,
            "bufferingRatio" to bufferingRatio,
            "bufferingRatioAverage" to bufferingRatioAverage,
            "bufferingRatioSD" to bufferingRatioSD,
            "playerType" to playerType,
            "firstRender" to firstRender,
            "videoLatency" to videoLatency,
            "viewDuration" to viewDuration,
            "startViewTime" to startViewTime,
            "startPlayerTime" to startPlayerTime,
            "startStreamingTime" to startStreamingTime,
            "retryTimes" to retryTimes
        )
        // Where a key is in both maps, Map.plus keeps the value from data, so these fields replace
        // the base entries.
        return super.toMap() + data
    }
}

// Milliseconds to whole seconds, truncated.
private fun Long.toSecond(): Long = this / 1000
