/*
 * Shows archive items in a RecyclerView, optionally below a header row, on top of
 * HeaderRecyclerViewAdapter. updateList builds a new backing list with a placeholder at index 0
 * when a header exists, diffs it against the current items through DiffCallBack and then replaces
 * items. Taps on archives and load-more requests go out through single-event LiveData streams for
 * observers.
 */
package com.ixberel.media17.adapter.recycleview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.databinding.ItemProfileArchiveBinding
import com.ixberel.media17.modules.archive.model.ArchiveWrappedData
import com.ixberel.media17.modules.likes.adapter.ArchiveViewHolder

class ProfileArchiveAdapter(
    private val context: Context,
    list: ArrayList<ArchiveWrappedData>, headerView: View
) : HeaderRecyclerViewAdapter(context, list, headerView) {

    sealed class ArchiveClickEvent {
        data class ArchiveClick(val archiveId: String) : ArchiveClickEvent()

        data class MoreClick protected constructor(val archiveId: String) : ArchiveClickEvent()
    }

    class DiffCallBack(
        private val oldList: List<Any>,
        private val newList: List<Any>
    ) : DiffUtil.Callback() {

        companion object {}

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]

            return when {
                // Each updateList call adds a fresh Any() placeholder, and plain Any compares by
                // identity, so this branch keeps the header row from being reported as changed.
                oldItemPosition == 0 && newItemPosition == 0 -> true
                else -> oldItem == newItem
            }
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]

            return when {
                // Archives match by archiveID, so an archive whose other fields changed is treated
                // as updated in place rather than removed and inserted.
                oldItem is ArchiveWrappedData && newItem is ArchiveWrappedData ->
                    oldItem.archive.archiveID == newItem.archive.archiveID
                // Placeholders are not ArchiveWrappedData, so index 0 on both sides is matched
                // here as the same header row.
                oldItemPosition == 0 && newItemPosition == 0 -> true
                else -> false
            }
        }

        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size
    }

    private val clickEventSource = SingleEventLiveData<ArchiveClickEvent>()
    val clickEvents: LiveData<ArchiveClickEvent> = clickEventSource
    private val lastIndexSource = SingleEventLiveData<Int>()
    val lastIndexEvents: LiveData<Int> = lastIndexSource

    fun updateList(list: ArrayList<ArchiveWrappedData>) {
        val newList = ArrayList<Any>()
        if (headerView != null) {
            // placeholder item for the header row
            newList.add(0, Any())
        }
        newList.addAll(list)
        val diffCallBack =
            DiffCallBack(
                oldList = items.toList(),
                newList = newList
            )
        val diffResult = DiffUtil.calculateDiff(diffCallBack)
        diffResult.dispatchUpdatesTo(this@ProfileArchiveAdapter)
        items.clear()
        items.addAll(newList)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val itemBinding = ItemProfileArchiveBinding.inflate(layoutInflater, parent, false)
        return ArchiveViewHolder(itemBinding) {
            // The holder passes the archive ID; postValue hands it to observers later on the main
            // thread and also works when called from another thread.
            clickEventSource.postValue(ArchiveClickEvent.ArchiveClick(it))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is ArchiveViewHolder) {
            // The position indexes items directly, header placeholder included, so only real
            // archive entries are bound.
            val item = items[position]
            if (item is ArchiveWrappedData) {
                holder.bindData(item.archive)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val lp = holder.itemView.layoutParams

        if (lp is StaggeredGridLayoutManager.LayoutParams && headerView != null) {
            val position = holder.layoutPosition
            if (isHeaderPosition(position)) {
                // Makes the header span every column of a staggered grid instead of taking a
                // single cell.
                lp.isFullSpan = true
            }
        }
    }

    override fun onLoadMore() {
        // The index counts the header placeholder, so a header plus 10 archives posts 10.
        lastIndexSource.postValue(items.lastIndex)
    }
}
