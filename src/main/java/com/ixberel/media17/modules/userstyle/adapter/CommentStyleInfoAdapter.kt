/*
 * Shows CommentStyleInfo items in a RecyclerView, choosing one of three row layouts by item
 * subtype. ListAdapter diffs submitted lists with CommentStyleInfoDiff. getItemViewType returns a
 * layout id, which onCreateViewHolder maps to a holder and onBindViewHolder's casts rely on.
 * Decoration and promotion rows share the click callback.
 */
package com.ixberel.media17.modules.userstyle.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.getLayoutInflater
import com.ixberel.media17.R
import com.ixberel.media17.modules.userstyle.utils.CommentStyleInfoDiff
import com.ixberel.media17.modules.userstyle.viewmodel.CommentStyleInfo

class CommentStyleInfoAdapter(
    private val onItemClick: (CommentStyleInfo) -> Unit
) : ListAdapter<CommentStyleInfo, RecyclerView.ViewHolder>(CommentStyleInfoDiff) {

    /**
     * Layout resource ids serve as view types, so onCreateViewHolder can switch on the same ids
     * without a separate constant table.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is CommentStyleInfo.AvailableStyle -> R.layout.item_comment_decoration
            is CommentStyleInfo.RewardsEmptyInfo -> R.layout.item_rewards_empty_info
            is CommentStyleInfo.Promotion -> R.layout.item_button_call_to_action
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // RewardsEmptyInfo rows have nothing to bind and fall to the empty branch. The casts hold
        // only while getItemViewType and onCreateViewHolder keep the same pairing.
        when (val itemInfo = getItem(position)) {
            is CommentStyleInfo.AvailableStyle -> (holder as CommentDecorationViewHolder).bind(itemInfo)
            is CommentStyleInfo.Promotion -> (holder as PromotionViewHolder).setPromotion(itemInfo)
            else -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = parent.getLayoutInflater()
        return when (viewType) {
            R.layout.item_comment_decoration -> CommentDecorationViewHolder(inflater, parent, onItemClick)
            R.layout.item_rewards_empty_info -> RewardsEmptyViewHolder(inflater, parent)
            R.layout.item_button_call_to_action -> PromotionViewHolder(inflater, parent, onItemClick)
            else -> throw IllegalStateException("Invalid viewType: $viewType")
        }
    }

    fun hasCustomDecoration(position: Int): Boolean {
        // True only for an AvailableStyle whose decoration is non-null with isDefault false. A
        // null or default decoration, or any other item type, gives false.
        return (getItem(position) as? CommentStyleInfo.AvailableStyle)?.decoration?.isDefault == false
    }

    fun bothHaveCustomDecoration(firstPosition: Int, secondPosition: Int): Boolean {
        return hasCustomDecoration(firstPosition) && hasCustomDecoration(secondPosition)
    }
}
