/*
 * A bottom sheet dialog that uses NetworkStatusFragment as its content and shares
 * NetworkStatusViewModel through Koin's sharedViewModel. It dismisses itself whenever that view
 * model emits refreshEvent. Its sheet size comes from the two fractions it returns to
 * M17BottomSheetDialog.
 */
package com.ixberel.media17.modules.streamernetworkstatus.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.streamernetworkstatus.viewmodel.NetworkStatusViewModel
import com.ixberel.media17.utils.view.bottomsheet.M17BottomSheetDialog
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

@GenericLogEventPage(page = "Livestream_NetworkStatus")
class NetworkStatusDialogFragment : M17BottomSheetDialog() {

    companion object {
        @JvmStatic
        fun newInstance() = NetworkStatusDialogFragment()
    }

    /**
     * Resolved from the hosting activity's scope, so the content fragment and the activity can see
     * the same instance and its refreshEvent.
     */
    private val networkStatusViewModel: NetworkStatusViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MiddleSheetDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeData()
    }

    override fun createContentFragment(): Fragment = NetworkStatusFragment.newInstance()

    private fun observeData() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // late event cannot dismiss a fragment that has no view.
        networkStatusViewModel.refreshEvent.observe(viewLifecycleOwner, observerKt {
            dismiss()
        })
    }

    override fun getSheetHeight(): Float {
        // A fraction for M17BottomSheetDialog to use; 0.7 is larger than the expanded ratio of 0.4
        // below.
        return .7f
    }

    override fun getExpandedRatio(): Float {
        return .4f
    }
}
