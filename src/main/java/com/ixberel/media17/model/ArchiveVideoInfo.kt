/*
 * Describes one archived video, with empty or zero defaults so that missing fields still give a
 * usable instance.
 */
package com.ixberel.media17.model

import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.R

data class ArchiveVideoInfo(
    val id: String = "",
    val title: String = "",

    val openId: String = "",
    val userId: String = "",
    val thumbnail: String = "https://",
    val duration: Long = 0L,
    val createdTime: Long = 0L,
    val viewCount: String = "0"
) : AdapterData {
    override fun viewHolderType(): Int {
        // Every instance renders with the archive video item layout.
        return R.layout.view_holder_archive_video_item
    }
}
