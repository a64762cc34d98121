/*
 * Turns the live message stream into vote events. handleLiveMessages keeps only Poll messages and
 * posts their poll model to pollLiveData, while postSelectedOption passes on a single option,
 * which may be null, through optionLiveData.
 */
package com.ixberel.media17.modules.live.component.vote

import androidx.lifecycle.viewModelScope

import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.model.PollInfoModel
import com.ixberel.media17.modules.live.component.BaseComponentViewModel
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import com.ixberel.media17.modules.liveroom.model.dto.Poll

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class LiveVoteViewModel : BaseComponentViewModel() {

    val pollLiveData = SingleEventLiveData<PollInfoModel>()

    var pollPending = false

    val optionLiveData = SingleEventLiveData<PollInfoModel.OptionsBean?>()

    override fun handleLiveMessages(liveMessageFlow: Flow<LiveMessageModel>) {
        super.handleLiveMessages(liveMessageFlow)
        // Collection runs in viewModelScope, so it stops when the ViewModel is cleared; messages
        // of other types are ignored.
        liveMessageFlow.onEach {
            if (it is Poll) {
                pollLiveData.postValue(it.pollInfoModel)
            }
        }.launchIn(viewModelScope)
    }

    fun postSelectedOption(optionsBean: PollInfoModel.OptionsBean?) {
        optionLiveData.postValue(optionsBean)
    }

}
