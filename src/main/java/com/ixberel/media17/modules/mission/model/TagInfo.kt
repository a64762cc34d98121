/*
 * Pairs a color string with an I18TokenModel token, both read by Gson from same-named keys.
 */
package com.ixberel.media17.modules.mission.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.I18TokenModel

data class TagInfo(
    @SerializedName("color")
    val color: String,
    @SerializedName("token")
    val token: I18TokenModel
)
