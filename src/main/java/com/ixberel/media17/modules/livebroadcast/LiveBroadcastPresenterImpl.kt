/*
 * Runs one live broadcast from creation to teardown: it creates an RTMP stream on the server,
 * picks and possibly rewrites the push URL, configures the media client with that URL and a stream
 * profile, and then publishes through a background PublishThread. After a successful publish, a
 * keep-alive thread polls the server; its replies can change the bitrate, move the stream to
 * another provider or push URL, or end the stream. Callbacks from the media client arrive through
 * clientListener and drive reconnects, failover and stream statistics, and every outcome is fanned
 * out to the registered listeners and the view. The normal order is createRtmp, handleRtmpCreated,
 * setupLiveStream, onMediaClientPrepared, startPublishThread, onPublishFinished and
 * startKeepAliveThread. Ending goes through requestEndLiveStream, and onDestroy drops every
 * reference.
 */
package com.ixberel.media17.modules.livebroadcast

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import com.google.gson.Gson
import com.fenvolor.core.utils.CoroutineExecutor
import com.fenvolor.core.utils.log.LogDog
import com.fenvolor.core.utils.network.INetworkHandle
import com.ixberel.media17.ApiManager
import com.ixberel.media17.Singleton
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.fragment.live.utils.StreamIndexQualityConfig
import com.ixberel.media17.model.CommentResponseModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.PingModel
import com.ixberel.media17.model.PokeModel
import com.ixberel.media17.model.ResStreamerConfigModel
import com.ixberel.media17.model.RtmpUrlModel
import com.ixberel.media17.model.StreamingLogModel
import com.ixberel.media17.model.TraceRouteModel
import com.ixberel.media17.modules.comment.model.CommentLiveMode
import com.ixberel.media17.modules.common.model.NetworkInfoModel
import com.ixberel.media17.modules.common.usecase.RetryEndStreamUseCase
import com.ixberel.media17.modules.common.utils.ThreadPool
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.globalchannel.GlobalPubSubServiceManager
import com.ixberel.media17.modules.groupcall.model.GroupCallMember
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastContract
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastMediaClient
import com.ixberel.media17.modules.livebroadcast.interfaces.PreviewRenderListener
import com.ixberel.media17.modules.livebroadcast.log.StreamerEventLog
import com.ixberel.media17.modules.livebroadcast.model.GetRtmpModel
import com.ixberel.media17.modules.livebroadcast.model.LeaderBoardReceiveScore
import com.ixberel.media17.modules.livebroadcast.model.RTMPCreateConfigModel
import com.ixberel.media17.modules.livebroadcast.model.RtmpCreateModel
import com.ixberel.media17.modules.livebroadcast.model.StreamProfileModel
import com.ixberel.media17.modules.livebroadcast.model.StreamerKeepAliveModel
import com.ixberel.media17.modules.livebroadcast.utils.CdnProvider
import com.ixberel.media17.modules.livebroadcast.utils.PushStreamReconnectConfigManager
import com.ixberel.media17.modules.livebroadcast.utils.SELLogger
import com.ixberel.media17.modules.livebroadcast.utils.SELUtils
import com.ixberel.media17.modules.livebroadcast.utils.StreamProfileConfigUtils
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.notification.braze.BrazeCustomEvent
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamereffect.model.BeautifyFeatureModel
import com.ixberel.media17.modules.streamereffect.model.StreamerBeautifyModel
import com.ixberel.media17.modules.streamereffect.utils.StreamerBeautifyUtils
import com.ixberel.media17.modules.streamernetworkstatus.model.NetworkStatusModel
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkIndicatorLiverModeType
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkIndicatorRootCauseType
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkStatusType
import com.ixberel.media17.modules.videochatstream.interfaces.VideoChatStreamContract
import com.ixberel.media17.modules.visualeffect.model.BgModel
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel
import com.ixberel.media17.preference.Preference
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.HandlerTimer
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.utils.Magic17FilterType
import com.ixberel.media17.utils.NetworkUtils
import com.ixberel.media17.utils.TelephonyInfoUtils
import com.ixberel.media17.utils.ext.replaceWansuHostWithStaticIp
import com.garvaren.libstreaming.core.listener.AudioCaptureListener
import com.garvaren.libstreaming.core.listener.ScreenShotListener
import com.garvaren.libstreaming.game.core.interfaces.GameConfig
import com.garvaren.libstreaming.game.core.interfaces.GameListener
import com.garvaren.libstreaming.model.StreamingState
import com.garvaren.libstreaming.ui.BaseFilterView
import com.qiniu.android.netdiag.Ping
import com.qiniu.android.netdiag.TraceRoute
import cz.msebera.android.httpclient.conn.util.InetAddressUtils
import org.json.JSONException
import org.json.JSONObject
import org.koin.java.KoinJavaComponent
import java.net.InetAddress
import java.net.URI
import java.net.URISyntaxException
import java.net.UnknownHostException
import java.nio.ByteBuffer
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.Lazy

class LiveBroadcastPresenterImpl : LiveBroadcastContract.LiveBroadcastPresenter {

    /**
     * Cleared in onDestroy. Keep-alive and mute requests pass it through to the API layer.
     */
    private var context: Context? = null
    /**
     * Read once at construction. When true, setBitrate jumps straight between levels 1 and 3, and
     * the adaptive profile timer stays off.
     */
    private val streamerHdEnabled: Boolean
    /**
     * Read once at construction. When false, detectNetwork is skipped at start and the adaptive
     * profile timer never reports running.
     */
    private val streamProfileApplicable: Boolean

    /**
     * Set to null by onDestroy. Calls written with ?. then do nothing, while the ones that use !!
     * need the presenter to still be alive.
     */
    private var liveView: LiveBroadcastContract.LiveBroadcastView? = null
    /**
     * Receives every capture, encode and push command. Set to null by onDestroy after its
     * listeners are removed.
     */
    private var mediaClient: LiveBroadcastMediaClient? = null
    private val apiClient: ApiClient?
    private val apiManager: ApiManager?

    private var mainHandler: Handler? = null
    /**
     * Allows one getRtmp request at a time. A second request made while one is in flight returns
     * at once, and its callback is not invoked.
     */
    private var rtmpRequesting = false

    private var userId: String? = null

    /**
     * Resolved by Koin on first .value, so nothing is created until a comment is tracked.
     */
    private val logEventManager: Lazy<LogEventManager>
    /**
     * Supplies the current network-quality value that is serialised into the keep-alive and
     * publish requests.
     */
    private val networkHandle: Lazy<INetworkHandle>
    private val brazeWrapper: Lazy<IBrazeWrapper>
    private val pubSubManager: Lazy<GlobalPubSubServiceManager>
    /**
     * Started when the server delete fails, so that the end of the stream is retried from the
     * stream room.
     */
    private val retryEndStreamUseCase: Lazy<RetryEndStreamUseCase>

    private var giftModels: HashMap<String, GiftModel>? = null
    /**
     * Keeps startStreaming to one leaderboard request in flight. Both callbacks clear it.
     */
    private var leaderBoardRequesting = false
    private var streamingLog: StreamingLogModel? = null
    /**
     * Set only by pauseVideoChat. Keep-alive failures that end the stream turn it into the
     * appBackground flag 1, which makes finishEndStream stop streaming first.
     */
    private var appBackgrounded = false
    /**
     * Counts consecutive keep-alive failures. It resets on any success and is compared with
     * keepAliveFailLimit only when the push-stream reconnect config is not applied.
     */
    private var keepAliveFailCount = 0
    private var liveModel: LiveModel? = null
    /**
     * Resolved for provider 3 in handleRtmpCreated. It is sent as endPointIP in keep-alives for
     * any provider other than 4.
     */
    private var inetAddress: InetAddress? = null

    /**
     * Set in setupLiveStream. Holds the push URL list that rtmpUrlIndex points into, and is
     * updated in place whenever a host is swapped for a static IP.
     */
    private var rtmpCreateModel: RtmpCreateModel? = null
    private var resStreamerConfig: ResStreamerConfigModel? = null

    private var unsupportedOverlayProviders: List<*>? = null
    /**
     * 0 is normal, and stopStreaming resets to it. joinVideoChatRoom sets 1, startVideoChat sets 2
     * and joinVideoChat sets 3. applyStreamProfile and logNetworkIndicator branch on the value.
     */
    private var liveMode = 0
    private var groupCallMembers: List<GroupCallMember>? = null

    /**
     * Used with lastCheckTime. When the unlock preference is on, a keep-alive still marked syncing
     * is resent after this many seconds.
     */
    private var checkIntervalSec = 30

    /**
     * Becomes true on the first successful publish. From then on, startPublishThread creates a new
     * thread only when a provider flag is set.
     */
    private var liveStarted = false
    /**
     * Zero until publish succeeds, then read from a preference. It caps how many keep-alive
     * exceptions are reported through Logs.e.
     */
    private var publishRetryLimit = 0
    private var keepAliveErrorCount = 0
    /**
     * Taken from a preference in seconds and turned into milliseconds in the constructor, with a
     * floor of 1000 ms.
     */
    private var keepAliveIntervalMs: Long = 5000L
    /**
     * True while a keep-alive request is in flight. Both response callbacks clear it, and so does
     * startCountdown, so that a stuck request cannot block the timer.
     */
    private var keepAliveSyncing = false
    /**
     * With the default of 30 and no reconnect config, the 30th consecutive keep-alive failure ends
     * the stream.
     */
    private var keepAliveFailLimit = 30
    /**
     * Timestamp of the last keep-alive sent. Reported by startCountdown.
     */
    private var lastKeepAliveTime: String? = null
    /**
     * These three flags are passed in this order as the audio, video and torch arguments of
     * onStreamStateChanged. muted flips in switchMicrophone and is what isRecording returns.
     */
    private var audioMuted = false
    private var cameraToggled = false
    private var muted = false

    /**
     * True after applyBitmapFilter succeeds, and cleared in isStreaming once the encoder runs.
     * While it is true in mode 0, applyStreamProfile uses defaultStreamProfile and setBitrate does
     * nothing.
     */
    private var overlayActive = false
    /**
     * overlayTag is the current sticker name. overlayUrl is the full sticker path, or null when
     * there is no sticker.
     */
    private var overlayTag: String? = null
    private var overlayUrl: String? = null
    /**
     * Hold the sticker and the filter that clearOverlay hid, so that restoreOverlay can put them
     * back.
     */
    private var savedOverlayTag: String? = null
    private var savedFilter: Magic17FilterType? = null

    /**
     * The audio profile by default. setVolume replaces it with a chosen level. It is used only
     * while overlayActive in normal mode.
     */
    private var defaultStreamProfile: StreamProfileModel? = null
    /**
     * The profile applied in normal mode. It is replaced by network detection, by setBitrate steps
     * and by the URL's maximum in setupLiveStream.
     */
    private var streamProfile: StreamProfileModel? = null
    /**
     * Forwards each encoded buffer to every listener and ignores raw PCM. stopAudioCapture
     * attaches it; startRecording and onDestroy detach it.
     */
    private var audioCaptureListener: AudioCaptureListener? = object : AudioCaptureListener {
        override fun onDataGet(data: ByteArray?, dataLength: Int) {}

        override fun onEncodedDataGet(bb: ByteBuffer?, bufferInfo: MediaCodec.BufferInfo?) {
            // listeners is a CopyOnWriteArrayList, so other threads can add or remove listeners
            // during this loop without breaking it.
            if (!ArrayUtils.isCollectionEmpty(listeners)) {
                for (listener in listeners) {
                    listener.onEncodedFrame(bb, bufferInfo)
                }
            }
        }
    }

    private var filterType = Magic17FilterType.NONE
    /**
     * Increments once for each keep-alive actually sent and is passed to the server as the request
     * index. Skipped keep-alives do not advance it.
     */
    private var keepAliveSeqNo = 0

    private var keepAliveThread: StoppableThread? = null
    /**
     * Set by setTitle and cleared by muteAudio. While it is set, showPrompt does not replace the
     * title with the sticker path.
     */
    private var titleOverridden = false

    /**
     * Set only by finishEndStream. After that, requestEndLiveStream returns at once and
     * reconnectRunnable stops restarting the stream.
     */
    private var liveEnded = false
    /**
     * Keeps requestStreamerConfig to one fetch in flight. onStreamerConfigLoaded clears it.
     */
    private var configRequested = false
    private var streamId: String? = null
    /**
     * State for onScaleGesture. previousSpan detects a new gesture, spanBase is the span at the
     * last applied step, and zoomValue is the 0..100 result.
     */
    private var scaleLocked = false
    private var messageProviderType: LiveBroadcastContract.LiveMessageProviderType? = null
    private var previousSpan = 0f
    private var currentSpan = 0f
    private var spanBase = 0f
    private var zoomValue = 0f

    private val clientListener: LiveBroadcastMediaClient.ClientListener
    /**
     * The last icon status that updateNetworkStatus received. It is compared with each new status
     * to detect a change to bad. startProfileTimer resets it to DETECTING.
     */
    private var networkStatus = NetworkStatusType.DETECTING
    /**
     * Null until the first stopVideoChat call, which only records the type. Later calls log the
     * change and detect the network again.
     */
    private var lastNetworkType: String? = null

    private var listeners = CopyOnWriteArrayList<LiveBroadcastContract.LiveBroadcastListener>()
    private var mirrored = false

    private var archiveRecordListener: LiveBroadcastContract.ArchiveRecordListener? = null

    /**
     * Last keep-alive state passed to updateKeepAliveState. From the calls: 1 is an error, 2 a
     * success, 3 a failure and 4 a stopped thread. startKeepAliveThread resets it to 0.
     */
    private var lastStreamerState = 0

    /**
     * Stays -1 until setupLiveStream copies the server ID. While it is -1, sendKeepAlive skips the
     * request and the end methods skip the server delete.
     */
    private var liveStreamId = -1

    /**
     * Numeric provider code. Codes 4, 5 and 11 get their host swapped for a resolved static IP,
     * code 3 has its host resolved locally, and code 17 may always fail over on disconnect.
     */
    private var rtmpProvider = 0
    /**
     * Static IP that replaced the push host. Reported in the log and keep-alive, and traced by
     * startTraceRoute.
     */
    private var rtmpIp: String? = null
    /**
     * Set when a keep-alive swaps the IP for provider 4 or 5. While it is true, resolveWansuIp
     * drops requests, and onPushStreamDisconnected may fail over.
     */
    private var changingRtmpUrl = false
    /**
     * In seconds from Singleton.getCurrentTimeSeconds. It is updated only when the unlock-timer
     * preference is on.
     */
    private var lastCheckTime = 0

