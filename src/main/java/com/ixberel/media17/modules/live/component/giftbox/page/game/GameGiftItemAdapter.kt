/*
 * Adapter for the game gift tab. Every row uses the game layout, and each holder gets both the
 * shared gift box view model and the page's GameGiftPageViewModel so it can show jackpot details
 * next to the gift.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.game

import com.ixberel.media17.modules.live.component.giftbox.adapter.giftType
import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.ItemGiftGameBinding
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxViewModel
import com.ixberel.media17.modules.live.component.giftbox.adapter.GiftItemAdapter

class GameGiftItemAdapter(
        type: LiveGiftModelsTab.GiftModelsTabType,
        giftBoxViewModel: GiftBoxViewModel,
        private val gameGiftPageViewModel: GameGiftPageViewModel
) : GiftItemAdapter(type, giftBoxViewModel) {

    /**
     * Position is ignored and one constant is returned, so RecyclerView keeps every holder in a
     * single view type pool.
     */
    override fun getItemViewType(position: Int): Int {
        return LiveGiftModelsTab.GiftModelsTabType.GAME_GIFT.ordinal
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseAdapter.BaseViewHolder {
        val binding = ItemGiftGameBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The page view model passed in here is the one whose gameModels each holder observes.
        return GameGiftItemViewHolder(binding, giftType, getGiftBoxViewModel(), gameGiftPageViewModel)
    }
}
