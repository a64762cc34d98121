/*
 * Deletes a clip through the feed view model and removes it from the feed only when deletion
 * succeeds.
 */
package com.ixberel.media17.modules.newfeedv2.fragment

import com.ixberel.media17.model.ClipModel

class DeleteClipAction(private val fragment: FeedFragment, private val clip: ClipModel) {
    suspend fun perform() {
        if (fragment.viewModel.deleteClip(clip)) {
            fragment.viewModel.removeClipFromFeed(clip)
        }
    }
}
