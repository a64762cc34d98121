/*
 * Drives the CLASSES home page: binds it to a shared pull-to-refresh RecyclerView, observes page
 * status and banner data from ClassesPageViewModel, and fills the list to match. bindViews must
 * run first, because initHeader builds the header binding, banner and list adapter that the
 * listeners and observers read. Status Init puts in a loading placeholder adapter, LoadFail puts
 * in an error placeholder, and ClassesLoadComplete hands the models to the recommend list adapter.
 * A collapsible header row is shown or hidden from scroll offsets, touch state and
 * pull-to-refresh. The touch listener and the scroll listener share state through the
 * RecyclerView's tag. unbindRefreshView undoes the bindings made in bindViews.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnInterceptTouchEvent
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener
import com.handmark.pulltorefresh.library.PullToRefreshBase.State.PULL_TO_REFRESH
import com.handmark.pulltorefresh.library.PullToRefreshBase.State.TOUCH_DOWN
import com.handmark.pulltorefresh.library.PullToRefreshBase.State.TOUCH_UP
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter.HomeLiveAdapterListener.PressType
import com.ixberel.media17.adapter.recycleview.base.RecyclerViewUtil
import com.ixberel.media17.databinding.UiHomeBannerHeaderLayoutBinding
import com.ixberel.media17.fragment.main.viewmodel.AbstractPageViewModel.PageStatus
import com.ixberel.media17.fragment.main.viewmodel.ClassesPageViewModel
import com.ixberel.media17.fragment.main.viewmodel.HomeTabViewModel.ClickAdapterItemData
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.modules.viprecommend.adapter.VIPRecommendListAdapter
import com.ixberel.media17.recycleview.listener.EmptyScrollListenerCallback
import com.ixberel.media17.recycleview.listener.RecycleViewScrollListener
import com.ixberel.media17.view.BannerView
import org.koin.androidx.viewmodel.ext.android.viewModel

class ClassesPage(context: Context, owner: ViewModelStoreOwner) :
    AbstractHomePage(context, owner, FeatureModel.FeatureType.CLASSES) {

    /**
     * Resolved lazily through Koin from the owner passed in, so its lifetime follows that owner
     * and not this page object.
     */
    private val viewModel: ClassesPageViewModel by ViewModelCompat.viewModel(owner, ClassesPageViewModel::class.java)

    /**
     * Inflated once in initHeader. Its root serves as the list header and is passed to both
     * placeholder adapters, and the banner observer returns early while it is null.
     */
    private var binding: UiHomeBannerHeaderLayoutBinding? = null
    private var headerView: View? = null

    private var bannerView: BannerView? = null

    private var adapter: VIPRecommendListAdapter? = null

    /**
     * Each placeholder adapter is created on first use and then reused for every later loading or
     * error state.
     */
    private var errorAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    private var loadingAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null

    private val scrollListener =
        RecycleViewScrollListener(object : EmptyScrollListenerCallback() {
            // y is the top offset of the list, so -y is how far it has scrolled down. With a
            // header 120 px tall, y = -150 gives 150, which falls in 120..MAX, so the header is
            // hidden. Back at 0, the header is shown only while a touch is in progress, which the
            // tag marks. A positive y makes -y negative, so nothing happens.
            override fun onTopOffset(listener: RecycleViewScrollListener, view: RecyclerView, y: Int) {
                try {
                    headerView?.apply {
                        when (-y) {
                            0 -> if (!isShown && view.tag != null) {
                                showHeader(false)
                            }
                            in height..Int.MAX_VALUE -> hideHeader(view, this)
                        }
                    }
                } catch (e: NullPointerException) {
                    LogDog.instance.logThrowable(e)
                }
            }

            // Gives the scroll listener the same root view that the adapter uses as its header
            // row.
            override fun getHeaderView(): View? = binding?.root
        })

    private val interceptTouchListener: OnInterceptTouchEvent<RecyclerView> =
        OnInterceptTouchEvent<RecyclerView> { refreshView, event ->
            when (event) {
                // The tag is non-null only between touch down and touch up, and onTopOffset checks
                // it before it shows the header.
                TOUCH_DOWN -> refreshView.refreshableView.tag = true
                TOUCH_UP -> refreshView.refreshableView.tag = null
                // Pulling down shows the header with zero offset, so it is fully visible at once.
                PULL_TO_REFRESH -> headerView?.let { showHeader(true) }
                else -> {
                }
            }
        }


    private val refreshListener = OnRefreshListener<RecyclerView> {
        // Clears the refreshing flag before the reload starts.
        viewModel.setRefreshing(false)
        loadFeatureData()
    }

    /**
     * Loaded on first use by resetHeader. Mode NONE skips locking.
     */
    private val topOutAnimation: Animation by lazy(LazyThreadSafetyMode.NONE) {
        AnimationUtils.loadAnimation(
            context,
            R.anim.push_out_to_top_dur1_with_accelerate_decelerate_interpolator
        )
    }

    /**
     * Header, divider, title and carousel-banner rows take the span given by layoutManager.getSpanCount().
     * Two_x_Two rows take both columns and all others take one. With no adapter, or a position
     * past the list, the span is 1.
     */
    private fun createGridLayoutManager2(): GridLayoutManager {
        val layoutManager = GridLayoutManager(context, 2)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return with(adapter) {
                    when {
                        // The manager is built with 2 columns, so these rows and the Two_x_Two
                        // rows below all fill the full width.
                        this?.let { it.isHeaderPosition(position) || it.getModels().getOrNull(position)?.isDivider == true || it.getModels().getOrNull(position)?.isTitle == true || TabModel.StreamType.CAROUSEL_BANNER == it.getModels().getOrNull(position)?.type } == true -> layoutManager.getSpanCount()
                        this?.getModels()?.getOrNull(position)?.streams?.gridStyle == LiveModel.GridStyle.Two_x_Two -> 2
                        else -> 1
                    }
                }
            }
        })
        return layoutManager
    }

    private fun initHeader() {
        // Each block below runs only while its field is still null, so repeated bindViews calls
        // reuse the same binding, header, banner and adapter.
        if (binding == null) {
            binding = UiHomeBannerHeaderLayoutBinding.inflate(
                LayoutInflater.from(context),
                containerView,
                false
            )
        }

        if (headerView == null) {
            headerView = binding?.headerLinear
            headerView?.setOnClickListener {
                // Tapping the header posts a tab change for this page's feature type.
                homeTabViewModel.postTabChange(featureType)
            }
        }

        // The banner is picked up only once. If the page is not visible at that moment, it starts
        // hidden with sliding stopped.
        bannerView ?: apply {
            bannerView = binding?.bannerView?.apply {
                if (!isPageVisible) {
                    hideBanner()
                }
            }
        }

        if (adapter == null) {
            adapter =
                VIPRecommendListAdapter(
                    context,
                    ArrayList<TabModel>(),
                    binding?.root,
                    object : HomeLiveAdapter.HomeLiveAdapterListener {
                        override fun onLastItemReached(resetPage: Int) {
                            // Reaching the end of the list only sets the refreshing flag in the
                            // view model.
                            viewModel.setRefreshing(true)
                        }

                        override fun onItemPress(
                            pressType: PressType?,
                            itemObj: Any?,
                            position: Int
                        ) {
                            // Presses with no type or no item are dropped, so the shared view
                            // model only receives complete click data.
                            pressType ?: return
                            itemObj ?: return
                            homeTabViewModel.postClickItem(
                                ClickAdapterItemData(
                                    featureType,
                                    pressType,
                                    itemObj,
                                    position
                                )
                            )
                        }

                        override fun onItemLongPress(input: Any?) {}
                    })
        }
    }

    /**
     * Runs after every adapter swap: it collapses the header with the top-out animation, then
     * calls refreshData.
     */
    private fun resetHeader() {
        headerView?.run {
            setAnimation(topOutAnimation)
            visibility = View.GONE
        }
        refreshData()
    }

    private fun hideHeader(view: RecyclerView, header: View?) {
        header ?: return
        // Acts only while the header is on screen. After removing it from the layout, the list
        // jumps back to its first position.
        if (header.isShown) {
            header.visibility = View.GONE
            view.scrollToPosition(0)
        }
    }

    private fun showErrorView(view: PullToRefreshRecyclerView) {
        try {
            view.refreshableView.run {
                val adapterHolder =
                    errorAdapter
                        ?: createNoDataAdapter(
                            binding?.root,
                            R.layout.ui_home_empty_view_error_layout
                        ).also {
                            errorAdapter = it
                        }
                // Uses the base createGridLayoutManager, not createGridLayoutManager2, whose span
                // lookup reads the recommend adapter's models.
                layoutManager = createGridLayoutManager()
                adapter = adapterHolder
                // The placeholder also starts with the header collapsed.
                resetHeader()
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    private fun showLoadingView(view: PullToRefreshRecyclerView) {
        try {
            view.refreshableView.run {
                val adapterHolder =
                    loadingAdapter ?: createNoDataAdapter(
                        binding?.root,
                        R.layout.ui_pb_fullscreen
                    ).also {
                        loadingAdapter = it
                    }
                layoutManager = createGridLayoutManager()
                adapter = adapterHolder
                resetHeader()
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * Returns early when the refresh view or the header is missing. Otherwise it always dismisses
     * the new-user guide first, even when the header is already shown.
     */
    private fun showHeader(anytime: Boolean) {
        val view: PullToRefreshRecyclerView = pullRefreshView ?: return
        val header: View = headerView ?: return
        homeTabViewModel.onNewUserGuideDismissed()
        if (!header.isShown) {
            view.P()
            val layoutManager: RecyclerView.LayoutManager? = view.refreshableView.layoutManager
            header.visibility = View.VISIBLE
            // With anytime = false and a header 120 px tall, item 0 is placed with its top at
            // -120, so the header sits just above the viewport until the user scrolls up. With
            // anytime = true it is placed at 0 and is fully visible.
            val offset: Int = if (anytime) 0 else header.height
            if (layoutManager is GridLayoutManager) {
                layoutManager.scrollToPositionWithOffset(0, -offset)
            } else if (layoutManager is LinearLayoutManager) {
                layoutManager.scrollToPositionWithOffset(0, -offset)
            }
        }
    }

    /**
     * Always refreshes the items. The RecyclerView is reconfigured only when it still holds
     * another adapter, such as a placeholder, so later loads keep the current layout and header
     * state.
     */
    private fun setTabs(
        view: PullToRefreshRecyclerView,
        tabs: List<TabModel>
    ) {
        adapter?.refreshItems(tabs)
        if (view.refreshableView.adapter != adapter) {
            configureRecyclerView(view, createGridLayoutManager2(), adapter)
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // While visible the banner slides and the header starts collapsed. When hidden, sliding
        // stops.
        if (visible) {
            bannerView?.showBanner()
            headerView?.visibility = View.GONE
        } else {
            bannerView?.hideBanner()
        }
    }

    override fun scrollToTopAndRefresh() {
        super.scrollToTopAndRefresh()
        // Clears the refreshing flag after the base class scrolls to the top and refreshes.
        viewModel.setRefreshing(false)
    }

    override fun unbindRefreshView(
        lifecycleOwner: LifecycleOwner,
        pullRefreshRecyclerView: PullToRefreshRecyclerView
    ) {
        // Removes the same observer and listener instances that bindViews added, so a later bind
        // does not stack duplicates.
        viewModel.status.removeObserver(pageStatusObserver)
        viewModel.pageBannerData.removeObserver(bannerObserver)
        pullRefreshRecyclerView.setOnRefreshListener(null as OnRefreshListener<RecyclerView>?)
        pullRefreshRecyclerView.refreshableView.run {
            RecyclerViewUtil.detachScrollListener(this)
            removeOnScrollListener(scrollListener)
        }
        pullRefreshRecyclerView.setOnInterceptTouchEvent(null)
    }

    override fun bindViews(
        lifecycleOwner: LifecycleOwner,
        container: ViewGroup,
        pullRefreshRecyclerView: PullToRefreshRecyclerView
    ) {
        // Must come first, because the scroll listener, the touch listener and both observers read
        // the header and adapter that it creates.
        initHeader()
        pullRefreshRecyclerView.setOnInterceptTouchEvent(interceptTouchListener)
        pullRefreshRecyclerView.refreshableView.run {
            setHasFixedSize(true)
            // Removed before it is added, so binding again never registers the listener twice.
            removeOnScrollListener(scrollListener)
            addOnScrollListener(scrollListener)
        }
        pullRefreshRecyclerView.setOnRefreshListener(refreshListener)
        RecyclerViewUtil.attachScrollListener(pullRefreshRecyclerView.refreshableView)
        // Observers are attached last, so any status or banner value delivered on observe finds
        // the header and adapter ready.
        viewModel.pageBannerData.observe(lifecycleOwner, bannerObserver)
        viewModel.status.observe(lifecycleOwner, pageStatusObserver)
    }

    override fun configureRecyclerView(
        pullRecycleView: PullToRefreshRecyclerView,
        manager: RecyclerView.LayoutManager?,
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?
    ) {
        super.configureRecyclerView(pullRecycleView, manager, adapter)

        // Every configured adapter begins with the header collapsed and the data refreshed.
        resetHeader()
    }

    private val bannerObserver =
        Observer<BannerData> { bannerData ->
            val rootView: View = binding?.root ?: return@Observer
            setupHeaderBanner(rootView, bannerData)
            // The product-marketing step runs only when the data carries such banners.
            bannerData.productMktBanners?.run {
                val enabled = AbstractHomePage.getConfig()?.isEnabled ?: false
                // 非 enabled 或过了用户引导期展示, 否则不展示(待展示)
                if (!enabled) {
                    setupProductMarketingBanner(rootView, bannerData)
                } else if (newUserTaskMillisInFuture <= 0L) {
                    setupProductMarketingBanner(rootView, bannerData)
                }
            }
        }

    private val pageStatusObserver =
        Observer<PageStatus?> { status ->
            val view: PullToRefreshRecyclerView = pullRefreshView ?: return@Observer
            when (status) {
                is PageStatus.Init -> {
                    showLoadingView(view)
                    // The loading placeholder goes in before the refreshing flag is cleared.
                    viewModel.setRefreshing(false)
                }

                is ClassesPageViewModel.ClassesLoadComplete -> {
                    view.x()
                    // The loaded models go to the recommend adapter, which is swapped in here if a
                    // placeholder is still showing.
                    setTabs(view, status.modelList)
                }
                is PageStatus.LoadFail -> {
                    view.x()
                    showErrorView(view)
                }
                else -> {}
            }
        }

    init {
        // Selects this page's feature tab as soon as the page is built, before any views are
        // bound.
        viewModel.selectTab(featureType)
    }
}
