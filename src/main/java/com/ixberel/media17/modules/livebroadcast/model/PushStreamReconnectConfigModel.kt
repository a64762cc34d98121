/*
 * Gson-mapped reconnect settings for push streaming; several property names differ from their JSON
 * keys, so the SerializedName annotations, not the property names, decide which key fills each
 * field.
 */
package com.ixberel.media17.modules.livebroadcast.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so callers must supply their own fallback whenever
 * a key is missing.
 */
data class PushStreamReconnectConfigModel(
    @SerializedName("android_apply_version")
    val applyVersion: Int? = null,
    @SerializedName("provider_retry_count")
    val providerRetryTimes: Int? = null,
    @SerializedName("provider_retry_interval")
    val providerRetryInterval: Int? = null,
    @SerializedName("push_stream_state_serious_interval")
    val pushStreamUnstableInterval: Int? = null,
    @SerializedName("push_stream_state_critical_interval")
    val pushStreamCheckEndInterval: Int? = null,
    @SerializedName("check_connect_interval")
    val checkConnectInterval: Int? = null,
    @SerializedName("publish_retry_count")
    val publishRetryTimes: Int? = null,
    @SerializedName("disable_switch_provider_region_list")
    val disableSwitchProviderRegions: List<String>? = null
)
