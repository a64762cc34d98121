/*
 * Runs once a post report is confirmed and kills the stored post with the stored reason.
 */
package com.ixberel.media17.modules.newfeedv2.fragment

import androidx.lifecycle.lifecycleScope
import com.ixberel.media17.model.FeedModel
import kotlinx.coroutines.launch

class PostReportConfirmAction(
    private val fragment: FeedFragment,
    private val model: FeedModel,
    private val reason: String
) : () -> Unit {

    override fun invoke() {
        // The call runs in the fragment's lifecycle scope, so it is cancelled if that lifecycle is
        // destroyed first.
        fragment.lifecycleScope.launch {
            killPostFromReport(
                fragment = fragment,
                model = model,
                reason = reason
            )
        }
    }
}
