/*
 * Shows the female home tab as a two-column pull-to-refresh grid with a collapsible banner and
 * subtab header above the content. bindViews builds the header and adapter once, attaches touch,
 * scroll and refresh listeners, then observes the view model's banner data and page status;
 * unbindRefreshView detaches the same listeners and observers. Page status decides what the list
 * holds: Init shows the empty view and starts a full load, FemaleLoadComplete fills the adapter
 * and subtabs, and LoadFail swaps in an error adapter. The header hides once scrolled fully out
 * and returns on pull-to-refresh or when the list reaches the top during a touch, which the touch
 * listener marks through the RecyclerView's tag.
 */
package com.ixberel.media17.fragment.main.page

import android.app.Activity
import org.koin.android.compat.ViewModelCompat
import android.content.Context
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
import com.handmark.pulltorefresh.library.decoration.PullToRefreshItemDecoration
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter
import com.ixberel.media17.adapter.recycleview.base.RecyclerViewUtil
import com.ixberel.media17.databinding.UiHomeBannerHeaderLayoutBinding
import com.ixberel.media17.fragment.main.viewmodel.AbstractPageViewModel
import com.ixberel.media17.fragment.main.viewmodel.FemalePageViewModel
import com.ixberel.media17.fragment.main.viewmodel.HomeTabViewModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.SubtabModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.modules.hotopt.adapter.FemaleAndMaleAdapter
import com.ixberel.media17.recycleview.listener.EmptyScrollListenerCallback
import com.ixberel.media17.recycleview.listener.RecycleViewScrollListener
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.view.BannerView
import com.ixberel.media17.view.SlidingTabLayout
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Passes FEMALE_TAB to the base page; the inherited featureType is then used for tab selection,
 * tab-change requests and click events.
 */
