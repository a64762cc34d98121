/*
 * Fetches the gift tabs for the "gokart" game from the API and maps each in-game entry to a
 * GoKartGiftItem. When no data comes back, it returns an empty list instead.
 */
package com.ixberel.media17.modules.live.component.gokart

import com.ixberel.media17.api.retrofit2.service.InteractiveGameApi
import com.ixberel.media17.base.dataOrNull
import com.ixberel.media17.modules.live.component.gokart.model.GameGiftList
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomGiftRepository

class GoKartGiftRepository(
    private val gameApi: InteractiveGameApi,
    private val giftRepository: ILiveRoomGiftRepository
) {

    suspend fun loadGifts(): List<GoKartGiftItem> {
        // A null result, or a null giftTabs or inGame on it, falls through to the emptyList()
        // fallback below.
        val result = gameApi.giftTabs("gokart").dataOrNull() as GameGiftList?
        return result?.giftTabs?.inGame?.map {
            GoKartGiftItem(
                id = it.giftID,
                title = it.name,
                icon = it.icon,
                point = it.point
            )
        } ?: emptyList()
    }
}
