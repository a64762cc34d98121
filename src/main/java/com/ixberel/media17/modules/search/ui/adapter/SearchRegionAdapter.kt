/*
 * Lists region filters and publishes the tapped one through the selection LiveData, so an observer
 * can apply that filter. Rows are diffed with SearchRegionDiff, and each bind attaches a click
 * handler holding that row's own filter.
 */
package com.ixberel.media17.modules.search.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.ListAdapter
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.search.model.RegionFilter
import com.ixberel.media17.modules.search.ui.util.SearchRegionDiff
import com.ixberel.media17.modules.search.ui.viewholder.SearchRegionViewHolder

class SearchRegionAdapter: ListAdapter<RegionFilter, SearchRegionViewHolder>(SearchRegionDiff()) {
    private val mutableSelection = MutableLiveData<RegionFilter>()
    val selection: LiveData<RegionFilter> = mutableSelection

    override fun onBindViewHolder(holder: SearchRegionViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)

        holder.itemView.clicks {
            // Set from the click callback on the main thread; tapping the same region again still
            // emits, because LiveData does not skip equal values.
            mutableSelection.value = item
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchRegionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return SearchRegionViewHolder.create(inflater, parent)
    }

}
