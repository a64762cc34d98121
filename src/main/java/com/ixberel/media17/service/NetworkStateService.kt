/*
 * Listens for global announcement messages and keeps a TV program schedule with timers that signal
 * when programs change. start() first tears down any earlier run through stop(), then creates a
 * coroutine scope and a HandlerTimer, subscribes, and fetches the schedule. It subscribes either
 * through GlobalPubSubServiceManager, when the device setting enables it, or through its own
 * PubNub client on one channel. On either path an announcement triggers a maintenance check, and
 * the result is posted as a notification. Each fetched schedule resets the nonscheduled rotation
 * and rearms the timers; getCurrentProgram picks live, scheduled or nonscheduled content and
 * publishes it on programFlow.
 */
package com.ixberel.media17.service

import com.fenvolor.biz.secret.SecretConstant
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.Constants
import com.ixberel.media17.Singleton
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.ScheduleTVModel
import com.ixberel.media17.model.VodModel
import com.ixberel.media17.model.pubnub.PnbnubTypeDefinition
import com.ixberel.media17.modules.globalchannel.GlobalPubSubServiceManager
import com.ixberel.media17.modules.globalchannel.IGlobalPubSubObserver
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils
import com.ixberel.media17.modules.liveroom.model.dto.GlobalAnnouncement
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.notify.ActivityNotify
import com.ixberel.media17.notify.NotifyProvider
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.HandlerTimer
import com.pubnub.api.PNConfiguration
import com.pubnub.api.PubNub
import com.pubnub.api.UserId
import com.pubnub.api.callbacks.SubscribeCallback
import com.pubnub.api.enums.PNReconnectionPolicy
import com.pubnub.api.enums.PNStatusCategory
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.objects_api.channel.PNChannelMetadataResult
import com.pubnub.api.models.consumer.objects_api.membership.PNMembershipResult
import com.pubnub.api.models.consumer.objects_api.uuid.PNUUIDMetadataResult
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult
import com.pubnub.api.models.consumer.pubsub.PNSignalResult
import com.pubnub.api.models.consumer.pubsub.files.PNFileEventResult
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.core.context.GlobalContext
import org.koin.java.KoinJavaComponent

/**
 * Implements IGlobalPubSubObserver so it can register itself with the global pub-sub manager and
 * receive announcements through onMessage.
 */
class NetworkStateService(private val apiManager: ApiManager, private val apiClient: ApiClient): IGlobalPubSubObserver {

    /**
     * Stays null when the global pub-sub path is used, and is cleared when a non-recoverable
     * status destroys the client.
     */
    private var pubNub: PubNub? = null
    /**
     * Kept so unsubscribePubNub can remove the same listener; it is only assigned on the dedicated
     * PubNub path.
     */
    private var subscribeCallback: SubscribeCallback? = null
    /**
     * Exists only between start and stop; messages arriving after stop skip processing because
     * scope?.launch does nothing on null.
     */
    private var scope: CoroutineScope? = null
    /**
     * Resolved from Koin on first use, which is the first subscribe or unsubscribe of the global
     * pub-sub path.
     */
    private val pubSubManager : GlobalPubSubServiceManager by lazy { GlobalContext.get().get<GlobalPubSubServiceManager>() }
    private var timer: HandlerTimer? = null
    /**
     * Latest successfully fetched schedule; null until the first fetch succeeds, and every
     * schedule computation treats null as having no programs.
     */
    private var scheduleTV: ScheduleTVModel? = null
    /**
     * Position in nonscheduledVods.vods of the next VOD to hand out; each update wraps it back to
     * 0 at the end of the list.
     */
    private var nonscheduledIndex: Int = 0
    /**
     * Last nonscheduled VOD handed out, used to resume the rotation after a refetch; set to null
     * in live, scheduled and empty modes.
     */
    private var currentVod: VodModel? = null
    /**
     * Set by callers to request the next nonscheduled VOD; getCurrentProgram clears it once it
     * picks one.
     */
    var vodSwitchPending: Boolean = false
    private val channelName = "media17.globalUpdateAnnouncement"

