/*
 * Binds section title rows in the fan-following list, picking margins and title text from the
 * row's viewType, which holds an ordinal of FanFollowingItemType. The live-section title, a spacer
 * without text and the off-live title each set their own top and bottom spacing.
 */
package com.ixberel.media17.modules.follow.viewholder

import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ItemFanFollowingTitleBinding
import com.ixberel.media17.modules.follow.adapter.FanFollowingItemType
import com.ixberel.media17.modules.follow.model.FanFollowersModel

class FanFollowTitleViewHolder(private val binding: ItemFanFollowingTitleBinding): BaseAdapter.AdapterDataViewHolder<FanFollowersModel>(binding.root) {

    override fun onBindData(data: FanFollowersModel) {
        // viewType is compared with enum ordinals, so reordering FanFollowingItemType changes
        // which branch runs. Any other value leaves the recycled view as it was.
        when (data.viewType) {
            FanFollowingItemType.STREAMING_TITLE.ordinal -> {
                setMargins(8, 16)
                binding.itemTitle.visibility = View.VISIBLE
                binding.itemTitle.text = binding.root.context.getString(R.string.fan_follow_on_live_title)
            }
            FanFollowingItemType.STREAMING_NO_FAN_LEVEL_TITLE.ordinal -> {
                setMargins(24, 12)
                binding.itemTitle.visibility = View.GONE
            }
            FanFollowingItemType.NO_STREAMING_TITLE.ordinal -> {
                setMargins(12, 16)
                binding.itemTitle.visibility = View.VISIBLE
                binding.itemTitle.text = binding.root.context.getString(R.string.fan_follow_off_live_title)
            }
        }
    }

    /**
     * Takes dp values such as 8 and 16, converts them to pixels, and reassigns layoutParams so the
     * new margins take effect.
     */
    private fun setMargins(topMargin: Int, bottomMargin: Int) {
        val param: ViewGroup.MarginLayoutParams = binding.titleLayout.layoutParams as ViewGroup.MarginLayoutParams
        param.topMargin =  topMargin.intDpToPixels()
        param.bottomMargin = bottomMargin.intDpToPixels()
        binding.titleLayout.layoutParams = param
    }
}
