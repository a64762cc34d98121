/*
 * Fills one reward row from a RisingStarRewardModel: it loads the reward's icon with rounded
 * corners, using the default gift drawable as the placeholder, and writes the localized reward
 * name with its count.
 */
package com.ixberel.media17.modules.streamergrowth.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.RisingStarRewardsItemLayoutBinding
import com.ixberel.media17.modules.streamergrowth.model.RisingStarRewardModel
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrlWithCorners

class RisingStarRewardsViewHolder(
    private var binding: RisingStarRewardsItemLayoutBinding
) : AbstractViewHolder(binding.root) {
    @SuppressLint("SetTextI18n")
    fun bindReward(reward: RisingStarRewardModel) {
        // A null or empty icon URL skips the load, so the image view keeps what it already shows.
        if (!TextUtils.isEmpty(reward.rewardTypeIconURL)) {
            binding.risingStarRewardsIcon.loadUrlWithCorners(
                reward.rewardTypeIconURL,
                R.drawable.icon_default_gift,
            )
        }
        val name = reward.rewardName?.let {
            AppLogic.getInstance().getI18nString(it.key, it.params)
        }
        if (name != null) {
            // Text is written only when the model has a name; for example, name "Badge" and count
            // 3 give "Badge x 3".
            binding.text.setText("$name x ${reward.count}")
        }
    }
}
