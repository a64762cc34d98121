/*
 * Shows the streamer menu as a bottom sheet. The factory stores a listener, and the base sheet's
 * content hook builds the menu fragment with it. The height and expanded ratios set the sheet's
 * size.
 */
package com.ixberel.media17.modules.streamermenu.dialog

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.ixberel.media17.R
import com.ixberel.media17.modules.streamermenu.fragment.StreamerMenuFragment
import com.ixberel.media17.utils.view.bottomsheet.M17BottomSheetDialog

class StreamerMenuSheetDialogFragment : M17BottomSheetDialog() {

    private var listener: StreamerMenuFragment.StreamerMenuListener? = null

    companion object {

        @JvmStatic
        fun create(listener: StreamerMenuFragment.StreamerMenuListener) =
            StreamerMenuSheetDialogFragment().apply {
                // The listener is kept only in this field, not in arguments, and is handed on when
                // createContentFragment runs.
                this.listener = listener
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the frameless style with the bottom sheet theme before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.BottomSheetDialogFragmentTheme)
    }

    override fun createContentFragment(): Fragment {
        return StreamerMenuFragment.newInstance(listener)
    }

    override fun getSheetHeight(): Float {
        return 0.7f // 可調整高度
    }

    override fun getExpandedRatio(): Float {
        return 0.45f // 可調整高度
    }
}
