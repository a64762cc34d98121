package com.ixberel.media17.modules.newfeedv2.fragment

import android.widget.Toast
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.model.FeedModel

suspend fun hidePostFromReport(
    fragment: FeedFragment,
    model: FeedModel
) {
    // The feed stays as it is; once hidden, the post screen's "done" shows here too.
    if (fragment.viewModel.hidePost(model)) {
        fragment.activity?.let { ToastCompat.makeFromText(it, it.getString(R.string.done), Toast.LENGTH_SHORT).show() }
    }
}
