/*
 * Declares the follow-related HTTP endpoints as Retrofit suspend functions, each returning an
 * ApiResult wrapper instead of throwing on a failed call. The target user's ID goes into the URL
 * path. Unfollow and cancelFollow both use DELETE but on different paths: one on the user, the
 * other on that user's followRequests. getFollowStatus and followUsers send a map as the request
 * body, while getFollowRequestListByUserId sends its map entries as query parameters. Unfollow,
 * cancelFollow, accept and reject return Unit, so only a success or failure comes back.
 */
package com.ixberel.media17.modules.followcore.api

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.ApiName
import com.ixberel.media17.modules.follow.model.FollowRequest
import com.ixberel.media17.modules.followcore.model.FollowResultModel
import com.ixberel.media17.modules.followcore.model.FollowStatusModel
import com.ixberel.media17.modules.followcore.model.FollowUsersResultModel
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface FollowAPI {
    /**
     * 送出追蹤
     */
    @POST("api/v1/follow/users/{targetUserID}")
    @ApiName("followUserAction")
    suspend fun follow(
        @Path("targetUserID") userID: String
    ): ApiResult<FollowResultModel>

    /**
     * 解除追蹤
     */
    @DELETE("api/v1/follow/users/{targetUserID}")
    @ApiName("unfollowUserAction")
    suspend fun unfollow(
        @Path("targetUserID") userID: String
    ): ApiResult<Unit>

    /**
     * 取消追蹤
     */
    @DELETE("api/v1/follow/users/{targetUserID}/followRequests")
    @ApiName("cancelFollowRequests")
    suspend fun cancelFollow(
        @Path("targetUserID") userID: String
    ): ApiResult<Unit>

    /**
     * 接受追蹤
     */
    @POST("api/v1/follow/users/{targetUserID}/followRequests/accept")
    suspend fun acceptFollowRequest(@Path("targetUserID") targetUserID: String): ApiResult<Unit>

    /**
     * 拒絕追蹤
     */
    @POST("api/v1/follow/users/{targetUserID}/followRequests/reject")
    suspend fun rejectFollowRequest(@Path("targetUserID") targetUserID: String): ApiResult<Unit>

    /**
     * 取得追蹤狀態
     */
    @POST("api/v1/follow/users/{userID}/getStatus")
    suspend fun getFollowStatus(
        @Path("userID") userId: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): ApiResult<MutableList<FollowStatusModel>>

    /**
     * 取得追蹤請求清單
     */
    @GET("api/v1/users/{userID}/followRequests")
    suspend fun getFollowRequestListByUserId(
        @Path("userID") userId: String,
        @QueryMap body: Map<String, @JvmSuppressWildcards Any>
    ): ApiResult<FollowRequest>

    //根據使用者ID列表追蹤
    @POST("api/v1/follow")
    suspend fun followUsers(@Body body: Map<String, @JvmSuppressWildcards Any>): ApiResult<FollowUsersResultModel>
}
