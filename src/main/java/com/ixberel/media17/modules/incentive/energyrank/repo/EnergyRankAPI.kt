/*
 * Declares the Retrofit endpoints for a user's energy rank and its rank config. Both are suspend
 * calls whose possibly null body arrives wrapped in an ApiResult.
 */
package com.ixberel.media17.modules.incentive.energyrank.repo

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.incentive.energyrank.model.EnergyRankConfigModel
import com.ixberel.media17.modules.incentive.energyrank.model.EnergyRankModel
import retrofit2.http.GET
import retrofit2.http.Path

interface EnergyRankAPI {

    /**
     * The userId argument fills the {userID} path segment. The config endpoint uses the same path
     * plus /config.
     */
    @GET("api/v1/energyRank/users/{userID}")
    suspend fun getEnergyRank(@Path("userID") userId: String): ApiResult<EnergyRankModel?>

    @GET("api/v1/energyRank/users/{userID}/config")
    suspend fun getEnergyRankConfig(@Path("userID") userId: String): ApiResult<EnergyRankConfigModel?>
}
