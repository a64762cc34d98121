/*
 * Plays a WebRTC stream through the AbstractMediaPlayer interface. prepareAsync builds a fresh
 * RtcClient and creates a local description, whose SDP is posted to the signal URL parsed from the
 * data source; the server's answer is then applied as the remote description. When ICE reports
 * CONNECTED, the state moves from PREPARING to PREPARED and, if start was requested, on to PLAY.
 * Pausing and stopping only disable the tracks, the renderer and stats collection, leaving the
 * peer connection in place. Callbacks from WebRTC, Retrofit and the stats collector post listener
 * notifications onto a main-dispatcher coroutine scope, and every state change refreshes
 * keep-screen-on.
 */
package tv.danmaku.ijk.media.player.webrtc

import android.content.Context
import android.net.Uri
import android.view.Surface
import android.view.SurfaceHolder
import java.io.FileDescriptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RendererCommon
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.VideoCustomSink
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tv.danmaku.ijk.media.player.AbstractMediaPlayer
import tv.danmaku.ijk.media.player.LogWrapper
import tv.danmaku.ijk.media.player.MediaInfo
import tv.danmaku.ijk.media.player.getSeiJsonData
import tv.danmaku.ijk.media.player.misc.ITrackInfo
import tv.danmaku.ijk.media.player.webrtc.WebRtcPlayer.Companion.State
import tv.danmaku.ijk.media.player.webrtc.api.RtcApiClient
import tv.danmaku.ijk.media.player.webrtc.api.WebRtcDataSourceParser
import tv.danmaku.ijk.media.player.webrtc.api.WebRtcResult
import tv.danmaku.ijk.media.player.webrtc.renderer.WebRtcViewRenderer
import tv.danmaku.ijk.media.player.webrtc.stats.WebRtcStatsCollector

/**
 * When audioDisabled is true, resuming re-enables only the video track and leaves the first audio
 * track disabled.
 */
