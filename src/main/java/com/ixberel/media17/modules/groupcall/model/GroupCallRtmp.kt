package com.ixberel.media17.modules.groupcall.model

import com.google.gson.annotations.SerializedName

/**
 * 這個 class 會收到有關 RTMP 的資料
 */
data class GroupCallRtmp(
    @SerializedName("liveStreamID")
    val liveStreamID: String = "",
    @SerializedName("messageProvider")
    val messageProvider: Int = 0,
    @SerializedName("rtmpProvider")
    val rtmpProvider: String = "",
    @SerializedName("rtmpURL")
    val rtmpURL: String = "",
    @SerializedName("rtmpURLs")
    val rtmpURLs: List<RtmpURL> = emptyList(),
    @SerializedName("streamID")
    val streamID: String = "",
)
