/*
 * Suspending contract for loading a user's energy rank and its configuration as nullable domain
 * models, keyed by user ID.
 */
package com.ixberel.media17.modules.incentive.energyrank.repo

import com.ixberel.media17.modules.incentive.energyrank.model.EnergyRank
import com.ixberel.media17.modules.incentive.energyrank.model.EnergyRankConfig

interface IEnergyRankRepo {

    suspend fun getEnergyRank(userID: String): EnergyRank?

    suspend fun getEnergyRankConfig(userID: String): EnergyRankConfig?
}
