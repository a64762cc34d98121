package com.fenvolor.biz.aerobic.data.dto

import com.google.gson.annotations.SerializedName

/**
 * 系統指標分數
 *
 * @param [value] 分數
 */
data class SystemHealthScore(
    @SerializedName("value")
    val value: Float,
    /**
     * factor 資料來源
     */
    @SerializedName("source_id") val sourceId: String? = null,
)
