/*
 * Likes the post carried by an adapter event; on success the post is marked liked, its count goes
 * up by one and its row is refreshed.
 */
package com.ixberel.media17.modules.newfeedv2.fragment

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.modules.newfeedv2.fragment.adapter.PostFeedViewHolder

class LikePostEventAction(private val fragment: FeedFragment, private val event: BaseAdapter.AdapterEvent, private val position: Int) {
    suspend fun perform() {
        // The cast throws unless event is a LikePostFeedEvent; the local state changes only after
        // likePost returns true.
        if (fragment.viewModel.likePost((event as PostFeedViewHolder.LikePostFeedEvent).post)) {
            event.post.hasLiked = true
            event.post.likeCount++
            fragment.adapter.notifyItemChanged(position, event)
        }
    }
}
