/*
 * Events a live search result row emits: open a stream room by numeric ID, or a user profile by
 * string ID.
 */
package com.ixberel.media17.modules.search.ui.adapter

sealed class SearchLiveItemEvent {
    data class NavigateToStreamRoom(
        val liveStreamId: Int
    ) : SearchLiveItemEvent()

    data class NavigateToProfile(
        val userId: String
    ) : SearchLiveItemEvent()
}
