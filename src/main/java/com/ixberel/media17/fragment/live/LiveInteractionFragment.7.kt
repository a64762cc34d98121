package com.ixberel.media17.fragment.live

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.extensions.ActivityExt
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveIjkRoomViewModel
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveInteractionViewModel
import com.ixberel.media17.fragment.live.usecase.groupcall.AcceptGroupCallInvitationUseCase
import com.ixberel.media17.fragment.live.usecase.groupcall.ConfirmGroupCallIUseCase
import com.ixberel.media17.fragment.live.usecase.groupcall.DeclineGroupCallInvitationUseCase
import com.ixberel.media17.fragment.live.usecase.groupcall.IgnoreGroupCallInvitationUseCase
import com.ixberel.media17.fragment.live.usecase.groupcall.RejectGroupCallUserCase
import com.ixberel.media17.fragment.live.viewmodel.LiveStreamViewModel
import com.ixberel.media17.model.BaggageModels
import com.ixberel.media17.model.GiftMetaModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.StreamingLogModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.model.pubnub.LiveEnterPubnub
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.model.pubnub.PokeInfo
import com.ixberel.media17.modules.celebratenewyear.interfaces.CelebrateNewYearContract
import com.ixberel.media17.modules.celebratenewyear.view.CelebrateNewYearLayout
import com.ixberel.media17.modules.followcore.enums.FollowStatus
import com.ixberel.media17.modules.followcore.util.FollowObserver
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftAnimationViewModel
import com.ixberel.media17.modules.groupcall.model.GroupCallActionPubnub
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.groupcall.model.repository.IGroupCallRepository
import com.ixberel.media17.modules.groupcall.utils.GroupCallExt
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.guestmode.util.isGuestMode
import com.ixberel.media17.modules.live.component.gift.LiveGiftViewModel
import com.ixberel.media17.modules.live.viewmodel.LiveInteractionModuleViewModel
import com.ixberel.media17.modules.privatemessage.model.PrivateMessageViewerInfoModel
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamlog.viewer.ViewerStreamLogViewModel
import com.ixberel.media17.utils.TelephonyInfoUtils
import java.util.concurrent.LinkedBlockingQueue
import org.koin.android.compat.ViewModelCompat
import org.koin.java.KoinJavaComponent

/**
 * Base for the viewer-side live room screen. It ties the gift, baggage, comment, follow and group
 * call view models to the hosting activity's listeners. Subclasses provide the views and the
 * abstract UI steps.
 */
