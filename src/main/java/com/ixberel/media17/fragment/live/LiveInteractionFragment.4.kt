package com.ixberel.media17.fragment.live

import android.text.TextUtils
import android.widget.Toast
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.model.LiveRoomToastItem
import com.ixberel.media17.fragment.live.model.LiveRoomToastType
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.fragment.live.viewmodel.LiveStreamViewModel
import com.ixberel.media17.model.CommodityInfoModel
import com.ixberel.media17.model.GeneralCommentModel
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.PollInfoModel
import com.ixberel.media17.model.ReactMsgPubnub
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.ArmySubscriptionPubnub
import com.ixberel.media17.model.pubnub.DisplayUserPubnub
import com.ixberel.media17.model.pubnub.EndStreamMsgPubnub
import com.ixberel.media17.model.pubnub.EnergyRankUpPubnub
import com.ixberel.media17.model.pubnub.FreshUserEnterMsgModel
import com.ixberel.media17.model.pubnub.GachaPubnub
import com.ixberel.media17.model.pubnub.GiftMsgPubnub
import com.ixberel.media17.model.pubnub.GuardianInfoPubnub
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.model.pubnub.LiveEnterAnimationPubnub
import com.ixberel.media17.model.pubnub.LiveEnterPubnub
import com.ixberel.media17.model.pubnub.LiveInfoPubnub
import com.ixberel.media17.model.pubnub.LivePromoteModel
import com.ixberel.media17.model.pubnub.LiveStreamInfoChangeModel
import com.ixberel.media17.model.pubnub.PokeInfo
import com.ixberel.media17.model.pubnub.ToastMsgModel
import com.ixberel.media17.model.pubnub.VoiceMessagePubnub
import com.ixberel.media17.modules.army.model.ArmyInvitation
import com.ixberel.media17.modules.armysubs.ArmySubscriptionEventLog
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkGiftArmyMessage
import com.ixberel.media17.modules.comment.utils.createRewardComment
import com.ixberel.media17.modules.common.model.DayChangeModel
import com.ixberel.media17.modules.common.model.EventCommentModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.groupcall.model.GroupCallActionPubnub
import com.ixberel.media17.modules.groupcall.model.GroupCallChangeRoomPubnub
import com.ixberel.media17.modules.groupcall.model.GroupCallMemberStatusPubnub
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.iappromotion.model.PromotionIAPInfoModel
import com.ixberel.media17.modules.laborreward.model.LaborReceiveRewardMsgModel
import com.ixberel.media17.modules.laborreward.model.LaborRewardRankUpModel
import com.ixberel.media17.modules.live.component.army.LiveArmyViewModel
import com.ixberel.media17.modules.live.component.gift.LiveGiftViewModel
import com.ixberel.media17.modules.live.messageevent.LiveMessageEventPresenterV2Impl
import com.ixberel.media17.modules.live.viewmodel.LiveInteractionModuleViewModel
import com.ixberel.media17.modules.livemessageevent.interfaces.LiveMessageEventContract
import com.ixberel.media17.modules.liveroom.model.dto.StreamWarnMsg
import com.ixberel.media17.modules.marquee.model.MarqueeMsg
import com.ixberel.media17.modules.mission.BaggageMissionCompletionImpl
import com.ixberel.media17.modules.mission.baggage.interfaces.BaggageMissionCompletionContract
import com.ixberel.media17.modules.mission.baggage.model.BaggageReminderModel
import com.ixberel.media17.modules.monster.model.MonsterInfoModel
import com.ixberel.media17.modules.pk.model.PKModel
import com.ixberel.media17.modules.pk.model.PKRevenge
import com.ixberel.media17.modules.pk.model.PKScore
import com.ixberel.media17.modules.privatemessage.model.PmStreamerInfo
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.pubnub.model.GlobalInfoUpdateModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeEndModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel
import com.ixberel.media17.modules.streamerassistant.interfaces.StreamerAssistantContract
import com.ixberel.media17.modules.streamerassistant.model.AssistantInfoModel
import com.ixberel.media17.modules.streamergrowth.model.DailyTaskPubnubModel
import com.ixberel.media17.modules.streamergrowth.model.RisingStarPubnubModel
import com.ixberel.media17.modules.videochat.interfaces.VideoChatContract
import com.ixberel.media17.modules.videochat.model.VideoChatMsgModel
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.utils.RegionUtils
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import org.koin.android.compat.ViewModelCompat

/**
 * This base fragment routes live-room message events to its own handlers. Many event types are
 * accepted and ignored here.
 */
