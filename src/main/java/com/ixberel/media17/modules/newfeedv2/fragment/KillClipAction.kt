/*
 * Kills a clip with the given reason through the view model; the clip leaves the feed only if that
 * call returns true.
 */
package com.ixberel.media17.modules.newfeedv2.fragment

import com.ixberel.media17.model.ClipModel

class KillClipAction(
    private val fragment: FeedFragment,
    private val clip: ClipModel,
    private val reason: String
) {
    suspend fun perform() {
        if (fragment.viewModel.killClip(clip, reason)) {
            fragment.viewModel.removeClipFromFeed(clip)
        }
    }
}
