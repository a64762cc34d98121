package com.ixberel.media17.modules.genrelive.model

import com.google.gson.annotations.SerializedName

/**
 * 置頂固定位置
 */
data class PromotionPosition(
        @SerializedName("type") val type: String,
        @SerializedName("skipRow") val skipRow: Int)
