/*
 * Hosts one home-page tab. The tab id in the arguments picks a feature type, and a factory builds
 * a page object for that type. The page's views are attached to the inflated pull-to-refresh list
 * each time the view is created, and detached when the view is destroyed. Clicks and events from
 * the page arrive as HomeTabViewModel LiveData, which this fragment observes on the view lifecycle
 * and turns into navigation, dialogs, toasts and log events. For the HOT_LIVE_V2 page it also runs
 * a queue of guide-mask dialogs and hands over an activity-result launcher whose result codes show
 * toasts.
 */
package com.ixberel.media17.fragment.main.page

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Story17Application
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.activity.MainMenuInterface
import com.ixberel.media17.activity.MenuActivity_V2
import com.ixberel.media17.activity.TVNewsPlayerActivity
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter.HomeLiveAdapterListener.PressType
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.business.PermissionLogic
import com.fenvolor.core.extension.isAvailable
import com.ixberel.media17.extensions.isFragmentActive as isSafeToCommit
import com.ixberel.media17.extensions.startEventDetail as openEventPage
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.fragment.main.dialog.UserGuideMaskDialog
import com.ixberel.media17.fragment.main.model.HomeTab
import com.ixberel.media17.fragment.main.model.HotLiveV2GuideMaskState
import com.ixberel.media17.fragment.main.viewmodel.HomeFragmentViewModel
import com.ixberel.media17.fragment.main.viewmodel.HomeTabViewModel
import com.ixberel.media17.fragment.main.viewmodel.HotLivePageViewModel
import com.ixberel.media17.fragment.main.viewmodel.getSearchLogSource
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.VodModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.banner.BannerClickViewModel
import com.ixberel.media17.modules.banner.BannerEventHandler
import com.ixberel.media17.modules.banner.BannerInfoMapper
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.event.model.Event
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.genrelive.component.SearchBarUtil
import com.ixberel.media17.modules.hotopt.utils.StreamerItemAdapterUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.search.ui.SearchActivity
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.topictab.activity.TopicTabVodActivity
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.NewUserGuideView
import com.ixberel.media17.utils.gacampaign.CampaignHelper
import com.ixberel.media17.view.menu.MainMenuView
import java.util.Queue
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.android.ext.android.inject

class CustomPageFragment : BaseFragment() {

    // 使用 appLogic 的單例實例
    private val appLogic = AppLogic.getInstance()

    // 使用 DatabaseLogic 的單例
    private val databaseLogic = DatabaseLogic.getInstance()

    /**
     * Koin-injected tracker; every banner click path calls trackForceDirectionClick on it before
     * acting.
     */
    private val logEventManager by inject<LogEventManager>()

    /**
     * Scoped to this fragment, so each tab has its own instance, and all page events observed
     * below come from it.
     */
    private val homeTabViewModel by viewModel<HomeTabViewModel>()

    /**
     * Resolved from the parent fragment's scope, so the instance is shared with the parent rather
     * than owned by this tab. requireParentFragment throws if this fragment is not nested, and the
     * NONE lazy mode means it must only be read on the main thread.
     */
    private val homeFragmentViewModel by lazy(LazyThreadSafetyMode.NONE) {
        requireParentFragment().viewModel<HomeFragmentViewModel>().value
    }

    /**
     * Shared through the parent fragment in the same way as homeFragmentViewModel; banner clicks
     * from this tab only prepare data on it.
     */
    private val bannerClickViewModel by lazy(LazyThreadSafetyMode.NONE) {
        requireParentFragment().viewModel<BannerClickViewModel>().value
    }

    /**
     * Supplies the current sub-tab name used in hot-live tab-view logs and in live-stream launch
     * data for the gaming and latest tabs.
     */
    private val hotLivePageViewModel by viewModel<HotLivePageViewModel>()

    /**
     * Called as a function on a banner list; a null result means no banner info is prepared.
     */
    private val bannerInfoMapper by lazy(LazyThreadSafetyMode.NONE) {
        BannerInfoMapper()
    }

