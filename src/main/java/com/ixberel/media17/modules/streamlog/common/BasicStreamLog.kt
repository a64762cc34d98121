/*
 * Holds one stream-quality report: session, device and network fields, ping and bitrate
 * statistics, stream endpoint and frame size, all flattened by toMap into a key map. update copies
 * identifiers and client details from a StreamingLogModel, while updateBitrateMetrics and
 * updatePingMetrics copy summary numbers from MetricStatistics, so a report is filled in stages
 * before toMap is called. Subclasses supply type and role, and overrides of toMap or update must
 * call super as @CallSuper requires.
 */
package com.ixberel.media17.modules.streamlog.common

import androidx.annotation.CallSuper
import com.ixberel.media17.model.StreamingLogModel
import com.ixberel.media17.modules.streamlog.common.model.MetricStatistics

abstract class BasicStreamLog(
    var liveStreamID: String? = "",
    var streamerUserID: String? = "",
    var suid: String? = "",
    var osVersion: String? = null,
    var device: String? = null,
    var appVersion: String? = null,
    var ip: String? = null,
    var ipRegion: String? = null,
    var networkType: String? = null,
    var carrier: String? = null,

    var pingMax: Float? = null,
    var pingMedian: Float? = null,
    var pingAverage: Float? = null,
    var pingSd: Float? = null,
    var pingCV: Float? = null,

    var provider: String? = null,
    var hostIP: String? = null,
    var streamUrl: String? = null,
    var bitrateMin: Float? = null,
    var bitrateMedian: Float? = null,
    var bitrateAverage: Float? = null,
    var bitrateSD: Float? = null,
    var bitrateCV: Float? = null,
    var width: Int? = null,
    var height: Int? = null,
    var clientTime: String? = null
) {

    /**
     * Sent under the "type" key of every map.
     */
    abstract val type: String

    /**
     * Sent under the "role" key of every map.
     */
    abstract val role: Int

    /**
     * Keys are the report's wire names and some differ from the property names: ip goes out as
     * userIP, pingSd as pingSD, liveStreamID as livestreamID. Null fields stay in the map as null
     * values.
     */
    @CallSuper
    open fun toMap(): Map<String, Any?> {
        return mutableMapOf(
            "type" to type,
            "role" to role,
            "livestreamID" to liveStreamID,
            "streamerUserID" to streamerUserID,
            "suid" to suid,
            "osVersion" to osVersion,
            "device" to device,
            "appVersion" to appVersion,
            "userIP" to ip,
            "ipRegion" to ipRegion,
            "networkType" to networkType,
            "carrier" to carrier,
            "pingMax" to pingMax,
            "pingMedian" to pingMedian,
            "pingAverage" to pingAverage,
            "pingSD" to pingSd,
            "pingCV" to pingCV,
            "provider" to provider,
            "hostIP" to hostIP,
            "streamUrl" to streamUrl,
            "bitrateMin" to bitrateMin,
            "bitrateMedian" to bitrateMedian,
            "bitrateAverage" to bitrateAverage,
            "bitrateSD" to bitrateSD,
            "bitrateCV" to bitrateCV,
            "width" to width,
            "height" to height,
            "clientTime" to clientTime,
        )
    }

    /**
     * Integer division truncates, so 1999 becomes 1 and 999 becomes 0.
     */
    protected fun toSecond(value: Long): Long {
        return value / 1000
    }

    /**
     * Leaves streamerUserID, ip, width, height and all metric fields untouched.
     */
    @CallSuper
    open fun update(logModel: StreamingLogModel) {
        liveStreamID = logModel.streamId.toString()
        suid = logModel.streamUniqueID
        ipRegion = logModel.region
        networkType = logModel.netType
        carrier = logModel.carrier


        provider = logModel.provider
        hostIP = logModel.host
        streamUrl = logModel.url
        osVersion = logModel.osVersion
        device = logModel.phoneModel
        appVersion = logModel.appVersion
        // recordTime is divided by 1000 and stored as text, so 12345 becomes "12".
        clientTime = toSecond(logModel.recordTime).toString()
    }



    /**
     * Only min is taken for bitrate, so bitrateMin is set and the max from the statistics is
     * dropped.
     */
    fun updateBitrateMetrics(metricStatistics: MetricStatistics) {
        bitrateMin = metricStatistics.min
        bitrateMedian = metricStatistics.median
        bitrateAverage = metricStatistics.average
        bitrateCV = metricStatistics.coefficientOfVariation
        bitrateSD = metricStatistics.standardDeviation
    }


    /**
     * Only max is taken for ping, the mirror of the bitrate case, so the min from the statistics
     * is dropped.
     */
    fun updatePingMetrics(metricStatistics: MetricStatistics) {
        pingMax = metricStatistics.max
        pingMedian = metricStatistics.median
        pingAverage = metricStatistics.average
        pingSd = metricStatistics.standardDeviation
        pingCV = metricStatistics.coefficientOfVariation
    }
}
