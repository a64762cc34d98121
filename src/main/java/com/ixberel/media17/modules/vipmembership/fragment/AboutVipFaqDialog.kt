/*
 * Shows the VIP membership FAQ as a full-screen, frameless dialog whose close icon dismisses it.
 * showDialog is the entry point and adds the fragment under its class name. The style is set in
 * onCreate, before the dialog exists, and the window is sized in onStart, once it does.
 */
package com.ixberel.media17.modules.vipmembership.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.media17.databinding.DialogVipMembershipFaqBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment

@GenericLogEventPage(page = "Profile_VIP.Membership.Info")
class AboutVipFaqDialog: BaseBindingDialogFragment<DialogVipMembershipFaqBinding>()   {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogVipMembershipFaqBinding =
        DialogVipMembershipFaqBinding::inflate

    /**
     * Does nothing if the fragment is already added, so repeated calls do not stack a second copy.
     */
    fun showDialog(manager: FragmentManager) {
        if (!this.isAdded) {
            super.show(manager, AboutVipFaqDialog::class.java.simpleName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only when called before the dialog is created, which is why it
        // runs in onCreate.
        setStyle(STYLE_NO_FRAME, R.style.MNTFloatingDialog)
    }

    override fun onStart() {
        super.onStart()
        // The window exists only after the dialog is built; if there is no dialog, the sizing is
        // skipped.
        dialog?.window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initAction()
    }

    private fun initAction() = with(binding) {
        // The binding is nullable here, so if it is missing, no close handler is attached.
        this?.closeIcon?.clicks { this@AboutVipFaqDialog.dismiss() }
    }

}
