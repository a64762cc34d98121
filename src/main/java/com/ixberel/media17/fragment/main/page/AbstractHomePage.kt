/*
 * Base for one home tab page that owns a pull-to-refresh list and the banner headers shown above
 * it. The host calls attachViews, which stores the container and refresh view before handing off
 * to the subclass's bindViews. detachViews undoes this and returns the refresh view so the host
 * can reuse it. Tab clicks, visibility, banner taps and swipe logging all go through one
 * HomeTabViewModel taken from the owner's store. Banner headers are built from BannerData: a pager
 * for header banners, and for product marketing banners either a pager or a single video player.
 */
package com.ixberel.media17.fragment.main.page

import android.content.Context
import org.koin.android.compat.ViewModelCompat
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.adapter.BannerPagerAdapter
import com.ixberel.media17.adapter.nodata.NoDataHeaderRecycleAdapter
import com.ixberel.media17.adapter.recycleview.base.RecyclerViewUtil
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.fragment.main.viewmodel.HomeTabViewModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.NewBieQuestConfigModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.newusertask.utils.NewUserTaskUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.gacampaign.CampaignHelper
import com.ixberel.media17.view.BannerVideoView
import com.ixberel.media17.view.BannerView
import com.ixberel.media17.view.MarketingBannerVideoView
import com.ixberel.ui.view.viewpager.infinite.LoopViewPager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent

/**
 * The owner supplies the ViewModel store, and tabType tags every view-model call and campaign
 * source this page makes.
 */
