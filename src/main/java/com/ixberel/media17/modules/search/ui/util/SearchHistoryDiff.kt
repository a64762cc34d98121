/*
 * Lets DiffUtil pair old and new search-history rows by id, then compare paired rows with equals.
 */
package com.ixberel.media17.modules.search.ui.util

import androidx.recyclerview.widget.DiffUtil
import com.ixberel.media17.modules.search.model.SearchRecord

/** Search records are the same record by id. */
class SearchHistoryDiff : DiffUtil.ItemCallback<SearchRecord>() {
    override fun areItemsTheSame(oldItem: SearchRecord, newItem: SearchRecord): Boolean = oldItem.id == newItem.id
    /**
     * DiffUtil calls this only for pairs matched by id; false makes it rebind the row.
     */
    override fun areContentsTheSame(oldItem: SearchRecord, newItem: SearchRecord): Boolean = oldItem == newItem
}
