/*
 * Carries a gift list and its lastUpdate value, decoded from JSON by Gson.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.GiftModel

data class LiveRoomGiftsModel (
    @SerializedName("lastUpdate")
    val lastUpdate: Long? = 0,

    @SerializedName("gifts")
    val gifts: List<GiftModel>?
)
