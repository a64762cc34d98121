/*
 * Reports a post via the view model, then shows a toast saying either that it completed or that
 * the network is busy.
 */
package com.ixberel.media17.modules.newfeedv2.fragment

import android.widget.Toast
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.model.FeedModel

suspend fun FeedFragment.reportPostTrigger(
    feedModel: FeedModel,
    reason: String
) {
    // Returns before reporting when the fragment has no activity, since the toast needs a context.
    val context = activity ?: return
    val isReportSuccess = viewModel.reportPost(feedModel, reason)
    if (isReportSuccess) {
        ToastCompat.makeFromText(context, context.getString(R.string.complete), Toast.LENGTH_SHORT).show()
    } else {
        ToastCompat.makeFromText(
            context,
            context.getString(R.string.v2_network_busy_error),
            Toast.LENGTH_SHORT
        ).show()
    }
}
