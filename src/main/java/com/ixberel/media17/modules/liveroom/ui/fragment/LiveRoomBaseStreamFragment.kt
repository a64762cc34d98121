/*
 * Hosts a live-stream video player inside a fragment and drives it through pull-URL selection,
 * playback, retries and screen layout, leaving UI and logging reactions to subclasses through
 * abstract hooks. startPlayer creates the LiveStreamVideoView, installs the callback from
 * setupPlayerCallback, starts the timers and either fetches pull URLs or plays the one built by
 * getPlayUrl; startPlayback then arms a first-frame timeout that the player's onStart cancels.
 * Errors go through onPlayerError, which chooses between an immediate retry, a delayed retry and
 * onRetryExhausted, and retryLiveStream later re-enters startPlayback or requestRtmpUrls.
 * Visibility changes, model updates and view destruction all pass through stopPlayback or release.
 * The flags retrying, playing, stopped and bufferingCountPending are shared across these paths and
 * are read from both the main thread and background coroutines.
 */
package com.ixberel.media17.modules.liveroom.ui.fragment

import com.ixberel.media17.api.retrofit2.ApiClient
import android.content.IntentFilter
import android.content.res.Configuration
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.fenvolor.splus.SPlusVideoView
import com.fenvolor.splus.SPlusViewCallback
import com.fenvolor.splus.model.SPlusNotPlayingType
import com.fenvolor.splus.model.SPlusVideoSize
import com.fenvolor.splus.model.SPlusVideoViewError
import com.fenvolor.splus.model.SPlusVideoViewScaleType
import com.ixberel.media17.ApiManager
import com.ixberel.media17.BuildConfig
import com.ixberel.media17.R
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.fragment.live.viewmodel.LiveStreamViewModel
import com.ixberel.media17.model.KeepAliveModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.PullUrlsInfo
import com.ixberel.media17.model.RtmpUrlModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.BufferingLog
import com.ixberel.media17.modules.livebroadcast.rejoin.RejoinConfigHelper
import com.ixberel.media17.modules.livebroadcast.rejoin.RejoinContract
import com.ixberel.media17.modules.livebroadcast.utils.PlayerInfoEvent
import com.ixberel.media17.modules.livebroadcast.utils.PlayerType
import com.ixberel.media17.modules.liveroom.model.dto.LivePlaybackError
import com.ixberel.media17.modules.liveroom.model.dto.PlaybackCustomError
import com.ixberel.media17.modules.liveroom.stream.processor.IUrlProcessor
import com.ixberel.media17.modules.liveroom.utils.PullInfoConfigManger
import com.ixberel.media17.modules.liveroom.utils.PullStreamReconnectConfigManager
import com.ixberel.media17.modules.streamlog.viewer.ViewerStreamLogViewModel
import com.ixberel.media17.modules.unlockroom.model.PremiumContentModel
import com.ixberel.media17.picasso.Media17Picasso
import com.ixberel.media17.receiver.Media17BroadcastReceiver
import com.ixberel.media17.track.DataReadyTracker
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.NgbUtils
import com.ixberel.media17.utils.ScreenUtils
import com.ixberel.media17.utils.ext.getLegalStaticIp
import com.ixberel.media17.utils.ext.replaceWansuHostWithStaticIp
import com.ixberel.media17.view.LiveStreamVideoView
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.android.compat.ViewModelCompat
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.net.URI
import kotlin.math.max

abstract class LiveRoomBaseStreamFragment<VB : ViewBinding> : BaseBindingFragment<VB>() {
    private var fullScreenParams: FrameLayout.LayoutParams? = null
    private var smallWindowParams: FrameLayout.LayoutParams? = null
    private var smallWindowHeight: Int = 0
    private var landscapeTopMargin: Int = 0
    /**
     * Two-value pair set by setScalePivot and handed to the player's setVolume; when both values
     * are 0 the stream is started muted.
     */
    private var scalePivot: FloatArray? = null
    /**
     * Once true, onConfigurationChanged and init stop deriving the landscape flag from the device
     * and keep the value given to onOrientationLocked.
     */
    private var orientationLocked: Boolean = false
    private var renderReady: Boolean = false
    private var buffering: Boolean = false
    private var videoWidth: Int = 0
    private var lowQualityEnabled: Boolean = false
    private var pipTopMargin: Int = 0
    private var smallScreen: Boolean = false
    private var wanSuUrlJob: Job? = null
    private var bitrateLogJob: Job? = null
    private var toast: ToastCompat? = null
    private var renderTimeoutJob: Job? = null
    private var videoView: LiveStreamVideoView? = null
    private var liveModel: LiveModel? = null
    private var userModel: UserModel? = null
    private var urlIndex: Int = 0
    /**
     * Failed attempts since the last first frame; onPlayerError gives up at 30 and onStart resets
     * it to 0.
     */
    private var retryCount: Int = 0
    private var playing: Boolean = false
    private var forceLandscape: Boolean = false
    private var provider: Int = 0
    private var visibleToUser: Boolean = false
    private var stopped: Boolean = false
    private var errorOccurred: Boolean = false
    /**
     * True from retryLiveStream until the next startPlayback; while set, onPlayerError ignores
     * further errors and getPlayUrl keeps the original host instead of the static IP.
     */
    private var retrying: Boolean = false
    private var highQuality: Boolean = false
    /**
     * Guards requestRtmpUrls so only one pull-URL request is in flight; both callbacks clear it
     * before doing anything else.
     */
    private var urlRequesting: Boolean = false
    private var rejoinPending: Boolean = false
    private var startTime: Long = 0
    private var renderDuration: Long = 0
    private var landscape: Boolean = false
    private var videoLandscape: Boolean = false
    private var visibilityInitialized: Boolean = false
    private var bufferingStartTime: Long = 0
    private var displayMetrics: DisplayMetrics? = null
    private var wanSuIp: String = ""
    private var resolvedHost: String = ""
    /**
     * False only between startPlayback and the next sendBufferingCountLog, so each started
     * playback produces at most one buffering-count log.
     */
    private var bufferingCountPending: Boolean = true
    private var protocol: String = "rtmp"
    private var playerType: PlayerType = PlayerType.NORMAL
    /**
     * Holds a BufferingStatus ordinal (for example BUFFERING is 3) because the value is written as
     * a plain number into player-info JSON.
     */
    private var streamState: Int = BufferingStatus.INITIATING.ordinal
    private var videoType: VideoType = VideoType.COMMON
    private val baseHeight = 360
    /**
     * Monitor for pickRtmpUrl, which is reached from both the main thread and the static-IP timer
     * coroutine.
     */
    private val lock = Any()

