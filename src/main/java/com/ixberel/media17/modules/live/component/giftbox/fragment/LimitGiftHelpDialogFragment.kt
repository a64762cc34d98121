/*
 * Shows the limited-gift help layout as a frameless dialog pinned to the bottom of the screen,
 * full width and only as tall as its content.
 */
package com.ixberel.media17.modules.live.component.giftbox.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import com.ixberel.media17.R
import com.ixberel.media17.databinding.FragmentLimitGiftHelpBinding
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment

class LimitGiftHelpDialogFragment: BaseBindingDialogFragment<FragmentLimitGiftHelpBinding>() {


    /**
     * Works on the dialog's window, so nothing changes if there is no dialog yet; tapping outside
     * closes it, and the screen stays on while it shows.
     */
    private fun applyDialogWindowLayout() {
        dialog?.let {
            with(it) {
                setCanceledOnTouchOutside(true)
                window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                window?.setGravity(Gravity.BOTTOM)
                window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            }
        }
    }


    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLimitGiftHelpBinding =  FragmentLimitGiftHelpBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.MyBaseBindingDialogTheme)
    }

    override fun onStart() {
        super.onStart()
        // By onStart the dialog has been created, so its window can be adjusted here.
        applyDialogWindowLayout()
    }

    companion object {
        fun newInstance(): LimitGiftHelpDialogFragment {
            return LimitGiftHelpDialogFragment()
        }
    }
}
