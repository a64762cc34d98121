/*
 * Gson-mapped settings for buffering checks; applyVersion defaults to Int.MAX_VALUE when built in
 * Kotlin without it, while the other two fields may be null.
 */
package com.ixberel.media17.model

import com.google.gson.annotations.SerializedName

data class BufferingRatio(
    /**
     * 版號
     */
    @SerializedName("android_apply_version")
    val applyVersion: Int = Int.MAX_VALUE,
    /**
     * 檢查頻率
     */
    @SerializedName("check_frequency")
    val checkFrequency: Int?,
    /**
     * 時間範圍
     */
    @SerializedName("time_period")
    val timePeriod: Int?,
)