class WebRtcPlayer(
    private val applicationContext: Context,
    private val audioDisabled: Boolean = false
) : AbstractMediaPlayer() {

    private val apiClient: RtcApiClient =
        RtcApiClient()

    /**
     * Set only by setupSurfaceViewRenderer and cleared by releaseSurfaceViewRenderer; every use is
     * null-safe, so playback can run without a view.
     */
    private var surfaceViewRenderer: WebRtcViewRenderer? = null
    /**
     * Filled in by onAddStream; until then, track enabling and volume changes have nothing to act
     * on.
     */
    private var mediaStream: MediaStream? = null
    private var rtcClient: RtcClient? = null

    /**
     * Set by start and cleared by pause; onAddStream uses it to decide whether to leave a new
     * stream disabled, and onIceConnected uses it to decide whether to go straight to PLAY.
     */
    private var playWhenReady = false
    private var state: State = State.IDLE
    private var statsCollector: WebRtcStatsCollector? = null
    /**
     * Null until setVolume runs; it is kept so onAddStream can apply it to a stream that arrives
     * later.
     */
    private var volume: Float? = null
    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * The pending signaling request, kept so stop can cancel it before the answer comes back.
     */
    private var connectionCall: Call<WebRtcResult>? = null
    private var isKeepScreenOn = false

    private val datasourceParser = WebRtcDataSourceParser()

    /**
     * SupervisorJob keeps one failed child from cancelling the scope; release cancels it, after
     * which launches in mainScope no longer run.
     */
    private val job = SupervisorJob()
    private val mainScope = CoroutineScope(job + Dispatchers.Main)

    /**
     * Gets raw bytes from the first video track, decodes them as a String in the platform default
     * charset and forwards any SEI JSON found on the main thread.
     */
    private val customSink = VideoCustomSink { bytes ->
        val str = String(bytes)
        str.getSeiJsonData()?.let { json ->
            mainScope.launch {
                notifyOnSeiDataUpdate(json)
            }
        }
    }

    private val peerConnectionObserver = object : EmptyPeerConnectionObserver() {
        override fun onAddStream(mediaStream: MediaStream?) {
            super.onAddStream(mediaStream)
            // The stream reference is kept so later pause, start and setVolume calls can reach its
            // tracks.
            this@WebRtcPlayer.mediaStream = mediaStream
            // Only the first video track is attached to the renderer's sink; a missing renderer or
            // track is logged and playback setup continues.
            surfaceViewRenderer?.let { view ->
                mediaStream?.videoTracks?.firstOrNull()?.addSink(view.getVideoSink()) ?: run {
                    LogWrapper.e(TAG, "onAddStream add sink failed mediaStream: $mediaStream")
                }
            } ?: run {
                LogWrapper.e(TAG, "onAddStream add sink failed surfaceViewRenderer is null")
            }
            mediaStream?.videoTracks?.firstOrNull()?.addCustomSink(customSink)
            // Applies a volume that was set before the stream existed.
            volume?.let { mediaStream?.audioTracks?.firstOrNull()?.setVolume(it.toDouble()) }
            // if playWhenReady == false, disable video render when stream has attached to PeerConnection.
            if (!playWhenReady) {
                disableMediaAndRender()
            }
        }

        override fun onIceConnectionChange(iceConnectionState: PeerConnection.IceConnectionState?) {
            super.onIceConnectionChange(iceConnectionState)
            when (iceConnectionState) {
                // An ICE failure stops playback first and then reports -11, the same code used for
                // signaling failures.
                PeerConnection.IceConnectionState.FAILED -> {
                    mainScope.launch {
                        stop()
                        notifyOnError(-11, 0)
                    }
                }
                PeerConnection.IceConnectionState.CONNECTED -> {
                    onIceConnected()
                }
                else -> {}
            }
        }
    }

    private val statsCallback = object : WebRtcStatsCollector.Callback {
        // Reports one buffering period as two info events, the first carrying startTime and the
        // second endTime.
        override fun onBuffering(startTime: Long, endTime: Long) {
            mainScope.launch {
                notifyOnInfo(701, startTime)
                notifyOnInfo(702, endTime)
            }
        }

        override fun onNoFrameReceivedTimeOut() {
            LogWrapper.i(TAG, "statsCallback onNoFrameReceivedTimeOut")
            mainScope.launch {
                notifyOnError(-2002, 0)
            }
        }
    }

    private val connectionCallback = object : Callback<WebRtcResult> {
        override fun onFailure(call: Call<WebRtcResult>, t: Throwable) {
            LogWrapper.e(TAG, "onFailure", t)
            mainScope.launch {
                notifyOnError(-11, 0)
            }
        }

        override fun onResponse(call: Call<WebRtcResult>, response: Response<WebRtcResult>) {
            LogWrapper.i(TAG, "connection success :$response body: ${response.body()}")
            // A non-success HTTP status, or a call cancelled by stop, ends here with an error, and
            // the answer is not applied.
            if (!response.isSuccessful || call.isCanceled){
                mainScope.launch {
                    notifyOnError(-11, 0)
                }
                return
            }

            // A missing body or sdp becomes an empty answer that is still passed on; if the client
            // was already released, the safe call skips it.
            val sdp = response.body()?.sdp ?: ""
            this@WebRtcPlayer.rtcClient?.onRemoteSessionReceived(
                SessionDescription(SessionDescription.Type.ANSWER, sdp),
                remoteSdpObserver
            )
        }
    }

    /**
     * Receives the result of the local description started in prepareAsync; creation and set
     * failures both report error 1.
     */
    private val localSdpObserver = object : SdpObserver {
        override fun onCreateFailure(p0: String?) {
            LogWrapper.i(TAG, "Local onCreateFailure :$p0")
            mainScope.launch {
                notifyOnError(1, 0)
            }
        }

        override fun onCreateSuccess(sdp: SessionDescription?) {
            LogWrapper.i(TAG, "Local SdpObserver onCreateSuccess :$sdp")
            // A null description returns without an error, so preparation just never proceeds.
            sdp ?: return
            // Stored so stop can cancel the request; the answer arrives in connectionCallback.
            connectionCall = apiClient.postConnection(
                datasourceParser.signalUrl,
                datasourceParser.getPayLoad(sdp.description),
                connectionCallback
            )
        }

        override fun onSetFailure(p0: String?) {
            LogWrapper.i(TAG, "Local onSetFailure :$p0")
            mainScope.launch {
                notifyOnError(1, 0)
            }
        }

        override fun onSetSuccess() {
            LogWrapper.i(TAG, "Local onSetSuccess")
        }

    }

    /**
     * Only failures of the remote answer are acted on, each reporting error 1; successes are just
     * logged.
     */
    private val remoteSdpObserver = object : SdpObserver {
        override fun onCreateFailure(p0: String?) {
            LogWrapper.i(TAG, "Remote onCreateFailure :$p0")
            mainScope.launch {
                notifyOnError(1, 0)
            }
        }

        override fun onCreateSuccess(sdp: SessionDescription?) {
            LogWrapper.i(TAG, "Remote onCreateSuccess :$sdp")
        }

        override fun onSetFailure(p0: String?) {
            LogWrapper.i(TAG, "Remote onSetFailure :$p0")
            mainScope.launch {
                notifyOnError(1, 0)
            }
        }

        override fun onSetSuccess() {
            LogWrapper.i(TAG, "Remote onSetSuccess")
        }

    }

    private val renderEventListener = object : RendererCommon.RendererEvents {
        override fun onFirstFrameRendered() {
            mainScope.launch {
                // Reports info 3 once the renderer draws its first frame.
                this@WebRtcPlayer.notifyOnInfo(
                    3,
                    0L
                )
            }
        }

        override fun onFrameResolutionChanged(width: Int, height: Int, rotation: Int) {
            // These fields are written on the callback's thread before the notification is posted,
            // so the getters see the new size right away.
            videoWidth = width
            videoHeight = height
            mainScope.launch {
                notifyOnVideoSizeChanged(
                    width,
                    height,
                    videoSarNum, videoSarDen
                )
            }
        }

    }

    override fun getBitrate(): Long {
        // Zero until createRtcClient has made a collector.
        return statsCollector?.bitrate ?: 0L
    }

    override fun getAudioSessionId(): Int {
        return 0
    }

    /**
     * The stream has no position, duration or latency here, so these report 0.
     */
    override fun getCurrentPosition(): Long {
        return 0
    }

    override fun getDataSource(): String {
        return datasourceParser.streamUrl
    }

    override fun getDuration(): Long {
        return 0
    }

    override fun getLiveLatency(): Long {
        return 0
    }

    override fun getMediaInfo(): MediaInfo {
        return MEDIA_INFO
    }

    override fun getTrackInfo(): Array<ITrackInfo> = arrayOf()

    override fun getVideoHeight(): Int {
        return videoHeight
    }

    /**
     * Sample aspect ratio is fixed at 1:1, and these values are passed with every size change.
     */
    override fun getVideoSarDen(): Int {
        return 1
    }

    override fun getVideoSarNum(): Int {
        return 1
    }

    override fun getVideoWidth(): Int {
        return videoWidth
    }

    override fun isLooping(): Boolean {
        return false
    }

    override fun isPlayable(): Boolean {
        return true
    }

    override fun isPlaying(): Boolean {
        // Only PLAY counts as playing; PREPARED with playWhenReady set does not.
        return state == State.PLAY
    }

    /**
     * Clears playWhenReady in every state, so a later ICE connect will not auto-play. IDLE, PAUSE
     * and STOP keep their state. For example, pausing in PREPARING gives PAUSE, so onIceConnected
     * later sends no prepared notification, and start then plays straight from PAUSE.
     */
    override fun pause() {
        LogWrapper.i(TAG, "pause() state: $state")
        playWhenReady = false
        when (state) {
            State.PLAY, State.PREPARING, State.PREPARED -> {
                pausePlayer()
            }
            else -> {}
        }

        val targetState = when (state) {
            State.PREPARED, State.PREPARING, State.PLAY -> State.PAUSE
            else -> state
        }
        setState(targetState)
    }

    /**
     * Runs on the main thread; each call replaces any existing client, starts the local
     * description with localSdpObserver and only then marks PREPARING.
     */
    override fun prepareAsync() {
        LogWrapper.i(TAG, "prepareAsync")
        mainScope.launch {
            createRtcClient().call(localSdpObserver)
            setState(State.PREPARING)
        }
    }

    /**
     * stop runs first so the signaling call is cancelled and tracks are disabled; the scope is
     * then cancelled, before the renderer and client are freed.
     */
    override fun release() {
        LogWrapper.i(TAG, "release() state: $state")
        stop()
        job.cancel()
        releaseSurfaceViewRenderer()
        releaseRtcClient()
        mediaStream = null
        setState(State.IDLE)
    }

    override fun reset() {

    }

    override fun seekTo(msec: Long) {

    }

    override fun setAudioStreamType(streamtype: Int) {

    }

    override fun setDataSource(context: Context?, uri: Uri, headers: MutableMap<String, String>?) {
        // Headers are ignored; only the URI is parsed.
        setDataSource(context, uri)
    }

    override fun setDataSource(fd: FileDescriptor?) {

    }

    override fun setDisplay(sh: SurfaceHolder?) {
        LogWrapper.w(TAG, "setDisplay Unsupported")
    }

    override fun setKeepInBackground(keepInBackground: Boolean) {

    }

    override fun setLogEnabled(enable: Boolean) {

    }

    override fun setLooping(looping: Boolean) {

    }

    override fun setScreenOnWhilePlaying(screenOn: Boolean) {
        // The renderer keeps the screen on only while this flag is set and isStayAwake holds.
        isKeepScreenOn = screenOn
        updateSurfaceScreenOn()
    }

    override fun setSurface(surface: Surface?) {
        LogWrapper.w(TAG, "setSurface Unsupported")
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        // Averages the two channels and scales by 10; for example, 0.5 and 1.0 give (1.5 × 10) / 2
        // = 7.5. It is applied at once if a stream exists, and kept for a later one.
        volume = (leftVolume + rightVolume) * 10f / 2
        volume?.let { nowVolume ->
            mediaStream?.audioTracks?.firstOrNull()?.setVolume(nowVolume.toDouble())
        }
    }

    override fun setWakeMode(context: Context?, mode: Int) {

    }

    /**
     * Releases whatever renderer is held, even the same view, before binding it to the current
     * client. createRtcClient calls this with the held view to rebind it to a new client.
     */
    fun setupSurfaceViewRenderer(view: WebRtcViewRenderer) {
        LogWrapper.i(TAG, "setupSurfaceViewRenderer")
        releaseSurfaceViewRenderer()
        rtcClient?.initSurfaceView(view)
        surfaceViewRenderer = view
    }

    /**
     * From PREPARED, PAUSE or STOP it re-enables tracks and stats without preparing again. In
     * PREPARING only the flag is set, and onIceConnected starts playback.
     */
    override fun start() {
        LogWrapper.i(TAG, "start() state: $state")
        playWhenReady = true
        when (state) {
            State.PREPARED, State.PAUSE, State.STOP -> {
                playPlayer()
                setState(State.PLAY)
            }
            else -> {}
        }
    }

    /**
     * Active states are paused first, which disables tracks and stats and leaves the state at
     * PAUSE, and then the signaling call is cancelled. Every non-IDLE state ends in STOP, and IDLE
     * stays IDLE.
     */
    override fun stop() {
        LogWrapper.i(TAG, "stop() state: $state")
        when (state) {
            State.PREPARING, State.PLAY, State.PREPARED -> {
                pause()
                cancelConnectionCall()
            }
            State.PAUSE -> {
                cancelConnectionCall()
            }
            else -> {}
        }

        val targetState = when (state) {
            State.PREPARING, State.PLAY, State.PREPARED, State.PAUSE, State.STOP -> State.STOP
            else -> state
        }
        setState(targetState)
    }

    override fun setDataSource(context: Context?, uri: Uri) {
        LogWrapper.i(TAG, "setDataSource uri:$uri")
        // The parser supplies streamUrl, the signal URL and the payload that the local observer
        // later posts.
        datasourceParser.parse(uri)
        LogWrapper.i(TAG, "setDataSource dataSource:${datasourceParser.streamUrl}")
    }

    override fun setDataSource(path: String) {
        setDataSource(null, Uri.parse(path))
    }

    private fun cancelConnectionCall() {
        connectionCall?.cancel()
        connectionCall = null
    }

    /**
     * Stops the old collector's stats and releases the old client before installing the new one,
     * then rebinds any held view. The new collector is not started until playPlayer runs.
     */
    private fun createRtcClient(): RtcClient {
        val newRtcClient =
            RtcClient(applicationContext, peerConnectionObserver)
        stopCollectionStats()
        releaseRtcClient()
        rtcClient = newRtcClient
        newRtcClient.renderEventListener = renderEventListener
        surfaceViewRenderer?.let { view -> setupSurfaceViewRenderer(view) }
        val statsCollector = WebRtcStatsCollector(newRtcClient).apply {
            callback = statsCallback
        }
        this.statsCollector = statsCollector
        return newRtcClient
    }

    private fun disableMediaAndRender() {
        surfaceViewRenderer?.pauseVideo()
        setMediaStreamEnabled(false)
    }

    private fun enableMediaAndRender() {
        LogWrapper.i(TAG, "resume()")
        surfaceViewRenderer?.resumeVideo()
        setMediaStreamEnabled(true, !audioDisabled)
    }

    /**
     * Keeps the screen on while playing or connecting, and in PREPARED only if playback is waiting
     * to start.
     */
    private fun isStayAwake(): Boolean {
        return state == State.PLAY ||
                state == State.PREPARING ||
                (playWhenReady && state == State.PREPARED)
    }

    /**
     * Both checks run in one pass, so a single connect can go PREPARING → PREPARED → PLAY when
     * playWhenReady is set.
     */
    private fun onIceConnected() {
        mainScope.launch {
            if (state == State.PREPARING) {
                setState(State.PREPARED)
                notifyOnPrepared()
            }
            if (state == State.PREPARED && playWhenReady) {
                playPlayer()
                setState(State.PLAY)
            }
        }
    }

    private fun pausePlayer() {
        disableMediaAndRender()
        stopCollectionStats()
    }

    private fun playPlayer() {
        enableMediaAndRender()
        startCollectStats()
    }

    private fun releaseRtcClient() {
        rtcClient?.renderEventListener = null
        rtcClient?.release()
        rtcClient = null
    }

    private fun releaseSurfaceViewRenderer() {
        surfaceViewRenderer?.release()
        surfaceViewRenderer = null
    }

    private fun setMediaStreamEnabled(enabled: Boolean) {
        setMediaStreamEnabled(enabled, enabled)
    }

    /**
     * Only the first video and first audio track are toggled.
     */
    private fun setMediaStreamEnabled(videoEnabled: Boolean, audioEnabled: Boolean) {
        mediaStream?.videoTracks?.firstOrNull()?.setEnabled(videoEnabled)
        mediaStream?.audioTracks?.firstOrNull()?.setEnabled(audioEnabled)
    }

    /**
     * Every transition refreshes keep-screen-on, because isStayAwake depends on the state.
     */
    private fun setState(state: State) {
        this.state = state
        updateSurfaceScreenOn()
    }

    private fun startCollectStats() {
        statsCollector?.start()
    }

    private fun stopCollectionStats() {
        statsCollector?.stop()
    }

    private fun updateSurfaceScreenOn() {
        // Posted to the main scope because it touches the renderer view.
        mainScope.launch {
            surfaceViewRenderer?.setKeepScreenOn(isKeepScreenOn && isStayAwake())
        }
    }

    companion object {
        private const val TAG = "WebRtcPlayer"

        /**
         * Built once and shared by all instances, since every stream reports the same decoder
         * description.
         */
        private val MEDIA_INFO by lazy {
            MediaInfo().apply {
                mVideoDecoder = "webrtc"
                mVideoDecoderImpl = "unknown hw or sw"
                mAudioDecoder = "webrtc"
                mAudioDecoderImpl = "unknown hw or sw"
            }
        }

        private enum class State {
            IDLE, PREPARING, PREPARED, PLAY, PAUSE, STOP
        }
    }

}
