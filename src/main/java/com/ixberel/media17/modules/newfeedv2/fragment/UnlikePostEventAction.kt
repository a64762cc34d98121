/*
 * Unlikes the post carried by an adapter event; on success the post is marked unliked, its count
 * drops by one and its row is refreshed.
 */
package com.ixberel.media17.modules.newfeedv2.fragment

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.modules.newfeedv2.fragment.adapter.PostFeedViewHolder

class UnlikePostEventAction(private val fragment: FeedFragment, private val event: BaseAdapter.AdapterEvent, private val position: Int) {
    suspend fun perform() {
        // The cast throws unless event is an UnlikePostFeedEvent; the smart cast also lets
        // event.post below refer to the same post.
        val post = (event as PostFeedViewHolder.UnlikePostFeedEvent).post
        if (fragment.viewModel.unLikePost(post)) {
            event.post.hasLiked = false
            event.post.likeCount--
            fragment.adapter.notifyItemChanged(position, event)
        }
    }
}
