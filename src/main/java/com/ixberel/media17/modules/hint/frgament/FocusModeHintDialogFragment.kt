/*
 * Shows a dimmed, full-screen hint dialog that closes when its content is tapped. When the
 * fragment is created, it records in the device settings that the focus-mode hint has been shown.
 */
package com.ixberel.media17.modules.hint.frgament

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.ixberel.media17.R
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class FocusModeHintDialogFragment : BaseDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): FocusModeHintDialogFragment = FocusModeHintDialogFragment()
    }

    /**
     * Called from onActivityCreated, when both the dialog and the inflated view exist; view!!
     * throws if onCreateView returned no view. Outside touches do not cancel the dialog, so taps
     * on the content view dismiss it instead. The isAdded check skips dismissing a detached
     * fragment.
     */
    private fun setupDialogWindow() {
        dialog?.let { dialog ->
            dialog.setCanceledOnTouchOutside(false)
            dialog.window?.let { window ->
                window.setDimAmount(0.5f)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
                )
                window.setGravity(Gravity.CENTER)
            }

            view!!.setOnClickListener {
                if (isAdded) {
                    dismiss()
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupDialogWindow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // No-frame style with the HalfScreenBottomDialog theme; setupDialogWindow later stretches
        // the window to match its parent.
        setStyle(STYLE_NO_FRAME, R.style.HalfScreenBottomDialog)

        // Set in onCreate, before the dialog appears, so the hint counts as shown even if it is
        // never tapped.
        Setting.getDeviceSetting().setFocusModeHintShown(
            true
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_focus_mode_hint,
            container,
            false
        )
    }
}
