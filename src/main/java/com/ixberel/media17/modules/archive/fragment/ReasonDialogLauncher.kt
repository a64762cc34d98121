/*
 * Shows a confirm/cancel dialog about the delete reason, where confirming deletes the archive with
 * the given reason key and cancel has no action attached.
 */
package com.ixberel.media17.modules.archive.fragment

import com.ixberel.media17.R
import com.ixberel.media17.fragment.dialog.SimpleDialog

class ReasonDialogLauncher(
    val fragment: ArchivePlayerFragment
) : (String) -> Unit {
    override fun invoke(reasonKey: String) {
        SimpleDialog().apply {
            setTitle(R.string.delete_archive_reason_title)
            setOnRightClicks(R.string.generic_confirm_btn, onClick = ReasonRetryClick(fragment, reasonKey))
            setOnLeftClicks(R.string.generic_cancel_btn)
        }.showDialog(fragment.childFragmentManager)
    }
}
