/*
 * Gson response shape for one VIP level, with nullable fields named like their JSON keys.
 */
package com.ixberel.media17.modules.vipmembership.model

import com.google.gson.annotations.SerializedName

data class VipCurrentLevelInfoModel(
    @SerializedName("level")
    val level: Int? = 0,
    @SerializedName("name")
    val name: String?,
    @SerializedName("cardImage")
    val cardImage: String?,
    @SerializedName("channelLink")
    val channelLink: String?,
    @SerializedName("limitedEvents")
    val limitedEvents: List<LimitedEventInfoModel>?
)
