/*
 * Exposes gift tabs, gift lists, limited gifts and gift sending as suspend calls that each run on
 * the injected dispatcher and delegate to `remoteGiftDao`. That delegate implements the same
 * `ILiveRoomGiftRepository` interface, so this class adds thread switching around another
 * repository rather than network code of its own.
 */
package com.ixberel.media17.modules.liveroom.model.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.handdrawngift.model.HandDrawStickerModel
import com.ixberel.media17.modules.live.component.giftbox.model.LimitGiftApiResult
import com.ixberel.media17.modules.liveroom.model.dto.LiveRoomGiftResponseModel
import com.ixberel.media17.modules.liveroom.model.dto.LiveRoomGiftTabsModel
import com.ixberel.media17.modules.liveroom.model.dto.LiveRoomGiftsModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * `localGiftDao` is held here, but none of the methods shown reads from it.
 */
class LiveRoomGiftRepository(
    private val localGiftDao: ILiveRoomGiftLocalRepository,
    private val remoteGiftDao: ILiveRoomGiftRepository,
    private val coroutineDispatcher: CoroutineDispatcher,
) : ILiveRoomGiftRepository {

    /**
     * Only `liveStreamID` is passed on, so the result is whatever the remote source returns for
     * that stream.
     */
    override suspend fun getGiftTabs(liveStreamID: String, sendReason: String?): LiveRoomGiftTabsModel? =
        withContext(coroutineDispatcher) {
            remoteGiftDao.getGiftTabs(liveStreamID)
        }

    /**
     * The remote `getGifts()` call takes no arguments, so the result does not depend on `id`.
     */
    override suspend fun getGifts(id: Long): LiveRoomGiftsModel? =
        withContext(coroutineDispatcher) {
            remoteGiftDao.getGifts()
        }

    override suspend fun getLimitGifts(): LimitGiftApiResult? =
        withContext(coroutineDispatcher) {
            remoteGiftDao.getLimitGifts()
        }

    /**
     * The result is the delegate's `ApiResult`, returned as is, so any success or error wrapping
     * comes from the remote source.
     */
    override suspend fun sendGift(
        liveStreamID: String,
        giftID: String,
        srcType: Int,
        isWithLuckyDraw: Boolean,
        handDrawnSticker: HandDrawStickerModel?,
        boxID: String?,
        sendReason: String?
    ): ApiResult<LiveRoomGiftResponseModel>? =
        withContext(coroutineDispatcher) {
            // Six arguments are forwarded in their declared order; `sendReason` is not among them.
            remoteGiftDao.sendGift(
                liveStreamID,
                giftID,
                srcType,
                isWithLuckyDraw,
                handDrawnSticker,
                boxID
            )
        }

    /**
     * These string constants match the names `remoteGiftDao` and `giftRepository`, so code outside
     * the class can refer to both by a shared key.
     */
    companion object {
        const val REMOTE_GIFT_DAO_NAME = "remoteGiftDao"
        const val GIFT_REPOSITORY_NAME = "giftRepository"
    }

}
