/*
 * Gson wrapper for the JSON "backgrounds" array, an empty list by default.
 */
package com.ixberel.media17.modules.livebroadcast.model

import com.google.gson.annotations.SerializedName

data class VLiverBgData(
    @SerializedName("backgrounds") val models: List<VLiverBgDataModel> = listOf()
)
