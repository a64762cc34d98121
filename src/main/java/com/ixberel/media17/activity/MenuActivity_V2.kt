/*
 * Runs the app's main screen: a navigation bar whose taps swap cached tab fragments (home,
 * explore, feed, profile) inside one content container, plus a camera entry that leads to live
 * broadcasting through update, phone-verification, rejoin and permission checks. onCreate sets up
 * the views, routes any launch deep link, starts observers on the Koin view models and installs a
 * dialog listener. AppLogic owns the dialog queue, and each dialog shown through that listener
 * must move the queue on, either by calling showNextDialog or by passing on the queue's dismiss
 * listener. On every resume a launch chain starts: personal config, then a check for an unfinished
 * stream of the user's own, then the view model's continueLaunchFlow, while the observed referral
 * result leads on to announcement, bulletin, check-in and system-message dialogs. Tab fragments
 * are tracked in addedFragments, and showFragment hides, shows and caps their lifecycles so only
 * the visible one is resumed.
 */
package com.ixberel.media17.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.annotation.NonNull
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.dialog.GenericLogEventDialogFragment
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.CoroutineExecutor
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.BindingPhoneNumberActivity
import com.ixberel.media17.CameraActivity
import com.ixberel.media17.Constants
import com.ixberel.media17.HtmlActivity
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.Story17Application
import com.ixberel.media17.activity.viewmodel.MenuActivityViewModel
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.contentprovider.MainInitializationContentProvider
import com.ixberel.media17.fragment.SelfProfileFragment
import com.ixberel.media17.fragment.dialog.AnnouncementDialogFragment
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.NewE7HelpDialogFragment
import com.ixberel.media17.fragment.dialog.RejoinStreamDialogFragment
import com.ixberel.media17.fragment.dialog.SignUpTutorialDialogFragment
import com.ixberel.media17.fragment.dialog.SystemMsgDialogFragment
import com.ixberel.media17.fragment.live.usecase.groupcall.AcceptGroupCallInvitationUseCase
import com.ixberel.media17.fragment.live.usecase.groupcall.DeclineGroupCallInvitationUseCase
import com.ixberel.media17.fragment.live.usecase.groupcall.IgnoreGroupCallInvitationUseCase
import com.ixberel.media17.fragment.main.ClipTVFragment
import com.ixberel.media17.fragment.register.OnEmailApprovalDialogButtonClickedListener
import com.ixberel.media17.fragment.main.ExploreFragmentV2
import com.ixberel.media17.fragment.main.HomeFragment
import com.ixberel.media17.fragment.main.HomeFragmentV2
import com.ixberel.media17.fragment.main.model.HomeTab
import com.ixberel.media17.fragment.main.usecase.VodUseCase
import com.ixberel.media17.fragment.main.view.GoLiveToast
import com.ixberel.media17.fragment.notification.NotificationFragment
import com.ixberel.media17.model.AnnouncementModel
import com.ixberel.media17.model.BulletinBoardModel
import com.ixberel.media17.model.ChatListModel
import com.ixberel.media17.model.CheckInModel
import com.ixberel.media17.model.CursorTabModel
import com.ixberel.media17.model.DialogQueueModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.MainMenuItemsModel
import com.ixberel.media17.model.ResStreamerConfigModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.model.pubnub.ChatMsgModel
import com.ixberel.media17.modules.appsflyerdeeplink.logic.AppsflyerDeeplinkLogic
import com.ixberel.media17.modules.archive.activity.ArchivePlayerActivity
import com.ixberel.media17.modules.clip.activity.ClipActivityV2
import com.ixberel.media17.modules.clip.args.ClipEntry
import com.ixberel.media17.modules.common.PersonalConfigLogic
import com.ixberel.media17.modules.common.UnreadBadgeLogic
import com.ixberel.media17.modules.common.dialog.BaseDialog
import com.ixberel.media17.modules.common.usecase.RetryEndStreamUseCase
import com.ixberel.media17.modules.common.utils.CheckInPreferenceUtils
import com.ixberel.media17.modules.common.utils.ThreadPool
import com.ixberel.media17.modules.concert.model.ConcertReminderInfoModel
import com.ixberel.media17.modules.concert.ui.ConcertErrorDialogFragment
import com.ixberel.media17.modules.concert.ui.ConcertReminderDialogFragment
import com.ixberel.media17.modules.concert.viewmodel.ConcertInfoViewModel
import com.ixberel.media17.modules.dailypoker.dialog.DailyPokerCheckInDialogFragment
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.e7Help.activity.E7HelpActivity
import com.ixberel.media17.modules.e7Help.model.CursorE7HelpModel
import com.ixberel.media17.modules.e7Help.model.E7HelpModel
import com.ixberel.media17.modules.explore.fragment.NewExploreFragment
import com.ixberel.media17.modules.followcore.FollowManager
import com.ixberel.media17.modules.followinghot.activity.FollowingHotActivity_V2
import com.ixberel.media17.modules.followinghot.fragment.FollowingHotFragment
import com.ixberel.media17.modules.game.GameConfigUtils
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.globalchannel.GlobalPubSubServiceManager
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.groupcall.model.repository.GroupCallInvitations
import com.ixberel.media17.modules.groupcall.model.repository.IGroupCallRepository
import com.ixberel.media17.modules.groupcall.ui.dialog.GroupCallInvitationDialogFragment
import com.ixberel.media17.modules.groupcall.utils.findHostMember
import com.ixberel.media17.modules.guestmode.GuestModeEnhancementImpl
import com.ixberel.media17.modules.guestmode.dialogfragment.GuestModeLoginDialogFragment
import com.ixberel.media17.modules.guestmode.fragment.SignInIntroFragment
import com.ixberel.media17.modules.guestmode.interfaces.GuestModeEnhancementContract
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.guestmode.util.initGuestUser
import com.ixberel.media17.modules.guestmode.util.isGuestMode
import com.ixberel.media17.modules.guestmode.util.setGuestMode
import com.ixberel.media17.modules.hotopt.actvity.HotOptStreamerActivity
import com.ixberel.media17.modules.iap.IapUnHandledPurchaseImpl
import com.ixberel.media17.modules.iap.interfaces.IapUnHandledPurchase
import com.ixberel.media17.modules.livebroadcast.activity.LiveBroadcastActivity
import com.ixberel.media17.modules.livebroadcast.rejoin.RejoinConfigHelper
import com.ixberel.media17.modules.livebroadcast.rejoin.RejoinContract
import com.ixberel.media17.modules.livebroadcast.rejoin.model.LastStreamState
import com.ixberel.media17.modules.livebroadcast.utils.LiveBroadcastType
import com.ixberel.media17.modules.livebroadcast.utils.SELUtils
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastRejoinViewModel
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.mainmenu.MainTabLogic
import com.ixberel.media17.modules.mission.mainmission.activity.MainMissionActivity
import com.ixberel.media17.modules.mycount.activity.SettingsMyPointActivity
import com.ixberel.media17.modules.newfeedv2.fragment.FeedFragment
import com.ixberel.media17.modules.newuser.dialog.NewUserGiftDialogFragment
import com.ixberel.media17.modules.notification.TurnPageAction
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper
import com.ixberel.media17.modules.post.ui.activity.PostActivity
import com.ixberel.media17.modules.referral.model.ReferralInviterModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerschedule.StreamerSchedulePresenterImpl
import com.ixberel.media17.modules.streamerschedule.interfaces.StreamerScheduleArmyDataScheduleView
import com.ixberel.media17.modules.streamerschedule.interfaces.StreamerScheduleContract
import com.ixberel.media17.modules.streamerschedule.model.ScheduleModel
import com.ixberel.media17.notify.ActivityNotify
import com.ixberel.media17.notify.NotifyProvider
import com.ixberel.media17.preference.Preference
import com.ixberel.media17.receiver.MainProcessEventReceiver
import com.ixberel.media17.service.NetworkStateService
import com.ixberel.media17.track.DataReadyTracker
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.DevUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.LogcatUtils
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.utils.NewUserGuideView
import com.ixberel.media17.utils.PlayProcessMemoryUtils
import com.ixberel.media17.utils.gacampaign.UTMParameter
import com.ixberel.media17.utils.performance.FirebasePerformanceTracer
import com.ixberel.media17.utils.view.HomeNewUserGuide
import com.ixberel.media17.view.NewUserGuidanceView
import com.ixberel.media17.view.menu.MainMenuView
import com.ixberel.media17.view.menu.NavigationBar
import com.ixberel.media17.view.menu.NavigationBarGroupA
import com.ixberel.media17.view.menu.NavigationBarGroupB
import com.squareup.otto.Subscribe
import kotlin.Lazy
import org.json.JSONException
import org.json.JSONObject
import org.koin.android.compat.ViewModelCompat
import org.koin.java.KoinJavaComponent
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.UUID

/**
 * Implements MainMenuInterface through the public switchContent(type, extra) override, which only
 * records the extra behaviour and then routes through selectTab, so the navigation bar highlight
 * and the shown content always change together.
 */
class MenuActivity_V2 : BaseActivity(), MainMenuInterface {

    /**
     * Applies to a single tab switch. MOVE_TO_TV makes the home or explore tab open its TV page,
     * and switchContent sets the value back to NO_SPECIFIC at its end, so it never carries over to
     * a later switch.
     */
    enum class SwitchContentExtraBehavior {
        NO_SPECIFIC,
        MOVE_TO_TV
    }

    /**
     * Inflated at most once, by showNewUserGuidance. After that, guidanceView holds the inflated
     * tree and the stub is no longer used.
     */
    private var guidanceViewStub: ViewStub? = null
    private var exploreFragmentV2: ExploreFragmentV2? = null
    /**
     * Created in onCreate and handed to AppLogic, which calls its showDialog for each dialog taken
     * from the queue.
     */
    private var dialogListener: AppLogic.DialogListener? = null
    /**
     * Last tab passed to switchContent; null until the first switch. Picking the home tab again
     * while it is current refreshes the page, updateFeedBadge treats NEWS as already read, and
     * updateFragments shows this tab again after guest sign-in.
     */
    private var currentMenuType: MainMenuView.MainMenuViewType? = null
    private var navigationBar: NavigationBar? = null
    /**
     * At most one content-create sheet exists at a time: showContentCreateDialog dismisses the
     * previous one before building a new one, and onDestroy dismisses whichever is left.
     */
    private var contentCreateDialog: BaseDialog? = null
    /**
     * Built lazily by getButtonAnimation and reused for every later sheet.
     */
    private var buttonAnimation: AnimationSet? = null
    /**
     * Kept in a field so the listener can remove itself after its first result, and so onDestroy
     * can remove it if no result has arrived yet.
     */
    private var personalConfigListener: PersonalConfigLogic.UpdateCompleteListener? = null
    private var liveButtonAnimation: AnimationSet? = null
    private var schedulePresenter: StreamerScheduleContract.SchedulePresenter? = null
    /**
     * Non-null once the sign-up tutorial has been shown, which stops onStart from showing it a
     * second time for the same activity instance.
     */
    private var signUpTutorialDialog: SignUpTutorialDialogFragment? = null
    private var homeFragmentV2: HomeFragmentV2? = null
    private var feedFragment: FeedFragment? = null
    /**
     * The fragment that showFragment last made visible. The next switch hides it and caps its
     * lifecycle at STARTED.
     */
    private var currentFragment: Fragment? = null
    /**
     * Filled either from stored JSON in showBulletinBoard or from an ActivityNotify result in
     * receiveActivityNotify, then queued as a BULLETIN_BOARD dialog.
     */
    private var bulletinBoardModel: BulletinBoardModel? = null
    /**
     * Created on first use and shared by the delayed newbie-mission post and the delayed queue
     * resume. onPause removes all of its callbacks, so these posts only fire while the activity
     * stays in front.
     */
    private var delayHandler: Handler? = null
    /**
     * Toast for pressing back again to exit. handleBackExit finishes the activity when back is
     * pressed while this toast is still on screen.
     */
    protected var exitToast: ToastCompat? = null
    private var newUserGuideView: NewUserGuideView? = null
    private var guestLoginDialog: GuestModeLoginDialogFragment? = null
    private var guestModePresenter: GuestModeEnhancementContract.GuestModeEnhancementPresenter? = null
    private var homeFragment: HomeFragment? = null
    private var exploreFragment: Fragment? = null
    /**
     * Sign-in intro fragments shown to guests in place of the profile and feed content. onResume
     * removes both once the user is no longer a guest.
     */
    private var profileSignInFragment: Fragment? = null
    private var guidanceView: View? = null
    /**
     * Set by startGroupBroadcast and read once by startLiveBroadcast, which then opens the
     * broadcaster in group mode. It is cleared after that use and by every path that starts a
     * single broadcast.
     */
    private var isGroupBroadcast = false
    /**
     * Checked by checkRejoinStream, so a second rejoin check does nothing while this dialog is on
     * screen.
     */
    private var rejoinStreamDialog: RejoinStreamDialogFragment? = null
    private var selfProfileFragment: SelfProfileFragment? = null
    private var regularSignInFragment: Fragment? = null
    private var followingHotFragment: FollowingHotFragment? = null
    /**
     * Shown for 10 seconds by the poker check-in dialog's toast callback.
     */
    private var pokerCardToastView: View? = null

    /**
     * Koin view models, each resolved on the first access to .value. menuViewModel drives the
     * launch flow, tab-change callbacks, unread badges and the email prompt flag.
     */
    private val menuViewModel: Lazy<MenuActivityViewModel> =
        ViewModelCompat.viewModel(this, MenuActivityViewModel::class.java)
    private val concertViewModel: Lazy<ConcertInfoViewModel> =
        ViewModelCompat.viewModel(this, ConcertInfoViewModel::class.java)
    /**
     * Key-value store used here for the database version, the latest app version, the poker toast
     * flag and the cleared account fields.
     */
    private val databaseLogic = DatabaseLogic.getInstance()

    /**
     * Fragments added to the content container, kept so they can be shown, hidden or removed later.
     */
    private val addedFragments = ArrayList<Fragment>()

    /**
     * Set in onDestroy, so callbacks that arrive late and reach switchContent do nothing.
     */
    private var isActivityDestroyed: Boolean = false
    /**
     * Read once in onCreate. It chooses between HomeFragmentV2 and HomeFragment for the home tab,
     * for the fragment swap after guest sign-in and for badge updates.
     */
    private var useHomeV2: Boolean = false
    /**
     * Only the first loadAnnouncement call in this activity fetches the announcement; every later
     * call goes straight to checkIn.
     */
    private var announcementRequested: Boolean = false
    /**
     * Blocks a second daily check-in request while one is running; the check-in callback sets it
     * back at the end of its work.
     */
    private var canCheckIn: Boolean = true
    private val networkStateService: Lazy<NetworkStateService> =
        KoinJavaComponent.inject(NetworkStateService::class.java)
    /**
     * Makes sure the system-overload screen is opened only once, whether the overload is seen in
     * onCreate or arrives later as an ActivityNotify.
     */
    private var overloadHandled = false
    /**
     * Set when the newbie-mission dialog opens the mission screen. The next onResume consumes it
     * and resumes the dialog queue.
     */
    private var resumeDialogQueueOnReturn = false
    /**
     * Target of the pending deep link, kept with notifyFromId. handleDeeplink fills both, routes
     * on them and clears them at its end; showHomeFragment and the profile branch of switchContent
     * read them when a tab switch happens during that routing.
     */
    var notifyFromPage = ""
    var notifyFromId = ""
    /**
     * False between onPause and onResume. While it is false, handleDeeplink brings this activity
     * back to the front before it selects a tab.
     */
    private var isInForeground: Boolean = true
    /**
     * Created once by runStartupTasks, started and stopped with onStart and onStop, and destroyed
     * in onDestroy.
     */
    private var unHandledPurchase: IapUnHandledPurchase? = null
    private val groupCallRepository: Lazy<IGroupCallRepository> =
        KoinJavaComponent.inject(IGroupCallRepository::class.java)
    /**
     * Non-null while an invitation dialog is up. onGroupCallInvitations ignores new invitations
     * until the dialog's dismiss listener clears this field.
     */
    private var groupCallInvitationDialog: GroupCallInvitationDialogFragment? = null
    /**
     * True only during a handleDeeplink call that onNewIntent or the deferred deep-link listener
     * started. It is passed on to joinGroupCallByReferralCode and reset at the end of
     * handleDeeplink.
     */
    private var isFromNewDeeplink = false
    /**
     * Set once a concert link is handled and never cleared inside this class. It suppresses the
     * bulletin board, the check-in dialog, system messages, the newbie mission and the
     * onTabChanged calls from the home tab and onStart.
     */
    private var isConcertDeeplink = false
    /**
     * Set by the update dialog's positive button so that the dialog's dismiss listener can choose
     * between opening the store and going on to permissions. onResume clears it.
     */
    private var goToStoreClicked = false
    private var extraBehavior = SwitchContentExtraBehavior.NO_SPECIFIC
    private val brazeWrapper: Lazy<IBrazeWrapper> = KoinJavaComponent.inject(IBrazeWrapper::class.java)
    /**
     * One-time go-live hint; onDestroy cancels its pending auto-dismiss through
     * goLiveToastContent.
     */
    private var goLiveToast = GoLiveToast()
    private var goLiveToastStub: ViewStub? = null
    private var goLiveToastContent: View? = null
    private val rejoinViewModel: Lazy<LiveBroadcastRejoinViewModel> =
        ViewModelCompat.viewModel(this, LiveBroadcastRejoinViewModel::class.java)
    /**
     * State of an unfinished stream, kept from the rejoin check. startLiveBroadcast passes it to
     * the broadcaster once and then clears it. While it is set, picking the camera tab skips a new
     * rejoin check.
     */
    private var lastStreamState: LastStreamState? = null
    /**
     * Registered in onCreate for the close-viewer-stream and show-toast actions, and unregistered
     * in onDestroy.
     */
    private val mainProcessEventReceiver = MainProcessEventReceiver()
    private val globalPubSubServiceManager: Lazy<GlobalPubSubServiceManager> =
        KoinJavaComponent.inject(GlobalPubSubServiceManager::class.java)

