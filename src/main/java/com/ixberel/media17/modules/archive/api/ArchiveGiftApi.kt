/*
 * Declares Retrofit suspend endpoints for gifting on an archive: loading the gift catalog, loading
 * the gift tabs for an archive and a streamer, and posting a gift to an archive. The gift body is
 * a free-form map, and every call returns a nullable ApiResult.
 */
package com.ixberel.media17.modules.archive.api

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.ApiName
import com.ixberel.media17.modules.liveroom.model.dto.LiveRoomGiftResponseModel
import com.ixberel.media17.modules.liveroom.model.dto.LiveRoomGiftTabsModel
import com.ixberel.media17.modules.liveroom.model.dto.LiveRoomGiftsModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ArchiveGiftApi {
    /**
     * Unlike the other two calls, the catalog request takes no archive id, so it is not scoped to
     * one archive.
     */
    @GET("api/v1/gifts")
    suspend fun getGifts(): ApiResult<LiveRoomGiftsModel>?

    @ApiName("archiveSendOfflineGift")
    @POST("api/v1/archives/{ArchiveId}/gift")
    suspend fun sendGift(@Path("ArchiveId") archiveId: String, @Body body: Map<String, @JvmSuppressWildcards Any>): ApiResult<LiveRoomGiftResponseModel>?

    @GET("api/v1/archives/{ArchiveId}/giftTabs")
    suspend fun getGiftTabs(@Path("ArchiveId") archiveId: String, @Query("streamerID") streamerId: String): ApiResult<LiveRoomGiftTabsModel>?
}
