/*
 * A single-row adapter that shows a title with a result count and calls moreEventListener when its
 * row is tapped; updateResultCount refreshes the count in place.
 */
package com.ixberel.media17.modules.search.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.search.ui.viewholder.SearchedAllCarrotViewHolder

class SearchResultCarrotAdapter(
    private val title: String = "",
    private var resultCount: Int = 0,
    val moreEventListener: () -> Unit,
    private val groupId: Int = 1
): RecyclerView.Adapter<SearchedAllCarrotViewHolder>() {
    override fun getItemCount(): Int = 1

    override fun getItemId(position: Int): Long {
        // Multiplied as an Int before widening, so groupId 1 yields the layout ID itself and
        // groupId 2 yields double it.
        return (groupId * R.layout.item_search_result_all_carrot).toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_search_result_all_carrot
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): SearchedAllCarrotViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return SearchedAllCarrotViewHolder.create(inflater, parent)
    }

    override fun onBindViewHolder(
        holder: SearchedAllCarrotViewHolder,
        position: Int
    ) {
        holder.bind(title, resultCount)
        holder.binding.searchResultAllCarrot.clicks {
            moreEventListener()
        }
    }

    /**
     * Stores the new count and rebinds row 0, the only row, so the holder redraws with the updated
     * count.
     */
    fun updateResultCount(count: Int) {
        resultCount = count
        notifyItemChanged(0)
    }
}
