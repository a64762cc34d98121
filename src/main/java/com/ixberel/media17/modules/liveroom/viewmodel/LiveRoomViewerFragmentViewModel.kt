/*
 * Drives the viewer side of one live room: it joins the room, keeps the session alive, turns
 * player callbacks into streaming metrics and exposes the room state to the UI as LiveData.
 * startSync fetches the enter model and, if the stream is live, loads stream info, fills the
 * shared streaming log, starts room messages and a one-second keep-alive loop. The player reports
 * buffering, first render, latency, provider and URL through the listener methods, which update
 * streamingLog and report each sample as a normal or outlier event. Any API error, a room-end
 * message or repeated keep-alive failures go through endLive, which stops the loop and posts an
 * ended state to streamHandlerLiveData.
 */
package com.ixberel.media17.modules.liveroom.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.fenvolor.core.utils.network.INetworkHandle
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.di.getLiveRoomScope
import com.ixberel.media17.fragment.live.LiveStreamFragment
import com.ixberel.media17.fragment.live.utils.StreamIndexQualityConfig
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.KeepAliveModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.StreamingLogModel
import com.ixberel.media17.model.data.BufferingLog
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.pubnub.GiftMsgPubnub
import com.ixberel.media17.modules.common.model.SeverInformToSendFirebaseEventModel
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils
import com.ixberel.media17.modules.livebroadcast.utils.CdnProvider
import com.ixberel.media17.modules.livebroadcast.utils.PlayerType
import com.ixberel.media17.modules.liveroom.interactor.LiveRoomMessageInteractor
import com.ixberel.media17.modules.liveroom.model.dto.LiveStreamEnd
import com.ixberel.media17.modules.liveroom.model.dto.LiveStreamInfoChange
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomRepository
import com.ixberel.media17.modules.liveroom.model.repository.LiveRoomApiException
import com.ixberel.media17.modules.liveroom.ui.fragment.LiveRoomBaseStreamFragment
import com.ixberel.media17.modules.notification.braze.BrazeCustomEvent
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.TelephonyInfoUtils
import com.ixberel.media17.utils.TimeUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.net.URI

/**
 * Both constructor arguments come from the caller, while the message interactor, Gson and network
 * handle are resolved lazily through Koin on first use.
 */