    /**
     * Calling stop first means a repeated start leaves no earlier client, scope or timer running.
     * The scope and timer are created before subscribing and fetching because the message callback
     * launches on the scope and the fetch result posts to the timer.
     */
    fun start() {
        // stop before start
        stop()

        scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
        timer = HandlerTimer()
        subscribePubNub()
        fetchTVSchedule()
    }

    /**
     * After this, late fetch results or messages find timer and scope null, so their safe calls do
     * nothing.
     */
    fun stop() {
        unsubscribePubNub()

        timer?.stop()
        timer = null

        scope?.cancel()
        scope = null
    }

    private fun subscribePubNub() {
        // With global pub-sub enabled, no dedicated PubNub client is built and pubNub stays null.
        if(Setting.getDeviceSetting().isGlobalPubSubEnabled()) {
            subscribeGlobalPubSub()
            return
        }
        var uid = Setting.getUserSetting().getUserId()
        // Falls back to a fixed id so the client is never configured with an empty user id.
        if(uid.isEmpty()) {
            uid = "EmptyUserId"
        }
        val pnc = PNConfiguration(UserId(uid))
        // The subscribe key is resolved at runtime from the SecretConstant component registered in
        // Koin.
        pnc.subscribeKey = KoinJavaComponent.get<SecretConstant>(SecretConstant::class.java).resolveSecretForStateAlt()
        pnc.uuid = uid
        pnc.authKey = TokenUtils.getAccessToken()
        pnc.reconnectionPolicy = PNReconnectionPolicy.LINEAR
        pnc.subscribeTimeout = 60000
        pnc.origin = Constants.getPubNubOrigin()
        pnc.isSecure = true
        pnc.isSuppressLeaveEvents = true
        pnc.setPresenceTimeoutWithCustomInterval(300, 0)

        subscribeCallback = object : SubscribeCallback() {

            override fun status( pubnub: PubNub, status: PNStatus) {
                when (status.category) {
                    PNStatusCategory.PNConnectedCategory -> {
                        LogDog.info("[Announcement PubNub SUBSCRIBE] Connected : $channelName")
                    }
                    // Unexpected disconnects and timeouts reconnect the same client, which is kept
                    // once reconnected. Any other status destroys the client and clears pubNub.
                    PNStatusCategory.PNUnexpectedDisconnectCategory -> {
                        pubnub.reconnect()
                    }

                    PNStatusCategory.PNTimeoutCategory->{
                        pubnub.reconnect()
                        LogDog.info("[Announcement PubNub SUBSCRIBE] Timeout : $channelName : Reconnecting... ")
                    }

                    PNStatusCategory.PNReconnectedCategory -> {
                        LogDog.info("[Announcement PubNub SUBSCRIBE] Reconnected : $channelName")
                    }

                    else -> {
                        // Any other category removes this listener and destroys the client, and
                        // nothing resubscribes until start is called again.
                        pubnub.removeListener(this)
                        pubnub.unsubscribeAll()
                        pubnub.destroy()
                        pubNub=null
                        LogDog.info("[Announcement PubNub SUBSCRIBE] Error : $channelName : status : ${status.errorData}")
                    }
                }
            }

            override fun message(pubnub: PubNub, result: PNMessageResult) {
                scope?.launch {
                    var obj: JSONObject? = null
                    // Messages without a channel are ignored.
                    if (result.channel != null) {
                        var type = PnbnubTypeDefinition.PubnubType.UNKNOWN0.ordinal
                        try {
                            // The payload may be gzip-encoded; when decoding returns null or
                            // empty, the raw string is parsed as JSON instead. Any parse failure
                            // leaves type at the UNKNOWN0 ordinal, so nothing is done.
                            val decoded = AppLogic.getInstance().decodeGzipData(result.message.toString())
                            val json = if (decoded.isNullOrEmpty()) result.message.toString() else decoded
                            obj = JSONObject(json)
                            type = obj.getInt("type")
                        } catch (e: Exception) {
                            LogDog.e(e)
                        }
                        LogDog.info("Announcement PubNub type=$type, obj=${obj}")

                        // Only the global announcement type is acted on; it re-queries maintenance
                        // state rather than reading it from the message.
                        when(type) {
                            PnbnubTypeDefinition.PubnubType.GLOBAL_ANNOUNCEMENT.ordinal -> {
                                checkMaintenanceStatus()
                            }
                        }
                    }
                }
            }

            // The remaining callbacks are required by SubscribeCallback and ignore their events.
            override fun presence(pubnub: PubNub, result: PNPresenceEventResult) {

            }

            override fun signal(pubnub: PubNub, result: PNSignalResult) {

            }

            override fun uuid(pubnub: PubNub, result: PNUUIDMetadataResult) {

            }

            override fun channel(pubnub: PubNub, result: PNChannelMetadataResult) {

            }

            override fun membership(pubnub: PubNub, result: PNMembershipResult) {

            }

            override fun file(pubnub: PubNub, result: PNFileEventResult) {

            }

            override fun messageAction(pubnub: PubNub, result: PNMessageActionResult) {

            }
        }

        // The listener is added before subscribing so the first connection status reaches it.
        pubNub = PubNub(pnc).apply {
            addListener(subscribeCallback!!)
            subscribe().run {
                channels(listOf(Constants.namespacedChannel(channelName))).execute()
            }
        }
    }

