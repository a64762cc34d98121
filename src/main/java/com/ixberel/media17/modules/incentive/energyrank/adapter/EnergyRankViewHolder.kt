/*
 * Binds an EnergyRank to the numeric item layout: a "current/required" energy label and the rank's
 * frame image. create inflates the layout without attaching it to the parent, so the adapter can
 * return the root view itself.
 */
package com.ixberel.media17.modules.incentive.energyrank.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixberel.media17.databinding.ItemLiveEnergyRankBinding
import com.ixberel.media17.modules.common.utils.UiUtils
import com.ixberel.media17.modules.incentive.energyrank.model.EnergyRank
import com.ixberel.media17.modules.incentive.energyrank.util.EnergyRankResMap
import com.ixberel.media17.modules.loadimage.LoadImageExt

class EnergyRankViewHolder(
    val binding: ItemLiveEnergyRankBinding
) {

    fun bindData(energyRank: EnergyRank) {
        // Both numbers go through UiUtils.formatCount and are joined by a slash; for example,
        // currentEnergy 1200 and requiredEnergy 5000 give the two formatted counts around "/".
        binding.valueText.text = "${UiUtils.formatCount(energyRank.currentEnergy)}/${UiUtils.formatCount(energyRank.requiredEnergy)}"
        with(LoadImageExt) {
            binding.iconImage.loadResourceWithCorners(
                EnergyRankResMap.getRankFrameRes(energyRank.rank)
            )
        }
    }

    companion object {
        fun create(parent: ViewGroup): EnergyRankViewHolder {
            val binding = ItemLiveEnergyRankBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return EnergyRankViewHolder(binding)
        }
    }
}
