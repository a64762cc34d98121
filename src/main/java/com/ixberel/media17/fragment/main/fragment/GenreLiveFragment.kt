/*
 * Shows live streams in a two-column grid inside a pull-to-refresh list, fed by an activity-shared
 * GenreLiveViewModel and a HomeTabViewModel scoped to the parent fragment. onViewCreated builds
 * the search header, layout manager, adapter and filter bar, then bindEvent attaches LiveData
 * observers, scroll listeners and the refresh listener. Page status changes move the list between
 * a skeleton, the loaded items and an empty layout. Two lifecycle observers on the view lifecycle
 * handle auto refresh: one reloads and shows the skeleton, the other reveals a refresh tip. Guide
 * masks queued in HomeTabViewModel are shown one dialog at a time, and the layout manager feeds
 * that queue with the first fully visible entrance cell.
 */
package com.ixberel.media17.fragment.main.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventKeyDisplayName
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.adapter.recycleview.base.RecyclerViewUtil
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.HolderGenreLiveFilterBinding
import com.ixberel.media17.databinding.LayoutHotLiveV2HeaderViewBinding
import com.ixberel.media17.databinding.TabListHomeGenreBinding
import com.ixberel.media17.extensions.ActivityExt
import com.ixberel.media17.extensions.FragmentExt
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.main.dialog.UserGuideMaskDialog
import com.ixberel.media17.fragment.main.model.HotLiveV2GuideMaskState
import com.ixberel.media17.fragment.main.viewmodel.AbstractPageViewModel
import com.ixberel.media17.fragment.main.viewmodel.HomeTabViewModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.genrelive.activity.SubcategoryContentActivity
import com.ixberel.media17.modules.genrelive.adapter.GenreLiveAdapter
import com.ixberel.media17.modules.genrelive.adapter.GenreLiveClickEvent
import com.ixberel.media17.modules.genrelive.autorefresh.IdleObserver
import com.ixberel.media17.modules.genrelive.autorefresh.InActiveObserver
import com.ixberel.media17.modules.genrelive.component.AutoRefreshUtil
import com.ixberel.media17.modules.genrelive.component.SearchBarUtil
import com.ixberel.media17.modules.genrelive.component.StickyFilterUtil
import com.ixberel.media17.modules.genrelive.component.SubcategoryEngageUtil
import com.ixberel.media17.modules.genrelive.decoration.GenreLiveItemDecoration
import com.ixberel.media17.modules.genrelive.model.GenreLiveFilterModel
import com.ixberel.media17.modules.genrelive.model.GenreLiveModel
import com.ixberel.media17.modules.genrelive.model.SimpleLiveEntranceInfo
import com.ixberel.media17.modules.genrelive.model.SubcategoryModel
import com.ixberel.media17.modules.genrelive.viewholder.SimpleEntranceCellViewHolder
import com.ixberel.media17.modules.genrelive.viewmodel.GenreLiveViewModel
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.recycleview.listener.EmptyScrollListenerCallback
import com.ixberel.media17.recycleview.listener.RecycleViewScrollListener
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.NewUserGuideView
import com.ixberel.media17.utils.view.CompletelyVisiblePositionScrollReporter
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.Queue
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode

/**
 * The literal "Live_GenreLive" in this annotation is the same string that logSwipe, logFilterClick
 * and onSubcategoryClick compare with GenericLogEventUtils.getPageName(), so those generic events
 * are sent only while that page name is reported.
 */
@GenericLogEventKeyDisplayName(name = "Live_GenreLive")
class GenreLiveFragment : BaseBindingFragment<TabListHomeGenreBinding>() {

    /**
     * Both filter references are set in onViewCreated from binding.filterLayout and cleared in
     * onDestroyView, so they never point into a destroyed view; StickyFilterUtil receives them as
     * possibly null.
     */
    private var filterRootView: View? = null
    private var filterBinding: HolderGenreLiveFilterBinding? = null

