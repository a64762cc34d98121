/*
 * Shows a grid of streams for one tab or section and turns taps into analytics events plus
 * navigation to a stream, a user profile or a banner target. onViewCreated clears the adapter and
 * cursor, picks one of three presenters from the fragment arguments and asks for the first page.
 * The presenter answers through presenterView: showTabs stores the next cursor, then either builds
 * and binds a new adapter or appends to the existing one. Reaching the last item asks for the next
 * page while the cursor is non-empty, and pull-to-refresh clears the adapter and cursor to start
 * over. When scrolling stops, and once after the first page is bound, the visible streams get grid
 * coordinates and are logged in batches; onDestroyView removes the scroll listener and any pending
 * log run.
 */
package com.ixberel.media17.modules.hotopt.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.adapter.nodata.NoDataHeaderRecycleAdapter
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter.HomeLiveAdapterListener
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.business.PermissionLogic.PermissionListener
import com.ixberel.media17.databinding.ItemEmptyMessageBinding
import com.ixberel.media17.databinding.ToastFriendPkMatchingFailBinding
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.model.data.BannerData.Banners
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.guestmode.util.getStoredStringList
import com.ixberel.media17.modules.hotlivev2.model.SectionItemLogData
import com.ixberel.media17.modules.hotlivev2.presenter.HotLiveV2IdPresenterImpl
import com.ixberel.media17.modules.hotlivev2.presenter.HotLiveV2LabelPresenterImpl
import com.ixberel.media17.modules.hotopt.HotOptLabelPresenterImpl
import com.ixberel.media17.modules.hotopt.interfaces.HotOptLabelContract.HotOptLabelPresenter
import com.ixberel.media17.modules.hotopt.interfaces.HotOptLabelContract.HotOptLabelView
import com.ixberel.media17.modules.live.extension.windowOfStreamsWithRtmp
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.virtualstreamer.adapter.VirtualStreamerListAdapter
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs

class VirtualStreamerTabFragment : BaseFragment() {

    /**
     * Values packed by newInstance through setArgs and read back lazily from the fragment
     * arguments.
     */
    private val args by BundleArgsCreator(VirtualStreamerTabFragmentArgs::class.java)
    private lateinit var pullRecycleView: PullToRefreshRecyclerView
    private lateinit var progressBar: View
    private var adapter: VirtualStreamerListAdapter? = null
    enum class PageType { HotOptLabel, HotLiveV2Id, HotLiveV2Label }
    private var presenter: HotOptLabelPresenter? = null
    /**
     * Paging token from the latest showTabs call; an empty value stops onLastItemReached from
     * asking for more, and it is reset to empty before every first-page load.
     */
    private var cursor: String = ""
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Posted once when the first page is bound, so the first visible items are logged in a later
     * main-thread message after the adapter is attached; onDestroyView removes it.
     */
    private val refreshRunnable = Runnable { logVisibleStreams() }

