/*
 * Runs the game-stream home page. It builds a header with a banner and a horizontal game tab
 * strip, a top bar and title views from an inflated filter layout, and a two-column live grid, all
 * fed by GameStreamPageViewModel2. bindViews calls setupViews, then attaches touch, scroll and
 * refresh listeners and decorations and observes the banner, status and title LiveData;
 * unbindRefreshView detaches the same instances. Page status decides which adapter the
 * RecyclerView shows: loading, failure, or live items with tabs. Scroll offsets decide when the
 * filter row hides and when the top bar fades in or out, with topHidden recording the last
 * direction.
 */
package com.ixberel.media17.fragment.main.page

import android.content.Context
import org.koin.android.compat.ViewModelCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnInterceptTouchEvent
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener
import com.handmark.pulltorefresh.library.PullToRefreshBase.State
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.handmark.pulltorefresh.library.decoration.PullToRefreshItemDecoration
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter
import com.ixberel.media17.databinding.LayoutGameFilterBinding
import com.ixberel.media17.databinding.UiHomeGameStreamBannerHeaderViewBinding
import com.ixberel.media17.fragment.main.viewmodel.AbstractPageViewModel
import com.ixberel.media17.fragment.main.viewmodel.GameStreamPageViewModel2
import com.ixberel.media17.fragment.main.viewmodel.HomeTabViewModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.modules.game.decoration.GameStreamItemDecoration
import com.ixberel.media17.modules.game.model.GameTabModel
import com.ixberel.media17.modules.imagetitletabs.ImageTitleInfo
import com.ixberel.media17.modules.imagetitletabs.SubcategoryTabAdapter
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.recycleview.CenterLinearLayoutManager
import com.ixberel.media17.recycleview.HorizontalItemDecoration
import com.ixberel.media17.recycleview.listener.EmptyScrollListenerCallback
import com.ixberel.media17.recycleview.listener.RecycleViewScrollListener
import com.ixberel.media17.view.BannerView
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The companion handlers take the page as an explicit argument, and the listener and observer
 * fields delegate to them.
 */
