package com.ixberel.media17.fragment.live

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.Constants
import com.ixberel.media17.Story17Application
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.dialog.LivePIPSearchDialogFragment
import com.ixberel.media17.fragment.dialog.PokeBackDialogFragment
import com.ixberel.media17.fragment.dialog.PurchaseDialogFragment
import com.ixberel.media17.fragment.dialog.StreamerProfileNewBieDialogFragment
import com.ixberel.media17.fragment.dialog.VoiceMessageGiftDialogFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.model.LiveRoomToastItem
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.fragment.live.ui.dialog.LiveInteractionDialogManager
import com.ixberel.media17.fragment.live.ui.view.bottompager.LiveCommentListContract
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveIjkActivityViewModel
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveIjkRoomViewModel
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveInteractionViewModel
import com.ixberel.media17.fragment.live.utils.PNCheckTimer
import com.ixberel.media17.fragment.live.viewmodel.LiveStreamViewModel
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.StreamingLogModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.pubnub.LiveEnterPubnub
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.army.view.instruction.ArmyInstructionDialogFragment
import com.ixberel.media17.modules.celebratenewyear.fragment.CelebrateRuleDialogFragment
import com.ixberel.media17.modules.celebratenewyear.interfaces.CelebrateNewYearContract
import com.ixberel.media17.modules.celebratenewyear.view.CelebrateNewYearLayout
import com.ixberel.media17.modules.common.utils.Media17ThreadPool
import com.ixberel.media17.modules.follow.viewmodel.FollowNotificationViewModel
import com.ixberel.media17.modules.followcore.FollowManager
import com.ixberel.media17.modules.followcore.util.FollowObserver
import com.ixberel.media17.modules.gamegift.fragment.GameGiftDialogFragment
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftAnimationViewModel
import com.ixberel.media17.modules.groupcall.model.GroupCallActionPubnub
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.groupcall.model.repository.IGroupCallRepository
import com.ixberel.media17.modules.guestmode.interfaces.GuestModeEnhancementContract
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.handdrawngift.fragment.HandDrawCreateGiftDialogFragment
import com.ixberel.media17.modules.handdrawngift.view.HandDrawnGiftView
import com.ixberel.media17.modules.iap.interfaces.IapReminderContract
import com.ixberel.media17.modules.limitedgoods.LimitedGoodsGiftTabImpl
import com.ixberel.media17.modules.live.component.MuteViewModel
import com.ixberel.media17.modules.live.component.army.LiveArmyViewModel
import com.ixberel.media17.modules.live.component.baggage.viewmodel.BaggageViewModel
import com.ixberel.media17.modules.live.component.barrage.LiveBarrageViewModel
import com.ixberel.media17.modules.live.component.gift.LiveGiftViewModel
import com.ixberel.media17.modules.live.component.growth.LiveStreamerGrowthViewModelV2
import com.ixberel.media17.modules.live.component.marketplace.MarketplaceViewModel
import com.ixberel.media17.modules.live.component.privatemessage.PrivateMessageViewModel
import com.ixberel.media17.modules.live.component.stickernotify.viewModel.StickerNotifyViewModel
import com.ixberel.media17.modules.live.viewmodel.LiveInteractionModuleViewModel
import com.ixberel.media17.modules.livemessageevent.interfaces.LiveMessageEventContract
import com.ixberel.media17.modules.liveroom.ui.fragment.LiveRoomBaseStreamFragment
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomViewerPipViewModel
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.mission.baggage.interfaces.BaggageMissionCompletionContract
import com.ixberel.media17.modules.note.NotePresenterImpl
import com.ixberel.media17.modules.note.fragment.NoteEditDialogFragment
import com.ixberel.media17.modules.note.fragment.NoteViewDialogFragment
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper
import com.ixberel.media17.modules.onboarding.fragment.LiveInteractionOnBoardingDialogFragment
import com.ixberel.media17.modules.onboarding.viewmodel.LiveInteractionOnBoardingViewModel
import com.ixberel.media17.modules.privatemessage.fragment.PrivateMessageDialogFragment
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.streamerassistant.interfaces.StreamerAssistantContract
import com.ixberel.media17.modules.streamerrecap.interfaces.RecapContract
import com.ixberel.media17.modules.streamlog.viewer.ViewerStreamLogViewModel
import com.ixberel.media17.modules.videochat.fragment.ViewerVideoChatListDialog
import com.ixberel.media17.modules.videochat.interfaces.VideoChatContract
import com.ixberel.media17.modules.videochatstream.customview.VideoChatSmallLayout
import com.ixberel.media17.utils.HandlerTimer
import com.ixberel.media17.view.lottiepnganimationview.LottiePngAnimationView
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.LinkedBlockingQueue
import org.json.JSONArray
import org.koin.android.compat.ViewModelCompat
import org.koin.java.KoinJavaComponent

