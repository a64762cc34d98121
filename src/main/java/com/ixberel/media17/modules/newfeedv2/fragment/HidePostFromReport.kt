package com.ixberel.media17.modules.newfeedv2.fragment

import com.ixberel.media17.model.FeedModel

suspend fun hidePostFromReport(
    fragment: FeedFragment,
    model: FeedModel
) {
    // The feed is not changed here, and hidePost's result goes unused.
    fragment.viewModel.hidePost(model)
}
