/*
 * Declares the suspend data operations for VIP membership, each returning a UI-facing model
 * interface or null so callers never see network types.
 */
package com.ixberel.media17.modules.vipmembership.repository

import com.ixberel.media17.modules.vipmembership.model.IGrowthPlanUiModel
import com.ixberel.media17.modules.vipmembership.model.IVipMembershipUiModel
import com.ixberel.media17.modules.vipmembership.model.IVipRewardUiModel

interface IVipMembershipRepository {

    /**
     * Each call suspends, so it must run inside a coroutine, and a null result leaves the caller
     * with no model.
     */
    suspend fun getVipMembershipInfo(): IVipMembershipUiModel?

    suspend fun getGrowthPlans(): IGrowthPlanUiModel?

    suspend fun getVipMembershipRewards(): IVipRewardUiModel?

    suspend fun postVipMembershipRewards(rewardID: String): IVipRewardUiModel?
}
