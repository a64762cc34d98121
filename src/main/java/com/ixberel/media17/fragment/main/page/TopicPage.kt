/*
 * Runs one home tab page: a header (banner, optional VOD strip) sits above a two-column grid of
 * tab models inside a pull-to-refresh list. bindViews wires touch, scroll and refresh listeners
 * and subscribes to the view model's banner and status data, and unbindRefreshView removes that
 * same set. Each status swaps what the list shows: Init shows a loading placeholder and starts a
 * load, LoadFail shows a failure placeholder, and TopicLoadComplete binds the VOD strip and tab
 * models. Header visibility is shared state that scroll offset, pull gestures, page visibility and
 * every adapter swap all change.
 */
package com.ixberel.media17.fragment.main.page

import android.content.Context
import org.koin.android.compat.ViewModelCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.view.isVisible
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
import com.ixberel.media17.databinding.UiHomeTopicTabHeaderViewBinding
import com.ixberel.media17.fragment.main.viewmodel.AbstractPageViewModel
import com.ixberel.media17.fragment.main.viewmodel.HomeTabViewModel
import com.ixberel.media17.fragment.main.viewmodel.TopicPageViewModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.model.VodModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.modules.topictab.adapter.TopicTabVodAdapter
import com.ixberel.media17.modules.viprecommend.adapter.VIPRecommendListAdapter
import com.ixberel.media17.recycleview.listener.EmptyScrollListenerCallback
import com.ixberel.media17.recycleview.listener.RecycleViewScrollListener
import com.ixberel.media17.view.BannerView
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Passes FeatureType.TOPIC_TAB to the base class, which exposes it here as featureType.
 */
class TopicPage(context: Context, owner: ViewModelStoreOwner) : AbstractHomePage(context, owner, FeatureModel.FeatureType.TOPIC_TAB) {

    /**
     * Inflated once in initHeaderViews and reused; its root is handed to the placeholder and VIP
     * adapters as their header.
     */
    private var headerBinding: UiHomeTopicTabHeaderViewBinding? = null

    /**
     * This is the binding's contentLayout, not its root, so the scroll and pull logic shows and
     * hides only that inner part.
     */
    private var headerView: View? = null
    private var bannerView: BannerView? = null

    private var vipAdapter: VIPRecommendListAdapter? = null
    /**
     * Both placeholder adapters are built on first use and then cached, so repeated loading or
     * failure states reuse the same instance.
     */
    private var loadingAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    private var failAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    private val viewModel by ViewModelCompat.viewModel(owner, TopicPageViewModel::class.java)
    private val scrollListener: RecycleViewScrollListener = RecycleViewScrollListener(object : EmptyScrollListenerCallback() {
        // The offset is negated before it is compared. With a header 120 px tall: -offset 0 may
        // re-show the header, -offset 50 does nothing, and -offset 200 hides it and jumps to
        // position 0.
        override fun onTopOffset(listener: RecycleViewScrollListener, recyclerView: RecyclerView, offset: Int) {
            try {
                val head = this@TopicPage.headerView
                if (head != null) {
                    when {
                        -offset == 0 -> {
                            // The tag is non-null only between TOUCH_DOWN and TOUCH_UP in
                            // touchListener, so reaching the top re-shows the header only while a
                            // finger is down.
                            if (!head.isShown && recyclerView.tag != null) {
                                showHeaderAnimated(false)
                            }
                        }
                        -offset < head.height -> {
                        }
                        else -> {
                            hideHeader(recyclerView, head)
                        }
                    }
                }
            } catch (e: NullPointerException) {
                // A NullPointerException here is logged and swallowed, so the scroll callback
                // never throws.
                LogDog.instance.logThrowable(e)
            }
        }

        override fun getHeaderView(): View? = headerBinding?.root
    })

