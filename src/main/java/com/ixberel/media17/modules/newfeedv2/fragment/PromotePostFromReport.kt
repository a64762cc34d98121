package com.ixberel.media17.modules.newfeedv2.fragment

import com.ixberel.media17.model.FeedModel

suspend fun promotePostFromReport(
    fragment: FeedFragment,
    model: FeedModel
) {
    // No feed update follows here, and the call's outcome is not checked.
    fragment.viewModel.promotePost(model)
}
