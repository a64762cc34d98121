/*
 * Shows a video header above a two-column grid of VOD and live cells, one list per subtab, driven
 * by the status LiveData of TvShowPageViewModel. onViewCreated builds the header, wires
 * pull-to-refresh and observers, and asks the parent-scoped HomeTabViewModel for a refresh. The
 * first subtab list triggers loadTabPage for the header's current tab. Each TvShowLoadComplete
 * reaches bindVodList, which reuses a per-tab adapter and layout manager kept in SparseArrays
 * keyed by tab position. Adapter callbacks request further pages, and ActivityNotify statuses
 * pause or resume header video and defer schedule refreshes until the fragment is resumed.
 */
package com.ixberel.media17.fragment.main.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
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
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.TabListHomeEventBinding
import com.ixberel.media17.extensions.isFragmentActive
import com.ixberel.media17.fragment.main.viewmodel.AbstractPageViewModel
import com.ixberel.media17.fragment.main.viewmodel.HomeTabViewModel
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
import org.koin.core.context.GlobalContext

class TvShowFragment : BaseBindingFragment<TabListHomeEventBinding>() {

    companion object {
        private const val ARG_TV_TAB_TYPE = "ARG_TV_TAB_TYPE"

        /**
         * The feature type travels as its enum name and is read back with valueOf in
         * onViewCreated.
         */
        @JvmStatic
        fun newInstance(featureType: FeatureModel.FeatureType) = TvShowFragment().apply {
            arguments = Bundle().apply { putString(ARG_TV_TAB_TYPE, featureType.name) }
        }
    }

    private var headerView: TVWallHeaderView? = null
    /**
     * Default only; onViewCreated overwrites it from the arguments before any logging or banner
     * click can use it.
     */
    private var featureType: FeatureModel.FeatureType = FeatureModel.FeatureType.TV_TAB
    /**
     * Tab position of the last TvShowLoadComplete; logVisibleVods uses it to pick the subtab key
     * for its log entries.
     */
    private var tabIndex: Int = 0

    /**
     * At most one pending offset-restoring pre-draw listener; bindVodList removes the previous one
     * before adding a new one.
     */
    private var scrollListener: ScrollToPositionListener? = null
    private var noDataAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    private var vodScrollListener: RecyclerView.OnScrollListener? = null
    private var subtabs: List<TVSubtabModel>? = null
    /**
     * Cleared by ClipVideoStop and set by ClipVideoStart; playHeaderVideo checks it so onResume
     * does not restart a stopped header video.
     */
    private var videoPlaybackEnabled = true
    /**
     * Set when a schedule update arrives while not resumed, so onResume can apply it once.
     */
    private var pendingScheduleRefresh = false

    /**
     * Adapters and layout managers are cached per tab position so switching back to a tab reuses
     * its adapter instead of rebuilding it.
     */
    private val adapters = SparseArray<NewTVShowListAdapter>()
    private val layouts = SparseArray<TvShowGridLayout>()
    /**
     * Highest item count per tab for which a next page was already requested; a missing key reads
     * as 0.
     */
    private val loadedCounts = SparseIntArray()
    /**
     * Resolved from the global Koin container on first use, which happens in onViewCreated when
     * the header is built.
     */
    private val networkStateService: NetworkStateService by lazy {
        GlobalContext.get().get<NetworkStateService>()
    }
    private val pageViewModel: TvShowPageViewModel by viewModel()

    /**
     * Scoped to the parent fragment so live-stream, banner and refresh events go to a model shared
     * with it; requireParentFragment throws if this fragment is not nested.
     */
    private val homeTabViewModel: HomeTabViewModel by viewModels(
        ownerProducer =  { requireParentFragment() })

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> TabListHomeEventBinding
        get() = TabListHomeEventBinding::inflate