class GameStreamPage(context: Context, owner: ViewModelStoreOwner) :
    AbstractHomePage(context, owner, FeatureModel.FeatureType.GAME_STREAM) {

    companion object {
        /**
         * Runs from layoutListener after the top bar's first layout, when its height is known, so
         * hideTopBar can park it one full height above its position.
         */
        private fun onTopLayoutReady(page: GameStreamPage) {
            page.hideTopBar()
        }

        /**
         * The RecyclerView tag works as a touch flag: true while a finger is down and null after
         * it lifts. onScrollFromTop reads it to tell a touch-driven return to the top. A pull
         * shows the filter with no offset, and only once filterView exists.
         */
        private fun onTouchStateChanged(page: GameStreamPage, view: PullToRefreshBase<RecyclerView>, state: State?) =
            when (state) {
                State.TOUCH_DOWN -> view.refreshableView.also { it.tag = true }
                State.TOUCH_UP -> view.refreshableView.also { it.tag = null }
                State.PULL_TO_REFRESH -> page.filterView?.let { page.showFilterView(true) }
                else -> null
            }

        /**
         * The click view is ignored; only this page's feature type is posted to the shared
         * HomeTabViewModel.
         */
        private fun onFilterClicked(page: GameStreamPage, view: View?) {
            page.homeTabViewModel.postTabChange(page.featureType)
        }

        /**
         * A pull reloads the selected game tab and also reloads the base page's feature data.
         */
        private fun onPullRefresh(page: GameStreamPage, pull: PullToRefreshBase<*>?) {
            page.getGameViewModel().refreshGame(page.getSelectedTabKey())
            page.loadFeatureData()
        }

        /**
         * The cover and name views exist only after the filter layout is bound and before
         * releaseListeners, so a title that arrives outside that window is dropped.
         */
        private fun bindGameTitle(page: GameStreamPage, data: GameTabModel.TitleInfo) {
            with(LoadImageExt) {
                page.gameCoverView?.loadUrlWithCorners(data.gameCoverUrl, 2131233977, cornerRadius = 4)
            }
            page.gameNameView?.text = data.gameName
        }

        /**
         * Nothing is bound without a header. The marketing banner is set up only when
         * productMktBanners is non-null and either the config is missing or disabled, or no
         * new-user countdown remains. For example, with an enabled config and 5000 ms left it is
         * skipped, and at 0 ms it is set up.
         */
        private fun bindBanner(page: GameStreamPage, data: BannerData) {
            val headerView = page.headerBinding?.root ?: return
            page.setupHeaderBanner(headerView, data)
            if (data.productMktBanners != null && (AbstractHomePage.getConfig()?.isEnabled != true || page.newUserTaskMillisInFuture <= 0)) {
                page.setupProductMarketingBanner(headerView, data)
            }
        }

        /**
         * Does nothing until the base page has a pull-refresh view. Init shows the loading adapter
         * and requests the current tab. A load completion requires a non-null topicTabList and
         * replaces both tabs and cells. A tab change replaces only cells, so the tab strip keeps
         * its items. Any other status, including null, takes only the last branch.
         */
        private fun handlePageStatus(page: GameStreamPage, status: AbstractPageViewModel.PageStatus?) {
            val refreshView = page.pullRefreshView ?: return
            when (status) {
                is AbstractPageViewModel.PageStatus.Init -> {
                    page.showLoadingState(refreshView)
                    page.getGameViewModel().refreshGame(page.getSelectedTabKey())
                }
                is GameStreamPageViewModel2.GameStreamLoadComplete -> {
                    refreshView.x()
                    page.applyTabs(status.topicTabList!!)
                    page.applyItems(refreshView, status.cellList)
                }
                is GameStreamPageViewModel2.GameStreamTabChangeComplete -> {
                    page.applyItems(refreshView, status.cellList)
                }
                is AbstractPageViewModel.PageStatus.LoadFail -> {
                    refreshView.x()
                    page.showFailState(refreshView)
                }
                else -> refreshView.x()
            }
        }

        /**
         * Accessors that give the companion handlers and anonymous callbacks the page's private
         * state.
         */
        private fun getTabKeyOf(page: GameStreamPage) = page.getSelectedTabKey()

        private fun getPageViewModel(page: GameStreamPage) = page.getGameViewModel()

        private fun getLiveAdapter(page: GameStreamPage) = page.liveAdapter

        private fun getHeaderBinding(page: GameStreamPage) = page.headerBinding

        private fun getFilterView(page: GameStreamPage) = page.filterView

        private fun getTopBar(page: GameStreamPage) = page.topBar

        /**
         * The flag is passed through as showFilterView's scrollToTop argument.
         */
        private fun onFilterVisibilityRequest(page: GameStreamPage, visible: Boolean) {
            page.showFilterView(visible)
        }

        private fun onScrollPastFilter(page: GameStreamPage, view: RecyclerView, filter: View?) {
            page.hideFilterAndScrollToTop(view, filter)
        }

        private fun onPageScrolled(page: GameStreamPage, it: Int) {
            page.updateTopBarOnScroll(it)
        }
    }

    /**
     * Resolved lazily through Koin against the owner passed in, so the instance belongs to that
     * owner's ViewModelStore.
     */
    private val viewModel: GameStreamPageViewModel2 by ViewModelCompat.viewModel(owner, GameStreamPageViewModel2::class.java)

    private var tabAdapter: SubcategoryTabAdapter? = null
    private var tabDecoration: HorizontalItemDecoration? = null
    private var tabLayoutManager: CenterLinearLayoutManager? = null
    /**
     * Inflated once and reused; its root is also given to HomeLiveAdapter and to the no-data
     * adapters.
     */
    private var headerBinding: UiHomeGameStreamBannerHeaderViewBinding? = null
    private var itemDecoration: PullToRefreshItemDecoration? = null
    private var liveAdapter: HomeLiveAdapter? = null
    /**
     * The failure and loading adapters are created on first use and then cached.
     */
    private var failAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    private var loadingAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    /**
     * The filter layout's contentLayout; releaseListeners clears it, and the next setupViews binds
     * it again.
     */
    private var topBar: View? = null
    /**
     * The header's headerLinear row, which is a different view from the inflated filter layout.
     */
    private var filterView: View? = null
    /**
     * Holds the inflated stub result, because the stub is gone from the hierarchy after its first
     * inflate.
     */
    private var filterLayout: View? = null

    private var gameNameView: TextView? = null
    private var gameCoverView: ImageView? = null
    private var bannerView: BannerView? = null
    /**
     * Starts true to match the parked position that hideTopBar sets.
     */
    private var topHidden: Boolean = true

    /**
     * One-shot listener: it removes itself on the first layout pass so the top bar is hidden only
     * once per bind.
     */
    private val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            getTopBar(this@GameStreamPage)?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            onTopLayoutReady(this@GameStreamPage)
        }
    }

    /**
     * Hides the top bar while it is still referenced, detaches layoutListener in case it never
     * fired, then drops the view references.
     */
    private fun releaseListeners() {
        hideTopBar()
        topBar?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        topBar = null
        gameCoverView = null
        gameNameView = null
    }


    private fun getGameViewModel() = viewModel


    /**
     * The selected tab key is the view model's currentGameId.
     */
    private fun getSelectedTabKey() = getGameViewModel().currentGameId

    /**
     * The reported top offset is negated, so scrolling down gives a positive value. At 0, with the
     * filter hidden and a finger down, it calls showFilterView(false), which shows the filter and
     * offsets the list by the filter's height. At or beyond the filter's height (say 150 against
     * 120) the filter is hidden. Values in between leave it alone. A NullPointerException is
     * logged, and the top bar update still runs.
     */
    private fun onScrollFromTop(listener: EmptyScrollListenerCallback, view: RecyclerView, it: Int) {
        try {
            getFilterView(this)?.let { getFilter ->
                val offset = -it
                if (offset == 0) {
                    if (!getFilter.isShown && view.tag != null) {
                        onFilterVisibilityRequest(this, false)
                    }
                } else if (offset >= getFilter.height) {
                    onScrollPastFilter(this, view, getFilter)
                }
            }
        } catch (e: NullPointerException) {
            LogDog.logThrowable(e)
        }
        onPageScrolled(this, it)
    }

    /**
     * A single instance, so bindViews can remove it before re-adding it and unbindRefreshView can
     * detach it.
     */
    private val scrollListener = RecycleViewScrollListener(object : EmptyScrollListenerCallback() {
        override fun getHeaderView(): View? = getHeaderBinding(this@GameStreamPage)?.root

        override fun onTopOffset(listener: RecycleViewScrollListener, view: RecyclerView, it: Int) = onScrollFromTop(this, view, it)

    })
    private val touchListener = OnInterceptTouchEvent<RecyclerView> { pull, state ->
        onTouchStateChanged(this, pull, state)
    }
    private val refreshListener = OnRefreshListener<RecyclerView> { pull ->
        onPullRefresh(this, pull)
    }
    /**
     * Loaded once on first read; NONE mode adds no locking, so reads must stay on one thread.
     */
    private val topOutAnimation by lazy(LazyThreadSafetyMode.NONE) { AnimationUtils.loadAnimation(context, R.anim.top_out) }

    @JvmName("getTopOutAnimationValue") private fun getTopOutAnimation() = topOutAnimation

    /**
     * The observers are fields so unbindRefreshView can remove exactly the instances that
     * bindViews registered.
     */
    private val bannerObserver = Observer<BannerData> { data ->
        bindBanner(this, data)
    }

    private val statusObserver = Observer<AbstractPageViewModel.PageStatus> { status ->
        handlePageStatus(this, status)
    }

    private val titleObserver = Observer<GameTabModel.TitleInfo> { data ->
        bindGameTitle(this, data)
    }

    /**
     * Moves the bar without animation. topHidden changes only when a top bar exists, and the call
     * returns the bar or null.
     */
    private fun hideTopBar() = topBar?.also {
        it.alpha = 0f
        it.y = -it.height.toFloat()
        topHidden = true
    }


    /**
     * Acts only when the filter is on screen; it then jumps the list to the first position.
     */
    private fun hideFilterAndScrollToTop(view: RecyclerView, filterView: View?) {
        if (filterView?.isShown == true) {
            filterView.visibility = View.GONE
            view.scrollToPosition(0)
        }
    }

    /**
     * Two columns. Header and wide cells take the span from `manager.getSpanCount()`, and every other cell
     * takes one column. Until `liveAdapter` exists, all cells take 1.
     */
    private fun createGridLayoutManager3() = GridLayoutManager(context, 2).also { manager ->
        manager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) = getLiveAdapter(this@GameStreamPage)?.let {
                if (it.isHeaderPosition(position)) {
                    manager.getSpanCount()
                } else if (it.isWideItem(position)) {
                    manager.getSpanCount()
                } else {
                    1
                }
            } ?: 1
        })
    }

    /**
     * Each decoration, the header, the tab adapter and the banner are created only when null, so
     * repeated binds reuse them. liveAdapter is rebuilt with an empty list on every call.
     */
    private fun setupViews() {
        val itemMargin = context.resources.getDimensionPixelOffset(R.dimen.margin_item_25dp)

        if (itemDecoration == null) {
            val itemSpace = context.resources.getDimensionPixelOffset(R.dimen.column_spacing_12dp)
            itemDecoration = GameStreamItemDecoration(
                    itemSpace,
                    itemSpace,
                    itemMargin,
                    itemMargin,
                    itemMargin
            )
        }
        if (tabDecoration == null) {
            val itemSpace = context.resources.getDimensionPixelOffset(R.dimen.column_spacing_game_12dp)
            tabDecoration = HorizontalItemDecoration(itemSpace)
        }

        val inflater = LayoutInflater.from(context)
        // Inflated against containerView without attaching; HomeLiveAdapter places the root as its
        // header.
        if (headerBinding == null) {
            headerBinding = UiHomeGameStreamBannerHeaderViewBinding.inflate(inflater, containerView, false)
            tabLayoutManager = CenterLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            headerBinding?.tabList?.layoutManager = tabLayoutManager
            tabAdapter = SubcategoryTabAdapter(context, 12).also { adapter ->
                adapter.setListener(object : SubcategoryTabAdapter.SubcategoryAdapterListener {
                    override fun onItemClicked(data: ImageTitleInfo) {
                        // The tab change is requested before the strip scrolls to the tapped tab.
                        getPageViewModel(this@GameStreamPage).changeTab(data.id)

                        val index = getPageViewModel(this@GameStreamPage).indexOfImageTitle(data)
                        // Only indexes of 0 and above are passed on; negative results are skipped.
                        if (index >= 0) {
                            getHeaderBinding(this@GameStreamPage)?.tabList?.smoothScrollToPosition(index)
                        }
                    }
                })
            }
            headerBinding?.tabList?.adapter = tabAdapter
        }

        // A banner created while the page is invisible starts hidden; onVisibilityChanged toggles
        // it afterwards.
        if (bannerView == null) {
            bannerView = headerBinding?.bannerView?.also {
                if (!isPageVisible) {
                    it.hideBanner()
                }
            }
        }

        // `ViewStub.inflate` replaces the stub in the hierarchy and can run once. The top bar and
        // title views come from the inflated layout, which later binds reuse.
        (containerView?.findViewById<ViewStub>(R.id.filter_view)?.inflate() ?: filterLayout)?.let { filterView ->
            filterLayout = filterView
            // Binding again on later calls restores the references that releaseListeners cleared
            // and re-adds the layout listener.
            LayoutGameFilterBinding.bind(filterView).also {
                topBar = it.contentLayout
                gameCoverView = it.iconImage
                gameNameView = it.labelText

                // Removed either when the listener fires or in releaseListeners.
                it.contentLayout?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
            }
        }

        // Only the header row gets the click handler, which posts a tab change.
        if (this.filterView == null) {
            this.filterView = headerBinding?.headerLinear?.also { gameStreamFilterLayout ->
                gameStreamFilterLayout.setOnClickListener { onFilterClicked(this, it) }
            }
        }

        // Presses are forwarded only with a non-null type and non-null data. Reaching the last
        // item loads more for the current tab key.
        liveAdapter = HomeLiveAdapter(context,
                headerBinding?.root,
                arrayListOf(),
                HomeLiveAdapter.TabType.GAME_STREAM,
                object : HomeLiveAdapter.HomeLiveAdapterListener {
                    override fun onItemLongPress(data: Any?) {

                    }

                    override fun onItemPress(type: HomeLiveAdapter.HomeLiveAdapterListener.PressType?, data: Any?, position: Int) {
                        if (type == null)
                            return
                        data ?: return
                        homeTabViewModel.postClickItem(
                                HomeTabViewModel.ClickAdapterItemData(featureType, type, data, position)
                        )

                    }

                    override fun onLastItemReached(visibleItemCount: Int) {
                        getPageViewModel(this@GameStreamPage).loadMore(getTabKeyOf(this@GameStreamPage))
                    }
                })
    }

    /**
     * Switches to the base page's grid layout manager with the cached no-data adapter, then hides
     * the filter, which also calls refreshData. An exception is logged and swallowed, so the
     * switch may be only partly applied.
     */
    private fun showFailState(pullRv: PullToRefreshRecyclerView) {
        try {
            val rv = pullRv.refreshableView
            val adapter = failAdapter ?: createNoDataAdapter(headerBinding?.root, R.layout.no_data_home_page).also {
                failAdapter = it
            }
            rv.layoutManager = createGridLayoutManager()
            rv.adapter = adapter
            hideFilter()
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Same sequence as the failure state, but with the loading layout.
     */
    private fun showLoadingState(pullRv: PullToRefreshRecyclerView) {
        try {
            val rv = pullRv.refreshableView
            val adapter = loadingAdapter ?: createNoDataAdapter(headerBinding?.root, R.layout.game_stream_loading_layout).also {
                loadingAdapter = it
            }
            rv.layoutManager = createGridLayoutManager()
            rv.adapter = adapter
            hideFilter()
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * refreshData runs even when filterView is null. The animation is attached just before the
     * view is set to GONE.
     */
    private fun hideFilter() {
        filterView?.let {
            it.animation = getTopOutAnimation()
            it.visibility = View.GONE
            pullRefreshView?.also { pull ->
                pull.refreshableView?.scrollToPosition(0)
            }
        }
        refreshData()
    }

    /**
     * The new-user guide is dismissed before the visibility check, so it happens even when the
     * filter is already shown. With scrollToTop the first row sits at offset 0. Otherwise, with a
     * height of 120 the call is scrollToPositionWithOffset(0, -120), which keeps the filter just
     * above the viewport. Other layout managers get the visible filter but no scroll.
     */
    private fun showFilterView(scrollToTop: Boolean) {
        val pullView = pullRefreshView ?: return
        val filter = filterView ?: return
        homeTabViewModel.onNewUserGuideDismissed()
        if (filter.isShown) {
            return
        }
        pullView.P()
        val rv = pullView.refreshableView
        val lm = rv.layoutManager
        filter.visibility = View.VISIBLE
        val height = if (scrollToTop) 0 else filter.height
        when (lm) {
            is GridLayoutManager -> lm.scrollToPositionWithOffset(0, -height)
            is LinearLayoutManager -> lm.scrollToPositionWithOffset(0, -height)
        }
    }

    /**
     * Skipped when the tab adapter has zero items. The threshold is the tab strip's bottom minus
     * 20% of its height: with a bottom of 400 and a height of 100 it is 380. A scroll of 300 hides
     * the bar and 390 shows it. Each branch returns when the bar is already at its target or
     * topHidden already matches.
     */
    private fun updateTopBarOnScroll(offset: Int) {
        if (tabAdapter?.itemCount == 0) {
            return
        }
        val tabView = headerBinding?.tabList ?: return
        val topView = topBar ?: return
        val tabHeight = tabView.height.toFloat()
        if (-offset <= tabView.bottom - tabHeight * 0.2) {
            if (topView.alpha == 0f || topHidden) {
                return
            }
            topHidden = true
            val animToY: Float = -topView.height.toFloat()
            // Duration scales with the alpha still to animate.
            val animationRun: Long = (300L * topView.alpha).toLong()
            topView.animate()
                    .translationY(animToY)
                    .alpha(0f)
                    .setDuration(animationRun)
                    .start()
        } else {
            if (topView.alpha == 1f || !topHidden) {
                return
            }
            topHidden = false
            val animToView = 0f
            // Duration scales with the alpha still to animate.
            val animationRun: Long = (300L * (1 - topView.alpha)).toLong()
            topView.animate()
                    .translationY(animToView)
                    .alpha(1f)
                    .setDuration(animationRun)
                    .start()
        }
    }

    private fun applyTabs(tabList: List<ImageTitleInfo>) {
        tabAdapter?.setItems(tabList)
    }

    /**
     * Items are refreshed first. The recycler is reconfigured only when another adapter is
     * showing, such as the loading or failure adapter.
     */
    private fun applyItems(pullView: PullToRefreshRecyclerView, cellList: List<Any>) {
        liveAdapter?.refreshItems(cellList)
        if (pullView.refreshableView.adapter != liveAdapter) {
            configureRecyclerView(pullView, createGridLayoutManager3(), liveAdapter)
        }
    }

    /**
     * Becoming visible shows the banner and hides the filter row; becoming invisible only hides
     * the banner.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            bannerView?.also {
                it.showBanner()
            }
            filterView?.also {
                it.visibility = View.GONE
            }
        } else {
            bannerView?.also {
                it.hideBanner()
            }
        }
    }


    /**
     * The base refresh runs first, then the selected game tab is reloaded.
     */
    override fun scrollToTopAndRefresh() {
        super.scrollToTopAndRefresh()
        getGameViewModel().refreshGame(getSelectedTabKey())
    }

    /**
     * Undoes `bindViews`: it stops observing, then removes the listeners and decorations. The tab
     * decoration is removed twice here; the second removal has no effect.
     */
    override fun unbindRefreshView(owner: LifecycleOwner, pullView: PullToRefreshRecyclerView) = owner.also {
        getGameViewModel().pageBannerData.removeObserver(bannerObserver)
        getGameViewModel().status.removeObserver(statusObserver)
        getGameViewModel().titleInfoLiveData.removeObserver(titleObserver)
    }.let {
        // The cast selects the OnRefreshListener overload for the null argument.
        pullView.setOnRefreshListener(null as OnRefreshListener<RecyclerView>?)

        itemDecoration?.also {
            pullView.O(it)
        }
        tabDecoration?.also {
            headerBinding?.tabList?.removeItemDecoration(it)
        }
        tabDecoration?.also {
            headerBinding?.tabList?.removeItemDecoration(it)
        }

        val recyclerView = pullView.refreshableView
        recyclerView.removeOnScrollListener(scrollListener)
        // Clearing the adapter detaches the RecyclerView from whichever adapter was showing.
        recyclerView.adapter = null

        pullView.setOnInterceptTouchEvent(null as OnInterceptTouchEvent<RecyclerView>?)

        releaseListeners()
    }


    /**
     * setupViews must run first, because the listeners, decorations and observers below use the
     * views and adapters it creates.
     */
    override fun bindViews(owner: LifecycleOwner, parent: ViewGroup, pullView: PullToRefreshRecyclerView) {
        setupViews()

        pullView.setOnInterceptTouchEvent(touchListener)

        pullView.refreshableView.also { recyclerView ->
            recyclerView.setHasFixedSize(true)
            // Removing before adding keeps repeated binds from registering the listener twice.
            recyclerView.removeOnScrollListener(scrollListener)
            recyclerView.addOnScrollListener(scrollListener)
        }

        itemDecoration?.also {
            pullView.M(it)
        }
        // Removing and then re-adding the tab decoration leaves exactly one copy after repeated
        // binds.
        tabDecoration?.also {
            headerBinding?.tabList?.removeItemDecoration(it)
        }
        tabDecoration?.also {
            headerBinding?.tabList?.addItemDecoration(it)
        }

        pullView.setOnRefreshListener(refreshListener)

        // Observers follow the owner's lifecycle and are also removed explicitly in
        // unbindRefreshView.
        getGameViewModel().pageBannerData.observe(owner, bannerObserver)
        getGameViewModel().status.observe(owner, statusObserver)
        getGameViewModel().titleInfoLiveData.observe(owner, titleObserver)
    }


    /**
     * Every reconfiguration hides the filter row, which in turn calls refreshData.
     */
    override fun configureRecyclerView(
            pullRecycleView: PullToRefreshRecyclerView,
            manager: RecyclerView.LayoutManager?,
            adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?
    ) {
        super.configureRecyclerView(pullRecycleView, manager, adapter)
        hideFilter()
    }
}