    private fun setupPresenter() {
        // Any page type other than the two HotLiveV2 ones, including HotOptLabel, falls through to
        // HotOptLabelPresenterImpl.
        presenter = when (args.pageType) {
            PageType.HotLiveV2Label -> HotLiveV2LabelPresenterImpl(presenterView, apiClient)
            PageType.HotLiveV2Id -> {
                // With no attached context, or a null stored list, the id presenter gets an empty
                // id list.
                val streamIds = if (context != null) getStoredStringList() ?: emptyList() else emptyList()
                HotLiveV2IdPresenterImpl(presenterView, streamIds, apiClient)
            }
            else -> HotOptLabelPresenterImpl(apiManager, presenterView)
        }
        // The true flag marks a first-page load, as in onRefresh; paging in onLastItemReached
        // passes false with the stored cursor.
        presenter?.loadTabs(args.tabId, args.sectionId, cursor, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Kept for the empty-message views inflated later in showEmptyStreamList and
        // showNoStreamEmpty.
        mInflater = inflater
        return inflater.inflate(R.layout.fragment_live_hot_virtual_streamer_tab, container, false)
    }

    override fun onDestroyView() {
        // Undoes the listener added in init and drops a pending first-page log run, so neither
        // acts on the destroyed view.
        val recyclerView = pullRecycleView.refreshableView as RecyclerView?
        recyclerView?.removeOnScrollListener(scrollListener)
        mainHandler.removeCallbacks(refreshRunnable)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pullRecycleView = view.findViewById(R.id.pull_list_recycleV)
        progressBar = view.findViewById(R.id.progress)
        progressBar.setVisible(true)

        // Cleared so that a recreated view builds and binds a fresh adapter in showTabs instead of
        // appending to one tied to the old RecyclerView.
        adapter = null
        cursor = ""
        setupPresenter()
        init()
    }

    /**
     * Receives adapter events: end-of-list paging and taps on stream images, users, banners and
     * the group call banner.
     */
    private val homeLiveListener = object : HomeLiveAdapterListener {
        override fun onLastItemReached(position: Int) {
            // A non-empty cursor means the server gave a next page; on the last page the cursor is
            // empty and nothing is requested.
            if (!TextUtils.isEmpty(cursor)) {
                presenter?.loadTabs(args.tabId, args.sectionId, cursor, false)
            }
        }

        override fun onItemPress(type: HomeLiveAdapterListener.PressType?, item: Any?, position: Int) {
            when (type) {
                HomeLiveAdapterListener.PressType.IMAGE -> {
                    if (item == null || item !is TabModel) return
                    // Without a section title, the tab id serves as source title and the tab title
                    // is empty; for example tabId "music" and sectionTitle null give "music" and
                    // "", while sectionTitle "Top" gives "Top" and "music".
                    val sourceTitle = if (args.sectionTitle == null) args.tabId else args.sectionTitle
                    val tabTitle = if (args.sectionTitle == null) "" else args.tabId
                    context?.let {
                        // HotOptLabel pages log tabId_streamID; other pages log a
                        // SectionItemLogData string with grid coordinates when the stream status
                        // is 2, otherwise the comma-joined section id, tab id, live stream id and
                        // entry icon URL if present, e.g. sectionId 3, tabId "a", id 42 and no
                        // icon give "3,a,42".
                        if (args.pageType == PageType.HotOptLabel) {
                            val id = StringCompact.format("%s_%s", args.tabId, item.streams.streamID)
                            val logEventTag = GenericLogEventTag.TagBuilder("section_click_stream")
                                .prefix("Live_SectionPage")
                                .component(ComponentType.LIVESTREAM.value, id)
                                .build()
                            logEventTag.sendLogEvent(it)
                        } else if (item.streams.status == 2) {
                            // xIndex and yIndex are whatever assignGridIndexes last wrote during
                            // logVisibleStreams.
                            val id = SectionItemLogData(
                                args.sectionId,
                                sourceTitle,
                                tabTitle,
                                item.streams.streamID,
                                item.xIndex,
                                item.yIndex,
                            ).convertToLogString()
                            val logEventTag = GenericLogEventTag.TagBuilder("section_string_page")
                                .prefix("Live_SectionPage")
                                .component(ComponentType.LIVESTREAM.value, id)
                                .build()
                            logEventTag.sendLogEvent(it)
                        } else {
                            val entryIconURL = item.streams.entryIconURL
                            val id = "${args.sectionId},${args.tabId},${item.streams.liveStreamID}${if (!entryIconURL.isNullOrEmpty()) "," + entryIconURL else ""}"
                            val logEventTag = GenericLogEventTag.TagBuilder("button_view_scheduled")
                                .prefix("current")
                                .component(ComponentType.LIVESTREAM.value, id)
                                .build()
                            logEventTag.sendLogEvent(it)
                        }
                        // Runs after whichever event was logged, and only while a context is
                        // attached.
                        enterStream(item.streams, position)
                    }
                }
                HomeLiveAdapterListener.PressType.MESSAGE -> {
                    if (item is LiveModel) {
                        if (context != null) {
                            // HotOptLabel pages log their own user-click event inside onUserClick
                            // instead of this one.
                            if (args.pageType != PageType.HotOptLabel) {
                                GenericLogEventTag.TagBuilder("show_user_profile")
                                    .prefix("Live_SectionPage")
                                    .component(ComponentType.USER.value, "${args.sectionId}_${item.userID}")
                                    .build().logGenericEvent()
                            }
                        }
                        onUserClick(item)
                    }
                    // The MESSAGE press type can also carry a banner, handled the same way as a
                    // BANNER press.
                    if (item is Banners) {
                        AppLogic.getI().handleBannerClick(null, activity, item, true)
                    }
                }
                HomeLiveAdapterListener.PressType.BANNER -> {
                    if (item is Banners) {
                        AppLogic.getI().handleBannerClick(null, activity, item, true)
                    }
                }
                HomeLiveAdapterListener.PressType.GROUP_CALL_BANNER -> {
                    activity?.let {
                        // Only an accepted action with request code 64 starts a broadcast for the
                        // current user and then finishes the hosting activity; any other code and
                        // a denial do nothing.
                        AppLogic.getI().checkPermissionAndRun(it, object : PermissionListener {
                            override fun onPermissionAccepted(action: PermissionAction, inputMode: Boolean) {
                                when (action.requestCode) {
                                    64 -> {
                                        AppLogic.getI().startLiveBroadcastForCurrentUser(it, null, true)
                                        it.finish()
                                    }
                                }
                            }
                            override fun onPermissionDenied(action: PermissionAction, inputMode: Boolean) { }
                        })
                    }
                }
                else -> { }
            }
        }
        // Long presses are ignored.
        override fun onItemLongPress(item: Any?) {
        }
    }

    private fun init() {
        // Called from onViewCreated after the presenter has been set up; the scroll listener added
        // here is removed in onDestroyView.
        val recyclerView = pullRecycleView.refreshableView as RecyclerView?
        recyclerView?.addOnScrollListener(scrollListener)

        pullRecycleView.setOnRefreshListener(PullToRefreshBase.OnRefreshListener<RecyclerView> { pullToRefreshBase ->
            onRefresh(pullToRefreshBase)
        })
    }

    private fun onRefresh(pullToRefreshBase: PullToRefreshBase<RecyclerView>) {
        // Same reset as onViewCreated: the old adapter stays on screen until the first showTabs
        // builds a new one and bindGrid replaces it.
        adapter = null
        cursor = ""
        presenter?.loadTabs(args.tabId, args.sectionId, cursor, true)
    }

    /**
     * Callbacks from the presenter. showLoading ends the pull-to-refresh animation and hides the
     * progress bar, and is also called at the end of showTabs; hideLoading swaps in the empty list
     * message and shows the PK matching fail toast.
     */
    private val presenterView = object : HotOptLabelView {
        override fun showLoading() {
            pullRecycleView.onRefreshComplete()
            progressBar.setVisible(false)
        }
        override fun hideLoading() {
            showEmptyStreamList(pullRecycleView)
            showPkMatchingFailToast()
        }
        override fun showTabs(models: List<TabModel>, cursor: String) {
            // Stored before the adapter check so the next onLastItemReached pages from the cursor
            // this response returned.
            this@VirtualStreamerTabFragment.cursor = cursor
            
            // A null adapter means a first page after onViewCreated or onRefresh: build, bind and
            // schedule one log run; any later page is only appended.
            if (adapter == null) {
                adapter = VirtualStreamerListAdapter(requireContext(), homeLiveListener).also{
                    it.setSource(args.tabId)
                    it.setPageType(args.pageType)
                    it.setShowEnergyRank(args.isIncentive)
                    it.appendTabModels(models)
                }
                bindGrid(pullRecycleView, adapter)
                mainHandler.post(refreshRunnable)
            } else {
                adapter?.appendTabModels(models)
            }
            showLoading()
        }
        
        override fun showEmpty() {
            showNoStreamEmpty(pullRecycleView)
        }
        
        // Turns false once the fragment is no longer added to its activity.
        override fun isActive(): Boolean = isAdded
    }

    private fun bindGrid(pullRecycleView: PullToRefreshRecyclerView?, tabAdapter: VirtualStreamerListAdapter?) {
        val recyclerView = pullRecycleView?.refreshableView

        // Two spans per row: a full-row item takes both, a One_x_One item takes one.
        val gridLayoutManager = GridLayoutManager(this@VirtualStreamerTabFragment.context, 2)

        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Reads the adapter field rather than the tabAdapter parameter; both are the same
                // object when called from showTabs.
                adapter?.tabModels?.let { tabModels ->
                    if (tabModels.size > position) {
                        val tabModel = tabModels[position]
                        // Dividers, titles, carousel banners, PK items and group call banners span
                        // the whole row.
                        if (tabModel.isDivider || tabModel.isTitle ||
                            TabModel.StreamType.CAROUSEL_BANNER == tabModel.type ||
                            tabModel.type == TabModel.StreamType.PK ||
                            tabModel.type == TabModel.StreamType.GROUP_CALL_BANNER) {
                            return gridLayoutManager.spanCount
                        } else if (tabModel.streams?.gridStyle == LiveModel.GridStyle.Two_x_Two) {
                            // Equals spanCount here, so a Two_x_Two item also fills a row;
                            // positions past the model list fall back to one span.
                            return 2
                        }
                        return 1
                    }
                }
                return 1
            }
        })

        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true)

            recyclerView.layoutManager = gridLayoutManager
            // Registered before the adapter is set, on the same RecyclerView that carries
            // scrollListener.
            handlePicassoScrollListener(recyclerView)
            recyclerView.adapter = tabAdapter
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            // 停止滑動時，一次性 log 可視範圍（第一項 ~ 最後一項）
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Logs the visible range once per stop instead of on every scroll frame.
                logVisibleStreams()
            }
        }
    }

    /**
     * Replaces the grid with a single-column NoDataHeaderRecycleAdapter holding one message view
     * sized to the fragment root's measured height, which is 0 if the root has not been measured
     * yet. The adapter field and cursor are left as they are, so showTabs rebinds the grid only
     * after onViewCreated or onRefresh has cleared the adapter.
     */
    private fun showEmptyStreamList(pullRecycleView: PullToRefreshRecyclerView?) {
        pullRecycleView?.let { pullRecycleView ->
            try {
                // Without a fragment view there is no height to use, so nothing is shown.
                val parentRootView = view ?: return@let

                val emptyMessageView = ItemEmptyMessageBinding.inflate(mInflater, pullRecycleView, false).apply {
                    messageText.text = getResources().getString(R.string.free_stream_empty)
                }
                val recyclerView = pullRecycleView.refreshableView
                val gridLayoutManager = GridLayoutManager(context, 1)

                val h: Int = parentRootView.measuredHeight
                val noDataHeaderRecycleAdapter: NoDataHeaderRecycleAdapter = NoDataHeaderRecycleAdapter(null, emptyMessageView.root, h)

                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = gridLayoutManager
                recyclerView.adapter = noDataHeaderRecycleAdapter
            } catch (e: Exception) {
                LogDog.logThrowable(e)
                Logs.e(e)
            }
        }
    }

    /**
     * Same layout swap as showEmptyStreamList, with the no-stream message; used by showEmpty.
     */
    private fun showNoStreamEmpty(pullRecycleView: PullToRefreshRecyclerView?) {
        pullRecycleView?.let { pullRecycleView ->
            try {
                val parentRootView = view ?: return@let

                val emptyMessageView = ItemEmptyMessageBinding.inflate(mInflater, pullRecycleView, false).apply {
                    messageText.text = getResources().getString(R.string.free_stream_no_stream)
                }
                val recyclerView = pullRecycleView.refreshableView
                val gridLayoutManager = GridLayoutManager(context, 1)

                val h: Int = parentRootView.measuredHeight
                val noDataHeaderRecycleAdapter: NoDataHeaderRecycleAdapter = NoDataHeaderRecycleAdapter(null, emptyMessageView.root, h)

                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = gridLayoutManager
                recyclerView.adapter = noDataHeaderRecycleAdapter
            } catch (e: Exception) {
                LogDog.logThrowable(e)
                Logs.e(e)
            }
        }
    }

    private fun showPkMatchingFailToast() {
        try {
            // requireContext throws when detached; the catch below turns that into a logged error
            // with no toast.
            val context = requireContext()
            val binding = ToastFriendPkMatchingFailBinding.inflate(LayoutInflater.from(context))
            binding.messageText.text = resources.getString(R.string.free_stream_pk_matching_fail)

            // Full-width custom toast at the bottom, shown through the ToastCompat wrapper rather
            // than Toast.show.
            Toast(context).apply {
                setGravity(Gravity.FILL_HORIZONTAL or Gravity.BOTTOM, 0, 0)
                setDuration(Toast.LENGTH_SHORT)
                view = binding.root
                ToastCompat(null, this, context).show()
            }
        } catch (exception: Exception) {
            LogDog.logThrowable(exception)
            Logs.e(exception)
        }
    }

    private fun enterStream(liveModel: LiveModel, position: Int) {
        // Only status 2 opens the stream; any other status opens the streamer's profile instead.
        if (liveModel.status == 2) {
            // With a tab bar every page type enters with ASSIGN_ID; without one the entry source
            // depends on the page type, and both HotLiveV2 types use the section detail source
            // with a page size of 100.
            if (args.isTabBar) {
                LogEventUtil.logLabeledStreamWithTabBar(args.tabId)
                AppLogic.getI().goToLiveStream(context, VirtualStreamerTabFragment::class.java, buildLiveStreamData(LiveStreamActivity.EnterFrom.ASSIGN_ID, position, liveModel, args.tabId))
            } else {
                LogEventUtil.logLabeledStreamWithoutTabBar(args.tabId)
                when (args.pageType) {
                    PageType.HotOptLabel -> {
                        AppLogic.getI().goToLiveStream(context, VirtualStreamerTabFragment::class.java, buildLiveStreamData(LiveStreamActivity.EnterFrom.ASSIGN_ID_NO_TAB_BAR, position, liveModel, args.tabId))
                    }
                    PageType.HotLiveV2Label -> {
                        AppLogic.getI().goToLiveStream(context, VirtualStreamerTabFragment::class.java, buildLiveStreamData(LiveStreamActivity.EnterFrom.STREAM_SECTION_DETAIL_PAGE, position, liveModel, args.tabId).apply {
                            setPageSize(100)
                        })
                    }
                    PageType.HotLiveV2Id -> {
                        AppLogic.getI().goToLiveStream(context, VirtualStreamerTabFragment::class.java, buildLiveStreamData(LiveStreamActivity.EnterFrom.STREAM_SECTION_DETAIL_PAGE, position, liveModel, args.tabId).apply {
                            setPageSize(100)
                        })
                    }
                }
            }
        } else {
            onUserClick(liveModel)
        }
    }

    private fun onUserClick(liveModel: LiveModel) {
        // Tapping your own stream or avatar does nothing and logs nothing here.
        if (Setting.getInstance().userId == liveModel.userID) {
            return
        }

        context?.let {
            if (args.pageType == PageType.HotOptLabel) {
                val id = StringCompact.format("%s_%s", args.tabId, liveModel.userID)
                val logEventTag = GenericLogEventTag.TagBuilder("section_click_user")
                    .prefix("Live_SectionPage")
                    .component(ComponentType.USER.value, id)
                    .build()
                logEventTag.sendLogEvent(it)
            }

            // Opens the profile with the model's user info after the optional HotOptLabel click
            // event.
            AppLogic.getI().openUserProfile(it, GoToUserProfileData(liveModel.userInfo))
        }
    }

    private fun logVisibleStreams() {

        // 只在直播場次列表頁（Live_SectionPage）記錄
        if (GenericLogEventUtils.getPageName() != "Live_SectionPage") return

        // Returns early when the list is not laid out by a GridLayoutManager or no adapter has
        // been built yet.
        val lm = pullRecycleView.refreshableView.layoutManager as? GridLayoutManager ?: return
        val first = lm.findFirstVisibleItemPosition()
        val last = lm.findLastVisibleItemPosition()
        val list = adapter?.tabModels ?: return

        val sourceTitle = if (args.sectionTitle == null) args.tabId else args.sectionTitle
        val tabTitle = if (args.sectionTitle == null) "" else args.tabId

        // Coordinates are recomputed for the whole list, not just the visible range, because each
        // row depends on every earlier item.
        assignGridIndexes(list)

        // findFirst/LastVisibleItemPosition give -1 when nothing is visible; positions past the
        // model list are also skipped.
        if (first < 0 || last < 0 || first >= list.size || last >= list.size) return
        val stringBuilder = StringBuilder()

        // Batches ids so each sent string stays within 250 characters when every id fits; e.g.
        // with 100-character ids the builder holds 101, then 202, and the third id (202 + 100 >
        // 250) flushes the first two before being appended.
        for (i in first..last) {
            val item = list[i]
            if (! isInvalidStream(item)) {
                val id = SectionItemLogData(
                    args.sectionId,
                    sourceTitle,
                    tabTitle,
                    item.streams.streamID,
                    item.xIndex,
                    item.yIndex,
                ).convertToLogString()
                // 累積長度將超過 250 時，先送出目前的內容
                if (stringBuilder.length + id.length > 250) {
                    // The trailing comma is trimmed so the sent string is a plain comma-separated
                    // list.
                    logListStream(stringBuilder.toString().trimEnd(','))
                    stringBuilder.clear()
                }
                stringBuilder.append(id).append(",")
            }
        }
        // Sends whatever remains after the last full batch.
        if (stringBuilder.isNotEmpty()) {
            logListStream(stringBuilder.toString().trimEnd(','))
            stringBuilder.clear()
        }
    }

    /**
     * Walks the list with a row counter, skipping invalid streams: One_x_One items pair up two per
     * row at x 0 and 1, any other style takes a row alone at x 0. For example [A 1x1, B 1x1, C
     * 2x2] gives A (0,0), B (1,0), C (0,1), and [A 1x1, C 2x2] gives A (0,0), C (0,1) because C
     * first closes A's half-filled row.
     */
    private fun assignGridIndexes(list: List<TabModel>) {
        var row = 0
        for ((i, item) in list.withIndex()) {
            if (isInvalidStream(item)) continue

            // 1x1 兩個一列，其他樣式獨佔一列
            val itemsPerRow = if (LiveModel.GridStyle.One_x_One == item.streams?.gridStyle) 2 else 1
            when (itemsPerRow) {
                1 -> {
                    val prev = if (i > 0) list[i - 1] else null
                    // A preceding One_x_One left alone at x 0 still holds an open row, so that row
                    // is closed before this full-row item takes the next one.
                    if (prev != null && !isInvalidStream(prev) && LiveModel.GridStyle.One_x_One == prev.streams?.gridStyle && prev.xIndex == 0) row++
                    item.xIndex = 0
                    item.yIndex = row++
                }
                2 -> {
                    val prev = if (i > 0) list[i - 1] else null

                    // On row 0 a valid predecessor can only be a One_x_One at x 0, since a
                    // full-row predecessor would already have advanced the row; this item then
                    // completes row 0.
                    if (row == 0) {
                        if (prev == null || isInvalidStream(prev)) {
                            item.xIndex = 0
                            item.yIndex = 0
                        } else {
                            item.xIndex = 1
                            item.yIndex = 0
                            row++
                        }
                    } else if (isInvalidStream(prev)) {
                        item.xIndex = 0
                        item.yIndex = row
                    } else if (i > 0 && prev != null && prev.xIndex == 0) {
                        // A full-row predecessor already advanced the row, so this item opens the
                        // new row; a One_x_One predecessor at x 0 is paired here and the row is
                        // closed.
                        if (prev.streams.gridStyle != LiveModel.GridStyle.One_x_One) {
                            item.xIndex = 0
                            item.yIndex = row
                        } else {
                            item.xIndex = 1
                            item.yIndex = row++
                        }
                    } else if (prev != null && prev.xIndex == 1) {
                        item.xIndex = 0
                        item.yIndex = row
                    }
                }
            }
        }
    }

    /**
     * A null item, null streams or a live stream id of 0 or below counts as invalid and gets no
     * coordinates and no log entry.
     */
    private fun isInvalidStream(item: TabModel?): Boolean = (item?.streams?.liveStreamID ?: 0) <= 0

    /**
     * One list_live_stream event per batch built in logVisibleStreams.
     */
    private fun logListStream(id: String) {
        GenericLogEventTag.TagBuilder("list_live_stream")
            .prefix("Live_SectionPage")
            .component(ComponentType.LIVESTREAM.value, id)
            .build().logGenericEvent()
    }

    private fun buildLiveStreamData(enterFrom: LiveStreamActivity.EnterFrom, position: Int, liveModel: LiveModel, logTabTitle: String?): GoToLiveStreamData {
        // When an adapter exists, the stream list attached is windowOfStreamsWithRtmp applied to
        // the adapter's models around the tapped stream.
        return AppLogic.buildLiveStreamDataNoPreview(enterFrom, position, liveModel, "", logTabTitle).apply {
            adapter?.tabModels?.let {
                setStreamList(it.windowOfStreamsWithRtmp(liveModel))
            }
        }
    }

    companion object {
        /**
         * Packs the six values into the fragment arguments that the args delegate reads back.
         */
        fun newInstance(tabId: String, isTabBar: Boolean, pageType: PageType, sectionId: Int, sectionTitle: String?, isIncentive: Boolean): VirtualStreamerTabFragment {
            return VirtualStreamerTabFragment().apply {
                setArgs(VirtualStreamerTabFragmentArgs(tabId, isTabBar, pageType, sectionId, sectionTitle, isIncentive))
            }
        }
    }
}
