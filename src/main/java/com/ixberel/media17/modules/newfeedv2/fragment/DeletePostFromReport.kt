/*
 * Deletes a post through the view model and removes it from the feed only when the delete
 * succeeds.
 */
package com.ixberel.media17.modules.newfeedv2.fragment

import com.ixberel.media17.model.FeedModel

suspend fun deletePostFromReport(
    fragment: FeedFragment,
    model: FeedModel
) {
    val success = fragment.viewModel.deletePost(model)
    if (success) {
        fragment.viewModel.removePostFromFeed(model)
    }
}
