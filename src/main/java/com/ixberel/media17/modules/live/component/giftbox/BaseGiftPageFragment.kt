/*
 * Base fragment for one page of the gift box pager: it inflates a layout holding a RecyclerView,
 * installs a layout manager and a gift adapter, and feeds gift lists into that adapter. The gifts
 * come from the tab in LiveGiftViewModel whose name matches this page's args. buildAdapterData
 * prepends header models to them, and the result goes to GiftBoxViewModel's
 * priorityAdapterDataController, keyed by page position, instead of being set on the adapter
 * directly. Both view models are found lazily on an ancestor fragment of a known owner class, so
 * the page must sit under one of those. Adapter item events go through handleAdapterEvent to
 * view-model calls.
 */
package com.ixberel.media17.modules.live.component.giftbox

import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentGiftPageBinding
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.live.component.gift.LiveGiftViewModel
import com.ixberel.media17.modules.live.component.giftbox.adapter.GiftItemAdapter
import com.ixberel.media17.modules.live.component.giftbox.adapter.SimpleGiftItemAdapter
import com.ixberel.media17.modules.live.component.giftbox.adapter.holder.GiftBannerHeaderModel
import com.ixberel.media17.modules.live.component.giftbox.adapter.holder.GiftComponent
import com.ixberel.media17.modules.live.component.giftbox.adapter.holder.GiftHeaderItemViewHolder
import com.ixberel.media17.modules.live.component.giftbox.adapter.holder.LimitGiftBannerHolder
import com.ixberel.media17.modules.live.component.giftbox.adapter.holder.LimitGiftBannerModel
import com.ixberel.media17.modules.live.component.giftbox.args.GiftPageFragmentArgs
import com.ixberel.media17.modules.live.component.giftbox.ext.GiftBoxPerfTracker
import com.ixberel.media17.modules.live.component.giftbox.page.luckybag.levelupcollection.LuckyBagLevelUpInfoHolder
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 所有礼物 pager 子页面的共通功能抽象, 关注点包含
 *
 *  - 可务自定义 layoutManager, 例如 Grid or LinearLayoutManager
 *  - 可务自定义 adapter, 实务上都为 [GiftItemAdapter]
 *  - 在 adapter 内加上 xx 个 header, body 自订
 *  - 提供共通的子页面排列功能 [buildAdapterData], 例如将限定礼物横幅加在 adapter 第 0 个
 *
 */
abstract class BaseGiftPageFragment : BaseFragment() {
    /**
     * Parsed from the fragment's argument Bundle; its style, position and pageGifts drive layout
     * choice, controller keys, tab matching and perf logging.
     */
    val args by BundleArgsCreator(GiftPageFragmentArgs::class.java)

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentGiftPageBinding

    /**
     * Resolved on first access through lookupViewModel, so that access must happen while the
     * fragment is attached under an owner fragment. NONE means no locking, so access it only from
     * the main thread.
     */
    protected val giftBoxViewModel by lazy(LazyThreadSafetyMode.NONE) {
        lookupViewModel<GiftBoxViewModel>()
    }

    protected val liveGiftViewModel by lazy(LazyThreadSafetyMode.NONE) {
        lookupViewModel<LiveGiftViewModel>()
    }

    /**
     * Stays null until setupRecyclerView assigns it, and subclasses cannot replace it; the grid's
     * span lookup reads it.
     */
    var adapter: GiftItemAdapter? = null
        private set

