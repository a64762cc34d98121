/*
 * Holds VLiver limits and the enabled model types, read from JSON by Gson under the keys named in
 * SerializedName. Every field is nullable and defaults to null, so a key missing from the payload
 * comes back null.
 */
package com.ixberel.media17.modules.livebroadcast.model

import com.google.gson.annotations.SerializedName

data class VLiverConfigModel(
    @SerializedName("characterSizeLimitMB")
    val characterSizeLimitMB: Int? = null,
    @SerializedName("maxSavedCharacters")
    val maxSavedCharacters: Int? = null,
    @SerializedName("maxSavedBackgrounds")
    val maxSavedBackgrounds: Int? = null,
    @SerializedName("enabledModels")
    val enabledModels: List<Int>? = null,
    @SerializedName("contractModel")
    val contractModel: Int? = null
)
