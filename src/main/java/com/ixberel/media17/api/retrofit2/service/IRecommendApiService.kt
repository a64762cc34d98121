/*
 * Declares Retrofit calls for follower recommendations and for checking which given streamers are
 * live. Both suspend and wrap the reply in ApiResult.
 */
package com.ixberel.media17.api.retrofit2.service

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.model.RecommendFollowersModel
import com.ixberel.media17.modules.recommend.model.TargetStreamerBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface IRecommendApiService {
    /**
     * Each labelsId entry becomes its own labelIDs[] query pair. The value of lastRickId is sent
     * as cursor, and limit and filterFollowed go out as strings.
     */
    @GET("api/v1/users/{userID}/recommend")
    suspend fun getRecommendFollowers(
        @Path("userID") userID: String,
        @Query("cursor") lastRickId: String,
        @Query("labelIDs[]") labelsId: List<String>,
        @Query("limit") limit: String,
        @Query("filterFollowed") filter: String
    ): ApiResult<RecommendFollowersModel>

    /**
     * The TargetStreamerBody is sent as the POST body, and the reply is a plain list of Int.
     */
    @POST("api/v1/liveStreams/areUsersOnlive")
    suspend fun areUsersOnlive(@Body body: TargetStreamerBody): ApiResult<List<Int>>
}
