/*
 * Shows a confirmation dialog whose text comes from the ARGUMENT_KEY_TITLE argument and reports
 * the user's choice to the parent fragment manager. Each of the two buttons sends a log event,
 * then posts a fragment result under REQUEST_KEY_CONFIRM_PHONE_NUMBER with RESULT_KEY_ACTION set
 * to the confirm or the cancel value, and then dismisses the dialog.
 */
package com.ixberel.media17.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.databinding.FragmentPhoneNumberConfirmDialogBinding
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment

@GenericLogEventPage(page = "RecoverPassword_Phone.Confirm")
class PhoneNumberConfirmDialog :
    BaseBindingDialogFragment<FragmentPhoneNumberConfirmDialogBinding>() {

    companion object {

        /**
         * onViewCreated reads this with getString, so a missing argument leaves the third text
         * view's text set to null.
         */
        internal const val ARGUMENT_KEY_TITLE = "ARGUMENT_KEY_TITLE"

        const val REQUEST_KEY_CONFIRM_PHONE_NUMBER = "REQUEST_KEY_CONFIRM_PHONE_NUMBER"

        const val RESULT_KEY_ACTION = "RESULT_KEY_ACTION"

        /**
         * The cancel value is private, so outside code can only compare RESULT_KEY_ACTION against
         * this value to tell a confirm from any other outcome.
         */
        const val RESULT_VALUE_CONFIRM = "RESULT_VALUE_CONFIRM"

        private const val RESULT_VALUE_CANCEL = "RESULT_VALUE_CANCEL"
    }

    override val bindingInflater: (inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) -> FragmentPhoneNumberConfirmDialogBinding
        get() = FragmentPhoneNumberConfirmDialogBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // binding is nullable; when it is null, neither the text nor the click listeners are set.
        binding?.run {
            thirdTextView.text = arguments?.getString(ARGUMENT_KEY_TITLE)

            // The second text view acts as the OK button and the first as the Cancel button.
            secondTextView.setOnClickListener { onOkButtonClick(it) }

            firstTextView.setOnClickListener { onCancelButtonClick(it) }
        }
    }

    private fun onOkButtonClick(view: View) {
        // log event
        GenericLogEventUtils.sendLogEvent(
            GenericLogEventTag.TagBuilder(view).keyword("button_ok").prefix("RecoverPassword_Phone.Confirm").build()
        )

        // A listener registered for this request key on the parent fragment manager receives the
        // bundle; it is posted before dismiss(), while the dialog is still attached.
        parentFragmentManager.setFragmentResult(
            REQUEST_KEY_CONFIRM_PHONE_NUMBER,
            bundleOf(RESULT_KEY_ACTION to RESULT_VALUE_CONFIRM)
        )

        dismiss()
    }

    private fun onCancelButtonClick(view: View) {
        // log event
        GenericLogEventUtils.sendLogEvent(
            GenericLogEventTag.TagBuilder(view).keyword("button_cancel").prefix("RecoverPassword_Phone.Confirm").build()
        )

        parentFragmentManager.setFragmentResult(
            REQUEST_KEY_CONFIRM_PHONE_NUMBER,
            bundleOf(RESULT_KEY_ACTION to RESULT_VALUE_CANCEL)
        )

        dismiss()
    }
}
