/*
 * Unlikes a post via the view model and, on success, updates the model and refreshes its row.
 */
package com.ixberel.media17.modules.newfeedv2.fragment

import com.ixberel.media17.model.FeedModel
import com.ixberel.media17.modules.newfeedv2.fragment.adapter.PostFeedViewHolder

suspend fun FeedFragment.unlikePostTrigger(
    feedModel: FeedModel,
    position: Int
) {
    val isSuccess = viewModel.unLikePost(feedModel)
    // The model changes only after the view model reports success, so a failed unlike leaves the
    // post as it was.
    if (isSuccess) {
        feedModel.hasLiked = false
        feedModel.likeCount = feedModel.likeCount - 1
        adapter.notifyItemChanged(
            position,
            PostFeedViewHolder.UnlikePostFeedEvent(feedModel)
        )
    }
}
