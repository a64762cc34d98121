/*
 * Wraps the greenScreens JSON array, with an empty list as the constructor default.
 */
package com.ixberel.media17.modules.streamereffect.model

import com.google.gson.annotations.SerializedName

data class GreenScreenData(
    @SerializedName("greenScreens")
    val models: List<GreenScreenDataModel> = listOf()
)
