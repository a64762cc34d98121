/*
 * Drives the live-room red envelope and bonus box flow. Live messages are routed into handleInfo,
 * queryInfo and handleEnd, which store the current event in redEnvelopeInfo and start a one-second
 * CountDownTimer. Each tick refreshes the time text and decides whether the pick dialog or bonus
 * box should be shown. Repository calls send and pick envelopes, and every outcome reaches the UI
 * through LiveData, most of it SingleEventLiveData. Local time is turned into server time through
 * serverTimeOffset, which is set when a new event arrives. The grabbed and retrying flags gate
 * picking, and error 12002 allows one delayed second attempt.
 */
package com.ixberel.media17.modules.live.component.redenvelope.viewmodel

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.model.LiveGiftsModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.live.component.BaseComponentViewModel
import com.ixberel.media17.modules.live.component.redenvelope.model.PostRedEnvelopeResult
import com.ixberel.media17.modules.live.component.redenvelope.repository.RedEnvelopeRepositoryV2
import com.ixberel.media17.modules.liveroom.model.dto.BonusBox
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import com.ixberel.media17.modules.liveroom.model.dto.RedEnvelope
import com.ixberel.media17.modules.liveroom.model.dto.RedEnvelopeEnd
import com.ixberel.media17.modules.liveroom.model.dto.RedEnvelopeRecommend
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeRecommendDialogFragment
import com.ixberel.media17.modules.redenvelope.interfaces.RedEnvelopeContract
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeCommentModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeEndModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeResultModel
import com.ixberel.media17.modules.redenvelope.utils.RedEnvelopeAnimationInfo
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent

/**
 * Implements the red-envelope presenter contract on top of the live component base. The repository
 * is the only source of send and pick requests, and a main-looper handler serialises UI-facing
 * emissions.
 */