class LiveRoomViewerFragmentViewModel constructor(
    private val liveRoomRepository: ILiveRoomRepository,
    private val brazeWrapper: IBrazeWrapper
) : BaseViewModel(), LiveStreamFragment.LiveStreamVideoListener, KoinComponent {
    companion object {
        /**
         * Shared limit for consecutive keep-alive failures and for stream-info failures tolerated
         * once a live model already exists.
         */
        private const val MAX_RETRY_COUNT = 6

    }


    /**
     * Set by startSync and read by every later request, log and end call, so startSync must run
     * before the keep-alive or message paths.
     */
    private var liveId: Int = 0
    /**
     * Filled only by fetchGoToLiveStreamModel; handleError reads its model's end time, falling
     * back to 0 when it is null.
     */
    private var goToLiveStreamModel: GoToLiveStreamData? = null
    private var enterLiveModel: EnterLiveModel? = null
    /**
     * Last CDN provider id from the player, sent as "provider" in every keep-alive payload.
     */
    private var provider: Int = 0
    private var totalBufferingTime = 0L
    private var bufferingCount = 0

    /**
     * Counts consecutive stream-info failures and is reset to 0 by any successful fetch.
     */
    private var liveStreamInfoRetryCount = 0

    private var hasProgramInfo = false

    private var liveModel: LiveModel? = null


    /**
     * Wall-clock time at which a live session started syncing; checkSendFirebaseTrack measures the
     * 104-second watch threshold from it.
     */
    private var syncStartTime: Long = 0L


    /**
     * Keeps the first latency of at least 1 reported by onFirstRender; later calls do not replace
     * it.
     */
    private var initialLatency = 0
    private var firstRenderTime = 0L
    /**
     * Guards onFirstRender so the first-render metric or its outlier is reported at most once per
     * view model.
     */
    private var firstRenderReported = false
    /**
     * Seeded from today's watch-reward setting in initWatchSetting; once true, checkLog30s skips
     * the 30-second event.
     */
    private var durationRewarded = false

    /**
     * Holds an ordinal of the fragment's buffering status, updated by the player and sent with
     * each keep-alive.
     */
    private var bufferingStatus = LiveRoomBaseStreamFragment.BufferingStatus.INITIATING.ordinal

    /**
     * Tick counter of the keep-alive loop; reset to 0 when the loop starts and incremented once
     * per second.
     */
    private var keepAliveCount = 0
    /**
     * Consecutive keep-alive request failures; a successful request resets it to 0.
     */
    private var keepAliveFailCount = 0
    private var keepAliveFlag = false
    private var keepAliveJob: Job? = null

    /**
     * Built by refreshGoToLiveStreamData and passed to the join event, separate from
     * goToLiveStreamModel.
     */
    private var goToLiveStreamData: GoToLiveStreamData? = null

    /**
     * Resolved from the live-room Koin scope rather than the global one, so that scope must be
     * open before the first message call.
     */
    private val messageInteractorLazy: LiveRoomMessageInteractor by getKoin().getLiveRoomScope().inject()

    private val gsonLazy: Gson by inject()

    private val networkHandleLazy: INetworkHandle by inject()

    private val userId = Setting.userSetting.getUserId()
    private val accessToken = TokenUtils.getAccessToken()

    /**
     * Latest endpoint IP reported by the player, copied into keepAliveParams as "endPointIP"
     * before each keep-alive.
     */
    private var keepAliveIP = "" // endPointIP

    private var videoUrl = ""

    /**
     * Extra keep-alive fields; replaced by a copy of the latest network info whenever it changes,
     * then extended with endpoint IP and provider.
     */
    private var keepAliveParams = JSONObject()

    /**
     * Player event logs accumulate here through onEventLog; each keep-alive sends a copy of the
     * whole array.
     */
    private var eventLogs = JSONArray()

    /**
     * Stays true until the 24-hour window has passed or the 104-second event has been handled, so
     * each keep-alive rechecks it.
     */
    private var firebaseTrackPending = true

    private fun getGson(): Gson = gsonLazy

    private fun getMessageInteractor() = messageInteractorLazy

    private fun getNetworkHandle(): INetworkHandle = networkHandleLazy

    /**
     * Copies through a string round trip so later put calls on keepAliveParams change only this
     * view model's object, not the network info value.
     */
    private val customInfoObserver = Observer<JSONObject> {
        keepAliveParams = JSONObject(it.toString())
    }

    private val streamingLog = StreamingLogModel()
    /**
     * streamingLog is mutated in place everywhere, so observers get no new emission when its
     * fields change; they see the updates only when they read the value.
     */
    private val streamingLogLiveData = MutableLiveData(streamingLog)

    private val latencyLiveData = SingleEventLiveData<Long>()

    private val enterLiveLiveData = MutableLiveData<EnterLiveModel>()

    private val giftMsgLiveData = SingleEventLiveData<GiftMsgPubnub>()

    /**
     * Starts at "DEFAULT" and is replaced by the provider name from onProviderChanged.
     */
    private val providerLiveData = SingleEventLiveData<String?>("DEFAULT")

    /**
     * StateFlow exposed as LiveData below; setting an equal LiveModel again does not emit, since
     * StateFlow skips values equal to the current one.
     */
    private val liveModelLiveData: MutableStateFlow<LiveModel?> = MutableStateFlow(liveModel)

    private val liveModelObservable: LiveData<LiveModel?> = liveModelLiveData.asLiveData()

    /**
     * Carries either a keep-alive result or an ended state; the UI reacts to whichever was set
     * last.
     */
    private val streamHandlerLiveData: MutableStateFlow<LiveRoomStreamHandler?> =
        MutableStateFlow(null)

    private val streamHandlerObservable: LiveData<LiveRoomStreamHandler?> =
        streamHandlerLiveData.asLiveData()

    /**
     * One-shot event fired by triggerSessionEnd.
     */
    private val sessionEndLiveData: SingleEventLiveData<Unit> = SingleEventLiveData()

    private val refreshLiveData: SingleEventLiveData<Unit> = SingleEventLiveData()

    fun getEnterLiveLiveDataValue(): LiveData<EnterLiveModel> {
        return enterLiveLiveData
    }

    /**
     * One-shot boolean posted through setStateFlag, with false as its initial value.
     */
    private val stateFlagLiveData = SingleEventLiveData(false)

    init {
        // Observes forever, without a lifecycle owner, so the matching removeObserver in onCleared
        // is required to release this view model.
        getNetworkHandle().getNetworkInfo().observeForever(customInfoObserver)
    }

    /**
     * Caches the repository's navigation data so a later handleError can take the ended time from
     * it.
     */
    fun fetchGoToLiveStreamModel(): GoToLiveStreamData? {
        goToLiveStreamModel = liveRoomRepository.goToLiveStreamModel
        return goToLiveStreamModel
    }

    fun fetchLiveModel(id: Int): LiveModel? {
        return liveRoomRepository.getLiveModel(id)
    }

    fun getLiveModelLiveData(): LiveData<LiveModel?> {
        return liveModelObservable
    }

    fun getLiveModel(): LiveModel? {
        return liveModel
    }

    fun getStreamHandlerLiveData(): LiveData<LiveRoomStreamHandler?> {
        return streamHandlerObservable
    }

    fun getSessionEndLiveData(): LiveData<Unit> {
        return sessionEndLiveData
    }


    fun getStreamingLogLiveData(): LiveData<StreamingLogModel> {
        return streamingLogLiveData
    }

    fun getLatencyLiveData(): LiveData<Long> {
        return latencyLiveData
    }

    fun postRefresh() {
        refreshLiveData.postValue(Unit)
    }

    fun setStateFlag(flag: Boolean) {
        stateFlagLiveData.postValue(flag)
    }

    fun triggerSessionEnd() {
        sessionEndLiveData.call()
    }

    /**
     * Collects room messages in viewModelScope until the view model is cleared; each call starts
     * another collector, so it should be called once.
     */
    fun initMessageListener() {
        getMessageInteractor().sharedMessageFlow.onEach { model ->
            when (model) {
                is LiveStreamInfoChange -> {
                    // An info-change message triggers a fresh stream-info fetch, which also
                    // updates liveModelLiveData.
                    fetchLiveStreamInfo(liveId)
                }
                is LiveStreamEnd -> {
                    // A stream-end message is ignored while no live model is loaded; otherwise the
                    // room ends with that model's end time.
                    getLiveModel()?.let { l ->
                        this@LiveRoomViewerFragmentViewModel.endLive(liveId, l.getEndTime(), LiveStreamFragment.EndedType.DEFAULT, null)
                    }
                }
                else -> {}
            }
        }.launchIn(viewModelScope)
    }


    /**
     * Entry point of a viewing session, which stores the live id first because every later step
     * reads the field.
     */
    fun startSync(liveId: Int) {
        this.liveId = liveId
        launch {
            val enterModel = fetchEnterLiveModel(this@LiveRoomViewerFragmentViewModel.liveId)
            this@LiveRoomViewerFragmentViewModel.enterLiveModel = enterModel
            // A null enter model means fetchEnterLiveModel already routed the error to
            // handleError; stream info is still fetched so the UI gets the room details.
            if (this@LiveRoomViewerFragmentViewModel.enterLiveModel == null) {
                launch {
                    fetchLiveStreamInfo(liveId)
                }
                return@launch
            }
            this@LiveRoomViewerFragmentViewModel.enterLiveModel?.let {
                enterLiveLiveData.postValue(it)
                if (it.isLive()) {
                    syncStartTime = System.currentTimeMillis()
                    // This fetch suspends until it finishes, so liveModel is already set when the
                    // next three steps read it for the streaming log, navigation data and join
                    // event.
                    fetchLiveStreamInfo(liveId)
                    refreshGoToLiveStreamData()
                    updateStreamingLog()
                    logJoinEvent()

                    initWatchSetting()

                    // Starts room messages with the provider named by the enter model;
                    // handleKeepAlive may later restart them with another provider.
                    getMessageInteractor().startReceiveLiveRoomMessage(liveId, it.getMessageProvider())

                    // Started last, after the live model and settings are in place, because each
                    // tick reads them.
                    startKeepAlive()
                } else {
                    // For a room that is not live, stream info is loaded in a child coroutine
                    // while the room is ended right away as LiveRoomEnded.
                    launch {
                        fetchLiveStreamInfo(liveId)
                    }
                    handleError(LiveRoomApiException.LiveRoomEnded)
                }
            }
        }
    }

    /**
     * Only one loop can run: a second call is ignored until cancelKeepAlive clears the job.
     */
    private fun startKeepAlive() {
        if (keepAliveJob == null) {
            keepAliveJob = launch {
                keepAliveCount = 0
                // Runs until cancelled; each pass is one tick, so tick 30 falls about 30 seconds
                // in and a request is sent on ticks 5, 10, 15 and so on.
                while (true) {
                    keepAliveCount++
                    checkLog30s()
                    syncViewerKeepAlive(keepAliveCount)
                    delay(1000)
                }
            }
        }
    }

    /**
     * Clearing the field lets a later startKeepAlive start a fresh loop.
     */
    fun cancelKeepAlive() {
        keepAliveJob?.cancel()
        keepAliveJob = null
    }



    /**
     * Accepts durations from 1 ms up to just under one hour; for example 0, a negative difference
     * or 3600000 all fail and are reported as outliers.
     */
    private fun isTimeValid(time: Long): Boolean {
        return time in 1..3599999
    }

    /**
     * Stored raw and sent with the next keep-alive request.
     */
    override fun onBufferingStatus(status: Int) {
        bufferingStatus = status
    }

    /**
     * Any exception from the branches is caught and dropped, so a bad log entry never reaches the
     * player.
     */
    override fun onBufferingLog(bufferingLog: BufferingLog?) {
        bufferingLog?.let { log ->
            try {
                when (log.type) {
                    BufferingLog.BufferingType.UPDATE_BITRATE -> logReceiveBps(
                        log.bitrate.toLong())

                    BufferingLog.BufferingType.UPDATE_BUFFERING_COUNT -> logBufferingTime(
                        bufferingCount,
                        totalBufferingTime,
                        log.bufferingStartTime,
                        log.bufferingEndTime
                    )

                    BufferingLog.BufferingType.UPDATE_BUFFERING_END -> {
                        // Only valid intervals count; for example start 1000 and end 1250 give 250
                        // ms, adding one to bufferingCount and 250 to totalBufferingTime, which
                        // UPDATE_BUFFERING_COUNT reports later.
                        val bufferingTime = log.bufferingEndTime - log.bufferingStartTime
                        if (isTimeValid(bufferingTime)) {
                            bufferingCount += 1
                            totalBufferingTime += bufferingTime
                            logDownloadTime(
                                log.bufferingStartTime,
                                log.bufferingEndTime
                            )
                        } else {
                            // An invalid interval leaves the totals unchanged and is sent with its
                            // raw start, end and difference, plus the stored uptime difference
                            // minus current boot time.
                            val uptimeDiff = StreamIndexQualityConfig.upTimeDiffInMs
                            val details = HashMap<String, Any>()
                            details["uptimeDiff"] = uptimeDiff - TimeUtil.getBootTimeMillis()
                            val logMap = HashMap<String, Any>()
                            logMap["type"] = "dt"
                            logMap["bt"] = log.bufferingStartTime
                            logMap["bd"] = log.bufferingEndTime
                            logMap["bi"] = bufferingTime
                            logMap["details"] = details
                            logOutlierLog(logMap)
                        }
                    }

                    BufferingLog.BufferingType.ADAPTIVE_PULL_STREAM -> {
                        logAdaptivePull(
                            log.adaptiveMode,
                            log.adaptiveUrl
                        )
                    }

                    else -> {}
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Called by the player when a frame is rendered; it records timing for keep-alive and reports
     * the metric once.
     */
    override fun onFirstRender(latency: Long, time: Long) {
        // The test is below 1 rather than 0, so a zero first latency is replaced by the next
        // call's value.
        if (initialLatency < 1) {
            initialLatency = latency.toInt()
        }
        firstRenderTime = time

        // firstRenderTime is still updated on every call, so keep-alive sends the latest value
        // even after reporting; a zero time neither reports nor sets the flag.
        if (firstRenderReported || firstRenderTime == 0L)
            return

        firstRenderReported = true

        if (isTimeValid(firstRenderTime)) {
            logFirstRender(firstRenderTime)
        } else {
            val uptimeDiff = StreamIndexQualityConfig.upTimeDiffInMs
            val details = HashMap<String, Any>()
            details["uptimeDiff"] = uptimeDiff - TimeUtil.getBootTimeMillis()
            val logMap = HashMap<String, Any>()
            logMap["type"] = "firstRender"
            logMap["renderTime"] = firstRenderTime
            logMap["details"] = details
            logOutlierLog(logMap)
        }
    }

    /**
     * Converts the numeric provider to its name for both the one-shot provider event and the
     * streaming log.
     */
    override fun onProviderChanged(provider: Int) {
        this.provider = provider
        val providerName = CdnProvider.toProviderName(provider)
        providerLiveData.postValue(providerName)
        streamingLog.provider = providerName
    }

    override fun onVideoUrlChanged(videoUrl: String) {
        this.videoUrl = videoUrl
        streamingLog.url = videoUrl
        try {
            // A URL that cannot be parsed keeps the previous host, and the exception is dropped.
            streamingLog.host = URI(this.videoUrl).getHost()
        } catch (e: Exception) {
        }
    }

    /**
     * The when picks only the first key present, in the order sticker, streamQualityIndex and
     * ivsLatency, so one update never handles two of them.
     */
    override fun onStreamCustomInfoUpdate(info: JSONObject) {
        try {
            LogDog.instance.info("onStreamCustomInfoUpdate, object : $info")
            when {
                !info.isNull("sticker") -> {
                    val sticker = info.getJSONObject("sticker")
                    val show = sticker.getBoolean("show")
                    if (show) {
                        val stickerInfo = sticker.getJSONObject("info")
                        // Shown stickers are parsed as a gift message and marked as not yet
                        // animated before they reach the UI; a hidden sticker posts nothing.
                        val model =
                            getGson().fromJson(stickerInfo.toString(), GiftMsgPubnub::class.java)
                        model.startAnimationDone = false
                        giftMsgLiveData.postValue(model)
                    }
                }
                !info.isNull("streamQualityIndex") -> {
                    val latencyInfo = info.getJSONObject("streamQualityIndex")
                    val timestampByServer = latencyInfo.getLong("timestamp")
                    val serverDiff = StreamIndexQualityConfig.serverDiffTimeInMs
                    // Latency is the device clock corrected by the server offset minus the
                    // stream's timestamp; for example now 10000 with offset 500 and timestamp 9800
                    // gives 700 ms.
                    val currentTimestamp = System.currentTimeMillis() + serverDiff
                    val latency = currentTimestamp - timestampByServer
                    if (isTimeValid(latency)) {
                        logVideoLatency(latency, timestampByServer, serverDiff)
                        latencyLiveData.postValue(latency)
                    } else {
                        val serverTimestamp = StreamIndexQualityConfig.serverTimestamp
                        val uptimeDiff = StreamIndexQualityConfig.upTimeDiffInMs
                        val details = HashMap<String, Any>()
                        details["serverTimestamp"] = serverTimestamp
                        details["uptimeDiff"] = uptimeDiff - TimeUtil.getBootTimeMillis()
                        val logMap = HashMap<String, Any>()
                        logMap["type"] = "videoLatency"
                        logMap["time"] = latency
                        logMap["seiTime"] = timestampByServer
                        logMap["deviceTimeDiff"] = serverDiff
                        logMap["details"] = details
                        logOutlierLog(logMap)
                    }
                }
                // The player supplies this latency directly, so it is logged with zero timestamp
                // and offset.
                !info.isNull("ivsLatency") -> {
                    val latency = info.optLong("ivsLatency")
                    if (isTimeValid(latency)) {
                        logVideoLatency(latency, 0, 0)
                        latencyLiveData.postValue(latency)
                    } else {
                        val logMap = HashMap<String, Any>()
                        logMap["type"] = "videoLatency"
                        logMap["time"] = latency
                        logOutlierLog(logMap)
                    }
                }
            }
        } catch (e: Exception) {
            LogDog.instance.error(e)
        }
    }

    override fun onKeepAliveIp(keepAliveIP: String) {
        this.keepAliveIP = keepAliveIP
    }

    /**
     * Null entries are skipped; the rest stay in eventLogs for every later keep-alive.
     */
    override fun onEventLog(log: JSONObject?) {
        log?.let { eventLogs.put(it) }
    }

    /**
     * A null id keeps the previous stream unique id in the streaming log.
     */
    override fun onStreamUniqueId(streamUniqueID: String?) {
        streamUniqueID?.let { streamingLog.streamUniqueID = it } ?: return
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        try {
            streamingLog.width = width
            streamingLog.height = height
        } catch (e: Exception) {
            LogDog.instance.error(e)
        }
    }

    override fun onPlayerReady() {
        // do nothing
    }

    override fun onErrorMessage(message: String) {
    }

    override fun onPlayerTypeChanged(playerType: PlayerType?) {
        // do nothing
    }

    /**
     * Runs once per live sync; the five-minute watch event is logged only the first time the
     * stored flag is false.
     */
    private fun initWatchSetting() {
        durationRewarded = Setting.userSetting.getWatchRewardedToday()
        if (!Setting.userSetting.getWatchStreamOver5MinLogged()) {
            LogEventUtil.logWatchStreamOver5Min()
            Setting.userSetting.setWatchStreamOver5MinLogged(true)
        }
    }

    fun releaseResources() {

    }

    /**
     * A captcha error waits 1500 ms and retries with no cap, while any other API error ends the
     * room via handleError and yields null.
     */
    private suspend fun fetchEnterLiveModel(liveId: Int): EnterLiveModel? {
        return try {
            liveRoomRepository.fetchEnterLiveModel(liveId)
        } catch (exception: LiveRoomApiException) {
            when (exception) {
                is LiveRoomApiException.LiveRoomCaptcha -> {
                    delay(1500)
                    fetchEnterLiveModel(liveId)
                }
                else -> {
                    handleError(exception)
                    null
                }
            }
        }
    }

    /**
     * Failures before any live model exists end the room at once; after that, errors only raise
     * the counter until it has reached MAX_RETRY_COUNT, so with a limit of 6 the seventh
     * consecutive failure ends it.
     */
    private suspend fun fetchLiveStreamInfo(liveId: Int) {
        try {
            val liveStreamInfo = liveRoomRepository.fetchLiveStreamInfo(liveId)
            updateLiveModel(liveStreamInfo)
            liveStreamInfoRetryCount = 0
        } catch (exception: LiveRoomApiException) {
            // A retry is not scheduled here; the next fetch comes from startSync or an info-change
            // message.
            if (liveModel == null || liveStreamInfoRetryCount >= MAX_RETRY_COUNT) {
                handleError(exception)

            } else {
                liveStreamInfoRetryCount += 1
            }
        }
    }

    /**
     * Keeps the field, the program-info flag and the observable in step; passing null clears all
     * three.
     */
    private fun updateLiveModel(model: LiveModel?) {
        this.liveModel = model
        this.hasProgramInfo = (model?.getUserInfo()?.programInfo != null)
        this.liveModelLiveData.value = model
    }

    /**
     * Called on every loop tick, but only every fifth one sends a request, about every five
     * seconds.
     */
    private suspend fun syncViewerKeepAlive(sequence: Int) {

        if (sequence % 5 != 0) {
            return
        }

        try {
            keepAliveParams.put("endPointIP", keepAliveIP)
            keepAliveParams.put("provider", provider)
        } catch (e: Exception) {
            LogDog.instance.error(e)
        }


        // Sends a snapshot copy so events added during the suspended request do not change the
        // payload being sent.
        val logs = JSONArray(eventLogs.toString())

        try {
            val keepAliveModel = liveRoomRepository.sendKeepAlive(
                accessToken,
                userId,
                liveId,
                logs,
                0,
                keepAliveParams,
                bufferingStatus,
                firstRenderTime,
                if (keepAliveFlag) 1 else 0
            )
            keepAliveModel?.let { handleKeepAlive(it) }
            keepAliveFailCount = 0
        } catch (exception: LiveRoomApiException) {
            // Each failure counts toward the limit, and the room ends with the live model's end
            // time once six in a row have failed; handleError is then run on every failure,
            // including this one.
            keepAliveFailCount += 1
            if (keepAliveFailCount >= MAX_RETRY_COUNT) {
                liveModel?.let {
                    endLive(liveId, it.getEndTime(), LiveStreamFragment.EndedType.DEFAULT, null)
                }
            }
            handleError(exception)
        }
    }

    /**
     * Each successful keep-alive rechecks the Firebase watch-duration event before publishing the
     * result.
     */
    private fun handleKeepAlive(model: KeepAliveModel) {
        checkSendFirebaseTrack()
        // A provider type of -1 leaves the message channel as it is; any other value restarts
        // receiving with that provider.
        if (model.getProviderType() != -1) {
            getMessageInteractor().startReceiveLiveRoomMessage(
                liveId,
                model.getProviderType()
            )
        }
        streamHandlerLiveData.value = LiveRoomStreamHandler.LiveRoomKeepAlive(model)
    }

    /**
     * Fires only on tick 30 and sets durationRewarded, so the 30-second event is logged at most
     * once per view model.
     */
    private fun checkLog30s() {
        if (keepAliveCount == 30 && !durationRewarded) {
            durationRewarded = true
            LogEventUtil.logAfWatchLivestream30s()
            Setting.userSetting.setWatchStreamOver30sLogged(true)
        }
    }

    /**
     * Must run after the live model is loaded, since stream and unique ids are taken from it when
     * present; region, network type and carrier are read fresh on each call.
     */
    private fun updateStreamingLog() {
        streamingLog.userId = userId
        liveModel?.let {
            streamingLog.streamId = it.getLiveStreamID()
        }
        liveModel?.let {
            it.getStreamID()?.let { streamUniqueID ->
                streamingLog.streamUniqueID = streamUniqueID
            }
        }

        streamingLog.region = Setting.userSetting.getRegion()
        streamingLog.netType = TelephonyInfoUtils.getNetworkTypeName()
        streamingLog.carrier = TelephonyInfoUtils.getOperatorName()
    }

    /**
     * Fills pin, region, size (the grid style ordinal) and streamer type from the live model into
     * goToLiveStreamData.
     */
    private fun refreshGoToLiveStreamData() {
        // In this branch goToLiveStreamData is only updated if it was already built; nothing is
        // parsed.
        if (Setting.userSetting.isUseServerGoToLiveStream()) {
            liveRoomRepository.goToLiveStreamModel?.let {
                liveModel?.apply {
                    goToLiveStreamData?.setPin(getSpecialTag().toString())
                    goToLiveStreamData?.setRegion(region)
                    goToLiveStreamData?.setSize("${getGridStyle().ordinal}")
                    goToLiveStreamData?.setStreamerType(streamerType)
                }
            }
        } else {
            // Otherwise the repository's JSON is parsed into a new GoToLiveStreamData before the
            // live model fields are applied.
            liveRoomRepository.goToLiveStreamData?.let {
                goToLiveStreamData = getGson().fromJson(it, GoToLiveStreamData::class.java)
                liveModel?.apply {
                    goToLiveStreamData?.setPin(getSpecialTag().toString())
                    goToLiveStreamData?.setRegion(region)
                    goToLiveStreamData?.setSize("${getGridStyle().ordinal}")
                    goToLiveStreamData?.setStreamerType(streamerType)
                }
            }
        }
    }

    /**
     * Reads the streamer id from the live model, so it depends on the stream-info fetch having
     * finished.
     */
    private fun logJoinEvent() {
        val userID = liveModel?.getUserInfo()?.getUserID()
        LogEventUtil.logStreamJoin(liveId.toString(), userID, goToLiveStreamData)
    }

    /**
     * Maps each API exception to an ended type; only the concert IP region case forwards the
     * exception message.
     */
    private fun handleError(throwable: LiveRoomApiException) {
        val model = goToLiveStreamModel?.getModel()
        // The ended time comes from the cached navigation model, or 0 when
        // fetchGoToLiveStreamModel has not provided one.
        var endedTime = model?.getEndTime() ?: 0
        var message: String? = null
        val endedType = when (throwable) {
            is LiveRoomApiException.LiveRoomBlocked -> LiveStreamFragment.EndedType.BLOCKED
            is LiveRoomApiException.LiveRoomKilled -> LiveStreamFragment.EndedType.LIVE_KILLED
            is LiveRoomApiException.LiveRoomEnded -> LiveStreamFragment.EndedType.DEFAULT
            is LiveRoomApiException.LiveRoomNoPass -> LiveStreamFragment.EndedType.NO_PASS
            is LiveRoomApiException.LiveRoomReplayNoPass -> LiveStreamFragment.EndedType.REPLAY_NO_PASS
            is LiveRoomApiException.LiveRoomIpNoPass -> LiveStreamFragment.EndedType.IP_NO_PASS
            is LiveRoomApiException.LiveRoomConcertIpRegionNoPass -> {
                message = throwable.message
                LiveStreamFragment.EndedType.CONCERT_IP_REGION_NO_PASS
            }
            is LiveRoomApiException.LiveRoomUnstable -> LiveStreamFragment.EndedType.NETWORK_UNSTABLE
            is LiveRoomApiException.LiveRoomNotExist -> LiveStreamFragment.EndedType.ROOM_NOT_EXIST
            else -> LiveStreamFragment.EndedType.DEFAULT
        }
        endLive(liveId, endedTime, endedType, message)
    }

    /**
     * Every ending path stops the keep-alive loop and posts an ended state with the given id,
     * time, type and message.
     */
    private fun endLive(liveId: Int, endTime: Int,
                        endedType: LiveStreamFragment.EndedType,
                        message: String? = null) {
        cancelKeepAlive()
        streamHandlerLiveData.value = LiveRoomStreamHandler.LiveRoomEnded(
            liveId,
            endTime,
            endedType,
            message
        )

        // Blocked and killed rooms are added to the repository's blocked or ended lists by id;
        // other types are only posted.
        when (endedType) {
            LiveStreamFragment.EndedType.BLOCKED -> liveRoomRepository.addBlockedList(liveId.toString(), endedType)

            LiveStreamFragment.EndedType.LIVE_KILLED -> liveRoomRepository.addEndedList(liveId.toString(), endedType)

            else -> {}
        }
    }

    /**
     * Launches on the Default dispatcher; firebaseTrackPending stays true while the watch time is
     * under 104 seconds, so the check repeats on later keep-alives.
     */
    private fun checkSendFirebaseTrack() {
        if (!firebaseTrackPending) {
            return
        }
        viewModelScope.launch(Dispatchers.Default) {
            // The stored track time is in seconds and is converted to milliseconds to compare with
            // the clock.
            val timeWhenWatchStream = Setting.userSetting.getFirebaseTrackTime() * 1000L
            val currentTime = System.currentTimeMillis()
            //24小時內看超過 104 秒的直播記錄
            if ((currentTime - timeWhenWatchStream) > 86400000L) {
                firebaseTrackPending = false
                return@launch
            }

            //目前看超過 104 秒
            if (((currentTime - syncStartTime)) < 104000L) {
                // For example, a keep-alive 100 s after syncStartTime returns here and a later one
                // past 104 s goes on to send.
                return@launch
            }

            // The stored sent flag keeps the event from repeating across sessions; either way
            // tracking then stops for this view model.
            if (!Setting.userSetting.isFirebaseViewDurationSent()) {
                ensureActive()
                val model = SeverInformToSendFirebaseEventModel()
                model.setEnable(true)
                model.setEventName("view_duration_over_104s_within_24hr")
                LogEventUtil.logServerInformedFirebaseEvent(model)
                Setting.userSetting.setFirebaseViewDurationSent(true)
            }
            firebaseTrackPending = false
        }
    }

    /**
     * Removes the forever observer added in init; the keep-alive job is not cancelled here.
     */
    override fun onCleared() {
        super.onCleared()
        getNetworkHandle().getNetworkInfo()
            .removeObserver(customInfoObserver)
    }

    /**
     * Reflects the most recent live model: true only when its user info carries program info.
     */
    fun hasProgramInfo(): Boolean = hasProgramInfo

    fun getStateFlagLiveData(): LiveData<Boolean> {
        return stateFlagLiveData
    }


    /**
     * The stop-watching event is sent only when the streamer id is known from the live model.
     */
    fun quitLiveRoom() {
        liveModel?.getUserInfo()?.getUserID()?.let { userId ->
            brazeWrapper.logCustomEvent(BrazeCustomEvent.StopWatchingStream(liveId.toString(), userId))
        }
        // Uses GlobalScope so the quit request is not cancelled when viewModelScope ends with the
        // view model; API errors are only logged as warnings.
        GlobalScope.launch {
            try {
                liveRoomRepository.quitLiveRoom(liveId)
            } catch (e: LiveRoomApiException) {
                LogDog.instance.warn(e.message)
            }
        }
    }

    private fun logReceiveBps(bitrate: Long) {
        LogEventUtil.logReceiveBps(streamingLog, bitrate)
    }

    private fun logBufferingTime(
        bufferingCount: Int,
        totalBufferingTime: Long,
        bufferingStartTime: Long,
        bufferingEndTime: Long
    ) {
        LogEventUtil.logBufferingTime(
            streamingLog,
            bufferingCount,
            totalBufferingTime,
            bufferingStartTime,
            bufferingEndTime
        )
    }

    private fun logDownloadTime(
        bufferingStartTime: Long,
        bufferingEndTime: Long
    ) {
        LogEventUtil.logDownloadTime(streamingLog, bufferingStartTime, bufferingEndTime)
    }

    private fun logAdaptivePull(
        adaptiveMode: String?,
        adaptiveUrl: String?
    ) {
        LogEventUtil.logAdaptivePull(streamingLog, adaptiveMode, adaptiveUrl)
    }

    private fun logFirstRender(firstRenderTime: Long) {
        LogEventUtil.logFirstRender(streamingLog, firstRenderTime)
    }

    /**
     * Outliers carry the raw values in logMap together with the current streaming log fields.
     */
    private fun logOutlierLog(logMap: Map<String, Any>) {
        LogEventUtil.logStreamOutlier(streamingLog, logMap)
    }

    private fun logVideoLatency(
        latency: Long,
        timestampByServer: Long,
        serverDiff: Long
    ) {
        LogEventUtil.logVideoLatency(streamingLog, latency, timestampByServer, serverDiff)
    }


}

// Callers read these by property name; the members above stay private.
internal val LiveRoomViewerFragmentViewModel.latencyLiveData: LiveData<Long> get() = getLatencyLiveData()
/**
 * Each extension only forwards to its public getter and returns the read-only LiveData or value.
 */
internal val LiveRoomViewerFragmentViewModel.liveModelLiveData: LiveData<LiveModel?> get() = getLiveModelLiveData()
internal val LiveRoomViewerFragmentViewModel.sessionEndLiveData: LiveData<Unit> get() = getSessionEndLiveData()
internal val LiveRoomViewerFragmentViewModel.stateFlagLiveData: LiveData<Boolean> get() = getStateFlagLiveData()
internal val LiveRoomViewerFragmentViewModel.streamHandlerLiveData: LiveData<LiveRoomStreamHandler?> get() = getStreamHandlerLiveData()
internal val LiveRoomViewerFragmentViewModel.streamingLogLiveData: LiveData<StreamingLogModel> get() = getStreamingLogLiveData()
internal val LiveRoomViewerFragmentViewModel.liveModel: LiveModel? get() = getLiveModel()
