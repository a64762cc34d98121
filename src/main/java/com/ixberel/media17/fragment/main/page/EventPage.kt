/*
 * Runs the home screen's event tab: it builds a header (sliding sub-tabs, banner, clickable header
 * row) and an event list adapter, then binds them to a pull-to-refresh RecyclerView. The view
 * model's page status decides which adapter the list shows: a loading placeholder, a failure
 * placeholder or the event list. bindViews must run before any data arrives, because it builds the
 * views, attaches the touch, scroll and refresh listeners and registers the banner and status
 * observers; unbindRefreshView removes the same listeners and observers. The touch listener and
 * the scroll listener share state through the inner RecyclerView's tag: it is set while a finger
 * is down and read when the list reaches its top.
 */
package com.ixberel.media17.fragment.main.page

import android.content.Context
import org.koin.android.compat.ViewModelCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter
import com.ixberel.media17.adapter.recycleview.base.RecyclerViewUtil
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.UiHomeEventHeaderViewBinding
import com.ixberel.media17.extensions.isFragmentActive
import com.ixberel.media17.extensions.sendGenericLogEvent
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
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.recycleview.listener.EmptyScrollListenerCallback
import com.ixberel.media17.recycleview.listener.RecycleViewScrollListener
import com.ixberel.media17.utils.gacampaign.UTMParameter
import com.ixberel.media17.view.BannerView
import com.ixberel.media17.view.SlidingTabLayout
import org.koin.androidx.viewmodel.ext.android.viewModel

@Deprecated("This class has been deprecated and is no longer maintained. Please migrate to the `EventTabFragment.kt` class")
class EventPage(context: Context, viewModelStoreOwner: ViewModelStoreOwner, fragment: Fragment) : AbstractHomePage(context, viewModelStoreOwner, FeatureModel.FeatureType.EVENT) {
    /**
     * Kept so onEventInfoUpdated can check the fragment is active and reach its activity before
     * showing a dialog.
     */
    val fragment: Fragment = fragment

    /**
     * Resolved from the passed store owner rather than from this page, so the view model lasts as
     * long as that owner's store.
     */
    private val viewModel: EventPageViewModel by ViewModelCompat.viewModel(viewModelStoreOwner, EventPageViewModel::class.java)

    /**
     * These four are built lazily on first need (initViews or the first loading/failure state) and
     * then reused for the life of this page object.
     */
    private var itemDecoration: RecyclerView.ItemDecoration? = null
    private var eventAdapter: EventListAdapter? = null
    private var failAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    private var loadingAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null

    private var headerBinding: UiHomeEventHeaderViewBinding? = null

    private var headerView: View? = null
    private var bannerView: BannerView? = null

    /**
     * Holds eventTabPos from the last EventLoadComplete; 0 makes isEmptyTotal true, which gates
     * the countdown here and in onVisibilityChanged. It is also sent as the position of banner
     * clicks.
     */
    private var loadedCount = 0
    private val scrollListener = RecycleViewScrollListener(object: EmptyScrollListenerCallback() {
        override fun onTopOffset(listener : RecycleViewScrollListener, recyclerView: RecyclerView, offset: Int) {
            try {
                val headerView = headerView
                if (headerView != null) {
                    // offset is negated, so 0 means the list is at its very top; e.g. header
                    // height 120 px and offset -150 gives 150 >= 120, so the header is hidden.
                    if (-offset == 0) {
                        //no offset, show refresh header while scroll to header
                        if (!headerView.isShown && recyclerView.tag != null) {
                            // Only reveals while a finger is down (tag set by touchListener), so
                            // flinging back to the top does not pop the header open.
                            revealHeaderAnimated(false)
                        }
                    }
                    else if (-offset >= headerView.height) {
                        hideHeader(recyclerView, headerView)
                    }
                }
            }
            catch (e: NullPointerException) {
                // Logged and swallowed so a scroll callback cannot crash the page.
                LogDog.logThrowable(e)
            }
        }
        // Gives the scroll listener the header root, the same view passed to the event adapter.
        override fun getHeaderView(): View? {
            return headerBinding?.root
        }
    })
    /**
     * Uses the inner RecyclerView's tag as a touch flag: true on touch down, null on touch up.
     */
    private val touchListener: PullToRefreshBase.OnInterceptTouchEvent<RecyclerView> = PullToRefreshBase.OnInterceptTouchEvent<RecyclerView> { refreshView, event ->
        if (event == PullToRefreshBase.State.TOUCH_DOWN) {
            refreshView.refreshableView.tag = true
        }
        else if (event == PullToRefreshBase.State.TOUCH_UP) {
            refreshView.refreshableView.tag = null
        }
        else if (event == PullToRefreshBase.State.PULL_TO_REFRESH && headerView != null) {
            // A pull gesture reveals the header flush at the top (offset 0) instead of scrolled
            // out of view.
            revealHeaderAnimated(true)
        }
    }
    /**
     * A pull refresh reloads both the event data and the base page's feature data.
     */
    private val refreshListener: PullToRefreshBase.OnRefreshListener<RecyclerView> = PullToRefreshBase.OnRefreshListener {
        viewModel.fetchData()
        loadFeatureData()
    }


