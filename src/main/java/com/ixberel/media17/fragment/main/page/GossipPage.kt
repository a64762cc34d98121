/*
 * Shows a two-column grid of gossip items under a banner header inside a pull-to-refresh
 * RecyclerView. bindViews builds the header views once through initViews, attaches the touch
 * interceptor, scroll listener and refresh listener, and observes the view model's banner data and
 * page status. unbindRefreshView removes those same hooks and observers. Page status decides what
 * the list shows: a loading placeholder while fetching, the gossip grid on success, or a failure
 * placeholder. The header is hidden on each list reconfiguration, revealed by pulling or by
 * reaching the top while a finger is down, and hidden again once scrolled fully out.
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
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.adapter.recycleview.HomeGossipAdapter
import com.ixberel.media17.adapter.recycleview.base.RecyclerViewUtil
import com.ixberel.media17.databinding.UiHomeBannerHeaderLayoutBinding
import com.ixberel.media17.fragment.main.viewmodel.AbstractPageViewModel
import com.ixberel.media17.fragment.main.viewmodel.GossipPageViewModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.HomeGossipModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.recycleview.listener.EmptyScrollListenerCallback
import com.ixberel.media17.recycleview.listener.RecycleViewScrollListener
import com.ixberel.media17.view.BannerView
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.LazyThreadSafetyMode

/**
 * Gossip page feature.
 */
class GossipPage(context: Context, owner: ViewModelStoreOwner) : AbstractHomePage(context, owner, FeatureModel.FeatureType.GOSSIP) {

    /**
     * Inflated once by initViews and kept across bind and unbind; its root is passed to the
     * adapters and returned as the scroll listener's header.
     */
    private var binding: UiHomeBannerHeaderLayoutBinding? = null

    private var headerView: View? = null

    private var bannerView: BannerView? = null

    /**
     * Resolved from the owner given to the constructor, so it is scoped to that store owner rather
     * than to this page object.
     */
    private val viewModel: GossipPageViewModel by ViewModelCompat.viewModel(owner, GossipPageViewModel::class.java)

    private var gossipAdapter: HomeGossipAdapter? = null

    /**
     * Created on first use by showLoading and reused afterwards.
     */
    private var loadingAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null

    /**
     * Created on first use by showLoadFailed and reused afterwards.
     */
    private var loadFailAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null

    // Custom Listeners

    private val scrollListener = RecycleViewScrollListener(object : EmptyScrollListenerCallback() {

        // The offset is negated into y. At y of 0 the header is revealed only if it is hidden and
        // the tag set by touchInterceptor shows a finger is down. Once y reaches the header
        // height, for example offset -120 with a 120px header, the header is hidden.
        override fun onTopOffset(listener: RecycleViewScrollListener, recyclerView: RecyclerView, offset: Int) {

            try {
                val oView = headerView

                if (oView != null) {
                    val y = -offset

                    if (y == 0) {
                        if (!oView.isShown && recyclerView.tag != null) {
                            revealHeaderFor(false)
                        }
                    } else if (y >= oView.height) {
                        // header scrolled out completely: hide it and jump back to the top
                        hideHeaderAndScrollTop(recyclerView, oView)
                    }
                }
            } catch (e: NullPointerException) {
                // A NullPointerException here is logged and not rethrown.
                LogDog.logThrowable(e)
            }

        }

        // Returns null until initViews has inflated the binding.
        override fun getHeaderView(): View? {
            return binding?.root
        }

    })

    /**
     * The RecyclerView tag marks a touch in progress: it is set on TOUCH_DOWN and cleared on
     * TOUCH_UP, and onTopOffset reads it. All other states are ignored.
     */
    private val touchInterceptor = PullToRefreshBase.OnInterceptTouchEvent<RecyclerView> { pullView, state ->

        when (state) {
            PullToRefreshBase.State.TOUCH_DOWN -> {
                pullView.refreshableView.tag = true
            }
            PullToRefreshBase.State.TOUCH_UP -> {
                pullView.refreshableView.tag = null
            }
            PullToRefreshBase.State.PULL_TO_REFRESH -> {
                // A pull reveals the header with isTouch true, so no scroll offset is applied.
                if (headerView != null) revealHeaderFor(true) // show when touch up and pull to
            }
            else -> {
            }
        }

    }

    /**
     * A pull refresh reloads both the gossip data and the feature data.
     */
    private val refreshListener = PullToRefreshBase.OnRefreshListener<RecyclerView> {
        viewModel.fetchData(false)
        loadFeatureData()
    }

