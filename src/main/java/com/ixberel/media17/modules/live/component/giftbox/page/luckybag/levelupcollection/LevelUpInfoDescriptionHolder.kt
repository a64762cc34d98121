package com.ixberel.media17.modules.live.component.giftbox.page.luckybag.levelupcollection

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.ItemLuckyBagLevelUpInfoDescriptionBinding

/**
 * The description row of the level-up collection list; its text comes from the layout, so binding
 * sets nothing.
 */
class LevelUpInfoDescriptionHolder(binding: ItemLuckyBagLevelUpInfoDescriptionBinding) :
    BaseAdapter.AdapterDataViewHolder<LevelUpInfoDescriptionModel>(binding.root) {

    override fun onBindData(data: LevelUpInfoDescriptionModel) {
    }
}
