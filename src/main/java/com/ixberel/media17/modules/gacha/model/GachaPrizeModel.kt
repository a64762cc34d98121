/*
 * Read-only prize mapped from the JSON keys id, name, point and picture, with picture filling
 * imageURL.
 */
package com.ixberel.media17.modules.gacha.model

import com.google.gson.annotations.SerializedName

data class GachaPrizeModel(@SerializedName("id") val id:String,
                           @SerializedName("name") val name:String?,
                           @SerializedName("point") val point: Int = 0,
                           @SerializedName("picture") val imageURL: String?)