abstract class LiveInteractionFragment : LiveInteractionBaseFragment(), GuestModeOnClickListener, LiveStreamBaseInterface.LiveStreamActivityListener, ProfileContract.UserProfileDialogListener, PermissionLogic.PermissionListener, LiveInteractionFragmentCallAction, LiveStreamBaseInterface.CommentListener {

    protected var isTVShow = false
    protected var isGuestMode = false

    private var mMissionCompletionPresenter: BaggageMissionCompletionContract.BaggageMissionCompletionPresenter? = null
    private var mStreamerAssistantPresenter: StreamerAssistantContract.StreamerAssistantPresenter? = null
    private var mVideoChatPresenter: VideoChatContract.VideoChatPresenter? = null
    /**
     * This holds at most one waiting toast.
     */
    private var mQueueToast: LiveRoomToastItem? = null

    protected var mLiveModel: LiveModel? = null
    protected var mPIPModel: LiveModel? = null
    protected lateinit var mStreamerUserModel: UserModel
    protected var myUserId: String? = null

    /**
     * These view models are scoped to this fragment and created on the first access to value.
     */
    protected val liveInteractionViewModel: Lazy<LiveInteractionModuleViewModel> =
            ViewModelCompat.viewModel(this, LiveInteractionModuleViewModel::class.java)
    protected val giftViewModel: Lazy<LiveGiftViewModel> =
        ViewModelCompat.viewModel(this, LiveGiftViewModel::class.java)

    protected val armyViewModel: Lazy<LiveArmyViewModel> =
        ViewModelCompat.viewModel(this, LiveArmyViewModel::class.java)

    protected lateinit var mLiveStreamViewModel: LiveStreamViewModel

    protected var mLiveMessageEventPresenter: LiveMessageEventContract.LiveMessageEventPresenterV2? = null
    protected var mStreamUserID = ""

    /**
     * This default region is what region checks use until the streamer's region is assigned.
     */
    protected var mStreamerRegion = "TW"

    /**
     * This flag is set while a toast is visible; reminder toasts are queued instead of shown while
     * it is true.
     */
    protected var mIsShowingOtherToast: Boolean = false
    protected var giftTabFragment: GiftTabFragment? = null

