/*
 * Unlikes a clip through the view model, then updates the local model and refreshes only that
 * clip's row.
 */
package com.ixberel.media17.modules.newfeedv2.fragment

import com.ixberel.media17.model.ClipModel
import com.ixberel.media17.modules.newfeedv2.fragment.adapter.ClipFeedViewHolder

suspend fun unlikeClipFromReport(
    fragment: FeedFragment,
    model: ClipModel,
    position: Int
) {
    val success = fragment.viewModel.unlikeClip(model)
    // If the call fails, the model and the list are left unchanged.
    if (!success) return

    model.apply {
        hasLiked = false
        likeCount -= 1
    }

    // The row is refreshed with an event payload rather than a plain rebind, so a count of 5
    // arrives as 4.
    fragment.adapter.notifyItemChanged(
        position,
        ClipFeedViewHolder.UnlikeClipFeedEvent(model)
    )
}
