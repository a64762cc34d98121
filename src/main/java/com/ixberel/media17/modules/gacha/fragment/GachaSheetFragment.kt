/*
 * Shows a vertical list that stacks a banner, a mission gift list and a contributor list through
 * one ConcatAdapter, all fed by a view model shared through Koin. The streamer args go to the view
 * model in onCreate. Once the view exists, the fragment binds the header, builds the list, then
 * observes the view model and asks it to load the sheet. A sheet with missions fills all three
 * adapters, while an empty sheet or a refresh event drops the banner and contributor adapters and
 * shows an error in the mission adapter. Tapping a gift swaps in that gift's contributors and
 * records it as the selected mission.
 */
package com.ixberel.media17.modules.gacha.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager

import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.Constants
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentGachaSheetBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.gacha.GachaInstructionArgs
import com.ixberel.media17.modules.gacha.adapter.GachaBannerAdapter
import com.ixberel.media17.modules.gacha.adapter.GachaContributorAdapter
import com.ixberel.media17.modules.gacha.adapter.MissionGiftGroupAdapter
import com.ixberel.media17.modules.gacha.args.GachaStreamerArgs
import com.ixberel.media17.modules.gacha.model.GachaSheetInfo
import com.ixberel.media17.modules.gacha.util.MissionGiftChangedListener
import com.ixberel.media17.modules.gacha.viewmodel.GachaSheetViewModel
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType

import kotlin.jvm.JvmStatic

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

