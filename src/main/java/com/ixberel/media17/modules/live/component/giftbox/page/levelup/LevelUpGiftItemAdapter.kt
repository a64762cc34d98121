/*
 * Supplies level-up gift cells to the gift box list. It builds each holder from an
 * ItemGiftLevelUpBinding and gives all of them the same view type. It sizes the cell width by
 * orientation and passes one shared GiftLevelUpComponent into every holder.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.levelup

import com.ixberel.media17.modules.live.component.giftbox.adapter.giftBoxViewModel
import com.ixberel.media17.modules.live.component.giftbox.adapter.giftType
import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.ItemGiftLevelUpBinding
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxViewModel
import com.ixberel.media17.modules.live.component.giftbox.adapter.GiftItemAdapter
import com.ixberel.media17.modules.live.component.giftbox.args.GiftBoxStyle
import com.ixberel.media17.modules.live.component.giftbox.component.GiftLevelUpComponent

class LevelUpGiftItemAdapter(
    type: LiveGiftModelsTab.GiftModelsTabType,
    giftBoxViewModel: GiftBoxViewModel,
    private val levelUpComponent: GiftLevelUpComponent,
    private val style: GiftBoxStyle
) : GiftItemAdapter(type, giftBoxViewModel) {

    override fun getItemViewType(position: Int): Int {
        // Returns the LEVEL_UP ordinal for every position, so all cells share a single holder
        // type.
        return LiveGiftModelsTab.GiftModelsTabType.LEVEL_UP.ordinal
    }

    override fun createItemViewHolder(parent: ViewGroup, position: Int): BaseAdapter.BaseViewHolder {
        val itemView = ItemGiftLevelUpBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        // Inflating with the parent and attachToRoot false gives the root layout params, which are
        // changed here. Landscape cells wrap their content; portrait cells fill the row width.
        if(style.isLandscape) {
            itemView.root.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            itemView.root.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // Every holder gets the same levelUpComponent, so one level-up emission reaches all bound
        // holders.
        return LevelUpGiftItemViewHolder(itemView, giftType, giftBoxViewModel, levelUpComponent)
    }
}
