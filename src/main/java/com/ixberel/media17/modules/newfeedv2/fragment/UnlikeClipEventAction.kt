/*
 * Removes the like from the clip in an adapter event; when unlikeClip succeeds, the clip is marked
 * unliked, its count drops by one and the row is refreshed.
 */
package com.ixberel.media17.modules.newfeedv2.fragment

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.modules.newfeedv2.fragment.adapter.ClipFeedViewHolder

class UnlikeClipEventAction(
    private val fragment: FeedFragment,
    private val event: BaseAdapter.AdapterEvent,
    private val position: Int
) {
    suspend fun perform() {
        // The cast throws unless event is an UnlikeClipFeedEvent.
        if (fragment.viewModel.unlikeClip((event as ClipFeedViewHolder.UnlikeClipFeedEvent).clip)) {
            event.clip.hasLiked = false
            event.clip.likeCount--
            fragment.adapter.notifyItemChanged(position, event)
        }
    }

}
