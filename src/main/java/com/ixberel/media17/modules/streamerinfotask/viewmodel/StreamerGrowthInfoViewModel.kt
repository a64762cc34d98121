/*
 * Loads streamer growth info from the repository and publishes it as a view state, so each fetch
 * emits a loading state and then a finished state carrying the result or null.
 */
package com.ixberel.media17.modules.streamerinfotask.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.modules.streamerinfotask.repository.StreamerGrowthInfoRepository
import kotlinx.coroutines.launch

class StreamerGrowthInfoViewModel(val repository: StreamerGrowthInfoRepository) :
    ViewModel() {

    private val mutableState = MutableLiveData<StreamerGrowthInfoViewState>()
    val state: LiveData<StreamerGrowthInfoViewState> = mutableState

    private val singleEventData = SingleEventLiveData<Unit>()
    val singleEvent: LiveData<Unit>
        get() = singleEventData

    /**
     * Clears the single-event LiveData so a value already delivered is not handed again to a later
     * observer.
     */
    fun clearSingleEvent() {
        singleEventData.clearValue()
    }

    /**
     * The loading state is set synchronously, so observers see it before the request starts. The
     * coroutine runs in viewModelScope, so clearing the ViewModel cancels it and no finished state
     * is emitted.
     */
    fun fetchStreamerGrowthInfo() {
        mutableState.value = StreamerGrowthInfoViewState(isLoading = true,growthInfo = null)
        viewModelScope.launch {
            val streamerInfoResult = repository.getStreamerTaskInfo()
            // A null result still ends loading and leaves growthInfo null, which the view reads as
            // having no data.
            if (streamerInfoResult == null) {
                mutableState.value = StreamerGrowthInfoViewState(isLoading = false, growthInfo = null)
            } else {
                mutableState.value = StreamerGrowthInfoViewState(isLoading = false, growthInfo = streamerInfoResult)
            }
        }
    }
}
