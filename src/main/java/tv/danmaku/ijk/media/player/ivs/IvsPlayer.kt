/*
 * Adapts the IVS MediaPlayer to the AbstractMediaPlayer contract so it can stand in for the native
 * player. Callers set a data source, call prepareAsync to load it, then start, which plays and
 * begins periodic live-latency reports sent as SEI data. A listener turns IVS state changes and
 * errors into the base class's prepared, info, buffering, completion, size and error
 * notifications. Many settings such as the display, wake mode and stream type are accepted but
 * ignored. A flag reset on each prepareAsync makes sure rendering start is reported once and holds
 * back buffering events until then.
 */
package tv.danmaku.ijk.media.player.ivs

import android.content.Context
import android.net.Uri
import android.view.Surface
import android.view.SurfaceHolder
import com.amazonaws.ivs.player.Cue
import com.amazonaws.ivs.player.ErrorType
import com.amazonaws.ivs.player.MediaPlayer
import com.amazonaws.ivs.player.Player
import com.amazonaws.ivs.player.PlayerException
import com.amazonaws.ivs.player.Quality
import java.io.FileDescriptor
import java.lang.ref.WeakReference
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import tv.danmaku.ijk.media.player.AbstractMediaPlayer
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.LogWrapper
import tv.danmaku.ijk.media.player.MediaInfo
import tv.danmaku.ijk.media.player.misc.ITrackInfo

class IvsPlayer(context: Context) : AbstractMediaPlayer() {

    companion object {
        private val TAG = IvsPlayer::class.java.simpleName

        private const val INITIAL_BUFFERING_DURATION_MS = 800L // ms

        private val DEFAULT_MEDIA_INFO: MediaInfo by lazy {
            MediaInfo().apply {
                mVideoDecoder = "ivs"
                mVideoDecoderImpl = "unknown hw or sw"

                mAudioDecoder = "ivs"
                mAudioDecoderImpl = "unknown hw or sw"
            }
        }

        /**
         * 5 * 60 * 1000 = 300000 ms, so one latency report every five minutes.
         */
        private const val INTERVAL_LATENCY = 5 * 60 * 1000L // ms

        private const val KEY_SPLUS_LATENCY: String = "ivsLatency"
    }

    /**
     * Created on first access, which happens while internalMediaPlayer is built and registers it;
     * release and stop later remove this same instance.
     */
    private val internalListenerHolder by lazy { MediaPlayerListenerHolder(this) }

    /**
     * Configured once per instance: automatic quality switching, low-latency live playback, and
     * rebuffering back to the live edge.
     */
    private val internalMediaPlayer: MediaPlayer = MediaPlayer(context).apply {
        setInitialBufferDuration(INITIAL_BUFFERING_DURATION_MS)

        setAutoQualityMode(true)

        setLiveLowLatencyEnabled(true)
        setRebufferToLive(true)

        addListener(internalListenerHolder)
    }

    /**
     * Only stored by setDataSource; prepareAsync parses it as a Uri and loads it.
     */
    private var internalDataSource: String = ""

    /**
     * Kept locally so isLooping answers without querying IVS.
     */
    private var internalIsLooping: Boolean = false

    /**
     * Parent of the latency-polling coroutine; cancelChildren stops polling while the scope stays
     * usable for a later start.
     */
    private val job: CompletableJob = SupervisorJob()
    private val ioScope: CoroutineScope = CoroutineScope(job + Dispatchers.IO)

    /**
     * Cleared by prepareAsync and set on the first PLAYING state; it gates the rendering-start
     * info and both buffering notifications.
     */
    private var isFirstRenderNotified: Boolean = false

    override fun getAudioSessionId(): Int {
        return internalMediaPlayer.audioSessionId
    }

    override fun getBitrate(): Long {
        return internalMediaPlayer.averageBitrate
    }

    override fun getCurrentPosition(): Long {
        return internalMediaPlayer.position
    }

    override fun getDataSource(): String {
        return internalDataSource
    }

    override fun getDuration(): Long {
        return internalMediaPlayer.duration
    }

    override fun getLiveLatency(): Long {
        return internalMediaPlayer.liveLatency
    }

