/*
 * Wraps a WebRTC peer connection used only to receive remote audio and video. Construction
 * initializes WebRTC and builds a factory tied to one EGL context. The connection is created
 * lazily, on the first call to call, getStats, isIceConnected, onRemoteSessionReceived or release.
 * A session runs in this order: call builds an offer, sets it as the local description and hands
 * it to the caller's SdpObserver; the caller's answer comes back through onRemoteSessionReceived.
 * initSurfaceView binds a renderer to the same EGL context and passes its events on to
 * renderEventListener.
 */
package tv.danmaku.ijk.media.player.webrtc

import android.content.Context
import android.media.AudioAttributes

import org.webrtc.CalledByNative
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.MediaConstraints
import org.webrtc.MediaStreamTrack
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RTCStatsCollectorCallback
import org.webrtc.RendererCommon
import org.webrtc.RtpTransceiver
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.audio.JavaAudioDeviceModule

import tv.danmaku.ijk.media.player.LogWrapper
import tv.danmaku.ijk.media.player.webrtc.renderer.WebRtcViewRenderer

class RtcClient(applicationContext: Context, observer: PeerConnection.Observer) {

    /**
     * The same EGL context goes to the decoder and encoder factories and to every renderer set up
     * in initSurfaceView, so they all share one GL context.
     */
    private val rootEglBase: EglBase = EglBase.create()

    private val peerConnectionFactory: PeerConnectionFactory

    /**
     * This is a lazy property, so the first access runs buildPeerConnection. If the factory
     * returns null, that null is cached, and every method that uses the connection then does
     * nothing.
     */
    private val peerConnection: PeerConnection? by lazy { buildPeerConnection(observer) }

    /**
     * Read on each render event, so it can be set or swapped at any time, even after
     * initSurfaceView; when it is null, events are dropped.
     */
    var renderEventListener: RendererCommon.RendererEvents? = null

    /**
     * This fixed listener is handed to renderers once, and it forwards to whatever
     * renderEventListener holds at the moment of each event.
     */
    private val internalRenderEventListener = object : RendererCommon.RendererEvents {
        override fun onFirstFrameRendered() {
            renderEventListener?.onFirstFrameRendered()
        }

        override fun onFrameResolutionChanged(
            videoWidth: Int,
            videoHeight: Int,
            rotation: Int
        ) {
            renderEventListener?.onFrameResolutionChanged(videoWidth, videoHeight, rotation)
        }
    }

