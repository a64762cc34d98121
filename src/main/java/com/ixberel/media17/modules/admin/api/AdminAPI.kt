/*
 * Declares the Retrofit suspend endpoints for moderator actions: clearing profile fields, removing
 * media and posts, warning or ending live streams, and reading the violation config. Each method
 * places the target id in the URL path, sends the moderator's reason as a "reason" query
 * parameter, and wraps the reply in ApiResult.
 */
package com.ixberel.media17.modules.admin.api

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.admin.model.ViolationConfig
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AdminAPI {

    @POST("api/v1/admin/clearHighlight/{userId}")
    suspend fun clearHighlight(
        @Path("userId") userId: String,
        @Query("reason") reason: String
    ): ApiResult<Boolean>

    @POST("api/v1/admin/clearBio/{userId}")
    suspend fun clearBiography(
        @Path("userId") userId: String,
        @Query("reason") reason: String
    ): ApiResult<Boolean>

    @POST("api/v1/admin/clearOpenID/{userId}")
    suspend fun clearOpenId(
        @Path("userId") userId: String,
        @Query("reason") reason: String
    ): ApiResult<Boolean>

    @POST("api/v1/admin/killProfilePicture/{userId}")
    suspend fun killProfilePhoto(
        @Path("userId") userId: String,
        @Query("reason") reason: String
    ): ApiResult<Boolean>

    @POST("api/v1/admin/killStreamThumbnail/{liveStreamId}")
    suspend fun killStreamThumbnail(
        @Path("liveStreamId") liveStreamId: String,
        @Query("reason") reason: String
    ): ApiResult<Boolean>

    @POST("api/v1/admin/killClip/{clipId}")
    suspend fun killClip(
        @Path("clipId") clipId: String,
        @Query("reason") reason: String
    ): ApiResult<Boolean>

    /**
     * Unlike the other removal calls, this one also sends the owner's id, under the query name
     * "userID" with that exact capitalization.
     */
    @POST("api/v1/admin/killArchiveVideo/{archiveId}")
    suspend fun killArchiveVideo(
        @Path("archiveId") archiveId: String,
        @Query("userID") userId: String,
        @Query("reason") reason: String
    ): ApiResult<Boolean>

    @POST("api/v1/admin/killPost/{postId}")
    suspend fun killPost(
        @Path("postId") postId: String,
        @Query("reason") reason: String
    ): ApiResult<Boolean>

    /**
     * Takes no parameters; AdminConfigHelper.fetchViolationConfig calls this and stores the result
     * locally.
     */
    @GET("api/v1/config2/skyeye_violation")
    suspend fun skyEyeViolationConfig(): ApiResult<ViolationConfig>

    @POST("api/v1/liveStreams/admin/warn")
    suspend fun warnStream(
        @Query("reason") reason: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): ApiResult<Boolean>

    /**
     * Unlike the other actions, this call returns ApiResult<Unit>, so callers get no Boolean to
     * check.
     */
    @POST("api/v1/liveStreams/admin/kill")
    suspend fun killLiveStream(
        @Query("reason") reason: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): ApiResult<Unit>

}
