/*
 * Click handler that deletes the archive with its stored reason key; the clicked view is ignored.
 */
package com.ixberel.media17.modules.archive.fragment

import android.view.View

class ReasonRetryClick(
    val fragment: ArchivePlayerFragment,
    val reasonKey: String
) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.archiveViewModel.deleteArchive(reasonKey)
    }
}
