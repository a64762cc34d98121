/*
 * Gson model that carries only an apply version, which defaults to Int.MAX_VALUE.
 */
package com.ixberel.media17.utils.istlog

import com.google.gson.annotations.SerializedName

data class PullReport(
    @SerializedName("android_apply_version")
    val applyVersion: Int = Int.MAX_VALUE
)