@GenericLogEventPage(page = "Gacha_Event.Streamer")
class GachaSheetFragment : BaseBindingFragment<FragmentGachaSheetBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentGachaSheetBinding =
        FragmentGachaSheetBinding::inflate

    private val bannerAdapter by lazy { GachaBannerAdapter() }

    /**
     * The listener declared further down is a plain property set during construction, and this
     * lazy adapter is first built in setupRecycler, so it never receives a null listener.
     */
    private val missionAdapter by lazy { MissionGiftGroupAdapter(missionGiftListener, 0) }

    private val contributorAdapter by lazy {
        GachaContributorAdapter(
            onUserClick = { user -> if (!isLoading) user?.let { viewModel.setUser(it) } }
        )
    }

    private val args by BundleArgsCreator(GachaStreamerArgs::class.java)

    private val viewModel: GachaSheetViewModel by sharedViewModel()

    /**
     * Holds the last sheet that had missions. It stays null until then, so gift taps that arrive
     * before any data do nothing.
     */
    private var sheetInfo: GachaSheetInfo? = null

    /**
     * Mirrors the loading LiveData so click handlers can check it without reading the view model.
     */
    private var isLoading = false

    private val missionGiftListener = object : MissionGiftChangedListener {
        override fun onGiftChanged(giftId: String) {
            val index = sheetInfo ?: return
            val gift = index.gachaMission.firstOrNull { it.id == giftId  }
            // If no gift has this id or it has no contributor list, nothing changes and no event
            // is logged.
            gift?.contributor
                ?.let {
                    contributorAdapter.setContributors(it)
                    viewModel.setSelectedMissionId(giftId)
                    logGiftContributorTap(giftId)
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance and before the view exists, so the view model has the
        // args before updateGachaSheet is called.
        viewModel.setStreamerArgs(args)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model outlives this view, so the selection is cleared here to keep it from
        // carrying over to the next view.
        viewModel.setSelectedMissionId(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindHeader()
        setupRecycler()
        // setupRecycler must come first, because the sheet observer reads the ConcatAdapter back
        // from the RecyclerView and returns early if it is not there yet.
        observeViewModel()
    }

    private fun bindIntroClick(imageView: ImageView) = with(imageView) {
        clicks {
            GenericLogEventUtils.logEvent(
                context,
                GenericLogEventTag.TagBuilder("show_information")
                    .prefix("current")
                    .build()
            )

            val languageTag = AppLogic.getInstance().getLanguageTag(context)
            // No slash is inserted between the base URL and the language tag. For example, tag
            // "en" and boxId 42 give base + "en/gacha/streamer/42".
            val url = "${Constants.getBaseUrl()}$languageTag/gacha/streamer/${args.boxId}"
            val title = context.getString(R.string.gacha_gift_event_intro_title)
            DialogLogic
                .getInstance()
                .showGachaInstructionDialog(
                    this@GachaSheetFragment,
                    GachaInstructionArgs(title, url)
                )
        }
    }

    private fun setupRecycler() {
        val concatAdapter = ConcatAdapter(
            bannerAdapter,
            missionAdapter,
            contributorAdapter
        )
        binding?.run {
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context,
                LinearLayoutManager.VERTICAL, false)
            recyclerView.adapter = concatAdapter
        }
    }

    private fun bindHeader() {
        binding?.run {
            titleText.text = args.name
            bindIntroClick(gachaSheetInfoImg)
        }
    }

    private fun setLoadingState(state: Boolean) {
        isLoading = state
        binding?.run {
            progressBar.isVisible = state
            // Making the RecyclerView unclickable does not stop its children from handling taps,
            // so contributor taps also check isLoading.
            recyclerView.isClickable = !state
        }
    }

    private fun observeViewModel() {
        viewModel.loading.observe(viewLifecycleOwner) {
            setLoadingState(it)
        }
        viewModel.index.observe(viewLifecycleOwner) {
            // A change in index only refreshes the mission header and leaves the list contents
            // alone.
            missionAdapter.refreshHeader()
        }
        viewModel.sheet.observe(viewLifecycleOwner) { sheetInfo ->
            val concatAdapter = binding?.recyclerView?.adapter as? ConcatAdapter ?: return@observe
            // A null or empty mission list is treated as an error. Only the mission adapter stays,
            // showing its error state, and the cached sheetInfo is kept.
            if (sheetInfo.gachaMission.isNullOrEmpty()) {
                concatAdapter.removeAdapter(bannerAdapter)
                concatAdapter.removeAdapter(contributorAdapter)
                missionAdapter.showError()
                return@observe
            }
            // The banner and contributor adapters are added back only if an earlier error or
            // refresh removed them, so neither is added twice.
            if (!concatAdapter.adapters.contains(bannerAdapter)) {
                concatAdapter.addAdapter(bannerAdapter)
            }
            if (!concatAdapter.adapters.contains(contributorAdapter)) {
                concatAdapter.addAdapter(contributorAdapter)
            }
            // The sheet is cached before the adapters are filled, so gift taps from the new rows
            // find their gift.
            this.sheetInfo = sheetInfo
            bannerAdapter.setBanner(sheetInfo.gachaSheetBanner)
            missionAdapter.setGifts(sheetInfo.gachaMission)
            // The first contributor list comes from the view model, not from a particular gift.
            // Later gift taps replace it.
            contributorAdapter.setContributors(viewModel.getContributors())
        }
        // Same result as an empty sheet, but sheetInfo is not cleared, so gift lookups still use
        // the old sheet.
        viewModel.refresh.observe(viewLifecycleOwner) {
            val concatAdapter = binding?.recyclerView?.adapter as? ConcatAdapter
            concatAdapter?.run {
                removeAdapter(bannerAdapter)
                removeAdapter(contributorAdapter)
            }
            missionAdapter.showError()
        }
        // The load is started only after every observer is registered, so its loading and sheet
        // emissions reach this view.
        viewModel.updateGachaSheet()
    }

    private fun logGiftContributorTap(giftId: String) {
        // Tags the event with the tapped gift's id as a gift component.
        GenericLogEventTag.TagBuilder("tap_gift_show_contributor")
            .prefix(prefix = "current")
            .component(ComponentType.GIFT.type, giftId)
            .build()
            .logGenericEvent()
    }

    companion object {

        @JvmStatic
        fun newInstance(args: GachaStreamerArgs) = GachaSheetFragment().apply {
            setArgs(args)
        }
    }
}
