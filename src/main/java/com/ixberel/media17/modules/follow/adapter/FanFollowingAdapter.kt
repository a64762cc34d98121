/*
 * Builds the rows of the fan-following list and tells the diff logic which rows match. The view
 * type is the ordinal of a FanFollowingItemType: the three title kinds share one title layout, and
 * level and user rows each get their own binding and holder. areItemsTheSame first checks that two
 * rows are the same row, by kind, then by user or by level. areContentsTheSame then decides
 * whether that row needs rebinding.
 */
package com.ixberel.media17.modules.follow.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.ItemFanFollowUserBinding
import com.ixberel.media17.databinding.ItemFanFollowingLevelBinding
import com.ixberel.media17.databinding.ItemFanFollowingTitleBinding
import com.ixberel.media17.modules.follow.model.FanFollowersModel
import com.ixberel.media17.modules.follow.viewholder.FanFollowLevelViewHolder
import com.ixberel.media17.modules.follow.viewholder.FanFollowTitleViewHolder
import com.ixberel.media17.modules.follow.viewholder.FanFollowUserViewHolder

/**
 *  粉絲關注 adapter
 */
class FanFollowingAdapter : BaseAdapter<FanFollowersModel>() {
    /**
     * Each binding is inflated with attachToRoot false so the RecyclerView attaches the view
     * itself. A view type that is not one of the five ordinals throws IllegalArgumentException.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == FanFollowingItemType.STREAMING_TITLE.ordinal ||
            viewType == FanFollowingItemType.STREAMING_NO_FAN_LEVEL_TITLE.ordinal ||
            viewType == FanFollowingItemType.NO_STREAMING_TITLE.ordinal
        ) {
            val binding = ItemFanFollowingTitleBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
            FanFollowTitleViewHolder(binding)
        } else if (viewType == FanFollowingItemType.LEVEL_ITEM.ordinal) {
            val binding = ItemFanFollowingLevelBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
            FanFollowLevelViewHolder(binding)
        } else if (viewType == FanFollowingItemType.USER_ITEM.ordinal) {
            val binding = ItemFanFollowUserBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
            FanFollowUserViewHolder(binding)
        } else {
            throw IllegalArgumentException()
        }
    }

    /**
     * Rows that are equal but hold different model instances count as changed, so they are bound
     * again.
     */
    override fun areContentsTheSame(oldItem: FanFollowersModel, newItem: FanFollowersModel): Boolean {
        // UserModel equality rests on userID alone, so the model instance is compared as well.
        return oldItem == newItem && oldItem.model === newItem.model
    }

    /**
     * Rows must share a view type, then match on the user ID when either row has a model, or
     * on the fan level when both models are null.
     */
    override fun areItemsTheSame(oldItem: FanFollowersModel, newItem: FanFollowersModel): Boolean {
        // A title row and a level row are never the same item, even if their fan levels match.
        if (oldItem.viewType != newItem.viewType) return false
        // When one row has a model and the other has none, a null ID is compared with a real ID,
        // so the rows differ.
        return if (oldItem.model != null || newItem.model != null) {
            oldItem.model?.userID == newItem.model?.userID
        } else {
            oldItem.fanLevel == newItem.fanLevel
        }
    }

}
