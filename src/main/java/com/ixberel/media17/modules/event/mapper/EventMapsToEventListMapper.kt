/*
 * Turns an EventMaps payload into the flat type "0" event list, then replaces each event's tag IDs
 * with display names looked up in that same payload.
 */
package com.ixberel.media17.modules.event.mapper

import com.ixberel.media17.base.Mappable
import com.ixberel.media17.modules.event.model.Event
import com.ixberel.media17.modules.event.model.EventMaps
import com.ixberel.media17.modules.event.utils.EventListUtils

/**
 * EventMaps -> List<Event>，並補上 tagNames。
 */
class EventMapsToEventListMapper : Mappable<EventMaps, List<Event>> {

    /**
     * An event with null tagIDs keeps its existing tagNames. An ID with no matching tag stays in
     * the names list as the raw ID.
     */
    override fun invoke(from: EventMaps): List<Event> {
        // type "0"：列出進行中與已結束的活動。
        val events = EventListUtils.getEventsByType("0", from, mHasLoadedHistory = false)

        // 若事件有標籤 ID，則將標籤 ID 轉成顯示用標籤名稱。
        events.forEach { event ->
            event.tagIDs?.let { ids ->
                event.tagNames = ids.mapTo(ArrayList<String>()) { id ->
                    EventListUtils.resolveTagName(id, from)
                }
            }
        }

        return events
    }
}
