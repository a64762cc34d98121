/*
 * Builds display lists of events from an EventMaps payload and turns tag IDs into names.
 * getEventsByType may first add an onboarding placeholder row. For type "0" it then joins
 * in-progress events, a separator row and ended events marked alreadyEnd. Any other type pulls one
 * list through the payload's API key. resolveTagName checks in-progress tags, then ended tags, and
 * falls back to the ID. findEventById is a linear first-match search.
 */
package com.ixberel.media17.modules.event.utils

import com.ixberel.media17.model.CampaignListModel
import com.ixberel.media17.modules.event.model.Event
import com.ixberel.media17.modules.event.model.EventMaps
import com.ixberel.media17.modules.setting.Setting

object EventListUtils {

    fun getEventsByType(
        @EventMaps.EventType eventType: String,
        data: EventMaps,
        mHasLoadedHistory: Boolean
    ): ArrayList<Event> {
        val list = ArrayList<Event>()

        // --- 1. Onboarding 處理 ---
        if (!mHasLoadedHistory && !Setting.getUserSetting().isEventOnBoardingShown()) {
            val event = Event()
            event.onBoarding = true
            list.add(0, event)
        }

        if (data.events == null) return list
        if (eventType == "0") {
            // The separator depends only on the key being present. So {inProgress: [], hasEnded:
            // [a]} yields [separator, a].
            if (data.events.containsKey("inProgress")) {
                list.addAll(data.events["inProgress"] ?: emptyList())

                val separateLine = Event()
                separateLine.separateLine = true
                list.add(separateLine)
            }

            if (data.events.containsKey("hasEnded")) {
                data.events["hasEnded"]?.also { hasEndedEvents ->
                    if (hasEndedEvents.isNotEmpty()) {
                        // This flags the payload's own Event objects, so alreadyEnd stays set on
                        // data.events after the call.
                        hasEndedEvents.forEach { event ->
                            event.alreadyEnd = true
                        }
                        list.addAll(hasEndedEvents)
                    }
                }
            }
        } else {
            // getApiKey maps the type to a map key. Events are marked ended only when that key is
            // "hasEnded".
            if (data.events.containsKey(data.getApiKey(eventType))) {
                data.events[data.getApiKey(eventType)]?.also { events ->
                    if (events.isNotEmpty()) {
                        if ("hasEnded" == data.getApiKey(eventType)) {
                            events.forEach { event ->
                                event.alreadyEnd = true
                            }
                        }
                        list.addAll(events)
                    }
                }
            }
        }

        return list
    }

    fun resolveTagName(targetID: String, eventMaps: EventMaps?): String {
        if (eventMaps != null) {
            val inProgressTag = eventMaps.getTagsInfo()?.inProgress?.find { it.ID == targetID }?.name
            // An empty name counts as a miss, so a blank in-progress name falls through to the
            // ended tags and then to the raw ID.
            if (!inProgressTag.isNullOrEmpty()) {
                return inProgressTag
            }

            val hasEndedTag = eventMaps.getTagsInfo()?.hasEnded?.find { it.ID == targetID }?.name
            if (!hasEndedTag.isNullOrEmpty()) {
                return hasEndedTag
            }
        }

        return targetID
    }

    fun findEventById(events: List<CampaignListModel.Event>, id: Int): CampaignListModel.Event? =
        events.firstOrNull { it.getID() == id }

}
