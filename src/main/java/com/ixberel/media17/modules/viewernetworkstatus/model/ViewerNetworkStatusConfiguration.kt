/*
 * Holds tuning values for buffering checks and a ping probe, read from JSON through Gson. Every
 * parameter has a default, so Kotlin generates a no-argument constructor and keys missing from the
 * JSON keep these defaults. The ping fields are var, so they can be changed after parsing.
 */
package com.ixberel.media17.modules.viewernetworkstatus.model

import com.google.gson.annotations.SerializedName

data class ViewerNetworkStatusConfiguration(
    @SerializedName("buffering_check_period_sec")
    val bufferingCheckPeriodSeconds: Float = 30f,

    @SerializedName("lower_down_threshold_for_buffering_sec")
    val lowerDownThresholdForBufferingSeconds: Float = 20f,

    /**
     * 最多紀錄的 buffering time log 數量
     */
    @SerializedName("max_buffering_record_count")
    val maxBufferingRecordCount: Int = 30,

    @SerializedName("check_frequency_sec")
    val checkFrequencySeconds: Int = 5,

    @SerializedName("log_buffering_frequency_sec")
    val logBufferingFrequencySeconds: Int = 0,

    /**
     * Ping host
     */
    @SerializedName("ping_host")
    var pingHost: String = "1.1.1.1",

    /**
     * Ping count
     */
    @SerializedName("ping_count")
    var pingCount: Int = 5,

    /**
     * Ping high latency threshold ms
     */
    @SerializedName("ping_high_latency_threshold_ms")
    var pingHighLatencyThresholdMs: Int = 400,

    @SerializedName("upper_threshold_for_buffering_free_time")
    val upperThresholdForBufferingSeconds: Float = 300f,

    @SerializedName("upper_retry_times")
    val upperRetryTimes: Int = 1
)
