/*
 * Fetches gift tabs, the gift catalogue and limited gifts from the gift API, and sends a gift,
 * running each call on the injected dispatcher via withContext. The three fetch methods unwrap
 * ApiResult.Success into its data and turn any other result into null, so callers cannot tell one
 * kind of failure from another. sendGift instead builds a request body map from its arguments and
 * hands back the API's ApiResult unchanged.
 */
package com.ixberel.media17.modules.liveroom.model.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.handdrawngift.model.HandDrawStickerModel
import com.ixberel.media17.modules.live.component.giftbox.model.LimitGiftApiResult
import com.ixberel.media17.modules.liveroom.api.LiveRoomGiftAPI
import com.ixberel.media17.modules.liveroom.model.dto.LiveRoomGiftResponseModel
import com.ixberel.media17.modules.liveroom.model.dto.LiveRoomGiftTabsModel
import com.ixberel.media17.modules.liveroom.model.dto.LiveRoomGiftsModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.json.JSONObject

class LiveRoomRemoteGiftDao(private val giftApiService: LiveRoomGiftAPI, private val coroutineDispatcher: CoroutineDispatcher) : ILiveRoomGiftRepository {

    override suspend fun getGiftTabs(liveStreamID: String, memberId: String?): LiveRoomGiftTabsModel? {
        return withContext(coroutineDispatcher) {

            val getGiftListResult = giftApiService.getGiftTabs(liveStreamID)

            // Only Success yields data; every other ApiResult subtype becomes null.
            when (getGiftListResult) {

                is ApiResult.Success -> {
                    getGiftListResult.data
                }

                else -> {
                    null
                }
            }
        }
    }

    override suspend fun getGifts(liveId: Long): LiveRoomGiftsModel? {
        return withContext(coroutineDispatcher) {

            val convertedResult = giftApiService.getGifts()

            when (convertedResult) {

                is ApiResult.Success -> {
                    convertedResult.data
                }

                else -> {
                    null
                }
            }
        }
    }

    override suspend fun getLimitGifts(): LimitGiftApiResult? {
        return withContext(coroutineDispatcher) {

            val convertedResult = giftApiService.getLimitGifts()

            when (convertedResult) {

                is ApiResult.Success -> {
                    convertedResult.data
                }

                else -> {
                    null
                }
            }
        }
    }

    override suspend fun sendGift(
            liveStreamID: String,
            giftID: String,
            srcType: Int,
            isWithLuckyDraw: Boolean,
            handDrawnSticker: HandDrawStickerModel?,
            boxID: String?,
            extraId: String?
    ): ApiResult<LiveRoomGiftResponseModel> {
        return withContext(coroutineDispatcher) {

            // srcID, srcType, giftID and withLuckyDraw are always sent; handDrawSticker, boxID and
            // extraID are added only when their inputs are non-null.
            val body = mutableMapOf<String, Any>().apply {

                put("srcID", liveStreamID)
                put("srcType", srcType)
                put("giftID", giftID)
                put("withLuckyDraw", isWithLuckyDraw)

                // Skipped when the sticker or its node list is null. An empty node list still
                // sends handDrawSticker with an empty stickerNodes list. Each node keeps its order
                // and becomes an x/y object, so two nodes give stickerNodes holding two such
                // objects.
                handDrawnSticker?.stickerNodes?.let {
                    val stickerNodes: MutableList<JSONObject> = mutableListOf()

                    it.forEach { node ->
                        val json = JSONObject()
                        json.put("x", node.x)
                        json.put("y", node.y)
                        stickerNodes.add(json)
                    }

                    val handDrawStickerJSONObject = JSONObject()
                    handDrawStickerJSONObject.put("stickerNodes", stickerNodes)
                    put("handDrawSticker", handDrawStickerJSONObject)
                }

                // Absent IDs are left out of the body rather than sent as null values.
                if (boxID != null) {
                    put("boxID", boxID)
                }

                if (extraId != null) {
                    put("extraID", extraId)
                }
            }

            // The stream ID goes both as the call's first argument and as srcID in the body. The
            // ApiResult is returned as is, so the caller handles errors.
            giftApiService.sendGift(liveStreamID, body)
        }
    }


}
