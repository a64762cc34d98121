package com.ixberel.media17.modules.archive.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.model.ArchiveVideoInfo
import com.ixberel.media17.modules.hotlivev2.viewholder.ArchiveVideoInfoViewHolder

/**
 * The full-width list of a section's archive videos ("more" page); rows send their open id and
 * video clicks as ArchiveVideoInfoViewHolder events.
 */
class ArchiveMoreAdapter : BaseAdapter<ArchiveVideoInfo>() {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        ArchiveVideoInfoViewHolder.create(LayoutInflater.from(parent.context), parent, 1.32f, null)

    override fun areItemsTheSame(oldItem: ArchiveVideoInfo, newItem: ArchiveVideoInfo): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: ArchiveVideoInfo, newItem: ArchiveVideoInfo): Boolean = oldItem == newItem
}
