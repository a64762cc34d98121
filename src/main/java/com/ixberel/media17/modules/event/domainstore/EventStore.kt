/*
 * Holds the event screen's tabs and their event lists, handling actions on the IO dispatcher. A
 * load first republishes any cached update state. It then fetches event maps and builds one tab
 * per in-progress tag, up to a configured limit, with one event list per tab. A tab change only
 * moves the selected index. Every update carries the index, tab id, all tabs and that tab's
 * events, so the three fields must agree.
 */
package com.ixberel.media17.modules.event.domainstore

import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.base.DomainState
import com.ixberel.media17.base.DomainStore
import com.ixberel.media17.model.SubtabModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.event.mapper.EventMapsToEventListMapper
import com.ixberel.media17.modules.event.model.Event
import com.ixberel.media17.modules.event.model.EventMaps
import com.ixberel.media17.modules.event.usecase.EventUseCase
import com.ixberel.media17.utils.cache.CacheManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class EventStore(private val eventUseCase: EventUseCase, private val ioDispatcher: CoroutineDispatcher, cacheManager: CacheManager) : DomainStore<EventAction>(cacheManager) {

    private var subTabs: List<SubtabModel> = listOf()
    /**
     * Matches subTabs by index, but with no tabs it still holds one list of all events.
     */
    private var eventLists: List<List<Event>> = listOf()
    /**
     * Empty when no tab exists at the index, as when the tag limit is zero.
     */
    private val currentTabId: String
        get() = subTabs.getOrNull(currentTabIndex)?.id ?: ""
    private var currentTabIndex = 0
    private val eventMapsToEventListMapper by lazy { EventMapsToEventListMapper() }

    private suspend fun fetchEventList() {
        val cacheKey = "${GetEventListAction::class.java}fetchEventItems"
        // A failed load then keeps a shown cached state instead of publishing the null state.
        var useCached = true
        try {
            val type = object : TypeToken<EventUpdateState>() {}.type
            // Show the cached state first, if any, while fresh data is loaded
            val cachedState = cacheManager.get<DomainState>(cacheKey, type) as DomainState?
            if (cachedState != null) {
                update(cachedState)
            } else {
                useCached = false
            }
        } catch (e: Exception) {
            // A failed cache read counts as a cache miss.
            LogDog.instance.logThrowable(e)
            useCached = false
        }
        val eventMaps = eventUseCase.loadEventMaps("0") ?: kotlin.run {
            if (!useCached) update(EventNullState())
            return
        }
        val eventList = eventMapsToEventListMapper.invoke(eventMaps)
        // The default 0 gives no tabs. With a limit of 3 and 5 in-progress tags, only the first 3
        // become tabs.
        val eventTagCountLimit: Int = DatabaseLogic.getInstance().getAppValue("MAX_NUMBER_OF_EVENT_TAGS", 0)
        subTabs = createInProgressTabs(eventMaps, eventTagCountLimit)
        // The first tab shows all events, the others only the events of their tag
        eventLists = subTabs.asSequence().filterIndexed { index, _ -> index != 0 }.map {
            filterEventsByTag(eventList, it.id)
        }.toMutableList().apply { add(0, eventList) }
        // A reload can yield fewer lists, so this stops publishState from reading out of range.
        if (currentTabIndex >= eventLists.size) currentTabIndex = 0
        publishState(cacheKey)
    }

    private fun filterEventsByTag(it: List<Event>, tagId: String): List<Event> {
        // Onboarding events appear in every tag tab, even when their tag ids are null.
        return it.filter { event ->
            event.tagIDs?.contains(tagId) == true || event.isOnBoarding
        }
    }

    private fun createInProgressTabs(eventMaps: EventMaps, eventTagCountLimit: Int) =
        eventMaps.tagsInfo.inProgress.asSequence().take(eventTagCountLimit).map {
            SubtabModel().apply {
                displayName = it.name
                ID = it.ID
            }
        }.toList()

    private suspend fun switchTab(newIdx: Int) {
        // Invalid or unchanged positions are ignored without publishing.
        if (newIdx >= 0 && subTabs.size > newIdx && eventLists.size > newIdx && currentTabIndex != newIdx) {
            currentTabIndex = newIdx
            publishState()
        }
    }

    private suspend fun publishState(overrideCacheKey: String? = null) =
        update(EventUpdateState(currentTabIndex, currentTabId, subTabs, eventLists[currentTabIndex]), overrideCacheKey)

    override suspend fun dispatch(event: EventAction) = withContext(ioDispatcher) {
        check(event is EventAction)
        when (event) {
            is GetEventListAction -> fetchEventList()
            is ChangeTabAction -> switchTab(event.position)
        }
    }

    companion object
}
