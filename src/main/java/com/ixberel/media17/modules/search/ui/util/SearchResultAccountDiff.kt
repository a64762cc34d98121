/*
 * Lets DiffUtil pair found accounts across list updates by userId, and rebind a pair when equals
 * fails.
 */
package com.ixberel.media17.modules.search.ui.util

import androidx.recyclerview.widget.DiffUtil
import com.ixberel.media17.modules.search.model.SearchedAccount

/** Found accounts are the same account by user id. */
class SearchResultAccountDiff : DiffUtil.ItemCallback<SearchedAccount>() {
    /**
     * Two entries with the same userId count as one row, even if their other fields differ.
     */
    override fun areItemsTheSame(oldItem: SearchedAccount, newItem: SearchedAccount): Boolean = oldItem.userId == newItem.userId
    override fun areContentsTheSame(oldItem: SearchedAccount, newItem: SearchedAccount): Boolean = oldItem == newItem
}
