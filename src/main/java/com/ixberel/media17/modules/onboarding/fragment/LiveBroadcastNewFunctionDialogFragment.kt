/*
 * Shows a frameless, transparent, full-screen dialog that marks the new-function notice as read
 * through a view model shared with the host activity. It closes itself on a tap or after five
 * seconds. The main-thread handler holds the timeout callback, and onDismiss clears it so the
 * timer does not call dismiss again after the dialog is gone.
 */
package com.ixberel.media17.modules.onboarding.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.ixberel.media17.R
import com.ixberel.media17.databinding.FragmentLivebroadcastRoomNewFunctionBinding
import com.ixberel.media17.modules.onboarding.viewmodel.LiveBroadcastNewFunctionViewModel
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class LiveBroadcastNewFunctionDialogFragment :
    BaseBindingDialogFragment<FragmentLivebroadcastRoomNewFunctionBinding>() {

    private val handler = Handler(Looper.getMainLooper())
    private val viewModel: LiveBroadcastNewFunctionViewModel by sharedViewModel<LiveBroadcastNewFunctionViewModel>()

    companion object {
        @JvmStatic
        fun newInstance(): LiveBroadcastNewFunctionDialogFragment =
            LiveBroadcastNewFunctionDialogFragment()
    }

    override val bindingInflater: inflateFunction<FragmentLivebroadcastRoomNewFunctionBinding>
        get() = LiveBroadcastNewFunctionBindingInflater

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the style is in place before the dialog is built.
        setStyle(
            STYLE_NO_FRAME,
            R.style.FragmentDialogTransparentFull
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        handler.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The 5000 ms timer starts each time the view is created and is removed in onDismiss.
        handler.postDelayed({
            dismissFragment()
        }, 5000)
        binding?.run {
            root.setOnClickListener { dismissOnClick() }
        }
        // The notice counts as read as soon as the view appears, not when the user closes it.
        viewModel.updateNewFunctionRead()
        dialog?.run {
            // Outside touches do not cancel the dialog; a tap on the full-screen root view is what
            // closes it.
            setCanceledOnTouchOutside(false)
            // Returning here leaves onViewCreated only after the timer, the click listener and the
            // read update are already set.
            val window = this.window ?: return
            window.attributes.apply {
                this.run {
                    gravity = Gravity.BOTTOM
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                window.setBackgroundDrawableResource(R.color.transparent)
                // Reassigning attributes applies the edited layout params to the window.
                window.attributes = this
            }
        }
    }

    private fun dismissOnClick() {
        dismiss()
    }

    private fun dismissFragment() {
        dismiss()
    }
}