    /**
     * Loaded on first use without synchronisation, so it must only be touched from one thread.
     */
    private val topOutAnimation : Animation by lazy(LazyThreadSafetyMode.NONE) { AnimationUtils.loadAnimation(context, R.anim.top_out) }

    /**
     * True only for 0; applied to eventTabPos values to decide whether to start the countdown.
     */
    private fun isEmptyTotal(count: Int): Boolean = count == 0

    /**
     * Does nothing if the header is already gone; otherwise it re-anchors the list at item 0 after
     * the header's height disappears.
     */
    private fun hideHeader(recyclerView: RecyclerView, header: View?) {
        if (header != null && header.isShown) {
            header.visibility = View.GONE

            recyclerView.scrollToPosition(0)
        }
    }
    /**
     * Every step is guarded by a null check, so repeated bindViews calls reuse the same
     * decoration, header and adapter instead of inflating new ones. The header is inflated against
     * containerView but not attached to it.
     */
    private fun initViews() {
        if (itemDecoration == null) {
            val offset = context.resources.getDimensionPixelOffset(R.dimen.recycle_view_cell_margin)
            itemDecoration = EventItemDecoration(offset, false)
        }

        if (headerBinding == null) {
            headerBinding = UiHomeEventHeaderViewBinding.inflate(LayoutInflater.from(context), containerView,false)
        }

        if (headerView == null) {
            headerView = headerBinding?.headerLinear
            headerView?.setOnClickListener {
                // Tapping the header row asks the home tab view model to switch to this page's
                // feature type.
                homeTabViewModel.postTabChange(featureType)
            }
        }

       if (bannerView == null) {
            bannerView = headerBinding?.bannerView
            // A page bound while off screen starts with its banner hidden; onVisibilityChanged
            // shows it later.
            if (!isPageVisible) {
                bannerView?.let { it.hideBanner() }
            }
        }

        if (eventAdapter == null) {
            eventAdapter = EventListAdapter(context,
                headerBinding?.root,
                ArrayList(),
                false,
                object : EventListAdapter.ClickBannerInterface {
                    override fun onBannerClick(event: Event?) {
                        if (event == null) return
                        // Null events are dropped above; otherwise the click carries loadedCount
                        // as position and the current tabTag.
                        homeTabViewModel.postClickItem(
                            HomeTabViewModel.ClickAdapterItemData(
                                tabType = featureType,
                                type = HomeLiveAdapter.HomeLiveAdapterListener.PressType.BANNER,
                                data = event,
                                position = loadedCount,
                                hasHeader = headerBinding != null,
                                tabId = tabTag
                            )
                        )
                    }

                    // Long press path: runs only while the fragment is active and the event is
                    // non-null, shows the info dialog and logs the event's ID.
                    override fun onEventInfoUpdated(event: Event?) {
                        (if (fragment.isFragmentActive()) fragment.activity else null)?.let { activity ->
                            event?.let { displayEvent ->
                                DialogLogic.getInstance().showEventInfoDialog(activity, displayEvent, UTMParameter.Content.TOP_EVENT_LONGPRESS.toString())
                                GenericLogEventUtils.logGenericEvent(activity, GenericLogEventTag.TagBuilder("Live_Event-event_container_long_press")
                                    .prefix("none")
                                    .component(ComponentType.EVENT.value, displayEvent.ID.toString())
                                    .build())
                            }
                        }
                    }
                })
        }
    }

    /**
     * No-op without a pull view or header view, and the scroll work runs only when the header is
     * hidden; the new-user guide is dismissed on every call that gets past the two null checks.
     */
    private fun revealHeaderAnimated(showOffset: Boolean) {
        val pullRefreshView = pullRefreshView ?: return
        val header = headerView ?: return

        homeTabViewModel.onNewUserGuideDismissed()
        if (!header.isShown) {
            pullRefreshView.P()

            val manager = pullRefreshView.refreshableView.layoutManager
            header.visibility = View.VISIBLE
            // With showOffset false the header becomes visible but is scrolled up by its own
            // height, e.g. 120 px gives scrollToPositionWithOffset(0, -120), so the user can drag
            // it in.
            val offset = if (showOffset) 0 else header.height

            if (manager is GridLayoutManager) {
                manager.scrollToPositionWithOffset(0, -offset)
            }
            else if (manager is LinearLayoutManager) {
                manager.scrollToPositionWithOffset(0, -offset)
            }
        }
    }

