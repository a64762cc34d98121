/*
 * Creates archive management rows and tells the base adapter when two ArchiveWrappedData entries
 * are the same archive and when their shown content is equal.
 */
package com.ixberel.media17.modules.archive.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.ItemManagementArchiveBinding
import com.ixberel.media17.modules.archive.adapter.viewholder.ArchiveManagementViewHolder
import com.ixberel.media17.modules.archive.model.ArchiveWrappedData

class ArchiveManagementAdapter : BaseAdapter<ArchiveWrappedData>() {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return ArchiveManagementViewHolder(
            ItemManagementArchiveBinding.inflate(
                LayoutInflater.from(parent.context)
            )
        )
    }

    override fun areItemsTheSame(
        oldItem: ArchiveWrappedData,
        newItem: ArchiveWrappedData
    ): Boolean {

        // Entries match only on a non-null, equal archiveID, so an entry with a null ID never
        // matches anything, not even itself.
        return oldItem.archive.archiveID != null &&
                oldItem.archive.archiveID == newItem.archive.archiveID
    }

    override fun areContentsTheSame(
        oldItem: ArchiveWrappedData,
        newItem: ArchiveWrappedData
    ): Boolean {

        // Only visibility and state are compared, so changes in other archive fields, such as the
        // cover or the times, do not count as a content change.
        return oldItem.archive.visibility == newItem.archive.visibility &&
                oldItem.archive.state == newItem.archive.state
    }

}
