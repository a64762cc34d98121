/*
 * Wraps each VIP membership endpoint so callers get a UI model instead of an ApiResult. Each read
 * method runs its API call, hands the payload to its injected mapper, and turns both a Failure and
 * an empty payload into that endpoint's error object. The post method only reports success or
 * error. The class holds no state between calls, so the methods can be called in any order.
 */
package com.ixberel.media17.modules.vipmembership.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.vipmembership.model.GrowthPlanApiError
import com.ixberel.media17.modules.vipmembership.model.IGrowthPlanUiModel
import com.ixberel.media17.modules.vipmembership.model.IVipMembershipUiModel
import com.ixberel.media17.modules.vipmembership.model.IVipRewardUiModel
import com.ixberel.media17.modules.vipmembership.model.VipMembershipApiError
import com.ixberel.media17.modules.vipmembership.model.VipRewardApiError
import com.ixberel.media17.modules.vipmembership.model.VipRewardApiSuccess
import com.ixberel.media17.modules.vipmembership.util.GrowthPlanInfoMapper
import com.ixberel.media17.modules.vipmembership.util.VipMembershipMapper
import com.ixberel.media17.modules.vipmembership.util.VipRewardMapper

class VipMembershipRepository(private val vipMembershipApi: VipMembershipApi,
                              private val growthPlanInfoMapper: GrowthPlanInfoMapper,
                              private val vipMembershipMapper: VipMembershipMapper,
                              private val vipRewardMapper: VipRewardMapper) :
        IVipMembershipRepository {
    override suspend fun getGrowthPlans(): IGrowthPlanUiModel? {
        // A Success whose data is null falls through the elvis to GrowthPlanApiError, just as a
        // Failure does, so these branches never return null despite the nullable return type.
        return when (val response = vipMembershipApi.getGrowthPlans()) {
            is ApiResult.Success -> response.data?.let { growthPlanInfoMapper(it) } ?: GrowthPlanApiError
            is ApiResult.Failure -> GrowthPlanApiError
        }
    }

    override suspend fun getVipMembershipInfo(): IVipMembershipUiModel? {
        return when (val response = vipMembershipApi.getVipMembershipInfo()) {
            is ApiResult.Success -> response.data?.let { vipMembershipMapper(it) } ?: VipMembershipApiError
            is ApiResult.Failure -> VipMembershipApiError
        }
    }

    override suspend fun getVipMembershipRewards(): IVipRewardUiModel? {
        return when (val response = vipMembershipApi.getVipMembershipRewards()) {
            is ApiResult.Success -> response.data?.let { vipRewardMapper(it) } ?: VipRewardApiError
            is ApiResult.Failure -> VipRewardApiError
        }
    }

    override suspend fun postVipMembershipRewards(id: String): IVipRewardUiModel? {
        // The Success payload is never read here: any Success becomes the shared
        // VipRewardApiSuccess marker, and any Failure becomes the same VipRewardApiError that the
        // reward read uses.
        return when (val response = vipMembershipApi.postVipMembershipRewards(id)) {
            is ApiResult.Success -> VipRewardApiSuccess
            is ApiResult.Failure -> VipRewardApiError
        }
    }
}
