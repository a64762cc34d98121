/*
 * Fetches growth data for a streamer and publishes it as entrance data for the viewer.
 * fetchStreamerGrowthData runs in viewModelScope, calls the repository and posts a
 * ViewerStreamerGrowthEntranceData to entranceData.
 */
package com.ixberel.media17.fragment.live.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.modules.streamergrowth.model.ViewerStreamerGrowthEntranceData
import com.ixberel.media17.modules.streamergrowth.repository.StreamerGrowthRepository
import kotlinx.coroutines.launch

class LiveStreamerGrowthViewModel(
    val repository: StreamerGrowthRepository
) : ViewModel() {

    /**
     * Read once when the view model is built, so a later feature change is not seen by this
     * instance.
     */
    private val streamerGrowthEnabled =
        AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAMER_GROWTH)

    private val entranceData = MutableLiveData<ViewerStreamerGrowthEntranceData>()
    val entranceDataLiveData: LiveData<ViewerStreamerGrowthEntranceData> = entranceData

    fun fetchStreamerGrowthData(streamerId: String?) {
        viewModelScope.launch {
            // A disabled feature, a null id or a null response ends without posting, so observers
            // keep the previous value.
            if (!streamerGrowthEnabled || streamerId == null) return@launch
            val response = repository.getStreamerGrowth(true, streamerId) ?: return@launch

            val risingStarModel = response.risingStarModel

            // A missing risingStarModel gives level 0 and progress 0, while risingStarEnable still
            // comes from the response.
            entranceData.postValue(
                ViewerStreamerGrowthEntranceData(
                    response.risingStarEnable,
                    risingStarModel?.level ?: 0,
                    risingStarModel?.progress ?: 0
                )
            )
        }
    }
}