    override fun getMediaInfo(): MediaInfo {
        return DEFAULT_MEDIA_INFO
    }

    /**
     * Current IVS quality; video width and height are read from it.
     */
    val quality: Quality
        get() = internalMediaPlayer.quality

    override fun getTrackInfo(): Array<ITrackInfo> {
        return emptyArray()
    }

    override fun getVideoHeight(): Int {
        return internalMediaPlayer.quality.height
    }

    /**
     * Sample aspect ratio is always reported as 1:1, and onVideoSizeChanged passes it on.
     */
    override fun getVideoSarDen(): Int {
        return 1
    }

    override fun getVideoSarNum(): Int {
        return 1
    }

    override fun getVideoWidth(): Int {
        return internalMediaPlayer.quality.width
    }

    override fun isLooping(): Boolean {
        return internalIsLooping
    }

    override fun isPlayable(): Boolean {
        return true
    }

    override fun isPlaying(): Boolean {
        // Any exception while reading the state is logged and reported as not playing.
        return try {
            internalMediaPlayer.state == Player.State.PLAYING
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun pause() {
        internalMediaPlayer.pause()
        stopCollectLatency()
    }

    override fun prepareAsync() {
        isFirstRenderNotified = false
        // Load results arrive through the listener, where READY triggers notifyOnPrepared.
        internalMediaPlayer.load(Uri.parse(internalDataSource))
    }

    override fun release() {
        stopCollectLatency()
        // The listener is detached before release so no further callbacks reach the notify
        // methods.
        internalMediaPlayer.removeListener(internalListenerHolder)
        internalMediaPlayer.release()
    }

    override fun reset() {
    }

    override fun seekTo(msec: Long) {
        internalMediaPlayer.seekTo(msec)
    }

    override fun setAudioStreamType(streamType: Int) {
        // empty
    }

    override fun setDataSource(context: Context?, uri: Uri) {
        setDataSource(uri.toString())
    }

    override fun setDataSource(context: Context?, uri: Uri, headers: MutableMap<String, String>) {
        setDataSource(uri.toString())
    }

    override fun setDataSource(path: String) {
        this.internalDataSource = path
    }

    override fun setDataSource(fd: FileDescriptor?) {
        throw UnsupportedOperationException()
    }

    override fun setDisplay(sh: SurfaceHolder?) {
        LogWrapper.w(TAG, "setDisplay Unsupported")
    }

    override fun setKeepInBackground(keepInBackground: Boolean) {
        // empty
    }

    override fun setLogEnabled(enable: Boolean) {
        // empty
    }

    override fun setLooping(looping: Boolean) {
        internalIsLooping = looping
        internalMediaPlayer.setLooping(looping)
    }

    override fun setScreenOnWhilePlaying(screenOn: Boolean) {
        // empty
    }

    override fun setSurface(surface: Surface?) {
        internalMediaPlayer.setSurface(surface)
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        // Both channels at zero mute the player; otherwise it is unmuted and given the mean, e.g.
        // 0.2 and 0.6 give 0.4.
        if (leftVolume == 0F && rightVolume == 0F) {
            internalMediaPlayer.isMuted = true
        } else {
            internalMediaPlayer.isMuted = false
            internalMediaPlayer.volume = (leftVolume + rightVolume) / 2
        }
    }

    override fun setWakeMode(context: Context?, mode: Int) {
        // empty
    }

    override fun start() {
        internalMediaPlayer.play()
        // Latency reporting runs only between start and pause, stop or release.
        startCollectLatency()
    }

    override fun stop() {
        stopCollectLatency()
        internalMediaPlayer.removeListener(internalListenerHolder)
        internalMediaPlayer.release()
    }

    private fun createLatencyInfo(latency: Long): JSONObject? {
        // A non-positive latency produces no report.
        if (latency <= 0L) return null
        val json = JSONObject()
        json.put(KEY_SPLUS_LATENCY, latency)
        return json
    }

    private fun startCollectLatency() {
        // Cancelling first keeps a single poller; the first report is sent at once, then one every
        // INTERVAL_LATENCY.
        stopCollectLatency()
        ioScope.launch {
            while (true) {
                createLatencyInfo(liveLatency)?.let(this@IvsPlayer::notifyOnSeiDataUpdate)
                delay(INTERVAL_LATENCY)
            }
        }
    }

    private fun stopCollectLatency() {
        job.cancelChildren()
    }

    /**
     * Remembers the previous state so buffering start and end are sent as a pair, not once per
     * repeated state.
     */
    private inner class MediaPlayerListenerHolder(player: IvsPlayer) : Player.Listener() {

        private val weakPlayer = WeakReference(player)

        private var previousPlayerState: Player.State? = null

        override fun onCue(cue: Cue) {
        }

        override fun onDurationChanged(duration: Long) {
            // empty
        }

        override fun onError(e: PlayerException) {
            // Does nothing once the weakly held player is gone.
            weakPlayer.get() ?: return
            // IVS error types mapped onto the player's native error codes
            val errorCode: Int? = when (e.errorType) {
                ErrorType.ERROR_NO_SOURCE -> -541478725
                ErrorType.ERROR_NETWORK_IO -> -5
                ErrorType.ERROR_NETWORK -> -11
                ErrorType.ERROR_AUTHORIZATION -> -825242872
                ErrorType.ERROR_TIMEOUT -> -110
                // Unsupported errors map to null, so nothing is notified for them.
                ErrorType.ERROR_NOT_SUPPORTED -> null
                ErrorType.ERROR_NOT_AVAILABLE -> -875574520
                ErrorType.ERROR_INVALID_STATE -> -2
                ErrorType.ERROR_INVALID_PARAMETER -> -1007
                ErrorType.ERROR_INVALID_DATA -> -1007
                ErrorType.ERROR -> 1
                else -> 1
            }
            errorCode?.let { notifyOnError(it, 0) }
        }

        override fun onQualityChanged(quality: Quality) {
        }

        override fun onRebuffering() {
        }

        override fun onStateChanged(state: Player.State) {
            LogWrapper.i(TAG, "onStateChanged state: $state")

            weakPlayer.get() ?: return
            // Example: PLAYING, BUFFERING, BUFFERING, PLAYING yields one buffering start, then one
            // buffering end; READY notifies prepared every time it is entered.
            when (state) {
                Player.State.BUFFERING -> {
                    if (previousPlayerState != Player.State.BUFFERING) {
                        notifyBufferingStart()
                    }
                }
                Player.State.READY -> {
                    notifyOnPrepared()
                    if (previousPlayerState == Player.State.BUFFERING) {
                        notifyBufferingEnd()
                    }
                }
                Player.State.IDLE -> {
                    if (previousPlayerState == Player.State.BUFFERING) {
                        notifyBufferingEnd()
                    }
                }
                Player.State.PLAYING -> {
                    if (previousPlayerState == Player.State.BUFFERING) {
                        notifyBufferingEnd()
                    }
                    // Sent once per prepareAsync, which also opens the gate for buffering
                    // notifications.
                    if (!isFirstRenderNotified) {
                        notifyOnInfo(IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0)
                        isFirstRenderNotified = true
                    }
                }
                Player.State.ENDED -> {
                    if (previousPlayerState == Player.State.BUFFERING) {
                        notifyBufferingEnd()
                    }
                    notifyOnCompletion()
                }
                else -> {
                }
            }
            // Recorded after handling so the next call compares against this transition.
            previousPlayerState = state
        }

        override fun onVideoSizeChanged(width: Int, height: Int) {
            weakPlayer.get() ?: return
            notifyOnVideoSizeChanged(width, height, videoSarNum, videoSarDen)
        }

        override fun onSeekCompleted(position: Long) {
        }

        private fun notifyBufferingStart() {
            // Buffering before the first render is not reported; the extra value sent is the
            // current wall-clock time.
            if (!isFirstRenderNotified) return
            notifyOnInfo(
                IMediaPlayer.MEDIA_INFO_BUFFERING_START,
                System.currentTimeMillis()
            )
        }

        private fun notifyBufferingEnd() {
            if (!isFirstRenderNotified) return
            notifyOnInfo(
                IMediaPlayer.MEDIA_INFO_BUFFERING_END,
                System.currentTimeMillis()
            )
        }
    }
}
