/*
 * Drives the hot-live home page. It inflates a header with type-tab chips, hooks pull-to-refresh,
 * scroll and touch listeners onto a PullToRefreshRecyclerView, and renders the section lists that
 * arrive through the status LiveData of the activity-scoped HotLiveV2PageViewModel. bindViews must
 * run before data arrives, because it inflates the header and builds the section adapter that
 * onPageStatusChanged later feeds; unbindRefreshView undoes those registrations. Status changes
 * move the page from a skeleton placeholder (Init) to filtered sections and tabs (load complete),
 * or to a no-data adapter (load failure, or no network after a delay). Settled scrolls and
 * visibility changes drive impression logging of horizontally visible items and a visible-range
 * report through the view model's state reporter.
 */
package com.ixberel.media17.fragment.main.page

import android.content.Context
import org.koin.android.compat.ViewModelCompat
import android.content.Intent
import android.graphics.Rect
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.ViewSkeletonScreen
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Story17Application
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.adapter.recycleview.base.RecyclerViewUtil
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.LayoutHotLiveV2HeaderViewBinding
import com.ixberel.media17.fragment.main.model.SectionTypeTab
import com.ixberel.media17.fragment.main.viewmodel.AbstractPageViewModel
import com.ixberel.media17.fragment.main.viewmodel.HotLiveV2PageViewModel
import com.ixberel.media17.model.ArchiveVideoInfo
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.archive.activity.ArchiveMoreActivity
import com.ixberel.media17.modules.archive.activity.ArchivePlayerActivity
import com.ixberel.media17.modules.followinghot.activity.FollowingHotActivity_V2
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.hotlivev2.adapter.MainSectionAdapter
import com.ixberel.media17.modules.hotlivev2.interfaces.ArchiveSectionListener
import com.ixberel.media17.modules.hotlivev2.interfaces.IHorizonalScrollImpression
import com.ixberel.media17.modules.hotlivev2.model.GridModel
import com.ixberel.media17.modules.hotlivev2.model.SectionModel
import com.ixberel.media17.modules.hotlivev2.utils.buildSectionItemLogString
import com.ixberel.media17.modules.hotlivev2.utils.logArchiveVideos
import com.ixberel.media17.modules.hotlivev2.utils.logLiveGrids
import com.ixberel.media17.modules.hotlivev2.utils.logLiveStream
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.recycleview.listener.EmptyScrollListenerCallback
import com.ixberel.media17.recycleview.listener.RecycleViewScrollListener
import com.ixberel.media17.track.DataReadyTracker
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.utils.view.CompletelyVisiblePositionScrollReporter
import com.ixberel.media17.utils.view.MaskViewData
import com.ixberel.media17.utils.view.MaskViewReporter
import com.ixberel.media17.utils.view.ViewStateListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Home page for the HOT_LIVE_V2 feature type. The ViewModelStoreOwner is kept so the view model
 * instance comes from that owner's store and not from this page.
 */
