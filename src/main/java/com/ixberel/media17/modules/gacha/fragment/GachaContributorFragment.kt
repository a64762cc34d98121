/*
 * Shows a vertical list with a mission gift picker above a contributor list. Both are driven by a
 * view model shared with whichever interaction host fragment encloses this one. Picking a gift is
 * passed to the view model and logged, and the view model then publishes that gift's contributors
 * and totals, which fill the contributor rows and footer. An empty gift list removes the
 * contributor section and shows the picker's error, and a non-empty list brings it back with a
 * gift selected. The list must be attached before observing starts, because the gift observer
 * looks up the ConcatAdapter on the RecyclerView.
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
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentGachaBoxBinding
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.gacha.adapter.GachaContributorAdapter
import com.ixberel.media17.modules.gacha.adapter.MissionGiftGroupAdapter
import com.ixberel.media17.modules.gacha.util.MissionGiftChangedListener
import com.ixberel.media17.modules.gacha.viewmodel.GachaSheetViewerViewModel
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel

class GachaContributorFragment : BaseBindingFragment<FragmentGachaBoxBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentGachaBoxBinding =
        FragmentGachaBoxBinding::inflate

    /**
     * Resolved once, on first access, by walking up the parent chain. NONE skips locking, so first
     * access is expected to happen on a single thread.
     */
    private val viewModel: GachaSheetViewerViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val ownerClasses: Set<Class<*>> = setOf(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java,
        )
        // Share the view model of the nearest parent fragment hosting the interaction module
        var owner: Fragment? = this
        while (owner != null) {
            // The match is by exact class, so a subclass of a listed host does not match and the
            // walk goes on to its parent.
            if (ownerClasses.contains(owner.javaClass)) {
                return@lazy owner.getViewModel<GachaSheetViewerViewModel>()
            }
            owner = owner.parentFragment
        }
        // Reached when neither this fragment nor any ancestor is one of the listed hosts, and
        // every access to viewModel then throws.
        throw IllegalArgumentException(
            "Can not find ViewModelStoreOwner:" + ownerClasses.joinToString { it.simpleName }
        )
    }

    private val missionAdapter: MissionGiftGroupAdapter by lazy {
        // The listener declared below is already set when this lazy first runs, because property
        // initialisers finish during construction.
        MissionGiftGroupAdapter(missionGiftChangedListener, 0)
    }
    private val contributorAdapter: GachaContributorAdapter by lazy {
        // Taps that yield no user, or that arrive while loading, are ignored.
        GachaContributorAdapter(true) { user ->
            if (user != null && viewModel.loadingState.value != true) viewModel.selectUser(user)
        }
    }
    private val missionGiftChangedListener: MissionGiftChangedListener =
        object : MissionGiftChangedListener {
            override fun onGiftChanged(giftId: String) {
                viewModel.selectGift(giftId = giftId)
                trackGiftSelection(giftId)
            }
        }

    private fun setupRecyclerView() {
        // The mission adapter comes first, so its rows sit above the contributor rows in one list.
        val adapterList =
            ConcatAdapter(missionAdapter, contributorAdapter)
        binding?.recyclerView?.apply {
            setHasFixedSize(true)
            layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = adapterList
        }
    }

    private fun trackGiftSelection(giftId: String) {
        logGenericEvent(
            tag = GenericLogEventTag.TagBuilder("item_gift_mission")
                .prefix("current")
                .component(ComponentType.GIFT.value, giftId)
                .build()
        )
    }

    private fun observeViewModel() {
        // Refresh the mission gift list on every update
        viewModel.streamerIdEvents.observe(viewLifecycleOwner) {
            missionAdapter.refreshHeader()
        }

        // Observe gifts list
        viewModel.missionGiftsLiveData.observe(viewLifecycleOwner) { giftList ->
            missionAdapter.setGifts(giftList)
            // This is null if setupRecyclerView has not attached the ConcatAdapter, and then only
            // setGifts takes effect.
            val currentAdapterList = binding?.recyclerView?.adapter as? ConcatAdapter
            if (currentAdapterList != null) {
                if (giftList.isEmpty()) {
                    currentAdapterList.removeAdapter(contributorAdapter)
                    missionAdapter.showError()
                } else {
                    val headerList = currentAdapterList.adapters
                    // The contributor adapter starts out in the list, so it is missing here only
                    // after an earlier empty list removed it. In that case the first gift is
                    // chosen.
                    if (!headerList.contains(contributorAdapter)) {
                        currentAdapterList.addAdapter(contributorAdapter)
                        viewModel.selectFirstGift()
                    } else {
                        // The existing selection is requested again against the new list, and with
                        // no selection yet the first gift is used.
                        val selectedGiftId = viewModel.selectedGiftId
                        if (selectedGiftId != null) {
                            viewModel.selectGift(selectedGiftId)
                        } else {
                            viewModel.selectFirstGift()
                        }
                    }
                }
            }
        }

        // Observe selected gift extra information
        viewModel.selectedGiftInfos.observe(viewLifecycleOwner) { gift ->
            contributorAdapter.setContributors(gift.contributorList)
            contributorAdapter.setFooter(
                giftName = gift.giftName,
                firstNumber = gift.totalReceived,
                secondNumber = gift.userSent
            )
        }

        // Observe loading state
        viewModel.loadingState.observe(viewLifecycleOwner) {
            setLoadingState(it)
        }
    }

    private fun setLoadingState(loading: Boolean) {
        binding?.progressBar?.visibility = if (loading) View.VISIBLE else View.GONE
        // This only toggles clickability on the RecyclerView itself. Contributor taps are
        // separately gated on loadingState in the adapter callback.
        binding?.recyclerView?.isClickable = !loading
    }

    override fun onDetach() {
        // The view model belongs to an ancestor fragment and outlives this one, so the selection
        // is reset to the first gift for the next time it is shown.
        viewModel.selectFirstGift()
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before observeViewModel, whose gift observer needs the ConcatAdapter already
        // attached.
        setupRecyclerView()
        observeViewModel()
    }

    companion object {
        @JvmStatic
        fun newInstance() = GachaContributorFragment()
    }
}
