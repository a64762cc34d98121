/*
 * Holds one player's entry in a PK score list, with fields mapped from JSON keys by Gson.
 * Parcelize makes it Parcelable, so it can be passed in Android bundles and intents.
 */
package com.ixberel.media17.modules.pk.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class PKPlayer(
    @SerializedName("rank")
    val rank: Int,
    @SerializedName("roomID")
    val roomID: Int,
    @SerializedName("scores")
    val scores: Long,
    @SerializedName("state")
    val state: Int,
    @SerializedName("userID")
    val userID: String,
    @SerializedName("openID")
    val openID: String = "",
    @SerializedName("picture")
    val picture: String = "",
    @SerializedName("streamID")
    val streamID: String = "",
    @SerializedName("pkEventID")
    val pkEventID: Int = -1
): Parcelable
