/*
 * Item for one named gift collection, using the gift layout id as its view type, which
 * LevelUpCollectionMainAdapter maps to LevelUpInfoGiftCollectionHolder.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.luckybag.levelupcollection

import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.R
import com.ixberel.media17.model.GiftModel

class LevelUpInfoGiftCollectionModel(val name: String, val levelUpGifts: List<GiftModel>) : AdapterData {
    override fun viewHolderType(): Int {
        return R.layout.item_lucky_bag_level_up_info_gift
    }
}
