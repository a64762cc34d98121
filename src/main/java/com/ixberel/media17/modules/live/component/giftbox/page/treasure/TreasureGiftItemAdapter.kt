/*
 * Gift list adapter for the treasure page. It extends GiftItemAdapter and draws every row with a
 * TreasureGiftItemViewHolder. Each holder it creates gets giftType, giftBoxViewModel and the
 * GiftTreasureComponent passed to the constructor.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.treasure

import com.ixberel.media17.modules.live.component.giftbox.adapter.giftBoxViewModel
import com.ixberel.media17.modules.live.component.giftbox.adapter.giftType
import android.view.LayoutInflater
import android.view.ViewGroup

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.ItemGiftTreasureBinding
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxViewModel
import com.ixberel.media17.modules.live.component.giftbox.adapter.GiftItemAdapter
import com.ixberel.media17.modules.live.component.giftbox.component.GiftTreasureComponent

internal class TreasureGiftItemAdapter(
    type: LiveGiftModelsTab.GiftModelsTabType,
    giftBoxViewModel: GiftBoxViewModel,
    private val giftTreasureComponent: GiftTreasureComponent
) : GiftItemAdapter(type, giftBoxViewModel) {
    /**
     * Every position returns SLOT's ordinal whatever the item is, so all rows share one view type
     * and one holder pool.
     */
    override fun getItemViewType(position: Int): Int {
        return LiveGiftModelsTab.GiftModelsTabType.SLOT.ordinal
    }
    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseAdapter.BaseViewHolder {
        // Inflating with attachToRoot set to false is needed because RecyclerView attaches item
        // views itself.
        return TreasureGiftItemViewHolder(
            ItemGiftTreasureBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            giftType,
            giftBoxViewModel,
            giftTreasureComponent
        )
    }
}
