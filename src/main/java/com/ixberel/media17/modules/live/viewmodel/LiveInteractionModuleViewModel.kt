/*
 * The view model drives a viewer's live room: it enters the room through the repository, then runs
 * a one-second loop that sends a keep-alive on every fifth tick, loads the live model and
 * subscribes to the room's message provider. Results reach fragments through LiveData and
 * single-event LiveData, and many members only post an event or expose another LiveData under a
 * second name. In-progress flags stop overlapping enter-live, live-info, user-info and share-rank
 * requests, and the pending pull infos are filled by setKeepAliveJsonArray and drained by each
 * keep-alive under the instance lock. Most requests are launched under one SupervisorJob, which
 * releaseResources cancels together with the keep-alive loop and the message interactor, and
 * onCleared calls releaseResources. Entering the room, through syncEnterLiveStream or
 * applyEnterLiveResult, is what starts the keep-alive, the live-info sync and the message setup.
 */
package com.ixberel.media17.modules.live.viewmodel

import android.graphics.Bitmap
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.modules.army.model.ArmyInvitation
import com.fenvolor.core.utils.log.LogDog
import com.fenvolor.core.utils.network.INetworkHandle
import com.ixberel.media17.Constants
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.fragment.main.model.LiveStreamGuideMask
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.KeepAliveModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.commentsticker.model.StickerModels
import com.ixberel.media17.modules.common.model.DayChangeModel
import com.ixberel.media17.modules.globalchannel.GlobalPubSubServiceManager
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils
import com.ixberel.media17.modules.live.component.gokart.model.GameInfoMessage
import com.ixberel.media17.modules.live.model.EnterLiveAPIResult
import com.ixberel.media17.modules.live.model.ShowUserDialogEventData
import com.ixberel.media17.modules.live.repo.LiveInteractionModuleRepository
import com.ixberel.media17.modules.liveroom.interactor.LiveRoomMessageInteractor
import com.ixberel.media17.modules.liveroom.model.dto.GameInfo
import com.ixberel.media17.modules.liveroom.model.dto.LiveInfo
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import com.ixberel.media17.modules.liveroom.ui.fragment.LiveRoomBaseStreamFragment
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.track.DataReadyTracker
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.view.CommentEditTextView
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import org.koin.core.component.inject
import java.util.PriorityQueue
import java.util.Queue

