/*
 * Declares the Retrofit endpoints for archived broadcasts. It covers paging a user's archives and
 * liked archives, reading, editing and deleting metadata, and fetching replay messages by start
 * time and type. It also toggles recording on a live stream, marks views and likes, uploads
 * pictures and reads a user's non-realtime gift setting. Every method is suspend, so it must be
 * called from a coroutine. Most methods wrap replies in ApiResult, while a few return a raw
 * Response.
 */
package com.ixberel.media17.api.retrofit2.service

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.archive.model.ArchiveList
import com.ixberel.media17.modules.archive.model.ArchiveMetadata
import com.ixberel.media17.modules.archive.model.ArchiveReplayMessages
import com.ixberel.media17.modules.archive.model.IpGiftsResponse
import com.ixberel.media17.modules.archive.model.PictureUploadResult
import com.ixberel.media17.modules.likes.model.LikesArchiveResp
import com.ixberel.media17.modules.nonrealtimegift.model.NonRealtimeGiftSettingResponse
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ArchiveApiService {
    /**
     * Get archive list
     */
    @GET("api/v1/cells?tab=archive")
    suspend fun getArchiveList(
        @Query("cursor") cursor: String,
        @Query("count") count: Int,
        @Query("userID") userId: String,
        @Query("visibility") visibility: Int
    ): ApiResult<ArchiveList>

    /**
     * Get archive metadata
     */
    @GET("api/v1/archives/{archiveId}")
    suspend fun getArchiveMetaData(@Path("archiveId") archiveId: String): ApiResult<ArchiveMetadata> 

    /**
     * Edit archive metadata
     */
    @PATCH("api/v1/archives/{archiveId}")
    suspend fun editArchiveMetaData(
        @Path("archiveId") archiveId: String,
        @Body body: MutableMap<String, Any>
    ): Response<Void>

    /**
     * Delete archive
     */
    @DELETE("api/v1/archives/{archiveId}")
    suspend fun deleteArchive(
        @Path("archiveId") archiveId: String,
        @Query("ownerID") ownerId: String,
        @Query("reason") reason: String
    ): ApiResult<Unit> 

    /**
     * Returns Response rather than ApiResult, so a non-2xx reply comes back as an unsuccessful
     * Response instead of an exception. Callers must check isSuccessful, and body is null on
     * failure.
     */
    @GET("api/v1/gifts/ipGifts")
    suspend fun getIpGifts(): Response<IpGiftsResponse>

    @Multipart
    @POST("/uploadFile")
    suspend fun uploadPicture(
        @Part parts: List<MultipartBody.Part>
    ): Response<PictureUploadResult>

    /**
     * Get records list of replay archive message
     */
    @GET("api/v1/archives/{archiveId}/messages")
    suspend fun getArchiveReplayMessages(
        @Path("archiveId") archiveId: String,
        @Query("startTime") startTime: Long,
        @Query("preload") preload: Boolean,
        @Query("msgTypes[]") msgTypes: IntArray
    ): ApiResult<ArchiveReplayMessages>

    /**
     * Only the status comes back: Response<Void> carries no body to read.
     */
    @POST("api/v1/lives/{roomID}/archive/message/{token}")
    suspend fun recordAnimation(
        @Path("roomID") roomId: Int,
        @Path("token") token: Long,
        @Query("msgType") msgType: Int
    ): Response<Void>

    /**
     * Each constant carries an explicit integer in value. Here the ordinals match because the
     * entries run 0 through 9, but Int parameters such as msgType and msgTypes[] take plain
     * integers, so callers pass value. Reading value keeps the sent numbers fixed even if the
     * entries are reordered.
     */
    enum class MsgType(val value: Int) {
        MsgTypeDummy(0),
        MsgTypeComment(1),
        MsgTypeGift(2),
        MsgTypeGiftAnimation(3),
        MsgTypePOKE(4),
        MsgTypeRedEnvelope(5),
        MsgTypeRedEnvelopeAnimation(6),
        MsgTypeBonusBox(7),
        MsgTypeBonusBoxAnimation(8),
        MsgTypeLaborReward(9)
    }

    /**
     * Get likes archive list
     */
    @GET("api/v1/archives")
    suspend fun getLikesArchive(
        @Query("type") type: Int,
        @Query("cursor") cursor: String,
        @Query("count") count: Int
    ): ApiResult<LikesArchiveResp>

    /**
     * Start record archive
     */
    @POST("api/v1/lives/{liveStreamId}/archive/recording?enable=1")
    suspend fun startRecordArchive(@Path("liveStreamId") liveStreamId: Int): ApiResult<Unit>

    /**
     * Stop record archive
     */
    @POST("api/v1/lives/{liveStreamId}/archive/recording?enable=0")
    suspend fun stopRecordArchive(@Path("liveStreamId") liveStreamId: Int): ApiResult<Unit>

    /**
     * Mark view a archive
     */
    @POST("api/v1/archives/{archiveId}/view")
    suspend fun viewArchive(@Path("archiveId") archiveId: String): ApiResult<Unit>

    /**
     * Like archive
     */
    @POST("api/v1/archives/{archiveId}/like")
    suspend fun likeArchive(@Path("archiveId") archiveId: String,
                            @Body hook: Map<String, @JvmSuppressWildcards Any>): ApiResult<Unit>

    /**
     * Unlike archive
     */
    @HTTP(method = "DELETE", path = "api/v1/archives/{archiveId}/like", hasBody = true)
    suspend fun unlikeArchive(@Path("archiveId") archiveId: String,
                              @Body hook: Map<String, @JvmSuppressWildcards Any>): ApiResult<Unit>

    /**
     * Edit archive metadata, settings part
     */
    @PATCH("api/v1/archives/{archiveId}")
    suspend fun patchArchiveMetaData(
        @Path("archiveId") archiveId: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): ApiResult<Unit>

    @GET("api/v1/users/{userId}/nonRealtimeGiftSetting")
    suspend fun getNonRealtimeGiftSetting(@Path("userId") userId: String): ApiResult<NonRealtimeGiftSettingResponse>

    /**
     * Holds no members, but it gives ArchiveApiService.Companion as a receiver that extension
     * functions can target.
     */
    companion object
}
