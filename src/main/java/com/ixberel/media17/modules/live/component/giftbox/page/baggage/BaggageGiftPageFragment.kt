/*
 * Shows the baggage page of the gift box as a vertical list of a header, optional gift banners and
 * the user's baggage items, or a no-data view when there is nothing to show. The baggage view
 * model is borrowed from an enclosing interaction fragment, and onViewCreated starts the package
 * and baggage loads before observing their results. Package results re-filter the banners, while
 * baggage and send results replace the cached baggage models. Each update goes through
 * updateGiftList, which either rebuilds the adapter data or shows the no-data view. Item events
 * from the adapter are forwarded to the gift box view model or to the baggage view model.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.baggage

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.databinding.GiftPageNoDataBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.model.BaggageHeaderModel
import com.ixberel.media17.model.BaggageModel
import com.ixberel.media17.model.BaggageModels
import com.ixberel.media17.model.GiftBannerModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.iap.model.GiftPackageModel
import com.ixberel.media17.modules.live.component.baggage.viewmodel.BaggageViewModel
import com.ixberel.media17.modules.live.component.giftbox.BaseGiftPageFragment
import com.ixberel.media17.modules.live.component.giftbox.adapter.GiftItemAdapter
import com.ixberel.media17.modules.live.component.giftbox.adapter.holder.GiftBannerHeaderModel
import com.ixberel.media17.modules.live.component.giftbox.args.GiftBoxStyle
import com.ixberel.media17.modules.live.component.giftbox.args.GiftPageFragmentArgs
import com.ixberel.media17.modules.live.component.giftbox.ext.GiftBoxPerfTracker
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel

class BaggageGiftPageFragment : BaseGiftPageFragment() {

    /**
     * Matching uses the exact runtime class, so a subclass of one of these fragments is not found
     * by the lookup below.
     */
    private val set = setOf(
        SingleLiveInteractionModuleFragment::class.java,
        GroupCallInteractionFragment::class.java,
        ArchivePlayerFragment::class.java,
        LiveBroadcastInteractionFragment::class.java,
        RemoteControlInteractionFragment::class.java
    )

    // The view model is shared with the nearest parent fragment of one of the interaction types above
    val baggageViewModel: BaggageViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The walk starts at this fragment and climbs parentFragment, returning the view model
        // owned by the first match; NONE thread safety assumes access only from the main thread.
        var parent: Fragment? = this
        while (parent != null) {
            if (set.contains(parent.javaClass)) {
                return@lazy parent.getViewModel<BaggageViewModel>()
            }
            parent = parent.parentFragment
        }

        // Reached only when no ancestor matches, so hosting this page outside those fragments
        // fails on the first access.
        throw IllegalArgumentException("Can not find ViewModelStoreOwner:${set.joinToString { it.simpleName }}")
    }

    private var noDataBinding: GiftPageNoDataBinding? = null

    /**
     * Defaults to empty, so baggage that arrives before any package result is shown without
     * banners.
     */
    var giftBanners: List<GiftBannerModel> = emptyList()
    /**
     * Stays null until the first baggage or send result, and the package observer skips list
     * updates while it is null.
     */
    var baggageModels: BaggageModels? = null

    override fun createAdapter(): GiftItemAdapter {
        return BaggageGiftItemAdapter(args.pageGifts.type, giftBoxViewModel, liveGiftViewModel)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager =
        LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

    private fun buildAdapterData(
        baggage: ArrayList<BaggageModel>,
        giftBanners: List<GiftBannerModel>?
    ): ArrayList<AdapterData> {
        // The header is inserted at index 0 and the banners at index 1, so for three baggage items
        // with banners in portrait the list is header, banner, then the three items, five entries
        // in all.
        val dataList = ArrayList<AdapterData>(baggage)

        // add BaggageHeader
        dataList.add(0, BaggageHeaderModel())

        // add banners if needed
        if (!args.style.isLandscape && giftBanners?.isNotEmpty() == true) {
            dataList.add(1, GiftBannerHeaderModel(giftBanners))
        }

        return dataList
    }

    /**
     * With an empty package list every banner is returned, and with a null list none are.
     * Otherwise only banners whose merchandiseID matches no package's merchandise are kept, so for
     * banners A and B and one package selling A, only B is returned.
     */
    private fun filterBanners(giftPackages: List<GiftPackageModel>?): List<GiftBannerModel> {
        val allBanners = args.pageGifts.banners
        val removedList = mutableListOf<GiftBannerModel>()
        when {
            giftPackages?.isEmpty() == true -> {
                if (allBanners != null) {
                    removedList.addAll(allBanners)
                }
            }
            else -> {
                // a banner is added once if no gift package has its merchandise
                allBanners?.forEach { banner ->
                    if (giftPackages?.none { giftPackage -> banner.merchandiseID == giftPackage.merchandise.merchandiseID } == true) {
                        removedList.add(banner)
                    }
                }
            }
        }
        return removedList
    }

    //==AdapterData=======================================================================================
    private fun updateGiftList(baggageModels: BaggageModels, banners: List<GiftBannerModel>?) {
        // 背包 & banner 都沒有會顯示無資料
        if (baggageModels.baggage.isEmpty() && banners?.isEmpty() == true) {
            showNoData(baggageModels)
        } else {
            showGiftRecycler()
            GiftBoxPerfTracker.markTabClicked(args.pageGifts.name.orEmpty())
            // The data is handed to the shared controller under this page's position rather than
            // set on the adapter directly.
            giftBoxViewModel.priorityAdapterDataController
                .updateAdapterData(args.position, buildAdapterData(baggageModels.baggage, banners))
        }
    }

    override fun handleAdapterEvent(position: Int, adapterEvent: BaseAdapter.AdapterEvent) {
        // The base handling runs first, and only the two baggage events are handled here; other
        // events are left to the superclass.
        super.handleAdapterEvent(position, adapterEvent)
        when (adapterEvent) {
            is BaggageGiftItemViewHolder.OnBaggageGiftClickEvent -> {
                giftBoxViewModel.postBaggage(adapterEvent.baggageModel)
            }

            is BaggageGiftItemViewHolder.RemoveBaggageModelEvent -> {
                baggageViewModel.removeBaggageItem(adapterEvent.baggageModel)
            }
        }
    }
    //====================================================================================================

    //==Lifecycle=========================================================================================
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both loads start before the observers are attached, and results are delivered to the
        // observers once they are registered.
        baggageViewModel.loadGiftPackages()
        baggageViewModel.syncBaggage()

        baggageViewModel.giftPackages.observe(viewLifecycleOwner, observerKt { giftPackages: List<GiftPackageModel>? ->
            giftBanners = filterBanners(giftPackages)
            // The banner change is applied only if baggage is already known, and the list then
            // scrolls back to the top.
            baggageModels?.let { baggageModels ->
                updateGiftList(baggageModels, giftBanners)
                binding.giftRecyclerView.smoothScrollToPosition(0)
            }
        })

        baggageViewModel.getBaggage().observe(viewLifecycleOwner, observerKt { models: BaggageModels ->
            // reset UI
            baggageModels = models
            updateGiftList(models, giftBanners)
        })

        baggageViewModel.sendResult.observe(viewLifecycleOwner, observerKt {
            // The first element of the send result is the updated baggage, which replaces the
            // cached models just as a fresh load does.
            baggageModels = it.first
            updateGiftList(it.first, giftBanners)
        })

        baggageViewModel.loading.observe(viewLifecycleOwner, observerKt { loading: Boolean ->
            binding.progressLayout.setVisible(loading)
        })

        // A refresh reloads only the packages; the package observer then re-filters the banners
        // and redraws with the cached baggage.
        liveGiftViewModel.refreshRequested.observe(viewLifecycleOwner, observerKt { _: Boolean ->
            baggageViewModel.loadGiftPackages()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The stub is inflated again on the next view, so the stale binding must not survive it.
        noDataBinding = null
    }
    //====================================================================================================

    private fun showGiftRecycler() {
        binding.giftRecyclerView.setVisible(true)
        noDataBinding?.let {
            it.contentLayout.setVisible(false)
        }
    }

    fun showNoData(baggageModels: BaggageModels) {
        // The listener is set before inflate so the binding and its click handler exist right
        // after the call, and the stub is inflated only once per view.
        if (noDataBinding == null) {
            binding.noDataStub.setOnInflateListener { _, inflated ->
                noDataBinding = GiftPageNoDataBinding.bind(inflated).apply {
                    messageText.setOnClickListener {
                        GenericLogEventUtils.logEvent(
                            GenericLogEventTag.TagBuilder("nodata_to_mission_btn")
                                .prefix("Livestream_Gift.Baggage")
                                .build()
                        )
                        // Tapping the message logs the tap and then asks the gift box view model
                        // to open its dialog.
                        giftBoxViewModel.triggerDialog()
                    }
                }
            }
            binding.noDataStub.inflate()
        }

        // With any mission state other than NO_MISSION the tappable message replaces the empty
        // image.
        if (baggageModels.missionDisplayStatus != UserModel.BaggageMissionState.NO_MISSION) {
            noDataBinding?.emptyImage?.setVisible(false)
            noDataBinding?.messageText?.setVisible(true)
        } else {
            noDataBinding?.emptyImage?.setVisible(true)
            noDataBinding?.messageText?.setVisible(false)
        }

        binding.giftRecyclerView.setVisible(false)
        noDataBinding?.let {
            it.contentLayout.setVisible(true)
        }
    }

    companion object {
        fun newInstance(
            position: Int,
            name: String,
            pageGifts: LiveGiftModelsTab.Gifts,
            entryPoint: Int,
            style: GiftBoxStyle
        ): BaggageGiftPageFragment {
            // The arguments are attached before the fragment is returned and are read later
            // through args.
            val fragment = BaggageGiftPageFragment()
            fragment.setArgs(GiftPageFragmentArgs(position, name, pageGifts, entryPoint, style))
            return fragment
        }
    }
}
