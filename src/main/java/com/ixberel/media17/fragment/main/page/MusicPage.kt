/*
 * Runs the music tab of the home feed as a two-column grid of items loaded by a page view model,
 * topped by a tappable entry header and a banner header. bindViews wires touch, scroll and
 * pull-to-refresh listeners and observes the view model's status and banner data, and
 * unbindRefreshView removes each of them again. The status observer swaps the list between a
 * loading placeholder, the content adapter and a fail placeholder. The entry header is hidden
 * whenever an adapter is applied and shown again on a pull or when the list returns to its top
 * during a touch, with the RecyclerView's tag marking that a touch is in progress.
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
import com.ixberel.media17.fragment.main.viewmodel.MusicPageViewModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.modules.viprecommend.adapter.VIPRecommendListAdapter
import com.ixberel.media17.recycleview.listener.EmptyScrollListenerCallback
import com.ixberel.media17.recycleview.listener.RecycleViewScrollListener
import com.ixberel.media17.view.BannerView
import org.koin.androidx.viewmodel.ext.android.viewModel

class MusicPage(
    context: Context,
    owner: ViewModelStoreOwner
) : AbstractHomePage(context, owner, FeatureModel.FeatureType.MUSIC) {

    /**
     * Resolved lazily against the owner passed in; its first use is the init block below, so it is
     * created during construction.
     */
    private val musicViewModel by ViewModelCompat.viewModel(owner, MusicPageViewModel::class.java)

    /**
     * Header binding and the views taken from it are created once in initHeaderViews and kept
     * across unbind and rebind.
     */
    private var binding: UiHomeBannerHeaderLayoutBinding? = null
    private var entryView: View? = null
    private var bannerView: BannerView? = null

    // init with grid
    private var adapter: VIPRecommendListAdapter? = null
    /**
     * Placeholder adapters are built on first use and then reused for every later loading or
     * failure.
     */
    private var failAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    private var loadingAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null

    private val topOutAnimation by lazy(LazyThreadSafetyMode.NONE) {
        AnimationUtils.loadAnimation(context, R.anim.top_out)
    }

    /**
     * The tab is selected with this page's feature type before any view is bound or any refresh is
     * requested.
     */
    init {
        musicViewModel.selectTab(featureType)
    }

    private val scrollListener = RecycleViewScrollListener(object :
        EmptyScrollListenerCallback() {
        // delta is negated so that offset 0 means the list is at its top. At the top, a hidden
        // header is restored without animation only while the tag set by touchListener is present.
        // Otherwise, once the list has moved by at least the header's height, the header is
        // removed: with a 120 px header, delta -150 gives offset 150, and 150 ≥ 120 hides it.
        override fun onTopOffset(listener: RecycleViewScrollListener, view: RecyclerView, delta: Int) {
            try {
                if (entryView != null) {
                    val offset = -delta
                    if (offset == 0) {
                        if (entryView!!.isShown.not()) {
                            val union = view.tag
                            if (union != null) {
                                showHeaderAnimated(false)
                            }
                        }
                        return
                    }
                    if (offset >= entryView!!.height) {
                        hideEntryAndScrollToTop(view, entryView)
                    }
                }
            } catch (e: NullPointerException) {
                LogDog.instance.logThrowable(e)
            }
        }

        // Null until initHeaderViews has inflated the binding.
        override fun getHeaderView(): View? {
            return binding?.root
        }
    })

    /**
     * Does nothing when the header is already hidden; otherwise the list is moved back to position
     * 0 after the header is removed.
     */
    private fun hideEntryAndScrollToTop(view: RecyclerView, entryView: View?) {
        if (entryView != null) {
            if (entryView.isShown) {
                entryView.visibility = View.GONE
                view.scrollToPosition(0)
            }
        }
    }

    /**
     * With 2 spans, header positions, dividers, titles and carousel banners fill the whole row. A
     * Two_x_Two stream also takes 2 spans, and any other item takes 1. If there is no adapter yet,
     * or no model exists at the position, the lookup falls back to 1.
     */
    private fun createMusicGridLayoutManager(): GridLayoutManager {
        return GridLayoutManager(context, 2).also { manager ->
            manager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val adapter = adapter ?: return 1
                    if (adapter.isHeaderPosition(position)) return manager.getSpanCount()

                    val item = adapter.getModels().getOrNull(position) ?: return 1
                    if (!item.isDivider && !item.isTitle && TabModel.StreamType.CAROUSEL_BANNER != item.type) {
                        return if (LiveModel.GridStyle.Two_x_Two == item.streams?.gridStyle) 2 else 1
                    }
                    return manager.getSpanCount()
                }
            })
        }
    }

    /**
     * Each piece is created only if still null, so repeated binds reuse the same views and
     * adapter.
     */
    private fun initHeaderViews() {
        if (binding == null) {
            binding = UiHomeBannerHeaderLayoutBinding.inflate(LayoutInflater.from(context), containerView, false)
        }
        if (entryView == null) {
            // apply on the nullable header returns the header itself. Its click asks the home tab
            // view model to switch to this feature type.
            entryView = binding?.headerLinear.apply {
                if (this != null) {
                    setOnClickListener {
                        homeTabViewModel.postTabChange(featureType)
                    }
                }
            }
        }

        if (bannerView == null) {
            bannerView = binding?.bannerView?.apply {
                // A banner created while the page is not visible starts hidden;
                // onVisibilityChanged toggles it afterwards.
                if (!isPageVisible) this.hideBanner()
            }
        }

        if (adapter == null) {
            adapter = VIPRecommendListAdapter(context, ArrayList<Any>(), binding?.root, object :HomeLiveAdapter.HomeLiveAdapterListener{
                override fun onLastItemReached(position: Int) {
                    // Reaching the last item calls refresh with true, whereas the pull and Init
                    // paths pass false.
                    musicViewModel.refresh(true)
                }

                override fun onItemPress(pressType: HomeLiveAdapter.HomeLiveAdapterListener.PressType?, item: Any?, position: Int) {
                    // Presses with no type or no item are dropped instead of being forwarded.
                    pressType ?: return
                    item ?: return

                    homeTabViewModel.postClickItem(HomeTabViewModel.ClickAdapterItemData(featureType, pressType, item, position))
                }

                override fun onItemLongPress(item: Any?) {

                }

            })
        }
    }

    /**
     * The top-out animation is attached before the view goes GONE. Every call also triggers
     * refreshData.
     */
    private fun hideEntry() {
        entryView?.let {
            it.animation = topOutAnimation
            it.visibility = View.GONE
        }
        refreshData()
    }

    /**
     * Installs the cached fail placeholder with the generic grid manager; any exception is logged
     * and the list is left as it was.
     */
    private fun applyFailAdapter(pullRecycleView: PullToRefreshRecyclerView) {
        try {
            val currentRecycleView = pullRecycleView.refreshableView
            val adapter = failAdapter ?: run {
                createNoDataAdapter(binding?.root, R.layout.ui_home_music_list_fail_header).also {
                    failAdapter = it
                }
            }

            currentRecycleView.layoutManager = createGridLayoutManager()
            currentRecycleView.adapter = adapter

            hideEntry()
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    private fun applyLoadingAdapter(pullRecycleView: PullToRefreshRecyclerView) {
        try {
            val currentRecycleView = pullRecycleView.refreshableView
            val adapter = loadingAdapter ?: run {
                createNoDataAdapter(binding?.root, R.layout.ui_hmoe_music_list_loading_header).also {
                    loadingAdapter = it
                }
            }

            currentRecycleView.layoutManager = createGridLayoutManager()
            currentRecycleView.adapter = adapter

            hideEntry()
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * TOUCH_DOWN sets the tag to true and TOUCH_UP clears it. onTopOffset reads this flag to
     * decide whether to restore the header. A pull restores the header with animation.
     */
    private val touchListener = PullToRefreshBase.OnInterceptTouchEvent<RecyclerView> { refreshView, state ->
        if (PullToRefreshBase.State.TOUCH_DOWN == state) {
            (refreshView.refreshableView as RecyclerView).tag = true
        } else if (PullToRefreshBase.State.TOUCH_UP == state) {
            (refreshView.refreshableView as RecyclerView).tag = null
        } else if (PullToRefreshBase.State.PULL_TO_REFRESH == state && entryView != null) {
            showHeaderAnimated(true)
        }
    }

    /**
     * Returns early without a pull view or header. The new-user guide is dismissed even when the
     * header is already showing. The header is made visible first, then the list is positioned:
     * animated uses offset 0, so the header appears at the top; unanimated uses minus the header's
     * height, so a 120 px header stays just above view and the content does not jump.
     */
    private fun showHeaderAnimated(headerAnimated: Boolean) {
        val recycleView = pullRefreshView ?: return
        val entryView = entryView ?: return
        homeTabViewModel.onNewUserGuideDismissed()
        if (!entryView.isShown) {
            recycleView.P()
            val layoutManager = recycleView.refreshableView.layoutManager
            entryView.visibility = View.VISIBLE
            val dy = if (headerAnimated) 0 else entryView.height
            when (layoutManager) {
                is GridLayoutManager -> layoutManager.scrollToPositionWithOffset(0, - dy)
                is LinearLayoutManager -> layoutManager.scrollToPositionWithOffset(0, - dy)
            }
        }
    }

    /**
     * A pull refreshes both the music list and the feature data.
     */
    private val refreshListener: PullToRefreshBase.OnRefreshListener<RecyclerView> = PullToRefreshBase.OnRefreshListener refresh@{
        musicViewModel.refresh(false)
        loadFeatureData()
    }

    /**
     * Banner data that arrives before the binding exists is ignored. The product marketing banner
     * is applied only when the config is missing or disabled, or when the new-user countdown has
     * run out.
     */
    private val bannerObserver = Observer<BannerData> {
        val root = binding?.root ?: return@Observer
        setupHeaderBanner(root, it)

        it.productMktBanners?.let { _ ->
            if (getConfig()?.isEnabled != true || newUserTaskMillisInFuture <= 0) setupProductMarketingBanner(root, it)
        }
    }

    /**
     * Statuses other than these three are ignored, as is any status that arrives while no pull
     * view is attached.
     */
    private val statusObserver = Observer<AbstractPageViewModel.PageStatus> {
        val pullView = pullRefreshView ?: return@Observer

        when {
            it is AbstractPageViewModel.PageStatus.Init -> {
                applyLoadingAdapter(pullView)
                musicViewModel.refresh(false)
            }
            it is MusicPageViewModel.MusicLoadComplete -> {
                pullView.x()
                onMusicLoadComplete(pullView, it.modelList)
            }
            it is AbstractPageViewModel.PageStatus.LoadFail -> {
                pullView.x()
                applyFailAdapter(pullView)
            }
        }
    }

    /**
     * Items are pushed into the content adapter first. The list is reconfigured only if another
     * adapter is currently installed, so later loads update in place. The header is therefore
     * hidden only when switching from a placeholder.
     */
    private fun onMusicLoadComplete(pullView: PullToRefreshRecyclerView, list: List<TabModel>) {
        adapter?.refreshItems(list)
        pullView.refreshableView.let {
            if (it.adapter != this.adapter) configureRecyclerView(pullView, createMusicGridLayoutManager(), adapter)
        }
    }

    /**
     * Becoming visible shows the banner and collapses the entry header; becoming hidden only hides
     * the banner.
     */
    override fun onVisibilityChanged(isShow: Boolean) {
        if (isShow) {
            bannerView?.let { it.showBanner() }
            entryView?.let { it.visibility = View.GONE }
        } else {
            bannerView?.let { it.hideBanner() }
        }
    }

    override fun scrollToTopAndRefresh() {
        super.scrollToTopAndRefresh()
        musicViewModel.refresh(false)
    }

    /**
     * Undoes every registration made in bindViews, so a later bind starts without leftover
     * listeners or observers.
     */
    override fun unbindRefreshView(lifecycleOwner: LifecycleOwner, pullRefreshRecyclerView: PullToRefreshRecyclerView) {
        musicViewModel.status.removeObserver(statusObserver)
        musicViewModel.pageBannerData.removeObserver(bannerObserver)
        pullRefreshRecyclerView.setOnRefreshListener(null as PullToRefreshBase.OnRefreshListener<RecyclerView>?)
        pullRefreshRecyclerView.refreshableView.let {
            RecyclerViewUtil.detachScrollListener(it)
            it.removeOnScrollListener(scrollListener)
        }
        pullRefreshRecyclerView.setOnInterceptTouchEvent(null)
    }

    override fun bindViews(
        lifecycleOwner: LifecycleOwner,
        container: ViewGroup,
        pullRefreshRecyclerView: PullToRefreshRecyclerView
    ) {
        initHeaderViews()

        pullRefreshRecyclerView.setOnInterceptTouchEvent(touchListener)
        pullRefreshRecyclerView.refreshableView.let {
            it.setHasFixedSize(true)
            // Removing before adding keeps a rebind from registering the same listener twice.
            it.removeOnScrollListener(scrollListener)
            it.addOnScrollListener(scrollListener)
        }
        pullRefreshRecyclerView.setOnRefreshListener(refreshListener)

        RecyclerViewUtil.attachScrollListener(pullRefreshRecyclerView.refreshableView)

        musicViewModel.pageBannerData.observe(lifecycleOwner, bannerObserver)
        musicViewModel.status.observe(lifecycleOwner, statusObserver)
    }

    /**
     * Every adapter or layout change hides the entry header, which in turn triggers refreshData.
     */
    override fun configureRecyclerView(
        pullRecycleView: PullToRefreshRecyclerView,
        manager: RecyclerView.LayoutManager?,
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?
    ) {
        super.configureRecyclerView(pullRecycleView, manager, adapter)
        hideEntry()
    }
}