    /**
     * A missing argument reads as Int.MIN_VALUE, and any non-positive id yields null without
     * asking AppLogic. A null type means no tab-view log in onResume, and neither the HOT_LIVE nor
     * the HOT_LIVE_V2 observers get registered.
     */
    private val featureType by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getInt("ARG_TAB_ENUM_ID", Int.MIN_VALUE)
            ?.takeIf { it > 0 }
            ?.let { enumId ->
                appLogic.getServerFeatureTab(enumId)
            }
    }

    /**
     * Compared against a live model's userID so that a message press on one's own stream does not
     * open a profile.
     */
    private val userId by lazy(LazyThreadSafetyMode.NONE) {
        Setting.getInstance().userId
    }

    // 當前頁面物件（由 HomePage 工廠建立）
    private var homePage: AbstractHomePage? = null

    // 用來存放當前 CustomPageFragment 對應的 ViewPool
    private var recycledViewPool: RecyclerView.RecycledViewPool? = null

    // Activity Result Launcher
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::handleArchivePlayerResult)


    companion object {
        // The only id written to the arguments is tab.id under ARG_TAB_ENUM_ID. Both featureType
        // and createHomePage read that key back.
        @JvmStatic
        fun newInstance(tab: HomeTab): CustomPageFragment {
            return CustomPageFragment().apply {
                arguments = Bundle().apply {
                    putInt("ARG_TAB_ENUM_ID", tab.id)
                }
            }
        }
    }

    /**
     * Receives results from resultLauncher, which is registered when the fragment is constructed
     * and given to the HOT_LIVE_V2 page. Only result codes 104 and 106 show a short toast; any
     * other code is ignored.
     */
    private fun handleArchivePlayerResult(activityResult: ActivityResult) {
        // 依回傳的 result code 顯示對應提示
        when (activityResult.resultCode) {
            104 -> showToast(2131887409, 0)
            106 -> showToast(2131893223, 0)
        }
    }

    /**
     * Does nothing unless the host activity implements MainMenuInterface; otherwise it switches
     * the main menu to the explore section and moves it to the TV content.
     */
    private fun switchToTvTab() {
        (activity as? MainMenuInterface)?.switchContent(
            MainMenuView.MainMenuViewType.EXPLORE,
            MenuActivity_V2.SwitchContentExtraBehavior.MOVE_TO_TV
        )
    }

    /**
     * Delegates the whole press to StreamerItemAdapterUtils. The flag it passes is inverted, so it
     * is true when there is no banner row.
     */
    private fun handleHotFemalePress(
        pressType: PressType,
        item: Any?,
        position: Int,
        hasBanner: Boolean,
        tabId: String?
    ) {
        // When the fragment is detached there is no activity, and the press is dropped.
        val activity = activity ?: return

        StreamerItemAdapterUtils.handleItemPress(
            activity, pressType, item, position, null, "hot_female", !hasBanner,
            tabId, LiveStreamActivity.EnterFrom.FEMALE
        )
    }

    /**
     * Dispatches one gaming-tab press by press type and item class, in branch order. Unmatched
     * combinations fall through silently, including BANNER items whose type is neither tvPromotion
     * nor iap.
     */
    private fun handleGamingPress(pressType: PressType, item: Any?, position: Int, hasBanner: Boolean) {
        // Top banners handle only two in-place actions here: switching to the TV tab or opening
        // the purchase page.
        if (pressType == PressType.BANNER && item is BannerData.Banners) {
            if (item.type == "tvPromotion") {
                switchToTvTab()
            } else if (item.type == "iap") {
                openPurchaseDialog()
            }
        } else if (pressType == PressType.BELT_BANNER && item is BannerData.Banners) {
            openBanner(item)
            BannerEventHandler.logBannerPress(pressType, item)
        } else if (pressType == PressType.VOD && item is VodModel) {
            // VOD playback needs the network. When it is offline, only a toast is shown and no
            // click is logged.
            if (Story17Application.isNetworkAvailable()) {
                LogEventUtil.logVodClick(true, item.vodID)

                val intent = Intent(activity, TVNewsPlayerActivity::class.java)
                // The player receives the whole VodModel as a Gson JSON string under this extra
                // key.
                intent.putExtra("TVNewsPlayerActivity_Vod", Gson().toJson(item))

                // A failed launch is swallowed by runCatching, so the click is still logged even
                // if no player opens.
                runCatching { startActivity(intent) }
            } else {
                showToast(R.string.network_service_fault, 0)
            }
        } else if (item is LiveModel) {
            // A message press on another user's stream opens that user's profile and stops. A
            // message press on one's own stream reaches the IMAGE check below, fails it, and does
            // nothing.
            if (pressType == PressType.MESSAGE && item.userID.compareTo(userId) != 0) {
                LogEventUtil.logProfileClickFromMessage()
                AppLogic.getInstance().goToUserProfile(activity, GoToUserProfileData(item.userInfo))
                return
            }
            // Only an image press enters the stream. For example, position 3 with a banner row
            // becomes list index 2, and without a banner it stays 3.
            if (pressType == PressType.IMAGE) {
                val subTabName = hotLivePageViewModel.subTabName
                // 有 banner 時列表位置要扣掉 banner 那一格
                val index = if (hasBanner) position - 1 else position
                LogEventUtil.logGamingLiveClick(item.userID.toString())
                AppLogic.getInstance().goToLiveStream(
                    context,
                    CustomPageFragment::class.java,
                    AppLogic.buildLiveStreamDataSimple(LiveStreamActivity.EnterFrom.GAMING, index, item, subTabName)
                )
            }
        }
    }

    /**
     * Same dispatch as the gaming handler, plus carousel presses. Belt and carousel banners get a
     * campaign source derived from featureType before opening, and are logged through
     * logBannerClick instead of BannerEventHandler.
     */
    private fun handleLatestPress(pressType: PressType, item: Any?, position: Int, hasBanner: Boolean) {
        if (pressType == PressType.BANNER && item is BannerData.Banners) {
            if (item.type == "tvPromotion") {
                switchToTvTab()
            } else if (item.type == "iap") {
                openPurchaseDialog()
            }
        } else if (pressType == PressType.BELT_BANNER && item is BannerData.Banners) {
            item.campaignSource = CampaignHelper.getHotLiveBeltTab(featureType)
            openBanner(item)
            logBannerClick(pressType, item)
        } else if (pressType == PressType.CAROUSEL) {
            // This hard cast assumes every CAROUSEL press carries a Banners item; any other item
            // throws ClassCastException.
            val banners = item as BannerData.Banners
            banners.campaignSource = CampaignHelper.getHotLiveCarouselTab(featureType)
            openBanner(banners)
            logBannerClick(pressType, banners)
        } else if (item is LiveModel) {
            if (pressType == PressType.MESSAGE && item.userID.compareTo(userId) != 0) {
                LogEventUtil.logProfileClickFromMessage()
                AppLogic.getInstance().goToUserProfile(activity, GoToUserProfileData(item.userInfo))
                return
            }
            if (pressType == PressType.IMAGE) {
                val subTabName = hotLivePageViewModel.subTabName
                // 有 banner 時列表位置要扣掉 banner 那一格
                val index = if (hasBanner) position - 1 else position
                LogEventUtil.logLatestLiveClick(item.userID.toString())
                AppLogic.getInstance().goToLiveStream(
                    context,
                    CustomPageFragment::class.java,
                    AppLogic.buildLiveStreamDataSimple(LiveStreamActivity.EnterFrom.LATEST, index, item, subTabName)
                )
            }
        }
    }

    /**
     * Male-tab counterpart of handleHotFemalePress, differing only in the source label and the
     * EnterFrom value.
     */
    private fun handleHotMalePress(
        pressType: PressType,
        item: Any?,
        position: Int,
        hasBanner: Boolean,
        tabId: String?
    ) {
        val activity = activity ?: return

        StreamerItemAdapterUtils.handleItemPress(
            activity, pressType, item, position, null, "hot_male", !hasBanner,
            tabId, LiveStreamActivity.EnterFrom.MALE
        )
    }

    /**
     * Tracking always happens before the banner is handed to AppLogic, whatever kind of banner it
     * is.
     */
    private fun openBanner(banners: BannerData.Banners) {
        logEventManager.trackForceDirectionClick()
        AppLogic.getInstance().handleBannerClick(null, activity, banners, true)
    }

    /**
     * Only belt and carousel presses are logged; any other press type returns before logging.
     */
    private fun logBannerClick(pressType: PressType, banners: BannerData.Banners) {
        val position = when (pressType) {
            PressType.BELT_BANNER -> "belt_banner"
            PressType.CAROUSEL -> "carousel_banner"
            else -> return
        }
        val bannerType = banners.type
        val bannerId = banners.id.toString()
        // Each banner type maps to its own content label and id key. When the content id is null
        // or empty, the banner's own id is used instead. For example, a post banner with postID ""
        // logs the banner id as post_id. Types not listed here are not logged.
        when (bannerType) {
            "profile" -> LogEventUtil.logBannerClick(
                position, "profile", "streamer_id",
                banners.content?.userID?.takeUnless { TextUtils.isEmpty(it) } ?: bannerId
            )
            "link" -> LogEventUtil.logBannerClick(position, "promotion", "promotion_id", bannerId)
            "post" -> LogEventUtil.logBannerClick(
                position, "post", "post_id",
                banners.content?.postID?.takeUnless { TextUtils.isEmpty(it) } ?: bannerId
            )
            "vod" -> LogEventUtil.logBannerClick(
                position, "video", "video_id",
                banners.content?.vodID?.takeUnless { TextUtils.isEmpty(it) } ?: bannerId
            )
            "tvPromotion" -> LogEventUtil.logBannerClick(position, "17tv", "", "")
        }
    }

    /**
     * Called from onResume with a non-null feature type, so a tab-view log is written each time
     * the tab resumes. Types not listed log nothing.
     */
    private fun logFeatureTabView(type: FeatureModel.FeatureType) {
        when (type) {
            FeatureModel.FeatureType.HOT_LIVE -> LogEventUtil.logHotLiveTabView(hotLivePageViewModel.subTabName)
            FeatureModel.FeatureType.LATEST_LIVE -> LogEventUtil.logLatestTabView()
            FeatureModel.FeatureType.MUSIC -> LogEventUtil.logMusicTabView()
            FeatureModel.FeatureType.WEREWOLF -> LogEventUtil.logWerewolfTabView()
            FeatureModel.FeatureType.EC -> LogEventUtil.logEcTabView()
            FeatureModel.FeatureType.CLIPS -> LogEventUtil.logClipsTabView()
            FeatureModel.FeatureType.ACCOMPANY -> LogEventUtil.logAccompanyTabView()
            FeatureModel.FeatureType.GAMING -> LogEventUtil.logGamingTabView()
            FeatureModel.FeatureType.EVENT -> LogEventUtil.logEventTabView()
            FeatureModel.FeatureType.VIP -> LogEventUtil.logVipTabView()
            FeatureModel.FeatureType.TOPIC_TAB -> LogEventUtil.logTopicTabView()
            FeatureModel.FeatureType.FEMALE_TAB -> LogEventUtil.logFemaleTabView()
            FeatureModel.FeatureType.MALE_TAB -> LogEventUtil.logMaleTabView()
            FeatureModel.FeatureType.TV_TAB -> LogEventUtil.logTabView("17tv")
            FeatureModel.FeatureType.TV_TAB_JP -> LogEventUtil.logTabView("17liveplus")
            FeatureModel.FeatureType.MUSIC_CHANNEL -> LogEventUtil.logTabView("music")
            FeatureModel.FeatureType.HOT_LIVE_V2 -> LogEventUtil.logTabView("hot_2019q4")
            FeatureModel.FeatureType.GENRE_LIVE -> LogEventUtil.logTabView("genre_live")
            FeatureModel.FeatureType.HANDSUP -> LogEventUtil.logTabView("handsUp")
            FeatureModel.FeatureType.CLASSES -> LogEventUtil.logTabView("classes")
            FeatureModel.FeatureType.GAME_STREAM -> LogEventUtil.logTabView("game_stream")
            else -> {}
        }
    }

    /**
     * Must run on each onViewCreated, because every observer is bound to the view lifecycle and is
     * removed when the view is destroyed. The guidance, group-call and guide-mask observers exist
     * only for the HOT_LIVE or HOT_LIVE_V2 types.
     */
    private fun observeCustomPage(viewLifecycleOwner: LifecycleOwner) {

        homeFragmentViewModel.followResult.observe(viewLifecycleOwner) {
            if (it)
                showToast(R.string.explore_user_follow_success, 0)
            else
                showToast(R.string.explore_user_unfollow_success, 0)
        }

        // View-model toasts use length 1, while the other toasts in this fragment use 0.
        homeTabViewModel.toastEvent.observe(viewLifecycleOwner) { stringRes ->
            showToast(stringRes, 1)
        }

        // Tab refresh requests are forwarded to the parent-scoped view model, which owns the tab
        // list.
        homeTabViewModel.refreshTabsEvent.observe(viewLifecycleOwner) {
            homeFragmentViewModel.refreshTabs()
        }

        homeTabViewModel.notifyDoneLiveData.observe(viewLifecycleOwner) {
            context?.let { ctx ->
                val intent = Intent(ctx, TopicTabVodActivity::class.java)
                runCatching { startActivity(intent) }
            }
        }

        // Same launch path as the gaming VOD press, with an extra that marks the topic tab as the
        // source.
        homeTabViewModel.vodLiveData.observe(viewLifecycleOwner) { vodModel ->
            context?.let { ctx ->
                if (Story17Application.isNetworkAvailable()) {
                    LogEventUtil.logVodClick(true, vodModel.vodID)

                    val intent = Intent(ctx, TVNewsPlayerActivity::class.java)
                    intent.putExtra("TVNewsPlayerActivity_Vod", Gson().toJson(vodModel))
                    intent.putExtra("TVNewsPlayerActivity_Vod_Tab", "topic_tab")

                    runCatching { startActivity(intent) }
                } else {
                    showToast(R.string.network_service_fault, 0)
                }
            }
        }

        // Entering this stream requires following first, so a confirm dialog is shown instead of
        // opening it.
        homeTabViewModel.followToEnterLiveEvent.observe(viewLifecycleOwner) {
            showLiveStreamConfirm(it)
        }

        homeTabViewModel.screenClickableEvent.observe(viewLifecycleOwner) {
            // The host's clickability changes only while the fragment is active and the host is
            // MenuActivity_V2; otherwise the event is dropped.
            val activity = if (isSafeToCommit()) activity else null
            activity?.apply {
                if (this is MenuActivity_V2)
                    setScreenClickable(it)
            }
        }

        if (featureType == FeatureModel.FeatureType.HOT_LIVE) {
            homeTabViewModel.newUserGuidanceEvent.observe(viewLifecycleOwner) { newUserGuideData ->
                if (!viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
                    return@observe

                activity?.apply {
                    if (this is MenuActivity_V2)
                        showNewUserGuidance(
                            newUserGuideData.newUserModels,
                            newUserGuideData.hotSubTabName
                        )
                }
            }
        } else if (featureType == FeatureModel.FeatureType.HOT_LIVE_V2) {
            homeTabViewModel.groupCallBroadcastEvent.observe(viewLifecycleOwner) {
                openGroupCallBroadcast()
            }

            // The observed queue itself is passed on, and showNextTutorial consumes it by polling,
            // so later steps depend on this same object.
            homeTabViewModel.getGuideMaskQueueLiveData().observe(viewLifecycleOwner) { maskStateQueue ->
                showNextTutorial(maskStateQueue, homeTabViewModel, "Live_HotpageV3")
            }
        }

        homeTabViewModel.searchClickEvent.observe(viewLifecycleOwner) { tabType ->
            val activity = if (isSafeToCommit()) activity else null
            activity?.let {

                // The new search flow skips the legacy logging and explore-page launch below.
                if (SearchBarUtil.isNewSearchFlowEnabled())
                    SearchActivity.start(it)
                else {
                    LogEventUtil.logSearchClick(getSearchLogSource(tabType))

                    GenericLogEventTag
                        .TagBuilder("button_search")
                        .prefix("none")
                        .keyword("button_search")
                        .build()
                        .logGenericEvent()

                    // An explore version of 0 selects EXPLORE_V2, and any other value selects
                    // EXPLORE_V3.
                    val pageType = Setting.getInstance().exploreVersion
                        .takeIf { version -> version == 0 }
                        ?.let { LoadFragmentActivity.GoToPage.EXPLORE_V2.name }
                        ?: LoadFragmentActivity.GoToPage.EXPLORE_V3.name

                    val intent = Intent(it, LoadFragmentActivity::class.java).apply {
                        putExtra("BUNDLE_GOTO_PAGE", pageType)
                    }

                    runCatching {
                        startActivity(intent)
                    }
                }
            }
        }

        setPageClickItemBehavior(viewLifecycleOwner)
    }

    /**
     * Runs only while the fragment is active and attached. The broadcast starts only once the
     * permission check reports acceptance, and denial does nothing.
     */
    private fun openGroupCallBroadcast() {
        activity?.takeIf { isSafeToCommit() }
            ?.let { checkedActivity ->
                appLogic.checkPermissionAndRun(
                    checkedActivity, object : PermissionLogic.PermissionListener {
                        override fun onPermissionAccepted(
                            permissionAction: PermissionAction,
                            isOnce: Boolean,
                        ) {
                            appLogic.startLiveBroadcastForCurrentUser(
                                checkedActivity,
                                null,
                                true
                            )
                        }

                        override fun onPermissionDenied(
                            permissionAction: PermissionAction,
                            isOnce: Boolean
                        ) {
                        }
                    }
                )
            }
    }

    /**
     * Navigation events use the current activity and are dropped when the fragment is detached.
     */
    private fun setPageClickItemBehavior(viewLifecycleOwner: LifecycleOwner) {
        homeTabViewModel.goToUserProfileEvent.observe(viewLifecycleOwner) {
            val activity = activity ?: return@observe

            appLogic.goToUserProfile(
                activity,
                it
            )
        }
        homeTabViewModel.goToLiveStreamEvent.observe(viewLifecycleOwner) {
            val activity = activity ?: return@observe

            appLogic.goToLiveStream(
                activity,
                null,
                it
            )
        }
        // Banner data is prepared before the muted or auto-play check. Such clicks still update
        // the banner view model but are not logged.
        homeTabViewModel.bannerClickEvent.observe(viewLifecycleOwner) { bannerClickData ->
            logEventManager.trackForceDirectionClick()
            bannerInfoMapper(bannerClickData.banners)?.let {
                bannerClickViewModel.prepareBannerClickData(it)
            }
            if (bannerClickData.getMuted() || bannerClickData.getAutoPlay()) return@observe

            BannerEventHandler.logBannerClick(bannerClickData.tabType, bannerClickData.banners)
        }
        homeTabViewModel.bannerInfoClickEvent.observe(viewLifecycleOwner) {
            logEventManager.trackForceDirectionClick()
            bannerClickViewModel.prepareBannerClickData(it.bannerInfo)
        }
        observeClickAdapterItem()
    }

    private fun observeClickAdapterItem() {
        // Routes adapter clicks by the tab type carried in the click data, not by this fragment's
        // featureType. Some types are handled locally, some go back to the view model, and the
        // rest are ignored.
        homeTabViewModel.clickItemLiveData.observe(viewLifecycleOwner) { clickData ->
            when (clickData.tabType) {
                FeatureModel.FeatureType.GAMING -> {
                    handleGamingPress(
                        clickData.type,
                        clickData.data,
                        clickData.position,
                        clickData.hasHeader
                    )
                }

                FeatureModel.FeatureType.MALE_TAB -> {
                    handleHotMalePress(
                        clickData.type,
                        clickData.data,
                        clickData.position,
                        clickData.hasHeader,
                        clickData.tabId
                    )
                }

                FeatureModel.FeatureType.FEMALE_TAB -> {
                    handleHotFemalePress(
                        clickData.type,
                        clickData.data,
                        clickData.position,
                        clickData.hasHeader,
                        clickData.tabId
                    )
                }

                FeatureModel.FeatureType.LATEST_LIVE -> {
                    handleLatestPress(
                        clickData.type,
                        clickData.data,
                        clickData.position,
                        clickData.hasHeader
                    )
                }

                FeatureModel.FeatureType.EVENT -> {
                    // Data that is not an Event ends the handling before any log or navigation.
                    val eventModel = clickData.data as? Event ?: return@observe

                    GenericLogEventTag
                        .TagBuilder("Live_Event-event_container")
                        .prefix("none")
                        .component(ComponentType.EVENT.key, (clickData.data as Event).id.toString())
                        .build()
                        .logGenericEvent()

                    context.openEventPage(
                        eventModel.title,
                        eventModel.id,
                        eventModel.descriptionURL,
                        CampaignHelper.getEventRegularTab(clickData.position, clickData.tabId),
                        false
                    )
                }

                // These tab types are handled entirely inside HomeTabViewModel.
                FeatureModel.FeatureType.MUSIC,
                FeatureModel.FeatureType.VIP,
                FeatureModel.FeatureType.MUSIC_CHANNEL,
                FeatureModel.FeatureType.HANDSUP,
                FeatureModel.FeatureType.TOPIC_TAB,
                FeatureModel.FeatureType.CLASSES,
                FeatureModel.FeatureType.GAME_STREAM -> {
                    homeTabViewModel.handleItemClick(clickData)
                }
                else -> {}
            }
        }
    }

    /**
     * Opens the purchase dialog fragment inside LoadFragmentActivity and marks it as launched from
     * that activity. Unlike the other launches, this startActivity call is not wrapped in
     * runCatching.
     */
    private fun openPurchaseDialog() {
        val intent = Intent(context, LoadFragmentActivity::class.java).apply {
            putExtra(
                "BUNDLE_GOTO_PAGE",
                LoadFragmentActivity.GoToPage.PURCHASE_DIALOG_FRAGMENT.name
            )
            val bundle = Bundle()
            bundle.putBoolean("BUNDLE_IS_FROM_LOAD_FRAGMENT_ACTIVITY", true)
            putExtras(bundle)
        }

        startActivity(intent)
    }

    /**
     * The follow button (the dialog's second label) follows the streamer by live stream id; the
     * cancel button does nothing.
     */
    private fun showLiveStreamConfirm(c: LiveModel) {
        DialogLogic.getInstance().showNormalConfirmDialogWithSecondaryText(
            activity, false, "", getString(R.string.hint_enter_live_need_follow),
            getString(R.string.activity_cancel_str),
            getString(R.string.social_follow), object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
            // The follow request is sent from the negative-click callback, using the stream's live
            // stream id as a string; the positive and single-click callbacks do nothing.
            override fun onNegativeClick() {
                homeFragmentViewModel.followByLiveStreamId(c.liveStreamID.toString())
            }

            override fun onPositiveClick() {
            }

            override fun onSingleClick() {
            }
        })
    }

    /**
     * Shows one guide mask per call by polling the shared queue, and recurses for the next step.
     * An empty queue at entry tells the view model the sequence is finished. The button reads
     * close when the polled mask was the last one, and next otherwise.
     */
    private fun showNextTutorial(
        maskStateQueue: Queue<HotLiveV2GuideMaskState>,
        homeTabViewModel: HomeTabViewModel,
        screen: String
    ) {
        if (maskStateQueue.isEmpty()) {
            homeTabViewModel.onGuideMaskQueueFinished()
            return
        }

        // The earlier empty check makes a null poll unlikely; if it happens, the method returns
        // without reporting completion.
        val maskState = maskStateQueue.poll() ?: return

        val childFragmentManager = childFragmentManager

        val buttonText: String
        val nextStep: () -> Unit
        if (maskStateQueue.isEmpty()) {
            buttonText = getString(R.string.onboarding_close)
            nextStep = { UserGuideMaskDialog.logSkip(screen) }
        } else {
            buttonText = getString(R.string.onboarding_next)
            nextStep = { UserGuideMaskDialog.logNext(screen) }
        }

        val maskDialog = when (maskState) {
            is HotLiveV2GuideMaskState.SubTabGuide -> {
                val title = getString(2131891115)

                // The sub-tab mask uses half of its rectangle's height as the corner radius. For
                // example, top 100 and bottom 180 give 40f.
                val radius = (maskState.maskRect.bottom - maskState.maskRect.top).div(2f)

                // The view model is told the guide was shown before the dialog is displayed, so
                // this is recorded even if showing fails.
                homeTabViewModel.onSubTabGuideShown()

                UserGuideMaskDialog.newInstance(
                    maskState.maskRect,
                    title,
                    radius,
                    buttonText,
                    NewUserGuideView.HintPosition.CENTER
                )
            }
            is HotLiveV2GuideMaskState.EnterLiveStreamGuide -> {
                val title = getString(R.string.new_user_guidance)

                val radius = resources.getDimension(R.dimen.hot_live_v2_guide_corner_radius)

                homeTabViewModel.onEnterLiveGuideShown()

                UserGuideMaskDialog.newInstance(
                    maskState.maskRect,
                    title,
                    radius,
                    buttonText,
                    NewUserGuideView.HintPosition.LEFT
                )
            }
        }

        // A leftover result under this key from an earlier mask is cleared first, so it cannot
        // fire the new listener.
        childFragmentManager.clearFragmentResult(
            "REQUEST_MASK_CLICK"
        )

        runCatching {
            // While the activity is unavailable, nothing is shown but the listener below is still
            // registered. An exception while showing is logged, and the next mask is tried at
            // once.
            if (activity.isAvailable()) {
                maskDialog.show(
                    childFragmentManager,
                    UserGuideMaskDialog::class.java.simpleName
                )
            }
        }.onFailure {
            LogDog.logException(it)

            return showNextTutorial(maskStateQueue, homeTabViewModel, screen)
        }

        // Registering again under the same key replaces the previous step's listener. Action 1
        // joins the stream for enter-live masks only, and action 2 advances to the next mask.
        childFragmentManager.setFragmentResultListener(
            "REQUEST_MASK_CLICK",
            this
        ) { _, b ->
            when (b.getInt("ARG_MASK_CLICK_ACTION", 0)) {
                1 -> {
                    if (maskState is HotLiveV2GuideMaskState.EnterLiveStreamGuide) {
                        maskState.data.let {
                            context?.takeIf { isSafeToCommit() }?.apply {
                                UserGuideMaskDialog.goToLiveStream(this, it)

                                UserGuideMaskDialog.logJoinStream(screen, it.streamID)

                                maskDialog.dismissAllowingStateLoss()
                            }
                        }
                    }
                }
                2 -> {
                    // The next mask is requested before the next-or-skip log for this step. On the
                    // last step this recursion reports completion.
                    showNextTutorial(maskStateQueue, homeTabViewModel, screen)

                    nextStep()
                }
            }
        }
    }

    /**
     * A null resource id shows nothing. Any exception from building or showing the toast is caught
     * and dropped.
     */
    private fun showToast(@StringRes stringRes: Int?, toastLength: Int) {
        stringRes ?: return

        try {
            ToastCompat
                .makeText(activity, stringRes, toastLength)
                .show()
        } catch (e: Exception) {
        }
    }

    /**
     * Records the latest system-bar insets in systemBarInsets, then passes the insets on to the
     * view's default handling.
     */
    private fun attachInsetsListener(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val barsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            systemBarInsets = barsInsets
            ViewCompat.onApplyWindowInsets(v, insets)
        }
    }

    /**
     * Starts as empty insets until the listener attached for HOT_LIVE_V2 pages records real
     * values.
     */
    private var systemBarInsets: Insets = Insets.NONE

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The page object is created once per fragment instance and kept across view recreation.
        // Its views are detached in onDestroyView and attached again in onViewCreated.
        if (homePage == null) {
            homePage = createHomePage()
        }
        return inflater.inflate(R.layout.fragment_page, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        homePage?.detachViews(viewLifecycleOwner)
    }

    override fun onPause() {
        super.onPause()

        homePage?.setPageVisible(false)
    }

    override fun onResume() {
        super.onResume()

        homePage?.setPageVisible(true)

        featureType?.let {
            logFeatureTabView(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The shared pool has to be set with setRecycledViewPool before this point for it to apply
        // to this view.
        val pull = view.findViewById<PullToRefreshRecyclerView>(R.id.custom_recycler_list)
        // 設置 ViewPool 共享
        pull.refreshableView.setRecycledViewPool(recycledViewPool)

        homePage?.attachViews(viewLifecycleOwner, view as ViewGroup, pull)
        // Only the HOT_LIVE_V2 page gets the insets listener and the archive-player launcher.
        if (homePage is HotLiveV2Page) {
            attachInsetsListener(requireActivity().window.decorView)
            (homePage as HotLiveV2Page).setArchivePlayerLauncher(resultLauncher)
        }

        observeCustomPage(viewLifecycleOwner)
    }

    fun setRecycledViewPool(pool: RecyclerView.RecycledViewPool?) {
        recycledViewPool = pool
    }

    /**
     * Unlike featureType, this reads the argument with no default and no positive-id check. A null
     * result from AppLogic leaves the fragment without a page, and every later page call is
     * skipped.
     */
    private fun createHomePage(): AbstractHomePage? {
        // 1. 從 args 讀出 featureType
        val type = arguments
            ?.getInt("ARG_TAB_ENUM_ID")
            ?.let { appLogic.getServerFeatureTab(it) }
            ?: return null       // 若拿不到型別就不建立

        val ctx = requireContext()

        // 2. 交給工廠 PageBuilder 建立頁面
        return HomePageFactory.PageBuilder(ctx, this, this)
            .createPage(type)
    }
}
