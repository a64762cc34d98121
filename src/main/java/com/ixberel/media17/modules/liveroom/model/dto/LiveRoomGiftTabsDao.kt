/*
 * Mirrors the fields of LiveRoomGiftTabsModel as vars, with tabs held in an ArrayList that can be
 * edited in place.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.model.pubnub.LiveGiftModelsTab

data class LiveRoomGiftTabsDao(
    var giftLastUpdate: Long? = 0,
    var tabs: ArrayList<LiveGiftModelsTab.Gifts>?,
    var topBanner: LiveGiftModelsTab.TopBanner?,
    var meta: LiveRoomGiftTabMetaModel?
)
