/*
 * Retrofit suspend endpoints for live-room gifts: the gift catalogue, gift quotas, the gift tabs
 * of one stream, and sending a gift. Each returns an ApiResult wrapper, and the livestreamID path
 * segment ties tab lookup and sending to a single stream.
 */
package com.ixberel.media17.modules.liveroom.api

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.ApiName
import com.ixberel.media17.modules.live.component.giftbox.model.LimitGiftApiResult
import com.ixberel.media17.modules.liveroom.model.dto.LiveRoomGiftResponseModel
import com.ixberel.media17.modules.liveroom.model.dto.LiveRoomGiftTabsModel
import com.ixberel.media17.modules.liveroom.model.dto.LiveRoomGiftsModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface LiveRoomGiftAPI {
    @GET("api/v1/gifts")
    suspend fun getGifts(): ApiResult<LiveRoomGiftsModel>

    @GET("api/v1/gifts/quota")
    suspend fun getLimitGifts(): ApiResult<LimitGiftApiResult>

    @GET("api/v1/lives/{livestreamID}/giftTabs")
    suspend fun getGiftTabs(
        @Path("livestreamID") livestreamID: String
    ): ApiResult<LiveRoomGiftTabsModel>

    /**
     * JvmSuppressWildcards keeps the map's value type as plain Any in the Java signature, so
     * Retrofit sees Map<String, Object> instead of a wildcard type when building the request body.
     */
    @ApiName("liveSendGift")
    @POST("api/v1/lives/{livestreamID}/gift")
    suspend fun sendGift(
        @Path("livestreamID") livestreamID: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>,
    ): ApiResult<LiveRoomGiftResponseModel>
}
