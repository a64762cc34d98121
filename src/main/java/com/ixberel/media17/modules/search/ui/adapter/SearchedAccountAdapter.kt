/*
 * Shows searched accounts. AsyncListDiffer compares each list passed to submitList with the
 * current one and updates the rows. Binding is done only in the payload overload of
 * onBindViewHolder: it binds the account and attaches a tap handler. The handler sends streaming
 * accounts to their stream room and other accounts to their profile. Events go out through a
 * SingleEventLiveData.
 */
package com.ixberel.media17.modules.search.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.R
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.search.model.SearchedAccount
import com.ixberel.media17.modules.search.ui.util.SearchResultAccountDiff
import com.ixberel.media17.modules.search.ui.viewholder.SearchedAccountViewHolder

class SearchedAccountAdapter : RecyclerView.Adapter<SearchedAccountViewHolder>() {

    /**
     * The differ owns the current list, and every read of items goes through differ.currentList.
     */
    private val differ = AsyncListDiffer(this, SearchResultAccountDiff())

    private val mutableEvent = SingleEventLiveData<SearchAccountItemEvent>()
    val event: LiveData<SearchAccountItemEvent> = mutableEvent

    override fun getItemCount(): Int = differ.currentList.size

    /**
     * The id comes from the hash of userId, so equal userIds give equal ids, and distinct userIds
     * can collide.
     */
    override fun getItemId(position: Int): Long = getAccount(position).userId.hashCode().toLong()

    override fun getItemViewType(position: Int): Int = R.layout.item_searched_account

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchedAccountViewHolder {
        return SearchedAccountViewHolder.create(parent)
    }

    /**
     * RecyclerView calls the three-argument overload. Because that overload is overridden below,
     * this one receives no calls from it.
     */
    override fun onBindViewHolder(holder: SearchedAccountViewHolder, position: Int) {
        // Do nothing
    }

    override fun onBindViewHolder(
        holder: SearchedAccountViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Payloads are ignored, so any change causes a full rebind and a new tap handler for the
        // account now at this position.
        getAccount(position).also { account ->
            holder.bind(account)
            cellNavigation(holder.itemView, account)
        }
    }

    fun submitList(data: List<SearchedAccount>) {
        differ.submitList(data)
    }

    private fun cellNavigation(view: View, account: SearchedAccount) {
        view.clicks {
            if (account.isStreaming) {
                // A streaming account without a liveStreamId posts no event when tapped.
                account.liveStreamId?.toInt()?.let { liveStreamId ->
                    postEvent(SearchAccountItemEvent.NavigateToStreamRoom(liveStreamId))
                }
            } else {
                postEvent(SearchAccountItemEvent.NavigateToProfile(account.userId))
            }
        }
    }

    private fun postEvent(event: SearchAccountItemEvent) {
        mutableEvent.postValue(event)
    }

    private fun getAccount(position: Int): SearchedAccount {
        // Positions are read from the differ's current list, which changes only after a diff has
        // been applied. This keeps positions matched to the rows RecyclerView was told about.
        return differ.currentList[position]
    }
}
