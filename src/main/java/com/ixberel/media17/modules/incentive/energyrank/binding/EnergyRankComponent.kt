/*
 * Top-level functions that fill a ViewLevelPanelBinding with energy-rank content. resetPanel sets
 * the fixed texts and icons and hides the first value icon and the hint. bindRank fills the
 * rank-dependent gradient, icon, progress, revenue share, decay and freeze texts, and toggles the
 * detail reward section. setDimmed fades or restores four views. The functions keep no state of
 * their own and work only on the binding they are given.
 */
package com.ixberel.media17.modules.incentive.energyrank.binding

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.view.isVisible
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ViewLevelPanelBinding
import com.ixberel.media17.extensions.setSpanSafely
import com.ixberel.media17.modules.common.utils.UiUtils
import com.ixberel.media17.modules.incentive.components.levelpanel.showMaxLevelState
import com.ixberel.media17.modules.incentive.energyrank.model.EnergyRank
import com.ixberel.media17.modules.incentive.energyrank.model.EnergyRankDecayTimeUnit
import com.ixberel.media17.modules.incentive.energyrank.util.EnergyRankResMap
import com.ixberel.media17.modules.loadimage.LoadImageExt

fun resetPanel(binding: ViewLevelPanelBinding) {
    val context = binding.root.context
    binding.levelNameText.text = context.getString(R.string.live_energy_rank_award_level_name)

    val icon = binding.firstValueIcon
    val hint = binding.hintText
    // bindRank never shows these two views again, so they stay hidden unless other code sets
    // isVisible back.
    icon.isVisible = false
    hint.isVisible = false

    binding.tipText.text = context.getString(R.string.live_energy_rank_award_tip)
    binding.descriptionText.text = context.getString(R.string.live_energy_rank_award_tip1)
    binding.closeButton.setImageResource(com.ixberel.media17.R.drawable.live_icon_nextentersign_aurora)
    binding.arrowImage.setImageResource(com.ixberel.media17.R.drawable.live_icon_nextentersign_aurora)
}


/**
 * Dimming sets alpha 0.3 on the tip, description, time text and close button, and undimming sets
 * 1. Each call sets absolute values, so repeating it has no further effect.
 */
fun setDimmed(binding: ViewLevelPanelBinding, dimmed: Boolean) {
    if (dimmed) {
        binding.tipText.alpha = .3f
        binding.descriptionText.alpha = .3f
        binding.timeText.alpha = .3f
        binding.closeButton.alpha = .3f
    } else {
        binding.tipText.alpha = 1f
        binding.descriptionText.alpha = 1f
        binding.timeText.alpha = 1f
        binding.closeButton.alpha = 1f
    }
}

/**
 * showDetail only controls whether the detail reward section is visible, and it is applied last.
 */
fun bindRank(binding: ViewLevelPanelBinding, energyRank: EnergyRank, showDetail: Boolean) {
    binding.orangeGradient.setGradientColors(
        EnergyRankResMap.getRankColors(energyRank.rank),
        EnergyRankResMap.getRankTintColor(energyRank.rank)
    )
    val context = binding.root.context

    // Unlike the bar view holder, the rank is always passed as a number here, including 0.
    binding.rewardText.text = context.getString(
        R.string.shared_live_entity_last_viewer_energy_top,
        energyRank.rank.toString()
    )

    with(LoadImageExt) {
        binding.levelIcon.loadResourceWithCorners(
            EnergyRankResMap.getRankIconRes(energyRank.rank)
        )
    }

    // At max rank, this function does not touch currentExpText, progressBar or maxExpText.
    // Otherwise those views are refreshed and the progress views are made visible.
    if (energyRank.isMaxRank) {
        binding.showMaxLevelState(R.string.shared_swmax_reached)
    } else {
        binding.levelProgressBar.isVisible = true
        binding.levelIcon.isVisible = true
        binding.maxLevelTxt.isVisible = false
        // This is the energy still missing to reach the next rank; for example, required 5000
        // minus current 1200 gives 3800 before formatting.
        val formattedValue = UiUtils.formatCount(energyRank.requiredEnergy - energyRank.currentEnergy)
        val fullText = context.getString(
            R.string.shared_live_entity_last_viewer_energy_quantity, formattedValue
        )

        // The formatted number is found inside the localized text so that only that substring gets
        // colored. If the text does not contain it, indexOf returns -1 and currentExpText keeps
        // its previous text.
        val indexOfValue = fullText.indexOf(formattedValue)
        if (indexOfValue >= 0) {
            SpannableString(fullText).apply {
                // The span runs from the start of the number to just past its end; for example,
                // index 5 and length 4 color characters 5 to 8, exclusive at both edges.
                setSpanSafely(
                    ForegroundColorSpan(
                        context.resources.getColor(R.color._FFED00, null)
                    ),
                    indexOfValue,
                    indexOfValue + formattedValue.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }.also { binding.currentExpText.text = it }
        }

        // Max is set before progress so the progress is bounded by the new max; both Long values
        // are narrowed to Int.
        binding.progressBar.max = energyRank.requiredEnergy.toInt()
        binding.progressBar.progress = energyRank.currentEnergy.toInt()
        binding.maxExpText.text = "${UiUtils.formatCount(energyRank.currentEnergy)}/${UiUtils.formatCount(energyRank.requiredEnergy)}"
    }

    // The title text is chosen by the revenueShareFromContract flag.
    binding.levelText.text = if(energyRank.revenueShareFromContract) {
        context.getString(R.string.shared_revshareswliveviewenergytoptitle)
    } else {
        context.getString(R.string.shared_revshareswrewardliveviewenergytoptitle)
    }

    // revenueShare is shown with a percent sign; for example, 30 becomes "30%".
    binding.expText.text = "${energyRank.revenueShare}%"


    // MIN uses the per-minute string with the formatted decay amount. Any unit other than MIN or
    // SEC falls through to the per-hour string.
    binding.timeText.text = when(energyRank.decayTimeUnit) {
        EnergyRankDecayTimeUnit.MIN -> context.getString(
            R.string.shared_live_entity_last_viewer_energy_loss_min, UiUtils.formatCount(energyRank.decayEnergy.toLong())
        )
        EnergyRankDecayTimeUnit.SEC -> "sec"
        else -> context.getString(
            R.string.shared_live_entity_last_viewer_energy_loss_hr, UiUtils.formatCount(energyRank.decayEnergy.toLong())
        )
    }

    // The freeze checkbox and its description share one flag. The description text is only
    // rewritten when shown, so a hidden description keeps its earlier text.
    binding.energyDrainFreezeCheck.isVisible = energyRank.hasDecayFreezeEndTime
    binding.energyDrainFreezeCheckDesc.isVisible = energyRank.hasDecayFreezeEndTime
    if (energyRank.hasDecayFreezeEndTime) {
        binding.energyDrainFreezeCheckDesc.text = context.getString(
            R.string.shared_live_entity_last_viewer_energy_loss_frozen_time, energyRank.decayFreezeEndTime
        )
    }

    binding.levelDetailReward.isVisible = showDetail
}