    /**
     * Koin's sharedViewModel scopes this to the activity, so other fragments in the same activity
     * see the same loading, status and filter data.
     */
    private val genreLiveViewModel by sharedViewModel<GenreLiveViewModel>()
    /**
     * Scoped to the parent fragment; requireParentFragment throws if this fragment is not nested,
     * so it must be hosted as a child.
     */
    private val homeTabViewModel by viewModels<HomeTabViewModel>(
        ownerProducer = { requireParentFragment() }
    )

    /**
     * Read once when the fragment is constructed, in seconds; both auto-refresh observers convert
     * it to milliseconds, so a later change to the setting does not affect this instance.
     */
    private val refreshIntervalSeconds = Setting.getUserSetting().getAutoRefreshInterval()

    private var skeletonScreen: SkeletonScreen? = null
    private var headerBinding: LayoutHotLiveV2HeaderViewBinding? = null
    private var headerView: View? = null
    private var systemBarInsets: Insets = Insets.NONE
    /**
     * Forwards pull states to onPullStateChanged, which sets and clears the inner RecyclerView's
     * tag that onTopOffset reads to tell whether a finger is down.
     */
    private val interceptTouchListener = PullToRefreshBase.OnInterceptTouchEvent<RecyclerView> { t, state ->
        onPullStateChanged(t, state)
    }
    private val scrollListener = RecycleViewScrollListener(
        object : EmptyScrollListenerCallback() {
            override fun getHeaderView(): View? = headerBinding?.root

            // offset is the negated scroll delta. At offset 0 with the header hidden, the search
            // bar is brought back only while the tag marks a touch in progress; once offset
            // reaches the header height it is re-evaluated instead. Example: header height 120 px
            // and dy -150 gives offset 150, which is at least 120, so updateVisibility runs.
            override fun onTopOffset(owner: RecycleViewScrollListener, view: RecyclerView, dy: Int) {
                try {
                    binding?.recyclerView?.let { pullToRefresh ->
                        this@GenreLiveFragment.headerView?.let { header ->
                            val offset = -dy
                            if (offset == 0 && header.isShown.not()) {
                                // If we start to pull and search bar is gone, we will recover it.
                                if (view.tag != null) {
                                    homeTabViewModel.onSearchBarShown()
                                    SearchBarUtil.run { header.showSearchBar(false, pullToRefresh) }
                                }
                            } else if (offset >= header.height) {
                                SearchBarUtil.updateVisibility(header, view)
                            }
                        }
                    }
                } catch (ex: NullPointerException) {
                    LogDog.logException(ex)
                }

                // Placed after the try so the sticky filter is updated even when the search-bar
                // logic throws.
                StickyFilterUtil.updateStickyFilter(filterRootView)
            }

            override fun onDragging(owner: RecycleViewScrollListener, view: RecyclerView, dx: Int, dy: Int) {
                // With isVertical false no positions are read, so while dragging the reporter
                // receives the range (-1, -1).
                updateVisibleRange(false)
            }

            // When scrolling settles, a swipe event is logged and the completely visible range is
            // reported, for example (4, 9) if items 4 to 9 are fully on screen.
            override fun onIdleVisibleRange(owner: RecycleViewScrollListener, view: RecyclerView, dx: Int, dy: Int) {
                logSwipe()
                updateVisibleRange(isVertical = true)
            }
        }
    )
    private val refreshListener = PullToRefreshBase.OnRefreshListener<RecyclerView> {
        onRefresh(it)
    }

    /**
     * RecyclerView 分隔線，使用固定寬度與高度
     */
    private val genreLiveItemDecoration by lazy(LazyThreadSafetyMode.NONE) {
        // A lazy value is computed only on first access, so whether a decoration exists at all
        // depends on the fragment being active at that moment; the same instance is then kept for
        // the fragment's lifetime.
        val activityContext = activity.takeIf { FragmentExt.isFragmentActive(this) }
        if (activityContext != null) {
            GenreLiveItemDecoration(
                2.intDpToPixels(),
                0,
                2.intDpToPixels(),
                0,
                0
            ).also { it.applyResources(activityContext) }
        } else null
    }

