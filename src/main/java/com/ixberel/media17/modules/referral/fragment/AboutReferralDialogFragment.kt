/*
 * Shows a bottom sheet that holds AboutReferralFragment and opens to 95% of the available height.
 * It closes itself when the shared AboutLoyaltyViewModel emits an event. Koin's sharedViewModel
 * gives this dialog and its content fragment the same activity-scoped instance, so the fragment
 * raises the event and this dialog reacts by dismissing.
 */
package com.ixberel.media17.modules.referral.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.media17.modules.referral.viewmodel.AboutLoyaltyViewModel
import com.ixberel.media17.utils.view.bottomsheet.M17BottomSheetDialog
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

@GenericLogEventPage(
        page = "Referral_Terms"
)
class AboutReferralDialogFragment : M17BottomSheetDialog() {

    companion object {
        @JvmStatic
        fun create() = AboutReferralDialogFragment()
    }

    private val viewModel by sharedViewModel<AboutLoyaltyViewModel>()

    private fun observeDismiss() {
        // The observer is bound to viewLifecycleOwner, so it stops when the dialog's view is
        // destroyed; the event value is ignored and every emission dismisses.
        viewModel.event.observe(viewLifecycleOwner, Observer {
            dismiss()
        })
    }

    override fun getExpandedRatio(): Float = 0.95f
    override fun getSheetHeight(): Float = 0.95f
    override fun createContentFragment(): Fragment = AboutReferralFragment.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle must run here in onCreate, before the dialog is built, or the rounded theme is
        // not applied.
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.Theme_Light_BottomSheetDialogFragment_Rounded
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeDismiss()
    }
}