    /**
     * Returns the top edge in pixels of the first visible child, e.g. -40 when that child is
     * scrolled 40px above the list top, or 0 when there is no list, the manager is not a
     * GridLayoutManager, or no view exists at that position.
     */
    private fun getScrollOffset(recyclerView: RecyclerView?): Int {
        if (recyclerView != null) {
            val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager
            if (layoutManager != null && layoutManager is GridLayoutManager) {
                val gridLayout = layoutManager
                val childOfFirstVisible = gridLayout.findViewByPosition(gridLayout.findFirstVisibleItemPosition())
                if (childOfFirstVisible != null) {
                    return childOfFirstVisible.top
                }
            }
        }
        return 0
    }

    /**
     * Only the two TV feature types log a tab view; any other type logs nothing.
     */
    private fun logTabView() {
        when (featureType) {
            FeatureModel.FeatureType.TV_TAB -> {
                LogEventUtil.logHomeTabView("17tv")
            }
            FeatureModel.FeatureType.TV_TAB_JP -> {
                LogEventUtil.logHomeTabView("17liveplus")
            }
            else -> {
            }
        }
    }

    /**
     * Plays only when the fragment is resumed and no ClipVideoStop is in effect.
     */
    private fun playHeaderVideo() {
        if (isResumed && videoPlaybackEnabled) {
            headerView?.onResumeTVWall()
        }
    }

    /**
     * Replaces the list with a single-column grid whose adapter shows the header plus a black
     * no-data view; that adapter is built once and cached until onDestroyView. If anything throws,
     * the binding's own no-data layout is made visible instead.
     */
    private fun showNoDataState(listView: PullToRefreshRecyclerView) {
        try {
            val inflater = LayoutInflater.from(context)
            val layoutManager = GridLayoutManager(context, 1)
            val recyclerView = listView.refreshableView
            recyclerView.layoutManager = layoutManager
            val adapter = noDataAdapter ?: run {
                val nodataView = inflater.inflate(R.layout.nodata_common_layout, recyclerView, false)
                nodataView.setBackgroundColor(Color.parseColor("#000000"))
                NoDataHeaderRecycleAdapter(headerView, nodataView, 0).also {
                    noDataAdapter = it
                }
            }

            recyclerView.adapter = adapter
            recyclerView.setHasFixedSize(true)
            recyclerView.swapAdapter(recyclerView.adapter, false)
        } catch (e: Exception) {
            val nodataLayout = binding?.nodataLayout?.root
            nodataLayout?.visibility = View.VISIBLE
            LogDog.logThrowable(e)
        }
    }

