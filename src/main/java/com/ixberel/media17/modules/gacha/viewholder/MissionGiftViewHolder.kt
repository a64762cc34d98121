/*
 * Binds one mission gift cell: the prize image with a default placeholder, a completion mark, a
 * progress count and a border when the cell is selected. create inflates the layout unattached.
 * bindPrize sets every field, while setHighlighted can be called on its own to toggle only the
 * border.
 */
package com.ixberel.media17.modules.gacha.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.ItemMissionGiftBinding
import com.ixberel.media17.modules.gacha.model.GachaMissionGift

class MissionGiftViewHolder(
    private val binding: ItemMissionGiftBinding
) : AbstractViewHolder(binding.root) {

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup?): MissionGiftViewHolder {
            val binding = ItemMissionGiftBinding.inflate(inflater, parent, false)

            return MissionGiftViewHolder(binding)
        }
    }

    fun bindPrize(data: GachaMissionGift, isSelected: Boolean) {
        loadUrlWithPlaceholderOnly(binding.ivPrize, data.img, R.mipmap.gacha_mission_gift_default)
        // INVISIBLE rather than GONE keeps the mark's space, so the cell layout does not shift
        // when completion changes.
        binding.ivComplete.visibility = if (data.isCompleted) View.VISIBLE else View.INVISIBLE
        setHighlighted(isSelected)

        // For example, currentCount 3 and totalCount 5 give the text "3/5".
        val count = "${data.currentCount}/${data.totalCount}"
        binding.countText.text = count
    }

    fun setHighlighted(isHighlighted: Boolean) {
        if (isHighlighted) {
            binding.containerLayout.setBackgroundResource(R.drawable.bg_radius_8_stroke_2_solid_ffffff)
        } else {
            binding.containerLayout.background = null
        }
    }
}
