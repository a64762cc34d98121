/*
 * Loads two independent parts of the about-energy-rank screen in parallel. One is the energy rank
 * config; the other is spotlight info, falling back to spotlight config. Both coroutines write
 * into the shared `info` object. Each one, after storing its own part, checks whether the other
 * part is already present; only then does it post `energyEntryLiveData`. Any failed source posts
 * `errorLiveData` instead. With a null user id nothing is fetched and neither event fires.
 */
package com.ixberel.media17.modules.incentive.energyrank.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.modules.incentive.energyrank.model.AboutEnergyRankInfo
import com.ixberel.media17.modules.incentive.energyrank.repo.IEnergyRankRepo
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightConfigInfoUIModels
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightError
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightNotFoundError
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightUIModels
import com.ixberel.media17.modules.incentive.spotlight.repository.ISpotlightRepository

import kotlinx.coroutines.launch

class AboutEnergyRankViewModel(
    private val energyRankRepo: IEnergyRankRepo,
    private val repository: ISpotlightRepository,
) : ViewModel() {

    private val _energyEntryLiveData = SingleEventLiveData<Unit>()
    val energyEntryLiveData: LiveData<Unit> = _energyEntryLiveData

    private val _errorLiveData = SingleEventLiveData<Unit>()
    val errorLiveData: LiveData<Unit> = _errorLiveData

    /**
     * Filled in place by the fetches below. It is never reset, so values from an earlier `refresh`
     * stay present during the next one.
     */
    val info = AboutEnergyRankInfo()


    private fun fetchEnergyRankConfig(userId: String?) {
        if (userId == null) return

        viewModelScope.launch {

            val result = energyRankRepo.getEnergyRankConfig(userId)
            if (result != null) {
                // `toMutableList` builds new lists, so later edits to `info` do not touch the
                // repository's result.
                info.revshare = result.revshare.toMutableList()
                info.energyEntry = result.energyEntry.toMutableList()
                info.decay = result.decay.toMutableList()
                info.energyDecayFreeze = result.decayFreeze

                // The spotlight half may arrive before or after this one. Whichever coroutine
                // finishes second is the one that sees both halves and posts.
                if (info.spotlightInfo != null) {
                    _energyEntryLiveData.postValue(Unit)
                }
            } else {
                // A null result is the only failure signal from this repository. `info` is left
                // unchanged in that case.
                _errorLiveData.postValue(Unit)
            }
        }
    }

    private fun fetchSpotlightConfigInfo() {
        viewModelScope.launch {
            // Only reached as the fallback from `fetchSpotlightInfo`, so a config error here is
            // the final spotlight failure.
            when (val result = repository.getSpotlightConfigInfo()) {
                is SpotlightError -> {
                    _errorLiveData.postValue(Unit)
                }

                is SpotlightConfigInfoUIModels -> {
                    info.spotlightInfo = result
                    if (info.energyEntry != null)
                        _energyEntryLiveData.postValue(Unit)
                }
            }
        }
    }

    private fun fetchSpotlightInfo(userId: String?) {
        if (userId == null) return

        viewModelScope.launch {
            when (val result = repository.getSpotlightInfo(userId)) {
                is SpotlightError, SpotlightNotFoundError -> {
                    fetchSpotlightConfigInfo()
                }

                is SpotlightUIModels -> {
                    // Reduces the user-specific spotlight data to the config model, so the screen
                    // reads the same type on either path.
                    info.spotlightInfo = SpotlightConfigInfoUIModels(
                        result.progressbarModel.babyCoinMax,
                        result.progressbarModel.energyMax,
                        result.streamerRewards.rewardValue
                    )
                    if (info.energyEntry != null)
                        _energyEntryLiveData.postValue(Unit)
                }
            }
        }
    }

    /**
     * Both fetches launch at once, and their completion order is not fixed.
     */
    fun refresh(userId: String?) {
        this.fetchSpotlightInfo(userId)
        this.fetchEnergyRankConfig(userId)
    }
}
