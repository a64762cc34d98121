/*
 * Describes a mission reward decoded by Gson, including a localized description and an icon URL.
 */
package com.ixberel.media17.modules.mission.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.I18TokenModel

/**
 * Only rewardID has a default value, so it is the one argument Kotlin callers may omit.
 */
data class Reward (
    @SerializedName("count")
    val count: Int,
    @SerializedName("rewardName")
    val rewardName: String,
    @SerializedName("rewardType")
    val rewardType: Int,
    @SerializedName("rewardTypeIconURL")
    val rewardTypeIconURL: String,
    @SerializedName("rewardDescription")
    val rewardDescription: I18TokenModel,
    @SerializedName("value")
    val value: Int,
    @SerializedName("rewardID")
    val rewardID: String = ""
)