class RedEnvelopeViewModel(val repository: RedEnvelopeRepositoryV2) : BaseComponentViewModel(),
    RedEnvelopeContract.RedEnvelopePresenter {

    /**
     * Taken from the runtime class, so a subclass would log under its own simple name.
     */
    private val logTag: String = this::class.java.simpleName

    /**
     * Calls super first so the base class still gets the flow, then collects it in viewModelScope,
     * which stops the collection when the view model is cleared. Bonus box, red envelope and end
     * messages are ignored in guest mode. A recommend token is always turned into a comment, even
     * for guests. Any other message type is dropped.
     */
    override fun handleLiveMessages(liveMessageFlow: Flow<LiveMessageModel>) {
        super.handleLiveMessages(liveMessageFlow)

        liveMessageFlow.onEach {
            when (it) {
                is BonusBox -> {
                    if (!isGuestMode) {
                        queryInfo(it.redEnvelopeInfoModel)
                    }
                }
                is RedEnvelope -> {
                    if (!isGuestMode) {
                        handleInfo(it.redEnvelopeInfoModel)
                    }
                }
                is RedEnvelopeEnd -> {
                    if (!isGuestMode) {
                        handleEnd(it.redEnvelopeEndModel)
                    }
                }
                is RedEnvelopeRecommend -> {
                    applyToken(it.token)
                }
                else -> {}
            }
        }.launchIn(viewModelScope)
    }

    /**
     * started is set before the checks at the end, because both state checks show nothing unless
     * started is true. The list fetch is launched asynchronously, so those checks run against the
     * state already held, not against the fetched data.
     */
    override fun onStart() {
        this.started.set(true)
        // The list is fetched only for a known stream. Any exception thrown by the fetch ends the
        // attempt without changing the cached values.
        if (this.liveStreamID > 0) {
            // 初始化用拿即可
            viewModelScope.launch {
                try {
                    val result = withContext(Dispatchers.IO) {
                        this@RedEnvelopeViewModel.fetchRedEnvelopeList()
                    }
                    if (result is ApiResult.Success) {
                        result.data?.let { data ->
                            countdownTime = data.countdownTime
                            eventTime = data.eventTime

                            // The cached list is replaced only by a non-empty response, so an
                            // empty response keeps the previous envelopes.
                            if (ArrayUtils.isCollectionNotEmpty(data.redEnvelopes)) {
                                redEnvelopes.clear()
                                redEnvelopes.addAll(data.redEnvelopes)
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }

        // Update countdown state
        updateCountdownState()

        // Once a pick has been made, nothing is re-shown on start. A null event goes to
        // checkRedEnvelopeState, which returns at once because there is no sender to compare.
        if (!grabbed.get()) {
            if (redEnvelopeInfo == null || !redEnvelopeInfo!!.isBox) {
                this.checkRedEnvelopeState()
            } else {
                this.checkBonusBoxState(false)
            }
        }
    }

    /**
     * Only the flag is cleared and the timer keeps ticking. Because the state checks require
     * started, the next tick falls into their dismiss branch and hides the dialog or box.
     */
    override fun onStop() {
        started.set(false)
    }

    override fun onDestroy() {}

    /**
     * Stops the running countdown. Coroutines launched in viewModelScope are cancelled by the
     * lifecycle library.
     */
    override fun onCleared() {
        this.cancelCountdownTimer()
    }

    /**
     * Drops a pending dismiss event so a later observer does not receive it. Also reached from the
     * send flows on error code 12005.
     */
    override fun onRefresh() {
        _dismissEvent.clearValue()
    }

    override fun onTabSelected(tabType: Int) {
        // do nothing
    }

    override fun submitComment(isSendLog: Boolean, comment: String?) {}

    /**
     * Filled only by refreshInfo from the list cached in onStart.
     */
    private val _redEnvelopeListLiveData = SingleEventLiveData<List<RedEnvelopeModel>>()
    val redEnvelopeListLiveData: LiveData<List<RedEnvelopeModel>> get() = _redEnvelopeListLiveData

    private val _dismissEvent = SingleEventLiveData<Unit>()
    val dismissEvent: LiveData<Unit> get() = _dismissEvent

    // Requests the viewer fragment answers with the purchase dialog and the army and M-level
    // instructions; no red-envelope response here asks for them.
    val showPurchaseDialogEvent: LiveData<Unit> = SingleEventLiveData()
    val showArmyInstructionEvent: LiveData<Unit> = SingleEventLiveData()
    val showMLevelInstructionEvent: LiveData<Unit> = SingleEventLiveData()

    /**
     * Emits the cached mutable list itself when it holds entries, so observers never receive an
     * empty list from here.
     */
    override fun refreshInfo() {
        if (redEnvelopes.isNotEmpty()) {
            _redEnvelopeListLiveData.value = redEnvelopes
        }
    }

    /**
     * Picks one of four outcomes in order: the caller is the sender, the event has not started in
     * server time, the event is open and not yet grabbed, or it was already grabbed. When userId
     * and the current sender are both null, the sender branch is taken. Example: with startTime
     * 1000, a local clock of 1010 and an offset of 20, the server time is 990, which is below
     * 1000, so the not-ready event is posted.
     */
    override fun fetchEnvelope(userId: String?) {
        LogDog.getInstance().tag("BonusBox")
            .debug("redEnvelopeInfoModel isBonusBoxType value ${this.redEnvelopeInfo?.isBox}")
        val isBox = this.redEnvelopeInfo?.isBox == true

        if (userId == this.redEnvelopeInfo?.displayInfo?.userID) {
            GenericLogEventUtils.sendLogEvent(
                GenericLogEventTag.TagBuilder("redenvelope_status").prefix("current")
                    .component(ComponentType.REDENVELOPE_STATUS.value, "MySelf").build()
            )
            if (isBox) {
                postBonusBoxState(RedEnvelopeContract.BonusBoxState.I_AM_SENDER)
            } else {
                _pickDialogLiveData.value = Pair(true, this.redEnvelopeInfo)
            }
        } else {
            val currentTime = Singleton.getCurrentTimeSeconds() - serverTimeOffset
            // With no current event, startTime counts as 0 and the not-ready branch is never
            // chosen.
            if (currentTime < (this.redEnvelopeInfo?.startTime ?: 0)) {
                GenericLogEventUtils.sendLogEvent(
                    GenericLogEventTag.TagBuilder("redenvelope_status").prefix("current")
                        .component(ComponentType.REDENVELOPE_STATUS.value, "NotReady").build()
                )
                this.redEnvelopeInfo?.let {
                    if (isBox) {
                        _notReadyBonusBoxLiveData.postValue(it)
                    } else {
                        _notReadyRedEnvelopeLiveData.postValue(it)
                    }
                }
            } else if (!grabbed.get()) {
                GenericLogEventUtils.sendLogEvent(
                    GenericLogEventTag.TagBuilder("redenvelope_status").prefix("current")
                        .component(ComponentType.REDENVELOPE_STATUS.value, "Ready").build()
                )
                // The shown flag is reset first so the state check re-emits the show event even
                // when the box was already marked shown.
                if (isBox) {
                    this.bonusBoxShown.set(false)
                    checkBonusBoxState(true)
                } else {
                    // Same reset for the red envelope, which forces checkRedEnvelopeState to post
                    // the pick dialog again while the event is open.
                    this.redEnvelopeShown.set(false)
                    checkRedEnvelopeState()
                }
            } else {
                GenericLogEventUtils.sendLogEvent(
                    GenericLogEventTag.TagBuilder("redenvelope_status").prefix("current")
                        .component(ComponentType.REDENVELOPE_STATUS.value, "Grabbed").build()
                )
                // The bonus box result is set directly and needs the main thread, while the red
                // envelope result below uses postValue.
                if (isBox) {
                    _bonusBoxResultLiveData.value = Triple(
                        RedEnvelopeContract.BonusBoxState.REPEAT_OPEN,
                        this.redEnvelopeInfo,
                        this.resultModel
                    )
                } else {
                    _resultLiveData.postValue(
                        Triple(
                            RedEnvelopeContract.RedEnvelopeResultState.ALREADY_WIN,
                            this.redEnvelopeInfo,
                            this.resultModel
                        )
                    )
                }
            }
        }
    }

    /**
     * Handles a red-envelope start message. A new creator always produces a comment and an
     * animation, even when eventID is 0. For a known event, only count and nextEventType are
     * copied. A different event replaces the stored info, clears the previous pick result and
     * restarts the countdown, but only if the server still reports time before endTime.
     */
    override fun handleInfo(info: RedEnvelopeInfoModel?) {
        Logs.debug(logTag, "onRedEnvelopeEventStart", "start")
        info?.let { reInfoModel ->
            if (reInfoModel.newCreator != null) {
                // The comment is posted to the handler, so it is emitted after this call returns
                // and therefore after the animation info set synchronously below.
                handler.post { postCreatorComment(reInfoModel) }
                postAnimationInfo(
                    reInfoModel.redEnvelopeID ?: "",
                    reInfoModel.newCreator?.displayName ?: "",
                    AppLogic.getInstance()
                        .getI18nString(reInfoModel.nameToken?.key, reInfoModel.nameToken?.params),
                    reInfoModel.toArchiveEventId
                )
            }

            // An eventID of 0 carries no event to track, so only the comment and animation above
            // take effect.
            if (reInfoModel.eventID == 0) return

            if (this.redEnvelopeInfo != null && this.redEnvelopeInfo!!.eventID == reInfoModel.eventID) {
                // Same event, update count & type
                this.redEnvelopeInfo!!.count = reInfoModel.count
                this.redEnvelopeInfo!!.nextEventType = reInfoModel.nextEventType
            } else {
                // New event
                this.redEnvelopeInfo = reInfoModel
                this.resultModel = null

                this.cancelCountdownTimer()

                this.redEnvelopeInfo?.let {
                    if (it.currentTime < it.endTime) {
                        Logs.debug(logTag, "onRedEnvelopeEventStart", "start countdown timer")
                        _countdownLiveData.value = Pair(true, it)
                        // Example: a local clock of 1,000,050 and a server currentTime of
                        // 1,000,000 give an offset of 50. A later local reading of 1,000,070 then
                        // maps to server time 1,000,020.
                        serverTimeOffset = Singleton.getCurrentTimeSeconds() - it.currentTime

                        // Posting keeps the timer's creation on the main looper, the thread that
                        // also sets the LiveData values in its callbacks.
                        handler.post {
                            startRedEnvelopeCountdown(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Same flow as handleInfo for bonus boxes. The only differences are the comment builder used
     * and that a new event starts the bonus box countdown instead.
     */
    override fun queryInfo(info: RedEnvelopeInfoModel?) {
        Logs.debug(logTag, "onReceivedBonusBoxStart", "start")
        info?.let { boxInfo ->
            if (boxInfo.newCreator != null) {
                handler.post { postInfoComment(boxInfo) }
                postAnimationInfo(
                    boxInfo.redEnvelopeID ?: "",
                    boxInfo.newCreator?.displayName ?: "",
                    AppLogic.getInstance()
                        .getI18nString(boxInfo.nameToken?.key, boxInfo.nameToken?.params),
                    boxInfo.toArchiveEventId
                )
            }

            if (boxInfo.eventID == 0) return

            if (this.redEnvelopeInfo != null && this.redEnvelopeInfo!!.eventID == boxInfo.eventID) {
                // Same event, just update count & type
                this.redEnvelopeInfo!!.count = boxInfo.count
                this.redEnvelopeInfo!!.nextEventType = boxInfo.nextEventType
            } else {
                // New event
                this.redEnvelopeInfo = boxInfo
                this.resultModel = null

                this.cancelCountdownTimer()

                this.redEnvelopeInfo?.let {
                    if (it.currentTime < it.endTime) {
                        Logs.debug(logTag, "onReceivedBonusBoxStart", "start countdown timer")
                        _countdownLiveData.value = Pair(true, it)
                        serverTimeOffset = Singleton.getCurrentTimeSeconds() - it.currentTime

                        handler.post {
                            startBonusBoxCountdown(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the value from the last successful list fetch, or 0 before any fetch.
     */
    override fun getCountdown(): Int {
        return countdownTime
    }

    private val _dismissPZCommentEvent = SingleEventLiveData<Unit>()
    val dismissPZCommentEvent: LiveData<Unit> get() = _dismissPZCommentEvent

    /**
     * Ignored while a delayed retry is pending. It needs a sender on the current event and passes
     * an attempt budget of 2, which allows one retry after error 12002.
     */
    override fun grabBonusBox() {
        if (retrying) return
        val info = this.redEnvelopeInfo
        if (info != null && info.displayInfo != null) {
            LogEventUtil.logRedEnvelopePick(
                info.eventID,
                info.displayInfo?.userID
            )

            pickBonusBox(info, 2)
        }
    }

    private val _cancelLiveData = SingleEventLiveData<Unit>()
    val cancelLiveData: LiveData<Unit> get() = _cancelLiveData

    private val _resetEvent = SingleEventLiveData<Unit>()
    val resetEvent: LiveData<Unit> get() = _resetEvent

    private val _toastLiveData = SingleEventLiveData<Int>()
    val toastLiveData: LiveData<Int> get() = _toastLiveData

    private val _errorMessageLiveData = SingleEventLiveData<String>()
    val errorMessageLiveData: LiveData<String> get() = _errorMessageLiveData

    override fun refreshList() {
        // Same retry guard and attempt count as grabBonusBox, for the red envelope.
        if (retrying) return
        val info = this.redEnvelopeInfo
        if (info != null && info.displayInfo != null) {
            LogEventUtil.logRedEnvelopePick(
                info.eventID,
                info.displayInfo?.userID
            )

            pickRedEnvelope(info, 2)
        }
    }

    /**
     * Posted through the handler like the other comments. It carries eventID 0 because a
     * recommendation is not tied to an event.
     */
    override fun applyToken(token: I18TokenModel?) {
        handler.post { postTokenComment(token) }
    }

    /**
     * A null listener is ignored, so the last non-null listener stays in the LiveData.
     */
    override fun selectPip(pipSelectListener: RedEnvelopeRecommendDialogFragment.IPipSelectListener?) {
        if (pipSelectListener != null) {
            _pipSelectLiveData.value = pipSelectListener
        }
    }

    /**
     * Sends an envelope. The amount posted is info.point, and an empty or null gift is sent as
     * null. On success the trace-id response header is attached to the send tracking event, which
     * is skipped when the user id or envelope id is empty. On failure, known error codes are
     * mapped to toasts or a refresh, and any other code emits nothing.
     */
    override fun openRedEnvelope(
        info: RedEnvelopeModel,
        isAnnounceable: Boolean,
        sendTo: String?,
        point: Int,
        gift: String?
    ) {
        Logs.debug(logTag, "onSendEnvelope", "start")

        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                repository.postRedEnvelope(
                    isAnnounceable,
                    liveStreamID.toString(),
                    info.redEnvelopeID,
                    if (gift?.isNotEmpty() == true) gift else null,
                    info.point,
                    sendTo
                )
            }
            if (result is ApiResult.Success<*>) {
                // A missing result or header yields an empty trace id rather than skipping the
                // tracking event.
                val traceId = (result.data as PostRedEnvelopeResult?)?.headers?.get("trace-id") ?: ""
                if (!TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(info.redEnvelopeID)) {
                    logEventManager.value.trackRedEnvelopeSend(
                        hasProgramInfo,
                        liveStreamID.toString(),
                        info.redEnvelopeID,
                        getUserId() ?: "",
                        info.point,
                        traceId
                    )
                }
            } else if (result is ApiResult.Failure) {
                try {
                    // If the error is not a RedEnvelopeApiError, the cast throws and the catch
                    // below ends handling with nothing emitted. A missing code becomes 0, which
                    // matches no branch.
                    val errorCode = (result.error as ApiErrorHandler.RedEnvelopeApiError).responseError?.code
                        ?: 0
                    when (errorCode) {
                        10006 -> {
                            _toastLiveData.value = R.string.text_title_liveroom_noti_101
                        }

                        10008 -> {
                            _toastLiveData.value = R.string.text_liveroom_liveinfo_toast_0
                        }

                        12004 -> {
                            _toastLiveData.value = R.string.text_send_gift_error
                        }

                        12005 -> {
                            onRefresh()
                        }

                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Sends the same request as openRedEnvelope. The only difference is that on success it returns
     * before reading the trace header when the user id or envelope id is empty.
     */
    fun sendBonusBox(
        info: RedEnvelopeModel,
        isAnnounceable: Boolean,
        sendTo: String?,
        point: Int,
        gift: String?
    ) {
        Logs.debug(logTag, "sendBonusBox", "start")

        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                repository.postRedEnvelope(
                    isAnnounceable,
                    liveStreamID.toString(),
                    info.redEnvelopeID,
                    if (gift?.isNotEmpty() == true) gift else null,
                    info.point,
                    sendTo
                )
            }
            if (result is ApiResult.Success<*>) {
                if (TextUtils.isEmpty(getUserId()) || TextUtils.isEmpty(info.redEnvelopeID)) {
                    return@launch
                }
                val traceId = (result.data as PostRedEnvelopeResult?)?.headers?.get("trace-id") ?: ""
                logEventManager.value.trackRedEnvelopeSend(
                    hasProgramInfo,
                    liveStreamID.toString(),
                    info.redEnvelopeID,
                    getUserId() ?: "",
                    info.point,
                    traceId
                )
            } else if (result is ApiResult.Failure) {
                try {
                    val errorCode = (result.error as ApiErrorHandler.RedEnvelopeApiError).responseError?.code
                        ?: 0
                    when (errorCode) {
                        10006 -> {
                            _toastLiveData.value = R.string.text_title_liveroom_noti_101
                        }

                        10008 -> {
                            _toastLiveData.value = R.string.text_liveroom_liveinfo_toast_0
                        }

                        12004 -> {
                            _toastLiveData.value = R.string.text_send_gift_error
                        }

                        12005 -> {
                            onRefresh()
                        }

                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * A null model is ignored. Otherwise the end handling runs later on the main looper.
     */
    override fun handleEnd(endInfo: RedEnvelopeEndModel?) {
        endInfo?.let { endModel ->
            handler.post { postEndEvent(endModel) }
        }
    }

    /**
     * Routes a chosen envelope by type: type 2 opens the normal envelope screen and type 4 the
     * special one. An announceable envelope asks the UI for announcement options. Anything else is
     * sent at once with no recipient, and its empty gift string becomes null in the request. A
     * pending reset event is cleared first.
     */
    override fun pickRedEnvelope(info: RedEnvelopeModel) {
        _resetEvent.clearValue()
        if (info.type == 2) {
            _normalEnvelopeLiveData.value = info
        } else if (info.type == 4) {
            _specialEnvelopeLiveData.value = info
        } else if (info.isAnnounceable()) {
            _announceEvent.value = info
        } else {
            openRedEnvelope(info, false, "", info.point, "")
        }
    }

    /**
     * The first element is show (true) or dismiss (false); the second is the event it concerns.
     */
    private val _pickDialogLiveData = SingleEventLiveData<Pair<Boolean, RedEnvelopeInfoModel?>>()
    val pickDialogLiveData: LiveData<Pair<Boolean, RedEnvelopeInfoModel?>> get() = _pickDialogLiveData

    /**
     * Holds show or dismiss, the event, and a third flag that is isReady when showing and
     * removeInfo when dismissing.
     */
    private val _bonusBoxStateLiveData =
        SingleEventLiveData<Triple<Boolean, RedEnvelopeInfoModel?, Boolean>>()
    val bonusBoxStateLiveData: LiveData<Triple<Boolean, RedEnvelopeInfoModel?, Boolean>>
        get() = _bonusBoxStateLiveData

    private val _resultLiveData =
        SingleEventLiveData<Triple<RedEnvelopeContract.RedEnvelopeResultState, RedEnvelopeInfoModel?, RedEnvelopeResultModel?>>()
    val resultLiveData: LiveData<Triple<RedEnvelopeContract.RedEnvelopeResultState, RedEnvelopeInfoModel?, RedEnvelopeResultModel?>>
        get() = _resultLiveData

    private val _bonusBoxResultLiveData =
        SingleEventLiveData<Triple<RedEnvelopeContract.BonusBoxState, RedEnvelopeInfoModel?, RedEnvelopeResultModel?>>()
    val bonusBoxResultLiveData: LiveData<Triple<RedEnvelopeContract.BonusBoxState, RedEnvelopeInfoModel?, RedEnvelopeResultModel?>>
        get() = _bonusBoxResultLiveData

    override fun getCurrentInfo(): RedEnvelopeInfoModel? {
        return this.redEnvelopeInfo
    }

    /**
     * Elvis binds tighter than &&, so the check reads "recommendRoomID above 0 and streamer info
     * present". Example: recommendRoomID 0 or null gives false.
     */
    override fun canSend(): Boolean {
        return this.redEnvelopeInfo?.recommendRoomID?.let { it > 0 } ?: false && this.redEnvelopeInfo?.recommendStreamerDisplayInfo != null
    }

    /**
     * True only while a 12002 retry is scheduled. Both grab entry points return early while it is
     * set.
     */
    private var retrying = false
    private val started = AtomicBoolean(false)
    /**
     * Prevents the one-second tick from re-emitting the bonus box show event every second; the red
     * envelope uses redEnvelopeShown the same way.
     */
    private val bonusBoxShown = AtomicBoolean(false)
    private var durationText: String? = null
    /**
     * Set from the list fetch and exposed through getCountdown.
     */
    private var countdownTime: Int = 0
    private var eventTime: Int = 0
    /**
     * Set as soon as a pick starts and cleared only on retryable, unknown or error outcomes. While
     * it is true, the state checks never show the dialog or box again.
     */
    internal val grabbed = AtomicBoolean(false)
    /**
     * At most one timer is held; every new event cancels the old one before starting another.
     */
    private var countDownTimer: CountDownTimer? = null

    // Difference between the local clock and the server time of the current event
    private var serverTimeOffset = 0

    /**
     * Main-looper handler used to move comments, countdown starts and retry callbacks onto the UI
     * thread.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())

    private var redEnvelopes: MutableList<RedEnvelopeModel> = mutableListOf()


    private val redEnvelopeShown = AtomicBoolean(false)
    /**
     * The event currently tracked. Every state check, pick and emitted triple reads from it.
     */
    private var redEnvelopeInfo: RedEnvelopeInfoModel? = null


    /**
     * Resolved from Koin on first use of value.
     */
    private val logEventManager: Lazy<LogEventManager> =
        KoinJavaComponent.inject(LogEventManager::class.java)


    /**
     * Result of the last pick, reset to null when a new event arrives, and sent along with every
     * result state.
     */
    private var resultModel: RedEnvelopeResultModel? = null

    /**
     * A plain MutableLiveData, so a newly attached observer receives the last listener again.
     */
    private val _pipSelectLiveData = MutableLiveData<RedEnvelopeRecommendDialogFragment.IPipSelectListener>()
    val pipSelectLiveData: LiveData<RedEnvelopeRecommendDialogFragment.IPipSelectListener>
        get() = _pipSelectLiveData

    private val _recommendRoomLiveData = MutableLiveData<Int>()
    val recommendRoomLiveData: LiveData<Int> get() = _recommendRoomLiveData

    internal val _countdownLiveData = MutableLiveData<Pair<Boolean, RedEnvelopeInfoModel?>>()
    val countdownLiveData: LiveData<Pair<Boolean, RedEnvelopeInfoModel?>> get() = _countdownLiveData

    /**
     * Holds whether server time has reached startTime, the formatted remaining time, and the
     * envelope count.
     */
    internal val _timeTextLiveData = MutableLiveData<Triple<Boolean, String?, Int?>>()
    val timeTextLiveData: LiveData<Triple<Boolean, String?, Int?>> get() = _timeTextLiveData

    /**
     * Counting is true only when started, an event exists, and server time is before endTime.
     * Example: endTime 500 with a server time of 499 gives true, and 500 gives false.
     */
    private fun updateCountdownState() {
        val info = this.redEnvelopeInfo
        val isCounting = if (this.started.get() && info != null) {
            Singleton.getCurrentTimeSeconds() - serverTimeOffset < info.endTime
        } else {
            false
        }
        this._countdownLiveData.value = Pair(isCounting, this.redEnvelopeInfo)
    }

    /**
     * Called on every countdown tick. Any exception is logged instead of stopping the tick.
     */
    internal fun updateTimeText() {
        try {
            this.redEnvelopeInfo?.let {
                val currentTime = Singleton.getCurrentTimeSeconds() - serverTimeOffset
                this.durationText = computeDurationText(currentTime)
                this._timeTextLiveData.value = Triple(
                    currentTime >= it.startTime,
                    this.durationText,
                    it.count
                )
            }
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
    }

    /**
     * Counts down to startTime before the event opens and to endTime while it runs; after endTime
     * it is 0. Example: with start 100 and end 160, time 90 gives 10, time 130 gives 30 and time
     * 170 gives 0.
     */
    private fun computeDurationText(currentTime: Int): String {
        var duration = 0

        this.redEnvelopeInfo?.let {
            if (currentTime < it.startTime) {
                duration = it.startTime - currentTime
            } else if (currentTime < it.endTime) {
                duration = it.endTime - currentTime
            }
        }

        return Singleton.formatDurationHms(duration)
    }

    private fun cancelCountdownTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private val _notReadyBonusBoxLiveData = SingleEventLiveData<RedEnvelopeInfoModel>()
    val notReadyBonusBoxLiveData: LiveData<RedEnvelopeInfoModel> get() = _notReadyBonusBoxLiveData

    private val _notReadyRedEnvelopeLiveData = SingleEventLiveData<RedEnvelopeInfoModel>()
    val notReadyRedEnvelopeLiveData: LiveData<RedEnvelopeInfoModel> get() = _notReadyRedEnvelopeLiveData

    private val _giftsLiveData = SingleEventLiveData<LiveGiftsModel>()
    val giftsLiveData: LiveData<LiveGiftsModel> get() = _giftsLiveData

    private val _normalEnvelopeLiveData = SingleEventLiveData<RedEnvelopeModel>()
    val normalEnvelopeLiveData: LiveData<RedEnvelopeModel> get() = _normalEnvelopeLiveData

    /**
     * Unlike the normal envelope event, this is a plain MutableLiveData, so the last special
     * envelope is replayed to new observers.
     */
    private val _specialEnvelopeLiveData = MutableLiveData<RedEnvelopeModel>()
    val specialEnvelopeLiveData: LiveData<RedEnvelopeModel> get() = _specialEnvelopeLiveData

    private val _commentLiveData = MutableLiveData<RedEnvelopeCommentModel>()
    val commentLiveData: LiveData<RedEnvelopeCommentModel> get() = _commentLiveData

    private val _endLiveData = SingleEventLiveData<RedEnvelopeEndModel>()
    val endLiveData: LiveData<RedEnvelopeEndModel> get() = _endLiveData

    private val _announceEvent = SingleEventLiveData<RedEnvelopeModel>()
    val announceEvent: LiveData<RedEnvelopeModel> get() = _announceEvent

    /**
     * postValue lets this be called from any thread. The bonus box variant below sets the value
     * directly and needs the main thread.
     */
    private fun postResultState(state: RedEnvelopeContract.RedEnvelopeResultState) {
        this._resultLiveData.postValue(Triple(state, this.redEnvelopeInfo, this.resultModel))
    }

    private fun postBonusBoxState(state: RedEnvelopeContract.BonusBoxState) {
        this._bonusBoxResultLiveData.value = Triple(state, this.redEnvelopeInfo, this.resultModel)
    }

    /**
     * Wraps the creator and envelope names into the gifts LiveData so the UI can play the envelope
     * animation.
     */
    private fun postAnimationInfo(
        redEnvelopeId: String,
        creatorName: String,
        redEnvelopeName: String,
        toArchiveEventId: Int
    ) {
        this._giftsLiveData.value = RedEnvelopeAnimationInfo.createAnimationInfo(
            redEnvelopeId,
            redEnvelopeName,
            creatorName,
            toArchiveEventId
        )
    }

    /**
     * Builds the same model as postInfoComment; the two are kept separate for red envelopes and
     * bonus boxes.
     */
    private fun postCreatorComment(info: RedEnvelopeInfoModel) {
        this._commentLiveData.value =
            RedEnvelopeCommentModel(info.eventID, info.token, info.theme)
    }

    private fun postInfoComment(info: RedEnvelopeInfoModel) {
        this._commentLiveData.value =
            RedEnvelopeCommentModel(info.eventID, info.token, info.theme)
    }

    /**
     * Uses eventID 0 because token comments are not tied to an event.
     */
    private fun postTokenComment(token: I18TokenModel?) {
        this._commentLiveData.value = RedEnvelopeCommentModel(0, token)
    }

    /**
     * The end comment is always posted. Type 3 stops there; other types also emit the end event,
     * but only when creator info is present.
     */
    private fun postEndEvent(endInfo: RedEnvelopeEndModel) {
        this._commentLiveData.value =
            RedEnvelopeCommentModel(endInfo.eventID, endInfo.token, endInfo.theme)
        if (endInfo.type == 3) {
            return
        }
        if (endInfo.creatorInfo != null) {
            this._endLiveData.value = endInfo
        }
    }

    /**
     * Clearing the shown flag lets a later check show the dialog again.
     */
    internal fun dismissRedEnvelope() {
        this.redEnvelopeShown.set(false)
        this._pickDialogLiveData.value = Pair(false, this.redEnvelopeInfo)
    }

    /**
     * removeInfo is true only after a pick has been answered, so observers can tell that dismissal
     * apart from a timed-out one.
     */
    private fun dismissBonusBox(removeInfo: Boolean = false) {
        this.bonusBoxShown.set(false)
        this._bonusBoxStateLiveData.value = Triple(false, this.redEnvelopeInfo, removeInfo)
    }

    /**
     * Does nothing without a sender or when the viewer is the sender. Inside the inclusive window
     * [startTime, endTime], the dialog is shown once unless already grabbed. Outside the window,
     * or when not started, the dismiss event is emitted on every call. Example: with start 100 and
     * end 160, server time 160 still counts as open, while 161 dismisses.
     */
    internal fun checkRedEnvelopeState() {
        if (this.redEnvelopeInfo?.displayInfo == null || this.myUserId == this.redEnvelopeInfo!!.displayInfo!!.userID) return

        val currentTime = Singleton.getCurrentTimeSeconds() - serverTimeOffset

        if (this.started.get() && currentTime >= this.redEnvelopeInfo!!.startTime && currentTime <= this.redEnvelopeInfo!!.endTime) {
            if (!this.redEnvelopeShown.get() && !this.grabbed.get()) {
                this.redEnvelopeShown.set(true)
                this._pickDialogLiveData.value = Pair(true, this.redEnvelopeInfo)
            }
        } else {
            this.dismissRedEnvelope()
        }
    }

    /**
     * The length comes from the server times in the message. Example: endTime 1060 and currentTime
     * 1000 give 60,000 ms, so the timer ticks about once a second for a minute.
     */
    private fun startRedEnvelopeCountdown(info: RedEnvelopeInfoModel) {
        val countDownDuration = ((info.endTime - info.currentTime) * 1000).toLong()

        countDownTimer = object : CountDownTimer(countDownDuration, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                updateTimeText()
                checkRedEnvelopeState()
            }

            // Marks counting as stopped for the UI and hides the dialog when time runs out.
            override fun onFinish() {
                _countdownLiveData.value = Pair(false, info)
                dismissRedEnvelope()
            }
        }.start()
    }

    /**
     * Same window and guards as checkRedEnvelopeState. isReady is forwarded as the third element
     * so the UI knows whether the box came from a tick or an explicit fetch.
     */
    internal fun checkBonusBoxState(isReady: Boolean) {
        if (this.redEnvelopeInfo?.displayInfo == null || this.myUserId == this.redEnvelopeInfo!!.displayInfo!!.userID) return

        val currentTime = Singleton.getCurrentTimeSeconds() - serverTimeOffset

        if (this.started.get() && currentTime >= this.redEnvelopeInfo!!.startTime && currentTime <= this.redEnvelopeInfo!!.endTime) {
            if (!this.bonusBoxShown.get() && !this.grabbed.get()) {
                this.bonusBoxShown.set(true)
                this._bonusBoxStateLiveData.value = Triple(true, this.redEnvelopeInfo, isReady)
            }
        } else {
            this.dismissBonusBox()
        }
    }

    /**
     * Box counterpart of startRedEnvelopeCountdown. Its ticks always pass isReady true.
     */
    private fun startBonusBoxCountdown(info: RedEnvelopeInfoModel) {
        val countDownDuration = ((info.endTime - info.currentTime) * 1000).toLong()

        countDownTimer = object : CountDownTimer(countDownDuration, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                updateTimeText()
                checkBonusBoxState(true)
            }

            override fun onFinish() {
                _countdownLiveData.value = Pair(false, info)
                dismissBonusBox()
            }
        }.start()
    }

    /**
     * grabbed is set before the request so ticks cannot re-show the box while it runs, and the
     * recommended room is emitted before any answer. A success hides the box with removeInfo true
     * and maps the server stats to a box state. An unknown stats value clears grabbed and toasts
     * so the user can try again.
     */
    private fun pickBonusBox(info: RedEnvelopeInfoModel, timerDuration: Int) {
        grabbed.set(true)

        if (this.canSend()) {
            this._recommendRoomLiveData.value = this.redEnvelopeInfo?.recommendRoomID
        }

        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                repository.pickRedEnvelopeV2(getUserId().orEmpty(), info.eventID, this@RedEnvelopeViewModel.liveStreamID.toString())
            }
            if (result is ApiResult.Success) {
                dismissBonusBox(true)
                retrying = false
                result.data?.let {
                    resultModel = it
                    when (resultModel?.stats) {
                        RedEnvelopeResultModel.StatsType.SUCCESS -> {
                            postBonusBoxState(RedEnvelopeContract.BonusBoxState.WIN)
                        }

                        RedEnvelopeResultModel.StatsType.ALREADY_PICK -> {
                            postBonusBoxState(RedEnvelopeContract.BonusBoxState.REPEAT_OPEN)
                        }

                        RedEnvelopeResultModel.StatsType.FAILED -> {
                            postBonusBoxState(RedEnvelopeContract.BonusBoxState.LOSE)
                        }

                        else -> {
                            grabbed.set(false)
                            _toastLiveData.value = R.string.error_api
                        }
                    }
                }
            } else if (result is ApiResult.Failure) {
                try {
                    val responseError = (result.error as ApiErrorHandler.RedEnvelopeApiError).responseError
                    val errorCode = responseError?.code
                    // Error 39 leaves the bonus box shown
                    if (errorCode != 39) {
                        dismissBonusBox(true)
                    }

                    when (errorCode) {
                        403 -> {
                            retrying = false
                            // Builds a local result with stats 4 so the LOSE state carries a
                            // result model even though the server returned none.
                            resultModel = RedEnvelopeResultModel()
                            resultModel?.setStats(4)
                            postBonusBoxState(RedEnvelopeContract.BonusBoxState.LOSE)
                        }

                        12001 -> {
                            retrying = false
                            postBonusBoxState(RedEnvelopeContract.BonusBoxState.I_AM_SENDER)
                        }

                        12002 -> {
                            // timerDuration is the remaining attempt budget. Example: grabBonusBox
                            // passes 2, so the first 12002 gives 1 and schedules a retry. The
                            // retry's 12002 gives 0 and ends with a toast, so there are at most
                            // two requests.
                            val newInterval = timerDuration - 1

                            // Retry after 500 ms while attempts remain
                            if (newInterval > 0) {
                                grabbed.set(false)
                                retrying = true

                                // java.util.Timer runs the task on its own thread, and the task
                                // hops back to the handler before picking again.
                                Timer().schedule(
                                    pickBonusBoxRetryTask(info, newInterval),
                                    500L
                                )
                            } else {
                                grabbed.set(false)
                                retrying = false

                                _toastLiveData.value = R.string.error_api
                            }
                        }

                        else -> {
                            grabbed.set(false)
                            retrying = false
                            if (TextUtils.isEmpty(responseError?.errorMessage)) {
                                _toastLiveData.value = R.string.error_api
                            } else {
                                _errorMessageLiveData.value = responseError?.errorMessage
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Red envelope counterpart of pickBonusBox with the same flags, error mapping and retry
     * budget. The one difference is that error 12001 re-emits the pick dialog for this info
     * instead of a sender state.
     */
    fun pickRedEnvelope(info: RedEnvelopeInfoModel, timerDuration: Int) {
        grabbed.set(true)
        if (this.canSend()) {
            this._recommendRoomLiveData.value = this.redEnvelopeInfo?.recommendRoomID
        }

        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                repository.pickRedEnvelopeV2(getUserId().orEmpty(), info.eventID, liveStreamID.toString())
            }
            if (result is ApiResult.Success) {
                dismissRedEnvelope()
                retrying = false
                result.data?.let {
                    resultModel = it
                    when (resultModel?.stats) {
                        RedEnvelopeResultModel.StatsType.SUCCESS -> {
                            postResultState(RedEnvelopeContract.RedEnvelopeResultState.WIN)
                        }

                        RedEnvelopeResultModel.StatsType.ALREADY_PICK -> {
                            postResultState(RedEnvelopeContract.RedEnvelopeResultState.ALREADY_WIN)
                        }

                        RedEnvelopeResultModel.StatsType.FAILED -> {
                            postResultState(RedEnvelopeContract.RedEnvelopeResultState.LOSE)
                        }

                        else -> {
                            grabbed.set(false)
                            _toastLiveData.value = R.string.error_api
                        }
                    }
                }
            } else if (result is ApiResult.Failure) {
                try {
                    val responseError = (result.error as ApiErrorHandler.RedEnvelopeApiError).responseError
                    val errorCode = responseError?.code
                    // Error 39 leaves the red envelope shown
                    if (errorCode != 39) {
                        dismissRedEnvelope()
                    }
                    when (errorCode) {
                        403 -> {
                            retrying = false
                            resultModel = RedEnvelopeResultModel()
                            resultModel?.setStats(4)

                            postResultState(RedEnvelopeContract.RedEnvelopeResultState.LOSE)
                        }

                        12001 -> {
                            retrying = false
                            // The dialog is re-emitted for the picked info, even though the
                            // failure branch above has already dismissed it.
                            _pickDialogLiveData.value = Pair(true, info)
                        }

                        12002 -> {
                            val newInterval = timerDuration - 1

                            // Retry after 500 ms while attempts remain
                            if (newInterval > 0) {
                                grabbed.set(false)
                                retrying = true

                                Timer().schedule(
                                    pickRedEnvelopeRetryTask(info, newInterval),
                                    500L
                                )
                            } else {
                                grabbed.set(false)
                                retrying = false
                                _toastLiveData.value = R.string.error_api
                            }
                        }

                        else -> {
                            grabbed.set(false)
                            retrying = false
                            if (TextUtils.isEmpty(responseError?.errorMessage)) {
                                _toastLiveData.value = R.string.error_api
                            } else {
                                _errorMessageLiveData.value = responseError?.errorMessage
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * The retry is dropped when a different event has become current while waiting, so a stale
     * event is never picked.
     */
    private fun pickBonusBoxRetryTask(info: RedEnvelopeInfoModel, timeInterval: Int): TimerTask {
        return object : TimerTask() {
            override fun run() {
                handler.post {
                    if (redEnvelopeInfo?.eventID != info.eventID) return@post
                    pickBonusBox(info, timeInterval)
                }
            }
        }
    }

    /**
     * Same as the bonus box retry task, but repeats pickRedEnvelope on the main looper.
     */
    private fun pickRedEnvelopeRetryTask(
        info: RedEnvelopeInfoModel,
        timeInterval: Int
    ): TimerTask {
        return object : TimerTask() {
            override fun run() {
                handler.post {
                    if (redEnvelopeInfo?.eventID != info.eventID) return@post
                    pickRedEnvelope(info, timeInterval)
                }
            }
        }
    }

    companion object {}
}
