/*
 * Shows SelectAudioBackgroundFragment in an M17BottomSheetDialog, using the two overridden ratios
 * for its size and applying a frameless style in onSetup.
 */
package com.ixberel.media17.modules.audio.fragment

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.ixberel.media17.R
import com.ixberel.media17.utils.view.bottomsheet.M17BottomSheetDialog

class SelectAudioBackgroundBottomSheet : M17BottomSheetDialog() {

    override fun getSheetHeight() = 0.25f
    override fun getExpandedRatio() = 1f
    /**
     * setStyle only takes effect if it runs before the dialog is created, so this relies on the
     * base class calling onSetup early enough.
     */
    override fun onSetup() {
        setStyle(
            DialogFragment.STYLE_NO_FRAME,
            R.style.BottomSheetDialogTheme
        )
    }

    override fun onBottomSheetStateChanged(bottomSheet: View, newState: Int) {
        super.onBottomSheetStateChanged(bottomSheet, newState)
    }

    override fun createContentFragment(): Fragment =
        SelectAudioBackgroundFragment()
}
