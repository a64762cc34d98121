/*
 * Kills a post with the given reason through the view model and removes it from the feed only on
 * success.
 */
package com.ixberel.media17.modules.newfeedv2.fragment

import com.ixberel.media17.model.FeedModel

suspend fun killPostFromReport(
    fragment: FeedFragment,
    model: FeedModel,
    reason: String
) {
    val success = fragment.viewModel.killPost(model, reason)
    if (success) {
        fragment.viewModel.removePostFromFeed(model)
    }
}
