/*
 * Called with a report reason key, this asks the fragment for a confirm dialog that uses the post
 * message and a PostReportConfirmAction carrying that key.
 */
package com.ixberel.media17.modules.newfeedv2.fragment

import com.ixberel.media17.R
import com.ixberel.media17.model.FeedModel

class PostReportReasonHandler(
    private val fragment: FeedFragment,
    private val model: FeedModel
) : (String) -> Unit {

    override fun invoke(reasonKey: String) {
        fragment.showConfirmReportDialog(
            R.string.report_confirm_post,
            PostReportConfirmAction(fragment, model, reasonKey)
        )
    }
}
