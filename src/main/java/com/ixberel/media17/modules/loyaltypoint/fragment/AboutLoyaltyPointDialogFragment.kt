/*
 * Bottom sheet that hosts AboutLoyaltyPointFragment and passes fromVip on to it. It dismisses
 * itself whenever the shared LoyaltyPointViewModel's refresh emits. The content fragment's icon
 * calls triggerRefresh, so tapping it closes this sheet. Sheet height and expanded ratio both
 * return 0.95. A VIP page name is set for logging only when fromVip is true.
 */
package com.ixberel.media17.modules.loyaltypoint.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.ixberel.media17.R
import com.ixberel.media17.modules.loyaltypoint.viewmodel.LoyaltyPointViewModel
import com.ixberel.media17.utils.view.bottomsheet.M17BottomSheetDialog
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AboutLoyaltyPointDialogFragment(
    private val fromVip: Boolean = false
) : M17BottomSheetDialog() {

    /**
     * sharedViewModel returns the activity-scoped instance, so this dialog and its content
     * fragment see the same refresh.
     */
    private val loyaltyViewModel by sharedViewModel<LoyaltyPointViewModel>()

    companion object {
        @JvmStatic
        fun newInstance(fromVip: Boolean): AboutLoyaltyPointDialogFragment = AboutLoyaltyPointDialogFragment(fromVip)
    }

    private fun observeDismiss() {
        // Bound to viewLifecycleOwner, so this must run after the view exists, which is why
        // onViewCreated calls it.
        loyaltyViewModel.refresh.observe(viewLifecycleOwner, Observer {
            dismiss()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because it has to be in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_RoundedBottomSheetDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeDismiss()
    }

    override fun createContentFragment(): Fragment {
        return AboutLoyaltyPointFragment.newInstance(fromVip)
    }

    override fun getSheetHeight(): Float {
        return 0.95f
    }

    override fun getExpandedRatio(): Float {
        return 0.95f
    }

    override fun onCreateGenericLogEventPage() {
        super.onCreateGenericLogEventPage()
        // The super call sets the default page first; only the VIP path overrides it.
        if (fromVip) {
            setPage("Profile_VIP.MyLoyaltyPoint.LoyaltyPointStore.Info")
        }
    }
}
