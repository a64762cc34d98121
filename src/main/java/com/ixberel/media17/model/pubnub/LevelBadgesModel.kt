/*
 * Parcelable badge read from the JSON keys styleID and level, with both values nullable and null
 * by default.
 */
package com.ixberel.media17.model.pubnub

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LevelBadgesModel(
        @SerializedName("styleID") val styleId: Int? = null,
        @SerializedName("level") val level: Int? = null
) : Parcelable