    /**
     * isGuestMode and getLiveRoomMessageInteractor() are read once when the presenter is built, so
     * they must be set before this runs.
     */
    private fun initLiveMessageEventModule() {
        mLiveMessageEventPresenter =
            LiveMessageEventPresenterV2Impl(
                this,
                object : LiveMessageEventContract.LiveMessageEventView {
                    // The presenter reads isActive, which tracks isAdded, to tell whether the
                    // fragment is still attached.
                    override val isActive: Boolean
                        get() = isAdded

                    override fun onMessageList(list: ArrayList<*>) {
                        updateComment(list)
                    }

                    override fun onLiveComment(pubnub: LiveCommentPubnub) {

                    }

                    override fun onGiftMessage(pubnub: GiftMsgPubnub) {
                        receivedNewGift(pubnub)
                    }

                    override fun onLiveEnter(pubnub: LiveEnterPubnub) {
                        receivedSubscriberEnterLive(pubnub)
                    }

                    override fun onArmySubscription(pubnub: ArmySubscriptionPubnub) {
                        val asyncAnimationInfo = pubnub.asyncAnimationInfo

                        // Nothing happens when asyncAnimationInfo is null: no log, no comment and
                        // no animation. The token check runs before logging, the comment and the
                        // animation, so a repeated token adds none of the three.
                        asyncAnimationInfo
                            ?.let {
                                //  防止重复显示
                                if (armyViewModel.value.isAnimationTokenHandled(asyncAnimationInfo.animationToken)) {
                                    // This return leaves onArmySubscription itself, not just the
                                    // let block, because let is inline.
                                    return
                                }
                                ArmySubscriptionEventLog.logAnimationNumber()
                                addComment(pubnub)
                                // The army view model is told the subscription finished only when
                                // the animation-end callback fires, not when the animation starts.
                                showArmySubscriptionAnimationById(it.animationId) { armyViewModel.value.onSubscriptionAnimationEnd(pubnub) }
                            }
                    }

                    override fun onArmyGiftMessage(message: NetworkGiftArmyMessage) {
                        mLiveMessageEventPresenter?.handleArmyGiftMessage(message)
                    }

                    override fun onEventComment(model: EventCommentModel?) {
                        if (mLiveMessageEventPresenter != null && model != null) {
                            // A comment is only handled when its region is allowed against
                            // mStreamerRegion. Until the streamer region is set, the check uses
                            // the default "TW".
                            if (RegionUtils.isRegionAllowed(
                                    model.region,
                                    mStreamerRegion
                                )
                            ) {
                                mLiveMessageEventPresenter?.handleEventComment(model)
                            }
                        }
                    }

                    override fun onArmyInvitation(invitation: ArmyInvitation) {
                        updateArmyInvitation(invitation)
                    }

                    override fun onPkStart(model: PKModel) {
                        onReceivedPKActionUpdated(model)
                    }

                    override fun onPkScore(score: PKScore) {
                        onReceivedPKScore(score)
                    }

                    override fun onPkFinished() {

                    }

                    override fun onPkRevenge(revenge: PKRevenge) {

                    }

                    override fun onDailyTask(model: DailyTaskPubnubModel?) {
                        // Nothing is shown on a TV show. When both are shown, the task animation
                        // is requested before the reward animation.
                        if (model != null && model.animationInfo != null && !isTVShow) {
                            showAnimationById(model.animationInfo.animationID)
                            showAnimationById(model.animationInfo.rewardAnimationID)
                        }
                    }

                    override fun onRisingStar(model: RisingStarPubnubModel) {
                        onReceivedRisingStarStatusChanged(model)
                    }

                    override fun onReactMessage(pubnub: ReactMsgPubnub, pubnub1: LiveCommentPubnub) {

                    }

                    override fun onPoke(info: PokeInfo) {
                        receivedPoke(info)
                    }

                    override fun onPollInfo(model: PollInfoModel) {
                        receivedPoll(model)
                    }

                    override fun onMonsterInfo(model: MonsterInfoModel) {

                    }

                    override fun onStreamWarning(msg: StreamWarnMsg) {

                    }

                    override fun onActiveChanged(z: Boolean) {
                        receivedStreamerMute(z)
                    }

                    override fun onFreshUserEnter(model: FreshUserEnterMsgModel) {
                        mLiveMessageEventPresenter?.handleFreshUserEnter(model)
                    }

                    override fun onAssistantInfo(model: AssistantInfoModel) {
                        mStreamerAssistantPresenter?.apply {
                            // This needs mStreamerUserModel to be initialised first. Reading the
                            // lateinit before assignment throws
                            // UninitializedPropertyAccessException. When the assistant presenter
                            // is null, the message is ignored.
                            updateAssistantPermissions(model, myUserId, true, mStreamUserID, mStreamerUserModel.displayName)
                            mStreamerAssistantPresenter?.setAssistantForLive(mLiveModel, model)
                        }
                    }

                    override fun onMarquee(msg: MarqueeMsg) {
                        onReceivedMarqueeMsg(msg)
                    }

                    override fun onRedEnvelopeInfo(model: RedEnvelopeInfoModel) {

                    }

                    override fun onRedEnvelopeReceived(model: RedEnvelopeInfoModel) {

                    }

                    override fun onRedEnvelopeEnd(model: RedEnvelopeEndModel) {

                    }

                    override fun onI18TokenReceived(model: I18TokenModel) {
                        // Marketplace status is dropped unless the app config flag is on. A
                        // missing flag counts as off, and the flag is read again for every
                        // message.
                        if (!DatabaseLogic.getInstance().getAppValue("config_marketplace_enabled", false)) {
                            return
                        }
                        receivedMarketplaceStatus(model)
                    }

                    override fun onI18TokenExpired(model: I18TokenModel) {

                    }

                    override fun onTaggedComment(pubnub: LiveCommentPubnub, s: String) {
                        handleReceivedNewComment(pubnub, s)
                    }

                    override fun onPrivateMessageStreamer(info: PmStreamerInfo) {

                    }

                    override fun onEndStream(pubnub: EndStreamMsgPubnub?) {
                        liveStreamEndFromPubnub()
                    }

                    override fun onCommodityInfo(model: CommodityInfoModel) {

                    }

                    override fun onToast(model: ToastMsgModel) {
                        // An empty targetUserID means every viewer sees the toast. Otherwise the
                        // user ID must match, ignoring case. A null myUserId never matches, so
                        // targeted toasts are dropped until it is set.
                        if (TextUtils.isEmpty(model.targetUserID)) {
                            receivedToast(model)
                        } else {
                            if (model.targetUserID.equals(myUserId, true)) {
                                receivedToast(model)
                            }
                        }
                    }

                    override fun onReset() {
                    }

                    override fun onStatusText(s: String) {
                        DialogLogic.getInstance().showNormalConfirmDialog(
                            activity,
                            false,
                            "",
                            s,
                            getString(R.string.label_confirm)
                        )
                    }

                    override fun onGlobalInfoUpdate(model: GlobalInfoUpdateModel?, i: Int) {
                        try {
                            // isAdded is checked inside the posted block because the fragment can
                            // be detached between posting and running. The catch only covers
                            // exceptions thrown while posting, not ones thrown later inside the
                            // block.
                            runOnUiThread {
                                if (!isAdded) {
                                    return@runOnUiThread
                                }
                                // Only update type 0 refreshes the gift list, and only while the
                                // gift dialog is showing. Other values of i are ignored.
                                if (i == 0) {
                                    val dialog: BaseDialogFragment? = giftTabFragment
                                    if (dialog != null && dialog.isDialogShowing()) {
                                        giftTabFragment?.refreshGiftList()
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            LogDog.logThrowable(e)
                        }
                    }

                    override fun onBannerHidden() {

                    }

                    override fun onGuardianJoin(
                        pubnub: DisplayUserPubnub,
                        pubnub1: GuardianInfoPubnub
                    ) {
                        receivedGuardianNewOwner(
                            pubnub,
                            pubnub1
                        )
                    }

                    override fun onGachaResult(pubnub: GachaPubnub) {

                    }

                    override fun onEnterAnimation(pubnub: LiveEnterAnimationPubnub) {
                        receviveEnterAnimation(pubnub)
                    }

                    override fun onEnterAnimationEnd() {

                    }

                    override fun onEnergyRankUp(pubnub: EnergyRankUpPubnub) {
                        // Energy rank-ups are skipped entirely on a TV show.
                        if (isTVShow) {
                            return
                        }
                        // The animation and the comment both need animations and comments enabled.
                        // With no context, the animation still plays but no comment is added.
                        if (liveInteractionViewModel.value.isAnimationEnabled() && liveInteractionViewModel.value.isCommentEnabled()) {
                            showAnimationById(pubnub.animationID)
                            var context = this@LiveInteractionFragment.context
                            if (context != null) {
                                this@LiveInteractionFragment.addComment(
                                    GeneralCommentModel.createEnergyRankUpMessage(
                                        context,
                                        context.getString(R.string.live_room_rank_up_enter_room, pubnub.rank.toString())
                                    )
                                )
                            }
                        }
                    }

                    override fun onGroupCallAction(pubnub: GroupCallActionPubnub) {
                        LogDog.info("onReceivedGroupCallActionUpdated action=" + pubnub.action)
                        onReceivedGroupCallActionUpdated(pubnub)
                    }

                    override fun onGroupCallRoomChanged(pubnub: GroupCallChangeRoomPubnub) {
                        LogDog.info("onReceivedGroupCallChangeRoom getNextRoomID=" + pubnub.nextRoomID)
                        try {
                            // The room ID prefers nextRoomID and falls back to roomID. For
                            // example, nextRoomID "" and roomID "123" gives 123. A non-numeric
                            // value throws NumberFormatException, which skips the rest of the
                            // handler, so no room change or leave is applied.
                            var nextRoomID = 0
                            if (!pubnub.nextRoomID.isEmpty()) {
                                nextRoomID = pubnub.nextRoomID.toInt()
                            } else if (!pubnub.roomID.isEmpty()) {
                                nextRoomID = pubnub.roomID.toInt()
                            }
                            var leavingRoomID = 0
                            if (pubnub.leavingStreamerInfo != null) {
                                leavingRoomID = pubnub.leavingStreamerInfo.roomID.toInt()
                                pubnub.leavingStreamerInfo.userID
                            }
                            // A nonzero next room wins over a leaving room. The stream ID is
                            // updated before the change-room handler runs. When neither ID is
                            // present, the stream ID is set to 0.
                            if (nextRoomID != 0) {
                                setLiveStreamID(nextRoomID)
                                onReceivedGroupCallChangeRoom(pubnub)
                            } else if (leavingRoomID != 0) {
                                mLiveStreamViewModel.onLeavingRoom(leavingRoomID)
                            } else {
                                setLiveStreamID(nextRoomID)
                            }
                        } catch (exception: NumberFormatException) {
                            exception.printStackTrace()
                        }

                    }

                    override fun onGroupCallMemberStatus(pubnub: GroupCallMemberStatusPubnub) {
                        LogDog.info("onReceivedGroupCallMemberStatusUpdated")
                        onReceivedGroupCallMemberStatusUpdated(pubnub)
                    }

                    override fun onVideoChatMessage(model: VideoChatMsgModel?) {
                        // A message is dropped when the model is null or no video chat presenter
                        // exists.
                        if (model != null && mVideoChatPresenter != null) {
                            mVideoChatPresenter?.handleMessage(model)
                        }
                    }

                    override fun onStreamReset() {
                        this@LiveInteractionFragment.giftViewModel.value.resetGiftState()
                    }

                    override fun onLiveInfo(pubnub: LiveInfoPubnub?) {
                        if (pubnub != null){
                            receivedAchievementValue(pubnub)
                        }
                    }

                    override fun onStateCleared() {
                        // Army info is refetched only once the streamer ID is known. It starts as
                        // an empty string, so nothing is fetched before it is set.
                        if (!TextUtils.isEmpty(mStreamUserID)) {
                            armyViewModel.value.fetchArmyInfo(mStreamUserID)
                        }
                    }

                    override fun onInfoCleared() {
                    }

                    override fun onLaborRewardReceived(model: LaborReceiveRewardMsgModel) {
                        context?.let {
                            // The reward comment is always added. Only its effect depends on
                            // animations and comments both being enabled.
                            val showEffect = liveInteractionViewModel.value.isAnimationEnabled()
                                    && liveInteractionViewModel.value.isCommentEnabled()

                            addComment(createRewardComment(it, model, showEffect))
                        }
                    }

                    override fun onLaborRewardRankUp(model: LaborRewardRankUpModel) {
                        onReceivedLaborRewardRankUp(model)
                    }

                    override fun onBaggageReminder(model: BaggageReminderModel) {
                        // The presenter is created on the first reminder and reused for later
                        // ones, so its view callbacks stay bound to this fragment.
                        if (mMissionCompletionPresenter == null) {
                            mMissionCompletionPresenter =
                                    BaggageMissionCompletionImpl(object : BaggageMissionCompletionContract.BaggageMissionCompletionView {
                                        override val isActive: Boolean
                                            get() = isAdded

                                        override fun showRemindSecs(secs: Int) {
                                            // The seconds value is not used here; any remind tick
                                            // triggers a baggage sync.
                                            syncBaggage()
                                        }

                                        override fun showToastMsg(msg: I18TokenModel?) {
                                            runOnUiThread {
                                                // 尚未消失前不顯示下一個,放入佇列
                                                if (mIsShowingOtherToast) {
                                                    mQueueToast = LiveRoomToastItem(
                                                        LiveRoomToastType.TOAST,
                                                        null,
                                                        msg
                                                    )
                                                } else {
                                                    ToastCompat.makeFromText(
                                                        activity,
                                                        I18nTokenUtils.toSpanned(msg).toString(),
                                                        Toast.LENGTH_SHORT
                                                    ).show()
                                                }
                                            }
                                        }
                                    })
                        }
                        mMissionCompletionPresenter?.showReminder(model)
                    }

                    override fun onVoiceMessage(pubnub: DisplayUserPubnub, pubnub1: VoiceMessagePubnub) {
                        receivedVoiceMessage(pubnub, pubnub1)
                    }

                    override fun onDayChanged(model: DayChangeModel) {
                        onReceivedDayChange(model)
                    }

                    override fun onStreamInfoChanged(model: LiveStreamInfoChangeModel?) {
                        liveStreamInfoChangeFromPubnub()
                    }

                    override fun onLivePromote(model: LivePromoteModel) {
                        onReceivedArmyLiveStreamPromotion(model)
                    }

                    override fun onPromotionIapInfo(model: PromotionIAPInfoModel) {

                    }

                    override fun onCleared() {

                    }

                }, isGuestMode, getLiveRoomMessageInteractor()
            )
    }

    /**
     * The picture-in-picture model is taken from the hosting activity, and only when that activity
     * implements LiveStreamBaseInterface.
     */
    private fun initPIP() {
        if (activity is LiveStreamBaseInterface) {
            val tempActivity = activity as LiveStreamBaseInterface
            val liveModel = tempActivity.liveModel
            mPIPModel = liveModel
            // This only acts when both models exist and the density is unmodified; otherwise
            // mPIPModel is just recorded. Playback is ended when the activity's model is this
            // fragment's stream and started when it is a different one.
            if (mPIPModel != null && mLiveModel != null && !isDensityModified()) {
                if (mPIPModel!!.liveStreamID == (mLiveModel!!.liveStreamID)) {
                    tempActivity.onLiveStreamEnded()
                } else {
                    tempActivity.startPlayback()
                }

            }
        }
    }
}
