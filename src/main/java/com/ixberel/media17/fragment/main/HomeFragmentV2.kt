/*
 * Runs the home screen: a pager of tab pages fed by HomeTabViewModel, a sliding tab strip, an
 * action menu, a promoted-streamer banner inflated from a ViewStub, an in-app-purchase promotion
 * sticker, a search-bar hint and a following/suggestion sticker. onViewCreated wires each part to
 * its view model through observers bound to viewLifecycleOwner, so the wiring is redone for every
 * new view and dropped when the view is destroyed. Banner clicks raised by tab pages go from
 * HomeTabViewModel through BannerInfoMapper into BannerClickViewModel, whose navigation result
 * either opens the banner or shows an error. Other screens can select a tab through the
 * companion's requestSelectTab fragment result or MenuActivityViewModel.selectedHomeTab, and both
 * resolve the tab id with findTabIndex. Each page change also moves the generic log event page to
 * the new tab's page name.
 */
package com.ixberel.media17.fragment.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventKeyDisplayName
import com.fenvolor.core.logevent.generic.extensions.send
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.activity.viewmodel.MenuActivityViewModel
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentHomeV2Binding
import com.ixberel.media17.databinding.ItemHomeActionMenuBinding
import com.ixberel.media17.databinding.MenuPromoteViewBinding
import com.ixberel.media17.extensions.FragmentExt
import com.ixberel.media17.fragment.live.LiveStreamFragment
import com.ixberel.media17.fragment.live.utils.IAPPromotionType
import com.ixberel.media17.fragment.main.fragment.EventTabFragment
import com.ixberel.media17.fragment.main.fragment.GenreLiveFragment
import com.ixberel.media17.fragment.main.fragment.TvShowFragment
import com.ixberel.media17.fragment.main.homeutil.HomeMenuUtil
import com.ixberel.media17.fragment.main.model.HomeTab
import com.ixberel.media17.fragment.main.page.CustomPageFragment
import com.ixberel.media17.fragment.main.usecase.RegionalTabTitle
import com.ixberel.media17.fragment.main.usecase.RegionalTabTitleGroupB
import com.ixberel.media17.fragment.main.view.ColoredTabTitle
import com.ixberel.media17.fragment.main.view.HomeTabProvider
import com.ixberel.media17.fragment.main.view.RefreshableView
import com.ixberel.media17.fragment.main.viewmodel.HomeFragmentViewModel
import com.ixberel.media17.fragment.main.viewmodel.HomeTabViewModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.banner.BannerClickViewModel
import com.ixberel.media17.modules.banner.BannerEventHandler
import com.ixberel.media17.modules.banner.BannerInfoMapper
import com.ixberel.media17.modules.banner.BannerNavigation
import com.ixberel.media17.modules.banner.BannerNavigationError
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.followinghot.activity.FollowingHotActivity_V2
import com.ixberel.media17.modules.followinghot.customview.FollowingHotView
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.iappromotion.IapPromotionViewModel
import com.ixberel.media17.modules.livepromote.LivePromoteDisplaySwitch
import com.ixberel.media17.modules.livepromote.StreamerPromotionViewModel
import com.ixberel.media17.modules.livepromote.model.StreamerPromotion
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerpicker.ui.StreamerPickerActivity
import com.ixberel.media17.modules.streamerpicker.ui.utils.SuggestStreamerConfig
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.view.SlidingTabLayout
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.lang.ref.WeakReference

/**
 * Implements RefreshableView by passing each refresh on to whichever tab page is current, if that
 * page is itself refreshable.
 */
@GenericLogEventKeyDisplayName(name = "Live")
class HomeFragmentV2: BaseBindingFragment<FragmentHomeV2Binding>(), RefreshableView {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentHomeV2Binding
        get() = FragmentHomeV2Binding::inflate

    private val logEventManager: LogEventManager by inject()
    private val databaseLogic = DatabaseLogic.getInstance()
    /**
     * Loads a circle-cropped image with R.drawable.icon_users as the placeholder; updatePromotion
     * uses it for the promoted profile picture.
     */
    internal val loadRoundedImage: (ImageView, String) -> Unit = { imageView: ImageView, url: String ->
        imageView.loadCircle(url, R.drawable.icon_users)
    }
    private val loadImage: (ImageView, String) -> Unit = { imageView: ImageView, url: String ->
        imageView.load(
            url,
            R.drawable.icon_users
        )
    }
    private val homeTabViewModel: HomeTabViewModel by viewModel()

