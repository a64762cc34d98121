/*
 * Exposes a streamer's current labor reward rank as LiveData. loadLaborRewardAllInfo fetches
 * through the injected repository and publishes the rank, while the feature flag is read once when
 * the view model is created.
 */
package com.ixberel.media17.modules.laborreward.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.modules.laborreward.repository.LaborRewardRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LaborRewardViewModel : ViewModel(), KoinComponent {

    /**
     * Read once at construction, so this instance does not see a later change to the flag.
     */
    private val laborRewardEnabled: Boolean =
        AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.LABOR_REWARD)

    /**
     * Resolved by Koin on first access, not at construction.
     */
    val repository: LaborRewardRepository by inject()

    private val mutableRank = MutableLiveData<Int?>()
    val rankLiveData: LiveData<Int?> = mutableRank

    val isLaborRewardEnabled: Boolean
        get() = laborRewardEnabled

    fun loadLaborRewardAllInfo(streamerUserID: Int) {
        // The main dispatcher keeps the LiveData value assignment on the main thread, and the
        // suspending fetch does not block it.
        viewModelScope.launch(Dispatchers.Main) {
            val model = repository.fetchLaborRewardAllInfo(streamerUserID)
            // A null model from a failed request leaves the last rank unchanged. A model whose
            // streamerInfo is null publishes a null rank.
            if (model != null) {
                mutableRank.value = model.streamerInfo?.currentRank
            }
        }
    }
}
