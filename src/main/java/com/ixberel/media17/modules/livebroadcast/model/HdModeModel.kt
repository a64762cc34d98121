/*
 * Gson model for HD mode settings. Every field is nullable and defaults to null, so a key missing
 * from the JSON stays null.
 */
package com.ixberel.media17.modules.livebroadcast.model

import com.google.gson.annotations.SerializedName

data class HdModeModel(
    @SerializedName("backToHDModeDuration")
    val backToHdModeDuration: Int? = null,
    @SerializedName("streamer720pEnable")
    val streamer720pEnable: Boolean? = null,
    @SerializedName("viewer720pEnable")
    val viewer720pEnable: Boolean? = null

)
