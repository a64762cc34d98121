/*
 * Top-level adapter for the info sheet. The view types matched here are the layout ids that
 * LevelUpInfoDescriptionModel and LevelUpInfoGiftCollectionModel return from viewHolderType. The
 * orientation, span count and width value given to the constructor are forwarded to every gift
 * collection holder, and any other view type falls back to a description holder.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.luckybag.levelupcollection

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ItemLuckyBagLevelUpInfoDescriptionBinding
import com.ixberel.media17.databinding.ItemLuckyBagLevelUpInfoGiftBinding

/**
 * itemWidth is the leftover width computed in the fragment, and it reaches
 * LevelUpInfoGiftCollectionHolder as its spacing argument.
 */
class LevelUpCollectionMainAdapter(private val landscape: Boolean, private val spanCount: Int, private val itemWidth: Int) : BaseAdapter<AdapterData>() {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            R.layout.item_lucky_bag_level_up_info_description -> LevelUpInfoDescriptionHolder(ItemLuckyBagLevelUpInfoDescriptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            R.layout.item_lucky_bag_level_up_info_gift -> LevelUpInfoGiftCollectionHolder(ItemLuckyBagLevelUpInfoGiftBinding.inflate(LayoutInflater.from(parent.context), parent, false), landscape, spanCount, itemWidth)
            else -> LevelUpInfoDescriptionHolder(ItemLuckyBagLevelUpInfoDescriptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }
}
