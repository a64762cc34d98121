/*
 * Stores stream-quality timing settings from a server JSON payload in the app database and reads
 * them back through properties that default to 0. handleConfig estimates the offset between the
 * server clock and the local clock from the request's send and receive times. It saves that offset
 * together with the report interval, the raw server timestamp and a boot-time value, then logs the
 * calibration.
 */
package com.ixberel.media17.fragment.live.utils

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.TimeUtil

import org.json.JSONObject

object StreamIndexQualityConfig {
    private const val KEY_STREAM_QUALITY_INDEX = "streamQualityIndex"
    private const val KEY_REPORT_INTERVAL_SECONDS = "reportIntervalSeconds"
    private const val KEY_SERVER_TIMESTAMP = "serverTimestamp"

    private fun getDatabaseLogic() = DatabaseLogic.getInstance()

    val latencyMeasureIntervalInSec: Long
        get() = getDatabaseLogic().getAppValue("SQI_LATENCY_MEASUREMENT_INTERVAL", 0L)

    val serverDiffTimeInMs: Long
        get() = getDatabaseLogic().getAppValue("SQI_DIFF_SERVER_TIMESTAMP", 0L)

    val serverTimestamp: Long
        get() = getDatabaseLogic().getAppValue("SQI_SERVER_TIMESTAMP_MS", 0L)

    val upTimeDiffInMs: Long
        get() = getDatabaseLogic().getAppValue("SQI_DIFF_UPTIME_MS", 0L)

    fun handleConfig(data: JSONObject, sentAtMs: Long, receivedAtMs: Long) {
        try {
            // Without a streamQualityIndex object, nothing is stored or logged.
            val streamQualityIndex = data.optJSONObject(KEY_STREAM_QUALITY_INDEX) ?: return
            getDatabaseLogic().run {

                putAppSetting("SQI_LATENCY_MEASUREMENT_INTERVAL", streamQualityIndex.optLong(KEY_REPORT_INTERVAL_SECONDS, 0L))

                val serverTimestamp = streamQualityIndex.optLong(KEY_SERVER_TIMESTAMP, 0L)
                val rttInMs = receivedAtMs - sentAtMs
                val diffServerTimeInMs = when {
                    // Assumes the server stamped its time halfway through the round trip: sent
                    // 1000, received 1200 and server 5100 give 5100 - 100 - 1000 = 4000 ms.
                    serverTimestamp > 0L -> serverTimestamp - (rttInMs / 2) - sentAtMs
                    else -> 0L
                }
                putAppSetting("SQI_DIFF_SERVER_TIMESTAMP", diffServerTimeInMs)
                putAppSetting("SQI_SERVER_TIMESTAMP_MS", serverTimestamp)
                // Written in the same pass as the offset, so both stored values belong to one
                // calibration.
                putAppSetting("SQI_DIFF_UPTIME_MS", TimeUtil.getBootTimeMillis())
                LogEventUtil.logDeviceTimeCalibrationAsync(sentAtMs, receivedAtMs, serverTimestamp)
            }
        } catch (e: Exception) {
            // Any exception is logged and swallowed, so settings written before the failure stay
            // stored.
            LogDog.instance.logThrowable(e)
        }
    }
}
