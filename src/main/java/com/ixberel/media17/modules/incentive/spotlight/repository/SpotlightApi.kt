/*
 * Declares the Retrofit endpoints for spotlight: GET calls for a user's info and for the config,
 * and a POST that claims rewards for a live stream, each returning an ApiResult.
 */
package com.ixberel.media17.modules.incentive.spotlight.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.ApiName
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightConfigInfoModel
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightRemoteModel
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface SpotlightApi {

    @GET("api/v1/spotlight/users/{userId}")
    suspend fun getSpotlightInfo(
        @Path("userId") userId: String
    ): ApiResult<SpotlightRemoteModel>?

    @GET("api/v1/spotlight/config")
    suspend fun getSpotlightConfigInfo(
    ): ApiResult<SpotlightConfigInfoModel>

    /**
     * Retrofit substitutes liveStreamID into the path; like getSpotlightInfo, the result type is
     * nullable, and the repository maps null to false.
     */
    @POST("api/v1/spotlight/lives/{liveStreamID}/claim")
    @ApiName("claimSpotlightRewards")
    suspend fun claimSpotlightRewards(
        @Path("liveStreamID") liveStreamID: Int
    ): ApiResult<Unit>?

}