    private val urlProcessor: IUrlProcessor by inject()

    private val networkReceiver = Media17BroadcastReceiver()

    /**
     * Supplies the current player bitrate to the viewer log view model; yields null when there is
     * no video view, which init turns into 0.
     */
    private val bitrateDataStore: () -> Float? = { (getVideoView()?.getBitrate() as Number?)?.toFloat() }

    private val viewerLogViewModel: Lazy<ViewerStreamLogViewModel> =
        ViewModelCompat.viewModel(this, ViewerStreamLogViewModel::class.java)

    private val streamViewModel: LiveStreamViewModel by viewModel()

    /**
     * Last status from onKeepAliveStatus; while it is STATUS_WAITING_FOR_STREAMER, onPlayerError
     * stops retrying, and the switch back to STATUS_NORMAL triggers a retry.
     */
    private var keepAliveStatus: Int = KeepAliveModel.STATUS_NORMAL

    private fun getPremiumContent(): PremiumContentModel? {
        return getLiveModel()?.premiumContent
    }

    /**
     * Stops both repeating background loops; needed because both run outside the fragment
     * lifecycle and would otherwise keep polling after playback ends.
     */
    private fun cancelJobs() {
        cancelWanSuTimer()
        cancelBitrateLogTimer()
    }

    /**
     * Computes the full-screen and small-window layout params and the top margin used for
     * landscape video in a portrait layout. Example: a 1080 px wide screen gives a small window of
     * 216 px by 216*16/9 = 384 px, and a 2400 px long side gives a landscape top margin of
     * 2400*0.184375 = 442 px before any density scaling.
     */
    private fun initLayoutParams() {
        fullScreenParams = FrameLayout.LayoutParams(-1, -1)
        val metrics = resources.displayMetrics
        displayMetrics = metrics
        if (metrics != null) {
            val smallWindowWidth = metrics.widthPixels * 1 / 5
            smallWindowHeight = (smallWindowWidth * 16) / 9
            smallWindowParams = FrameLayout.LayoutParams(smallWindowWidth, smallWindowHeight).apply {
                // 49 is the platform's TOP or CENTER_HORIZONTAL gravity, so the small window hugs
                // the top edge, centered.
                gravity = 49
                setMargins(0, resources.getDimension(R.dimen.media17_two).toInt(), 0, 0)
            }
        }
        // The computed margin applies unless both SKYEYE build flags are on, in which case
        // landscape video sits flush at the top.
        if (!(BuildConfig.SKYEYE_VERSION && BuildConfig.SKYEYE_LANDSCAPE)) {
            val metrics2 = displayMetrics
            if (metrics2 != null) {
                landscapeTopMargin = (max(metrics2.widthPixels, metrics2.heightPixels) * 0.184375f).toInt()
            }
            if (isDensityModified()) {
                landscapeTopMargin = (landscapeTopMargin * getDensityScaleRatio()).toInt()
            }
        } else {
            landscapeTopMargin = 0
        }
    }

    /**
     * Picks the URL at urlIndex from the low, high or normal list chosen by getQualityLevel;
     * urlIndex has to be a valid position in whichever list is picked, or the lookup throws.
     */
    private fun pickRtmpUrl(model: LiveModel, urlIndex: Int): String {
        synchronized(lock) {
            return when (getQualityLevel(model, urlIndex)) {
                "low" -> model.rtmpLowQualityUrls[urlIndex]
                "high" -> model.rtmpHighQualityUrls[urlIndex]
                else -> model.rtmpUrls[urlIndex]
            }
        }
    }

    /**
     * Calls onNetworkChanged on each connectivity broadcast; the matching unregister happens in
     * release.
     */
    private fun registerNetworkReceiver() {
        val filter = IntentFilter().apply { addAction("android.net.conn.CONNECTIVITY_CHANGE") }
        context?.registerReceiver(networkReceiver, filter)
        networkReceiver.setOnReceiveListener { intent ->
            if (intent.action == "android.net.conn.CONNECTIVITY_CHANGE") {
                onNetworkChanged()
            }
        }
    }

    /**
     * Fetches fresh pull URLs for the current stream ID, stores them on the model and starts
     * playing the URL picked from them. An empty or failed response goes to reloadUrls, which may
     * call back into this method; the guard flag is cleared first so that call is not blocked.
     * onUrlsReady runs only when retrieveUrls is true.
     */
    private fun requestRtmpUrls(retrieveUrls: Boolean) {
        if (urlRequesting) return
        urlRequesting = true
        ApiClient.getInstance().getPullURLs(
            getLiveModel()?.liveStreamID.toString(),
            object : ResponseCallback<List<RtmpUrlModel>> {
                override fun onSuccess(result: List<RtmpUrlModel>?) {
                    setUrlRequesting(false)
                    if (ArrayUtils.isCollectionEmpty(result)) {
                        reloadUrls()
                        return
                    }
                    getLiveModel()?.setRtmpUrls(result)
                    startPlayback(getPlayUrl())
                    if (retrieveUrls) {
                        onUrlsReady()
                    }
                }

                override fun onFailure(error: ResponseError) {
                    setUrlRequesting(false)
                    reloadUrls()
                }
            }
        )
    }

