/*
 * Builds the hot-live tab of the home screen: a pull-to-refresh grid whose header holds a banner,
 * topic tabs and a new-user task entry with a countdown. Data comes from HotLivePageViewModel
 * through two LiveData observers. Banner data fills the header. Page status switches the list
 * between an empty adapter (Init), the live adapter (HotLiveLoadComplete) and an error adapter
 * (LoadFail). bindViews and unbindRefreshView are a pair: each listener, observer and decoration
 * added by one is removed by the other. Taps in the live adapter are routed by press type to
 * banner posting, live-stream launches, profile opening and logging.
 */
package com.ixberel.media17.fragment.main.page

import android.app.Activity
import org.koin.android.compat.ViewModelCompat
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.handmark.pulltorefresh.library.decoration.PullToRefreshItemDecoration
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.fenvolor.core.utils.network.INetworkHandle
import com.ixberel.media17.R
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter
import com.ixberel.media17.adapter.recycleview.base.RecyclerViewUtil
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.UiHomeBannerHeaderLayoutBinding
import com.ixberel.media17.fragment.main.viewmodel.AbstractPageViewModel.PageStatus
import com.ixberel.media17.fragment.main.viewmodel.HomeTabViewModel
import com.ixberel.media17.fragment.main.viewmodel.HotLivePageViewModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.SubtabModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.model.data.HomeLiveItem
import com.ixberel.media17.modules.banner.BannerEventHandler
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.mission.mainmission.activity.MainMissionActivity
import com.ixberel.media17.modules.mission.mainmission.utils.MissionTypeUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.recycleview.listener.EmptyScrollListenerCallback
import com.ixberel.media17.recycleview.listener.RecycleViewScrollListener
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.utils.gacampaign.CampaignHelper
import com.ixberel.media17.view.BannerView
import com.ixberel.media17.view.SlidingTabLayout
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject

/**
 * Runs as the HOT_LIVE feature of AbstractHomePage. The owner passed in is the store the view
 * model is taken from, so its lifetime follows that owner rather than this page.
 */