    private val genreLiveLayoutManager by lazy(LazyThreadSafetyMode.NONE) { initGenreLiveLayoutManager() }
    /**
     * Passes headerBinding?.root, so the header must be inflated before this is first read;
     * onViewCreated inflates it before assigning the adapter. The banner interval is stored in
     * seconds: the default 5 becomes 5 * 1000 = 5000 ms, and a stored 8 becomes 8000 ms.
     */
    private val genreLiveAdapter by lazy(LazyThreadSafetyMode.NONE) {
        val context = activity.takeIf { FragmentExt.isFragmentActive(this) }
        if (context != null) GenreLiveAdapter(
            context,
            headerBinding?.root,
            arrayListOf<Any>(),
            loadBannerUrl = { imageView, url -> LoadImageExt.run { imageView.loadUrlDefault(url) } },
            autoScrollIntervalMs = DatabaseLogic.getInstance()
                .getAppValue("BANNER_SCROLL_INTERVAL", 5).toLong() * 1000L,
            stateReporter = genreLiveViewModel.recyclerViewStateReporter,
            filterClickListener = ::showFilterDialog,
        )
        else null
    }

    /**
     * Kept as fields so the same observer instances are registered; refresh() also calls
     * loadingObserver directly.
     */
    private val pageStatusObserver = Observer<AbstractPageViewModel.PageStatus> {
        onPageStatusChanged(it)
    }
    private val loadingObserver = Observer<Boolean> {
        onLoadingChanged(it)
    }
    private val filterObserver = Observer<GenreLiveFilterModel?> {
        onFilterModelChanged(it)
    }

