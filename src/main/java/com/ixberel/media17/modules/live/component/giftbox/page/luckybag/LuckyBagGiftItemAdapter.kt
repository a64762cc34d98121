/*
 * Builds the lucky bag page's list. Every GiftModel item gets the LUCKY_BAG view type, and any
 * other item keeps whatever view type the base adapter assigns. createItemViewHolder then turns
 * view type 499 into a LuckyBagLevelUpInfoHolder and every other type into a
 * LuckyBagGiftItemViewHolder. The GiftLuckyDrawComponent given to this adapter is passed on to
 * each gift row holder.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.luckybag

import com.ixberel.media17.modules.live.component.giftbox.adapter.giftBoxViewModel
import com.ixberel.media17.modules.live.component.giftbox.adapter.giftType
import android.view.LayoutInflater
import android.view.ViewGroup

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.ItemGiftListRowBinding
import com.ixberel.media17.databinding.ItemLuckyBagLevelUpInfoBinding
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxViewModel
import com.ixberel.media17.modules.live.component.giftbox.adapter.GiftItemAdapter
import com.ixberel.media17.modules.live.component.giftbox.component.GiftLuckyDrawComponent
import com.ixberel.media17.modules.live.component.giftbox.page.luckybag.levelupcollection.LuckyBagLevelUpInfoHolder

class LuckyBagGiftItemAdapter(
    type: LiveGiftModelsTab.GiftModelsTabType,
    giftBoxViewModel: GiftBoxViewModel,
    private val giftLuckyDrawComponent: GiftLuckyDrawComponent
) : GiftItemAdapter(type, giftBoxViewModel) {

    /**
     * Gift models share one view type, the LUCKY_BAG ordinal, whatever tab type the adapter was
     * built with. For all other items, the base adapter's value must match a case in
     * createItemViewHolder to get a holder other than a gift row.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is GiftModel -> LiveGiftModelsTab.GiftModelsTabType.LUCKY_BAG.ordinal
        else -> super.getItemViewType(position)
    }

    /**
     * Only 499 yields the info holder. The fallback covers the LUCKY_BAG ordinal and any other
     * type, so an unexpected view type still gets a gift row holder.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseAdapter.BaseViewHolder = when (viewType) {
        // view type of the level-up info row
        499 -> LuckyBagLevelUpInfoHolder(
            ItemLuckyBagLevelUpInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        else -> LuckyBagGiftItemViewHolder(
            ItemGiftListRowBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            giftType,
            giftBoxViewModel,
            giftLuckyDrawComponent
        )
    }

}
