/*
 * Turns report-dialog events on the archive player into actions. It first dismisses the dialog,
 * then, by event code, logs a cancel, closes the archive view, starts the edit flow, opens the
 * edit dialog, or moves the archive back. Both edit branches read the current archive metadata and
 * do nothing when it is null.
 */
package com.ixberel.media17.modules.archive.fragment

import com.ixberel.media17.modules.archive.ui.fragment.ArchiveEditDialogFragment
import com.ixberel.media17.modules.clip.dialog.ReportDialogFragment
import com.ixberel.media17.modules.setting.Setting

class ArchiveReportDialogEventListener(
    val fragment: ArchivePlayerFragment
) : ReportDialogFragment.OnReportDialogEventListener {
    override fun onReportDialogEvent(eventId: Int, reason: String) {
        // Safe call, so no dismissal happens if no report dialog is held.
        fragment.reportDialog?.dismiss()
        // event codes sent by the report dialog
        when (eventId) {
            7 -> fragment.callLogGenericEvent("button_cancel")
            8 -> fragment.archiveViewModel.dismiss()
            11 -> {
                fragment.archiveViewModel.archiveMetadata.value?.run {
                    // When the user setting asks for the rule, the rule dialog shows first and its
                    // trigger opens the edit dialog afterwards; otherwise the edit dialog opens at
                    // once.
                    if (Setting.getUserSetting().shouldShowArchiveRule()) {
                        ArchiveRuleDialogFragment.newInstance(
                            ReportDialogEventTrigger(
                                fragment,
                                this
                            )
                        ).show(fragment.parentFragmentManager, "")
                    } else {
                        fragment.callShowEditDialog(this)
                    }
                }
            }
            12 -> {
                fragment.archiveViewModel.archiveMetadata.value?.run {
                    val type = ArchiveEditDialogFragment.DialogType.EDIT
                    fragment.callLogGenericEvent("button_archive.edit")
                    // The dialog type is recorded in the view model before the dialog is created
                    // and shown.
                    fragment.archiveViewModel.setPendingDialogType(type)
                    ArchiveEditDialogFragment.create(type, this, fragment)
                        .show(fragment.parentFragmentManager, "")
                }
            }
            13 -> {
                fragment.callLogGenericEvent("button_movebacktoarchive")
                fragment.archiveViewModel.moveBackToArchive()
            }
        }
    }
}