    /**
     * The interval is given in milliseconds, for example 60 seconds becomes 60000 ms. The callback
     * reloads the page first and then shows the skeleton only if the view still exists.
     */
    private val inActiveAutoRefresh = InActiveObserver(TimeUnit.SECONDS.toMillis(refreshIntervalSeconds.toLong())) {
        refresh()
        binding?.recyclerView?.let { showSkeleton(it) }
    }
    /**
     * The callback only reveals and focuses the tip; it does not load anything. onLoadingChanged
     * hides the tip again when loading starts.
     */
    private val idleAutoRefresh = IdleObserver(TimeUnit.SECONDS.toMillis(refreshIntervalSeconds.toLong())) {
        binding?.autoRefreshTip?.visibility = View.VISIBLE
        binding?.autoRefreshTip?.requestFocus()
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> TabListHomeGenreBinding
        get() = TabListHomeGenreBinding::inflate

    /**
     * Must run after the adapter and header exist; the LiveData observers use viewLifecycleOwner,
     * so they are removed when the view is destroyed.
     */
    private fun bindEvent() {
        setMatomoEventListener()
        genreLiveViewModel.loading.observe(viewLifecycleOwner, loadingObserver)
        genreLiveViewModel.subcategoryEvent.observe(viewLifecycleOwner, subcategoryObserver)
        genreLiveViewModel.status.observe(viewLifecycleOwner, pageStatusObserver)
        genreLiveViewModel.filterLive.observe(viewLifecycleOwner, filterObserver)

        // Passes the fragment itself as owner, so adapter click and refresh events follow the
        // fragment's lifecycle rather than the view's.
        observeGenLivePageEvent(this)

        binding?.recyclerView?.apply {
            setOnInterceptTouchEvent(interceptTouchListener)
            refreshableView?.apply {
                setHasFixedSize(true)
                addOnScrollListener(scrollListener)
                // The completely-visible-position reporter is added only when AppLogic does not
                // disable it; the plain scrollListener is added in every case.
                if (AppLogic.getInstance().isVisiblePositionReportDisabled.not()) addOnScrollListener(
                    CompletelyVisiblePositionScrollReporter(genreLiveViewModel.recyclerViewStateReporter),
                )
            }
            RecyclerViewUtil.attachScrollListener(refreshableView)
            M(genreLiveItemDecoration)
            setOnRefreshListener(refreshListener)
            // The callback keeps the sticky filter in step with whatever AutoRefreshUtil changes
            // in the list.
            AutoRefreshUtil.setup(this, binding?.autoRefreshTip) {
                StickyFilterUtil.updateStickyFilter(filterRootView)
            }
        }
    }

    /**
     * Entrance tracking for the guide mask is active only when the app value make_up_hot_page_mask
     * is true and the guide mask is not disabled in app settings.
     */
    private fun initGenreLiveLayoutManager(): GridLayoutManager {
        val isMakeUp = DatabaseLogic.getInstance().getAppValue("make_up_hot_page_mask", false)
        val isMaskDisabled = Setting.getAppSetting().isGuideMaskDisabled()
        val showGuideMask = isMakeUp && !isMaskDisabled
        // Each layout pass calls trackVisibleEntrance until it returns true; after that the
        // isEntranceTracked flag stops further tracking for this layout manager instance.
        val layoutManager = object : GridLayoutManager(context, 2) {
            private var isEntranceTracked = false

            override fun onLayoutCompleted(state: RecyclerView.State?) {
                super.onLayoutCompleted(state)
                if (showGuideMask && !isEntranceTracked) {
                    isEntranceTracked = trackVisibleEntrance(this)
                }
            }
        }
        return layoutManager.apply {
            setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                // Full-span positions take spanCount (2) and the others take one column; while the
                // adapter is null, every position spans both columns.
                override fun getSpanSize(position: Int): Int =
                    genreLiveAdapter?.let { adapter ->
                        when {
                            adapter.isFullSpanType(position) -> spanCount
                            adapter.isFullSpanType(position) -> spanCount
                            else -> 1
                        }
                    } ?: spanCount
            })
        }
    }

    private fun onLoadMore(any: Any) {
        refresh()
    }

    /**
     * Navigation happens only while the fragment is active, otherwise the click is dropped.
     */
    private fun openLiveStream(data: GoToLiveStreamData) {
        activity.takeIf { FragmentExt.isFragmentActive(this) }?.let { context ->
            AppLogic.getInstance().goToLiveStream(context, null, data)
        }
    }

    private fun openUserProfile(model: GoToUserProfileData) {
        activity.takeIf { FragmentExt.isFragmentActive(this) }?.let { context ->
            AppLogic.getInstance().goToUserProfile(context, model)
        }
    }

    private fun logPageView() {
        LogEventUtil.logTabView("genre_live")
    }

    private fun logSwipe() {
        if (GenericLogEventUtils.getPageName() == "Live_GenreLive") {
            GenericLogEventTag.TagBuilder("genre_swipe_stream_list")
                .keyword("genre_swipe_stream_list")
                .prefix("Live_GenreLive")
                .build()
                .logGenericEvent()
        }
    }

    /**
     * Field initializers run when the fragment is constructed, so this observer already exists
     * when bindEvent registers it even though it is declared later.
     */
    private val subcategoryObserver = Observer<Pair<String, SubcategoryModel>> {
        onSubcategoryClick(it)
    }

    private fun showFilterDialog() {
        logFilterClick()
        // The activity is passed only while the fragment is active, otherwise null is passed.
        DialogLogic.getInstance().showGenreLiveFilterSettingDialog(activity.takeIf { FragmentExt.isFragmentActive(this) })
    }

    private fun logFilterClick() {
        if (GenericLogEventUtils.getPageName() == "Live_GenreLive") {
            GenericLogEventTag.TagBuilder("genre_button_filter")
                .prefix("Live_GenreLive")
                .keyword("genre_button_filter")
                .build()
                .logGenericEvent()
        }
    }

    /**
     * The component value joins category and subcategory name, for example "music" and "Jazz" give
     * "music, Jazz". The event depends on the page name, but the subcategory screen is started in
     * every case.
     */
    private fun onSubcategoryClick(pair: Pair<String, SubcategoryModel>) {
        if (GenericLogEventUtils.getPageName() == "Live_GenreLive") {
            GenericLogEventUtils.sendEvent(
                GenericLogEventTag.TagBuilder("subcategory_item")
                    .prefix("Live_GenreLive")
                    .keyword("button_subcategory")
                    .component(ComponentType.CATEGORY.value, "${pair.first}, ${pair.second.subcategoryName}")
                    .build()
            )
        }
        SubcategoryContentActivity.start(context, pair.first, pair.second)
    }

    private fun observeGenLivePageEvent(owner: LifecycleOwner) {
        // Both live-stream click types build their navigation data from the stream id through the
        // view model; other event types are ignored.
        genreLiveAdapter?.clickEvents?.observe(owner) {
            activity.takeIf { FragmentExt.isFragmentActive(this) }?.let { context ->
                when (it) {
                    is GenreLiveClickEvent.SuperPromotionClick -> {
                        genreLiveViewModel.createGoToLiveStreamData(it.liveStreamId)
                            .also { data -> openLiveStream(data) }
                    }

                    is GenreLiveClickEvent.EntranceCellClick -> {
                        genreLiveViewModel.createGoToLiveStreamData(it.liveStreamId)
                            .also { data -> openLiveStream(data) }
                    }

                    is GenreLiveClickEvent.UserProfileClick -> {
                        openUserProfile(it.gotoUserProfileData)
                    }

                    is GenreLiveClickEvent.SubCategoryClick -> {
                        SubcategoryEngageUtil.markEngaged()
                        // Marks engagement, then routes through the view model instead of opening
                        // the subcategory screen here.
                        genreLiveViewModel.navigateToSubcategory(it.categoryId, it.subcategoryInfo)
                    }

                    is GenreLiveClickEvent.BannerClick -> {
                        homeTabViewModel.onBannerClick(it.bannerInfo, FeatureModel.FeatureType.GENRE_LIVE)
                    }

                    else -> Unit
                }
            }
        }
        (genreLiveAdapter?.refreshEvents)?.observe(owner) {
            // Each event from the adapter's refreshEvents asks the view model for the next page.
            genreLiveViewModel.loadMore()
        }
    }

    private fun onHeaderClick(view: View) {
        SearchBarUtil.run { view.openSearch(FeatureModel.FeatureType.GENRE_LIVE) }
    }

    private fun onRefresh(view: PullToRefreshBase<*>?) {
        refresh()
    }

    /**
     * A vertical request while not resumed is ignored, but a non-vertical one always reports (-1,
     * -1); onPause depends on this to report an empty range after the fragment has stopped being
     * resumed.
     */
    private fun updateVisibleRange(isVertical: Boolean) {
        if (isResumed.not() && isVertical) return

        var firstVisibleItemPosition = -1
        var lastVisibleItemPosition = -1
        if (isVertical) {
            genreLiveLayoutManager.apply {
                firstVisibleItemPosition = findFirstCompletelyVisibleItemPosition()
                lastVisibleItemPosition = findLastCompletelyVisibleItemPosition()
            }
        }
        val visibleRange = android.util.Pair(firstVisibleItemPosition, lastVisibleItemPosition)
        genreLiveViewModel.recyclerViewStateReporter.reportState(visibleRange)
    }

    private fun setMatomoEventListener() {
        // Installs an empty listener only when none is set; onPause clears it and onResume
        // installs it again.
        if (genreLiveAdapter?.positionListener == null) {
            genreLiveAdapter?.positionListener = { }
        }
    }

    private fun showSkeleton(view: PullToRefreshRecyclerView) {
        // Keep show skeleton if it was.
        if (skeletonScreen != null)
            return

        skeletonScreen = Skeleton.bind(view).color(R.color.reskit_gray).angle(0).load(R.layout.layout_hot_v2).show()
    }

    /**
     * Init shows the skeleton and starts the first load. A completed load replaces the items,
     * hides the empty layout and skeleton and binds the sticky filter. A failure shows the empty
     * layout. Any other status only removes the skeleton.
     */
    private fun onPageStatusChanged(status: AbstractPageViewModel.PageStatus?) {
        binding?.recyclerView?.let { pullRefreshRecyclerView ->
            if (status is AbstractPageViewModel.PageStatus.Init) {
                showSkeleton(pullRefreshRecyclerView)
                homeTabViewModel.onPageInit()
                refresh()
            } else if (status is GenreLiveViewModel.GenreLiveLoadComplete) {
                pullRefreshRecyclerView.x()
                // Update search box visibility.
                headerView?.let { h ->
                    SearchBarUtil.updateVisibility(h, pullRefreshRecyclerView.refreshableView)
                }
                // Positions recorded for the old list are cleared before the new items go in, so
                // they do not carry over to different content.
                genreLiveViewModel.visiblePositionTracker.clear()
                genreLiveAdapter?.replaceItems(status.streamList)
                // Restarting here starts the idle countdown again from the moment fresh content
                // arrives.
                idleAutoRefresh.restart()
                binding?.nodataLayout?.root?.visibility = View.GONE
                skeletonScreen?.hide()
                skeletonScreen = null
                StickyFilterUtil.bind(pullRefreshRecyclerView, filterRootView)
                // Only a pull refresh jumps back to the top and rebinds the filter in its plain
                // form; other loads keep the scroll position.
                if (status.isPullRefresh) {
                    genreLiveViewModel.onScrolledToTop()
                    pullRefreshRecyclerView.refreshableView?.apply {
                        (layoutManager as? GridLayoutManager)?.scrollToPositionWithOffset(0, 0)
                        StickyFilterUtil.bindPlain(this, filterRootView)
                    }
                }
            } else if (status is AbstractPageViewModel.PageStatus.LoadFail) {
                pullRefreshRecyclerView.x()
                binding?.nodataLayout?.root?.visibility = View.VISIBLE
                skeletonScreen?.hide()
                skeletonScreen = null
            } else {
                skeletonScreen?.hide()
                skeletonScreen = null
            }
        }
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        // Only the start of loading acts: it hides the tip and restarts the idle countdown, and
        // false is ignored.
        if (isLoading) {
            binding?.autoRefreshTip?.visibility = View.GONE
            idleAutoRefresh.restart()
        }
    }

    private fun initEnterLiveStreamTutorial() {
        homeTabViewModel.getGuideMaskQueueLiveData().observerKt(viewLifecycleOwner) { queue ->
            showGuideTutorial(queue, homeTabViewModel, "Live_GenreLive")
        }
    }

    /**
     * Consumes the queue one entry per call: each dialog's result handler calls this again for the
     * next entry. SubTabGuide entries are skipped by recursing. The button reads "finish" when the
     * polled entry was the last one; for example, a queue of one guide is empty after poll, so the
     * finish label is used.
     */
    private fun showGuideTutorial(
        tutorialQueue: Queue<HotLiveV2GuideMaskState>,
        viewModel: HomeTabViewModel,
        page: String
    ) {
        // Check remaining tutorials.
        if (tutorialQueue.isEmpty()) {
            // Reached when the queue is empty, either on the first call or after the last dialog
            // advanced it.
            viewModel.onGuideMaskQueueFinished()
            return
        }

        // Determine running content for this dialog.
        val currentTutorial = tutorialQueue.poll() ?: return

        // Create dialog.
        val maskDialog = when (currentTutorial) {
            is HotLiveV2GuideMaskState.EnterLiveStreamGuide -> {
                val content =
                    if (tutorialQueue.isEmpty()) getString(R.string.internal_guide_mask_button_finish)
                    else getString(R.string.onboarding_next)
                val title = getString(R.string.new_user_guidance)
                val textSize = resources.getDimension(R.dimen.internal_guide_live)
                viewModel.onEnterLiveGuideShown()
                UserGuideMaskDialog.newInstance(
                    currentTutorial.maskRect, title, textSize, content, NewUserGuideView.HintPosition.LEFT
                )
            }
            is HotLiveV2GuideMaskState.SubTabGuide -> return showGuideTutorial(tutorialQueue, viewModel, page)
        }
        val fragmentManager = childFragmentManager
        // Any handler left by the previous dialog is removed before a new one is registered, so a
        // click result is handled once.
        fragmentManager.clearFragmentResultListener("REQUEST_MASK_CLICK")

        // Display dialog.
        try {
            // If showing throws, the entry is dropped and the next one is tried; if the activity
            // is not alive nothing is shown, but the result handler is still registered.
            if (ActivityExt.isActivityAlive(activity)) maskDialog.show(fragmentManager, UserGuideMaskDialog::class.java.simpleName)
        } catch (ex: Throwable) {
            LogDog.logException(ex)
            showGuideTutorial(tutorialQueue, viewModel, page)
            return
        }

        // Register listener.
        val owner = this
        childFragmentManager.setFragmentResultListener("REQUEST_MASK_CLICK", owner) { _, bundle ->
            when (bundle.getInt("ARG_MASK_CLICK_ACTION", 0)) {
                1 -> if (currentTutorial is HotLiveV2GuideMaskState.EnterLiveStreamGuide) {
                    val enterLiveStream = currentTutorial.data
                    context.takeIf { FragmentExt.isFragmentActive(this) }?.let {
                        UserGuideMaskDialog.goToLiveStream(it, enterLiveStream)
                        UserGuideMaskDialog.logJoinStream(page, enterLiveStream.streamID)
                        maskDialog.dismissAllowingStateLoss()
                    }
                }
                2 -> showGuideTutorial(tutorialQueue, viewModel, page)
                else -> UserGuideMaskDialog.logSkip(page)
            }
        }
    }

    /**
     * A null model is passed through as well, so StickyFilterUtil decides how an absent filter is
     * shown.
     */
    private fun onFilterModelChanged(model: GenreLiveFilterModel?) {
        filterBinding?.apply {
            StickyFilterUtil.updateFilterHeader(this, model)
        }
    }

    private fun applyWindowInsets(view: View) {
        // The listener is set on the activity's decor view, which outlives this fragment's view;
        // onDestroyView removes it. After recording the system bar insets it returns the default
        // handling so other views still receive the insets.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
            systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            ViewCompat.onApplyWindowInsets(v, windowInsets)
        }
    }

    private fun onPullStateChanged(t: PullToRefreshBase<*>, state: PullToRefreshBase.State) {
        // TOUCH_DOWN sets the tag and TOUCH_UP clears it; onTopOffset restores the search bar at
        // offset 0 only while the tag is set.
        if (state == PullToRefreshBase.State.TOUCH_DOWN) {
            t.refreshableView.tag = true
        } else if (state == PullToRefreshBase.State.TOUCH_UP) {
            t.refreshableView.tag = null
        } else if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {
            // 上下拉伸時顯示 headerView
            binding?.recyclerView?.let { pullToRefresh ->
                homeTabViewModel.onSearchBarShown()
                headerView?.let { SearchBarUtil.run { it.showSearchBar(true, pullToRefresh) } }
            }
        }
    }

    /**
     * Hands the first completely visible entrance cell to the live stream guide once it is laid out.
     */
    private fun trackVisibleEntrance(layoutManager: GridLayoutManager): Boolean {
        // Returning false here and on each check below lets onLayoutCompleted try again on the
        // next layout pass.
        val recyclerView = binding?.recyclerView?.refreshableView ?: return false
        val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        // Both positions are negative when no item is fully visible, for example while the list is
        // still empty.
        if (firstCompletelyVisibleItemPosition < 0 || lastCompletelyVisibleItemPosition < 0) return false
        val entranceViewType = R.layout.entrance_cell
        // View types are compared with the entrance_cell layout id. For example, with fully
        // visible items 2 to 7 and entrance cells at 5 and 6, index 5 is chosen.
        val entranceIndex = (firstCompletelyVisibleItemPosition..lastCompletelyVisibleItemPosition).firstOrNull { index ->
            genreLiveAdapter?.getItemViewType(index) == entranceViewType
        } ?: return false
        // The holder may not be bound yet even when the position is visible, which also ends
        // tracking for this pass.
        val entranceHolder = recyclerView.findViewHolderForAdapterPosition(entranceIndex) as? SimpleEntranceCellViewHolder ?: return false
        val adapter = genreLiveAdapter ?: return false
        val entranceInfo = (adapter.getItemAt(entranceIndex) as? GenreLiveModel)?.data
            ?.takeIf { it != GenreLiveModel.ViewType.defaultViewType } as? SimpleLiveEntranceInfo ?: return false
        val entranceView = entranceHolder.itemView
        // The rect is read on the next layout change, when the cell has its final position; the
        // listener removes itself first so it runs once.
        entranceView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                v.removeOnLayoutChangeListener(this)
                val rect = Rect()
                v.getGlobalVisibleRect(rect)
                val liveStreamData = genreLiveViewModel.createGoToLiveStreamData(entranceInfo.liveStreamID.toString()).apply {
                    streamID = entranceInfo.streamId
                    tabForTracking = "genre_live"
                }
                // The cell's on-screen rect and a stream target tagged with "genre_live" are
                // queued as an enter-live guide, which the HomeTabViewModel queue observer later
                // shows as a mask.
                homeTabViewModel.enqueueEnterLiveGuide(rect, liveStreamData)
            }
        })
        // Returning true stops further tracking even though the guide is queued only later, when
        // the layout change fires.
        return true
    }
    override fun onDestroyView() {
        // The lazy adapter and layout manager belong to the fragment and are reused for the next
        // view, so they are detached from the old RecyclerView here.
        binding?.recyclerView?.refreshableView?.apply {
            adapter = null
            layoutManager = null
            headerView?.let { SearchBarUtil.updateVisibility(it, this) }
        }
        skeletonScreen?.hide()
        skeletonScreen = null
        // Removes the insets listener installed on the activity's decor view in onViewCreated.
        activity?.window?.decorView?.let { ViewCompat.setOnApplyWindowInsetsListener(it, null) }
        filterRootView = null
        filterBinding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Reports (-1, -1) because isVertical is false, then drops the listener and any skeleton
        // still on screen.
        updateVisibleRange(isVertical = false)
        genreLiveAdapter?.positionListener = null
        skeletonScreen?.hide()
        skeletonScreen = null
    }

    override fun onResume() {
        super.onResume()
        // Reports the current completely visible range, reinstalls the empty position listener and
        // logs the tab view.
        updateVisibleRange(isVertical = true)
        setMatomoEventListener()
        logPageView()
        binding?.recyclerView?.refreshableView?.let { recyclerView ->
            // Show search box if needed.
            headerView?.let { SearchBarUtil.updateVisibility(it, recyclerView) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyWindowInsets(requireActivity().window.decorView)
        // The header is inflated only once per fragment instance and kept when the view is
        // recreated, since onDestroyView does not clear headerBinding.
        if (headerBinding == null) {
            headerBinding = LayoutHotLiveV2HeaderViewBinding.inflate(layoutInflater, binding?.root, false).apply {
                headerView = searchBoxTouchSensor?.also {
                    it.setOnClickListener { view ->
                        onHeaderClick(view)
                    }
                }
            }
        }
        binding?.recyclerView?.refreshableView?.let { recyclerView ->
            recyclerView.apply {
                // The layout manager is assigned before the adapter; its span lookup reads the
                // adapter only when spans are requested.
                layoutManager = this@GenreLiveFragment.genreLiveLayoutManager
                setHasFixedSize(true)
                adapter = this@GenreLiveFragment.genreLiveAdapter
                // Add and remove animations take 500 ms each; change animations are off so updated
                // items are not cross-faded.
                itemAnimator = DefaultItemAnimator().apply {
                    setAddDuration(500L)
                    setRemoveDuration(500L)
                    setSupportsChangeAnimations(false)
                }
            }
        }

        // Replaces the filter click action given to the adapter at construction with the same call
        // to showFilterDialog.
        genreLiveAdapter?.filterClickListener = {
            showFilterDialog()
        }
        binding?.filterLayout?.root?.let { root ->
            filterRootView = root
            filterBinding = HolderGenreLiveFilterBinding.bind(root)
            root.clicks {
                showFilterDialog()
            }
        }

        // Called after the adapter and filter views exist, because bindEvent and the tutorial
        // observer both rely on them.
        bindEvent()
        initEnterLiveStreamTutorial()
        // Both auto-refresh observers are tied to the view lifecycle, so they stop receiving
        // lifecycle events once the view is destroyed.
        viewLifecycleOwner.lifecycle.apply {
            addObserver(inActiveAutoRefresh)
            addObserver(idleAutoRefresh)
        }
    }

    fun refresh() {
        // The loading observer is called directly so the tip is hidden and the idle countdown
        // restarts before the view model emits its own loading state.
        loadingObserver.onChanged(true)
        genreLiveViewModel.refreshPage()
    }
}
