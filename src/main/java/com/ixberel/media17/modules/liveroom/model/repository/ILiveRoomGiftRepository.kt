/*
 * Contract for live-room gift data: fetching the gift list, limited gifts and gift tabs, and
 * sending a gift. Every call suspends and may return null, so callers must handle an absent result
 * as well as a failed one.
 */
package com.ixberel.media17.modules.liveroom.model.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.handdrawngift.model.HandDrawStickerModel
import com.ixberel.media17.modules.live.component.giftbox.model.LimitGiftApiResult
import com.ixberel.media17.modules.liveroom.model.dto.LiveRoomGiftResponseModel
import com.ixberel.media17.modules.liveroom.model.dto.LiveRoomGiftTabsModel
import com.ixberel.media17.modules.liveroom.model.dto.LiveRoomGiftsModel

interface ILiveRoomGiftRepository {
    /**
     * Omitting liveId passes 0, while sendGift takes its ids as strings.
     */
    suspend fun getGifts(liveId: Long = 0): LiveRoomGiftsModel?
    suspend fun getLimitGifts(): LimitGiftApiResult?

    suspend fun getGiftTabs(
        community: String,
        tab: String? = null
    ): LiveRoomGiftTabsModel?

    suspend fun sendGift(
        liveId: String,
        giftId: String,
        giftType: Int = 1,
        isSecret: Boolean = false,
        paintGift: HandDrawStickerModel? = null,
        boxId: String? = null,
        diamondsToConsume: String? = null
    ): ApiResult<LiveRoomGiftResponseModel>?
}