    /**
     * Last reason the stream ended or failed. Set before each end request and passed to the view.
     */
    private var endStreamReason: LiveBroadcastContract.EndStreamReasonType? =
        LiveBroadcastContract.EndStreamReasonType.NORMAL_END

    /**
     * Target level chosen from the network type and the adaptive ratio, capped by the current
     * URL's streamProfile. currentProfile is the level actually applied in normal mode.
     */
    private var streamProfileLevel = 1
    private var currentProfile = 1
    /**
     * Identifies the current network: the public IP on WiFi or the operator name on cellular.
     * Empty until detectNetwork answers, and setupLiveStream then uses the URL's maximum profile.
     * Profile levels are saved under this key.
     */
    private var networkBandwidth = ""

    /**
     * Index into rtmpCreateModel.rtmpURLs for the active push URL. switchToNextRtmpUrl moves it
     * forward with wraparound, and a keep-alive provider change sets it directly.
     */
    private var rtmpUrlIndex = 0
    private var traceRouteModel: TraceRouteModel? = null
    private var pingModel: PingModel? = null

    private var pingTimer: HandlerTimer? = null
    private var pingEnabled = false
    private var traceRouteEnabled = false
    /**
     * Read from the app values. It defaults to Integer.MAX_VALUE when the key is absent and stays
     * 0 if loading throws. isRtmpUrlArraySupported compares appVersion against it.
     */
    private var urlArrayApplyVersion = 0
    private var appVersion = 0

    /**
     * Repeats sendLatencyTimestamp. Destroyed by stopLatencyTimer.
     */
    private var latencyTimer: HandlerTimer? = null
    /**
     * Lets the first bitrate change from the keep-alive notify listeners through onMuteChanged
     * exactly once.
     */
    private var firstConfigApplied = true
    /**
     * providerChanged is set when a keep-alive reply picks another provider, and providerSwitched
     * when switchToNextRtmpUrl advances. Either one lets startPublishThread republish after
     * liveStarted, and resetProviderFlags and onPublishFinished clear both.
     */
    private var providerChanged = false
    private var providerSwitched = false

    private var beautifyEnabled = false
    private var decoSticker = false

    /**
     * Latest sent, queued, dropped and RTT figures from onStreamStats. Each keep-alive forwards
     * them. statCount counts the samples.
     */
    private var statSent = 0
    private var statQueued = 0
    private var statDropped = 0
    private var rttSample = 0
    private var statCount = 0

    /**
     * Bitrate bounds from the keep-alive reply. updateBitrate multiplies them by 1024, so 800
     * becomes 819200.
     */
    private var upperBit = 800
    private var lowerBit = 300

    private var publishThread: PublishThread? = null

    /**
     * Wall-clock start of the adaptive window and of the current bad-network interval, in ms.
     * badNetworkSeconds is the accumulated total. streamingTimerActive marks the window as open.
     */
    private var profileStartTime = 0L
    private var badNetworkStartTime = 0L
    private var badNetworkSeconds = 0L
    private var streamingTimerActive = false

