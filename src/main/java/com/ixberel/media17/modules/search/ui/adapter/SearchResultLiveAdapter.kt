/*
 * Shows searched live streams in a RecyclerView, letting ListAdapter and SearchResultLiveDiff work
 * out list changes, and turns taps into navigation events exposed through itemEvent. Each bind
 * gives the item to the view holder and attaches two tap handlers: the open-id cell leads to the
 * user's profile, and the rest of the row leads to the stream room. Events are sent with
 * postValue, so observers receive them later on the main thread.
 */
package com.ixberel.media17.modules.search.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.ListAdapter
import com.ixberel.media17.R
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.search.model.SearchedLive
import com.ixberel.media17.modules.search.ui.util.SearchResultLiveDiff
import com.ixberel.media17.modules.search.ui.viewholder.SearchLiveViewHolder

class SearchResultLiveAdapter: ListAdapter<SearchedLive, SearchLiveViewHolder>(
    SearchResultLiveDiff()
) {

    private val mutableItemEvent = MutableLiveData<SearchLiveItemEvent>()
    val itemEvent: LiveData<SearchLiveItemEvent> = mutableItemEvent

    override fun getItemId(position: Int): Long {
        // The id is the hash of userId, so two entries with the same userId get the same id, and
        // different userIds can collide.
        return getItem(position).userId.hashCode().toLong()
    }

    override fun onBindViewHolder(holder: SearchLiveViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind2(item)
        // The handlers capture the item for this position, so they are set again on every bind of
        // a recycled holder.
        holder.binding.cellOpenId.clicks {
            mutableItemEvent.postValue(
                SearchLiveItemEvent.NavigateToProfile(item.userId)
            )
        }
        holder.binding.root.clicks {
            mutableItemEvent.postValue(
                SearchLiveItemEvent.NavigateToStreamRoom(item.liveStreamId)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchLiveViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return SearchLiveViewHolder.create(layoutInflater, parent)
    }

    override fun getItemViewType(position: Int): Int {
        // There is only one row type, and the layout resource id serves as its value.
        return R.layout.item_search_result_live
    }
}
