/*
 * Gson record of one suggested streamer's profile; text fields default to empty strings.
 */
package com.ixberel.media17.modules.streamerpicker.model

import com.google.gson.annotations.SerializedName

data class SuggestStreamer(
        @SerializedName("bio") val bio: String = "",
        @SerializedName("displayName") val displayName: String = "",
        @SerializedName("isFollowing") val isFollowing: Int = -1,
        @SerializedName("name") val name: String = "",
        @SerializedName("openID") val openID: String = "",
        @SerializedName("picture") val picture: String = "",
        @SerializedName("userID") val userID: String = ""
)
