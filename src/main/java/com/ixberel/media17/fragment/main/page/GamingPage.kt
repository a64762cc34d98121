/*
 * Runs the gaming tab of the home screen on a pull-to-refresh recycler view, driven by the view
 * model's status and banner LiveData. bindViews attaches the listeners, decorations and observers,
 * and unbindRefreshView detaches them again. A status of Init shows a loading placeholder and
 * starts the first load, a gaming load-complete status switches to the live adapter on a
 * two-column grid, and LoadFail shows a failure placeholder. A banner header is inflated once and
 * reused; scroll offsets and pull gestures show or hide it, and the recycler view's tag records
 * whether a finger is down. loadedPosition makes each list size trigger at most one paging load.
 */
package com.ixberel.media17.fragment.main.page

import android.content.Context
import org.koin.android.compat.ViewModelCompat
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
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
import com.ixberel.media17.fragment.main.view.SpacesItemDecoration
import com.ixberel.media17.fragment.main.viewmodel.AbstractPageViewModel
import com.ixberel.media17.fragment.main.viewmodel.GamingPageViewModel
import com.ixberel.media17.fragment.main.viewmodel.HomeTabViewModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.recycleview.listener.EmptyScrollListenerCallback
import com.ixberel.media17.recycleview.listener.RecycleViewScrollListener
import com.ixberel.media17.view.BannerView
import org.koin.androidx.viewmodel.ext.android.viewModel