    /**
     * Watches MainInitializationContentProvider.logDataChangeUri and every URI below it, with
     * callbacks on the main thread. Each change tells GenericLogEventUtils that content changed.
     * It is registered in onCreate and unregistered in onDestroy.
     */
    private val initializationObserver: ContentObserver =
        object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) {
                sendGenericLog()
            }
        }

    private val followManager: Lazy<FollowManager> = KoinJavaComponent.inject(FollowManager::class.java)
    private val retryEndStreamUseCase: Lazy<RetryEndStreamUseCase> =
        KoinJavaComponent.inject(RetryEndStreamUseCase::class.java)
    /**
     * A group call the user accepted from an invitation, held until the broadcaster starts.
     * startLiveBroadcast passes it on and clears it. It is also dropped when a permission is
     * denied, when phone verification is missing, or when the update dialog appears.
     */
    private var onHoldGroupCallInfo: GroupCallInfo? = null

    /**
     * Callback given to the navigation bar. Every tap goes through onMenuSelected, so the camera
     * item can run the rejoin check first.
     */
    private val onMenuItemSelected: (Int) -> Unit = { menuId -> onMenuSelected(menuId) }

    /**
     * Registered with UnreadBadgeLogic on every onResume. Each update refreshes the notification
     * count on the home fragment and, once the navigation bar exists, the profile and feed badges
     * as well.
     */
    private val unreadBadgeListener = object : UnreadBadgeLogic.UpdateUnreadBadgeListener {
        override fun onUpdate() {
            updateUnreadBadge()
            if (navigationBar != null) {
                updateMyButtonBadge()
                updateFeedBadge()
            }
        }

        private fun updateMyButtonBadge() {
            val hasBadge = UnreadBadgeLogic.getInstance().hasProfileBadge()

            navigationBar!!.updateBadge(
                MainMenuView.MainMenuViewType.PROFILE.menuId,
                hasBadge,
                -1
            )
        }

        // While the feed tab is open, new posts count as read at once: the server is told, the
        // badge is cleared and the local feed.post count is reset. On any other tab the badge
        // shows the stored count, so 4 unread posts give a badge of 4.
        private fun updateFeedBadge() {
            if (currentMenuType == MainMenuView.MainMenuViewType.NEWS) {
                ApiClient.getInstance().postFeedRead()
                navigationBar!!.updateBadge(
                    currentMenuType!!.menuId,
                    false,
                    0
                )
                UnreadBadgeLogic.getInstance().clearCount("feed.post")
            } else {
                val unreads = UnreadBadgeLogic.getInstance().getCount("feed.post")
                navigationBar!!.updateBadge(
                    MainMenuView.MainMenuViewType.NEWS.menuId,
                    false,
                    unreads
                )
            }
        }
    }

    /**
     * Called once from onCreate, after initViews, because initGoLiveIndicator needs
     * goLiveToastStub. It prepares main-page state, blanks the stored account and password,
     * registers the device when no push token is stored, resets the badge count, routes any launch
     * deep link and then listens for links that arrive later.
     */
    private fun init() {
        setMainActivity()
        initGoLiveIndicator()

        val extra = intent.extras
        // Only a Notify_From_Page of exactly "live" counts here. Any other page, or no extras at
        // all, makes initMainPage receive true.
        val isIntentBundle =
            extra != null && "live" == extra.getString("Notify_From_Page")
        AppLogic.getInstance().initMainPage(this, !isIntentBundle)

        // The stored account and password entries are emptied every time the main page starts.
        databaseLogic.putAppSetting("account", "")
        databaseLogic.putAppSetting("password", "")

        registerDeviceIfNeeded()

        Setting.getUserSetting().setBadgeCount(0)

        // Wrapped in a try block so that a failure while reading the notification setting cannot
        // stop startup.
        try {
            LogEventUtil.logNotificationEnabled(NotificationManagerCompat.from(this).areNotificationsEnabled())
        } catch (t: Exception) {
            LogDog.error(t)
        }

        // Routes the launch extras. onNewIntent sends later intents through the same method.
        handleDeeplink(extra)

        // Deep links resolved after launch arrive through this listener, and handleDeeplink(null)
        // then takes the target from AppsflyerDeeplinkLogic. The work runs on the UI thread
        // because routing starts activities and switches fragments. onDestroy clears these
        // listeners.
        AppsflyerDeeplinkLogic.getInstance().registerSecondaryListener(object : AppsflyerDeeplinkLogic.DeeplinkReceivedListener {
            override fun onReceived() {
                runOnUiThread {
                    isFromNewDeeplink = true
                    handleDeeplink(null)
                }
            }
        })

        LogEventUtil.logEventAsync("userShowMain", HashMap())
    }

    /**
     * Built once and then reused: a scale from 0 to full size, a fade-in and a rotation from -90
     * degrees to 0, each lasting 300 ms and pivoting on the view's centre (RELATIVE_TO_SELF at
     * 0.5). AnimationSet(true) makes the three share one interpolator.
     */
    private fun getLiveButtonAnimation(): AnimationSet {
        if (liveButtonAnimation == null) {
            liveButtonAnimation = AnimationSet(true)
            val anim1 = ScaleAnimation(0f, 1f, 0f, 1f, 1, 0.5f, 1, 0.5f)
            anim1.duration = 300
            val anim2 = AlphaAnimation(0f, 1f)
            anim2.duration = 300
            val anim3 = RotateAnimation(-90f, 0f, 1, 0.5f, 1, 0.5f)
            anim3.duration = 300

            liveButtonAnimation!!.addAnimation(anim1)
            liveButtonAnimation!!.addAnimation(anim3)
            liveButtonAnimation!!.addAnimation(anim2)
        }
        return liveButtonAnimation as AnimationSet
    }

    private fun logGuidanceSkip(prefix: String) {
        GenericLogEventUtils.logEvent(
            GenericLogEventTag.TagBuilder("newuser_guidance_view_skip").prefix(prefix).build()
        )
    }

    /**
     * Keeps one cached fragment for the profile tab and another for the other guest tabs, so
     * repeated switches reuse the same instance and showFragment can find it again by tag.
     */
    private fun getSignInIntroFragment(
        isProfile: Boolean
    ): Fragment {
        return if (isProfile) {
            if (profileSignInFragment == null) {
                profileSignInFragment = SignInIntroFragment.newInstance(true)
            }
            profileSignInFragment!!
        } else {
            if (regularSignInFragment == null) {
                regularSignInFragment = SignInIntroFragment.newInstance(false)
            }
            regularSignInFragment!!
        }
    }

    /**
     * All concert results come back through ConcertInfoViewModel. Reminder info opens the reminder
     * dialog, a region block opens the error dialog, a network event opens the not-live dialog,
     * and a dismiss event triggers onTabChanged again.
     */
    private fun observeConcert() {
        concertViewModel.value.getReminderInfo().observe(this@MenuActivity_V2) { model -> showConcertReminder(model) }
        concertViewModel.value.getRegionForbidEvent().observe(this@MenuActivity_V2) { unit -> onConcertError(unit) }
        concertViewModel.value.getNetworkUnavailableEvent().observe(this@MenuActivity_V2) { boolean -> onConcertNotLive(boolean) }
        concertViewModel.value.getDismissEvent().observe(this@MenuActivity_V2) { boolean -> onConcertMenuChanged(boolean) }
    }

    /**
     * Only NavigationBarGroupA accepts configured icons and a background image. With
     * NavigationBarGroupB, castOrNull returns null and nothing is observed. This must run after
     * initViews has set navigationBar.
     */
    private fun observeNavigationItems(menuVM: MenuActivityViewModel) {
        val navGroupA = castOrNull(navigationBar, NavigationBarGroupA::class.java)
        if (navGroupA != null) {
            menuVM.getConfigMenuItems(this).observe(this@MenuActivity_V2) { n -> applyNavigationItems(navGroupA, n) }
            menuVM.loadNavigationBackground(this) { m: Bitmap -> applyNavigationBackground(navGroupA, m) }
        }
    }

    /**
     * Picks the explore tab's fragment from the type MainTabLogic is configured with, creating
     * each fragment on first use and caching it in a field. Types not listed here return null, and
     * switchContent then leaves the current fragment on screen.
     */
    private fun getExploreTabFragment(tabType: MainTabLogic.MainTabType): Fragment? {
        return when (tabType) {
            MainTabLogic.MainTabType.FollowHot -> {
                if (followingHotFragment == null) {
                    followingHotFragment = FollowingHotFragment()
                }
                followingHotFragment
            }
            MainTabLogic.MainTabType.Explore -> {
                if (exploreFragment == null) {
                    exploreFragment = NewExploreFragment.newInstance()
                }
                exploreFragment
            }
            MainTabLogic.MainTabType.ExploreV2 -> {
                if (exploreFragmentV2 == null) {
                    exploreFragmentV2 = ExploreFragmentV2.create2(true)
                }
                exploreFragmentV2
            }
            MainTabLogic.MainTabType.ClipTv -> {
                if (exploreFragment == null) {
                    exploreFragment = createClipTvFragment()
                }
                exploreFragment
            }
            MainTabLogic.MainTabType.ProfileSignin -> {
                getSignInIntroFragment(true)
            }
            MainTabLogic.MainTabType.RegularSignin -> {
                getSignInIntroFragment(false)
            }
            else -> {
                null
            }
        }
    }

    /**
     * Marks the guide finished first, then starts the new-user mission if it has not been
     * completed.
     */
    private fun skipNewUserGuidance() {
        finishNewUserGuide()

        if (!AppLogic.getInstance().isNewUserMissionDone()) {
            AppLogic.getInstance().startNewUserMission()
        }
    }

    /**
     * The same scale, fade and rotate set as the live button, but held as a separate instance; the
     * publish and clip buttons both start it.
     */
    private fun getButtonAnimation(): AnimationSet {
        if (buttonAnimation == null) {
            buttonAnimation = AnimationSet(true)
            val anim1 = ScaleAnimation(0f, 1f, 0f, 1f, 1, 0.5f, 1, 0.5f)
            anim1.duration = 300
            val anim2 = AlphaAnimation(0f, 1f)
            anim2.duration = 300
            val anim3 = RotateAnimation(-90f, 0f, 1, 0.5f, 1, 0.5f)
            anim3.duration = 300

            buttonAnimation!!.addAnimation(anim1)
            buttonAnimation!!.addAnimation(anim3)
            buttonAnimation!!.addAnimation(anim2)
        }
        return buttonAnimation as AnimationSet
    }

    /**
     * Opens the streamer list page for a tab id. The pn_youtuber, pn_gaming and live_page links
     * all arrive here.
     */
    private fun openHotOptStreamer(id: String) {
        val intent = Intent()
        intent.setClass(this@MenuActivity_V2, HotOptStreamerActivity::class.java)
        intent.putExtra("bundle_title_content_type", 2)
        intent.putExtra("bundle_title_content_tab_id", id)
        startActivity(intent)
    }

    private fun createClipTvFragment(): Fragment {
        return ClipTVFragment()
    }

    /**
     * When phone verification is required and no number is bound, checkPhoneVerified shows the
     * verification dialog and any held group call is dropped. Otherwise the update and permission
     * chain runs, ending in startLiveBroadcast with isGroupBroadcast still set.
     */
    private fun startGroupBroadcast() {
        isGroupBroadcast = true

        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.CREATE_RTMP_VERIFICATION) && !checkPhoneVerified(2)) {
            clearOnHoldGroupCall()
        } else {
            checkUpdateAndRequestLivePermission()
        }
    }

    /**
     * A stored tab id of 0 means the hottest stream is looked up first; any other value is used
     * directly as the stream id.
     */
    private fun redirectToStream(id: Int) {
        if (id == 0) {
            redirectToHotStream()
        } else {
            GenericLogEventUtils.logEvent(
                GenericLogEventTag.TagBuilder("ForceRedirect")
                    .prefix("none").build()
            )

            AppLogic.getInstance().goToLiveStream(
                applicationContext, javaClass, GoToLiveStreamData(
                    LiveStreamActivity.EnterFrom.HOT,
                    id.toString()
                )
            )
        }
    }

    private fun openLiveStream(
        fromTab: LiveStreamActivity.EnterFrom,
        tabName: String,
        model: LiveModel
    ) {
        openLiveStreamData(
            fromTab, tabName,
            GoToLiveStreamData(
                fromTab,
                model
            )
        )
    }

    /**
     * Fills in the tracking fields before opening the stream. index is always "0"; HOT_LIVE_V2
     * stores tabName as sectionId and HOT stores it as subTab. For example, HOT with tabName "hot"
     * sets subTab to "hot" and tabForTracking to "hot", while an EnterFrom not listed here gets an
     * empty tracking tab.
     */
    private fun openLiveStreamData(
        fromTab: LiveStreamActivity.EnterFrom,
        tabName: String,
        @NonNull data: GoToLiveStreamData
    ) {
        data.index = "0"
        if (fromTab == LiveStreamActivity.EnterFrom.HOT_LIVE_V2) {
            data.sectionId = tabName
        } else if (fromTab == LiveStreamActivity.EnterFrom.HOT) {
            data.subTab = tabName
        }

        val tabForTracking =
            if (LiveStreamActivity.EnterFrom.HOT == fromTab) "hot" else if (LiveStreamActivity.EnterFrom.HOT_LIVE_V2 == fromTab) "hot_2019q4" else if (LiveStreamActivity.EnterFrom.GENRE_LIVE == fromTab) "genre_live" else ""

        data.tabForTracking = tabForTracking
        // size is the ordinal of One_x_One as a string.
        data.size = "" + LiveModel.GridStyle.One_x_One.ordinal

        AppLogic.getInstance().goToLiveStream(
            this, javaClass, data
        )
    }

    /**
     * Stops clip playback, then runs the same update and permission checks as the content sheet's
     * live button. This path always starts a single broadcast, never a group one.
     */
    private fun startBroadcastFlow() {
        isGroupBroadcast = false

        NotifyProvider.getInstance().post(
            ActivityNotify(
                ActivityNotify.NotifyStatus.ClipVideoStop
            )
        )

        checkUpdateAndRequestLivePermission()
    }

    /**
     * Reached when request code 64 is granted, or from onResume when a broadcast is pending. The
     * rejoin state and the held group call are attached and then consumed, so the next broadcast
     * starts without them.
     */
    private fun startLiveBroadcast(user: String) {
        val cameraIntent = Intent(this, LiveBroadcastActivity::class.java)

        cameraIntent.putExtra("user", user)

        if (lastStreamState != null) {
            cameraIntent.putExtra("BUNDLE_KEY_LAST_STREAM_STATE", lastStreamState)
            lastStreamState = null
        }

        if (onHoldGroupCallInfo != null) {
            cameraIntent.putExtra("BUNDLE_ON_HOLD_GROUP_CALL_INFO", onHoldGroupCallInfo)
        }
        // Cleared even when it was already null, so a held call never reaches a later broadcast.
        onHoldGroupCallInfo = null

        if (isGroupBroadcast) {
            cameraIntent.putExtra(
                "bundle_default_broadcast_type",
                LiveBroadcastType.Group.ordinal
            )

            isGroupBroadcast = false
        }

        // Today's date is stored as an eight-digit yyyyMMdd string in the default time zone, and
        // only when it differs from the stored one. A failure is logged and the broadcaster still
        // opens.
        try {
            val currentDate = SimpleDateFormat("yyyyMMdd").format(Date())
            if (currentDate != Setting.getUserSetting().getLastBroadcastDate()) {
                Setting.getUserSetting().setLastBroadcastDate(currentDate)
            }
        } catch (e: Exception) {
            Logs.e(e)
            LogDog.error(e)
        }

        startActivity(cameraIntent)
    }

    private fun goToPostInSelfProfile() {
        goToSelfProfileTab(SelfProfileFragment.HeaderTab.POST_GRID)
    }

    /**
     * Refreshes the target section when the profile fragment already exists, switches to the
     * profile tab, and then selects the header tab 500 ms later so that a fragment created by that
     * switch has time to attach. Other header tabs refresh nothing.
     */
    private fun goToSelfProfileTab(tab: SelfProfileFragment.HeaderTab) {
        if (selfProfileFragment != null) {
            when (tab) {
                SelfProfileFragment.HeaderTab.POST_GRID -> selfProfileFragment!!.refreshPosts()
                SelfProfileFragment.HeaderTab.CLIPS_LIST -> selfProfileFragment!!.refreshClips()
                SelfProfileFragment.HeaderTab.ARCHIVE -> menuViewModel.value.refreshArchive()
                else -> {
                }
            }
        }
        selectTab(MainMenuView.MainMenuViewType.PROFILE)
        Handler().postDelayed(
            { selfProfileFragment?.selectHeaderTab(tab) },
            500
        )
    }

    /**
     * Content-create sheet with publish, clip and live buttons. Any earlier sheet is dismissed
     * first. Clip playback is stopped while the sheet opens and restarted from its cancel
     * listener.
     */
    private fun showContentCreateDialog() {
        if (contentCreateDialog != null) {
            contentCreateDialog!!.dismiss()
            contentCreateDialog = null
        }

        contentCreateDialog = BaseDialog.create(this, 2131952175, "ContentCreate", true)
        contentCreateDialog!!.setContentLayout(
            this,
            2131493244,
            RelativeLayout.LayoutParams(-1, -2)
        )

        // Pause clip video while the dialog is open
        val status = ActivityNotify.NotifyStatus.ClipVideoStop
        NotifyProvider.getInstance().post(
            ActivityNotify(status)
        )
        // The status is posted both through NotifyProvider and through ActivityNotify's own post,
        // so listeners on either path receive it.
        ActivityNotify.post(status)
        // The resume status goes out on the same two paths as the stop status above.
        contentCreateDialog!!.onCancelListener = DialogInterface.OnCancelListener {
            // Resume clip video
            val status = ActivityNotify.NotifyStatus.ClipVideoStart
            NotifyProvider.getInstance().post(
                ActivityNotify(status)
            )
            ActivityNotify.post(status)
        }

        // These three views must exist in the sheet's layout; the !! throws if one is missing.
        val btnPublish = contentCreateDialog!!.findView<LinearLayout>(R.id.ll_publish)!!
        val btnClip = contentCreateDialog!!.findView<LinearLayout>(R.id.ll_clip)!!
        val btnLive = contentCreateDialog!!.findView<LinearLayout>(R.id.ll_broadcast)!!

        btnPublish.startAnimation(getButtonAnimation())
        btnClip.startAnimation(getButtonAnimation())
        btnLive.startAnimation(getLiveButtonAnimation())

        // The clip button only shows while the CLIPS feature is on.
        btnClip.visibility =
            if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.CLIPS)) View.VISIBLE else View.GONE

        // Each button follows the same pattern: onPreClick logs the tap and returns false, onClick
        // hands the view to checkGuestModeLogin, and normalClick holds the real action. Here that
        // action closes the sheet and asks for the camera permission used for posts;
        // onPermissionAccepted opens CameraActivity for request code 65.
        btnPublish.setOnClickListener(object : GuestModeOnClickListener {
            override fun normalClick(view: View?) {
                contentCreateDialog!!.dismiss()
                permissionLogic?.requestCameraPostPermission(this@MenuActivity_V2, this@MenuActivity_V2)
            }

            @DeprecatedGenericLogEvent
            override fun onClick(view: View?) {
                checkGuestModeLogin(view)
            }

            override fun onPreClick(view: View?): Boolean {
                GenericLogEventUtils.logEvent(this@MenuActivity_V2,
                    GenericLogEventTag.TagBuilder("post")
                        .prefix("ContentCreate").build()
                )
                return false
            }
        })

        btnClip.setOnClickListener(object : GuestModeOnClickListener {
            override fun normalClick(view: View?) {
                contentCreateDialog!!.dismiss()
                // Users who are not signed in get a sign-in prompt. Signed-in users are asked for
                // storage access under request code 60, which onPermissionAccepted turns into
                // openGallery(CLIP).
                if (Setting.getUserSetting().isSignedIn()) {
                    permissionLogic?.requestStorageWithCode(
                        this@MenuActivity_V2, this@MenuActivity_V2,
                        60
                    )
                } else {
                    showSignInRequiredDialog(
                        getString(2131888848)
                    )
                }
            }

            @DeprecatedGenericLogEvent
            override fun onClick(view: View?) {
                checkGuestModeLogin(view)
            }

            override fun onPreClick(view: View?): Boolean {
                GenericLogEventUtils.logEvent(this@MenuActivity_V2,
                    GenericLogEventTag.TagBuilder("clip_video")
                        .prefix("ContentCreate").build()
                )
                return false
            }
        })

        btnLive.setOnClickListener(object : GuestModeOnClickListener {
            override fun normalClick(view: View?) {
                // When phone verification is required and no number is bound, the sheet stays open
                // behind the verification dialog. Otherwise it closes and the update and
                // permission checks lead to a single broadcast.
                if (!AppLogic.getInstance()
                        .isFeatureEnabled(FeatureModel.FeatureType.CREATE_RTMP_VERIFICATION) || verifyPhoneForLive()
                ) {
                    isGroupBroadcast = false
                    contentCreateDialog!!.dismiss()
                    checkUpdateAndRequestLivePermission()
                }
            }

            @DeprecatedGenericLogEvent
            override fun onClick(view: View?) {
                checkGuestModeLogin(view)
            }

            @DeprecatedGenericLogEvent
            override fun onPreClick(view: View?): Boolean {
                GenericLogEventUtils.logEvent(this@MenuActivity_V2,
                    GenericLogEventTag.TagBuilder("live")
                        .prefix("ContentCreate").build()
                )
                return false
            }
        })

        contentCreateDialog!!.show()
    }

    /**
     * Opens the host's room for a group call, using the host's room id and picture; without a host
     * member nothing happens. isQueue marks waiting in the call queue rather than joining at once.
     */
    private fun enterGroupCall(
        groupCallInfo: GroupCallInfo,
        isQueue: Boolean
    ) {
        val host = groupCallInfo.findHostMember()
        if (host != null) {
            val data =
                GoToLiveStreamData(
                    LiveStreamActivity.EnterFrom.GROUP_CALL,
                    host.roomID.toString(),
                    host.picture
                )
            data.setIsInGroupCallQueue(isQueue)

            AppLogic.getInstance().goToLiveStream(this, this.javaClass, data)
        }
    }

    /**
     * Replaces the home fragment with a fresh instance after guest sign-in, keeping addedFragments
     * and currentFragment in step with the transaction. Nothing happens when no home fragment was
     * found by its tag.
     */
    private fun replaceHomeFragment(fragmentSnapshot: Fragment?) {
        if (fragmentSnapshot != null) {
            homeFragment = HomeFragment()
            addedFragments.remove(fragmentSnapshot)

            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.remove(fragmentSnapshot)
            homeFragment!!.setUserVisibleHint(true)
            transaction.add(
                R.id.content_fragment, homeFragment!!,
                "content_" + HomeFragment::class.java.name
            )
            transaction.addToBackStack(null)
            transaction.commit()

            addedFragments.add(homeFragment!!)
            currentFragment = homeFragment
        }
    }

    /**
     * Gate before the camera-audio permission request. An outdated install with the reminder on
     * and no earlier skip gets an update dialog first. For example, version code 500 against a
     * stored latest version of 520 shows the dialog; version 520 or higher skips it.
     */
    private fun checkUpdateAndRequestLivePermission() {
        val latestVersion =
            databaseLogic.getAppValue("APP_LATEST_VERSION", 0)

        var isLatestVersion = false
        // An installed version at or above the latest one also clears an earlier skip, so the
        // reminder can come back for a later release. When no latest version is stored, the
        // default of 0 always counts as up to date.
        if (getVersionCode() >= latestVersion) {
            Setting.getUserSetting().setUpdateSkipped(false)
            isLatestVersion = true
        }

        if (Setting.getUserSetting().isUpdateReminderEnabled() && !Setting.getUserSetting().isUpdateSkipped() && !isLatestVersion) {
            val title = getString(2131893948)
            val message = getString(2131888378)
            val left = getString(2131888377)
            val right = getString(2131888381)
            DialogLogic.getInstance().showConfirmDialog(
                this, true, title, message, left, right,
                object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                    override fun onPositiveClick() {
                        goToStoreClicked = true
                    }

                    override fun onSingleClick() {}

                    override fun onNegativeClick() {}
                }
            ).setOnDismissListener {
                if (goToStoreClicked) {
                    openPlayStore()
                } else {
                    Setting.getUserSetting().setUpdateSkipped(true)
                    permissionLogic?.requestCameraAudioPermission(
                        this@MenuActivity_V2,
                        this@MenuActivity_V2
                    )
                }
            }

            // A held group call is dropped as soon as the update dialog appears, even if the user
            // then skips the update and goes on to broadcast.
            clearOnHoldGroupCall()
        } else {
            permissionLogic?.requestCameraAudioPermission(
                this@MenuActivity_V2,
                this@MenuActivity_V2
            )
        }
    }

    /**
     * Same swap as replaceHomeFragment, done for HomeFragmentV2.
     */
    private fun replaceHomeFragmentV2(fragmentSnapshot: Fragment?) {
        if (fragmentSnapshot != null) {
            homeFragmentV2 = HomeFragmentV2()
            addedFragments.remove(fragmentSnapshot)

            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.remove(fragmentSnapshot)
            homeFragmentV2!!.setUserVisibleHint(true)
            transaction.add(
                R.id.content_fragment,
                homeFragmentV2!!,
                "content_" + HomeFragment::class.java.name
            )
            transaction.addToBackStack(null)
            transaction.commit()

            addedFragments.add(homeFragmentV2!!)
            currentFragment = homeFragmentV2
        }
    }

    /**
     * Runs the startup network work on the shared thread pool so that onCreate returns quickly.
     */
    private fun runStartupTasksAsync() {
        ThreadPool.getExecutor().execute { runStartupTasks() }
    }

    /**
     * Registration runs in an IO coroutine because registerDevice reads the device id and makes a
     * network call.
     */
    private fun registerDeviceAsync() {
        CoroutineExecutor.launchIO { registerDevice() }
    }

    /**
     * Shows the go-live hint at most once: the shown flag is saved before the stub check, so a
     * missing stub also uses up the chance. The hint is queued as a dialog; when the queue reaches
     * it, showDialog makes the stub visible, which inflates it and calls onGoLiveToastInflated.
     */
    private fun initGoLiveIndicator() {
        if (!AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAMER_UI_REFRESH) ||
            Setting.getAppSetting().isGoLiveIndicatorShown()
        ) {
            return
        }

        Setting.getAppSetting().setGoLiveIndicatorShown(true)

        val viewStub = goLiveToastStub ?: return

        viewStub.setOnInflateListener { stub: ViewStub, inflated: View ->
            onGoLiveToastInflated(stub, inflated)
        }

        // A non-null Any() is passed because showDialog returns early when data is null for this
        // dialog type.
        AppLogic.getInstance()
            .enqueueDialog(DialogQueueModel.DialogType.GO_LIVE_INDICATOR, Any())
    }

    private fun refreshFollowManager() {
        followManager.value.init()
    }

    /**
     * Used for guests only. The presenter times how long the app is used and checks the period;
     * when the new-user gift is due, showNewUserDialog moves to the UI thread, and the gift
     * dialog's "more" action opens guest login. isActive stops the callbacks once the activity is
     * finishing.
     */
    private fun initGuestModeEnhancement() {
        guestModePresenter = GuestModeEnhancementImpl(
            this,
            GuestModeEnhancementImpl.PeriodType.UsingAppTime,
            object : GuestModeEnhancementContract.ShowNewUserDialogContract {
                private fun showNewUserGift() {
                    if (!this@MenuActivity_V2.isFinishing) {
                        DialogLogic.getInstance()
                            .showNewUserGiftDialog(this@MenuActivity_V2)
                            ?.setOnConfirmClickListener(object : NewUserGiftDialogFragment.OnConfirmClickListener {
                                override fun onMoreClick() {
                                    DialogLogic.getInstance().showGuestModeLogin(
                                        this@MenuActivity_V2, false
                                    )
                                }

                                override fun onClose() {
                                }

                                override fun onDismiss() {
                                }
                            })
                    }
                }

                override fun showNewUserDialog() {
                    runOnUiThread { showNewUserGift() }
                }

                override fun isActive(): Boolean {
                    return !this@MenuActivity_V2.isFinishing
                }
            }
        )

        guestModePresenter!!.startTimer()
        guestModePresenter!!.checkPeriod()
    }

    /**
     * Puts a fragment the fragment manager restored back into addedFragments, so showFragment can
     * show or hide it again.
     */
    private fun restoreFragment(tag: String) {
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment != null) {
            addedFragments.add(fragment)
        }
    }

    // Re-collects fragments the fragment manager restored after recreation
    private fun restoreFragments() {
        // Only runs while addedFragments is empty. The tags follow showFragment's scheme of
        // "content_" + baseTag + class name; for example, the guest feed fragment is stored under
        // "content_sub_tab_guestmode_REGULAR" followed by SignInIntroFragment's class name.
        if (addedFragments.size < 1) {
            restoreFragment("content_" + HomeFragmentV2::class.java.name)
            restoreFragment("content_" + NotificationFragment::class.java.name)
            restoreFragment("content_" + FollowingHotFragment::class.java.name)
            restoreFragment("content_" + ExploreFragmentV2::class.java.name)
            restoreFragment("content_" + NewExploreFragment::class.java.name)
            restoreFragment("content_" + ClipTVFragment::class.java.name)
            restoreFragment("content_" + FeedFragment::class.java.name)
            restoreFragment("content_" + SelfProfileFragment::class.java.name)
            restoreFragment("content_sub_tab_guestmode_REGULAR" + SignInIntroFragment::class.java.name)
            restoreFragment("content_sub_tab_guestmode_profile" + SignInIntroFragment::class.java.name)
        }
    }

    /**
     * Paired with unregisterNetworkState in onDestroy.
     */
    private fun registerNetworkState() {
        networkStateService.value.start()
    }

    /**
     * Sends the given id as pushToken, together with the device model, device type and package
     * name. The id is stored locally only after a successful update, so registerDeviceIfNeeded
     * tries again on the next start after a failure. A JSON error drops the update without any
     * log.
     */
    private fun updatePushToken(
        androidId: String?
    ) {
        try {
            val info = JSONObject()
            info.put("pushToken", androidId)
            info.put("deviceModel", DevUtils.getDevInfo())
            info.put("deviceType", "ANDROID")
            info.put("packageName", "com.ixberel.media17")

            ApiManager.updateUserInfo(
                info, object : ApiManager.UpdateUserInfoCallback {
                    override fun onUpdateUserInfoResult(
                        success: Boolean,
                        error: String?
                    ) {
                        if (success) {
                            Setting.getUserSetting().setPushToken(androidId)
                        }
                    }
                }
            )
        } catch (ignored: JSONException) {
        }
    }

    /**
     * Creates the purchase handler once; later calls keep the existing instance.
     */
    private fun initUnHandledPurchase() {
        if (unHandledPurchase == null) {
            unHandledPurchase = IapUnHandledPurchaseImpl(ApiClient.getInstance())
        }
    }

    /**
     * Fetches the user's streamer schedules and re-arms their alarms once they are loaded.
     * isActive turns false as soon as the activity is finishing.
     */
    private fun initStreamerSchedule() {
        schedulePresenter = StreamerSchedulePresenterImpl(
            this, apiClient, object : StreamerScheduleArmyDataScheduleView {
                override fun onSchedulesLoaded(mainCalList: ArrayList<ScheduleModel>) {
                    schedulePresenter!!.rescheduleAlarms()
                }

                override fun isActive(): Boolean {
                    return !this@MenuActivity_V2.isFinishing
                }
            })
        schedulePresenter!!.fetchSchedules(Setting.getUserSetting().getUserId())
    }

    /**
     * Marks the guide as done in the device, user and app settings so that it does not show again,
     * then hides all three guide views.
     */
    private fun finishNewUserGuide() {
        Setting.deviceSetting.setNewUserGuideShown(true)

        Setting.getUserSetting().setNewUserGuideState("a")
        Setting.getAppSetting().setShowNewUserGuide(false)
        Setting.getAppSetting().setNewUserGuideDone(true)

        newUserGuideView?.hide()
        HomeNewUserGuide.getGuide().dismiss()
        HomeNewUserGuide.getGuideV2().dismiss()
    }

    /**
     * Does nothing before initViews has created the navigation bar.
     */
    fun setMenuBadgeVisible(visible: Boolean) {
        navigationBar?.updateBadge(MainMenuView.MainMenuViewType.HOME.menuId, visible, -1)
    }

    private var screenClickable = true

    // While the home tutorial masks show, touches on the menu screen are swallowed.
    fun setScreenClickable(clickable: Boolean) {
        screenClickable = clickable
    }

    /**
     * Returning true marks the event as handled without passing it to any view.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (!screenClickable) return true
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Registered again on each onResume, after onPause has paused UnreadBadgeLogic.
     */
    private fun registerUnreadBadgeListener() {
        UnreadBadgeLogic.getInstance().setListener(unreadBadgeListener)
    }

    /**
     * After the announcement dialog closes, the rest of the launch chain runs: the queue restarts,
     * then the bulletin board, activity logging and check-in follow. This path replaces the
     * delayed queue start in onAnnouncementLoaded whenever an announcement was shown.
     */
    private fun onAnnouncementDismissed(dialog: DialogInterface) {
        AppLogic.getInstance().onAnnouncementDialogFinished()
        showBulletinBoard()
        logActiveDays()
        checkIn()
    }

    private fun startDialogQueue() {
        AppLogic.getInstance().onAnnouncementDialogFinished()
    }

    /**
     * Creates the home fragment on first use, or shows the cached one and refreshes it when home
     * was already the current tab.
     */
    private fun showHomeFragment(type: MainMenuView.MainMenuViewType) {
        if (homeFragment == null) {
            homeFragment = HomeFragment()
            showTabFragment(
                homeFragment,
                R.anim.fade_in,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.fade_out
            )
        } else {
            showTabFragment(
                homeFragment,
                R.anim.fade_in,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.fade_out
            )
            if (currentMenuType == type) {
                homeFragment!!.refreshCurrentPage()
            }
        }
        // A numeric notifyFromId from a deep link picks the home sub-tab, so "live_tab" with id
        // "3" selects tab 3. A non-numeric id throws, which is only logged. Without an id,
        // MOVE_TO_TV opens the TV tab.
        try {
            if (!TextUtils.isEmpty(notifyFromId)) {
                val tabId = Integer.parseInt(notifyFromId)
                homeFragment!!.selectTab(tabId)
            } else if (extraBehavior == SwitchContentExtraBehavior.MOVE_TO_TV) {
                homeFragment!!.selectTab(HomeTab.TV.id)
            }
        } catch (e: Exception) {
            LogDog.error(e)
        }
    }

    /**
     * Shows the announcement only when the bulletin flag is on, the cooldown has passed and the
     * end time is still ahead. For example, a last shown time of 1,000,000 ms and a cooldown of 30
     * minutes (1,800,000 ms) allow it only after 2,800,000 ms. The end time is in seconds and is
     * multiplied by 1000.
     */
    private fun onAnnouncementLoaded(
        bulletinIsOpened: Boolean,
        object1: AnnouncementModel?
    ) {
        var showAnnouncement = false
        if (bulletinIsOpened && object1 != null && object1.announcement != null) {
            if (System.currentTimeMillis() > Setting.getUserSetting().getLastAnnouncementTime() + object1.announcement.getCoolDownMin() * 60 * 1000 &&
                object1.announcement.getEndTime() * 1000L > System.currentTimeMillis()
            ) {
                // The dialog is only shown when its image is already cached.
                if (Singleton.getInstance().getCachedImage(object1.announcement.image) != null) {
                    val viewListener =
                        object : AnnouncementDialogFragment.ViewListener {
                            override fun onViewAnnouncement(
                                type: String?,
                                id: String?
                            ) {
                                try {
                                    val banners = BannerData.Banners()
                                    banners.setType(type)
                                    banners.setName("")
                                    banners.setCampaignSource(UTMParameter.Content.ANNOUNCEMENT.toString())
                                    val content = BannerData.Banners.ContentBean()
                                    content.setSourceID(id)
                                    banners.setContent(content)
                                    AppLogic.getInstance().handleBannerClick(
                                        null,
                                        this@MenuActivity_V2, banners, false
                                    )
                                } catch (e: Exception) {
                                    LogDog.error(e)
                                }
                            }

                            override fun onSkipAnnouncement(
                                type: String?,
                                id: String?
                            ) {
                                LogEventUtil.logAnnouncementSkip(type, id)
                            }
                        }

                    // The dismiss listener continues the launch chain once the user closes the
                    // announcement.
                    DialogLogic.getInstance()
                        .showAnnouncementDialog(this, object1, viewListener)
                        ?.setOnDismissListener { di -> onAnnouncementDismissed(di) }
                    showAnnouncement = true
                } else {
                    // The image is not cached yet: earlier files in the announcement folder are
                    // deleted, the new image is downloaded, and this run goes on to the bulletin
                    // board instead.
                    val e7Save = File(Singleton.getInstance().getAnnouncementDir())
                    if (e7Save.exists()) {
                        val names = e7Save.list()
                        for (g in names.indices) {
                            File(
                                e7Save,
                                names[g]
                            ).delete()
                        }
                    }
                    Singleton.getInstance().downloadAnnouncement(
                        Singleton.getInstance().getImageUrl(
                            object1.announcement.image
                        ),
                        object1.announcement.image
                    )
                    showBulletinBoard()
                }
            }
        } else {
            showBulletinBoard()
        }

        // Without an announcement dialog, the queue starts after 2 seconds while activity logging
        // and check-in run at once.
        if (!showAnnouncement) {
            Handler().postDelayed({ startDialogQueue() }, 2000)

            logActiveDays()

            checkIn()
        }
    }

    /**
     * Same flow as showHomeFragment. Sub-tab requests go through HomeFragmentV2's requestSelectTab
     * on the fragment manager rather than being called on the fragment.
     */
    private fun showHomeFragmentV2(type: MainMenuView.MainMenuViewType) {
        val fragment = homeFragmentV2
        if (fragment == null) {
            homeFragmentV2 = HomeFragmentV2()
            showTabFragment(
                homeFragmentV2,
                R.anim.fade_in,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.fade_out
            )
        } else {
            showTabFragment(
                fragment,
                R.anim.fade_in,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.fade_out
            )
            if (currentMenuType == type) {
                homeFragmentV2!!.refresh()
            }
        }
        try {
            if (!TextUtils.isEmpty(notifyFromId)) {
                val tabId = Integer.parseInt(notifyFromId)
                with(HomeFragmentV2) { supportFragmentManager.requestSelectTab(tabId) }
            } else if (extraBehavior == SwitchContentExtraBehavior.MOVE_TO_TV) {
                with(HomeFragmentV2) { supportFragmentManager.requestSelectTab(HomeTab.TV.id) }
            }
        } catch (e: Exception) {
            LogDog.error(e)
        }
    }

    /**
     * Handles one VOD lookup result and then stops observing, so each VodUseCase acts only once.
     * Only a valid VOD opens the player, with the VOD passed as JSON.
     */
    private fun onVodStatus(useCase: VodUseCase, status: VodUseCase.Status) {
        if (status is VodUseCase.Status.VodNotFound) {
            ToastCompat.makeText(this, getString(2131888684), Toast.LENGTH_SHORT).show()
        } else if (status is VodUseCase.Status.UserIPRestricted) {
            AppLogic.getInstance().showIpRestrictedDialog(this, getString(2131888527))
        } else if (status is VodUseCase.Status.VodExpired) {
            AppLogic.getInstance().showVodExpiredDialog(this, status.vod)
        } else if (status is VodUseCase.Status.VodValid) {
            val intent = Intent(this, TVNewsPlayerActivity::class.java)
            intent.putExtra("TVNewsPlayerActivity_Vod", Gson().toJson(status.vod))
            startActivity(intent)
        }
        useCase.status.removeObservers(this)
    }

    /**
     * Shows a confirm dialog titled with the given text. All three listener callbacks are empty,
     * so closing it has no further effect.
     */
    private fun showSignInRequiredDialog(title: String) {
        DialogLogic.getInstance().showNormalConfirmDialogWithListener(
            this,
            true,
            this.getString(2131891724),
            title,
            this.getString(2131888528),
            object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                override fun onSingleClick() {
                }

                override fun onNegativeClick() {
                }

                override fun onPositiveClick() {
                }
            }
        )
    }

    private fun saveAccountInfo(info: String) {
        Setting.getUserSetting().setAccountInfo(info)
    }

    /**
     * Opening the reminder also counts as a tab change for the menu view model.
     */
    private fun showConcertReminder(model: ConcertReminderInfoModel) {
        ConcertReminderDialogFragment.create(model)
            .show(supportFragmentManager, ConcertReminderDialogFragment::class.java.simpleName)
        menuViewModel.value.onTabChanged()
    }

    /**
     * The first flag fetches and stores the account info; the second opens the forced password
     * update screen. Both may apply in the same call.
     */
    private fun onAccountStatusChecked(
        z: Boolean,
        z1: Boolean
    ) {
        if (z) {
            ApiManager.fetchAccountInfo(
                this
            ) { n -> saveAccountInfo(n) }
        }

        if (z1) {
            val intent =
                Intent(
                    this,
                    ForceUpdatePasswordActivity::class.java
                )
            startActivity(intent)
        }
    }

    private fun showConcertError() {
        ConcertErrorDialogFragment.show(this, getString(2131888527))
    }

    /**
     * Decides whether to offer rejoining the user's own stream. With a follow-up action (the
     * camera tab), declining or finding nothing runs that action; without one, the launch flow
     * continues. For example, a resumable time 30 s ahead gives a countdown of about 30,000 ms,
     * which opens the dialog when the rejoin window is 60 s.
     */
    private fun onStreamerConfigLoaded(
        function: (() -> Unit)?,
        configModel: ResStreamerConfigModel?
    ) {
        // With a follow-up action but no config, for example after a failed fetch, the action runs
        // at once so the camera tab still opens.
        if (function != null && configModel == null) {
            function.invoke()
            return
        }
        // Without a dialog to show, the given function runs, or else the launch flow goes on
        val proceed = { if (function != null) function.invoke() else menuViewModel.value.continueLaunchFlow() }

        if (configModel != null && configModel.lastStreamState != null) {
            val lastState = configModel.lastStreamState!!
            RejoinContract.logMessage("fetch lastStreamState =" + configModel.lastStreamState)

            // A state code of 1 means the last stream can still be resumed
            if (1 == lastState.stateCode) {
                val countdownTime =
                    lastState.timestampResumeAble * 1000L - System.currentTimeMillis()
                RejoinContract.logMessage("countdownTime =$countdownTime")

                // The countdown must be positive and no longer than the rejoin window in
                // milliseconds.
                if (countdownTime > 0L && countdownTime <= RejoinConfigHelper.getRejoinWindow() * 1000L) {
                    lastStreamState = lastState
                    showRejoinDialog(countdownTime)
                } else {
                    // An expired or too distant countdown discards the saved state and continues
                    // as if there were nothing to resume.
                    lastStreamState = null
                    Logs.e(Throwable("RejoinMsgError countdown= $countdownTime"))

                    proceed()
                }
            } else {
                proceed()
            }
        } else {
            proceed()
        }
    }

    //return true if dialog is showing
    //return false to call finish
    private fun handleBackExit(): Boolean {
        // Guests never see the exit toast. The first back press opens the login dialog and
        // consumes the event; a press while that dialog is showing dismisses it and lets the
        // activity finish.
        if (isGuestMode()) {
            if (guestLoginDialog != null && guestLoginDialog!!.dialog != null && guestLoginDialog!!.dialog!!.isShowing) {
                guestLoginDialog!!.dismiss()
                guestLoginDialog = null
                return false
            } else {
                guestLoginDialog =
                    DialogLogic.getInstance().showGuestModeLogin(this, true)
                return true
            }
        }

        // True when a toast exists and its view is still visible, or its view is null: the second
        // press dismisses it and exits. A toast whose view is no longer visible is simply shown
        // again below.
        if (!(exitToast == null || exitToast!!.getView() != null && exitToast!!.getView()!!.windowVisibility != View.VISIBLE)) {
            exitToast!!.dismiss()
            exitToast = null
            return false
        }

        // Building the toast can throw; the error is logged and the press is still consumed.
        if (exitToast == null) {
            try {
                exitToast = ToastCompat.makeText(
                    this,
                    2131890215,
                    Toast.LENGTH_SHORT
                )
            } catch (ex: Exception) {
                LogDog.error(ex)
            }
        }

        if (exitToast != null) {
            exitToast!!.show()
        }

        return true
    }

    /**
     * Asks AppLogic to show the next queued dialog.
     */
    private fun resumeDialogQueue() {
        AppLogic.getInstance().showNextDialog()
    }

    private fun showJoinFailToast() {
        ToastCompat.makeText(
            this,
            getString(2131889102), Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Sends a non-empty FCM token both to the server and to brazeWrapper. Reading the result
     * throws when the task failed, and the catch logs it.
     */
    private fun onPushTokenLoaded(task: Task<String>) {
        try {
            if (task.isComplete) {
                val token = task.result

                if (!TextUtils.isEmpty(token)) {
                    apiClient.updateFcmToken(token, null)

                    brazeWrapper.value.setPushToken(token)
                }
            }
        } catch (e: Exception) {
            LogDog.error(e)
        }
    }

    /**
     * Offers to resume the unfinished stream with a countdown. Cancel drops the saved state, ends
     * the stream on the server and, once that call returns, shows a toast on success and continues
     * the launch flow. Confirm goes to the camera tab, whose permission chain passes
     * lastStreamState to the broadcaster.
     */
    private fun showRejoinDialog(countdown: Long) {
        rejoinStreamDialog = DialogLogic.getInstance().showRejoinStreamDialog(this, countdown,
            object : RejoinStreamDialogFragment.RejoinStreamListener {
                override fun onCancel() {
                    lastStreamState = null
                    rejoinViewModel.value.sendEndStream {
                        if (it == true) {
                            this@MenuActivity_V2.showBottomToast(
                                getString(2131887073)
                            )
                        }

                        menuViewModel.value.continueLaunchFlow()
                    }
                }

                override fun onConfirm() {
                    switchContent(MainMenuView.MainMenuViewType.CAMERA)
                }
            }
        )
    }

    /**
     * A pending mission is queued at once. Otherwise a positive delay in seconds queues it later,
     * so a delay of 5 posts after 5,000 ms. onPause cancels that post, and a concert link
     * suppresses both paths.
     */
    private fun scheduleNewbieMission() {
        val delay = Setting.getUserSetting().getNewbieMissionDelay()
        if (Setting.getUserSetting().isNewbieMissionPending()) {
            if (isConcertDeeplink) return

            AppLogic.getInstance().enqueueDialog(DialogQueueModel.DialogType.NEWBIE_MISSION, null)
        } else if (delay > 0) {
            if (delayHandler == null) {
                delayHandler = Handler()
            }

            delayHandler!!.postDelayed(
                {
                    if (isConcertDeeplink) return@postDelayed

                    AppLogic.getInstance().enqueueDialog(DialogQueueModel.DialogType.NEWBIE_MISSION, null)
                }, delay * 1000L
            )
        }
    }

    /**
     * Runs on the thread pool, so each step here either posts its own work or must not touch views
     * directly.
     */
    private fun runStartupTasks() {
        initStreamerSchedule()

        registerNetworkState()

        checkAccountStatus()

        AppLogic.getInstance().checkVersionStatus(this)

        AppLogic.getInstance().fetchSelfInfo(this, true)

        initUnHandledPurchase()

        AppLogic.getInstance().checkPendingTasks()
    }

    /**
     * Returns null for a null object or class, and for any object of another type, because
     * isInstance is false for them.
     */
    private fun <T> castOrNull(obj: Any?, clazz: Class<T>?): T? {
        return if (clazz != null && clazz.isInstance(obj)) clazz.cast(obj) else null
    }

    private fun onGoLiveToastClosed() {
        AppLogic.getInstance().showNextDialog()
    }

    /**
     * Registration errors are ignored so that startup carries on without the observer.
     */
    private fun registerInitializationObserver() {
        try {
            contentResolver.registerContentObserver(
                MainInitializationContentProvider.logDataChangeUri,
                true,
                initializationObserver
            )
        } catch (ignored: RuntimeException) {
        }
    }

    /**
     * The content view is kept so onDestroy can cancel the hint's pending auto-dismiss. Closing
     * the hint moves the dialog queue on.
     */
    private fun onGoLiveToastInflated(stub: ViewStub, view: View) {
        goLiveToastContent = view.findViewById<View>(2131299449)
        goLiveToast.show(view) { onGoLiveToastClosed() }
    }

    /**
     * Referral results continue the launch chain, group-call invitations open the invitation
     * dialog, the boolean event starts a group broadcast, and the email event queues the opt-in
     * dialog.
     */
    private fun observeMenuViewModel() {
        menuViewModel.value.referralInviterData.observe(this) { model -> onReferralLoaded(model) }
        menuViewModel.value.groupInvitationData.observe(this) { invitations -> onGroupCallInvitations(invitations) }
        menuViewModel.value.booleanData.observe(this) { b -> onGroupStreamStart(b) }
        menuViewModel.value.emailPromptData.observe(this) { unit -> showEmailOptIn(unit) }
    }

    /**
     * Only one announcement request is made in this activity; every later call moves straight on
     * to check-in.
     */
    private fun loadAnnouncement() {
        if (!announcementRequested) {
            announcementRequested = true
            apiManager.getAnnouncement { success, object1 -> onAnnouncementLoaded(success, object1) }
        } else {
            checkIn()
        }
    }

    private fun switchMenu(menu: Int) {
        switchContent(MainMenuView.MainMenuViewType.fromMenuId(menu))
    }

    /**
     * Tries the market URI first and falls back to the store's web page when no app can handle it.
     */
    private fun openPlayStore() {
        val uri = Uri.parse("market://details?id=$packageName")
        val intent = Intent("android.intent.action.VIEW", uri)
        intent.addFlags(1208483840)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    /**
     * On success, the check-in model is queued as a dialog unless the user has turned check-in
     * dialogs off. The callback then checks system messages and tells the view model that check-in
     * is done; a concert link returns before those steps.
     */
    private fun checkIn() {
        if (canCheckIn) {
            canCheckIn = false
            ApiManager.dailyCheckIn(
                this@MenuActivity_V2,
                object : ApiManager.CheckInCallback {
                    override fun onCheckIn(
                        success: Boolean,
                        checkInModel: CheckInModel?
                    ) {
                        if (success && checkInModel != null) {
                            if (isConcertDeeplink) return
                            if (!Setting.getUserSetting().isCheckInDialogDisabled()) AppLogic.getInstance()
                                .enqueueDialog(DialogQueueModel.DialogType.CHECKIN, checkInModel)
                        }

                        checkSystemMessage()
                        menuViewModel.value.onCheckInFinished()

                        canCheckIn = true
                    }
                })
        }
    }

    /**
     * The camera item first checks for a stream to rejoin when none is saved and rejoin is
     * available, and it switches only after that check's outcome. Every other item switches at
     * once and refreshes the message provider.
     */
    private fun onMenuSelected(id: Int) {
        if (MainMenuView.MainMenuViewType.CAMERA.menuId == id && lastStreamState == null && RejoinConfigHelper.isAvailable()) {
            checkRejoinStream {
                switchMenu(id)
            }
        } else {
            switchContent(MainMenuView.MainMenuViewType.fromMenuId(id))

            globalPubSubServiceManager.value.fetchMessageProvider()
        }
    }

    private fun unregisterNetworkState() {
        networkStateService.value.stop()
    }

    /**
     * A stored push token means registration already succeeded, so it is not done again.
     */
    private fun registerDeviceIfNeeded() {
        val pushToken = Setting.getUserSetting().getPushToken()
        if (TextUtils.isEmpty(pushToken)) {
            registerDeviceAsync()
        }
    }

    private fun onConcertError(unit: Unit) {
        showConcertError()
    }

    /**
     * Central tab switch; the public entry point is selectTab, which also moves the navigation
     * bar. It returns early once the activity is destroyed. Whatever branch runs, currentMenuType
     * becomes the new type and the extra behaviour is reset at the end.
     */
    private fun switchContent(type: MainMenuView.MainMenuViewType?) {
        if (isActivityDestroyed) return
        // Any first tab other than home ends the home launch-time measurement with a reason
        // instead of a result.
        if (type != MainMenuView.MainMenuViewType.HOME) {
            DataReadyTracker.cancel(
                "app_home_page_launch_time",
                "create_home_page",
                "default navigation is not home"
            )
        }

        if (type === MainMenuView.MainMenuViewType.HOME) {
            if (useHomeV2) {
                showHomeFragmentV2(type)
            } else {
                showHomeFragment(type)
            }
            // Under a concert link, the home tab does not report a tab change, so the view model's
            // tab-change work does not run over the concert flow.
            if (!isConcertDeeplink) {
                menuViewModel.value.onTabChanged()
            }
        } else if (type === MainMenuView.MainMenuViewType.EXPLORE) {
            LogEventUtil.logExplorePageImpression()
            val tabType = MainTabLogic.getMainTabType(this@MenuActivity_V2)
            val fragmentSnapshot = getExploreTabFragment(tabType)
            // onTabChanged is called only when an explore fragment exists for the configured type.
            if (fragmentSnapshot != null) {
                if (tabType === MainTabLogic.MainTabType.ExploreV2) {
                    LogEventUtil.logExploreV2()
                    if (extraBehavior == SwitchContentExtraBehavior.MOVE_TO_TV) {
                        (exploreFragment as? ClipTVFragment)?.setCurrentPage(ClipTVFragment.ViewPagerIndexType.TV_SHOW.ordinal)
                    }
                } else if (tabType === MainTabLogic.MainTabType.ClipTv) {
                    if (extraBehavior == SwitchContentExtraBehavior.MOVE_TO_TV) {
                        (exploreFragment as ClipTVFragment).setCurrentPage(ClipTVFragment.ViewPagerIndexType.TV_SHOW.ordinal)
                    }
                }
                showTabFragment(
                    fragmentSnapshot,
                    R.anim.fade_in,
                    R.anim.fade_out,
                    R.anim.fade_in,
                    R.anim.fade_out
                )
                menuViewModel.value.onTabChanged()
            }
        } else if (type === MainMenuView.MainMenuViewType.CAMERA) {
            // The camera item never changes the fragment. Even so, currentMenuType still becomes
            // CAMERA at the end of this method.
            if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAMER_UI_REFRESH)) {
                startBroadcastFlow()
            } else {
                showContentCreateDialog()
            }
        } else if (type === MainMenuView.MainMenuViewType.NEWS) {
            // Guests see the sign-in intro instead of the feed. Signed-in users have the feed
            // marked read, its badge cleared and the fragment created on first use.
            if (isGuestMode()) {
                showFragment(
                    getSignInIntroFragment(false),
                    "sub_tab_guestmode_REGULAR",
                    R.anim.fade_in,
                    R.anim.fade_out,
                    R.anim.fade_in,
                    R.anim.fade_out
                )
            } else {
                ApiClient.getInstance().postFeedRead()
                navigationBar!!.updateBadge(
                    MainMenuView.MainMenuViewType.NEWS.menuId,
                    false,
                    0
                )
                UnreadBadgeLogic.getInstance().clearCount("feed.post")
                LogEventUtil.logFeedPageView()
                if (feedFragment == null) {
                    feedFragment = FeedFragment()
                }
                showTabFragment(
                    feedFragment,
                    R.anim.fade_in,
                    R.anim.fade_out,
                    R.anim.fade_in,
                    R.anim.fade_out
                )
            }
            menuViewModel.value.onTabChanged()
        } else if (type === MainMenuView.MainMenuViewType.PROFILE) {
            // The profile badge and its unread source are cleared before the guest check, so
            // guests also lose the badge.
            navigationBar!!.updateBadge(
                MainMenuView.MainMenuViewType.PROFILE.menuId,
                false,
                -1
            )
            UnreadBadgeLogic.getInstance().clearSource("profile")
            LogEventUtil.logProfilePageView(AppLogic.getInstance().getUser().userID)
            if (isGuestMode()) {
                showFragment(
                    getSignInIntroFragment(true),
                    "sub_tab_guestmode_profile",
                    R.anim.fade_in,
                    R.anim.fade_out,
                    R.anim.fade_in,
                    R.anim.fade_out
                )
            } else {
                if (selfProfileFragment == null) {
                    selfProfileFragment = SelfProfileFragment()

                    // A new profile fragment receives the pending deep link as arguments, and the
                    // pending values are cleared so they are handled once.
                    if (!TextUtils.isEmpty(notifyFromId) && !TextUtils.isEmpty(notifyFromPage)) {
                        val args = Bundle()
                        args.putString(
                            "BUNDLE_PROFILE_DEEPLINK_NOTIFY_ID", notifyFromId
                        )
                        args.putString(
                            "BUNDLE_PROFILE_DEEPLINK_NOTIFY_PAGE", notifyFromPage
                        )
                        selfProfileFragment!!.arguments = args
                        notifyFromId = ""
                        notifyFromPage = ""
                    }
                }

                showTabFragment(
                    selfProfileFragment,
                    R.anim.fade_in,
                    R.anim.fade_out,
                    R.anim.fade_in,
                    R.anim.fade_out
                )
                // A profile fragment that already existed gets the deep link through
                // handleDeeplink instead of arguments.
                if (!TextUtils.isEmpty(notifyFromId) && !TextUtils.isEmpty(notifyFromPage)) {
                    selfProfileFragment!!.handleDeeplink(notifyFromPage, notifyFromId)
                    notifyFromId = ""
                    notifyFromPage = ""
                }
            }
            menuViewModel.value.onTabChanged()
        }

        currentMenuType = type
        extraBehavior = SwitchContentExtraBehavior.NO_SPECIFIC
    }

    /**
     * Routes a notification or link to its screen. An AppsflyerDeeplinkLogic model takes priority
     * over intent extras; then either a page and id pair or a turn-page action is handled. The
     * pending page and id are cleared at the end, so they only affect switches made during this
     * call.
     */
    private fun handleDeeplink(extra: Bundle?) {
        val deeplinkModel = AppsflyerDeeplinkLogic.getInstance().consumeDeeplinkModel(true)

        var extraStr: String? = null

        var isForceNotifyLive = false
        var turnPageAction: TurnPageAction? = null

        if (deeplinkModel != null) {
            notifyFromId = deeplinkModel.notifyFromID ?: ""
            notifyFromPage = deeplinkModel.notifyFromPage ?: ""
        } else if (extra != null) {
            // Page, id and the profile flag from extras are read only while
            // AppLogic.mDeepLinkToLoaded is false, and reading them sets it. A turn-page action
            // with clearTask resets it, so the next notification's extras are read again.
            if (!AppLogic.mDeepLinkToLoaded) {
                if (extra.containsKey("Notify_From_Page")) {
                    notifyFromPage = extra.getString("Notify_From_Page") ?: ""
                }
                if (extra.containsKey("Notify_From_ID")) {
                    notifyFromId = extra.getString("Notify_From_ID") ?: ""
                }
                if (extra.containsKey("NOTIFY_PROFILE_BY")) {
                    isForceNotifyLive = extra.getBoolean("NOTIFY_PROFILE_BY")
                }
                AppLogic.mDeepLinkToLoaded = true
            }

            // The turn-page action is read from extras even when the page and id have already been
            // consumed.
            if (extra.containsKey("notify_turn_page_action")) {
                turnPageAction = extra.getParcelable(
                    "notify_turn_page_action"
                )
            }
        }

        LogDog.debug(String.format("Menu page=%s", notifyFromPage))
        LogDog.debug(String.format("Menu id=%s", notifyFromId))
        LogDog.debug(String.format("Menu action=%s", turnPageAction))

        // Page-based routing needs both a page and an id; with either one missing, only a
        // turn-page action can act.
        if (!TextUtils.isEmpty(notifyFromPage) && !TextUtils.isEmpty(notifyFromId)) {
            // Posts CLOSE before routing anywhere.
            NotifyProvider.getInstance().post(ActivityNotify(ActivityNotify.NotifyStatus.CLOSE))

            if (notifyFromPage.compareTo("live") == 0) {
                val data: GoToLiveStreamData = GoToLiveStreamData(
                    LiveStreamActivity.EnterFrom.PUSH_NOTIFICATION,
                    notifyFromId
                )
                if (deeplinkModel != null) {
                    data.passCode = deeplinkModel.param1
                }

                // An id of the form "12345/game/abc" is split into stream id "12345" and game id
                // "abc". The stream only opens with that game when the GAME_CENTER feature is on
                // and the game is found; any other id with a slash shows the join-failure toast.
                if (notifyFromId.contains("/")) {
                    val tempArray = notifyFromId.split("/").dropLastWhile { it.isEmpty() }

                    var isHaveCreateGame = false

                    if (tempArray.size == 3 && tempArray[1] == "game") {
                        notifyFromId = tempArray[0]
                        extraStr = tempArray[2]
                    }

                    val isGamePublish =
                        AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.GAME_CENTER)
                    if (GameConfigUtils.findGameItemById(extraStr ?: "") != null) {
                        isHaveCreateGame = true
                    }

                    if (isGamePublish && isHaveCreateGame) {
                        LogEventUtil.logPushNotifyClick(notifyFromId)

                        data.gameId = extraStr
                        AppLogic.getInstance().goToLiveStream(this, javaClass, data)
                    } else {
                        showJoinFailToast()
                    }
                } else {
                    LogEventUtil.logPushNotifyClick(notifyFromId)

                    AppLogic.getInstance().goToLiveStream(this, javaClass, data)
                }
            } else if (notifyFromPage.compareTo("u") == 0) {
                // With the profile flag set, the id is treated as a room id.
                if (isForceNotifyLive) {
                    GoToUserProfileData(
                        notifyFromId,
                        GoToUserProfileData.IdType.ROOMID
                    ).let {
                        AppLogic.getInstance().goToUserProfile(
                            this,
                            it
                        )
                    }
                } else {
                    // A link to the user's own open id opens nothing. Other ids 36 characters
                    // long, the length of any UUID string, are treated as user ids; shorter or
                    // longer ones as open ids.
                    if (notifyFromId.compareTo(Setting.getUserSetting().getOpenId()) != 0) {
                        val idType = if (notifyFromId.length == UUID.randomUUID()
                                .toString().length
                        ) GoToUserProfileData.IdType.USERID else GoToUserProfileData.IdType.OPENID
                        GoToUserProfileData(
                            notifyFromId,
                            idType
                        ).let {
                            AppLogic.getInstance().goToUserProfile(
                                this,
                                it
                            )
                        }
                    }
                }
            } else if (notifyFromPage.compareTo("p") == 0) {
                PostActivity.startWithPostId(this, notifyFromId)
            } else if (notifyFromPage.compareTo(Constants.NotificationType.CLAN.name) == 0) {
                val bundle = Bundle()
                bundle.putString("chatId", notifyFromId)
                bundle.putBoolean("isPrivtaMsg", false)
                startActivity(ContainerActivity.createIntent(this, "clan_chat_page", bundle))
            } else if (notifyFromPage.compareTo(Constants.NotificationType.CLAN_INVITED.name) == 0) {
                val intent = Intent()
                intent.setClass(this, LoadFragmentActivity::class.java)
                intent.putExtra("tabFirstPosition", 2)
                intent.putExtra(
                    "BUNDLE_GOTO_PAGE",
                    LoadFragmentActivity.GoToPage.CLAN_FRAGMENT.name
                )

                val args = Bundle()
                args.putString("createShow", "1")
                intent.putExtras(args)

                startActivity(intent)
            } else if (notifyFromPage.compareTo(Constants.NotificationType.SYSTEM_MSG.name) == 0) {
                AppLogic.getInstance().updateSystemNotifBadge(this)

                val intent = Intent()
                intent.setClass(this@MenuActivity_V2, E7HelpActivity::class.java)
                startActivity(intent)
            } else if (16.toString() == notifyFromPage) {
                val intent = Intent()
                intent.setClass(this, MainMissionActivity::class.java)
                val args = Bundle()
                args.putString(
                    "bundle_mission_type",
                    "mission_new_user"
                )
                args.putString(
                    "bundle_entrance",
                    "push_notification"
                )
                intent.putExtras(args)
                startActivity(intent)
                overridePendingTransition(R.anim.anim_7f010058, R.anim.anim_7f010075)
            } else if (17.toString() == notifyFromPage) {
                goToSelfProfileTab(SelfProfileFragment.HeaderTab.ARCHIVE)
            } else if (notifyFromPage.compareTo("clip") == 0 || notifyFromPage.compareTo("recap") == 0) {
                ClipActivityV2.start(this@MenuActivity_V2, ClipEntry.DEEP_LINK(notifyFromId))
            } else if (notifyFromPage.compareTo("clip_event") == 0) {
                val i = Intent(this@MenuActivity_V2, ClipEventActivity::class.java)
                i.putExtra("clip_event_id", notifyFromId)
                startActivity(i)
            } else if (notifyFromPage.compareTo("pn_follow") == 0) {
                startActivity(Intent(this@MenuActivity_V2, FollowingHotActivity_V2::class.java))
            } else if (notifyFromPage.compareTo("pn_youtuber") == 0) {
                openHotOptStreamer("youtuber")
            } else if (notifyFromPage.compareTo("pn_gaming") == 0) {
                openHotOptStreamer("gaming")
            } else if (notifyFromPage.compareTo("live_page") == 0) {
                openHotOptStreamer(notifyFromId)
            } else if (notifyFromPage.compareTo("my_streamer_schedules") == 0) {
                val intent = Intent(this@MenuActivity_V2, MyStreamerSchedulesActivity::class.java)
                startActivity(intent)
            } else if (notifyFromPage.compareTo("my_point_page") == 0) {
                val intent = Intent(this@MenuActivity_V2, SettingsMyPointActivity::class.java)
                startActivity(intent)
            } else if (notifyFromPage.compareTo("show_iap_dialog") == 0) {
                val intent = Intent()
                intent.putExtra(
                    "BUNDLE_GOTO_PAGE",
                    LoadFragmentActivity.GoToPage.PURCHASE_DIALOG_FRAGMENT.name
                )
                val args = Bundle()
                args.putBoolean("BUNDLE_IS_FROM_LOAD_FRAGMENT_ACTIVITY", true)
                intent.putExtras(args)

                intent.setClass(this, LoadFragmentActivity::class.java)
                startActivity(intent)
            } else if (notifyFromPage.compareTo("url") == 0) {
                // The id here is a JSON object with a required "url" and an optional "title"; a
                // missing url or bad JSON is logged and nothing opens.
                try {
                    val reader = JSONObject(notifyFromId)

                    val intent = Intent()
                    intent.setClass(this, HtmlActivity::class.java)
                    intent.putExtra("linkUrl", reader.getString("url"))
                    intent.putExtra("linkTitle", if (reader.isNull("title")) "" else reader.getString("title"))
                    startActivity(intent)
                } catch (e: Exception) {
                    LogDog.error(e)
                }
            } else if (notifyFromPage.compareTo("webview") == 0) {
                val intent = Intent()
                intent.setClass(this, HtmlActivity::class.java)
                intent.putExtra("linkUrl", notifyFromId)
                intent.putExtra("linkTitle", "")
                startActivity(intent)
            } else if (notifyFromPage.compareTo("vod") == 0) {
                val vodUseCase = VodUseCase()
                // The observer handles the first status and then removes itself in onVodStatus.
                vodUseCase.status.observe(this) { status -> onVodStatus(vodUseCase, status) }

                vodUseCase.loadVod(notifyFromId)
            } else if (notifyFromPage.compareTo("live_tab") == 0
                || notifyFromPage.compareTo("my_page") == 0
                || notifyFromPage.compareTo("profile_tab") == 0
                || notifyFromPage.compareTo("explore") == 0
            ) {
                // Bring this activity back to front when it is not in the foreground
                try {
                    if (!isInForeground) {
                        val intent = Intent()
                        intent.setClass(this, MenuActivity_V2::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        startActivity(intent)
                    }
                } catch (e: Exception) {
                    LogDog.error(e)
                }

                // "my_page" and "profile_tab" both lead to the profile tab. The tab switch runs
                // while notifyFromId is still set, so home and profile can use it.
                if (notifyFromPage.compareTo("live_tab") == 0) {
                    selectTab(MainMenuView.MainMenuViewType.HOME)
                } else if (notifyFromPage.compareTo("explore") == 0) {
                    selectTab(MainMenuView.MainMenuViewType.EXPLORE)
                } else {
                    selectTab(MainMenuView.MainMenuViewType.PROFILE)
                }
            } else if (notifyFromPage.compareTo("streamer_profile") == 0) {
                val intent = Intent()
                val args = Bundle()
                args.putString("targetUserID", notifyFromId)
                args.putString(
                    "BUNDLE_GOTO_PAGE",
                    LoadFragmentActivity.GoToPage.USER_PROFILE_FRAGMENT.name
                )
                intent.setClass(this, LoadFragmentActivity::class.java)
                intent.putExtras(args)

                startActivity(intent)
            } else if (notifyFromPage == "groupStream") {
                menuViewModel.value.joinGroupCallByReferralCode(notifyFromId, isFromNewDeeplink)
            } else if (notifyFromPage == "concert") {
                isConcertDeeplink = true
                concertViewModel.value.fetchConcertReminderInfo(notifyFromId)
            } else if (notifyFromPage == "archive") {
                // "rec1/ownerID/u9" gives recap id "rec1" and owner id "u9". Without the "ownerID"
                // marker in the middle, the owner id is empty.
                val parts = notifyFromId.split("/").dropLastWhile { it.isEmpty() }
                val recapID = if (parts.isNotEmpty()) parts[0] else ""
                val ownID = if (parts.size > 2 && parts[1] == "ownerID") parts[2] else ""
                ArchivePlayerActivity.start(this, recapID, ownID, null, "go_archive_from_link")
            } else if (notifyFromPage == "profile/r/") {
                // "clip7/u9" gives clip id "clip7" and owner id "u9"; a single part leaves the
                // owner id empty.
                val parts = notifyFromId.split("/").dropLastWhile { it.isEmpty() }
                val clipID = if (parts.isNotEmpty()) parts[0] else ""
                val ownID = if (parts.size > 1) parts[1] else ""
                ArchivePlayerActivity.start(
                    this,
                    ownID,
                    null,
                    clipID,
                    "go_archive_from_link"
                )
            }
        } else if (turnPageAction != null) {
            if (turnPageAction.clearTask) {
                AppLogic.mDeepLinkToLoaded = false
            }

            // A menu type selects that tab, and a non-empty tab id is then posted to the view
            // model so the tab can open the given sub-page.
            val menuType = turnPageAction.menuType
            if (menuType != null) {
                selectTab(menuType)

                val streamerOrLivePageID = turnPageAction.tabId

                if (!TextUtils.isEmpty(streamerOrLivePageID)) {
                    menuViewModel.value.postMainTabValue(
                        menuType, streamerOrLivePageID!!
                    )
                }
            }
            turnPageAction.open(this)
        }

        notifyFromPage = ""
        notifyFromId = ""

        // Set when a finished clip should show the user's clips list in the profile.
        if (extra != null && extra.getBoolean("clip_finish_go_profile")) {
            goToSelfProfileTab(SelfProfileFragment.HeaderTab.CLIPS_LIST)
        }

        // Only the call that set this flag sees it as true.
        isFromNewDeeplink = false
    }

    private fun onConcertNotLive(it: Boolean) {
        DialogLogic.getInstance().showConcertNotLiveDialog(this, getString(2131890987), false)
    }

    /**
     * Shows one fragment in the content container and hides the others. A fragment already known,
     * by tag or in addedFragments, is shown again; a new one is added under "content_" + baseTag +
     * class name and put on the back stack. Only sizes 2 and 4 of anim are applied.
     */
    private fun showFragment(
        fragmentSnapshot: Fragment?,
        baseTag: String,
        vararg anim: Int
    ) {
        if (fragmentSnapshot == null) {
            return
        }

        // After recreation the fragment manager holds the fragments while addedFragments is empty,
        // so they are collected again before the lookup.
        restoreFragments()
        val classSimpleName = fragmentSnapshot.javaClass.name
        var prevFragmentSnapshot: Fragment? = supportFragmentManager.findFragmentByTag(
            "content_" + baseTag + classSimpleName
        )
        var prevFragmentSnapshot2Tag = ""

        // A fragment found by tag wins over the passed instance; the passed one only counts when
        // it is already in addedFragments.
        if (prevFragmentSnapshot != null) {
            prevFragmentSnapshot2Tag =
                prevFragmentSnapshot.javaClass.name
        } else if (addedFragments.contains(fragmentSnapshot)) {
            prevFragmentSnapshot = fragmentSnapshot
            prevFragmentSnapshot2Tag = fragmentSnapshot.javaClass.name
        }

        val transaction = supportFragmentManager.beginTransaction()

        if (anim.size > 1) {
            if (anim.size == 2) {
                transaction.setCustomAnimations(anim[0], anim[1])
            } else if (anim.size == 4) {
                transaction.setCustomAnimations(
                    anim[0],
                    anim[1],
                    anim[2],
                    anim[3]
                )
            }
        }

        // Known fragment path: the old current fragment drops to STARTED, the target is shown and
        // resumed, and every other tracked fragment is hidden in the same transaction.
        if (classSimpleName == prevFragmentSnapshot2Tag) {
            try {
                if (currentFragment != null && currentFragment !== prevFragmentSnapshot) {
                    currentFragment!!.setUserVisibleHint(false)
                    transaction.setMaxLifecycle(
                        currentFragment!!,
                        Lifecycle.State.STARTED
                    )
                }
            } catch (e: Exception) {
                LogDog.error(e)
            }

            for (x in addedFragments.indices) {
                val fragment = addedFragments[x]
                if (prevFragmentSnapshot === fragment) {
                    transaction.show(prevFragmentSnapshot!!)
                    prevFragmentSnapshot.setUserVisibleHint(true)
                    if (currentFragment != null && currentFragment !== prevFragmentSnapshot) {
                        transaction.setMaxLifecycle(
                            fragment,
                            Lifecycle.State.RESUMED
                        )
                    }
                } else {
                    transaction.hide(fragment)
                }
            }

            // A failed commit is only logged, and currentFragment still moves to the target.
            try {
                transaction.commit()
            } catch (e: Exception) {
                LogDog.error(e)
            }

            currentFragment = prevFragmentSnapshot
        } else {
            // New fragment path: only the current fragment is hidden and capped at STARTED, then
            // the new one is added and allowed to reach RESUMED.
            if (currentFragment != null) {
                transaction.hide(currentFragment!!)
                currentFragment!!.setUserVisibleHint(false)
                transaction.setMaxLifecycle(
                    currentFragment!!,
                    Lifecycle.State.STARTED
                )
            }

            fragmentSnapshot.setUserVisibleHint(true)
            transaction.add(
                R.id.content_fragment,
                fragmentSnapshot,
                "content_$baseTag$classSimpleName"
            )
            transaction.setMaxLifecycle(
                fragmentSnapshot,
                Lifecycle.State.RESUMED
            )
            transaction.addToBackStack(null)
            transaction.commit()

            addedFragments.add(fragmentSnapshot)
            currentFragment = fragmentSnapshot
        }
    }

    /**
     * The use case reports through four streams: an error code, an accepted call to be held for
     * the user's own broadcast, a join through the queue, and a direct join.
     */
    private fun observeAcceptInvitation(useCase: AcceptGroupCallInvitationUseCase) {
        useCase.resultType.observe(this) { integer -> onAcceptInvitationError(useCase, integer) }

        useCase.accepted.observe(this) { info -> onGroupCallHold(info) }

        useCase.other.observe(this) { info -> enterGroupCallQueue(info) }

        useCase.joined.observe(this) { info -> enterGroupCallDirect(info) }
    }

    /**
     * Waits 2 seconds, then shows the setting dialog if it has not been shown and should be.
     */
    private fun checkSettingDialog() {
        Handler(mainLooper).postDelayed({
            if (!Setting.getUserSetting().isSettingDialogShown() && Setting.getUserSetting().shouldShowSettingDialog()) {
                DialogLogic.getInstance().showSettingDialog(this@MenuActivity_V2, true)
            }
        }, 2000)
    }

    private fun onConcertMenuChanged(it: Boolean) {
        menuViewModel.value.onTabChanged()
    }

    /**
     * An empty baseTag gives tags of the form "content_" + class name, the same tags
     * restoreFragments looks up.
     */
    private fun showTabFragment(
        fragmentSnapshot: Fragment?, vararg anim: Int
    ) {
        showFragment(fragmentSnapshot, "", *anim)
    }

    /**
     * The account status result arrives in onAccountStatusChecked. Signed-in users are also
     * checked for login, and AppLogic may redirect them.
     */
    private fun checkAccountStatus() {
        ApiManager.checkAccountStatus(
            this
        ) { s, s1 -> onAccountStatusChecked(s, s1) }

        if (!isGuestMode()) AppLogic.getInstance().checkLoginOrRedirect(this)
    }

    private fun enterGroupCallDirect(info: GroupCallInfo) {
        enterGroupCall(info, false)
    }

    /**
     * Verification requested from the live button is tagged with source 1.
     */
    private fun verifyPhoneForLive(): Boolean {
        return checkPhoneVerified(1)
    }

    /**
     * Error 7 opens the group-call error dialog and error 3 shows a toast; any other code shows
     * nothing.
     */
    private fun onAcceptInvitationError(useCase: AcceptGroupCallInvitationUseCase, errorCode: Int) {
        if (errorCode == 7) {
            DialogLogic.getInstance().showGroupCallErrorDialog(this, 7)
        } else if (errorCode == 3) {
            ToastCompat.makeText(this, 2131889535, Toast.LENGTH_SHORT).show()
        }
        useCase.observe(this)
    }

    private fun setMainActivity() {
        AppLogic.getInstance().setMainActivity(this)
    }

    /**
     * Returns true when a phone number is bound; otherwise shows the verification dialog.
     */
    private fun checkPhoneVerified(source: Int): Boolean {
        if (TextUtils.isEmpty(Setting.getUserSetting().getPhoneNumber())) {
            val tempDialog: GenericLogEventDialogFragment = DialogLogic.getInstance()
                .showConfirmDialog(
                    this, true, getString(2131891233),
                    getString(2131891230),
                    getString(2131891231),
                    getString(2131891232),
                    object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                        override fun onNegativeClick() {
                            GenericLogEventUtils.logEvent(this@MenuActivity_V2,
                                GenericLogEventTag.TagBuilder("cancel_btn_clicked").build())
                        }

                        override fun onPositiveClick() {
                            GenericLogEventUtils.logEvent(this@MenuActivity_V2,
                                GenericLogEventTag.TagBuilder("verify_btn_clicked").build())
                            val intent = Intent()
                            intent.setClass(
                                baseContext,
                                BindingPhoneNumberActivity::class.java
                            )
                            // bindingType carries the caller: 1 from the live button, 2 from the
                            // group broadcast.
                            intent.putExtra("bindingType", source)
                            startActivity(intent)
                        }

                        override fun onSingleClick() {
                        }
                    })
            // The dialog's logs are tagged with the Dialog_Verification page, and its page info is
            // refreshed with that page.
            tempDialog.setPage("Dialog_Verification")
            tempDialog.forceRefreshPageInfo()
            return false
        } else {
            return true
        }
    }

    /**
     * The accepted call is held and then delivered to the broadcaster by startLiveBroadcast.
     */
    private fun onGroupCallHold(info: GroupCallInfo) {
        onHoldGroupCallInfo = info
        startGroupBroadcast()
    }

    /**
     * Runs on the thread pool on every resume, and the result is ignored. Any error is logged.
     */
    private fun updateUserInfo() {
        try {
            val info = JSONObject()
            info.put("userIP", Setting.getUserSetting().getUserIp())
            info.put("deviceModel", DevUtils.getDevInfo())
            info.put("deviceType", "ANDROID")
            info.put("packageName", javaClass.getPackage().name)

            ApiManager.updateUserInfo(
                info, object : ApiManager.UpdateUserInfoCallback {
                    override fun onUpdateUserInfoResult(
                        success: Boolean,
                        error: String?
                    ) {
                    }
                }
            )
        } catch (e: Exception) {
            LogDog.error(e)
        }
    }

    // Logs retention events by the number of days since registration
    private fun logActiveDays() {
        val registerTime =
            Setting.getUserSetting().getRegisterTime() * 1000L
        val currentTime = Date().time
        // Whole days since registration, rounded down: registering 50 hours ago gives 2 days.
        val days =
            ((currentTime - registerTime) / 1000 / 60 / 60 / 24).toInt()
        // The milestone events add up: 0 days logs the day 1, 3, 7 and 14 events, while 5 days
        // logs only day 7 and day 14.
        if (days < 1) {
            LogEventUtil.logActiveEvent(
                "app_active_day1", "af_17_app_active_day1"
            )
            LogEventUtil.logActiveEvent(
                "app_active_day3", "af_17_app_active_day3"
            )
            LogEventUtil.logActiveEvent(
                "app_active_day7", "af_17_app_active_day7"
            )
            LogEventUtil.logActiveEvent(
                "app_active_day14", "af_17_app_active_day14"
            )
        } else if (days < 3) {
            LogEventUtil.logActiveEvent(
                "app_active_day3", "af_17_app_active_day3"
            )
            LogEventUtil.logActiveEvent(
                "app_active_day7", "af_17_app_active_day7"
            )
            LogEventUtil.logActiveEvent(
                "app_active_day14", "af_17_app_active_day14"
            )
        } else if (days < 7) {
            LogEventUtil.logActiveEvent(
                "app_active_day7", "af_17_app_active_day7"
            )
            LogEventUtil.logActiveEvent(
                "app_active_day14", "af_17_app_active_day14"
            )
        } else if (days < 14) {
            LogEventUtil.logActiveEvent(
                "app_active_day14", "af_17_app_active_day14"
            )
        }

        // Window events are exclusive: 2 days logs within_48h_72h, 5 days logs within_72h_168h,
        // and more than 30 days logs none.
        if (days == 1) {
            LogEventUtil.logActiveEvent(
                "app_active_within_24h_48h", "af_17_app_active_within_24h_48h"
            )
        } else if (days == 2) {
            LogEventUtil.logActiveEvent(
                "app_active_within_48h_72h", "af_17_app_active_within_48h_72h"
            )
        } else if (days in 3..6) {
            LogEventUtil.logActiveEvent(
                "app_active_within_72h_168h", "af_17_app_active_within_72h_168h"
            )
        } else if (days in 7..13) {
            LogEventUtil.logActiveEvent(
                "app_active_within_168h_336h", "af_17_app_active_within_168h_336h"
            )
        } else if (days in 14..30) {
            LogEventUtil.logActiveEvent(
                "app_active_within_336h_744h", "af_17_app_active_within_336h_744h"
            )
        }
    }

    private fun enterGroupCallQueue(info: GroupCallInfo) {
        enterGroupCall(info, true)
    }

    /**
     * Starts the launch chain. Whether the update succeeds or fails, the rejoin check runs and the
     * listener removes itself.
     */
    private fun loadPersonalConfig() {
        personalConfigListener =
            object : PersonalConfigLogic.UpdateCompleteListener {
                override fun onSuccess() {
                    checkRejoin()
                    PersonalConfigLogic.getInstance()
                        .removeListener(personalConfigListener)
                }

                override fun onFailure() {
                    checkRejoin()
                    PersonalConfigLogic.getInstance()
                        .removeListener(personalConfigListener)
                }
            }

        PersonalConfigLogic.getInstance().addListener(personalConfigListener)
        PersonalConfigLogic.getInstance().update()
    }

    private fun checkRejoin() {
        checkRejoinStream(null)
    }

    private fun applyNavigationItems(
        navGroupA: NavigationBarGroupA,
        itemsModel: MainMenuItemsModel?
    ) {
        itemsModel?.let { navGroupA.setMenuIcons(it) }
    }

    /**
     * Without a follow-up action, which is the launch path, the check ends straight in
     * continueLaunchFlow when rejoin is off or the user is not live. With an action, as from the
     * camera tab, the config is always fetched. An open rejoin dialog stops both paths.
     */
    private fun checkRejoinStream(function: (() -> Unit)?) {
        if (rejoinStreamDialog != null && rejoinStreamDialog!!.isDialogShowing()) {
            return
        }

        val selfStreamerOnLive = rejoinViewModel.value.isSelfStreamerOnLive()
        RejoinContract.logMessage("isSelfStreamerOnLive = $selfStreamerOnLive")

        if (function == null && (!RejoinConfigHelper.shouldRejoin() || !selfStreamerOnLive)) {
            menuViewModel.value.continueLaunchFlow()
            return
        }
        rejoinViewModel.value.fetchStreamerConfig { configModel -> onStreamerConfigLoaded(function, configModel) }
    }

    /**
     * Wraps the bitmap in a drawable using this activity's resources and sets it as the menu bar's
     * background.
     */
    private fun applyNavigationBackground(
        navGroupA: NavigationBarGroupA,
        bitmap: Bitmap
    ) {
        val background =
            BitmapDrawable(resources, bitmap)
        navGroupA.setMenuBackground(background)
    }

    /**
     * The stored bulletin JSON is parsed once and the stored string then cleared. Whatever model
     * is held, from storage or from receiveActivityNotify, is queued.
     */
    private fun showBulletinBoard() {
        if (isConcertDeeplink) return

        val bulletinStr = Setting.getUserSetting().getBulletinBoard()
        if (!TextUtils.isEmpty(bulletinStr)) {
            val gson = Gson()
            bulletinBoardModel =
                gson.fromJson(bulletinStr, BulletinBoardModel::class.java)
            Setting.getUserSetting().setBulletinBoard("")
        }

        if (bulletinBoardModel != null) {
            AppLogic.getInstance().enqueueDialog(DialogQueueModel.DialogType.BULLETIN_BOARD, bulletinBoardModel)
        }
    }

    /**
     * The same camera choice as the navigation bar's camera item, started from a view-model event.
     */
    private fun onCameraRequested(`object`: Any?) {
        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAMER_UI_REFRESH)) {
            startBroadcastFlow()
        } else {
            showContentCreateDialog()
        }
    }

    /**
     * Guests get the timed gift presenter; everyone else goes through initGuestUser.
     */
    private fun initGuestMode() {
        if (isGuestMode()) {
            initGuestModeEnhancement()
        } else {
            initGuestUser(this)
        }
    }

    /**
     * Uses the device's ANDROID_ID as the registration id, or a random UUID when reading it
     * throws.
     */
    private fun registerDevice() {
        try {
            var androidId: String? = ""
            try {
                androidId = Settings.Secure.getString(
                    contentResolver, Settings.Secure.ANDROID_ID
                )
            } catch (e: Exception) {
                LogDog.error(e)
                androidId = UUID.randomUUID().toString()
            }

            updatePushToken(androidId)
        } catch (e: Exception) {
            LogDog.error(e)
            Logs.e(e)
        }
    }

    /**
     * Queues only the newest butler message, and only when it is newer than the read time stored
     * for its category. For example, a timestamp of 1,700,000,000 s becomes 1,700,000,000,000 ms,
     * which is queued when the stored read time is below that. A missing or bad stored value
     * counts as 0.
     */
    private fun checkSystemMessage() {
        if (isConcertDeeplink) return

        apiClient.getE7HelpPopup(object : ResponseCallback<CursorE7HelpModel> {
            override fun onSuccess(response: CursorE7HelpModel?) {
                if (response != null && response.getButlerMsgs()
                        .size > 0
                ) {
                    val currentChat = response.getButlerMsgs()[0] as E7HelpModel
                    var receiveTime = 0L
                    try {
                        receiveTime = Setting.getUserSetting().getPreferences()
                            .getString(
                                "butler_channel_read_time_" + currentChat.category,
                                "0"
                            )!!.toLong()
                    } catch (e: Exception) {
                    }

                    if (currentChat.timestamp * 1000L > receiveTime) {
                        LogEventUtil.logSystemMessageShown()
                        AppLogic.getInstance().enqueueDialog(
                            DialogQueueModel.DialogType.SYSTEM_MSG,
                            currentChat
                        )
                    }
                }
            }

            override fun onFailure(error: ResponseError) {}
        })
    }

    /**
     * A referral with an inviter is queued. Otherwise a pending view-model dialog is shown, or
     * else the newbie mission is scheduled. The announcement step runs in every case.
     */
    private fun onReferralLoaded(model: ReferralInviterModel?) {
        if (model != null && model.inviter != null) {
            AppLogic.getInstance().enqueueDialog(DialogQueueModel.DialogType.REFERRAL, model)
        } else if (menuViewModel.value.hasPendingDialog()) {
            menuViewModel.value.showPendingDialog()
        } else {
            scheduleNewbieMission()
        }
        loadAnnouncement()
    }

    private fun unregisterInitializationObserver() {
        try {
            contentResolver.unregisterContentObserver(initializationObserver)
        } catch (ignored: RuntimeException) {
        }
    }

    /**
     * Handles the invitation dialog's result: state 0 accepts and observes the outcome, 1 declines
     * and 2 ignores. A missing state defaults to 1, so such a result declines.
     */
    private fun onInvitationResult(groupCallId: String, userId: String, requestKey: String, bundle: Bundle) {
        if (requestKey == "GroupCallInvitation") {
            val state = bundle.getInt("invitationState", 1)
            if (state == 0) {
                val useCase = AcceptGroupCallInvitationUseCase(groupCallRepository.value)
                useCase.respondToInvitation(this, groupCallId, userId)
                observeAcceptInvitation(useCase)
            } else if (state == 1) {
                DeclineGroupCallInvitationUseCase(groupCallRepository.value).execute(this, groupCallId, userId)
            } else if (state == 2) {
                IgnoreGroupCallInvitationUseCase(groupCallRepository.value).execute(this, groupCallId, userId)
            }
        }
    }

    /**
     * Runs only once after the mission screen was opened from the newbie dialog, and waits one
     * second more than the given delay. After that dialog the delay is set to -1, so the wait is
     * (−1 + 1) × 1000 = 0 ms; a delay of 5 would give 6,000 ms.
     */
    private fun resumeDialogQueueDelayed(
        secondsDelayed: Int
    ) {
        if (resumeDialogQueueOnReturn) {
            resumeDialogQueueOnReturn = false
            if (delayHandler == null) {
                delayHandler = Handler()
            }
            delayHandler!!.postDelayed(
                { resumeDialogQueue() }, ((secondsDelayed + 1) * 1000).toLong()
            )
        }
    }

    private fun onInvitationDialogDismissed(dialog: DialogInterface) {
        groupCallInvitationDialog = null
    }

    /**
     * The token arrives asynchronously; onPushTokenLoaded checks the result.
     */
    private fun fetchPushToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            onPushTokenLoaded(it)
        }
    }

    /**
     * Shows only the newest invitation, and only when no invitation dialog is open. A host room id
     * of -1 skips it. The fragment result listener keeps the call id and user id so
     * onInvitationResult can answer for this invitation.
     */
    private fun onGroupCallInvitations(invitations: GroupCallInvitations?) {
        if (invitations == null) {
            return
        }
        if (groupCallInvitationDialog != null && groupCallInvitationDialog!!.isDialogShowing()) {
            return
        }
        val invitationInfos = invitations.invitationInfos
        if (invitationInfos != null && invitationInfos.size != 0) {
            val info = invitationInfos[invitationInfos.size - 1]
            val host = info.host
            if (host != null && -1 != host.roomID) {
                val userId = Setting.getUserSetting().getUserId()
                val groupCallID = info.groupCallID
                supportFragmentManager.setFragmentResultListener(
                    "GroupCallInvitation", this
                ) { requestKey, bundle -> onInvitationResult(groupCallID, userId, requestKey, bundle) }
                val fragment = DialogLogic.getInstance().showGroupCallInvitationDialog(this, host)
                groupCallInvitationDialog = fragment
                fragment?.setOnDismissListener { di -> onInvitationDialogDismissed(di) }
                checkSystemMessage()
            }
        }
    }

    /**
     * NavigationBarGroupB selects a default item right away when the STREAMLINE_NAVIGATION_PHASE4
     * feature is on; NavigationBarGroupA does not. The stubs and views looked up here are used
     * later by the guidance, poker toast and go-live hint.
     */
    private fun initViews() {
        val group = findViewById<ViewGroup>(2131299868)
        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAMLINE_NAVIGATION_PHASE4)) {
            navigationBar = NavigationBarGroupB(group, onMenuItemSelected)
            navigationBar!!.selectMenuItem(2131300127)
        } else {
            navigationBar = NavigationBarGroupA(group, onMenuItemSelected)
        }
        guidanceViewStub = findViewById<ViewStub>(2131300159)
        pokerCardToastView = findViewById<View>(2131298529)
        newUserGuideView = findViewById<NewUserGuideView>(2131300158)
        goLiveToastStub = findViewById<ViewStub>(2131302077)
    }

    private fun onGroupStreamStart(b: Boolean) {
        startGroupBroadcast()
    }

    private fun clearOnHoldGroupCall() {
        onHoldGroupCallInfo = null
    }

    private fun showEmailOptIn(unit: Unit) {
        AppLogic.getInstance().enqueueDialog(DialogQueueModel.DialogType.EMAIL_OPT_IN, null)
    }

    /**
     * A package name that cannot be found is rethrown as a RuntimeException.
     */
    private fun getVersionCode(): Int {
        try {
            return packageManager.getPackageInfo(packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            throw RuntimeException("Could not get package name: $e")
        }
    }

    private fun logGuidanceJoinStream(prefix: String, streamId: String) {
        GenericLogEventUtils.logEvent(
            GenericLogEventTag.TagBuilder("newuser_guidance_view_join_stream")
                .component(ComponentType.LIVESTREAM.value, streamId).prefix(prefix).build()
        )
    }

    fun getNetworkStateService(): NetworkStateService {
        return networkStateService.value
    }

    /**
     * Asks for the local region's hot tab data and opens the first cell of stream type. No stream,
     * or a failed request, leaves the user where they are.
     */
    fun redirectToHotStream() {
        val tabId = ""
        val tabName = "hot"

        apiManager.getHomeTabDatasByRegion(
            "local", tabId, "3", tabName,
            object : ApiManager.GetTabDatasCallback {
                override fun onResult(success: Boolean, object1: CursorTabModel?, offset: Int) {
                    if (success && object1 != null) {
                        val streamList = ArrayList<Any?>()
                        for (i in object1.cells.indices) {
                            if ((object1.cells[i] as TabModel).type === TabModel.StreamType.STREAM) {
                                streamList.add((object1.cells[i] as TabModel).streams)
                            }
                        }
                        if (streamList.size != 0) {
                            GenericLogEventUtils.logEvent(
                                GenericLogEventTag.TagBuilder("ForceRedirect")
                                    .prefix("none").build()
                            )
                            AppLogic.getInstance().goToLiveStream(
                                applicationContext, javaClass,
                                GoToLiveStreamData(
                                    LiveStreamActivity.EnterFrom.HOT,
                                    streamList[0] as LiveModel
                                )
                            )
                        }
                    }
                }
            })
    }

    /**
     * The upload type is passed as its ordinal under UPLOAD_VIDEO_TYPE.
     */
    fun openGallery(type: AppLogic.UploadType) {
        val intent = Intent()
        intent.putExtra("UPLOAD_VIDEO_TYPE", type.ordinal)
        intent.setClass(this, GalleryActivity::class.java)
        startActivity(intent)
    }

    /**
     * Records the extra behaviour before selecting the tab so switchContent can apply it;
     * switchContent resets it afterwards.
     */
    override fun switchContent(
        type: MainMenuView.MainMenuViewType,
        extra: SwitchContentExtraBehavior
    ) {
        extraBehavior = extra
        selectTab(type)
    }

    /**
     * Shows the new-user guidance with live streams to choose from, or hides it for an empty list.
     * Tapping a stream finishes the guide, logs the click and opens the stream from the hot tab.
     */
    fun showNewUserGuidance(
        @NonNull list: List<LiveModel>,
        tabName: String
    ) {
        newUserGuideView?.hide()

        if (list.isEmpty()) {
            guidanceView?.visibility = View.GONE
        } else {
            // The stub is inflated only once; later calls reuse guidanceView.
            if (guidanceViewStub != null && guidanceView == null) {
                guidanceView = guidanceViewStub!!.inflate()
            }
            guidanceView?.let { v ->
                (v.findViewById<View>(R.id.live_guide_view) as NewUserGuidanceView).let { nugv ->
                    nugv.setListener(object : NewUserGuidanceView.GuidanceListener {
                        override fun onRootClicked() {
                        }

                        override fun onLiveClicked(liveModel: LiveModel) {
                            finishNewUserGuide()
                            LogEventUtil.logGuidanceStreamClick(liveModel.userID.toString())
                            openLiveStream(
                                LiveStreamActivity.EnterFrom.HOT,
                                tabName,
                                liveModel
                            )
                            logGuidanceJoinStream(
                                "Live_HotpageV1",
                                liveModel.streamID
                            )
                            AppLogic.getInstance().onGuidanceStreamJoined()
                        }

                        fun onSkip() {
                            skipNewUserGuidance()
                            logGuidanceSkip("Live_HotpageV1")
                        }
                    })
                    nugv.setLiveModels(list)
                    LogEventUtil.logGuidanceShown()
                }
            }
        }
    }

    /**
     * FLAG_NOT_TOUCHABLE blocks all touches on this window; onDestroy clears it so the window is
     * not left blocked.
     */
    fun setTouchEnabled(
        enabled: Boolean
    ) {
        val window = this.window
        if (enabled) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        }
    }

    /**
     * The V1 home fragment is updated when it exists and V2 is off; in every other case
     * HomeFragmentV2 gets the count if it exists.
     */
    fun updateUnreadBadge() {
        menuViewModel.value.refreshUnreadBadge()
        if (homeFragment != null && !useHomeV2) {
            homeFragment!!.updateBadgeCount(UnreadBadgeLogic.getInstance().getNotificationCount())
        } else {
            homeFragmentV2?.updateMenuBadge(UnreadBadgeLogic.getInstance().getNotificationCount())
        }
    }

    /**
     * The pending flag is cleared before redirecting, so the redirect happens only once.
     */
    fun checkForceRedirect() {
        if (Preference.isForceRedirectPending()) {
            Preference.setForceRedirectPending(false)

            redirectToStream(Preference.getForceRedirectTab())
        }
    }

    /**
     * Does nothing while finishing. Otherwise navigationBar must already exist.
     */
    fun selectTab(type: MainMenuView.MainMenuViewType) {
        if (isFinishing) {
            return
        }
        navigationBar!!.selectMenuItem(type.menuId)
        switchContent(type)
    }

    /**
     * Results go to the fragments first. A result from the newbie-mission screen (request code
     * 4369) with RESULT_OK (-1), data and the open-streaming flag starts a broadcast for the
     * current user.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        dispatchActivityResultToFragments(supportFragmentManager.fragments, requestCode, resultCode, data)
        if (requestCode != 130 && requestCode == 4369 && resultCode == -1 && data != null
            && data.getBooleanExtra("activity_result_bundle_open_streaming", false)
        ) {
            AppLogic.getInstance().startLiveBroadcastForCurrentUser(this, null)
        }
        setNeedRefresh(true)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Fragments get the back press first, then handleBackExit may consume it. Otherwise the image
     * cache is cleared, the session length is logged in seconds, for example 90 for a start 90,000
     * ms ago, and the activity finishes.
     */
    override fun onBackPressed() {
        if (dispatchBackPressToFragments(supportFragmentManager.fragments)) {
            return
        }
        if (handleBackExit()) {
            return
        }

        try {
            clearImageCache(true)
        } catch (e: Exception) {
        }
        LogEventUtil.logAppTerminate(((System.currentTimeMillis() - Setting.getAppSetting().getAppStartTime()) / 1000).toInt())
        finish()
    }

    /**
     * Order matters: the launch trace starts and AppLogic prepares the main page before
     * super.onCreate; views are set up before init, which uses the go-live stub, and before
     * observeNavigationItems, which reads navigationBar; the dialog listener is given to AppLogic
     * before startBackgroundTasks.
     */
    override fun onCreate(bundle: Bundle?) {
        DataReadyTracker.start("app_home_page_launch_time", "9cb64e47-1d16-4823-8088-efbc630c340d", "create_home_page")
        Setting.getAppSetting().setMainPageLoaded(false)
        FirebasePerformanceTracer.sharedInstance.getAppStartTrace().start()
        AppLogic.getInstance().prepareMainPage()
        super.onCreate(bundle)
        useHomeV2 = AppLogic.getInstance().isHomeV2Enabled()
        window.setSoftInputMode(48)
        NotifyProvider.getInstance().register(this)
        initBaseActivity()
        registerInitializationObserver()
        setContentView(2131494259)
        initViews()
        // Maintenance opens MaintenanceActivity and keeps this activity underneath. A system
        // overload opens it with the overload flag and finishes this activity, at most once,
        // because of overloadHandled.
        if (Setting.getAppSetting().isUnderMaintenance()) {
            startActivity(Intent(this, MaintenanceActivity::class.java))
        } else if (!overloadHandled && Setting.getAppSetting().isSystemOverloaded()) {
            overloadHandled = true
            val intent = Intent(this, MaintenanceActivity::class.java)
            intent.putExtra(MaintenanceActivity.keySystemOverload, true)
            startActivity(intent)
            finish()
        }
        // A stored database version of 0 is replaced with the current app version code.
        if (DatabaseLogic.getInstance().getVersion() == 0) {
            DatabaseLogic.getInstance().setVersion(AppLogic.getInstance().getAppVersionCode())
        }
        try {
            SELUtils.init()
        } catch (e: Exception) {
            LogDog.error(e)
        }
        init()
        runStartupTasksAsync()
        initGuestMode()
        observeConcert()
        observeNavigationItems(menuViewModel.value)
        menuViewModel.value.objectEvent.observe(this) { o -> onCameraRequested(o) }
        dialogListener = object : AppLogic.DialogListener {
            // Makes the poker toast visible and hides it again after 10 seconds.
            private fun showPokerCardToast() {
                pokerCardToastView!!.visibility = View.VISIBLE
                Handler().postDelayed({
                    pokerCardToastView!!.visibility = View.GONE
                }, 10000L)
            }

            private fun resumeQueue() {
                AppLogic.getInstance().showNextDialog()
            }

            private fun showNewUserGift(activity: Activity?) {
                DialogLogic.getInstance().showNewUserGiftDialog(this@MenuActivity_V2)
                    ?.setOnConfirmClickListener(object : NewUserGiftDialogFragment.OnConfirmClickListener {
                        override fun onMoreClick() {
                            if (activity != null) {
                                DialogLogic.getInstance().showGuestModeLogin(activity as FragmentActivity, false)
                            }
                        }

                        override fun onClose() {}

                        override fun onDismiss() {}
                    })
            }

            private fun onEmailOptInResult(optIn: Boolean) {
                menuViewModel.value.sendEmailApprovalSetting(optIn)
            }

            // Shows one queued dialog. Each branch moves the queue on, either by passing listener
            // to the dialog's dismiss or by calling showNextDialog. Any exception is logged.
            override fun showDialog(
                type: DialogQueueModel.DialogType,
                data: Any?,
                listener: DialogInterface.OnDismissListener?
            ) {
                try {
                    // Null data ends the call for every type except NEWBIE_MISSION,
                    // GUEST_USER_ACHIEVE_OPEN_APP_TIME and EMAIL_OPT_IN.
                    if (data == null && type != DialogQueueModel.DialogType.NEWBIE_MISSION
                        && type != DialogQueueModel.DialogType.GUEST_USER_ACHIEVE_OPEN_APP_TIME
                        && type != DialogQueueModel.DialogType.EMAIL_OPT_IN
                    ) {
                        return
                    }
                    if (type == DialogQueueModel.DialogType.CHECKIN) {
                        val model = data as CheckInModel
                        // Auto-redirect check-ins save settings on a first check-in with days,
                        // jump to the hottest stream when its id is positive, and move the queue
                        // on at once.
                        if (model.isAutoRedirect) {
                            if (model.isFirst && model.days > 0) {
                                CheckInPreferenceUtils.saveCheckInSettings(this@MenuActivity_V2, model)
                            }
                            if (model.hottestStreamID > 0) {
                                GenericLogEventUtils.logEvent(
                                    GenericLogEventTag.TagBuilder("ForceRedirect")
                                        .prefix("none").traceApiName("enterLiveStream").build()
                                )
                                AppLogic.getInstance().goToLiveStream(
                                    this@MenuActivity_V2, this@MenuActivity_V2.javaClass,
                                    GoToLiveStreamData(
                                        LiveStreamActivity.EnterFrom.DAILY_CHECKIN,
                                        model.hottestStreamID.toString()
                                    )
                                )
                            }
                            AppLogic.getInstance().showNextDialog()
                        } else if (model.isFirst && model.dailyPoker != null
                            && !ArrayUtils.isEmpty(model.dailyPoker.cardsGained)
                        ) {
                            // A first check-in that gained cards shows the poker dialog. Its toast
                            // is attached only until the stored poker_card_toast_shown flag turns
                            // false, which makes it a one-time toast. A comeback dialog may open
                            // as well.
                            val fragment: DailyPokerCheckInDialogFragment = DialogLogic.getInstance()
                                .showDailyPokerCheckInDialog(this@MenuActivity_V2, model.dailyPoker, model.days)!!
                            fragment.setOnDismissListener(listener)
                            if (databaseLogic.getAppValue("poker_card_toast_shown", true)) {
                                fragment.setShowToastListener { showPokerCardToast() }
                                databaseLogic.putAppSetting("poker_card_toast_shown", false)
                            }
                            if (model.comebackRetention != null) {
                                CheckInPreferenceUtils.saveCheckInSettings(this@MenuActivity_V2, model)
                                DialogLogic.getInstance().showComebackUserDialog(this@MenuActivity_V2, model.comebackRetention)
                            }
                        } else if (model.isFirst && model.days > 0) {
                            if (model.comebackRetention != null) {
                                CheckInPreferenceUtils.saveCheckInSettings(this@MenuActivity_V2, model)
                                DialogLogic.getInstance().showComebackUserDialog(this@MenuActivity_V2, model.comebackRetention)
                                    ?.setOnDismissListener(listener)
                            } else {
                                DialogLogic.getInstance().showCheckInDialog(this@MenuActivity_V2, model)
                                    ?.setOnDismissListener(listener)
                            }
                        } else {
                            // A repeat check-in shows nothing and resumes the queue after 1.5
                            // seconds.
                            Handler().postDelayed({ resumeQueue() }, 1500L)
                        }
                    } else if (type == DialogQueueModel.DialogType.SYSTEM_MSG) {
                        // E7HelpModel data comes from checkSystemMessage. Any other data is read
                        // as a ChatListModel: no chats moves on, a first chat without a url opens
                        // the system-message dialog, and one with a url asks before opening it.
                        if (data is E7HelpModel) {
                            DialogLogic.getInstance().showHelpDialog(
                                this@MenuActivity_V2, data,
                                object : NewE7HelpDialogFragment.MoreButtonClickListener {
                                    override fun onDetailClick() {
                                        E7HelpActivity.start(
                                            this@MenuActivity_V2, data.category,
                                            data.componentId
                                        )
                                    }

                                    override fun onDismiss() {
                                        AppLogic.getInstance().showNextDialog()
                                    }
                                })
                        } else {
                            val model = data as ChatListModel
                            val chats: ArrayList<ChatMsgModel> = model.chats
                            if (!chats.isEmpty()) {
                                val url = chats[0].url
                                if (TextUtils.isEmpty(url)) {
                                    val msgListener = object : SystemMsgDialogFragment.SystemMsgListener {
                                        override fun onSystemMsgClick() {
                                            AppLogic.getInstance().updateSystemNotifBadge(this@MenuActivity_V2)
                                        }
                                    }
                                    DialogLogic.getInstance().showSystemMsgDialog(this@MenuActivity_V2, model, msgListener)
                                        ?.setOnDismissListener(listener)
                                } else {
                                    DialogLogic.getInstance().showConfirmDialog(
                                        this@MenuActivity_V2, true, null, chats[0].textMsg.text,
                                        this@MenuActivity_V2.getString(2131888241),
                                        this@MenuActivity_V2.getString(2131889299),
                                        object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                                            override fun onPositiveClick() {
                                                AppLogic.getInstance().updateSystemNotifBadge(this@MenuActivity_V2)
                                                try {
                                                    val intent2 = Intent("android.intent.action.VIEW", Uri.parse(url))
                                                    this@MenuActivity_V2.startActivity(intent2)
                                                } catch (e2: ActivityNotFoundException) {
                                                    LogDog.error(e2)
                                                }
                                            }

                                            override fun onSingleClick() {}

                                            override fun onNegativeClick() {}
                                        }).setOnDismissListener(listener)
                                }
                            } else {
                                AppLogic.getInstance().showNextDialog()
                            }
                        }
                    } else if (type == DialogQueueModel.DialogType.NEWBIE_MISSION) {
                        // Tells the server about the newbie status and ignores the result. The
                        // pending flag and delay are reset below, so the mission is not offered
                        // again.
                        this@MenuActivity_V2.apiClient.patchNewbieStatus(object : ResponseCallback<Any> {
                            override fun onFailure(error: ResponseError) {}

                            override fun onSuccess(response: Any?) {}
                        })
                        DialogLogic.getInstance().showNewUserGiftDialog(this@MenuActivity_V2)
                            ?.setOnConfirmClickListener(object : NewUserGiftDialogFragment.OnConfirmClickListener {
                                override fun onMoreClick() {
                                    val intent = Intent()
                                    intent.setClass(this@MenuActivity_V2, MainMissionActivity::class.java)
                                    val args = Bundle()
                                    args.putString("bundle_mission_type", "mission_new_user")
                                    args.putBoolean("show_daily_reward", true)
                                    intent.putExtras(args)
                                    this@MenuActivity_V2.startActivityForResult(intent, 4369)
                                    // Makes the next onResume resume the queue after the mission
                                    // screen closes.
                                    resumeDialogQueueOnReturn = true
                                }

                                override fun onClose() {
                                    AppLogic.getInstance().showNextDialog()
                                }

                                override fun onDismiss() {}
                            })
                        Setting.getUserSetting().setNewbieMissionPending(false)
                        Setting.getUserSetting().setNewbieMissionDelay(-1)
                    } else if (type == DialogQueueModel.DialogType.GUEST_USER_ACHIEVE_OPEN_APP_TIME) {
                        // The gift dialog's login action uses whichever activity is current at
                        // this moment.
                        val activity = Story17Application.getCurrentActivity()
                        this@MenuActivity_V2.runOnUiThread { showNewUserGift(activity) }
                    } else if (type == DialogQueueModel.DialogType.BULLETIN_BOARD) {
                        DialogLogic.getInstance().showHelpDialog(
                            this@MenuActivity_V2, data,
                            object : NewE7HelpDialogFragment.MoreButtonClickListener {
                                override fun onDismiss() {
                                    // The bulletin dialog moves the queue on one second after it
                                    // closes.
                                    Handler().postDelayed({ AppLogic.getInstance().showNextDialog() }, 1000L)
                                }

                                override fun onDetailClick() {}
                            })
                    } else if (type == DialogQueueModel.DialogType.EMAIL_OPT_IN
                        && !menuViewModel.value.isEmailPromptShown()
                    ) {
                        menuViewModel.value.setEmailPromptShown(true)
                        DialogLogic.getInstance().showEmailApprovalDialog(
                            this@MenuActivity_V2,
                            object : OnEmailApprovalDialogButtonClickedListener {
                                override fun onApprovalButtonClicked(isAccepted: Boolean) = onEmailOptInResult(isAccepted)
                            },
                            listener
                        )
                    } else if (type == DialogQueueModel.DialogType.GO_LIVE_INDICATOR) {
                        // Making the stub visible inflates it, which triggers
                        // onGoLiveToastInflated.
                        goLiveToastStub!!.visibility = View.VISIBLE
                    } else if (type == DialogQueueModel.DialogType.REFERRAL) {
                        val model = data as ReferralInviterModel
                        DialogLogic.getInstance().showReferralInviteDialog(this@MenuActivity_V2, model) {
                            AppLogic.getInstance().showNextDialog()
                        }
                    }
                } catch (e1: Exception) {
                    LogDog.error(e1)
                }
            }

            override fun onQueueEmpty() {}
        }
        AppLogic.getInstance().setDialogListener(dialogListener)
        checkForceRedirect()
        databaseLogic.cleanUp()
        AppLogic.getInstance().registerLifecycle(this)
        AppLogic.getInstance().startBackgroundTasks()
        fetchPushToken()
        initBaseObservers()
        observeMenuViewModel()
        // Receives the close-viewer-stream and show-toast broadcasts.
        val filter = IntentFilter("com.ixberel.media17.CLOSE_VIEWER_STREAM_ACTION")
        filter.addAction("SHOW_TOAST_ACTION")
        // From API 33 the receiver is registered as not exported; older versions use the plain
        // registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mainProcessEventReceiver, filter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(mainProcessEventReceiver, filter)
        }
        refreshFollowManager()
    }

    /**
     * Undoes what onCreate and onResume set up: observers, receiver, listeners, dialogs and the
     * guest presenter. It also clears the cache directory unless cache mode is 1, and kills the
     * play process when this runs inside it.
     */
    override fun onDestroy() {
        unregisterInitializationObserver()
        DataReadyTracker.cancel(
            "app_home_page_launch_time",
            "create_home_page",
            "destroyed"
        )

        // Set early, so switchContent calls from callbacks during teardown do nothing.
        isActivityDestroyed = true

        retryEndStreamUseCase.value.stopRetry()

        addedFragments.clear()

        goLiveToast.cancelDismiss(goLiveToastContent)

        AppLogic.getInstance().releaseMainPage()

        HomeNewUserGuide.getGuide().dismiss()

        PersonalConfigLogic.getInstance().removeListener(personalConfigListener)

        unregisterNetworkState()

        unregisterReceiver(mainProcessEventReceiver)

        NotifyProvider.getInstance().unregister(this@MenuActivity_V2)

        AppLogic.getInstance().unregisterLifecycle(this@MenuActivity_V2)

        if (Setting.getUserSetting().getCacheMode() != 1) {
            AppLogic.getInstance().clearCacheDir()
        }

        val playProcessMemoryUtils = PlayProcessMemoryUtils
        if (playProcessMemoryUtils.isPlayProcess(DevUtils.getProcessName(this))) {
            playProcessMemoryUtils.killProcess()
        }

        setTouchEnabled(true)

        UnreadBadgeLogic.getInstance().release()

        PersonalConfigLogic.getInstance().release()

        AppsflyerDeeplinkLogic.getInstance().clearListeners()
        if (guestLoginDialog != null) {
            guestLoginDialog!!.dismiss()
            guestLoginDialog = null
        }

        if (isGuestMode()) {
            if (guestModePresenter != null) {
                guestModePresenter!!.onDestroy()
            }
        }

        if (unHandledPurchase != null) {
            unHandledPurchase!!.onDestroy()
        }

        if (contentCreateDialog != null) {
            contentCreateDialog!!.dismiss()
            contentCreateDialog = null
        }

        try {
            // Sizes are in MB. With a 512 MB limit and 200 MB in use, 200 ≥ 170.7 (a third of
            // 512), so the image cache is cleared.
            val maxMemory = (Runtime.getRuntime().maxMemory() / 1048576L).toDouble()
            val usedMemory =
                (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1048576L

            if (usedMemory >= maxMemory / 3.0) {
                clearImageCache(true)
            }
        } catch (e: Exception) {
            LogDog.error(e)
        }

        // An IllegalStateException from the base class is swallowed.
        try {
            super.onDestroy()
        } catch (e: IllegalStateException) {
        }
    }

    private fun sendGenericLog() {
        GenericLogEventUtils.onContentChanged()
    }

    /**
     * Marks the link as new before routing, which joinGroupCallByReferralCode receives.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        isFromNewDeeplink = true
        handleDeeplink(intent.extras)
    }

    /**
     * Logs seconds since app start and cancels the delayed newbie-mission and queue-resume posts.
     */
    override fun onPause() {
        super.onPause()

        LogEventUtil.logAppDeactive(((System.currentTimeMillis() - Setting.getAppSetting().getAppStartTime()) / 1000).toInt())

        if (delayHandler != null) {
            delayHandler!!.removeCallbacksAndMessages(null)
        }

        isInForeground = false

        UnreadBadgeLogic.getInstance().pause()
    }

    /**
     * Request code 65 opens the camera, 64 starts the user's live broadcast and 60 opens the
     * gallery for clips.
     */
    override fun onPermissionAccepted(
        @NonNull action: PermissionAction,
        isFromSettings: Boolean
    ) {
        super.onPermissionAccepted(action, isFromSettings)
        if (action.getRequestCode() == 65) {
            val intent = Intent()
            intent.setClass(
                this, CameraActivity::class.java
            )
            startActivity(intent)
        } else if (action.getRequestCode() == 64) {
            startLiveBroadcast(Setting.getUserSetting().getUserId())
        } else if (action.getRequestCode() == 60) {
            openGallery(AppLogic.UploadType.CLIP)
        }
    }

    /**
     * Any denied permission drops the held group call.
     */
    override fun onPermissionDenied(
        @NonNull action: PermissionAction,
        isFromSettings: Boolean
    ) {
        clearOnHoldGroupCall()
    }

    override fun onRestart() {
        super.onRestart()
        LogEventUtil.logAppActive()
    }

    /**
     * Runs on every return to the screen. It restarts the end-stream retry for outside a stream
     * room, starts a broadcast left pending, re-registers the badge listener and begins the launch
     * chain with loadPersonalConfig.
     */
    override fun onResume() {
        super.onResume()

        globalPubSubServiceManager.value.fetchMessageProvider()
        retryEndStreamUseCase.value.start(RetryEndStreamUseCase.Location.OUT_OF_STREAM_ROOM)

        ThreadPool.getExecutor().execute { updateUserInfo() }

        // A set live-stream-entered flag is cleared on return to this screen.
        if (AppLogic.getInstance().isLiveStreamPageEntered()) {
            AppLogic.getInstance().setLiveStreamPageEntered(false)
        }

        if (AppLogic.getInstance().isBroadcastPending()) {
            isGroupBroadcast = false
            startLiveBroadcast(AppLogic.getInstance().getUser().userID)
            AppLogic.getInstance().setBroadcastPending(false)
        }

        checkSettingDialog()
        registerUnreadBadgeListener()
        loadPersonalConfig()
        goToStoreClicked = false

        isInForeground = true

        // After sign-in, the guest intro fragments are removed and their cached fields cleared, so
        // the real tabs are created next time.
        if (!isGuestMode()) {
            if (regularSignInFragment != null) {
                supportFragmentManager.beginTransaction().remove(regularSignInFragment!!).commit()
                regularSignInFragment = null
            }
            if (profileSignInFragment != null) {
                supportFragmentManager.beginTransaction().remove(profileSignInFragment!!).commit()
                profileSignInFragment = null
            }
        }

        // A pending log is sent once and then cleared. Logcat capture stops when disabled; when it
        // is enabled and an upload is pending, the logs are uploaded.
        try {
            val logStr = Setting.getUserSetting().getPendingLog()
            if (logStr.isNotEmpty()) {
                LogEventUtil.logPendingEvent(logStr)
                Setting.getUserSetting().setPendingLog("")
            }
            LogcatUtils.init(this)

            if (!Setting.getUserSetting().isLogcatEnabled()) {
                LogcatUtils.stop()
            } else {
                if (Setting.getUserSetting().isLogcatUploadPending()) {
                    Setting.getUserSetting().setLogcatUploadPending(false)
                    LogcatUtils.upload()
                }
            }
        } catch (e: Exception) {
            LogDog.error(e)
        }

        // Uses the newbie mission delay, which is -1 after that dialog ran.
        resumeDialogQueueDelayed(Setting.getUserSetting().getNewbieMissionDelay())
    }

    /**
     * The sign-up tutorial shows only for new users with a pending tutorial while the
     * SIGNUP_TUTORIAL feature is on, and only once per instance.
     */
    override fun onStart() {
        super.onStart()

        AppLogic.getInstance().setStartCallback(null)
        AppLogic.getInstance().checkPendingTasks()

        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.SIGNUP_TUTORIAL) &&
            Setting.getUserSetting().isSignUpTutorialPending() && Setting.getUserSetting().isNewUser() && signUpTutorialDialog == null
        ) {
            signUpTutorialDialog = DialogLogic.getInstance().showSignUpTutorialDialog(this)
        }

        unHandledPurchase?.onStart()

        if (!isConcertDeeplink) {
            menuViewModel.value.onTabChanged()
        }
    }

    override fun onStop() {
        super.onStop()
        // Guidance stays visible across stops only for guide group "b".
        if (Setting.getUserSetting().getGuideGroup() != "b") {
            guidanceView?.visibility = View.GONE
        }

        unHandledPurchase?.onStop()
    }

    /**
     * Leaves guest mode, then rebuilds the home fragment and shows the current tab again.
     */
    override fun onGuestModeSignedIn() {
        super.onGuestModeSignedIn()
        setGuestMode(this, false)

        updateFragments()
    }

    /**
     * Finds the home fragment by its tag, swaps it for a fresh instance and shows the last tab
     * again through switchContent.
     */
    private fun updateFragments() {
        val fragment = supportFragmentManager.findFragmentByTag(
            "content_" + (if (useHomeV2) HomeFragmentV2::class.java.name else HomeFragment::class.java.name)
        )
        if (useHomeV2) {
            replaceHomeFragmentV2(fragment)
        } else {
            replaceHomeFragment(fragment)
        }
        switchContent(currentMenuType)
    }

    /**
     * Receives ActivityNotify events from NotifyProvider, which this activity registers with in
     * onCreate and unregisters from in onDestroy. Maintenance and overload open the maintenance
     * screen, and the navigation statuses switch tabs.
     */
    @Subscribe
    fun receiveActivityNotify(notify: ActivityNotify?) {
        if (notify != null) {
            if (notify.getNotifyStatus() === ActivityNotify.NotifyStatus.MaintenanceStart) {
                val intent = Intent(this, MaintenanceActivity::class.java)
                startActivity(intent)
            } else if (notify.getNotifyStatus() === ActivityNotify.NotifyStatus.SystemOverload) {
                if (!overloadHandled && Setting.getAppSetting().isSystemOverloaded()) {
                    overloadHandled = true
                    val intent = Intent(this, MaintenanceActivity::class.java)
                    intent.putExtra(MaintenanceActivity.keySystemOverload, true)
                    startActivity(intent)
                    finish()
                }
            } else if (notify.getNotifyStatus() === ActivityNotify.NotifyStatus.GoToPostInSelfProfile) {
                goToPostInSelfProfile()
            } else if (notify.getNotifyStatus() === ActivityNotify.NotifyStatus.GoToClipTVFragment) {
                selectTab(MainMenuView.MainMenuViewType.EXPLORE)
            } else if (181120 == notify.getResultCode()) {
                val intent = notify.getIntentData()
                if (intent != null) {
                    if (intent.extras != null) {
                        val bulletinStr = intent.extras!!.getString(
                            "INTENT_MARTKET_BULLETIN", ""
                        )
                        if (!TextUtils.isEmpty(bulletinStr)) {
                            val gson = Gson()
                            bulletinBoardModel =
                                gson.fromJson(bulletinStr, BulletinBoardModel::class.java)
                        }
                    }
                }
            } else if (notify.getNotifyStatus() === ActivityNotify.NotifyStatus.GoToArchiveInSelfProfile) {
                goToSelfProfileTab(SelfProfileFragment.HeaderTab.ARCHIVE)
            }
        }
    }
}
