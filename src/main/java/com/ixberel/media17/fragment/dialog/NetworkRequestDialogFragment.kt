/*
 * Shows an alert telling the user that a network connection is needed, with a cancel button and a
 * positive button that opens the device's network settings through AppLogic. The positive button's
 * click handler is attached in the show listener, once the buttons exist. This replaces the
 * builder's default handler, so tapping the positive button opens settings but leaves the dialog
 * open.
 */
package com.ixberel.media17.fragment.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class NetworkRequestDialogFragment : BaseDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): NetworkRequestDialogFragment {
            return NetworkRequestDialogFragment()
        }

        /**
         * Uses the dialog's context to open settings and does not dismiss the dialog.
         */
        private fun retryConnection(alertDialog: AlertDialog, view: View) {
            AppLogic.getInstance().openNetworkSettings(alertDialog.context)
        }

        private fun bindRetryButton(alertDialog: AlertDialog, dialogInterface: DialogInterface) {
            // getButton gives null before the dialog is shown, hence the safe call.
            val positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            positiveButton?.setOnClickListener { view ->
                retryConnection(alertDialog, view)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.network_request_title)
            .setMessage(R.string.network_request_msg)
            .setNegativeButton(R.string.network_request_cancel, null)
            .setPositiveButton(R.string.network_request_some, null)
            .create()
            .also { alertDialog ->
                alertDialog.setOnShowListener { dialogInterface -> bindRetryButton(alertDialog, dialogInterface) }
            }
    }
}