    /**
     * Hides the header with the top_out animation, then asks the base page to refresh.
     */
    private fun resetHeader() {
        headerView?.let {
            it.animation = topOutAnimation
            it.visibility = View.GONE
        }
        refreshData()
    }

    private fun showErrorState(pullRecycleView: PullToRefreshRecyclerView) {
        try {
            val refreshableView = pullRecycleView.refreshableView
            // The failure adapter is created once, with the header root, and reused on later
            // failures.
            failAdapter ?: createNoDataAdapter(headerBinding?.root, R.layout.fragment_tap_trending_load_fail)?.let {
                failAdapter = it
            }
            // Placeholders use a grid layout; resetHeader runs after the swap, and any exception
            // is logged rather than rethrown.
            refreshableView.setLayoutManager(createGridLayoutManager())
            refreshableView.setAdapter(failAdapter)
            resetHeader()
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    private fun showLoadingState(pullRecycleView: PullToRefreshRecyclerView) {
        try {
            val refreshableView = pullRecycleView.refreshableView
            // The loading adapter is created once from the loading layout and reused, like the
            // failure adapter.
            loadingAdapter ?: createNoDataAdapter(headerBinding?.root, R.layout.layout_loading)?.let {
                loadingAdapter = it
            }
            refreshableView.setLayoutManager(createGridLayoutManager())
            refreshableView.setAdapter(loadingAdapter)
            resetHeader()
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    init {
        // Runs when the page is constructed, before bindViews has registered any observer.
        viewModel.selectTab(featureType)
    }

    private fun setupTabs(tabs: List<SubtabModel>) {
        // Returns early if the tab strip already has tabs, so the sub-tabs are filled only once
        // per header; later loads with a different tab list do not rebuild them.
        val header = headerBinding ?: return
        header.slidingTabs?.let { tabsLayout ->
            if (tabsLayout.tabCount > 0) return

            tabsLayout.visibility = if (tabs.isNotEmpty()) View.VISIBLE else View.GONE

            if (tabs.isNotEmpty()) {
                tabsLayout.setTabByModels(tabs)
                tabsLayout.setOnTabReselectedListener(object: SlidingTabLayout.OnTabReselectedListener{
                    override fun onTabSelected(tab: View?, position: Int, text: String) {
                        text?.let {
                            // Logs the tapped tab's id before switching.
                            context.sendGenericLogEvent(GenericLogEventTag.TagBuilder("event_tag_tab")
                                .prefix("current")
                                .component(ComponentType.TAG.value, tabsLayout.getTabId(position))
                                .build())
                        }

                        //reset countdown while click
                        eventAdapter?.cancelCountdown()
                        // The countdown is cancelled first; EventLoadComplete restarts it only if
                        // the new eventTabPos is 0.
                        viewModel.changeTab(position)
                    }

                    override fun onTabReselected(tab: View?, position: Int) {
                    }

                })
            }
        }

    }

    /**
     * Items are refreshed in place. The adapter is swapped in, with a new LinearLayoutManager,
     * only when the list currently shows another adapter (identity check), e.g. after loading or
     * failure.
     */
    private fun updateList(pullRecycleView: PullToRefreshRecyclerView, dataList: List<Any>) {

        eventAdapter?.refreshItems(dataList)

        if (pullRecycleView.refreshableView.adapter !== eventAdapter) {
            configureRecyclerView(pullRecycleView, LinearLayoutManager(context), eventAdapter)
        }
    }

    /**
     * The product marketing banner is set up only when the config is missing or disabled, or when
     * no new-user task time remains.
     */
    private val bannerObserver = Observer<BannerData> { data ->
        headerBinding?.let{ header ->
            header.root?.let { view ->
                setupHeaderBanner(view, data)
                data.productMktBanners?.let {
                    if (AbstractHomePage.getConfig() == null || AbstractHomePage.getConfig()?.isEnabled != true || newUserTaskMillisInFuture <= 0L) {
                        setupProductMarketingBanner(view, data)
                    }
                }
            }
        }
    }

    /**
     * Ignored while no pull view is bound.
     */
    private val statusObserver = Observer<AbstractPageViewModel.PageStatus> { pageStatus ->
        pullRefreshView?.let { pullRecycleView ->
            when (pageStatus) {
                is AbstractPageViewModel.PageStatus.Init -> {
                    // First status: show the loading placeholder, ask the home tab to refresh,
                    // then fetch events.
                    this@EventPage.showLoadingState(pullRecycleView)

                    homeTabViewModel.emitRefreshRequest()

                    viewModel.fetchData()
                }

                is EventPageViewModel.EventLoadComplete -> {
                    // Tabs are set up before the list is filled, and the countdown decision uses
                    // the new eventTabPos before loadedCount is overwritten.
                    refreshIfAltLayout()

                    pullRecycleView.x()

                    this@EventPage.setupTabs(pageStatus.eventTabList)

                    updateList(pullRecycleView, pageStatus.cellList)
                    if (isEmptyTotal(pageStatus.eventTabPos)) {
                        eventAdapter?.startCountdown()
                    }

                    // Stored last so the next banner click and visibility change use this load's
                    // values.
                    loadedCount = pageStatus.eventTabPos
                    tabTag = pageStatus.eventTabId
                }

                is AbstractPageViewModel.PageStatus.LoadFail -> {
                    // A failure swaps in the failure placeholder, which also hides the header and
                    // refreshes.
                    refreshIfAltLayout()

                    pullRecycleView.x()

                    showErrorState(pullRecycleView)
                }

                else -> {
                    // Other statuses only refresh the alternate layout.
                    refreshIfAltLayout()
                }
            }
        }
    }

    /**
     * Id of the tab from the last load; empty until the first EventLoadComplete and sent with
     * banner clicks.
     */
    private var tabTag = ""

    /**
     * Coming into view shows the banner, restarts the countdown when loadedCount is 0 and hides
     * the header row; leaving view hides the banner and stops the countdown.
     */
    override fun onVisibilityChanged(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            bannerView?.let{ it.showBanner() }

            if (isEmptyTotal(loadedCount)) {
                eventAdapter?.startCountdown()
            }

            headerView?.visibility = View.GONE
        }
        else{
            bannerView?.let{ it.hideBanner() }

            //cancel countdown on invisible
            eventAdapter?.cancelCountdown()
        }
    }

    /**
     * initViews runs first so the decoration, header and adapter exist before they are handed to
     * the views. The scroll listener is removed before it is added, so repeated binds do not
     * register it twice. Observers are registered last, so a value delivered on registration finds
     * everything wired.
     */
    override fun bindViews(owner: LifecycleOwner, parentContainer: ViewGroup, pullRefreshRecyclerView: PullToRefreshRecyclerView) {
        initViews()

        pullRefreshRecyclerView.setOnInterceptTouchEvent(touchListener)

        val recyclerView = pullRefreshRecyclerView.refreshableView
        recyclerView.setHasFixedSize(true)
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerView.addOnScrollListener(scrollListener)

        pullRefreshRecyclerView.setOnRefreshListener(refreshListener)
        pullRefreshRecyclerView.M(itemDecoration)

        RecyclerViewUtil.attachScrollListener(recyclerView)

        viewModel.let{
            it.pageBannerData.observe(owner, bannerObserver)
            it.status.observe(owner, statusObserver)
        }
    }

    /**
     * Removes the same observers and listeners that bindViews added, and stops the countdown so it
     * cannot run against an unbound list.
     */
    override fun unbindRefreshView(viewOwner: LifecycleOwner, pullRefreshRecyclerView: PullToRefreshRecyclerView) {
        viewModel.let{
            it.status.removeObserver(statusObserver)
            it.pageBannerData.removeObserver(bannerObserver)
        }

        pullRefreshRecyclerView.O(itemDecoration)
        pullRefreshRecyclerView.setOnRefreshListener(null)
        pullRefreshRecyclerView.refreshableView.run {
            RecyclerViewUtil.detachScrollListener(this)
            removeOnScrollListener(scrollListener)
            pullRefreshRecyclerView.setOnInterceptTouchEvent(null)

            //cancel countdown while unbind view
            eventAdapter?.cancelCountdown()
        }
    }

    /**
     * Every adapter swap through here also hides the header and triggers refreshData.
     */
    override fun configureRecyclerView(pullRecycleView: PullToRefreshRecyclerView, layoutManager: RecyclerView.LayoutManager?, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?) {
        super.configureRecyclerView(pullRecycleView, layoutManager, adapter)

        resetHeader()
    }

    /**
     * Besides the base scroll and refresh, the event data is fetched again.
     */
    override fun scrollToTopAndRefresh() {
        super.scrollToTopAndRefresh()

        viewModel.fetchData()
    }
}
