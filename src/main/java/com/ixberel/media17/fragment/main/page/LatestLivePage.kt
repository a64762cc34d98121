/*
 * Shows the latest-live feature page as a grid of live items under a banner header, inside a
 * pull-to-refresh RecyclerView. bindViews builds the header and adapter on first use, attaches the
 * touch, scroll and refresh listeners, and observes the view model's banner data and page status.
 * unbindRefreshView removes all of these and puts back the paddings that configureRecyclerView
 * saved. The status observer decides which adapter the list holds: an init placeholder that also
 * starts the first load, the live adapter once data arrives, or an error placeholder. lastPosition
 * is shared by the refresh paths and the adapter's end-of-list callback, so that each page is
 * requested once.
 */
package com.ixberel.media17.fragment.main.page

import android.content.Context
import org.koin.android.compat.ViewModelCompat
import android.view.LayoutInflater
import android.view.View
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
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter.HomeLiveAdapterListener
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter.HomeLiveAdapterListener.PressType
import com.ixberel.media17.adapter.recycleview.base.RecyclerViewUtil
import com.ixberel.media17.databinding.UiHomeBannerHeaderLayoutBinding
import com.ixberel.media17.fragment.main.viewmodel.AbstractPageViewModel.PageStatus
import com.ixberel.media17.fragment.main.viewmodel.HomeTabViewModel
import com.ixberel.media17.fragment.main.viewmodel.LatestLivePageViewModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.recycleview.listener.EmptyScrollListenerCallback
import com.ixberel.media17.recycleview.listener.RecycleViewScrollListener
import com.ixberel.media17.view.BannerView
import org.koin.androidx.viewmodel.ext.android.viewModel