    private fun unsubscribePubNub() {
        // Exceptions during teardown are swallowed so the global pub-sub unsubscribe below still
        // runs.
        try {
            pubNub?.removeListener(subscribeCallback!!)
            pubNub?.unsubscribeAll()
            pubNub?.destroy()
            pubNub = null
        } catch (e: Exception) {

        }
        // Runs on both paths, so the observer is removed even if it was never registered.
        unsubscribeGlobalPubSub()
    }

    /**
     * On failure, or on a null result, the previous schedule and its timers are left in place.
     */
    fun fetchTVSchedule() {
        LogDog.info( "updateTVSchedule")
        apiClient.getTVSchedule(object : ResponseCallback<ScheduleTVModel?> {
            override fun onSuccess( data: ScheduleTVModel?) {
                if (data == null) return

                scheduleTV = data

                //if it is flagged as random, randomize before use
                if(data.nonscheduledVods.isRandom) {
                    var vods = data.nonscheduledVods.vods
                    // Shuffles the list held by the schedule in place, so the rotation index below
                    // refers to the shuffled order.
                    Collections.shuffle(vods)
                }

                // Resumes the rotation just after the VOD that was playing. For vods [A, B, C], a
                // currentVod of B gives index 2, and C wraps to 0. Matching relies on VodModel
                // equality, and both branches compute the same result.
                if(currentVod!=null && data.nonscheduledVods.vods.contains(currentVod)) {
                    if(vodSwitchPending) {
                        nonscheduledIndex = data.nonscheduledVods.vods.indexOf(currentVod)
                        nonscheduledIndex+=1
                        if(nonscheduledIndex>=data.nonscheduledVods.vods.size) {
                            nonscheduledIndex = 0
                        }
                    }
                    else {
                        nonscheduledIndex = (data.nonscheduledVods.vods.indexOf(currentVod) + 1) % data.nonscheduledVods.vods.size
                    }
                }
                else {
                    nonscheduledIndex = 0
                }

                LogDog.info( "Get ${data.getScheduledVods().size} Schedule VODs")
                LogDog.info( "Get ${data.getNonscheduledVods().getVods().size} NonSchedule VODs")

                // Old timers are cancelled first so that a refetch does not leave duplicate play
                // or hint callbacks queued.
                cancelTimers()

                NotifyProvider.getInstance().post(ActivityNotify(ActivityNotify.NotifyStatus.TVScheduleUpdate))
                ActivityNotify.post(ActivityNotify.NotifyStatus.TVScheduleUpdate)

                // A new schedule clears any pending next-VOD hint.
                _vodHintState.value = false

                // do next timer started if any schedule program exist
                val duration = computeSecondsToNextVod()

                // Start timer to play next VOD
                if(duration >= 0) scheduleTimers(duration)
            }

            override fun onFailure( responseError: ResponseError) { }
        })
    }


