/*
 * A full-screen dialog that lists instruction entries for the energy rank topic named by its args'
 * type, and can open further dialogs of this same class for sub-topics. onViewCreated runs init,
 * initObserver and initAction in that order. For the EnergyRank type, the list is filled only
 * after the view model answers a refresh. Other types build the list at once from the args.
 * Tapping a list item builds new args from viewModel.info and opens another instance, while the
 * second close button dismisses every DialogFragment in the activity whose tag equals TAG.
 */
package com.ixberel.media17.modules.incentive.energyrank.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.trackTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.DialogAboutEnergyRankBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.incentive.energyrank.viewmodel.AboutEnergyRankViewModel
import com.ixberel.media17.modules.incentive.superfan.adapter.AboutEnergyRankAdapter
import com.ixberel.media17.modules.incentive.superfan.model.AboutEnergyRankArgs
import com.ixberel.media17.modules.incentive.superfan.model.AboutEnergyRankType
import com.ixberel.media17.modules.incentive.superfan.util.AboutEnergyUtil
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

@GenericLogEventPage(page = "EnergyRank.Info")
class AboutEnergyRankDialog : BaseBindingDialogFragment<DialogAboutEnergyRankBinding>() {
    companion object {
        /**
         * Exposes the private TAG. Instance counting and close-all match fragment tags against
         * this exact value, so they only find dialogs shown under it.
         */
        fun getTag(): String = TAG

        private val TAG = AboutEnergyRankDialog::class.java.simpleName

        @JvmStatic
        fun newInstance(args: AboutEnergyRankArgs) = AboutEnergyRankDialog().apply {
            this.setArgs(args)
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogAboutEnergyRankBinding =
        DialogAboutEnergyRankBinding::inflate

    private val argsCreator =
        BundleArgsCreator(AboutEnergyRankArgs::class.java)
    private val args: AboutEnergyRankArgs by argsCreator

    private val adapter by lazy { AboutEnergyRankAdapter() }
    private val viewModel by viewModel<AboutEnergyRankViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME removes the default dialog frame, leaving the look to the given theme and
        // the layout.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme_dialog)
    }

    override fun onStart() {
        super.onStart()
        // The window is sized in onStart because the dialog and its window exist by then.
        // MATCH_PARENT in both directions makes the dialog fill the screen.
        dialog?.window?.apply {
            setGravity(Gravity.CENTER)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        initObserver()
        initAction()
    }

    private fun init() {
        binding?.titleText?.setText(AboutEnergyUtil.getTitle(requireContext(), args.type))
        binding?.recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        binding?.recyclerView?.adapter = adapter
        // Retry only asks the view model again. Its result reaches the screen through the
        // observers registered in initObserver.
        binding?.tryAgain?.textView1?.clicks {
            viewModel.refresh(args.userId)
        }
        // The close-all button is only shown when this dialog is stacked on another instance
        if (hasMultipleInstances()) {
            binding?.secondImage?.visibility = View.VISIBLE
        } else {
            binding?.secondImage?.visibility = View.INVISIBLE
        }
        // For non-EnergyRank types, all content comes from args.attach and args.attachList, so the
        // list is built once with no refresh.
        if (args.type != AboutEnergyRankType.EnergyRank) {
            adapter.setItems(
                AboutEnergyUtil.buildInstructions(
                    requireContext(),
                    args.type,
                    args.userId,
                    freeze = args.attach,
                    list = args.attachList
                )
            )
        }
    }

    private fun initObserver() {
        // Only EnergyRank observes and refreshes on open. Other types stop here, though the retry
        // button still calls refresh for them.
        if (args.type != AboutEnergyRankType.EnergyRank) return
        // Each emission shows the list, hides the retry view, and rebuilds the items from the args
        // rather than from the emitted value.
        viewModel.energyEntryLiveData.observe(viewLifecycleOwner, observerKt {
            binding?.recyclerView?.setVisible(true)
            binding?.tryAgain?.root?.setVisible(false)
            adapter.setItems(
                AboutEnergyUtil.buildInstructions(
                    requireContext(),
                    args.type,
                    args.userId,
                    freeze = args.attach,
                    list = args.attachList
                )
            )
        })
        // On error, the list is hidden and the retry view is shown in its place.
        viewModel.errorLiveData.observe(viewLifecycleOwner, observerKt {
            binding?.recyclerView?.setVisible(false)
            binding?.tryAgain?.root?.setVisible(true)
        })
        // Called after both observers are attached, so the first result or error is handled by
        // them.
        viewModel.refresh(args.userId)
    }

    private fun initAction() {
        binding?.firstImage?.clicks {
            dismiss()
        }

        binding?.secondImage?.clicks {
            GenericLogEventTag.TagBuilder("button_close")
                .prefix("current")
                .build().trackTag()
            dismissExistingDialogs()
        }

        adapter.setAboutEnergyListener {
            val energyRankEntry =
                viewModel.info
            // Example: tapping a DecayEnergy item gives args with attach = energyDecayFreeze and
            // attachList = decay, which the new dialog's init passes as freeze and list to
            // buildInstructions. Any other type yields null, and nothing opens.
            val bundle = when (it) {
                is AboutEnergyRankType.RevenueShare -> {
                    GenericLogEventTag.TagBuilder("revenue_share.button_more")
                        .prefix("current")
                        .build().trackTag()
                    AboutEnergyRankArgs(type = AboutEnergyRankType.RevenueShare, attachList = energyRankEntry.revshare)
                }
                is AboutEnergyRankType.SpotlightTime -> {
                    GenericLogEventTag.TagBuilder("unlock_spotlight.button_more")
                        .prefix("current")
                        .build().trackTag()
                    AboutEnergyRankArgs(
                        type = AboutEnergyRankType.SpotlightTime,
                        attach = energyRankEntry.spotlightInfo,
                    )
                }
                is AboutEnergyRankType.GetEnergy -> {
                    GenericLogEventTag.TagBuilder("get_energy.button_more")
                        .prefix("current")
                        .build().trackTag()
                    AboutEnergyRankArgs(
                        type = AboutEnergyRankType.GetEnergy,
                        attachList = energyRankEntry.energyEntry,
                    )
                }
                is AboutEnergyRankType.DecayEnergy -> {
                    GenericLogEventTag.TagBuilder("decay_energy.button_more")
                        .prefix("current")
                        .build().trackTag()
                    AboutEnergyRankArgs(
                        type = AboutEnergyRankType.DecayEnergy,
                        attach = energyRankEntry.energyDecayFreeze,
                        attachList = energyRankEntry.decay,
                    )
                }
                else -> null
            }
            // The new dialog is stacked on this one. Its own hasMultipleInstances then counts at
            // least two and shows the close-all button.
            bundle?.let { arg -> DialogLogic.showAboutEnergyRankDialog(requireActivity(), arg) }
        }
    }

    private fun dismissExistingDialogs() {
        activity?.supportFragmentManager?.let {
            // Walks the activity's fragment manager, not this fragment's child manager, so it
            // reaches sibling dialogs shown there with the same tag.
            for (fragment in (it.fragments)) {
                if (fragment != null && fragment.tag == TAG && fragment is DialogFragment) {
                    fragment.dismiss()
                }
            }
        }
    }

    private fun hasMultipleInstances(): Boolean {
        var count = 0
        activity?.supportFragmentManager?.let {
            // Example: with one dialog open, count is 1 and the result is false. After a second is
            // opened, the new dialog counts 2 and gets true.
            for (fragment in (it.fragments)) {
                if (fragment != null && fragment.tag == TAG && fragment is DialogFragment) {
                    count++
                }
            }
        }
        return count > 1
    }
}
