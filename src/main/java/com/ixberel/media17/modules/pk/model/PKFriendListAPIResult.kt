/*
 * Holds the parsed PK friend-list response, and is Parcelable so it can be passed in Bundles.
 */
package com.ixberel.media17.modules.pk.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.UserModel
import kotlinx.parcelize.Parcelize

/**
 * Gson fills userModelList from the JSON key "opponent"; a missing field stays null.
 */
@Parcelize
data class PKFriendListAPIResult(
    @SerializedName("type")
    val type: Int? = null,
    @SerializedName("cursor")
    val cursor: String? = null,
    @SerializedName("opponent")
    val userModelList: List<UserModel>? = null
) : Parcelable
