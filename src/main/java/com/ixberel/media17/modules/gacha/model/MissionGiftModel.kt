/*
 * Gson-mapped mission gift with its progress counts and the users who contributed to it.
 */
package com.ixberel.media17.modules.gacha.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.UserModel

/**
 * The JSON key picture is read into imageURL. The three counts default to 0 and contributors to an
 * empty list when omitted, though contributors may still be null.
 */
data class MissionGiftModel(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String?,
    @SerializedName("picture") val imageURL: String?,
    @SerializedName("received") val received: Int = 0,
    @SerializedName("required") val required: Int = 0,
    @SerializedName("userSent") val userSent: Int = 0,
    @SerializedName("contributors") val contributors: List<UserModel>? = emptyList()
)
