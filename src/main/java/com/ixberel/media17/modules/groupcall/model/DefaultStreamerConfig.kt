package com.ixberel.media17.modules.groupcall.model

import com.google.gson.annotations.SerializedName

/**
 * Default Streamer Settings
 */
data class DefaultStreamerConfig(
    @SerializedName("caption")
    val caption: String = "",

    @SerializedName("eventID")
    val eventID: Int = 0,

    @SerializedName("hashtags")
    val hashtags: List<String> = emptyList(),

    @SerializedName("subtabID")
    val subtabID: String = ""
)
