/*
 * Hosts the tabbed home screen: a ViewPager whose pages come from HomeTabViewModel.tabViewGroups,
 * plus an upload progress banner, a promotion sticker, a following shortcut and an optional
 * picture-in-picture live stream. The lifecycle sets things up in order: onCreateView inflates the
 * binding, onViewCreated registers LiveData observers on the view lifecycle, and onActivityCreated
 * binds views, builds the pager and may start the live promote presenter. Most user actions travel
 * from the view models as LiveData events into private handlers here, which open activities, show
 * dialogs or toasts, or hand banners to BannerClickViewModel. The fields featureType and
 * currentGroups record the selected tab, and click routing, logging and guidance all read them.
 */
package com.ixberel.media17.fragment.main

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.MainThread
import androidx.annotation.NonNull
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventKeyDisplayName
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.Story17Application
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.activity.MainMenuInterface
import com.ixberel.media17.activity.MenuActivity_V2
import com.ixberel.media17.activity.TVNewsPlayerActivity
import com.ixberel.media17.activity.viewmodel.MenuActivityViewModel
import com.ixberel.media17.adapter.BannerPagerAdapter
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter
import com.ixberel.media17.adapter.recycleview.viewholder.LiveViewHolder
import com.ixberel.media17.adapter.recycleview.viewholder.VipRecommendStreamerViewHolder
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.AdapterHomeLiveItemBinding
import com.ixberel.media17.databinding.FragmentHomeBinding
import com.ixberel.media17.databinding.ItemHomeActionMenuBinding
import com.ixberel.media17.databinding.ItemOutlineActionMenuBinding
import com.ixberel.media17.databinding.ItemSelfNotificationBinding
import com.ixberel.media17.databinding.ItemVirtualStreamerViewBinding
import com.ixberel.media17.extensions.isActivityAlive
import com.ixberel.media17.extensions.startEventDetail
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.fragment.live.LiveStreamFragment
import com.ixberel.media17.fragment.live.utils.IAPPromotionType
import com.ixberel.media17.fragment.main.dialog.UserGuideMaskDialog
import com.ixberel.media17.fragment.main.model.HomeViewGroups
import com.ixberel.media17.fragment.main.model.HotLiveV2GuideMaskState
import com.ixberel.media17.fragment.main.model.IHomeRepository
import com.ixberel.media17.fragment.main.page.AbstractHomePage
import com.ixberel.media17.fragment.main.page.ClassesPage
import com.ixberel.media17.fragment.main.page.HomePageFactory
import com.ixberel.media17.fragment.main.page.HotLiveV2Page
import com.ixberel.media17.fragment.main.viewmodel.HomeFragmentViewModel
import com.ixberel.media17.fragment.main.viewmodel.HomeTabViewModel
import com.ixberel.media17.fragment.main.viewmodel.HotLivePageViewModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.IAPBlockedInfoModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.NewExploreFragmentBundle
import com.ixberel.media17.model.VodModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.banner.BannerClickViewModel
import com.ixberel.media17.modules.banner.BannerEventHandler
import com.ixberel.media17.modules.banner.BannerInfoMapper
import com.ixberel.media17.modules.banner.BannerNavigation
import com.ixberel.media17.modules.banner.BannerNavigationError
import com.ixberel.media17.modules.common.PersonalConfigLogic
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.event.model.Event
import com.ixberel.media17.modules.followinghot.activity.FollowingHotActivity_V2
import com.ixberel.media17.modules.followinghot.customview.FollowingHotView
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.genrelive.component.SearchBarUtil
import com.ixberel.media17.modules.genrelive.component.SubcategoryEngageUtil
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.hotopt.utils.StreamerItemAdapterUtils
import com.ixberel.media17.modules.iappromotion.model.PromotionStickerModel
import com.ixberel.media17.modules.leaderboard.activity.LeaderBoardActivity
import com.ixberel.media17.modules.livepromote.LivePromotePresenterImpl
import com.ixberel.media17.modules.livepromote.interfaces.LivePromoteContract
import com.ixberel.media17.modules.livepromote.model.PromotedStreamerModel
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.search.ui.SearchActivity
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerpicker.ui.SuggestStreamerActivity
import com.ixberel.media17.modules.streamerpicker.ui.utils.SuggestStreamerConfig
import com.ixberel.media17.modules.topictab.activity.TopicTabVodActivity
import com.ixberel.media17.notify.NotifyProvider
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.NewUserGuideView
import com.ixberel.media17.utils.gacampaign.CampaignHelper
import com.ixberel.media17.utils.performance.FirebasePerformanceTracer
import com.ixberel.media17.view.SlidingTabLayout
import com.ixberel.media17.view.menu.MainMenuView
import org.koin.android.compat.SharedViewModelCompat
import org.koin.android.compat.ViewModelCompat
import org.koin.java.KoinJavaComponent
import java.util.LinkedList
import java.util.Locale
import java.util.Queue

/**
 * Implements BannerPagerAdapterListener, so clicks on a banner carousel built with this fragment
 * as listener arrive in onBannerClick.
 */
@GenericLogEventKeyDisplayName(name = "Live")
@Deprecated("")
class HomeFragment : BaseFragment(), BannerPagerAdapter.BannerPagerAdapterListener {
    /**
     * Assigned in onCreateView; any access before that, such as from a posted runnable on a
     * fragment that never created its view, throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentHomeBinding
    /**
     * Set only in bindHomeActionMenu, so it stays uninitialized when the outline action menu
     * layout is inflated instead.
     */
    private lateinit var notificationBinding: ItemSelfNotificationBinding
    private var toast: ToastCompat? = null

    /**
     * Group of the page currently shown by the pager; it is null until the first selectTab or
     * onPageSelected, and onResume and onPause toggle its page's visibility.
     */
    private var currentGroups: HomeViewGroups? = null

    /**
     * Copied from the user setting in init; it decides whether the PIP stub is shown and whether
     * onActivityCreated creates the live promote presenter.
     */
    private var livePromoteEnabled: Boolean = false

    /**
     * Created only by initLivePromote, so every caller goes through a null-safe call and does
     * nothing when the feature is off.
     */
    internal var livePromotePresenter: LivePromoteContract.LivePromotePresenter? = null

    /**
     * Non-null from the moment openPIPView creates the PIP live stream fragment until closePIPView
     * clears it; openPIPView returns early while it is set, so at most one PIP fragment is created
     * at a time.
     */
    private var pipFragment: LiveStreamFragment? = null
    private lateinit var pipStub: ViewStub
    /**
     * This and the two fields below are filled by bindPipViews when the stub inflates, and stay
     * null until then.
     */
    private var pipContainer: FrameLayout? = null
    private var pipAvatar: ImageView? = null
    private var pipName: TextView? = null
    private lateinit var pipCloseButton: ImageView
    private lateinit var promotionSticker: ImageView
    private lateinit var followingHotView: FollowingHotView

    /**
     * Time of the last forced refresh in refreshCurrentPage; it is compared with
     * TIMEOUT_INTERVAL_IN_MILLIS so forced refreshes come at least two seconds apart.
     */
    private var lastPipCheckTime = 0L

    private val homeTabViewModel by ViewModelCompat.viewModel(this, HomeTabViewModel::class.java)
    private val homeFragmentViewModel by ViewModelCompat.viewModel(this, HomeFragmentViewModel::class.java)
    /**
     * Obtained through SharedViewModelCompat, so it is scoped to the host activity and shares
     * state such as mainTabData with other screens of that activity.
     */
    private val menuViewModel by SharedViewModelCompat.sharedViewModel(this, MenuActivityViewModel::class.java)
    private val hotLiveViewModel by ViewModelCompat.viewModel(this, HotLivePageViewModel::class.java)
    private val bannerClickViewModel by ViewModelCompat.viewModel(this, BannerClickViewModel::class.java)
    /**
     * Created in init; onLowMemory uses it to clear the shared view holder pool.
     */
    private var pagerAdapter : HomePagerAdapter? = null

    /**
     * Compared with LiveModel.userID in the message-press branches; a press on an item whose ID
     * matches this value does not open a profile.
     */
    private var currentUserId = ""

    /**
     * Type of the selected tab, kept in step by selectTab; it picks the campaign source, guide
     * page name and PIP feature click argument, and stays HOT_LIVE until a tab is selected.
     */
    internal var featureType: FeatureModel.FeatureType = FeatureModel.FeatureType.HOT_LIVE

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, the main
     * thread here, so progressRunnable may touch views.
     */
    private val handler = Handler()
    /**
     * Latest system bar insets, written by onApplyWindowInsets.
     */
    private var windowInsets: Insets = Insets.NONE

    /**
     * Page name currently registered with GenericLogEventUtils; refreshGenericLogPage swaps it
     * when the tab changes, and the page load and remove hooks log or drop it.
     */
    private var genericLogPageName: String? = null

    private val logEventManager by KoinJavaComponent.inject<LogEventManager>(LogEventManager::class.java)

    private val homeRepository by KoinJavaComponent.inject<IHomeRepository>(IHomeRepository::class.java)
    /**
     * Called as a function in showBannerInfo; a null result means the banner cannot be opened, and
     * the loading view is hidden again.
     */
    private var bannerInfoMapper = BannerInfoMapper()

    /**
     * Both badges are set only by bindHomeActionMenu; with the outline menu they remain null and
     * updateBadgeCount returns without effect.
     */
    private var badgeSmall: TextView? = null
    private var badgeLarge: TextView? = null

