/*
 * Gson-mapped weekup state: an availability flag and this week's points.
 */
package com.ixberel.media17.fragment.live.model

import com.google.gson.annotations.SerializedName

data class WeekUp(
    @SerializedName("available")
    val available: Boolean,
    @SerializedName("thisWeekPoint")
    val thisWeekPoint: Long
)