    private val homeFragmentViewModel: HomeFragmentViewModel by viewModel()

    private val streamerPromotionViewModel: StreamerPromotionViewModel by viewModel()

    private val iapPromotionViewModel: IapPromotionViewModel by viewModel()

    private val bannerClickViewModel: BannerClickViewModel by viewModel()

    /**
     * Scoped to the host activity rather than this fragment, so the activity can set
     * selectedHomeTab to switch the pager here.
     */
    private val menuActivityViewModel: MenuActivityViewModel by activityViewModels()

    private val bannerInfoMapper = BannerInfoMapper()
    /**
     * Assigned by the HomeMenuUtil callback and read by updateMenuBadge; cleared in onDestroyView
     * so no stale view is touched.
     */
    private var actionMenuBinding: ItemHomeActionMenuBinding? = null
    /**
     * Non-null only after the promote ViewStub has inflated in the current view; the stub's
     * inflate listener assigns it and onDestroyView clears it.
     */
    private var promoteBinding: MenuPromoteViewBinding? = null
    /**
     * The live preview currently added to the promote container; while it is non-null,
     * showLivePreview adds nothing, so at most one preview exists.
     */
    private var liveStreamFragment: LiveStreamFragment? = null

    /**
     * Created on first use in initViewPager on the main thread, hence no locking. The title
     * strategy and tab provider are picked once here from feature flags and kept for the
     * fragment's lifetime, across view recreations. A null formatted title becomes an empty
     * string.
     */
    private val pageAdapter: HomeFragmentAdapter by lazy(LazyThreadSafetyMode.NONE) {
        val tabTitle = createTabTitle()
        HomeFragmentAdapter(childFragmentManager, createTabProvider()) { tab ->
            TabTitleFormatter(tabTitle, this).invoke(tab) ?: ""
        }
    }

    /**
     * Receives observePromotions and hidePromotionBanner as callbacks; it is registered on the
     * view lifecycle only once the promote stub inflates, and gets its limit from maxLaunchTimes.
     */
    private val promoteDisplaySwitch = LivePromoteDisplaySwitch(::observePromotions, ::hidePromotionBanner, databaseLogic)

    /**
     * Wrapped once in promotionLiveObserver so hidePromotionBanner can remove exactly that observer. Observing
     * it again with the same view owner is ignored by LiveData.
     */
    private val promotionObserver: (StreamerPromotion?) -> Unit = { promotion ->
        if (promotion == null) {
            // When the stub has not inflated yet, promoteBinding is null and nothing happens, so a
            // null promotion never inflates the banner.
            promoteBinding?.root?.visibility = View.GONE
        } else {
            // ViewStub.inflate calls the inflate listener set in initPromotedStreamer before
            // returning, so promoteBinding is already set for the next two lines. Once inflated,
            // the stub leaves the hierarchy and this lookup would return null, which is why
            // promoteBinding is checked first.
            if (promoteBinding == null) binding?.root?.findViewById<ViewStub>(R.id.promoteViewStub)?.inflate()
            promoteBinding?.root?.visibility = View.VISIBLE
            promoteBinding?.updatePromotion(promotion)
        }
    }

    /**
     * Kept as one field so that the exact same Observer instance is passed to observe and later to
     * removeObserver.
     */
    private val promotionLiveObserver = Observer<StreamerPromotion?> { promotionObserver(it) }

    /**
     * Cleared by refresh and set again two seconds later by a coroutine.
     */
    private var canRefresh = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every init step needs the binding; the two observers after this block reach the binding
        // only when their data arrives.
        binding?.let {
            initViewPager(it)
            HomeMenuUtil.setupActionMenu(it) { menuBinding -> actionMenuBinding = menuBinding }
            initPromotedStreamer(it)
            initIapPromotion(it)
            initSearchBarTutorial(it)
            observeFollowingHot(it, viewLifecycleOwner)
        }

