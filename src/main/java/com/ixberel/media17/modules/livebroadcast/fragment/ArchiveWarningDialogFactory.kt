/*
 * Builds a new ArchiveWarningDialog on each call, serving as a no-argument factory function.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import com.ixberel.media17.modules.archive.dialog.ArchiveWarningDialog

internal object ArchiveWarningDialogFactory : () -> ArchiveWarningDialog {
    override fun invoke(): ArchiveWarningDialog = ArchiveWarningDialog.newInstance()
}
