/*
 * DiffUtil callback exposed to Java as a static field. Rows match by banner id, and matched
 * banners rebind only when equals reports a change.
 */
package com.ixberel.media17.modules.genrelive.util

import androidx.recyclerview.widget.DiffUtil
import com.ixberel.media17.modules.banner.BannerInfo

/** Banners are the same banner by id. */
object BannerInfoDiff {
    @JvmField
    val callback = object : DiffUtil.ItemCallback<BannerInfo>() {
        override fun areItemsTheSame(oldItem: BannerInfo, newItem: BannerInfo): Boolean = oldItem.id == newItem.id
        // Relies on BannerInfo's equals, so any field it compares triggers a rebind.
        override fun areContentsTheSame(oldItem: BannerInfo, newItem: BannerInfo): Boolean = oldItem == newItem
    }
}