    /**
     * Loaded on first use without synchronization, when resetHeaderView first runs with a header
     * present.
     */
    private val topOutAnimation by lazy(LazyThreadSafetyMode.NONE) {
        AnimationUtils.loadAnimation(context, R.anim.common_top_out)
    }

    // observers
    private val bannerDataObserver = Observer<BannerData> { bind(it) }
    private val pageStatusObserver = Observer<AbstractPageViewModel.PageStatus> { updatePageStatus(it) }

    /**
     * Selects this page's tab at construction, before any views are bound.
     */
    init {
        viewModel.selectTab(featureType)
    }

    /**
     * Becoming visible shows the banner and hides the header; becoming hidden only hides the
     * banner.
     */
    override fun onVisibilityChanged(visible: Boolean) {

        if (visible) {
            bannerView?.let { it.showBanner() }
            headerView?.visibility = View.GONE
        } else {
            bannerView?.let { it.hideBanner() }
        }

    }

    /**
     * Does nothing unless the header is currently shown; after hiding it, the list is scrolled
     * back to its first item.
     */
    private fun hideHeaderAndScrollTop(recyclerView: RecyclerView, oView: View?) {

        if (oView != null && oView.isShown) {
            oView.visibility = View.GONE
            recyclerView.scrollToPosition(0)
        }

    }

    override fun scrollToTopAndRefresh() {
        super.scrollToTopAndRefresh()
        viewModel.fetchData(false)
    }

    /**
     * Undoes everything bindViews attached. The cast on null selects the single-listener overload
     * of setOnRefreshListener.
     */
    override fun unbindRefreshView(lifecycleOwner: LifecycleOwner, pullRefreshRecyclerView: PullToRefreshRecyclerView) {
        viewModel.status.removeObserver(pageStatusObserver)
        viewModel.pageBannerData.removeObserver(bannerDataObserver)
        pullRefreshRecyclerView.setOnRefreshListener(null as PullToRefreshBase.OnRefreshListener<RecyclerView>?)
        pullRefreshRecyclerView.refreshableView.let {
            RecyclerViewUtil.detachScrollListener(it)
            it.removeOnScrollListener(scrollListener)
        }
        pullRefreshRecyclerView.setOnInterceptTouchEvent(null)
    }

    /**
     * Each piece is created only while null, so repeated bindViews calls reuse the same views and
     * adapter. The binding must exist first because the header, banner and adapter all come from
     * it.
     */
    private fun initViews() {

        // init linear binding
        if (binding == null) {
            binding = UiHomeBannerHeaderLayoutBinding.inflate(LayoutInflater.from(context), containerView, false)
        }

        if (headerView == null) {
            headerView = binding?.headerLinear?.apply {
                setOnClickListener { homeTabViewModel.onHeaderClick(featureType) }
            }
        }

        if (bannerView == null) {
            bannerView = binding?.bannerView?.apply {
                // A banner created while the page is not visible starts hidden.
                if (!isPageVisible) {
                    this.hideBanner()
                }
            }
        }

        if (gossipAdapter == null) {
            gossipAdapter = HomeGossipAdapter(context, binding?.root, arrayListOf())
        }
    }

    /**
     * initViews runs first so the header and adapter exist before observers deliver status. The
     * scroll listener is removed before it is added, so rebinding never registers it twice.
     */
    override fun bindViews(lifecycleOwner: LifecycleOwner, container: ViewGroup, pullRefreshRecyclerView: PullToRefreshRecyclerView) {
        initViews()

        // view functionalities
        pullRefreshRecyclerView.apply {
            setOnInterceptTouchEvent(touchInterceptor)
            refreshableView.apply {
                setHasFixedSize(true)
                removeOnScrollListener(scrollListener)
                addOnScrollListener(scrollListener)
            }
            setOnRefreshListener(this@GossipPage.refreshListener)
            RecyclerViewUtil.attachScrollListener(refreshableView)
        }
        // properties
        viewModel.apply {
            pageBannerData.observe(lifecycleOwner, bannerDataObserver)
            status.observe(lifecycleOwner, pageStatusObserver)
        }
    }

    /**
     * Nothing is bound until initViews has created the binding.
     */
    private fun bind(banner: BannerData) {
        binding?.root?.let {
            // bind banner
            setupHeaderBanner(it, banner)
            // setup product marketing block
            if (banner.productMktBanners != null
                    && (getConfig()?.isEnabled != true || newUserTaskMillisInFuture <= 0)) {
                // Runs only when there are product banners and either the config is not enabled or
                // no new-user task time remains. For example, an enabled config with 5000 ms
                // remaining skips this block.
                setupProductMarketingBanner(it, banner)
            }
        }
    }

