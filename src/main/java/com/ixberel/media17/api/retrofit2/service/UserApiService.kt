/*
 * Declares Retrofit calls for user accounts: changing the open ID, cursor-paged watching history
 * and followee lists, reading user info and VIP status, and patching profile fields. getUserInfo
 * and getUserInfoByUserIdInLive share one path, and the latter defaults both flags to 1 and
 * returns a raw Response. The two followee calls take the same queries on different paths.
 */
package com.ixberel.media17.api.retrofit2.service

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.model.IsVIP
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.follow.model.Followees
import com.ixberel.media17.modules.followinghot.model.ViewHistoryModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface UserApiService {

    @POST("api/v1/auth/changeOpenID")
    suspend fun postChangeOpenId(
        @Body body: Map<String, String>
    ): ApiResult<Unit>

    @GET("api/v1/users/{userID}/watchingHistory")
    suspend fun getWatchingHistory(
        @Path("userID") userID: String,
        @Query("cursor") cursor: String,
        @Query("count") count: Int
    ): ApiResult<ViewHistoryModel>

    /**
     * getWatchLiveInfo and getOnliveInfo default to 1 for Kotlin callers, so they are sent as 1
     * unless a caller passes another value.
     */
    @GET("api/v1/users/{userID}/followees")
    suspend fun getFollowingByUserId(
        @Path("userID") userID: String,
        @Query("cursor") cursor: String,
        @Query("count") count: Int,
        @Query("getWatchLiveInfo") getWatchLiveInfo: Int = 1,
        @Query("getOnliveInfo") getOnliveInfo: Int = 1
    ): ApiResult<Followees>

    /**
     * Takes the same queries as getFollowingByUserId, but the path sits under api/v1/follow and
     * the call returns Retrofit's raw Response.
     */
    @GET("api/v1/follow/users/{userID}/followees")
    suspend fun getNewFollowingByUserId(
        @Path("userID") userID: String,
        @Query("cursor") cursor: String,
        @Query("count") count: Int,
        @Query("getWatchLiveInfo") getWatchLiveInfo: Int = 1,
        @Query("getOnliveInfo") getOnliveInfo: Int = 1
    ): Response<Followees>

    @GET("api/v1/users/{userId}/info")
    suspend fun getUserInfo(
        @Path("userId") userId: String,
        @Query("watchLive") watchLive: Int,
        @Query("onLive") onLive: Int
    ): ApiResult<UserModel>

    @GET("api/v1/users/{userId}/isVIP")
    suspend fun isVIP(
        @Path("userId") userId: String
    ): ApiResult<IsVIP>

    @PATCH("api/v1/users/{userID}")
    suspend fun updateUserInfo(@Path("userID") userID: String, @Body body: Map<String, @JvmSuppressWildcards Any>): ApiResult<Unit>


    @GET("api/v1/users/{userId}/info")
    suspend fun getUserInfoByUserIdInLive(
        @Path("userId") userId: String,
        @Query("watchLive") watchLive: Int = 1,
        @Query("onLive") onLive: Int = 1
    ): Response<UserModel>

}
