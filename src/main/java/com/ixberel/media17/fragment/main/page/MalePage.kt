/*
 * Runs the male tab of the home feed on a PullToRefreshRecyclerView that is handed in at bind
 * time. bindViews lazily builds the header layout, banner and grid adapter, attaches touch, scroll
 * and refresh listeners and observes MalePageViewModel; unbindRefreshView removes the same
 * observers and listeners. statusObserver moves the list between a loading placeholder, the real
 * FemaleAndMaleAdapter and an error placeholder. The header's visibility is shared state: scroll
 * offsets, the touch state kept in the RecyclerView tag, and pull gestures all change it. Item
 * clicks and long presses are forwarded to homeTabViewModel rather than handled here.
 */
package com.ixberel.media17.fragment.main.page

import android.app.Activity
import org.koin.android.compat.ViewModelCompat
import android.content.Context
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
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.handmark.pulltorefresh.library.decoration.PullToRefreshItemDecoration
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter
import com.ixberel.media17.adapter.recycleview.base.RecyclerViewUtil
import com.ixberel.media17.databinding.UiHomeBannerHeaderLayoutBinding
import com.ixberel.media17.fragment.main.viewmodel.AbstractPageViewModel
import com.ixberel.media17.fragment.main.viewmodel.HomeTabViewModel
import com.ixberel.media17.fragment.main.viewmodel.MalePageViewModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.SubtabModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.modules.hotopt.adapter.FemaleAndMaleAdapter
import com.ixberel.media17.recycleview.listener.EmptyScrollListenerCallback
import com.ixberel.media17.recycleview.listener.RecycleViewScrollListener
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.view.BannerView
import com.ixberel.media17.view.SlidingTabLayout
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * owner scopes the page's view model, and MALE_TAB becomes the featureType that is used in tab
 * selection, click data and refresh calls.
 */
