/*
 * Connects a child view model to this host's live model and message stream. Each function starts
 * collecting the host's model flow in viewModelScope and passes the current model on straight
 * away, because the flow does not replay. It then hands the shared message flow to the child.
 */
package com.ixberel.media17.modules.live.viewmodel

import androidx.lifecycle.viewModelScope
import com.ixberel.media17.modules.live.component.BaseComponentViewModel
import kotlinx.coroutines.launch

fun LiveInteractionModuleViewModel.registerLiveParameterAndMessage(viewModel: BaseComponentViewModel) {
    viewModelScope.launch {
        // Any exception thrown while collecting ends the collection quietly instead of reaching
        // the scope.
        runCatching {
            getLiveModelFlow().collect {
                viewModel.updateLiveModel(it)
            }
        }
    }
    // Models emitted before the child registered are not replayed, so the child gets the current
    // one here.
    getLiveModel()?.let {
        viewModel.updateLiveModel(it)
    }
    viewModel.handleLiveMessages(liveMessageInteractor.sharedMessageFlow)
}

fun LiveInteractionModuleViewModel.registerBaseLiveParameterAndMessage(viewModel: LiveInteractionBaseViewModel) {
    viewModelScope.launch {
        runCatching {
            getLiveModelFlow().collect {
                viewModel.onLiveModelReceived(it)
            }
        }
    }
    getLiveModel()?.let {
        viewModel.onLiveModelReceived(it)
    }
    viewModel.observeLiveMessages(liveMessageInteractor.sharedMessageFlow)
}

/**
 * A child view model of the interaction host gets the live model and the live messages.
 */
fun LiveInteractionModuleViewModel.registerChildViewModel(viewModel: BaseComponentViewModel) =
    registerLiveParameterAndMessage(viewModel)
