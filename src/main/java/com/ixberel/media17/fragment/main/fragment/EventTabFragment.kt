/*
 * Shows the event feature as a pull-to-refresh RecyclerView whose header holds a search bar,
 * banner pagers and a sub-tab strip. When the view is created, the header is inflated once and the
 * list, touch and scroll listeners are wired. The fragment then observes EventPageViewModel's
 * status and banner LiveData and asks it to select the event feature and fetch. Status updates
 * drive the spinner, the no-data view, the adapter items and its countdown, while tab taps and
 * refresh pulls call back into the view model. A HomeTabViewModel owned by the parent fragment
 * receives refresh requests, full-screen banner opens and new-user guide dismissals.
 */
package com.ixberel.media17.fragment.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.adapter.BannerPagerAdapter
import com.ixberel.media17.adapter.recycleview.base.RecyclerViewUtil
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.TabListHomeEventBinding
import com.ixberel.media17.databinding.UiHomeEventHeaderViewBinding
import com.ixberel.media17.extensions.ContextExt
import com.ixberel.media17.extensions.FragmentExt
import com.ixberel.media17.fragment.main.page.hideBanner
import com.ixberel.media17.fragment.main.page.showBanner
import com.ixberel.media17.fragment.main.view.RefreshableView
import com.ixberel.media17.fragment.main.view.bindBannerView
import com.ixberel.media17.fragment.main.view.bindEventHeaderBanner
import com.ixberel.media17.fragment.main.viewmodel.AbstractPageViewModel
import com.ixberel.media17.fragment.main.viewmodel.EventPageViewModel
import com.ixberel.media17.fragment.main.viewmodel.HomeTabViewModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.SubtabModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.modules.event.adapter.EventListAdapter
import com.ixberel.media17.modules.event.model.Event
import com.ixberel.media17.modules.event.utils.EventItemDecoration
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.genrelive.component.SearchBarUtil
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.recycleview.listener.EmptyScrollListenerCallback
import com.ixberel.media17.recycleview.listener.RecycleViewScrollListener
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.gacampaign.CampaignHelper
import com.ixberel.media17.utils.gacampaign.UTMParameter
import com.ixberel.media17.view.SlidingTabLayout
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements RefreshableView so a host can call refresh() to jump this tab back to the top.
 */
class EventTabFragment : BaseBindingFragment<TabListHomeEventBinding>(), RefreshableView {

    /**
     * The header's headerLinear view, treated as the search bar by the SearchBarUtil calls; it
     * stays null until onViewCreated inflates the header.
     */
    private var headerView: View? = null
    /**
     * Sub-tab position taken from the last EventLoadComplete and used to build the UTM content
     * when an event is opened.
     */
    private var tabPosition: Int = 0
    /**
     * Kept across view recreation because onViewCreated inflates it only while it is null; its
     * root is also handed to the adapter when the adapter is first built.
     */
    private var bannerHeaderBinding: UiHomeEventHeaderViewBinding? = null
    private val featureType = FeatureModel.FeatureType.EVENT

    private val eventPageViewModel by viewModel<EventPageViewModel>()
    /**
     * Scoped to the parent fragment through ownerProducer, so this tab and its parent share one
     * HomeTabViewModel instance.
     */
    private val homeTabViewModel by viewModels<HomeTabViewModel>(
        ownerProducer = { requireParentFragment() }
    )

    private val scrollListener = RecycleViewScrollListener(object :
        EmptyScrollListenerCallback() {
        // -top is how far the list has scrolled past the header. With a 120px header and top =
        // -130, -top is 130, which is at least 120, so the search bar hides. At top = 0 the search
        // bar is shown again only while the RecyclerView tag is set, that is, while a finger is
        // down.
        override fun onTopOffset(listener: RecycleViewScrollListener, recyclerView: RecyclerView, top: Int) {
            try {
                binding?.recyclerView?.let { psrListView ->
                    headerView?.also { searchBar ->
                        when {
                            -top == 0 && !searchBar.isShown -> {
                                // The tag is set to true on TOUCH_DOWN and cleared on TOUCH_UP by
                                // touchInterceptListener.
                                if (recyclerView.tag != null) {
                                    homeTabViewModel.onNewUserGuideDismissed()
                                    SearchBarUtil.run { searchBar.showSearchBar(false, psrListView) }
                                }
                            }
                            -top >= searchBar.height -> {
                                SearchBarUtil.run { searchBar.hideAndScrollToTop(
                                    recyclerView
                                ) }
                            }
                        }
                    }
                }
            } catch (npe: NullPointerException) {
                // A null reference during the callback is logged instead of crashing the scroll.
                LogDog.logThrowable(npe)
            }
        }

        // Gives the scroll listener the header root to measure offsets against.
        override fun getHeaderView(): View? {
            return bannerHeaderBinding?.root
        }

    })


