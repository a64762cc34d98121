package com.ixberel.media17.modules.search.model

import com.google.gson.annotations.SerializedName

/***** 資料模型 *****/
data class MlEventBody(
    @SerializedName("region")
    val region: String = "",
    @SerializedName("action")
    val action: String = "",
    @SerializedName("userID")
    val userId: String = "",
    @SerializedName("liveStreamID")
    val liveStreamId: String = "",
)
