/*
 * Turns SpotlightApi responses into UI-facing results, running each call on the injected
 * dispatcher, which defaults to Dispatchers.IO. User info goes through three mappers that each
 * read the same response to build one SpotlightUIModels. Failures and null data collapse into
 * SpotlightError, except one error code that becomes SpotlightNotFoundError; config fields default
 * to zero, and claiming reduces to a Boolean.
 */
package com.ixberel.media17.modules.incentive.spotlight.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.modules.incentive.spotlight.model.ISpotlightUIModel
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightConfigInfoUIModels
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightError
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightNotFoundError
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightUIModels
import com.ixberel.media17.modules.incentive.spotlight.util.SpotlightHeroesMapper
import com.ixberel.media17.modules.incentive.spotlight.util.SpotlightProgressbarMapper
import com.ixberel.media17.modules.incentive.spotlight.util.SpotlightRewardsMapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every parameter except api has a default.
 */
class SpotlightRepository(
    private val api: SpotlightApi,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val progressbarMapper: SpotlightProgressbarMapper = SpotlightProgressbarMapper(),
    private val rewardsMapper: SpotlightRewardsMapper = SpotlightRewardsMapper(),
    private val heroesMapper: SpotlightHeroesMapper = SpotlightHeroesMapper(),
): ISpotlightRepository {

    /**
     * Success with non-null data builds the model; a Failure is checked for an UnknownApiError
     * code, and a null result from the API yields SpotlightError.
     */
    override suspend fun getSpotlightInfo(userId: String): ISpotlightUIModel = withContext(dispatcher) {
        when (val apiResult = api.getSpotlightInfo(userId)) {
            is ApiResult.Success -> {
                when (val data = apiResult.data) {
                    null -> SpotlightError
                    else -> SpotlightUIModels(
                        progressbarModel = progressbarMapper(data),
                        streamerRewards = rewardsMapper(data),
                        spotlightHeroes = heroesMapper(data)
                    )
                }
            }

            is ApiResult.Failure -> when ((apiResult.error as? ApiErrorHandler.UnknownApiError)?.error?.errorCode) {
                // Only an UnknownApiError carrying error code 93002 maps to
                // SpotlightNotFoundError; other error types give a null code and fall through to
                // SpotlightError.
                93002 -> SpotlightNotFoundError
                else -> SpotlightError
            }

            null -> SpotlightError
        }
    }

    override suspend fun getSpotlightConfigInfo(): ISpotlightUIModel = withContext(dispatcher) {
        when (val apiResult = api.getSpotlightConfigInfo()) {
            is ApiResult.Success -> {
                when (val data = apiResult.data) {
                    // A present body with absent fields still succeeds: each missing count is
                    // passed as 0 in the same argument position.
                    null -> SpotlightError
                    else -> SpotlightConfigInfoUIModels(
                        data.bbcRequired ?: 0,
                        data.energyRequired ?: 0,
                        data.guaranteeImpressionReward?:0
                    )
                }
            }

            else -> SpotlightError
        }
    }

    /**
     * Any non-Success outcome, whether a Failure or a null result, returns false, so the caller
     * gets no error detail.
     */
    override suspend fun claimRewards(liveStreamId: Int): Boolean = withContext(dispatcher) {
        when (api.claimSpotlightRewards(liveStreamId)) {
            is ApiResult.Success -> {
                true
            }

            else -> {
                false
            }
        }
    }
}