    /**
     * Landscape style gives one horizontal row. Otherwise a 4-column grid is used in which items
     * of view type 199 or 399 fill the whole row. For example, such a header at position 0 takes 4
     * spans, while each gift after it takes 1, so four gifts share a row.
     */
    open fun createLayoutManager(): RecyclerView.LayoutManager {
        return if (args.style.isLandscape) {
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        } else {
            GridLayoutManager(context, 4).apply {
                setReverseLayout(false)
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // While adapter is still null both comparisons are false, so every
                        // position gets span 1.
                        val useFullSpan = adapter?.getItemViewType(position) == 199 ||
                            adapter?.getItemViewType(position) == 399
                        return if (useFullSpan) {
                            4
                        } else {
                            1
                        }
                    }
                }
            }
        }
    }

    /**
     * Subclasses override this to supply their own GiftItemAdapter; the default binds the page's
     * gift type, both view models and the style.
     */
    open fun createAdapter(): GiftItemAdapter {
        return SimpleGiftItemAdapter(args.pageGifts.type, giftBoxViewModel, liveGiftViewModel, args.style)
    }

    /**
     * 子类在这里做 adapter event 处理
     */
    open fun handleAdapterEvent(position: Int, adapterEvent: BaseAdapter.AdapterEvent) {
        // Each known event is turned into one view-model call, and event types not listed here are
        // ignored. An override should call super to keep this routing.
        when (adapterEvent) {
            is GiftComponent.OnGiftClickEvent -> {
                giftBoxViewModel.postGiftModel(adapterEvent.giftModel)
            }

            is GiftHeaderItemViewHolder.OnArmyClickEvent -> {
                giftBoxViewModel.triggerRefresh()
            }

            is GiftHeaderItemViewHolder.OnUrlClickClickEvent -> {
                giftBoxViewModel.postPair(adapterEvent.title, adapterEvent.url)
            }

            is GiftHeaderItemViewHolder.OnBannerClickEvent -> {
                giftBoxViewModel.postCount(adapterEvent.bannerRefId)
            }

            is GiftHeaderItemViewHolder.OnButtonClickEvent -> {
                giftBoxViewModel.postMessage(adapterEvent.id)
            }

            is GiftHeaderItemViewHolder.OnPromoBannerClickEvent -> {
                giftBoxViewModel.postTip(adapterEvent.merchandiseId)
            }

            is GiftHeaderItemViewHolder.OnGoToMissionClickEvent -> {
                giftBoxViewModel.triggerReset()
            }

            is GiftComponent.OnBonusBoxGiftClickEvent -> {
                // Finds the red envelope whose ID equals the clicked gift's ID, ignoring case;
                // when none matches, nothing is posted.
                giftBoxViewModel.bonusBoxRedEnvelopes.firstOrNull {
                    it.redEnvelopeID.equals(adapterEvent.giftModel.giftID, ignoreCase = true)
                }?.let {
                    giftBoxViewModel.postRedEnvelope(it)
                }
            }

            is GiftComponent.OnRedEnvelopeGiftClickEvent -> {
                giftBoxViewModel.redEnvelopeList.firstOrNull {
                    it.redEnvelopeID.equals(adapterEvent.giftModel.giftID, ignoreCase = true)
                }?.let {
                    giftBoxViewModel.postRedEnvelopeDetail(it)
                }
            }

            is LimitGiftBannerHolder.OnLimitGiftHelpClickEvent -> {
                // requireActivity throws if the fragment is not attached at click time.
                DialogLogic.getInstance().showLimitGiftHelpDialog(requireActivity())
            }

            is LuckyBagLevelUpInfoHolder.OnLuckyBagLevelUpInfoClickEvent -> {
                giftBoxViewModel.triggerRetry()
            }
        }
    }

    /**
     * Fragments that own the shared gift view models. Matching uses exact class equality, so a
     * subclass of one of these is not recognised as an owner.
     */
    private val OWNER_FRAGMENT_CLASSES = setOf<Class<out Fragment>>(
        SingleLiveInteractionModuleFragment::class.java,
        GroupCallInteractionFragment::class.java,
        ArchivePlayerFragment::class.java,
        LiveBroadcastInteractionFragment::class.java,
        RemoteControlInteractionFragment::class.java
    )

    /**
     * Walks up from this fragment through its parents and takes the view model from the first
     * fragment whose class is one of [OWNER_FRAGMENT_CLASSES].
     */
    private inline fun <reified T : ViewModel> Fragment.lookupViewModel(): T {
        // Starts with this fragment itself, then climbs through parentFragment, and throws once
        // the top is reached with no match.
        var vmStoreOwner: Fragment? = this
        while (vmStoreOwner != null) {
            if (OWNER_FRAGMENT_CLASSES.contains(vmStoreOwner::class.java)) {
                val owner: ViewModelStoreOwner = vmStoreOwner
                // The Koin view model is scoped to the owner fragment, so every gift page under
                // the same owner gets the same instance.
                return vmStoreOwner.getViewModel<T>()
            }
            vmStoreOwner = vmStoreOwner.parentFragment
        }
        throw IllegalArgumentException("Can not find ViewModelStoreOwner:" + OWNER_FRAGMENT_CLASSES.joinToString { it.simpleName })
    }

    /**
     * The order matters: the adapter is registered with the controller and stored in the adapter
     * field before it is attached to the list and before any data is sent for this position.
     */
    open fun setupRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = createLayoutManager()
        ViewCompat.setNestedScrollingEnabled(recyclerView, false)

        val localAdapter = createAdapter().apply {
            setOnItemEventListener(object : BaseAdapter.OnItemEventListener {
                override fun onItemEvent(position: Int, adapterEvent: BaseAdapter.AdapterEvent) {
                    handleAdapterEvent(position, adapterEvent)
                }
            })

            // Registering under this page's position lets later updateAdapterData calls for that
            // position reach this adapter.
            giftBoxViewModel.priorityAdapterDataController.registerAdapter(args.position, this)
        }
        adapter = localAdapter
        // Inserted at decoration index 0. After each draw of the list it raises this page's
        // priority in the controller and logs render time for the tab.
        recyclerView.addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                    giftBoxViewModel.priorityAdapterDataController.boostAdapter(args.position)

                    GiftBoxPerfTracker.logRenderTime(
                        args.pageGifts.name.orEmpty(),
                        args.pageGifts.id
                    )
                }
            },
            0
        )

        recyclerView.adapter = localAdapter

        // Initial fill from tab data that is already loaded. Lucky bag tabs are not filled here.
        val pageGifts = getGifts()
        if (pageGifts.isNotEmpty()) {
            GiftBoxPerfTracker.markTabClicked(args.pageGifts.name.orEmpty())
            if (getSelectedTabGifts()?.type != LiveGiftModelsTab.GiftModelsTabType.LUCKY_BAG) {
                // A null needLimitGiftTitle counts as false, so no limit banner is added.
                giftBoxViewModel.priorityAdapterDataController.updateAdapterData(args.position, buildAdapterData(pageGifts, getSelectedTabGifts()?.needLimitGiftTitle ?: false))
            }
        }

        // Handles later tab updates and stops when the view is destroyed. Only a matching tab
        // whose type is not one of the excluded types, and which has a gift list, refreshes the
        // page; excluded tab types never get data from this observer.
        liveGiftViewModel.giftTabs.observe(viewLifecycleOwner, Observer {
            val selectedTab = it?.tabs?.firstOrNull { tab -> tab.name == args.pageGifts.name }
            val type = selectedTab?.type
            if (selectedTab != null &&
                type != LiveGiftModelsTab.GiftModelsTabType.BAGGAGE &&
                type != LiveGiftModelsTab.GiftModelsTabType.GOODS &&
                type != LiveGiftModelsTab.GiftModelsTabType.RED_ENVELOPE &&
                type != LiveGiftModelsTab.GiftModelsTabType.BONUS_BOX &&
                type != LiveGiftModelsTab.GiftModelsTabType.RECENT &&
                type != LiveGiftModelsTab.GiftModelsTabType.LUCKY_BAG &&
                selectedTab.gifts != null
            ) {
                GiftBoxPerfTracker.markTabClicked(args.pageGifts.name.orEmpty())
                // The !! relies on the non-null check of selectedTab.gifts in the condition above.
                giftBoxViewModel.priorityAdapterDataController.updateAdapterData(args.position, buildAdapterData(selectedTab.gifts!!, selectedTab.needLimitGiftTitle))
            }
        })
    }

    /**
     * Returns an empty list when the tab data has not loaded or no tab has this page's name.
     */
    fun getGifts(): ArrayList<GiftModel> {
        return getSelectedTabGifts()?.gifts ?: arrayListOf()
    }

    /**
     * Matches by tab name; if names repeat, the first tab wins.
     */
    fun getSelectedTabGifts(): LiveGiftModelsTab.Gifts? {
        return liveGiftViewModel.giftTabs.value?.tabs?.firstOrNull {
            it.name == args.pageGifts.name
        }
    }

    /**
     * 子类通过这里拿到 [AdapterData] 做 layout 规划, 例如加上限定标题
     */
    fun buildAdapterData(data: ArrayList<GiftModel>, showLimitGiftBanner: Boolean): ArrayList<AdapterData> {
        // The gifts are copied into a new list, so inserting headers leaves the caller's list
        // unchanged.
        val adapterData = arrayListOf<AdapterData>().apply { addAll(data) }
        // Headers are added in portrait only. Both are inserted at index 0, so the banner header
        // ends up first: [g1, g2] with both shown becomes [banner header, limit banner, g1, g2].
        if (!args.style.isLandscape) {
            if (showLimitGiftBanner) {
                adapterData.add(0, LimitGiftBannerModel())
            }
            val banners = args.pageGifts.banners
            if (!banners.isNullOrEmpty()) {
                adapterData.add(0, GiftBannerHeaderModel(banners))
            }
        }
        return adapterData
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Starts this tab's perf timing before inflation; the timing is later marked on tab data
        // and logged on draw.
        GiftBoxPerfTracker.startTab(args.pageGifts.name.orEmpty())
        binding = FragmentGiftPageBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view and binding exist at this point, so the list can be set up and observers tied
        // to viewLifecycleOwner.
        setupRecyclerView(binding.giftRecyclerView)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clears adapter items and child views so no rows outlive the destroyed view.
        adapter?.clearItems()
        binding.giftRecyclerView.run {
            removeAllViews()
            removeAllViewsInLayout()
        }

        // Unregistering stops the controller from pushing data for this position into the detached
        // adapter; a recreated view registers again.
        giftBoxViewModel.priorityAdapterDataController.unregisterAdapter(args.position)
    }
}
