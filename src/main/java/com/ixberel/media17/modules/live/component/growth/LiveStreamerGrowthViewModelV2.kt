package com.ixberel.media17.modules.live.component.growth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.modules.live.component.BaseComponentViewModel
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import com.ixberel.media17.modules.liveroom.model.dto.RisingStar
import com.ixberel.media17.modules.streamergrowth.model.RisingStarPubnubModel
import com.ixberel.media17.modules.streamergrowth.model.ViewerStreamerGrowthEntranceData
import com.ixberel.media17.modules.streamergrowth.repository.StreamerGrowthRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class LiveStreamerGrowthViewModelV2(
    val repository: StreamerGrowthRepository
): BaseComponentViewModel() {

    /**
     * Read once when the view model is built, so a later change to the feature flag is not seen by
     * this instance.
     */
    val isStreamerGrowthEnabled: Boolean = AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAMER_GROWTH)

    private val mutableEntranceData = MutableLiveData<ViewerStreamerGrowthEntranceData>()
    val entranceData: LiveData<ViewerStreamerGrowthEntranceData> = mutableEntranceData

    override fun handleLiveMessages(liveMessageFlow: Flow<LiveMessageModel>) {
        super.handleLiveMessages(liveMessageFlow)
        liveMessageFlow.onEach { liveMessages ->
            when (liveMessages) {
                is RisingStar -> {
                    // While hasProgramInfo is true, pushed rising-star updates are dropped and
                    // the entrance keeps its last value.
                    if (hasProgramInfo) return@onEach
                    if(liveMessages.risingStarPubnubModel != null) {
                        // A level of -1 is skipped rather than shown, so the previous entrance
                        // data stays in place.
                        if (liveMessages.risingStarPubnubModel.risingStarStatus?.risingLevel == -1) return@onEach
                        // setValue needs the main thread; viewModelScope runs on the main
                        // dispatcher, so this collector satisfies that.
                        mutableEntranceData.value = ViewerStreamerGrowthEntranceData(
                            enable = true,
                            level = liveMessages.risingStarPubnubModel.risingStarStatus?.risingLevel ?: 0,
                            progress = liveMessages.risingStarPubnubModel.risingStarStatus?.risingProgress ?: 0,
                        )
                    }
                }
                else -> {}
            }
        }.launchIn(viewModelScope)
    }

    fun fetchStreamerGrowthData(effectiveUserId: String?) {
        viewModelScope.launch {
            val streamerId = effectiveUserId ?: return@launch
            // A missing user id or a null repository result leaves the current entrance data
            // untouched.
            val risingStarModel = repository.getStreamerGrowth(true, streamerId) ?: return@launch

            mutableEntranceData.value = ViewerStreamerGrowthEntranceData(
                enable = risingStarModel.risingStarEnable,
                level = risingStarModel.risingStarModel?.level ?: 0,
                progress = risingStarModel.risingStarModel?.progress ?: 0,
            )
        }
    }

    /**
     * Uses setValue directly, so callers must be on the main thread; mirrors the checks in
     * handleLiveMessages.
     */
    fun updateRisingStar(risingStarPubnubModel: RisingStarPubnubModel){
        val status: RisingStarPubnubModel.RisingStarStatus = risingStarPubnubModel.risingStarStatus ?: return
        if (hasProgramInfo) return
        if (status.risingLevel == -1) return
        mutableEntranceData.value = ViewerStreamerGrowthEntranceData(
            enable = true,
            level = status.risingLevel,
            progress = status.risingProgress
        )
    }
}
