/*
 * Mirrors the store's subscription results into a read-only StateFlow for the dialog. The store is
 * observed from init, and loadSubscriptions only dispatches an action. Results come back through
 * the store's shared flow, not as a return value. Success and failure both write the state's
 * subscriptions list, and the value stays null until the first result arrives. Collection runs in
 * viewModelScope and so stops when the ViewModel is cleared.
 */
package com.ixberel.media17.modules.army.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixberel.media17.base.DomainState
import com.ixberel.media17.modules.army.model.data.ArmySubscription
import com.ixberel.media17.modules.army.store.ArmyInstructionAction
import com.ixberel.media17.modules.army.store.ArmyInstructionStore
import com.ixberel.media17.modules.army.store.SubscriptionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class ArmyInstructionDialogViewModel(
        private val store: ArmyInstructionStore
) : ViewModel() {

    /**
     * Only the read-only StateFlow is exposed.
     */
    private val _subscriptions = MutableStateFlow<List<ArmySubscription>?>(null)
    val subscriptions: StateFlow<List<ArmySubscription>?> = _subscriptions

    init {
        initStoreObserver()
    }

    /**
     * The store's shared flow carries several kinds of [DomainState]; only
     * [SubscriptionState] is handled here, the rest is ignored.
     */
    private fun initStoreObserver() {
        // The observer is attached in init, before any loadSubscriptions call can make the store
        // emit.
        store.sharedStateFlow.onEach { state: DomainState ->
            when (state) {
                is SubscriptionState.OnSuccess ->
                    _subscriptions.value = state.subscriptions
                is SubscriptionState.OnFailed ->
                    _subscriptions.value = state.subscriptions
                else -> Unit
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Returns the Job so callers can cancel or join it. Dispatchers.Default keeps handleAction off
     * the main thread.
     */
    fun loadSubscriptions(): Job = viewModelScope.launch(Dispatchers.Default) {
        store.handleAction(ArmyInstructionAction.GetSubscription)
    }
}
