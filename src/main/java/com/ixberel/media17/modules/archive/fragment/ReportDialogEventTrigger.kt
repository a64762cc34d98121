/*
 * Deferred action that opens the fragment's edit dialog for the archive metadata it captured, run
 * after the archive rule dialog.
 */
package com.ixberel.media17.modules.archive.fragment

import com.ixberel.media17.modules.archive.model.ArchiveMetadata

class ReportDialogEventTrigger(
    val fragment: ArchivePlayerFragment,
    val metadata: ArchiveMetadata
) : () -> Unit {
    override fun invoke() {
        fragment.callShowEditDialog(metadata)
    }
}
