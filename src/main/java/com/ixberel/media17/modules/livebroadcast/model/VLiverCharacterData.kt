/*
 * Holds the characters array that Gson reads from a response body.
 */
package com.ixberel.media17.modules.livebroadcast.model

import com.google.gson.annotations.SerializedName

data class VLiverCharacterData(
    @SerializedName("characters")
    val characters: List<VLiverCharacterDataModel> = emptyList()
)
