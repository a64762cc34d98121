/*
 * Holds a Gson-parsed logging configuration made of an apply version, a log frequency, and
 * optional viewer and streamer sections.
 */
package com.ixberel.media17.utils.istlog

import com.google.gson.annotations.SerializedName

data class IstLogConfigModel(
    @SerializedName("android_apply_version")
    val applyVersion: Int = Int.MAX_VALUE,
    @SerializedName("log_frequency")
    val logFrequency: Int? = null,
    @SerializedName("viewer")
    val viewer: Viewer? = null,
    @SerializedName("streamer")
    val streamer: Streamer? = null
)
