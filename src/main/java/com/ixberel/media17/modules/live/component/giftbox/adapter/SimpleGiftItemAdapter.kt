/*
 * Adapter for the plain gift grid. Gift rows get view type 0 and other rows keep the base
 * adapter's type. createItemViewHolder turns those types into a banner header, a limit gift banner
 * or a gift item holder. Gift item views are sized by the box style, and each gift holder is built
 * with the tab's gift type, the shared gift box view model and the live gift view model.
 */
package com.ixberel.media17.modules.live.component.giftbox.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.ItemGiftBannerBinding
import com.ixberel.media17.databinding.ItemGiftBinding
import com.ixberel.media17.databinding.ItemLimitGiftBannerBinding
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.live.component.gift.LiveGiftViewModel
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxViewModel
import com.ixberel.media17.modules.live.component.giftbox.adapter.holder.GiftHeaderItemViewHolder
import com.ixberel.media17.modules.live.component.giftbox.adapter.holder.GiftItemViewHolder
import com.ixberel.media17.modules.live.component.giftbox.adapter.holder.LimitGiftBannerHolder
import com.ixberel.media17.modules.live.component.giftbox.args.GiftBoxStyle

class SimpleGiftItemAdapter(
    type: LiveGiftModelsTab.GiftModelsTabType,
    giftBoxViewModel: GiftBoxViewModel,
    private val liveGiftViewModel: LiveGiftViewModel,
    private val style: GiftBoxStyle
) : GiftItemAdapter(type, giftBoxViewModel) {

    override fun getItemViewType(position: Int): Int {
        val itemData = getItem(position)
        return when (itemData) {
            is GiftModel -> {
                // Type 0 matches neither banner case below, so gift rows fall to the gift item
                // branch.
                0
            }
            else -> super.getItemViewType(position)
        }
    }

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseAdapter.BaseViewHolder {
        // 199: gift banner header, 399: limit gift banner, anything else: gift item
        return when (viewType) {
            199 -> {
                GiftHeaderItemViewHolder.run {
                    // Inflated against the parent without attaching it, because the list attaches
                    // the view itself.
                    val binding = ItemGiftBannerBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                    GiftHeaderItemViewHolder(binding)
                }
            }
            399 -> {
                val binding = ItemLimitGiftBannerBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                LimitGiftBannerHolder(binding)
            }
            else -> {
                // Passing the parent gives the root layout params from that parent, which the
                // width change below relies on, while attachToRoot stays false so the list can
                // attach the view.
                val binding = ItemGiftBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                // Landscape items take the width of their content, and portrait items fill the
                // width the list gives them.
                if (style.isLandscape) {
                    binding.root.layoutParams.width = WRAP_CONTENT
                } else {
                    binding.root.layoutParams.width = MATCH_PARENT
                }
                GiftItemViewHolder(
                    binding,
                    getGiftType(),
                    getGiftBoxViewModel(),
                    liveGiftViewModel
                )
            }
        }
    }
}
