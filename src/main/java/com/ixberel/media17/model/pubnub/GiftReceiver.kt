/*
 * Holds a gift recipient's profile as parsed from JSON by Gson, with each field bound to its
 * serialized key and given an empty or zero default.
 */
package com.ixberel.media17.model.pubnub

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ixberel.media17.modules.userstyle.model.GloryroadInfo

/**
 * Keep stops code shrinking from renaming or removing the class. Because every parameter has a
 * default, Kotlin also makes a no-arg constructor, so keys missing from the JSON keep their
 * defaults.
 */
@Keep
data class GiftReceiver(
        @SerializedName("displayName") val displayName: String = "",
        @SerializedName("gloryroadInfo") val gloryroadInfo: GloryroadInfo? = null,
        @SerializedName("gloryroadMode") val gloryroadMode: Int = 0,
        @SerializedName("level") val level: Int = 0,
        @SerializedName("name") val name: String = "",
        @SerializedName("onliveInfo") val onliveInfo: Any = Any(),
        @SerializedName("openID") val openID: String = "",
        @SerializedName("picture") val picture: String = "",
        @SerializedName("region") val region: String = "",
        @SerializedName("userID") val userID: String = ""
)
