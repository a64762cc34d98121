/*
 * Events an account result row emits: open a stream room by numeric ID, or a profile by user ID.
 */
package com.ixberel.media17.modules.search.ui.adapter

sealed class SearchAccountItemEvent {
    data class NavigateToStreamRoom(
        val liveStreamId: Int
    ): SearchAccountItemEvent()

    data class NavigateToProfile(
        val userId: String
    ): SearchAccountItemEvent()
}