        observeBannerNavigation(viewLifecycleOwner)
        observeHomeTabs(viewLifecycleOwner)
    }

    /**
     * Skipped while page is null, that is before any tab has set a page name; flush sends the
     * enter event at once.
     */
    override fun onLoadGenericLogEventPage(isLogEventPageShowAction: Boolean) {
        page ?: return
        GenericLogEventUtils.onPageEnter(this, page)
        GenericLogEventUtils.flush()
    }

    /**
     * The preview fragment is removed while its container is still attached, then both bindings
     * are nulled so later badge or promotion updates are ignored until a new view inflates them
     * again.
     */
    override fun onDestroyView() {
        promoteBinding?.hidePromoteView()
        super.onDestroyView()

        promoteBinding = null
        actionMenuBinding = null
    }

    override fun onRemoveGenericLogEventPage() {
        page ?: return
        GenericLogEventUtils.onPageLeave(this, page)
    }

    /**
     * Drops the views held in the RecycledViewPool shared by the CustomPageFragment pages; pages
     * rebuild them as needed.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        pageAdapter.clearRecycledViews()
    }

    /**
     * Example: calls at 0 ms and 500 ms refresh once; a call at 2100 ms refreshes again. The delay
     * runs in lifecycleScope, so it stops with the fragment.
     */
    override fun refresh() {
        if (!canRefresh) return
        canRefresh = false
        // Throttle refreshes to one per two seconds
        lifecycleScope.launch {
            delay(2000L)
            canRefresh = true
        }
        binding?.let { refreshCurrentPage(it) }
    }

    /**
     * Does nothing before the action menu is set up or after the view is destroyed.
     */
    fun updateMenuBadge(count: Int) {
        actionMenuBinding?.let { HomeMenuUtil.updateBadge(it, count) }
    }

    /**
     * findFragment only knows pages the adapter has instantiated that are still weakly reachable;
     * a missing or non-refreshable page means no refresh.
     */
    private fun refreshCurrentPage(ctx: FragmentHomeV2Binding) {
        (pageAdapter.findFragment(ctx.viewPager.currentItem) as? RefreshableView)?.refresh()
    }

    fun openDialog() {
        DialogLogic.getInstance().showIapBlockedDialog(activity)
    }

    private fun logFollowExploreClick() {
        GenericLogEventTag
            .TagBuilder("follow_explore_btn_clicked")
            .build()
            .logGenericEvent()
    }

    /**
     * The key is built from the tab category, e.g. category "hot" gives "hot-tab-clicked".
     */
    private fun logTabClicked(tab: HomeTab) {
        val eventKey = String.format("%s-tab-clicked", tab.category)
        GenericLogEventTag
            .TagBuilder(eventKey)
            .build()
            .send()
    }

    /**
     * feature is the live stream id or the open id of the promoted streamer, logged as the user
     * component value.
     */
    internal fun logPromotedStreamerClick(feature: String) {
        GenericLogEventUtils.sendEvent(
            GenericLogEventTag
                .TagBuilder("promoted_streamer_click_view")
                .prefix("current")
                .component(ComponentType.USER.key, feature)
                .build()
        )
    }

    /**
     * Called on every non-null emission, so each click listener is replaced and always captures
     * the latest promotion.
     */
    private fun MenuPromoteViewBinding.updatePromotion(promotion: StreamerPromotion) {
        when (promotion) {
            is StreamerPromotion.LivePreview -> {
                showLivePreview(promotion.liveModel)
                livePromoteLayout.setOnClickListener { promotion.openLiveStream() }
            }
            is StreamerPromotion.Profile -> {
                // Switching to a profile promotion removes any live preview that an earlier
                // LivePreview emission added and hides its container.
                hidePromoteView()
                livePromoteLayout.setOnClickListener { promotion.openUserProfile() }
                livePromoteName.text = promotion.openId
                loadRoundedImage(livePromotePicture, Singleton.getInstance().getImageUrl(promotion.picture))
            }
        }
    }

    /**
     * If a preview already exists the new model is ignored, so the first live stream keeps playing
     * until hidePromoteView clears it. The preview has controls off and no translation, and hides
     * the banner itself when the stream ends.
     */
    private fun MenuPromoteViewBinding.showLivePreview(model: LiveModel) {
        if (liveStreamFragment != null) return
        val homeBinding = binding ?: return
        val fragment = LiveStreamFragment()
        fragment.setLiveModel(model)
        fragment.setControllerEnabled(false)
        fragment.setVideoTranslation(0.0f, 0.0f)
        liveStreamFragment = fragment
        fragment.setLiveStreamFragmentListener(object : LiveStreamFragment.LiveStreamFragmentListener {
            override fun onStreamEnded() {
                this@showLivePreview.hidePromoteView()
            }

            override fun onStreamStarted() {}

            override fun onStreamPaused() {}

            override fun onStreamResumed() {}

            override fun onVideoSizeChanged(width: Int, height: Int) {}
        })
        // The preview fragment is scaled by previewWidth / rootWidth, e.g. a 243 px container in a
        // 1080 px root gives a density ratio of 0.225.
        var rootWidth = homeBinding.root.width
        var previewWidth = livePromoteContainer.width
        // Views not laid out yet: fall back to the display width and the preview's fixed size
        if (rootWidth <= 0 || previewWidth <= 0) {
            // Display id 0 is the default display; if DisplayManager is unavailable, rootWidth
            // stays at its unmeasured value and the ratio below is applied only if it still holds.
            val metrics = DisplayMetrics()
            val displayManager = context?.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
            if (displayManager != null) {
                displayManager.getDisplay(0).getMetrics(metrics)
                rootWidth = metrics.widthPixels
            }
            previewWidth = 81.intDpToPixels()
        }
        // Applied only when the preview is no wider than the root, keeping the ratio at or below
        // 1.
        if (rootWidth >= previewWidth) {
            (fragment as BaseFragment).setDensityScaleRatio(previewWidth.toFloat() / rootWidth)
        }
        livePromoteContainer.visibility = View.VISIBLE
        try {
            // The commit happens only while this fragment is active; the preview goes into the
            // container by id under the tag "PROMOTE_PIP", and a failed commit is logged instead
            // of crashing.
            parentFragmentManager.takeIf { FragmentExt.isFragmentActive(this@HomeFragmentV2) }?.commit {
                add(livePromoteContainer.id, fragment, "PROMOTE_PIP")
            }
        } catch (e: Exception) {
            LogDog.logException(e)
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the container's layout space. The reference is cleared in
     * finally, so even a failed removal lets a later showLivePreview add a new preview.
     */
    private fun MenuPromoteViewBinding.hidePromoteView() {
        livePromoteContainer.visibility = View.INVISIBLE
        val mLiveStreamFragment = liveStreamFragment ?: return
        try {
            val fragmentManager = parentFragmentManager
            fragmentManager.commit { remove(mLiveStreamFragment) }
        } catch (e: Exception) {
            LogDog.logException(e)
        } finally {
            liveStreamFragment = null
        }
    }

    /**
     * Navigation is dropped when the fragment is not active or has no activity.
     */
    internal fun navigateToLiveStream(data: GoToLiveStreamData) {
        val ctx = activity?.takeIf { FragmentExt.isFragmentActive(this) } ?: return
        AppLogic.getInstance().goToLiveStream(ctx, null, data)
    }

    internal fun navigateToUserProfile(data: GoToUserProfileData) {
        val ctx = activity?.takeIf { FragmentExt.isFragmentActive(this) } ?: return
        AppLogic.getInstance().goToUserProfile(ctx, data)
    }

    /**
     * The loading view that observeHomeTabs shows is hidden on every result, whether or not
     * navigation can go ahead.
     */
    private fun observeBannerNavigation(lifecycleOwner: LifecycleOwner) {
        bannerClickViewModel.navigation.observe(lifecycleOwner) { navigation ->
            binding?.loadingView?.visibility = View.GONE

            val ctx = activity?.takeIf { FragmentExt.isFragmentActive(this) } ?: return@observe

            when (navigation) {
                is BannerNavigation.Start -> {
                    BannerEventHandler.openBanner(ctx, navigation.bannerInfo, navigation.navigationInfo)
                }
                is BannerNavigation.Fail -> {
                    // A ConcerError shows an error dialog only when the host is an
                    // AppCompatActivity; any other error shows a short toast.
                    when (navigation.error) {
                        is BannerNavigationError.ConcerError -> {
                            if (ctx is AppCompatActivity) {
                                DialogLogic.getInstance().showResponseErrMsgDialog(ctx, ctx.getString(R.string.no_available_user), false)
                            }
                        }
                        else -> {
                            showToast(R.string.data_load_fail, Toast.LENGTH_SHORT)
                        }
                    }
                }
            }
        }
    }

    /**
     * Both click sources show the loading view and record a forced-direction click before handing
     * banner data to BannerClickViewModel, whose result arrives in observeBannerNavigation.
     */
    private fun observeHomeTabs(lifecycleOwner: LifecycleOwner) {
        homeTabViewModel.bannerClickLiveData.observe(lifecycleOwner) { bannerClickData ->
            binding?.loadingView?.visibility = View.VISIBLE
            logEventManager.trackForceDirectionClick()
            // When the mapper returns null, no navigation is prepared.
            bannerInfoMapper(bannerClickData.banners)?.run { bannerClickViewModel.prepareBannerClickData(this) }
            // Muted or auto-play clicks are not tracked.
            if (!(bannerClickData.getMuted() || bannerClickData.getAutoPlay())) {
                BannerEventHandler.logBannerClick(bannerClickData.tabType, bannerClickData.banners)
            }
        }
        homeTabViewModel.bannerInfoClickLiveData.observe(lifecycleOwner) { bannerInfo ->
            binding?.loadingView?.visibility = View.VISIBLE
            logEventManager.trackForceDirectionClick()
            bannerClickViewModel.prepareBannerClickData(bannerInfo.bannerInfo)
        }
    }

    /**
     * With the STREAMLINE_NAVIGATION_PHASE4 flag on, the regional title is wrapped by
     * RegionalTabTitleGroupB; the return inside let leaves the whole function.
     */
    private fun createTabTitle(): GetHomeTabTitle {
        return RegionalTabTitle().let {
            if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAMLINE_NAVIGATION_PHASE4)) return RegionalTabTitleGroupB(it)
            it
        }
    }

    /**
     * With TV_TAB_JP enabled and a context present, a tab whose text equals tv_entry_tab_jp is
     * drawn in the color from app settings. A color string that Color.parseColor rejects falls
     * back to the gray default; otherwise the plain HomeTabProvider is used.
     */
    private fun createTabProvider(): SlidingTabLayout.CustomTabProvider {
        val context = context
        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.TV_TAB_JP) && context != null) {
            val text = context.getText(R.string.tv_entry_tab_jp)
            val defaultColor = ContextCompat.getColor(context, R.color.color_B6B6B6)
            val colorString = Setting.getAppSetting().getTvTabJpColor()
            val tabColor = runCatching { Color.parseColor(colorString) }.getOrDefault(defaultColor)
            return ColoredTabTitle(tabColor, defaultColor) { it == text }
        }
        return HomeTabProvider()
    }

    internal fun accessHomeFragmentViewModel(): HomeFragmentViewModel = homeFragmentViewModel

    /**
     * The hint follows tabHintVisible, which onPageSelected drives through updateTabHint.
     */
    private fun initSearchBarTutorial(ctx: FragmentHomeV2Binding) {
        homeFragmentViewModel.tabHintVisible.observe(viewLifecycleOwner) { show ->
            ctx.searchBarTutorial.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    /**
     * A new binder is built for each emitted sticker.
     */
    private fun initIapPromotion(ctx: FragmentHomeV2Binding) {
        iapPromotionViewModel.iapPromotion.observe(viewLifecycleOwner) { sticker ->
            IapPromotionStickerBinder(ctx, this).invoke(sticker)
        }
    }

    /**
     * A pending skip flag is used up once: it is reset to false and the banner is not set up for
     * this view. The banner is also off when the "MY_FOLLOW_STICKER" app value is false, and on by
     * default.
     */
    private fun initPromotedStreamer(ctx: FragmentHomeV2Binding) {
        if (Setting.getUserSetting().isSkipPromotedStreamer()) {
            Setting.getUserSetting().setSkipPromotedStreamer(false)
            return
        }
        if (!DatabaseLogic.getInstance().getAppValue("MY_FOLLOW_STICKER", true)) {
            return
        }

        // The listener must be set before observePromotions, since the first non-null promotion
        // inflates the stub; only then is the display switch attached to the view lifecycle.
        ctx.promoteViewStub.setOnInflateListener { _, view ->
            val promoteViewBinding = MenuPromoteViewBinding.bind(view).also { promoteBinding = it }
            promoteViewBinding.livePromoteClose.setOnClickListener {
                hidePromotionBanner()
            }
            viewLifecycleOwner.lifecycle.addObserver(promoteDisplaySwitch)
            promoteViewBinding.livePromotePicture.clipToOutline = true
        }

        observePromotions()
    }

    /**
     * Also called back by promoteDisplaySwitch; re-observing the promotion with the same observer
     * and owner is ignored by LiveData.
     */
    private fun observePromotions() {
        streamerPromotionViewModel.streamerPromotion.observe(viewLifecycleOwner, promotionLiveObserver)
        streamerPromotionViewModel.maxLaunchTimes.observe(viewLifecycleOwner) {
            promoteDisplaySwitch.setShowLimit(it)
        }
    }

    /**
     * An unknown promotionType falls back to IAPPromotionType.DEFAULT; the selected tab travels to
     * LoadFragmentActivity as its enum ordinal.
     */
    internal fun showPurchaseDialog(promotionType: Int) {
        val type = IAPPromotionType.fromInt(promotionType) ?: IAPPromotionType.DEFAULT
        val bundle = Bundle().also { b ->
            b.putBoolean("BUNDLE_IS_FROM_LOAD_FRAGMENT_ACTIVITY", true)
            b.putInt("BUNDLE_DEFAULT_SELECTED_TAB", type.toPurchaseDialogSelectedTab().ordinal)
        }
        val i = Intent(context, LoadFragmentActivity::class.java)
        i.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.PURCHASE_DIALOG_FRAGMENT.name)
        i.putExtras(bundle)
        startActivity(i)
    }

    /**
     * A null resource id does nothing; toast failures are caught and ignored.
     */
    private fun showToast(@StringRes textResId: Int?, duration: Int) {
        textResId?.let {
            try {
                ToastCompat.makeText(activity, it, duration).show()
            } catch (e1: Exception) {
            }
        }
    }

    private fun initViewPager(ctx: FragmentHomeV2Binding) {
        ctx.viewPager.adapter = pageAdapter
        ctx.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The sticker visibility is reported before the page name changes, so the view
                // model sees both for the newly selected tab.
                val isFollowingHotVisible = binding?.followingHotView?.isStickerVisible() ?: false

                homeFragmentViewModel.setFollowingHotVisible(isFollowingHotVisible)
                pageAdapter.getTabList().getOrNull(position)?.let {
                    setPage(it)
                    homeFragmentViewModel.updateTabHint(it)
                }
            }
        })
        // Set after the adapter so the tab strip can read the count and titles.
        ctx.tabLayout.setViewPager(ctx.viewPager)
        ctx.tabLayout.setOnTabClickListener { _, position ->
            pageAdapter.getTabList().getOrNull(position)?.let {
                logTabClicked(it)
            }
        }
        homeTabViewModel.getHomeTabsLiveData().observe(viewLifecycleOwner) { tabs ->
            pageAdapter.updateTabs(tabs)
            // Tabs are updated first so that the adapter count covers the index. The default tab
            // is selected if it is listed, otherwise the first tab.
            ctx.viewPager.currentItem = tabs
                .indexOfFirst { it == homeTabViewModel.getDefaultTab() }
                .takeIf { it >= 0 } ?: 0
        }

        // Results sent by requestSelectTab on this fragment's parentFragmentManager arrive here
        // while the view exists; post defers the selection until the pager has handled pending
        // updates.
        parentFragmentManager.setFragmentResultListener("REQUIRE_SELECT_TAB_ID", viewLifecycleOwner) { _, bundle ->
            ctx.viewPager.post { selectTabById(bundle, this, ctx) }
        }
        // An id not found in the current tabs is ignored silently, unlike the fragment result
        // path, which shows an error toast.
        menuActivityViewModel.selectedHomeTab.observe(viewLifecycleOwner) { tabId ->
            findTabIndex(tabId)?.let { ctx.viewPager.currentItem = it }
        }
    }

    /**
     * Ids of 0 or below, including the -1 used when the key is missing, are ignored.
     */
    private fun selectTabById(bundle: Bundle, fragment: HomeFragmentV2, ctx: FragmentHomeV2Binding) {
        val selectTabId = bundle.getInt("ARG_HOME_TAB_ID", -1)
        if (selectTabId > 0) {
            val position = fragment.findTabIndex(selectTabId)
            if (position != null) {
                ctx.viewPager.currentItem = position
            } else {
                ToastCompat.makeText(fragment.activity, R.string.common_function_error, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Returns the index of the first tab whose id matches, or null when none does.
     */
    fun findTabIndex(selectTabId: Int): Int? {
        // TV and TV_JP stand in for each other, so a request for either matches both
        val candidateIdLeft = if (selectTabId == HomeTab.TV.id ||
            selectTabId == HomeTab.TV_JP.id) selectTabId else null
        // XOR of both TV ids with the requested one cancels the match and leaves the other id,
        // e.g. TV.id xor TV.id xor TV_JP.id gives TV_JP.id. Any other request yields -1.
        val otherTabsCandidateId = candidateIdLeft?.let {
            HomeTab.TV.id xor it xor HomeTab.TV_JP.id
        } ?: -1

        val activeId = pageAdapter.getTabList().indexOfFirst {
            it.id == selectTabId || it.id == otherTabsCandidateId
        }.takeIf { it >= 0 }

        return activeId
    }

    /**
     * The old page is left before page is replaced, so leave and enter events pair up; flush sends
     * them at once.
     */
    private fun setPage(tab: HomeTab) {
        val logEventUtils = GenericLogEventUtils
        logEventUtils.onPageLeave(this, page)
        page = tab.pageName
        logEventUtils.onPageEnter(this, page)
        logEventUtils.flush()

        if (page == "Live_HotpageV3") {
            LogEventUtil.logHotPageView()
        }
    }

    /**
     * A refresh from the tabs reloads the following data; list types other than the three handled
     * hide the sticker.
     */
    private fun observeFollowingHot(ctx: FragmentHomeV2Binding, view: LifecycleOwner) {
        homeTabViewModel.refreshLiveData.observe(view) {
            homeFragmentViewModel.getFollowing()
        }
        homeFragmentViewModel.buttonVisibilityData.observe(view) {
            ctx.followingHotView.setVisibility(it)
        }
        homeFragmentViewModel.listTypeData.observe(view) {
            when (it) {
                FollowingHotView.ListType.FOLLOWING -> showFollowingSticker(ctx.followingHotView)
                FollowingHotView.ListType.NEW_SUGGEST_STREAMER -> updateNotificationBadge(ctx.followingHotView)
                FollowingHotView.ListType.RECOMMEND -> showFollowingSticker(ctx.followingHotView)
                else -> ctx.followingHotView.setVisibility(View.GONE)
            }
        }
        homeFragmentViewModel.suggestAvatarsData.observe(view) {
            ctx.followingHotView.setThumbnails(it.first, it.second)
        }
    }

    /**
     * The Boolean overload forwards to View.setVisibility with an Int, so both names coexist.
     */
    private fun FollowingHotView.setVisibility(isVisible: Boolean) {
        this.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
    }

    /**
     * Shows the suggested-streamer avatars from SuggestStreamerConfig with an animation and a 14dp
     * end margin; a click logs the explore event and opens StreamerPickerActivity.
     */
    private fun updateNotificationBadge(followingHotView: FollowingHotView) {
        followingHotView.setThumbnails(SuggestStreamerConfig.getInstance().getConfig().avatarList,
            FollowingHotView.ListType.NEW_SUGGEST_STREAMER)
        val margin = followingHotView.resources.getDimensionPixelOffset(R.dimen.dp_14)
        followingHotView.setTextMarginEnd(margin)
        followingHotView.playAvatarAnimation()
        followingHotView.visibility = View.VISIBLE
        followingHotView.setOnClickListener {
            logFollowExploreClick()
            activity?.let {
                startActivity(Intent(it, StreamerPickerActivity::class.java))
            }
        }
    }

    /**
     * onClick hands the view to checkGuestModeLogin, while normalClick holds the navigation to
     * FollowingHotActivity_V2.
     */
    private fun showFollowingSticker(followingHotView: FollowingHotView) {
        followingHotView.visibility = View.VISIBLE
        followingHotView.setOnClickListener(object : GuestModeOnClickListener {
            @DeprecatedGenericLogEvent
            override fun normalClick(view: View?) {
                logFollowExploreClick()
                val intent = Intent(activity, FollowingHotActivity_V2::class.java)
                startActivity(intent)
            }

            @DeprecatedGenericLogEvent
            override fun onClick(view: View?) {
                checkGuestModeLogin(view)
            }
        })
    }

    /**
     * Removing the observer keeps later promotions from showing the banner again for this view;
     * maxLaunchTimes is still observed, and observePromotions can attach the observer again.
     */
    internal fun hidePromotionBanner() {
        promoteBinding?.root?.visibility = View.GONE
        streamerPromotionViewModel.streamerPromotion.removeObserver(promotionLiveObserver)
    }

    private fun StreamerPromotion.LivePreview.openLiveStream() {
        val data: GoToLiveStreamData = AppLogic.buildLiveStreamDataSimple(LiveStreamActivity.EnterFrom.STICKER, -1, this.liveModel, "")
        // The logged component value is the stream id from the built data.
        logPromotedStreamerClick(data.livestreamId)
        navigateToLiveStream(data)
    }

    /**
     * The profile is opened by user id, while the click log records the open id.
     */
    private fun StreamerPromotion.Profile.openUserProfile() {
        val data: GoToUserProfileData = GoToUserProfileData(userId, GoToUserProfileData.IdType.USERID)
        logPromotedStreamerClick(openId)
        navigateToUserProfile(data)
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED. Tab
     * drawing is delegated to the provider passed in, and page titles come from regionPageTitle.
     */
    @SuppressLint("WrongConstant")
    private inner class HomeFragmentAdapter(
        private val fragmentManager: FragmentManager,
        private val tabProvider: SlidingTabLayout.CustomTabProvider,
        private val regionPageTitle: (HomeTab) -> CharSequence
    ) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT), SlidingTabLayout.CustomTabProvider by tabProvider {
        /**
         * Weak references by position, set again whenever a page is instantiated, so findFragment
         * never keeps a page alive.
         */
        private val fragmentRefs = SparseArray<WeakReference<Fragment>>()
        /**
         * Shared only by CustomPageFragment pages, which lets their lists reuse item views across
         * tabs.
         */
        private val recycledPool = RecyclerView.RecycledViewPool()
        private var tabs: List<HomeTab> = emptyList()

        fun findFragment(index: Int): Fragment? = fragmentRefs.get(index)?.get()

        fun getTabList(): List<HomeTab> = tabs

        /**
         * Replaces the whole list; getCount, titles and items all read tabs, so they change
         * together.
         */
        fun updateTabs(value: List<HomeTab>) {
            tabs = value
            notifyDataSetChanged()
        }

        fun clearRecycledViews() = recycledPool.clear()

        override fun getCount(): Int = tabs.size

        override fun getPageTitle(position: Int): CharSequence? = regionPageTitle(tabs[position])

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            fragmentRefs.put(position, WeakReference(fragment))
            return fragment
        }

        override fun getItem(position: Int): Fragment {
            return when (tabs[position]) {
                HomeTab.GENRE_LIVE -> GenreLiveFragment()
                HomeTab.EVENT -> EventTabFragment()
                HomeTab.TV -> TvShowFragment.newInstance(FeatureModel.FeatureType.TV_TAB)
                HomeTab.TV_JP -> TvShowFragment.newInstance(FeatureModel.FeatureType.TV_TAB_JP)
                else -> CustomPageFragment.newInstance(tabs[position])
                    .also { it.setRecycledViewPool(recycledPool) }
            }
        }

        /**
         * FragmentPagerAdapter tags each page fragment with this id, so a page is found again by
         * its tab id rather than its position.
         */
        override fun getItemId(position: Int): Long = tabs[position].id.toLong()
    }

    companion object {
        /**
         * Must be called on the FragmentManager that is this fragment's parentFragmentManager,
         * with a tab id above 0, for selectTabById to act on it.
         */
        @JvmStatic
        fun FragmentManager.requestSelectTab(tabId: Int) {
            val bundle = Bundle()
            bundle.putInt("ARG_HOME_TAB_ID", tabId)
            setFragmentResult("REQUIRE_SELECT_TAB_ID", bundle)
        }
    }
}
