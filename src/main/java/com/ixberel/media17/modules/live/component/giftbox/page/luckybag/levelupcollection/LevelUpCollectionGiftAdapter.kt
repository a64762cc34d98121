/*
 * Supplies the nested grid of level-up gifts inside each collection row. Every position reports
 * the one LEVEL_UP view type, and each cell is inflated from ItemGiftLevelUpBinding and bound by
 * LevelUpCollectionGiftViewHolder.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.luckybag.levelupcollection

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.ItemGiftLevelUpBinding
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab

class LevelUpCollectionGiftAdapter : BaseAdapter<GiftModel>() {
    /**
     * The view type is the same at every position, so createItemViewHolder never needs to branch
     * on viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return LiveGiftModelsTab.GiftModelsTabType.LEVEL_UP.ordinal
    }

    override fun areContentsTheSame(oldItem: GiftModel, newItem: GiftModel): Boolean {
        return oldItem.giftID == newItem.giftID
    }

    override fun areItemsTheSame(oldItem: GiftModel, newItem: GiftModel): Boolean {
        return oldItem.giftID == newItem.giftID &&
                oldItem.level == newItem.level &&
                oldItem.limitGiftModel?.quotaRemain == newItem.limitGiftModel?.quotaRemain &&
                oldItem.cumulativeNumber == newItem.cumulativeNumber
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val binding = ItemGiftLevelUpBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Set after inflation, so the cell's width follows its content rather than the width
        // declared in the layout.
        binding.root.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        return LevelUpCollectionGiftViewHolder(binding)
    }
}