class MalePage(context: Context, owner: ViewModelStoreOwner) :
    AbstractHomePage(context, owner, FeatureModel.FeatureType.MALE_TAB) {

    /**
     * Resolved through Koin against owner's ViewModelStore, so pages built with the same owner get
     * the same MalePageViewModel instance.
     */
    private val viewModel: MalePageViewModel by ViewModelCompat.viewModel(owner, MalePageViewModel::class.java)

    private var itemDecoration: PullToRefreshItemDecoration? = null

    private var adapter: FemaleAndMaleAdapter? = null
    /**
     * Both placeholder adapters are created on first need and then reused; each shows a message
     * inside the same header root.
     */
    private var failAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    private var initAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    private var binding: UiHomeBannerHeaderLayoutBinding? = null
    private var headerView: View? = null
    // may be null
    private var bannerView: BannerView? = null
    /**
     * Copied from topicTabPos on each MaleLoadComplete; long presses are forwarded only while it
     * is non-zero.
     */
    private var tabIndex: Int = 0

    init {
        // Property initializers above run first, so this first access resolves the Koin view model
        // and marks this feature type as the selected tab.
        obtainViewModel().selectTab(featureType)
    }

    private fun obtainViewModel() = viewModel

    private val scrollListener: RecycleViewScrollListener =
        RecycleViewScrollListener(object : EmptyScrollListenerCallback() {
            override fun getHeaderView(): View? {
                    return binding?.root
                }

            override fun onTopOffset(
                listener: RecycleViewScrollListener,
                recyclerView: RecyclerView,
                headerOffset: Int
            ) {
                try {
                    val header = this@MalePage.headerView
                    if (header != null) {
                        // headerOffset is zero or negative as the header scrolls off. With a
                        // header 200 px tall, an offset of -200 hides it and an offset of 0 may
                        // show it again.
                        if (-headerOffset == 0) {
                            // tag is non-null only between TOUCH_DOWN and TOUCH_UP (see
                            // touchListener), so the header reappears at the top only while a
                            // finger is on the list.
                            if (!header.isShown && recyclerView.tag != null) {
                                showHeader(false)
                            }
                        } else if (-headerOffset >= header.height) {
                            hideHeader(recyclerView, header)
                        }
                    }
                } catch (e: NullPointerException) {
                    // A null dereference while the views are being torn down is logged instead of
                    // crashing the scroll callback.
                    LogDog.logThrowable(e)
                }
            }
        })

    private fun hideHeader(recyclerView: RecyclerView, header: View?) {
        if (header?.isShown == true) {
            header.visibility = View.GONE
            // Runs only when the header was visible, so repeated offset callbacks past the header
            // height do nothing after the first hide.
            recyclerView.scrollToPosition(0)
        }
    }

    private fun createLayoutManager(): GridLayoutManager {
        val layoutManager = GridLayoutManager(context, 2)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // Header rows and wide items span the whole row; every other cell takes one of the 2
            // spans, so normal cells sit two per row. With no adapter yet, every position gets 1.
            override fun getSpanSize(position: Int): Int {
                val tmpAdapter = adapter
                if (tmpAdapter == null) {
                    return 1
                }
                if (tmpAdapter.isHeaderPosition(position)) {
                    return layoutManager.getSpanCount()
                } else if (tmpAdapter.isWideItem(position)) {
                    return layoutManager.getSpanCount()
                }
                return 1
            }
        })
        return layoutManager
    }

    private fun setupViews() {
        // Each block here runs only while its field is null, so calling setupViews again on a
        // rebind reuses the objects already built.
        if (itemDecoration == null) {
            val offset = context.resources.getDimensionPixelOffset(
                R.dimen.recycle_view_item_offset_normal
            )
            val spacing = context.resources.getDimensionPixelOffset(
                R.dimen.recycle_view_column_spacing
            )
            itemDecoration = PullToRefreshItemDecoration(
                spacing,
                spacing,
                offset,
                offset,
                offset
            )
        }

        if (binding == null) {
            // containerView supplies layout params, but false keeps the inflated view detached;
            // the adapter receives the root as its header.
            binding = UiHomeBannerHeaderLayoutBinding.inflate(LayoutInflater.from(context), containerView, false)
        }

        if (headerView == null) {
            headerView = binding?.headerLinear?.apply {
                // Tapping the header asks the tab view model to switch to this page's feature
                // type.
                setOnClickListener { homeTabViewModel.postTabChange(featureType) }
            }
        }

        if (bannerView == null) {
            val view = binding?.bannerView
            // A banner created while the page is hidden starts out hidden; onVisibilityChanged
            // switches it later.
            if (view != null && !isPageVisible) {
                view.hideBanner()
            }
            bannerView = view
        }

        if (adapter == null) {
            val tmpContext = context as? Activity
            // Without an Activity context no adapter is made. refreshItems then does nothing, the
            // span lookup returns 1, and configureRecyclerView receives a null adapter.
            if (tmpContext == null) {
                LogDog.warn("WTF!! FemaleAndMaleAdapter of MalePage need Activity context!!")
                return
            }
            adapter = FemaleAndMaleAdapter(
                tmpContext,
                context,
                binding?.root,
                ArrayList<Any>(),
                object : HomeLiveAdapter.HomeLiveAdapterListener {
                    override fun onItemPress(
                        type: HomeLiveAdapter.HomeLiveAdapterListener.PressType?,
                        data: Any?,
                        position: Int
                    ) {
                        // Presses with a null type or null data are dropped. Otherwise the event
                        // carries whether a header binding exists and the sourceTag from the last
                        // load.
                        if (type == null) return
                        if (data == null) return
                        homeTabViewModel.postClickItem(
                            HomeTabViewModel.ClickAdapterItemData(
                                featureType, type, data, position, binding != null, sourceTag
                            )
                        )
                    }

                    // Reaching the end of the list loads nothing more here.
                    override fun onLastItemReached(position: Int) {}

                    override fun onItemLongPress(data: Any?) {
                        if (tabIndex != 0 && data is LiveModel) {
                            homeTabViewModel.postLiveModelSelected(data)
                        }
                    }
                })
        }
    }

    private fun showHeader(anim: Boolean) {
        val refreshView = pullRefreshView
        // Both the refresh view and the header must exist; without them, the guide dismissal below
        // is not sent either.
        if (refreshView == null || headerView == null) return

        // This is sent on every call that passes the check above, even when the header is already
        // showing.
        homeTabViewModel.onNewUserGuideDismissed()

        if (headerView?.isShown != true) {
            refreshView.P()
            val lm = refreshView.refreshableView.layoutManager
            headerView?.visibility = View.VISIBLE
            // Without animation the list scrolls to item 0 at offset -height (for example -180 for
            // a 180 px header), which leaves the restored header just above the viewport. With
            // animation the offset is 0, so the header scrolls into view. GridLayoutManager
            // extends LinearLayoutManager, so the first branch catches grids.
            val height = if (!anim) headerView!!.height else 0
            if (lm is GridLayoutManager) {
                lm.scrollToPositionWithOffset(0, -height)
            } else if (lm is LinearLayoutManager) {
                lm.scrollToPositionWithOffset(0, -height)
            }
        }
    }

    private fun hideTopHeader() {
        // The out-to-top animation is attached before the header is set to GONE, and then the base
        // page's refreshData runs.
        headerView?.animation = getTopOutAnimation()
        headerView?.visibility = View.GONE
        refreshData()
    }

    private fun showErrorAdapter(pullRecycleView: PullToRefreshRecyclerView) {
        try {
            val recycleView = pullRecycleView.refreshableView
            // create fail adapter
            if (failAdapter == null) {
                failAdapter = createNoDataAdapter(binding?.root, R.string.fail_connection)
            }
            // Uses the base class's grid manager, not createLayoutManager, so placeholders do not
            // depend on this page's span lookup.
            recycleView.setLayoutManager(createGridLayoutManager())
            recycleView.setAdapter(failAdapter)
            // Hiding the header also calls refreshData, so each switch to a placeholder refreshes
            // too.
            hideTopHeader()
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    private fun showInitAdapter(pullRecycleView: PullToRefreshRecyclerView) {
        try {
            val recycleView = pullRecycleView.refreshableView
            // create init adapter
            if (initAdapter == null) {
                initAdapter = createNoDataAdapter(binding?.root, R.string.loading_content)
            }
            recycleView.setLayoutManager(createGridLayoutManager())
            recycleView.setAdapter(initAdapter)
            hideTopHeader()
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    private fun setupSlidingTabs(topicItems: List<SubtabModel>) {
        val sgmt: SlidingTabLayout = binding?.slidingTabs ?: return
        // An empty topic list hides the tabs and leaves any earlier listener in place.
        sgmt.setVisibility(if (topicItems.isEmpty()) View.GONE else View.VISIBLE)
        if (topicItems.isEmpty()) {
            return
        }

        sgmt.setOnTabReselectedListener(object : SlidingTabLayout.OnTabReselectedListener {
            override fun onTabSelected(
                v: View?,
                position: Int,
                tab: String
            ) {
                // Picking a topic tab hands its position to the view model, which is expected to
                // report back through status.
                obtainViewModel().selectTopicTab(position)
            }

            override fun onTabReselected(v: View?, position: Int) {
            }
        })
        sgmt.setTabByModels(topicItems)
        sgmt.setVisibility(View.VISIBLE)
    }

    private fun updateAdapterData(pullRecycleView: PullToRefreshRecyclerView, cellList: List<Any>) {
        adapter?.refreshItems(cellList)
        // The list is rebuilt only when another adapter (such as a placeholder) is attached.
        // Ordinary updates just refresh items, and the override below also hides the header after
        // a rebuild.
        if (pullRecycleView.refreshableView.adapter != adapter) {
            configureRecyclerView(
                pullRecycleView, createLayoutManager(), adapter
            )
        }
    }

    @JvmName("getTopOutAnimationValue") private fun getTopOutAnimation(): Animation {
        return topOutAnimation
    }

    override fun onVisibilityChanged(isVocalScene: Boolean) {
        // In a vocal scene the banner runs and the header is collapsed; otherwise only the banner
        // is hidden, and the header keeps its current visibility.
        if (isVocalScene) {
            bannerView?.let { it.showBanner() }
            headerView?.visibility = View.GONE
        } else {
            bannerView?.let { it.hideBanner() }
        }
    }

    override fun scrollToTopAndRefresh() {
        super.scrollToTopAndRefresh()
        // After the base scroll-and-refresh, a non-pull load of male data is requested.
        obtainViewModel().loadMale(false)
    }

    // region interceptor

    private val touchListener =
        PullToRefreshBase.OnInterceptTouchEvent<RecyclerView> { pullToRefreshBase, state ->
            if (state === PullToRefreshBase.State.TOUCH_DOWN) {
                val recyclerView: RecyclerView = pullToRefreshBase.refreshableView
                // The tag serves as a touch-in-progress flag that onTopOffset reads; TOUCH_UP
                // clears it.
                recyclerView.tag = true
            } else if (state === PullToRefreshBase.State.TOUCH_UP) {
                val recyclerView: RecyclerView = pullToRefreshBase.refreshableView
                recyclerView.tag = null
            } else if (state === PullToRefreshBase.State.PULL_TO_REFRESH) {
                // pull refreshing, header should forced shown
                if (headerView != null) {
                    // Animated mode uses offset 0, so the header is scrolled fully into view while
                    // pulling.
                    showHeader(true)
                }
            }
        }

    private val refreshListener =
        PullToRefreshBase.OnRefreshListener<RecyclerView> {
            // A pull refresh reloads both the male list and the base page's feature data.
            obtainViewModel().loadMale(false)
            loadFeatureData()
        }

    // endregion interceptor

    // region live data
    private val topOutAnimation: Animation by lazy(LazyThreadSafetyMode.NONE) {
        // Loaded on first use with no synchronization, so it must be accessed from one thread
        // only.
        AnimationUtils.loadAnimation(
            context,
            R.anim.out_to_top_cell
        )
    }
    private var subtabKey: String = ""
    /**
     * Set from the last MaleLoadComplete and attached to every item-click event.
     */
    private var sourceTag: String = ""

    private val bannerObserver = Observer<BannerData> {
        binding?.root?.let { root -> setupHeaderBanner(root, it) }
    }

    private val statusObserver = Observer<AbstractPageViewModel.PageStatus> {
        // Status changes that arrive while no refresh view is bound are ignored.
        val pullRecycleView: PullToRefreshRecyclerView = pullRefreshView ?: return@Observer
        when (it) {
            is AbstractPageViewModel.PageStatus.Init -> {
                // The initial state shows the loading placeholder, asks the home tab to refresh,
                // and starts the first non-pull load.
                showInitAdapter(pullRecycleView)
                homeTabViewModel.emitRefreshRequest()
                obtainViewModel().loadMale(false)
            }
            is MalePageViewModel.MaleLoadComplete -> {
                pullRecycleView.x()
                this@MalePage.tabIndex = it.topicTabPos
                subtabKey = it.topicTabName
                sourceTag = it.topicTabId
                // A pull-refresh result rebuilds the topic tabs. Other results log the topic id
                // instead, and only when it is non-empty.
                if (it.isPullRefresh) {
                    setupSlidingTabs(it.topicTabList)
                } else {
                    it.topicTabId.takeIf { id -> id.isNotEmpty() }?.let { ids ->
                        LogEventUtil.logHomeTabWithSubtab("hot_male", ids)
                    }
                }
                updateAdapterData(pullRecycleView, it.cellList)
                if (it.isPullRefresh) {
                    // A pull-refresh result triggers a further load with true, so one pull
                    // produces two loads.
                    obtainViewModel().loadMale(true)
                }
            }
            is AbstractPageViewModel.PageStatus.LoadFail -> {
                pullRecycleView.x()
                showErrorAdapter(pullRecycleView)
            }
            else -> {}
        }
    }
    // endregion live data

    override fun unbindRefreshView(
        lifecycleOwner: LifecycleOwner,
        pullRefreshRecyclerView: PullToRefreshRecyclerView
    ) {
        // The observers are removed explicitly so that this page stops reacting even while
        // lifecycleOwner stays active.
        obtainViewModel().status.removeObserver(statusObserver)
        obtainViewModel().pageBannerData.removeObserver(bannerObserver)

        // clear all listeners while unbinding
        pullRefreshRecyclerView.setOnRefreshListener(null as PullToRefreshBase.OnRefreshListener<RecyclerView>?)
        pullRefreshRecyclerView.O(itemDecoration)
        val refreshableView = pullRefreshRecyclerView.refreshableView
        // Undoes attachScrollListener from bindViews and then drops the header-offset listener.
        RecyclerViewUtil.detachScrollListener(refreshableView)
        refreshableView.removeOnScrollListener(scrollListener)
        pullRefreshRecyclerView.setOnInterceptTouchEvent(null)
    }

    override fun bindViews(
        lifecycleOwner: LifecycleOwner,
        container: ViewGroup,
        pullRefreshRecyclerView: PullToRefreshRecyclerView
    ) {
        setupViews()

        // touch listener to track touch state and pull-to-refresh
        pullRefreshRecyclerView.setOnInterceptTouchEvent(touchListener)

        val refreshableView = pullRefreshRecyclerView.refreshableView
        // The fixed-size hint tells RecyclerView that adapter changes do not resize the list
        // itself.
        refreshableView.setHasFixedSize(true)
        // offset listener to track the header offset of refreshableView
        refreshableView.removeOnScrollListener(scrollListener)
        // The removal just above keeps repeated bindViews calls from registering the same listener
        // twice.
        refreshableView.addOnScrollListener(scrollListener)

        // item decoration for cell offsets
        pullRefreshRecyclerView.M(itemDecoration)

        // load cell refresh listener
        pullRefreshRecyclerView.setOnRefreshListener(refreshListener)

        // Paired with detachScrollListener in unbindRefreshView.
        RecyclerViewUtil.attachScrollListener(refreshableView)

        obtainViewModel().let {
            // Both observers are bound to lifecycleOwner, and unbindRefreshView also removes them
            // directly.
            it.pageBannerData.observe(lifecycleOwner, bannerObserver)
            it.status.observe(lifecycleOwner, statusObserver)
        }
    }

    override fun configureRecyclerView(
        pullRecycleView: PullToRefreshRecyclerView,
        manager: RecyclerView.LayoutManager?,
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?
    ) {
        super.configureRecyclerView(pullRecycleView, manager, adapter)
        // Every reconfiguration collapses the header and triggers refreshData through
        // hideTopHeader.
        hideTopHeader()
    }
}
