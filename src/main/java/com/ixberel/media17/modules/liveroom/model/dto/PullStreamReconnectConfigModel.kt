/*
 * Holds two optional Int settings that Gson reads from the android_apply_version and
 * check_stream_alive_interval keys; each is null when the key is missing.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.google.gson.annotations.SerializedName

data class PullStreamReconnectConfigModel (
    @SerializedName("android_apply_version") val applyVersion:Int ?= null,
    @SerializedName("check_stream_alive_interval") val checkStreamAliveInterval:Int ?= null
    )
