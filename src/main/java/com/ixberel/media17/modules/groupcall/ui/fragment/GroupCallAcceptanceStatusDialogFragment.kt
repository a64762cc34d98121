/*
 * Shows a frameless group-call status dialog whose content depends on an integer acceptance type
 * read from the fragment arguments. onViewCreated first applies the status, then starts a
 * three-second timer that closes the dialog. Every type except 1 and 2 also makes the dialog
 * cancelable, stops it darkening the screen and lets a tap on the content close it. Each state
 * helper fills in texts and colors from resources and does nothing when no context is attached.
 */
package com.ixberel.media17.modules.groupcall.ui.fragment

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.databinding.DialogGroupCallAcceptanceStatusBinding
import com.ixberel.media17.modules.groupcall.args.GroupCallAcceptanceStatusArgs
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GroupCallAcceptanceStatusDialogFragment :
    BaseBindingDialogFragment<DialogGroupCallAcceptanceStatusBinding>() {

    companion object

    /**
     * Read from the fragment's argument bundle through the delegate; its acceptType picks the
     * state that applyStatus draws.
     */
    val args: GroupCallAcceptanceStatusArgs by BundleArgsCreator(GroupCallAcceptanceStatusArgs::class.java)

    override val bindingInflater: (
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ) -> DialogGroupCallAcceptanceStatusBinding =
        DialogGroupCallAcceptanceStatusBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate so the frameless style and dim theme are set before the dialog is
        // built.
        setStyle(STYLE_NO_FRAME, com.ixberel.media17.R.style.DimEnabledDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        applyStatus(args.acceptType)
        // The timer starts for every type, so even a cancelable dialog closes by itself after 3000
        // ms if it is not tapped first.
        scheduleAutoDismiss()
    }

    private fun scheduleAutoDismiss() {
        lifecycleScope.launch(Dispatchers.Main) {
            // Launched in lifecycleScope, so if the fragment's lifecycle ends before the delay
            // finishes, the coroutine is cancelled and dismiss is never called.
            delay(3000)
            dismiss()
        }
    }

    private fun applyStatus(acceptType: Int) {
        // When there is no binding, because the view is missing or already destroyed, no state is
        // applied.
        val currentBinding = binding ?: return
        // Type 1 leaves the dialog unchanged; type 2 shows the accepted state without making it dismissable
        when (acceptType) {
            1 -> Unit
            2 -> showAcceptedState(currentBinding)
            4 -> {
                configureDialog()
                showEndedState(currentBinding)
            }
            5 -> {
                configureDialog()
                showMissedState(currentBinding)
            }
            else -> {
                // Type 3 and any other unlisted value land here, so acceptType 3 shows the busy
                // texts with the detail line made visible.
                configureDialog()
                showBusyState(currentBinding)
            }
        }
    }

    private fun configureDialog() {
        isCancelable = true
        // Setting dimAmount to 0 while adding FLAG_DIM_BEHIND keeps the dim flag on at zero
        // strength, so the screen behind stays undarkened. The attributes are then written back so
        // the window applies the change.
        dialog?.window?.attributes?.let { attributes ->
            attributes.dimAmount = 0f
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialog?.window?.attributes = attributes
        }
        binding?.contentLayout?.apply {
            isClickable = true
            // A tap closes the dialog before the timer does; the state-loss variant lets this work
            // even after the host's state has been saved.
            setOnClickListener {
                dismissAllowingStateLoss()
            }
        }
    }

    private fun showAcceptedState(binding: DialogGroupCallAcceptanceStatusBinding) {
        val context = context ?: return
        binding.statusIcon.apply {
            setBackgroundResource(R.drawable.bg_group_call_status_circle_brand)
            setImageResource(R.drawable.ic_group_call_status_accepted)
            setColorFilter(
                ContextCompat.getColor(context, R.color.base_white),
                android.graphics.PorterDuff.Mode.SRC_IN
            )
        }
        binding.statusText.apply {
            text = context.getString(R.string.group_call_acceptance_status_accepted)
            setTextColor(ContextCompat.getColor(context, R.color.brand_base))
        }
    }

    private fun showBusyState(binding: DialogGroupCallAcceptanceStatusBinding) {
        val context = context ?: return
        binding.detailText.apply {
            text = context.getString(R.string.group_call_waiting_status_busy_detail)
            isVisible = true
        }
        binding.statusText.text = context.getString(R.string.group_call_waiting_status_busy)
    }

    private fun showMissedState(binding: DialogGroupCallAcceptanceStatusBinding) {
        val context = context ?: return
        binding.detailText.apply {
            text = context.getString(R.string.group_call_waiting_status_missed_detail)
            isVisible = true
        }
        binding.statusText.text = context.getString(R.string.group_call_waiting_status_missed)
    }

    private fun showEndedState(binding: DialogGroupCallAcceptanceStatusBinding) {
        val context = context ?: return
        binding.statusText.apply {
            text = context.getString(R.string.group_call_waiting_status_ended)
            setTextColor(ContextCompat.getColor(context, R.color.brand_base))
        }
    }
}
