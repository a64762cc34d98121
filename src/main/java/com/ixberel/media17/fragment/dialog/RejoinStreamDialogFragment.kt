/*
 * Shows a frameless, full-screen popup with a countdown message and two buttons, and reports the
 * user's choice to a listener. The countdown length is passed through the arguments bundle by
 * newInstance and read in onCreate. Once the view exists, init starts the view model's timer and
 * wires the buttons, and observeViewModel attaches the observers. The view model's countdown
 * updates the message text, and its end-of-stream event cancels and dismisses, just as the left
 * button does. Callers must call setListener for any outcome to reach them.
 */
package com.ixberel.media17.fragment.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.databinding.DialogReconnectStreamBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastRejoinViewModel
import com.ixberel.media17.utils.TimeUtil
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import kotlinx.parcelize.Parcelize
import org.koin.androidx.viewmodel.ext.android.viewModel

@GenericLogEventPage(page = "Popup_rejoin")
class RejoinStreamDialogFragment : BaseBindingDialogFragment<DialogReconnectStreamBinding>() {
    /**
     * The left button and the end-of-stream event both lead to onCancel, and the right button
     * leads to onConfirm.
     */
    interface RejoinStreamListener {
        fun onConfirm()
        fun onCancel()
    }

    companion object {
        @Parcelize
        private data class RejoinStreamDialogFragmentArgs(
            val countdownTime: Long,
        ) : BundleArgs

        /**
         * The constructor takes no parameters, so the countdown must go through this factory into the
         * arguments bundle.
         */
        @JvmStatic
        fun newInstance(countdownTime: Long): RejoinStreamDialogFragment {
            val fragment = RejoinStreamDialogFragment()
            fragment.setArgs(RejoinStreamDialogFragmentArgs(countdownTime))
            return fragment
        }
    }

    private var listener: RejoinStreamListener? = null
    /**
     * Stays 0 until onCreate copies it from the args, and a value of 0 or less never starts the
     * timer.
     */
    private var countdownTime = 0L
    private val viewModel: LiveBroadcastRejoinViewModel by viewModel()
    private val argsCreator = BundleArgsCreator(RejoinStreamDialogFragmentArgs::class.java)
    private val args by argsCreator

    /**
     * Returns silently if the binding is null, so it must run after the view is inflated; the
     * observers are tied to the view lifecycle, so they stop when the view is destroyed.
     */
    fun observeViewModel() {
        val binding = binding ?: return
        viewModel.countdownLive.observe(viewLifecycleOwner) { seconds ->
            seconds?.let {
                binding.messageText.text = TimeUtil.formatMinutesSecondsPadded(it)
            }
        }
        // The emitted value is ignored, so any emission cancels and dismisses.
        viewModel.endStreamEventLive.observe(viewLifecycleOwner) {
            listener?.onCancel()
            dismiss()
        }
    }

    /**
     * The listener is not kept in the arguments, so a recreated dialog notifies no one until this
     * is called again.
     */
    fun setListener(listener: RejoinStreamListener) {
        this.listener = listener
    }

    override val bindingInflater: (layoutInflater: LayoutInflater, viewGroup: ViewGroup?, attachToParent: Boolean) -> DialogReconnectStreamBinding
        get() = DialogReconnectStreamBinding::inflate


    fun init() {
        val binding = binding ?: return
        if (countdownTime > 0) {
            viewModel.startRejoinTimer(countdownTime)
        }

        binding.btnLeft.clicks {
            listener?.onCancel()
            dismiss()

            // Logged after dismiss, with the clicked button as the view for the tag.
            logGenericEvent(
                GenericLogEventTag.TagBuilder(
                    binding.btnLeft,
                ).prefix("Popup_rejoin").keyword("57267773-4dcf-4472-928b-e77e2051d0f8")
                    .build()
            )
        }

        binding.btnRight.clicks {
            listener?.onConfirm()
            dismiss()

            logGenericEvent(
                GenericLogEventTag.TagBuilder(
                    binding.btnRight,
                ).prefix("Popup_rejoin").keyword("19026812-be82-487d-8c82-f5c57a0631e8")
                    .build()
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fragment arguments survive recreation, so a restored dialog reads the same countdown
        // here.
        countdownTime = args.countdownTime
        setStyle(STYLE_NO_FRAME, R.style.DialogFullScreenTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        init()
        observeViewModel()
    }
}
