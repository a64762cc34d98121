/*
 * Declares gift loading: two suspend calls with nullable results, and a stream-specific sync that
 * reports through an optional ResponseCallback.
 */
package com.ixberel.media17.fragment.live.repo

import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.liveroom.model.dto.LiveRoomGiftsModel

interface GiftRepository{
    suspend fun syncGifts() : LiveRoomGiftsModel?
    suspend fun getGiftRecent(id : Int) : LiveGiftModelsTab.Gifts?
    fun syncGiftsByStreamID(id : Int, callback: ResponseCallback<LiveGiftModelsTab>?)
}
