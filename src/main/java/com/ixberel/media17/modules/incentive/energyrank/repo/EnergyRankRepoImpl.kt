/*
 * Fetches a user's energy rank or rank config through EnergyRankAPI on the injected dispatcher, IO
 * by default. Each call unwraps the ApiResult and always hands the body, or null, to a mapper that
 * builds the domain model.
 */
package com.ixberel.media17.modules.incentive.energyrank.repo

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.incentive.energyrank.mapper.EnergyRankConfigMapper
import com.ixberel.media17.modules.incentive.energyrank.mapper.EnergyRankMapper
import com.ixberel.media17.modules.incentive.energyrank.model.EnergyRank
import com.ixberel.media17.modules.incentive.energyrank.model.EnergyRankConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EnergyRankRepoImpl(
    private val energyRankAPI: EnergyRankAPI,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) : IEnergyRankRepo {
    private val mapper: EnergyRankMapper = EnergyRankMapper()
    /**
     * Created on the first getEnergyRankConfig call, unlike mapper, which is built with the repo.
     */
    private val energyRankConfighMapper: EnergyRankConfigMapper by lazy { EnergyRankConfigMapper() }

    // A failed request is mapped from null.
    override suspend fun getEnergyRank(userID: String): EnergyRank? =
        withContext(coroutineDispatcher) {
            // A Success with a null body and a Failure reach the mapper the same way, so the two
            // cannot be told apart afterwards.
            mapper(
                when (val result = energyRankAPI.getEnergyRank(userID)) {
                    is ApiResult.Success -> result.data
                    is ApiResult.Failure -> null
                }
            )
        }

    override suspend fun getEnergyRankConfig(userID: String): EnergyRankConfig? =
        withContext(coroutineDispatcher) {
            // Uses the same unwrapping as getEnergyRank, so a failure also reaches the config
            // mapper as null.
            energyRankConfighMapper(
                when (val result = energyRankAPI.getEnergyRankConfig(userID)) {
                    is ApiResult.Success -> result.data
                    is ApiResult.Failure -> null
                }
            )
        }
}
