/*
 * Supplies the list adapter for GiftModel rows: each row is inflated into a
 * BonusBoxSenderGiftViewHolder. For diffing, two gifts count as the same item, and as having the
 * same contents, only when both giftID and name match.
 */
package com.ixberel.media17.modules.bonusbox.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.ItemBonusBoxSenderGiftBinding
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.modules.bonusbox.adapter.viewholder.BonusBoxSenderGiftViewHolder

class BonusBoxSenderGiftAdapter : BaseAdapter<GiftModel>() {
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BonusBoxSenderGiftViewHolder(ItemBonusBoxSenderGiftBinding.inflate(LayoutInflater.from(parent.context)))

    override fun areItemsTheSame(oldItem: GiftModel, newItem: GiftModel): Boolean =
        oldItem.giftID == newItem.giftID
                && oldItem.name == newItem.name

    /**
     * This uses the same fields as areItemsTheSame, so a change to any other GiftModel field is
     * not treated as a content change here.
     */
    override fun areContentsTheSame(oldItem: GiftModel, newItem: GiftModel): Boolean =
        oldItem.giftID == newItem.giftID
                && oldItem.name == newItem.name
}