class GamingPage(context: Context, owner: ViewModelStoreOwner) :
    AbstractHomePage(context, owner, FeatureModel.FeatureType.GAMING) {

    /**
     * Resolved lazily from the owner passed to the constructor; every access goes through
     * obtainViewModel.
     */
    private val viewModelLazy = ViewModelCompat.viewModel(owner, GamingPageViewModel::class.java)

    /**
     * Inflated once in initHeader and kept across unbind and rebind. Its root is handed to the
     * adapters as their header and returned by the scroll listener's getHeaderView.
     */
    private var binding: UiHomeBannerHeaderLayoutBinding? = null

    /**
     * Holds the headerLinear child of the binding, not its root. This is the view whose visibility
     * showHeader, hideHeader and resetHeaderState change.
     */
    private var headerView: View? = null

    private var bannerView: BannerView? = null

    private var headerDecoration: RecyclerView.ItemDecoration? = null  // 首頁 banner 外邊距

    private var spacesDecoration: RecyclerView.ItemDecoration? = null // 房間 itemView 邊距

    /**
     * Created on first use in showInitialState and reused after that, as loadFailAdapter is in
     * showLoadFailed.
     */
    private var initAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null

    private var loadFailAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null

    private var liveAdapter: HomeLiveAdapter? = null

    private val obtainViewModel: GamingPageViewModel
        get() = viewModelLazy.value

    /**
     * top is the negated offset. When top is 0 the list is at its very top, and the header is
     * shown only if it is hidden and a finger is down. When the list has scrolled at least the
     * header's height, the header is hidden. Values in between change nothing. Example: with a
     * header height of 120 and a topOffset of -130, top is 130, which is at least 120, so the
     * header is hidden.
     */
    private val scrollListener = RecycleViewScrollListener(object : EmptyScrollListenerCallback() {
        override fun onTopOffset(listener: RecycleViewScrollListener, recyclerView: RecyclerView, topOffset: Int) {
            try {
                headerView?.run {
                    val top = -topOffset
                    when {
                        top == 0 -> {
                            // A non-null tag means a touch is in progress, as set by
                            // interceptTouchListener, so a fling that only coasts to the top does
                            // not reopen the header.
                            if (!isShown && recyclerView.tag != null) {
                                showHeader(false)
                            }
                        }

                        top >= height -> {
                            hideHeader(recyclerView, this)
                        }
                    }
                }
            } catch (e: NullPointerException) {
                LogDog.logThrowable(e)
            }
        }

        // Lets the scroll listener take the banner root as the list header.
        override fun getHeaderView(): View? {
            return binding?.root
        }
    })

    /**
     *  下拉刷新動作攔截, 當頂端為 [binding].root , 需要主動顯示 headerView
     */
    private val interceptTouchListener = PullToRefreshBase.OnInterceptTouchEvent<RecyclerView> { base, state ->
        when (state) {
            PullToRefreshBase.State.TOUCH_DOWN -> {
                // Read by onTopOffset. It is cleared again on TOUCH_UP.
                base.refreshableView.tag = true
            }

            PullToRefreshBase.State.TOUCH_UP -> {
                base.refreshableView.tag = null
            }

            PullToRefreshBase.State.PULL_TO_REFRESH -> {
                if (headerView != null) {
                    // A pull calls showHeader(true), which scrolls with a zero offset so the
                    // header comes fully into view.
                    showHeader(true)
                }
            }

            else -> {

            }
        }
    }

    /**
     * Header positions and wide items span both columns, and every other cell takes one. Until
     * liveAdapter exists, every position spans 1.
     */
    private fun createLayoutManager(): GridLayoutManager {
        return GridLayoutManager(context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val adapter = liveAdapter ?: return 1
                    return if (adapter.isHeaderPosition(position) || adapter.isWideItem(position)) {
                        spanCount
                    } else {
                        1
                    }
                }

            }
        }
    }

    /**
     * Each piece is created only while it is still null, so calling this from every bindViews
     * reuses the same objects. The binding must be created first because headerView, bannerView
     * and liveAdapter are all read from it.
     */
    private fun initHeader() {
        if (headerDecoration == null) {
            val left = context.resources.getDimensionPixelOffset(R.dimen.spacing_huge)
            val top = context.resources.getDimensionPixelOffset(R.dimen.span_small)
            headerDecoration = PullToRefreshItemDecoration(top, left, top, top, top)
        }
        if (binding == null) {
            binding = UiHomeBannerHeaderLayoutBinding.inflate(LayoutInflater.from(context), containerView, false)
        }
        if (headerView == null) {
            headerView = binding?.let {
                it.headerLinear.also { headerContainer ->
                    headerContainer.setOnClickListener {
                        // Clicking the header posts a tab change for this page's feature type.
                        homeTabViewModel.postTabChange(featureType)
                    }
                }
            }
        }
        if (bannerView == null) {
            bannerView = binding?.bannerView?.apply {
                // If the page is not visible when the banner is first obtained, the banner is
                // hidden at once. onVisibilityChanged toggles it later.
                if (!isPageVisible) {
                    this.hideBanner()
                }
            }
        }
        if (liveAdapter == null) {
            liveAdapter = HomeLiveAdapter(context, binding?.root,
                ArrayList(), HomeLiveAdapter.TabType.GAMING, object : HomeLiveAdapter.HomeLiveAdapterListener {
                    override fun onLastItemReached(size: Int) {
                        // Allows one paging load per list size. For example, with loadedPosition
                        // at -1 and a size of 20, loadedPosition becomes 20 and more data loads. A
                        // second callback at size 20 is ignored until the list grows. The refresh
                        // paths reset the value to -1.
                        if (loadedPosition < size) {
                            loadedPosition = size
                            obtainViewModel.loadData(true)
                        }
                    }

                    override fun onItemPress(pressType: HomeLiveAdapter.HomeLiveAdapterListener.PressType?, data: Any?, size: Int) {
                        // A press with no type or no data is dropped.
                        if (pressType == null || data == null) {
                            return
                        }
                        homeTabViewModel.postClickItem(HomeTabViewModel.ClickAdapterItemData(featureType, pressType, data, size, binding != null))
                    }

                    override fun onItemLongPress(data: Any?) {

                    }

                })
        }
    }

    /**
     * 重置 headerView 狀態
     */
    private fun resetHeaderState() {
        // Hides the header and refreshes. It runs after every adapter swap, both through
        // configureRecyclerView and from the placeholder methods.
        headerView?.animation = topOutAnimation.value
        headerView?.visibility = GONE
        refreshData()
    }

    /**
     * 失敗狀態 placeHolder
     */
    private fun showLoadFailed(pullToRefresh: PullToRefreshRecyclerView) {
        try {
            val recyclerView = pullToRefresh.refreshableView
            // The failure placeholder uses the same banner root as its header, so the banner stays
            // at the top while the error cell shows.
            val adapterFail = loadFailAdapter ?: (createNoDataAdapter(binding?.root, R.layout.layout_home_load_fail_item)).also {
                loadFailAdapter = it
            }
            // Placeholders use the inherited createGridLayoutManager rather than
            // createLayoutManager, so the span rules from liveAdapter do not apply to them.
            recyclerView.layoutManager = createGridLayoutManager()
            recyclerView.adapter = adapterFail
            resetHeaderState()
        } catch (ex: java.lang.Exception) {
            LogDog.logThrowable(ex)
        }
    }

    /**
     * 初始化狀態 placeHolder
     */
    private fun showInitialState(pullToRefresh: PullToRefreshRecyclerView) {
        try {
            val recyclerView = pullToRefresh.refreshableView
            val adapterInit = initAdapter ?: (createNoDataAdapter(binding?.root, R.layout.layout_home_init_loader_item)).also {
                initAdapter = it
            }
            recyclerView.layoutManager = createGridLayoutManager()
            recyclerView.adapter = adapterInit
            resetHeaderState()
        } catch (ex: Exception) {
            LogDog.logThrowable(ex)
        }
    }

    /**
     * 手動顯示 headerView
     */
    private fun showHeader(hasOffset: Boolean) {
        // Does nothing until a pull-refresh view is bound.
        val pullRefresh = pullRefreshView ?: return
        headerView?.also { header ->
            homeTabViewModel.onNewUserGuideDismissed()
            // Acts only while the header is hidden, so repeated calls during a pull have no
            // further effect.
            if (!header.isShown) {
                pullRefresh.P()
                val layoutManager = pullRefresh.refreshableView.layoutManager
                header.visibility = VISIBLE
                // With hasOffset false, y is the header height. For example, with a height of 120
                // the call is scrollToPositionWithOffset(0, -120), which places the header just
                // above the viewport so the content does not jump. With true, the offset is 0 and
                // the header becomes fully visible.
                val y = if (!hasOffset) header.height else 0
                // Only these two manager types are scrolled; any other layout manager just gets
                // the visibility change.
                when (layoutManager) {
                    is GridLayoutManager -> layoutManager.scrollToPositionWithOffset(0, -y)
                    is LinearLayoutManager -> layoutManager.scrollToPositionWithOffset(0, -y)
                    else -> {
                    }
                }
            }
        }
    }

    private fun hideHeader(recyclerView: RecyclerView, headerView: View?) {
        headerView?.let { header ->
            if (header.isShown) {
                header.visibility = GONE
                recyclerView.scrollToPosition(0)
            }
        }
    }

    private fun onLoadComplete(pullToRefresh: PullToRefreshRecyclerView, cells: List<Any>, separationPos: Int) {
        // A separation position of -1 keeps the current spacing decoration. Any other value
        // replaces it with a new SpacesItemDecoration for that position.
        if (separationPos > -1) {
            spacesDecoration?.also {
                pullToRefresh.O(it)
                spacesDecoration = null
            }
            val top = context.resources.getDimensionPixelOffset(R.dimen.span_small)
            spacesDecoration = SpacesItemDecoration(top, separationPos).also {
                pullToRefresh.M(it)
            }
        }
        liveAdapter?.refreshItems(cells)
        // The adapter is switched only when the list is not already showing the live adapter.
        // Switching goes through configureRecyclerView, which also resets the header.
        if (pullToRefresh.refreshableView.adapter != liveAdapter) {
            configureRecyclerView(pullToRefresh, createLayoutManager(), liveAdapter)
        }
    }

    /**
     * Loaded on first use. LazyThreadSafetyMode.NONE means it should only be read from one thread.
     */
    private val topOutAnimation = lazy(LazyThreadSafetyMode.NONE) {
        AnimationUtils.loadAnimation(context, R.anim.home_reward_gift_out)
    }

    /**
     * -1 means no paging load has happened since the last reset.
     */
    private var loadedPosition = -1

    private val bannerObserver = Observer<BannerData> {
        (binding?.root)?.let { root ->
            setupHeaderBanner(root, it)
            if (it.productMktBanners != null) {
                val config = getConfig()
                // The product marketing banner is set up only when there is no config, the config
                // is disabled, or newUserTaskMillisInFuture is not above 0.
                if (config == null || !config.isEnabled || newUserTaskMillisInFuture <= 0) {
                    setupProductMarketingBanner(root, it)
                }
            }
        }
    }

    private val statusObserver = Observer<AbstractPageViewModel.PageStatus> {
        // Status changes that arrive while no pull-refresh view is bound are ignored.
        pullRefreshView?.let { pullToRefresh ->
            when (it) {
                is AbstractPageViewModel.PageStatus.Init -> {
                    showInitialState(pullToRefresh)
                    // Init shows the placeholder and then starts a non-paging load.
                    obtainViewModel.loadData(false)
                }

                is GamingPageViewModel.GamingLoadComplete -> {
                    pullToRefresh.x()
                    onLoadComplete(pullToRefresh, it.cells, it.separationPos)
                }

                is AbstractPageViewModel.PageStatus.LoadFail -> {
                    pullToRefresh.x()
                    showLoadFailed(pullToRefresh)
                }
                else -> {}
            }
        }
    }

    override fun onVisibilityChanged(isShow: Boolean) {
        // When the page shows, the banner restarts and the header starts out hidden.
        if (isShow) {
            bannerView?.let {
                it.showBanner()
            }
            headerView?.visibility = GONE
        } else {
            bannerView?.let {
                it.hideBanner()
            }
        }
    }

    /**
     * Resets paging before reloading from the start, so onLastItemReached can page again.
     */
    override fun scrollToTopAndRefresh() {
        super.scrollToTopAndRefresh()
        loadedPosition = -1
        obtainViewModel.loadData(false)
    }

    /**
     *  下拉刷新事件
     */
    private val refreshListener = PullToRefreshBase.OnRefreshListener<RecyclerView> {
        // A pull-refresh resets paging, reloads the list from the start and reloads the feature
        // data.
        loadedPosition = -1
        obtainViewModel.loadData(false)
        loadFeatureData()
    }

    /**
     * Undoes bindViews. spacesDecoration is set to null after removal, so the next load with a
     * separation position adds a fresh one.
     */
    override fun unbindRefreshView(lifecycleOwner: LifecycleOwner, pullRefreshRecyclerView: PullToRefreshRecyclerView) {
        obtainViewModel.status.removeObserver(statusObserver)
        obtainViewModel.pageBannerData.removeObserver(bannerObserver)
        pullRefreshRecyclerView.setOnRefreshListener(null as PullToRefreshBase.OnRefreshListener<RecyclerView>?)
        pullRefreshRecyclerView.O(headerDecoration)
        pullRefreshRecyclerView.refreshableView.run {
            RecyclerViewUtil.detachScrollListener(this)
            removeOnScrollListener(scrollListener)
        }
        pullRefreshRecyclerView.setOnInterceptTouchEvent(null)
        spacesDecoration?.also {
            pullRefreshRecyclerView.O(it)
            spacesDecoration = null
        }
    }

    /**
     * The scroll listener is removed before it is added, so binding again does not register it
     * twice.
     */
    override fun bindViews(lifecycleOwner: LifecycleOwner, container: ViewGroup,
                           pullRefreshRecyclerView: PullToRefreshRecyclerView) {
        initHeader()
        pullRefreshRecyclerView.setOnInterceptTouchEvent(interceptTouchListener)
        pullRefreshRecyclerView.refreshableView.run {
            setHasFixedSize(true)
            removeOnScrollListener(scrollListener)
            addOnScrollListener(scrollListener)
        }
        pullRefreshRecyclerView.M(headerDecoration)
        pullRefreshRecyclerView.setOnRefreshListener(refreshListener)
        RecyclerViewUtil.attachScrollListener(pullRefreshRecyclerView.refreshableView)
        obtainViewModel.pageBannerData.observe(lifecycleOwner, bannerObserver)
        obtainViewModel.status.observe(lifecycleOwner, statusObserver)
    }

    init {
        // Runs after all the property initializers declared above it, so the view model can be
        // resolved here.
        obtainViewModel.selectTab(featureType)
    }

    /**
     * Every adapter change made through this method also hides the header and refreshes.
     */
    override fun configureRecyclerView(pullRecycleView: PullToRefreshRecyclerView, manager: RecyclerView.LayoutManager?, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?) {
        super.configureRecyclerView(pullRecycleView, manager, adapter)
        resetHeaderState()
    }


}
