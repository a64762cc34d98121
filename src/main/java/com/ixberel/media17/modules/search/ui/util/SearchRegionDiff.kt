package com.ixberel.media17.modules.search.ui.util

import androidx.recyclerview.widget.DiffUtil
import com.ixberel.media17.modules.search.model.RegionFilter

/** Region filters are the same row by region code; selecting one changes its content. */
class SearchRegionDiff : DiffUtil.ItemCallback<RegionFilter>() {
    override fun areItemsTheSame(oldItem: RegionFilter, newItem: RegionFilter): Boolean = oldItem.regionCode == newItem.regionCode
    override fun areContentsTheSame(oldItem: RegionFilter, newItem: RegionFilter): Boolean = oldItem == newItem
}
