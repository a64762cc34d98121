/*
 * Drives the VIP tab of the home screen. It binds a pull-to-refresh RecyclerView to
 * VipPageViewModel, swaps between loading, failure and content adapters as the page status
 * changes, and shows or hides a banner header above the list. bindViews inflates the header
 * binding and recommendation adapter once, then attaches the touch, scroll and refresh listeners
 * and the status and banner observers, which unbindRefreshView removes again. Touch events mark
 * the list's tag while a finger is down, and the scroll callback uses that mark to decide whether
 * reaching the top should bring the header back.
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
import com.ixberel.media17.adapter.recycleview.base.RecyclerViewUtil
import com.ixberel.media17.databinding.UiHomeBannerHeaderLayoutBinding
import com.ixberel.media17.fragment.main.viewmodel.AbstractPageViewModel
import com.ixberel.media17.fragment.main.viewmodel.HomeTabViewModel
import com.ixberel.media17.fragment.main.viewmodel.VipPageViewModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.modules.viprecommend.adapter.VIPRecommendListAdapter
import com.ixberel.media17.recycleview.listener.EmptyScrollListenerCallback
import com.ixberel.media17.recycleview.listener.RecycleViewScrollListener
import com.ixberel.media17.view.BannerView
import org.koin.androidx.viewmodel.ext.android.getViewModel

class VipPage(context: Context, owner: ViewModelStoreOwner)
    : AbstractHomePage(context, owner, FeatureModel.FeatureType.VIP) {

    /**
     * Resolved on first access from the owner's ViewModelStore, so every VipPage built with the
     * same owner shares one VipPageViewModel; the init block makes that first access.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE){
        ViewModelCompat.getViewModel(owner, VipPageViewModel::class.java)
    }

    /**
     * The binding and the header, banner and adapter below stay null until bindViews first runs,
     * then are kept across unbind and bind cycles.
     */
    private var binding: UiHomeBannerHeaderLayoutBinding? = null
    private var headerView: View? = null
    private var bannerView: BannerView? = null
    private var recommendAdapter: VIPRecommendListAdapter? = null

    /**
     * Moving the list hides the recommendation frames and coming to rest shows them again; the top
     * offset drives the header.
     */
    private val scrollListener = RecycleViewScrollListener(object : EmptyScrollListenerCallback() {
        override fun onTopOffset(scrollListener: RecycleViewScrollListener, recyclerView: RecyclerView, offset: Int) {
            try {
                headerView?.also { header ->
                    // Back at the top: show the header again; scrolled past its height: hide it.
                    val top = -offset
                    // offset turns negative as the list scrolls down, so top counts the pixels
                    // scrolled. Example: with a 120px header, top 0 may re-show it, top 120 or
                    // more hides it, and values in between leave it as it is.
                    if (top == 0) {
                        // The tag is non-null only between TOUCH_DOWN and TOUCH_UP, so a fling
                        // that lands at the top without a finger on the list does not re-show the
                        // header.
                        if (!header.isShown && recyclerView.tag != null) {
                            showHeaderAnimated(false)
                        }
                    } else if (top >= header.height) {
                        hideHeader(recyclerView, header)
                    }
                }
            } catch (e: NullPointerException) {
                // A null pointer during header handling is logged and the scroll event is
                // otherwise dropped.
                LogDog.instance.logThrowable(e)
            }
        }

        override fun onIdleVisibleRange(scrollListener: RecycleViewScrollListener, recyclerView: RecyclerView, firstCompletelyVisiblePosition: Int, lastCompletelyVisiblePosition: Int) {
            recommendAdapter?.setFrameHidden(false)
        }

        override fun onScrolled2(scrollListener: RecycleViewScrollListener, recyclerView: RecyclerView) {
            recommendAdapter?.setFrameHidden(true)
        }

        // Gives the scroll listener the header layout root; it is null until setupViews has run.
        override fun getHeaderView(): View? = binding?.root
    })

    /**
     * Sets the list's tag to true on finger down and clears it on finger up, for the scroll
     * callback to read; a pull-to-refresh gesture shows the header.
     */
    private val touchListener = PullToRefreshBase.OnInterceptTouchEvent<RecyclerView> { base, state ->
        when (state) {
            PullToRefreshBase.State.TOUCH_DOWN -> {
                base.refreshableView.tag = true
            }
            PullToRefreshBase.State.TOUCH_UP -> {
                base.refreshableView.tag = null
            }
            PullToRefreshBase.State.PULL_TO_REFRESH -> {
                headerView?.let {
                    // reverseSlide true gives an offset of 0, so the header is laid out fully in
                    // view instead of just above the top.
                    showHeaderAnimated(true)
                }
            }
            else -> {
            }
        }
    }

    /**
     * A pull reloads the list with refresh(false) and also requests feature data through the base
     * page.
     */
    private val refreshListener = PullToRefreshBase.OnRefreshListener<RecyclerView> {
        viewModel.refresh(false)
        loadFeatureData()
    }

    private val topOutAnimation by lazy(LazyThreadSafetyMode.NONE) {
        AnimationUtils.loadAnimation(context, R.anim.out_top_slide)
    }
    /**
     * The loading and failure adapters are built on first use and reused on later status changes.
     */
    private var initAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    private var failAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    /**
     * Rebuilds the header banners for each new BannerData; does nothing before the binding exists.
     */
    private val bannerObserver = Observer<BannerData> { bannerData ->
        binding?.root?.also { root ->
            setupHeaderBanner(root, bannerData)
            if (bannerData.productMktBanners != null) {
                // The product marketing banner is set up only when the config is not enabled or
                // the new-user countdown is zero or less. With the config enabled and 5000 ms
                // left, it is skipped.
                if (getConfig()?.isEnabled != true || newUserTaskMillisInFuture <= 0) {
                    setupProductMarketingBanner(root, bannerData)
                }
            }
        }
    }

    /**
     * Acts only while the header is on screen, then jumps the list back to position 0.
     */
    private fun hideHeader(recyclerView: RecyclerView, header: View?) {
        if (header?.isShown == true) {
            header.visibility = View.GONE
            recyclerView.scrollToPosition(0)
        }
    }

    init {
        // Registers this page's feature type with the view model as soon as the page is built,
        // which also forces the lazy view model lookup.
        viewModel.selectTab(featureType)
    }

    /**
     * Each piece is created only while still null, so repeated bindViews calls reuse the same
     * binding, header, banner and adapter.
     */
    private fun setupViews() {
        if (binding == null)
            binding = UiHomeBannerHeaderLayoutBinding.inflate(LayoutInflater.from(context), containerView, false)

        if (headerView == null)
            // Tapping the header posts a tab change for this page's feature type.
            headerView = binding?.headerLinear?.apply {
                setOnClickListener {
                    homeTabViewModel.postTabChange(featureType)
                }
            }

        if (bannerView == null)
            bannerView = binding?.bannerView?.apply {
                // A page bound while invisible starts with its banner hidden; onVisibilityChanged
                // shows it later.
                if (!isPageVisible)
                    this.hideBanner()
            }

        if (recommendAdapter == null) {
            recommendAdapter = VIPRecommendListAdapter(
                context,
                arrayListOf<Any>(),
                binding?.root,
                object : HomeLiveAdapter.HomeLiveAdapterListener {
                    // Reaching the last item calls refresh(true), unlike the refresh(false) used
                    // for pulls and resets.
                    override fun onLastItemReached(pos: Int) {
                        viewModel.refresh(true)
                    }

                    override fun onItemPress(pressType: HomeLiveAdapter.HomeLiveAdapterListener.PressType?, any: Any?, id: Int) {
                        // Presses without a type or item are dropped before they reach the tab
                        // view model.
                        if (pressType == null || any == null) return
                        homeTabViewModel.postClickItem(HomeTabViewModel.ClickAdapterItemData(featureType, pressType, any, id))
                    }

                    override fun onItemLongPress(any: Any?) {

                    }

                }
            )
        }

    }

    /**
     * Hides the header with the slide-out animation, then calls refreshData. Each place in this
     * class that installs an adapter ends up here.
     */
    private fun hideHeaderWithAnimation() {
        headerView?.apply {
            animation = topOutAnimation
            visibility = View.GONE
        }
        refreshData()
    }

    /**
     * Shows the loading placeholder in a grid and hides the header; any exception is logged
     * instead of being thrown.
     */
    private fun showInitView(recycleView: PullToRefreshRecyclerView) {
        try {
            val view = recycleView.refreshableView
            var adapter = initAdapter
            if (adapter == null) {
                adapter = createNoDataAdapter(binding?.root, R.layout.messagebar_loading)
                initAdapter = adapter
            }
            view.layoutManager = createGridLayoutManager()
            view.adapter = adapter
            hideHeaderWithAnimation()

        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * Same flow as showInitView, but with the no-internet placeholder.
     */
    private fun showLoadFailView(recycleView: PullToRefreshRecyclerView) {
        try {
            val view = recycleView.refreshableView
            var adapter = failAdapter
            if (adapter == null) {
                adapter = createNoDataAdapter(binding?.root, R.layout.messagebar_no_internet)
                failAdapter = adapter
            }
            view.layoutManager = createGridLayoutManager()
            view.adapter = adapter
            hideHeaderWithAnimation()

        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * Brings the header back only when it is hidden. With reverseSlide false the list is placed so
     * the header sits just above the viewport; with true it shows fully. Example: a 120px header
     * gets offset -120 or 0.
     */
    private fun showHeaderAnimated(reverseSlide: Boolean) {
        val refreshView = pullRefreshView ?: return
        val header = headerView ?: return
        // The new-user guide is dismissed on each call that gets past the null checks, even when
        // the header is already visible.
        homeTabViewModel.onNewUserGuideDismissed()
        if (!header.isShown) {
            refreshView.P()
            val manager = refreshView.refreshableView.layoutManager
            header.visibility = View.VISIBLE
            val offset = if (!reverseSlide) header.height else 0
            // GridLayoutManager extends LinearLayoutManager, so both branches make the same call;
            // any other manager is left unscrolled.
            if (manager is GridLayoutManager) {
                manager.scrollToPositionWithOffset(0, -offset)
            } else if (manager is LinearLayoutManager) {
                manager.scrollToPositionWithOffset(0, -offset)
            }
        }
    }

    /**
     * Two columns; the SpanSizeLookup picks the full-width rows and returns 1 while no adapter
     * exists.
     */
    private fun createGridLayoutManager11(): GridLayoutManager {
        GridLayoutManager(context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Headers, dividers, titles and carousel banners take the whole row.
                    recommendAdapter?.also { adapter ->
                        if (adapter.isHeaderPosition(position)) {
                            return getSpanCount()
                        }
                        // getOrNull treats a position past the model list as a single cell.
                        // Example with span count 2: a title returns 2 and a normal stream returns
                        // 1, so two streams share a row.
                        adapter.getModels().getOrNull(position)?.also {
                            if (it.isDivider || it.isTitle || TabModel.StreamType.CAROUSEL_BANNER == it.type)
                                return getSpanCount()
                        }
                    } ?: return 1
                    return 1
                }
            }
            return this
        }
    }

    private fun showLoadedData(
            recycleView: PullToRefreshRecyclerView,
            models: List<TabModel>
    ) {
        // Items are always replaced, but the adapter and a new grid manager are installed only
        // when the list shows a placeholder or another adapter. Repeated loads therefore keep the
        // current layout manager.
        recommendAdapter?.refreshItems(models)
        val view = recycleView.refreshableView
        if (view.adapter != recommendAdapter) {
            configureRecyclerView(recycleView, createGridLayoutManager11(), recommendAdapter)
        }
    }

    /**
     * Becoming visible shows the banner and hides the header; becoming hidden hides only the
     * banner.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        if (isVisible) {
            bannerView?.also { it.showBanner() }
            headerView?.visibility = View.GONE
        } else {
            bannerView?.also { it.hideBanner() }
        }
    }

    override fun scrollToTopAndRefresh() {
        super.scrollToTopAndRefresh()
        // After the base scroll-to-top, a fresh load is requested with refresh(false).
        viewModel.refresh(false)
    }

    /**
     * Undoes bindViews by removing both observers and the refresh, scroll and touch listeners.
     */
    override fun unbindRefreshView(lifecycleOwner: LifecycleOwner, pullRefreshRecyclerView: PullToRefreshRecyclerView) {
        viewModel.status.removeObserver(pageStatusObserver)
        viewModel.pageBannerData.removeObserver(bannerObserver)
        // The cast on null makes the call resolve to the OnRefreshListener overload.
        pullRefreshRecyclerView.setOnRefreshListener(null as PullToRefreshBase.OnRefreshListener<RecyclerView>?)
        pullRefreshRecyclerView.refreshableView.also {
            RecyclerViewUtil.detachScrollListener(it)
            it.removeOnScrollListener(scrollListener)
        }
        pullRefreshRecyclerView.setOnInterceptTouchEvent(null)
    }

    override fun bindViews(lifecycleOwner: LifecycleOwner, container: ViewGroup, pullRefreshRecyclerView: PullToRefreshRecyclerView) {
        // setupViews must run first, because the listeners and observers below read the binding,
        // header and adapter it creates.
        setupViews()
        pullRefreshRecyclerView.setOnInterceptTouchEvent(touchListener)
        val recycleView = pullRefreshRecyclerView.refreshableView
        recycleView.apply {
            setHasFixedSize(true)
            // Removing the listener before adding it keeps a rebind from attaching it twice.
            removeOnScrollListener(scrollListener)
            addOnScrollListener(scrollListener)
        }
        pullRefreshRecyclerView.setOnRefreshListener(refreshListener)
        recycleView.apply { RecyclerViewUtil.attachScrollListener(this) }
        // Both observers are tied to lifecycleOwner, so LiveData also drops them when that owner
        // is destroyed.
        viewModel.pageBannerData.observe(lifecycleOwner, bannerObserver)
        viewModel.status.observe(lifecycleOwner, pageStatusObserver)
    }

    override fun configureRecyclerView(
            pullRecycleView: PullToRefreshRecyclerView,
            manager: RecyclerView.LayoutManager?,
            adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?
    ) {
        // Each adapter installed through the base method is followed by hiding the header and
        // calling refreshData.
        super.configureRecyclerView(pullRecycleView, manager, adapter)
        hideHeaderWithAnimation()
    }

    /**
     * Declared after the init block, but read only in bindViews and unbindRefreshView. Statuses
     * other than these three are ignored, and nothing happens while pullRefreshView is null.
     */
    private val pageStatusObserver = Observer<AbstractPageViewModel.PageStatus> {
        val pullRefreshView = pullRefreshView ?: return@Observer
        when (it) {
            is AbstractPageViewModel.PageStatus.Init -> {
                showInitView(pullRefreshView)
                // Init shows the loading placeholder and starts the first load right away.
                viewModel.refresh(false)
            }
            is VipPageViewModel.VipLoadComplete -> {
                pullRefreshView.x()
                showLoadedData(pullRefreshView, it.modelList)
            }
            is AbstractPageViewModel.PageStatus.LoadFail -> {
                pullRefreshView.x()
                showLoadFailView(pullRefreshView)
            }
            else -> {
            }
        }
    }
}