class HotLivePage(context: Context, owner: ViewModelStoreOwner) :
    AbstractHomePage(context, owner, FeatureModel.FeatureType.HOT_LIVE) {

    // ═══════════════════════════════════════════════════════════
    // Injected Dependencies
    // ═══════════════════════════════════════════════════════════

    private val networkHandle: INetworkHandle by inject()
    /**
     * Resolved lazily from the owner's store; the init block is its first reader, so it is created
     * during construction.
     */
    private val hotLiveViewModel: HotLivePageViewModel by ViewModelCompat.viewModel(owner, HotLivePageViewModel::class.java)

    // ═══════════════════════════════════════════════════════════
    // Adapters & Decorations
    // ═══════════════════════════════════════════════════════════

    private var liveAdapter: HomeLiveAdapter? = null
    /**
     * Built once in initHeaderAndAdapter. bindViews passes this instance to M and
     * unbindRefreshView passes it to O, so the field must not be replaced between the two.
     */
    private var itemDecoration: PullToRefreshItemDecoration? = null
    /**
     * Made on the first LoadFail and reused after that. It is built with the header root, like the
     * empty adapter below.
     */
    private var errorAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    private var emptyAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null

    /**
     * Kept so that bindNewUserTaskEntry can cancel a running countdown before it starts a new one
     * on the same text view.
     */
    private var newUserCountDownTimer: CountDownTimer? = null

    // ═══════════════════════════════════════════════════════════
    // UI Components
    // ═══════════════════════════════════════════════════════════

    private var headerBinding: UiHomeBannerHeaderLayoutBinding? = null
    /**
     * The header's headerLinear view. The scroll listener hides it, and the pull gesture brings it
     * back.
     */
    private var taskEntryView: View? = null
    /**
     * The header's banner. It is hidden at creation when the page is not visible, and
     * onVisibilityChanged shows or hides it after that.
     */
    private var bannerView: BannerView? = null

    /**
     * Loaded on first use in resetHeaderState. LazyThreadSafetyMode.NONE skips locking, which
     * holds only while it is read from one thread.
     */
    private val topOutAnimation: Animation by lazy(LazyThreadSafetyMode.NONE) {
        AnimationUtils.loadAnimation(context, R.anim.anim_7f01007b)
    }

    // ═══════════════════════════════════════════════════════════
    // State Variables
    // ═══════════════════════════════════════════════════════════

    private var tabIndex = 0
    /**
     * Copied from topicAllTabPos. While it is 0, image taps always take the HOT launch route.
     */
    private var totalCount = 0
    private var topicName: String = ""
    /**
     * Topic tab id from the last load, empty until then. It is the source passed to the
     * live-stream builders and the first part of the subtab_join component.
     */
    private var trackingSource: String = ""

    // ═══════════════════════════════════════════════════════════
    // Interaction Logic (Scroll & Touch)
    // ═══════════════════════════════════════════════════════════

    private val scrollListener =
        RecycleViewScrollListener(object : EmptyScrollListenerCallback() {
            // Reacts to how far the list is pulled above its top. An offset of 0 brings back a
            // hidden entry only while a finger is down, because interceptTouchListener sets the
            // tag. An offset of at least the entry height hides it. For example, with an entry 120
            // px high, dy = -130 gives an offset of 130, so the entry hides. Offsets from 1 to 119
            // change nothing.
            override fun onTopOffset(
                listener: RecycleViewScrollListener,
                recycleView: RecyclerView,
                dy: Int
            ) {
                try {
                    // Does nothing until initHeaderAndAdapter has stored the entry view.
                    taskEntryView?.let { entry ->
                        // dy 為負向位移，轉為正值後比較
                        val offset = -dy
                        when {
                            offset == 0 -> {
                                if (!entry.isShown && recycleView.tag != null) {
                                    // false makes showTaskEntry scroll item 0 up by the entry's
                                    // height, which keeps the visible content where it was.
                                    showTaskEntry(false)
                                }
                            }
                            offset >= entry.height -> {
                                // hideTaskEntry also scrolls to position 0 after hiding, and only
                                // when the entry is showing.
                                hideTaskEntry(recycleView, entry)
                            }
                        }
                    }
                } catch (e: NullPointerException) {
                    LogDog.logThrowable(e)
                }
            }

            // Visible-range and drag callbacks are left as no-ops; this page acts only on the top
            // offset.
            override fun onIdleVisibleRange(listener: RecycleViewScrollListener, rv: RecyclerView, f: Int, l: Int) {}
            override fun onDragging(listener: RecycleViewScrollListener, rv: RecyclerView, f: Int, l: Int) {}

            // Null until the header is inflated in initHeaderAndAdapter.
            override fun getHeaderView(): View? = headerBinding?.root
        })

    /**
     * Uses the inner RecyclerView's tag as a touch flag. It is TRUE from TOUCH_DOWN until TOUCH_UP
     * and null otherwise, and onTopOffset reads it. A PULL_TO_REFRESH state shows the entry with
     * isDragging true, so item 0 is scrolled to with no offset.
     */
    private val interceptTouchListener =
        PullToRefreshBase.OnInterceptTouchEvent<RecyclerView> { refreshView, event ->
            when (event) {
                PullToRefreshBase.State.TOUCH_DOWN -> {
                    refreshView.refreshableView.tag = java.lang.Boolean.TRUE
                }
                PullToRefreshBase.State.TOUCH_UP -> {
                    refreshView.refreshableView.tag = null
                }
                PullToRefreshBase.State.PULL_TO_REFRESH -> {
                    taskEntryView?.let { showTaskEntry(true) }
                }
                else -> {}
            }
        }

    // ═══════════════════════════════════════════════════════════
    // Lifecycle & Binding
    // ═══════════════════════════════════════════════════════════

    init {
        // The title is read from resources and handed to requestRecommendation before the first
        // selectTab call.
        val hotLiveTabTitle = context.getString(2131891788)
        hotLiveViewModel.requestRecommendation(hotLiveTabTitle)
        hotLiveViewModel.selectTab(featureType)
    }

    /**
     * initHeaderAndAdapter runs first, because the decoration passed to M, the header used by the
     * scroll listener and the fields read by the observers all come from it. The observers are
     * registered last. LiveData hands an observer its latest value once the owner is active, so a
     * stored status can be applied straight after binding.
     */
    override fun bindViews(
        lifecycleOwner: LifecycleOwner,
        pageView: ViewGroup,
        refreshView: PullToRefreshRecyclerView
    ) {
        initHeaderAndAdapter()
        refreshView.setOnInterceptTouchEvent(interceptTouchListener)

        val recycleView = refreshView.refreshableView
        recycleView.setHasFixedSize(true)
        // Removing before adding keeps a single registration if bindViews runs twice without an
        // unbind in between.
        recycleView.removeOnScrollListener(scrollListener)
        recycleView.addOnScrollListener(scrollListener)

        refreshView.M(itemDecoration)
        refreshView.setOnRefreshListener(refreshListener)

        RecyclerViewUtil.attachScrollListener(recycleView)

        hotLiveViewModel.pageBannerData.observe(
            lifecycleOwner,
            bannerObserver
        )
        hotLiveViewModel.status.observe(
            lifecycleOwner,
            pageStatusObserver
        )
    }

    /**
     * Undoes bindViews. The observers go first, then the refresh listener, the decoration and the
     * scroll and touch listeners. The header, adapters and timer are kept, so a later bindViews
     * reuses them.
     */
    override fun unbindRefreshView(
        lifecycleOwner: LifecycleOwner,
        refreshView: PullToRefreshRecyclerView
    ) {
        hotLiveViewModel.status.removeObserver(pageStatusObserver)
        hotLiveViewModel.pageBannerData.removeObserver(bannerObserver)

        refreshView.setOnRefreshListener(null as PullToRefreshBase.OnRefreshListener<RecyclerView>?)
        refreshView.O(itemDecoration)

        val recycleView = refreshView.refreshableView
        RecyclerViewUtil.detachScrollListener(recycleView)
        recycleView.removeOnScrollListener(scrollListener)
        refreshView.setOnInterceptTouchEvent(null)
    }

    /**
     * Every adapter swap that goes through here also hides the task entry and calls refreshData,
     * by way of resetHeaderState.
     */
    override fun configureRecyclerView(
        pullRecycleView: PullToRefreshRecyclerView,
        layoutManager: RecyclerView.LayoutManager?,
        delegateAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?
    ) {
        super.configureRecyclerView(pullRecycleView, layoutManager, delegateAdapter)
        resetHeaderState()
    }

    // ═══════════════════════════════════════════════════════════
    // Core Logic: Observers & Data Handlers
    // ═══════════════════════════════════════════════════════════

    private val refreshListener = PullToRefreshBase.OnRefreshListener<RecyclerView> {
        // The pull gesture refreshes with false, reselects this feature's tab and then loads the
        // base feature data, in that order.
        hotLiveViewModel.refresh(false)
        hotLiveViewModel.selectTab(featureType)
        loadFeatureData()
    }

    /**
     * Ignored until the header is inflated. setupHeaderBanner runs on every emission. Product
     * marketing banners are added only when the new-bie quest is not enabled or its remaining time
     * is not positive. For example, an enabled quest with newUserTaskMillisInFuture = 5000 skips
     * them, while 0 shows them.
     */
    private val bannerObserver = Observer<BannerData> { bannerData ->
        headerBinding?.also { binding ->
            val root = binding.root
            setupHeaderBanner(root, bannerData)
            if (bannerData.productMktBanners != null) {
                // 新手任務入口未顯示時才顯示商品行銷 Banner
                if (AbstractHomePage.newBieQuestConfig?.isEnabled != true || newUserTaskMillisInFuture <= 0L) {
                    setupProductMarketingBanner(root, bannerData)
                }
            }
        }
    }

    /**
     * Does nothing while pullRefreshView is null. Init shows the empty adapter and asks for a
     * refresh. HotLiveLoadComplete stores the topic fields, builds the tabs and fills the live
     * adapter. LoadFail swaps in the error adapter. Any other status only calls
     * refreshIfAltLayout.
     */
    private val pageStatusObserver = Observer<PageStatus> { status ->

        pullRefreshView?.let { refreshView ->

            when (status) {
                is PageStatus.Init -> {
                    // In the alternate layout the tab bar and the header are hidden until the load
                    // completes, when the header is shown again.
                    if (isAltLayout()) {
                        homeTabViewModel.setVisibleState(false)
                        headerBinding?.root?.visibility = View.GONE
                        bannerView?.let {
                            // Finds the banner's own index and re-adds it there, so the order of
                            // its siblings stays the same. For example, a banner at index 2 of
                            // four children is removed and added back at index 2. If no child
                            // matches, bannerPos stays -1 and nothing is moved.
                            val bannerParent = it.parent as? ViewGroup
                            if (bannerParent != null) {
                                var bannerPos = -1
                                for (i in 0 until bannerParent.childCount) {
                                    if (it == bannerParent.getChildAt(i)) {
                                        bannerPos = i
                                        break
                                    }
                                }

                                if (bannerPos > -1) {
                                    bannerParent.removeView(it)
                                    bannerParent.addView(it, bannerPos)
                                }
                            }
                        }
                    }

                    // The empty adapter is installed before the refresh requests, so the list
                    // shows the empty layout while data loads.
                    showEmptyState(refreshView)

                    homeTabViewModel.emitRefreshRequest()
                    hotLiveViewModel.refresh(false)
                }

                is HotLivePageViewModel.HotLiveLoadComplete -> {
                    refreshIfAltLayout()
                    refreshView.x()
                    if (isAltLayout()) {
                        headerBinding?.root?.visibility = View.VISIBLE
                    }

                    // These are stored before setupTopicTabs and updateAdapterData run. Tab setup
                    // reads tabIndex, and the item-press handlers read totalCount, tabIndex and
                    // trackingSource.
                    totalCount = status.topicAllTabPos
                    tabIndex = status.topicTabPos
                    topicName = status.topicTabName
                    trackingSource = status.topicTabId

                    // Tabs are built only on the first load that has topics; see the tabCount
                    // guard.
                    setupTopicTabs(status.topicTabList)
                    updateAdapterData(refreshView, status.cellList)

                    // Only a pull refresh triggers refresh(true). New-user guidance is posted with
                    // the topic tab name, and a null or empty model list posts nothing.
                    if (status.isPullRefresh) {
                        hotLiveViewModel.refresh(true)
                        status.newUserModels?.takeIf { it.isNotEmpty() }?.let {
                            homeTabViewModel.postNewUserGuidance(
                                HomeTabViewModel.NewUserGuidanceData(
                                    status.newUserModels,
                                    status.topicTabName
                                )
                            )
                        }
                    }
                }

                is PageStatus.LoadFail -> {
                    // Ends the pull-to-refresh state with x() before the error adapter replaces
                    // the list.
                    refreshView.x()
                    showErrorState(refreshView)
                }

                else -> {
                    // Statuses other than the three handled above only update the alternate
                    // layout.
                    refreshIfAltLayout()
                }
            }
        }
    }

    /**
     * 處理話題標籤 UI
     */
    private fun setupTopicTabs(topicTabs: List<SubtabModel>) {
        // Returns early while the header is not inflated.
        val tabLayout =
            headerBinding?.slidingTabs ?: return

        // Once tabs exist, later loads keep the old tabs. The listeners below also keep the
        // topicTabs list from the first call.
        if (tabLayout.tabCount > 0) return // 防止重複初始化

        tabLayout.visibility = if (topicTabs.isNotEmpty()) View.VISIBLE else View.GONE
        // An empty list hides the bar and leaves tabCount at 0, so a later non-empty list can
        // still build the tabs.
        if (topicTabs.isEmpty()) return

        // Tab clicks only send a log tag. An index outside the list is ignored, and a missing id
        // is logged as "".
        tabLayout.setOnTabClickListener { view, index ->
            view?.let {
                if (index !in topicTabs.indices) return@setOnTabClickListener

                GenericLogEventUtils.sendViewTag(
                    it,
                    GenericLogEventTag.TagBuilder("recommend_btn_clicked")
                        .prefix("Live_HotpageV1")
                        .component(ComponentType.RECOMMEND_TOPIC.value, topicTabs.getOrNull(index)?.id ?: "")
                        .build()
                )
            }
        }

        // Selecting a tab hands its position to selectTopicTab and logs the tab id, or "" when the
        // position is outside the list. Reselecting a tab does nothing.
        tabLayout.setOnTabReselectedListener(object : SlidingTabLayout.OnTabReselectedListener {
            override fun onTabSelected(view: View?, position: Int, topicName: String) {
                hotLiveViewModel.selectTopicTab(position)
                LogEventUtil.logHotSubtabView(topicTabs.getOrNull(position)?.id ?: "")
            }

            override fun onTabReselected(view: View?, position: Int) {}
        })

        // tabIndex from the load that just completed picks the tab selected at first.
        tabLayout.setTabs(topicTabs, tabIndex)
        tabLayout.visibility = View.VISIBLE
    }

    // ═══════════════════════════════════════════════════════════
    // View Helpers (Header, TaskEntry, Banner)
    // ═══════════════════════════════════════════════════════════

    /**
     * 初始化 Decoration、Header、TaskEntry、Banner 與 Adapter
     */
    private fun initHeaderAndAdapter() {

        // 1. 初始化 Decoration
        if (itemDecoration == null) {
            // Each numbered step checks its own field for null, so repeated bindViews calls build
            // every piece only once.
            val verticalPadding = context.resources.getDimensionPixelOffset(2131165588)
            val halfMargin =
                context.resources.getDimensionPixelOffset(2131165587)

            itemDecoration = PullToRefreshItemDecoration(
                halfMargin, halfMargin,
                verticalPadding, verticalPadding, verticalPadding
            )
        }

        // 2. 初始化 Header 組件
        if (headerBinding == null) {
            // Inflated with containerView for layout parameters but not attached to it. The root
            // is handed to HomeLiveAdapter as its header.
            headerBinding = UiHomeBannerHeaderLayoutBinding.inflate(
                LayoutInflater.from(context),
                containerView,
                false
            )

            val rootBinding = headerBinding!!.root

            // The countdown is bound only when the header is first inflated. It starts from
            // newUserTaskMillisInFuture as it stood at that moment.
            bindNewUserTaskEntry(rootBinding, newUserTaskMillisInFuture)
        }

        // 3. 初始化 TaskEntry
        if (taskEntryView == null) {
            // Tapping the entry posts a tab change for this page's feature type.
            val entry = headerBinding?.headerLinear
            entry?.setOnClickListener {
                homeTabViewModel.postTabChange(featureType)
            }
            taskEntryView = entry
        }

        // 4. 初始化 Banner
        if (bannerView == null) {
            val banner = headerBinding?.bannerView
            // A page that is not yet visible starts with its banner hidden; onVisibilityChanged
            // shows it later.
            if (banner !== null && !isPageVisible) {
                banner.hideBanner()
            }
            bannerView = banner
        }

        // 5. Init Adapter
        if (liveAdapter == null) {
            // Starts with an empty list, and updateAdapterData fills it. The header root is passed
            // in, which is why the tap handlers subtract one from the position when headerBinding
            // exists.
            liveAdapter = HomeLiveAdapter(
                context,
                headerBinding?.root,
                ArrayList<Any>(),
                HomeLiveAdapter.TabType.HOT_LIVE_TAB,
                object : HomeLiveAdapter.HomeLiveAdapterListener {
                    // Ignores taps with a null type or null data. Each press type checks the
                    // data's class before it acts, so data of the wrong type falls through with no
                    // effect.
                    override fun onItemPress(
                        type: HomeLiveAdapter.HomeLiveAdapterListener.PressType?,
                        data: Any?,
                        position: Int
                    ) {
                        if (type == null) return
                        if (data == null) return
                        when (type) {
                            HomeLiveAdapter.HomeLiveAdapterListener.PressType.BANNER -> {
                                if (data is BannerData.Banners) {
                                    // Only banners of type "virtualStreamer" get the extra log
                                    // before the click is posted.
                                    if ("virtualStreamer" == data.type) {
                                        LogEventUtil.logVirtualStreamerBanner("hot")
                                    }
                                    homeTabViewModel.postBannerClick(data, featureType)

                                }
                            }

                            HomeLiveAdapter.HomeLiveAdapterListener.PressType.BELT_BANNER -> {
                                if (data is BannerData.Banners) {
                                    // The campaign source is set before posting, so the posted
                                    // banner carries the belt-tab source. It is then posted with
                                    // fromBeltBanner = true and logged twice.
                                    data.setCampaignSource(
                                        CampaignHelper.getHotLiveBeltTab(
                                            featureType
                                        )
                                    )
                                    homeTabViewModel.postBanner(
                                        data,
                                        featureType,
                                        fromBeltBanner = true
                                    )
                                    BannerEventHandler.apply {
                                        logBannerPress(type, data)
                                        logBannerEvent("hot_belt_banner_click", data.id)
                                    }
                                }
                            }

                            // Both entrance-room kinds need a HomeLiveItem with a live model and a
                            // positive stream ID. The raw adapter position is passed, without the
                            // header adjustment, along with the item's entranceRoomId.
                            HomeLiveAdapter.HomeLiveAdapterListener.PressType.ENTRANCE_ROOM,
                            HomeLiveAdapter.HomeLiveAdapterListener.PressType.ENTRANCE_ROOM_PK -> {
                                (data as? HomeLiveItem)?.let { item ->
                                    item.liveModel?.also { liveModel ->
                                        if (liveModel.liveStreamID > 0) {
                                            val goToLiveStreamData = AppLogic.buildLiveStreamDataAtRoom(
                                                LiveStreamActivity.EnterFrom.ENTRANCE_ROOM,
                                                position,
                                                liveModel,
                                                trackingSource,
                                                item.entranceRoomId
                                            )
                                            launchLiveStream(goToLiveStreamData)
                                        }
                                    }
                                }
                            }

                            // Set up like BANNER, but the carousel campaign source is set first
                            // and only logBannerPress is logged.
                            HomeLiveAdapter.HomeLiveAdapterListener.PressType.CAROUSEL -> {
                                if (data is BannerData.Banners) {
                                    data.setCampaignSource(
                                        CampaignHelper.getHotLiveCarouselTab(featureType)
                                    )
                                    homeTabViewModel.postBannerClick(data, featureType)

                                    BannerEventHandler.logBannerPress(type, data)
                                }
                            }

                            else -> {
                                // Data that is neither a LiveModel nor a TabModel is handled only
                                // when it is a HomeLiveItem pressed as IMAGE. Every such case
                                // returns here.
                                if (data !is LiveModel && data !is TabModel) {
                                    if (data is HomeLiveItem &&
                                        type == HomeLiveAdapter.HomeLiveAdapterListener.PressType.IMAGE
                                    ) {
                                        // Subtracts one for the header row. For example, a tap at
                                        // adapter position 5 with a header gives index 4.
                                        val exactIndex = if (headerBinding != null) position - 1 else position
                                        val liveModel = data.liveModel
                                        LogEventUtil.logHotTabStreamClick(liveModel.userID.toString())

                                        // Uses the recommendation route when topic tabs exist and
                                        // the first one is selected. For example, totalCount 3
                                        // with tabIndex 0 launches as ASSIGN_ID with the raw
                                        // position and an empty source. With tabIndex 1 it
                                        // launches as HOT with exactIndex and trackingSource. Both
                                        // routes pass isEnterFromPreview.
                                        if (totalCount != 0 && tabIndex == 0) {
                                            val goToLiveStreamData =
                                                AppLogic.buildLiveStreamDataWithTabId(
                                                    LiveStreamActivity.EnterFrom.ASSIGN_ID,
                                                    position,
                                                    liveModel,
                                                    "",
                                                    "recommendation",
                                                    data.isEnterFromPreview
                                                )
                                            launchLiveStream(goToLiveStreamData)
                                        } else {
                                            val goToLiveStreamData =
                                                AppLogic.buildLiveStreamDataWithPreview(
                                                    LiveStreamActivity.EnterFrom.HOT,
                                                    exactIndex,
                                                    liveModel,
                                                    trackingSource,
                                                    data.isEnterFromPreview
                                                )
                                            launchLiveStream(goToLiveStreamData)
                                        }
                                        // Logged after either launch. logSubtabJoin drops entries
                                        // with no icon URL.
                                        logSubtabJoin(liveModel.getStreamID(), liveModel.entryIconURL)
                                    }
                                    return
                                }

                                // 統一處理 LiveModel 和 TabModel
                                val liveModel: LiveModel? = when {
                                    // A TabModel contributes its streams. When that is null, the
                                    // return below ends the tap.
                                    data is TabModel -> data.streams
                                    data is LiveModel -> data
                                    else -> null
                                }

                                if (liveModel == null) return

                                val exactIndex = if (headerBinding != null) position - 1 else position
                                when (type) {

                                    // The profile is opened only when isUserIdChanged returns true
                                    // for this user ID.
                                    HomeLiveAdapter.HomeLiveAdapterListener.PressType.MESSAGE -> {
                                        if (hotLiveViewModel.isUserIdChanged(liveModel.userID)) {
                                            LogEventUtil.logProfileClickHome()
                                            val goToUserProfileData =
                                                GoToUserProfileData(liveModel.userInfo)
                                            AppLogic.getInstance()
                                                .openUserProfile(context, goToUserProfileData)
                                        }
                                    }

                                    // Follows the same two routes as the HomeLiveItem image tap,
                                    // but uses the builders that take no preview flag.
                                    HomeLiveAdapter.HomeLiveAdapterListener.PressType.IMAGE -> {
                                        LogEventUtil.logHotTabStreamClick(liveModel.userID.toString())

                                        if (totalCount != 0 && tabIndex == 0) {
                                            val goToLiveStreamData =
                                                AppLogic.buildLiveStreamDataNoPreview(
                                                    LiveStreamActivity.EnterFrom.ASSIGN_ID,
                                                    position,
                                                    liveModel,
                                                    "",
                                                    "recommendation"
                                                )
                                            launchLiveStream(goToLiveStreamData)
                                        } else {
                                            val goToLiveStreamData =
                                                AppLogic.buildLiveStreamDataSimple(
                                                    LiveStreamActivity.EnterFrom.HOT,
                                                    exactIndex,
                                                    liveModel,
                                                    trackingSource
                                                )
                                            launchLiveStream(goToLiveStreamData)
                                        }
                                        logSubtabJoin(liveModel.getStreamID(), liveModel.entryIconURL)
                                    }

                                    // A positive stream ID opens the live stream. Otherwise the TV
                                    // show profile opens with the user info and the model.
                                    HomeLiveAdapter.HomeLiveAdapterListener.PressType.TRIVIA -> {
                                        // Logging
                                        LogEventUtil.logTriviaProfileClickHot(liveModel.userID)

                                        if (liveModel.liveStreamID > 0) {
                                            val goToLiveStreamData =
                                                AppLogic.buildLiveStreamDataSimple(
                                                    LiveStreamActivity.EnterFrom.HOT,
                                                    exactIndex,
                                                    liveModel,
                                                    trackingSource
                                                )
                                            launchLiveStream(goToLiveStreamData)
                                        } else {
                                            LoadFragmentActivity.openTvShowProfile(
                                                context, liveModel.userInfo, liveModel
                                            )
                                        }
                                    }

                                    else -> {}
                                }
                            }
                        }
                    }


                    // Long presses act only on a LiveModel while a topic tab other than the first
                    // is selected.
                    override fun onItemLongPress(data: Any?) {
                        if (tabIndex != 0 && data is LiveModel) {
                            homeTabViewModel.postLiveModelSelected(data)
                        }
                    }

                    // Reaching the last item does nothing here; this page does no paging of its
                    // own.
                    override fun onLastItemReached(currentPage: Int) {}
                }
            )
        }
    }

    private fun launchLiveStream(data: GoToLiveStreamData) {
        // HotLivePage.javaClass 取得的是 companion object 的 class
        val clazz = HotLivePage.javaClass
        // Every launch from this page goes through here with the same class argument.
        AppLogic.getInstance().goToLiveStream(context, clazz, data)
    }

    private fun startPreview() {
        // Passing -1 for both bounds makes notifyVisibleItems read the range from the layout
        // manager.
        notifyVisibleItems(-1, -1, false, true, true)
    }

    private fun stopPreview() {
        notifyVisibleItems(-1, -1, false, true, true)
    }

    /**
     * 處理新手任務入口的顯示與互動
     */
    private fun bindNewUserTaskEntry(rootView: View, millisInFuture: Long) {
        // The entry is set up only when the quest config is enabled, time remains and the user has
        // not hidden it. In any other case the layout keeps the visibility it was inflated with,
        // and no timer starts.
        val taskEntryLayout = rootView.findViewById<ConstraintLayout>(2131299378)
        val tvRewardPoints = rootView.findViewById<TextView>(2131302706)
        val tvCountdown = rootView.findViewById<TextView>(2131302443)

        val config = Setting.getDeviceSetting().newBieQuestConfig
        val isHidden = Setting.getUserSetting().isNewUserTaskHidden

        if (config?.isEnabled == true && millisInFuture > 0 && !isHidden) {

            // Cancels any earlier timer first, so that two timers never write the same countdown
            // text.
            newUserCountDownTimer?.cancel()
            newUserCountDownTimer = startNewUserCountDown(taskEntryLayout, tvCountdown, millisInFuture)
            // The total points are formatted into the reward text as a string.
            tvRewardPoints.text = context.getString(2131890991, config.newUserTaskTotalPoint.toString())

            taskEntryLayout.visibility = View.VISIBLE
            MissionTypeUtils.getInstance().addMissionType("mission_new_user")

            taskEntryLayout.setOnClickListener { v ->
                openNewUserMission(v)
            }
        }
    }

    private fun startNewUserCountDown(
        parent: ConstraintLayout,
        textView: TextView,
        millisInFuture: Long
    ): CountDownTimer {

        // Ticks once a second and writes each remaining time through formatCountDownText. When the
        // time runs out, the whole entry layout is hidden.
        return object : CountDownTimer(millisInFuture, 1000) {
            override fun onFinish() {
                parent.visibility = View.GONE
            }

            override fun onTick(millisUntilFinished: Long) {
                formatCountDownText(textView, millisUntilFinished)
            }
        }.start()
    }

    /**
     * Splits the time into parts by taking away whole days, then hours, then minutes. For example,
     * 93,784,000 ms gives 1 day with 7,384,000 left, 2 hours with 184,000 left, 3 minutes with
     * 4,000 left, and 4 seconds. The numbers are not zero-padded, so 3 minutes appears as "3".
     */
    private fun formatCountDownText(tvCountdown: TextView, millis: Long) {
        val days = TimeUnit.MILLISECONDS.toDays(millis).toInt()
        var remainingMillis = millis - TimeUnit.DAYS.toMillis(days.toLong())
        val hours = TimeUnit.MILLISECONDS.toHours(remainingMillis).toInt()
        remainingMillis -= TimeUnit.HOURS.toMillis(hours.toLong())
        val minutes = TimeUnit.MILLISECONDS.toMinutes(remainingMillis).toInt()
        remainingMillis -= TimeUnit.MINUTES.toMillis(minutes.toLong())
        val seconds = TimeUnit.MILLISECONDS.toSeconds(remainingMillis).toInt()

        val displayText = context.getString(
            2131890990,
            days.toString(),
            hours.toString(),
            minutes.toString(),
            seconds.toString()
        )
        tvCountdown.text = displayText
    }

    private fun openNewUserMission(view: View) {
        // Opens the mission screen on its new-user mission, with this tab as the entrance and the
        // daily reward shown.
        val intent = Intent(context, MainMissionActivity::class.java)

        val bundle = Bundle()
        bundle.putString("bundle_mission_type", "mission_new_user")
        bundle.putString("bundle_entrance", "hot_tab")
        bundle.putBoolean("show_daily_reward", true)
        intent.putExtras(bundle)

        // startActivityForResult with request code 0x1111 needs an Activity context. Any other
        // context only logs a warning, and nothing opens.
        val activity = context as? Activity
        activity?.let {
            it.startActivityForResult(intent, 0x1111)
            it.overridePendingTransition(R.anim.anim_7f010058, R.anim.anim_7f010075)
        } ?: run {
            LogDog.warn("newUserTaskEntryLayout expect context is Activity!!")
        }
    }

    // ═══════════════════════════════════════════════════════════
    // UI State Transitions (Animations)
    // ═══════════════════════════════════════════════════════════

    private fun hideTaskEntry(recycleView: RecyclerView, entryView: View) {
        // Acts only while the entry is on screen. Scrolling to position 0 after hiding brings the
        // list's first item to the top.
        if (entryView.isShown) {
            entryView.visibility = View.GONE
            recycleView.scrollToPosition(0)
        }
    }

    /**
     * Needs both the refresh view and the entry view. onNewUserGuideDismissed is called even when
     * the entry is already showing. P() and the scroll run only when the entry is hidden.
     */
    private fun showTaskEntry(isDragging: Boolean) {

        pullRefreshView?.let { refreshView ->
            taskEntryView?.let { entryView ->

                homeTabViewModel.onNewUserGuideDismissed()

                if (!entryView.isShown) {
                    refreshView.P()
                    val layoutManager = refreshView.refreshableView.layoutManager
                    entryView.visibility = View.VISIBLE

                    // When dragging, item 0 is placed at the top. Otherwise it is shifted up by
                    // the entry's height. For example, a 120 px entry gives
                    // scrollToPositionWithOffset(0, -120). A layout manager that is not linear is
                    // not scrolled.
                    val offset = if (isDragging) 0 else entryView.height

                    when (layoutManager) {
                        is GridLayoutManager -> layoutManager.scrollToPositionWithOffset(0, -offset)
                        is LinearLayoutManager -> layoutManager.scrollToPositionWithOffset(0, -offset)
                    }
                }
            }
        }
    }

    // ═══════════════════════════════════════════════════════════
    // Adapter & Data Management
    // ═══════════════════════════════════════════════════════════

    override fun createGridLayoutManager(): GridLayoutManager {
        // Two columns. Header rows and wide items fill the whole row, and every other item takes
        // one column. Before the adapter exists, every position counts as one column.
        return GridLayoutManager(context, 2).apply {
            setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val adapter = liveAdapter ?: return 1

                    return when {
                        adapter.isHeaderPosition(position) -> spanCount
                        adapter.isWideItem(position) -> spanCount
                        else -> 1
                    }
                }
            })
        }
    }

    /**
     * Items are refreshed first. The grid is set up again only when the list is not already
     * showing the live adapter, for example after an empty or error state, and that also resets
     * the header.
     */
    private fun updateAdapterData(
        refreshView: PullToRefreshRecyclerView, data: List<Any?>) {
        liveAdapter?.refreshItems(data)
        if (refreshView.refreshableView.adapter != liveAdapter) {
            configureRecyclerView(refreshView, createGridLayoutManager(), liveAdapter)
        }
    }

    /**
     * Uses the base class's grid manager, not this class's two-column one, so the span rules above
     * do not apply. Errors while swapping the adapter are logged and not thrown.
     */
    private fun showErrorState(refreshView: PullToRefreshRecyclerView) {
        refreshIfAltLayout()
        try {
            val recycleView = refreshView.refreshableView
            val adapter = errorAdapter
                ?: createNoDataAdapter(headerBinding?.root, 2131494314).also { errorAdapter = it }
            recycleView.layoutManager = super.createGridLayoutManager()
            recycleView.adapter = adapter
            resetHeaderState()
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Works like showErrorState but with its own cached adapter and layout, and without the
     * alternate-layout refresh.
     */
    private fun showEmptyState(refreshView: PullToRefreshRecyclerView) {
        try {
            val recycleView = refreshView.refreshableView
            val adapter = emptyAdapter
                ?: createNoDataAdapter(headerBinding?.root, 2131494392).also { emptyAdapter = it }
            recycleView.layoutManager = super.createGridLayoutManager()
            recycleView.adapter = adapter
            resetHeaderState()
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Called after each adapter swap. It gives the entry the top-out animation, hides it and then
     * calls refreshData.
     */
    private fun resetHeaderState() {

        taskEntryView?.let {
            it.animation = topOutAnimation
            it.visibility = View.GONE
        }
        refreshData()
    }

    private fun logSubtabJoin(streamID: String, streamUrl: String?) {
        // Nothing is logged for an entry with no or an empty icon URL. The component joins three parts
        // with underscores: source "s", stream "42" and URL "u" give "s_42_u".
        if (streamUrl.isNullOrEmpty()) return

        val component = StringCompact.format2(
            "%s_%s_%s",
            trackingSource,
            streamID,
            streamUrl
        )
        GenericLogEventUtils.sendTagEvent(
            GenericLogEventTag.TagBuilder("subtab_join")
                .prefix("current")
                .component(ComponentType.RECOMMEND_TOPIC.value, component)
                .build()
        )
    }

    /**
     * 通知可見範圍內的 Item 更新狀態
     */
    private fun notifyVisibleItems(
        firstVisible: Int,
        lastVisible: Int,
        isScrolling: Boolean,
        forceRefresh: Boolean,
        updatePreview: Boolean
    ) {
        // Bounds of -1 mean the visible range is read from the grid manager. The call returns with
        // nothing done when the adapter is empty, there is no refresh view, t() is true, the
        // manager is not a GridLayoutManager, or the range is invalid. For example, first 4 and
        // last 9 update items 4 to 9, with the item count passed as well.
        try {
            if ((liveAdapter?.itemCount ?: 0) == 0) return
            val refreshView = pullRefreshView ?: return
            if (refreshView.t()) return

            val layoutManager =
                refreshView.refreshableView.layoutManager as? GridLayoutManager
                    ?: return

            val start = if (firstVisible > -1) {
                firstVisible
            } else {
                layoutManager.findFirstVisibleItemPosition()
            }

            val end = if (lastVisible > -1) {
                lastVisible
            } else {
                layoutManager.findLastVisibleItemPosition()
            }

            // A start of -1 happens when the manager finds nothing visible. A start after the end
            // makes an empty range.
            if (start <= -1 || start > end) {
                return
            }
            liveAdapter?.updateAnimationState(
                isScrolling,
                forceRefresh,
                updatePreview,
                start,
                end,
                liveAdapter?.itemCount ?: 0
            )
        } catch (e: Exception) {
            // Exceptions are logged and recorded, not thrown, so a failed update never breaks
            // scrolling.
            LogDog.logThrowable(e)
            Logs.recordException(e)
        }
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        // Becoming visible shows the banner and hides the task entry. Becoming hidden only hides
        // the banner.
        if (isVisible) {
            bannerView?.let { it.showBanner() }
            taskEntryView?.visibility = View.GONE
        } else {
            bannerView?.let { it.hideBanner() }
        }
    }

    // ═══════════════════════════════════════════════════════════
    // Overrides & Public Actions
    // ═══════════════════════════════════════════════════════════

    override fun scrollToTopAndRefresh() {
        // Runs the base behaviour first, then the same refresh and tab selection as a pull, but
        // without loadFeatureData.
        super.scrollToTopAndRefresh()
        hotLiveViewModel.refresh(false)
        hotLiveViewModel.selectTab(featureType)
    }

    /**
     * Has no members. Its class object is the argument that launchLiveStream passes to
     * goToLiveStream.
     */
    companion object
}