    /**
     * Stores the touch state in the refreshable view's tag, which onTopOffset reads.
     */
    private val touchListener = PullToRefreshBase.OnInterceptTouchEvent<RecyclerView> { base, event ->
        when (event) {
            PullToRefreshBase.State.TOUCH_DOWN -> {
                base.refreshableView.tag = true
            }
            PullToRefreshBase.State.TOUCH_UP -> {
                base.refreshableView.tag = null
            }
            PullToRefreshBase.State.PULL_TO_REFRESH -> {
                // A pull reveals the header with offset 0, so it stays in view above the list.
                headerView?.let { showHeaderAnimated(true) }
            }

            else -> {}
        }
    }

    private val refreshListener = PullToRefreshBase.OnRefreshListener<RecyclerView> {
        // false requests a fresh load, while the adapter's last-item callback passes true to load
        // the next page.
        viewModel.refresh(false)
        loadFeatureData()
    }

    /**
     * Loaded on the first hide; LazyThreadSafetyMode.NONE means the first access must come from a
     * single thread.
     */
    private val topOutAnimation: Animation by lazy(LazyThreadSafetyMode.NONE) {
        AnimationUtils.loadAnimation(context, R.anim.anim_7f01007b)
    }

    /**
     * Ignores banner data until initHeaderViews has created the binding.
     */
    private val bannerObserver = Observer<BannerData> { bannerData ->
        headerBinding?.root?.let {
            setupHeaderBanner(it, bannerData)
            // 新使用者引導進行中時不顯示產品行銷 banner
            if (bannerData.productMktBanners != null && (getConfig()?.isEnabled != true || newUserTaskMillisInFuture <= 0)) {
                // Runs only when the product banners are non-null and the config is not enabled or
                // its countdown has run out. With the config enabled and newUserTaskMillisInFuture
                // at 5000, these banners are skipped.
                setupProductMarketingBanner(it, bannerData)
            }
        }
    }

    private val statusObserver =
        Observer<AbstractPageViewModel.PageStatus> { pageStatus ->
            val refreshView = pullRefreshView ?: return@Observer
            when (pageStatus) {
                is AbstractPageViewModel.PageStatus.Init -> {
                    showLoadingState(refreshView)
                    // The first status from the view model shows the placeholder and then starts
                    // the initial load.
                    viewModel.refresh(false)
                }
                is TopicPageViewModel.TopicLoadComplete -> {
                    refreshView.x()
                    // When vodData is null, the VOD strip is left as it was.
                    pageStatus.vodData?.let { bindVodList(it.vodList, it.moreBtnEnable) }
                    bindTabModels(refreshView, pageStatus.modelList)
                }
                is AbstractPageViewModel.PageStatus.LoadFail -> {
                    refreshView.x()
                    showLoadFailState(refreshView)
                }
                else -> {
                }
            }
        }

    init {
        // Selects this tab in the view model as soon as the page is constructed, before any views
        // are bound.
        viewModel.selectTab(featureType)
    }

