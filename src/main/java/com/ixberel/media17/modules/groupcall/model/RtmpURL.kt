/*
 * Gson model of one stream endpoint: a provider number, a stream type, and URLs for default, high
 * and low quality plus two web variants. Every parameter has a default, so any missing key keeps
 * its empty or zero value.
 */
package com.ixberel.media17.modules.groupcall.model

import com.google.gson.annotations.SerializedName

data class RtmpURL(
    @SerializedName("provider")
    val provider: Int = 0,
    @SerializedName("streamType")
    val streamType: String = "",
    @SerializedName("url")
    val url: String = "",
    @SerializedName("urlHighQuality")
    val urlHighQuality: String = "",
    @SerializedName("urlLowQuality")
    val urlLowQuality: String = "",
    @SerializedName("webUrl")
    val webUrl: String = "",
    @SerializedName("webUrlLowQuality")
    val webUrlLowQuality: String = "",
)
