/*
 * Shows a two-column grid of streams for one of three content categories, chosen from the
 * launching intent's extras, with pull-to-refresh and load-more. A presenter does the loading and
 * calls back into the view methods here, which feed rows into the adapter. onCreate must set
 * dataType before setupListeners and initPresenter, because the title, the click logging and the
 * presenter's data type all read it. A scroll listener dims items while the user drags. When
 * scrolling stops, it highlights the visible item with the largest achievement value, but only if
 * the preview-animation feature is on. Taps open a live stream, a user profile or banner handling,
 * depending on the press type and the item's model.
 */
package com.ixberel.media17.modules.virtualstreamer.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.fenvolor.core.utils.network.INetworkHandle
import com.ixberel.media17.R
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter.HomeLiveAdapterListener
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter.HomeLiveAdapterListener.PressType
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.model.data.BannerData.Banners
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.virtualstreamer.VirtualStreamerPresenterImpl
import com.ixberel.media17.modules.virtualstreamer.adapter.VirtualStreamerListAdapter
import com.ixberel.media17.modules.virtualstreamer.interfaces.VirtualStreamerListContract.DataType
import com.ixberel.media17.modules.virtualstreamer.interfaces.VirtualStreamerListContract.VirtualStreamerListPresenter
import com.ixberel.media17.modules.virtualstreamer.interfaces.VirtualStreamerListContract.VirtualStreamerListView
import com.ixberel.media17.recycleview.listener.RecycleViewScrollListener
import com.ixberel.media17.recycleview.listener.RecycleViewScrollListener.ScrollListenerCallback
import com.ixberel.media17.utils.LogEventUtil
import org.koin.java.KoinJavaComponent

class VirtualStreamerListActivity : BaseActivity(), VirtualStreamerListView {

    private lateinit var backButton: ImageButton
    private lateinit var titleView: TextView
    private lateinit var pullToRefreshView: PullToRefreshRecyclerView
    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingProgressBar: ProgressBar
    private lateinit var emptyView: ImageView

    /**
     * Created in initPresenter; it is nullable so that listener callbacks firing before it exists
     * do nothing.
     */
    private var presenter: VirtualStreamerListPresenter? = null
    /**
     * Built in setupListeners; the span lookup, the scroll callbacks and the view methods all
     * reach it through safe calls.
     */
    private var listAdapter: VirtualStreamerListAdapter? = null
    /**
     * Read from user settings in setupListeners; openUserProfile compares against it to skip
     * opening the viewer's own profile.
     */
    private var currentUserId: String? = null

    /**
     * Defaults to VIRTUAL_STREAMER; onCreate overwrites it only when the intent carries extras.
     */
    private var dataType = DataType.VIRTUAL_STREAMER