    /**
     * Uses the RecyclerView tag as a touch flag that onTopOffset reads. A pull-to-refresh gesture
     * also dismisses the new-user guide and shows the search bar with true rather than the false
     * used on scroll.
     */
    private val touchInterceptListener =
        PullToRefreshBase.OnInterceptTouchEvent<RecyclerView> { refreshView, state ->
            if (state == PullToRefreshBase.State.TOUCH_DOWN) {
                (refreshView.refreshableView as RecyclerView).tag = true
            } else if (state == PullToRefreshBase.State.TOUCH_UP) {
                (refreshView.refreshableView as RecyclerView).tag = null
            } else if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {
                homeTabViewModel.onNewUserGuideDismissed()
                binding?.recyclerView?.let { psrListView ->
                    headerView?.also { searchBar ->
                        SearchBarUtil.run { searchBar.showSearchBar(true, psrListView) }
                    }
                }
            }
        }

    /**
     * Built on first access from the main thread, hence no locking. If no context is attached at
     * that moment, the spacing falls back to 0.
     */
    private val eventItemDecoration by lazy(LazyThreadSafetyMode.NONE) {
        EventItemDecoration(
            context?.let { resources.getDimensionPixelOffset(R.dimen.x8) } ?: 0,
            false
        )
    }

    /**
     * The header root is captured when this lazy value is first read, so bannerHeaderBinding must
     * be inflated before setupList first touches the adapter. onViewCreated keeps that order.
     */
    private val eventAdapter: EventListAdapter by lazy(LazyThreadSafetyMode.NONE) {
        EventListAdapter(
            context,
            bannerHeaderBinding?.root,
            ArrayList(),
            false,
            object : EventListAdapter.ClickBannerInterface {
                override fun onBannerClick(eventItem: Event?) {
                    // Null events from the adapter are ignored.
                    eventItem ?: return
                    openEvent(eventItem, tabPosition, topicTabId)
                }

                override fun onEventInfoUpdated(eventItem: Event?) {
                    eventItem ?: return
                    // This callback opens the long-press info dialog, not a refresh.
                    showEventLongPressDialog(eventItem)
                }

            }
        )
    }

    /**
     * Both banner listeners open the banner full screen through the shared view model and differ
     * only in isProductBanner.
     */
    private val bannerListener =
        BannerPagerAdapter.BannerPagerAdapterListener { adapter, position, banner ->
            homeTabViewModel.showFullScreen(
                banner,
                featureType,
                isProductBanner = false
            )
        }

    private val productBannerListener =
        BannerPagerAdapter.BannerPagerAdapterListener { adapter, position, banner ->
            homeTabViewModel.showFullScreen(
                banner,
                featureType,
                isProductBanner = true
            )
        }


    /**
     * Empty until the first EventLoadComplete supplies eventTabId.
     */
    private var topicTabId: String = ""

    private fun setupTabReselectListener(inner: UiHomeEventHeaderViewBinding) {
        inner.slidingTabs
            .setOnTabReselectedListener(object : SlidingTabLayout.OnTabReselectedListener {
                // The countdown is cancelled before the tab changes, and renderPageStatus restarts
                // it only when the loaded tab is position 0. The logged tag id is read back from
                // slidingTabs for the given position.
                override fun onTabSelected(view: View?, tabPosition: Int, tabId: String) {
                    eventAdapter.cancelCountdown()
                    eventPageViewModel.changeTab(tabPosition)
                    if (tabId == null) return
                    GenericLogEventUtils.logEvent(
                        context,
                        GenericLogEventTag.TagBuilder("event_tag_tab").prefix("current")
                            .component(
                                ComponentType.TAG.value,
                                inner.slidingTabs.getTabId(tabPosition)
                            ).build()
                    )
                }

                // Reselecting the current tab does nothing.
                override fun onTabReselected(view: View?, position: Int) {
                    // empty
                }

            })
    }