abstract class LiveInteractionFragment : LiveInteractionBaseFragment(), GuestModeOnClickListener,
    LiveStreamBaseInterface.LiveStreamActivityListener,
    ProfileContract.UserProfileDialogListener,
    PermissionLogic.PermissionListener,
    LiveInteractionFragmentCallAction,
    LiveStreamBaseInterface.CommentListener {

    protected val liveInteractionViewModel by ViewModelCompat.viewModel(this, LiveInteractionModuleViewModel::class.java)
    private val groupCallRepo: IGroupCallRepository by KoinJavaComponent.inject<IGroupCallRepository>(IGroupCallRepository::class.java)
    protected val giftViewModel by ViewModelCompat.viewModel(this, LiveGiftViewModel::class.java)
    protected lateinit var mLiveStreamViewModel: LiveStreamViewModel
    private lateinit var liveIjkRoomViewModel: Lazy<LiveIjkRoomViewModel>

    private lateinit var mStreamLogViewModel: Lazy<ViewerStreamLogViewModel>

    private var myPicture: String? = null
    protected var giftAnimationViewModel: GiftAnimationViewModel? = null
    protected var giftTabFragment: GiftTabFragment? = null

    protected var mStreamerUserModel: UserModel? = null

    private var pendingGroupCallActionPubnub: GroupCallActionPubnub? = null

    protected var myUserId: String? = null
    protected var myOpenId: String? = null
    protected var isAdmin = false
    protected var isTVShow = false
    protected var mLiveStreamID = 0
    protected var mLiveModel: LiveModel? = null
    protected var mStreamID = ""
    private var myBuyPointCount: Long = 0
    protected var giftModelTab: LiveGiftModelsTab? = null
    protected var giftModelTabFilterByRegion: LiveGiftModelsTab? = null
    protected var isGuestMode = false
    private var mIsBaggageSynced = false
    protected var mIsBaggageClicked = false
    private var mFollowReminderDuration = 0
    private var mShowFollowingReminder = false
    private var mShowFollowingReminderRunnable: Runnable? = null
    private var mCelebrateNewYearLayout: CelebrateNewYearLayout? = null

    /**
     * Queue of entry notifications. Its head is the one being animated: it is shown with peek()
     * and removed only once its animation is dismissed, so entries play one at a time in arrival
     * order.
     */
    private val mLiveEnterPubNubQueue = LinkedBlockingQueue<LiveEnterPubnub>()
    private val cachedCommentList = arrayListOf<Any?>()
    private var commentListNeedUpdated = false
    private var mTrackingModel: GoToLiveStreamData? = null
    private val mStreamingLogModel = StreamingLogModel()
    private var luckyDrawExtraPoint = 0
    private var mCelebratePresenter: CelebrateNewYearContract.CelebrateNewYearPresenter? = null

    protected val mLiveInteractionViewModel by ViewModelCompat.viewModel(this, LiveInteractionViewModel::class.java)

    protected lateinit var streamerFollowObserver: FollowObserver

    private var isCheckDisplayMetrics = false

    private fun initFragment() {
        if (activity == null) {
            return
        }
        launchServiceTermDialog()
        if (activity is LiveStreamBaseInterface) {
            (activity as LiveStreamBaseInterface).apply {
                registerActivityListener(this@LiveInteractionFragment)
                // The tracking data is enriched from the live model only when both exist. The grid
                // style is stored as its ordinal, as a string.
                mTrackingModel = goToLiveStreamData
                if (this@LiveInteractionFragment.mLiveModel != null && mTrackingModel != null) {
                    mTrackingModel!!.pin = "" + mLiveModel!!.specialTag
                    mTrackingModel!!.region = mLiveModel!!.region
                    mTrackingModel!!.size = "" + mLiveModel!!.gridStyle.ordinal
                    mTrackingModel!!.streamerType = mLiveModel!!.streamerType
                    mTrackingModel!!.isInGroupCallQueue?.apply {
                        mLiveStreamViewModel.setPlayAnimation(this)
                    }
                }
            }
        }
        isAdmin = Setting.getInstance().isAdmin()
        myUserId = Setting.getInstance().getUserId()
        myOpenId = Setting.getInstance().getOpenId()
        isGuestMode = isGuestMode()
        mLiveInteractionViewModel.updateDashboardVisible(isGuestMode)
        mLiveInteractionViewModel.updateIjkHostView(isStreamerAssistant())
        myPicture = Setting.getInstance().getUserPicture()
        // Short-circuiting means the reminder duration is read and stored only when this is not a
        // TV show and the switch is 1. The reminder is scheduled only for a positive duration.
        if (!isTVShow && Setting.getInstance().getFollowReminderSwitch() == 1 && Setting.getInstance().getFollowReminderDuration()
                .also {
                    mFollowReminderDuration = it
                } > 0) {
            // The delay is in milliseconds and is computed as a Long, so large second values
            // cannot overflow Int. For example, 30 seconds gives 30 * 1000 = 30000 ms.
            runOnUiThread(Runnable {
                mShowFollowingReminder = true
            }.also {
                mShowFollowingReminderRunnable = it
            }, mFollowReminderDuration * 1000.toLong())
        }
        // Any exception while filling or recording the streaming log is logged and swallowed, so
        // the rest of initialisation still runs.
        try {
            mStreamingLogModel.userId = myUserId
            mStreamingLogModel.streamId = mLiveStreamID
            mStreamingLogModel.streamUniqueID = mStreamID
            mStreamingLogModel.region = Setting.getInstance().getRegion()
            mStreamingLogModel.netType = TelephonyInfoUtils.getNetworkTypeName()
            mStreamingLogModel.carrier = TelephonyInfoUtils.getOperatorName()
            // The streaming log is recorded only for a known live that is not a group call.
            if (mLiveModel != null && mLiveModel!!.groupCallInfo == null) {
                mStreamLogViewModel.value.recordStreamingLog(
                    mStreamerUserModel!!.userID, mStreamingLogModel
                )
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
        myBuyPointCount = Setting.getInstance().getBuyPointCount()
        initInvisibleStatus()
        setActivityCloseListener()
        luckyDrawExtraPoint = Setting.getInstance().getLuckyDrawExtraPoint()
        // Render setup is queued on the render pool rather than run inline.
        addRenderPool(Runnable { this.initRenderStep() })
        mStreamerUserModel?.let {
            streamerFollowObserver.observeUser(it.userID)
        }
        createInitView()

    }

    private fun bindCelebrateClickListener() {
        mCelebrateNewYearLayout?.setOnCelebrateClickListener(
            object : CelebrateNewYearLayout.OnCelebrateClickListener {
                override fun onCloseClick() {
                    if (mCelebratePresenter != null) mCelebratePresenter!!.loadData()
                }

                override fun onStickerClick() {
                    if (mCelebratePresenter != null) mCelebratePresenter!!.refresh()
                }
            }
        )
    }

    private fun initModuleExecute() {
        addRenderPool(Runnable { this.executeStart() })
    }

    private fun onVoucherFlag(vouchFlag: Boolean?) {
        if (vouchFlag != null) {
            showVoucherDialog()
        }
    }

    private fun onPrivateMessageViewer(viewer: PrivateMessageViewerInfoModel?) {
        giftTabFragment?.setViewerInfo(viewer)
    }

    private fun onGiftMapChanged(giftMap: Map<*, *>) {
        LogDog.instance.info("instream getGiftMapLiveData map=${giftMap.size}")
        giftViewModel.updateGiftMap(giftMap)
        // Tabs are requested only when none are loaded and the gift map is still empty after the
        // update.
        if (giftModelTab == null && giftViewModel.getGiftMap().isEmpty()) {
            giftViewModel.requestGiftTabs(mLiveStreamID.toString(), null)
        }
        giftViewModel.startGiftTabLoad()
        giftAnimationViewModel?.let {
            // The animation view model gets its own copy of the map, so later changes to the gift
            // view model's map do not reach it.
            val giftMapNew = HashMap(giftViewModel.getGiftMap())
            it.setGiftMap(giftMapNew)
        }
    }

    private fun onGiftUpdateTime(updateTime: Long?) {
        LogDog.instance.info("instream getGiftUpdateTime updateTime=$updateTime")
        liveIjkRoomViewModel.value.setGiftTimeout(updateTime)
    }

    private fun onGiftModelTabChanged(giftModelsTab: LiveGiftModelsTab?) {
        giftModelsTab?.let {
            LogDog.instance.info("instream  getGiftTabs$it")
            giftModelTab = it
            // Both tab fields start as the same object. Recent gifts and baggage are synced only
            // after a non-null tab arrives.
            giftModelTabFilterByRegion = it
            syncRecentGift()
            syncBaggage()
        }
    }


    private fun onNetworkCommentRequest(unit: Unit?) {
        this.showNetworkComment()
    }

    /**
     * Marks the comment list stale so refreshCommentsIfVisible redraws it. The argument must be
     * non-null.
     */
    private fun onCommentReinit(screenOrientationLandscape: Boolean?) {
        commentListNeedUpdated = true
        isCheckDisplayMetrics=true
        if (screenOrientationLandscape!!) {
            closeDialogAfterReInit()
            hideEditCommentLayout()
        } else {
            // In portrait, a stored group call action is delivered once and then cleared. In
            // landscape it stays stored until the next portrait reinit.
            pendingGroupCallActionPubnub?.apply {
                onReceivedGroupCallActionUpdated(this)
                pendingGroupCallActionPubnub = null
            }
            liveInteractionViewModel.onEnterVerticalFinish()
        }
    }

    private fun endLiveFromPubnub() {
        onLiveEnded(LiveStreamFragment.EndedType.DEFAULT)
    }

    private fun onFollowStatusChanged(followState: FollowStatus?) {
        if (isGroupCall()) {
            checkToShowFollowerOnlyChatToast()
        }
    }

    /**
     * Drops the dismissed entry and resets the bottom pager height. The next queued entry, if any,
     * is then animated.
     */
    private fun onLiveEnterDismissed(liveEnterPubnub: LiveEnterPubnub) {
        mLiveEnterPubNubQueue.remove(liveEnterPubnub)
        setBottomViewPagerHeight(
            resources.getDimensionPixelOffset(R.dimen.live_17_interaction_key_dis_height)
        )
        if (mLiveEnterPubNubQueue.size != 0) {
            //get next model in queue
            showUserAnimation(mLiveEnterPubNubQueue.peek(), false)
        }
    }

    private fun onBaggageModels(baggageModels: BaggageModels?) {
        (baggageModels)?.let {
            // mIsBaggageSynced makes the mission comment check run at most once per fragment
            // instance. TV shows skip it.
            if (!mIsBaggageSynced && !isTVShow && (baggageModels.missionDisplayStatus === UserModel.BaggageMissionState.MISSION_RED || baggageModels.missionDisplayStatus === UserModel.BaggageMissionState.MISSION_NOT_COMPLETE)) {
                mIsBaggageSynced = true
                checkIsShowBaggageMissionComment()
            }
            if (baggageModels.missionDisplayStatus !== UserModel.BaggageMissionState.MISSION_RED) {
                baggageModels.missionDisplayStatus
            }
            if (baggageModels.missionDisplayStatus !== UserModel.BaggageMissionState.MISSION_RED
                && baggageModels.missionDisplayStatus !== UserModel.BaggageMissionState.MISSION_NOT_COMPLETE
            ) {
                baggageModels.missionDisplayStatus
            }
            val giftDialog = giftTabFragment
            // Baggage is pushed into the gift dialog only while that dialog is showing.
            if (giftDialog != null && giftDialog.isDialogShowing) {
                giftDialog.bindBaggage(baggageModels)
            }
        }

    }

    private fun onBaggageTriple(baggageTriple: Triple<BaggageModels?, GiftModel?, String?>) {
        val baggageModels = baggageTriple.first
        val giftModel = baggageTriple.second
        val userId = baggageTriple.third
        val giftDialog = giftTabFragment
        if (giftDialog != null) {
            giftDialog.setBaggageModels(baggageModels)
            giftDialog.bindBaggage(baggageModels)
        }
        // Gift metas are keyed by target gift ID. When IDs repeat, the later meta replaces the
        // earlier one. The first triple element and its giftResSend must be non-null.
        val sparseArray: HashMap<String, GiftMetaModel> = HashMap()
        if (baggageModels!!.giftResSend!!.giftMetas != null) {
            for (i in 0 until baggageModels.giftResSend!!.giftMetas!!.size) {
                val metaModel =
                    baggageModels.giftResSend!!.giftMetas!![i] as GiftMetaModel
                sparseArray[metaModel.targetGiftID] = metaModel
            }
        }
        // The response is handled on the logic pool and is flagged as coming from baggage (true).
        addLogicPool(Runnable {
                handleGiftResponse(
                    giftModel,
                    baggageModels.giftResSend!!.giftIDs,
                    sparseArray,
                    true,
                    userId
                )
            })
    }

    private fun onBaggageProgress(pic: Boolean?) {
        updateBaggageProgress(pic!!)
    }

    private fun onBaggageSendFailed(giftModel: GiftModel?) {
        try {
            LogDog.instance.info("[sendBaggageItems] file not success")
            AppLogic.getInstance().downloadGift(giftModel)
            ToastCompat.makeFromTextStyled(activity, getString(R.string.fail_prompt), 0, 0).show()
        } catch (e: Exception) {
        }
    }

    private fun onGroupCallAcceptQueued(groupCallInfo: GroupCallInfo) {
        // If the accepted call is the one this live already belongs to, only the queue animation
        // and queue state are updated. Otherwise the viewer is switched to the host's room. With
        // no host member found, nothing happens.
        if (mLiveModel!!.groupCallInfo != null && mLiveModel!!.groupCallInfo!!.id == groupCallInfo.id) {
            mLiveStreamViewModel.setPlayAnimation(true)
            updateUserInQueue()
        } else {
            val host = GroupCallExt.findHostMember(groupCallInfo)
            host?.let {
                mLiveStreamViewModel.postSwitchGroupCall(groupCallInfo, false, true, it.roomID)
            }
        }
    }

    private fun onGroupCallAcceptSuccess(
        activity: FragmentActivity,
        groupCallInfo: GroupCallInfo
    ) {
        gotoGroupCallBroadcast(activity, groupCallInfo)
    }

    private fun onGroupCallAcceptType(
        agciuc: AcceptGroupCallInvitationUseCase,
        groupCallAcceptType: Int?) {
        groupCallAcceptType?.let { value ->
            if (value == 7) {
                // The dialog is shown only while the activity is alive. Returning here also skips
                // the observe call at the end of this method.
                val aliveActivity = if (ActivityExt.isActivityAlive(activity)) activity else null
                if (aliveActivity == null) {
                    return
                }
                DialogLogic.getInstance().showGroupCallAcceptanceStatusDialog(aliveActivity, 7)
            } else if (value == 3) {
                ToastCompat.makeFromResource(activity, R.string.cannot_join_live_tip, 0).show()
            }
            else {
                acceptInviteType(value)
            }
        }
        agciuc.observe(viewLifecycleOwner)
    }

    private fun onGroupCallConfirmSuccess(
        activity: FragmentActivity,
        groupCallInfo: GroupCallInfo,
        cgciuc: ConfirmGroupCallIUseCase,
        success: Boolean
    ) {
        if (success) {
            gotoGroupCallBroadcast(activity, groupCallInfo)
        }
        cgciuc.observe(viewLifecycleOwner)
    }

    private fun onBoardingGiftDialogShown(shown: Boolean) {
        mIsBaggageClicked = false
    }

    private fun onGroupCallInvitationResult(
        activity: FragmentActivity,
        groupCallInfo: GroupCallInfo,
        requestKey: String,
        result: Bundle
    ) {
        // A missing state key reads as 0. Any state other than 0, 1 or 2 takes no action. The
        // fragment manager call with the same key runs whatever the key or state.
        if (requestKey == "GroupCallInvitation") {
            // 0 = accepted, 1 = declined, 2 = ignored
            when (result.getInt("invitationState", 0)) {
                0 -> {
                    // The accept use case's observers are attached right after the request is
                    // started.
                    val agciuc = AcceptGroupCallInvitationUseCase(groupCallRepo).apply {
                        respondToInvitation(activity, groupCallInfo.id, myUserId)
                    }
                    observeInviteGroupCallAcceptType(agciuc)
                    observeInviteGroupCallAcceptSuccess(activity, agciuc)
                    observeInviteGroupCallAcceptQueue(agciuc)
                }
                1 -> {
                    DeclineGroupCallInvitationUseCase(groupCallRepo).apply {
                        execute(activity, groupCallInfo.id, myUserId)
                    }
                }
                2 -> {
                    IgnoreGroupCallInvitationUseCase(groupCallRepo).apply {
                        execute(activity, groupCallInfo.id, myUserId)
                    }
                }
            }
        }
        activity.supportFragmentManager.x("GroupCallInvitation")
    }

    private fun onYourTurnResult(
        activity: FragmentActivity,
        groupCallInfo: GroupCallInfo,
        requestKey: String,
        result: Bundle
    ) {
        if (requestKey == "YOUR_TURN_REQUEST_KEY") {
            // A missing state reads as 0 and confirms the call. Any other value rejects it and
            // cancels the raised hand.
            when (result.getInt("BUNDLE_KEY_YOUR_TURN_STATE", 0)) {
                0 -> {
                    val cgciuc = ConfirmGroupCallIUseCase(groupCallRepo).apply {
                        execute(activity, groupCallInfo.id, myUserId)
                    }
                    observeInviteGroupCallConfirmSuccess(activity, cgciuc, groupCallInfo)
                }
                else -> {
                    RejectGroupCallUserCase(groupCallRepo).apply {
                        execute(activity, groupCallInfo.id, myUserId)
                    }
                    cancelRaiseHandFormReject()
                }
            }
        }
        // Runs after the result is handled, whatever the key or state.
        activity.supportFragmentManager.x("YOUR_TURN_REQUEST_KEY")
    }

    private fun refreshCommentsIfVisible() {
        // The redraw is deferred while the fragment is not resumed or is in picture-in-picture.
        // The flag stays set, so a later call still redraws.
        if (commentListNeedUpdated && isResumed && !isInPictureInPictureMode) {
            updateCommentListView(cachedCommentList)
            commentListNeedUpdated = false
        }
    }

    private fun onPokeReceived(pokeInfo: PokeInfo) {
        // Events that arrive after the fragment is detached are dropped.
        if (!isAdded) return

        showStreamerPokeAnimation(pokeInfo)
    }

    private fun onPokeCommentReceived(commentPubnub: LiveCommentPubnub) {
        if (!isAdded) return

        addCommentToQueue(commentPubnub)
    }

    private fun onSubscriberEnterLive() {
        if (!isAdded) return
        // Shows the queue head without removing it. Removal happens in onLiveEnterDismissed.
        showUserAnimation(mLiveEnterPubNubQueue.peek(), false)
    }

}
