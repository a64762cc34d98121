/*
 * Plays one live room's pull stream and relays the player's state to shared view models and an
 * optional CPL logger. onCreate resolves the LiveModel from the index in the arguments, and
 * onActivityCreated runs init and then setupViewModel, which observes stream-handler, log and
 * network-status events. Keep-alive events rebuild the model's parallel CDN lists in
 * updateRtmpUrls, and onStreamStateChanged picks a CDN index from those lists by weight.
 * Network-status events switch between low and normal quality and schedule retries. Player
 * callbacks (first frame, buffering, errors, SEI, video size) are forwarded to fragmentViewModel,
 * pipViewModel and the logger.
 */
package com.ixberel.media17.modules.liveroom.ui.fragment

import com.ixberel.media17.modules.liveroom.viewmodel.latencyLiveData
import com.ixberel.media17.modules.liveroom.viewmodel.streamHandlerLiveData
import com.ixberel.media17.modules.liveroom.viewmodel.streamingLogLiveData
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import com.google.gson.Gson
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.fenvolor.splus.SPlusVideoView
import com.ixberel.media17.R
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.FragmentLivestreamBinding
import com.ixberel.media17.di.fragmentviewmodel.SharedViewModelKey
import com.ixberel.media17.di.fragmentviewmodel.getSharedViewModelRegistry
import com.ixberel.media17.di.fragmentviewmodel.getFragmentViewModel
import com.ixberel.media17.fragment.live.LiveStreamFragment
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.PullUrlsInfo
import com.ixberel.media17.model.data.BufferingLog
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.livebroadcast.utils.PlayerInfoEvent
import com.ixberel.media17.modules.liveroom.model.dto.LivePlaybackError
import com.ixberel.media17.modules.liveroom.ui.activity.LiveRoomViewerActivity
import com.ixberel.media17.modules.liveroom.utils.CPLLogger
import com.ixberel.media17.modules.liveroom.utils.PullEvent
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomStreamHandler
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomViewerFragmentViewModel
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomViewerPipViewModel
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkIndicatorEffectiveSourceType
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkIndicatorRootCauseType
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkIndicatorViewerModeType
import com.ixberel.media17.modules.streamlog.viewer.ViewerStreamLogViewModel
import com.ixberel.media17.modules.viewernetworkstatus.model.ViewerNetworkStatusConfiguration
import com.ixberel.media17.modules.viewernetworkstatus.viewmodel.ViewerNetworkStatusViewModel
import com.ixberel.media17.utils.LogEventUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.android.ext.android.inject
import java.util.TreeMap
import kotlin.LazyThreadSafetyMode

class LiveRoomStreamFragment : LiveRoomBaseStreamFragment<FragmentLivestreamBinding>() {

    override val bindingInflater = FragmentLivestreamBinding::inflate