    /**
     * Resolved through Koin when .value is first read, which happens in selectPlayingItem.
     */
    private val networkHandle: Lazy<INetworkHandle> = KoinJavaComponent.inject(INetworkHandle::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_virtual_streamer_list)
        // A missing key reads as 0 and falls into the else branch, as does any value other than 1
        // or 2; e.g. contentType 2 selects YOUTUBER.
        intent?.extras?.let {
            when (it.getInt(KEY_CONTENT_TYPE, 0)) {
                CONTENT_TYPE_GAMING -> {
                    dataType = DataType.GAMING
                }
                CONTENT_TYPE_YOUTUBER -> {
                    dataType = DataType.YOUTUBER
                }
                else -> {
                    dataType = DataType.VIRTUAL_STREAMER
                }
            }
        }
        // Views must be bound before setupListeners uses them, and the adapter must exist before
        // initPresenter starts the first load, whose results go to listAdapter.
        initViews()
        setupListeners()
        initPresenter()
    }

    /**
     * Passing -1 for both bounds makes selectPlayingItem ask the layout manager for the completely
     * visible range itself.
     */
    private fun resetPlayingItem() {
        selectPlayingItem(-1, -1)
    }

    // Highlights the completely visible item with the highest value; -1 clears the highlight.
    private fun selectPlayingItem(firstVisibleItemPosition: Int, lastVisibleItemPosition: Int) {
        // With the feature off, the current highlight is left as it is, not cleared.
        if (!AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.PREVIEW_ANIMATION)) {
            return
        }
        listAdapter?.run {
            // The availability value is cast to Boolean; when the network is reported unavailable,
            // the highlight is cleared instead of picking an item.
            if (!(networkHandle.value.getAvailable().value as Boolean)) {
                this.setHighlightedPosition(-1)
                return
            }
            if (this.itemCount == 0) {
                this.setHighlightedPosition(-1)
                return
            }
            val itemCount = this.itemCount
            var index = -1
            // Starts at 0, so only strictly positive values can win, and ties keep the earlier
            // position; e.g. values 0, 5, 5 at positions 3..5 pick position 4.
            var maxEnergyValue = 0L

            val layoutManager = recyclerView.layoutManager as? GridLayoutManager
            layoutManager?.run {
                var firstVisibleItemPosition = firstVisibleItemPosition
                var lastVisibleItemPosition = lastVisibleItemPosition
                // Only a bound at or below -1 is replaced by the layout manager's answer; the sole
                // caller, resetPlayingItem, always passes -1 for both.
                if (firstVisibleItemPosition <= -1) {
                    firstVisibleItemPosition = this.findFirstCompletelyVisibleItemPosition()
                }
                if (lastVisibleItemPosition <= -1) {
                    lastVisibleItemPosition = this.findLastCompletelyVisibleItemPosition()
                }
                // The layout manager gives -1 when no item is completely visible; both early exits
                // leave index at -1, so the highlight is cleared below.
                if (firstVisibleItemPosition <= -1) {
                    return@run
                }
                if (firstVisibleItemPosition > lastVisibleItemPosition) {
                    return@run
                }
                for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                    // Positions at or past the adapter's current item count are skipped rather
                    // than read.
                    if (i < itemCount) {
                        val value = getItemAchievementValue(i)
                        if (value > maxEnergyValue) {
                            maxEnergyValue = value
                            index = i
                        }
                    }
                }
            }
            // Runs even when the layout manager is not a GridLayoutManager; then index stays -1
            // and the highlight is cleared.
            this.setHighlightedPosition(index)
        }
    }

    private fun initViews() {
        backButton = findViewById(R.id.vsl_back_button)
        titleView = findViewById(R.id.vsl_title_view)

        pullToRefreshView = findViewById(R.id.vsl_pull_to_refresh)
        // The grid is the RecyclerView hosted inside the pull-to-refresh wrapper, so refresh
        // gestures and scrolling act on one view.
        recyclerView = pullToRefreshView.refreshableView
        loadingProgressBar = findViewById(R.id.vsl_loading)
        emptyView = findViewById(R.id.vsl_empty_view)
    }

    private fun initPresenter() {
        // The data type is set before the first load, which passes false just as pull-to-refresh
        // does, while the adapter's last-item callback passes true.
        presenter = VirtualStreamerPresenterImpl(this).apply {
            this.setDataType(dataType)
            this.loadData(false)
        }
    }

    override fun showLoading() {
        loadingProgressBar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loadingProgressBar.visibility = View.GONE
    }

    /**
     * Only restores visibility after showEmptyView; the adapter's rows are left untouched here.
     */
    override fun clearItems() {
        recyclerView.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
    }

    private fun setupListeners() {
        currentUserId = Setting.getUserSetting().userId
        backButton.setOnClickListener {
            onBackPressed()
        }
        // The title follows dataType, which is why onCreate sets dataType before calling this.
        titleView.text = when (dataType) {
            DataType.GAMING -> getString(R.string.the_most_popular)
            DataType.YOUTUBER -> getString(R.string.the_most_debated)
            else -> getString(R.string.virtual_streamer_title)
        }

        pullToRefreshView.setOpenPullRefresh(true)
        pullToRefreshView.setOnRefreshListener(object : OnRefreshListener<RecyclerView> {
            override fun onRefresh(base: PullToRefreshBase<RecyclerView>) {
                presenter?.loadData(false)
            }
        })
        listAdapter = VirtualStreamerListAdapter(this, object : HomeLiveAdapterListener {
            // Reaching the last item requests the next page with loadData(true); results arrive
            // through appendItems.
            override fun onLastItemReached(position: Int) {
                presenter?.loadData(true)
            }

            override fun onItemPress(type: PressType?, streamer: Any?, position: Int) {
                when (type) {
                    PressType.IMAGE -> {
                        // An IMAGE press on a TabModel without streams is ignored, and so is any
                        // other model type.
                        if (streamer != null && streamer is TabModel) {
                            if (streamer.streams == null) {
                                return
                            }
                            enterLiveStream(streamer.streams, position)
                        }
                    }
                    // A MESSAGE press opens the profile for a LiveModel, or handles a Banners item
                    // the same way a BANNER press does.
                    PressType.MESSAGE -> {
                        if (streamer != null && streamer is LiveModel) {
                            openUserProfile(streamer)
                        }
                        if (streamer != null && streamer is Banners) {
                            AppLogic.getInstance().handleBannerClick(null, this@VirtualStreamerListActivity, streamer, true)
                        }
                    }
                    PressType.BANNER -> {
                        if (streamer != null && streamer is Banners) {
                            AppLogic.getInstance().handleBannerClick(null, this@VirtualStreamerListActivity, streamer, true)
                        }
                    }
                    else -> {
                    }
                }
            }

            override fun onItemLongPress(data: Any?) {
                // do nothing
            }
        })
        // Titles and carousel banners span the full row, Two_x_Two streams take both columns, and
        // every other row takes one.
        val gridLayoutManager = GridLayoutManager(this@VirtualStreamerListActivity, 2)
        gridLayoutManager.setSpanSizeLookup(object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                listAdapter?.also {
                    // Reads the adapter's tabModels by position; e.g. a title row returns
                    // spanCount 2 and a plain stream returns 1. Without an adapter, every cell
                    // takes one column.
                    val tabModel = it.tabModels[position]
                    return if (tabModel.isTitle || TabModel.StreamType.CAROUSEL_BANNER == tabModel.type) gridLayoutManager.spanCount else if (tabModel.streams != null && tabModel.streams.gridStyle == LiveModel.GridStyle.Two_x_Two) 2 else 1
                }
                return 1
            }
        })
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.setAdapter(listAdapter)
        recyclerView.addOnScrollListener(RecycleViewScrollListener(object : ScrollListenerCallback {
            override fun onScrolled2(rvScrollListener: RecycleViewScrollListener, mRecyclerView: RecyclerView) {
            }

            override fun getHeaderView(): View? {
                return null
            }

            override fun onTopOffset(rvScrollListener: RecycleViewScrollListener, recyclerView: RecyclerView, offset: Int) {

            }

            // When scrolling settles, dimming is lifted and the highlight is recomputed from the
            // completely visible items; the positions passed in here are not used.
            override fun onIdleVisibleRange(rvScrollListener: RecycleViewScrollListener, recyclerView: RecyclerView, firstVisibleItemPosition: Int, lastVisibleItemPosition: Int) {
                listAdapter?.also {
                    resetPlayingItem()
                    it.setDimmed(false)
                }
            }

            override fun onScrollUp(rvScrollListener: RecycleViewScrollListener, recyclerView: RecyclerView) {
            }

            override fun onDragging(rvScrollListener: RecycleViewScrollListener, recyclerView: RecyclerView, firstVisibleItemPosition: Int, lastVisibleItemPosition: Int) {
                // Dimming starts as soon as a drag begins and lasts until the next idle callback.
                listAdapter?.setDimmed(true)
            }

            override fun onScrollDown(rvScrollListener: RecycleViewScrollListener, recyclerView: RecyclerView) {
            }
        }))
    }

    private fun enterLiveStream(live: LiveModel, position: Int) {
        // Status 2 opens the live stream; any other status falls back to the streamer's profile.
        if (live.status == 2) {
            if (dataType == DataType.VIRTUAL_STREAMER) {
                LogEventUtil.logLiveStreamMediaClick("virtual_streamer", live.liveStreamID, live.userID)
            }
            // YOUTUBER lists report the VIRTUAL_STREAMER entry point, since only GAMING has its
            // own branch.
            AppLogic.getInstance().goToLiveStream(this, javaClass, AppLogic.buildLiveStreamDataSimple(if (dataType == DataType.GAMING) LiveStreamActivity.EnterFrom.GAMING else LiveStreamActivity.EnterFrom.VIRTUAL_STREAMER, position, live, ""))
        } else {
            openUserProfile(live)
        }
    }

    private fun openUserProfile(live: LiveModel) {
        // Tapping one's own item does nothing, so this list never opens the viewer's own profile.
        if (currentUserId!! == live.userID) {
            return
        }
        if (dataType == DataType.VIRTUAL_STREAMER) {
            LogEventUtil.logHomeMediaClickProfile("virtual_streamer", live.userID)
        }
        AppLogic.getInstance().goToUserProfile(this, GoToUserProfileData(live.userInfo))
    }

    override fun showEmptyView() {
        recyclerView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
    }

    /**
     * Rows from a load-more are appended to the existing ones; if there is no adapter, nothing
     * happens.
     */
    override fun appendItems(tabModels: MutableList<TabModel>) {
        listAdapter?.also {
            it.appendTabModels(tabModels)
            return
        }
    }

    override fun showRefreshedItems(tabModels: MutableList<TabModel>) {
        listAdapter?.also {
            it.replaceTabModels(tabModels)
            // The highlight and dimming reset is posted to run after the current message, so the
            // layout manager can report the visible range of the replaced rows.
            recyclerView.post {
                resetPlayingItem()
                listAdapter?.applyDimmed(false, true)
            }
            return
        }
    }

    override fun stopRefreshing() {
        pullToRefreshView.x()
    }

    companion object {
        /**
         * Intent extra read in onCreate; values other than the two constants below select the
         * virtual streamer list.
         */
        private const val KEY_CONTENT_TYPE = "contentType"
        private const val CONTENT_TYPE_GAMING = 1
        private const val CONTENT_TYPE_YOUTUBER = 2
    }
}
