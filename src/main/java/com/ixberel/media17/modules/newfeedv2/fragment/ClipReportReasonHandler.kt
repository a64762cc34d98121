/*
 * Called with a report reason key, this asks the fragment for a confirm dialog that uses the clip
 * message and a KillClipLauncher carrying that key.
 */
package com.ixberel.media17.modules.newfeedv2.fragment

import com.ixberel.media17.R
import com.ixberel.media17.model.ClipModel

class ClipReportReasonHandler(
    private val fragment: FeedFragment,
    private val model: ClipModel
) : (String) -> Unit {

    override fun invoke(reasonKey: String) {
        fragment.showConfirmReportDialog(
            R.string.report_confirm_clip,
            KillClipLauncher(fragment, model, reasonKey)
        )
    }
}
