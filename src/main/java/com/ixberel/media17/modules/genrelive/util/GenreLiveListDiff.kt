/*
 * Compares an old and a new mixed-type list index by index and sends matching RecyclerView
 * notifications, without detecting moves. Positions present in both lists are marked changed when
 * their items differ by type-specific keys. The difference in length is then reported as one
 * removal or one insertion at the end.
 */
package com.ixberel.media17.modules.genrelive.util

import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.modules.banner.BannerGroup
import com.ixberel.media17.modules.followinghot.model.FeedLiveModel
import com.ixberel.media17.modules.genrelive.model.CategoryTabModel
import com.ixberel.media17.modules.genrelive.model.EmptyStatusModel
import com.ixberel.media17.modules.genrelive.model.GenreLiveFilterModel
import com.ixberel.media17.modules.genrelive.model.SimpleLiveEntranceInfo
import com.ixberel.media17.modules.genrelive.model.StreamEntranceLoadingModel
import com.ixberel.media17.modules.genrelive.model.SuperPromotionModel

class GenreLiveListDiff(private val oldList: List<Any>, private val newList: List<Any>) {
    /**
     * Callers must pass an index valid in both lists. Index 0 is always treated as unchanged and
     * is never compared.
     */
    fun areItemsTheSame(position: Int): Boolean {
        if (position == 0) return true
        val oldItem = oldList[position]
        val newItem = newList[position]
        return when {
            oldItem is FeedLiveModel && newItem is FeedLiveModel -> {
                // Feeds match on cursor and stream count, so two feeds with the same cursor and
                // the same number of different streams count as the same.
                oldItem.cursor == newItem.cursor && oldItem.streams.size == newItem.streams.size
            }
            oldItem is SuperPromotionModel && newItem is SuperPromotionModel -> {
                oldItem.liveStreamID == newItem.liveStreamID
            }
            oldItem is GenreLiveFilterModel && newItem is GenreLiveFilterModel -> {
                oldItem.sortItem == newItem.sortItem
                        && oldItem.category == newItem.category
                        && oldItem.isFilterSet == newItem.isFilterSet
            }
            // Empty and loading placeholders always match their own type, so they never trigger a
            // change.
            oldItem is EmptyStatusModel && newItem is EmptyStatusModel -> true
            oldItem is StreamEntranceLoadingModel && newItem is StreamEntranceLoadingModel -> true
            oldItem is BannerGroup && newItem is BannerGroup -> oldItem == newItem
            oldItem is CategoryTabModel && newItem is CategoryTabModel -> oldItem == newItem
            oldItem is SimpleLiveEntranceInfo && newItem is SimpleLiveEntranceInfo -> {
                oldItem.liveStreamID == newItem.liveStreamID
            }
            else -> false
        }
    }

    fun dispatchUpdates(adapter: RecyclerView.Adapter<*>) {
        val oldSize = oldList.size
        // An empty new list removes every old position, and no per-item changes are sent.
        if (newList.isEmpty()) adapter.notifyItemRangeRemoved(0, oldSize)
        else {
            // Only the shared prefix is compared. For example, with 5 old and 3 new items, indices
            // 0 to 2 are checked and then range (3, 2) is removed.
            for (i in 0 until newList.size.coerceAtMost(oldSize)) {
                if (!areItemsTheSame(i)) {
                    adapter.notifyItemChanged(i)
                }
            }
            if (oldSize > newList.size) {
                adapter.notifyItemRangeRemoved(newList.size, oldSize - newList.size)
            } else if (newList.size > oldSize) {
                adapter.notifyItemRangeInserted(oldSize, newList.size - oldSize)
            }
        }
    }
}
