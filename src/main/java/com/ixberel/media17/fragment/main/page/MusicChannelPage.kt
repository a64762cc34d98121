/*
 * Shows the music-channel tab of the home screen as a two-column list inside a pull-to-refresh
 * RecyclerView, with a banner header above it. bindViews builds the header and the content
 * adapter, hooks up the touch interceptor, scroll listener and refresh listener, and observes the
 * view model's banner data and page status; unbindRefreshView removes the same hooks. Page status
 * picks what the list shows: a loading layout on Init, which also starts a channel load, the
 * channel list when loading completes, or a fail layout. The header reappears on a pull, or on a
 * scroll back to the top while a finger is down, and collapses once the list scrolls past its
 * height. initHeaderViews has to run before status updates are handled, because the adapters take
 * the header binding's root as their header.
 */
package com.ixberel.media17.fragment.main.page

import android.content.Context
import org.koin.android.compat.ViewModelCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter
import com.ixberel.media17.adapter.recycleview.base.RecyclerViewUtil
import com.ixberel.media17.databinding.UiHomeBannerHeaderLayoutBinding
import com.ixberel.media17.fragment.main.viewmodel.AbstractPageViewModel
import com.ixberel.media17.fragment.main.viewmodel.HomeTabViewModel
import com.ixberel.media17.fragment.main.viewmodel.MusicChannelPageViewModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.modules.viprecommend.adapter.VIPRecommendListAdapter
import com.ixberel.media17.recycleview.listener.EmptyScrollListenerCallback
import com.ixberel.media17.recycleview.listener.RecycleViewScrollListener
import com.ixberel.media17.view.BannerView
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.LazyThreadSafetyMode

/**
 * A home page bound to the MUSIC_CHANNEL feature type; owner supplies the ViewModelStore from
 * which MusicChannelPageViewModel is fetched.
 */
