/*
 * Bridges a live-message presenter to a group call screen by turning the presenter's view
 * callbacks into LiveData streams that UI observers read. The presenter is resolved lazily through
 * Koin and receives presenterView, an anonymous view object whose callbacks post values into the
 * private mutable LiveData fields. Many callbacks are empty, so those events go nowhere on this
 * screen. The public methods mostly forward to the presenter. requestByProvider and requestInfo
 * start loading using sourceId, and requestByProvider picks the presenter call by provider type.
 * Comment lists are guarded by one lock so that presenter-supplied lists and app-added messages
 * keep a single, ordered latest copy.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.CommodityInfoModel
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.model.PollInfoModel
import com.ixberel.media17.model.ReactMsgPubnub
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
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkGiftArmyMessage
import com.ixberel.media17.modules.common.model.DayChangeModel
import com.ixberel.media17.modules.common.model.EventCommentModel
import com.ixberel.media17.modules.groupcall.model.GroupCallActionPubnub
import com.ixberel.media17.modules.groupcall.model.GroupCallChangeRoomPubnub
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.groupcall.model.GroupCallMemberStatusPubnub
import com.ixberel.media17.modules.iappromotion.model.PromotionIAPInfoModel
import com.ixberel.media17.modules.laborreward.model.LaborReceiveRewardMsgModel
import com.ixberel.media17.modules.laborreward.model.LaborRewardRankUpModel
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastContract
import com.ixberel.media17.modules.livemessageevent.LiveMessageEventPresenterImpl
import com.ixberel.media17.modules.livemessageevent.interfaces.LiveMessageEventContract
import com.ixberel.media17.modules.liveroom.model.dto.StreamWarnMsg
import com.ixberel.media17.modules.marquee.model.MarqueeMsg
import com.ixberel.media17.modules.mission.baggage.model.BaggageReminderModel
import com.ixberel.media17.modules.monster.model.MonsterInfoModel
import com.ixberel.media17.modules.pk.model.PKModel
import com.ixberel.media17.modules.pk.model.PKRevenge
import com.ixberel.media17.modules.pk.model.PKScore
import com.ixberel.media17.modules.privatemessage.model.PmStreamerInfo
import com.ixberel.media17.modules.pubnub.model.GlobalInfoUpdateModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeEndModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel
import com.ixberel.media17.modules.streamerassistant.model.AssistantInfoModel
import com.ixberel.media17.modules.streamergrowth.model.DailyTaskPubnubModel
import com.ixberel.media17.modules.streamergrowth.model.RisingStarPubnubModel
import com.ixberel.media17.modules.videochat.model.VideoChatMsgModel

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Encapsulate & expose live MessageEvent data
 */
