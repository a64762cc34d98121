/*
 * Snapshot of the selected tab's index and id, every tab, and the selected tab's events.
 */
package com.ixberel.media17.modules.event.domainstore

import com.ixberel.media17.model.SubtabModel
import com.ixberel.media17.modules.event.model.Event

data class EventUpdateState(
    val eventTabPos: Int,
    val eventTabId: String,
    val eventTabList: List<SubtabModel>,
    val cellList: List<Event>
) : EventState()
