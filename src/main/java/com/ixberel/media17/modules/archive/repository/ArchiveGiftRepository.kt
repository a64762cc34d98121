/*
 * Serves the live-room gift repository interface by forwarding the gift-tab, gift-list and
 * send-gift calls to another implementation of that same interface. Each forwarded call runs
 * inside withContext on the injected dispatcher, so the caller's coroutine suspends until the
 * delegate returns. Results, including null, pass through unchanged.
 */
package com.ixberel.media17.modules.archive.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.handdrawngift.model.HandDrawStickerModel
import com.ixberel.media17.modules.live.component.giftbox.model.LimitGiftApiResult
import com.ixberel.media17.modules.liveroom.model.dto.LiveRoomGiftResponseModel
import com.ixberel.media17.modules.liveroom.model.dto.LiveRoomGiftTabsModel
import com.ixberel.media17.modules.liveroom.model.dto.LiveRoomGiftsModel
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomGiftRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * The delegate can be any ILiveRoomGiftRepository, and the dispatcher decides which threads run
 * the delegate's work.
 */
class ArchiveGiftRepository(
    private val remoteGiftDao: ILiveRoomGiftRepository,
    private val coroutineDispatcher: CoroutineDispatcher
) : ILiveRoomGiftRepository {

    /**
     * A null access_token is forwarded as is, with no check here.
     */
    override suspend fun getGiftTabs(roomId: String, access_token: String?): LiveRoomGiftTabsModel? {
        return withContext(coroutineDispatcher) {
            remoteGiftDao.getGiftTabs(roomId, access_token)
        }
    }

    /**
     * The role value reaches the delegate unchanged, and a null result comes from the delegate
     * alone.
     */
    override suspend fun getGifts(role: Long): LiveRoomGiftsModel? {
        return withContext(coroutineDispatcher) {
            remoteGiftDao.getGifts(role)
        }
    }

    override suspend fun sendGift(
        roomId: String,
        giftId: String,
        giftNum: Int,
        isPrivate: Boolean,
        drawInfo: HandDrawStickerModel?,
        hash: String?,
        stickerId: String?
    ): ApiResult<LiveRoomGiftResponseModel>? {
        return withContext(coroutineDispatcher) {
            // The ApiResult comes back unchanged, so failures reported inside it are left for the
            // caller to handle.
            // by position: the repository interface names its parameters otherwise (liveId, ...)
            remoteGiftDao.sendGift(
                roomId,
                giftId,
                giftNum,
                isPrivate,
                drawInfo,
                hash,
                stickerId
            )
        }
    }

    companion object {}

    /**
     * Returns null without consulting the delegate or switching dispatcher.
     */
    override suspend fun getLimitGifts(): LimitGiftApiResult? {
        return null
    }
}
