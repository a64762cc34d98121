/*
 * Shows a TV tab inside a pull-to-refresh grid: a header view with subtabs and a video wall sits
 * above per-subtab lists of live and VOD cells. bindViews wires the refresh and scroll listeners
 * and observes the view model's subtab list, its page status and the app-wide notify status. The
 * first subtab list starts the first page load, and each status change swaps the RecyclerView
 * between a loading adapter, a no-data adapter and a cached per-tab NewTVShowListAdapter. Clicks
 * log events and either open TVNewsPlayerActivity with the VOD as JSON or post live-stream
 * navigation to homeTabViewModel. unbindRefreshView must undo what bindViews added.
 */
package com.ixberel.media17.fragment.main.page

import android.content.Context
import org.koin.android.compat.ViewModelCompat
import android.content.Intent
import android.graphics.Color
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Story17Application
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.activity.TVNewsPlayerActivity
import com.ixberel.media17.adapter.nodata.NoDataHeaderRecycleAdapter
import com.ixberel.media17.adapter.recycleview.NewTVShowListAdapter
import com.ixberel.media17.adapter.recycleview.base.RecyclerViewUtil
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.fragment.main.viewmodel.AbstractPageViewModel
import com.ixberel.media17.fragment.main.viewmodel.TvShowPageViewModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TVSubtabModel
import com.ixberel.media17.model.VodModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.notify.ActivityNotify
import com.ixberel.media17.service.NetworkStateService
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.view.TVWallHeaderView
import java.lang.ref.WeakReference
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject

