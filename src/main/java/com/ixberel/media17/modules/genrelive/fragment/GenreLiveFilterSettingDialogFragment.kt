/*
 * Shows the genre live filter settings as a bottom sheet that closes when its content fragment
 * posts a result under GenreLiveFilterSettingFragment.REQUEST_KEY.
 */
package com.ixberel.media17.modules.genrelive.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ixberel.media17.R
import com.ixberel.media17.utils.view.bottomsheet.M17BottomSheetDialog

class GenreLiveFilterSettingDialogFragment : M17BottomSheetDialog() {

    companion object {
        @JvmStatic
        fun newInstance() = GenreLiveFilterSettingDialogFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs in onCreate, before the dialog is built, so the style applies to it.
        setStyle(STYLE_NO_FRAME, R.style.MyTransparentBottomSheetDialogTheme)

        // ★ 響應內容頁關閉
        childFragmentManager.setFragmentResultListener(
            GenreLiveFilterSettingFragment.REQUEST_KEY, this
        ) { _, _ -> dismiss() }
    }

    override fun getSheetHeight(): Float = 0.90f
    override fun getExpandedRatio(): Float = 0.90f
    override fun createContentFragment(): Fragment = GenreLiveFilterSettingFragment.newInstance()
}