class MusicChannelPage(context: Context,
                         owner: ViewModelStoreOwner):
    AbstractHomePage(context = context,
        owner = owner,
        tabType = FeatureModel.FeatureType.MUSIC_CHANNEL) {

    companion object {

    }

    /**
     * First accessed in init through selectTab, so it is created during construction; NONE mode
     * skips locking, which relies on access from a single thread.
     */
    private val viewModel: MusicChannelPageViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelCompat.getViewModel(owner, MusicChannelPageViewModel::class.java)
    }

    // Header Views

    private var headerBinding: UiHomeBannerHeaderLayoutBinding? = null
    /**
     * The clickable headerLinear from the header binding; whether it is shown decides if
     * revealHeader and collapseHeaderView do anything.
     */
    private var headerView: View? = null
    private var bannerView: BannerView? = null
    /**
     * Main content adapter, created once in initHeaderViews; until it exists, the span lookup
     * gives every position one span.
     */
    private var recommendAdapter: VIPRecommendListAdapter? = null
    /**
     * Built on the first load failure and reused on later failures.
     */
    private var loadFailAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    /**
     * Built on the first Init status and reused on later Init statuses.
     */
    private var initAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null

    init {
        // Tells the view model which tab this page represents, as soon as the page is constructed.
        viewModel.selectTab(tabType)
    }

    /**
     * The banner follows page visibility; on becoming visible the header is also set GONE, so it
     * starts collapsed when the user returns.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            bannerView?.let { banner ->
                banner.showBanner()
            }
            headerView?.visibility = View.GONE
        } else {
            bannerView?.let { banner ->
                banner.hideBanner()
            }
        }
    }

    override fun scrollToTopAndRefresh() {
        super.scrollToTopAndRefresh()
        // Reloads channels with false, as opposed to the true passed when the last item is
        // reached.
        viewModel.loadChannels(false)
    }

    /**
     * Two-span grid for the loaded channel list; the base createGridLayoutManager is used only for
     * the placeholder states.
     */
    private fun createGridLayoutManager8(): GridLayoutManager {
        return GridLayoutManager(context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Header, divider, title and carousel-banner rows take all spans, Two_x_Two
                // streams take 2, anything else takes 1. With spanCount 2, a header at position 0
                // gets 2 and a plain stream gets 1, so plain streams sit two to a row.
                override fun getSpanSize(position: Int): Int {
                    recommendAdapter?.let { adapter ->

                        if (adapter.isHeaderPosition(position)) {
                            return spanCount
                        }

                        // A position with no model in getModels() falls through to a single span.
                        adapter.getModels().getOrNull(position)?.let { tabModel ->

                            if (tabModel.isDivider || tabModel.isTitle) {
                                return spanCount
                            }

                            if (TabModel.StreamType.CAROUSEL_BANNER == tabModel.type) {
                                return spanCount
                            }
                            if (LiveModel.GridStyle.Two_x_Two == tabModel.streams?.gridStyle) {
                                return 2
                            }
                        }
                    }
                    return 1
                }
            }
        }
    }

    // <editor-fold  desc="Page Utils">

    private fun initHeaderViews() {
        // Header Views
        if (headerBinding == null) {
            // Inflated against containerView but not attached, because the root is handed to the
            // adapter as its header.
            headerBinding = UiHomeBannerHeaderLayoutBinding.inflate(
                LayoutInflater.from(context), containerView, false)
        }
        // The click handler posts a tab change for this page; headerLinear becomes the header view
        // tracked by reveal and collapse.
        if (headerView == null) {
            headerBinding?.apply {
                headerLinear.setOnClickListener { headerView ->
                    onHeaderClick(headerView)
                }
            }?.also { headerBind ->
                headerView = headerBind.headerLinear
            }
        }
        if (bannerView == null) {
            headerBinding?.apply {
                // Inside apply, bannerView is the binding's banner; it is hidden at once if the
                // page is not visible, then stored through the qualified this.
                bannerView.let { bannerView ->
                    if (!isPageVisible) {
                        bannerView.hideBanner()
                    }
                    this@MusicChannelPage.bannerView = bannerView
                }
            }
        }
        if (recommendAdapter == null) {
            // Starts with an empty list; onTabsLoaded fills it.
            recommendAdapter = VIPRecommendListAdapter(
                context,
                ArrayList<Any>(),
                headerBinding?.root,
                object : HomeLiveAdapter.HomeLiveAdapterListener {
                    override fun onLastItemReached(position: Int) {
                        // Reaching the last item asks for more channels with true.
                        viewModel.loadChannels(true)
                    }

                    override fun onItemPress(
                        clickPress: HomeLiveAdapter.HomeLiveAdapterListener.PressType?,
                        data: Any?,
                        position: Int) {

                        // A press with no type is dropped, and so is one with null data; otherwise
                        // it is forwarded with this tab type and the position.
                        if (null == clickPress) return

                        data?.also {
                            homeTabViewModel.postClickItem(
                                HomeTabViewModel.ClickAdapterItemData(tabType, clickPress, it, position)
                            )
                        }
                    }

                    override fun onItemLongPress(data: Any?) {
                        // not used
                    }
                })
        }
    }

    // Header Views
    private fun onHeaderClick(view: View) {
        // Tapping the header posts a change to this page's tab.
        homeTabViewModel.postTabChange(tabType)
    }

    // UI Data

    private fun onBannerDataChanged(data: BannerData) {
        headerBinding?.root?.apply {
            // The header banner is always set up from the data.
            setupHeaderBanner(this, data)
            // The product-marketing banner is added only when the data has one and either the
            // config is not enabled (a null config counts) or no new-user time remains. With the
            // config enabled and 5000 ms left, it is skipped.
            when {
                (data.productMktBanners != null) && (
                    (getConfig()?.isEnabled != true || newUserTaskMillisInFuture <= 0L)) -> {
                    setupProductMarketingBanner(this, data)
                }
            }
        }
    }

    /**
     * Nothing happens while pullRefreshView is null; statuses other than the three handled ones
     * are ignored.
     */
    private fun onPageStatusChanged(status: AbstractPageViewModel.PageStatus) {
        pullRefreshView?.also { view ->
            when (status) {
                is AbstractPageViewModel.PageStatus.Init -> {
                    showInitState(view)
                    // Init shows the loading layout and then starts the first channel load.
                    viewModel.loadChannels(false)
                }
                is MusicChannelPageViewModel.MusicChannelLoadComplete -> {
                    view.onRefreshComplete()
                    // Both completion and failure end the pull-to-refresh animation before
                    // changing the list.
                    onTabsLoaded(view, status.modelList)
                }
                is AbstractPageViewModel.PageStatus.LoadFail -> {
                    view.onRefreshComplete()
                    showLoadFailState(view)
                }
                else -> {}
            }
        }
    }

    //  </editor-fold>

    // <editor-fold  desc="View States">

    private fun showInitState(view: PullToRefreshRecyclerView) {
        // Exceptions while swapping adapters are logged rather than thrown.
        try {
            view.refreshableView.also { recyclerView ->
                initAdapter = initAdapter ?: createNoDataAdapter(
                    headerBinding?.root, R.layout.item_state_loading
                )
                recyclerView.layoutManager = createGridLayoutManager()
                recyclerView.adapter = initAdapter
                // hideHeaderView also calls refreshData.
                hideHeaderView()
            }
        } catch (exception: java.lang.Exception) {
            LogDog.logThrowable(exception)
        }
    }

    /**
     * Same steps as showInitState, but with the load-fail layout.
     */
    private fun showLoadFailState(view: PullToRefreshRecyclerView) {
        try {
            view.refreshableView.also { recyclerView ->
                loadFailAdapter = loadFailAdapter ?: createNoDataAdapter(
                    headerBinding?.root, R.layout.item_state_load_fail
                )
                recyclerView.layoutManager = createGridLayoutManager()
                recyclerView.adapter = loadFailAdapter
                hideHeaderView()
            }
        } catch (exception: java.lang.Exception) {
            LogDog.logThrowable(exception)
        }
    }

    //  </editor-fold> View States


    //  <editor-fold  desc="Header View">

    private val topOutAnimation: Animation by lazy(LazyThreadSafetyMode.NONE) {
        AnimationUtils.loadAnimation(context, R.anim.top_out)
    }

    /**
     * Acts only when the header is shown; after hiding it, the list is scrolled back to position
     * 0.
     */
    private fun collapseHeaderView(recyclerView: RecyclerView, headerView: View?) {
        if (headerView != null && headerView.isShown) {
            headerView.visibility = View.GONE
            recyclerView.also { it.scrollToPosition(0) }
        }
    }

    /**
     * Leaves early when there is no pull view or header. The new-user guide is dismissed even when
     * the header is already shown, and the method only returns after that.
     */
    private fun revealHeader(manual: Boolean) {
        pullRefreshView?.also { pullView ->

            val headerView = headerView ?: return

            homeTabViewModel.onNewUserGuideDismissed()
            if (headerView.isShown) return
            pullView.P()
            val layoutManager = pullView.refreshableView.layoutManager
            headerView.visibility = View.VISIBLE
            // A manual reveal scrolls item 0 to offset 0. An automatic one puts it at minus the
            // header height, so with a 120 px header its top sits 120 px above the list.
            val offset = if (manual) 0 else headerView.height
            // GridLayoutManager is checked first, but both branches make the same call; other
            // layout managers are not scrolled.
            when (layoutManager) {
                is GridLayoutManager -> layoutManager.scrollToPositionWithOffset(0, -offset)
                is LinearLayoutManager -> layoutManager.scrollToPositionWithOffset(0, -offset)
            }
        }
    }

    /**
     * Called from both placeholder states and from every configureRecyclerView, so each of those
     * also triggers refreshData.
     */
    private fun hideHeaderView() {
        headerView?.also { view: View ->
            view.animation = topOutAnimation
            view.visibility = View.GONE
        }
        refreshData()
    }

    private fun onTabsLoaded(view: PullToRefreshRecyclerView,
                             tabList: List<TabModel>) {
        // Items are refreshed on every load. The layout manager and adapter are swapped only when
        // the adapter is not already attached, for example on the first success or after a
        // placeholder was shown.
        recommendAdapter?.refreshItems(tabList)
        if (view.refreshableView.adapter != recommendAdapter) {
            configureRecyclerView(view,
                createGridLayoutManager8(),
                recommendAdapter)
        }
    }

    // <editor-fold  desc="Scroll Header View">
    private val scrollListener: RecycleViewScrollListener = RecycleViewScrollListener(
        object: EmptyScrollListenerCallback() {

            // The header binding's root, as seen by the scroll listener.
            override fun getHeaderView(): View? {
                return headerBinding?.root
            }
            /**
             * Triggered when the scroll listener detects a scroll has occurred
             * on the RecyclerView.
             *
             * @param recyclerView The RecyclerView which scrolled.
             */
            override fun onScrolled2(listener: RecycleViewScrollListener,
                                     recyclerView: RecyclerView) {
                // Frames in the adapter are hidden while the list scrolls and shown again in
                // onIdleVisibleRange once it is idle.
                recommendAdapter?.setFrameHidden(true)
            }

            /**
             * Triggered when the scroll listener detects that the RecyclerView
             * has scrolled to a particular position.
             */
            override fun onIdleVisibleRange(listener: RecycleViewScrollListener,
                                     recyclerView: RecyclerView,
                                     firstCompletelyVisibleItemPosition: Int,
                                     lastCompletelyVisibleItemPosition: Int) {
                recommendAdapter?.setFrameHidden(false)
            }

            /**
             * Triggered when the scroll listener detects that the count of offset changed.
             * the count can be negative when scroll down
             */
            override fun onTopOffset(listener: RecycleViewScrollListener,
                              recyclerView: RecyclerView, offset: Int) {
                try {
                    headerView?.also {
                        // scrollY turns the offset positive when scrolling down. At 0 the header
                        // is revealed automatically only if it is hidden and a finger is down (the
                        // tag set on TOUCH_DOWN). Otherwise it collapses once scrollY reaches the
                        // header height: height 120 and offset -130 give 130, so it collapses.
                        val scrollY = -offset
                        if (scrollY == 0) {
                            if (!it.isShown && recyclerView.tag != null) {
                                revealHeader(false)
                            }
                        } else {
                            if (scrollY >= it.height) {
                                collapseHeaderView(recyclerView, headerView)
                            }
                        }
                    }
                } catch (ex: NullPointerException) {
                    // A NullPointerException during this handling is logged and the scroll goes
                    // on.
                    LogDog.logThrowable(ex)
                }
            }
        }
    ) // Scroll Header View

    // </editor-fold>


    // <editor-fold  desc="Live Data Listener">

    private val topIntercepter = PullToRefreshBase.OnInterceptTouchEvent<RecyclerView>() { ptr,
        state ->
        onRefreshTouchStateChanged(ptr,
            state
        )
    }

    private val topListener = PullToRefreshBase.OnRefreshListener<RecyclerView> { ptr ->
        onRefreshRequested(ptr)
    }

    /**
     * A pull reloads channels from the start and also calls loadFeatureData.
     */
    private fun onRefreshRequested(ptr: PullToRefreshBase<RecyclerView>) {
        viewModel.loadChannels(false)
        loadFeatureData()
    }

    /**
     * The RecyclerView tag is true only between TOUCH_DOWN and TOUCH_UP; onTopOffset reads it to
     * tell a finger-driven scroll. PULL_TO_REFRESH reveals the header with a zero offset, and
     * other states are ignored.
     */
    private fun onRefreshTouchStateChanged(ptr: PullToRefreshBase<*>,
                                           state: PullToRefreshBase.State) {
        when (state) {
            PullToRefreshBase.State.TOUCH_DOWN -> {
                (ptr.refreshableView as RecyclerView).tag = true
            }
            PullToRefreshBase.State.TOUCH_UP -> {
                (ptr.refreshableView as RecyclerView).tag = null
            }
            PullToRefreshBase.State.PULL_TO_REFRESH -> {
                headerView?.also {
                    revealHeader(true)
                }
            }
            else -> return
        }
    }

    private val bannerDataObserver: Observer<BannerData> = Observer { data ->
        onBannerDataChanged(data)
    }

    private val pageStatusObserver: Observer<AbstractPageViewModel.PageStatus> = Observer { status ->
        onPageStatusChanged(status)
    }

    /**
     * initHeaderViews runs first so the header and adapter exist before the observers receive
     * their first status.
     */
    override fun bindViews(lifecycleOwner: LifecycleOwner,
                           container: ViewGroup,
                           pullRefreshRecyclerView: PullToRefreshRecyclerView) {
        initHeaderViews()

        // Pull to Refresh interceptor
        pullRefreshRecyclerView.setOnInterceptTouchEvent(topIntercepter)

        // RecycleView Scroll Listener
        pullRefreshRecyclerView.refreshableView.also {
            it.setHasFixedSize(true)
            // Removing before adding keeps one registration of the scroll listener when the page
            // is bound again.
            it.removeOnScrollListener(scrollListener)
            it.addOnScrollListener(scrollListener)
        }

        // Pull to refresh listener
        pullRefreshRecyclerView.setOnRefreshListener(topListener)

        // Recycle Global Scroll listener
        pullRefreshRecyclerView.refreshableView.also {
            RecyclerViewUtil.attachScrollListener(it)
        }

        // ViewModel Observers
        viewModel.pageBannerData.observe(lifecycleOwner, bannerDataObserver)
        // The page status observer drives the loading, list and fail states through
        // onPageStatusChanged.
        viewModel.status.observe(lifecycleOwner, pageStatusObserver)
    }

    /**
     * Reverses bindViews by removing the observers, listeners and interceptor it installed.
     */
    override fun unbindRefreshView(lifecycleOwner: LifecycleOwner,
                                   pullRefreshRecyclerView: PullToRefreshRecyclerView) {

        viewModel.status.removeObserver(pageStatusObserver)
        viewModel.pageBannerData.removeObserver(bannerDataObserver)
        // The cast to the nullable listener type picks which setOnRefreshListener overload
        // receives the null.
        pullRefreshRecyclerView.setOnRefreshListener(null as PullToRefreshBase.OnRefreshListener<RecyclerView>?)

        pullRefreshRecyclerView.refreshableView.also { recyclerView ->
            RecyclerViewUtil.detachScrollListener(recyclerView)
            recyclerView.removeOnScrollListener(scrollListener)
        }
        pullRefreshRecyclerView.setOnInterceptTouchEvent(null)
    }


    // </editor-fold>

    override fun configureRecyclerView(pullRecycleView: PullToRefreshRecyclerView,
                                       layoutManager: RecyclerView.LayoutManager?,
                                       adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?) {
        // After the base setup, the header is collapsed and refreshData is called.
        super.configureRecyclerView(pullRecycleView, layoutManager, adapter)

        hideHeaderView()
    }
}
