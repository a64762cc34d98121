package com.ixberel.media17.modules.gacha.util

import androidx.recyclerview.widget.DiffUtil
import com.ixberel.media17.modules.gacha.model.GachaMissionGift

/** Mission gifts are the same gift by id; a changed count or state rebinds the row. */
class MissionGiftDiff : DiffUtil.ItemCallback<GachaMissionGift>() {
    override fun areItemsTheSame(oldItem: GachaMissionGift, newItem: GachaMissionGift): Boolean = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: GachaMissionGift, newItem: GachaMissionGift): Boolean = oldItem == newItem
}
