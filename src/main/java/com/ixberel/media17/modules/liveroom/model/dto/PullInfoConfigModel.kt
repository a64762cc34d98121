/*
 * Holds two optional Float settings that Gson reads from the switch_interval and addr_info_timeout
 * keys.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.google.gson.annotations.SerializedName

data class PullInfoConfigModel(
    @SerializedName("switch_interval") val switchInterval: Float ?= null,
    @SerializedName("addr_info_timeout") val addrInfoTimeout: Float? = null
)
