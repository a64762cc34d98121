/*
 * A list row for an empty contributor slot. Create inflates its binding without attaching it to
 * the parent, and showEmptyIcon loads one placeholder avatar drawable into the image view through
 * the base holder's corner loader.
 */
package com.ixberel.media17.modules.gacha.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.ItemGachaContributorEmptyBinding

class EmptyContributorViewHolder(
    private val binding: ItemGachaContributorEmptyBinding
) : AbstractViewHolder(binding.root) {

    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup?
        ): EmptyContributorViewHolder {
            val binding = ItemGachaContributorEmptyBinding.inflate(inflater, parent, false)
            return EmptyContributorViewHolder(binding)
        }
    }

    fun showEmptyIcon() {
        // The same drawable is passed as both resource arguments, so this row never shows any
        // other image.
        loadResourceCorner(binding.ivEmpty,
            R.drawable.icon_rank_avatar_empty_2,
            R.drawable.icon_rank_avatar_empty_2
        )
    }
}
