/*
 * A home page for the HANDSUP feature type that shows a pull-to-refresh grid of recommendation
 * items below a tappable header with a banner. bindViews builds the header binding and list
 * adapter once, then attaches touch, scroll and refresh listeners and the view model observers;
 * unbindRefreshView removes those listeners and observers. The view model's status decides which
 * adapter the list shows: Init installs an empty placeholder and starts a load, a completed load
 * fills the list adapter and installs it with a two-column grid, and a failure installs an error
 * placeholder. The header stays hidden until a pull gesture, or reaching the top while a finger is
 * down, reveals it; scrolling past it or reconfiguring the list hides it again.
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
import com.ixberel.media17.fragment.main.viewmodel.HandsUpPageViewModel
import com.ixberel.media17.fragment.main.viewmodel.HomeTabViewModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.modules.viprecommend.adapter.VIPRecommendListAdapter
import com.ixberel.media17.recycleview.listener.EmptyScrollListenerCallback
import com.ixberel.media17.recycleview.listener.RecycleViewScrollListener
import com.ixberel.media17.view.BannerView
import org.koin.androidx.viewmodel.ext.android.viewModel

class HandsUpPage(context: Context, owner: ViewModelStoreOwner) : AbstractHomePage(context, owner, FeatureModel.FeatureType.HANDSUP) {
    private val handsUpViewModel: HandsUpPageViewModel by ViewModelCompat.viewModel(owner, HandsUpPageViewModel::class.java)

    private var binding: UiHomeBannerHeaderLayoutBinding? = null

    private var headerView: View? = null
    private var bannerView: BannerView? = null

    private var listAdapter: VIPRecommendListAdapter? = null
    private var errorAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    private var emptyAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null

    /**
     * The binding root is reported as the list header. Item frames are hidden while the list
     * scrolls and shown again once it settles into an idle visible range.
     */
    private val scrollListener = RecycleViewScrollListener(object : EmptyScrollListenerCallback() {
        override fun getHeaderView(): View? = binding?.root

        override fun onIdleVisibleRange(listener: RecycleViewScrollListener, recyclerView: RecyclerView, startPosition: Int, endPosition: Int) {
            listAdapter?.setFrameHidden(false)
        }

        override fun onScrolled2(listener: RecycleViewScrollListener, recyclerView: RecyclerView) {
            listAdapter?.setFrameHidden(true)
        }

        override fun onTopOffset(listener: RecycleViewScrollListener, recyclerView: RecyclerView, availableOffset: Int) {
            try {
                val headerView = headerView
                if (headerView != null) {
                    // The callback value is negated before use. Zero is treated as sitting at the
                    // top; a negated value of 300 with a header 250 tall meets the height check,
                    // so the header is hidden and the list jumps to position 0.
                    val availableOffset = -availableOffset
                    if (availableOffset == 0) {
                        // A non-null tag means a finger is down (see onTouchStateChanged), so
                        // reaching the top by a fling alone does not bring the header back.
                        if (!headerView.isShown && recyclerView.tag != null) {
                            showHeader(false)
                        }
                    } else if (availableOffset >= headerView.height) {
                        hideHeaderAndScrollToTop(recyclerView, headerView)
                    }
                }
            } catch (e: NullPointerException) {
                LogDog.instance.logThrowable(e)
            }
        }
    })

    private val touchListener = PullToRefreshBase.OnInterceptTouchEvent<RecyclerView> { refreshView, state ->
        onTouchStateChanged(refreshView, state)
    }

    private val refreshListener = PullToRefreshBase.OnRefreshListener<RecyclerView> { refreshView ->
        onPullRefresh(refreshView)
    }

    /**
     * The animation is loaded on the first resetHeader call; NONE means the lazy value has no
     * locking, so it must be read from one thread only.
     */
    private val topOutAnimation: Animation by lazy(LazyThreadSafetyMode.NONE) { AnimationUtils.loadAnimation(context, R.anim.top_out) }

    private val bannerDataObserver = Observer<BannerData> { bannerData ->
        onBannerDataChanged(bannerData)
    }

    private val pageStatusObserver = Observer<AbstractPageViewModel.PageStatus> { status ->
        onPageStatusChanged(status)
    }

    init {
        // The tab is selected on construction, before bindViews attaches any observer.
        handsUpViewModel.selectTab(tabType)
    }

    private fun onBannerDataChanged(bannerData: BannerData) {
        binding?.root?.let { view ->
            setupHeaderBanner(view, bannerData)

            // marketing banner
            val productsMarketingBanner = bannerData.productMktBanners
            if (productsMarketingBanner != null) {
                // show product marketing banner only when the task is not enabled
                if ((getConfig() == null || !getConfig()!!.isEnabled || newUserTaskMillisInFuture <= 0)) {
                    setupProductMarketingBanner(view, bannerData)
                }
            }
        }
    }

    private fun onPageStatusChanged(status: AbstractPageViewModel.PageStatus) {
        // Status changes are ignored while no pull-to-refresh view is available.
        val view = pullRefreshView ?: return

        when (status) {
            is AbstractPageViewModel.PageStatus.Init -> {
                // The placeholder goes in before loading starts. Fresh loads here and on pull
                // refresh pass false, while the adapter's last-item callback passes true.
                showEmptyAdapter(view)

                // start load data
                handsUpViewModel.load(false)
            }

            is HandsUpPageViewModel.HandsUpLoadComplete -> {
                view.x()

                updateListData(view, status.tabs)
            }

            is AbstractPageViewModel.PageStatus.LoadFail -> {
                view.x()

                showErrorAdapter(view)
            }
            else -> {}
        }
    }

    private fun hideHeaderAndScrollToTop(recyclerView: RecyclerView, headerView: View?) {
        // Only acts while the header is showing, so repeated offset callbacks past the header
        // height do not keep scrolling back to 0.
        if (headerView != null && headerView.isShown) {
            headerView.visibility = View.GONE
            recyclerView.scrollToPosition(0)
        }
    }

    /**
     * Two columns. Header positions, dividers, titles and carousel banners take the full span
     * count; Two_x_Two streams take 2, which is also the full width here; other items take 1. With
     * no adapter, or a position past the model list, the span is 1.
     */
    private fun createGridLayoutManager5(): GridLayoutManager {
        val context = context
        val layoutManager = GridLayoutManager(context, 2)

        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val adapter = listAdapter ?: return 1
                if (adapter.isHeaderPosition(position)) {
                    return layoutManager.getSpanCount()
                }
                val model = adapter.getModels().getOrNull(position) ?: return 1
                if (!model.isDivider
                        && !model.isTitle
                        && TabModel.StreamType.CAROUSEL_BANNER != model.type) {
                    if (LiveModel.GridStyle.Two_x_Two == model.streams?.gridStyle) {
                        return 2
                    }
                    return 1
                }
                return layoutManager.getSpanCount()
            }
        })

        return layoutManager
    }

    /**
     * Each piece is created only when still null, so repeated bindViews calls reuse the same
     * binding, header view, banner and adapter.
     */
    private fun initHeaderViews() {
        if (null == binding) {
            binding = UiHomeBannerHeaderLayoutBinding.inflate(LayoutInflater.from(context), containerView, false)
        }

        if (headerView == null) {
            val temp = binding?.headerLinear
            temp?.setOnClickListener { v ->
                onHeaderClick(v)
            }
            headerView = temp
        }

        if (bannerView == null) {
            val temp = binding?.bannerView
            // A banner created while the page is not visible starts hidden; onVisibilityChanged
            // shows it later.
            if (null != temp && !isPageVisible) {
                temp.hideBanner()
            }

            bannerView = temp
        }

        if (listAdapter == null) {
            // The adapter starts with an empty list and gets the binding root as its header view;
            // items arrive later through refreshItems.
            listAdapter = VIPRecommendListAdapter(context, ArrayList<Any>(), binding?.root, object : HomeLiveAdapter.HomeLiveAdapterListener {
                override fun onLastItemReached(lastReachedPosition: Int) {
                    // Reaching the last item requests a load with true.
                    handsUpViewModel.load(true)
                }

                override fun onItemPress(pressType: HomeLiveAdapter.HomeLiveAdapterListener.PressType?, data: Any?, position: Int) {
                    // Presses with no type or no data are dropped rather than posted.
                    if (null == pressType) return
                    if (null == data) return

                    homeTabViewModel.postClickItem(HomeTabViewModel.ClickAdapterItemData(
                            tabType,
                            pressType,
                            data!!,
                            position))
                }

                override fun onItemLongPress(data: Any?) {
                    // do nothing
                }
            })
        }
    }

    private fun onHeaderClick(v: View) {
        // Tapping the header asks the tab view model to change to this page's tab.
        homeTabViewModel.postTabChange(tabType)
    }

    private fun resetHeader() {
        // The header is hidden with the top_out animation, then the page data is refreshed.
        headerView?.let { view ->
            view.animation = topOutAnimation
            view.visibility = View.GONE
        }

        refreshData()
    }

    private fun onPullRefresh(refreshView: PullToRefreshBase<RecyclerView>) {
        // A pull refresh reloads this page's list and also reloads feature data.
        handsUpViewModel.load(false)

        loadFeatureData()
    }

    private fun showErrorAdapter(pullRefreshRecyclerView: PullToRefreshRecyclerView) {
        try {
            val recyclerView = pullRefreshRecyclerView.refreshableView

            // The error adapter is built once and reused on later failures; each time it is shown,
            // the list gets a fresh grid layout manager and the header is reset. Exceptions are
            // logged, not thrown.
            if (errorAdapter == null) {
                errorAdapter = createNoDataAdapter(this.binding?.root, R.layout.ui_home_load_error_view_holder)
            }

            recyclerView.setLayoutManager(createGridLayoutManager())
            recyclerView.setAdapter(errorAdapter)

            resetHeader()
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    private fun showEmptyAdapter(pullRefreshRecyclerView: PullToRefreshRecyclerView) {
        try {
            val recyclerView = pullRefreshRecyclerView.refreshableView

            if (emptyAdapter == null) {
                // Built once like the error adapter, using the empty view holder layout instead.
                emptyAdapter = createNoDataAdapter(this.binding?.root, R.layout.ui_home_empty_view_holder)
            }

            recyclerView.setLayoutManager(createGridLayoutManager())
            recyclerView.setAdapter(emptyAdapter)

            resetHeader()
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    private fun showHeader(isPullRefresh: Boolean) {
        val pullRefreshRecyclerView: PullToRefreshRecyclerView = pullRefreshView ?: return
        val headerView = headerView ?: return

        // dismiss new user guide
        homeTabViewModel.onNewUserGuideDismissed()

        if (!headerView.isShown) {
            pullRefreshRecyclerView.P()
            val layoutManager = pullRefreshRecyclerView.refreshableView.layoutManager

            headerView.visibility = View.VISIBLE
            var visibleHeight = 0
            // A pull refresh scrolls with offset 0 so the header is fully in view; otherwise the
            // offset is minus the header height, e.g. a 200-pixel header gives
            // scrollToPositionWithOffset(0, -200), leaving it just above the viewport.
            if (!isPullRefresh) visibleHeight = headerView.height
            if (layoutManager is GridLayoutManager) {
                layoutManager.scrollToPositionWithOffset(0, -visibleHeight)
            } else if (layoutManager is LinearLayoutManager) {
                layoutManager.scrollToPositionWithOffset(0, -visibleHeight)
            }
        }
    }

    private fun onTouchStateChanged(refreshView: PullToRefreshBase<RecyclerView>, state: PullToRefreshBase.State) {
        // The tag records whether a finger is down; the scroll listener reads it before showing
        // the header at the top.
        if (state == PullToRefreshBase.State.TOUCH_DOWN) {
            refreshView.refreshableView.tag = true
        } else if (state == PullToRefreshBase.State.TOUCH_UP) {
            refreshView.refreshableView.tag = null
        } else if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {
            // Starting a pull-to-refresh reveals the header with no offset.
            if (headerView != null) {
                showHeader(true)
            }
        }
    }

    private fun updateListData(pullRefreshRecyclerView: PullToRefreshRecyclerView, data: List<TabModel>) {
        // Items are refreshed first. The list is reconfigured only when this adapter is not yet
        // installed, typically the first completion after a placeholder; later loads update items
        // in place without resetting the header.
        listAdapter?.refreshItems(data)

        if (pullRefreshRecyclerView.refreshableView.adapter != listAdapter) {
            configureRecyclerView(pullRefreshRecyclerView, createGridLayoutManager5(), listAdapter)
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            // Becoming visible shows the banner and hides the header; becoming hidden only hides
            // the banner so it does not run behind another tab.
            bannerView?.let { bannerView ->
                bannerView.showBanner()
            }

            // hide header when the page becomes visible
            headerView?.let { headerView -> headerView.visibility = View.GONE }
        } else {
            // hide banner during other tab showing
            bannerView?.let { bannerView ->
                bannerView.hideBanner()
            }
        }
    }

    override fun scrollToTopAndRefresh() {
        super.scrollToTopAndRefresh()

        // start load data
        handsUpViewModel.load(false)
    }

    override fun unbindRefreshView(lifecycleOwner: LifecycleOwner, pullRefreshRecyclerView: PullToRefreshRecyclerView) {
        // remove observers
        handsUpViewModel.status.removeObserver(pageStatusObserver)
        handsUpViewModel.pageBannerData.removeObserver(bannerDataObserver)

        // remove scroll listener
        pullRefreshRecyclerView.setOnRefreshListener(null as PullToRefreshBase.OnRefreshListener<RecyclerView>?)
        val recyclerView = pullRefreshRecyclerView.refreshableView
        RecyclerViewUtil.detachScrollListener(recyclerView)
        recyclerView.removeOnScrollListener(scrollListener)

        pullRefreshRecyclerView.setOnInterceptTouchEvent(null)
    }

    override fun bindViews(lifecycleOwner: LifecycleOwner, container: ViewGroup, pullRefreshRecyclerView: PullToRefreshRecyclerView) {
        initHeaderViews()

        pullRefreshRecyclerView.setOnInterceptTouchEvent(touchListener)

        val recyclerView = pullRefreshRecyclerView.refreshableView
        recyclerView.setHasFixedSize(true)

        // remove old attached listeners
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerView.addOnScrollListener(scrollListener)
        pullRefreshRecyclerView.setOnRefreshListener(refreshListener)
        RecyclerViewUtil.attachScrollListener(recyclerView)

        // observe data
        handsUpViewModel.pageBannerData.observe(lifecycleOwner, bannerDataObserver)
        handsUpViewModel.status.observe(lifecycleOwner, pageStatusObserver)
    }

    override fun configureRecyclerView(pullRecycleView: PullToRefreshRecyclerView, layoutManager: RecyclerView.LayoutManager?, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?) {
        super.configureRecyclerView(pullRecycleView, layoutManager, adapter)

        // reset header
        resetHeader()
    }
}