class HotLiveV2Page(
    context: Context,
    private val activityViewModelStoreOwner: ViewModelStoreOwner,
    fragment: Fragment
) : AbstractHomePage(context, activityViewModelStoreOwner, FeatureModel.FeatureType.HOT_LIVE_V2) {

    /**
     * Lazy without synchronization, so the first access must not race across threads.
     */
    private val viewModel: HotLiveV2PageViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelCompat.getViewModel(activityViewModelStoreOwner, HotLiveV2PageViewModel::class.java)
    }

    private var skeletonScreen: ViewSkeletonScreen? = null
    /**
     * True until the first section update, which installs the one-shot pre-draw observer that ends
     * the launch-time trace; after that it stays false, so the observer is added at most once per
     * page instance.
     */
    private var dataReadyPending = true
    /**
     * Set again by scrollToTopAndRefresh; while true, the next section update posts a single
     * logVisibleSections call and clears the flag.
     */
    private var initialLoadPending = true
    /**
     * Once chips exist they are never recreated: later non-empty tab lists only re-attach the
     * checked listener and show the row, without replacing the chips.
     */
    private var typeTabsBuilt = false
    private var headerBinding: LayoutHotLiveV2HeaderViewBinding? = null
    /**
     * The header's frame child, which the scroll and pull handlers show and hide; clicking it
     * posts a tab change for this feature.
     */
    private var headerView: View? = null
    /**
     * Set through setArchivePlayerLauncher and cleared on unbind; while null, a long press on an
     * archive video still logs its event but opens nothing.
     */
    private var archivePlayerLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Forwards pull-to-refresh touch states to onPullStateChanged, which stores a
     * touch-in-progress flag in the RecyclerView tag that onTopOffset reads.
     */
    private val touchInterceptListener =
        PullToRefreshBase.OnInterceptTouchEvent<RecyclerView> { pRefreshView, state ->
            onPullStateChanged(pRefreshView, state)
        }
    private val refreshListener = PullToRefreshBase.OnRefreshListener<RecyclerView> { pRefreshView ->
        onPullRefresh(pRefreshView)
    }
    private val topOutAnimation: Animation by lazy(LazyThreadSafetyMode.NONE) {
        AnimationUtils.loadAnimation(context, R.anim.slide_out_top)
    }
    /**
     * Built during construction, so creating the page already forces the lazy viewModel.
     */
    private val visiblePositionReporter = CompletelyVisiblePositionScrollReporter(viewModel.getRecyclerViewStateReporter())

    private var sectionAdapter: MainSectionAdapter? = null
    private var emptyAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null

    /**
     * Styles that render grid content; filterSections drops sections of these styles whose grids
     * are null or empty, and appends an empty holder when none survive.
     */
    private val validSectionTypes = listOf(
        SectionModel.SectionType.DEFAULT_LABEL,
        SectionModel.SectionType.COVER_FLOW,
        SectionModel.SectionType.VOD_LABEL,
        SectionModel.SectionType.DEFAULT_SUGGESTION_LABEL,
        SectionModel.SectionType.PK,
        SectionModel.SectionType.GROUP_CALL,
        SectionModel.SectionType.ARCHIVE_VIDEO,
        SectionModel.SectionType.INCENTIVE
    )

    /**
     * getHeaderView hands the listener the binding root, while the offset checks below measure
     * headerView, the frame.
     */
    private val scrollListener = RecycleViewScrollListener(object : EmptyScrollListenerCallback() {
        override fun getHeaderView(): View? = headerBinding?.root

        override fun onTopOffset(listener: RecycleViewScrollListener, view: RecyclerView, offset: Int) {
            try {
                val header = headerView ?: return
                // At offset 0 the header is re-shown without offset only while a finger is down
                // (tag set on TOUCH_DOWN) and the header is hidden. Once the list has scrolled up
                // by at least the header height (for example offset -120 with a 100 px header),
                // the header is hidden and the list jumps to position 0.
                if (offset == 0) {
                    if (!header.isShown && view.tag != null) {
                        showHeaderView(false)
                    }
                } else if (-offset >= header.height) {
                    hideHeaderAndScrollToTop(view, header)
                }
            } catch (e: NullPointerException) {
                LogDog.instance.logThrowable(e)
            }
        }

        override fun onDragging(listener: RecycleViewScrollListener, view: RecyclerView, dx: Int, dy: Int) {
            // Reports the range (-1, -1) while dragging, because checkVisible false skips the
            // position lookup.
            reportVisiblePosition(false)
        }

        override fun onIdleVisibleRange(listener: RecycleViewScrollListener, view: RecyclerView, firstVisible: Int, lastVisible: Int) {
            // When scrolling settles, logs impressions of the visible sections and reports the
            // completely visible range.
            logVisibleSections()
            reportVisiblePosition(true)
        }
    })

    private val pageStatusObserver = Observer<AbstractPageViewModel.PageStatus> {
        onPageStatusChanged(it)
    }

    /**
     * Showing the page reports the current visible range and hides the header; hiding the page
     * reports (-1, -1).
     */
    override fun onVisibilityChanged(showed: Boolean) {
        if (showed) {
            reportVisiblePosition(true)
            headerView?.visibility = View.GONE
        } else {
            reportVisiblePosition(false)
        }
    }

    /**
     * After the base behaviour, re-arms the one-time impression logging and marks the presenter
     * inactive; the adapter listener's onItemCountChanged sets it active again.
     */
    override fun scrollToTopAndRefresh() {
        super.scrollToTopAndRefresh()
        this.initialLoadPending = true
        viewModel.setPresenterActive(false)
    }

    /**
     * Reverses the registrations made in bindViews and also drops the skeleton and the launcher,
     * so the next Init status builds a new skeleton.
     */
    override fun unbindRefreshView(scopeOwner: LifecycleOwner, recycleView: PullToRefreshRecyclerView) {
        viewModel.status.removeObserver(pageStatusObserver)
        // The cast chooses which setOnRefreshListener overload receives the null.
        recycleView.setOnRefreshListener(null as PullToRefreshBase.OnRefreshListener<RecyclerView>?)
        val recyclerView = recycleView.refreshableView
        RecyclerViewUtil.detachScrollListener(recyclerView)
        recyclerView.removeOnScrollListener(visiblePositionReporter)
        recyclerView.removeOnScrollListener(scrollListener)
        recycleView.setOnInterceptTouchEvent(null)
        skeletonScreen?.hide()
        skeletonScreen = null
        viewModel.getRecyclerViewStateReporter().clearListeners()
        this.archivePlayerLauncher = null
    }

    /**
     * Inflates the header and adapter first, then wires the listeners. The scroll listener is
     * removed before it is added, so repeated binds leave one registration. The visible-position
     * reporter is attached only when AppLogic does not disable visible-position reporting. The
     * method ends by asking the home tab view model for a refresh.
     */
    override fun bindViews(
        scopeOwner: LifecycleOwner,
        baseContainer: ViewGroup,
        recycleView: PullToRefreshRecyclerView
    ) {
        inflateHeader(baseContainer)

        recycleView.setOnInterceptTouchEvent(touchInterceptListener)
        val recyclerView = recycleView.refreshableView as RecyclerView
        recyclerView.setHasFixedSize(true)
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerView.addOnScrollListener(scrollListener)
        if (!AppLogic.getInstance().isVisiblePositionReportDisabled) {
            recyclerView.addOnScrollListener(visiblePositionReporter)
        }
        recycleView.setOnRefreshListener(refreshListener)
        RecyclerViewUtil.attachScrollListener(recyclerView)

        // The observer is tied to scopeOwner's lifecycle and is also removed explicitly in
        // unbindRefreshView.
        viewModel.status.observe(scopeOwner, pageStatusObserver)

        homeTabViewModel.emitRefreshRequest()
    }

    override fun configureRecyclerView(
        pullRecycleView: PullToRefreshRecyclerView,
        layoutManager: RecyclerView.LayoutManager?,
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?
    ) {
        super.configureRecyclerView(pullRecycleView, layoutManager, adapter)
        // Every reconfiguration also hides the header and calls refreshData through
        // resetHeaderView.
        resetHeaderView()
    }

    /**
     * Shows the no-data adapter, with the header, on a grid layout. The adapter is created on the
     * first failure and reused afterwards; any exception is logged rather than thrown.
     */
    private fun setupEmptyAdapter(recycleView: PullToRefreshRecyclerView) {
        refreshIfAltLayout()
        try {
            val recyclerView = recycleView.refreshableView as RecyclerView
            val adapter = emptyAdapter ?: createNoDataAdapter(
                headerBinding?.root,
                R.layout.own_profile_novideo_header,
                context.resources.getString(R.string.g_no_data)
            ).also {
                this.emptyAdapter = it
            }
            recyclerView.layoutManager = createGridLayoutManager()
            recyclerView.adapter = adapter
            // Called directly here because this path sets the layout manager and adapter without
            // going through configureRecyclerView.
            resetHeaderView()
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * Returns early when there is no pull view or header. The new-user guide is dismissed before
     * the isShown check, so that happens even when the header is already visible.
     */
    private fun showHeaderView(skipAnimation: Boolean) {
        val pRefreshView = this.pullRefreshView ?: return
        val header = this.headerView ?: return
        homeTabViewModel.onNewUserGuideDismissed()
        val refreshable = pRefreshView.refreshableView
        if (!header.isShown) {
            pRefreshView.P()
            val layoutManager = refreshable.layoutManager
            header.visibility = View.VISIBLE
            // With skipAnimation false, position 0 is placed at minus the header height (a 100 px
            // header gives offset -100); with true the offset is 0.
            val height = if (!skipAnimation) header.height else 0
            if (layoutManager is GridLayoutManager) {
                layoutManager.scrollToPositionWithOffset(0, -height)
            } else if (layoutManager is LinearLayoutManager) {
                layoutManager.scrollToPositionWithOffset(0, -height)
            }
        }
    }

    private fun onPullStateChanged(
        pRefreshView: PullToRefreshBase<RecyclerView>,
        state: PullToRefreshBase.State
    ) {
        // The RecyclerView tag acts as a touch-in-progress flag: true on TOUCH_DOWN and null on
        // TOUCH_UP. Entering PULL_TO_REFRESH shows the header without offset.
        if (state == PullToRefreshBase.State.TOUCH_DOWN) {
            pRefreshView.refreshableView.tag = true
        } else if (state == PullToRefreshBase.State.TOUCH_UP) {
            pRefreshView.refreshableView.tag = null
        } else if (state == PullToRefreshBase.State.PULL_TO_REFRESH && headerView != null) {
            showHeaderView(true)
        }
    }

    /**
     * Synchronized on the page instance. An empty list hides the chip row and detaches the checked
     * listener; a non-empty list creates the chips only on the first call.
     */
    @Synchronized
    private fun updateTypeTabs(sectionTypeTabs: List<SectionTypeTab>) {
        val binding = headerBinding ?: return

        if (sectionTypeTabs.isEmpty()) {
            binding.scrollView.visibility = View.GONE
            binding.chipGroup.setOnCheckedStateChangeListener(null)
            return
        }

        if (typeTabsBuilt) {
            binding.chipGroup.setOnCheckedStateChangeListener { group, _ ->
                onTypeTabChecked(group)
            }
            binding.scrollView.visibility = View.VISIBLE
            return
        }

        binding.chipGroup.removeAllViews()
        sectionTypeTabs.asSequence()
            .map { typeTab ->
                Chip(binding.chipGroup.context).apply {
                    id = typeTab.id
                    // Falls back to the raw key when the translation is null or blank.
                    text = I18nTokenUtils.translate(typeTab.nameI18nKey)?.takeUnless { it.isBlank() }
                        ?: typeTab.nameI18nKey
                    // Checked before the group listener is attached at the end, so this initial
                    // state does not trigger onTypeTabChecked.
                    isChecked = typeTab.id == viewModel.selectedTab

                    // 貼著tab 要加一個引導
                    if (id == 2) {
                        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                val rect = Rect()
                                // The listener stays registered until the chip has a visible rect.
                                // The rect is then shrunk by the vertical padding before it is
                                // queued, for example top 300 and bottom 400 with 8 px padding
                                // become 308 and 392.
                                if (getGlobalVisibleRect(rect)) {
                                    rect.top = rect.top + paddingTop
                                    rect.bottom = rect.bottom - paddingBottom
                                    homeTabViewModel.enqueueSubTabGuide(rect)
                                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                                }
                            }
                        }
                        // 要等頁面畫面確定了才拿得到位置
                        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
                    }
                }
            }.forEach {
                binding.chipGroup.addView(it)
            }
        // Attached only after every chip has been added.
        binding.chipGroup.setOnCheckedStateChangeListener { group, _ ->
            onTypeTabChecked(group)
        }
        binding.scrollView.visibility = View.VISIBLE
        typeTabsBuilt = true
    }

    /**
     * Updates the view model's tab, shows the skeleton again as a loading placeholder and logs the
     * chip id. The next completed or failed load hides the skeleton.
     */
    private fun onTypeTabChecked(group: ChipGroup) {
        viewModel.setSelectedTab(group.checkedChipId)
        skeletonScreen?.show()
        logTypeTabSelect(group.checkedChipId)
    }

    /**
     * Pushes the filtered sections into the adapter. The RecyclerView is reconfigured with a
     * LinearLayoutManager only when a different adapter, such as the no-data one, is attached, and
     * that reconfiguration also resets the header.
     */
    private fun updateSections(pRecycleView: PullToRefreshRecyclerView, sectionModels: List<SectionModel>) {
        if (dataReadyPending) {
            // Fires on the frame drawn after the first data arrives and ends the launch-time
            // trace.
            pRecycleView.refreshableView.viewTreeObserver.addOnPreDrawListener(HotLiveRecyclerViewDataReadyObserver(pRecycleView.refreshableView))
            dataReadyPending = false
        }
        val adapterModels = filterSections(sectionModels)

        sectionAdapter?.updateSections(adapterModels)
        if (pRecycleView.refreshableView.adapter != sectionAdapter) {
            configureRecyclerView(pRecycleView, LinearLayoutManager(context), sectionAdapter)
        }
        if (initialLoadPending) {
            initialLoadPending = false
            // Posted so the layout manager holds positions for the new items before impressions
            // are read.
            pRecycleView.post { logVisibleSections() }
        }
    }

    /**
     * Sections styled NONE are always removed, valid styles need non-empty grids, and other styles
     * pass through. For example, [COVER_FLOW without grids, CSAT_SURVEY] filters to [CSAT_SURVEY],
     * which has no valid style, so an EMPTY_SECTION_HOLDER is appended.
     */
    private fun filterSections(sectionModels: List<SectionModel>) =
        sectionModels.filter { section ->
            if (section.style != SectionModel.SectionType.NONE) {
                when {
                    validSectionTypes.contains(section.style) && section.grids.isNullOrEmpty() -> false
                    else -> true
                }
            } else false
        }.let {
            if (it.none { section -> validSectionTypes.contains(section.style) }) {
                val section = SectionModel().apply { style = SectionModel.SectionType.EMPTY_SECTION_HOLDER }
                it + section
            } else it
        }

    /**
     * Acts only while the header is shown, so repeated offset callbacks past the header height
     * hide it once.
     */
    private fun hideHeaderAndScrollToTop(recycleView: RecyclerView, headerView: View?) {
        if (headerView?.isShown == true) {
            headerView.visibility = View.GONE
            recycleView.scrollToPosition(0)
        }
    }

    private fun onPageStatusChanged(pageStatus: AbstractPageViewModel.PageStatus) {
        // Statuses are ignored until a pull view exists.
        val pRecycleView = pullRefreshView ?: return
        when (pageStatus) {
            is AbstractPageViewModel.PageStatus.Init -> {
                // The skeleton is built only once. After 5000 ms, if the network is still
                // unavailable, the skeleton is hidden and the page falls back to the no-data
                // adapter.
                if (skeletonScreen == null) {
                    skeletonScreen = Skeleton.bind(pRecycleView)
                        .load(R.layout.hot_live_v2_content_skeleton)
                        .show().apply {
                            scope.launch {
                                delay(5000L)
                                if (!Story17Application.isNetworkAvailable()) {
                                    skeletonScreen?.hide()
                                    setupEmptyAdapter(pRecycleView)
                                }
                            }
                        }
                }
                // Runs on every Init, including when the skeleton already exists.
                scrollToTopAndRefresh()
            }
            is HotLiveV2PageViewModel.HotLiveV2LoadComplete -> {
                pRecycleView.x()
                skeletonScreen?.hide()
                refreshIfAltLayout()
                // Removes all listeners of the shared state reporter before the adapter receives
                // the new sections.
                viewModel.getRecyclerViewStateReporter().clearListeners()
                updateSections(pRecycleView, pageStatus.cellList)
                // Tabs are updated after the sections, from the same status.
                updateTypeTabs(pageStatus.typeTabList)
            }
            is AbstractPageViewModel.PageStatus.LoadFail -> {
                skeletonScreen?.hide()
                pRecycleView.x()
                setupEmptyAdapter(pRecycleView)
            }
            else -> refreshIfAltLayout()
        }
    }

    /**
     * Each piece is created once and kept across rebinds: the binding, the header frame with its
     * click handler, and the section adapter.
     */
    private fun inflateHeader(container: ViewGroup) {
        if (headerBinding == null) {
            headerBinding = LayoutHotLiveV2HeaderViewBinding.inflate(
                LayoutInflater.from(context), container, false
            )
        }
        if (headerView == null) {
            // apply keeps the nullable frame as the assigned value while attaching the click
            // handler.
            headerView = headerBinding?.frame.apply {
                this?.setOnClickListener { onHeaderButtonClick(it) }
            }
        }
        if (sectionAdapter == null) {
            val maskViewReporter = MaskViewReporter<LiveModel>().apply {
                // Reporter state 0 queues the enter-live guide. It builds GoToLiveStreamData for
                // the masked live model, adds the full live list for its section and label from
                // the adapter's presenter, and pairs it with the view's rect.
                addStateListener(0, object : ViewStateListener<Pair<Rect, MaskViewData<LiveModel>>> {
                    override fun onStateChanged(data: Pair<Rect, MaskViewData<LiveModel>>) {
                        val goToLiveStreamData = GoToLiveStreamData(
                            LiveStreamActivity.EnterFrom.HOT_LIVE_V2,
                            data.second.getLiveModel()
                        ).apply {
                            livestreamId = data.second.getLiveModel().liveStreamID.toString()
                            sectionId = data.second.getSectionId()
                            typeTabId = viewModel.selectedTab
                            tabForTracking = "hot_2019q4"
                            // 完整的 liveList
                            streamList = sectionAdapter?.let { adapter ->
                                adapter.presenter?.fetchLiveList(data.second.getSectionId(), data.second.getLabelId())
                            }
                        }
                        homeTabViewModel.enqueueEnterLiveGuide(
                            data.first,
                            goToLiveStreamData
                        )
                    }
                })
            }
            sectionAdapter = MainSectionAdapter(
                context,
                arrayListOf<Any>(),
                headerBinding?.root,
                { viewModel.selectedTab },
                viewModel.getRecyclerViewStateReporter(),
                maskViewReporter,
                object : MainSectionAdapter.MainSectionAdapterListener {
                    override fun onItemCountChanged(pos: Int) {
                        viewModel.setPresenterActive(true)
                    }

                    override fun onTrackEvent(headerId: Any?, sectionHeaderName: Int) {
                        // Ids 200 and 201 both open FollowingHotActivity_V2, and 201 also adds
                        // defaultTab "history". Id 200 logs a button event first, but only on the
                        // Live_HotpageV3 page. Any other id does nothing.
                        if (headerId == 200) {
                            if (GenericLogEventUtils.getPageName() == "Live_HotpageV3") {
                                GenericLogEventTag.TagBuilder("button_all").keyword("follow_live_button_all").prefix("current").build().logGenericEvent()
                            }
                            val intent = Intent(context, FollowingHotActivity_V2::class.java)
                            context.startActivity(intent)
                        }else if (headerId == 201) {
                            val intent = Intent(context, FollowingHotActivity_V2::class.java)
                            intent.putExtra("defaultTab", "history")
                            context.startActivity(intent)
                        }
                    }

                    override fun onEventCode(sectionHeaderName: Int) {
                        // Only section header codes 8 and 9 emit the open-tabs event.
                        if (sectionHeaderName == 8 || sectionHeaderName == 9)
                            homeTabViewModel.emitOpenTabsEvent()
                    }
                }).apply {
                // Each callback returns early when the id it needs is null: the profile and more
                // screens need userId, and the player needs archiveVideoId. Component strings join
                // the selected tab and ids with underscores, for example tab 3 and user u1 give
                // "3_u1".
                archiveSectionListener = object : ArchiveSectionListener {
                    override fun onSectionSelected(userId: String?) {
                        userId ?: return
                        GenericLogEventTag.TagBuilder("show_user_profile")
                            .prefix("Live")
                            .component(ComponentType.USER.value, "${viewModel.selectedTab}_$userId")
                            .build()
                            .logGenericEvent()
                        openUserProfile(context, userId)
                    }
                    override fun onVideoClicked(userId: String?, archiveVideoId: String?) {
                        userId ?: return
                        openArchiveMore(context, userId, archiveVideoId)
                    }
                    override fun onVideoLongClicked(userId: String?, archiveVideoId: String?) {
                        archiveVideoId ?: return
                        GenericLogEventTag.TagBuilder("show_archive_video_player")
                            .prefix("Live")
                            .traceApiName("sections")
                            .component(ComponentType.ARCHIVE_VIDEO.value, "${viewModel.selectedTab}_${userId}_$archiveVideoId")
                            .build()
                            .logGenericEvent()
                        launchArchivePlayer(context, archiveVideoId)
                    }
                }
            }
        }
    }

    private fun onHeaderButtonClick(view: View) {
        // Asks the home tab view model to switch to this page's feature type.
        homeTabViewModel.postTabChange(featureType)
    }

    private fun launchArchivePlayer(context: Context, archiveVideoId: String) {
        // Copied to a local so the null check and the launch use the same launcher.
        val launcherCopied = archivePlayerLauncher
        if (launcherCopied != null) {
            val intent = ArchivePlayerActivity.createIntent(
                context,
                archiveVideoId
            )
            launcherCopied.launch(intent)
        }
    }

    private fun openArchiveMore(context: Context, userId: String, archiveVideoId: String?) {
        // Passes the currently selected type tab along with the user and optional video id.
        ArchiveMoreActivity.start(context, userId, viewModel.selectedTab, archiveVideoId)
    }

    private fun openUserProfile(context: Context, userId: String) {
        AppLogic.getInstance().goToUserProfile(
            context, GoToUserProfileData(
                userId,
                GoToUserProfileData.IdType.USERID
            )
        )
    }

    private fun logTypeTabSelect(tabTag: Int) {
        // Logs the checked chip id as a TAG component.
        GenericLogEventTag.TagBuilder("chip_type_tab_select")
            .prefix("Live_HotpageV3")
            .component(ComponentType.TAG.value, tabTag.toString())
            .build()
            .logGenericEvent()
    }

    /**
     * Logs impressions only on the Live_HotpageV3 page, with a linear layout manager and an
     * adapter present. For each vertical position from the first visible to the last completely
     * visible, it takes horizontally scrolling rows whose holders expose an inner RecyclerView,
     * slices the visible inner range and logs it by row type. Live-stream rows are batched into
     * comma-joined strings of about 250 characters.
     */
    @Suppress("UNCHECKED_CAST")
    private fun logVisibleSections() {
        if (GenericLogEventUtils.getPageName() != "Live_HotpageV3") return

        val recycleView = pullRefreshView?.refreshableView ?: return
        val layoutManager = recycleView.layoutManager as? LinearLayoutManager ?: return
        val sectionAdapter = sectionAdapter ?: return

        val firstCompleteIndex = layoutManager.findFirstVisibleItemPosition()
        val lastCompleteIndex = layoutManager.findLastCompletelyVisibleItemPosition()
        if (firstCompleteIndex < 0 || lastCompleteIndex < 0) return

        val items = sectionAdapter.items ?: return
        // Index of the survey item, or -1 when there is none; used below to shift section
        // positions.
        val guideIndex = items.indexOfFirst { (it as? SectionModel)?.style == SectionModel.SectionType.CSAT_SURVEY }

        val logBuilder = StringBuilder()
        for (index in firstCompleteIndex..lastCompleteIndex) {
            val type = sectionAdapter.getItemViewType(index)
            if (!isHorizontalScrollType(type)) continue

            val viewHolder = recycleView.findViewHolderForAdapterPosition(index)
            if (viewHolder !is IHorizonalScrollImpression) continue

            val horizontalLayoutManager = (viewHolder as IHorizonalScrollImpression).recyclerView.layoutManager as? LinearLayoutManager ?: continue

            val firstHIndex = horizontalLayoutManager.findFirstVisibleItemPosition()
            val lastHIndex = horizontalLayoutManager.findLastVisibleItemPosition()

            // A non-SectionModel item here ends the whole pass, not just this row.
            val section = items[index] as? SectionModel ?: return

            // section position, one less again when the survey item is above it
            val sectionPosition = if (guideIndex in 1 until index) index - 2 else index - 1
            if (firstHIndex < 0 || lastHIndex < 0) continue
            val logList = when (section.style) {
                SectionModel.SectionType.ARCHIVE_VIDEO -> {
                    section.archiveSection?.list
                }
                else -> {
                    section.grids
                }
            } ?: continue
            // Skips ranges that are reversed or start or end past the list size. The end of the
            // sublist is exclusive, so it becomes lastHIndex + 1 when in range. With size 5, first
            // 1 and last 3, items 1 to 3 are logged; with first 2 and last 5, items 2 to 4 are
            // logged.
            if (firstHIndex > logList.size || lastHIndex > logList.size || firstHIndex > lastHIndex) continue
            val sizeCheckedLastIndex = if (lastHIndex < logList.size) lastHIndex + 1 else lastHIndex
            val toLogList = logList.subList(firstHIndex, sizeCheckedLastIndex)
            when (type) {
                R.layout.layout_live_stream_item_horizontal,
                R.layout.layout_live_grid_live_item_horizontal -> {
                    val sectionLogString = (toLogList as List<GridModel>).buildSectionItemLogString(
                        viewModel.selectedTab,
                        section.id.orEmpty(),
                        section.labelID.orEmpty(),
                        firstHIndex,
                        sectionPosition
                    )
                    // A non-empty batch that would pass 250 characters is flushed without its
                    // trailing comma first. For example, 200 batched characters plus an
                    // 80-character section flush the 200 and start a new batch, so one section
                    // longer than 250 is still sent on its own.
                    if (logBuilder.isNotEmpty() && logBuilder.length + sectionLogString.length > 250) {
                        logBuilder.toString().trimEnd(',').apply {
                            logLiveStream("list_live_stream")
                        }
                        logBuilder.clear()
                    }
                    logBuilder.append(sectionLogString)
                    logBuilder.append(",")
                }
                // Grid rows and archive rows are logged immediately, outside the batch.
                R.layout.layout_live_grid -> {
                    (toLogList as List<GridModel>).logLiveGrids("list_following_live")
                }
                R.layout.layout_archive_video_horizontal -> {
                    (toLogList as List<ArchiveVideoInfo>).logArchiveVideos(
                        "list_archive_video",
                        viewModel.selectedTab.toString()
                    )
                }
            }
        }
        // Flushes the last partial batch.
        if (logBuilder.isNotEmpty()) {
            logBuilder.toString().trimEnd(',').apply {
                logLiveStream("list_live_stream")
            }
            logBuilder.clear()
        }
    }

    /**
     * Assigns the slide-out animation and hides the header, then calls refreshData.
     */
    private fun resetHeaderView() {
        headerView?.apply {
            animation = topOutAnimation
            visibility = View.GONE
        }
        refreshData()
    }

    private fun onPullRefresh(pRefreshView: PullToRefreshBase<RecyclerView>) {
        // Resets the page state first, then loads the feature data.
        scrollToTopAndRefresh()
        loadFeatureData()
    }

    /**
     * With checkVisible false it always reports (-1, -1). With true it reports nothing while the
     * page is hidden; otherwise it reports the completely visible range of a LinearLayoutManager,
     * which is (-1, -1) when no item is completely visible or the manager is not linear.
     */
    private fun reportVisiblePosition(checkVisible: Boolean) {
        if (!isPageVisible && checkVisible) return
        val pRecycleView = if (checkVisible) pullRefreshView else null
        val rv = if (checkVisible) pRecycleView?.refreshableView else null
        val layoutManager = if (checkVisible) (rv?.layoutManager ?: pRecycleView?.refreshableView?.layoutManager) else null
        var firstPosition: Int = -1
        var lastPosition: Int = -1
        if (checkVisible && layoutManager is LinearLayoutManager) {
            firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()
            // 要上報給外面的，如果都是看不到就丟 -1
        }
        val visibleItemRange = Pair(firstPosition, lastPosition)
        viewModel.getRecyclerViewStateReporter().reportState(visibleItemRange)
    }

    /**
     * Row layouts that hold an inner horizontal list; only these rows are considered for
     * impression logging.
     */
    private fun isHorizontalScrollType(type: Int): Boolean {
        return type == R.layout.layout_live_stream_item_horizontal ||
                type == R.layout.layout_live_grid_live_item_horizontal ||
                type == R.layout.layout_live_grid ||
                type == R.layout.layout_archive_video_horizontal
    }

    /**
     * Sets the launcher used to open the archive video player.
     */
    fun setArchivePlayerLauncher(launcher: ActivityResultLauncher<Intent>?) {
        this.archivePlayerLauncher = launcher
    }

    /**
     * On the first pre-draw, ends the named launch-time trace and unregisters itself while the
     * tree observer is still alive. Returning true lets that draw proceed.
     */
    private class HotLiveRecyclerViewDataReadyObserver(private val targetView: View) : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            DataReadyTracker.end("app_home_page_launch_time", "draw_hot_live_item")
            targetView.viewTreeObserver.takeIf { it.isAlive }?.removeOnPreDrawListener(this)
            return true
        }
    }
}