    /**
     * Posted by scheduleReconnect and cancelled by onReconnecting and by a keep-alive provider
     * change. It restarts the stream on the main thread unless the live has ended, then logs the
     * push URL and host.
     */
    private val reconnectRunnable: Runnable = object : Runnable {
        override fun run() {
            val media = mediaClient ?: return
            if (!liveEnded) {
                media.stopStreaming()
                media.startStreaming()
                SELLogger.getInstance().logEvent(
                    "RTMP Reconnect",
                    "Reconnect",
                    object : HashMap<String, Any?>() {
                        init {
                            val log = streamingLog
                            if (log != null) {
                                put("pushURL", log.url)
                                put("hostIP", log.host)
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Used for a group-call close. Without a server stream it finishes locally. Otherwise
     * masterListMessage becomes the shown message and message becomes the extraInfo sent to the
     * server. The trailing 1 makes finishEndStream stop streaming before it reports.
     */
    override fun endStreamWithMessage(
        reason: LiveBroadcastContract.EndStreamReasonType,
        message: String?,
        masterListMessage: String?
    ) {
        if (liveStreamId == -1) {
            onLiveStreamEnded(reason, null, "", 1)
            return
        }
        requestEndLiveStream(reason, masterListMessage, "closeGroupCallLiveStreaming", message, 1)
    }

    /**
     * The order matters here: clientListener has to exist before init() runs, because init
     * registers it with the media client. The keep-alive values are read after init.
     */
    constructor(
        context: Context?,
        userId: String?,
        mediaClient: LiveBroadcastMediaClient?,
        liveView: LiveBroadcastContract.LiveBroadcastView?,
        apiClient: ApiClient?,
        apiManager: ApiManager?
    ) {
        // Cached once, so a config change during the stream does not affect this presenter.
        streamerHdEnabled = StreamProfileConfigUtils.isStreamerHdEnabled()
        streamProfileApplicable = StreamProfileConfigUtils.isStreamProfileApplicable()

        this.logEventManager = KoinJavaComponent.inject(LogEventManager::class.java)
        this.networkHandle = KoinJavaComponent.inject(INetworkHandle::class.java)
        this.brazeWrapper = KoinJavaComponent.inject(IBrazeWrapper::class.java)
        this.pubSubManager = KoinJavaComponent.inject(GlobalPubSubServiceManager::class.java)
        this.retryEndStreamUseCase = KoinJavaComponent.inject(RetryEndStreamUseCase::class.java)

        // The single listener registered with the media client. onDestroy removes it, and
        // PublishThread.onRetry calls onPushStreamDisconnected on it directly.
        this.clientListener = object : LiveBroadcastMediaClient.ClientListener {
            // The media client is ready. Before the first publish this starts the PublishThread;
            // after it, only a pending provider change restarts one.
            override fun onMediaClientPrepared() {
                startPublishThread()
            }

            // Runs after a refreshed RTMP URL has been applied. It restarts archive recording for
            // the current mode and resumes streaming. Its arguments are not used.
            private fun restartAfterRtmpRefresh(success: Boolean, url: String?) {
                restartArchiveRecord()
                resumePublishing()
            }

            // Waits delay ms before reconnectRunnable restarts the stream. The refresh result does
            // not change that.
            private fun reconnectAfterRtmpRefresh(delay: Long, success: Boolean, url: String?) {
                scheduleReconnect(delay)
            }

            // z asks for failover and l is the reconnect delay in ms. For example, with provider
            // 17, z true and a provider that is not an auth provider, the next URL's provider is
            // requested. The reconnect is then scheduled l ms after the server answers. Auth
            // providers are never switched.
            override fun onPushStreamDisconnected(z: Boolean, l: Long) {
                var provider = rtmpProvider
                val isProviderInvalid = CdnProvider.isAuthProvider(provider)
                // Failover to the next push URL unless the current CDN must not be switched
                if (z && (PushStreamReconnectConfigManager.isApplyVersionSupported() || provider == 17 || changingRtmpUrl) &&
                    !isProviderInvalid
                ) {
                    provider = switchToNextRtmpUrl()
                    changingRtmpUrl = false
                }

                requestRtmpUrl(provider) { b, str -> reconnectAfterRtmpRefresh(l, b, str) }
            }

            // The push connection is up, and every listener is told the stream started.
            override fun onConnected() {
                if (!ArrayUtils.isCollectionEmpty(listeners)) {
                    for (listener in listeners) {
                        listener.onStreamStarted()
                    }
                }
            }

            // When the current provider is on the unsupported-overlay list, publishing moves to
            // the next URL's provider. The URL is then refreshed for the chosen provider, and
            // archive recording and streaming are restarted.
            override fun onVideoChatPublishError() {
                val newProvider = if (unsupportedOverlayProviders != null &&
                    unsupportedOverlayProviders!!.contains(rtmpProvider.toDouble())
                ) {
                    switchToNextRtmpUrl()
                } else {
                    rtmpProvider
                }

                requestRtmpUrl(newProvider) { b, str -> restartAfterRtmpRefresh(b, str) }
            }

            // Reports the push error code to both the stream-push log and the event logger.
            // Recovery is left to the client's own disconnect callbacks.
            override fun onStreamingError(code: Int) {
                LogEventUtil.logStreamPushFailed(streamingLog, code)
                val params = HashMap<String, Any?>()
                params["errCode"] = code
                SELLogger.getInstance().logEvent("RTMP Error", "Reconnect", params)
            }

            override fun onVisualEffectReady() {
                applyBeautifySettings()
            }

            // Hands the view a key-frame event so that it can restore its stream mode.
            override fun onKeyFrame() {
                liveView?.restoreStreamMode()
            }

            // The fixed code 201 marks a client preparation failure in the push log.
            override fun onMediaClientFailed() {
                LogEventUtil.logStreamPushFailed(streamingLog, 201)
                liveView?.onClientPrepareFailed()
            }

            // Refreshes the push URL, which can switch the provider when overlays are unsupported,
            // and then tells every listener that the countdown finished.
            override fun onReconnected() {
                refreshRtmpUrl()
                if (!ArrayUtils.isCollectionEmpty(listeners)) {
                    for (listener in listeners) {
                        listener.onCountdownFinished()
                    }
                }
            }

            // A pending reconnectRunnable is cancelled because the client is already reconnecting
            // by itself.
            override fun onReconnecting() {
                startPublishThread()
                mainHandler!!.removeCallbacks(reconnectRunnable)
            }

            override fun onStreamingStateChanged(state: StreamingState) {
                val params = HashMap<String, Any?>()
                params["currState"] = state.toString()
                SELLogger.getInstance().logEvent("State Changed", "Push Module", params)
            }

            // The client's closed event reaches listeners as onReconnecting.
            override fun onStreamClosed() {
                if (!ArrayUtils.isCollectionEmpty(listeners)) {
                    for (listener in listeners) {
                        listener.onReconnecting()
                    }
                }
            }

            // The client's failed event reaches listeners as onConnectionLost.
            override fun onStreamFailed() {
                if (!ArrayUtils.isCollectionEmpty(listeners)) {
                    for (listener in listeners) {
                        listener.onConnectionLost()
                    }
                }
            }

            // The client's ready event reaches listeners as onStreamStopped.
            override fun onStreamReady() {
                if (!ArrayUtils.isCollectionEmpty(listeners)) {
                    for (listener in listeners) {
                        listener.onStreamStopped()
                    }
                }
            }

            // The latest figures are stored every time, for the next keep-alive. The first four
            // samples are not forwarded. From the fifth on, each sample notifies listeners, and
            // samples 10, 20, 30 and so on are also written to the push log off the caller thread.
            override fun onStreamStats(sent: Int, queued: Int, dropped: Int, rtt: Int, bitrate: Float) {
                statSent = sent
                statQueued = queued
                statDropped = dropped
                rttSample = rtt

                statCount++
                if (statCount < 5) return

                if (statCount % 10 == 0) {
                    logStreamStatsAsync(sent, queued, dropped)
                }

                notifyStreamStats(dropped, queued, bitrate)
            }
        }

        this.apiClient = apiClient
        this.apiManager = apiManager
        this.userId = userId
        this.liveView = liveView
        this.mediaClient = mediaClient
        this.context = context
        mainHandler = Handler(Looper.getMainLooper())
        init()

        // Example: a preference of 5 gives 5000 ms, and a preference of 0 is raised to 1000 ms so
        // that the loop cannot spin.
        keepAliveIntervalMs = Preference.streamerKeepAliveTimerDuration * 1000L
        if (keepAliveIntervalMs < 1000L) keepAliveIntervalMs = 1000L
        keepAliveFailLimit = Preference.streamerKeepAliveFailRetryLimit
    }

    /**
     * Called on the main thread from onPublishFinished. It hands the view the live model, the
     * create model and the message provider.
     */
    private fun showLiveInfo(live: LiveModel?) {
        liveView!!.onStreamCreated(live, rtmpCreateModel, messageProviderType)
    }

    /**
     * Called after the client reconnects. Like onVideoChatPublishError, it skips providers that
     * cannot publish overlays before it requests a fresh URL.
     */
    private fun refreshRtmpUrl() {
        val providers = unsupportedOverlayProviders
        val provider = if (providers != null && providers.contains(rtmpProvider.toDouble())) {
            switchToNextRtmpUrl()
        } else rtmpProvider

        requestRtmpUrl(provider) { b, str -> onRtmpUrlRefreshed(b, str) }
    }

    /**
     * Chains the server fetch with onRtmpUrlFetched, which applies the URL and caps the profile
     * before the caller's callback runs.
     */
    private fun requestRtmpUrl(provider: Int, callback: GetRtmpCallback?) {
        getRtmpUrlFromServer(provider) { b, str -> onRtmpUrlFetched(callback, b, str) }
    }

    /**
     * Swaps the host in oldUrl for staticIp through the extension. A null oldUrl gives null.
     */
    private fun replaceHostWithStaticIp(oldUrl: String?, staticIp: String?): String? {
        return oldUrl?.replaceWansuHostWithStaticIp(staticIp)
    }

    /**
     * Takes the keep-alive bounds and scales them by 1024 for setFrameRate. For example, 800 and
     * 300 become 819200 and 307200.
     */
    private fun updateBitrate(upperBit: Int, lowerBit: Int) {
        mediaClient?.setFrameRate(upperBit * 1024, lowerBit * 1024)
    }

    /**
     * Closes the open bad-network interval. A start at 10:00:00.000 with the clock at 10:00:07.500
     * adds 7 seconds, because of integer division. Resetting the start to 0 keeps the interval
     * from being counted twice.
     */
    private fun accumulateBadNetworkTime() {
        if (badNetworkStartTime > 0L) {
            badNetworkSeconds += (System.currentTimeMillis() - badNetworkStartTime) / 1000L
            badNetworkStartTime = 0L
        }
    }

    /**
     * Any pending reconnect is removed first, so that only the latest delay wins. After onDestroy,
     * mainHandler is null and nothing is scheduled.
     */
    private fun scheduleReconnect(delay: Long) {
        val handler = mainHandler ?: return
        handler.removeCallbacks(reconnectRunnable)
        handler.postDelayed(reconnectRunnable, delay)
    }

    /**
     * Moves the saved level by one step based on the share of the window that counted as bad. The
     * level is first capped at the URL's maximum. Adaptive 1 steps down (3 or 4 becomes 2,
     * otherwise 1), adaptive 3 steps up (1 becomes 2, otherwise 3), and 2 keeps it. For example,
     * level 4 with adaptive 3 gives 3. It saves the level but does not call changeStreamProfile.
     */
    private fun adjustStreamProfileLevel() {
        try {
            if (!isProfileTimerRunning()) return

            val seconds = (System.currentTimeMillis() - profileStartTime) / 1000L

            accumulateBadNetworkTime()

            // Windows shorter than the configured minimum change nothing, so a brief stream does
            // not shift the saved level.
            if (!StreamProfileConfigUtils.isStreamLongEnough(seconds)) return

            val adaptiveLevel = StreamProfileConfigUtils.getAdaptiveProfileLevel(badNetworkSeconds.toFloat() / seconds)

            val maxLevel = getMaxStreamProfile(rtmpCreateModel)
            if (streamProfileLevel > maxLevel) {
                streamProfileLevel = maxLevel
            }

            when (adaptiveLevel) {
                1 -> {
                    streamProfileLevel =
                        if (streamProfileLevel == 4 || streamProfileLevel == 3) 2
                        else 1
                }
                3 -> {
                    streamProfileLevel =
                        if (streamProfileLevel == 1) 2
                        else 3
                }
            }

            // Only the two adjusting results are logged. An unchanged level, from adaptive 2, is
            // saved silently.
            if (adaptiveLevel != 2) {
                val params = HashMap<String, Any?>()
                params["streamProfile"] = streamProfileLevel
                SELLogger.getInstance().logEvent("Profile Changed", "Stream Profile", params)
            }

            StreamProfileConfigUtils.saveProfileLevel(networkBandwidth, streamProfileLevel)
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Ends the stream with appBackground 0, so the media client is not stopped before the view is
     * told.
     */
    @Synchronized
    private fun endLiveStream(
        reason: LiveBroadcastContract.EndStreamReasonType,
        message: String?,
        stage: String?,
        extraInfo: String?
    ) {
        requestEndLiveStream(reason, message, stage, extraInfo, 0)
    }

    /**
     * On success, the current URL entry gets the static IP in place of its host, and a traceroute
     * to that IP starts. On failure the original URL stays. In both cases the push log is updated
     * and stream setup continues off the main thread.
     */
    private fun onWansuIpResolved(createModel: RtmpCreateModel, fromGroupCall: Boolean, success: Boolean, staticIp: String?) {
        if (success && !TextUtils.isEmpty(staticIp)) {
            rtmpIp = staticIp
            updateRtmpUrl(createModel, replaceHostWithStaticIp(getCurrentRtmpUrl(createModel), staticIp))
            startTraceRoute()
        } else {
            SELLogger.getInstance().logEvent("NGB Failed", "NGB", null)
        }

        updateStreamingLog(rtmpProvider, getCurrentRtmpUrl(createModel), createModel.liveStreamID, createModel.streamID)
        setupLiveStreamAsync(createModel, fromGroupCall)
    }

    /**
     * Synchronized with the other state changers. The server delete happens only for reasons the
     * client starts. A retry record is saved before the delete and cleared on success; on failure
     * the retry use case takes over. Either way finishEndStream runs when the callback arrives,
     * and it sets liveEnded.
     */
    @Synchronized
    private fun requestEndLiveStream(
        reason: LiveBroadcastContract.EndStreamReasonType,
        message: String?,
        stage: String?,
        extraInfo: String?,
        appBackground: Int
    ) {
        if (liveEnded) return

        SELLogger.getInstance().updateResult(reason.toString())

        // For KILLED and CLOSE_BY_BACKEND the server has already ended the stream, so no delete is
        // sent. The local finish is posted to the main thread with the stored live model.
        if (reason != LiveBroadcastContract.EndStreamReasonType.CLOSE_BY_BACKEND &&
            reason != LiveBroadcastContract.EndStreamReasonType.KILLED
        ) {
            RetryEndStreamUseCase.save(liveStreamId.toString(), streamId, extraInfo, reason.toString())

            ApiManager.deleteLiveStream(
                liveStreamId,
                extraInfo,
                streamId,
                reason,
                stage,
                object : ApiManager.DeleteLiveStreamCallback {
                    override fun onLiveStreamDeleted(isSuccess: Boolean, err: String?, live: LiveModel?) {
                        if (isSuccess) {
                            SELLogger.getInstance().logEvent("End Live Success", "Life Cycle", null)

                            if (live != null) liveModel = live

                            RetryEndStreamUseCase.clear()
                        } else {
                            val params = HashMap<String, Any?>()
                            params["errMsg"] = err
                            SELLogger.getInstance().logEvent("End Live Failed", "Life Cycle", params)

                            retryEndStreamUseCase.value.start(RetryEndStreamUseCase.Location.IN_STREAM_ROOM)
                        }

                        finishEndStream(reason, live, message, appBackground)
                    }
                }
            )
        } else {
            val handler = mainHandler
            if (handler != null) {
                handler.post {
                    finishEndStreamWithCurrentModel(reason, message, appBackground)
                }
            }
        }
    }

    // Only transitions into a different state 1..4 are logged
    private fun updateKeepAliveState(newState: Int, reason: String?) {
        val oldState = lastStreamerState
        if (oldState == newState) return

        when (oldState) {
            0 -> {
                if (newState == 1 || newState == 2 || newState == 3 || newState == 4) {
                    StreamerEventLog.logKeepAliveState(oldState, newState, reason)
                }
            }
            1 -> {
                if (newState == 2 || newState == 3 || newState == 4) {
                    StreamerEventLog.logKeepAliveState(oldState, newState, reason)
                }
            }
            2 -> {
                if (newState == 1 || newState == 3 || newState == 4) {
                    StreamerEventLog.logKeepAliveState(oldState, newState, reason)
                }
            }
            3 -> {
                if (newState == 1 || newState == 2 || newState == 4) {
                    StreamerEventLog.logKeepAliveState(oldState, newState, reason)
                }
            }
            4 -> {
                if (newState == 1 || newState == 2 || newState == 3) {
                    StreamerEventLog.logKeepAliveState(oldState, newState, reason)
                }
            }
        }

        lastStreamerState = newState
    }

    private fun resumePublishing() {
        mediaClient?.startStreaming()
    }

    /**
     * The liver mode comes from liveMode: 2 is PK, 3 is group call, and any other value is normal.
     * A bad ping blames the local side, otherwise the remote side.
     */
    private fun logNetworkIndicator(status: NetworkStatusModel) {
        val needReport = status.iconStatus == NetworkStatusType.UNSTABLE ||
            status.iconStatus == NetworkStatusType.POOR

        if (!needReport) return

        val modeType = when (liveMode) {
            2 -> NetworkIndicatorLiverModeType.PK
            3 -> NetworkIndicatorLiverModeType.GROUP_CALL
            else -> NetworkIndicatorLiverModeType.NORMAL
        }

        LogEventUtil.logNetworkLiver(
            modeType,
            if (status.isBadPing) NetworkIndicatorRootCauseType.LOCAL else NetworkIndicatorRootCauseType.REMOTE,
            streamingLog
        )
    }

    /**
     * Callback for refreshRtmpUrl. Its result arguments are not used.
     */
    private fun onRtmpUrlRefreshed(z: Boolean, str: String?) {
        restartArchiveRecord()
        resumePublishing()
    }

    /**
     * The arguments are passed on in the order logStreamStats expects: dropped, queued, sent.
     */
    private fun logStreamStatsAsync(sent: Int, queued: Int, dropped: Int) {
        val executor = ThreadPool.getExecutor()
        executor.execute {
            logStreamStats(dropped, queued, sent)
        }
    }

    /**
     * While changingRtmpUrl is true it returns without calling the callback, so that caller's flow
     * stops there. When the URL cannot be parsed, the callback receives false and an empty IP, and
     * the caller keeps the original URL.
     */
    private fun resolveWansuIp(rtmpUrl: String?, callback: ApiManager.getWansuIPCallback) {
        if (changingRtmpUrl) return

        try {
            val url = URI(rtmpUrl)
            ApiManager.getWansuStaticIp(url.host, callback)
        } catch (e: Exception) {
            callback.onWansuIp(false, "")
            LogDog.logThrowable(e)
        }
    }

    /**
     * Mode 0 restarts archive recording and shows the toast, and mode 2 stops recording. Modes 1
     * and 3 are left alone.
     */
    private fun restartArchiveRecord() {
        if (mediaClient == null) return

        when (liveMode) {
            0 -> {
                startArchiveRecord()
                liveView!!.showArchiveToast()
            }
            2 -> {
                stopArchiveRecord()
            }
        }
    }

    /**
     * Undoes clearOverlay: the saved sticker comes back, the mic is re-enabled, and the saved
     * filter is reapplied without saving it.
     */
    private fun restoreOverlay() {
        overlayTag = savedOverlayTag
        showPrompt(overlayTag)

        mediaClient?.setMicEnabled(true)

        val f = savedFilter
        if (f != null) {
            filterType = f
        }

        applyFilter(filterType, false)
    }

    /**
     * With URL-array support it edits the entry at rtmpUrlIndex in place. Otherwise it edits the
     * single rtmpURL field. Later reads through getCurrentRtmpUrl see the new value.
     */
    private fun updateRtmpUrl(live: RtmpCreateModel, rtmpUrl: String?) {
        if (isRtmpUrlArraySupported()) {
            val list = live.rtmpURLs
            val urlModel = list[rtmpUrlIndex] as RtmpUrlModel
            urlModel.url = rtmpUrl
        } else {
            live.rtmpURL = rtmpUrl
        }
    }

    /**
     * Hides the sticker, mutes the mic through the client and switches the filter to NONE. The
     * previous tag and filter are saved for restoreOverlay, and the NONE filter is not saved.
     */
    private fun clearOverlay() {
        savedOverlayTag = overlayTag
        overlayTag = ""
        showPrompt("")

        mediaClient?.setMicEnabled(false)

        savedFilter = filterType
        applyFilter(Magic17FilterType.NONE, false)
    }

    /**
     * Looks up the profile for the level and applies it through applyStreamProfile, which can pick
     * a different profile in modes 2 and 3 or while an overlay is shown.
     */
    private fun changeStreamProfile(level: Int) {
        if (mediaClient == null) return
        streamProfile = StreamProfileConfigUtils.getStreamProfileByLevel(level)
        applyStreamProfile()

        val params = HashMap<String, Any?>()
        params["streamProfile"] = level
        SELLogger.getInstance().logEvent("Resolution Changed", "Stream Profile", params)
    }

    /**
     * The first argument is true whenever the server returned a URL, and the second is that URL,
     * already rewritten for static-IP providers. On failure the provider and URL are re-read from
     * the current create model. The applied profile is then lowered to the new URL's maximum if
     * needed.
     */
    private fun onRtmpUrlFetched(
        callback: GetRtmpCallback?,
        isWansuStaticIP: Boolean,
        wansuIP: String?
    ) {
        if (isWansuStaticIP) {
            changeRtmpUrl(wansuIP)
            updateRtmpUrl(rtmpCreateModel!!, wansuIP)
        } else {
            val model = rtmpCreateModel
            model?.let {
                rtmpProvider = getRtmpProvider(it)
                changeRtmpUrl(getCurrentRtmpUrl(it))
            }
        }

        val maxLevel = getMaxStreamProfile(rtmpCreateModel)
        if (currentProfile > maxLevel) {
            changeStreamProfile(maxLevel)
        }

        callback?.onRtmpResult(isWansuStaticIP, wansuIP)
    }

    /**
     * Group calls get a profile sized to the member count, 1 when no list is set. PK (mode 2) gets
     * the medium profile, and an overlay gets defaultStreamProfile. All three stop the adaptive
     * timer. Otherwise the current profile, or level 1, is applied, and the timer starts once a
     * server stream exists.
     */
    private fun applyStreamProfile() {
        val profile: StreamProfileModel? = when (liveMode) {
            3 -> {
                val count = groupCallMembers?.size ?: 1
                val p = StreamProfileConfigUtils.getGroupCallProfileWithMembers(count)
                stopProfileTimer()
                p
            }
            2 -> {
                val p = StreamProfileConfigUtils.getMediumStreamProfile()
                stopProfileTimer()
                p
            }
            else -> {
                if (overlayActive) {
                    val d = defaultStreamProfile
                    stopProfileTimer()
                    d
                } else {
                    val p0 = streamProfile ?: StreamProfileConfigUtils.getStreamProfileByLevel(1)

                    // currentProfile is updated only on this branch, so setBitrate and the URL
                    // caps compare against the last normal-mode level.
                    currentProfile = p0!!.profile
                    if (liveStreamId != -1) {
                        startProfileTimer()
                    }

                    p0
                }
            }
        }

        mediaClient!!.setStreamProfile(profile)
    }

    /**
     * Used on the backend-ended path, where no server reply carries a fresh live model.
     */
    private fun finishEndStreamWithCurrentModel(
        reason: LiveBroadcastContract.EndStreamReasonType,
        message: String?,
        appBackgroundFlag: Int
    ) {
        finishEndStream(reason, liveModel, message, appBackgroundFlag)
    }

    private fun notifyPublished() {
        mediaClient?.startEncoding()
    }

    /**
     * A flag of 1 first calls this class's stopStreaming, which resets the mode to 0, clears group
     * members and reapplies the profile. Reporting errors are caught, so liveEnded is still set to
     * true.
     */
    private fun finishEndStream(
        reason: LiveBroadcastContract.EndStreamReasonType,
        live: LiveModel?,
        message: String?,
        sendFailStopPublish: Int
    ) {
        if (sendFailStopPublish == 1) {
            stopStreaming()
        }

        try {
            onLiveStreamEnded(reason, live, message, sendFailStopPublish)
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        liveEnded = true
    }

    /**
     * dropped is multiplied by 1024 before it is logged. Exceptions are caught so that the stats
     * loop keeps running.
     */
    private fun logStreamStats(dropped: Int, queued: Int, sent: Int) {
        try {
            LogEventUtil.logStreamPushLog(streamingLog, dropped * 1024, queued, sent)
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Idempotent while the window is open. A new window also opens a bad-network interval at once
     * and resets the status to DETECTING and the total to 0.
     */
    private fun startProfileTimer() {
        if (streamingTimerActive) return

        streamingTimerActive = true
        profileStartTime = System.currentTimeMillis()
        badNetworkStartTime = System.currentTimeMillis()
        networkStatus = NetworkStatusType.DETECTING
        badNetworkSeconds = 0L
    }

    /**
     * Moves to the next URL with wraparound; with 3 URLs, index 2 becomes 0. It returns that URL's
     * provider and sets providerSwitched so the next publish uses the forced provider update. It
     * returns 0 when no create model exists yet.
     */
    private fun switchToNextRtmpUrl(): Int {
        val model = rtmpCreateModel ?: return 0
        providerSwitched = true

        rtmpUrlIndex++
        if (rtmpUrlIndex == model.rtmpURLs.size) {
            rtmpUrlIndex = 0
        }

        val list = model.rtmpURLs
        val urlModel = list[rtmpUrlIndex] as RtmpUrlModel
        return urlModel.provider
    }

    /**
     * One thread at a time. The reset to 0 makes the first state of the new thread get logged.
     */
    private fun startKeepAliveThread() {
        lastStreamerState = 0

        if (keepAliveThread == null) {
            val t = object : StoppableThread() {
                private var running = true

                // Ends the loop after the current request and sleep, and records state 4.
                @Suppress("OverridingDeprecatedMember")
                override fun destroy() {
                    running = false
                    updateKeepAliveState(4, "")
                }

                override fun run() {
                    try {
                        while (running) {
                            // A failing iteration is counted and reported, up to the retry limit,
                            // and recorded as state 1. The loop continues.
                            try {
                                sendKeepAlive()
                                liveView!!.updateGameStatus()
                            } catch (e: Exception) {
                                if (keepAliveErrorCount < publishRetryLimit) {
                                    keepAliveErrorCount++
                                    Logs.e(
                                        Exception(
                                            "KeepStreamTimer while_loop_exception streamId=" + streamId +
                                                ", exception=" + e.message +
                                                ", time=" + System.currentTimeMillis(), e
                                        )
                                    )
                                }
                                updateKeepAliveState(1, "whileLoopException")
                            }

                            // The sleep is outside the inner try, so an exception thrown here ends
                            // the thread through the outer catch.
                            Thread.sleep(keepAliveIntervalMs)
                        }
                    } catch (e: Exception) {
                        if (keepAliveErrorCount < publishRetryLimit) {
                            keepAliveErrorCount++
                            Logs.e(
                                Exception(
                                    "KeepStreamTimer run_function_exception streamId=" + streamId +
                                        ", exception=" + e.message +
                                        ", time=" + System.currentTimeMillis(), e
                                )
                            )
                        }
                        updateKeepAliveState(1, "runFunctionException")
                        LogDog.logThrowable(e)
                    }
                }
            }

            keepAliveThread = t
            t.start()
            StreamerEventLog.logKeepAliveTimerStart()
        }
    }

    /**
     * Sends the JSON {"streamQualityIndex":{"timestamp":t}} through the audio-frame channel. t is
     * the local time shifted by the server clock difference.
     */
    private fun sendLatencyTimestamp(serverDiffTimeInMs: Long) {
        try {
            val streamQualityIndex = JSONObject()
            val streamerReportRequestBody = JSONObject()

            streamQualityIndex.put("timestamp", System.currentTimeMillis() + serverDiffTimeInMs)
            streamerReportRequestBody.put("streamQualityIndex", streamQualityIndex)

            mediaClient!!.pushAudioFrame(streamerReportRequestBody.toString().toByteArray())
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    private fun startNetworkDiagnosis() {
        loadNetworkDiagnosisConfig()
        startPingTimer()
    }

    /**
     * A failed or empty fetch keeps the previous config. The view is told whether this fetch
     * succeeded.
     */
    private fun onStreamerConfigLoaded(ok: Boolean, config: ResStreamerConfigModel?) {
        if (ok && config != null) {
            resStreamerConfig = config
        }

        configRequested = false
        onStreamerConfigResult(ok)
    }

    /**
     * Runs only when the ping config is enabled for this app version. The interval is given in
     * seconds, and the first ping waits one full interval. Each result goes to listeners and to
     * the push log.
     */
    private fun startPingTimer() {
        try {
            if (!pingEnabled) return
            val model = pingModel ?: return

            val interval = model.streamer.interval * 1000
            val timer = HandlerTimer()
            pingTimer = timer
            timer.postRepeating({
                NetworkUtils.ping(
                    pingModel!!.streamer.host,
                    pingModel!!.retryTimes,
                    object : Ping.Callback {
                        override fun complete(result: Ping.Result) {
                            try {
                                notifyPingResult(result)
                                LogEventUtil.logStreamPushPing(result.a)
                            } catch (e: Exception) {
                                LogDog.logThrowable(e)
                            }
                        }
                    }
                )
            }, interval.toLong(), interval.toLong())
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    private fun notifyStreamStateChanged(audio: Boolean, video: Boolean, torch: Boolean) {
        if (!ArrayUtils.isCollectionEmpty(listeners)) {
            for (listener in listeners) {
                listener.onStreamStateChanged(audio, video, torch)
            }
        }
    }

    /**
     * Traces the route to the static IP used for the push URL when traceroute is enabled. Without
     * a static IP nothing runs.
     */
    private fun startTraceRoute() {
        try {
            if (!traceRouteEnabled) return
            val ip = rtmpIp ?: return

            NetworkUtils.traceRoute(ip, object : TraceRoute.Callback {
                override fun a(result: TraceRoute.Result) {
                    try {
                        LogEventUtil.logStreamTraceroute(rtmpIp, result.c())
                    } catch (e: Exception) {
                        LogDog.logThrowable(e)
                    }
                }
            })
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Reads the provider of the entry at rtmpUrlIndex, or maps the single provider name to its
     * code. Any exception gives 0.
     */
    private fun getRtmpProvider(live: RtmpCreateModel): Int {
        return try {
            if (isRtmpUrlArraySupported()) {
                val list = live.rtmpURLs
                val urlModel = list[rtmpUrlIndex] as RtmpUrlModel
                urlModel.provider
            } else {
                CdnProvider.toProviderCode(live.rtmpProvider)
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
            0
        }
    }

    /**
     * Records CREATE_FAILED so that later end reports carry that reason, then passes the server
     * code to the view.
     */
    private fun onCreateFailed(code: Int) {
        endStreamReason = LiveBroadcastContract.EndStreamReasonType.CREATE_FAILED
        liveView?.onCreateStreamFailed(code)
    }

    private fun startArchiveRecord() {
        archiveRecordListener?.onArchiveRecordStart()
    }

    /**
     * Same choice between array entry and single field as getRtmpProvider, returning null on
     * failure.
     */
    private fun getCurrentRtmpUrl(live: RtmpCreateModel): String? {
        return try {
            if (isRtmpUrlArraySupported()) {
                val list = live.rtmpURLs
                val urlModel = list[rtmpUrlIndex] as RtmpUrlModel
                urlModel.url
            } else {
                live.rtmpURL
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
            null
        }
    }

    /**
     * setupLiveStream runs on a pool thread, which keeps media setup and its settings writes off
     * the caller thread.
     */
    private fun setupLiveStreamAsync(liveInfo: RtmpCreateModel, fromGroupCall: Boolean) {
        val executor = ThreadPool.getExecutor()
        executor.execute {
            setupLiveStream(liveInfo, fromGroupCall)
        }
    }

    /**
     * Does nothing when the configured interval is 0 or less. The server time difference is read
     * once, so later changes to it are not used during the stream.
     */
    private fun startLatencyTimer() {
        try {
            val serverDiffTimeInMs = StreamIndexQualityConfig.serverDiffTimeInMs
            val intervalInSeconds = StreamIndexQualityConfig.latencyMeasureIntervalInSec
            if (intervalInSeconds > 0L) {
                val timer = HandlerTimer()
                latencyTimer = timer
                timer.postRepeating({
                    sendLatencyTimestamp(serverDiffTimeInMs)
                }, intervalInSeconds * 1000L, intervalInSeconds * 1000L)
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Every callback made here gets a URL on success or false with an empty string on failure.
     * When the server returns no URL, the callback is not called at all.
     */
    private fun getRtmpUrlFromServer(provider: Int, callback: GetRtmpCallback) {
        if (rtmpRequesting) return
        val client = apiClient ?: return

        rtmpRequesting = true
        client.getRtmp(
            CdnProvider.toProviderName(provider),
            object : ResponseCallback<GetRtmpModel> {
                override fun onSuccess(model: GetRtmpModel?) {
                    if (model != null && !TextUtils.isEmpty(model.rtmpURL)) {
                        val rtmpUrl = model.rtmpURL
                        rtmpProvider = CdnProvider.toProviderCode(model.rtmpProvider)

                        // These providers are pushed through a resolved static IP
                        if (rtmpProvider != 4 && rtmpProvider != 11 && rtmpProvider != 5) {
                            callback.onRtmpResult(true, rtmpUrl)
                        } else {
                            resolveWansuRtmpUrl(rtmpUrl, callback)
                        }
                    }
                    // Cleared only after the callback or the static-IP lookup has started, so a
                    // new request can follow.
                    rtmpRequesting = false
                }

                override fun onFailure(error: ResponseError?) {
                    callback.onRtmpResult(false, "")
                    rtmpRequesting = false
                }
            }
        )
    }

    private fun notifyKeepAlive(response: StreamerKeepAliveModel) {
        if (!ArrayUtils.isCollectionEmpty(listeners)) {
            for (listener in listeners) {
                listener.onKeepAlive(response)
            }
        }
    }

    /**
     * Runs one last adjustment while the window still counts as running, because
     * adjustStreamProfileLevel returns early once the flag is false.
     */
    private fun stopProfileTimer() {
        adjustStreamProfileLevel()
        streamingTimerActive = false
    }

    /**
     * Returns the streamProfile of the entry at rtmpUrlIndex. Without a model, or on a bad index
     * or cast, it returns 1.
     */
    private fun getMaxStreamProfile(live: RtmpCreateModel?): Int {
        var level = 1
        if (live != null) {
            try {
                level = (live.rtmpURLs[rtmpUrlIndex] as RtmpUrlModel).streamProfile
            } catch (e: Exception) {
                LogDog.logThrowable(e)
                return 1
            }
        }
        return level
    }

    /**
     * The thread ends at the end of its current sleep. The reference is dropped right away, so
     * startKeepAliveThread can create a new one at once.
     */
    private fun stopKeepAliveThread() {
        try {
            val th = keepAliveThread
            if (th != null) {
                @Suppress("DEPRECATION")
                th.destroy()
                StreamerEventLog.logKeepAliveTimerStop()
            }
        } catch (ignored: Exception) {
        }
        keepAliveThread = null
    }

    private fun stopLatencyTimer() {
        try {
            latencyTimer?.destroy()
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
        latencyTimer = null
    }

    /**
     * loadApplyVersions runs before anything reads isRtmpUrlArraySupported. initStreamProfile can
     * already apply a profile to the client, because a cellular network is identified
     * synchronously.
     */
    private fun init() {
        initStreamingLog()
        registerClientListener()
        loadApplyVersions()
        initStreamProfile()
        loadUnsupportedOverlayProviders()
        loadDefaultStreamProfile()
    }

    /**
     * Listeners receive the fetched model, or the stored one when the fetch returned null.
     */
    private fun notifyLiveModelLoaded(live: LiveModel?) {
        val model = live ?: liveModel
        if (!ArrayUtils.isCollectionEmpty(listeners)) {
            for (listener in listeners) {
                listener.onLiveModelLoaded(model)
            }
        }
    }

    private fun stopPingTimer() {
        try {
            pingTimer?.destroy()
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
        pingTimer = null
    }

    private fun stopArchiveRecord() {
        archiveRecordListener?.onArchiveRecordStop()
    }

    /**
     * Runs on the keep-alive thread. It sends the network info, the endpoint IP, the provider and
     * the latest stream stats, and handles the reply's bitrate, provider, IP and end signals.
     */
    private fun sendKeepAlive() {
        StreamerEventLog.logKeepAliveRequest(keepAliveSeqNo, liveStreamId, keepAliveSyncing)

        if (liveStreamId == -1) {
            updateKeepAliveState(1, "wrongStreamId")
            return
        }

        // A request still in flight is normally skipped. With the unlock preference on, it is
        // resent after checkIntervalSec. For example, with the last check at 100 s, a tick at 125
        // s is skipped and a tick at 131 s sends.
        if (keepAliveSyncing &&
            (!Preference.streamerKeepAliveUnlockTimerEnable ||
                Singleton.getCurrentTimeSeconds() - lastCheckTime < checkIntervalSec)
        ) {
            return
        }

        keepAliveSyncing = true
        lastKeepAliveTime = SELUtils.getCurrentTimestamp()

        if (Preference.streamerKeepAliveUnlockTimerEnable) {
            lastCheckTime = Singleton.getCurrentTimeSeconds()
        }

        // A null network value is sent as an empty JSON object. A parse failure sends null, and
        // the request still goes out.
        val networkQuality = networkHandle.value.getNetworkInfo().value
        val jsonStr = if (networkQuality != null) {
            networkQuality.toString()
        } else "{}"

        var obj: JSONObject? = null
        try {
            obj = JSONObject(jsonStr)
        } catch (e: JSONException) {
            LogDog.logThrowable(e)
        }

        if (obj != null) {
            try {
                // Provider 4 reports the static IP. Other providers report the resolved host
                // address, or an empty string when no address was resolved.
                val ip: String? =
                    if (rtmpProvider == 4) rtmpIp
                    else if (inetAddress != null) inetAddress!!.hostAddress else ""

                obj.put("endPointIP", ip)
                obj.put("provider", rtmpProvider)
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        }

        // UI refresh errors are logged and otherwise ignored, so they cannot stop the keep-alive
        // request.
        try {
            liveView?.refreshInteraction()
        } catch (e: Exception) {
            if (keepAliveErrorCount < publishRetryLimit) {
                keepAliveErrorCount++

                val ex = Exception(
                    "KeepStreamTimer check_and_show_un_download_gift streamId=" + streamId +
                        ", exception=" + e.message +
                        ", time=" + System.currentTimeMillis(), e
                )
                Logs.e(ex)
            }

            LogDog.logThrowable(e)
        }

        // The request carries the value before the increment, so the first request has index 0.
        val index = keepAliveSeqNo++

        ApiClient.getInstance().sendStreamerKeepAlive(
            context,
            liveStreamId,
            obj,
            statSent,
            statQueued,
            statDropped,
            rttSample,
            index,
            object : ResponseCallback<StreamerKeepAliveModel> {
                // Applies a static IP found for a newly chosen provider. On failure the
                // un-rewritten URL is used. Either way the flag is cleared and a reconnect runs at
                // once.
                private fun applyResolvedWansuIp(oldUrl: String?, success: Boolean, staticIp: String?) {
                    var newUrl: String? = null

                    if (success) {
                        newUrl = replaceHostWithStaticIp(oldUrl, staticIp)
                        updateRtmpUrl(rtmpCreateModel!!, newUrl)
                    } else {
                        SELLogger.getInstance().logEvent("NGB Failed", "NGB", null)
                    }

                    changeRtmpUrl(newUrl ?: oldUrl)
                    changingRtmpUrl = false
                    scheduleReconnect(0L)
                }

                // A reply resets the failure count. It can update the bitrate, switch provider or
                // IP and update the global message provider, and then it releases the syncing
                // flag.
                override fun onSuccess(response: StreamerKeepAliveModel?) {
                    try {
                        keepAliveFailCount = 0
                        val newUpperBit = response!!.upperBit
                        val newLowerBit = response.lowerBit

                        // The bitrate is changed only when both bounds are positive and at least
                        // one of them differs. A reply of 0 for either bound leaves the current
                        // bitrate alone.
                        if (newLowerBit > 0 && newUpperBit > 0 &&
                            (upperBit != newUpperBit || lowerBit != newLowerBit)
                        ) {
                            upperBit = newUpperBit
                            lowerBit = newLowerBit

                            updateBitrate(upperBit, lowerBit)

                            if (firstConfigApplied) {
                                firstConfigApplied = false

                                if (!ArrayUtils.isCollectionEmpty(listeners)) {
                                    for (listener in listeners) {
                                        listener.onMuteChanged(firstConfigApplied)
                                    }
                                }
                            }
                        }

                        // Provider moves happen only with URL arrays and while no earlier change
                        // or switch is still waiting for a republish.
                        if (response.rtmpProvider != 0 &&
                            isRtmpUrlArraySupported() && !providerChanged && !providerSwitched
                        ) {
                            if (rtmpProvider != response.rtmpProvider) {
                                val params = HashMap<String, Any?>()
                                params["nowProvider"] = rtmpProvider
                                params["changeProvider"] = response.rtmpProvider
                                SELLogger.getInstance().logEvent("Change RTMP Provider", "RTMP Provider", params)

                                if (rtmpCreateModel != null && ArrayUtils.isCollectionNotEmpty(rtmpCreateModel!!.rtmpURLs)) {
                                    // The first URL entry whose provider matches wins. If none
                                    // matches, nothing changes beyond the log.
                                    for (i1 in 0 until rtmpCreateModel!!.rtmpURLs.size) {
                                        val urlModel = rtmpCreateModel!!.rtmpURLs[i1] as RtmpUrlModel
                                        if (response.rtmpProvider == urlModel.provider) {
                                            providerChanged = true
                                            mainHandler?.removeCallbacks(reconnectRunnable)

                                            rtmpUrlIndex = i1
                                            rtmpProvider = urlModel.provider

                                            val profile = urlModel.streamProfile
                                            // The applied profile is lowered to the new URL's
                                            // maximum but never raised here.
                                            if (currentProfile > profile) {
                                                changeStreamProfile(profile)
                                            }

                                            val url = urlModel.url

                                            if (rtmpProvider == 4 || rtmpProvider == 11 || rtmpProvider == 5) {
                                                resolveWansuIp(url) { ok, ip -> applyResolvedWansuIp(url, ok, ip) }
                                            } else {
                                                changeRtmpUrl(url)
                                                changingRtmpUrl = false
                                                scheduleReconnect(0L)
                                            }
                                            break
                                        }
                                    }
                                }
                            } else if ((rtmpProvider == 4 || rtmpProvider == 5) &&
                                response.rtmpIP != null &&
                                InetAddressUtils.isIPv4Address(response.rtmpIP) &&
                                response.rtmpIP != rtmpIp
                            ) {
                                try {
                                    val model = rtmpCreateModel
                                    if (model != null) {
                                        val item = model.rtmpURLs[rtmpUrlIndex] as RtmpUrlModel
                                        val newUrl = item.url.replaceWansuHostWithStaticIp(response.rtmpIP)

                                        updateRtmpUrl(rtmpCreateModel!!, newUrl)
                                        changeRtmpUrl(newUrl)
                                        scheduleReconnect(0L)

                                        val params = HashMap<String, Any?>()
                                        params["nowURL"] = rtmpIp
                                        params["changeURL"] = response.rtmpIP
                                        SELLogger.getInstance().logEvent("Change RTMP Url", "RTMP Provider", params)

                                        rtmpIp = response.rtmpIP
                                        // While set, resolveWansuIp returns without a result and
                                        // the next onPushStreamDisconnected is allowed to fail over.
                                        changingRtmpUrl = true
                                    }
                                } catch (e: Exception) {
                                    LogDog.logThrowable(e)
                                }
                            }
                        }

                        notifyKeepAlive(response)

                        if (Setting.getDeviceSetting().isSettingsSynced) {
                            // Runs only once device settings have synced.
                            pubSubManager.value.updateMessageProvider(response.globalMessageProvider)
                        }
                    } catch (e: Exception) {
                        LogDog.logThrowable(e)
                    } finally {
                        StreamerEventLog.logKeepAliveResponseSuccess(keepAliveSeqNo)
                    }
                    // Released after the finally block, so the next tick may send again.
                    keepAliveSyncing = false
                    updateKeepAliveState(2, "")
                }

                // Code 14 ends the stream as KILLED with a translated server message, and code 37
                // ends it as CLOSE_BY_BACKEND. Neither sends a delete. Other codes count toward
                // the failure limit only when the reconnect config is not applied.
                override fun onFailure(error: ResponseError?) {
                    try {
                        var errDesc = ""

                        if (error != null && (error.code == 14 || error.code == 37)) {
                            endStreamReason =
                                if (error.code == 14) LiveBroadcastContract.EndStreamReasonType.KILLED
                                else LiveBroadcastContract.EndStreamReasonType.CLOSE_BY_BACKEND

                            if (error.code == 14) {
                                endStreamReason = LiveBroadcastContract.EndStreamReasonType.KILLED
                                try {
                                    if (!TextUtils.isEmpty(error.errorMessage)) {
                                        errDesc = DatabaseLogic.getSharedInstance().getTranslation(error.errorMessage).orEmpty()
                                    }
                                } catch (e: Exception) {
                                    LogDog.logThrowable(e)
                                }
                            }

                            requestEndLiveStream(
                                endStreamReason!!,
                                errDesc,
                                "sendStreamerKeepAliveFailWithErrorCode" + error.code,
                                null,
                                if (appBackgrounded) 1 else 0
                            )
                        } else if (!PushStreamReconnectConfigManager.isApplyVersionSupported()) {
                            // Example: with a limit of 30, the 30th consecutive failure ends the
                            // stream with KEEP_ALIVE_FAILED.
                            keepAliveFailCount++

                            if (keepAliveFailCount >= keepAliveFailLimit) {
                                endStreamReason =
                                    LiveBroadcastContract.EndStreamReasonType.KEEP_ALIVE_FAILED

                                liveView!!.sendMatomoEvent(LiveBroadcastContract.MatomoEventType.KEEP_ALIVE_FAILED)

                                requestEndLiveStream(
                                    endStreamReason!!,
                                    "",
                                    "sendStreamerKeepAliveFailWithLimit",
                                    null,
                                    if (appBackgrounded) 1 else 0
                                )
                            }
                        }

                        // A translated message takes priority over the raw server message in both
                        // logs.
                        val message = if (TextUtils.isEmpty(errDesc)) error!!.errorMessage else errDesc

                        val params = HashMap<String, Any?>()
                        if (error != null) {
                            params["keepAliveSeqNo"] = keepAliveSeqNo
                            params["errCode"] = error.code
                            params["errDesc"] = message
                        }

                        SELLogger.getInstance().logEvent("Keep Alive Failed", "Keep Alive", params)

                        StreamerEventLog.logKeepAliveResponseFail(
                            keepAliveSeqNo,
                            error!!.code,
                            message,
                            keepAliveFailCount,
                            keepAliveFailLimit
                        )
                    } catch (e: Exception) {
                        LogDog.logThrowable(e)
                    }
                    // Released whatever the failure was, followed by state 3.
                    keepAliveSyncing = false
                    updateKeepAliveState(3, "")
                }
            }
        )
    }

    private fun loadDefaultStreamProfile() {
        defaultStreamProfile = StreamProfileConfigUtils.getAudioProfile()
    }

    /**
     * Stops the keep-alive thread and the ping, latency and profile timers. The encoder is
     * released only while liveEnded is still false. The view is told only once a streamer config
     * has loaded, and gets the config's armyOnly ordinal. The event session is then closed.
     */
    private fun onLiveStreamEnded(
        reason: LiveBroadcastContract.EndStreamReasonType,
        live: LiveModel?,
        message: String?,
        sendFailStopPublish: Int
    ) {
        endStreamReason = reason
        val model = live ?: liveModel

        stopKeepAliveThread()
        stopPingTimer()
        stopLatencyTimer()
        stopProfileTimer()

        if (!liveEnded) {
            mediaClient?.releaseEncoder()
        }

        val view = liveView
        val config = resStreamerConfig
        if (view != null && config != null) {
            val armyOnly = config.armyOnly.ordinal
            view.onStreamEnded(reason, model, message, armyOnly, sendFailStopPublish)
        }

        val logger = SELLogger.getInstance()
        logger.finishSession()
    }

    /**
     * Does nothing for an unset ID or a missing client, and the callback is not called in that
     * case.
     */
    private fun getLiveStreamInfo(liveStreamId: Int, callback: ResponseCallback<LiveModel>) {
        if (liveStreamId == -1) return
        val client = apiClient ?: return

        client.getLiveStreamInfo(liveStreamId.toString(), callback)
    }

    /**
     * On WiFi the public IP from the server identifies the network, and a failure identifies it as
     * an empty string. On 3G, 4G or 5G the operator name is used. Other types produce no result.
     */
    private fun detectNetwork() {
        val networkTypeName = TelephonyInfoUtils.getNetworkTypeName()

        if ("WiFi" == networkTypeName) {
            val client = apiClient
            if (client != null) {
                client.getNetworkInfo(object : ResponseCallback<NetworkInfoModel> {
                    override fun onSuccess(response: NetworkInfoModel?) {
                        try {
                            val ip = if (response != null) response.ip else ""
                            onNetworkIdentified(ip)
                        } catch (e: Exception) {
                            LogDog.logThrowable(e)
                        }
                    }

                    override fun onFailure(error: ResponseError?) {
                        onNetworkIdentified("")
                    }
                })
                return
            }
        }
        if ("3G" == networkTypeName || "4G" == networkTypeName || "5G" == networkTypeName) {
            onNetworkIdentified(TelephonyInfoUtils.getOperatorName())
        }
    }

    /**
     * Signals the old thread to stop before replacing it. A stopped thread still waiting on its
     * lock is woken by this.
     */
    @Synchronized
    private fun startPublishThread() {
        if (liveStarted && !providerChanged && !providerSwitched) return

        val th = publishThread
        if (th != null && th.isAlive) {
            th.stopRunning()
        }

        // providerChanged takes precedence and republishes with updateRtmpProvider.
        // providerSwitched alone uses the forced variant. Before the first success, the plain
        // network-status publish is used.
        if (liveStarted) {
            if (providerChanged) {
                publishThread = PublishThread(liveStreamId, rtmpProvider, false)
            } else if (providerSwitched) {
                publishThread = PublishThread(liveStreamId, rtmpProvider, true)
            }
        } else {
            publishThread = PublishThread(liveStreamId)
        }

        publishThread!!.start()
    }

    private fun resetProviderFlags() {
        providerChanged = false
        providerSwitched = false
    }

    /**
     * Synchronized so that two concurrent getStreamerConfig misses send one request.
     */
    @Synchronized
    private fun requestStreamerConfig() {
        if (configRequested) return

        configRequested = true
        apiManager!!.getStreamerConfig { b, config ->
            onStreamerConfigLoaded(b, config)
        }
    }

    private fun registerClientListener() {
        mediaClient?.addClientListener(clientListener)
    }

    /**
     * persist is forwarded to the client. setFilter saves the choice, while clearOverlay and
     * restoreOverlay do not.
     */
    private fun applyFilter(type: Magic17FilterType, persist: Boolean) {
        try {
            filterType = type
            mediaClient?.applyFilter(type, persist)
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Logs the change, keeps the push log in step with the current provider and URL, and hands the
     * URL to the client. The reconnect is left to the caller.
     */
    @Synchronized
    private fun changeRtmpUrl(rtmpUrl: String?) {
        val params = HashMap<String, Any?>()
        params["rtmpUrl"] = rtmpUrl
        SELLogger.getInstance().logEvent("Change RTMP Url", "RTMP Provider", params)

        updateStreamingLogUrl(rtmpProvider, rtmpUrl)

        mediaClient?.setRtmpUrl(rtmpUrl)
    }

    /**
     * A URL that cannot be parsed leaves the provider and URL updated but the host unchanged.
     */
    private fun updateStreamingLogUrl(provider: Int, rtmpUrl: String?) {
        val log = streamingLog
        if (log != null) {
            try {
                log.provider = CdnProvider.toProviderName(provider)
                log.url = rtmpUrl
                log.host = URI(rtmpUrl).host
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        }
    }

    /**
     * Each diagnostic is enabled when this app's version code is at or above the configured apply
     * version. Without a config it keeps its previous state, false by default.
     */
    private fun loadNetworkDiagnosisConfig() {
        try {
            pingModel = NetworkUtils.getPingModel()
            traceRouteModel = NetworkUtils.getTraceRouteModel()

            val localPing = pingModel
            if (localPing != null && localPing.streamer != null) {
                val applyVersion = localPing.streamer.applyVersion
                pingEnabled = AppLogic.getInstance().getAppVersionCode() >= applyVersion
            }

            val localTrace = traceRouteModel
            if (localTrace != null && localTrace.streamer != null) {
                val applyVersion = localTrace.streamer.applyVersion
                traceRouteEnabled = AppLogic.getInstance().getAppVersionCode() >= applyVersion
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Fills in the push log once the stream exists. A parse error only skips the host.
     */
    private fun updateStreamingLog(provider: Int, rtmpUrl: String?, liveStreamId: Int, streamId: String?) {
        val log = streamingLog
        if (log != null) {
            try {
                log.provider = CdnProvider.toProviderName(provider)
                log.url = rtmpUrl
                log.streamId = liveStreamId
                log.streamUniqueID = streamId
                log.host = URI(rtmpUrl).host
            } catch (e: URISyntaxException) {
                LogDog.logThrowable(e)
            }
        }
    }

    /**
     * With no configured version, the MAX_VALUE default keeps URL arrays off.
     */
    private fun loadApplyVersions() {
        try {
            urlArrayApplyVersion =
                DatabaseLogic.getSharedInstance().getAppValue("PUSH_URL_ARRAY_APPLY_VERSION", Integer.MAX_VALUE).toInt()
            appVersion = AppLogic.getInstance().getAppVersionCode()
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Starts at level 1 until the network type picks a level.
     */
    private fun initStreamProfile() {
        streamProfile = StreamProfileConfigUtils.getStreamProfileByLevel(1)

        if (streamProfileApplicable) {
            detectNetwork()
        }
    }

    /**
     * The local mute applies at once. Listeners hear about it only after the server confirms, on
     * the main thread, with mute as the third argument.
     */
    private fun setMute(mute: Boolean) {
        mediaClient?.setMuted(mute)

        ApiManager.setStreamMute(
            context,
            liveStreamId,
            mute,
            object : ApiManager.GetStreamMuteCallback {
                override fun onResult(success: Boolean) {
                    if (success) {
                        mainHandler?.post {
                            notifyStreamStateChanged(audioMuted, cameraToggled, mute)
                        }
                    }
                }
            }
        )
    }

    private fun onStreamerConfigResult(isValid: Boolean) {
        liveView?.onUpdateResult(isValid)
    }

    /**
     * Seeds the push log with the user, network and region. The URL fields are filled in later.
     */
    private fun initStreamingLog() {
        try {
            val log = StreamingLogModel()
            streamingLog = log
            log.userId = userId
            log.netType = TelephonyInfoUtils.getNetworkTypeName()
            log.carrier = TelephonyInfoUtils.getOperatorName()
            log.region = Setting.getUserSetting().getRegion()
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * The config is stored as JSON text under an app value key.
     */
    private fun loadUnsupportedOverlayProviders() {
        val config = DatabaseLogic.getSharedInstance().getAppValue("UNSUPPORTED_OVERLAY_PUBLISH_PROVIDER", "")
        unsupportedOverlayProviders = Gson().fromJson(config, MutableList::class.java)
    }

    /**
     * True only while the adaptive window is open and the feature applies, and never with HD
     * enabled.
     */
    private fun isProfileTimerRunning(): Boolean {
        return streamProfileApplicable && !streamerHdEnabled && streamingTimerActive
    }

    /**
     * With the default MAX_VALUE apply version this is false, so the single URL field is used.
     */
    private fun isRtmpUrlArraySupported(): Boolean {
        return appVersion >= urlArrayApplyVersion
    }

    private fun notifyPokeSent(targetUserId: String?, targetName: String?, poke: PokeModel?) {
        if (!ArrayUtils.isCollectionEmpty(listeners)) {
            for (listener in listeners) {
                listener.onPokeReceived(targetUserId, targetName, poke)
            }
        }
    }

    /**
     * Moves the publish result off the publish thread before the keep-alive starts.
     */
    private fun onPublishFinishedAsync(result: Boolean, live: LiveModel?) {
        val executor = ThreadPool.getExecutor()
        executor.execute {
            onPublishFinished(result, live)
        }
    }

    private fun notifyPingResult(result: Ping.Result) {
        if (!ArrayUtils.isCollectionEmpty(listeners)) {
            for (listener in listeners) {
                listener.onNetworkDiagnosed(result)
            }
        }
    }

    /**
     * A blocking DNS lookup, so the caller runs it on an IO coroutine. On failure the previous
     * address is kept.
     */
    private fun resolveHost(host: String?) {
        try {
            inetAddress = InetAddress.getByName(host)
        } catch (e: UnknownHostException) {
            LogDog.logThrowable(e)
        }
    }

    private fun notifyStreamStats(dropped: Int, queued: Int, bitrate: Float) {
        if (!ArrayUtils.isCollectionEmpty(listeners)) {
            for (listener in listeners) {
                listener.onBitrateChanged(dropped, queued, bitrate)
            }
        }
    }

    /**
     * On success it maps the message provider, where 1 and 2 are named and any other value falls
     * back to the default. Providers 4, 5 and 11 resolve a static IP before setup, provider 3
     * resolves its host in the background, and group calls skip both. Any exception here falls
     * through to the failure path.
     */
    private fun handleRtmpCreated(
        liveInfo: RTMPCreateConfigModel?,
        success: Boolean,
        responseCode: Int,
        live: RtmpCreateModel?
    ) {
        if (success && live != null) {
            try {
                val fromGroupCall = liveInfo!!.isCreatedByGroupcall
                SELLogger.getInstance().logEvent("Create Live Success", "Life Cycle", null)
                liveView?.onStreamStarted()

                decoSticker = live.isDecoSticker

                messageProviderType = when (live.messageProvider) {
                    1 -> LiveBroadcastContract.LiveMessageProviderType.ALBERIO
                    2 -> LiveBroadcastContract.LiveMessageProviderType.ABLY
                    else -> LiveBroadcastContract.LiveMessageProviderType.PUBNUB
                }

                val rtmpUrl = getCurrentRtmpUrl(live)
                val provider = getRtmpProvider(live)
                rtmpProvider = provider

                if (!fromGroupCall) {
                    if (provider != 3) {
                        if (provider == 4 || provider == 5 || provider == 11) {
                            resolveWansuIpAndSetup(live, fromGroupCall)
                            return
                        }
                    } else {
                        CoroutineExecutor.launchIO {
                            resolveHost("APP_ID.livepush.myqcloud.com")
                        }
                    }
                }

                updateStreamingLog(rtmpProvider, rtmpUrl, live.liveStreamID, live.streamID)
                setupLiveStreamAsync(live, fromGroupCall)
                return
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        }
        onCreateFailed(responseCode)
        val errDesc = responseCode.toString()
        SELLogger.getInstance().logEvent(
            "Create Live Failed",
            "Life Cycle",
            object : HashMap<String, Any?>() {
                init {
                    put("errDesc", errDesc)
                }
            }
        )
    }

    private fun notifyLeaderBoardScore(response: LeaderBoardReceiveScore) {
        if (!ArrayUtils.isCollectionEmpty(listeners)) {
            for (listener in listeners) {
                listener.onLeaderBoardUpdated(response)
            }
        }
    }

    /**
     * Runs on a pool thread. Without a network result the URL's maximum level is used; otherwise
     * the smaller of the two. For example, level 3 with a maximum of 2 gives 2.
     */
    private fun setupLiveStream(liveInfo: RtmpCreateModel, fromGroupCall: Boolean) {
        liveStreamId = liveInfo.liveStreamID
        streamId = liveInfo.streamID

        if (liveStreamId > 0) {
            Setting.getUserSetting().setLastLiveStreamId(liveStreamId.toString())
        }

        Setting.getUserSetting().setLastStreamId(streamId ?: "")
        rtmpCreateModel = liveInfo

        // Because liveStreamId is already set, applyStreamProfile below starts the adaptive timer
        // in normal mode.
        val maxLevel = getMaxStreamProfile(liveInfo)
        streamProfile = StreamProfileConfigUtils.getStreamProfileByLevel(
            if (TextUtils.isEmpty(networkBandwidth)) maxLevel else Math.min(streamProfileLevel, maxLevel)
        )

        SELLogger.getInstance().updateLiveStreamingId(liveStreamId.toString())

        val logger = SELLogger.getInstance()
        val currentIp = rtmpIp
        logger.updateHostIp(currentIp ?: "")

        SELLogger.getInstance().updatePushUrl(getCurrentRtmpUrl(liveInfo))
        SELLogger.getInstance().updateStreamProfile(streamProfile!!.profile)

        val media = mediaClient
        if (media != null) {
            media.setRtmpUrl(getCurrentRtmpUrl(liveInfo))
            applyStreamProfile()
            mediaClient!!.stopPreview()

            // Group calls publish right away. Otherwise publishing starts from onMediaClientPrepared once
            // streaming begins. Premium content skips archive recording.
            if (fromGroupCall) {
                startPublishThread()
            } else {
                // Non-group-call setup needs the streamer config to have loaded by this point.
                if (resStreamerConfig!!.isPremiumContent) {
                    stopArchiveRecord()
                } else {
                    startArchiveRecord()
                }
                mediaClient!!.startStreaming()
            }
        }

        // Diagnostics and latency reporting start even when there is no media client.
        startNetworkDiagnosis()
        startLatencyTimer()

        if (!ArrayUtils.isCollectionEmpty(listeners)) {
            for (listener in listeners) {
                listener.onPublishStarted()
            }
        }
    }

    private fun resolveWansuIpAndSetup(live: RtmpCreateModel, fromGroupCall: Boolean) {
        resolveWansuIp(getCurrentRtmpUrl(live)) { success, staticIp ->
            onWansuIpResolved(live, fromGroupCall, success, staticIp)
        }
    }

    /**
     * A failure ends the stream as PUBLISH_FAILED. Success marks the live as started, clears the
     * provider flags, sets the log limits, clears any pending end-retry record, starts encoding
     * and the keep-alive, and shows the stream info on the main thread.
     */
    private fun onPublishFinished(result: Boolean, live: LiveModel?) {
        if (!result) {
            val reason = LiveBroadcastContract.EndStreamReasonType.PUBLISH_FAILED
            endStreamReason = reason
            endLiveStream(reason, "", "onPublishLiveStreamFinishFail", null)
            return
        }

        liveStarted = true
        providerChanged = false
        providerSwitched = false

        StreamerEventLog.logPublishSuccess()
        StreamerEventLog.setMaxCount(Preference.streamerKeepAliveGenericLogMaxCount)

        publishRetryLimit = Preference.streamerKeepAliveCrashlyticsLogMaxCount

        RetryEndStreamUseCase.clear()

        notifyPublished()
        startKeepAliveThread()

        if (liveView != null) {
            mainHandler!!.post {
                showLiveInfo(live)
            }
        }
    }

    /**
     * Both branches report true, so the caller always uses the returned URL. It is rewritten on
     * success and the original on failure.
     */
    private fun resolveWansuRtmpUrl(wansuUrl: String?, callback: GetRtmpCallback) {
        resolveWansuIp(wansuUrl) { wansuIsValid, staticIp ->
            if (wansuIsValid) {
                val newUrl = replaceHostWithStaticIp(wansuUrl, staticIp)
                startTraceRoute()
                callback.onRtmpResult(true, newUrl)
            } else {
                SELLogger.getInstance().logEvent("NGB Failed", "NGB", null)
                callback.onRtmpResult(true, wansuUrl)
            }
        }
    }

    /**
     * A repeated value changes nothing. A new network closes the current adaptive window, then
     * applies the saved level for that network, capped by the URL's maximum when the stream
     * exists.
     */
    private fun onNetworkIdentified(netType: String) {
        if (netType == networkBandwidth) return

        stopProfileTimer()
        networkBandwidth = netType

        var profile = StreamProfileConfigUtils.getStreamProfileLevel(netType)

        val model = rtmpCreateModel
        if (model != null) {
            profile = Math.min(getMaxStreamProfile(model), profile)
        }

        streamProfileLevel = profile
        changeStreamProfile(profile)
    }

    override fun pushAudioData(`in`: ByteArray?) {
        mediaClient?.pushAudioFrame(`in`)
    }

    /**
     * Attaches audioCaptureListener, so encoded frames start reaching listeners.
     */
    override fun stopAudioCapture() {
        mediaClient?.addAudioListener(audioCaptureListener)
    }

    override fun pauseStream() {
        setMute(true)
    }

    /**
     * The client's profile takes priority. The presenter's own profile is used without a client or
     * when the client reports none.
     */
    override fun getStreamProfile2(): StreamProfileModel? {
        val media = mediaClient ?: return streamProfile
        return if (media.getStreamProfile() != null) media.getStreamProfile() else streamProfile
    }

    override fun getMessageProviderType(): LiveBroadcastContract.LiveMessageProviderType? {
        return messageProviderType
    }

    /**
     * A change from a status at or below GOOD to one at or above UNSTABLE logs the indicator and
     * adds the open interval to the total. While the timer runs, a status at or below GOOD with no
     * interval open starts a new one.
     */
    override fun updateNetworkStatus(status: NetworkStatusModel) {
        val iconStatus = status.iconStatus

        val isBecameBad = networkStatus.value <= NetworkStatusType.GOOD.value &&
            iconStatus.value >= NetworkStatusType.UNSTABLE.value

        if (isBecameBad) {
            logNetworkIndicator(status)
            accumulateBadNetworkTime()
        } else if (isProfileTimerRunning() && iconStatus.value <= NetworkStatusType.GOOD.value && badNetworkStartTime == 0L) {
            badNetworkStartTime = System.currentTimeMillis()
        }

        networkStatus = iconStatus
    }

    /**
     * Without a server stream it finishes locally with flag 0. A normal end also sends the
     * normal-close event.
     */
    override fun endStream(reason: LiveBroadcastContract.EndStreamReasonType, message: String?) {
        if (liveStreamId == -1) {
            onLiveStreamEnded(reason, null, "", 0)
            return
        }

        if (reason == LiveBroadcastContract.EndStreamReasonType.NORMAL_END) {
            liveView!!.sendMatomoEvent(LiveBroadcastContract.MatomoEventType.LIVE_NORMAL_CLOSE)
        }

        endLiveStream(reason, message ?: "", "closeLiveStreaming", null)
    }

    override fun releaseResources() {
        mediaClient?.release2()
    }

    override fun isRecording(): Boolean {
        return muted
    }

    override fun restartStream() {
        mediaClient?.setMuted(muted)
    }

    override fun startGame(gameId: Int, video: GameListener?, config: GameConfig?) {
        mediaClient?.startGameMode(gameId, video, config)
    }

    override fun addListener(listener: LiveBroadcastContract.LiveBroadcastListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: LiveBroadcastContract.LiveBroadcastListener) {
        listeners.remove(listener)
    }

    override fun setPreviewSurface(st: SurfaceTexture?, width: Int, height: Int) {
        mediaClient?.setPreviewSurface(st, width, height)
    }

    override fun fetchRtmpUrl(callback: GetRtmpCallback) {
        getRtmpUrlFromServer(rtmpProvider, callback)
    }

    override fun startVideoChat(
        sessionId: String?,
        ruid: String?,
        width: Int,
        height: Int,
        fps: Int,
        video: VideoChatStreamContract.VideoChatUserListener?
    ) {
        // The mode is set before the profile is applied, so the PK profile is used.
        if (mediaClient != null) {
            liveMode = 2
            applyStreamProfile()
            mediaClient!!.startVideoChatRoom(liveMode, sessionId, ruid, width, fps, height, video)
        }
    }

    override fun stopStreamWithReason(reason: LiveBroadcastContract.EndStreamReasonType) {
        endStream(reason, "")
    }

    override fun pauseRecording() {
        mediaClient?.pauseStreaming()
    }

    override fun resumeStream() {
        mediaClient?.resumeStreaming()
    }

    /**
     * Clears the title override. Without a sticker it prepares the stream; with one it puts the
     * sticker path back as the title.
     */
    override fun muteAudio() {
        val media = mediaClient ?: return
        titleOverridden = false

        if (TextUtils.isEmpty(overlayUrl)) {
            media.prepareStream()
        } else {
            media.setStreamTitle(overlayUrl)
        }
    }

    /**
     * When the encoder is running, this also restores the sticker, the mic and the filter, clears
     * overlayActive and reapplies the normal profile before it returns true.
     */
    override fun isStreaming(): Boolean {
        val media = mediaClient
        if (media != null && media.isEncoderRunning()) {
            restoreOverlay()
            overlayActive = false
            applyStreamProfile()
            return true
        }
        return false
    }

    override fun isMuted(): Boolean {
        return cameraToggled
    }

    // The first config that arrives (the activity's view model fetches it) reports the result, as a fetch of
    // getStreamerConfig does: the streamer flow starts from it.
    override fun applyStreamerConfig(config: ResStreamerConfigModel?) {
        // Only the first config reports a result. Later configs replace the stored one without
        // telling the view.
        val first = resStreamerConfig == null
        resStreamerConfig = config
        if (first) onStreamerConfigResult(config != null)
    }

    override fun sendReaction(giftId: Int, message: String?) {
        mediaClient?.sendPokeMessage(giftId, message)
    }

    override fun setFilterView(view: BaseFilterView?) {
        mediaClient?.setFilterPreview(view)
    }

    override fun getRtmpCreateModel(): RtmpCreateModel? {
        return rtmpCreateModel
    }

    /**
     * With a sticker active it prepares the stream first, and then the given title replaces it.
     */
    override fun setTitle(title: String?) {
        val media = mediaClient ?: return
        titleOverridden = true

        if (!TextUtils.isEmpty(overlayUrl)) {
            media.prepareStream()
        }

        media.setStreamTitle(title)
    }

    override fun joinVideoChat(
        sessionId: String?,
        roomName: String?,
        width: Int,
        displayName: String?,
        fps: Int,
        video: VideoChatStreamContract.VideoChatUserListener?
    ) {
        if (mediaClient != null) {
            liveMode = 3
            applyStreamProfile()
            mediaClient!!.startVideoChatSession(liveMode, sessionId, roomName, width, displayName, fps, video)
        }
    }

    fun updateLiveInfo(liveModel: LiveModel?) {
        liveView?.showStream(liveModel)
    }

    /**
     * Also clears the mirrored flag that setPosterUrl sets.
     */
    override fun switchCamera() {
        mirrored = false
        mediaClient?.close()
    }

    override fun onAppBackground() {
        mediaClient?.pauseEncoding()
    }

    override fun isVideoChatActive(): Boolean {
        val media = mediaClient ?: return false
        return media.isPreviewRunning()
    }

    override fun isFlashOn(): Boolean {
        val media = mediaClient ?: return false
        return media.isAudioMuted()
    }

    /**
     * Only in normal mode without an overlay. id 3 raises and id 1 lowers. With HD, the level
     * jumps between 1 and 3. Without HD it moves one step, raising only below the URL's maximum;
     * for example, 2 with a maximum of 4 becomes 3.
     */
    override fun setBitrate(id: Int) {
        if (liveMode != 0 || overlayActive) return

        if (id == 3) {
            if (streamerHdEnabled) {
                if (currentProfile != 3) {
                    changeStreamProfile(3)
                }
            } else {
                val max = getMaxStreamProfile(rtmpCreateModel)
                if (currentProfile < max) {
                    when (currentProfile) {
                        1 -> changeStreamProfile(2)
                        2 -> changeStreamProfile(3)
                        3 -> changeStreamProfile(4)
                    }
                }
            }
        } else if (id == 1) {
            if (streamerHdEnabled) {
                if (currentProfile == 3) {
                    changeStreamProfile(1)
                }
            } else {
                when (currentProfile) {
                    2 -> changeStreamProfile(1)
                    3 -> changeStreamProfile(2)
                    4 -> changeStreamProfile(3)
                }
            }
        }
    }

    override fun startPreviewRender(st: SurfaceTexture, width: Int, height: Int, rl: PreviewRenderListener) {
        mediaClient?.startPreviewRender(st, width, height, rl)
    }

    override fun isGestureGiftEnabled(): Boolean {
        return AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.GESTURE_GIFT)
    }

    override fun applyBitmapOverlay(bitmap: Bitmap?): Boolean {
        val media = mediaClient ?: return false
        return media.applyBitmapOverlay(bitmap)
    }

    /**
     * Steps to the previous filter, wrapping from the first to the last, and saves it.
     */
    override fun releaseCamera() {
        var index = filterType.ordinal - 1
        if (index < 0) {
            index = Magic17FilterType.values().size - 1
        }
        setFilter(Magic17FilterType.values()[index])
    }

    override fun pauseVideoChat() {
        appBackgrounded = true
    }

    override fun setPosterUrl(url: String?) {
        mirrored = true
        mediaClient?.setPosterUrl(url)
    }

    override fun joinVideoChatRoom(
        sessionId: String?,
        ruid: String?,
        width: Int,
        height: Int,
        video: VideoChatStreamContract.VideoChatUserListener?
    ) {
        // The mode is set to 1 before the profile is applied, and 0 is passed as the client's
        // trailing numeric argument.
        if (mediaClient != null) {
            liveMode = 1
            applyStreamProfile()
            mediaClient!!.startVideoChatRoom(liveMode, sessionId, ruid, width, height, 0, video)
        }
    }

    override fun startMirroredPreview(st: SurfaceTexture, flipHorizontal: Boolean, rl: PreviewRenderListener) {
        mediaClient?.startMirroredPreview(st, flipHorizontal, rl)
    }

    override fun isEncoding(): Boolean {
        val media = mediaClient ?: return false
        return media.isEffectsEnabled()
    }

    override fun sendMessage(a: Int, message: String?) {
        mediaClient?.sendMessageToViewers(a, message)
    }

    /**
     * Empty comments are dropped before tracking or posting. Success logs a custom event with the
     * streamer's ID when it is known, and error code 522 makes the view handle a destroyed
     * surface.
     */
    override fun sendComment(comment: String?, mode: CommentLiveMode) {
        if (TextUtils.isEmpty(comment)) return

        logEventManager.value.trackComment(ContentType.STREAM, getStreamUrl().orEmpty(), comment.orEmpty())

        ApiClient.getInstance().postCommentWithLogging(
            liveStreamId,
            userId.orEmpty(),
            comment.orEmpty(),
            0,
            "#FFFFFF",
            0,
            mode.value,
            object : ResponseCallback<CommentResponseModel> {
                override fun onSuccess(response: CommentResponseModel?) {
                    val streamerId = if (liveModel != null && liveModel!!.userInfo != null) {
                        liveModel!!.userInfo.userID
                    } else ""

                    brazeWrapper.value.logCustomEvent(BrazeCustomEvent.PostComment(liveStreamId.toString(), streamerId))
                }

                override fun onFailure(e: ResponseError?) {
                    if (e!!.code == 522) liveView!!.onSurfaceDestroyed()
                }
            }
        )
    }

    /**
     * The first call returns null and starts a fetch, whose result reaches the view through
     * onUpdateResult.
     */
    override fun getStreamerConfig(): ResStreamerConfigModel? {
        val model = resStreamerConfig
        if (model != null) {
            return model
        }
        requestStreamerConfig()
        return null
    }

    override fun getStreamUrl(): String {
        return if (liveModel != null && liveModel!!.streamID != null) liveModel!!.streamID else ""
    }

    /**
     * Sets the profile used while an overlay is shown and reapplies. It only shows in normal mode
     * with overlayActive.
     */
    override fun setVolume(profileLevel: Int) {
        if (mediaClient == null) return
        defaultStreamProfile = StreamProfileConfigUtils.getStreamProfileByLevel(profileLevel)
        applyStreamProfile()

        val params = HashMap<String, Any?>()
        params["streamProfile"] = profileLevel
        SELLogger.getInstance().logEvent("Resolution Changed", "Stream Profile", params)
    }

    /**
     * An empty overlay clears the URL and prepares the stream. Otherwise it builds the sticker
     * path and shows it as the title, unless setTitle has overridden it.
     */
    override fun showPrompt(overlay: String?) {
        overlayTag = overlay

        if (TextUtils.isEmpty(overlay)) {
            overlayUrl = null
            mediaClient?.prepareStream()
        } else {
            val url = Singleton.getInstance().getStickerPath() + overlay
            overlayUrl = url
            val media = mediaClient
            if (media != null && !titleOverridden) {
                media.setStreamTitle(url)
            }
        }
    }

    /**
     * Stored so that applyStreamProfile can size the group-call profile.
     */
    override fun updateGroupMembers(members: List<GroupCallMember>?) {
        val media = mediaClient ?: return
        groupCallMembers = members
        media.updateMembers(members)
    }

    /**
     * Fetches the leaderboard score with the type argument 3. Needs a user ID and allows one
     * request at a time, and listeners are told only when a body arrives.
     */
    override fun startStreaming() {
        if (leaderBoardRequesting || TextUtils.isEmpty(userId)) return

        val client = apiClient ?: return
        leaderBoardRequesting = true

        client.getUserLeaderBoardScore(3, userId, object : ResponseCallback<LeaderBoardReceiveScore> {
            override fun onSuccess(response: LeaderBoardReceiveScore?) {
                if (response != null) notifyLeaderBoardScore(response)
                leaderBoardRequesting = false
            }

            override fun onFailure(error: ResponseError?) {
                leaderBoardRequesting = false
            }
        })
    }

    override fun getLiveModel(): LiveModel? {
        return liveModel
    }

    /**
     * Runs the same provider check and URL refresh as the client's overlay publish error.
     */
    override fun stopRecording() {
        clientListener.onVideoChatPublishError()
    }

    /**
     * Applies only enabled features of type 1, passing -1 so that each one takes the value the
     * user saved.
     */
    fun applyBeautifySettings() {
        if (mediaClient != null && context != null) {
            val model: StreamerBeautifyModel = Setting.getUserSetting().getStreamerBeautifyModel() ?: return
            val features = model.getAllSupportFeatures()
            beautifyEnabled = model.isEnable

            if (features != null) {
                for (f in features) {
                    if (1 == f.type && f.enable) {
                        setBeautifyLevel(f, -1f)
                    }
                }
            }

            LogEventUtil.logStreamerBeautifySetting()
        }
    }

    override fun isLiveActive(): Boolean {
        return AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.TEXTUREGIFT)
    }

    override fun updateResolution(width: Int, height: Int) {
        mediaClient?.setResolution(width, height)
    }

    override fun startRecording() {
        mediaClient?.removeAudioListener(audioCaptureListener)
    }

    /**
     * Returns the session to normal mode and drops group members before it reapplies the profile
     * and calls switchCameraFacing on the client.
     */
    override fun stopStreaming() {
        val media = mediaClient ?: return
        liveMode = 0
        groupCallMembers = null
        applyStreamProfile()
        media.switchCameraFacing()
    }

    override fun resumeLive() {
        mediaClient?.flushBuffers()
    }

    /**
     * The event ID of the last create request, or -1 when none was given.
     */
    private var eventId = -1

    override fun createRtmp(liveInfo: RTMPCreateConfigModel?) {
        eventId = liveInfo?.eventID ?: -1
        ApiManager.createRtmpStream(
            context,
            liveInfo,
            object : ApiManager.LivesCreateRtmpCallback {
                override fun onRtmpCreated(success: Boolean, code: Int, live: RtmpCreateModel?) {
                    handleRtmpCreated(liveInfo, success, code, live)
                }
            }
        )
    }

    override fun setZoom(level: Int) {
        mediaClient?.setZoom(level)
    }

    override fun setFilter(filter: Magic17FilterType) {
        applyFilter(filter, true)
    }

    /**
     * Logs the keep-alive thread's state, then replaces the thread and clears the syncing flag, so
     * that a stuck request no longer blocks the timer.
     */
    override fun startCountdown() {
        val map = HashMap<String, Any?>()
        map["keepAliveSeqNo"] = keepAliveSeqNo
        map["lastKeepAliveTime"] = lastKeepAliveTime
        map["timerThreadExist"] = keepAliveThread != null

        val th = keepAliveThread
        if (th != null) {
            map["timerThreadAlive"] = th.isAlive
            map["timerThreadState"] = th.state
        }

        map["liveStreamID"] = liveStreamId
        map["isSyncKeepAlive"] = keepAliveSyncing

        StreamerEventLog.logRevived(keepAliveSeqNo, lastKeepAliveTime)
        StreamerEventLog.resetCount()

        keepAliveSyncing = false
        stopKeepAliveThread()
        startKeepAliveThread()

        SELLogger.getInstance().logEvent("Keep Alive Gone", "Keep Alive", map)
    }

    /**
     * The first call only records the network type. Later calls log the interface change and
     * detect the network again.
     */
    override fun stopVideoChat() {
        val networkType = NetworkUtils.getNetworkName(context)
        val networkCapabilitiesInfo = NetworkUtils.getNetworkCapabilitiesInfo(context)

        if (lastNetworkType != null) {
            SELLogger.getInstance().logEvent(
                "Network Interface Changed",
                "Streamer Network",
                object : HashMap<String, Any?>() {
                    init {
                        put("networkType", networkType)
                        if (!TextUtils.isEmpty(networkCapabilitiesInfo)) {
                            put("details", networkCapabilitiesInfo)
                        }
                    }
                }
            )

            detectNetwork()
        }

        lastNetworkType = networkType
    }

    override fun setArchiveRecordListener(listener: LiveBroadcastContract.ArchiveRecordListener?) {
        archiveRecordListener = listener
    }

    /**
     * Steps to the next filter, wrapping from the last to the first, and saves it.
     */
    override fun startArchive() {
        var index = filterType.ordinal + 1
        if (index >= Magic17FilterType.values().size) {
            index = 0
        }
        setFilter(Magic17FilterType.values()[index])
    }

    /**
     * Refreshes the stored live model when the server returns one. Listeners are told even when
     * the body is null.
     */
    override fun stopArchive() {
        getLiveStreamInfo(liveStreamId, object : ResponseCallback<LiveModel> {
            override fun onSuccess(response: LiveModel?) {
                if (response != null) liveModel = response
                notifyLiveModelLoaded(response)
            }

            override fun onFailure(error: ResponseError?) {}
        })
    }

    /**
     * Cancels everything posted to the main handler, including pending reconnects, detaches from
     * the client, stops the timers and nulls every reference. Later calls that use !! on these
     * fields fail.
     */
    override fun onDestroy() {
        mainHandler?.removeCallbacksAndMessages(null)
        giftModels?.clear()
        if (!ArrayUtils.isCollectionEmpty(listeners)) {
            listeners.clear()
        }
        val media = mediaClient
        if (media != null) {
            media.removeAudioListener(audioCaptureListener)
            media.removeClientListener(clientListener)
        }
        stopKeepAliveThread()
        stopPingTimer()
        stopLatencyTimer()
        rtmpProvider = 0
        endStreamReason = null
        liveView = null
        giftModels = null
        inetAddress = null
        rtmpCreateModel = null
        streamingLog = null
        resStreamerConfig = null
        messageProviderType = null
        liveModel = null
        audioCaptureListener = null
        mediaClient = null
        keepAliveThread = null
        mainHandler = null
        context = null
    }

    override fun onPause() {
        SELLogger.getInstance().logEvent("Enter Background", "Enter Background", null)
    }

    override fun onResume() {
        SELLogger.getInstance().logEvent("Resume Foreground", "Resume Foreground", null)
    }

    override fun onStart() {}

    override fun onStop() {}

    override fun handleTouch(event: MotionEvent?) {
        mediaClient?.handleTouchEvent(event)
    }

    override fun applyVLiverEffect(vLiverModel: VLiverModel?) {
        mediaClient?.applyVLiverEffect(vLiverModel)
    }

    override fun cancelStreaming() {
        mediaClient?.cancel()
    }

    override fun reconnectStream() {
        liveView?.onUpdateResult(true)
    }

    /**
     * Returns 1 for the front camera or when there is no client, and 2 otherwise.
     */
    override fun getCameraState(): Int {
        val cameraId = mediaClient?.getCurrentCameraId() ?: return 1
        return if (cameraId == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) 1 else 2
    }

    override fun onConnectivityChanged() {
        SELLogger.getInstance().logEvent("Connectivity Changed", "Life Cycle", null)
    }

    override fun getEventId(): Int = eventId

    // Nothing queues a video for the streamer yet: no pending video, nothing to play.
    override fun getPendingVideo(): String? = null

    override fun playVideo() {
    }

    // The switch to the group call is done: the profile for the group-call mode is applied.
    override fun onGroupCallTransitionEnd() {
        applyStreamProfile()
    }

    override fun setRoomName(roomName: String?) {
        mediaClient?.setRoomName(roomName)
    }

    override fun setBackground(bg: BgModel?) {
        mediaClient?.setBackground(bg)
    }

    override fun getCurrentBitrate(): Int {
        return currentProfile
    }

    override fun switchFlash() {
        loadDefaultStreamProfile()
        applyStreamProfile()
    }

    override fun isMirrored(): Boolean {
        return mirrored
    }

    override fun updateVLiverModel(vLiverModel: VLiverModel?) {
        mediaClient?.updateVLiverEffect(vLiverModel)
    }

    /**
     * Every 10 px of span from spanBase moves the value by the whole-number part of the step. For
     * example, base 200 and span 235 give 3.5, so the value rises by 3 and the base becomes 235,
     * while span 205 gives 0.5 and nothing changes. The value is clamped to 0..100 and sent as
     * 0..1 to setExposure.
     */
    override fun onScaleGesture(detector: ScaleGestureDetector?) {
        if (scaleLocked) return

        if (previousSpan != detector!!.previousSpan) {
            previousSpan = detector.previousSpan
            currentSpan = 0f
            spanBase = previousSpan
        }

        currentSpan = detector.currentSpan
        val delta = (currentSpan - spanBase) / 10f

        if (delta > 1f || delta < -1f) {
            zoomValue += delta.toInt().toFloat()
            spanBase = currentSpan
        }

        if (zoomValue > 100f) {
            zoomValue = 100f
        } else if (zoomValue < 0f) {
            zoomValue = 0f
        }

        mediaClient?.setExposure(zoomValue / 100f)
    }

    override fun stopGame() {
        mediaClient?.stopGame()
    }

    /**
     * A value of 0 or more is a percentage mapped into the feature's range. A negative value loads
     * the saved setting, or the feature's default when none is saved.
     */
    override fun setBeautifyLevel(feature: BeautifyFeatureModel?, value: Float) {
        try {
            val media = mediaClient ?: return
            val beautify = feature ?: return

            val maxValue = beautify.maxValue
            val minValue = beautify.minValue

            // A negative value means the saved user setting is applied
            val value2 = if (value >= 0f) {
                StreamerBeautifyUtils.percentToValue(value, minValue, maxValue)
            } else {
                Setting.getUserSetting().getFloat(
                    StreamerBeautifyUtils.appendIndex(beautify.beautifyId, beautify.type),
                    beautify.defaultValue
                )
            }

            // Each known beautifyId maps to the integer the client's setBeautyLevel takes. Unknown
            // IDs give -1 and are skipped.
            val type = when (beautify.beautifyId) {
                "thinnerHead" -> 301
                "narrowFace" -> 204
                "shrinkJaw" -> 203
                "thinFace" -> 201
                "hairLineHeight" -> 304
                "cheekBone" -> 318
                "thinFaceShape" -> 302
                "chinLength" -> 303
                "bigEye" -> 202
                "roundEyes" -> 205
                "eyeDistance" -> 311
                "eyeAngle" -> 312
                "eyeOpenCanthus" -> 313
                "eyeOpenExternalCanthus" -> 319
                "brightEye" -> 314
                "narrowNose" -> 306
                "noseLength" -> 307
                "heightNose" -> 308
                "philtrumLength" -> 310
                "mouthSize" -> 309
                "whiteTeeth" -> 317
                "removeDarkCircle" -> 315
                "removeNasolabialFolds" -> 316
                "skinSoften" -> 103
                "skinWhitening" -> 101
                "skinRedden" -> 102
                "saturation" -> 602
                "contrast" -> 601
                "sharpen" -> 603
                else -> -1
            }

            if (type != -1) {
                media.setBeautyLevel(type, value2)
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    override fun takeScreenShot(listener: ScreenShotListener?) {
        mediaClient?.takeScreenShot(listener)
    }

    /**
     * Stores the client's connected state in cameraToggled and passes it to listeners.
     */
    override fun endLive() {
        val media = mediaClient ?: return
        cameraToggled = media.isConnected()
        notifyStreamStateChanged(audioMuted, cameraToggled, muted)
    }

    override fun flushStreamerEventLog() {
        SELLogger.getInstance().finishSession()
    }

    /**
     * Clears the PK layout and refreshes audioMuted from the client before it notifies listeners.
     */
    override fun initialize() {
        val media = mediaClient ?: return
        media.clearPkLayout()
        audioMuted = media.isAudioMuted()
        notifyStreamStateChanged(audioMuted, cameraToggled, muted)
    }

    override fun getStreamingLog(): StreamingLogModel? {
        return streamingLog
    }

    override fun setUniqueId(uniqueID: String?) {
        mediaClient?.canStream(uniqueID)
    }

    override fun getLiveStreamId(): Int {
        return liveStreamId
    }

    override fun removeFilterView(filterView: BaseFilterView?) {
        mediaClient?.setOverlayView(filterView)
    }

    override fun unmuteAudio() {
        setMute(muted)
    }

    /**
     * When the client accepts the watermark, the sticker and filter are hidden and the profile
     * switches to the overlay profile.
     */
    override fun applyBitmapFilter(overlay: Bitmap?): Boolean {
        val media = mediaClient ?: return false
        if (media.applyWatermark(overlay)) {
            clearOverlay()
            overlayActive = true
            applyStreamProfile()
            return true
        }
        return false
    }

    /**
     * Toggles the flag and sends the new state both locally and to the server.
     */
    override fun switchMicrophone() {
        muted = !muted
        setMute(muted)
    }

    override fun refresh() {
        mediaClient?.resetEncoder()
    }

    /**
     * Pokes the target user in this stream. Success records that the user has poked and tells
     * listeners, and failures are ignored.
     */
    override fun setLiveInfo(targetUserId: String?, targetName: String?, pokeBack: Boolean) {
        ApiClient.getInstance().pokeUser(
            false,
            liveStreamId.toString(),
            targetUserId,
            pokeBack,
            object : ResponseCallback<PokeModel> {
                override fun onSuccess(response: PokeModel?) {
                    Setting.getUserSetting().setHasPoked(1)
                    notifyPokeSent(targetUserId, targetName, response)
                }

                override fun onFailure(error: ResponseError?) {}
            }
        )
    }

    /**
     * Publishes in two phases, each waiting on lock for its callback and retrying every 5 s. The
     * first phase reports network status, or the provider change, until success. The
     * single-argument constructor then adds a second phase that fetches the live-stream info and
     * finishes publishing.
     */
    private inner class PublishThread : Thread {
        private var retryCount = 0
        private var createCallback: ResponseCallback<Any>? = null
        private var infoCallback: ResponseCallback<LiveModel>? = null
        private var running = false
        private val lock = Any()
        private var looping = true
        /**
         * Read when the thread is created, so a running thread keeps the old budget if the config
         * changes.
         */
        private val maxRetries: Int = PushStreamReconnectConfigManager.getPublishRetryTimes()
        private var liveStreamIdValue = 0
        private var groupCallMode = false
        /**
         * streamIdValue holds the provider code passed in. groupCallMode marks the provider-change
         * constructor, and groupCallPublic picks the forced update.
         */
        private var streamIdValue = 0
        private var groupCallPublic = false

        constructor(liveStreamId: Int) : super() {
            liveStreamIdValue = liveStreamId
            groupCallMode = false
        }

        constructor(liveStreamId: Int, provider: Int, failover: Boolean) : super() {
            liveStreamIdValue = liveStreamId
            streamIdValue = provider
            groupCallMode = true
            groupCallPublic = failover
        }

        /**
         * Built once per thread and reused on every retry. Success stores the model, reports the
         * publish result off this thread and ends the loop.
         */
        private fun obtainInfoCallback(): ResponseCallback<LiveModel> {
            if (infoCallback == null) {
                infoCallback = object : ResponseCallback<LiveModel> {
                    override fun onSuccess(model: LiveModel?) {
                        SELLogger.getInstance().logEvent("Get Live Stream Info Success", "Life Cycle", null)

                        // Also checked after the log so that a replaced thread does not finish
                        // publishing.
                        if (!running) return

                        if (model != null) {
                            liveModel = model
                        }

                        onPublishFinishedAsync(true, model)
                        wakeUp()
                    }

                    override fun onFailure(error: ResponseError?) {
                        SELLogger.getInstance().logEvent(
                            "Get Live Stream Info Failed",
                            "Life Cycle",
                            object : HashMap<String, Any?>() {
                                init {
                                    put("errorCode", error!!.code)
                                    put("errorMsg", error.errorMessage)
                                    put("retryCnt", this@PublishThread.retryCount + 1)
                                }
                            }
                        )

                        if (!running) return
                        onRetry()
                    }
                }
            }
            return infoCallback!!
        }

        /**
         * Success clears the provider flags even on a stopped thread, then wakes the loop only
         * when it is still running.
         */
        private fun obtainCreateCallback(): ResponseCallback<Any> {
            if (createCallback == null) {
                createCallback = object : ResponseCallback<Any> {
                    override fun onFailure(error: ResponseError?) {
                        SELLogger.getInstance().logEvent(
                            "Publish Live Failed",
                            "Life Cycle",
                            object : HashMap<String, Any?>() {
                                init {
                                    put("errorCode", error!!.code)
                                    put("errorMsg", error.errorMessage)
                                    put("retryCnt", this@PublishThread.retryCount + 1)
                                }
                            }
                        )

                        if (!running) return
                        onRetry()
                    }

                    override fun onSuccess(response: Any?) {
                        SELLogger.getInstance().logEvent("Publish Live Success", "Life Cycle", null)
                        Setting.getUserSetting().setHasPublished(1)
                        resetProviderFlags()

                        if (!running) return

                        wakeUp()
                    }
                }
            }
            return createCallback!!
        }

        /**
         * Each failure adds one retry until maxRetries is reached, so maxRetries 3 gives 4
         * attempts (retryCount 0,1,2,3). When the budget is spent the loop ends: with the
         * reconnect config applied, the buffer-status path fails over to another push URL after
         * getProviderRetryIntervalMs(); otherwise publishing is reported as failed, which ends the stream.
         */
        fun onRetry() {
            if (retryCount < maxRetries) {
                retryCount++
            } else {
                retryCount = 0
                looping = false

                if (PushStreamReconnectConfigManager.isApplyVersionSupported()) {
                    clientListener.onPushStreamDisconnected(true, PushStreamReconnectConfigManager.getProviderRetryIntervalMs())
                } else {
                    onPublishFinishedAsync(false, null)
                }
            }

            // The notify wakes the wait in run, which then sleeps 5 s and sends the next attempt
            // while looping is still true.
            synchronized(lock) {
                (lock as Object).notify()
            }
        }

        /**
         * The wait is woken so that the loop can test running and exit without sending again.
         */
        fun stopRunning() {
            synchronized(lock) {
                running = false
                (lock as Object).notify()
            }
        }

        /**
         * Ends the current phase with a fresh retry count, and the thread moves on without
         * sleeping.
         */
        fun wakeUp() {
            looping = false
            retryCount = 0

            synchronized(lock) {
                (lock as Object).notify()
            }
        }

        /**
         * Each request is sent while holding lock, so a callback running on another thread can
         * only reach its notify once wait releases the lock.
         */
        override fun run() {
            running = true
            try {
                while (looping && running) {
                    var networkJson = "{}"
                    val networkQuality = networkHandle.value.getNetworkInfo().value
                    if (networkQuality != null) {
                        networkJson = networkQuality.toString()
                    }

                    val networkInfo = JSONObject(networkJson)
                    synchronized(lock) {
                        if (groupCallMode) {
                            if (groupCallPublic) {
                                ApiClient.getInstance().updateRtmpProviderForced(
                                    liveStreamIdValue.toString(),
                                    streamIdValue,
                                    groupCallPublic,
                                    networkInfo,
                                    obtainCreateCallback()
                                )
                            } else {
                                ApiClient.getInstance().updateRtmpProvider(
                                    liveStreamIdValue.toString(),
                                    streamIdValue,
                                    networkInfo,
                                    obtainCreateCallback()
                                )
                            }
                        } else {
                            ApiClient.getInstance().updateLiveStreamNetworkStatus(liveStreamIdValue.toString(), networkInfo, obtainCreateCallback())
                        }

                        if (running) (lock as Object).wait()
                    }

                    if (looping) {
                        Thread.sleep(5000L)
                    }
                }

                // A republish after a provider change skips reloading the live stream info
                looping = !groupCallMode

                while (looping && running) {
                    synchronized(lock) {
                        getLiveStreamInfo(liveStreamIdValue, obtainInfoCallback())
                        if (running) (lock as Object).wait()
                    }

                    if (looping) {
                        Thread.sleep(5000L)
                    }
                }
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        }
    }

    /**
     * Receives a fetched push URL. The first argument is true with a usable URL, and false with an
     * empty one on failure.
     */
    fun interface GetRtmpCallback {
        fun onRtmpResult(isWansuStaticIP: Boolean, wansuIP: String?)
    }
}

/**
 * The keep-alive thread: destroy() ends its loop. java.lang.Thread no longer declares destroy().
 */
private abstract class StoppableThread : Thread() {
    abstract fun destroy()
}