    /**
     * Returns the premium preview URL only for locked paid content, and an empty string when the
     * content is free or already paid; startPlayer plays nothing for an empty result.
     */
    private fun getPreviewUrl(): String? {
        try {
            if (!isFreeOrPaid()) {
                return getLiveModel()?.premiumContent?.previewURL
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
        return ""
    }

    /**
     * Decides how to recover from a player or timeout error, then passes the error to
     * handlePlayerError. Order of checks: errors during a retry are dropped; a streamer-disconnect
     * keep-alive state stops recovery; error code -100000 retries at once; a low-latency player
     * falls back to the normal player and retries at once; otherwise a delayed retry follows until
     * 30 attempts.
     */
    private fun onPlayerError(player: SPlusVideoView, error: LivePlaybackError) {
        if (retrying) return
        errorOccurred = true
        if (RejoinConfigHelper.isAvailable() && keepAliveStatus == KeepAliveModel.STATUS_WAITING_FOR_STREAMER) {
            RejoinContract.logMessage("pull stream onError, stop retry since streamer disconnect")
            return
        }
        // Captured before any retry, because the retry path re-runs getPlayUrl, which can
        // overwrite provider with the next URL's provider.
        val currentProvider = provider
        if (error.errorCode == -100000) {
            retryLiveStream(0L)
            return
        }

        // Snapshot of the current player state attached to the error report; the caller sets
        // streamState to BUFFERING before building it, so the report carries 3.
        fun buildPlayerInfo(sourceUserId: String): JSONObject? {
            return try {
                JSONObject().apply {
                    put("sourceUserID", sourceUserId)
                    put("provider", provider)
                    put("streamState", streamState)
                    put("buffering", buffering)
                }
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
                null
            }
        }

        var playerInfo: JSONObject? = null
        // Skipped when the fragment is detached or has no model, in which case no retry is
        // scheduled and playerInfo stays null.
        getLiveModel()?.takeIf { isAdded }?.let { model ->
            when (playerType) {
                PlayerType.LOW_LATENCY -> {
                    streamState = BufferingStatus.BUFFERING.ordinal
                    playerInfo = buildPlayerInfo(model.userID)
                    playerType = PlayerType.NORMAL
                    retryLiveStream(0L)
                }
                else -> {
                    // retryCount grows only when the reconnect config does not apply, so with that
                    // config on, this path never reaches the 30-attempt limit.
                    if (!PullStreamReconnectConfigManager.isApplyVersionSupported()) {
                        retryCount++
                    }
                    onStreamStateChanged(false)
                    if (retryCount < 30) {
                        retryAfterDelay()
                        streamState = BufferingStatus.BUFFERING.ordinal
                        playerInfo = buildPlayerInfo(model.userID)
                    } else {
                        onRetryExhausted()
                    }
                }
            }
        }

        // Logging resumes and the error is reported even when no retry was scheduled.
        viewerLogViewModel.value.resumeLogging()
        handlePlayerError(player, error, playerInfo, videoType, currentProvider)
    }

    /**
     * With the reconnect config on, re-requests pull URLs from the server; otherwise subclasses
     * supply the fallback URLs.
     */
    private fun reloadUrls() {
        if (PullStreamReconnectConfigManager.isApplyVersionSupported()) {
            requestRtmpUrls(getLiveModel()?.isRetrieveVideoUrls ?: false)
        } else {
            fetchFallbackUrls()
        }
    }

    @Synchronized
    private fun startWanSuUrlTimer() {
        if (wanSuUrlJob == null) {
            wanSuUrlJob = launchIO {
                while (true) {
                    ensureActive()
                    val model = getLiveModel() ?: continue
                    try {
                        val rtmpUrl = pickRtmpUrl(model, getUrlIndex())
                        setProvider(getCdnProvider(model, getUrlIndex()))
                        // These providers are played through a resolved static IP
                        if (getProvider() == 4 || getProvider() == 5 || getProvider() == 11) {
                            val host = URI(rtmpUrl).host
                            ApiManager.getWansuStaticIp(host) { _, staticIp ->
                                wanSuIp = staticIp.getLegalStaticIp()
                                setResolvedHost(wanSuIp)
                                NgbUtils.setIpForHost(host, wanSuIp)
                            }
                        }
                        // Checked again after the lookup so a job cancelled during the request
                        // exits before sleeping.
                        ensureActive()
                        delay(300000L)
                    } catch (err: CancellationException) {
                        throw err
                    } catch (err: Exception) {
                        LogDog.instance.logThrowable(err)
                    }
                }
            }
        }
    }

    /**
     * Routes every player event to this fragment's state and to the subclass hooks, tagged with
     * the current videoType; releasePlayerView detaches it again.
     */
    private fun setupPlayerCallback() {
        videoView?.sPlusViewCallback = (object : SPlusViewCallback {
            override fun onInfo(playerView: SPlusVideoView, status: Int) {
                setErrorOccurred(false)
                onFirstFrameInternal(playerView, videoType, status)
            }

            override fun onError(playerView: SPlusVideoView, error: SPlusVideoViewError) {
                onPlayerError(playerView, LivePlaybackError.PlayerError(error))
            }

            override fun onStart(playerView: SPlusVideoView) {
                // Both launch-time measurements are closed on the first frame, so they cover page
                // launch up to video visible.
                DataReadyTracker.end("app_viewer_page_launch_time", "first_video_frame")
                DataReadyTracker.end(
                    "app_viewer_page_launch_time",
                    "duration_all",
                    "DURATION_ALL_MATCH_KEY_VIDEO"
                )
                cancelRenderTimeout()
                // Render duration is the time from the last startPlayback to the first frame, and
                // it is also recorded as the stream delay below.
                setRenderDuration(System.currentTimeMillis() - getStartTime())
                setStreamState(BufferingStatus.NO_BUFFERING.ordinal)
                buffering = true
                setPlaying(true)
                setRetryCount(0)
                onPlaybackStarted()
                // The first frame can arrive after stopPlayback or a hidden state was requested;
                // pausing here keeps a stopped fragment silent.
                if (isStopped()) {
                    getVideoView()?.pause()
                }
                getVideoView()?.visibility = View.VISIBLE
                // createVideoView starts the view fully transparent, so the video appears only
                // once a frame is rendered.
                getVideoView()?.alpha = 1.0f
                dispatchPlayerEvent(
                    playerView,
                    PlayerInfoEvent.VideoRenderingStart,
                    videoType
                )
                getViewerLogViewModel().value.recordDelay(getRenderDuration())
            }

            override fun onRotationChanged(playerView: SPlusVideoView, rotation: Int) {
                // Reapplies the stored volume pair, because the player may lose it on rotation.
                scalePivot?.let { pivot ->
                    playerView.setVolume(pivot[0], pivot[1])
                }
                dispatchPlayerEvent(
                    playerView,
                    PlayerInfoEvent.VideoRotationChanged,
                    videoType
                )
            }

            // A valid size decides whether the video is landscape; for example 1280 x 720 is
            // landscape, but forceLandscape makes every video count as not landscape. The result
            // is written back into the model before updateLayout, which recomputes the flag from
            // the model.
            override fun onVideoSizeChanged(playerView: SPlusVideoView, size: SPlusVideoSize) {
                if (size.isValid) {
                    setVideoWidth(size.width)
                    setVideoLandscape(size.width > size.height && !isForceLandscape())
                    getLiveModel()?.landscape = isVideoLandscape()
                    updateLayout()
                }
                getViewerLogViewModel().value.onVideoSizeChanged(size.width, size.height)
                handleVideoSizeChanged(playerView, size.width, size.height, videoType)
            }

            override fun onBufferingStart(playerView: SPlusVideoView, time: Long) {
                setBufferingStartTime(time)
                setStreamState(BufferingStatus.BUFFERING.ordinal)
                try {
                    val jSONObject = JSONObject().apply {
                        put("sourceUserID", getLiveModel()?.userID)
                        put("provider", getProvider())
                        put("streamState", getStreamState())
                        put("buffering", buffering)
                    }
                    dispatchPlayerEvent(
                        playerView,
                        PlayerInfoEvent.VideoBufferingStart(jSONObject),
                        videoType
                    )
                    getViewerLogViewModel().value.onBufferingStarted(time)
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                }
            }

            // Pairs the end time with the start time saved in onBufferingStart so the log carries
            // the stall duration.
            override fun onBufferingEnd(playerView: SPlusVideoView, time: Long) {
                setStreamState(BufferingStatus.NO_BUFFERING.ordinal)
                buffering = false
                try {
                    val jSONObject = JSONObject().apply {
                        put("sourceUserID", getLiveModel()?.userID)
                        put("provider", getProvider())
                        put("streamState", getStreamState())
                    }
                    val bufferingLog =
                        BufferingLog(BufferingLog.BufferingType.UPDATE_BUFFERING_END)
                    bufferingLog.setBufferingEndTime(getBufferingStartTime(), time)
                    dispatchPlayerEvent(
                        playerView,
                        PlayerInfoEvent.VideoBufferingEnd(jSONObject, bufferingLog),
                        videoType
                    )
                    getViewerLogViewModel().value.onBufferingEnded(time)
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                }
            }

            override fun onSeiReceived(playerView: SPlusVideoView, seiObject: JSONObject) {
                this@LiveRoomBaseStreamFragment.onSeiReceived(seiObject, videoType)
            }

            override fun onPrepared(playerView: SPlusVideoView) {
                onPlayerPrepared(playerView, videoType)
            }

            override fun onReady(playerView: SPlusVideoView) {
                scalePivot?.let { pivot ->
                    playerView.setVolume(pivot[0], pivot[1])
                }
                onPlayerReady(playerView, videoType)
            }

            override fun onNotPlaying(playerView: SPlusVideoView, type: SPlusNotPlayingType) {}

            override fun onBufferingUpdate(playerView: SPlusVideoView, percent: Int) {}

            override fun onCompletion(playerView: SPlusVideoView) {}
        })
    }

    /**
     * Cancels any pending first-frame timeout; called on first frame, stop, retry and release.
     */
    private fun cancelRenderTimeout() {
        renderTimeoutJob?.cancel()
        renderTimeoutJob = null
    }

    private fun startTimers() {
        startWanSuUrlTimer()
        startBitrateLogTimer()
    }

    /**
     * Sends a bitrate log every 10 seconds while a video view exists. It runs on GlobalScope, so
     * only cancelBitrateLogTimer stops it, and sendLog is called from a background thread.
     */
    private fun startBitrateLogTimer() {
        if (bitrateLogJob == null) {
            bitrateLogJob = GlobalScope.launch(Dispatchers.IO) {
                while (true) {
                    ensureActive()
                    getVideoView()?.let { video ->
                        val log = BufferingLog(BufferingLog.BufferingType.UPDATE_BITRATE)
                        log.bitrate = (video.getBitrate() as Number).toFloat()
                        sendLog(log)
                    }
                    ensureActive()
                    delay(10000L)
                }
            }
        }
    }

    /**
     * Arms a first-frame watchdog: if onStart has not cancelled it within the configured interval,
     * the player is paused and the error path handles a ReadFirstFrameTimeout like any other
     * error. An interval of 0 or less turns it off. It runs in lifecycleScope, so it ends with the
     * fragment's lifecycle.
     */
    private fun startVideoRenderTimeout(video: SPlusVideoView) {
        val timeout = PullInfoConfigManger.getSwitchIntervalMs()
        if (timeout <= 0L) return
        cancelRenderTimeout()
        renderTimeoutJob = lifecycleScope.launch {
            delay(timeout)
            video.pause()
            onPlayerError(video, LivePlaybackError.CustomError(PlaybackCustomError.ReadFirstFrameTimeout))
        }
    }

    private fun cancelBitrateLogTimer() {
        bitrateLogJob?.cancel()
        bitrateLogJob = null
    }

    private fun cancelWanSuTimer() {
        wanSuUrlJob?.cancel()
        wanSuUrlJob = null
    }

    private fun unregisterNetworkReceiver() {
        context?.unregisterReceiver(networkReceiver)
    }

    /**
     * An unlocked room follows the stream's landscape flag; a locked room with premium content
     * follows the preview's flag instead, because that is what is playing.
     */
    private fun updateLandscapeState() {
        getLiveModel()?.let { model ->
            videoLandscape = if (model.isRoomUnlocked) {
                model.landscape
            } else {
                if (model.premiumContent != null) {
                    model.premiumContent.isPreviewLandscape
                } else {
                    model.landscape
                }
            }
        }
    }

    /**
     * Shows the toast on the main thread and keeps it in the toast field; a null message or a
     * detached fragment shows nothing.
     */
    protected fun showToastTips(tips: String?) {
        lifecycleScope.launch(Dispatchers.Main) {
            if (tips != null) {
                val currentActivity = activity
                if (currentActivity != null) {
                    setToast(ToastCompat.makeText(currentActivity, tips, 0))
                    getToast()?.show()
                }
            }
        }
    }

    protected fun getBaseHeight(): Int = baseHeight

    /**
     * Marks playback stopped, pauses the player, halts timers and logs, then detaches and drops
     * the video view, so the next startPlayer builds a new one.
     */
    protected open fun stopPlayback() {
        stopped = true
        cancelRenderTimeout()
        val video = videoView
        if (video != null) {
            cancelJobs()
            video.pause()
            viewerLogViewModel.value.stopAll()
        }
        releasePlayerView()
    }

    /**
     * Compares against the previous status before storing the new one, so a retry fires only on
     * the change from waiting-for-streamer to normal.
     */
    protected fun onKeepAliveStatus(model: KeepAliveModel) {
        if (RejoinConfigHelper.isDisabled()) return
        RejoinContract.logMessage("viewer keepAlive status = ${model.status}")
        if (keepAliveStatus == KeepAliveModel.STATUS_WAITING_FOR_STREAMER && model.status == KeepAliveModel.STATUS_NORMAL) {
            retryLiveStream(0L)
        }
        keepAliveStatus = model.status
    }

    /**
     * High quality wins when its URL at this index is non-empty, otherwise normal; low quality is
     * used only when enabled and non-empty. Example: high on with an empty high URL gives normal,
     * even if a low URL exists.
     */
    protected fun getQualityLevel(model: LiveModel, url: Int): String {
        return if (highQuality) {
            if (!TextUtils.isEmpty(model.rtmpHighQualityUrls[url])) "high" else "normal"
        } else if (lowQualityEnabled && !TextUtils.isEmpty(model.rtmpLowQualityUrls[url])) {
            "low"
        } else {
            "normal"
        }
    }

    /**
     * Provider code for URL index i, or 0 when the CDN list is empty or shorter than the URL
     * lists.
     */
    protected fun getCdnProvider(model: LiveModel, i: Int): Int {
        return if (!ArrayUtils.isCollectionEmpty(model.rtmpCDN) && i < model.rtmpCDN.size) {
            model.rtmpCDN[i].toInt()
        } else {
            0
        }
    }

    /**
     * Binds a new model, tears down the current player, then restarts it if the fragment is
     * visible. rejoinPending suppresses startObserving for this one update and is cleared
     * afterwards, so it never carries over to the next update.
     */
    protected open fun onModelUpdated(model: LiveModel?) {
        setLiveModel(model)
        stopped = false
        urlRequesting = false
        stopPlayback()
        if (getLiveModel() != null) {
            updateUi()
        }
        if (visibleToUser) {
            startPlayer()
            if (!rejoinPending) {
                startObserving()
            }
        }
        rejoinPending = false
    }

    /**
     * Places and scales the render view for the current mode, checked in this order:
     * picture-in-picture, small screen, landscape video, portrait video. Gravity values are
     * platform constants: 17 is CENTER, 48 is TOP and 8388611 is START.
     */
    @Synchronized
    protected open fun updateLayout() {
        try {
            if (videoView != null) {
                updateLandscapeState()
                val params = FrameLayout.LayoutParams(-2, -2)
                if (activity?.isInPictureInPictureMode == true) {
                    params.gravity = 17
                    videoView?.setRenderViewLayoutParams(params)
                    videoView?.setDisplayAspectRatio(SPlusVideoViewScaleType.ASPECT_RATIO_FIT)
                } else if (smallScreen) {
                    // Portrait video in the small window takes half the screen width (300 px if
                    // the size is unknown) and a 16:9 height; a 1080 px screen gives 540 x 960 at
                    // the start edge.
                    if (!videoLandscape && !forceLandscape) {
                        params.gravity = 8388611
                        params.width = 300
                        activity?.let { currentActivity ->
                            val point = ScreenUtils.getScreenSize(currentActivity)
                            if (point != null) {
                                params.width = point.x / 2
                            }
                        }
                        params.height = (params.width * 1.7777778f).toInt()
                        params.topMargin = pipTopMargin
                        videoView?.setRenderViewLayoutParams(params)
                        videoView?.setDisplayAspectRatio(SPlusVideoViewScaleType.ASPECT_RATIO_FIT)
                    } else {
                        params.gravity = 48
                        params.setMargins(0, pipTopMargin, 0, 0)
                        videoView?.setRenderViewLayoutParams(params)
                        videoView?.setDisplayAspectRatio(SPlusVideoViewScaleType.ASPECT_RATIO_FIT)
                    }
                } else if (videoLandscape) {
                    if (landscape) {
                        params.gravity = 17
                        videoView?.setRenderViewLayoutParams(params)
                    } else {
                        params.gravity = 48
                        params.setMargins(0, landscapeTopMargin, 0, 0)
                        videoView?.setRenderViewLayoutParams(params)
                    }
                    videoView?.setDisplayAspectRatio(SPlusVideoViewScaleType.ASPECT_RATIO_FIT)
                } else {
                    params.gravity = 17
                    videoView?.setRenderViewLayoutParams(params)
                    // Portrait video fills a portrait screen, cropping if needed, but is
                    // letterboxed to fit on a landscape one.
                    if (landscape) {
                        videoView?.setDisplayAspectRatio(SPlusVideoViewScaleType.ASPECT_RATIO_FIT)
                    } else {
                        videoView?.setDisplayAspectRatio(SPlusVideoViewScaleType.ASPECT_RATIO_FILL)
                    }
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    internal fun getUrlIndex(): Int = urlIndex

    internal fun getStartTime(): Long = startTime

    internal fun getStreamState(): Int = streamState

    /**
     * Sends the buffering-count log before clearing playing, because that log is only sent while
     * playing is true. The callback is detached first so late player events no longer reach this
     * fragment.
     */
    protected open fun releasePlayerView() {
        sendBufferingCountLog()
        playing = false
        try {
            videoView?.sPlusViewCallback = null
            getContainerView()?.removeAllViews()
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
        videoView = null
    }

    protected fun getProtocol(): String = protocol

    internal fun getUserModel(): UserModel? = userModel

    /**
     * Applies a refreshed model to a running player and schedules a retry in 1 second; without a
     * video view nothing happens and the model is not stored.
     */
    protected fun reloadLiveModel(model: LiveModel?) {
        if (videoView != null) {
            setLiveModel(model)
            onStreamStateChanged(true)
            retryAfterDelay()
        }
    }

    internal fun getToast(): ToastCompat? = toast

    /**
     * The standard retry uses a 1000 ms delay; subclasses may change it.
     */
    protected open fun retryAfterDelay() {
        retryLiveStream(1000L)
    }

    /**
     * Pauses the current player and, after delayMillis on a background thread, starts it again.
     * Premium content re-requests its URLs first; other streams replay the URL from getPlayUrl.
     * retrying stays true until startPlayback, so errors from the paused player are ignored
     * meanwhile. Nothing is scheduled when there is no video view.
     */
    protected open fun retryLiveStream(delayMillis: Long) {
        retrying = true
        cancelRenderTimeout()
        sendBufferingCountLog()
        playing = false
        val video = videoView
        if (video != null) {
            video.pause()
            viewerLogViewModel.value.stopAll()
            GlobalScope.launch(Dispatchers.IO) {
                delay(delayMillis)
                try {
                    // The delay can outlast the fragment or the model, so both are checked again
                    // before restarting.
                    if (!isAdded || getLiveModel() == null) {
                        return@launch
                    }
                    if (getLiveModel()?.premiumContent != null) {
                        requestRtmpUrls(true)
                    } else {
                        startPlayback(getPlayUrl())
                        onUrlsReady()
                    }
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                }
            }
        }
    }

    /**
     * Builds the URL to play for urlIndex and updates provider and resolvedHost as a side effect.
     * Providers 4, 5 and 11 have their host replaced by the cached static IP, except during a
     * retry, when the original host is kept. Other providers are recorded as given when they are
     * in the known list and as 0 otherwise. Returns an empty string when there is no model or any
     * step throws.
     */
    fun getPlayUrl(): String {
        try {
            val model = getLiveModel()
            if (model != null) {
                var url = pickRtmpUrl(model, urlIndex)
                val cdnProvider = getCdnProvider(model, urlIndex)
                if (cdnProvider != 4 && cdnProvider != 5 && cdnProvider != 11) {
                    provider = when (cdnProvider) {
                        2, 3, 6, 8, 9, 10, 12, 13, 14, 15, 16, 17, 18 -> cdnProvider
                        else -> 0
                    }
                    resolvedHost = ""
                } else {
                    val host = URI(url).host
                    wanSuIp = NgbUtils.getIpForHost(host)
                    provider = cdnProvider
                    LogDog.instance.info("RtmpProvider : $cdnProvider, WanSuIP : $wanSuIp")
                    if (!retrying) {
                        url = url.replaceWansuHostWithStaticIp(wanSuIp)
                    }
                    resolvedHost = wanSuIp
                }
                // The URL processor runs only when a user model is bound; it receives the raw CDN
                // provider, not the normalized value stored in provider.
                userModel?.let { user ->
                    url = urlProcessor.processUrl(url, playerType, cdnProvider, user.userID)
                }
                return url
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
        return ""
    }

    /**
     * Logs the span from startTime to now at most once per startPlayback, and only while playback
     * is marked as playing.
     */
    protected fun sendBufferingCountLog() {
        if (!bufferingCountPending && playing) {
            val log = BufferingLog(BufferingLog.BufferingType.UPDATE_BUFFERING_COUNT)
            log.setBufferingEndTime(startTime, System.currentTimeMillis())
            bufferingCountPending = true
            sendLog(log)
        }
    }

    protected fun getVideoView(): LiveStreamVideoView? = videoView

    protected fun getVideoWidth(): Int = videoWidth

    internal fun getViewerLogViewModel(): Lazy<ViewerStreamLogViewModel> = viewerLogViewModel

    protected fun setBufferingStartTime(bufferingStartTime: Long) {
        this.bufferingStartTime = bufferingStartTime
    }

    internal fun setProvider(provider: Int) {
        this.provider = provider
    }

    protected fun setErrorOccurred(errorOccurred: Boolean) {
        this.errorOccurred = errorOccurred
    }

    protected fun setHighQuality(highQuality: Boolean) {
        this.highQuality = highQuality
    }

    protected fun setSmallScreen(smallScreen: Boolean) {
        this.smallScreen = smallScreen
    }

    internal fun setRenderDuration(duration: Long) {
        renderDuration = duration
    }

    fun setForceLandscape() {
        forceLandscape = true
    }

    internal fun setResolvedHost(resolvedHost: String) {
        this.resolvedHost = resolvedHost
    }

    /**
     * A null model leaves videoLandscape and userModel unchanged and skips onModelBound; release
     * clears userModel separately.
     */
    internal open fun setLiveModel(model: LiveModel?) {
        liveModel = model
        if (model != null) {
            videoLandscape = model.landscape
            userModel = model.userInfo
            onModelBound(model)
        }
    }

    /**
     * Creates the video view once, adds it to the subclass container at full size and keeps it
     * transparent until the first frame. It does nothing when the subclass skips playback.
     */
    protected open fun createVideoView() {
        if (shouldSkipPlayback()) return
        if (videoView == null) {
            videoView = context?.let { LiveStreamVideoView(it) }
            if (!isDensityModified()) {
                // 4 is the platform's SYSTEM_UI_FLAG_FULLSCREEN, which hides the status bar while
                // the video view is shown; it is skipped when the display density has been
                // modified.
                videoView?.systemUiVisibility = 4
            }
            getContainerView()?.addView(videoView, FrameLayout.LayoutParams(-1, -1))
            videoView?.alpha = 0.0f
        }
    }

    protected fun setVideoLandscape(landscape: Boolean) {
        videoLandscape = landscape
    }

    protected fun setLowQualityEnabled(enabled: Boolean) {
        lowQualityEnabled = enabled
    }

    protected fun isVisibleToUser(): Boolean = visibleToUser

    protected fun setPlayerType(playerType: PlayerType) {
        this.playerType = playerType
    }

    protected fun isHighQuality(): Boolean = highQuality

    protected fun setStopped(stopped: Boolean) {
        this.stopped = stopped
    }

    protected fun isSmallScreen(): Boolean = smallScreen

    protected fun setPipTopMargin(margin: Int) {
        pipTopMargin = margin
    }

    protected fun setRejoinPending(isPending: Boolean) {
        rejoinPending = isPending
    }

    protected fun isVideoLandscape(): Boolean = videoLandscape

    protected fun setUrlRequesting(urlRequesting: Boolean) {
        this.urlRequesting = urlRequesting
    }

    protected fun isLowQualityEnabled(): Boolean = lowQualityEnabled

    internal fun setUrlIndex(urlIndex: Int) {
        this.urlIndex = urlIndex
    }

    protected fun isStopped(): Boolean = stopped

    protected fun setRetryCount(retryCount: Int) {
        this.retryCount = retryCount
    }

    protected fun isForceLandscape(): Boolean = forceLandscape

    internal fun setStreamState(streamState: Int) {
        this.streamState = streamState
    }

    /**
     * Sets up layout values and orientation before the first UI update, gives the log view model
     * its bitrate source, then starts playback if visible. Rotations other than 0 and 180 degrees
     * count as landscape.
     */
    protected open fun init() {
        initLayoutParams()
        if (!orientationLocked) {
            val rotation = activity?.windowManager?.defaultDisplay?.rotation
            landscape = rotation != 0 && rotation != 2
        }
        updateUi()
        onModelBound(getLiveModel())
        viewerLogViewModel.value.setBitrateSource { bitrateDataStore() ?: 0f }
        if (visibleToUser) {
            viewerLogViewModel.value.startLogging()
            startPlayer()
            startObserving()
        } else if (!visibilityInitialized) {
            setUserVisibleHint(userVisibleHint)
        }
        registerNetworkReceiver()
    }

    protected fun isRejoinPending(): Boolean = rejoinPending

    protected fun setProtocol(protocol: String) {
        this.protocol = protocol
    }

    /**
     * True for no premium content, premium type 0, missing payment info, or content already paid;
     * only then does startPlayer play the full stream rather than the preview.
     */
    protected fun isFreeOrPaid(): Boolean {
        val premium = getPremiumContent()
        return premium == null || premium.premiumType == 0 || premium.paymentInfo == null ||
            premium.paymentInfo.isPaid
    }

    internal fun setUserModel(userModel: UserModel?) {
        this.userModel = userModel
    }

    protected fun isPlaying(): Boolean = playing

    internal fun setToast(toast: ToastCompat?) {
        this.toast = toast
    }

    protected fun isRenderReady(): Boolean = renderReady

    /**
     * Starts the player and marks a new playback session: it arms the first-frame timeout, records
     * startTime for render-duration and buffering logs, re-enables the buffering-count log and
     * ends the retrying state. A null URL starts the player with its existing request. Without a
     * video view none of this happens.
     */
    @Synchronized
    protected open fun startPlayback(url: String?) {
        videoView?.let { video ->
            startVideoRenderTimeout(video)
            viewerLogViewModel.value.startAll()
            if (url != null) {
                // Every value being zero starts the stream muted
                val muted = scalePivot?.all { it == 0.0f } ?: false
                video.setVideoRequest(playerType.createPlayRequest(url, muted))
            }
            video.start()
            startTime = System.currentTimeMillis()
            bufferingCountPending = false
            retrying = false
        }
    }

    /**
     * Fixes the orientation from outside; from now on device rotation no longer changes the
     * landscape flag.
     */
    fun onOrientationLocked(expectedLandscape: Boolean) {
        landscape = expectedLandscape
        orientationLocked = true
        updateLayout()
    }

    protected fun setPlaying(playing: Boolean) {
        this.playing = playing
    }

    protected fun setRenderReady(renderReady: Boolean) {
        this.renderReady = renderReady
    }

    /**
     * Updates layout only when the orientation actually flips. In locked mode the early return
     * also skips updateUi.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            if (orientationLocked) {
                updateLayout()
                return
            }
            val orientation = newConfig.orientation
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (landscape) {
                    landscape = false
                    updateLayout()
                }
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE && !landscape) {
                landscape = true
                updateLayout()
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
        updateUi()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only sends a log if a playback is still marked playing; onDestroyView's release normally
        // clears that first.
        sendBufferingCountLog()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels image loads tagged with this fragment so they do not deliver into a destroyed
        // view.
        Media17Picasso.getPicasso().cancelTag(this)
        release()
        viewerLogViewModel.value.pauseLogging()
    }

    protected fun getBufferingStartTime(): Long = bufferingStartTime

    protected fun setVideoWidth(videoWidth: Int) {
        this.videoWidth = videoWidth
    }

    internal fun getProvider(): Int = provider

    /**
     * Stores the pair and applies it at once only while playing; otherwise it is applied on the
     * next onReady or rotation change and decides muting at the next startPlayback.
     */
    fun setScalePivot(scaleX: Float, scaleY: Float) {
        scalePivot = floatArrayOf(scaleX, scaleY)
        val video = videoView
        if (video != null && playing) {
            video.setVolume(scaleX, scaleY)
        }
    }

    protected fun getSmallWindowHeight(): Int = smallWindowHeight

    /**
     * Full teardown when the view is destroyed. onReleasing runs first while the model is still
     * bound; after that the model, layout params, timers, logs, player view and network receiver
     * are all dropped. onReleaseExtra runs only when visible, because hiding already called it.
     */
    protected open fun release() {
        onReleasing()
        setLiveModel(null)
        userModel = null
        displayMetrics = null
        fullScreenParams = null
        smallWindowParams = null
        cancelJobs()
        cancelRenderTimeout()
        viewerLogViewModel.value.stopAll()
        releasePlayerView()
        unregisterNetworkReceiver()
        if (visibleToUser) {
            onReleaseExtra()
        }
        forceLandscape = false
    }

    protected fun getSmallWindowParams(): FrameLayout.LayoutParams? = smallWindowParams

    /**
     * Decides what to play for the current model. A skipped or group-call stream plays nothing
     * here, though a skipped one still reports onPlaybackStarted until render is ready. Free or
     * paid content plays the full stream with timers, through a URL request when premium or when
     * the model asks for fresh URLs. Locked content plays its preview, if any, with the normal
     * player and without timers or the first-frame timeout.
     */
    protected open fun startPlayer() {
        stopped = false
        if (shouldSkipPlayback()) {
            if (!renderReady) {
                onPlaybackStarted()
            }
            return
        }
        getLiveModel() ?: return
        if (getLiveModel()?.groupCallInfo != null) {
            LogDog.instance.info("skip the rtmp video when use the group call stream")
            return
        }
        createVideoView()
        onStreamStateChanged(true)
        getLiveModel()?.let { model ->
            onProviderChanged(getCdnProvider(model, urlIndex))
        }
        if (isFreeOrPaid()) {
            videoType = VideoType.COMMON
            setupPlayerCallback()
            if (videoView != null) {
                startTimers()
                if (getPremiumContent() != null || getLiveModel()?.isRetrieveVideoUrls == true) {
                    requestRtmpUrls(getLiveModel()?.isRetrieveVideoUrls ?: false)
                } else {
                    startPlayback(getPlayUrl())
                }
            }
            return
        }
        getPreviewUrl()?.takeIf { it.isNotEmpty() }?.let {
            videoType = VideoType.UNLOCK
            setupPlayerCallback()
            videoView?.setVideoRequest(PlayerType.NORMAL.createPlayRequest(it))
            videoView?.start()
        }
    }

    /**
     * Acts only while attached. Hiding stops playback and pauses logging; showing restarts logging
     * and playback and starts observing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visibilityInitialized = true
        visibleToUser = isVisibleToUser
        if (isAdded) {
            if (!isVisibleToUser) {
                stopPlayback()
                onHidden()
                onReleaseExtra()
                viewerLogViewModel.value.pauseLogging()
            } else {
                viewerLogViewModel.value.startLogging()
                clearImageCache(true)
                startPlayer()
                startObserving()
            }
        }
    }

    protected fun getDisplayMetrics(): DisplayMetrics? = displayMetrics

    internal fun getRenderDuration(): Long = renderDuration

    /**
     * Stores newInfo in every case but reports whether it should be treated as new. Examples:
     * stored seqNo 3 and new 5 gives true; stored 3 and new 0 gives true; stored 0 and new 0 gives
     * false; a null new seqNo gives false.
     */
    protected fun updatePullUrlsInfo(newInfo: PullUrlsInfo): Boolean {
        var seqNo: Int? = null
        if (getLiveModel()?.pullUrlsInfo != null) {
            val pullUrlsInfo = getLiveModel()?.pullUrlsInfo
            if (pullUrlsInfo != null) {
                seqNo = pullUrlsInfo.seqNo
            }
        }

        var shouldUpdate = false
        newInfo.seqNo?.let { newSeqNo ->
            if ((newSeqNo == 0 && (seqNo == null || seqNo != 0)) || newSeqNo > (seqNo ?: 0)) {
                shouldUpdate = true
            }
        }

        getLiveModel()?.pullUrlsInfo = newInfo
        return shouldUpdate
    }

    /**
     * Stores a non-null stream ID and reports whether it differed from the previous one; null is
     * ignored and gives false.
     */
    protected fun updateStreamId(newStreamId: String?): Boolean {
        if (newStreamId == null) return false
        val changed = newStreamId != getLiveModel()?.streamID
        getLiveModel()?.streamID = newStreamId
        return changed
    }

    internal fun getResolvedHost(): String = resolvedHost

    open fun getLiveModel(): LiveModel? = liveModel

    protected fun getPlayerType(): PlayerType = playerType

    /**
     * Called with true when a player is created or a model is reloaded, and with false on a
     * normal-player error before a retry.
     */
    protected abstract fun onStreamStateChanged(isStarting: Boolean)

    protected abstract fun onHidden()

    protected abstract fun getContainerView(): FrameLayout?

    protected open fun onReleaseExtra() {}

    protected abstract fun onPlaybackStarted()

    protected abstract fun updateUi()

    /**
     * Runs on each non-null setLiveModel and once from init, where the model may be null.
     */
    protected abstract fun onModelBound(model: LiveModel?)

    protected abstract fun onProviderChanged(provider: Int)

    protected abstract fun shouldSkipPlayback(): Boolean

    protected abstract fun onReleasing()

    /**
     * Runs after a retry replays a non-premium stream, and after a URL request made with
     * retrieveUrls true.
     */
    protected abstract fun onUrlsReady()

    protected abstract fun onFirstFrameInternal(player: SPlusVideoView, videoType: VideoType, status: Int)

    protected abstract fun onPlayerPrepared(player: SPlusVideoView, videoType: VideoType)

    /**
     * Gets the player-state JSON built by onPlayerError, or null, and the provider captured before
     * any retry; the returned flag is not used here.
     */
    protected abstract fun handlePlayerError(
        player: SPlusVideoView,
        error: LivePlaybackError,
        playerInfo: JSONObject?,
        videoType: VideoType,
        provider: Int
    ): Boolean

    protected abstract fun startObserving()

    protected abstract fun dispatchPlayerEvent(
        player: SPlusVideoView,
        event: PlayerInfoEvent,
        videoType: VideoType
    ): Boolean

    protected open fun onNetworkChanged() {}

    protected abstract fun onPlayerReady(player: SPlusVideoView, videoType: VideoType)

    /**
     * Used by reloadUrls instead of a server re-request when the reconnect config does not apply.
     */
    protected abstract fun fetchFallbackUrls()

    /**
     * Called when a normal-player error arrives with 30 or more counted attempts; no retry is
     * scheduled in that case.
     */
    protected abstract fun onRetryExhausted()

    protected abstract fun onSeiReceived(seiObject: JSONObject, videoType: VideoType)

    /**
     * Also called from the bitrate loop on a background thread, so implementations cannot assume
     * the main thread.
     */
    protected abstract fun sendLog(log: BufferingLog)

    protected abstract fun handleVideoSizeChanged(
        player: SPlusVideoView,
        width: Int,
        height: Int,
        videoType: VideoType
    )

    /**
     * Only the ordinal is stored, so reordering these values changes the numbers written into
     * player-info reports.
     */
    enum class BufferingStatus {
        NO_USED,
        INITIATING,
        NO_BUFFERING,
        BUFFERING
    }

    companion object {}

    /**
     * COMMON marks the full stream and UNLOCK the premium preview; callbacks and hooks receive it
     * to tell the two apart.
     */
    enum class VideoType {
        COMMON,
        UNLOCK
    }
}

// Subclasses read these by property name; the fields above stay private.
internal var LiveRoomBaseStreamFragment<*>.liveModel: LiveModel?
    get() = getLiveModel()
    set(value) = setLiveModel(value)
/**
 * A member always wins over an extension with the same name, so inside the class these names still
 * mean the private fields.
 */
internal var LiveRoomBaseStreamFragment<*>.provider: Int
    get() = getProvider()
    set(value) = setProvider(value)
internal var LiveRoomBaseStreamFragment<*>.renderDuration: Long
    get() = getRenderDuration()
    set(value) = setRenderDuration(value)
internal var LiveRoomBaseStreamFragment<*>.resolvedHost: String
    get() = getResolvedHost()
    set(value) = setResolvedHost(value)
/**
 * Read-only because only startPlayback sets the start time.
 */
internal val LiveRoomBaseStreamFragment<*>.startTime: Long get() = getStartTime()
internal var LiveRoomBaseStreamFragment<*>.streamState: Int
    get() = getStreamState()
    set(value) = setStreamState(value)
internal var LiveRoomBaseStreamFragment<*>.toast: ToastCompat?
    get() = getToast()
    set(value) = setToast(value)
internal var LiveRoomBaseStreamFragment<*>.urlIndex: Int
    get() = getUrlIndex()
    set(value) = setUrlIndex(value)
internal var LiveRoomBaseStreamFragment<*>.userModel: UserModel?
    get() = getUserModel()
    set(value) = setUserModel(value)
/**
 * Returns the Lazy holder itself, so callers read .value to reach the view model.
 */
internal val LiveRoomBaseStreamFragment<*>.viewerLogViewModel: Lazy<ViewerStreamLogViewModel> get() = getViewerLogViewModel()
