/*
 * Supplies the view holders and item comparisons for the baggage gift list on top of
 * GiftItemAdapter. createItemViewHolder inflates a banner header, a baggage header or a baggage
 * item layout based on the view type. Only the item holder receives the gift type and both view
 * models. The two comparison overrides treat every baggage header as one stable item and compare
 * baggage items by data class equality.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.baggage

import com.ixberel.media17.modules.live.component.giftbox.adapter.giftBoxViewModel
import com.ixberel.media17.modules.live.component.giftbox.adapter.giftType
import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.BaggageHeaderLayoutBinding
import com.ixberel.media17.databinding.ItemGiftBaggageBinding
import com.ixberel.media17.databinding.ItemGiftBannerBinding
import com.ixberel.media17.model.BaggageHeaderModel
import com.ixberel.media17.model.BaggageModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.live.component.gift.LiveGiftViewModel
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxViewModel
import com.ixberel.media17.modules.live.component.giftbox.adapter.GiftItemAdapter
import com.ixberel.media17.modules.live.component.giftbox.adapter.holder.GiftHeaderItemViewHolder

class BaggageGiftItemAdapter(
    type: LiveGiftModelsTab.GiftModelsTabType,
    giftBoxViewModel: GiftBoxViewModel,
    private val giftViewModel: LiveGiftViewModel
) : GiftItemAdapter(type, giftBoxViewModel) {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseAdapter.BaseViewHolder {
        // View types 199 and 1001 pick the two header layouts; every other value, including
        // unexpected ones, falls through to a baggage item holder.
        return when(viewType) {
            // gift banner header
            199 -> {
                val binding = ItemGiftBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                GiftHeaderItemViewHolder(binding)
            }
            // baggage header
            1001 -> {
                val binding = BaggageHeaderLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                BaggageHeaderGiftItemViewHolder(binding)
            }
            else -> {
                val binding = ItemGiftBaggageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                BaggageGiftItemViewHolder(binding, giftType, giftBoxViewModel, giftViewModel)
            }
        }
    }

    override fun areItemsTheSame(oldItem: AdapterData, newItem: AdapterData): Boolean {
        // Two header models always count as the same item, whatever their fields, so the header
        // keeps its identity; any other pair uses the parent's rule.
        return if(oldItem is BaggageHeaderModel && newItem is BaggageHeaderModel) {
            true
        } else {
            super.areItemsTheSame(oldItem, newItem)
        }
    }

    /**
     * Baggage items are compared by equality, so changes to their fields trigger a rebind.
     * A mixed pair of types is never equal.
     */
    override fun areContentsTheSame(oldItem: AdapterData, newItem: AdapterData): Boolean {
        return if(oldItem is BaggageModel && newItem is BaggageModel) {
            return oldItem == newItem
        } else {
            // Two headers always have equal contents, while a pair of any other types returns
            // false here and so is never reported as unchanged.
            oldItem is BaggageHeaderModel && newItem is BaggageHeaderModel
        }
    }

}