class LiveMessageEventViewModel(
    private val myUserID: String,
    private val sourceId: Int,
    private val streamId: String,
    private val providerType: LiveBroadcastContract.LiveMessageProviderType?,
    private val groupCallInfo: LiveData<GroupCallInfo>?
) : ViewModel(), KoinComponent, LiveMessageEventContract.LiveMessageEventPresenter {

    /**
     * Holds the list instance handed over by the presenter in onMessageList, or a copy of the
     * latest list with a message added by postMessage.
     */
    private val _commentList = MutableLiveData<ArrayList<Any>>()

    /**
     * Guards latestCommentList together with the postValue that follows each update, so
     * onMessageList and postMessage cannot interleave and deliver lists out of order.
     */
    private val commentListLock = Any()

    // The most recently posted comment list, which may not have been delivered yet.
    private var latestCommentList: ArrayList<Any>? = null
    /**
     * Read-only view of the comment list for observers; the posted list instances should be
     * treated as immutable once emitted.
     */
    val commentList: LiveData<ArrayList<Any>> get() = _commentList

    private val _marqueeMsg = MutableLiveData<MarqueeMsg>()
    val marqueeMsgLiveData: LiveData<MarqueeMsg> get() = _marqueeMsg

    private val _groupCallAction = MutableLiveData<GroupCallActionPubnub>()
    val groupCallActionLiveData: LiveData<GroupCallActionPubnub> get() = _groupCallAction

    private val _groupCallMemberStatus = MutableLiveData<GroupCallMemberStatusPubnub>()
    val groupCallMemberStatusLiveData: LiveData<GroupCallMemberStatusPubnub> get() = _groupCallMemberStatus

    private val _liveComment = MutableLiveData<LiveCommentPubnub>()
    val liveCommentLiveData: LiveData<LiveCommentPubnub> get() = _liveComment
    /**
     * Live comments are set through this main-thread handler instead of postValue; each comment
     * gets its own setValue task, whereas several postValue calls made before delivery keep only
     * the last value.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val _liveEnter = SingleEventLiveData<LiveEnterPubnub>()
    val liveEnterLiveData: LiveData<LiveEnterPubnub> get() = _liveEnter

    private val _risingStar = MutableLiveData<RisingStarPubnubModel>()
    val risingStar : LiveData<RisingStarPubnubModel> get() = _risingStar

    private val _dailyTask = MutableLiveData<DailyTaskPubnubModel>()
    val dailyTask : LiveData<DailyTaskPubnubModel> get() = _dailyTask

    private val _giftMsg = MutableLiveData<GiftMsgPubnub>()
    val giftMsgLiveData: LiveData<GiftMsgPubnub> get() = _giftMsg

    /**
     * Carries the joining user with their guardian info; either half may be null, as the presenter
     * supplies them.
     */
    private val _guardianPair = SingleEventLiveData<Pair<DisplayUserPubnub?, GuardianInfoPubnub?>>()
    val guardianPairLiveData: LiveData<Pair<DisplayUserPubnub?, GuardianInfoPubnub?>> get() = _guardianPair

    private val _liveInfo = MutableLiveData<LiveInfoPubnub>()
    val liveInfoLiveData: LiveData<LiveInfoPubnub> get() = _liveInfo

    private val _streamChange = SingleEventLiveData<Unit>()
    val streamChangeLiveData: LiveData<Unit> get() = _streamChange

    private val _toast = SingleEventLiveData<ToastMsgModel>()
    val toastLiveData: LiveData<ToastMsgModel> get() = _toast

    /**
     * Despite its name, this carries the poke cool-down end time posted from onPoke, not a score.
     */
    private val _score = SingleEventLiveData<Double>()
    val scoreLiveData: LiveData<Double> get() = _score

    private val _message = SingleEventLiveData<String>()
    val messageLiveData: LiveData<String> get() = _message

    /**
     * Posts the kill reason, or null when the stream ended for another reason; observers should
     * treat any emission as "this stream ended".
     */
    private val _endReason = SingleEventLiveData<String>()
    val endReasonLiveData: LiveData<String> get() = _endReason

    private val _warnReason = SingleEventLiveData<String>()
    val warnReasonLiveData: LiveData<String> get() = _warnReason

    /**
     * Fired with Unit when a PK finishes, as a signal for observers to refresh.
     */
    private val _refresh = SingleEventLiveData<Unit>()
    val refresh : LiveData<Unit> get() = _refresh

    private val _energyRankUp = SingleEventLiveData<EnergyRankUpPubnub>()
    val energyRankUpLiveData: LiveData<EnergyRankUpPubnub> get() = _energyRankUp

    private val _armySubscription = SingleEventLiveData<ArmySubscriptionPubnub>()
    val armySubscriptionLiveData: LiveData<ArmySubscriptionPubnub> get() = _armySubscription

    /**
     * Resolved by Koin on first use, with presenterView passed as the constructor parameter;
     * touching the presenter therefore also creates presenterView.
     */
    private val presenter by inject<LiveMessageEventContract.LiveMessageEventPresenter> {
        parametersOf(presenterView)
    }

    /**
     * Receives every callback the presenter makes and maps the ones this screen uses onto
     * LiveData; callbacks may arrive off the main thread, so values are posted.
     */
    private val presenterView by lazy {
        object : LiveMessageEventContract.LiveMessageEventView {
            /**
             * Always reports active, so the presenter never treats this view as gone.
             */
            override fun isActive() = true

            // The group call screen shows no banner to hide.
            override fun onBannerHidden() {
            }

            override fun onReset() {

            }

            override fun onStateCleared() {

            }

            override fun onStreamReset() {

            }

            override fun onDataRefreshed() {

            }

            override fun onStatusText(message: String) {
                _message.postValue(message)
            }

            override fun onInfoCleared() {

            }

            /**
             * Stores the presenter's own list instance, not a copy; postMessage copies it before
             * adding to it, so this instance is never changed here.
             */
            override fun onMessageList(commentList: ArrayList<Any>) {
                synchronized(commentListLock) {
                    latestCommentList = commentList
                    _commentList.postValue(commentList)
                }
            }

            /**
             * Null infos are posted as they are, so observers must handle a null value.
             */
            override fun onLiveInfo(pubnub: LiveInfoPubnub?) {
                _liveInfo.postValue(pubnub)
            }

            override fun onStreamWarning(streamWarnMsg: StreamWarnMsg) {
                _warnReason.postValue(streamWarnMsg.reason)
            }

            override fun onLiveEnter(pubnub: LiveEnterPubnub?) {
                pubnub?.let { liveEnter -> _liveEnter.postValue(liveEnter) }
            }

            /**
             * Ends only when the message names this stream. For example, streamID "" or another
             * stream's ID is ignored. If streamID equals streamId and closeBy is the KILLED
             * string, the message's reason is posted; any other closeBy posts null.
             */
            override fun onEndStream(pubnub: EndStreamMsgPubnub?) {
                pubnub?.streamID?.let {
                    if (it.isNotEmpty() && it == streamId) {
                        val reason = if (pubnub.closeBy == LiveBroadcastContract.EndStreamReasonType.KILLED.toString())
                            pubnub.reason
                        else
                            null
                        _endReason.postValue(reason)
                    }
                }
            }

            /**
             * The callback runs synchronously on the calling thread before the Unit signal is
             * posted; with no callback set, only streamChangeLiveData fires.
             */
            override fun onStreamInfoChanged(model: LiveStreamInfoChangeModel?) {
                streamInfoCallback?.let {
                    it.onLiveStreamInfoChanged(model)
                }
                _streamChange.postValue(Unit)
            }

            /**
             * Empty callbacks like this one drop the event for this screen; give one a body to
             * surface that event.
             */
            override fun onEventComment(model: EventCommentModel?) {
            }

            override fun onEnterAnimation(pubnub: LiveEnterAnimationPubnub?) {
            }

            override fun onEnterAnimationEnd() {
            }

            override fun onLiveComment(pubnub: LiveCommentPubnub?) {
            }

            /**
             * Marks the incoming gift object itself as a group-call gift before posting; a null
             * gift is posted as null.
             */
            override fun onGiftMessage(pubnub: GiftMsgPubnub?) {
                pubnub?.isGroupCall = true
                _giftMsg.postValue(pubnub)
            }

            override fun onArmyGiftMessage(message: NetworkGiftArmyMessage?) {
            }

            /**
             * Skips the current user's own guardian join; a null user has a null userID, which
             * differs from myUserID, so its pair is still posted.
             */
            override fun onGuardianJoin(pubnub: DisplayUserPubnub?, guardianInfo: GuardianInfoPubnub?) {
                if (myUserID != pubnub?.userID) {
                    val pair = Pair(pubnub, guardianInfo)
                    _guardianPair.postValue(pair)
                }
            }

            override fun onMarquee(msg: MarqueeMsg?) {
                _marqueeMsg.postValue(msg)
            }

            override fun onGroupCallAction(groupCallActionPubnub: GroupCallActionPubnub) {
                _groupCallAction.postValue(groupCallActionPubnub)
            }

            override fun onGroupCallRoomChanged(pubnub: GroupCallChangeRoomPubnub?) {
            }

            override fun onGroupCallMemberStatus(pubnub: GroupCallMemberStatusPubnub?) {
                // Null statuses are passed through to observers unchanged.
                _groupCallMemberStatus.postValue(pubnub)
            }

            override fun onPkScore(score: PKScore?) {
            }

            override fun onPkStart(model: PKModel?) {
            }

            override fun onPkFinished() {
                _refresh.postValue(Unit)
            }

            override fun onPkRevenge(pkRevenge: PKRevenge) {
            }

            override fun onDayChanged(model: DayChangeModel?) {
            }

            override fun onDailyTask(model: DailyTaskPubnubModel?) {
                _dailyTask.postValue(model)
            }

            override fun onLivePromote(model: LivePromoteModel?) {
            }

            override fun onPollInfo(model: PollInfoModel?) {
            }

            override fun onLaborRewardRankUp(model: LaborRewardRankUpModel?) {
            }

            override fun onGlobalInfoUpdate(model: GlobalInfoUpdateModel?, index: Int) {
            }

            override fun onRisingStar(model: RisingStarPubnubModel?) {
                _risingStar.postValue(model)
            }

            override fun onEnergyRankUp(energyRankUpPubnub: EnergyRankUpPubnub) {
                _energyRankUp.postValue(energyRankUpPubnub)
            }

            override fun onArmySubscription(armySubscriptionPubnub: ArmySubscriptionPubnub) {
                _armySubscription.postValue(armySubscriptionPubnub)
            }

            /**
             * Handles one poke in two independent steps: it may update the cool-down for
             * group-call pokes, then it may build a poke comment for the list.
             */
            override fun onPoke(info: PokeInfo?) {
                info?.let {
                    // Only an original group-call poke (not a poke back) sets the global cool-down
                    // in AppLogic and posts the same end time to observers.
                    if (!it.isPokeBack && it.isGroupCall) {
                        AppLogic.getInstance().updatePokeCoolDown(it.coolDownEndTime)
                        // Post cool down end time
                        _score.postValue(it.coolDownEndTime)
                    }

                    // In a group call only the poke sender, or the poke back receiver, shows the message
                    if (!it.isGroupCall
                        || (!it.isPokeBack && myUserID.equals(it.sender?.userID, true))
                        || (it.isPokeBack && myUserID.equals(it.receiver?.userID, true))
                    ) {
                        // Builds a synthetic live comment that represents the poke and feeds it
                        // through handleMessage like any received message.
                        val liveComment = LiveCommentPubnub()
                        liveComment.setIsPoke(true)
                        liveComment.setIsPokeBack(it.isPokeBack)

                        val displayUser = DisplayUserPubnub()
                        // Picks the shown name. A poke back shows the sender's name. A poke to all
                        // users or to all newbies shows an empty name. A single poke shows the
                        // receiver's name, and only that case sets the poke points (0 when the ext
                        // info or point is missing).
                        if (it.isPokeBack) {
                            displayUser.displayName = it.sender?.displayName
                        } else if (it.isPokeAllNewbie || it.isPokeAll) {
                            displayUser.displayName = ""
                        } else {
                            displayUser.displayName = it.receiver?.displayName
                            liveComment.setPokePoint(it?.pokeExtInfo?.point ?: 0)
                        }
                        // The level, ID, glory-road fields and badges always come from the sender,
                        // whichever name was chosen above.
                        displayUser.level = it.sender?.level ?: 0
                        displayUser.userID = it.sender?.userID
                        displayUser.gloryRoadMode = it.sender?.gloryRoadMode ?: 0
                        displayUser.gloryroadInfo = it.sender?.gloryroadInfo
                        displayUser.levelBadges = it.sender?.levelBadges
                        displayUser.receiverGroup = it.receiverGroup

                        // Group-call pokes also carry both names. For a poke back, the receiver is
                        // the one shown as the "sender or poke back receiver"; otherwise the
                        // sender is.
                        if (it.isGroupCall) {
                            if (it.isPokeBack) {
                                displayUser.pokeSenderOrPokeBackReceiverName = it.receiver?.displayName
                            } else {
                                displayUser.pokeSenderOrPokeBackReceiverName = it.sender?.displayName
                            }
                            displayUser.pokeReceiverName = it.receiver?.displayName

                            // Uses the members in groupCallInfo at this moment; passes null when
                            // no LiveData was given or it holds no value yet.
                            displayUser.resetGroupCallMemberList(groupCallInfo?.value?.members)

                            liveComment.setGroupStream()
                        }
                        liveComment.displayUser = displayUser
                        // Routes the comment back into the presenter, which may later deliver an
                        // updated list through onMessageList.
                        handleMessage(liveComment)
                    }
                }
            }

            override fun onArmyInvitation(invitation: ArmyInvitation?) {
            }

            override fun onTaggedComment(pubnub: LiveCommentPubnub?, tag: String?) {
                // The tag is ignored; the comment is set on the main thread through the same path
                // as postLiveComment.
                mainHandler.post { _liveComment.value = pubnub }
            }

            override fun onToast(model: ToastMsgModel?) {
                _toast.postValue(model)
            }

            override fun onPrivateMessage() {
            }

            override fun onAssistantInfo(model: AssistantInfoModel?) {
            }

            override fun onPrivateMessageStreamer(info: PmStreamerInfo?) {
            }

            override fun onRedEnvelopeInfo(model: RedEnvelopeInfoModel?) {
            }

            override fun onRedEnvelopeReceived(model: RedEnvelopeInfoModel?) {
            }

            override fun onRedEnvelopeEnd(model: RedEnvelopeEndModel?) {
            }

            override fun onVideoChatMessage(model: VideoChatMsgModel?) {
            }

            override fun onLaborRewardReceived(model: LaborReceiveRewardMsgModel?) {
            }

            override fun onBaggageReminder(model: BaggageReminderModel?) {
            }

            override fun onVoiceMessage(pubnub: DisplayUserPubnub?, voiceMessage: VoiceMessagePubnub?) {
            }

            override fun onFreshUserEnter(model: FreshUserEnterMsgModel?) {
            }

            override fun onI18TokenReceived(model: I18TokenModel?) {
            }

            override fun onI18TokenExpired(model: I18TokenModel?) {
            }

            override fun onGachaResult(pubnub: GachaPubnub?) {
            }

            override fun onReactMessage(reactMsg: ReactMsgPubnub?, comment: LiveCommentPubnub?) {
            }

            override fun onPromotionIapInfo(model: PromotionIAPInfoModel?) {
            }

            override fun onCommodityInfo(model: CommodityInfoModel?) {
            }

            override fun onMonsterInfo(model: MonsterInfoModel?) {
            }

            override fun onActiveChanged(active: Boolean) {
            }
        }
    }

    /**
     * Forwards any message object to the presenter; the first call here also triggers lazy
     * presenter creation.
     */
    override fun handleMessage(o: Any?) {
        presenter.handleMessage(o)
    }

    /**
     * Pure delegation; requestInfo calls this with sourceId.
     */
    override fun refreshEventList(streamStartTime: Int) {
        presenter.refreshEventList(streamStartTime)
    }

    override fun selectTab(streamStartTime: Int) {
        presenter.selectTab(streamStartTime)
    }

    override fun clearEvents() {
    }

    override fun reloadEvents() {
        presenter.reloadEvents()
    }

    override fun markRead(startTime: Int) {
        presenter.markRead(startTime)
    }

    override fun onPageChanged(index: Int) {
        presenter.onPageChanged(index)
    }

    /**
     * Forwards the lifecycle calls to the presenter; callers must invoke these, because the
     * ViewModel does not do so itself.
     */
    override fun onDestroy() {
        presenter.onDestroy()
    }

    override fun onResume() {
        presenter.onResume()
    }

    override fun onStart() {
        presenter.onStart()
    }

    override fun onStop() {
        presenter.onStop()
    }

    /**
     * Set by the owner when it wants stream-info changes directly; it is read on each
     * onStreamInfoChanged, so it can be set or cleared at any time.
     */
    var streamInfoCallback: LiveMessageEventPresenterImpl.LiveStreamInfoCallback? = null

    /**
     * Adds a comment to the live comment list, as a live-comment message would.
     */
    /**
     * Adds a message the app makes itself (a general comment) to the comment list the views show.
     */
    fun postMessage(message: Any) {
        // Held across the copy, add and post so two concurrent calls each build on the other's
        // result rather than on the same base.
        synchronized(commentListLock) {
            // Prefers latestCommentList because _commentList.value lags behind a pending
            // postValue. For example, if two messages are posted before the main thread runs, the
            // second copies the list that holds the first, so both survive; reading value alone
            // would drop the first. The copy also leaves already-emitted lists unchanged.
            val list = ArrayList(latestCommentList ?: _commentList.value ?: ArrayList())
            list.add(message)
            latestCommentList = list
            _commentList.postValue(list)
        }
    }

    /**
     * Sets the comment on the main thread from any caller thread, one task per comment, so quick
     * successive comments are not merged.
     */
    fun postLiveComment(comment: LiveCommentPubnub) {
        mainHandler.post { _liveComment.value = comment }
    }

    /**
     * Clears the presenter's events first, then asks the presenter to load through the entry point
     * that matches the provider, each time passing sourceId. A null or unknown provider only logs
     * and leaves the events cleared.
     */
    fun requestByProvider() {
        presenter.clearEvents()

        when(providerType) {
            LiveBroadcastContract.LiveMessageProviderType.ALBERIO -> presenter.markRead(sourceId)
            LiveBroadcastContract.LiveMessageProviderType.ABLY -> presenter.onPageChanged(sourceId)
            LiveBroadcastContract.LiveMessageProviderType.PUBNUB -> presenter.selectTab(sourceId)
            else -> LogDog.info("Unexpected message provider !!!")
        }
    }

    /**
     * Reloads the event list, using sourceId as the stream start time argument.
     */
    fun requestInfo() {
        refreshEventList(sourceId)
    }
}