    private fun openEvent(event: Event, tabPos: Int, tabId: String) {
        // Returns without navigating or logging when the fragment is not active.
        val activity = if (FragmentExt.isFragmentActive(this)) activity else null
        activity ?: return
        val eventTitle = event.title
        val eventId = event.id
        val descUrl = event.descriptionURL
        // UTM content is derived from the sub-tab position and id that were current at the last
        // load.
        val utmContent = CampaignHelper.getEventRegularTab(
            tabPos,
            tabId
        )
        ContextExt.startEventDetail(
            activity,
            eventTitle,
            eventId,
            descUrl,
            utmContent,
            false
        )
        GenericLogEventUtils.logEvent(activity,
            GenericLogEventTag.TagBuilder("Live_Event-event_container").prefix("none")
                .component(ComponentType.EVENT.value, event.id.toString()).build()
        )
    }

    private fun showEventLongPressDialog(event: Event) {
        val activity = if (FragmentExt.isFragmentActive(this)) activity else null
        activity ?: return
        // The dialog always gets the fixed TOP_EVENT_LONGPRESS content, whatever the tab.
        DialogLogic.getInstance().showEventInfoDialog(
            activity, event, UTMParameter.Content.TOP_EVENT_LONGPRESS.toString()
        )
        GenericLogEventUtils.logEvent(activity,
            GenericLogEventTag.TagBuilder("Live_Event-event_container_long_press").prefix("none")
                .component(ComponentType.EVENT.value, event.id.toString()).build()
        )
    }


    private fun logEventPageShown() {
        LogEventUtil.logOnlineEventTabView()
    }

    private fun renderPageStatus(
        inner: TabListHomeEventBinding,
        status: AbstractPageViewModel.PageStatus
    ) {
        when (status) {
            is AbstractPageViewModel.PageStatus.Init -> {
                // Init shows the spinner and asks the parent-scoped view model to emit a refresh
                // request instead of fetching here.
                inner.progressLayout.root.visibility = View.VISIBLE
                homeTabViewModel.emitRefreshRequest()
            }

            is EventPageViewModel.EventLoadComplete -> {
                inner.recyclerView.x()
                bannerHeaderBinding?.also {
                    // setupSubtabs fills the strip only once, so later loads keep the first tab
                    // list.
                    setupSubtabs(it, status.eventTabList)
                }
                tabPosition = status.eventTabPos
                topicTabId = status.eventTabId
                eventAdapter.refreshItems(status.cellList)
                // For example, a load with eventTabPos 2 leaves the countdown stopped, as
                // onTabSelected cancelled it.
                if (isFirstTab(status.eventTabPos)) {
                    eventAdapter.startCountdown()
                }
                // Both overlays are hidden only on a successful load.
                inner.progressLayout.root.visibility = View.GONE
                inner.nodataLayout.root.visibility = View.GONE
            }

            is AbstractPageViewModel.PageStatus.LoadFail -> {
                inner.recyclerView.x()
                // LoadFail shows the no-data layout but does not hide the progress layout here.
                inner.nodataLayout.root.visibility = View.VISIBLE
            }
            else -> {}
        }
    }


    private fun scrollToTopAndFinishRefresh(inner: TabListHomeEventBinding) {
        val pullToRefreshView = inner.recyclerView
        // When the t() check is true, the list is neither scrolled nor passed to E().
        if (pullToRefreshView.t()) {
            return
        }

        @Suppress("UNCHECKED_CAST") val refreshableView =
            pullToRefreshView.refreshableView as RecyclerView
        // Scrolls to position 0 before E() is called on the pull-to-refresh view.
        refreshableView.scrollToPosition(0)
        pullToRefreshView.E()
    }


    private fun setupSubtabs(inner: UiHomeEventHeaderViewBinding, list: List<SubtabModel>) {
        // Once tabs exist, later lists are ignored even if they differ.
        if (inner.slidingTabs.tabCount > 0) {
            return
        }
        if (list.isEmpty().not()) {
            inner.slidingTabs.visibility = View.VISIBLE
            inner.slidingTabs.setTabByModels(list)
        } else {
            // An empty list hides the tab strip.
            inner.slidingTabs.visibility = View.GONE
        }
    }

