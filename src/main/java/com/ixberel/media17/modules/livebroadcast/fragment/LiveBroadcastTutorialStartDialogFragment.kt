/*
 * Shows a frameless, non-cancelable dialog pinned to the bottom of the screen that asks whether to
 * start a tutorial and reports the answer as a fragment result. onCreate fixes the style and
 * cancelability, then onViewCreated sizes the window and wires the two buttons. Each button sends
 * a Boolean under "start_tutorial" on the request key "request_start_tutorial" and then dismisses,
 * so a listener registered for that key receives exactly one answer per showing.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.databinding.FragmentLiveBroadcastStartSettingTutorialBinding
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment

@GenericLogEventPage(page = "Streamsetting.Intro.Dialog")
class LiveBroadcastTutorialStartDialogFragment :
    BaseBindingDialogFragment<FragmentLiveBroadcastStartSettingTutorialBinding>() {


    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLiveBroadcastStartSettingTutorialBinding
        get() = FragmentLiveBroadcastStartSettingTutorialBinding::inflate

    companion object {
        @JvmStatic
        fun newInstance(): LiveBroadcastTutorialStartDialogFragment = LiveBroadcastTutorialStartDialogFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, 2131952124)
        // Back presses and outside touches cannot close the dialog, so it only goes away through
        // one of the buttons, and a result is always sent.
        isCancelable = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWindow()
        bindClickListeners()
    }

    private fun setupWindow() {
        // The dialog window may be null, in which case no window settings are applied.
        val window: Window? = dialog?.window
        window?.apply {
            setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            // The window sits at the bottom, spans the full width, and is only as tall as its
            // content.
            setGravity(Gravity.BOTTOM)
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }

    private fun bindClickListeners() {
        // If the binding is null, no listeners are attached and neither button sends a result.
        binding?.apply {
            startButton.setOnClickListener {
                onStartTutorialClicked(it)
            }
            declineButton.setOnClickListener {
                onDeclineTutorialClicked(it)
            }
        }
    }
    private fun onStartTutorialClicked(view: View) {
        // Both buttons share one request key and differ only in the Boolean, here true. The result
        // is set before dismissing so it is delivered even though the dialog closes.
        setFragmentResult("request_start_tutorial", bundleOf("start_tutorial" to true))
        dismiss()
    }

    private fun onDeclineTutorialClicked(view: View) {
        setFragmentResult("request_start_tutorial", bundleOf("start_tutorial" to false))
        dismiss()
    }
}
