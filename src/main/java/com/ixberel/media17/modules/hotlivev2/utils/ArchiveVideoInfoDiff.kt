/*
 * DiffUtil callback for archive video lists. Items with equal ids are the same row, which is
 * rebound only when equals reports different contents.
 */
package com.ixberel.media17.modules.hotlivev2.utils

import androidx.recyclerview.widget.DiffUtil
import com.ixberel.media17.model.ArchiveVideoInfo

/** Archive videos are the same video by id. */
class ArchiveVideoInfoDiff : DiffUtil.ItemCallback<ArchiveVideoInfo>() {
    override fun areItemsTheSame(oldItem: ArchiveVideoInfo, newItem: ArchiveVideoInfo): Boolean = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: ArchiveVideoInfo, newItem: ArchiveVideoInfo): Boolean = oldItem == newItem
}
