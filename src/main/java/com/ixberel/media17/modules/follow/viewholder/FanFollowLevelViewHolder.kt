/*
 * Binds a fan-level row by showing a badge for the level and formatting the level number into a
 * localized text template.
 */
package com.ixberel.media17.modules.follow.viewholder

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ItemFanFollowingLevelBinding
import com.ixberel.media17.modules.follow.model.FanFollowersModel

class FanFollowLevelViewHolder(private val binding: ItemFanFollowingLevelBinding) : BaseAdapter.AdapterDataViewHolder<FanFollowersModel>(binding.root) {
     override fun onBindData(data: FanFollowersModel) {
        // A null fanLevel skips both updates, so a recycled view keeps its previous badge and
        // text.
        data.fanLevel?.let {
            binding.levelBadge.bindLevel(it)
            val txt = containerView.context.getString(R.string.follow_fan_level_next)
            binding.levelText.text = StringCompact.format2(txt, it.toString())
        }
     }
}
