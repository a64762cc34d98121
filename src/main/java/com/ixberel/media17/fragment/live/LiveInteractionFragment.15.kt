package com.ixberel.media17.fragment.live;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.lifecycleScope;
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField;
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.fenvolor.core.ui.view.ToastCompat;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.activity.base.LiveStreamBaseInterface;
import com.ixberel.media17.business.DialogLogic;
import com.ixberel.media17.business.PermissionAction;
import com.ixberel.media17.business.PermissionLogic;
import com.ixberel.media17.databinding.FragmentLiveInteractionBinding;
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment;
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction;
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveIjkActivityViewModel;
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveIjkRoomViewModel;
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveInteractionViewModel;
import com.ixberel.media17.fragment.live.usecase.groupcall.AcceptGroupCallInvitationUseCase;
import com.ixberel.media17.fragment.live.usecase.groupcall.ConfirmGroupCallIUseCase;
import com.ixberel.media17.fragment.live.utils.PNCheckTimer;
import com.ixberel.media17.fragment.live.viewmodel.LiveStreamViewModel;
import com.ixberel.media17.generic.aspect.ClickCheckerAspect;
import com.ixberel.media17.model.CommentResponseModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.GoToLiveStreamData;
import com.ixberel.media17.modules.armysubs.ui.subscribe.ArmySubscribeActivity;
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract;
import com.ixberel.media17.modules.common.utils.Media17ThreadPool;
import com.ixberel.media17.modules.followcore.util.FollowObserver;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.gift.model.GiftTabFragmentData;
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo;
import com.ixberel.media17.modules.guestmode.interfaces.GuestModeEnhancementContract;
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener;
import com.ixberel.media17.modules.live.component.army.LiveArmyViewModel;
import com.ixberel.media17.modules.live.component.gift.LiveGiftViewModel;
import com.ixberel.media17.modules.live.component.privatemessage.PrivateMessageViewModel;
import com.ixberel.media17.modules.live.viewmodel.LiveInteractionModuleViewModel;
import com.ixberel.media17.modules.livemessageevent.interfaces.LiveMessageEventContract;
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomViewerPipViewModel;
import com.ixberel.media17.modules.logevent.interfaces.ContentType;
import com.ixberel.media17.modules.onboarding.viewmodel.LiveInteractionOnBoardingViewModel;
import com.ixberel.media17.modules.profile.interfaces.ProfileContract;
import com.ixberel.media17.modules.streamerassistant.interfaces.StreamerAssistantContract;
import com.ixberel.media17.modules.streamerschedule.fragment.StreamerScheduleDialogFragment;
import com.ixberel.media17.modules.streamlog.viewer.ViewerStreamLogViewModel;
import com.ixberel.media17.modules.videochat.interfaces.VideoChatContract;
import com.ixberel.media17.utils.LogEventUtil;
import com.ixberel.media17.utils.performance.FirebasePerformanceTracer;

import java.util.concurrent.TimeUnit;

import kotlin.Lazy;

import kotlinx.coroutines.delay;
import kotlinx.coroutines.launch;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.koin.android.compat.ScopeCompat;
import org.koin.android.compat.ViewModelCompat;
import org.koin.android.scope.AndroidScopeComponent;