@Deprecated(message = "This class has been deprecated and is no longer maintained. Please migrate to the `TvShowFragment.kt` class")
class TvShowPage(
    context: Context,
    owner: ViewModelStoreOwner,
    tabType: FeatureModel.FeatureType
) : AbstractHomePage(context, owner, tabType) {

    /**
     * Injected through Koin and handed to the header view when it is built.
     */
    private val networkStateService: NetworkStateService by inject()
    /**
     * Resolved against the owner passed to the constructor, so page state lives with that store
     * owner rather than with any one binding of the views.
     */
    private val tvShowViewModel: TvShowPageViewModel by ViewModelCompat.viewModel(owner, TvShowPageViewModel::class.java)

    /**
     * Receives callbacks from every cached per-tab NewTVShowListAdapter, so one instance serves
     * all tabs.
     */
    private val adapterListener = object : NewTVShowListAdapter.TVShowAdapterListener {
        override fun onVodClick(vodModel: VodModel) {
            vodModel ?: return

            // Checked before anything else, so an offline tap only shows the busy toast and logs
            // nothing.
            val isNetworkAvailable = Story17Application.isNetworkAvailable()

            if (isNetworkAvailable) {
                // An expired VOD never opens the player; the tab view model is asked to
                // emitTabsReady instead.
                if (AppLogic.getInstance().isVodExpired(vodModel)) {
                    homeTabViewModel.emitTabsReady()
                } else {
                    LogEventUtil.logVideoMediaClick(true, vodModel.vodID)
                    val activityIntent = Intent(context, TVNewsPlayerActivity::class.java).apply {
                        // The VOD is serialized with Gson under the same extra keys that the
                        // header's onVodClicked uses, though this path sends no position.
                        putExtra("TVNewsPlayerActivity_Vod", Gson().toJson(vodModel))
                        putExtra("TVNewsPlayerActivity_Vod_Tab", "homepage")
                    }

                    context.startActivity(activityIntent)
                }

            } else {
                ToastCompat.makeFromView(
                    containerView,
                    context.getString(R.string.v2_network_busy_error),
                    Toast.LENGTH_SHORT
                ).show()
            }

        }

        override fun onBannerClick(bannerModel: BannerData.Banners) {
            bannerModel ?: return
            homeTabViewModel.postBannerClick(bannerModel, tabType)
        }

        override fun onLiveClick(liveModel: LiveModel) {
            liveModel ?: return
            // A non-positive stream id is ignored without any toast.
            if (liveModel.liveStreamID > 0) {
                if (Story17Application.isNetworkAvailable()) {
                    LogEventUtil.logVideoLiveMediaClick(
                        true,
                        liveModel.liveStreamID,
                        liveModel.userInfo.userID
                    )
                    homeTabViewModel.postGoToLiveStream(
                        GoToLiveStreamData(
                            LiveStreamActivity.EnterFrom.TV,
                            liveModel
                        )
                    )

                } else {
                    // Unlike the VOD path, which anchors its toast on containerView, this toast is
                    // built from the application's current activity.
                    ToastCompat.makeFromText(
                        Story17Application.currentActivity,
                        context.getString(R.string.v2_network_busy_error),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        // SparseIntArray returns 0 for an unseen index, so the first positive count for a tab
        // triggers a load. Example: stored 20 and reported 40 stores 40 and calls
        // loadTabPage(true, tab); a second report of 40 is ignored, so each new count requests at
        // most once. Pull refresh resets the entry to 0, so the next report loads again.
        override fun onTabCountChanged(tabIndex: Int, count: Int) {
            // page counts are kept per tab index
            if (pageCounts[tabIndex] < count) {
                pageCounts.put(tabIndex, count)
                tvShowViewModel.loadTabPage(true, tabIndex)
            }
        }

        override fun onHeaderUpdated(headerTab: TVWallHeaderView.TVTab?, tabIndex: Int) = Unit
    }

    /**
     * The no-data and loading adapters are built on first use and reused for later status changes.
     */
    private var noDataAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    private var loadingAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    private var headerView: TVWallHeaderView? = null

    /**
     * Holds the first subtab list received; later emissions are ignored by onSubtabsLoaded.
     */
    private var subtabs: List<TVSubtabModel>? = null

    /**
     * Set when a schedule update arrives while the page is hidden, and replayed by
     * onVisibilityChanged(true).
     */
    private var pendingScheduleUpdate = false

    // Restores the first item's offset once the refreshed list has laid out its children
    private class ScrollToPositionListener(
        private val recycleViewRef: WeakReference<RecyclerView>,
        private val targetPosition: Int
    ) :
        ViewTreeObserver.OnPreDrawListener {

        constructor(recyclerView: RecyclerView, targetPosition: Int) :
                this(WeakReference(recyclerView), targetPosition)

        /**
         * Waits until the list has children; when the RecyclerView has been collected it just
         * returns true. Returning true never cancels the draw.
         */
        override fun onPreDraw(): Boolean {
            val rv = recycleViewRef.get() ?: return true

            if (rv.childCount > 0) {
                // Removed on the first pass that has children, so the scroll is applied once per
                // refresh.
                rv.viewTreeObserver.removeOnPreDrawListener(this)
                val layoutManager = rv.layoutManager
                if (layoutManager is GridLayoutManager) {
                    // targetPosition carries a pixel offset, not an adapter position: adapter
                    // position 0 is placed that many pixels from the top. Example: an offset of
                    // -120 puts item 0 120 pixels above the top edge.
                    layoutManager.scrollToPositionWithOffset(
                        0,
                        targetPosition
                    )
                }
            }

            return true
        }
    }

    /**
     * Builds the header only once per page object, so setup and bindLifecycle run only with the
     * owner from the first bind; the header starts hidden.
     */
    private fun ensureHeaderView(viewLifecycleOwner: LifecycleOwner, container: ViewGroup) {
        if (headerView == null) {
            val view = TVWallHeaderView(context, container, headerListener, networkStateService)
            view.setupView(false)
            view.hideHeaderView()
            view.bindLifecycle(viewLifecycleOwner)
            view.setLogEnabled(true)
            headerView = view
        }
    }

    private var preDrawListener: ScrollToPositionListener? = null
    /**
     * Kept as a field so bindViews and unbindRefreshView set and clear the same instance.
     */
    private val refreshListener = PullToRefreshBase.OnRefreshListener<RecyclerView> {
        onPullRefresh(it)
    }
    /**
     * One adapter per tab index, so returning to a tab reuses its adapter and only refreshes its
     * items.
     */
    private val adaptersByTab = SparseArray<NewTVShowListAdapter?>()
    private val pageCounts = SparseIntArray()

    private fun refreshLayout() {
        refreshData()
    }

    /**
     * Uses the header's current tab, or 0 without a header. It resets that tab's page count so
     * onTabCountChanged can request more pages again. Feature data from the base page is reloaded
     * too.
     */
    private fun onPullRefresh(refreshView: PullToRefreshBase<*>?) {
        val tabIndex = headerView?.getCurrentTabPosition() ?: 0
        headerView?.onTVWallRefresh()
        pageCounts.put(tabIndex, 0)
        tvShowViewModel.loadTabPage(false, tabIndex, true)
        loadFeatureData()
    }

    /**
     * False between ClipVideoStop and ClipVideoStart; the header video resumes only when this and
     * isPageVisible are both true.
     */
    private var isVisibleForPlayback = true

    private val notifyStatusObserver: Observer<ActivityNotify.NotifyStatus> =
        Observer<ActivityNotify.NotifyStatus> {
            handleNotifyStatus(it)
        }

    private fun handleNotifyStatus(notifyStatus: ActivityNotify.NotifyStatus) {
        when (notifyStatus) {
            ActivityNotify.NotifyStatus.ClipVideoStart -> {
                isVisibleForPlayback = true
                resumeHeaderVideo()
            }
            ActivityNotify.NotifyStatus.ClipVideoStop -> {
                isVisibleForPlayback = false
                headerView?.onPauseTVWall()
            }
            ActivityNotify.NotifyStatus.TVScheduleUpdate -> {
                // A hidden page defers the update instead of touching the header.
                if (isPageVisible) {
                    headerView?.onScheduleUpdated()
                    pendingScheduleUpdate = false
                } else {
                    pendingScheduleUpdate = true
                }
            }
            ActivityNotify.NotifyStatus.TVScheduleVODHint -> headerView?.setOverlayVisibleIfPlaying(
                true
            )
            else -> Unit
        }
    }

    /**
     * The no-data adapter is inflated once, with containerView as the inflate parent, and gets a
     * black background. Any exception is logged and swallowed, so a failed swap leaves the list as
     * it was.
     */
    private fun showNoDataAdapter(pullRecycleView: PullToRefreshRecyclerView) {
        try {
            val recyclerView = pullRecycleView.refreshableView
            var adapter = noDataAdapter
            if (adapter == null) {
                val noDataLayout = containerView
                if (noDataLayout != null) {
                    val noDataView = LayoutInflater.from(context).inflate(
                        2131494314,
                        noDataLayout,
                        false
                    )
                    noDataView.setBackgroundColor(Color.parseColor("#000000"))
                    adapter = NoDataHeaderRecycleAdapter(headerView, noDataView, 0)
                    noDataAdapter = adapter
                }
            }
            // Each swap installs a fresh layout manager from the base page together with the
            // adapter.
            val gridLayoutManager = createGridLayoutManager()
            recyclerView.setLayoutManager(gridLayoutManager)
            recyclerView.setAdapter(adapter)
            refreshLayout()
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    private fun showLoadingAdapter(pullRecycleView: PullToRefreshRecyclerView) {
        try {
            val recyclerView = pullRecycleView.refreshableView
            var adapter = loadingAdapter
            if (adapter == null) {
                // The loading adapter is the base page's no-data adapter built around the header
                // and the ui_layout_tv layout.
                adapter = createNoDataAdapter(headerView, R.layout.ui_layout_tv)
                loadingAdapter = adapter
            }
            val gridLayoutManager = createGridLayoutManager()
            recyclerView.setLayoutManager(gridLayoutManager)
            recyclerView.setAdapter(adapter)
            refreshLayout()
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    private fun resumeHeaderVideo() {
        if (isPageVisible && isVisibleForPlayback) {
            headerView?.onResumeTVWall()
        }
    }

    private val pageStatusObserver: Observer<AbstractPageViewModel.PageStatus> =
        Observer<AbstractPageViewModel.PageStatus> {
            onPageStatusChanged(it)
        }

    private fun onPageStatusChanged(pageStatus: AbstractPageViewModel.PageStatus?) {
        // No bound refresh view means the views are detached, so the status is dropped.
        val pullRecycleView = pullRefreshView ?: return
        when (pageStatus) {
            is AbstractPageViewModel.PageStatus.Init -> {

            }

            is AbstractPageViewModel.PageStatus.Loading -> {
                showLoadingAdapter(pullRecycleView)
            }

            is AbstractPageViewModel.PageStatus.LoadFail -> {
                // Every terminal status ends the pull-to-refresh spinner; only Loading swaps in
                // the loading adapter, and Init does nothing.
                pullRecycleView.onRefreshComplete()
                showNoDataAdapter(pullRecycleView)
            }

            is TvShowPageViewModel.TvShowLoadComplete -> {
                pullRecycleView.onRefreshComplete()
                showTabContent(
                    pullRecycleView,
                    pageStatus.tabPosition,
                    pageStatus.cellList,
                    pageStatus.isPullRefresh
                )
            }

            is TvShowPageViewModel.TvTabCursorExpired -> {
                pullRecycleView.onRefreshComplete()
            }

            else -> Unit
        }
    }

    private val subtabsObserver: Observer<List<TVSubtabModel>> =
        Observer<List<TVSubtabModel>> { onSubtabsLoaded(it) }

    private val headerListener = object : TVWallHeaderView.TVWallListener {
        override fun onTabChanged(tab: TVWallHeaderView.TVTab?) = Unit

        override fun onSubtabSelected(position: Int) {
            // The selection reaches the view model before the id lookup, so it happens even when
            // no subtab id exists for the position.
            tvShowViewModel.selectTab(position)

            val subtabId = subtabs?.getOrNull(position)?.id ?: return
            GenericLogEventUtils.logEvent(
                context,
                GenericLogEventTag.TagBuilder("17_live_sub_tab").prefix("Live_17Live")
                    .component(
                        ComponentType.ONE_SEVEN_LIVE_PLUS_SUBTAB.value,
                        subtabId
                    ).build()
            )

        }

        override fun onLiveClicked(live: LiveModel?) {
            live ?: return

            // Same rule as the list's live click: only positive stream ids navigate, but here
            // there is no network check.
            if (live.liveStreamID > 0) {
                LogEventUtil.logVideoLiveMediaClick(
                    true,
                    live.liveStreamID,
                    live.userInfo.userID
                )

                homeTabViewModel.postGoToLiveStream(
                    GoToLiveStreamData(
                        LiveStreamActivity.EnterFrom.TV,
                        live
                    )
                )
            }
        }

        override fun onVodClicked(vod: VodModel?, position: Int) {
            vod?.let {
                LogEventUtil.logVideoPageAutoplay(true, vod.vodID, "homepage")
                val playerIntent = Intent(context, TVNewsPlayerActivity::class.java)
                playerIntent.putExtra("TVNewsPlayerActivity_Vod", Gson().toJson(vod))
                // This header path also sends the clicked position, which the list path omits.
                playerIntent.putExtra("TVNewsPlayerActivity_Vod_Position", position)
                playerIntent.putExtra("TVNewsPlayerActivity_Vod_Tab", "homepage")
                context.startActivity(playerIntent)
            }
        }

        override fun onSubtabsLoaded(subtabs: ArrayList<TVSubtabModel>?) = Unit
    }

    /**
     * Accepts only the first list. It hands the list to the header, loads the header's current tab
     * (0 without a header) and then shows the loading adapter if views are bound.
     */
    private fun onSubtabsLoaded(subtabs: List<TVSubtabModel>?) {
        if (this.subtabs != null) {
            return
        }
        this.subtabs = subtabs
        headerView?.setTVSubTabModels(subtabs!!)
        tvShowViewModel.loadTabPage(false, headerView?.getCurrentTabPosition() ?: 0)

        val pullRecycleView = pullRefreshView ?: return
        showLoadingAdapter(pullRecycleView)
    }

    /**
     * Reuses or creates the tab's adapter and refreshes its items. On a pull refresh it records
     * the first visible item's top and registers one pre-draw listener to restore it after layout.
     * It installs the grid and adapter only when the adapter differs from the attached one.
     */
    private fun showTabContent(
        pullRecycleView: PullToRefreshRecyclerView,
        tabIndex: Int,
        cellList: List<Any>,
        isPullRefresh: Boolean
    ) {
        var adapter = adaptersByTab[tabIndex]
        if (adapter == null) {
            adapter = NewTVShowListAdapter(
                context,
                headerView,
                ArrayList<Any>(),
                adapterListener,
                null,
                tabIndex
            )
            adaptersByTab.put(tabIndex, adapter)
        }
        adapter.refreshItems(cellList)

        val gridLayoutManager: TvShowGridLayout =
            TvShowGridLayout(context, 2, adapter)
        if (isPullRefresh) {
            var firstItemOffset = 0
            val recyclerView = pullRecycleView.refreshableView
            try {
                // The offset is read before the new adapter lays out, so it reflects the list as
                // it was before the refresh.
                firstItemOffset = getFirstItemOffset(recyclerView)
                val preDrawListener = preDrawListener
                if (preDrawListener != null) {
                    // The previous listener is removed first, so at most one restore listener is
                    // registered at a time.
                    pullRecycleView.refreshableView.viewTreeObserver.removeOnPreDrawListener(
                        preDrawListener
                    )
                }

                this.preDrawListener = ScrollToPositionListener(
                    pullRecycleView.refreshableView as RecyclerView,
                    firstItemOffset
                )
                pullRecycleView.refreshableView.viewTreeObserver
                    .addOnPreDrawListener(this.preDrawListener)
            } catch (se: IllegalStateException) {
            }
        }

        // A reference comparison; when this tab's adapter is already attached, refreshItems alone
        // updates the list and the new grid is discarded.
        if (pullRecycleView.refreshableView.adapter !== adapter) {
            configureRecyclerView(pullRecycleView, gridLayoutManager, adapter)
        }
    }

    /**
     * Replays a deferred schedule update before resuming video, and pauses the header wall
     * whenever the page is hidden.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            if (pendingScheduleUpdate) {
                headerView?.onScheduleUpdated()
                pendingScheduleUpdate = false
            }
            resumeHeaderVideo()
        } else {
            headerView?.onPauseTVWall()
        }
    }

    override fun scrollToTopAndRefresh() {
        super.scrollToTopAndRefresh()
        // Returns early without a header, so only the base page behavior runs then.
        val currentTabPosition = headerView?.getCurrentTabPosition() ?: return
        headerView?.onTVWallRefresh()
        pageCounts.put(currentTabPosition, 0)
        tvShowViewModel.loadTabPage(false, currentTabPosition)
    }

    override fun unbindRefreshView(
        lifecycleOwner: LifecycleOwner,
        pullRefreshRecyclerView: PullToRefreshRecyclerView
    ) {
        tvShowViewModel.status.removeObserver(pageStatusObserver)
        tvShowViewModel.subTabsLiveData.removeObserver(subtabsObserver)

        // The cast picks the OnRefreshListener overload for the null argument.
        pullRefreshRecyclerView.setOnRefreshListener(null as PullToRefreshBase.OnRefreshListener<RecyclerView>?)
        val recyclerView = pullRefreshRecyclerView.refreshableView
        RecyclerViewUtil.detachScrollListener(recyclerView)

        // Removal may throw IllegalStateException on a dead ViewTreeObserver; that is ignored, and
        // the field is cleared either way.
        preDrawListener?.let {
            try {
                recyclerView.viewTreeObserver.removeOnPreDrawListener(it)
            } catch (se: IllegalStateException) {
            }
        }
        this.preDrawListener = null

        // Reset so the next bind can resume header video without waiting for a ClipVideoStart.
        this.isVisibleForPlayback = true
    }

    override fun bindViews(
        lifecycleOwner: LifecycleOwner,
        container: ViewGroup,
        pullRefreshRecyclerView: PullToRefreshRecyclerView,
    ) {
        // The header must exist before the observers fire, since the subtab and status handlers
        // pass it to adapters.
        ensureHeaderView(lifecycleOwner, container)
        val recyclerView = pullRefreshRecyclerView.refreshableView
        recyclerView.setHasFixedSize(true)
        pullRefreshRecyclerView.setOnRefreshListener(refreshListener)
        RecyclerViewUtil.attachScrollListener(recyclerView)

        tvShowViewModel.subTabsLiveData.observe(lifecycleOwner, subtabsObserver)
        tvShowViewModel.status.observe(lifecycleOwner, pageStatusObserver)

        // observe clip video and TV schedule notifications
        try {
            // LiveData.observe throws IllegalArgumentException when this observer is already
            // attached with another lifecycle owner; that case is ignored.
            ActivityNotify.getCurrentNotifyStatus().observe(lifecycleOwner, notifyStatusObserver)
        } catch (ignore: IllegalArgumentException) {
        }

        homeTabViewModel.emitRefreshRequest()
    }

    override fun configureRecyclerView(
        pullRecycleView: PullToRefreshRecyclerView,
        gridLayoutManager: RecyclerView.LayoutManager?,
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?
    ) {
        // Every adapter swap through the base page is followed by refreshData.
        super.configureRecyclerView(pullRecycleView, gridLayoutManager, adapter)
        refreshLayout()
    }

    /**
     * Header positions and full-width items span the whole row; other cells take one span. Example
     * with 2 spans: a header fills a row, and two ordinary cells share the next one.
     */
    class TvShowGridLayout(context: Context, spanCount: Int, val adapter: NewTVShowListAdapter) :
        GridLayoutManager(context, spanCount) {

        init {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (adapter.isHeaderPosition(position) || adapter.isFullWidthItem(
                            position
                        )
                    ) {
                        spanCount
                    } else {
                        1
                    }
                }
            }
        }
    }

    /**
     * Returns the top, in pixels, of the first visible child. It is negative when that child is
     * partly scrolled off, and 0 when there is no recycler, no grid layout manager or no view at
     * that position.
     */
    private fun getFirstItemOffset(recyclerView: RecyclerView?): Int {
        if (recyclerView == null) {
            return 0
        }
        var firstItemOffset = 0
        val layoutManager = recyclerView.layoutManager
        if (layoutManager != null && layoutManager is GridLayoutManager) {
            val linearLayoutManager = layoutManager
            val childView = linearLayoutManager
                .findViewByPosition(linearLayoutManager.findFirstVisibleItemPosition())

            if (childView != null) {
                firstItemOffset = childView.top
            }
        }

        return firstItemOffset
    }

}