    // 计算和下一个排程的间隔时间
    private fun computeSecondsToNextVod(): Long {
        // Returns the smallest positive gap in seconds to a future scheduled start, or 0 when
        // there is none; 0 also marks "no candidate yet". Example: now 1000 with starts 1100, 1050
        // and 900 gives 50.
        val now = Singleton.getCurrentTimeSeconds()
        var duration = 0L
        scheduleTV?.run {
            scheduledVods?.forEach {
                if (it.scheduleStartTime > now) {
                    // 如果这个节目还没开始(now < startTime)
                    // 要播放的时间设定在这个删程开始时间, 等待的时间就是多少秒
                    // 所以会是"删程开始时间-现在时间"的值
                    if (duration == 0L || it.scheduleStartTime - now < duration) {
                        duration = it.scheduleStartTime - now
                    }
                }
            }
        }
        return duration
    }

    /**
     * Like computeSecondsToNextVod, but only counts starts more than offset seconds away. Example:
     * now 1000, starts 1002, 1010 and 1050, offset 3 gives 10, which skips the start that was just
     * hinted.
     */
    private fun computeSecondsToVodAfter(offset: Long): Long {
        val now = Singleton.getCurrentTimeSeconds()
        var duration = 0L
        scheduleTV?.run {
            scheduledVods?.forEach {
                val gap = it.scheduleStartTime - now
                if (gap > offset && (duration == 0L || gap < duration)) {
                    duration = gap
                }
            }
        }
        return duration
    }

    /**
     * Entry point for the global pub-sub path; only GlobalAnnouncement messages trigger a
     * maintenance check.
     */
    override fun onMessage(model: LiveMessageModel) {
        LogDog.info("[Announcement GlobalPubSub] onReceiveMessage: $model")
        when (model) {
            is GlobalAnnouncement -> checkMaintenanceStatus()
            else -> {}
        }
    }

    private fun checkMaintenanceStatus() {
        // The second callback value is ignored; only the maintenance flag decides which
        // notification is posted.
        apiManager.getMaintenanceAnnouncement { isInMaintenance, _ ->
            postMaintenanceNotify(isInMaintenance)
        }
    }

    private fun postMaintenanceNotify(isInMaintenance: Boolean) {
        if (isInMaintenance) {
            NotifyProvider.getInstance().post(ActivityNotify(ActivityNotify.NotifyStatus.MaintenanceStart))
        } else {
            NotifyProvider.getInstance().post(ActivityNotify(ActivityNotify.NotifyStatus.MaintenanceFinish))
        }
    }

    /**
     * Returns the first listed VOD whose window contains now, so list order decides between
     * overlapping entries. Example: start 100 and end 200 match from now 98 up to, but not
     * including, 200.
     */
    private fun findCurrentScheduledVod(): VodModel? {
        val now = Singleton.getCurrentTimeSeconds()
        scheduleTV?.getScheduledVods()?.forEach {
            // a scheduled VOD counts as current from two seconds before its start time
            if (now >= it.scheduleStartTime - 2 && now < it.scheduleEndTime) {
                return it
            }
        }
        return null
    }

    // Picks the live stream, the current scheduled VOD or a nonscheduled VOD and publishes it
    fun getCurrentProgram(currentVOD: VodModel?, forceNext: Boolean): Any? {
        var result: Any? = null
        scheduleTV?.let {
            if (it.hasLive()) {
                LogDog.info("getTVProgram: Live mode")
                currentVod = null
                result = it.getLive()
            } else {
                val scheduledVod = findCurrentScheduledVod()
                if (scheduledVod == null) {
                    if (!ArrayUtils.isCollectionEmpty(it.nonscheduledVods.vods)) {
                        // 放待排程的VOD
                        if(currentVOD==null || vodSwitchPending || forceNext) {
                            val array = it.nonscheduledVods.vods
                            result = array[nonscheduledIndex]
                            nonscheduledIndex++
                            if (nonscheduledIndex >= array.size) nonscheduledIndex = 0
                            currentVod = result as VodModel
                            LogDog.info("getTVProgram: nonscedule modle:${currentVod?.title}")
                            vodSwitchPending = false
                        }
                        else {
                            currentVod = currentVOD
                            result = currentVod
                            LogDog.info("getTVProgram: current nonSchedule vod still playing, return playing VOD directelly")
                        }
                    } else {
                        LogDog.info("getTVProgram: empty nonSchedule vods")
                        currentVod = null
                    }
                } else {
                    LogDog.info("getTVProgram: schdeule modle: ${scheduledVod.title}")
                    currentVod = null
                    result = scheduledVod
                }
            }
        }

        // Published on every call, including null; StateFlow does not re-emit a value equal to the
        // current one.
        _programState.value = result

        return result
    }

