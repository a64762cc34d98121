/*
 * Turns states from a shared event store into page statuses and forwards tab changes and list
 * requests to the store as actions. Collection starts in init. Each dispatch runs in its own
 * viewModelScope coroutine, so results reach the page only through the collected flow. A null
 * state posts LoadFail, and an update state posts the tab position, tab id, tab list and cells.
 */
package com.ixberel.media17.fragment.main.viewmodel

import androidx.lifecycle.viewModelScope

import com.ixberel.media17.base.DomainState
import com.ixberel.media17.model.SubtabModel
import com.ixberel.media17.modules.event.domainstore.ChangeTabAction
import com.ixberel.media17.modules.event.domainstore.EventNullState
import com.ixberel.media17.modules.event.domainstore.EventStore
import com.ixberel.media17.modules.event.domainstore.EventUpdateState
import com.ixberel.media17.modules.event.domainstore.GetEventListAction
import com.ixberel.media17.modules.event.model.Event

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EventPageViewModel(private val eventStore: EventStore) : AbstractPageViewModel() {

    init {
        // Collects on Main because postStatus uses setValue, subscribed at once (the store drops a
        // state that no collector waits for). Collection runs until viewModelScope is cancelled.
        viewModelScope.launch(Dispatchers.Main.immediate) {
            eventStore.sharedStateFlow.collect {
                handleState(it)
            }
        }
    }

    fun changeTab(position: Int) {
        viewModelScope.launch {
            eventStore.dispatch(ChangeTabAction(position))
        }
    }

    fun fetchData() {
        viewModelScope.launch {
            eventStore.dispatch(GetEventListAction())
        }
    }

    /**
     * States other than these two types are ignored and leave the current status unchanged.
     */
    private fun handleState(state: DomainState) {
        when (state) {
            is EventNullState -> {
                postStatus(PageStatus.LoadFail())
            }
            is EventUpdateState -> {
                postStatus(
                    EventLoadComplete(
                        state.eventTabPos,
                        state.eventTabId,
                        state.eventTabList,
                        state.cellList
                    )
                )
            }
        }
    }

    /**
     * The generated equality compares only these four values.
     */
    data class EventLoadComplete(
        val eventTabPos: Int,
        val eventTabId: String,
        val eventTabList: List<SubtabModel>,
        val cellList: List<Event>
    ) : PageStatus.LoadComplete()
}
