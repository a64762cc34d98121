/*
 * Displays a gacha sheet as one vertical list and sends gift taps to a view model borrowed from an
 * enclosing host fragment. On view creation it first installs a ConcatAdapter of banner, mission
 * and gift sections, then observes the view model's loading, sheet, balance, cooldown and error
 * streams and asks it to load data. A sheet update puts back any section that an error removed and
 * pushes fresh data into all three sections, while an error event removes the banner and gift
 * sections again. The view model is resolved lazily, so its first use throws unless this fragment
 * sits inside one of the listed hosts.
 */
package com.ixberel.media17.modules.gacha.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentGachaBoxBinding
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.gacha.adapter.GachaBannerAdapter
import com.ixberel.media17.modules.gacha.adapter.GachaGiftGroupAdapter
import com.ixberel.media17.modules.gacha.adapter.MissionGiftGroupAdapter
import com.ixberel.media17.modules.gacha.model.GachaGiftInfo
import com.ixberel.media17.modules.gacha.viewmodel.GachaSheetViewerViewModel
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Gacha Box Fragment
 *
 * Shows the gacha sheet as one list made of the banner, mission and gift sections, backed by the
 * [GachaSheetViewerViewModel] shared with the hosting interaction fragment.
 */
class GachaBoxFragment : BaseBindingFragment<FragmentGachaBoxBinding>() {

    companion object {
        @JvmStatic
        fun newInstance() = GachaBoxFragment()
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentGachaBoxBinding =
        FragmentGachaBoxBinding::inflate

    private val bannerAdapter by lazy {
        GachaBannerAdapter()
    }

    private val missionAdapter by lazy {
        MissionGiftGroupAdapter()
    }

    private val giftAdapter by lazy {
        // Building this adapter forces the view model lookup. endTime is read once here and
        // defaults to 0 when there are no viewer arguments, so later changes to it never reach the
        // adapter.
        GachaGiftGroupAdapter({ gachaGift ->
            val successMsg = context?.getString(R.string.tips_gift_sent_successfully).orEmpty()
            viewModel.sendGift(gachaGift, successMsg)
            // The event is logged right after the send request is issued.
            logSendGift(gachaGift)
        }, viewModel.viewerArgs?.endTime ?: 0L)
    }

    /**
     * NONE means no locking. It is read only from fragment callbacks and adapter click lambdas.
     */
    private val viewModel by lazy(mode = LazyThreadSafetyMode.NONE) {
        findSharedViewModel()
    }

    /**
     * Walks up from this fragment to the first hosting interaction fragment and takes the view model from it.
     */
    private fun findSharedViewModel(): GachaSheetViewerViewModel {
        val possibleParents = setOf(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java
        )
        var parent: Fragment? = this
        while (parent != null) {
            // Only exact classes match, so a subclass of a listed host is skipped and the walk
            // goes on to its parent.
            if (parent::class.java in possibleParents) {
                // Koin scopes the instance to the host's ViewModelStore, so every fragment under
                // the same host gets the same view model.
                return parent.getViewModel<GachaSheetViewerViewModel>()
            }
            parent = parent.parentFragment
        }
        // Reached when no fragment up the chain is a listed host. The message names each expected
        // host class.
        throw IllegalArgumentException(
            "Can not find ViewModelStoreOwner:${possibleParents.joinToString { it.simpleName }}"
        )
    }

    private fun setLoadingState(isLoading: Boolean) {
        binding?.progressBar?.setVisibility(if (isLoading) View.VISIBLE else View.GONE)
        // Both calls do nothing when the binding is null, for example after the view is destroyed.
        binding?.recyclerView?.setClickable(!isLoading)
    }

    /**
     * Main RecyclerView setup.
     * A **ConcatAdapter** stacks the Banner, Mission, and Gift sections.
     */
    private fun setupRecyclerView() {
        val config = ConcatAdapter(bannerAdapter, missionAdapter, giftAdapter)

        binding?.recyclerView?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = config
        }
    }

    private fun logSendGift(item: GachaGiftInfo) {
        // The free/paid split depends only on isFreeLuckyBag.
        val eventName = if (item.isFreeLuckyBag) {
            "gacha_send_free_gift"
        } else {
            "gacha_send_paid_gift"
        }
        logGenericEvent(
            GenericLogEventTag.TagBuilder(eventName)
                .prefix("current")
                .component(ComponentType.GIFT.value, item.id)
                .traceApiName("liveSendGift")
                .build()
        )
    }

    private fun observeViewModel() {
        // Observe Loading State
        viewModel.loadingState.observe(viewLifecycleOwner) {
            setLoadingState(it)
        }

        // Observe Gacha Box Data
        viewModel.sheetWithGifts.observe(viewLifecycleOwner) { (gachaSheet, gifts) ->
            (binding?.recyclerView?.getAdapter() as? ConcatAdapter)?.let { rootAdapter ->
                if (gachaSheet != null && gifts != null) {
                    // This restores sections removed by an error event. For example, after an
                    // error the list is [mission], adding the banner at index 0 gives [banner,
                    // mission], and appending the gift section gives [banner, mission, gift]. If
                    // either the sheet or the gifts is null, nothing is updated and the old
                    // content stays.
                    if (bannerAdapter !in rootAdapter.adapters) {
                        rootAdapter.addAdapter(0, bannerAdapter)
                    }
                    if (giftAdapter !in rootAdapter.adapters) {
                        rootAdapter.addAdapter(giftAdapter)
                    }
                    bannerAdapter.setBanner(gachaSheet.gachaSheetBanner)
                    missionAdapter.setGifts(gachaSheet.gachaMission)
                    // The free lucky bag cooldown duration may be null when there are no viewer
                    // arguments.
                    giftAdapter.setGifts(
                        gifts,
                        viewModel.pointBalance,
                        viewModel.cooldownEndTime,
                        viewModel.viewerArgs?.freeLuckyBagCooldownDuration
                    )
                }
            }
        }

        // Observe Point Balance
        viewModel.pointBalanceEvents.observe(viewLifecycleOwner) { babyCoin ->
            giftAdapter.setRemainingTime(babyCoin)
        }

        // Observe Cooldown
        viewModel.cooldownEvent.observe(viewLifecycleOwner) {
            giftAdapter.setTimeRange(it)
        }

        // Every error event strips the banner and gift sections. The next sheet update with both
        // values non-null brings them back.
        viewModel.errorPageEvents.observe(viewLifecycleOwner) {
            (binding?.recyclerView?.getAdapter() as? ConcatAdapter)?.let { rootAdapter ->
                attachAdapters(rootAdapter)
            }
        }

        // observeViewModel runs on each view creation, so returning from the back stack requests
        // both loads again.
        viewModel.updateData()
        viewModel.syncGiftList()
    }

    // Drops the banner and gift sections from the list and resets the mission section.
    private fun attachAdapters(adapter: ConcatAdapter) {
        adapter.removeAdapter(bannerAdapter)
        adapter.removeAdapter(giftAdapter)
        // The mission section stays in the list but is emptied, so it shows no rows.
        missionAdapter.setGifts(emptyList())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before observeViewModel, because the observers cast the RecyclerView's
        // adapter to ConcatAdapter and do nothing while it is unset.
        setupRecyclerView()
        observeViewModel()
    }
}
