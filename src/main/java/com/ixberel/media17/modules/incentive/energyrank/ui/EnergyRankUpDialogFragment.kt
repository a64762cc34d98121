/*
 * Shows a dialog announcing the viewer's energy rank tier, filled from an EnergyRankViewModel
 * obtained through Koin's shared view model lookup rather than from fragment arguments. On view
 * creation it observes the rank LiveData, wires two click targets that each log an event tagged
 * with the current tier before dismissing, and then binds any rank the view model already holds.
 * bindRank picks its wording by whether the tier is the maximum.
 */
package com.ixberel.media17.modules.incentive.energyrank.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.databinding.DialogEnergyUpBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.incentive.energyrank.model.EnergyRank
import com.ixberel.media17.modules.incentive.energyrank.util.EnergyRankResMap
import com.ixberel.media17.modules.incentive.energyrank.viewmodel.EnergyRankViewModel
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import kotlin.jvm.JvmStatic
import org.koin.android.compat.SharedViewModelCompat
import com.ixberel.media17.modules.loadimage.LoadImageExt

@GenericLogEventPage(page = "Liverstream_EnergyRankUp.Dialog")
class EnergyRankUpDialogFragment : BaseBindingDialogFragment<DialogEnergyUpBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogEnergyUpBinding =
        DialogEnergyUpBinding::inflate

    private val viewModel: EnergyRankViewModel by SharedViewModelCompat.sharedViewModel(this, EnergyRankViewModel::class.java)

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        viewModel.energyRankLiveData.observe(viewLifecycleOwner) {
            bindRank(it)
        }

        binding?.gotItText?.clicks {
            // The tier component carries the rank number, or an empty string when the view model
            // holds no rank.
            GenericLogEventTag.TagBuilder("got_it").prefix("current")
                .component(ComponentType.TIER.value, viewModel.energyRank?.rank?.toString() ?: "")
                .build().sendLogEvent(requireContext())
            dismiss()
        }
        binding?.timeText?.clicks {
            GenericLogEventTag.TagBuilder("see_topfan").prefix("current")
                .component(ComponentType.TIER.value, viewModel.energyRank?.rank?.toString() ?: "")
                .build().sendLogEvent(requireContext())
            // Opens the full energy rank dialog with default args (livestream, current user, no
            // preloaded rank) from the same activity and parent fragment, then closes this one.
            EnergyRankDialogFragment.show(activity, parentFragment, EnergyRankPanelArgs())
            dismiss()
        }

        // Fills the views at once from the view model's current rank, so the dialog is not left
        // blank when the LiveData has nothing to deliver yet.
        viewModel.energyRank?.let { bindRank(it) }
    }

    private fun bindRank(rank: EnergyRank) {
        // Returns without binding if the view binding is already gone.
        val b = binding ?: return
        if (rank.isMaxRank) {
            b.extraText.text = getString(R.string.id_unlock_ts_extra_1)
            b.countText.text = getString(R.string.id_unlock_ts_extra_button)
        } else {
            b.extraText.text = getString(R.string.id_next_tier_ts_extra_1)
            b.countText.text = getString(R.string.id_next_tier_dialog_button)
        }
        b.amountText.text = getString(R.string.id_energy_rank_level, rank.rank.toString())
        // For example, revenueShare 30 and revenueShareIncrease 5 give "30% (+5)".
        b.descriptionText.text = "${rank.revenueShare}% (+${rank.revenueShareIncrease})"
        // The badge drawable is looked up by tier number and scaled to fit inside the view.
        with(LoadImageExt) { b.iconImage.loadResource(EnergyRankResMap.getRankBadgeRes(rank.rank), scaleType = CustomScaleType.CenterInside) }
    }

    companion object {
        val TAG: String = EnergyRankUpDialogFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(): EnergyRankUpDialogFragment = EnergyRankUpDialogFragment()
    }
}
