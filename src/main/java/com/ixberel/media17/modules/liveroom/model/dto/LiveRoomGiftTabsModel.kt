/*
 * Maps the gift tabs JSON keys onto read-only fields: giftLastUpdate, the tab list, the top banner
 * and the tab metadata, all nullable.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab

data class LiveRoomGiftTabsModel(
    @SerializedName("giftLastUpdate")
    val giftLastUpdate: Long? = 0,
    @SerializedName("tabs")
    val tabs: List<LiveGiftModelsTab.Gifts>?,
    @SerializedName("topBanner")
    val topBanner: LiveGiftModelsTab.TopBanner?,
    @SerializedName("meta")
    val meta: LiveRoomGiftTabMetaModel?
)
