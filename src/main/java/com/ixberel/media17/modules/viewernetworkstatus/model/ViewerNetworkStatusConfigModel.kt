/*
 * Holds Gson-mapped switches and intervals for the indicator and the system message. Missing
 * enable keys give false, so both features stay off, and missing numeric keys give null.
 */
package com.ixberel.media17.modules.viewernetworkstatus.model

import com.google.gson.annotations.SerializedName

data class ViewerNetworkStatusConfigModel(
    @SerializedName("android_apply_version")
    val applyVersion: Int? = null,
    @SerializedName("is_enable_indicator")
    val isEnableIndicator: Boolean = false,
    @SerializedName("is_enable_system_message")
    val isEnableSystemMessage: Boolean = false,
    @SerializedName("indicator_interval")
    val indicatorInterval: Int? = null,
    @SerializedName("system_message_interval")
    val systemMessageInterval: Int? = null,
    @SerializedName("hint_buffering_percent")
    val hintBufferingPercent: Int? = null
)