    /**
     * registerForActivityResult must run while the fragment is being created, so it sits in a
     * property initializer; the launcher goes to HotLiveV2Page pages and their results reach
     * onActivityResult.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onActivityResult(result)
        }

    /**
     * Polls upload progress on the handler every 100 ms while AppLogic reports the load as ended;
     * at 100 it hides the banner and calls retryPost, and if the load has not ended it shows the
     * queued state once and stops polling.
     */
    private val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            // Delayed posts can run after the fragment is detached, so the poll stops at once in
            // that case.
            if (!isAdded) {
                return
            }
            if (AppLogic.getInstance().getLoadEnd()) {
                updateUploadProgress()
                // For example, a loader value of 40 reposts the runnable for another 100 ms, while
                // 100 or more ends the loop.
                if (AppLogic.getInstance().getLoader() < 100) {
                    handler.postDelayed(this, 100)
                } else if (isAdded) {
                    hideLoadingBanner()
                    homeFragmentViewModel.retryPost()
                }
            } else {
                showLoadingState()
            }
        }
    }

    /**
     * Switches logging to the page that matches the new tab type: it unregisters the old page
     * name, derives a new one from the type and topic tab id, and logs the new name only when an
     * old page existed. On the first call nothing is logged here, and onLoadGenericLogEventPage
     * does the logging later; any exception is logged and swallowed.
     */
    private fun refreshGenericLogPage(type: FeatureModel.FeatureType) {
        try {
            var needSendLog = false
            val pageName = genericLogPageName
            if (pageName != null) {
                needSendLog = true
                GenericLogEventUtils.removePageForTarget(this, pageName)
                genericLogPageName = null
            }
            // When no name is returned, genericLogPageName stays null after being cleared above,
            // so nothing is logged and the page hooks skip their work.
            val logPageName = homeTabViewModel.getLogPageName(type, hotLiveViewModel.topicTabId)
            if (logPageName != null) {
                genericLogPageName = logPageName
            }
            if (needSendLog) {
                val currentPageName = genericLogPageName
                if (currentPageName != null) {
                    GenericLogEventUtils.logWithKey(this, currentPageName)
                }
            }
            GenericLogEventUtils.flushPageLog()
        } catch (ex: Exception) {
            LogDog.logException(ex)
        }
    }

    /**
     * Shows the loading view before asking BannerClickViewModel to prepare the click;
     * handleBannerNavigation hides it again when a navigation result arrives.
     */
    private fun onBannerInfoClick(data: HomeTabViewModel.BannerInfoClickData) {
        binding.loadingView.visibility = View.VISIBLE
        logEventManager.trackForceDirectionClick()
        bannerClickViewModel.prepareBannerClickData(data.bannerInfo, null, null)
    }

    /**
     * Shows the search tutorial only while the guide is not dismissed and either no hot live tabs
     * are stored, which the default "[]" signals, or the hot live tab is locked. For example, not
     * dismissed with stored tabs "[]" shows it, while any dismissal hides it and removes the click
     * listener.
     */
    private fun setupSearchButton() {
        val logic = DatabaseLogic.getSharedInstance()
        val isGuideDismissed = Setting.getDeviceSetting().isGuideDismissed
        val hasHotLiveTabs = logic.getAppValue("HOT_LIVE_V2_TYPE_TABS", "[]") != "[]"
        val isHotLiveTabLocked = Setting.getDeviceSetting().isHotLiveTabLocked

        if (!isGuideDismissed && (!hasHotLiveTabs || isHotLiveTabLocked)) {
            binding.searchTutorialLayout.visibility = View.VISIBLE

            binding.searchTutorialButton.setOnClickListener { onSearchTutorialClick(it) }
        } else {
            binding.searchTutorialLayout.visibility = View.GONE

            binding.searchTutorialButton.setOnClickListener(null)
        }
    }

    /**
     * Only reports the dismissal to the view model; the layout is hidden when
     * notifyGuideDoneLiveData triggers hideTutorialView.
     */
    private fun onSearchTutorialClick(view: View) {
        homeTabViewModel.onNewUserGuideDismissed()
    }

    /**
     * Routes an adapter click by the tab it came from. GAMING, LATEST_LIVE, MALE_TAB and
     * FEMALE_TAB are handled here, a group of other tab types goes back to the view model, EVENT
     * logs a tag and opens event details, and any other type is ignored.
     */
    private fun handleAdapterItemClick(model: HomeTabViewModel, data: HomeTabViewModel.ClickAdapterItemData) {
        when(data.tabType) {
            FeatureModel.FeatureType.GAMING -> handleHotItemClick(data.type, data.data, data.position, data.hasHeader)
            FeatureModel.FeatureType.VIP,
            FeatureModel.FeatureType.GAME_STREAM,
            FeatureModel.FeatureType.MUSIC,
            FeatureModel.FeatureType.CLASSES,
            FeatureModel.FeatureType.TOPIC_TAB,
            FeatureModel.FeatureType.HANDSUP,
            FeatureModel.FeatureType.MUSIC_CHANNEL -> {
                model.handleItemClick(data)
            }
            FeatureModel.FeatureType.MALE_TAB -> openMaleStreamerItem(data.type, data.data, data.position, data.hasHeader, data.tabId)
            FeatureModel.FeatureType.FEMALE_TAB -> openFemaleStreamerItem(data.type, data.data, data.position, data.hasHeader, data.tabId)
            FeatureModel.FeatureType.LATEST_LIVE -> handleLatestItemClick(data.type, data.data, data.position, data.hasHeader)
            FeatureModel.FeatureType.EVENT -> {
                val activity = activity ?: return
                // For the EVENT tab the payload is assumed to be an Event; any other payload type
                // throws ClassCastException here.
                val event = data.data as Event
                val eventIdParameter = "${event.id}"

                val tag =
                    GenericLogEventTag.TagBuilder("Live_Event-event_container")
                        .prefix("none")
                        .component(
                            ComponentType.EVENT.componentName(),
                            eventIdParameter
                        )
                        .build()
                GenericLogEventUtils.logEvent(activity, tag)

                // Position and tab id pass through CampaignHelper so the event page receives a
                // campaign value for where it was opened from.
                activity.startEventDetail(event.title, event.id, event.descriptionURL, CampaignHelper.getEventRegularTab(data.position, data.tabId), false)
            }
            else -> {  }
        }
    }

    /**
     * Clearing the AppLogic show flag stops onResume from showing the banner again.
     */
    private fun hideLoadingBanner() {
        binding.uploadLayout.visibility = View.GONE
        AppLogic.getInstance().setShowLoader(false)
    }

    /**
     * Because the cases match ordinal numbers, adding or reordering FeatureType constants changes
     * which tabs take each branch. Ordinals 6, 1 and 7 both fetch a promoted streamer and refresh
     * the presenter, and unlisted ordinals do nothing.
     */
    private fun refreshTabByType(type: FeatureModel.FeatureType) {
        // cases are ordinals of FeatureModel.FeatureType
        when (type.ordinal) {
            18 -> {
                // fetchPromotedStreamer sends no request once the new user flow is done, so this
                // branch can have no effect.
                fetchPromotedStreamer()
            }
            41, 42 -> {
                livePromotePresenter?.onRefresh()
            }
            6, 1, 7 -> {
                fetchPromotedStreamer()
                livePromotePresenter?.onRefresh()
            }
            23 -> {
                homeFragmentViewModel.getFollowing()
            }
            else -> { }
        }
    }

    /**
     * Picks the action menu layout from the streamline navigation flag and inflates it into the
     * tab layout. The inflate listener and layout resource must be set before inflate(), or
     * onActionMenuInflated would not run or the wrong layout would load; it returns quietly when
     * no ViewStub with that id is found.
     */
    private fun inflateActionMenuStub() {
        val isStreamlineEnabled = AppLogic.getInstance().featureModel.isFeatureEnabled(FeatureModel.FeatureType.STREAMLINE_NAVIGATION_PHASE4)

        val actionMenu = binding.tabLayout.root.findViewById<ViewStub>(R.id.action_menu) ?: return
        actionMenu.setOnInflateListener { stub, view -> onActionMenuInflated(isStreamlineEnabled, stub, view) }
        actionMenu.layoutResource = if (isStreamlineEnabled) R.layout.item_outline_action_menu else R.layout.item_home_action_menu
        actionMenu.inflate()
    }

    /**
     * With the new search flow enabled it opens SearchActivity and logs nothing. Otherwise it logs
     * the search with the tab's name and opens LoadFragmentActivity: exploreVersion 0 selects
     * EXPLORE_V2, and any other value selects EXPLORE_V3 with a NewExploreFragmentBundle argument.
     */
    private fun onSearchClick(type: FeatureModel.FeatureType) {
        if (SearchBarUtil.isNewSearchFlowEnabled()) {
            activity?.let { SearchActivity.start(it) }
            return
        }
        LogEventUtil.logSearchHomeTab(getTabLogName(type))

        val tag: GenericLogEventTag = GenericLogEventTag.TagBuilder("button_search")
            .prefix("none")
            .keyword("button_search")
            .build()
        GenericLogEventUtils.sendTag(tag)

        val intent = Intent(activity, LoadFragmentActivity::class.java)

        if (Setting.getUserSetting().exploreVersion == 0) {
            intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.EXPLORE_V2.name)
        } else {
            intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.EXPLORE_V3.name)
            val bundle = NewExploreFragmentBundle(true, false)
            intent.putExtra("BUNDLEARG_OF_FRAGMENT", bundle)
        }

        startActivity(intent)
    }

    /**
     * Asks the repository for the sticker status; success goes to showPromotionSticker and failure
     * to hidePromotionSticker, which hides the sticker whatever the error.
     */
    private fun loadPromotionSticker() {
        homeRepository.getPromotionStickerStatus({ streamerList: PromotionStickerModel? ->
            this.showPromotionSticker(
                streamerList
            )
        }) { exception: ResponseError? ->
            this.hidePromotionSticker(
                exception
            )
        }
    }

    /**
     * Both action menu layouts must contain leaderboard_entry. The avatar is loaded into
     * image_leaderboard_avatar only for the non-outline layout, and a click logs and opens
     * LeaderBoardActivity through the guest-mode listener.
     */
    private fun bindLeaderBoardEntry(binding: ViewBinding, isOutlineLayout: Boolean) {
        val leaderboadEntry = binding.root.findViewById<View>(R.id.leaderboard_entry)

        if (!isOutlineLayout) {
            val avatar = leaderboadEntry.findViewById<ImageView>(R.id.image_leaderboard_avatar)
            menuViewModel.loadLeaderboardAvatar(context) { bitmap ->
                applyAvatarBitmap(avatar, bitmap)
            }
        }

        leaderboadEntry.setOnClickListener(object : GuestModeOnClickListener {

            override fun normalClick(v: View?) {
                LogEventUtil.logLeaderboardClick()

                val intent = Intent(activity, LeaderBoardActivity::class.java)
                startActivity(intent)
            }

            override fun onPreClick(v: View?): Boolean {
                logEventManager.onStart()
                return false
            }
        })
    }

    /**
     * The presenter reports back through this anonymous view, which drives the PIP stub, the PIP
     * fragment and navigation; it uses the fragment's context and apiClient.
     */
    private fun initLivePromote() {
        livePromotePresenter = LivePromotePresenterImpl(
            context,
            object : LivePromoteContract.LivePromoteView {
                // With isPlayVideo false this only hides the stub. When it is true and the
                // streamer id is non-empty, it shows the name and a circular thumbnail; an empty
                // id closes the PIP view. pipAvatar is dereferenced with !! first, so the stub
                // must already have inflated.
                override fun showStreamer(isPlayVideo: Boolean, streamerName: String?, streamerUserId: String?) {
                    setPipVisible(isPlayVideo)
                    pipAvatar!!.clipToOutline = true
                    if (isPlayVideo) {
                        if (!TextUtils.isEmpty(streamerUserId)) {
                            pipName?.text = streamerName
                            val avatar = pipAvatar
                            if (!TextUtils.isEmpty(streamerUserId) && avatar != null) {
                                avatar.loadCircle(Singleton.getInstance().getThumbnailUrl(streamerUserId!!),
                                    R.drawable.circle_avatar_default
                                )
                            }
                        } else {
                            closePIPView()
                        }
                    }
                }

                // Null or empty streamer ids are ignored, so no profile opens.
                override fun openProfile(streamerUserId: String?) {
                    if (!TextUtils.isEmpty(streamerUserId)) {
                        AppLogic.getInstance().openUserProfile(
                            context,
                            GoToUserProfileData(streamerUserId, GoToUserProfileData.IdType.USERID)
                        )
                    }
                }

                // A null model closes the PIP view and a non-null one opens it, so the presenter
                // can toggle the PIP through this method alone.
                override fun setLiveModel(liveModel: LiveModel?) {
                    if (liveModel != null) {
                        openPIPView(liveModel)
                    } else {
                        closePIPView()
                    }
                }

                // Opens the stream with EnterFrom.STICKER and position -1 because the streamer
                // does not come from a list; the selected topic tab id goes with it.
                override fun openLiveStream(liveModel: LiveModel?) {
                    if (liveModel != null) {
                        val tabId = hotLiveViewModel.topicTabId
                        AppLogic.getInstance().goToLiveStream(context, javaClass,
                            AppLogic.buildLiveStreamDataSimple(LiveStreamActivity.EnterFrom.STICKER, -1, liveModel, tabId))
                    }
                }

                // Lets the presenter check that the fragment is still added before it calls back.
                override fun isActive(): Boolean {
                    return isAdded
                }
            },
            apiClient
        )
    }


    /**
     * Every observer is tied to the given owner, the view lifecycle, so they are removed when the
     * view is destroyed and registered again when it is recreated.
     */
    private fun observeFragmentViewModel(owner: LifecycleOwner) {
        homeFragmentViewModel.retrySignalData.observe(owner, this::showErrorToast)
        homeFragmentViewModel.buttonVisibilityData.observe(owner, this::setFollowingVisibility)
        homeFragmentViewModel.listTypeData.observe(owner, this::onFollowingListType)
        homeFragmentViewModel.suggestAvatarsData.observe(owner, this::updateFollowingList)
        homeFragmentViewModel.deleteResultData.observe(owner, this::showFollowResult)
    }

    /**
     * Wires each HomeTabViewModel event to a handler here; the helper observe calls at the end add
     * the search, banner, refresh-type and menu routes.
     */
    private fun observeTabViewModel(owner: LifecycleOwner) {
        val tabViewModel = homeTabViewModel

        tabViewModel.guideEventLiveData.observe(owner, this::onDismissToast)
        tabViewModel.tabIndexCommandLiveData.observe(owner, this::showLongToast)
        tabViewModel.notifyGuideDoneLiveData.observe(owner, this::hideTutorialView)
        tabViewModel.notifyDoneLiveData.observe(owner, this::openTopicTab)
        tabViewModel.vodLiveData.observe(owner, this::openVodPlayer)
        tabViewModel.refreshRequestLiveData.observe(owner, this::onFeedRefresh)

        tabViewModel.visibleLiveData.observe(owner, this::updateMenuBadge)
        tabViewModel.newUserGuidanceLiveData.observe(owner, this::showNewUserGuidance)

        // Each queue emitted starts a fresh showGuideMasks pass, which consumes the queue by
        // polling it.
        tabViewModel.getGuideMaskQueueLiveData().observe(owner) { queue -> showGuideQueue(tabViewModel, queue) }

        tabViewModel.tabIndexLiveData.observe(owner, this::selectTabIndex)

        // mainTabData carries the tab index as a string; selectTabById parses it before selecting.
        menuViewModel.mainTabData.observe(owner) { switchId -> selectTabById(tabViewModel, switchId) }
        tabViewModel.liveModelLiveData.observe(owner, this::onLiveClicked)

        observeSearchClick(owner, tabViewModel)
        observeBannerClick(owner, tabViewModel)
        observeRefreshType(owner, tabViewModel)
        observeBannerEvents(owner, tabViewModel)
        observeMenuRefresh(owner, tabViewModel)
    }

    private fun observeBannerNavigation(owner: LifecycleOwner) {
        bannerClickViewModel.navigation.observe(owner) { navigation ->
            handleBannerNavigation(navigation)
        }
    }

    /**
     * Syncs featureType, currentGroups and the log page with pager position i, which must be a
     * valid index into tabViewGroups. It runs from onPageSelected and also from selectTabIndex,
     * because the pager fires no callback when asked for the item it already shows.
     */
    fun selectTab(i: Int) {
        val selectedTabType = homeTabViewModel.getTabs(i)
        featureType = selectedTabType
        currentGroups = homeTabViewModel.tabViewGroups[i]
        refreshGenericLogPage(selectedTabType)
    }

    /**
     * A positive click asks the view model to delete this stream from the current tab; the outcome
     * comes back through deleteResultData to showFollowResult.
     */
    private fun showLiveConfirmDialog(liveModel: LiveModel) {
        DialogLogic.getInstance().showNormalConfirmDialogWithSecondaryText(activity, false, "", getString(R.string.force_end_hot_room_dialog_title), getString(R.string.cancel_title), getString(R.string.disconnect_room), object :
            BaseNormalConfirmDialogFragment.NormalConfirmListener {
            override fun onPositiveClick() {
                homeFragmentViewModel.deleteLiveStreamFromCurrentTab("${liveModel.liveStreamID}")
            }

            override fun onNegativeClick() {}

            override fun onSingleClick() {}
        })
    }

    /**
     * A null model or an empty URL hides the sticker; otherwise it loads the image and binds a
     * click listener that captures this model for the IAP check.
     */
    private fun showPromotionSticker(streamerList: PromotionStickerModel?) {
        if (streamerList == null || TextUtils.isEmpty(streamerList.promotionStickerURL)) {
            promotionSticker.visibility = View.GONE
            return
        }

        promotionSticker.load(streamerList.promotionStickerURL)
        promotionSticker.setOnClickListener {  onPromotionStickerClick(streamerList, it) }

        promotionSticker.visibility = View.VISIBLE
    }

    /**
     * check user blocked or not. if it's true, show warning dialog.
     * if false, redirect to promotion
     */
    private fun onPromotionStickerClick(streamerList: PromotionStickerModel, thisView: View?) {
        // The failure callback is null, so an error leaves the click without any effect.
        homeRepository.getIAPBlockedInfo({ iapBlockedInfoModel: IAPBlockedInfoModel? ->
            this.onPromotionIapCheck(streamerList, iapBlockedInfoModel)
        }, null)
    }

    /**
     * Binds the matching view binding class to the inflated layout, chosen by the same flag that
     * picked the layout; a null view is ignored.
     */
    private fun onActionMenuInflated(
        isStreamlineEnabled: Boolean,
        stub: ViewStub?, inflated: View?) {
        if (inflated == null) return
        if (!isStreamlineEnabled) {
            val menuBinding = ItemHomeActionMenuBinding.bind(inflated)
            bindHomeActionMenu(menuBinding)
            bindLeaderBoardEntry(menuBinding, false)
        } else {
            val menuBinding = ItemOutlineActionMenuBinding.bind(inflated)
            bindOutlineActionMenu(menuBinding)
            bindLeaderBoardEntry(menuBinding, true)
        }
    }

    /**
     * Reads an app value from DatabaseLogic and returns defaultValue when none is stored.
     */
    private fun getStoredString(key: String, defaultValue: String): String {
        return DatabaseLogic.getSharedInstance().getAppValue(key, defaultValue)
    }

    /**
     * A numeric string such as "3" selects index 3; text that is not a number is logged and
     * ignored, so the tab stays the same.
     */
    private fun selectTabById(model: HomeTabViewModel, switchId: String) {
        val id = switchId
        try {
            val tabIndex = id.toInt()
            model.selectTabByIndex(tabIndex)
        } catch (e: NumberFormatException) {
            LogDog.logException(e)
        }
    }

    private fun observeSearchClick(owner: LifecycleOwner, model: HomeTabViewModel) {
        model.tabTypeSelectEvent.observe(owner, this::onSearchClick)
    }

    /**
     * The retry path resets AppLogic to loader 0, load ended and not encoding, then re-uploads the
     * stored photo and its thumbnail and starts polling. For a stored value "a.jpg", the list is
     * "a.jpg" and "THUMBNAIL_a.jpg". Setting the load as ended first makes progressRunnable poll
     * instead of falling back to the queued state.
     */
    private fun onUploadClick(view: View) {
        binding.uploadRetryButton.visibility = View.GONE
        AppLogic.getInstance().setLoader(0)
        AppLogic.getInstance().setLoadEnd(true)
        AppLogic.getInstance().setEncodeState(false)
        binding.uploadProgressBar.progressDrawable = resources.getDrawable(R.drawable.upload_progress_active)
        val uploadImage = ArrayList<String>()
        uploadImage.add(getStoredString("upload_photo", ""))
        uploadImage.add("THUMBNAIL_" + getStoredString("upload_photo", ""))
        AppLogic.getInstance().uploadFiles(context, uploadImage)
        handler.postDelayed(progressRunnable, 100)
    }

    private fun observeRefreshType(owner: LifecycleOwner, model: HomeTabViewModel) {
        model.tabTypeSelectLiveData.observe(owner, this::refreshTabByType)
    }

    /**
     * The label shows the composing text while AppLogic reports encoding, and the uploading text
     * otherwise.
     */
    private fun updateUploadProgress() {
        binding.uploadProgressBar.progressDrawable = resources.getDrawable(R.drawable.upload_progress_active)
        binding.uploadProgressBar.setProgress(AppLogic.getInstance().getLoader())
        binding.uploadText.text = getString(
            if (AppLogic.getInstance().getEncodeState()) R.string.composing_post else R.string.uploading
        )
    }

    /**
     * Removing the pending callback stops the poll loop, so the banner cannot reappear from a
     * later tick.
     */
    private fun onCancelUploadClick(view: View) {
        binding.uploadProgressBar.setProgress(0)
        hideLoadingBanner()
        handler.removeCallbacks(progressRunnable)
    }

    /**
     * A null blocked-info model does nothing. A blocked user gets the IAP blocked dialog, and
     * anyone else opens the purchase page preset for the sticker's promotion type.
     */
    private fun onPromotionIapCheck(streamerList: PromotionStickerModel, iapBlockedInfoModel: IAPBlockedInfoModel?) {
        if (iapBlockedInfoModel != null) {
            if (iapBlockedInfoModel.isIAPBlocked) {
                DialogLogic.getInstance().showIapBlockedDialog(activity)
            } else {
                openPromotionPurchase(streamerList.promotionType)
            }
        }
    }

    /**
     * Inflates the custom toast layout with no parent and shows it at the bottom with
     * start-aligned text; the layout must contain a message TextView.
     */
    private fun showCustomToast(@StringRes i: Int) {
        val inflated = layoutInflater.inflate(R.layout.custom_toast, null)
        val layout = ToastCompat.makeCustomView(activity, inflated, Toast.LENGTH_SHORT)
        layout.setGravity(Gravity.BOTTOM, 0, 0)
        layout.setMargin(5)
        val textView: TextView = inflated.findViewById(com.ixberel.media17.R.id.message)

        textView.gravity = Gravity.START
        textView.setText(i)
        layout.show()
    }

    private fun hidePromotionSticker(exception: ResponseError?) {
        promotionSticker.visibility = View.GONE
    }

    private fun observeBannerClick(owner: LifecycleOwner, model: HomeTabViewModel) {
        model.bannerClickLiveData.observe(owner, this::handleBannerClick)
    }

    private fun observeMenuRefresh(owner: LifecycleOwner, model: HomeTabViewModel) {
        model.tabTypeLiveData.observe(owner, this::refreshMenuData)
    }

    /**
     * Makes the following shortcut visible. A normal click sends a view tag and opens
     * FollowingHotActivity_V2; v must be non-null because of the !!.
     */
    private fun setupFollowingHotView() {
        followingHotView.visibility = View.VISIBLE
        followingHotView.setOnClickListener(object : GuestModeOnClickListener {
            @DeprecatedGenericLogEvent
            override fun normalClick(v: View?) {
                GenericLogEventUtils.sendViewTag(v!!, GenericLogEventTag.TagBuilder("follow_explore_btn_clicked").build())
                val intent = Intent(activity, FollowingHotActivity_V2::class.java)
                startActivity(intent)
            }

            @DeprecatedGenericLogEvent
            override fun onClick(v: View?) {
                checkGuestModeLogin(v)
            }
        })
    }

    /**
     * A new suggest list shows the streamer picker shortcut, following or recommend lists show the
     * following shortcut, and any other type hides the view.
     */
    private fun onFollowingListType(type: FollowingHotView.ListType) {
        if (type == FollowingHotView.ListType.NEW_SUGGEST_STREAMER) {
            showSuggestStreamers()
        } else if (type == FollowingHotView.ListType.FOLLOWING || type == FollowingHotView.ListType.RECOMMEND) {
            setupFollowingHotView()
        } else {
            followingHotView.visibility = View.GONE
        }
    }

    private fun onFeedRefresh(unit: Unit) {
        homeFragmentViewModel.getFollowing()
    }

    /**
     * Requests a promoted streamer only until the new user flow is done; the failure callback is
     * null, so errors are dropped.
     */
    private fun fetchPromotedStreamer() {
        val shouldFetch = !Setting.getDeviceSetting().isNewUserFlowDone

        if (shouldFetch) {
            homeRepository.getPromotedStreamer(::onPromotedStreamerLoaded, null)
        }
    }

    /**
     * Forwards the model only when a presenter exists, which onActivityCreated allows only when
     * PIP is enabled and the new user flow is not done.
     */
    private fun onPromotedStreamerLoaded(model: PromotedStreamerModel) {
        if (livePromotePresenter != null) {
            livePromotePresenter?.setPromotedStreamer(model)
            livePromotePresenter?.onRefresh()
        }
    }

    /**
     * When the pager is already on index, selectTab runs directly because no page change callback
     * will fire; otherwise -1 becomes 0. For example, index 2 while showing page 2 calls
     * selectTab(2), and -1 while showing page 3 moves to page 0.
     */
    private fun selectTabIndex(index: Int) {
        if (binding.viewPager.currentItem == index) {
            selectTab(index)
        } else {
            binding.viewPager.currentItem = if (index == -1) 0 else index
        }
    }

    private fun updateFollowingList(it: Pair<List<String>, FollowingHotView.ListType>) {
        followingHotView.setThumbnails(it.first, it.second)
    }

    /**
     * The badge lives on the activity menu, so hosts other than MenuActivity_V2 ignore the event.
     */
    private fun updateMenuBadge(visible: Boolean) {
        val activity = activity
        if (activity is MenuActivity_V2) {
            activity.setMenuBadgeVisible(visible)
        }
    }

    /**
     * Guidance is shown only while the HOT_LIVE tab is selected and the host is MenuActivity_V2;
     * in every other case the event is dropped.
     */
    private fun showNewUserGuidance(data: HomeTabViewModel.NewUserGuidanceData) {
        if (FeatureModel.FeatureType.HOT_LIVE != featureType) return
        if (activity !is MenuActivity_V2) return

        val activity = activity as MenuActivity_V2
        activity.showNewUserGuidance(data.newUserModels, data.hotSubTabName)
    }

    private fun dismissToast() {
        if (toast != null) {
            toast!!.dismiss()
            toast = null
        }
    }

    /**
     * A HOT_LIVE_V2 tab uses "Live_HotpageV3" and every other tab uses "Live_GenreLive";
     * showGuideMasks later compares this string to pick the enter-stream text and dim amount.
     */
    private fun showGuideQueue(model: HomeTabViewModel, queue: Queue<HotLiveV2GuideMaskState>) {
        val gaPageName = if (FeatureModel.FeatureType.HOT_LIVE_V2 == featureType) {
            "Live_HotpageV3"
        } else {
            "Live_GenreLive"
        }

        showGuideMasks(queue, model, gaPageName)
    }

    /**
     * The int is a string resource id, shown with the long duration.
     */
    private fun showLongToast(it: Int) {
        showShortToast(it, Toast.LENGTH_LONG)
    }

    private fun onLiveClicked(model: LiveModel) {
        showLiveConfirmDialog(model)
    }

    private fun onDismissToast(unit: Unit) {
        dismissToast()
    }

    private fun hideTutorialView(unit: Unit) {
        if (binding.searchTutorialLayout.visibility != View.GONE) {
            binding.searchTutorialLayout.visibility = View.GONE
        }
    }

    /**
     * Returns without effect when the fragment has no context.
     */
    private fun openTopicTab(unit: Unit) {
        val context = this.context ?: return
        val intentAction = Intent(context, TopicTabVodActivity::class.java)
        startActivity(intentAction)
    }

    /**
     * The VOD model goes to the player as a Gson JSON extra tagged with the topic tab; when
     * canPlayVod is false, a short not-supported toast appears instead.
     */
    private fun openVodPlayer(model: VodModel) {
        val context = this.context ?: return

        if (Story17Application.canPlayVod()) {

            LogEventUtil.logVodPlay(true, model.vodID)
            val intent = Intent(context, TVNewsPlayerActivity::class.java)
            intent.putExtra("TVNewsPlayerActivity_Vod", Gson().toJson(model))
            intent.putExtra("TVNewsPlayerActivity_Vod_Tab", "topic_tab")
            context.startActivity(intent)
        } else {
            showShortToast(
                R.string.not_supported, Toast.LENGTH_SHORT)
        }
    }

    /**
     * Only result codes 104 and 106 produce a toast; every other result, including a cancel, is
     * ignored.
     */
    private fun onActivityResult(result: ActivityResult) {
        if (result.getResultCode() == 104) {
            showCustomToast(R.string.live_end)
        } else if (result.getResultCode() == 106) {
            showCustomToast(R.string.redirect_vod_success)
        }
    }

    /**
     * fromInt must know promotionType, or the !! throws. The ordinal of the matching purchase
     * dialog tab is passed as the default selection.
     */
    private fun openPromotionPurchase(promotionType: Int) {
        val intent = Intent(context, LoadFragmentActivity::class.java)
        intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.PURCHASE_DIALOG_FRAGMENT.name)
        val bundle = Bundle()
        bundle.putBoolean("BUNDLE_IS_FROM_LOAD_FRAGMENT_ACTIVITY", true)
        bundle.putInt("BUNDLE_DEFAULT_SELECTED_TAB", IAPPromotionType.Companion.fromInt(promotionType)!!.toPurchaseDialogSelectedTab().ordinal)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Logs a tab click as the lowercased type name plus "-tab-clicked" under the "Live" prefix,
     * with TV_TAB_JP reported as TV_TAB. For example, MUSIC gives "music-tab-clicked", and HANDSUP
     * also sends the shopping tab tag.
     */
    private fun logTabClick(view: View, i: Int) {
        val tabType = homeTabViewModel.getTabs(i)
        tabType?.let {
            val type = if (tabType == FeatureModel.FeatureType.TV_TAB_JP) FeatureModel.FeatureType.TV_TAB else tabType

            val tagName =
                StringCompact.format2(
                    "%s-tab-clicked", type.name.lowercase(Locale.getDefault()))

            GenericLogEventUtils.sendViewTag(view, GenericLogEventTag.TagBuilder(tagName)
                .prefix("Live").build())

            if (type == FeatureModel.FeatureType.HANDSUP) {
                val tag =
                    GenericLogEventTag.TagBuilder("button_tab.shopping")
                        .prefix("none")
                        .keyword("button_tab.shopping")
                        .build()
                GenericLogEventUtils.sendTag(tag)
            }
        }
    }

    private fun observeBannerEvents(owner: LifecycleOwner, model: HomeTabViewModel) {
        model.goToUserProfileLiveData.observe(owner, this::openUserProfile)
        model.goToLiveStreamLiveData.observe(owner, this::openLiveStream)
        model.bannerInfoClickLiveData.observe(owner, this::onBannerInfoClick)
        // Item clicks need the view model reference, since some tab types send the click back to
        // it.
        model.clickItemLiveData.observe(owner) { handleAdapterItemClick(model, it) }
    }

    /**
     * Fills the shortcut with avatars from SuggestStreamerConfig, sets the text end margin, stops
     * its loading state and makes a click open the streamer picker.
     */
    private fun showSuggestStreamers() {
        val categories = SuggestStreamerConfig.getInstance().categories
        followingHotView.setThumbnails(categories.avatarList, FollowingHotView.ListType.NEW_SUGGEST_STREAMER)
        followingHotView.setTextMarginEnd(resources.getDimensionPixelOffset(R.dimen.one_hundred_twenty_eight_dp))
        followingHotView.hideLoading()
        followingHotView.visibility = View.VISIBLE
        followingHotView.setOnClickListener(StreamerPickerClick())
    }

    /**
     * Always hides the loading view first. Start opens the banner when an activity is attached and
     * returns otherwise; a concert failure shows a dialog only on an AppCompatActivity host; other
     * failures show a toast; and other navigation types do nothing.
     */
    private fun handleBannerNavigation(navigation: BannerNavigation) {
        val activity = activity

        binding.loadingView.visibility = View.GONE

        when(navigation) {
            is BannerNavigation.Start -> {
                BannerEventHandler.openBanner(activity ?: return, navigation.bannerInfo, navigation.navigationInfo)
            }
            is BannerNavigation.Fail -> {
                  when (navigation.error) {
                      is BannerNavigationError.ConcerError -> {
                          if (activity is AppCompatActivity) {
                              AppLogic.INSTANCE.showConcertError(activity, activity.getString(R.string.concert_error_message))
                          }
                      }
                      else -> showShortToast(R.string.open_page_fail, Toast.LENGTH_SHORT)
                  }
            }
            else -> { }
        }
    }

    /**
     * The int is passed straight to View visibility, so the view model must emit VISIBLE,
     * INVISIBLE or GONE.
     */
    private fun setFollowingVisibility(it: Int) {
        followingHotView.visibility = it
    }

    /**
     * Exceptions from building or showing the toast are caught and dropped, so a toast failure
     * never reaches the caller.
     */
    private fun showShortToast(@StringRes resId: Int, duration: Int) {
        try {
            ToastCompat.makeText(activity, resId, duration).show()
        } catch (e: Exception) {
        }
    }

    private fun showErrorToast(unit: Unit) {
        showShortToast(R.string.fail_load_follow_info, Toast.LENGTH_SHORT)
    }

    /**
     * Picks the success or failure toast for the stream removal started in showLiveConfirmDialog.
     */
    private fun showFollowResult(isSuccess: Boolean) {
        if (isSuccess) {
            showShortToast(R.string.disconnect_live_success, Toast.LENGTH_SHORT)
        } else {
            showShortToast(R.string.disconnect_room_failed, Toast.LENGTH_SHORT)
        }
    }

    /**
     * The queued state fills the bar to 100 with the inactive drawable and shows the retry button,
     * which lets onUploadClick restart the upload.
     */
    private fun showLoadingState() {
        binding.uploadText.text = getString(R.string.in_the_image_queue)
        binding.uploadRetryButton.visibility = View.VISIBLE
        binding.uploadProgressBar.setProgress(100)
        binding.uploadProgressBar.progressDrawable = resources.getDrawable(R.drawable.upload_progress_inactive)
    }

    /**
     * Needs the fragment view, so it must run after onCreateView, and it must run before init,
     * which sets pipStub's visibility. The stub listener is attached here so an inflate caused by
     * that visibility change binds the PIP views.
     */
    private fun bindViews() {
        binding.uploadRetryButton.setOnClickListener { view -> onUploadClick(view) }
        binding.uploadCancelButton.setOnClickListener { view -> onCancelUploadClick(view) }

        pipStub = view!!.findViewById(R.id.stub_promote_pip_container)
        promotionSticker = binding.promotionSticker

        setPipStubListener()

        followingHotView = binding.followingHotView
    }

    /**
     * Maps a tab type to the name used by the search log; every type other than the three listed
     * logs as "hot".
     */
    private fun getTabLogName(type: FeatureModel.FeatureType): String {
        return when (type) {
            FeatureModel.FeatureType.LATEST_LIVE -> {
                "newest"
            }
            FeatureModel.FeatureType.GAMING -> {
                "esport"
            }
            FeatureModel.FeatureType.MUSIC -> {
                "music"
            }
            else -> {
                "hot"
            }
        }
    }

    /**
     * Logs only belt and carousel presses; other press types return without logging. The id comes
     * from the banner content when present and non-empty, and falls back to the banner id: a
     * profile banner with an empty content userID logs the banner id. Unknown banner types log
     * nothing.
     */
    private fun logBannerClick(type: HomeLiveAdapter.HomeLiveAdapterListener.PressType, banners: BannerData.Banners) {
        val title: String = if (type == HomeLiveAdapter.HomeLiveAdapterListener.PressType.BELT_BANNER) {
            "belt_banner"
        } else if (type == HomeLiveAdapter.HomeLiveAdapterListener.PressType.CAROUSEL) {
            "carousel_banner"
        } else {
            return
        }
        val bannerType = banners.type
        val id = banners.id.toString()
        if ("profile" == bannerType) {
            LogEventUtil.logHotBeltBanner(
                title, "profile", "streamer_id",
                if (banners.content != null && !TextUtils.isEmpty(banners.content.userID)) banners.content.userID else id)
        } else if ("link" == bannerType) {
            LogEventUtil.logHotBeltBanner(title, "promotion", "promotion_id", id)
        } else if ("post" == bannerType) {
            LogEventUtil.logHotBeltBanner(
                title, "post", "post_id",
                if (banners.content != null && !TextUtils.isEmpty(banners.content.postID)) banners.content.postID else id)
        } else if ("vod" == bannerType) {
            LogEventUtil.logHotBeltBanner(
                title, "video", "video_id",
                if (banners.content != null && !TextUtils.isEmpty(banners.content.vodID)) banners.content.vodID else id)
        } else if ("tvPromotion" == bannerType) {
            LogEventUtil.logHotBeltBanner(title, "17tv", "", "")
        }
    }

    /**
     * The tab type is not used; any tab type change only posts the menu boolean event.
     */
    private fun refreshMenuData(tabType: FeatureModel.FeatureType) {
        menuViewModel.postBooleanEvent()
    }

    /**
     * Only a MainMenuInterface host can switch to the explore content; other hosts ignore the
     * call.
     */
    private fun openExploreTab() {
        if (activity is MainMenuInterface) {
            (activity as MainMenuInterface).switchContent(MainMenuView.MainMenuViewType.EXPLORE, MenuActivity_V2.SwitchContentExtraBehavior.MOVE_TO_TV)
        }
    }

    /**
     * Same purchase page as openPromotionPurchase, but without a default selected tab.
     */
    private fun openPurchaseDialog() {
        val intent = Intent(context, LoadFragmentActivity::class.java)
        intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.PURCHASE_DIALOG_FRAGMENT.name)
        val bundle = Bundle()
        bundle.putBoolean("BUNDLE_IS_FROM_LOAD_FRAGMENT_ACTIVITY", true)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    private fun openLiveStream(data: GoToLiveStreamData) {
        AppLogic.getInstance().goToLiveStream(requireActivity(), this.javaClass, data)
    }

    /**
     * Handles clicks from the latest live tab. Plain banners route on their type, belt and
     * carousel banners get a campaign source and open through showBannerInfo, and LiveModel items
     * open a profile or a stream. With a header view the stream position is shifted by one, so
     * position 3 becomes stream 2.
     */
    private fun handleLatestItemClick(type: HomeLiveAdapter.HomeLiveAdapterListener.PressType, data: Any?, position: Int, hasHeaderView: Boolean) {
        if (type == HomeLiveAdapter.HomeLiveAdapterListener.PressType.BANNER && data is BannerData.Banners) {
            if (data.type == "tvPromotion") {
                openExploreTab()
            } else if (data.type == "iap") {
                openPurchaseDialog()
            }
        } else if (type == HomeLiveAdapter.HomeLiveAdapterListener.PressType.BELT_BANNER && data is BannerData.Banners) {
            data.campaignSource = CampaignHelper.getHotLiveBeltTab(featureType)
            showBannerInfo(data)
            logBannerClick(type, data)
        } else if (type == HomeLiveAdapter.HomeLiveAdapterListener.PressType.CAROUSEL) {
            // Carousel presses are assumed to carry BannerData.Banners; any other payload throws
            // ClassCastException.
            val banners = data as BannerData.Banners
            banners.campaignSource = CampaignHelper.getHotLiveCarouselTab(featureType)
            showBannerInfo(banners)
            logBannerClick(type, banners)
        } else if (data is LiveModel) {
            // compareTo gives nonzero when the IDs differ, so the profile opens only for another
            // user's stream.
            if (type == HomeLiveAdapter.HomeLiveAdapterListener.PressType.MESSAGE && data.userID.compareTo(currentUserId) != 0) {
                LogEventUtil.logMessageClick()
                AppLogic.getInstance().openUserProfile(activity, GoToUserProfileData(data.userInfo))
            } else if (type == HomeLiveAdapter.HomeLiveAdapterListener.PressType.IMAGE) {
                val tabId = hotLiveViewModel.topicTabId
                val liveStreamPosition = if (hasHeaderView) position - 1 else position
                LogEventUtil.logLatestLiveClick(data.userID.toString())
                AppLogic.getInstance().goToLiveStream(context, this.javaClass,
                    AppLogic.buildLiveStreamDataSimple(LiveStreamActivity.EnterFrom.LATEST, liveStreamPosition, data, tabId)
                )
            }
        }
    }

    /**
     * Shares StreamerItemAdapterUtils with the male variant below; only the log name and EnterFrom
     * differ, and the header flag is passed inverted.
     */
    private fun openFemaleStreamerItem(type: HomeLiveAdapter.HomeLiveAdapterListener.PressType, data: Any?, position: Int, hasHeaderView: Boolean, tabId: String) {
        StreamerItemAdapterUtils.handleItemPress(activity, type, data, position, binding.loadingView, tabId, !hasHeaderView, "hot_female", LiveStreamActivity.EnterFrom.FEMALE)
    }

    private fun openMaleStreamerItem(type: HomeLiveAdapter.HomeLiveAdapterListener.PressType, data: Any?, position: Int, hasHeaderView: Boolean, tabId: String) {
        StreamerItemAdapterUtils.handleItemPress(activity, type, data, position, binding.loadingView, tabId, !hasHeaderView, "hot_male", LiveStreamActivity.EnterFrom.MALE)
    }

    /**
     * Same structure as handleLatestItemClick for the gaming tab, but belt banners keep their
     * campaign source, logging goes through BannerEventHandler, and VOD presses open the player.
     * Live stream positions drop one when a header view is present.
     */
    private fun handleHotItemClick(type: HomeLiveAdapter.HomeLiveAdapterListener.PressType, data: Any?, position: Int, hasHeaderView: Boolean) {
        if (type == HomeLiveAdapter.HomeLiveAdapterListener.PressType.BANNER && data is BannerData.Banners) {
            if (data.type == "tvPromotion") {
                openExploreTab()
            } else if (data.type == "iap") {
                openPurchaseDialog()
            }
        } else if (type == HomeLiveAdapter.HomeLiveAdapterListener.PressType.BELT_BANNER && data is BannerData.Banners) {
            showBannerInfo(data)
            BannerEventHandler.logBannerPress(type, data)
        } else if (type == HomeLiveAdapter.HomeLiveAdapterListener.PressType.VOD && data is VodModel) {
            val vodModel = data
            if (Story17Application.canPlayVod()) {
                LogEventUtil.logVodPlay(true, vodModel.vodID)
                val intent = Intent(activity, TVNewsPlayerActivity::class.java)
                intent.putExtra("TVNewsPlayerActivity_Vod", Gson().toJson(vodModel))
                startActivity(intent)
            } else {
                showShortToast(
                    R.string.not_supported, Toast.LENGTH_SHORT)
            }
        } else if (data is LiveModel) {
            val liveModel = data
            if (type == HomeLiveAdapter.HomeLiveAdapterListener.PressType.MESSAGE && liveModel.userID.compareTo(currentUserId) != 0) {
                LogEventUtil.logMessageClick()
                AppLogic.getInstance().openUserProfile(activity, GoToUserProfileData(liveModel.userInfo))
            } else if (type == HomeLiveAdapter.HomeLiveAdapterListener.PressType.IMAGE) {
                val collectTabId = hotLiveViewModel.topicTabId
                val liveStreamPosition = if (hasHeaderView) position - 1 else position
                LogEventUtil.logGamingLiveClick(liveModel.userID.toString())
                AppLogic.getInstance().goToLiveStream(context, this.javaClass,
                    AppLogic.buildLiveStreamDataSimple(LiveStreamActivity.EnterFrom.GAMING, liveStreamPosition, liveModel, collectTabId)
                )
            }
        }
    }

    /**
     * Opens the banner in all cases but logs only when the banner is neither muted nor
     * auto-playing.
     */
    private fun handleBannerClick(data: HomeTabViewModel.BannerClickData) {
        showBannerInfo(data.banners)

        // log only if not muted and autoPlay
        if (!data.getMuted() && !data.getAutoPlay()) {
            BannerEventHandler.logBannerClick(data.tabType, data.banners)
        }
    }

    /**
     * Shows the loading view and maps the banner; an unmappable banner hides the view again and
     * stops. Otherwise the loading view stays up until handleBannerNavigation receives the
     * prepared navigation.
     */
    private fun showBannerInfo(banners: BannerData.Banners) {
        logEventManager.trackForceDirectionClick()

        binding.loadingView.visibility = View.VISIBLE

        val bannerInfo = bannerInfoMapper(banners) ?: run {
            binding.loadingView.visibility = View.GONE
            return
        }

        bannerClickViewModel.prepareBannerClickData(bannerInfo, LiveStreamActivity.EnterFrom.ANNOUNCEMENT, "")

    }

    private fun openUserProfile(data: GoToUserProfileData) {
        AppLogic.getInstance().openUserProfile(requireActivity(), data)
    }

    /**
     * Keeps the notification binding and badge views for updateBadgeCount. The static icon set
     * below shows until the asynchronous load replaces it, and a click opens the self-notification
     * page with a right-out leave animation.
     */
    private fun bindHomeActionMenu(binding: ItemHomeActionMenuBinding) {
        notificationBinding = binding.selfNotification
        val actionButton = notificationBinding.actionButton

        badgeSmall = notificationBinding.textSecondary
        badgeLarge = notificationBinding.textPrimary

        actionButton.setOnClickListener(object : GuestModeOnClickListener {

            override fun normalClick(v: View?) {
                LogEventUtil.logNotificationClick()
                val intent = Intent(activity, LoadFragmentActivity::class.java)
                intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.SELF_NOTIFICATION.name)
                intent.putExtra("BUNDLE_LEAVE_ANIMATION", LoadFragmentActivity.LeaveAnimation.RIGHT_OUT.name)
                activity!!.startActivity(intent)
            }

            override fun onPreClick(v: View?): Boolean {
                logEventManager.onStop()
                return false
            }
        })

        actionButton.setImageResource(R.drawable.menu_notification_btn)
        menuViewModel.loadNotificationIcon(context) { notificationIcon ->
            applyNotificationIcon(actionButton, notificationIcon)
        }
    }

    /**
     * The outline menu's search view goes through the guest-mode listener to openExplore.
     */
    private fun bindOutlineActionMenu(binding: ItemOutlineActionMenuBinding) {
        binding.searchBinding.root.setOnClickListener(OutlineMenuClick())
    }

    /**
     * Recolors only when the tab's current text equals startColor, which callers pass as the TV
     * sub tab title, so other tabs are left alone. A selected tab or an empty endColor gets the
     * accent color; otherwise endColor is parsed, so it must be a valid color string or parseColor
     * throws.
     */
    private fun updateTabTextColor(view: View, isSelect: Boolean, startColor: String, endColor: String) {
        val textView = view.findViewById<TextView>(R.id.tab_menu_content)
        if (textView != null && textView.text == startColor) {
            if (endColor != "" && !isSelect) {
                textView.setTextColor(Color.parseColor(endColor))
            } else {
                textView.setTextColor(resources.getColor(R.color.colorAccent))
            }
        }
    }

    /**
     * Order matters: setupTabViews must fill tabViewGroups before the adapter copies them, and the
     * page listener and adapter must be attached before applyInitialTab. Making the PIP stub
     * visible inflates it, which fires the listener set in bindViews.
     */
    private fun init() {
        inflateActionMenuStub()

        currentUserId = Setting.getUserSetting().lastSelectedTab

        val homePageBuilder =
            HomePageFactory.PageBuilder(requireContext(),this,this)

        homeTabViewModel.setupTabViews(homePageBuilder)

        // Hides the old page, syncs state through selectTab, then shows the new page, so only the
        // selected page is marked visible.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (currentGroups != null) {
                    currentGroups!!.page.setPageVisible(false)
                }
                selectTab(position)
                currentGroups = homeTabViewModel.tabViewGroups[position]
                currentGroups!!.page.setPageVisible(true)
                homeFragmentViewModel.updateFollowingHotButton(followingHotView.hasThumbnails())
            }
        })

        // The adapter copies both collections when built, so later changes to the view model's
        // lists do not reach the pager.
        pagerAdapter = HomePagerAdapter(homeTabViewModel.tabViewGroups, homeTabViewModel.displayedTabTypes)

        binding.viewPager.adapter = pagerAdapter

        binding.tabLayout.slidingTabs.setViewPager(binding.viewPager)
        binding.tabLayout.slidingTabs.setOnTabClickListener { view, i -> logTabClick(view, i)
        }

        homeTabViewModel.applyInitialTab()

        livePromoteEnabled = Setting.getUserSetting().isPipEnabled
        pipStub.visibility = if (livePromoteEnabled) View.VISIBLE else View.GONE

        loadPromotionSticker()
        setupSearchButton()
    }

    /**
     * Supplies pager pages and custom tab views. Page roots removed in destroyItem are queued for
     * reuse by instantiateItem, and every page's RecyclerView shares one view holder pool, so item
     * views move between tabs without being inflated again.
     */
    private inner class HomePagerAdapter(groups: List<HomeViewGroups>, featureTypes: Set<FeatureModel.FeatureType>) : PagerAdapter(), SlidingTabLayout.CustomTabProvider {
        private val recycledPool = PageRecycledViewPool()
        private val recycledViews = LinkedList<View>()
        private val homeGroups = ArrayList<HomeViewGroups>(groups.size)
        private val featureTypes = ArrayList<FeatureModel.FeatureType>(groups.size)

        /**
         * Pre-fills the shared pool with 20 live item holders when a HOT_LIVE tab exists and 20
         * VIP holders for MUSIC_CHANNEL; with no context, nothing is pre-filled.
         */
        init {
            homeGroups.addAll(groups)
            this.featureTypes.addAll(featureTypes)

            context?.let { context ->
                if (this.featureTypes.contains(FeatureModel.FeatureType.HOT_LIVE)) {
                    recycledPool.setMaxRecycledViews(R.layout.item_live, 20)
                    recycledPool.setMaxRecycledViews(R.layout.item_vip_home, 20)
                    HomePageFactory.generateViewHolderIntoPool(context, recycledPool, 20, R.layout.item_live, R.layout.item_live) { createLiveViewHolder(it) }
                }

                if (this.featureTypes.contains(FeatureModel.FeatureType.MUSIC_CHANNEL)) {
                    HomePageFactory.generateViewHolderIntoPool(context, recycledPool, 20, R.layout.item_vip_home, R.layout.item_vip_home) { createVipViewHolder(it) }
                }
            }
        }

        /**
         * Reuses the oldest queued page root before inflating a new one. A new page and its
         * refresh view are cross-linked under the same tag key, so instantiateItem and destroyItem
         * can each reach one from the other.
         */
        private fun obtainPageView(container: ViewGroup): View {
            if (recycledViews.size > 0) return recycledViews.removeFirst()

            val pageView = mInflater.inflate(R.layout.item_home, container, false)
            val refreshView = pageView.findViewById<PullToRefreshRecyclerView>(R.id.refresh_view)

            refreshView.refreshableView.setRecycledViewPool(recycledPool)

            refreshView.setTag(R.id.tag_view, pageView)
            pageView.setTag(R.id.tag_view, refreshView)

            return pageView
        }

        private fun createLiveViewHolder(view: View) : RecyclerView.ViewHolder {
            val binding = AdapterHomeLiveItemBinding.bind(view)
            return LiveViewHolder(binding)
        }

        private fun createVipViewHolder(view: View): RecyclerView.ViewHolder {
            val binding = ItemVirtualStreamerViewBinding.bind(view)
            return VipRecommendStreamerViewHolder(binding)
        }

        /**
         * Runs only while an activity is attached; when TV_TAB_JP is on, the TV tab takes the
         * saved color string, and any animation on the tab is cleared.
         */
        private fun updateTabColor(view: View, originVal: String) {
            if (activity == null) {
                return
            }
            val appLogic = AppLogic.getInstance()
            if (appLogic.isFeatureEnabled(FeatureModel.FeatureType.TV_TAB_JP)) {
                updateTabTextColor(view, false, getString(R.string.live_home_sub_tab_tv), originVal)
            }
            view.clearAnimation()
        }

        private fun recycleView(view: View) {
            this.recycledViews.addLast(view)
        }

        /**
         * RecyclerView pools are not thread-safe, so the pool must be cleared on the main thread,
         * as onLowMemory does.
         */
        @MainThread
        fun clearPool() {
            this.recycledPool.clear()
        }

        override fun createTabView(container: ViewGroup, position: Int): View {
            return layoutInflater.inflate(R.layout.page_slide_tab_view, null)
        }

        /**
         * Reads the saved color string and then posts the recolor to the UI thread, and only while
         * an activity is attached.
         */
        override fun onTabDeselected(view: View) {
            val originVal = Setting.getUserSetting().homeTabLogName

            if (activity == null) {
                return
            }
            activity!!.runOnUiThread { updateTabColor(view, originVal) }
        }

        /**
         * The selected TV tab gets the accent color and every selected tab plays the zoom-in
         * animation.
         */
        override fun onTabSelected(view: View) {
            updateTabTextColor(view, true, getString(R.string.live_home_sub_tab_tv), "")
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.home_tab_zoom_in))
        }

        /**
         * Detaches the page and clears its RecyclerView adapter, then removes the page root found
         * through the tag and queues it for reuse. When detachViews returns null, no view is
         * removed here.
         */
        override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
            val group = homeGroups[position]
            val liveRefreshView = group.page.detachViews(this@HomeFragment)
            if (liveRefreshView != null) {
                liveRefreshView.refreshableView.setAdapter(null)
                val pageRootView = liveRefreshView.getTag(R.id.tag_view) as View?
                if (pageRootView != null) {
                    container.removeView(pageRootView)
                    recycleView(pageRootView)
                }
            }
        }

        override fun getCount(): Int {
            return homeGroups.size
        }

        override fun getItemPosition(obj: Any): Int {
            return super.getItemPosition(obj)
        }

        /**
         * A ClassesPage with a non-empty localized title uses it; otherwise the title resource is
         * used, and an id of 0 or less gives an empty title.
         */
        override fun getPageTitle(i: Int): CharSequence {
            return if (homeGroups[i].page is ClassesPage
                && homeGroups[i].i18nTitle.isNotEmpty()
            ) {
                homeGroups[i].i18nTitle
            } else {
                if (homeGroups[i].title <= 0) "" else getString(homeGroups[i].title)
            }
        }

        /**
         * Returns the page root itself as the key object, which isViewFromObject compares by
         * identity.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val group = homeGroups[position]
            val page = group.page

            val pageView = obtainPageView(container)
            container.addView(pageView)

            // obtainPageView sets this tag for both new and recycled views, so the cast holds.
            val liveRefreshView = pageView.getTag(R.id.tag_view) as PullToRefreshRecyclerView
            page.attachViews(this@HomeFragment.viewLifecycleOwner, pageView as ViewGroup, liveRefreshView)
            if (page is HotLiveV2Page) {
                page.setArchivePlayerLauncher(activityResultLauncher)
            }

            return pageView
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }
    }

    /**
     * mInflater is kept for the adapter, which inflates page roots in obtainPageView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mInflater = inflater
        binding = FragmentHomeBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Insets come from the activity's decor view. Observers use viewLifecycleOwner, so each
     * recreated view gets one fresh set.
     */
    override fun onViewCreated(@NonNull view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val window = requireActivity().window
        setupWindowInsets(window.decorView)

        PersonalConfigLogic.getInstance().fetchConfig()

        observeBannerNavigation(viewLifecycleOwner)
        observeFragmentViewModel(viewLifecycleOwner)
        observeTabViewModel(viewLifecycleOwner)
    }

    /**
     * bindViews and init run here because both need the created view. The presenter is created
     * only when the new user flow is not done and PIP is enabled; otherwise, when the flow is
     * done, the pending flag is cleared.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        bindViews()
        init()

        if (Setting.getDeviceSetting().isNewUserFlowDone) {
            Setting.getDeviceSetting().setNewUserFlowPending(false)
        } else {
            if (livePromoteEnabled) {
                initLivePromote()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        livePromotePresenter?.onStart()
    }

    override fun onStop() {
        super.onStop()
        livePromotePresenter?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Stops the home start performance trace and finishes subcategory engagement as the fragment
     * is created.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        FirebasePerformanceTracer.sharedInstance.getInHomeFragmentStartTrace().stop()
        SubcategoryEngageUtil.finishEngagement()
    }

    /**
     * When AppLogic asks for the loader, the banner resumes polling if the load has ended, or
     * shows the queued state if not. The current page is marked visible only when userVisibleHint
     * is set, and each resume fetches a promoted streamer and registers for notifications.
     */
    override fun onResume() {
        super.onResume()

        if (AppLogic.getInstance().getShowLoader()) {
            if (!isAdded) return
            if (AppLogic.getInstance().getLoadEnd()) {
                binding.uploadLayout.visibility = View.VISIBLE
                binding.uploadRetryButton.visibility = View.GONE
                updateUploadProgress()
                handler.postDelayed(progressRunnable, 100)
            } else {
                showLoadingState()
            }
        }
        if (currentGroups != null) {
            if (userVisibleHint) {
                currentGroups!!.page.setPageVisible(true)
            }
        }

        fetchPromotedStreamer()
        NotifyProvider.getInstance().register(this)
    }

    /**
     * Mirrors onResume: the current page is marked hidden and the notification registration is
     * removed.
     */
    override fun onPause() {
        super.onPause()
        if (currentGroups != null) {
            currentGroups!!.page.setPageVisible(false)
        }

        NotifyProvider.getInstance().unregister(this)
    }

    /**
     * Dropping pooled view holders frees memory; the pages will inflate new holders as needed.
     */
    override fun onLowMemory() {
        super.onLowMemory()

        pagerAdapter?.clearPool()
    }

    /**
     * Logs and flushes the current tab's page name when the page becomes active;
     * refreshGenericLogPage sets this name without logging on the first tab selection.
     */
    override fun onLoadGenericLogEventPage(animate: Boolean) {
        super.onLoadGenericLogEventPage(animate)
        val pageName = this.genericLogPageName
        if (pageName != null) {
            GenericLogEventUtils.logWithKey(this, pageName)
            GenericLogEventUtils.flushPageLog()
        }
    }

    override fun onRemoveGenericLogEventPage() {
        super.onRemoveGenericLogEventPage()
        val pageName = this.genericLogPageName
        if (pageName != null) {
            GenericLogEventUtils.removePageForTarget(this, pageName)
        }
    }

    /**
     * Creates the PIP LiveStreamFragment only when none exists and the stub has produced
     * pipContainer. Its density scale is the PIP width over the home width; before layout, both
     * fall back to the screen width and 81 dp converted to pixels. Any exception is logged.
     */
    fun openPIPView(model: LiveModel) {
        try {
            if (pipFragment != null) return
            if (pipContainer == null) return

            val fragment = LiveStreamFragment()
            pipFragment = fragment
            fragment.setLiveModel(model)
            fragment.setSmallWindow(false)
            fragment.setScalePivot(0f, 0f)

            pipContainer!!.visibility = View.VISIBLE

            val home = binding.root
            var homeWidth = home.width
            var pipWidth = pipContainer!!.width
            if (homeWidth <= 0 || pipWidth <= 0) {
                val displayMetrics = DisplayMetrics()
                val windowManager = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                homeWidth = displayMetrics.widthPixels
                pipWidth = 81.intDpToPixels()
            }
            // For example, a 243 px PIP on a 1080 px wide home gives a ratio of 0.225.
            val scaleRatio = pipWidth * 1.0f / (homeWidth * 1.0f)

            (pipFragment as BaseFragment).setDensityScaleRatio(scaleRatio)
            pipFragment!!.setFragmentListener(object : LiveStreamFragment.LiveStreamFragmentListener {
                override fun onPipClose() {
                    if (livePromotePresenter != null) {
                        livePromotePresenter!!.onCloseClick()
                    }
                    closePIPView()
                }

                override fun onPipReady() {}

                override fun onPipError() {}

                override fun onPipExpand() {}

                override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int) {}
            })
            // The fragment is added only while this fragment is attached; commitAllowingStateLoss
            // lets the transaction proceed after state is saved instead of throwing.
            if (this.isAdded) {
                val addedFragment = pipFragment
                if (addedFragment != null && !addedFragment.isAdded) {
                    val transaction = activity!!.supportFragmentManager.beginTransaction()
                    transaction.add(R.id.pip_container, addedFragment, "PROMOTE_PIP")
                    transaction.addToBackStack(null)
                    transaction.commitAllowingStateLoss()
                }
            }
        } catch (e: Exception) {
            LogDog.logException(e)
        }
    }

    /**
     * INVISIBLE keeps the container's layout space. The fragment reference is cleared even when
     * removal throws, so a later openPIPView can create a new one.
     */
    private fun closePIPView() {
        try {
            if (pipContainer != null) {
                pipContainer!!.visibility = View.INVISIBLE
            }
            if (pipFragment != null) {
                activity!!.supportFragmentManager.beginTransaction().remove(pipFragment!!).commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            LogDog.logException(e)
        }
        pipFragment = null
    }

    /**
     * Listens on the decor view and requests a dispatch so windowInsets is filled without waiting
     * for the next inset change.
     */
    private fun setupWindowInsets(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { thisView, insets ->
            onApplyWindowInsets(thisView, insets)
        }
        ViewCompat.requestApplyInsets(view)
    }

    /**
     * Stores the system bar insets and lets the default handling continue.
     */
    private fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        windowInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        return ViewCompat.onApplyWindowInsets(v, insets)
    }

    /**
     * Forces a scroll-to-top refresh only when the current page is not refresh-complete and at
     * least TIMEOUT_INTERVAL_IN_MILLIS has passed since the last one. For example, a last refresh
     * at 10000 ms and a call at 11500 ms returns without refreshing. With no current group nothing
     * happens, and exceptions are logged.
     */
    fun refreshCurrentPage() {
        try {
            currentGroups?.let { group ->
                val page: AbstractHomePage = group.page
                val isRefreshComplete = page.isRefreshComplete()
                if (!isRefreshComplete) {
                    val elapsedTime = System.currentTimeMillis() - lastPipCheckTime
                    if (elapsedTime < TIMEOUT_INTERVAL_IN_MILLIS) {
                        return
                    }

                    page.scrollToTopAndRefresh()

                    lastPipCheckTime = System.currentTimeMillis()
                }

            }
        } catch (ex: Exception) {
            LogDog.logException(ex)
        }
    }

    /**
     * Only records the tab index in the view model; the pager moves when tabIndexLiveData emits.
     */
    fun setCurrentTabIndex(tabIndex: Int) {
        homeTabViewModel.setDeepLinkTabId(tabIndex)
    }

    /**
     * Carousel pager clicks use the current featureType as the log's tab type.
     */
    override fun onBannerClick(adapter: PagerAdapter, position: Int, banners: BannerData.Banners) {
        showBannerInfo(banners)
        BannerEventHandler.logBannerClick(featureType, banners)
    }

    /**
     * Needs the badge setting on and the home action menu bound. A count of 0 hides both badges, 1
     * to 9 shows the small badge, 10 to 20 shows the exact number on the large badge, and above 20
     * shows "20+".
     */
    fun updateBadgeCount(count: Int) {
        if (!Setting.getUserSetting().isBadgeEnabled) return

        if (badgeSmall == null || badgeLarge == null) return

        if (count == 0) {
            badgeSmall!!.visibility = View.GONE
            badgeLarge!!.visibility = View.GONE
        } else if (count < 10) {
            badgeSmall!!.text = count.toString()
            badgeSmall!!.visibility = View.VISIBLE
            badgeLarge!!.visibility = View.GONE
        } else {
            badgeLarge!!.text = if (count <= 20) count.toString() else "20+"
            badgeLarge!!.visibility = View.VISIBLE
            badgeSmall!!.visibility = View.GONE
        }
    }

    /**
     * Attached to the outline menu's search view; normal clicks go to openExplore.
     */
    private inner class OutlineMenuClick : GuestModeOnClickListener {
        override fun normalClick(v: View?) {
            openExplore()
        }
    }

    /**
     * With the new search flow it opens SearchActivity; otherwise it sends the tab bar tag and
     * opens EXPLORE_V3 with a NewExploreFragmentBundle flagged differently from onSearchClick's.
     */
    internal fun openExplore() {
        if (SearchBarUtil.isNewSearchFlowEnabled()) {
            activity?.let { SearchActivity.start(it) }
        } else {
            val tag: GenericLogEventTag = GenericLogEventTag.TagBuilder("EXPLORE")
                .prefix("MainTabbar")
                .build()
            GenericLogEventUtils.sendTag(tag)
            val intent = Intent(activity, LoadFragmentActivity::class.java)
            intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.EXPLORE_V3.name)
            val bundle = NewExploreFragmentBundle(false, true)
            intent.putExtra("BUNDLEARG_OF_FRAGMENT", bundle)
            startActivity(intent)
        }
    }

    private inner class StreamerPickerClick: View.OnClickListener {
        override fun onClick(v: View?) {
            val intent = Intent(activity, SuggestStreamerActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Shows guide masks one at a time by polling the queue, and tells the view model when the
     * queue is empty. The button reads done on the last mask and you-got-it otherwise, and states
     * that build no dialog are skipped by recursion. In the result listener, action 1 on an
     * enter-stream guide opens that stream, action 2 shows the next mask and then runs the button
     * action, and other actions only run the button action.
     */
    private fun showGuideMasks(queue: Queue<HotLiveV2GuideMaskState>, model: HomeTabViewModel, gaPageName: String) {
        // These local helpers only log a next or skip step under gaPageName; they do not show
        // anything.
        fun showNextGuideMask() {
            UserGuideMaskDialog.logNext(gaPageName)
        }

        fun showLastGuideMask() {
            UserGuideMaskDialog.logSkip(gaPageName)
        }

        if (queue.isEmpty()) {
            model.onGuideMaskQueueFinished()

            return
        }

        val onlyGuide = queue.poll()
        val buttonStrRes: String
        val buttonAction: Runnable

        if (queue.isEmpty()) {
            buttonStrRes = getString(R.string.multi_guide_mask_button_done)
            buttonAction = Runnable { showLastGuideMask() }
        } else {
            buttonStrRes = getString(R.string.you_got_it)
            buttonAction = Runnable { showNextGuideMask() }
        }

        var dialog: UserGuideMaskDialog? = null

        if (onlyGuide is HotLiveV2GuideMaskState.SubTabGuide) {
            val hintText = getString(R.string.guide_mask_hot_live_tab)
            val top = onlyGuide.maskRect.top
            // The hint offset is half the mask height: a rect from top 100 to bottom 300 gives
            // 100f.
            dialog = UserGuideMaskDialog.newInstance(
                onlyGuide.maskRect,
                hintText,
                (onlyGuide.maskRect.bottom - top) / 2.0f,
                buttonStrRes,
                NewUserGuideView.HintPosition.CENTER)

            model.onSubTabGuideShown()
        }

        if (onlyGuide is HotLiveV2GuideMaskState.EnterLiveStreamGuide) {
            val guideText: String
            val dimAmount: Float

            // The page name picked in showGuideQueue decides whether the hot page text and dim
            // amount or the genre ones are used.
            if (gaPageName == "Live_HotpageV3") {
                guideText = getString(R.string.guide_mask_enter_hot_live_stream)

                dimAmount = resources.getDimension(R.dimen.guide_mask_v2_live_stream_dim_amount)
            } else {
                guideText = getString(R.string.guide_mask_enter_live_stream)

                dimAmount = resources.getDimension(R.dimen.guide_mask_enter_live_stream_dim_amount)
            }

            dialog = UserGuideMaskDialog.newInstance(
                onlyGuide.maskRect,
                guideText,
                dimAmount,
                buttonStrRes,
                NewUserGuideView.HintPosition.LEFT)

            model.onEnterLiveGuideShown()
        }

        // A state matching neither branch is skipped, and the queue moves on to the next mask.
        if (dialog == null) {
            showGuideMasks(queue, model, gaPageName)

            return
        }

        val shownDialog: UserGuideMaskDialog = dialog

        // The old listener is cleared before showing so a result from a previous mask cannot drive
        // this queue.
        childFragmentManager.clearFragmentResultListener("REQUEST_MASK_CLICK")

        try {
            if (isActivityAlive(activity)) {
                shownDialog.show(childFragmentManager, UserGuideMaskDialog::class.java.simpleName)
            }
        } catch (exception: Exception) {
            LogDog.logException(exception)

            // When showing fails, the next mask is tried so the queue still drains to
            // onGuideMaskQueueFinished.
            showGuideMasks(queue, model, gaPageName)

            return
        }

        // The listener lives on this fragment's lifecycle, and the result bundle's action code
        // defaults to 0 when missing, which takes the else branch.
        childFragmentManager.setFragmentResultListener("REQUEST_MASK_CLICK", this) { _: String, bundle: Bundle ->
            when (bundle.getInt("ARG_MASK_CLICK_ACTION", 0)) {
                1 -> {
                    if (onlyGuide is HotLiveV2GuideMaskState.EnterLiveStreamGuide) {
                        val context = context
                        val data = onlyGuide.data

                        if (context != null && data != null) {
                            UserGuideMaskDialog.goToLiveStream(context, data)
                            UserGuideMaskDialog.logJoinStream(gaPageName, data.streamID)
                        }

                        shownDialog.dismissAllowingStateLoss()
                    }
                }
                2 -> {
                    showGuideMasks(queue, model, gaPageName)
                    buttonAction.run()
                }
                else -> {
                    buttonAction.run()
                }
            }
        }
    }

    /**
     * A ViewStub inflates when it is made visible, so the inflate listener is attached again first
     * to make sure the new PIP views get bound.
     */
    fun setPipVisible(state: Boolean) {
        if (state) {
            setPipStubListener()
            pipStub.visibility = View.VISIBLE
        } else {
            pipStub.visibility = View.GONE
        }
    }

    private fun setPipStubListener() {
        pipStub.setOnInflateListener { stub, view -> bindPipViews(stub, view) }
    }

    /**
     * Caches the PIP container, avatar and name, and wires the action area and close button to the
     * click classes below.
     */
    private fun bindPipViews(stub: ViewStub, view: View) {
        pipContainer = view.findViewById(R.id.pip_container)
        pipAvatar = view.findViewById(R.id.pip_avatar)
        pipName = view.findViewById(R.id.pip_name)

        view.findViewById<View>(R.id.pip_action_container).setOnClickListener(HostActionClick())

        pipCloseButton = view.findViewById(R.id.pip_close_btn)
        pipCloseButton.setOnClickListener(HostRefreshClick())
    }

    /**
     * Bound to pip_action_container in bindPipViews; the click passes the current tab type.
     */
    private inner class HostActionClick : View.OnClickListener {
        override fun onClick(view: View) {
            // Does nothing when there is no presenter.
            livePromotePresenter?.onFeatureClick(featureType)
        }
    }

    /**
     * Bound to the PIP close button; it removes the PIP fragment first, then tells the presenter
     * the user closed it.
     */
    private inner class HostRefreshClick : View.OnClickListener {
        override fun onClick(view: View) {
            closePIPView()
            livePromotePresenter?.onCloseClick()
        }
    }

    companion object {
        private fun applyAvatarBitmap(viewHolder: ImageView, bitmap: Bitmap?) {
            viewHolder.setImageBitmap(bitmap)
        }

        private fun applyNotificationIcon(viewHolder: ImageButton, bitmap: Bitmap?) {
            viewHolder.setImageBitmap(bitmap)
        }
    }
}

/**
 * Minimum gap in milliseconds between forced refreshes in refreshCurrentPage.
 */
private const val TIMEOUT_INTERVAL_IN_MILLIS = 2000L
