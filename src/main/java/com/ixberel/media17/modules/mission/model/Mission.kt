/*
 * Models one mission as Gson decodes it, with each JSON key mapped to a property through
 * SerializedName.
 */
package com.ixberel.media17.modules.mission.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.I18TokenModel

/**
 * Nested fields such as statusInfo, tagInfo, callToActionInfo and reward decode into their own
 * model classes, so their JSON values must be objects.
 */
data class Mission (

    @SerializedName("ID")
    val id: String,
    @SerializedName("content")
    val content: I18TokenModel,
    @SerializedName("description")
    val description: I18TokenModel,
    @SerializedName("title")
    val title: I18TokenModel,
    @SerializedName("statusInfo")
    val statusInfo: StatusInfo,
    @SerializedName("type")
    val type: Int,
    @SerializedName("tagInfo")
    val tagInfo: TagInfo,
    @SerializedName("callToActionInfo")
    val callToActionInfo: CallToAction,
    @SerializedName("reward")
    val reward: Reward,
)