    private val _programState = MutableStateFlow<Any?>(null)
    /**
     * Read-only view of the latest chosen program.
     */
    val programFlow: SharedFlow<Any?> = _programState.asSharedFlow()

    // ===========================================================
    // Timer to play next VOD
    private fun scheduleTimers(duration: Long) {
        //there is no need to recall timer if duration is 0
        if(duration<=0) return

        // set up the timers
        timer?.postDelayed(playNextRunnable, duration * 1000)
        // The hint fires three seconds before the play timer; for example, a 10 s duration posts
        // play at 10000 ms and hint at 7000 ms. With durations of 3 s or less, the hint delay is
        // zero or below.
        timer?.postDelayed(hintNextRunnable, (duration - 3) * 1000)
        LogDog.info("Set timer to play next VOD in $duration sec")
    }

    /**
     * Removes both runnables so that neither fires for a superseded schedule.
     */
    private fun cancelTimers() {
        timer?.removeCallback(playNextRunnable)
        timer?.removeCallback(hintNextRunnable)
        LogDog.info("Stop timer to play next VOD")
    }

    /**
     * After hinting, it re-arms itself three seconds before the next start that is more than 3 s
     * away. Example: now 1000 with starts 1003 and 1060 gives a gap of 60, so it fires again after
     * 57 s, at 1057.
     */
    private val hintNextRunnable = object : Runnable {
        override fun run() {
            // Hint the UI three seconds before the next VOD
            LogDog.info("Time is up: start to hit UI that next VOD is coming")
            NotifyProvider.getInstance().post(ActivityNotify(ActivityNotify.NotifyStatus.TVScheduleVODHint))
            ActivityNotify.post(ActivityNotify.NotifyStatus.TVScheduleVODHint)
            _vodHintState.value = true

            // do next timer started if any schedule program exist
            val duration = computeSecondsToVodAfter(3) - 3

            // Start timer to hint next VOD
            if(duration > 0) {
                LogDog.info("Set timer to hint next schedule VOD in $duration sec")
                timer?.postDelayed(this, duration * 1000)
            }
        }
    }

    /**
     * Fires at a scheduled start time, posts a schedule update, clears the hint and re-arms itself
     * for the next future start, if any.
     */
    private val playNextRunnable = object : Runnable {
        override fun run() {
            // 自动播下一个VOD
            LogDog.info("Time is up: start to play next schedule VOD")

            // 只是结束了，需要昨前一个状态还原
            NotifyProvider.getInstance().post(ActivityNotify(ActivityNotify.NotifyStatus.TVScheduleUpdate))
            ActivityNotify.post(ActivityNotify.NotifyStatus.TVScheduleUpdate)

            _vodHintState.value = false

            // do next timer started if any schedule program exist
            val duration = computeSecondsToNextVod()

            // Start timer to play next VOD
            if(duration > 0) {
                LogDog.info("Set timer to play next VOD in $duration sec")
                timer?.postDelayed(this, duration * 1000)
            }
        }
    }



    /**
     * True from a hint until the next play timer or schedule fetch resets it.
     */
    private val _vodHintState = MutableStateFlow<Boolean>(false)
    val vodHintFlow: SharedFlow<Boolean> = _vodHintState.asSharedFlow()


    /**
     * Registers this service as the announcement observer; messages then arrive through onMessage.
     */
    private fun subscribeGlobalPubSub() {
        LogDog.info("[Announcement GlobalPubSub SUBSCRIBE]")
        pubSubManager.subscribeAnnouncement(this)
    }

    private fun unsubscribeGlobalPubSub() {
        LogDog.info("[Announcement GlobalPubSub UNSUBSCRIBE]")
        pubSubManager.unsubscribeAnnouncement(this)
    }

    companion object {
    }
}
