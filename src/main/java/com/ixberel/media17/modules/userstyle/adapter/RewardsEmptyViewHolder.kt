/*
 * Holds the rewards-empty info row. It has no bind step, so the row shows only what its inflated
 * layout contains.
 */
package com.ixberel.media17.modules.userstyle.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.databinding.ItemRewardsEmptyInfoBinding

class RewardsEmptyViewHolder(
    private val binding: ItemRewardsEmptyInfoBinding
) : RecyclerView.ViewHolder(binding.root) {

    constructor(inflater: LayoutInflater, parent: ViewGroup) : this(
        binding = ItemRewardsEmptyInfoBinding
            .inflate(inflater, parent, false)
    )
}
