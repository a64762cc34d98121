/*
 * Shows search history as a header row, then the records, then a trailing "more" row while
 * collapsed, and reports row clicks through the events LiveData. updateHistory builds two lists,
 * both led by the header: one capped at four records plus the more row, and one holding every
 * record. It then submits whichever list matches the current mode. Tapping the more row switches
 * to the full list. View types are picked by position, so they depend on the header sitting at 0
 * and the more row at 5.
 */
package com.ixberel.media17.modules.search.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.search.model.SearchRecord
import com.ixberel.media17.modules.search.ui.util.SearchHistoryDiff
import com.ixberel.media17.modules.search.ui.viewholder.HistoryTitleViewHolder
import com.ixberel.media17.modules.search.ui.viewholder.MoreViewHolder
import com.ixberel.media17.modules.search.ui.viewholder.SearchHistoryViewHolder

class SearchHistoryAdapter: ListAdapter<SearchRecord, RecyclerView.ViewHolder>(SearchHistoryDiff()) {
    companion object {
        /**
         * Placeholder rows for the header and more positions; this adapter never binds their
         * fields to any view.
         */
        private val headerRecord = SearchRecord("header", "header")
        private val moreRecord = SearchRecord("more", "more")
    }

    private val mutableEvents = MutableLiveData<SearchHistoryItemEvent>()
    val events: LiveData<SearchHistoryItemEvent> = mutableEvents

    /**
     * Starts collapsed, and only the more-row click clears it; nothing here sets it back, so later
     * updateHistory calls keep submitting fullList.
     */
    private var isCollapsed = true
    private val collapsedList = mutableListOf<SearchRecord>()
    private val fullList = mutableListOf<SearchRecord>()

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> R.layout.view_history_title
            // Position 5 follows the header and four records, so it holds the more row only while
            // collapsed; once expanded, it is an ordinary record.
            5 -> if (isCollapsed) R.layout.item_more else R.layout.item_search
            else -> R.layout.item_search
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (getItemViewType(position)) {
            R.layout.item_search -> {
                holder as SearchHistoryViewHolder
                holder.bind(item)
                // Listeners are attached on every bind and capture the item bound at that moment,
                // so a recycled holder reports its current record.
                holder.binding.delete.clicks {
                    mutableEvents.value = SearchHistoryItemEvent.DeleteHistory(item.id)
                }

                holder.binding.history.clicks {
                    mutableEvents.value = SearchHistoryItemEvent.SearchHistory(item)
                }
            }
            R.layout.view_history_title -> {
                holder as HistoryTitleViewHolder
                holder.binding.clearAll.clicks {
                    mutableEvents.value = SearchHistoryItemEvent.ClearAll()
                }
            }
            R.layout.item_more -> {
                holder.itemView.clicks {
                    isCollapsed = false
                    // Submits a copy, so the list the differ holds is not changed when
                    // updateHistory later clears fullList.
                    submitList(fullList.toList())
                    mutableEvents.value = SearchHistoryItemEvent.ExpandMore()
                }
            }
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.layout.view_history_title -> HistoryTitleViewHolder.create(inflater, parent)
            R.layout.item_more -> MoreViewHolder.create(inflater, parent)
            else -> SearchHistoryViewHolder.create(inflater, parent)
        }
    }

    fun updateHistory(records: List<SearchRecord>) {
        collapsedList.clear()
        fullList.clear()

        collapsedList.add(headerRecord)
        fullList.add(headerRecord)

        // Example: 6 records give a collapsed list of header, records 0 to 3 and more (6 rows),
        // and a full list of header plus all 6 (7 rows); 3 records give the same 4-row list in
        // both modes.
        if (records.size > 4) {
            collapsedList.addAll(records.subList(0, 4))
            collapsedList.add(moreRecord)
        } else {
            collapsedList.addAll(records)
        }
        fullList.addAll(records)

        if (isCollapsed) {
            submitList(collapsedList.toList())
        } else {
            submitList(fullList.toList())
        }
    }

}
