/*
 * Shows LiveModel rows in a RecyclerView, diffing list updates with LiveModelDiff and filling each
 * item_section_follow_live binding through bindLiveModel. The click listener is attached once,
 * when a holder is created, and finds its item only when a tap happens, so a recycled holder
 * reports the item it currently shows.
 */
package com.ixberel.media17.modules.hotlivev2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ItemSectionFollowLiveBinding
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.hotlivev2.viewholder.LiveModelDiff
import com.ixberel.media17.modules.hotlivev2.viewholder.SectionFollowingViewHolder
import com.ixberel.media17.modules.hotlivev2.viewholder.bindLiveModel

class FollowingLiveAdapter(
    private val onItemClick: (item: LiveModel) -> Unit
) : ListAdapter<LiveModel, SectionFollowingViewHolder>(LiveModelDiff) {

    /**
     * The id is the hash of userID, so items with equal userID share an id and different ids can
     * still collide; ids only matter if stable ids are enabled.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position).userID.hashCode().toLong()
    }

    /**
     * Every row has the same type, and the layout resource id serves as the type value.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_section_follow_live
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SectionFollowingViewHolder {
        val binding = ItemSectionFollowLiveBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SectionFollowingViewHolder(binding).also { holder ->
            holder.itemView.setOnClickListener {
                notifyItemClicked(holder)
            }
        }
    }

    override fun onBindViewHolder(
        holder: SectionFollowingViewHolder,
        position: Int
    ) {
        holder.binding.bindLiveModel(getItem(position))
    }

    private fun notifyItemClicked(holder: SectionFollowingViewHolder) {
        // bindingAdapterPosition is NO_POSITION (-1) while the holder is detached or its item
        // removed; getOrNull then returns null and the tap is ignored.
        currentList.getOrNull(holder.bindingAdapterPosition)?.let(onItemClick)
    }
}
