/*
 * Shows a centered modal built by CenterModalDialogBuilder, with a title and a message.
 * newInstance stores its two strings in NoteDialogFragmentArgs through setArgs. The args delegate
 * reads them back when onCreateDialog builds the dialog, using the title field and the rule field.
 */
package com.ixberel.media17.modules.userstyle.dialog

import android.app.Dialog
import android.os.Bundle
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.view.dialog.CenterModalDialogBuilder
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class NoteDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(title: String, descriptor: String): NoteDialogFragment {
            val fragment = NoteDialogFragment()
            fragment.setArgs(NoteDialogFragmentArgs(title, descriptor))
            return fragment
        }
    }

    private val argsCreator = BundleArgsCreator(NoteDialogFragmentArgs::class.java)

    /**
     * Resolved lazily from the fragment arguments, so it is read only after newInstance has set
     * them.
     */
    private val args: NoteDialogFragmentArgs by argsCreator

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return CenterModalDialogBuilder(requireContext()).setTitle(args.title).setMessage(args.rule).create()
    }
}
