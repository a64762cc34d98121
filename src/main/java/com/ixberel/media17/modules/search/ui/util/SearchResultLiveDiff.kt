/*
 * Tells DiffUtil how to match SearchedLive items: the same live stream ID means the same item, and
 * any difference seen by equals marks it for rebinding.
 */
package com.ixberel.media17.modules.search.ui.util

import androidx.recyclerview.widget.DiffUtil

import com.ixberel.media17.modules.search.model.SearchedLive

class SearchResultLiveDiff : DiffUtil.ItemCallback<SearchedLive>() {

    override fun areItemsTheSame(old: SearchedLive, new: SearchedLive): Boolean =
        old.liveStreamId == new.liveStreamId

    /**
     * Compares whole objects with equals, unlike areItemsTheSame.
     */
    override fun areContentsTheSame(old: SearchedLive, new: SearchedLive): Boolean =
        old == new
}