class LatestLivePage(context: Context, owner: ViewModelStoreOwner) :
    AbstractHomePage(context, owner, FeatureModel.FeatureType.LATEST_LIVE) {

    /**
     * Inflated once in initViews and kept across binds; its root is the header row passed to every
     * adapter and returned by the scroll callback.
     */
    private var bannerBinding: UiHomeBannerHeaderLayoutBinding? = null
    /**
     * The clickable part of the banner layout whose visibility the scroll, touch and visibility
     * handlers toggle.
     */
    private var headerView: View? = null
    private var bannerView: BannerView? = null
    /**
     * The RecyclerView's paddings from before configureRecyclerView replaced them; null means
     * nothing has been saved since the last unbind.
     */
    private var paddings: RefreshableViewPaddings? = null
    private var homeLiveAdapter: HomeLiveAdapter? = null
    /**
     * The placeholder adapters are created on first use and cached, so switching between states
     * does not rebuild them.
     */
    private var initAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    private var errorAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    /**
     * Scoped to the owner passed to the constructor, not to a fragment.
     */
    private val viewModel: LatestLivePageViewModel by ViewModelCompat.viewModel(owner, LatestLivePageViewModel::class.java)
    private val scrollListener =
        RecycleViewScrollListener(object : EmptyScrollListenerCallback() {
            override fun getHeaderView(): View? {
                return bannerBinding?.root
            }

            // Hides the header once it is scrolled out; shows it again at the top while touched
            override fun onTopOffset(
                rvListener: RecycleViewScrollListener,
                recyclerView: RecyclerView,
                offset: Int
            ) {
                try {
                    headerView?.apply {
                        // An offset of 0 means the list is at its very top. Example: with offset
                        // -300 and a header 250 px high, 300 >= 250, so the header is hidden.
                        if (-offset == 0) {
                            // The tag is non-null only between TOUCH_DOWN and TOUCH_UP, so
                            // reaching the top by a fling alone does not bring the header back.
                            if (!this.isShown && recyclerView.tag != null) {
                                animateHeaderIn(false)
                            }
                        } else {
                            if (-offset >= this.height) {
                                hideHeader(recyclerView, this)
                            }
                        }
                    }
                } catch (e: NullPointerException) {
                    LogDog.instance.logThrowable(e)
                }
            }
        })
    /**
     * Records whether a finger is down by storing it in the RecyclerView's tag, which onTopOffset
     * reads; a pull to refresh reveals the header with isReachToTop set to true.
     */
    private val interceptTouchListener =
        PullToRefreshBase.OnInterceptTouchEvent<RecyclerView> { view, state ->
            if (state == PullToRefreshBase.State.TOUCH_DOWN) {
                view.refreshableView.tag = true
            } else if (state == PullToRefreshBase.State.TOUCH_UP) {
                view.refreshableView.tag = null
            } else if (state == PullToRefreshBase.State.PULL_TO_REFRESH && headerView != null) {
                animateHeaderIn(true)
            }
        }
    private val refreshListener =
        PullToRefreshBase.OnRefreshListener<RecyclerView> {
            // lastPosition is reset so that paging can start again from the first page, and the
            // first page is reloaded with false.
            lastPosition = -1
            viewModel.loadLatest(false)
            loadFeatureData()
        }
    /**
     * Loaded only when hideHeaderImmediately first runs; the NONE mode does no locking.
     */
    private val topOutAnimation by lazy(LazyThreadSafetyMode.NONE) {
        AnimationUtils.loadAnimation(context, R.anim.slide_top_out)
    }
    /**
     * The highest adapter position that has already triggered a next-page load; -1 lets the first
     * onLastItemReached at any position 0 or above load.
     */
    private var lastPosition = -1

    init {
        // The page's feature type is selected on the view model as soon as the page is built.
        viewModel.selectTab(featureType)
    }

    /**
     * Does nothing unless both the pull view and the header exist. It dismisses the new-user guide
     * on every such call, even when the header is already shown.
     */
    private fun animateHeaderIn(isReachToTop: Boolean) {
        val pullRecycleView = pullRefreshView ?: return
        val headerView = headerView ?: return

        homeTabViewModel.onNewUserGuideDismissed()
        if (!headerView.isShown) {
            pullRecycleView.P()

            val layoutManager = pullRecycleView.refreshableView.layoutManager
            headerView.visibility = View.VISIBLE
            // Without a pull, the list is scrolled up by the header height so the content stays
            // where it was. Example: height 200 gives scrollToPositionWithOffset(0, -200); a pull
            // uses 0, so the header shows in full.
            val padding = if (!isReachToTop) headerView.height else 0
            // GridLayoutManager extends LinearLayoutManager, so both branches run the same call;
            // any other layout manager is left unscrolled.
            when (layoutManager) {
                is GridLayoutManager -> layoutManager.scrollToPositionWithOffset(0, -padding)
                is LinearLayoutManager -> layoutManager.scrollToPositionWithOffset(0, -padding)
            }
        }
    }

    /**
     * Acts only while the header is shown, and scrolls back to position 0 after removing it so the
     * list does not jump.
     */
    private fun hideHeader(recyclerView: RecyclerView, headerView: View?) {
        headerView?.takeIf { it.isShown }?.apply {
            visibility = View.GONE
            recyclerView.scrollToPosition(0)
        }
    }

    /**
     * Used by both placeholder views and by configureRecyclerView, so every adapter switch starts
     * with the header gone and then calls refreshData.
     */
    private fun hideHeaderImmediately() {
        headerView?.apply {
            animation = topOutAnimation
            visibility = View.GONE
        }
        refreshData()
    }

    /**
     * A two-column grid in which header rows and wide items span both columns and all other items
     * take one. Before homeLiveAdapter exists, every position gets a span of 1.
     */
    private fun createGridLayoutManager7(): GridLayoutManager {
        val layoutManager = GridLayoutManager(context, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val adapter = homeLiveAdapter ?: return 1
                return when {
                    adapter.isHeaderPosition(position) -> layoutManager.getSpanCount()
                    adapter.isWideItem(position) -> layoutManager.getSpanCount()
                    else -> 1
                }
            }
        }
        return layoutManager
    }

    private fun savePaddings(recyclerView: RecyclerView) {
        paddings = RefreshableViewPaddings(
            recyclerView.paddingLeft,
            recyclerView.paddingTop,
            recyclerView.paddingRight,
            recyclerView.paddingBottom
        )
    }

    /**
     * Does nothing when no paddings were saved.
     */
    private fun applyPaddings(recyclerView: RecyclerView) {
        paddings?.apply {
            recyclerView.setPadding(
                getLeft(),
                getTop(),
                getRight(),
                getBottom()
            )
        }
    }

    /**
     * Shows the placeholder built from the header root and the init layout, using the base layout
     * manager; any failure is logged and the list is left as it was.
     */
    private fun showInitView(pullRecycleView: PullToRefreshRecyclerView) {
        try {
            val recyclerView = pullRecycleView.refreshableView
            val adapter = initAdapter ?: createNoDataAdapter(
                bannerBinding?.root,
                R.layout.ui_latest_live_init_layout
            ).also {
                initAdapter = it
            }

            recyclerView.layoutManager = createGridLayoutManager()
            recyclerView.adapter = adapter

            hideHeaderImmediately()
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * The same as showInitView, but with the cached error placeholder.
     */
    private fun showLoadFailView(pullRecycleView: PullToRefreshRecyclerView) {
        try {
            val recyclerView = pullRecycleView.refreshableView
            val adapter = errorAdapter ?: createNoDataAdapter(
                bannerBinding?.root,
                R.layout.ui_latest_live_error_layout
            ).also {
                errorAdapter = it
            }

            recyclerView.layoutManager = createGridLayoutManager()
            recyclerView.adapter = adapter

            hideHeaderImmediately()
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * The items are always refreshed. The live adapter and grid are installed only when another
     * adapter is attached, so later pages keep the layout manager and scroll position.
     */
    private fun onLoadComplete(pullRecycleView: PullToRefreshRecyclerView, data: List<Any>) {
        homeLiveAdapter?.refreshItems(data)
        if (pullRecycleView.refreshableView.adapter != homeLiveAdapter) {
            configureRecyclerView(pullRecycleView, createGridLayoutManager7(), homeLiveAdapter)
        }
    }

    /**
     * Each `?:` keeps an existing instance, so repeated binds reuse the views and the adapter, and
     * their listeners are attached only when they are first created.
     */
    private fun initViews() {
        bannerBinding = bannerBinding ?: UiHomeBannerHeaderLayoutBinding.inflate(
            LayoutInflater.from(context),
            containerView,
            false
        )

        headerView = headerView ?: bannerBinding?.headerLinear?.apply {
            setOnClickListener {
                homeTabViewModel.onHeaderClick(featureType)
            }
        }

        bannerView = bannerView ?: bannerBinding?.bannerView?.apply {
            // A banner created while the page is hidden starts hidden; onVisibilityChanged shows
            // it later.
            if (!isPageVisible) {
                this.hideBanner()
            }
        }

        homeLiveAdapter = homeLiveAdapter ?: HomeLiveAdapter(
            context,
            bannerBinding?.root,
            arrayListOf(),
            HomeLiveAdapter.TabType.LATEST_LIVE,
            object : HomeLiveAdapterListener {
                override fun onItemLongPress(`object`: Any?) {}

                // Presses without a type or an item are dropped before anything is posted.
                override fun onItemPress(type: PressType?, `object`: Any?, position: Int) {
                    if (type == null) {
                        return
                    }
                    if (`object` == null) {
                        return
                    }
                    homeTabViewModel.postClickItem(
                        HomeTabViewModel.ClickAdapterItemData(
                            featureType,
                            type,
                            `object`,
                            position,
                            bannerBinding != null
                        )
                    )
                }

                override fun onLastItemReached(position: Int) {
                    // Loads a page only for a position beyond the last request. Example: at 19 it
                    // loads and stores 19; a repeated call at 19 is ignored; a later call at 39
                    // loads again.
                    if (lastPosition < position) {
                        lastPosition = position
                        viewModel.loadLatest(true)
                    }
                }

            })
    }

    /**
     * The header banner is set up for every update. The product marketing banner is added only
     * when the data has one and the config is missing or disabled, or the new-user countdown is
     * not positive.
     */
    private val bannerObserver =
        Observer<BannerData> {
            bannerBinding?.apply {
                val root = this.root ?: return@Observer

                setupHeaderBanner(root, it)

                if (it.productMktBanners != null) {
                    if (getConfig()?.isEnabled != true || newUserTaskMillisInFuture <= 0L) {
                        setupProductMarketingBanner(root, it)
                    }
                }
            }
        }

    private val statusObserver =
        Observer<PageStatus> {
            // Updates that arrive while no pull view is bound are ignored.
            val pullRecycleView = pullRefreshView ?: return@Observer
            when (it) {
                is PageStatus.Init -> {
                    showInitView(pullRecycleView)
                    // The Init state shows the placeholder and then starts the first page load.
                    viewModel.loadLatest(false)
                }
                is LatestLivePageViewModel.LatestLiveLoadComplete -> {
                    // The LatestLiveLoadComplete status carries the cells passed to
                    // onLoadComplete. Statuses other than the three handled here change nothing.
                    pullRecycleView.x()
                    onLoadComplete(pullRecycleView, it.cellList)
                }
                is PageStatus.LoadFail -> {
                    pullRecycleView.x()
                    showLoadFailView(pullRecycleView)
                }
                else -> {}
            }
        }

    /**
     * Showing the page shows the banner and collapses the header; hiding the page only hides the
     * banner.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            bannerView?.apply {
                this.showBanner()
            }

            headerView?.apply {
                visibility = View.GONE
            }
        } else {
            bannerView?.apply {
                this.hideBanner()
            }
        }
    }

    override fun unbindRefreshView(
        lifecycle: LifecycleOwner,
        pullRecycleView: PullToRefreshRecyclerView
    ) {
        // Undoes everything bindViews attached, so a later bind starts with no duplicate observers
        // or listeners.
        viewModel.status.removeObserver(statusObserver)
        viewModel.apply {
            pageBannerData.removeObserver(bannerObserver)
        }
        pullRecycleView.apply {
            // The cast picks which setter overload receives null.
            setOnRefreshListener(null as PullToRefreshBase.OnRefreshListener<RecyclerView>?)
            refreshableView.apply {
                RecyclerViewUtil.detachScrollListener(this)
                removeOnScrollListener(scrollListener)
            }
            setOnInterceptTouchEvent(null)
            // The saved paddings are restored and then cleared, so the next configureRecyclerView
            // saves fresh ones.
            applyPaddings(pullRecycleView.refreshableView)
            paddings = null
        }
    }

    override fun scrollToTopAndRefresh() {
        super.scrollToTopAndRefresh()
        // Scrolling to the top resets paging the same way a pull to refresh does.
        lastPosition = -1
        viewModel.loadLatest(false)
    }

    override fun bindViews(
        lifecycle: LifecycleOwner,
        root: ViewGroup,
        pullRecycleView: PullToRefreshRecyclerView
    ) {
        initViews()

        pullRecycleView.apply {
            setOnInterceptTouchEvent(interceptTouchListener)
            refreshableView.apply {
                setHasFixedSize(true)
                // Removing before adding keeps repeated binds from registering the listener twice.
                removeOnScrollListener(scrollListener)
                addOnScrollListener(scrollListener)
            }
            setOnRefreshListener(refreshListener)
        }

        pullRecycleView.refreshableView.apply {
            RecyclerViewUtil.attachScrollListener(this)
        }

        // The observers are tied to the given lifecycle and are also removed by hand in
        // unbindRefreshView.
        viewModel.apply {
            pageBannerData.observe(lifecycle, bannerObserver)
            status.observe(lifecycle, statusObserver)
        }
    }

    override fun configureRecyclerView(
        pullRecycleView: PullToRefreshRecyclerView,
        layoutManager: RecyclerView.LayoutManager?,
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?
    ) {
        super.configureRecyclerView(pullRecycleView, layoutManager, adapter)

        // The header is hidden after the base configuration, before the paddings are replaced.
        hideHeaderImmediately()

        pullRecycleView.refreshableView.apply {
            // The original paddings are saved once, before being overwritten below, so that
            // unbindRefreshView can put them back.
            if (paddings == null) {
                savePaddings(this)
            }
        }

        // The list gets horizontal padding from the 16dp dimension and no padding at the top or
        // bottom, replacing whatever the base class or layout set.
        val contentPadding = context.resources.getDimensionPixelSize(R.dimen.dimen_16dp)
        pullRecycleView.refreshableView.setPadding(
            contentPadding,
            0,
            contentPadding,
            0
        )
    }


    /**
     * An immutable holder for four paddings, with equality by value.
     */
    private class RefreshableViewPaddings(
        private val left: Int, private val top: Int,
        private val right: Int, private val bottom: Int
    ) {

        fun getLeft(): Int {
            return left
        }

        fun getTop(): Int {
            return top
        }

        fun getRight(): Int {
            return right
        }

        fun getBottom(): Int {
            return bottom
        }

        /**
         * The fields are combined with a factor of 31. Example: (1, 2, 3, 4) gives 1, then 33,
         * then 1026, then 31810.
         */
        override fun hashCode(): Int {
            var result = left.hashCode()
            result = 31 * result + top.hashCode()
            result = 31 * result + right.hashCode()
            result = 31 * result + bottom.hashCode()
            return result
        }

        /**
         * The same instance is equal and any other type is not; otherwise the fields are compared
         * in order and the first difference returns false.
         */
        override fun equals(`object`: Any?): Boolean {
            if (this !== `object`) {
                if (`object` is RefreshableViewPaddings) {
                    val padding = `object` as RefreshableViewPaddings?
                    if (left != padding!!.left) {
                        return false
                    } else if (top != padding.top) {
                        return false
                    } else if (right != padding.right) {
                        return false
                    }

                    return bottom == padding.bottom
                }

                return false
            }

            return true
        }

        override fun toString(): String {
            return "RefreshableViewPaddings(left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + ")"
        }

    }

}
