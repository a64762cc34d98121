/*
 * Wraps archive metadata as a recycler adapter item; type defaults to 17, yet viewHolderType
 * always reports 0.
 */
package com.ixberel.media17.modules.archive.model

import com.fenvolor.core.ui.view.recyclerview.AdapterData

data class ArchiveWrappedData(
    var archive: ArchiveMetadata,
    val type: Int = ARCHIVE_TYPE
) : AdapterData {
    companion object {
        private const val ARCHIVE_TYPE = 17
        private const val DEFAULT = 0
    }

    override fun viewHolderType(): Int {
        return DEFAULT
    }
}