    /**
     * Does nothing when pullRefreshView is null. Init both shows the placeholder and starts the
     * fetch. Statuses other than the three handled ones are ignored.
     */
    private fun updatePageStatus(status: AbstractPageViewModel.PageStatus) {
        pullRefreshView?.run {
            when (status) {
                is AbstractPageViewModel.PageStatus.Init -> {
                    showLoading(this)
                    viewModel.fetchData(false)
                }
                is GossipPageViewModel.GossipLoadComplete -> {
                    onRefreshComplete()
                    applyGossipList(this, status.gossips)
                }
                is AbstractPageViewModel.PageStatus.LoadFail -> {
                    onRefreshComplete()
                    showLoadFailed(this)
                }
                else -> {}
            }
        }
    }

    /**
     * Create grid layout manager for RecyclerView.
     *
     * Grid span count: 2
     * Orientation: vertical
     */
    private val createGridLayoutManager4: StaggeredGridLayoutManager
        get() = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

    /**
     * Every reconfiguration through here also hides the header and triggers refreshData.
     */
    override fun configureRecyclerView(pullRecycleView: PullToRefreshRecyclerView, manager: RecyclerView.LayoutManager?, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?) {
        super.configureRecyclerView(pullRecycleView, manager, adapter)
        resetHeaderView()
    }

    /**
     * The header gets the top-out animation and is then hidden.
     */
    private fun resetHeaderView() {
        headerView?.apply {
            animation = topOutAnimation
            visibility = View.GONE
        }
        refreshData()
    }

    /**
     * Items are refreshed first. The layout manager and adapter are replaced only when the list is
     * not already showing the gossip adapter, so later loads keep the existing grid.
     */
    private fun applyGossipList(pullRecycleView: PullToRefreshRecyclerView, gossips: List<HomeGossipModel.Gossip>) {
        // set up list
        gossipAdapter?.refreshItems(gossips)
        if (pullRecycleView.refreshableView.adapter != gossipAdapter) {
            configureRecyclerView(pullRecycleView, createGridLayoutManager4, gossipAdapter)
        }
    }

    /**
     * Uses the base createGridLayoutManager, not the staggered two-column one. Any exception is
     * logged.
     */
    private fun showLoading(pullRecycleView: PullToRefreshRecyclerView) {
        try {
            pullRecycleView.refreshableView.let { recyclerView ->
                if (loadingAdapter == null) {
                    loadingAdapter = createNoDataAdapter(binding?.root, R.layout.ui_feature_default_not_more_data_row)
                }
                recyclerView.layoutManager = createGridLayoutManager()
                recyclerView.adapter = loadingAdapter
                resetHeaderView()
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Mirrors showLoading but uses a different placeholder layout and its own cached adapter.
     */
    private fun showLoadFailed(pullRecycleView: PullToRefreshRecyclerView) {
        try {
            pullRecycleView.refreshableView.let { recyclerView ->
                if (loadFailAdapter == null) {
                    loadFailAdapter = createNoDataAdapter(binding?.root, R.layout.ui_feature_default_row)
                }
                recyclerView.layoutManager = createGridLayoutManager()
                recyclerView.adapter = loadFailAdapter
                resetHeaderView()
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Reveal the header above the list.
     *
     * @param isTouch reveal header for touch action or not
     */
    private fun revealHeaderFor(isTouch: Boolean) {
        // onHeaderRevealed is reported whenever both views exist, even when the header is already
        // shown; the rest runs only for a hidden header.
        pullRefreshView?.let { pullView ->
            headerView?.let { oHeader ->

                homeTabViewModel.onHeaderRevealed()

                if (!oHeader.isShown) {
                    pullView.P()

                    val layoutManager = pullView.refreshableView.layoutManager
                    oHeader.visibility = View.VISIBLE
                    // interval to top
                    val offsetY = if (!isTouch) oHeader.height else 0

                    // GridLayoutManager extends LinearLayoutManager, so both branches make the
                    // same call. With a non-touch reveal and a 120px header, this scrolls to
                    // position 0 with offset -120; a StaggeredGridLayoutManager matches neither
                    // branch and is not scrolled.
                    when (layoutManager) {
                        is GridLayoutManager -> layoutManager.scrollToPositionWithOffset(0, -offsetY)
                        is LinearLayoutManager -> layoutManager.scrollToPositionWithOffset(0, -offsetY)
                    }

                }
            }
        }
    }

}
