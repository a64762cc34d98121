/*
 * Gift repository that also takes a fetched gift model to update its gift map.
 */
package com.ixberel.media17.modules.liveroom.model.repository

import com.ixberel.media17.modules.liveroom.model.dto.LiveRoomGiftsModel

interface ILiveRoomGiftLocalRepository : ILiveRoomGiftRepository {
    fun updateGiftMap(result: LiveRoomGiftsModel)
}
