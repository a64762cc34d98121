/*
 * Shows a one-button alert whose title, message and button label come from the arguments that
 * newInstance stores. Pressing the button reports an empty result to the fragment manager under
 * the key "OneButtonAlertDialogFragment". The page argument is passed to setPage when the log
 * event page is created.
 */
package com.ixberel.media17.view.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class OneButtonAlertDialogFragment : BaseDialogFragment() {

    companion object {
         fun newInstance(title: String, description: String, btnText: String, page: String): OneButtonAlertDialogFragment {
            // These keys must match the getString lookups below, where a missing value reads as an
            // empty string.
            val args = bundleOf("ARGUMENT_KEY_TITLE" to title,
                "ARGUMENT_KEY_DESCRIPTION" to description,
                "ARGUMENT_KEY_BUTTON_TEXT" to btnText,
                "ARGUMENT_KEY_PAGE_EVENT" to page)
            val fragment = OneButtonAlertDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(arguments?.getString("ARGUMENT_KEY_TITLE")?:"")
            .setMessage(arguments?.getString("ARGUMENT_KEY_DESCRIPTION")?:"")
            .setPositiveButton(arguments?.getString("ARGUMENT_KEY_BUTTON_TEXT")?:"") { dialog_, which ->
                onOkClicked(this, dialog_, which)
            }
            .create()

    private fun onOkClicked(
        fragment: OneButtonAlertDialogFragment,
        dialog_: DialogInterface,
        which: Int
    ) {
        // The bundle is empty, so listeners learn only that the button was pressed. The
        // AlertDialog closes itself after the click.
        fragment.setFragmentResult("OneButtonAlertDialogFragment", bundleOf())
    }

    override fun onCreateGenericLogEventPage() {
        super.onCreateGenericLogEventPage()
        // setPage is skipped when the page argument is absent.
        arguments?.getString("ARGUMENT_KEY_PAGE_EVENT")?.let {
            setPage(it)
        }
    }
}