    private fun bindVodList(listView: PullToRefreshRecyclerView, tabPosition: Int, models: List<Any>, pullRefresh: Boolean) {
        val context = context ?: return
        // The first load for a tab creates its adapter with an empty list; every load, first or
        // later, then replaces its items through refreshItems.
        val vodListAdapter = adapters.get(tabPosition) ?: NewTVShowListAdapter(
            context, headerView, ArrayList(), adapterListener, null, tabPosition
        ).also {
            adapters.put(tabPosition, it)
        }

        vodListAdapter.refreshItems(models)

        // Two spans, bound to this tab's adapter so the span lookup asks the same adapter about
        // header and full-width positions.
        val gridLayoutManager = layouts.get(tabPosition) ?: TvShowGridLayout(context, 2, vodListAdapter).also {
            layouts.put(tabPosition, it)
        }

        // On pull refresh the current first-child offset is read before the adapter swap, and a
        // pre-draw listener reapplies it to position 0 once the refreshed list has children.
        if (pullRefresh) {
            val recyclerView = listView.refreshableView
            try {
                val scrollOffset = getScrollOffset(recyclerView)
                scrollListener?.let { listView.refreshableView.viewTreeObserver.removeOnPreDrawListener(it) }
                scrollListener = ScrollToPositionListener(listView.refreshableView, scrollOffset)
                listView.refreshableView.viewTreeObserver.addOnPreDrawListener(scrollListener)
            } catch (e: IllegalStateException) {
            }
        }

        val recyclerView = listView.refreshableView
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.setHasFixedSize(true)
        // Add and remove animations last 500 ms; change animations are turned off.
        recyclerView.itemAnimator = DefaultItemAnimator().apply {
            setAddDuration(500)
            setRemoveDuration(500)
            setSupportsChangeAnimations(false)
        }
        recyclerView.swapAdapter(vodListAdapter, false)

        // The old scroll listener is removed first; otherwise each bind would add another listener
        // and every idle scroll would log once per earlier bind, some with another tab's adapter.
        vodScrollListener?.let { recyclerView.removeOnScrollListener(it) }
        vodScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    logVisibleVods(gridLayoutManager, vodListAdapter)
                }
            }
        }.also { recyclerView.addOnScrollListener(it) }

        // One-shot listener that removes itself on the first pre-draw and logs the cells visible
        // right after binding, without waiting for a scroll.
        recyclerView.viewTreeObserver.addOnPreDrawListener(object : android.view.ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                recyclerView.viewTreeObserver.removeOnPreDrawListener(this)
                logVisibleVods(gridLayoutManager, vodListAdapter)
                return true
            }
        })
    }

    // Logs the VOD thumbnails currently visible in the selected tab.
    private fun logVisibleVods(layoutManager: TvShowGridLayout, adapter: NewTVShowListAdapter) {
        // Builds one comma-joined string of entries from first to last visible position. Headers
        // log position+1 with the header's VOD id, VOD cells log the raw position, other cells add
        // an empty entry but still get a comma. Example: header at 0, VOD a at 1, other at 2 gives
        // "{…vodid=h,yx=1:1},{…vodid=a,yx=2:1},".
        var firstPosition = layoutManager.findFirstVisibleItemPosition()
        val lastPosition = layoutManager.findLastVisibleItemPosition()
        // Nothing is logged until subtabs are loaded and the current one has a key.
        val tabId = subtabs?.get(tabIndex)?.name?.key ?: return
        // Returns when both positions are 0 or NO_POSITION (-1), so a list showing only position 0
        // is not logged either.
        if (firstPosition <= 0 && lastPosition <= 0) {
            return
        }
        var titlePart = ""
        if (firstPosition <= lastPosition) {
            while (true) {
                val model = adapter.getItem(firstPosition)
                titlePart += when {
                    adapter.isHeaderPosition(firstPosition) -> {
                        val vodId = headerView?.headerViewVodId
                        if (!vodId.isNullOrBlank()) "{tab=$tabId,vodid=$vodId,yx=1:${firstPosition + 1}}" else ""
                    }
                    model is VodModel -> {
                        "{tab=$tabId,vodid=${model.vodID},yx=2:$firstPosition}"
                    }
                    else -> {
                        ""
                    }
                }
                if (firstPosition < lastPosition) {
                    titlePart += ","
                }
                if (firstPosition == lastPosition) {
                    break
                }
                firstPosition++
            }
        }
        logVodThumbnailView(titlePart)
    }

    /**
     * Sends a single generic event carrying the VOD component type and the joined entry string as
     * its value.
     */
    private fun logVodThumbnailView(titlePart: String) {
        GenericLogEventUtils.logEvent(
            context,
            GenericLogEventTag.TagBuilder("view_vod.thumbnail")
                .prefix("Live_17Live")
                .keyword("3ee2ad20-8ec6-4bb8-bc82-bd314fa3c45b")
                .component(ComponentType.VOD.typeName, titlePart)
                .build()
        )
    }

    private fun handleNotifyStatus(status: ActivityNotify.NotifyStatus) {
        when (status) {
            // Stopping clears the playback flag so later resumes keep the header paused until
            // ClipVideoStart.
            ActivityNotify.NotifyStatus.ClipVideoStop -> {
                videoPlaybackEnabled = false
                headerView?.onPauseTVWall()
            }
            ActivityNotify.NotifyStatus.ClipVideoStart -> {
                videoPlaybackEnabled = true
                playHeaderVideo()
            }
            ActivityNotify.NotifyStatus.TVScheduleVODHint -> {
                headerView?.setOverlayVisibleIfPlaying(true)
            }
            // Applied at once when resumed; otherwise flagged and applied by onResume.
            ActivityNotify.NotifyStatus.TVScheduleUpdate -> {
                if (isResumed) {
                    headerView?.onScheduleUpdated()
                    pendingScheduleRefresh = false
                } else {
                    pendingScheduleRefresh = true
                }
            }
            else -> {
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses unconditionally; onResume restarts only through playHeaderVideo's checks.
        headerView?.onPauseTVWall()
    }

    override fun onResume() {
        super.onResume()
        // A schedule update deferred while paused is applied before playback restarts.
        if (pendingScheduleRefresh) {
            headerView?.onScheduleUpdated()
            pendingScheduleRefresh = false
        }
        playHeaderVideo()
        logTabView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument falls back to TV_TAB; an unknown name makes valueOf throw.
        featureType = FeatureModel.FeatureType.valueOf(arguments?.getString(ARG_TV_TAB_TYPE) ?: FeatureModel.FeatureType.TV_TAB.name)
        // The header is built before any observer is attached, because load results and adapters
        // refer to it.
        headerView = TVWallHeaderView(requireContext(), binding?.root, headerListener, networkStateService).apply {
            setupView(false)
            hideHeaderView()
            bindLifecycle(this@TvShowFragment.viewLifecycleOwner)
            setLogEnabled(true)
        }
        val recyclerView = binding?.recyclerView?.refreshableView
        recyclerView?.setHasFixedSize(true)
        binding?.recyclerView?.setOnRefreshListener(refreshListener)
        // The pull-to-refresh listener and a shared scroll listener are attached to the inner
        // RecyclerView.
        RecyclerViewUtil.attachScrollListener(recyclerView)
        pageViewModel.subTabsLiveData.observe(viewLifecycleOwner, subtabsObserver)
        pageViewModel.status.observe(viewLifecycleOwner, pageStatusObserver)
        // An IllegalArgumentException from observe is ignored, leaving the fragment without notify
        // updates for this view.
        try {
            ActivityNotify.getCurrentNotifyStatus().observe(viewLifecycleOwner, notifyObserver)
        } catch (e: IllegalArgumentException) {
        }
        // Asks the parent-scoped model for a refresh once the view and observers are in place.
        homeTabViewModel.emitRefreshRequest()
    }

    override fun onDestroyView() {
        // Adapter and layout manager are detached before super so the list no longer refers to
        // them.
        binding?.recyclerView?.refreshableView?.let { recyclerView ->
            recyclerView.adapter = null
            recyclerView.layoutManager = null
            recyclerView.viewTreeObserver.removeOnPreDrawListener(scrollListener)
        }
        super.onDestroyView()
        // Cached adapters and layouts hold the old header, so they are dropped and the next view
        // builds new ones.
        adapters.clear()
        layouts.clear()
        scrollListener = null
        vodScrollListener = null
        noDataAdapter = null
        headerView = null
    }

    /**
     * Resets the selected tab's paging count to 0 so adapter callbacks can request pages again,
     * then reloads that tab as a pull refresh so bindVodList restores the scroll offset.
     */
    private val refreshListener = PullToRefreshBase.OnRefreshListener<RecyclerView> {
        val selectedTab = headerView?.getCurrentTabPosition() ?: 0
        headerView?.onTVWallRefresh()
        loadedCounts.put(selectedTab, 0)
        pageViewModel.loadTabPage(false, selectedTab, true)
    }

    private val headerListener = object : TVWallHeaderView.TVWallListener {
        override fun onTabChanged(tab: TVWallHeaderView.TVTab?) {
        }

        override fun onSubtabsLoaded(tabs: ArrayList<TVSubtabModel>?) {
        }

        // The tab is selected in the model first; the subtab event is logged only when position is
        // within the loaded subtab list and that subtab has an id.
        override fun onSubtabSelected(position: Int) {
            pageViewModel.selectTab(position)
            subtabs?.getOrNull(position)?.id?.let { tabId ->
                GenericLogEventUtils.logEvent(
                    context,
                    GenericLogEventTag.TagBuilder("17_live_sub_tab")
                        .prefix("Live_17Live")
                        .component(ComponentType.ONE_SEVEN_LIVE_PLUS_SUBTAB.typeName, tabId)
                        .build()
                )
            }
        }

        override fun onLiveClicked(live: LiveModel?) {
            if (live == null) return

            // Only a live with a positive stream id is logged and forwarded to the shared model
            // for navigation.
            live.takeIf { it.liveStreamID > 0 }?.also { streamLive ->
                LogEventUtil.logVideoLiveMediaClick(true, streamLive.liveStreamID, streamLive.userInfo.userID)
                homeTabViewModel.postGoToLiveStream(GoToLiveStreamData(LiveStreamActivity.EnterFrom.TV,streamLive))
            }
        }

        override fun onVodClicked(vod: VodModel?, position: Int) {
            if (vod == null) return
            // Continues only while the fragment is active and attached to an activity.
            val activity = activity.takeIf { isFragmentActive() } ?: return

            LogEventUtil.logVideoPageAutoplay(true, vod.vodID, "homepage")
            val intent = Intent(activity, TVNewsPlayerActivity::class.java)
            // The VOD is passed as Gson JSON; only header clicks also pass its position.
            intent.putExtra("TVNewsPlayerActivity_Vod", Gson().toJson(vod))
            intent.putExtra("TVNewsPlayerActivity_Vod_Position", position)
            intent.putExtra("TVNewsPlayerActivity_Vod_Tab",  "homepage")
            activity.startActivity(intent)
        }
    }

    private val adapterListener = object : NewTVShowListAdapter.TVShowAdapterListener {
        // Paging guard: with a stored 0 and a reported 20, 20 is stored and the next page is
        // requested; another 20 requests nothing; 40 requests again.
        override fun onTabCountChanged(tabPosition: Int, count: Int) {
            if (loadedCounts.get(tabPosition) < count) {
                loadedCounts.put(tabPosition, count)
                pageViewModel.loadTabPage(true, tabPosition)
            }
        }

        override fun onLiveClick(model: LiveModel) {
            val live = model ?: return
            val activity = activity.takeIf { isFragmentActive() } ?: return
            if (live.liveStreamID > 0) {
                // Without network a short toast is shown from the root view instead of navigating.
                if (Story17Application.isNetworkAvailable()) {
                    LogEventUtil.logVideoLiveMediaClick(true, live.liveStreamID, live.userInfo.userID)
                    homeTabViewModel.postGoToLiveStream(GoToLiveStreamData(LiveStreamActivity.EnterFrom.TV,live))
                } else {
                    ToastCompat
                        .makeFromView(binding?.root,
                            activity.getString(R.string.v2_network_busy_error),
                            Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }

        override fun onVodClick(model: VodModel) {
            val vod = model ?: return
            val activity = activity.takeIf { isFragmentActive() } ?: return
            if (Story17Application.isNetworkAvailable()) {
                // An expired VOD does not open the player; the shared model is told the tabs are
                // ready instead.
                if (AppLogic.getInstance().isVodExpired(vod)) {
                    homeTabViewModel.emitTabsReady()
                } else {
                    LogEventUtil.logVideoMediaClick(true, vod.vodID)
                    val intent = Intent(activity, TVNewsPlayerActivity::class.java)
                    intent.putExtra("TVNewsPlayerActivity_Vod", Gson().toJson(vod))
                    intent.putExtra("TVNewsPlayerActivity_Vod_Tab", "homepage")
                    activity.startActivity(intent)
                }
            } else {
                ToastCompat
                    .makeFromView(binding?.root,
                        activity.getString(R.string.v2_network_busy_error),
                        Toast.LENGTH_SHORT)
                    .show()
            }
        }

        override fun onBannerClick(banner: BannerData.Banners) {
            // Banner clicks are forwarded with this fragment's feature type.
            banner?.let { homeTabViewModel.postBannerClick(it, featureType) }
        }

        override fun onHeaderUpdated(headerTab: TVWallHeaderView.TVTab?, tabIndex: Int) {
        }
    }

    private val subtabsObserver = Observer<List<TVSubtabModel>> {
        // Only the first subtab list is taken; any later emission returns early, so the first load
        // starts only once.
        if (subtabs != null) return@Observer

        subtabs = it
        pageViewModel.loadTabPage(false,
            headerView?.getCurrentTabPosition() ?: 0)
        // The progress layout stays visible until a load completes or fails.
        binding?.progressLayout?.root?.visibility = View.VISIBLE
    }

    private val pageStatusObserver = Observer<AbstractPageViewModel.PageStatus> { status ->
        val recyclerView = binding?.recyclerView ?: return@Observer
        when (status) {
            is AbstractPageViewModel.PageStatus.Init -> {
            }

            is TvShowPageViewModel.TvShowLoadComplete -> {
                recyclerView.onRefreshComplete()
                subtabs?.let { subTabs ->
                    headerView?.setTVSubTabModels(subTabs)
                }
                binding?.progressLayout?.root?.visibility = View.GONE
                // tabIndex is updated before binding so the visibility logging in bindVodList uses
                // this tab's key.
                tabIndex = status.tabPosition
                bindVodList(recyclerView, status.tabPosition, status.cellList,
                    status.isPullRefresh)
            }

            is TvShowPageViewModel.TvTabCursorExpired -> {
                // An expired cursor only ends the refresh and hides progress; the current list
                // stays as it is.
                recyclerView.onRefreshComplete()
                binding?.progressLayout?.root?.visibility = View.GONE
            }
            is AbstractPageViewModel.PageStatus.LoadFail -> {
                recyclerView.onRefreshComplete()
                binding?.progressLayout?.root?.visibility = View.GONE
                // A failed load replaces the list with the no-data state.
                showNoDataState(recyclerView)
            }

            is AbstractPageViewModel.PageStatus.Loading ->{
                binding?.progressLayout?.root?.visibility = View.VISIBLE
            }
            else -> {

            }
        }
    }

    /**
     * Normal cells take one span; header and full-width positions take the whole row, e.g. 2 of 2
     * spans, so two cells sit side by side under a full-width header.
     */
    class TvShowGridLayout(context: Context, spanCount: Int, val vodAdapter: NewTVShowListAdapter) : GridLayoutManager(context, spanCount) {
        init {
            // Header and full-width items span the whole row.
            setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (!vodAdapter.isHeaderPosition(position) && !vodAdapter.isFullWidthItem(position)) 1 else spanCount
                }
            })
        }
    }

    // Restores the saved offset of the first item once the list has children.
    private class ScrollToPositionListener(private val recyclerView: WeakReference<RecyclerView>, private val scrollOffset: Int) : ViewTreeObserver.OnPreDrawListener {
        constructor(recyclerView: RecyclerView, scrollOffset: Int) : this(WeakReference(recyclerView), scrollOffset)

        override fun onPreDraw(): Boolean {
            val currentRecyclerView = recyclerView.get() ?: return true
            if (currentRecyclerView.childCount > 0) {
                currentRecyclerView.viewTreeObserver.removeOnPreDrawListener(this)
                val layoutManager = currentRecyclerView.layoutManager
                if (layoutManager is GridLayoutManager) {
                    layoutManager.scrollToPositionWithOffset(0, scrollOffset)
                }
            }
            // Always true, so the pending frame is drawn whether or not the offset was applied.
            return true
        }
    }

    /**
     * Delegates every ActivityNotify status to handleNotifyStatus.
     */
    private val notifyObserver = Observer<ActivityNotify.NotifyStatus> { status ->
        handleNotifyStatus(status)
    }
}
