/*
 * Binds an EnergyRank to the bar-style item layout: the rank's frame image, a rank label and a
 * progress bar of current against required energy. Instances come from create, and bindData can be
 * called again on the same holder to refresh it.
 */
package com.ixberel.media17.modules.incentive.energyrank.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixberel.media17.databinding.ItemLiveEnergyRankBarBinding
import com.ixberel.media17.modules.incentive.energyrank.model.EnergyRank
import com.ixberel.media17.modules.incentive.energyrank.util.EnergyRankResMap
import com.ixberel.media17.modules.loadimage.LoadImageExt

class EnergyRankBarViewHolder(
    val binding: ItemLiveEnergyRankBarBinding
) {

    fun bindData(energyRank: EnergyRank) {
        with(LoadImageExt) {
            binding.iconImage.loadResourceWithCorners(
                EnergyRankResMap.getRankFrameRes(energyRank.rank)
            )
        }

        // A rank of zero or below passes an empty argument, so the label's format gets no number;
        // for example, rank 3 gives "3" and rank 0 gives "".
        val rank = if(energyRank.rank > 0) energyRank.rank.toString() else ""
        binding.valueText.text = binding.valueText.context.getString(
            com.ixberel.media17.R.string.shared_live_entity_last_viewer_energy_top,
            rank
        )

        // Max is set before progress so the new progress is bounded by the new max rather than the
        // previous one; both Long values are narrowed to Int.
        binding.progressBar.max = energyRank.requiredEnergy.toInt()
        binding.progressBar.progress = energyRank.currentEnergy.toInt()
    }

    companion object {
        fun create(parent: ViewGroup): EnergyRankBarViewHolder {
            val binding = ItemLiveEnergyRankBarBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return EnergyRankBarViewHolder(binding)
        }
    }
}