class LiveInteractionModuleViewModel(
    val repository: LiveInteractionModuleRepository
) : LiveInteractionBaseViewModel() {
    /**
     * Starts as an empty message. The setter compares by equality and posts only on a change, so
     * the same message arriving again from enter-live, the live info, a keep-alive or the message
     * flow does not re-emit. Because postValue is used, the setter can run on any thread, and if
     * two values are set before the main thread runs, observers see only the last one.
     */
    var gameInfoMessage: GameInfoMessage = GameInfoMessage("", emptyList())
        set(value) {
            if (field != value) {
                field = value
                _gameInfoEvent.postValue(value)
            }
        }

    /**
     * Koin resolves this on first access, which is during construction, because init calls the
     * interactor.
     */
    val liveMessageInteractor: LiveRoomMessageInteractor by inject()

    // UserInfo state
    private val _userInfoUpdatedEvent = MutableLiveData<Unit>()
    val userInfoUpdatedEvent: LiveData<Unit> = _userInfoUpdatedEvent

    /**
     * Passing this job to launch makes it the coroutine's parent in place of the scope's job, so
     * one failing request does not cancel the others and cancelling it in releaseResources stops
     * them all. Once it is cancelled, any later launch with it is cancelled at once.
     */
    private val supervisorJob: CompletableJob = SupervisorJob()

    /**
     * Holds the provider name without the version suffix; the tag that is posted may carry one.
     */
    private var currentProviderTag: String = ""
    /**
     * 0 and -1 mean that no subscription has been started; setupLiveMessage compares new values
     * against these two fields to decide whether to restart receiving.
     */
    private var messageLiveStreamId = 0
    private var messageProvider = -1

    var signReady = false
        private set
    var hasViewerSyncReady = false
    var autoRequested = false
    var likeExceedsLimit = false
    var streamerInfoUpdated = false
    var liveBitmap: Bitmap? = null

    /**
     * Read from the user settings once, on first access, and then kept for the life of the view
     * model.
     */
    val isRockAreaEnableInTopContainer: Boolean by lazy { Setting.userSetting.isRockAreaEnableInTopContainer() }

    var comment: String = ""
    var commentType: CommentEditTextView.CommentType = CommentEditTextView.CommentType.MESSAGE
    var savedPosition = 0

    private val globalPubSubServiceManager: GlobalPubSubServiceManager by inject()

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading
    private val _liveClick = SingleEventLiveData<Unit>()
    val liveClick: LiveData<Unit>
        get() = _liveClick
    private val _showChatBubble = MutableLiveData<Boolean>()

    private val _stickerModels = MutableLiveData<StickerModels>()
    val stickerModels: LiveData<StickerModels>
        get() = _stickerModels
    /**
     * Starts at false. updateIncentiveFeature flips it to true at most once, when incentives turn
     * off after having been on.
     */
    private val _incentiveResult = SingleEventLiveData<Boolean>(false)
    val incentiveResult: LiveData<Boolean> = _incentiveResult
    /**
     * Null until a keep-alive response has been applied, then true or false. The members below
     * treat null as neither on nor off.
     */
    private val _incentiveFeatureEnabled = MutableLiveData<Boolean?>(null)
    val incentiveFeatureEnabled: LiveData<Boolean?> = _incentiveFeatureEnabled
    // Spotlight and the energy rank are incentive features: they show while incentives are on
    // and hide once they are turned off.
    val spotlightAvailable: LiveData<Boolean?> get() = incentiveFeatureEnabled
    val energyRankVisibleLiveData: LiveData<Boolean?> get() = incentiveFeatureEnabled
    /**
     * Only an explicit false hides the player, so both null and true map to false.
     */
    val playerHidden: LiveData<Boolean> = incentiveFeatureEnabled.map { it == false }
    val turnedOffLiveData: LiveData<Boolean> get() = playerHidden
    /**
     * A null state counts as not disabled.
     */
    val isHintDisabled: Boolean get() = incentiveFeatureEnabled.value == false
    fun isSpotlightDisabled(): Boolean = incentiveFeatureEnabled.value == false

    private val _showLiveAdonTop = MutableLiveData<Boolean>()
    val showLiveAdonTop: LiveData<Boolean>
        get() = _showLiveAdonTop
    private val _showCommentFromInput = SingleEventLiveData<Unit>()
    val showCommentFromInput: LiveData<Unit>
        get() = _showCommentFromInput
    private val _dialogEvent = SingleEventLiveData<Unit>()
    val dialogEvent: LiveData<Unit>
        get() = _dialogEvent
    private val _bottomTrayItemsPager = SingleEventLiveData<Unit>()
    val bottomTrayItemsPager: LiveData<Unit> = _bottomTrayItemsPager
    private val _scrollToAdon = SingleEventLiveData<Unit>()
    val scrollToAdon: LiveData<Unit> = _scrollToAdon
    private val _tabSelectedEvent = SingleEventLiveData<Int>()
    val tabSelectedEvent: LiveData<Int> = _tabSelectedEvent

    private val _viewEvent = MutableLiveData<Pair<View, Boolean>>()
    val viewEvent: LiveData<Pair<View, Boolean>>
        get() = _viewEvent

    private val _dayChangeEvent = SingleEventLiveData<DayChangeModel>()
    val dayChangeEvent: LiveData<DayChangeModel>
        get() = _dayChangeEvent

    private val _providerTagEvent = SingleEventLiveData<String>()
    val providerTagEvent: LiveData<String>
        get() = _providerTagEvent

    private val _globalChannelLogEvent = SingleEventLiveData<String>()
    val globalChannelLogEvent: LiveData<String>
        get() = _globalChannelLogEvent

    private val _showTipDialogEvent = SingleEventLiveData<Unit>()
    val showTipDialogEvent: LiveData<Unit> = _showTipDialogEvent

    private val _barrageEnableEvent = SingleEventLiveData<Boolean>()
    val barrageEnableEvent: LiveData<Boolean> = _barrageEnableEvent

    private val _barrageState = MutableLiveData<Boolean>()

    // Profile update
    private val _profileUpdatedKey = SingleEventLiveData<String>()
    val profileUpdatedKey: LiveData<String> = _profileUpdatedKey

    private val _hideSpotlightCommentEvent = SingleEventLiveData<Unit>()
    val hideSpotlightCommentEvent: LiveData<Unit> = _hideSpotlightCommentEvent

    // Guide masks, ordered by priority
    private val guideMaskComparator = compareBy<LiveStreamGuideMask> { it.priority }
    /**
     * The queue keeps the lowest priority value at its head. It is not thread-safe, and the queue
     * object itself is what dispatchGuideMasks posts.
     */
    private val guideMaskQueue: PriorityQueue<LiveStreamGuideMask> = PriorityQueue(guideMaskComparator)
    private val _guideMaskEvent = SingleEventLiveData<Queue<LiveStreamGuideMask>>()
    val guideMaskEvent: LiveData<Queue<LiveStreamGuideMask>> = _guideMaskEvent

    private val _showGuideEvent = SingleEventLiveData<Unit>()
    val showGuideEvent: LiveData<Unit>
        get() = _showGuideEvent

    /**
     * Read once, when the view model is constructed. It decides whether addGuideMask dispatches on
     * its own.
     */
    val isRockAreaEnabled: Boolean = Setting.userSetting.isRockAreaEnabled()

    // Enter live
    private val _enterLiveResult = SingleEventLiveData<EnterLiveAPIResult>()
    val enterLiveResult: LiveData<EnterLiveAPIResult>
        get() = _enterLiveResult
    private val _enterLiveErrorEvent = SingleEventLiveData<String>()
    val enterLiveErrorEvent: LiveData<String>
        get() = _enterLiveErrorEvent

    /**
     * Each of these flags makes the matching sync method return at once while its request is still
     * running.
     */
    private var enterLiveInProgress = false
    private var liveUserInfoInProgress = false
    var canShareTo17 = true
    private var sharedTo17InProgress = false
    var autoGameCenterJoined = false
        private set
    private var liveInfoInProgress = false

    // Sync live
    private val _syncLiveEvent = SingleEventLiveData<Pair<LiveModel, Boolean>>()
    val syncLiveEvent: LiveData<Pair<LiveModel, Boolean>>
        get() = _syncLiveEvent

    // KeepAlive
    private var keepAliveFailureCount = 0
    /**
     * Pairs the keep-alive response, which can be null, with the loop tick at which the request
     * was sent.
     */
    private val _keepAliveEvent = SingleEventLiveData<Pair<KeepAliveModel?, Int>>()
    val keepAliveEvent: LiveData<Pair<KeepAliveModel?, Int>>
        get() = _keepAliveEvent

    private val _gameInfoEvent = SingleEventLiveData<GameInfoMessage>()
    val gameInfoEvent: LiveData<GameInfoMessage> = _gameInfoEvent
    /**
     * Holds the number of keep-alive failures in a row; a successful response resets the counter
     * to 0.
     */
    private val _keepAliveFailureCountEvent: MutableLiveData<Int> = SingleEventLiveData()
    private val _keepAliveErrorEvent: MutableLiveData<String> = SingleEventLiveData()
    val keepAliveErrorEvent: LiveData<String>
        get() = _keepAliveErrorEvent
    private val _keepAliveSendEvent = SingleEventLiveData<Unit>()
    val keepAliveSendEvent: LiveData<Unit>
        get() = _keepAliveSendEvent

    /**
     * Counts one-second ticks of the keep-alive loop and is reset to 0 each time a loop starts.
     */
    var keepAliveCount = 0

    // Invoked right before each keep-alive request is built
    var updateKeepAliveParameter: () -> Unit = {}

    private val networkHandle: INetworkHandle by inject()
    /**
     * Read on the first keep-alive and reused for every later request from this instance.
     */
    private val accessToken: String by lazy { TokenUtils.getAccessToken() }
    /**
     * Non-null while a keep-alive loop has been launched; startKeepAlive uses it to avoid starting
     * a second loop.
     */
    private var keepAliveJob: Job? = null

    // RTMP pull info
    var rtmpPullInfos: JSONArray = JSONArray()
    var endPointIp: String = ""
    var streamProvider = 0
    /**
     * Stored as the enum ordinal, because the keep-alive request takes an Int.
     */
    var bufferingStatus = LiveRoomBaseStreamFragment.BufferingStatus.INITIATING.ordinal
    var bufferingId: Long = 0
    var isPublic = false

    private val _barrageCountEvent = SingleEventLiveData<Int>()
    val barrageCountEvent: LiveData<Int> = _barrageCountEvent

    private val _layoutChangedEvent = MutableLiveData<Unit>()
    val layoutChangedEvent: LiveData<Unit> = _layoutChangedEvent

    private val _showEntranceEvent = SingleEventLiveData<String>()
    private val _heartClick = SingleEventLiveData<Unit>()
    private val _showUserDialogEvent = SingleEventLiveData<ShowUserDialogEventData>()
    private val _clickEntranceEvent = SingleEventLiveData<String>()
    private val _vehicleLoadInEvent = SingleEventLiveData<Boolean>()
    private val _showLuckyTokenRewardEvent = SingleEventLiveData<Unit>()
    private val _clickLuckyTokenEntranceEvent = SingleEventLiveData<Unit>()
    private val _confirmBtnClickEvent = SingleEventLiveData<Unit>()
    private val _hideEvent = SingleEventLiveData<Unit>()
    private val _randomTipsEvent = SingleEventLiveData<Unit>()
    val showEntranceEvent: LiveData<String> = _showEntranceEvent
    val heartClick: LiveData<Unit> = _heartClick
    val showUserDialogEvent: LiveData<ShowUserDialogEventData> = _showUserDialogEvent
    val clickEntranceEvent: LiveData<String> = _clickEntranceEvent
    val vehicleLoadInEvent: LiveData<Boolean> = _vehicleLoadInEvent
    val showLuckyTokenRewardEvent: LiveData<Unit> = _showLuckyTokenRewardEvent
    val clickLuckyTokenEntranceEvent: LiveData<Unit> = _clickLuckyTokenEntranceEvent
    val confirmBtnClickEvent: LiveData<Unit> = _confirmBtnClickEvent
    val hideEvent: LiveData<Unit> = _hideEvent
    val randomTipsEvent: LiveData<Unit> = _randomTipsEvent

    private val _statsDialog = MutableLiveData<Boolean>()
    val statsDialog: LiveData<Boolean>
        get() = _statsDialog

    var publicStreamFallbackWarned = false
    var streamIdUpdated = false
    var reappearMessageCount = 0
    var commentEmptyWarnCount = 0
        private set

    private var isGlobalChannelEnabled = false

    /**
     * These are the provider names used for both the live-message tag and the global-channel tag.
     */
    companion object {
        private const val PROVIDER_PUBNUB = "Pubnub"
        private const val PROVIDER_ALBERIO = "AlbeRio"
        private const val PROVIDER_ABLY = "Ably"
    }

    /**
     * The message flow must be observed from the start, so subscription is set up during
     * construction. With async subscribe turned on, syncInit runs here and the observation is
     * started from an IO coroutine. Otherwise initSubscription and the observation both run on the
     * constructing thread.
     */
    init {
        if (Setting.deviceSetting.isAsyncSubscribeEnabled()) {
            liveMessageInteractor.syncInit()
            viewModelScope.launch(Dispatchers.IO) {
                observeLiveMessages(liveMessageInteractor.sharedMessageFlow)
            }
        } else {
            liveMessageInteractor.initSubscription()
            observeLiveMessages(liveMessageInteractor.sharedMessageFlow)
        }

        // When the global channel is off, the Pubnub tag is posted once here. When it is on, the
        // tag comes from each keep-alive response.
        isGlobalChannelEnabled = Setting.deviceSetting.isGlobalChannelEnabled()
        if (!isGlobalChannelEnabled) {
            _globalChannelLogEvent.postValue("global channel: $PROVIDER_PUBNUB")
        }
    }

    /**
     * Records the incentive feature state from the first keep-alive response and
     * raises the incentive result once the feature turns off after having been on.
     */
    /** Guests get no incentive features. */
    private fun shouldDisableIncentive(): Boolean = isGuestUser()

    /**
     * The postValue on the next line is not visible through value until the main thread runs it.
     * As a result, the second check still reads the old value on the same call. Trace: the first
     * response with true posts true, and the value is still null; a later response with false
     * finds true and a false result, so it raises the result. If the first response carries null,
     * null is posted, and the next response tries again. Guests always get false.
     */
    private fun updateIncentiveFeature(enabled: Boolean?) {
        if (_incentiveFeatureEnabled.value == null) {
            _incentiveFeatureEnabled.postValue(if (shouldDisableIncentive()) false else enabled)
        }
        if (_incentiveFeatureEnabled.value == true) {
            if (enabled == false && _incentiveResult.value == false) {
                _incentiveResult.postValue(true)
            }
        }
    }

    /**
     * The defaults take the current fields, so callers that pass only messageProvider keep the
     * current stream id.
     */
    fun setupLiveMessage(liveStreamId: Int = this.liveStreamId, messageProvider: Int = this.messageProvider) {
        if (liveStreamId != 0 && messageProvider != -1) {
            // 1 maps to AlbeRio, 2 to Ably, and any other value falls back to Pubnub.
            val providerTag = when (messageProvider) {
                1 -> PROVIDER_ALBERIO
                2 -> PROVIDER_ABLY
                else -> PROVIDER_PUBNUB
            }

            // Only the Pubnub tag carries a version suffix.
            val displayTag = if (providerTag == PROVIDER_PUBNUB) providerTag + " " + Constants.getPubnubVersion() else providerTag

            // The tag is posted on every valid call, which includes every successful keep-alive,
            // even when the subscription stays unchanged.
            _providerTagEvent.postValue(displayTag)
            currentProviderTag = providerTag

            // Receiving restarts only when the provider or the stream id changes, so repeated
            // keep-alives with the same values leave the subscription alone.
            if (this.messageProvider != messageProvider || messageLiveStreamId != liveStreamId) {
                LogDog.info(
                    "instream startReceiveLiveRoomMessage liveStreamId=$liveStreamId ProviderTag=$currentProviderTag" +
                        " messageProvider=$messageProvider"
                )
                this.messageProvider = messageProvider
                messageLiveStreamId = liveStreamId

                liveMessageInteractor.startReceiveLiveRoomMessage(messageLiveStreamId, this.messageProvider)
            }
            return
        }
        // A stream id of 0 or a provider of -1, for example before enter-live has set them, posts
        // nothing and starts nothing.
        LogDog.info("instream setupLiveMessage invalid parameter liveStreamId=$liveStreamId messageProvider=$messageProvider")
    }

    // Sends a keep-alive every fifth tick of the one-second loop
    private fun sendViewerKeepAliveIfDue(keepAliveCount: Int) {
        // Ticks 0, 5, 10 and so on pass, so a keep-alive goes out when the loop starts and then
        // roughly every five seconds; each tick also includes the request setup time on top of the
        // one-second delay.
        if (keepAliveCount % 5 != 0) return
        try {
            // The callback runs first so that it can refresh endPointIp, streamProvider and the
            // buffering fields before they are read below.
            updateKeepAliveParameter.invoke()
            // The current network info is turned into a string and parsed as JSON, with a null
            // value read as an empty object. If the string is not valid JSON, the constructor
            // throws, and the outer catch logs the error and skips this keep-alive.
            val networkInfo = if (networkHandle.getNetworkInfo().value != null) networkHandle.getNetworkInfo().value.toString() else "{}"
            val networkInfoJson = JSONObject(networkInfo)
            // If adding these two keys fails, the failure is only logged, and the request still
            // goes out.
            try {
                networkInfoJson.put("endPointIP", endPointIp)
                networkInfoJson.put("provider", streamProvider)
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
            // The swap happens under the instance lock that setKeepAliveJsonArray also holds. Each
            // pending entry is therefore sent in this batch or the next one, and never twice.
            val rtmpPullInfos = synchronized(this) {
                val pending = this.rtmpPullInfos
                this.rtmpPullInfos = JSONArray()
                pending
            }
            // The send event is posted before the request, so observers learn of the attempt
            // whatever the result.
            _keepAliveSendEvent.postValue(Unit)
            // The play status is always 0, the public flag is sent as 1 or 0, and the tick count
            // travels along as logTime.
            sendViewerKeepAlive(
                accessToken,
                rtmpPullInfos,
                0,
                networkInfoJson,
                bufferingStatus,
                bufferingId,
                if (isPublic) 1 else 0,
                keepAliveCount
            )
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * The base class observes the same flow, and this adds two cases. A LiveInfo updates the
     * achievement value and viewer count on the existing model in place and republishes it, but it
     * is dropped while no model is set. A GameInfo goes through the gameInfoMessage setter, which
     * drops duplicates.
     */
    override fun observeLiveMessages(liveMessageFlow: Flow<LiveMessageModel>) {
        super.observeLiveMessages(liveMessageFlow)
        liveMessageFlow.onEach { model ->
            if (model is LiveInfo) {
                val liveModel = this.liveModel ?: return@onEach
                liveModel.achievementValue = model.liveInfoPubnub.achievementValue
                liveModel.liveViewerCount = model.liveInfoPubnub.liveViewerCount
                onLiveModelReceived(liveModel)
            } else if (model is GameInfo) {
                gameInfoMessage = model.message
            }
        }.launchIn(viewModelScope)
    }

    // Logs the 30-second watch event once per user
    private fun logIncentiveCheckpoint() {
        // The loop reaches a count of 30 once, about thirty seconds after it starts. The user
        // setting then stays set, so later rooms do not log the event again.
        if (keepAliveCount == 30 && !Setting.userSetting.hasShownSpotlightTip()) {
            Setting.userSetting.setShownSpotlightTip(true)
            LogEventUtil.logAfWatchLivestream30s()
        }
    }

    // ----------------------------------------------------------------
    // KeepAlive
    // ----------------------------------------------------------------
    fun startKeepAlive() {
        // A second call does nothing while a loop exists. The loop never ends on its own; it stops
        // only when releaseResources cancels it, or cancels supervisorJob, which is its parent.
        if (keepAliveJob != null) {
            LogDog.info("instream startKeepAlive skip " + hashCode())
            return
        }
        keepAliveJob = viewModelScope.launch(Dispatchers.IO + supervisorJob) {
            keepAliveCount = 0
            // Each tick runs the checkpoint first, then the keep-alive check against the current
            // count, and only then increments the count, so the very first tick sends with count
            // 0.
            while (true) {
                logIncentiveCheckpoint()
                sendViewerKeepAliveIfDue(keepAliveCount)
                keepAliveCount = keepAliveCount + 1
                // The delay is where cancellation takes effect.
                delay(1000L)
            }
        }
    }

    /**
     * The flag is set here and cleared nowhere in this class, so at most one rank request is made
     * per view model instance.
     */
    fun syncAlreadySharedTo17(liveStreamId: String?, provider: Int) {
        if (sharedTo17InProgress) {
            return
        }
        sharedTo17InProgress = true
        viewModelScope.launch(supervisorJob) {
            val result = repository.getRank(liveStreamId, provider)
            if (result is ApiResult.Success) {
                val value = result.data
                // Only a rank of exactly 0 turns sharing off. A failure, a null rank or any other
                // number leaves canShareTo17 as it was.
                if (value != null && value == 0) {
                    canShareTo17 = false
                }
            }
        }
    }

    /**
     * This method has no in-progress guard, so each call sends a request, and the last result to
     * arrive wins. Setting value directly works because viewModelScope runs on the main thread.
     */
    fun syncCommentSticker(streamerId: String?) {
        viewModelScope.launch {
            val result = repository.getStickerModels(streamerId)
            if (result is ApiResult.Success) {
                _stickerModels.value = result.data
            }
        }
    }

    /**
     * On success the steps run in order: publish the result, apply the game info and region, start
     * the keep-alive, sync the live info, and set up messages with the returned provider. A
     * success with null data only clears the flag.
     */
    fun syncEnterLiveStream() {
        if (enterLiveInProgress) {
            return
        }
        enterLiveInProgress = true
        viewModelScope.launch(supervisorJob) {
            val result = repository.enterLive(liveStreamId)
            if (result is ApiResult.Success) {
                enterLiveInProgress = false
                result.data?.let {
                    _enterLiveResult.value = it

                    // A null game info in the response leaves the current message unchanged.
                    it.enterLiveModel?.gameInfoMessage?.let { gameInfo -> gameInfoMessage = gameInfo }

                    setRegion(it.streamerRegion)

                    // If a loop is already running, for example because applyEnterLiveResult ran
                    // first, this call does nothing.
                    startKeepAlive()

                    // Passing true marks the resulting sync event as coming from enter-live.
                    syncLiveStreamInfo(true)

                    it.enterLiveModel?.let { entity ->
                        setupLiveMessage(messageProvider = entity.messageProvider)
                    }
                }
            } else if (result is ApiResult.Failure) {
                // A captcha error is retried; any other failure ends the launch measurement and
                // reports an error.
                if (result.error !is ApiErrorHandler.PxCaptchaError) {
                    DataReadyTracker.abandon("app_viewer_page_launch_time", "create_viewer_page", "enter room api fail")
                    DataReadyTracker.abandon("app_viewer_page_launch_time", "first_video_frame", "enter room api fail")
                    DataReadyTracker.abandon("app_viewer_page_launch_time", "fake_video_frame", "enter room api fail")
                    DataReadyTracker.abandon("app_viewer_page_launch_time", "duration_all", "enter room api fail")
                    enterLiveInProgress = false
                    // The message is the unknown error's text, and an empty string for any other
                    // error type.
                    _enterLiveErrorEvent.value = (result.error as? ApiErrorHandler.UnknownApiError)?.errorMessage.orEmpty()
                } else {
                    // Captcha challenge: retry after a short pause
                    delay(1500L)
                    // The flag must be cleared first; otherwise the recursive call below would hit
                    // the guard and return without retrying.
                    enterLiveInProgress = false
                    syncEnterLiveStream()
                }
            }
        }
    }

    /**
     * This applies the same steps as the success path of syncEnterLiveStream to a result fetched
     * elsewhere, with no in-progress flag. A null result does nothing. Because postValue is used,
     * enterLiveModel can still return the older value right after this call.
     */
    fun applyEnterLiveResult(result: EnterLiveAPIResult?) {
        result?.let {
            _enterLiveResult.postValue(it)

            it.enterLiveModel?.gameInfoMessage?.let { gameInfo -> gameInfoMessage = gameInfo }

            setRegion(it.streamerRegion)

            startKeepAlive()

            syncLiveStreamInfo(true)

            it.enterLiveModel?.let { entity ->
                setupLiveMessage(messageProvider = entity.messageProvider)
            }
        }
    }

    /**
     * The model from the last enter-live result that was delivered, or null before any result.
     */
    val enterLiveModel: EnterLiveModel?
        get() = _enterLiveResult.value?.enterLiveModel

    // ----------------------------------------------------------------
    // Load LiveInfo
    // ----------------------------------------------------------------
    fun syncLiveStreamInfo(fromEnterLive: Boolean) {
        // The flag is cleared after the request finishes, whether it succeeded or not, so calls
        // made while a request is running are dropped rather than queued.
        if (liveInfoInProgress) return
        liveInfoInProgress = true
        viewModelScope.launch(supervisorJob) {
            val result = repository.getLiveModel(liveStreamId)
            if (result is ApiResult.Success) {
                result.data?.let { liveModel ->
                    setStreamerType(liveModel.streamerType)
                    // The user info held by the base class is copied onto the fresh model before
                    // the model is published.
                    getUserInfo()?.let { userInfo ->
                        liveModel.userInfo = userInfo
                    }
                    // The model is handed to the base class before the sync event is posted, so
                    // observers of the event can read it as the current model.
                    onLiveModelReceived(liveModel)
                    _syncLiveEvent.value = Pair(liveModel, fromEnterLive)
                    liveModel.gameInfoMessage?.let { gameInfo -> gameInfoMessage = gameInfo }
                }
            }
            liveInfoInProgress = false
        }
    }

    /**
     * The lock covers only the check and set of the flag and the launch. The request itself runs
     * outside it.
     */
    @Synchronized
    fun syncLiveUserInfo(userId: String?) {
        if (liveUserInfoInProgress) {
            return
        }
        liveUserInfoInProgress = true
        viewModelScope.launch(supervisorJob) {
            val result = repository.getUserInfo(userId)
            if (result is ApiResult.Success) {
                result.data?.let {
                    setUserInfo(it)
                    _liveUserInfoSuccessEvent.postValue(it)
                }
                // This event is posted on every success, including one that returns no data.
                _userInfoUpdatedEvent.postValue(Unit)
            }
            liveUserInfoInProgress = false
        }
    }

    fun updateStreamMute(mute: Boolean) {
        // Nothing happens while no live model is set. Otherwise the flag is changed on the shared
        // model in place, and the model is republished.
        val liveModel = currentLiveModel ?: return
        liveModel.streamMute = mute
        onLiveModelReceived(liveModel)
    }

    /**
     * supervisorJob is cancelled first, which stops the keep-alive loop and any pending requests
     * launched with it. After this, startKeepAlive and the request methods launch under a
     * cancelled job, so they do not run again in this instance.
     */
    fun releaseResources() {
        supervisorJob.cancel()
        liveMessageInteractor.release()
        keepAliveJob?.cancel()
        keepAliveJob = null
    }

    /**
     * This sends one keep-alive request. A success resets the failure count, publishes the
     * response with logTime, applies the game info, message provider, incentive state and, when
     * enabled, the global-channel provider. A failure increments the count and posts it together
     * with an error message.
     */
    fun sendViewerKeepAlive(
        accessToken: String,
        rtmpPullInfos: JSONArray,
        rtmpPlayStatus: Int,
        networkStatus: JSONObject,
        bufferingStatus: Int,
        bufferingId: Long,
        isPublic: Int,
        logTime: Int,
    ) {
        viewModelScope.launch(supervisorJob) {
            LogDog.info(
                "instream sendViewerKeepAlive liveStreamId= $liveStreamId " +
                    "${this@LiveInteractionModuleViewModel.hashCode()} "
            )
            val result = repository.keepAlive(
                accessToken,
                getMyUserId(),
                liveStreamId,
                rtmpPullInfos,
                rtmpPlayStatus,
                networkStatus,
                bufferingStatus,
                bufferingId,
                isPublic
            )
            if (result is ApiResult.Success) {
                keepAliveFailureCount = 0
                // Setting value directly works because the launch has no dispatcher and so runs on
                // viewModelScope's main dispatcher.
                _keepAliveEvent.value = Pair(result.data, logTime)
                result.data?.gameInfoMessage?.let { gameInfoMessage = it }
                // Every successful keep-alive reapplies the provider, and setupLiveMessage
                // restarts receiving only when the provider differs.
                result.data?.let { setupLiveMessage(messageProvider = it.providerType) }
                updateIncentiveFeature(result.data?.incentiveFeatureEnabled)

                if (isGlobalChannelEnabled) {
                    result.data?.let {
                        val globalMessageProvider = it.globalMessageProvider
                        globalPubSubServiceManager.updateMessageProvider(globalMessageProvider)
                        // This uses the same mapping as setupLiveMessage: 1 gives AlbeRio, 2 gives
                        // Ably, and any other value gives Pubnub.
                        val tag = when (globalMessageProvider) {
                            1 -> PROVIDER_ALBERIO
                            2 -> PROVIDER_ABLY
                            else -> PROVIDER_PUBNUB
                        }
                        _globalChannelLogEvent.postValue("global channel: $tag")
                    }
                }
            } else if (result is ApiResult.Failure) {
                // For example, three failures in a row post 1, 2 and 3, and the next success puts
                // the count back to 0.
                keepAliveFailureCount++
                _keepAliveFailureCountEvent.value = keepAliveFailureCount
                _keepAliveErrorEvent.value = (result.error as? ApiErrorHandler.UnknownApiError)?.errorMessage.orEmpty()
            }
        }
    }

    // ----------------------------------------------------------------
    // Guide masks
    // ----------------------------------------------------------------
    fun addGuideMask(data: LiveStreamGuideMask) {
        // With the rock area enabled, masks only accumulate here, and dispatch waits for an
        // explicit dispatchGuideMasks call.
        guideMaskQueue.add(data)
        if (!isRockAreaEnabled) {
            dispatchGuideMasks()
        }
    }

    fun dispatchGuideMasks() {
        // The queue is posted only when it holds exactly two masks. The first add posts nothing,
        // the second posts, and a third add makes the size 3, which does not post. The live queue
        // object is posted, so a later add or clear changes what the observer holds.
        if (2 == guideMaskQueue.size) {
            _guideMaskEvent.postValue(guideMaskQueue)
        }
    }

    fun clearGuideMasks() {
        guideMaskQueue.clear()
    }

    fun showGuide() {
        _showGuideEvent.call()
    }

    fun markGuideShown() {
        // This is a device setting, so it applies to every user on the device.
        Setting.deviceSetting.setGuideShown(true)
    }

    /** Emits the spotlight hide event once [durationMs] has passed. */
    fun showSpotlightComment(durationMs: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            delay(durationMs)
            launch(Dispatchers.Main) {
                _hideSpotlightCommentEvent.call()
            }
        }
    }

    /**
     * The room's stream id, 0 while no live model is set.
     */
    fun getStreamIdOrZero(): Int = getCurrentLiveStreamId()

    /**
     * The state becomes non-null only once a keep-alive has applied it.
     */
    fun hasIncentiveFeatureState(): Boolean = incentiveFeatureEnabled.value != null

    /**
     * True while incentives are on and the turned-off result has not been raised yet.
     */
    fun isIncentivePending(): Boolean =
        incentiveResult.value == false && incentiveFeatureEnabled.value == true

    /**
     * True for birthdayState 2 or 3, or for 4 only when dayBeforeBirthday is -1. With no live
     * model, every comparison is false.
     */
    fun isBirthdayEventActive(): Boolean {
        return currentLiveModel?.birthdayState == 2 ||
            currentLiveModel?.birthdayState == 3 ||
            (currentLiveModel?.birthdayState == 4 && currentLiveModel?.dayBeforeBirthday == -1)
    }

    fun setLoading(loading: Boolean) {
        _loading.postValue(loading)
    }

    fun performLiveClick() {
        _liveClick.call()
    }

    fun showChatBubble() {
        _showChatBubble.postValue(true)
    }

    fun setShowLiveAdonTop(show: Boolean) {
        _showLiveAdonTop.postValue(show)
    }

    fun showDialog() {
        _dialogEvent.call()
    }

    fun openBottomTrayItemsPager() {
        _bottomTrayItemsPager.call()
    }

    fun requestScrollToAdon() {
        _scrollToAdon.call()
    }

    fun selectTab(index: Int) {
        _tabSelectedEvent.postValue(index)
    }

    fun setViewStatus(status: Pair<View, Boolean>) {
        _viewEvent.postValue(status)
    }

    fun onDayChanged(model: DayChangeModel?) {
        _dayChangeEvent.postValue(model)
    }

    fun showTipDialog() {
        _showTipDialogEvent.call()
    }

    /**
     * The state is also kept in _barrageState so that refreshBarrageInfo can emit it again later.
     */
    fun setBarrageEnabled(enabled: Boolean) {
        _barrageState.postValue(enabled)
        _barrageEnableEvent.postValue(enabled)
    }

    fun updateBarrageCount(count: Int) {
        _barrageCountEvent.postValue(count)
    }

    fun notifyLayoutChanged() {
        _layoutChangedEvent.postValue(Unit)
    }

    fun showEntrance(entrance: String) {
        _showEntranceEvent.postValue(entrance)
    }

    fun showUserDialog(type: ProfileContract.ParamType, param: Any?, source: String?) {
        _showUserDialogEvent.postValue(ShowUserDialogEventData(type, param, source))
    }

    fun clickEntrance(entrance: String) {
        _clickEntranceEvent.postValue(entrance)
    }

    fun setVehicleLoadInVisible(visible: Boolean) {
        _vehicleLoadInEvent.postValue(visible)
    }

    fun showLuckyTokenReward() {
        _showLuckyTokenRewardEvent.call()
    }

    fun clickLuckyTokenEntrance() {
        _clickLuckyTokenEntranceEvent.call()
    }

    fun clickConfirmBtn() {
        _confirmBtnClickEvent.call()
    }

    fun requestHide() {
        _hideEvent.call()
    }

    fun showRandomTips() {
        _randomTipsEvent.call()
    }

    fun setStatsDialogVisible(visible: Boolean) {
        _statsDialog.postValue(visible)
    }

    fun increaseReappearMessageCount() {
        reappearMessageCount++
    }

    fun increaseCommentEmptyWarnCount() {
        commentEmptyWarnCount++
    }


    // --- State and events the live components read and set ---

    val enterLive: LiveData<EnterLiveAPIResult> get() = enterLiveResult
    val enterLiveResultEvent: LiveData<EnterLiveAPIResult> get() = enterLiveResult
    val loadingLiveData: LiveData<Boolean> get() = loading
    val keepAliveLiveData: LiveData<Pair<KeepAliveModel?, Int>> get() = keepAliveEvent
    val achievementUpdate: LiveData<Pair<LiveModel, Boolean>> get() = syncLiveEvent
    val warnReasonUpdates: LiveData<Pair<LiveModel, Boolean>> get() = syncLiveEvent
    val liveModelUpdateEvent: LiveData<LiveModel> get() = getLiveModelLiveData()
    val streamerUserModelLiveData: LiveData<UserModel?> get() = getUserInfoData()
    val stickers: LiveData<StickerModels> get() = stickerModels
    val gameInfoLiveData: LiveData<GameInfoMessage> get() = gameInfoEvent
    val gameInfo: GameInfoMessage get() = gameInfoMessage
    val enterInputType: CommentEditTextView.CommentType get() = commentType
    /**
     * This maps every live-model update to the viewer count as text.
     */
    val viewerCount: LiveData<String> get() = getLiveModelLiveData().map { it.liveViewerCount.toString() }
    /** The admin panel's extra line: the live-message provider in use. */
    val extraInfo: LiveData<String> get() = providerTagEvent

    /**
     * The JVM name avoids a clash with getEnterLiveModel, the getter already generated for the
     * enterLiveModel property.
     */
    @JvmName("getEnterLiveModelValue") fun getEnterLiveModel(): EnterLiveModel? = enterLiveModel
    fun getKeepAlive(): LiveData<Pair<KeepAliveModel?, Int>> = keepAliveEvent
    fun getLiveInfo(): LiveData<Pair<LiveModel, Boolean>> = syncLiveEvent
    fun liveModelLiveData(): LiveData<Pair<LiveModel, Boolean>> = syncLiveEvent
    fun liveModelAndFlag(): LiveData<Pair<LiveModel, Boolean>> = syncLiveEvent
    fun liveModelUpdates(): LiveData<LiveModel> = getLiveModelLiveData()
    fun relayoutEvent(): LiveData<Unit> = layoutChangedEvent
    fun getStreamerInfoUpdatedEvent(): LiveData<Unit> = userInfoUpdatedEvent
    fun getCurrentUser(): UserModel? = getUserInfo()
    /**
     * The JVM name is renamed for the same reason: the liveBitmap property already produces
     * getLiveBitmap.
     */
    @JvmName("getLiveBitmapValue") fun getLiveBitmap(): Bitmap? = liveBitmap
    fun isGroupCall(): Boolean = hasGroupCall()
    fun isBirthdayRestricted(): Boolean = isBirthdayEventActive()

    /** The room is in PK while its live model carries PK info. */
    fun pkOpenStateLiveData(): LiveData<Pair<LiveModel, Boolean>> =
        getLiveModelLiveData().map { Pair(it, it.pkInfo != null) }

    fun currentGameInfo(): GameInfoMessage = gameInfoMessage
    fun gameInfoLiveData(): LiveData<GameInfoMessage> = gameInfoEvent
    fun updateGameInfoMessage(message: GameInfoMessage) {
        gameInfoMessage = message
    }

    // Incentive (snack) state
    fun isIncentiveDynamicConfigReady(): Boolean = hasIncentiveFeatureState()
    fun incentiveEnabledState(): Boolean? = incentiveFeatureEnabled.value
    /**
     * This is the negation of the state, and null stays null.
     */
    fun incentiveDisabledState(): Boolean? = incentiveFeatureEnabled.value?.not()
    fun isSnackEnabled(): Boolean = incentiveFeatureEnabled.value == true
    fun isRewardDismissed(): Boolean = incentiveResult.value == true
    fun isAboutDialogEnabled(): Boolean = isSnackEnabled()

    /**
     * shouldShowAboutDialog reads this field and then sets it inside also; the negation applies to
     * the value read before the set, so the first call returns true and every later call returns
     * false.
     */
    private var aboutDialogShown = false

    /** The about dialog is offered once per room. */
    fun shouldShowAboutDialog(): Boolean = !aboutDialogShown.also { aboutDialogShown = true }

    private var snackLayoutVisible = false
    private var countdownVisible = false
    private var checkingToastShowing = false

    fun setSnackLayoutVisible(visible: Boolean) {
        snackLayoutVisible = visible
    }

    /** The streamer menu describes the snack as ongoing while its layout shows. */
    fun getStreamerMenuInfo(): Boolean = snackLayoutVisible

    fun setCountdownVisible(visible: Boolean) {
        countdownVisible = visible
    }

    fun setCheckingToastShowing(showing: Boolean) {
        checkingToastShowing = showing
    }

    /** Snack toasts wait while the check-in toast is on screen. */
    fun isToastBlocked(): Boolean = checkingToastShowing

    private val _checkingEvent = SingleEventLiveData<Unit>()
    val checkingEvent: LiveData<Unit> = _checkingEvent

    // Guide masks
    private val _showGuideMaskEvent = MutableLiveData<Boolean>()
    fun showGuideMaskEvent(): LiveData<Boolean> = _showGuideMaskEvent
    /**
     * Both showing and updating a mask go through addGuideMask, so they follow its queue and
     * dispatch rules.
     */
    fun showGuideMask(mask: LiveStreamGuideMask) = addGuideMask(mask)
    fun updateGuideMask(mask: LiveStreamGuideMask) = addGuideMask(mask)

    private val _sLandscapeFollowEvent = SingleEventLiveData<Boolean>()
    fun getSLandscapeFollowEvent(): LiveData<Boolean> = _sLandscapeFollowEvent

    private var followCount = 0
    fun getFollowCount(): Int = followCount
    fun setFollowCount(count: Int) {
        followCount = count
    }

    // Streamer growth
    private val _growthVisibility = MutableLiveData<Boolean>()
    private val _growthRefresh = SingleEventLiveData<Boolean>()
    fun growthVisibilityData(): LiveData<Boolean> = _growthVisibility
    fun growthRefreshData(): LiveData<Boolean> = _growthRefresh
    /**
     * This is true only when the visibility holds true; a null or false value gives false.
     */
    fun isGrowthHidden(): Boolean = _growthVisibility.value == true
    fun isGrowthBlocked(): Boolean = isGuestUser()

    // Comment input
    private var commentInputVisible = false
    private var keyboardVisible = false
    private var commentLength = 0
    private var spotlightDelay = 0L
    private val _commentLayoutEvent = SingleEventLiveData<Unit>()
    val commentLayoutEvent: LiveData<Unit> = _commentLayoutEvent
    private val _spotlightEvent = SingleEventLiveData<Unit>()
    val spotlightEvent: LiveData<Unit> = _spotlightEvent

    fun setCommentInputVisible(visible: Boolean) {
        commentInputVisible = visible
    }

    fun setKeyboardVisible(visible: Boolean) {
        keyboardVisible = visible
    }

    fun isKeyboardVisible(): Boolean = keyboardVisible
    fun setCommentLength(length: Int) {
        commentLength = length
    }

    fun setCommentText(text: String) {
        comment = text
    }

    /**
     * The JVM name avoids a clash with setCommentType, the setter generated for the commentType
     * property.
     */
    @JvmName("setCommentTypeValue") fun setCommentType(type: CommentEditTextView.CommentType) {
        commentType = type
    }

    fun getLastCommentText(): String = comment
    fun getLastCommentType(): CommentEditTextView.CommentType = commentType
    fun refreshCommentLayout() = _commentLayoutEvent.postValue(Unit)
    /**
     * Both the comment button and the edit action post the same event.
     */
    fun onCommentButtonClick() = _showCommentFromInput.postValue(Unit)
    fun onEditCommentClick() = _showCommentFromInput.postValue(Unit)
    fun isLandscape(): Boolean = currentLiveModel?.landscape == true
    var spotlightEnabled = false
    fun isSpotlightEnabled(): Boolean = spotlightEnabled
    fun setSpotlightDelay(delayMs: Long) {
        spotlightDelay = delayMs
    }

    fun isGroupCallScreen(): Boolean = hasGroupCall()

    // Share
    private var shareDialogShowing = false
    fun setShareDialogShowing(showing: Boolean) {
        shareDialogShowing = showing
    }

    private var shareProcessing = false
    fun setShareProcessing(processing: Boolean) {
        shareProcessing = processing
    }

    private val _shareFinishedEvent = SingleEventLiveData<Unit>()
    val shareFinishedEvent: LiveData<Unit> = _shareFinishedEvent
    /**
     * The event is posted first, and shareCount is then incremented inside also.
     */
    fun onShareFinished() = _shareFinishedEvent.postValue(Unit).also { shareCount++ }

    // Actions the interaction host carries out
    private val _switchGroupCallEvent = SingleEventLiveData<Int>()
    val switchGroupCallEvent: LiveData<Int> = _switchGroupCallEvent
    private val _followerOnlyTimerEvent = SingleEventLiveData<Unit>()
    val followerOnlyTimerEvent: LiveData<Unit> = _followerOnlyTimerEvent
    private val _callToActionEvent = SingleEventLiveData<String>()
    val callToActionEvent: LiveData<String> = _callToActionEvent
    private val _baggageDialogEvent = SingleEventLiveData<Unit>()
    val baggageDialogEvent: LiveData<Unit> = _baggageDialogEvent
    private val _growthPageEvent = SingleEventLiveData<Unit>()
    val growthPageEvent: LiveData<Unit> = _growthPageEvent
    private val _hourLeaderBoardEvent = SingleEventLiveData<Unit>()
    val hourLeaderBoardEvent: LiveData<Unit> = _hourLeaderBoardEvent
    private val _armyUnavailableEvent = SingleEventLiveData<Unit>()
    val armyUnavailableEvent: LiveData<Unit> = _armyUnavailableEvent
    private val _pipViewEvent = SingleEventLiveData<Int>()
    val pipViewEvent: LiveData<Int> = _pipViewEvent

    fun onMonsterAttacked(status: Pair<View, Boolean>) = setViewStatus(status)
    fun openUserProfile(type: ProfileContract.ParamType, param: Any?, source: String?) = showUserDialog(type, param, source)
    /**
     * This uses the id of the user held by getUserInfo(), which is null when no user info is
     * loaded.
     */
    fun openProfile(source: String) = showUserDialog(ProfileContract.ParamType.USER_ID, getUserInfo()?.userID, source)
    fun showNameCard(source: String) = openProfile(source)
    fun switchGroupCall(streamId: Int) = _switchGroupCallEvent.postValue(streamId)
    fun startFollowerOnlyTimer() = _followerOnlyTimerEvent.postValue(Unit)
    fun openCallToAction(source: String) = _callToActionEvent.postValue(source)
    fun showBaggageDialog() = _baggageDialogEvent.postValue(Unit)
    fun openGrowthPage() = _growthPageEvent.postValue(Unit)
    fun openHourLeaderBoard() = _hourLeaderBoardEvent.postValue(Unit)
    fun showArmyUnavailable() = _armyUnavailableEvent.postValue(Unit)
    fun showPipView(position: Int) = _pipViewEvent.postValue(position)
    fun onPollRemoved() = notifyLayoutChanged()

    private var messageTabShown = false
    fun markMessageTabShown() {
        messageTabShown = true
    }

    fun onBottomModuleInit() = notifyLayoutChanged()

    private val _closeVoucherEvent = SingleEventLiveData<Unit>()
    val closeVoucherEvent: LiveData<Unit> = _closeVoucherEvent
    fun onVoucherClicked() = _closeVoucherEvent.postValue(Unit)

    private val _swipeEnabled = MutableLiveData<Boolean?>()
    val swipeEnabledLiveData: LiveData<Boolean?> = _swipeEnabled
    /**
     * Reading gives false for both null and false. The setter uses setValue, so it must be called
     * on the main thread.
     */
    var isPagerSwipeEnable: Boolean
        get() = _swipeEnabled.value == true
        set(value) {
            _swipeEnabled.value = value
        }

    /**
     * Releasing here stops the keep-alive loop and message receiving when the view model is
     * cleared.
     */
    // --- Events the interaction fragment observes ---
    private val _sendGiftByIdEvent = SingleEventLiveData<String>()
    fun getSendGiftByIdEvent(): LiveData<String> = _sendGiftByIdEvent

    private val _openPipViewEvent = SingleEventLiveData<Int>()
    fun getOpenPipViewEvent(): LiveData<Int> = _openPipViewEvent

    private val _showArmyOrganizationEvent = SingleEventLiveData<Unit>()
    fun getShowArmyOrganizationEvent(): LiveData<Unit> = _showArmyOrganizationEvent

    private val _showGuardianDialogEvent = SingleEventLiveData<String>()
    fun getShowGuardianDialogEvent(): LiveData<String> = _showGuardianDialogEvent

    private val _showStreamerInfoEvent = SingleEventLiveData<String>()
    fun getShowStreamerInfoEvent(): LiveData<String> = _showStreamerInfoEvent

    private val _showArmyInstructionEvent = SingleEventLiveData<Unit>()
    fun getShowArmyInstructionEvent(): LiveData<Unit> = _showArmyInstructionEvent

    private val _showGiftDialogEvent = SingleEventLiveData<Unit>()
    fun getShowGiftDialogEvent(): LiveData<Unit> = _showGiftDialogEvent

    private val _snackClickEvent = SingleEventLiveData<Boolean>()
    fun getSnackClickEvent(): LiveData<Boolean> = _snackClickEvent

    private val _showPendingDialogsEvent = SingleEventLiveData<Boolean>()
    fun getShowPendingDialogsEvent(): LiveData<Boolean> = _showPendingDialogsEvent

    private val _keyboardVisibleEvent = SingleEventLiveData<Boolean>()
    fun getKeyboardVisibleEvent(): LiveData<Boolean> = _keyboardVisibleEvent

    private val _editCommentVisibleEvent = SingleEventLiveData<Boolean>()
    fun getEditCommentVisibleEvent(): LiveData<Boolean> = _editCommentVisibleEvent

    private val _pressToWriteCommentEvent = SingleEventLiveData<Unit>()
    fun getPressToWriteCommentEvent(): LiveData<Unit> = _pressToWriteCommentEvent

    private val _filterEmptyGiftTabEvent = SingleEventLiveData<Unit>()
    fun getFilterEmptyGiftTabEvent(): LiveData<Unit> = _filterEmptyGiftTabEvent

    private val _showGiftDialogByBaggageEvent = SingleEventLiveData<Unit>()
    fun getShowGiftDialogByBaggageEvent(): LiveData<Unit> = _showGiftDialogByBaggageEvent

    private val _goToBaggageMissionEvent = SingleEventLiveData<Unit>()
    fun getGoToBaggageMissionEvent(): LiveData<Unit> = _goToBaggageMissionEvent

    private val _refreshGiftTabEvent = SingleEventLiveData<Unit>()
    fun getRefreshGiftTabEvent(): LiveData<Unit> = _refreshGiftTabEvent

    private val _bindSlideGestureEvent = SingleEventLiveData<Unit>()
    fun getBindSlideGestureEvent(): LiveData<Unit> = _bindSlideGestureEvent

    /** Asks the hosting fragment to open the gift box. */
    fun openGiftBox() {
        _showGiftDialogEvent.postValue(Unit)
    }

    // --- Members the interaction module fragments call ---
    /** A result synced elsewhere is applied like the enter-live success path. */
    fun syncLiveStream(result: EnterLiveAPIResult?) = applyEnterLiveResult(result)

    /** Once the last tutorial step is consumed nothing stays queued. */
    fun onTutorialFinished() = clearGuideMasks()

    // Keep-alive parameters the fragment hands over before each keep-alive
    var isVideoChatConnected = false
    var inActiveTimeSec = 0L
    fun setKeepAliveIP(ip: String?) {
        // A null IP is stored as an empty string, so the next keep-alive sends an empty
        // endPointIP.
        endPointIp = ip.orEmpty()
    }
    fun setMCdnProvider(provider: Int) {
        streamProvider = provider
    }
    fun setMStreamState(state: Int) {
        bufferingStatus = state
    }
    fun setMIsVideoChatConnected(connected: Boolean) {
        isVideoChatConnected = connected
    }
    fun setKeepAliveInActiveTime(seconds: Long) {
        inActiveTimeSec = seconds
    }
    /** The entries join the pending pull infos that the next keep-alive sends. */
    @Synchronized
    fun setKeepAliveJsonArray(json: JSONArray?) {
        // A null array is ignored. The method shares the instance lock with the drain in
        // sendViewerKeepAliveIfDue, so entries are not lost between batches.
        json ?: return
        for (i in 0 until json.length()) rtmpPullInfos.put(json.get(i))
    }

    private val _removeMonsterViewEvent = SingleEventLiveData<Unit>()
    val removeMonsterViewEvent: LiveData<Unit> = _removeMonsterViewEvent
    fun removeMousterView() = _removeMonsterViewEvent.postValue(Unit)

    var shareCount = 0
    var isShowVideoViewOnly = false
    var isSharePlatformEnabled = true
    var isScreenLandscape = false
    fun updateScreenOrientation(landscape: Boolean) {
        // Changing the orientation also posts a layout change.
        isScreenLandscape = landscape
        notifyLayoutChanged()
    }
    fun refreshBarrageInfo() {
        // This re-emits the last stored barrage state. Nothing is posted if it was never set, and
        // the value read can lag behind a postValue that has not yet reached the main thread.
        _barrageState.value?.let { _barrageEnableEvent.postValue(it) }
    }

    private val _liveUserInfoSuccessEvent = SingleEventLiveData<UserModel>()
    fun getLiveUserInfoSuccessEvent(): LiveData<UserModel> = _liveUserInfoSuccessEvent
    private val _showGuardianCommentEvent = SingleEventLiveData<Boolean>()
    fun getShowGuardianCommentEvent(): LiveData<Boolean> = _showGuardianCommentEvent
    fun showGuardianComment(show: Boolean) = _showGuardianCommentEvent.postValue(show)
    fun getHitPointEvent(): LiveData<Pair<View, Boolean>> = viewEvent
    fun getLiveStreamUpdateEvent(): LiveData<LiveModel> = getLiveModelLiveData()

    private val _dailyTasksDataUpdatedEvent = SingleEventLiveData<Unit>()
    val dailyTasksDataUpdatedEvent: LiveData<Unit> = _dailyTasksDataUpdatedEvent
    fun onDailyTasksDataUpdated() = _dailyTasksDataUpdatedEvent.postValue(Unit)
    private val _enableStreamerMenuEvent = SingleEventLiveData<Unit>()
    val enableStreamerMenuEvent: LiveData<Unit> = _enableStreamerMenuEvent
    fun enableStreamerMenu() = _enableStreamerMenuEvent.postValue(Unit)
    private val _pinnedCommentUpdatedEvent = SingleEventLiveData<Unit>()
    val pinnedCommentUpdatedEvent: LiveData<Unit> = _pinnedCommentUpdatedEvent
    fun onPinnedCommentUpdated() = _pinnedCommentUpdatedEvent.postValue(Unit)
    val mLiveStateWithPkStatus: LiveData<Pair<LiveModel, Boolean>> get() = pkOpenStateLiveData()

    /** The viewer is anyone but the streamer of this room. */
    fun isViewer(): Boolean = getUserInfo()?.userID != getMyUserId()
    /** The room is watched by its own streamer. */
    val isStreamerMode: Boolean get() = !isViewer()
    /**
     * This is the same check as isSnackEnabled: incentives explicitly on.
     */
    fun isSnackAvailable(): Boolean = isSnackEnabled()
    fun isPkToastBlocked(): Boolean = isToastBlocked()
    fun isPkToastDisabled(): Boolean = isHintDisabled
    fun notifyFollowedStreamer() {
        // The follow count rises by one per call, and the landscape follow event is posted with
        // true.
        setFollowCount(getFollowCount() + 1)
        _sLandscapeFollowEvent.postValue(true)
    }

    // Rock-area filter state and the guardian list the rock area opens
    private val _filterShowData = MutableLiveData<Boolean?>()
    fun getFilterShowData(): LiveData<Boolean?> = _filterShowData
    fun setFilterShown(shown: Boolean?) = _filterShowData.postValue(shown)
    private val _filterResetData = SingleEventLiveData<Boolean>()
    fun getFilterResetData(): LiveData<Boolean> = _filterResetData
    fun resetFilter(hidden: Boolean) = _filterResetData.postValue(hidden)
    /**
     * This reuses the guardian dialog event, passing the stream id as its payload.
     */
    fun openGuardianListDialog(streamId: String) = _showGuardianDialogEvent.postValue(streamId)

    /** True while the streamer assistant holds the room (the module fragments read it as isStreamerAssistant). */
    var isCommentEnabled = false

    /** Whether the room plays its gift and entry animations; nothing in the room turns them off. */
    fun isAnimationEnabled(): Boolean = true

    /** The comment list has been set up again for portrait, which changes the room's layout. */
    fun onEnterVerticalFinish() = notifyLayoutChanged()

    /** Dialogs held back while the daily reward dialog showed get their turn. */
    fun onDialogDismissed() = _showPendingDialogsEvent.postValue(true)

    private val _openShoppingCartEvent = SingleEventLiveData<String?>()
    fun getOpenShoppingCartEvent(): LiveData<String?> = _openShoppingCartEvent
    fun openShoppingCart(pageName: String?) = _openShoppingCartEvent.postValue(pageName)

    /** Set once the voucher dialog has been shown or skipped; it pops up at most once per room. */
    var isShowVoucher = false
    /**
     * This stays true until the voucher dialog is marked shown or skipped.
     */
    fun isVoucherDialogEnabled(): Boolean = !isShowVoucher
    fun onVoucherDialogSkipped() {
        isShowVoucher = true
    }

    private val _armyInvitation = MutableLiveData<ArmyInvitation>()
    val armyInvitationLiveData: LiveData<ArmyInvitation> = _armyInvitation
    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun updateArmyInvitation(invitation: ArmyInvitation) {
        _armyInvitation.value = invitation
    }

    private val _dismissMoreDialogEvent = SingleEventLiveData<Unit>()
    fun getDismissMoreDialog(): LiveData<Unit> = _dismissMoreDialogEvent
    fun dismissMoreDialog() = _dismissMoreDialogEvent.postValue(Unit)

    /** Posted once a received gift's animation has played. */
    private val _receiveGiftEvent = SingleEventLiveData<Boolean>()
    fun getReceiveGiftEvent(): LiveData<Boolean> = _receiveGiftEvent
    /**
     * Only the combo flag is posted; the gift argument is not used.
     */
    fun receiveGift(gift: Unit, isCombo: Boolean) = _receiveGiftEvent.postValue(isCombo)

    /** Whether the room's rock area currently lists a guardian with an owner. */
    var hasGuardian = false
    /** The header's rock area shows when the rock area sits in the top container. */
    fun shouldShowRockArea(): Boolean = isRockAreaEnableInTopContainer

    /**
     * Clearing the view model runs releaseResources, which stops the keep-alive loop and message
     * receiving.
     */
    override fun onCleared() {
        super.onCleared()
        releaseResources()
    }
}

// The live modules read these by property name.
val LiveInteractionModuleViewModel.streamIdOrZero: Int get() = getStreamIdOrZero()
/**
 * These extensions expose getter methods of the view model and its base class as properties.
 */
val LiveInteractionModuleViewModel.userInfo: UserModel? get() = getUserInfo()
val LiveInteractionModuleViewModel.hasProgram: Boolean get() = hasProgram()
val LiveInteractionModuleViewModel.isGuestMode: Boolean get() = isGuestUser()

/**
 * A rank of exactly 0 from syncAlreadySharedTo17 means the stream was shared to 17 already.
 */
fun LiveInteractionModuleViewModel.isAlreadySharedTo17(): Boolean = !canShareTo17
/**
 * The same live-model LiveData, exposed here as a property.
 */
val LiveInteractionModuleViewModel.liveModelLiveData: LiveData<LiveModel> get() = getLiveModelLiveData()
val LiveInteractionModuleViewModel.liveRegion: String? get() = getLiveRegion()
