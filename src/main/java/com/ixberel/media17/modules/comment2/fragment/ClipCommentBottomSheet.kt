/*
 * Bottom sheet dialog that shows a ClipCommentFragment as its content. It passes its own
 * ClipCommentActivityArgs on to that fragment. It logs a tag when the user swipes the sheet hidden
 * and sets its height and expanded ratio.
 */
package com.ixberel.media17.modules.comment2.fragment

import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.modules.comment2.args.ClipCommentActivityArgs
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.utils.view.bottomsheet.M17BottomSheetDialog

class ClipCommentBottomSheet : M17BottomSheetDialog() {
    /**
     * Read from this dialog's own argument bundle through the BundleArgsCreator delegate.
     */
    private val args: ClipCommentActivityArgs by BundleArgsCreator(ClipCommentActivityArgs::class.java)

    override fun createContentFragment(): Fragment {
        return ClipCommentFragment().apply {
            // Forwards the same args, so the content fragment works on the same source as this
            // dialog.
            setArgs(this@ClipCommentBottomSheet.args)
        }
    }

    override fun onBottomSheetStateChanged(bottomSheet: View, newState: Int) {
        super.onBottomSheetStateChanged(bottomSheet, newState)
        // Only the hidden state logs; other state changes pass through to the superclass alone.
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder("bottom_sheet_swipe_down").prefix("current").build()
            )
        }
    }

    override fun getSheetHeight() = 0.8f

    override fun getExpandedRatio() = 1f
}