/**
 * Abstract base whose state is mostly protected, so subclasses read and write it directly. Many
 * fields are lateinit and throw UninitializedPropertyAccessException if read before they are
 * assigned, so the order of set-up steps matters.
 */
abstract class LiveInteractionFragment : LiveInteractionBaseFragment(), GuestModeOnClickListener,
    LiveStreamBaseInterface.LiveStreamActivityListener,
    ProfileContract.UserProfileDialogListener,
    PermissionLogic.PermissionListener, LiveInteractionFragmentCallAction,
    LiveStreamBaseInterface.CommentListener {
    companion object {
        /**
         * Interval in milliseconds: 300L is 0.3 s. It is a private val rather than const, but it
         * is read the same way.
         */
        private val UPDATE_COMMENT_LIST_MILLISECOND = 300L
        private const val PERMISSION_VIDEO_CHAT = 32
        private var mFirstWatchLiveStartTime = 0
        /**
         * Held in the companion object, so this counter and mFirstWatchLiveStartTime are one value
         * per process, shared by every instance of every subclass. A newly created fragment does
         * not start them from zero unless something writes them.
         */
        private var mCommentCountOverThisEntry = 0  // 這次進入直播間累計的評論數量
    }

    protected lateinit var mEnterLiveModel: EnterLiveModel
    protected var mIsSpecificEvent = false

    protected var mIsVideoChatConnected = false
    protected var mShouldShowPMHint = false
    /*================================================================================
     *                               Properties
     *================================================================================*/
    private lateinit var mTrackingModel: GoToLiveStreamData
    private var mTrackingStartTime = 0L
    protected var mIsBaggageClicked = false
    /**
     * Koin resolves these view models lazily on first .value, with this fragment as owner. Each
     * fragment gets its own instance, which survives configuration changes and is cleared when the
     * fragment is finally destroyed. Reading .value from a detached fragment throws
     * IllegalStateException.
     */
    protected val liveInteractionViewModel: Lazy<LiveInteractionModuleViewModel> =
        ViewModelCompat.viewModel(this, LiveInteractionModuleViewModel::class.java)
    protected val giftViewModel: Lazy<LiveGiftViewModel> =
        ViewModelCompat.viewModel(this, LiveGiftViewModel::class.java)
    protected val stickerNotifyViewModel: Lazy<StickerNotifyViewModel> =
        ViewModelCompat.viewModel(this, StickerNotifyViewModel::class.java)
    protected val baggageViewModel: Lazy<BaggageViewModel> =
        ViewModelCompat.viewModel(this, BaggageViewModel::class.java)
    protected val muteViewModel: Lazy<MuteViewModel> =
        ViewModelCompat.viewModel(this, MuteViewModel::class.java)
    protected val privateMessageModel: Lazy<PrivateMessageViewModel> =
        ViewModelCompat.viewModel(this, PrivateMessageViewModel::class.java)
    protected val streamerGrowthViewModel: Lazy<LiveStreamerGrowthViewModelV2> =
        ViewModelCompat.viewModel(this, LiveStreamerGrowthViewModelV2::class.java)
    protected val followNotificationViewModel: Lazy<FollowNotificationViewModel> =
        ViewModelCompat.viewModel(this, FollowNotificationViewModel::class.java)
    protected val barrageViewModel: Lazy<LiveBarrageViewModel> =
        ViewModelCompat.viewModel(this, LiveBarrageViewModel::class.java)
    protected val armyViewModel: Lazy<LiveArmyViewModel> =
        ViewModelCompat.viewModel(this, LiveArmyViewModel::class.java)
    protected val marketplaceViewModel: Lazy<MarketplaceViewModel> =
        ViewModelCompat.viewModel(this, MarketplaceViewModel::class.java)
    /**
     * Unlike the view models above, these Lazy holders are lateinit. They must be assigned before
     * first read, which otherwise throws UninitializedPropertyAccessException instead of creating
     * a view model.
     */
    protected lateinit var activityViewModel: Lazy<LiveIjkActivityViewModel>
    protected lateinit var pipViewModel: Lazy<LiveRoomViewerPipViewModel>
    private lateinit var liveIjkRoomViewModel: Lazy<LiveIjkRoomViewModel>
    private lateinit var mStreamLogViewModel: Lazy<ViewerStreamLogViewModel>
    private var mVideoChatPresenter: VideoChatContract.VideoChatPresenter? = null
    /**
     * inject resolves from the global Koin context only on first .value. Constructing the fragment
     * does not need the dependency to be available yet.
     */
    private val groupCallRepo: Lazy<IGroupCallRepository> =
        KoinJavaComponent.inject(IGroupCallRepository::class.java)
    protected var isShowVideoViewOnly: Boolean = false
    protected var isKeyboardVisible = false
    protected lateinit var giftAnimationViewModel: GiftAnimationViewModel
    private lateinit var mApplication: Story17Application

    protected var mListener: LiveInteractionFragmentListener? = null

    protected var mCdnProvider: Int = 0
    /**
     * Stores an enum ordinal, not the enum. Reordering or inserting constants in BufferingStatus
     * silently changes what stored values mean. Compare against BufferingStatus.X.ordinal, never
     * against literal numbers.
     */
    protected var mStreamState =
        LiveRoomBaseStreamFragment.BufferingStatus.INITIATING.ordinal  // 列舉為[LiveRoomBaseStreamFragment.BufferingStatus]，儲存直播串流狀態
    protected var mStreamID = ""

    protected lateinit var mKeepAliveIP: String

    /**
     * JSONArray is mutable and does no locking of its own. Appends from more than one thread need
     * outside synchronization.
     */
    protected var mVideoLogJson = JSONArray()

    /*================================================================================
     *                               LiveStreamBroadcast Status Records
     *================================================================================*/
    private var mKeepFailCount = 0

    /*================================================================================
     *                               Basic Information
     *================================================================================*/
    protected lateinit var myUserId: String
    protected lateinit var myOpenId: String
    private lateinit var myPicture: String

    protected var mStreamUserID = ""

    /** [mStreamerRegion] 主播地區，預設為"TW" */
    protected var mStreamerRegion = "TW"

    /*================================================================================
     *                               Basic Properties
     *================================================================================*/
    protected lateinit var mRoomID: String
    protected var mLiveStreamID = 0
    protected var mStreamType = 0

    protected lateinit var mStreamerUserModel: UserModel
    protected var isAdmin = false
    protected var isGuestMode = false

    protected var isTVShow = false
    /**
     * Nullable, unlike mPIPModel, which is lateinit. Callers must null-check this one, while
     * reading mPIPModel before assignment throws.
     */
    protected var mLiveModel: LiveModel? = null
    protected lateinit var mPIPModel: LiveModel
    protected lateinit var mPmNotif: String
    protected var mStreamerBitmap: Bitmap? = null
    private lateinit var mVideoURL: String
    private var mLiveNowViewersCount = 0

    protected var mInitVideoDuringTimeSec = 0L

    /*================================================================================
     *                               Views
     *================================================================================*/
    protected lateinit var mMainInteractionLayout: View

    protected lateinit var mMainToolsLayout: View

    protected var mProgressV: View? = null

    protected lateinit var mRootV: FrameLayout
    protected lateinit var mPortraitV: ViewGroup
    protected lateinit var mLandscapeV: ViewGroup
    private lateinit var centerView: View
    private lateinit var landScapeCenterView: View
    private lateinit var mAnimationStub: ViewStub
    private lateinit var mAnimationPageUp: Animation
    private lateinit var mAnimationPageDown: Animation
    private lateinit var mHandDrawnGiftView: HandDrawnGiftView
    private lateinit var mGameGiftDialog: GameGiftDialogFragment
    private lateinit var mHandDrawCreateGiftDialogFragment: HandDrawCreateGiftDialogFragment
    private lateinit var mVoiceMessageGiftDialogFragment: VoiceMessageGiftDialogFragment
    private lateinit var mPurchaseDialog: PurchaseDialogFragment
    protected lateinit var mLivePIPSearchDialog: LivePIPSearchDialogFragment
    protected lateinit var mPrivateMsgDialogFragment: PrivateMessageDialogFragment
    internal lateinit var mPokeDialog: PokeBackDialogFragment
    private lateinit var mNewBiePokeDialog: StreamerProfileNewBieDialogFragment
    /*================================================================================
     *                               Interfaces / Listeners
     *================================================================================*/
    private lateinit var sendGiftResultListener: SendGiftResultListener


    /*================================================================================
     *                               Animation View
     *================================================================================*/
    protected lateinit var giftAniV2: LottiePngAnimationView
    internal var isLandscapeGiftAniV2Init = false
    internal var isPortraitGiftAniV2Init = false

    /*================================================================================
     *                               Thread Pools
     *================================================================================*/
    private lateinit var mAnimationPool: Media17ThreadPool
    private lateinit var mLogicPool: Media17ThreadPool
    private lateinit var mRenderPool: Media17ThreadPool

    /*================================================================================
     *                               Communication with Gift Settings
     *================================================================================*/
    private val mGiftIcons = Constants.GIFT_ICONS
    private var myBuyPointCount: Long = 0

    /*================================================================================
     *                               Communication with UI
     *================================================================================*/
    protected var mGiftTabBoxWidth = -1
    /**
     * Both gift box dimensions start at -1, a value no laid-out size takes, so an unset size can
     * be told apart from a real zero.
     */
    protected var mGiftTabBoxHeight = -1
    private var isFirstPressGiftButton = true

    /*================================================================================
     *                               Showing Gift Tab Fragment
     *================================================================================*/
    protected lateinit var giftTabFragment: GiftTabFragment
    protected lateinit var mGiftTabListener: GiftTabFragment.GiftTabFragmentClickListener
    protected lateinit var giftModelTab: LiveGiftModelsTab
    protected lateinit var giftModelTabFilterByRegion: LiveGiftModelsTab
    protected lateinit var mDisplayMetrics: DisplayMetrics
    protected lateinit var mTopGiftCommentBg: View
    protected lateinit var mTopGiftComment: FrameLayout
    protected lateinit var mTopGiftIconPic: ImageView
    protected lateinit var mTopGiftUserName: TextView
    protected lateinit var mTopGiftGiftName: TextView

    /*================================================================================
     *                               LandscapeUI
     *================================================================================*/
    protected var isScreenLandscape = false
    protected var mScreenWidth = 0
    protected var mScreenHeight = 0

    /*================================================================================
     *                               Showing Member Profile
     *================================================================================*/
    protected lateinit var marqueeBelowTopLayout: View

    /*================================================================================
     *                               Showing Comment
     *================================================================================*/
    private var mPressedLikeCount = 0
    /**
     * Kept beside mPressedLikeCount so the two can be compared. The difference gives the presses
     * made since the last recorded value, for example 12 - 9 = 3.
     */
    private var recordLastPressedLikeCount = 0
    private var hasClickedLikeStreamer = false
    private var isGodHandToPressLike = false

    private var mFollowReminderDuration = 0
    private lateinit var mShowFollowingReminderRunnable: Runnable

    private var mShowFollowingReminder = false
    private var mIsFirstGetStreamerAssistantFromLiveInfo = false
    private lateinit var commentUpdateTimer: HandlerTimer

    /*================================================================================
     *                               Video Chat
     *================================================================================*/
    private var mIsVideoChatFirstGet = true
    private lateinit var mVideoChatListDialog: ViewerVideoChatListDialog
    private lateinit var mConfirmVideoChatDialog: BaseDialogFragment
    private lateinit var mVideoChatSmallLayout: VideoChatSmallLayout
    private lateinit var mVideoChatSmallLayoutRootView: View
    private lateinit var mVideoChatSmallLayoutViewStub: ViewStub
    private var mVideoChatToast: ToastCompat? = null

    private var mTime: Long = 0

    /*================================================================================
     *                               Toasts
     *================================================================================*/
    private var mMonsterToast: ToastCompat? = null
    private var mNewYearToast: ToastCompat? = null
    private var mReplayToast: ToastCompat? = null
    private var mQueueToast: LiveRoomToastItem? = null

    /*================================================================================
     *                               Other properties
     *================================================================================*/

    private var commentListNeedUpdated = false
    private var isMonsterShown = false

    private var manualLockOrientation = false
    private var manualSkipGestureListener = false
    private var isPurchasing = false

    /**
     * One instance per fragment, created with it. Unlike the companion counters, it starts fresh
     * whenever a new fragment is created.
     */
    private val mStreamingLogModel = StreamingLogModel()
    private var mIsSendFirstRenderLog = false

    // 直播共計buffering次數
    private var bufferingCount = 0

    // 直播共計buffering時間
    private var totalBufferingTime: Long = 0

    protected var mIsCampaignClicked = false
    private var mIsShowInvisibleStatusToast = false
    /**
     * Starts false for each new instance. Every flag in this group is per fragment, not shared
     * through the companion.
     */
    private var mIsExecuteInitDone = false
    private var mIsReadyToResumeAnimationPool = false
    private var mIsEnableInvisibleStatus = false
    private var mIsBaggageSynced = false

    private var mSentGiftFinish = false

    private var luckyDrawExtraPoint = 0

    protected var mIsShowingOtherToast = false
    private var mAnimationPoolResumeDelayTime = 300

    /**
     * This is a different type from liveInteractionViewModel (LiveInteractionModuleViewModel).
     * Despite the near-identical names, the two are separate instances with separate state.
     */
    protected val mLiveInteractionViewModel: Lazy<LiveInteractionViewModel> =
        ViewModelCompat.viewModel(this, LiveInteractionViewModel::class.java)

    protected var mLiveMessageEventPresenter: LiveMessageEventContract.LiveMessageEventPresenterV2? =
        null
    private var mDialogManager: LiveInteractionDialogManager? = null
    private var mPNCheckTimer: PNCheckTimer? = null
    /**
     * Resolved lazily like groupCallRepo; the first access, not construction, is where a missing
     * Koin definition would surface.
     */
    protected val logEventManager: Lazy<LogEventManager> =
        KoinJavaComponent.inject(LogEventManager::class.java)

    protected val brazeWrapper: Lazy<IBrazeWrapper> =
        KoinJavaComponent.inject(IBrazeWrapper::class.java)

    private val followManager: Lazy<FollowManager> =
        KoinJavaComponent.inject(FollowManager::class.java)

    /**
     * The lambda captures this fragment. Whatever the observer is registered with keeps the
     * fragment reachable until the observer is removed again.
     */
    protected val streamerFollowObserver = FollowObserver { status ->
        onStreamerFollowStatusChanged(status)
    }

    private var isCheckDisplayMetrics = false
    private var mWatchStreamStartTime = 0L

    private var mIsScrollOnTutorialView = false

    /*================================================================================
     *                               GiftTab
     *================================================================================*/
    protected lateinit var mGiftTabBoxDissListener: DialogInterface.OnDismissListener

    internal lateinit var mGiftStateDialog: Dialog

    internal lateinit var mCheckSendGiftDialog: Dialog

    protected var isFollowerOnlyChatToastShown = false

    private var cachedCommentList = ArrayList<Any>()
    /*================================================================================
     *                               Streamer Assistant
     *================================================================================*/
    private lateinit var mStreamerAssistantPresenter: StreamerAssistantContract.StreamerAssistantPresenter
    private lateinit var mStreamerAssistantGeneralDialog: BaseDialogFragment

    /*================================================================================
     *                               StreamLog
     *================================================================================*/
    protected lateinit var mLiveStreamViewModel: LiveStreamViewModel

    /*================================================================================
     *                               IAP purchase presenter
     *================================================================================*/
    private var mIapReminderPresenter: IapReminderContract.IapReminderPresenter? = null

    /*行動任務*/
    private var mMissionCompletionPresenter: BaggageMissionCompletionContract.BaggageMissionCompletionPresenter? =
        null

    /**
     * HashMap is not thread-safe. Putting a timer under an existing key drops the old
     * CountDownTimer's reference without cancelling it, so the old timer keeps ticking. Cancel a
     * timer before replacing or removing its entry.
     */
    private var personalEventMap = HashMap<String, CountDownTimer>()


    /*================================================================================
     *                               Guest Mode Enhancement
     *================================================================================*/
    protected var mGuestModeEnhancementPresenter: GuestModeEnhancementContract.GuestModeEnhancementPresenter? =
        null

    /*================================================================================
     *                               Pubnub message queue處理
     *================================================================================*/
    private var mLiveEnterPubNubQueue = LinkedBlockingQueue<LiveEnterPubnub>()

    /*================================================================================
     *                               SMMA Gift Tab Manage
     *================================================================================*/

    private lateinit var limitedGoodsTabImpl: LimitedGoodsGiftTabImpl

    /*================================================================================
     *                               New Year Event
     *================================================================================*/
    private lateinit var mCelebrateNewYearLayout: CelebrateNewYearLayout
    private lateinit var mCelebratePresenter: CelebrateNewYearContract.CelebrateNewYearPresenter
    private lateinit var mCelebrateRuleDialog: CelebrateRuleDialogFragment

    /*================================================================================
     *                               Note
     *================================================================================*/
    private lateinit var mNotePresenter: NotePresenterImpl
    private lateinit var mNoteEditDialog: NoteEditDialogFragment
    private lateinit var mNoteViewDialog: NoteViewDialogFragment

    /*================================================================================
     *                               Streamer Recap
     *================================================================================*/
    private lateinit var mStreamerRecapPresenter: RecapContract.StreamerRecapPresenter

    /*================================================================================
     *                               Event Deliver For Timer
     *================================================================================*/
    protected val mUiHandler = Handler(Looper.getMainLooper())

    private var isUserClickGiftBoxBeforeSyncGiftDone = false

    /**
     * Same capture rule as streamerFollowObserver: anything holding this listener keeps the
     * fragment reachable. Because this is a protected var, a subclass may replace it. Code that
     * already received the earlier instance keeps calling through that one.
     */
    protected var mEnterLiveAnimationListener: LiveCommentListContract.EnterLiveAnimationListener =
        LiveCommentListContract.EnterLiveAnimationListener { pubnub -> onEnterLiveAnimation(pubnub) }

    /*================================================================================
     *                               Boarding
     *================================================================================*/
    private lateinit var mLoadingAnimation: ImageView
    private lateinit var mLoadingAnimationContainer: View
    private lateinit var mBoardingTimer: HandlerTimer
    private lateinit var liveInteractionOnBoardingDialogFragment: LiveInteractionOnBoardingDialogFragment
    private lateinit var mLiveInteractionOnBoardingViewModel: Lazy<LiveInteractionOnBoardingViewModel>

    /*================================================================================
     *                               Army
     *================================================================================*/
    protected lateinit var mArmyInstructionDialogFragment: ArmyInstructionDialogFragment

    /*================================================================================
     *                               Group Call
     *================================================================================*/
    private var groupCallInfo: GroupCallInfo? = null
    private var pendingGroupCallActionPubnub: GroupCallActionPubnub? = null

    @Synchronized
    private fun addComment(comment: Any?) {
        // When the presenter has not been set, the comment is dropped without any error.
        mLiveMessageEventPresenter?.addComment(comment)
    }

}
