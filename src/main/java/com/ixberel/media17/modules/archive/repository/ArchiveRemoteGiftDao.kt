/*
 * Serves gift data for archives through the live-room gift repository interface, forwarding each
 * call to ArchiveGiftApi on the injected dispatcher. The two getters unwrap a successful ApiResult
 * and turn a failure or a null result into null. The limited-gift list is always null, and
 * sendGift hands the API's result back unwrapped.
 */
package com.ixberel.media17.modules.archive.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.archive.api.ArchiveGiftApi
import com.ixberel.media17.modules.handdrawngift.model.HandDrawStickerModel
import com.ixberel.media17.modules.live.component.giftbox.model.LimitGiftApiResult
import com.ixberel.media17.modules.liveroom.model.dto.LiveRoomGiftResponseModel
import com.ixberel.media17.modules.liveroom.model.dto.LiveRoomGiftTabsModel
import com.ixberel.media17.modules.liveroom.model.dto.LiveRoomGiftsModel
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomGiftRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ArchiveRemoteGiftDao(private val giftApi: ArchiveGiftApi, private val dispatcher: CoroutineDispatcher) :
    ILiveRoomGiftRepository {

    override suspend fun getGifts(id: Long): LiveRoomGiftsModel? {
        return withContext(dispatcher) {
            // The API call can also yield null, so a failure and a missing result both come back
            // as null and callers cannot tell them apart.
            return@withContext when (val apiResult = giftApi.getGifts()) {
                is ApiResult.Success -> {
                    apiResult.data
                }
                is ApiResult.Failure, null -> {
                    null
                }
            }
        }
    }

    /**
     * No request is made, so callers always get null here.
     */
    override suspend fun getLimitGifts(): LimitGiftApiResult? {
        return null
    }

    override suspend fun getGiftTabs(
        archiveId: String,
        ownerId: String?,
    ): LiveRoomGiftTabsModel? {
        return withContext(dispatcher) {
            // no tabs can be requested without an owner
            if (ownerId == null) return@withContext null
            // ownerId is smart-cast to non-null here because of the early return above.
            return@withContext when (val apiResult = giftApi.getGiftTabs(archiveId, ownerId)) {
                is ApiResult.Success -> {
                    apiResult.data
                }
                is ApiResult.Failure, null -> {
                    null
                }
            }
        }
    }

    override suspend fun sendGift(
        ownerId: String,
        giftId: String,
        count: Int,
        isSecondary: Boolean,
        sticker: HandDrawStickerModel?,
        userID: String?,
        url: String?,
    ): ApiResult<LiveRoomGiftResponseModel>? {
        return withContext(dispatcher) {
            // The form holds only the gift ID; count, isSecondary, sticker, userID and url are not
            // read in this method.
            val formData = mutableMapOf<String, Any>()
            formData["giftID"] = giftId
            // The ApiResult is returned as is, so unlike the getters a failure reaches the caller.
            giftApi.sendGift(ownerId, formData)
        }
    }
}