class FemalePage(context: Context, owner: ViewModelStoreOwner) :
    AbstractHomePage(context, owner, FeatureModel.FeatureType.FEMALE_TAB) {

    /**
     * Topic subtab index from the latest FemaleLoadComplete; long presses are ignored while it is
     * 0.
     */
    private var tabPosition: Int = 0

    private val femaleViewModel: FemalePageViewModel by ViewModelCompat.viewModel(owner, FemalePageViewModel::class.java)

    private var subtabName: String = ""

    /**
     * Topic tab id from the latest load, sent with every item click event.
     */
    private var tabId: String = ""

    /**
     * Created once in initHeader, added to the list in bindViews and removed in unbindRefreshView.
     */
    private var itemDecoration: PullToRefreshItemDecoration? = null

    /**
     * The header binding and the two views taken from it are cached, so later bindViews calls
     * reuse them instead of inflating again.
     */
    private var headerBinding: UiHomeBannerHeaderLayoutBinding? = null
    private var headerView: View? = null
    private var bannerView: BannerView? = null

    private var adapter: FemaleAndMaleAdapter? = null

    /**
     * Error and empty adapters are each built on first use and reused afterwards.
     */
    private var errorAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null

    private var emptyAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null

    init {
        // Selects the tab at construction, so the view model knows the feature type before the
        // first bind.
        femaleViewModel.selectTab(featureType)
    }

    /**
     * Acts only on a header that is currently shown: it hides it, then scrolls the list back to
     * position 0.
     */
    private fun hideHeaderView(pullRecycleView: RecyclerView, headerView: View?) {
        if (headerView != null && headerView.isShown) {
            headerView.visibility = View.GONE
            pullRecycleView.scrollToPosition(0)
        }
    }

    /**
     * Tracks the list's top offset to toggle the header: offset is -distance, so a header 300px
     * tall hides once distance reaches -300, and at offset 0 a hidden header is re-shown only
     * while the tag marks an active touch.
     */
    private val scrollListener = RecycleViewScrollListener(object : EmptyScrollListenerCallback() {
        override fun onTopOffset(
            listener: RecycleViewScrollListener,
            pullRecycleView: RecyclerView,
            distance: Int
        ) {
            try {
                headerView?.let { headerView ->
                    val offset = -distance

                    if (offset == 0) {
                        if (!headerView.isShown) {
                            if (pullRecycleView.tag != null) {
                                showHeader(false)
                            }
                        }
                    } else if (offset >= headerView.height) {
                        hideHeaderView(pullRecycleView, headerView)
                    }
                }
            } catch (e: NullPointerException) {
                // A NullPointerException here is logged instead of propagating out of the scroll
                // callback.
                LogDog.instance.logThrowable(e)
            }
        }

        override fun getHeaderView(): View? {
            // Hands out the binding root, not headerView, which is only the inner headerLinear.
            return headerBinding?.root
        }
    })

    /**
     * TOUCH_DOWN sets the RecyclerView tag and TOUCH_UP clears it, letting the scroll listener
     * tell a user-driven return to the top from other scrolling; a pull-to-refresh re-shows the
     * header at the very top.
     */
    private val touchListener = PullToRefreshBase.OnInterceptTouchEvent<RecyclerView> { refreshView, state ->
        if (state == PullToRefreshBase.State.TOUCH_DOWN) {
            (refreshView.refreshableView as RecyclerView).tag = true
        } else if (state == PullToRefreshBase.State.TOUCH_UP) {
            (refreshView.refreshableView as RecyclerView).tag = null
        } else if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {
            headerView?.let { _ ->
                showHeader(true)
            }
        }
    }

    /**
     * Two columns: full-span and wide items take both spans, all others take one, and every item
     * takes one while no adapter exists.
     */
    private fun createLayoutManager(): GridLayoutManager {
        val layoutManager = GridLayoutManager(context, 2)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                adapter?.let { mAdapter ->
                    return when {
                        mAdapter.isFullSpanItem(position) -> {
                            layoutManager.getSpanCount()
                        }
                        mAdapter.isWideItem(position) -> {
                            layoutManager.getSpanCount()
                        }
                        else -> {
                            1
                        }
                    }
                }
                return 1
            }
        })
        return layoutManager
    }

    /**
     * A pull reloads the page from scratch and also reloads the feature data.
     */
    private val refreshListener = PullToRefreshBase.OnRefreshListener<RecyclerView> {
        femaleViewModel.loadPage(true)
        loadFeatureData()
    }

    /**
     * Each piece is created only when still null, so repeated binds keep the same decoration,
     * header views and adapter.
     */
    private fun initHeader() {
        if (itemDecoration == null) {
            val spaceSize = context.resources.getDimensionPixelOffset(R.dimen.dimen_10dp)
            val smallSpaceSize = context.resources.getDimensionPixelOffset(R.dimen.dimen_8dp)
            itemDecoration = PullToRefreshItemDecoration(smallSpaceSize, smallSpaceSize, spaceSize, spaceSize, spaceSize)
        }

        if (headerBinding == null) {
            headerBinding = UiHomeBannerHeaderLayoutBinding.inflate(LayoutInflater.from(context), containerView, false)
        }

        headerView = headerView ?: headerBinding?.headerLinear.also { linear ->
            linear?.setOnClickListener {
                homeTabViewModel.postTabChange(featureType)
            }
        }

        bannerView = bannerView ?: headerBinding?.bannerView.also { _bannerView ->
            if (_bannerView != null && !isPageVisible) {
                _bannerView.hideBanner()
            }
        }

        if (adapter == null) {
            val homeLiveAdapterListener = object : HomeLiveAdapter.HomeLiveAdapterListener {
                override fun onItemPress(pressType: HomeLiveAdapter.HomeLiveAdapterListener.PressType?, item: Any?, position: Int) {
                    // Presses without a type or item are dropped instead of posted.
                    if (pressType == null) return
                    if (item == null) return

                    homeTabViewModel.postClickItem(
                        HomeTabViewModel.ClickAdapterItemData(
                            featureType,
                            pressType,
                            item,
                            position,
                            headerBinding != null,
                            tabId))
                }

                override fun onItemLongPress(item: Any?) {
                    if (tabPosition == 0) {
                        return
                    }

                    // Only LiveModel items are forwarded on long press; other item types are
                    // ignored.
                    if (item is LiveModel) {
                        homeTabViewModel.postLiveModelSelected(item)
                    }
                }

                override fun onLastItemReached(lastIndex: Int) {
                }
            }

            (context as? Activity)?.let { activity ->
                adapter = FemaleAndMaleAdapter(
                    activity, context, headerBinding?.root, ArrayList<Any>(),
                    homeLiveAdapterListener)
            } ?: LogDog.instance.warn("WTF!! FemaleAndMaleAdapter of MalePage need Activity context!!")
        }
    }

    /**
     * Loaded on first use by resetHeaderView; NONE mode skips the lazy lock.
     */
    private val topOutAnimation: Animation by lazy(LazyThreadSafetyMode.NONE) {
        AnimationUtils.loadAnimation(context, R.anim.anim_top_banner_out)
    }

    /**
     * Re-shows a hidden header and dismisses the new-user guide. With isScrollToTop true the first
     * item is placed at offset 0, fully visible; with false, for a header 300px tall, it is placed
     * at -300, so the header sits just above the viewport.
     */
    private fun showHeader(isScrollToTop: Boolean) {
        pullRefreshView?.let { refreshView ->
            headerView?.let { headerView ->
                homeTabViewModel.onNewUserGuideDismissed()
                if (!headerView.isShown) {
                    refreshView.P()
                    val recycleView = refreshView.refreshableView
                    val layoutManager = recycleView.layoutManager

                    val visibleHeaderHeight = if (isScrollToTop) {
                        0
                    } else {
                        headerView.height
                    }

                    headerView.visibility = View.VISIBLE
                    if (layoutManager is GridLayoutManager) {
                        layoutManager.scrollToPositionWithOffset(0, -visibleHeaderHeight)
                    } else if (layoutManager is LinearLayoutManager) {
                        layoutManager.scrollToPositionWithOffset(0, -visibleHeaderHeight)
                    }
                }
            }
        }
    }

    /**
     * Hides the header with the top-out animation attached, then calls the base refreshData.
     */
    private fun resetHeaderView() {
        headerView?.let { view ->
            view.animation = topOutAnimation
            view.visibility = View.GONE
        }

        refreshData()
    }

    /**
     * Swaps in the error adapter, built once with the header root, and a fresh grid manager; any
     * exception is logged rather than thrown.
     */
    private fun showLoadFailView(refreshView: PullToRefreshRecyclerView) {
        try {
            val recycleView = refreshView.refreshableView
            val adapter = errorAdapter ?: createNoDataAdapter(headerBinding?.root, R.layout.recycle_view_load_fail_layout).also { errorAdapter = it }

            recycleView.layoutManager = createGridLayoutManager()
            recycleView.adapter = adapter
            resetHeaderView()
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * Same as showLoadFailView but with the empty layout and emptyAdapter.
     */
    private fun showEmptyView(refreshView: PullToRefreshRecyclerView) {
        try {
            val recycleView = refreshView.refreshableView
            val adapter = emptyAdapter ?: createNoDataAdapter(headerBinding?.root, R.layout.recycle_view_male_emplty_layout).also { emptyAdapter = it }

            recycleView.layoutManager = createGridLayoutManager()
            recycleView.adapter = adapter
            resetHeaderView()
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * Hides the tab strip when there are no subtabs; otherwise forwards each tab selection's
     * position to the view model before filling the tabs from the models.
     */
    private fun updateSubtabs(subtabModels: List<SubtabModel>) {
        val slidingTabLayout = headerBinding?.slidingTabs ?: return
        slidingTabLayout.visibility = if (subtabModels.isNotEmpty()) View.VISIBLE else View.GONE

        if (subtabModels.isEmpty()) {
            return
        }

        slidingTabLayout.setOnTabReselectedListener(object : SlidingTabLayout.OnTabReselectedListener {
            override fun onTabSelected(view: View?, position: Int, tabName: String) {
                femaleViewModel.selectTopicTab(position)
            }

            override fun onTabReselected(view: View?, position: Int) {
            }
        })

        slidingTabLayout.setTabByModels(subtabModels)
        slidingTabLayout.visibility = View.VISIBLE
    }

    /**
     * The list is reconfigured only when it is not already showing adapter, for example after the
     * empty or error view, which also reinstalls the span-aware layout manager.
     */
    private fun updateContent(refreshView: PullToRefreshRecyclerView, contents: List<Any>) {
        adapter?.refreshItems(contents)

        if (refreshView.refreshableView.adapter != adapter) {
            configureRecyclerView(refreshView, createLayoutManager(), adapter)
        }
    }

    private val statusObserver = Observer<AbstractPageViewModel.PageStatus> { pageStatus ->
        val refreshView = pullRefreshView ?: return@Observer
        when (pageStatus) {
            is AbstractPageViewModel.PageStatus.Init -> {
                // First status: show the empty placeholder, ask the home tab to refresh, and start
                // a full page load.
                showEmptyView(refreshView)
                homeTabViewModel.emitRefreshRequest()
                femaleViewModel.loadPage(true)
            }
            is FemalePageViewModel.FemaleLoadComplete -> {
                refreshView.x()
                // Topic tab state is copied before the subtabs and content are updated, so clicks
                // and long presses use the newly loaded tab.
                tabPosition = pageStatus.topicTabPos
                subtabName = pageStatus.topicTabName
                tabId = pageStatus.topicTabId

                // A non-empty topic list fills the subtab strip; otherwise only a non-empty tab id
                // is logged as a subtab event.
                if (pageStatus.topicTabList.isNotEmpty()) {
                    updateSubtabs(pageStatus.topicTabList)
                } else if (pageStatus.topicTabId.isNotEmpty()) {
                    LogEventUtil.logHomeTabWithSubtab("hot_female", pageStatus.topicTabId)
                }

                updateContent(refreshView, pageStatus.cellList)
                // When the load returned topic tabs, a second load with false follows the content
                // update.
                if (pageStatus.topicTabList.isNotEmpty()) {
                    femaleViewModel.loadPage(false)
                }
            }
            is AbstractPageViewModel.PageStatus.LoadFail -> {
                refreshView.x()
                showLoadFailView(refreshView)
            }
            else -> {}
        }
    }

    private val bannerObserver = Observer<BannerData> { bannerData ->
        val banner = headerBinding?.root ?: return@Observer
        setupHeaderBanner(banner, bannerData)
    }

    /**
     * Becoming visible shows the banner and collapses the header row; becoming hidden only hides
     * the banner.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        if (isVisible) {
            bannerView?.let { banner ->
                banner.showBanner()
            }

            headerView?.let { header ->
                header.visibility = View.GONE
            }
        } else {
            bannerView?.let { banner ->
                banner.hideBanner()
            }
        }
    }

    override fun scrollToTopAndRefresh() {
        super.scrollToTopAndRefresh()

        // Adds a full page load after the base scroll-to-top behaviour.
        femaleViewModel.loadPage(true)
    }

    /**
     * Mirrors bindViews: observers, refresh listener, item decoration, scroll listeners and touch
     * listener are all detached.
     */
    override fun unbindRefreshView(lifecycleOwner: LifecycleOwner, pullRefreshRecyclerView: PullToRefreshRecyclerView) {
        femaleViewModel.status.removeObserver(statusObserver)
        femaleViewModel.pageBannerData.removeObserver(bannerObserver)

        pullRefreshRecyclerView.setOnRefreshListener(null as PullToRefreshBase.OnRefreshListener<RecyclerView>?)
        pullRefreshRecyclerView.O(itemDecoration)

        val recycleView = pullRefreshRecyclerView.refreshableView
        RecyclerViewUtil.detachScrollListener(recycleView)
        recycleView.removeOnScrollListener(scrollListener)

        pullRefreshRecyclerView.setOnInterceptTouchEvent(null)
    }

    override fun bindViews(
        lifecycleOwner: LifecycleOwner,
        container: ViewGroup,
        pullRefreshRecyclerView: PullToRefreshRecyclerView) {
        // Runs first because the header, adapter and itemDecoration it creates are used by the
        // steps below.
        initHeader()

        pullRefreshRecyclerView.setOnInterceptTouchEvent(touchListener)

        val recycleView = pullRefreshRecyclerView.refreshableView
        recycleView.setHasFixedSize(true)

        // Removing before adding keeps a repeated bind from registering the scroll listener twice.
        recycleView.removeOnScrollListener(scrollListener)
        recycleView.addOnScrollListener(scrollListener)

        pullRefreshRecyclerView.M(itemDecoration)
        pullRefreshRecyclerView.setOnRefreshListener(refreshListener)

        RecyclerViewUtil.attachScrollListener(recycleView)

        // Observers are attached last, so the first status is handled with all listeners already
        // in place.
        femaleViewModel.pageBannerData.observe(lifecycleOwner, bannerObserver)
        femaleViewModel.status.observe(lifecycleOwner, statusObserver)
    }

    override fun configureRecyclerView(
        pullRecycleView: PullToRefreshRecyclerView,
        manager: RecyclerView.LayoutManager?,
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?
    ) {
        super.configureRecyclerView(pullRecycleView, manager, adapter)

        // Every reconfiguration also hides the header and triggers refreshData through
        // resetHeaderView.
        resetHeaderView()
    }
}