abstract class AbstractHomePage(
    val context: Context,
    private val owner: ViewModelStoreOwner,
    val tabType: FeatureModel.FeatureType
) : KoinComponent {

    /** The page's tab, as the pages read it. */
    val featureType: FeatureModel.FeatureType get() = tabType

    /**
     * Runs on the main dispatcher, so launched blocks can touch views directly.
     */
    protected val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Resolved from the owner's store, so pages built with the same owner share one instance.
     * Nothing is fetched until first use.
     */
    protected val homeTabViewModel: HomeTabViewModel by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        ViewModelCompat.getViewModel(owner, HomeTabViewModel::class.java)
    }

    /**
     * Both listeners forward the tapped banner to requestBanner, and the index is ignored. The
     * flag tells the view model whether the tap came from the marketing strip (true) or the header
     * pager (false).
     */
    private val headerBannerListener = BannerPagerAdapter.BannerPagerAdapterListener  { _, index, banners ->
        requestBanner(banners, false)
    }
    private val marketingBannerListener = BannerPagerAdapter.BannerPagerAdapterListener { _, index, banners ->
        requestBanner(banners, true)
    }

    /**
     * Computed once, on first read, from the companion's config. PUBLICATION mode lets racing
     * first reads each compute a value, but only one value is kept.
     */
    val newUserTaskMillisInFuture: Long by lazy(LazyThreadSafetyMode.PUBLICATION) {
        NewUserTaskUtils.getRemainingTime(context, getConfig())
    }

    /**
     * Recomputed on every call, and each call also rewrites useAltLayout.
     */
    fun isAltLayout() = shouldUseAltLayout()

    /**
     * Reports true while no refresh view is attached.
     */
    fun isRefreshComplete() = pullRefreshView?.t() ?: true

    protected fun loadFeatureData() {
        homeTabViewModel.postTabClick(tabType)
    }

    /**
     * The callback fires only on a real change. For example, false→true calls
     * onVisibilityChanged(true), while a repeated true is ignored.
     */
    fun setPageVisible(pageVisible: Boolean) {
        if (isPageVisible != pageVisible) {
            isPageVisible = pageVisible
            onVisibilityChanged(pageVisible)
        }
    }

    protected open fun onVisibilityChanged(pageVisible: Boolean) {
        // do nothing
    }

    /**
     * Only the alternate layout pushes a visible state to the view model here.
     */
    fun refreshIfAltLayout() {
        if (isAltLayout()) {
            homeTabViewModel.setVisibleState(true)
        }
    }

    fun refreshData() {
        homeTabViewModel.emitGuideEvent()
    }

    /**
     * The fields are set before bindViews, so subclass binding code can already use containerView,
     * which createNoDataAdapter needs.
     */
    fun attachViews(
        lifecycleOwner: LifecycleOwner,
        container: ViewGroup,
        pullRefreshRecyclerView: PullToRefreshRecyclerView
    ) {
        containerView = container
        pullRefreshView = pullRefreshRecyclerView
        bindViews(lifecycleOwner, container, pullRefreshRecyclerView)
    }

    /**
     * The subclass unbinds first, while the view is still held. Then the adapter and layout
     * manager are cleared so the returned view keeps no reference to this page's list. Returns
     * null when nothing is attached.
     */
    fun detachViews(lifecycleOwner: LifecycleOwner): PullToRefreshRecyclerView? {
        val detachedView = pullRefreshView?.also {
            unbindRefreshView(lifecycleOwner, it)
            it.refreshableView.adapter = null
            it.refreshableView.layoutManager = null
        }
        pullRefreshView = null
        containerView = null
        return detachedView
    }

    /**
     * Overrides must call super so the scroll to the first position still happens.
     */
    @CallSuper
    open fun scrollToTopAndRefresh() {
        pullRefreshView?.refreshableView?.scrollToPosition(0)
        pullRefreshView?.E()
    }

    /**
     * Holds only the variant-"b" result from the last shouldUseAltLayout call, not the
     * hot-page-mask case.
     */
    private var useAltLayout = false

    protected abstract fun bindViews(
        lifeOwner: LifecycleOwner,
        container: ViewGroup,
        pullRefreshRecyclerView: PullToRefreshRecyclerView
    )

    protected abstract fun unbindRefreshView(
        lifecycleOwner: LifecycleOwner,
        refreshableView: PullToRefreshRecyclerView
    )

    /**
     * The identity checks skip reassigning an unchanged layout manager or adapter, because
     * reassigning makes RecyclerView reset its views. A new item animator is installed on every
     * call.
     */
    @CallSuper
    protected open fun configureRecyclerView(
        pullRecycleView: PullToRefreshRecyclerView,
        layoutManager: RecyclerView.LayoutManager?,
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?
    ) {
        pullRecycleView.refreshableView.apply {
            setHasFixedSize(true)
            if (layoutManager !== this.layoutManager)
                this.layoutManager = layoutManager
            val defaultItemAnimator = DefaultItemAnimator()
            defaultItemAnimator.setAddDuration(500)
            defaultItemAnimator.setRemoveDuration(500)
            // Change animations are off, so in-place item updates redraw without a cross-fade.
            defaultItemAnimator.setSupportsChangeAnimations(false)
            itemAnimator = defaultItemAnimator
            RecyclerViewUtil.attachScrollListener(this)
            if (adapter !== this.adapter) {
                this.adapter = adapter
            }
        }
    }

    /**
     * Variant "b" gives true. Otherwise the result is true only when the app value flag is set and
     * the device has not yet shown the mask. For example, variant "a" with the flag on and the
     * mask unseen returns true, while useAltLayout stays false.
     */
    private fun shouldUseAltLayout(): Boolean {
        useAltLayout = Setting.getUserSetting().getHomePageVariant() == "b"
        if (!useAltLayout) {
            // Outside variant "b", the hot page mask flag decides
            if (DatabaseLogic.getInstance().getAppValue("make_up_hot_page_mask", false)) {
                if (!Setting.getDeviceSetting().hasShownHotPageMask()) {
                    return true
                }
            }
        }

        return useAltLayout
    }

    /**
     * Returns early when there are no marketing banners or either frame is missing. Two or more
     * banners get a pager. Exactly one VOD banner gets a video player, and one non-VOD banner also
     * gets a pager. Every path that gets past the early returns ends by showing the video frame
     * and the shadow.
     */
    protected fun setupProductMarketingBanner(headerView: View, bannerData: BannerData) {
        if (ArrayUtils.isCollectionEmpty(bannerData.productMktBanners)) return
        val videoLayout = headerView.findViewById<FrameLayout>(R.id.view_banner_video)
            ?: return
        val bannerMarketingContainer =
            headerView.findViewById<FrameLayout>(R.id.banner_product_mkt_container) ?: return

        val bannerMarketingShadow =
            headerView.findViewById<View>(R.id.img_banner_shadow_down)

        if (bannerData.productMktBanners.size > 1) {
            setupMarketingBanner(
                bannerMarketingContainer,
                tabType,
                bannerData
            )
        } else if (bannerData.productMktBanners.size == 1) {
            if (bannerData.productMktBanners[0].fileType == BannerData.FileType.VOD) {
                // The layout work runs as a coroutine, so headerView.width is read when the block
                // runs rather than at call time.
                scope.launch {
                    bannerMarketingContainer.descendantFocusability =
                        ViewGroup.FOCUS_BLOCK_DESCENDANTS

                    // The width is the header's width, and the height comes from the 9:64 scaling
                    // of that width. The same params object is used for the video frame and the
                    // player.
                    val bannerRatio64LayoutParams = LinearLayout.LayoutParams(
                        headerView.width,
                        Singleton.getInstance().scaleForRatio9To64(headerView.width),
                        17f
                    )

                    videoLayout.layoutParams = bannerRatio64LayoutParams

                    // A white placeholder covers the player until rendering starts, so no blank
                    // video surface is visible.
                    val bannerPlaceHolder = ImageView(context)
                    bannerPlaceHolder.layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    bannerPlaceHolder.setBackgroundColor(Color.WHITE)

                    // Posting defers the image load until the placeholder has been added and
                    // attached.
                    bannerPlaceHolder.post {
                        LoadImageExt.run { bannerPlaceHolder.loadResourceWithCorners(R.drawable.bg_gray) }
                    }

                    val banners = bannerData.productMktBanners[0]

                    val bannerVideoView = MarketingBannerVideoView(context)
                    bannerVideoView.toggleFinalizeRelease =
                        AppLogic.getInstance().isIjkPlayerToggleFinalizeReleased
                    bannerVideoView.setVideoPath(banners.bannerUrl)
                    bannerVideoView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                    bannerVideoView.setBannerVideoViewListener(object: BannerVideoView.BannerVideoViewListener {
                        // The placeholder is hidden 600 ms after the first frame renders, and only
                        // if it is still showing.
                        override fun onRenderStarted() {
                            if (bannerPlaceHolder.isShown) {
                                scope.launch {
                                    delay(600)
                                    bannerPlaceHolder.visibility = View.GONE
                                }
                            }
                        }

                        override fun onPaused() {}

                    })

                    // The player blocks focus to its descendants, so taps are taken by this
                    // transparent view stacked on top.
                    val clickOverlay = View(context)
                    clickOverlay.setBackgroundColor(Color.TRANSPARENT)

                    clickOverlay.setOnClickListener { v ->
                        onMarketingBannerClick(bannerData, this@AbstractHomePage, banners, v)
                    }

                    // The add order sets the stacking: player at the bottom, placeholder over it,
                    // click overlay on top.
                    bannerMarketingContainer.addView(bannerVideoView, bannerRatio64LayoutParams)
                    bannerMarketingContainer.addView(bannerPlaceHolder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    bannerMarketingContainer.addView(clickOverlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

                    bannerPlaceHolder.visibility = View.VISIBLE
                }
            } else {
                setupMarketingBanner(
                    bannerMarketingContainer,
                    tabType,
                    bannerData
                )
            }
        }

        // finally show container
        videoLayout.visibility = View.VISIBLE
        bannerMarketingShadow.visibility = View.VISIBLE
    }

    /**
     * Returns null when the layout has no header banner view. The scroll interval is multiplied by
     * 1000, so a value of 5 becomes 5000. The swipe listener is installed after auto-slide starts.
     */
    protected open fun setupHeaderBanner(headerView: View, bannerData: BannerData): BannerView? {
        val bannerView = headerView.findViewById<BannerView>(R.id.view_header_banner) ?: return null
        val marketingHeaderContainer = headerView.findViewById<View>(R.id.header_mkt_banner_container)
        val bannerAdapter = BannerPagerAdapter(context, bannerData.banners)
        bannerAdapter.campaignSource = CampaignHelper.getTopTab(tabType)
        bannerAdapter.setListener(headerBannerListener)
        marketingHeaderContainer?.visibility = View.VISIBLE
        bannerView.setBannerLayoutVisible(View.VISIBLE)
        bannerView.hideIndicator()
        bannerView.setRoundedBackground(
            R.color.black_300_a,
            context.resources.getDimensionPixelOffset(R.dimen.resize_8).toFloat()
        )
        bannerView.setBannerInterval(bannerData.scrollInterval * 1000)
        bannerView.setAdapter(bannerAdapter)
        bannerView.startAutoSlide()
        bannerView.setSwipeListener { direction, position, shouldLog ->
            onHeaderBannerSwipe(
                bannerData,
                this,
                direction,
                position,
                shouldLog
            )
        }
        return bannerView
    }

    /**
     * Returns null while no container is attached. The hint fills the container height left below
     * the header: a 1800 px container with a 600 px header leaves 1200 px. The tip text is applied
     * only to the recycle_no_data_adapter layout.
     */
    protected fun createNoDataAdapter(
        recycleHeaderView: View?,
        @LayoutRes adapterView: Int,
        tipsText: String? = null
    ): RecyclerView.Adapter<RecyclerView.ViewHolder>? {
        val containerView = containerView ?: return null
        val hintView =
            LayoutInflater.from(context).inflate(adapterView, containerView, false)

        if (tipsText != null && adapterView == R.layout.recycle_no_data_adapter) {
            val noDataText = hintView.findViewById<TextView>(R.id.tv_no_data_text)
            noDataText?.text = tipsText
        }
        val tempHeight = if (recycleHeaderView != null) {
            // Uses measuredHeight, so the result is meaningful only after the container has been
            // measured.
            containerView.measuredHeight - recycleHeaderView.height
        } else {
            containerView.measuredHeight
        }

        return NoDataHeaderRecycleAdapter(
            recycleHeaderView,
            hintView,
            tempHeight
        )
    }

    /**
     * A single column by default, which subclasses may override.
     */
    protected open fun createGridLayoutManager(): GridLayoutManager {
        return GridLayoutManager(context, 1)
    }

    /**
     * Each of these is written only by this class: by setPageVisible, attachViews or detachViews.
     */
    var isPageVisible = false
        private set
    var pullRefreshView: PullToRefreshRecyclerView? = null
        private set
    var containerView: ViewGroup? = null
        private set

    /**
     * Every banner tap path ends here and is tagged with this page's tab.
     */
    private fun requestBanner(banners: BannerData.Banners, isShowMarketing: Boolean) {
        homeTabViewModel.showBanner(banners, tabType, isShowMarketing)
    }

    /**
     * Each call creates a new pager view and adds it to the container. The adapter and the view
     * both get the same ratio key, so pages and frame share one shape. The interval is seconds
     * times 1000, as for the header banner.
     */
    private fun setupMarketingBanner(container: FrameLayout, featureType: FeatureModel.FeatureType, bannerData: BannerData) {
        val bannerView = BannerView(context)
        bannerView.setSwipeListener { direction, position, shouldLog ->
            onMarketingBannerSwipe(
                bannerData,
                this,
                featureType,
                direction,
                position,
                shouldLog
            )
        }
        container.addView(bannerView)
        val marketingBannerAdapter = BannerPagerAdapter(context, bannerData.productMktBanners)
        marketingBannerAdapter.campaignSource = CampaignHelper.getHotLiveMarketingTab(featureType)
        marketingBannerAdapter.setBannerRatio("banner_ratio_64_9")
        bannerView.setBannerViewRatio("banner_ratio_64_9")
        marketingBannerAdapter.setListener(marketingBannerListener)
        bannerView.setBannerLayoutVisible(View.VISIBLE)
        bannerView.hideIndicator()

        bannerView.setBannerInterval(bannerData.productMktScrollInterval* 1000)
        bannerView.setAdapter(marketingBannerAdapter)
        bannerView.startAutoSlide()
    }

    /**
     * Forwards the event name, page name, tab and banner id to the view model.
     */
    private fun logBannerSwipe(action: String, pageName: String, featureType: FeatureModel.FeatureType, bannerId: Int) {
        homeTabViewModel.logBannerEvent(action, pageName, featureType, bannerId)
    }

    companion object {
        /**
         * Read once, when the companion is first initialised. Later changes to the device setting
         * are not seen by getConfig.
         */
        val newBieQuestConfig: NewBieQuestConfigModel? = Setting.getDeviceSetting().getNewBieQuestConfig()

        fun getConfig(): NewBieQuestConfigModel? = newBieQuestConfig

        /**
         * Logs only on the three listed pages, and only when the position is within the banner
         * list and shouldLog is set. For example, a LEFT swipe to position 2 of 5 banners on
         * "Live_Event" logs "home_banner_swipe_left" with the id of banner 2.
         */
        private fun onHeaderBannerSwipe(
            bannerData: BannerData,
            baseHomePage: AbstractHomePage,
            direction: LoopViewPager.Direction,
            position: Int,
            shouldLog: Boolean
        ) {
            val pageName = GenericLogEventUtils.getPageName()
            when (pageName) {
                "Live_GameStream", "Live_HotpageV1", "Live_Event" -> {
                    if (bannerData.banners.size > position && shouldLog) {
                        val action = if (direction == LoopViewPager.Direction.LEFT) "banner_swipe_left" else "banner_swipe_right"
                        baseHomePage.logBannerSwipe("home_$action", action, baseHomePage.tabType, bannerData.banners[position].id)
                    }
                }
            }
        }

        /**
         * Logs only on "Live_HotpageV1", and a null marketing list counts as size 0. The event
         * name gets a "home_mkt_" prefix and uses the feature type passed in, not the page's
         * tabType.
         */
        private fun onMarketingBannerSwipe(
            bannerData: BannerData,
            baseHomePage: AbstractHomePage,
            featureType: FeatureModel.FeatureType,
            direction: LoopViewPager.Direction,
            position: Int,
            shouldLog: Boolean
        ) {
            val pageName = GenericLogEventUtils.getPageName()
            when (pageName) {
                "Live_HotpageV1" -> {
                    if ((bannerData.productMktBanners?.size ?: 0) > position && shouldLog) {
                        val action = if (direction == LoopViewPager.Direction.LEFT) "banner_swipe_left" else "banner_swipe_right"
                        baseHomePage.logBannerSwipe("home_mkt_$action", action, featureType, bannerData.productMktBanners[position].id)
                    }
                }
            }
        }

        /**
         * Sends the tapped banner to the view model as a marketing banner.
         */
        private fun onMarketingBannerClick(bannerData: BannerData, baseHomePage: AbstractHomePage, banners: BannerData.Banners, view: View?) {
            if (bannerData.productMktBanners[0] != null) {
                baseHomePage.requestBanner(banners, true)
            }
        }
    }
}
