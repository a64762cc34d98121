/*
 * Holds a streamer's user ID, display name and room ID, read from JSON keys of the same names and
 * passed between components as a Parcelable.
 */
package com.ixberel.media17.modules.groupcall.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class LeavingStreamerInfo(
        @SerializedName("userID")
        val userID: String = "",
        @SerializedName("displayName")
        val displayName: String = "",
        @SerializedName("roomID")
        val roomID: String
) : Parcelable