    /**
     * Span count is 2. The header, dividers, titles and carousel banners fill the row, and
     * Two_x_Two models also take 2. Other models take 1, so they sit two per row. With no adapter,
     * or a position past the model list, the span is 1.
     */
    private fun createTopicGridLayoutManager(): GridLayoutManager {
        val spanSize = 2
        val layoutManager = GridLayoutManager(context, spanSize)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                var calculatedSpanSize = 1
                val adapter = vipAdapter
                when {
                    adapter == null -> {
                        return 1
                    }
                    adapter.isHeaderPosition(position) -> {
                        return layoutManager.getSpanCount()
                    }
                    else -> {
                        val models = adapter.getModels()
                        val model = models.getOrNull(position) ?: return 1
                        if (model.isDivider || model.isTitle || TabModel.StreamType.CAROUSEL_BANNER == model.type) {
                            calculatedSpanSize = layoutManager.getSpanCount()
                        } else if (LiveModel.GridStyle.Two_x_Two == model.streams?.gridStyle) {
                            calculatedSpanSize = 2
                        }
                        return calculatedSpanSize
                    }
                }
            }
        })
        return layoutManager
    }

    override fun bindViews(lifecycleOwner: LifecycleOwner, container: ViewGroup, pullRefreshRecyclerView: PullToRefreshRecyclerView) {
        // The header is created first so the adapters and observers below have a binding to use.
        initHeaderViews()
        pullRefreshRecyclerView.setOnInterceptTouchEvent(touchListener)
        pullRefreshRecyclerView.refreshableView.apply {

            setHasFixedSize(true)
            // Removing before adding keeps a repeated bindViews call from registering the scroll
            // listener twice.
            removeOnScrollListener(scrollListener)
            addOnScrollListener(scrollListener)
        }

        pullRefreshRecyclerView.setOnRefreshListener(refreshListener)

        RecyclerViewUtil.attachScrollListener(pullRefreshRecyclerView.refreshableView)
        viewModel.pageBannerData.observe(lifecycleOwner, bannerObserver)
        viewModel.status.observe(lifecycleOwner, statusObserver)
    }

    /**
     * Undoes bindViews: it removes both observers, the refresh and touch listeners and the scroll
     * listeners.
     */
    override fun unbindRefreshView(lifecycleOwner: LifecycleOwner, pullRefreshRecyclerView: PullToRefreshRecyclerView) {
        viewModel.status.removeObserver(statusObserver)
        viewModel.pageBannerData.removeObserver(bannerObserver)
        pullRefreshRecyclerView.setOnRefreshListener(null as PullToRefreshBase.OnRefreshListener<RecyclerView>?)
        pullRefreshRecyclerView.refreshableView.let {
            RecyclerViewUtil.detachScrollListener(it)
            it.removeOnScrollListener(scrollListener)
        }
        pullRefreshRecyclerView.setOnInterceptTouchEvent(null)
    }

    override fun configureRecyclerView(pullRecycleView: PullToRefreshRecyclerView, manager: RecyclerView.LayoutManager?, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?) {
        super.configureRecyclerView(pullRecycleView, manager, adapter)
        // Every adapter or layout change also hides the header, and through hideHeaderView it
        // calls refreshData.
        hideHeaderView()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            bannerView?.let { it.showBanner() }
            // 如果是 TopicPage 換回來的狀態的話，header view 應該隱藏起來的
            headerView?.isVisible = false
        } else {
            bannerView?.let { it.hideBanner() }
        }
    }

    override fun scrollToTopAndRefresh() {
        super.scrollToTopAndRefresh()
        // Adds a fresh load after the base class scrolls to the top.
        viewModel.refresh(false)
    }

    /**
     * Safe to call more than once: each piece is created only if it is still null. The binding
     * must come first because the header, banner and adapter come from it.
     */
    private fun initHeaderViews() {
        if (headerBinding == null) {
            headerBinding = UiHomeTopicTabHeaderViewBinding.inflate(LayoutInflater.from(context), containerView, false)
        }

        if (headerView == null) {
            headerView = headerBinding?.contentLayout
            // A tap on the header posts a tab change for this page's feature type.
            headerView?.setOnClickListener { homeTabViewModel.postTabChange(featureType) }
        }

        if (bannerView == null) {
            bannerView = headerBinding?.banner
            // 頁面不可見時先隱藏 banner
            if (!this.isPageVisible) {
                bannerView?.let { it.hideBanner() }
            }
        }

        if (vipAdapter == null) {
            // Starts with an empty list; bindTabModels fills it later through refreshItems.
            vipAdapter = VIPRecommendListAdapter(context, ArrayList<Any>(), headerBinding?.root, object : HomeLiveAdapter.HomeLiveAdapterListener {
                override fun onLastItemReached(position: Int) {
                    viewModel.refresh(true)
                }

                override fun onItemPress(type: HomeLiveAdapter.HomeLiveAdapterListener.PressType?, item: Any?, itemIndex: Int) {
                    // A press with a null type or a null item is ignored.
                    type ?: return
                    item ?: return
                    homeTabViewModel.postClickItem(
                        HomeTabViewModel.ClickAdapterItemData(featureType, type, item, itemIndex)
                    )
                }

                override fun onItemLongPress(item: Any?) {
                }
            }).apply {
                this.hideUserName = true
            }
        }
    }

    private fun hideHeader(recyclerView: RecyclerView, header: View?) {
        // After the header is set to GONE, the list is scrolled to position 0 so it does not keep
        // a stale offset.
        if (header != null && header.isShown) {
            header.visibility = View.GONE
            recyclerView.scrollToPosition(0)
        }
    }

    private fun hideHeaderView() {
        headerView?.run {
            animation = topOutAnimation
            visibility = View.GONE
        }
        // Also calls refreshData, so every call through configureRecyclerView or a placeholder
        // state triggers it.
        refreshData()
    }

    private fun showLoadFailState(view: PullToRefreshRecyclerView) {
        try {
            val refreshableView = view.refreshableView
            if (failAdapter == null) {
                // Uses the base class's plain grid manager, not the topic span lookup. The header
                // is then hidden, and any exception is logged.
                failAdapter = createNoDataAdapter(headerBinding?.root, 2131494314)
            }
            refreshableView.layoutManager = createGridLayoutManager()
            refreshableView.adapter = failAdapter
            hideHeaderView()
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    private fun showLoadingState(view: PullToRefreshRecyclerView) {
        try {
            val refreshableView = view.refreshableView
            if (loadingAdapter == null) {
                // Built the same way as the failure state, but with its own cached adapter and
                // resource.
                loadingAdapter = createNoDataAdapter(headerBinding?.root, 2131494392)
            }
            refreshableView.layoutManager = createGridLayoutManager()
            refreshableView.adapter = loadingAdapter
            hideHeaderView()
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    private fun showHeaderAnimated(fromPull: Boolean) {
        val pullView = pullRefreshView ?: return
        val header = headerView ?: return
        // The new-user guide is marked dismissed even when the header is already showing and
        // nothing else happens.
        homeTabViewModel.onNewUserGuideDismissed()
        if (!header.isShown) {
            pullView.P()
            val layoutManager = pullView.refreshableView.layoutManager

            header.visibility = View.VISIBLE

            // With a header 120 px tall, a pull uses offset 0 and keeps the header in view.
            // Otherwise position 0 is placed 120 px above the top edge, so the list does not
            // appear to jump when the header returns.
            val topOffset = if (fromPull) 0 else header.height

            // Layout managers that are neither of these types get no scroll.
            when (layoutManager) {
                is GridLayoutManager -> {
                    layoutManager.scrollToPositionWithOffset(0, -topOffset)
                }
                is LinearLayoutManager -> {
                    layoutManager.scrollToPositionWithOffset(0, -topOffset)
                }
            }
        }
    }

    private fun bindVodList(list: List<VodModel>, moreBtnEnable: Boolean) {
        val binding = headerBinding ?: return
        // An empty list hides the whole strip and returns before the more button or adapter is
        // touched.
        binding.topicTabVodLayout.isVisible = list.isNotEmpty()
        if (list.isEmpty()) {
            return
        }
        binding.moreImgv.setOnClickListener {
            homeTabViewModel.emitNotifyDone()
        }

        binding.moreImgv.isVisible = moreBtnEnable
        // Each call builds a new adapter and a new horizontal layout manager for the strip.
        val adapter = TopicTabVodAdapter(list, object : TopicTabVodAdapter.TopicTabVodListener {
            override fun onVodClicked(item: VodModel?) {
            if (item != null) {
                homeTabViewModel.postVod(item)
            }
        } })
        val layoutManager = LinearLayoutManager(context).apply {
            setOrientation(LinearLayoutManager.HORIZONTAL)
        }
        binding.topicTabVodList.apply {
            setHasFixedSize(true)
            this.layoutManager = layoutManager
            this.adapter = adapter
        }
    }

    private fun bindTabModels(view: PullToRefreshRecyclerView, list: List<TabModel>) {
        // The items are always refreshed. The topic grid is installed only when the list currently
        // shows a different adapter, for example a loading or failure placeholder. This comparison
        // checks instance identity.
        vipAdapter?.refreshItems(list)
        if (view.refreshableView.adapter !== vipAdapter) {
            configureRecyclerView(view, createTopicGridLayoutManager(), vipAdapter)
        }
    }

}