    private fun bindBannerData(
        inner: UiHomeEventHeaderViewBinding,
        data: BannerData
    ) {
        // A new pager adapter is built on every banner emission and tagged with the top-tab
        // campaign source for this feature.
        val adapter = BannerPagerAdapter(requireContext(), data.banners).apply {
            setCampaignSource(CampaignHelper.getTopTab(featureType))
            setListener(bannerListener)
        }
        inner.bannerView.bindBannerView(data, adapter)
        inner.bottomImage.visibility = View.VISIBLE

        val productMktBanners = data.productMktBanners
        // Product banners are skipped while the newbie quest is running
        val isNewbieQuestActive =
            homeTabViewModel.getNewbieQuestConfig()?.let {
                // A null config gives false through the elvis, and a remaining time of zero or
                // less also counts as inactive.
                it.isEnabled && homeTabViewModel.getNewUserTaskMillis() > 0
            } ?: false
        // Product banners need both a non-null list and an inactive quest. They get their own
        // campaign source, listener and the 64:9 ratio key.
        if (productMktBanners != null && !isNewbieQuestActive) {
            val productBannerAdapter = BannerPagerAdapter(requireContext(), productMktBanners).apply {
                setCampaignSource(CampaignHelper.getHotLiveMarketingTab(featureType))
                setListener(productBannerListener)
                setBannerRatio("banner_ratio_64_9")
            }
            inner.bindEventHeaderBanner(data, productBannerAdapter)
            inner.bottomImage.visibility = View.VISIBLE
        }
    }


    private fun setupList(inner: TabListHomeEventBinding) {
        inner.recyclerView.apply {
            setOnInterceptTouchEvent(touchInterceptListener)
            val refreshableView = refreshableView
            refreshableView.layoutManager = LinearLayoutManager(refreshableView.context)
            refreshableView.setHasFixedSize(true)
            refreshableView.addItemDecoration(eventItemDecoration)
            refreshableView.adapter = eventAdapter
            // Removing before adding keeps a recreated view from registering the same scroll
            // listener twice.
            refreshableView.removeOnScrollListener(scrollListener)
            refreshableView.addOnScrollListener(scrollListener)
            RecyclerViewUtil.attachScrollListener(refreshableView)
            // A pull gesture re-fetches through the view model. The list is updated later through
            // the status observer.
            setOnRefreshListener {
                eventPageViewModel.fetchData()
            }
        }
    }

    private fun isFirstTab(tabPosition: Int) = tabPosition == 0

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> TabListHomeEventBinding get() = TabListHomeEventBinding::inflate

    /**
     * The adapter is a fragment-level lazy value that outlives the view, so it is detached here
     * with the layout manager after its countdown is cancelled.
     */
    override fun onDestroyView() {
        eventAdapter.cancelCountdown()
        this.binding?.also { inner ->
            (inner.recyclerView.refreshableView as RecyclerView?)?.also { recyclerView ->
                recyclerView.layoutManager = null
                recyclerView.adapter = null
                headerView?.let {
                    // Resets the search bar against the list being torn down.
                    SearchBarUtil.run { it.hideAndScrollToTop(recyclerView) }
                }
            }
        }
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Banner hiding here pairs with showBanner in onResume.
        bannerHeaderBinding?.also { inner ->
            inner.bannerView.hideBanner()
        }
    }

    override fun onResume() {
        super.onResume()
        bannerHeaderBinding?.also { inner ->
            inner.bannerView.showBanner()
        }
        // On each resume the search bar is reset and the list moves to the top when the header
        // exists.
        binding?.also { inner ->
            val recyclerView = inner.recyclerView.refreshableView as RecyclerView?
            if (recyclerView != null) {
                headerView?.let {
                    SearchBarUtil.run { it.hideAndScrollToTop(recyclerView) }
                }
            }
        }
        logEventPageShown()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header is inflated only once, because the adapter already holds the root from its
        // first build.
        if (bannerHeaderBinding == null) {
            bannerHeaderBinding = UiHomeEventHeaderViewBinding.inflate(
                layoutInflater,
                binding?.root,
                false
            )
            headerView = bannerHeaderBinding?.headerLinear?.apply {
                setOnClickListener {
                    // Tapping the header opens search for the EVENT feature.
                    SearchBarUtil.run { it.openSearch(FeatureModel.FeatureType.EVENT) }
                }
            }
        }
        binding?.also { setupList(it) }
        bannerHeaderBinding?.also {
            setupTabReselectListener(it)
        }
        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and are added again on recreation.
        eventPageViewModel.status
            .observe(viewLifecycleOwner) { status ->
                binding?.run { renderPageStatus(this, status) }
            }
        eventPageViewModel.pageBannerData
            .observe(viewLifecycleOwner) { data ->
                bannerHeaderBinding?.also { inner ->
                    bindBannerData(inner, data)
                }
            }
        // The feature is selected before the fetch that depends on it.
        eventPageViewModel.selectTab(featureType)
        eventPageViewModel.fetchData()
    }

    override fun refresh() {
        binding?.also {
            // Does nothing while no binding exists.
            scrollToTopAndFinishRefresh(it)
        }
    }

}
