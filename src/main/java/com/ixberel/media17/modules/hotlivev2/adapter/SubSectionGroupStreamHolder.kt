/*
 * RecyclerView adapter that shows SectionGroupStreamUIModel items, loading each stream's CDN
 * thumbnail and binding its group call info. When position 0 is bound, it checks 500 ms later
 * whether that cell's item_container is on screen and passes its global rectangle to cellListener.
 * setItems replaces the whole list and rebinds every row.
 */
package com.ixberel.media17.modules.hotlivev2.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.databinding.HolderSectionGroupStreamItemBinding
import com.ixberel.media17.modules.hotlivev2.viewholder.GroupStreamSectionItemHolder
import com.ixberel.media17.modules.hotlivev2.viewmodel.SectionGroupStreamUIModel

class SubSectionGroupStreamHolder : RecyclerView.Adapter<GroupStreamSectionItemHolder>() {

    private val items = mutableListOf<SectionGroupStreamUIModel>()
    /**
     * Handed to a holder only when the holder is created, so assigning it after holders exist does
     * not reach them.
     */
    var listener: GroupStreamSectionItemHolder.SubSectionGroupStreamHolderListener? = null

    var cellListener: GroupCallFirstCellListener? = null

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onBindViewHolder(holder : GroupStreamSectionItemHolder, position: Int) {
        val item = items[position]
        val model = item.stream
        // The cover loads whenever a stream exists, even if groupCallInfo is missing and the bind
        // stops early.
        model?.let {
            val cover = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + it.thumbnail)
            cover?.let {
                holder.loadCover(it)
            }
        }
        // Without groupCallInfo, the row keeps only its cover and no first-cell check is
        // scheduled.
        val groupCallInfo = item.groupCallInfo ?: return
        holder.bind(groupCallInfo, position)

        if (position == 0) {

            val cell = (holder.itemView.findViewById<View>(R.id.item_container) as ConstraintLayout)


            // Each rebind of position 0 schedules another check, so cellListener can be called
            // more than once.
            scheduleVisibilityCheck(cell)
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupStreamSectionItemHolder {
        val holder = GroupStreamSectionItemHolder(
            HolderSectionGroupStreamItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        ).also {
            it.setListener(this.listener)
        }
        return holder
    }

    fun setItems(newData: List<SectionGroupStreamUIModel>) {
        this.items.clear()
        this.items.addAll(newData)
        // Rebinds every row, including position 0, which schedules a fresh visibility check.
        notifyDataSetChanged()
    }


    private fun scheduleVisibilityCheck(cell: ConstraintLayout) {
        // Measures after a delay instead of during bind, when the cell may not be laid out yet.
        // The runnable still runs if the cell has since been recycled.
        cell.postDelayed({
            checkCellVisibility(cell)
        }, 500)
    }


    private fun checkCellVisibility(cell: ConstraintLayout) {
        val rect = Rect()
        val isVisible = cell.getGlobalVisibleRect(rect)
        // Reports only when part of the cell is visible and its top is greater than 0, so a
        // visible rectangle starting at y 0 is skipped.
        if (isVisible && rect.top > 0) {
            cellListener?.onFirstCellVisible(rect)
        }
    }
}
