/*
 * Loads a user's energy rank and a spotlight progress bar, first when the view model is created
 * and again on each call to fetchTodayList. The rank, spotlight info and spotlight config are
 * requested in parallel, then combined. A missing spotlight entry falls back to a progress bar
 * built from the config requirements with zero progress, while a found entry supplies its own bar.
 * A complete pair is set on rankResult; otherwise the refresh signal is cleared.
 */
package com.ixberel.media17.modules.incentive.energyrank.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.modules.incentive.energyrank.model.EnergyRank
import com.ixberel.media17.modules.incentive.energyrank.repo.IEnergyRankRepo
import com.ixberel.media17.modules.incentive.spotlight.model.ISpotlightUIModel
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightConfigInfoUIModels
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightError
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightNotFoundError
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightProgressbarModel
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightUIModels
import com.ixberel.media17.modules.incentive.spotlight.repository.ISpotlightRepository
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class TodayListViewModel(
    private val energyRankRepo: IEnergyRankRepo,
    private val spotlightRepo: ISpotlightRepository
) : ViewModel() {

    private val _refreshSignal = SingleEventLiveData<Unit>()
    val refreshSignal: LiveData<Unit>
        get() = _refreshSignal

    /**
     * Lazy, so the id is read from settings on first use, which is the fetch started from init.
     */
    val userId: String by lazy {
        Setting.userSetting.getUserId()
    }

    private val _rankResult = SingleEventLiveData<Pair<EnergyRank, SpotlightProgressbarModel>>()
    val rankResult: LiveData<Pair<EnergyRank, SpotlightProgressbarModel>>
        get() = _rankResult

    /**
     * Init runs after the property initializers above it, so both LiveData fields exist before the
     * first fetch writes to them.
     */
    init {
        fetchTodayList()
    }

    private fun mapSpotlightModel(
        spotlightUIModel: ISpotlightUIModel
    ): ISpotlightUIModel {
        return spotlightUIModel.toProgressbarModel()
    }

    /**
     * For example, a config with energyRequired 500 and bbcRequired 3 becomes
     * SpotlightProgressbarModel(0, 500, 0, 3); any other model type becomes SpotlightError.
     */
    private fun ISpotlightUIModel.toProgressbarModel(): ISpotlightUIModel {
        return if (this is SpotlightConfigInfoUIModels) {
            SpotlightProgressbarModel(
                0, this.energyRequired,
                0, this.bbcRequired
            )
        } else {
            SpotlightError
        }
    }

    fun fetchTodayList() {
        viewModelScope.launch {
            // All three requests start before any await, so they run concurrently in
            // viewModelScope.
            val rankTask = async {
                energyRankRepo.getEnergyRank(userId)
            }

            val spotlightTask = async {
                spotlightRepo.getSpotlightInfo(userId)
            }

            val spotlightConfigTask = async {
                spotlightRepo.getSpotlightConfigInfo()
            }

            val energyRankResponse = rankTask.await()

            val spotlightRaw = spotlightTask.await()
            val spotlightConfig = spotlightConfigTask.await()

            // Without a spotlight entry, the progress bar is built from the default config
            val spotlightUIModel = if (spotlightRaw is SpotlightNotFoundError) {
                // SpotlightError fails this safe cast and yields null.
                mapSpotlightModel(spotlightConfig) as? SpotlightProgressbarModel
            } else if (spotlightRaw is SpotlightUIModels) {
                spotlightRaw.progressbarModel
            } else {
                null
            }

            // If either piece is missing, the whole result is dropped, so rankResult only receives
            // complete pairs.
            if (energyRankResponse == null || spotlightUIModel == null
            ) {
                _refreshSignal.clearValue()
            } else {
                _rankResult.value = Pair(energyRankResponse, spotlightUIModel)
            }
        }
    }
}