    private fun buildPeerConnection(observer: PeerConnection.Observer): PeerConnection? {
        // With no STUN or TURN servers, only locally gathered host candidates are offered.
        val iceServers = emptyList<PeerConnection.IceServer>()

        val rtcConfig = PeerConnection.RTCConfiguration(iceServers).apply {
            // addTransceiver below needs Unified Plan semantics.
            sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
        }

        val peerConnection = peerConnectionFactory.createPeerConnection(rtcConfig, observer)
        // Transceivers are added only when the connection was created; otherwise null is returned
        // unchanged.
        peerConnection?.run {
            // Receive-only audio and video; nothing is sent to the remote side.
            addTransceiver(
                MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO,
                RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY)
            )
            addTransceiver(
                MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO,
                RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY)
            )
        }

        return peerConnection
    }

    private fun buildPeerConnectionFactory(applicationContext: Context): PeerConnectionFactory {
        val decoderFactory = DefaultVideoDecoderFactory(rootEglBase.eglBaseContext)
        // The two flags are the library's enableIntelVp8Encoder and enableH264HighProfile options;
        // nothing is sent, so the encoder only shapes what codecs the offer lists.
        val encoderFactory =
            DefaultVideoEncoderFactory(
                rootEglBase.eglBaseContext, true, true
            )

        val peerConnectionFactoryOptions =
            PeerConnectionFactory.Options().apply { disableNetworkMonitor = true }

        // Usage MEDIA with content type MOVIE routes playback as media audio rather than as a
        // voice call.
        val javaAudioDeviceModule = JavaAudioDeviceModule.builder(applicationContext)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build()
            )
            .createAudioDeviceModule()

        val factory = PeerConnectionFactory.builder()
            .setAudioDeviceModule(javaAudioDeviceModule)
            .setVideoDecoderFactory(decoderFactory)
            .setVideoEncoderFactory(encoderFactory)
            .setOptions(peerConnectionFactoryOptions)
            .createPeerConnectionFactory()
        // The factory holds its own reference to the module, so the local handle is released right
        // after the build.
        javaAudioDeviceModule.release()
        return factory
    }

    private fun initPeerConnectionFactory(applicationContext: Context) {
        val peerConnectionOption =
            PeerConnectionFactory.InitializationOptions.builder(applicationContext)
                .createInitializationOptions()
        PeerConnectionFactory.initialize(peerConnectionOption)
    }

    init {
        // PeerConnectionFactory.initialize must run before any factory is built, so these two
        // steps cannot be swapped.
        initPeerConnectionFactory(applicationContext)
        peerConnectionFactory = buildPeerConnectionFactory(applicationContext)
    }

    /**
     * Returns null when no connection could be created and Unit when the offer was started, so a
     * caller can tell the two cases apart; the result of the offer itself arrives later through
     * sdpObserver.
     */
    fun call(sdpObserver: SdpObserver): Unit? {
        return peerConnection?.let { call(it, sdpObserver) }
    }

    fun getStats(callback: RTCStatsCollectorCallback) {
        peerConnection?.getStats(callback)
    }

    /**
     * Must be called before frames arrive. The view gets the shared EGL context, with mirroring
     * off and hardware scaling on.
     */
    fun initSurfaceView(view: WebRtcViewRenderer) {
        view.run {
            setMirror(false)
            setEnableHardwareScaler(true)
            init(rootEglBase.eglBaseContext, internalRenderEventListener)
        }
    }

    fun isIceConnected(): Boolean {
        // This access also forces the lazy connection into being. A null connection reports false.
        peerConnection ?: return false
        // Only CONNECTED counts: a state of COMPLETED or CHECKING also returns false.
        return peerConnection?.iceConnectionState() == PeerConnection.IceConnectionState.CONNECTED
    }

    fun onRemoteSessionReceived(
        sessionDescription: SessionDescription,
        sdpObserver: SdpObserver
    ) {
        // Expects the remote answer to the offer from call; success or failure is reported on
        // sdpObserver.
        peerConnection?.setRemoteDescription(sdpObserver, sessionDescription)
    }

    fun release() {
        // The connection is disposed before the factory that created it.
        peerConnection?.dispose()
        rootEglBase.release()
        peerConnectionFactory.dispose()
    }

    private fun call(peerConnection: PeerConnection, sdpObserver: SdpObserver) {
        // These mandatory constraints ask for both audio and video in the offer.
        val constraints = MediaConstraints().apply {
            val keyValuePairs = mandatory
            keyValuePairs.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
            keyValuePairs.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
        }
        // The offer is chained in two steps, first created and then set as the local description.
        peerConnection.createOffer(object : SdpObserver {
            override fun onCreateSuccess(description: SessionDescription?) {
                peerConnection.setLocalDescription(object : SdpObserver {
                    override fun onCreateFailure(p0: String?) {
                        LogWrapper.i(TAG, "Local onCreateFailure: $p0")
                    }

                    override fun onCreateSuccess(p0: SessionDescription?) {
                        LogWrapper.i(TAG, "Local onCreateSuccess: $p0")
                    }

                    override fun onSetFailure(p0: String?) {
                        LogWrapper.i(TAG, "Local onSetFailure: $p0")
                        sdpObserver.onSetFailure(p0)
                    }

                    override fun onSetSuccess() {
                        LogWrapper.i(TAG, "Local onSetSuccess")
                        // Forwards the offer from the outer onCreateSuccess, not p0, so the caller
                        // gets the description that was actually applied.
                        sdpObserver.onCreateSuccess(description)
                    }

                }, description)
                // The offer goes to the caller only once setLocalDescription completes. Failures
                // of that step reach sdpObserver through onSetFailure.
            }

            // Failures of createOffer itself skip the local step and go straight to the caller.
            @CalledByNative
            override fun onCreateFailure(p0: String?) {
                sdpObserver.onCreateFailure(p0)
            }

            @CalledByNative
            override fun onSetFailure(p0: String?) {
                sdpObserver.onSetFailure(p0)
            }

            @CalledByNative
            override fun onSetSuccess() {
                sdpObserver.onSetSuccess()
            }

        }, constraints)
    }

    companion object {
        private const val TAG = "RTCClient"
    }
}
