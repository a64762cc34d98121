/*
 * Likes the clip carried by an adapter event; on success the clip is marked liked, its count goes
 * up by one and the row at position is refreshed.
 */
package com.ixberel.media17.modules.newfeedv2.fragment

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.modules.newfeedv2.fragment.adapter.ClipFeedViewHolder

class LikeClipEventAction(private val fragment: FeedFragment, private val event: BaseAdapter.AdapterEvent, private val position: Int) {
    suspend fun perform() {
        // The cast throws unless event is a LikeClipFeedEvent; after it, event is smart-cast, so
        // event.clip works below.
        if (fragment.viewModel.likeClip((event as ClipFeedViewHolder.LikeClipFeedEvent).clip)) {
            event.clip.hasLiked = true
            event.clip.likeCount++
            fragment.adapter.notifyItemChanged(position, event)
        }
    }
}
