package com.ixberel.media17.model

import com.google.gson.annotations.SerializedName

/**
 * Braze SDK 設定
 * @param androidApplyVersion [應用版號]
 * @param customEventSwitch [自訂事件開關 true 開 false 關]
 * @param customKeywordWhitelist [自訂事件白名單]
 */
data class BrazeSdkConfigModel(
    @SerializedName("android_apply_version")
    var androidApplyVersion: Int? = null,
    @SerializedName("custom_event_switch")
    var customEventSwitch: Map<String, Boolean>? = null,
    @SerializedName("android_custom_keyword_whitelist")
    var customKeywordWhitelist: List<String>? = null,
)