abstract class LiveInteractionFragment : LiveInteractionBaseFragment(),
    GuestModeOnClickListener,
    LiveStreamBaseInterface.LiveStreamActivityListener,
        ProfileContract.UserProfileDialogListener,
    PermissionLogic.PermissionListener,
    LiveInteractionFragmentCallAction,
    LiveStreamBaseInterface.CommentListener{

    companion object {
        private var `ajc$tjp_1`: JoinPoint.StaticPart? = null
        private var mCommentCountOverThisEntry = 0
    }

    protected val liveInteractionViewModel: Lazy<LiveInteractionModuleViewModel> =
        ViewModelCompat.viewModel(this, LiveInteractionModuleViewModel::class.java)
    protected val giftViewModel: Lazy<LiveGiftViewModel> =
        ViewModelCompat.viewModel(this, LiveGiftViewModel::class.java)
    protected val privateMessageModel: Lazy<PrivateMessageViewModel> =
        ViewModelCompat.viewModel(this, PrivateMessageViewModel::class.java)

    protected val armyViewModel: Lazy<LiveArmyViewModel> =
        ViewModelCompat.viewModel(this, LiveArmyViewModel::class.java)

    protected var isTVShow: Boolean = false

    private lateinit var mLiveInteractionOnBoardingViewModel: Lazy<LiveInteractionOnBoardingViewModel>

    private lateinit var liveIjkRoomViewModel: Lazy<LiveIjkRoomViewModel>

    protected var mIsCampaignClicked = false

    protected var mIsBaggageClicked = false

    protected var mLiveModel: LiveModel? = null
    protected var mStreamerUserModel: UserModel? = null



    protected var mLiveStreamID = 0 // for log event parameter
    protected var mStreamID = ""
    protected var mStreamUserID = ""
    /**
     * Default region, replaced only by a non-empty region from the live model.
     */
    protected var mStreamerRegion = "TW"
    private var mTime = 0L
    private var mRenderPool: Media17ThreadPool? =  null

    private var isFirstPressGiftButton = true
    private var manualLockOrientation = false

    protected var isScreenLandscape = false

    protected lateinit var mRootV: FrameLayout

    private var mStreamLogViewModel: Lazy<ViewerStreamLogViewModel>? = null

    protected var isGuestMode = false
    protected var mGuestModeEnhancementPresenter: GuestModeEnhancementContract.GuestModeEnhancementPresenter? = null

    private var mStreamerAssistantPresenter: StreamerAssistantContract.StreamerAssistantPresenter? = null

    private var mVideoChatPresenter: VideoChatContract.VideoChatPresenter? =  null

    private  var mTrackingModel: GoToLiveStreamData? =  null
    private var mTrackingStartTime = 0L

    protected var mLiveMessageEventPresenter: LiveMessageEventContract.LiveMessageEventPresenterV2? =  null

    private var isPurchasing = false

    protected val streamerFollowObserver: FollowObserver

    protected val mLiveInteractionViewModel: Lazy<LiveInteractionViewModel> =
        ViewModelCompat.viewModel(this, LiveInteractionViewModel::class.java)

    protected lateinit var mLiveStreamViewModel: LiveStreamViewModel

    protected var myUserId: String? = null

    protected lateinit var pipViewModel: Lazy<LiveRoomViewerPipViewModel>

    protected var mPIPModel: LiveModel? = null

    protected lateinit var activityViewModel: Lazy<LiveIjkActivityViewModel>

    // For live stream pn
    private var mPNCheckTimer: PNCheckTimer? = null

    protected var isKeyboardVisible: Boolean = false

    /**
     * Each module init is queued on the logic pool. initModuleInternal runs directly on the
     * calling thread, and onModulesInitialized is queued after all the others.
     */
    protected fun initModule() {
        addLogicPool {
            initStreamerRecapModule()
        }
        addLogicPool {
            initLiveMessageEventModule()
        }

        addLogicPool {
            initStreamerAssistant()
        }

        addLogicPool {
            initCelebrateNewYearModule()
        }
        addLogicPool {
            initVideoChatModule()
        }

        addLogicPool {
            initIapReminderModule()
        }

        initModuleInternal()

        addLogicPool {
            onModulesInitialized()
        }
    }

    protected fun initViewModel() {
        liveInteractionViewModel.value.getDismissMoreDialog().observe(
            viewLifecycleOwner,
            { event ->
                dismissMoreDialog()
                dismissMoreDialog()
            }
        )
        privateMessageModel.value.viewerInfo.observe(
            viewLifecycleOwner,
            { userModel ->
                if (isActive()) {
                    showViewerProfileDialog(userModel)
                }
            }
        )

        // Scoped to the activity, so the onboarding state is shared with other fragments of the
        // same activity.
        mLiveInteractionOnBoardingViewModel = ViewModelCompat.viewModel(
            requireActivity(),
            LiveInteractionOnBoardingViewModel::class.java
        )

        // Copies the live model into the view model. The streamer region keeps its default when
        // the model's region is empty.
        mLiveModel?.let {
            mLiveInteractionViewModel.value.updateLiveModel(it)
            mLiveInteractionViewModel.value.dashboardId = it.liveStreamID
            mLiveInteractionViewModel.value.roomId = it.streamID
            mLiveInteractionViewModel.value.currentUser = it.userInfo
            if (!TextUtils.isEmpty(it.region)) {
                mStreamerRegion = it.region
            }
        }


        mLiveInteractionViewModel.value.setLiveStarted(isTVShow)


        liveIjkRoomViewModel = ViewModelCompat.viewModel(
            requireActivity(),
            LiveIjkRoomViewModel::class.java
        )
        // When the activity exposes a Koin scope, the room view model is resolved from that scope.
        // Otherwise it comes from the plain activity store.
        if (requireActivity() is AndroidScopeComponent) {
            liveIjkRoomViewModel = ScopeCompat.viewModel(
                (requireActivity() as AndroidScopeComponent).scope,
                requireActivity(),
                LiveIjkRoomViewModel::class.java
            )
        } else {
            liveIjkRoomViewModel = ViewModelCompat.viewModel(
                requireActivity(),
                LiveIjkRoomViewModel::class.java
            )
        }

        liveIjkRoomViewModel.value.getGiftMapLiveData().observe(
            viewLifecycleOwner,
            { value ->
                value?.getContentIfNotHandled()?.let { map ->
                    getDialogManager().getGiftSendManager()
                        .addAnimation(map.streamID, map.userInfo, map.giftInfo)
                    lifecycleScope.launch {
                        // The gift is received only after its animation has played. The duration
                        // is in seconds, so 3 waits 3000 ms. A duration below 1 is received at
                        // once.
                        if (map.giftInfo.animationDuration >= 1) {
                            delay(map.giftInfo.animationDuration!!.times(1000).toLong())
                        }
                        liveInteractionViewModel.value.receiveGift(Unit, false)
                    }
                }

            }
        )


        giftViewModel.value.getCountDownEnd().observe(
            viewLifecycleOwner,
            { rewardRuleId ->
                if (rewardRuleId != -1L) {
                    mInteractionFragmentCallAction.get()?.updateGiftWindow(rewardRuleId)
                }
            }
        )

        giftViewModel.value.getCombinedTabs().observe(
            viewLifecycleOwner,
            { tabs ->
                tabs?.let {
                    mInteractionFragmentCallAction.get()?.updateGiftElementList(it)
                }
            }
        )


        // Requires a parent fragment and throws without one. LiveStreamViewModel is shared with
        // that parent.
        mLiveStreamViewModel = ViewModelProvider(parentFragment!!).get(LiveStreamViewModel::class.java)

        mLiveStreamViewModel.getRefresh().observe(
            viewLifecycleOwner,
            { value ->
                if (value?.getContentIfNotHandled() != null) {
                    onLiveReplay()
                    updateRecordTimer(0)
                }
            }
        )

        pipViewModel =  ViewModelCompat.viewModel(requireActivity(), LiveRoomViewerPipViewModel::class.java)

        pipViewModel.value.getPipActiveData().observe(viewLifecycleOwner,{
            // Only a true value pauses playback. Null and false are ignored.
            if (true == it){
                onVimeoPause()
            }
        })

        activityViewModel =  ViewModelCompat.viewModel(requireActivity(), LiveIjkActivityViewModel::class.java)

        // The stream log view model is scoped to the parent fragment and shared with it.
        mStreamLogViewModel = ViewModelCompat.viewModel(requireParentFragment(),ViewerStreamLogViewModel::class.java)

        observeBaggageViewModel()
        bindGiftAnimationViewModel()
    }

    fun isActive(): Boolean {
        return isAdded
    }

    override fun isEnableSystemPip(): Boolean {
        // System picture-in-picture is refused while a purchase is in progress.
        return !isPurchasing
    }

    override fun isPagerScrolling(isScrolling: Boolean) {
        // Rendering work is paused while the pager scrolls and resumed once it stops.
        if (isScrolling) {
            mRenderPool?.pause()
        } else {
            mRenderPool?.resume()
        }
    }

    protected fun isStreamerAssistant(): Boolean {
        // A missing presenter counts as not busy.
        if (mStreamerAssistantPresenter != null && true == mStreamerAssistantPresenter?.isBusy) {
            return true
        }
        return false
    }

    fun navigateToArmySubscribeScreen(isFreePrivateMessageToggle: Boolean?) {
        val activity = activity
        // Nothing is started once the activity is gone or finishing, and only an AppCompatActivity
        // host navigates.
        if (activity == null || activity.isFinishing) return

        if (activity is AppCompatActivity) {
            // Requires mStreamerUserModel to be set, and throws if it is null.
            val streamerId = mStreamerUserModel!!.userID
            if (streamerId != null) {
                val intent = Intent()
                intent.setClass(activity, ArmySubscribeActivity::class.java)
                intent.putExtra("streamerId", streamerId)
                intent.putExtra("streamId", mStreamID)
                // Requires a non-null toggle, and gifting is forced off exactly when the toggle is
                // false.
                intent.putExtra("forceDisableGifting", !isFreePrivateMessageToggle!!)
                activity.startActivity(intent, null)
            }
        }
    }

    /**
     * Requires mLiveModel to be set, since the default gift tab is read from it.
     */
    protected fun newGiftTabFragmentData() = GiftTabFragmentData(
        isFirstTimePressGiftButton = isFirstPressGiftButton,
        tabIdToSwitchTo = mLiveModel!!.defaultGiftTab,
        isQuickSend = false,
        isCampaignClicked = mIsCampaignClicked,
        hasCampaignGift = hasCampaignGift(),
        isBaggageClicked = mIsBaggageClicked,
    )


    fun observeInviteGroupCallAcceptQueue(agciuc: AcceptGroupCallInvitationUseCase) {
        agciuc.getJoined()
            .observe(viewLifecycleOwner, { info ->
                info?.peekContent()?.let {
                    LiveInteractionFragmentBusiness.Log.d(
                        TAG,
                        "Observed joined info: $info",
                        DLString.GROUP_CALL_GUEST,
                        info.mediaPipelineId
                    )
                    sendWebRtcAccept(info.mediaPipelineId, info.viewerPipelineId)
                }
            })
    }

    fun observeInviteGroupCallAcceptSuccess(activity: FragmentActivity, agciuc: AcceptGroupCallInvitationUseCase) {
        agciuc.getAccepted()
            .observe(viewLifecycleOwner, { info ->
                info?.peekContent()?.let {
                    updateViewerPipelineId(it.viewerPipelineId)
                    // The group interaction message is sent after a one-second delay, and the
                    // success toast shows only from its completion block.
                    delay({
                        sendGroupInteractionMessageScope(
                            GroupCallInfo(
                                streamerUserId = it.streamerUserId,
                                mediaPipelineId = it.mediaPipelineId,
                                viewerPipelineId = it.viewerPipelineId
                            )
                        ) {
                            ToastCompat.makeText(activity, R.string.group_call_interaction_success, Toast.LENGTH_SHORT).show()
                        }
                    }, TimeUnit.SECONDS, 1)
                }
            })
    }

    fun observeInviteGroupCallAcceptType(agciuc: AcceptGroupCallInvitationUseCase) {
        agciuc.getResultType()
            .observe(viewLifecycleOwner, {
                LiveInteractionFragmentBusiness.Log.i("onResultUpdate: $it", DLString.GROUP_CALL_GUEST)
            })
    }

    fun observeInviteGroupCallConfirmSuccess(activity: FragmentActivity, cgciuc: ConfirmGroupCallIUseCase, info: GroupCallInfo) {
        cgciuc.getConfirmResult()
            .observe(viewLifecycleOwner, {
                ToastCompat.makeText(activity, R.string.group_format_guest_list_results, Toast.LENGTH_SHORT).apply {
                    setText(String.format(activity.resources.getString(R.string.group_format_guest_list_results), info.displayName, info.realName))
                    show()
                }
            })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        mTime = System.currentTimeMillis()
        super.onActivityCreated(savedInstanceState)

        init()
        // Logs how long onActivityCreated took from entry, including init.
        LogDog.instance.info("onActivityCreated time=${System.currentTimeMillis() - mTime}")
        bindLiveOnboardingData()
    }

    // Click handling is routed through ClickCheckerAspect
    override fun onClick(event: MotionEvent) {
        val point = Factory.makeJP(`ajc$tjp_1`, this, this, event)
        `onClick_aroundBody3$advice`(this, event, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    protected fun onClickGiftButton() {
        sendGiftButtonMatomoEvent()
        pressGiftButton()
        checkToShowPurchaseDialog()
    }

    override fun onClickUserProfileItem(type: ProfileContract.UserProfileDialogListener.PressType?, value: Any?) {
        // Any exception from a press, including a value of the wrong type, is logged and
        // swallowed, so the dialog action fails silently.
        try {
            when {
                ProfileContract.UserProfileDialogListener.PressType.REPLY == type -> {
                    getDialogManager().dismissAllDialogs()
                    val user: UserModel? = value as UserModel?
                    showEditCommentLayout()
                    // A reply pre-fills the comment box with "@", the user's openID and a trailing
                    // space. It throws, and is caught below, when value is null.
                    setCommentEditText("@" + user!!.openID + " ")
                }
                ProfileContract.UserProfileDialogListener.PressType.POKE.equals(type) -> {
                    val user: UserModel? = value as UserModel?
                    onPokeButtonClicked(user)
                }
                ProfileContract.UserProfileDialogListener.PressType.BLOCKADE.equals(type) -> {
                    val user: UserModel? = value as UserModel?
                    onBlockadeButtonClicked(user)
                }
                ProfileContract.UserProfileDialogListener.PressType.PRIVATE_MESSAGE.equals(type) -> {
                    onPrivateMsgButtonClicked()
                }
                ProfileContract.UserProfileDialogListener.PressType.STREAMER_RECAP.equals(type) -> {
                    onStreamerRecapButtonClicked()
                }
                ProfileContract.UserProfileDialogListener.PressType.SCHEDULE.equals(type) -> {
                    val user: UserModel? = value as UserModel?
                    onScheduleButtonClicked(user)
                }
                ProfileContract.UserProfileDialogListener.PressType.NOTE.equals(type) -> {
                    val user: UserModel? = value as UserModel?
                    onNoteButtonClicked(user)
                }
                ProfileContract.UserProfileDialogListener.PressType.ARMY_GIFT_SENT.equals(type) -> {
                    armyViewModel.value.fetchArmyData(mStreamUserID)
                }
            }
        } catch(e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    override fun onClosePIPView() {
        mPIPModel = null
        dismissMoreDialog()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        try {
            // A configuration change that arrives while the fragment is not resumed and
            // picture-in-picture is active is ignored, so resizing the PIP window never triggers
            // the landscape or portrait relayout.
            if (!isResumed && true == pipViewModel.value.getPipActiveData().value) return

            // With the orientation locked by hand, the layout is rebuilt for the current
            // isScreenLandscape value and the orientation in newConfig is not read.
            if (manualLockOrientation) {
                changeOrientationLayout()
                return
            }
            // The layout is rebuilt only when the orientation actually flips. Repeated events with
            // the same orientation, and any orientation other than portrait or landscape, leave it
            // unchanged.
            when(newConfig.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    if (isScreenLandscape) {
                        isScreenLandscape = false
                        changeOrientationLayout()
                    }
                }
                Configuration.ORIENTATION_LANDSCAPE -> {
                    if (!isScreenLandscape) {
                        isScreenLandscape = true
                        changeOrientationLayout()
                    }
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    override fun onCreateGenericLogEventPage() {
        super.onCreateGenericLogEventPage()

        // In the normal state the page and root are set and the content is logged as a show or a
        // stream. In the density-modified state only the PIP-show tag is set.
        if (!isDensityModified) {
            setPage("Livestream_LiveScreen")
            setRootPage(true)
            val liveId = mLiveInteractionViewModel.value.roomId
            GenericLogEventUtils.logContent(
                if (isTVShow) ContentType.SHOW else ContentType.STREAM,
                liveId
            )
        } else {
            GenericLogEventUtils.setTag(
                GenericLogEventTag.TagBuilder("PIP-show")
                    .keyword("Livestream_LiveScreen.PIP-show")
                    .prefix(
                            "Livestream_LiveScreen"
                    )
                    .build()
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The live viewer trace is started only when the shared tracer already holds one.
        if (FirebasePerformanceTracer.getSharedInstance().liveViewerTrace != null) {
            FirebasePerformanceTracer.getSharedInstance().liveViewerTrace.start()
        }
        val time = System.currentTimeMillis()
        // In the density-modified state, the layout is inflated from the fragment's context rather
        // than the inflater passed in. The same state is logged as the PIP-show tag in
        // onCreateGenericLogEventPage.
        if (isDensityModified) {
            mInflater = LayoutInflater.from(context)
        } else {
            mInflater = inflater
        }
        mRootV = FragmentLiveInteractionBinding.inflate(mInflater, container, false).root
        LogDog.instance.info("onCreateView time=${System.currentTimeMillis() - time}")
        // View models are bound once the root view exists, and every observer is tied to
        // viewLifecycleOwner, so the observers end with the view.
        initViewModel()
        return mRootV
    }

    override fun onDestroy() {
        super.onDestroy()
        mLiveMessageEventPresenter?.onDestroy()
        // The follow observer is unregistered before leaving the stream so that no follow updates
        // reach a destroyed fragment.
        streamerFollowObserver.unregister()
        quitLiveStream()
        checkIfAskUserToRatingUnderMenuActivity(context)
        checkNeedToShowNewUserMission()
    }

    override fun onDestroyView() {
        // The push check timer is stopped and the activity listener removed before release, and
        // the superclass runs last.
        mPNCheckTimer?.stop()
        if( isGuestMode) {
            mGuestModeEnhancementPresenter?.onDestroy()
        }
        if (activity is LiveStreamBaseInterface)
            (activity as LiveStreamBaseInterface).unregisterActivityListener(this)
        release()
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    protected fun onFetchKeepAlive() {
        handlePressedLikeCount()
        checkHasUnDownloadGift()
        updateGameStatusToServer()
    }

    override fun onKeyboardVisibilityEvent(isOpen: Boolean) {
        // Keyboard events arriving after detach are ignored.
        if (!isAdded){
            return
        }
        // Pager swiping is disabled while the keyboard is open, so typing cannot switch rooms.
        setPagerSwipeEnable(!isOpen)
        isKeyboardVisible = isOpen
        // Closing the keyboard hides the comment layout unless the sticker menu is still showing.
        if (!isOpen && !isCommentEditTextViewStickerMenuShow()) {
            hideEditCommentLayout()
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            // The leave event is sent only after a tracking start time has been set. The stay is
            // whole seconds, truncated, so 65,900 ms elapsed is logged as 65.
            if (mTrackingStartTime > 0) {
                val visitTimes: Int =
                    ((System.currentTimeMillis() - (mTrackingStartTime)) / 1000).toInt()
                LogEventUtil.logStreamLeave(
                    mLiveStreamID.toString(),
                    mStreamUserID,
                    visitTimes,
                    mTrackingModel
                )
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    override fun onPermissionAccepted(action: PermissionAction, isAnyDenied: Boolean) {
        // Request code 32 posts video chat action 2 for the current user, and 64 opens the
        // broadcast screen. Any other request code is ignored.
        when (action.requestCode) {
            32 -> {
                mVideoChatPresenter?.postAction(2, myUserId)
            }
            64 -> {
                openLiveBroadcastActivity()
            }
        }
    }

    override fun onPostCommentFail() {
        // No toast is shown when the fragment is no longer attached to an activity.
        val activity = activity ?: return
        ToastCompat.makeText(activity, activity.getString(R.string.common_no_response_please_try_again_later), Toast.LENGTH_SHORT).show()
    }

    override fun onPostCommentSuccess(response: CommentResponseModel?) {
        // The counter is held in the companion object, so it is shared by all instances and
        // outlives this fragment. It is incremented even when the fragment is already detached.
        mCommentCountOverThisEntry++
        if (context == null) return
        LogEventUtil.logServerFirebaseEvent(response?.sendToFirebase)
    }

    @DeprecatedGenericLogEventField(resIds = [R.id.v_head, R.id.v_head2, R.id.v_barrage_bar])
    override fun onPreClick(view: View): Boolean {
        // Without a live model, the click returns true and none of the branches below run.
        val liveModel = mLiveModel ?: return true


        when (view.id) {
            R.id.v_scheduled_streamer_info -> {
                DialogLogic.instance.showStreamerScheduleDialog(
                        activity,
                        liveModel.userInfo.userID,
                        liveModel.userInfo.displayName,
                        StreamerScheduleDialogFragment.ScheduleType.VIEW
                )
                // Only the schedule branch returns true. Share falls through to the final false,
                // and the header and barrage branches return false.
                return true
            }
            R.id.iv_edit_navbar -> {
                GenericLogEventUtils.sendTag(
                    GenericLogEventTag.TagBuilder("SHARE")
                        .prefix("current")
                        .build()
                )
                handleButtonBarClickEvent(BottomBarContract.BottomBarFeature.SHARE)
            }
            R.id.v_head,
            R.id.v_head2,
            R.id.v_barrage_bar -> {
                GenericLogEventUtils.sendTag(
                    GenericLogEventTag.TagBuilder("live_hour_leaderboard")
                        .prefix("current")
                        .build()
                )
                return false
            }
        }
        return false
    }
}
