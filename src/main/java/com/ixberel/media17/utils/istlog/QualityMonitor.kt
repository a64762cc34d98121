/*
 * Gson model that pairs an apply version, defaulting to Int.MAX_VALUE, with an optional frequency
 * and time period.
 */
package com.ixberel.media17.utils.istlog

import com.google.gson.annotations.SerializedName

data class QualityMonitor(
    @SerializedName("android_apply_version")
    val applyVersion: Int = Int.MAX_VALUE,
    @SerializedName("frequency")
    val frequency: Int? = null,
    @SerializedName("time_period")
    val timePeriod: Int? = null
)
