/*
 * Gson model of the streamer section; its push_report key is parsed into PullReport, and only
 * qualityMonitor is declared nullable.
 */
package com.ixberel.media17.utils.istlog

import com.google.gson.annotations.SerializedName

data class Streamer(
    @SerializedName("android_apply_version")
    val applyVersion: Int,
    @SerializedName("quality_monitor")
    val qualityMonitor: QualityMonitor?,
    @SerializedName("data_fetch_frequency")
    val dataFetchFrequency: Int,
    @SerializedName("push_report")
    val pushReport: PullReport
)