    // [START] FragmentViewModels
    private val fragmentViewModel: LiveRoomViewerFragmentViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Resolves the view model through the shared registry on first access; if nothing is
        // registered for this key, that access throws IllegalArgumentException, so registration
        // must happen before any member here touches the property.
        val key = SharedViewModelKey("", LiveRoomViewerFragmentViewModel::class, LiveRoomViewerFragmentViewModel::class)
        val featureClass = getSharedViewModelRegistry()[key]
            ?: throw IllegalArgumentException("not registerSharedFeatureViewModel first!! key: $key")
        getFragmentViewModel<Any>(LiveRoomViewerFragmentViewModel::class, featureClass, null) as LiveRoomViewerFragmentViewModel
    }
    /**
     * Scoped to the activity, so the same instance is shared with the activity and its other
     * fragments; video sizes are pushed to it as well as to fragmentViewModel.
     */
    private val pipViewModel by activityViewModels<LiveRoomViewerPipViewModel>()
    // [END] FragmentViewModels

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { }

    /**
     * Resolved like fragmentViewModel, with the same throw when the key has no registration.
     */
    private val networkStatusViewModel: ViewerNetworkStatusViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val key = SharedViewModelKey("", ViewerNetworkStatusViewModel::class, ViewerNetworkStatusViewModel::class)
        val featureClass = getSharedViewModelRegistry()[key]
            ?: throw IllegalArgumentException("not registerSharedFeatureViewModel first!! key: $key")
        getFragmentViewModel<Any>(ViewerNetworkStatusViewModel::class, featureClass, null) as ViewerNetworkStatusViewModel
    }
    /**
     * Koin injection is lazy; the gson getter resolves the instance only when loadStreamConfig
     * first parses a config.
     */
    private val gsonLazy = inject<Gson>()
    /**
     * Stays null until loadStreamConfig sets it, and stays null for good if the app version is
     * below the apply version; onProviderChanged passes it on either way.
     */
    private var streamConfig: ViewerNetworkStatusConfiguration? = null
    /**
     * Set only by a LiveRoomEnded handler event and read by shouldSkipPlayback.
     */
    private var endedType: LiveStreamFragment.EndedType? = null
    /**
     * Created only when CPL logging is enabled, so every send and cancel goes through a null-safe
     * call.
     */
    private var logger: CPLLogger? = null

    private val gson get() = gsonLazy.value

    @Synchronized
    private fun hideOverlay() {
        binding?.imageView?.let { imageView ->
            if(imageView.isShown) {
                val animation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
                animation.duration = 300L
                imageView.startAnimation(animation)
                imageView.setVisible(false)
            }
        }
    }

    private fun initLogger() {
        if (CPLLogger.isCplEnabled()) {
            logger = CPLLogger()
        }
    }

    /**
     * Loads the config once, only while it is unset and the fragment is attached. The apply
     * version defaults to Int.MAX_VALUE, so a missing key keeps the feature off; with version 500
     * and apply version 450 it loads, and an empty config string yields a default
     * ViewerNetworkStatusConfiguration.
     */
    private fun loadStreamConfig() {
        if (streamConfig == null && context != null) {
            if(AppLogic.getInstance().appVersionCode >= DatabaseLogic.instance.getAppValue(
                    "CONCERT_MODE_PULL_STREAM_MECHANISM_APPLY_VERSION", Int.MAX_VALUE)) {
                val config = DatabaseLogic.instance.getAppValue("CONCERT_MODE_PULL_STREAM_MECHANISM_CONFIG", "").let {
                    if (it.isNotEmpty()) {
                        gson.fromJson(it, ViewerNetworkStatusConfiguration::class.java)
                    } else {
                        ViewerNetworkStatusConfiguration()
                    }
                }
                streamConfig = config
            }
        }
    }

    /**
     * Acts only while the network status is in alert: sets the quality flag ("low" turns it on,
     * anything else off), restarts from the first URL, schedules a retry and shows the toast.
     */
    private fun switchQuality(mode: String) {
        if (networkStatusViewModel.isAlert()) {
            val lowQuality = mode == "low"
            setLowQualityEnabled(lowQuality)
            urlIndex = 0
            retryAfterDelay()
            showPoorNetworkToast()

            // Log the adaptive switch when the current quality level matches the requested mode
            if (liveModel?.let { getQualityLevel(it, urlIndex) } == mode) {
                val url = getPlayUrl()
                val log = BufferingLog(BufferingLog.BufferingType.ADAPTIVE_PULL_STREAM)
                log.adaptiveMode = mode
                log.adaptiveUrl = url
                fragmentViewModel.onVideoUrlChanged(url)
                fragmentViewModel.onBufferingLog(log)
            }
        }
    }

    private fun setupViewModel() {
        // Uses viewLifecycleOwner, so this must run after the view exists; onActivityCreated calls
        // it after init.
        fragmentViewModel.getStreamHandlerLiveData().observe(viewLifecycleOwner) { handler ->
            when(handler) {
                is LiveRoomStreamHandler.LiveRoomEnded -> {
                    // Stored before resetView so that shouldSkipPlayback already sees the end
                    // type.
                    endedType = handler.type
                    resetView()
                }
                is LiveRoomStreamHandler.LiveRoomKeepAlive -> { // Pull Streams
                    // Keep-alive events without pullUrlsInfo leave the current URL lists
                    // untouched.
                    handler.keepAliveModel.let { model ->
                        model.pullUrlsInfo?.let { info ->
                            updateRtmpUrls(model.streamId, info)
                        }
                    }
                }
                else -> {}
            }
        }
        fragmentViewModel.getStreamingLogLiveData().observe(viewLifecycleOwner) { log ->
            (viewerLogViewModel.value as ViewerStreamLogViewModel).recordStreamingLog(userModel?.userID?:"", log)
        }
        fragmentViewModel.getLatencyLiveData().observe(viewLifecycleOwner) { latency ->
            (viewerLogViewModel.value as ViewerStreamLogViewModel).recordLatency(latency)
        }
        networkStatusViewModel.offlineResetEventsFlow.observe(viewLifecycleOwner) {
            // Returning online moves back to normal quality only if low quality is active;
            // otherwise the event is ignored.
            if(isLowQualityEnabled()) {
                switchQuality("normal")
            }
        }
        networkStatusViewModel.offlineEventsFlow.observe(viewLifecycleOwner) {
            // Going offline drops to low quality only if it is not already on.
            if(!isLowQualityEnabled()) {
                switchQuality("low")
                showPoorNetworkToast()
            }
        }
        networkStatusViewModel.offlineEventsFlow.observe(viewLifecycleOwner) {
            // Each offline event also marks the current provider as tried, reselects a CDN among
            // the rest and schedules a retry.
            liveModel?.apply {
                // Marks the current provider as tried so onStreamStateChanged weights only the others
                // before the retry.
                rtmpRetried.add(provider)
                onStreamStateChanged(false)
                retryAfterDelay()
            }
        }
        networkStatusViewModel.indicatorEvents.observe(viewLifecycleOwner) {
            // The indicator flag goes to the fragment view model; when it turns on, a concert-mode
            // event with a local root cause is logged.
            fragmentViewModel.setStateFlag(it)
            if(it) {
                LogEventUtil.logNetworkViewer(NetworkIndicatorViewerModeType.CONCERT, NetworkIndicatorRootCauseType.LOCAL)
            }
        }
        networkStatusViewModel.alertEventsFlow.observe(viewLifecycleOwner) {
            fragmentViewModel.postRefresh()
        }
        networkStatusViewModel.systemMessageEventsFlow.observe(viewLifecycleOwner) { buffering ->
            val event = PullEvent(PullEvent.LogType.BUFFERING, provider, isLowQualityEnabled())
                .setBufferTime(buffering)
            logger?.sendEvent(event)
        }
    }

    /**
     * The parameter is not read. Example: weights [3, 0, 5], none throttled or retried, give map
     * {3→0, 8→2} and maxWeight 8; a random value r in 0..7 maps through higherEntry (smallest key
     * above r) to index 0 for r 0–2 and to index 2 for r 3–7, a 3:5 split. If both passes find
     * nothing, urlIndex keeps its value.
     */
    override fun onStreamStateChanged(predicate: Boolean) {
        liveModel?.apply {
            // Pick a CDN index at random, weighted by rtmpWeights, skipping throttled and already retried ones;
            // when none is left, clear the retried list and try once more.
            val map = TreeMap<Int, Int>()
            var maxWeight = 0
            var useBackup = false
            do {
                // Indexes rtmpCDN and rtmpThrottled with the weight indices, which relies on
                // updateRtmpUrls filling all the lists in step.
                for(i in rtmpWeights.indices) {
                    val cdn = rtmpCDN[i]
                    if(!rtmpThrottled[i] && cdn !in rtmpRetried && rtmpWeights[i].toInt() > 0) {
                        maxWeight += rtmpWeights[i].toInt()
                        map[maxWeight] = i
                    }
                }
                // An empty first pass clears the retried set and tries again; maxWeight is still 0
                // then, because it only grows when an entry is added.
                if(map.isEmpty()) {
                    rtmpRetried.clear()
                    if(useBackup) {
                        break
                    } else {
                        useBackup = true
                    }
                } else {
                    break
                }
            } while (true)
            if(map.isNotEmpty()) {
                val chosenRTMP = map.higherEntry((Math.random() * maxWeight).toInt())
                urlIndex = chosenRTMP.value
            }
        }
    }

    override fun getContainerView(): FrameLayout? {
        return binding?.quaternaryFrame
    }

    /**
     * Stops the player, hides the cover, removes the player views, then reports playback as
     * started so the view model and activity are notified; any exception is logged and not
     * rethrown.
     */
    protected fun resetView() {
        try {
            stopPlayback()
            binding?.imageView?.setVisible(false)
            getContainerView()?.removeAllViews()
            onPlaybackStarted()
        } catch (exception: java.lang.Exception) {
            LogDog.logThrowable(exception)
        }
    }

    override fun onReleaseExtra() {
        // The effectiveness event is logged only while the network indicator is visible.
        networkStatusViewModel.takeIf { it.isVisible }?.let { viewModel ->
            LogEventUtil.logNetworkEffective(NetworkIndicatorEffectiveSourceType.VIEWER, viewModel.isRestartRequired)
        }
    }

    fun loadLiveModelFromArguments() {
        // Without the index key, or without arguments, liveModel keeps its current value.
        arguments?.let {
            if (it.containsKey("BUNDLE_LIVE_MODEL_INDEX")) {
                val liveModelIndex = it.getInt("BUNDLE_LIVE_MODEL_INDEX")
                liveModel = fragmentViewModel.fetchLiveModel(liveModelIndex)
            }
        }
    }

    override fun onPlaybackStarted() {
        fragmentViewModel.onPlayerReady()
        // When attached, the host must be a LiveRoomViewerActivity for this cast; when detached,
        // the activity is null and no notification is sent.
        val activity = activity as LiveRoomViewerActivity?
        activity?.notifyInitSuccess()
    }

    fun showPoorNetworkToast() {
        // Runs on the main dispatcher and first dismisses any earlier toast, so the field holds
        // only the newest one.
        GlobalScope.launch(Dispatchers.Main) {
            toast?.dismiss()
            activity?.let { activity ->
                val view = mInflater.inflate(2131494185, null)
                val toast = ToastCompat.makeCustomView(activity, view, Toast.LENGTH_LONG)
                view.findViewById<TextView>(R.id.message).setText(2131888526)
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
                toast.show()
                this@LiveRoomStreamFragment.toast = toast
            }
        }
    }

    protected fun updateRtmpUrls(streamId: String?, data: PullUrlsInfo?) {
        // A null or empty URL list leaves the model as it is. Otherwise all six lists are cleared
        // and refilled together, so index i names the same CDN in each; if the entry for the
        // current provider is throttled, the live model is reloaded. Exceptions are logged.
        try {
            liveModel?.let { model ->
                data?.rtmpUrls?.takeIf { it.isNotEmpty() }?.let { rtmps ->
                    model.apply {
                        rtmpUrls.clear()
                        rtmpHighQualityUrls.clear()
                        rtmpLowQualityUrls.clear()
                        rtmpCDN.clear()
                        rtmpWeights.clear()
                        rtmpThrottled.clear()
                    }
                    var flagThrottle = false
                    for (rtmp in rtmps) {
                        model.apply {
                            rtmpUrls.add(rtmp?.url)
                            rtmpHighQualityUrls.add(rtmp?.urlHighQuality)
                            rtmpLowQualityUrls.add(rtmp?.urlLowQuality)
                            rtmpCDN.add(rtmp?.provider)
                            rtmpWeights.add(rtmp?.weight)
                            rtmpThrottled.add(rtmp?.isThrottle)
                        }
                        if(rtmp?.let { provider == it.provider && it.isThrottle } == true) {
                            flagThrottle = true
                        }
                    }
                    if(flagThrottle) {
                        reloadLiveModel(liveModel)
                    }
                }
            }
        } catch (exception: java.lang.Exception) {
            LogDog.logThrowable(exception)
        }
    }

    override fun updateUi() {
        // Render readiness is taken from the activity's PiP mode only while not yet ready and only
        // for a LiveStreamBaseInterface host.
        if(!isRenderReady()) {
            try {
                if (activity is LiveStreamBaseInterface) {
                    setRenderReady((activity as LiveStreamBaseInterface).isInPipMode)
                }
            } catch (exception: java.lang.Exception) {
                LogDog.logThrowable(exception)
            }
        }
        binding?.imageView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onModelBound(model: LiveModel?) {
        // Falls back to "hls" when there is no model or it has no stream type.
        setProtocol(model?.streamType ?: "hls")
    }

    override fun onProviderChanged(provider: Int) {
        // The config is loaded lazily here, so the network status gets it, or null, whenever the
        // provider changes.
        loadStreamConfig()
        networkStatusViewModel.setConfigure(config = streamConfig)
    }

    override fun shouldSkipPlayback(): Boolean {
        // Without a model this is false. With one, it is true when the room ended for any reason
        // but NETWORK_UNSTABLE, or when endTime is positive; for example, NETWORK_UNSTABLE with
        // endTime 0 gives false, so playback can go on.
        return liveModel?.let {
            (endedType != null && endedType != LiveStreamFragment.EndedType.NETWORK_UNSTABLE)
                    || (liveModel?.endTime?:0) > 0
        } ?: false
    }

    override fun init() {
        super.init()
        initLogger()
    }

    override fun onReleasing() {
        sendBufferingCountLog()
    }

    override fun onUrlsReady() {
        // Pushes the current URL, provider, resolved host, stream state and first-render timing,
        // then resets the network-status state for the new URLs.
        fragmentViewModel.onVideoUrlChanged(getPlayUrl())
        fragmentViewModel.onProviderChanged(provider)
        fragmentViewModel.onKeepAliveIp(resolvedHost)
        fragmentViewModel.onBufferingStatus(streamState)
        fragmentViewModel.onFirstRender(renderDuration, startTime)
        networkStatusViewModel.resetState()
    }

    override fun startObserving() {
        // not be used by this
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // init runs before setupViewModel, so the logger exists before events start arriving.
        init()
        setupViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resolves the model before any view is created, so view setup can read liveModel.
        loadLiveModelFromArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // mInflater, which showPoorNetworkToast uses, comes from the fragment context when
        // densityScaleRatio is positive; otherwise it is the inflater passed in.
        mInflater = if(densityScaleRatio > 0.0f) {
            LayoutInflater.from(context)
        } else {
            inflater
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the listener added in updateUi and stops the logger.
        binding?.imageView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        logger?.cancel()
    }

    override fun onPlayerReady(playerView: SPlusVideoView, videoType: VideoType) {
        // not be used by this
    }

    override fun onFirstFrameInternal(playerView: SPlusVideoView, videoType: VideoType, secondPlayTime: Int) {
        // Only the COMMON stream counts here: it clears the error flag, hides the cover only while
        // playing, not stopped and still shown, and reports first-render timing.
        if(videoType == VideoType.COMMON) {
            setErrorOccurred(false)
            binding?.imageView?.takeIf { !isStopped() && isPlaying() && it.isShown }?.let {
                hideOverlay()
            }
            fragmentViewModel.onFirstRender(renderDuration, startTime)
        }
    }

    override fun handlePlayerError(
        playerView: SPlusVideoView,
        error: LivePlaybackError,
        message: JSONObject?, videoType: VideoType, secondPlayTime: Int
    ): Boolean {
        // Logs the raw message and sends a non-seamless connection event with the error code; it
        // returns true in every case.
        fragmentViewModel.onEventLog(message)
        val event = PullEvent(PullEvent.LogType.CONNECTION, provider, isLowQualityEnabled())
            .setSeamless(false)
            .setErrorCode(error.errorCode)
        logger?.sendEvent(event)
        return true
    }

    override fun onPlayerPrepared(playerView: SPlusVideoView, videoType: VideoType) {
        // not be used by this
    }

    override fun release() {
        // The network-status view model is torn down after the base release.
        super.release()
        networkStatusViewModel.onDestroy()
    }

    override fun dispatchPlayerEvent(
        playerView: SPlusVideoView,
        event: PlayerInfoEvent,
        videoType: VideoType
    ): Boolean {
        // Rendering start hides the cover and reports render and ready state with a seamless
        // connection event. Buffering start passes the current time to updateBitrate, and
        // buffering end forwards its log. Other events are ignored, and true is returned either
        // way.
        when (event) {
            is PlayerInfoEvent.VideoRenderingStart -> {
                hideOverlay()
                fragmentViewModel.onFirstRender(renderDuration, startTime)
                fragmentViewModel.onPlayerReady()
                val logEvent = PullEvent(PullEvent.LogType.CONNECTION, provider, isLowQualityEnabled())
                    .setSeamless(true)
                logger?.sendEvent(logEvent)
            }
            is PlayerInfoEvent.VideoBufferingStart -> {
                fragmentViewModel.onEventLog(event.info)
                networkStatusViewModel.updateBitrate(System.currentTimeMillis())
            }
            is PlayerInfoEvent.VideoBufferingEnd -> {
                fragmentViewModel.onEventLog(event.info)
                fragmentViewModel.onBufferingLog(event.log)
            }
            else -> { }
        }
        return true
    }

    override fun onNetworkChanged() {
        super.onNetworkChanged()
        // Every network change also asks the network-status view model to restart its tracking.
        networkStatusViewModel.triggerRestart()
    }

    override fun onHidden() {
        // not be used by this
    }

    override fun fetchFallbackUrls() {
        // Both fallback-URL fetching and an exhausted retry end in the same reset of player and
        // views.
        resetView()
    }

    override fun onRetryExhausted() {
        resetView()
    }

    override fun onSeiReceived(message: JSONObject, videoType: VideoType) {
        // SEI payloads go to the fragment view model unchanged.
        fragmentViewModel.onStreamCustomInfoUpdate(message)
    }

    override fun sendLog(log: BufferingLog) {
        fragmentViewModel.onBufferingLog(log)
    }

    override fun handleVideoSizeChanged(playerView: SPlusVideoView, videoWidth: Int, videoHeight: Int, videoType: VideoType) {
        fragmentViewModel.onVideoSizeChanged(videoWidth, videoHeight)
        pipViewModel.onVideoSizeChanged(videoWidth, videoHeight)
    }

    companion object {

        /**
         * Stores the index under the key that loadLiveModelFromArguments reads back in onCreate.
         */
        fun newInstance(liveModelIndex: Int): LiveRoomStreamFragment {
            val fragment = LiveRoomStreamFragment()
            val arguments = Bundle()
            arguments.putSerializable("BUNDLE_LIVE_MODEL_INDEX", liveModelIndex)
            fragment.arguments = arguments
            return fragment
        }

    }

}
