/*
 * Retrofit endpoint definitions for the fan rank list, per-streamer fan level info and the
 * instruction config, each a suspend call returning an ApiResult.
 */
package com.ixberel.media17.modules.incentive.superfan.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.incentive.superfan.model.FanLevelInfoModel
import com.ixberel.media17.modules.incentive.superfan.model.SuperFanInstructionModel
import com.ixberel.media17.modules.incentive.superfan.model.SuperfanListModel

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SuperFanApi {

    /**
     * The type value is sent as a raw query integer and is not checked here.
     */
    @GET("api/v1/energyRank/users/{userID}/topfans")
    suspend fun getSuperfan(
        @Path("userID") userId: String,
        @Query("type") type: Int
    ): ApiResult<SuperfanListModel>

    /**
     * Takes a nullable id, though the repository passes a non-null String.
     */
    @GET("api/v1/superfan/info/{liveStreamerID}")
    suspend fun getFanLevelInfo(@Path("liveStreamerID") liveStreamerId: String?): ApiResult<FanLevelInfoModel>

    @GET("api/v1/superfan/config")
    suspend fun getSuperFanInstructionConfig(): ApiResult<SuperFanInstructionModel>
}
