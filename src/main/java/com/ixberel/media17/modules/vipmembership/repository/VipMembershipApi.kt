/*
 * Retrofit endpoints for VIP membership data: three GETs fetch info, growth plans and rewards, and
 * one POST targets a single reward by ID, each result wrapped in ApiResult.
 */
package com.ixberel.media17.modules.vipmembership.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.vipmembership.model.GrowthPlanModel
import com.ixberel.media17.modules.vipmembership.model.VipMembershipModel
import com.ixberel.media17.modules.vipmembership.model.VipRewardsModel

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface VipMembershipApi {

    /**
     * Relative paths resolve against the Retrofit base URL.
     */
    @GET("api/v1/vip/vipMembership/info")
    suspend fun getVipMembershipInfo(): ApiResult<VipMembershipModel>

    @GET("api/v1/vip/growthPlans")
    suspend fun getGrowthPlans(): ApiResult<GrowthPlanModel>

    @GET("api/v1/vip/vipMembership/rewards")
    suspend fun getVipMembershipRewards(): ApiResult<VipRewardsModel>

    /**
     * Retrofit substitutes rewardID into the path and URL-encodes it, and the Unit type means no
     * response body is parsed.
     */
    @POST("api/v1/vip/vipMembership/rewards/{rewardID}")
    suspend fun postVipMembershipRewards(
        @Path("rewardID") rewardID: String
    ): ApiResult<Unit>
}
