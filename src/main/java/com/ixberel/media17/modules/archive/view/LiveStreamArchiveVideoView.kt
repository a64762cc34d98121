/*
 * A video view built on SPlusVideoView that registers itself as both player callbacks and relays
 * almost every event to sPlusArchiveViewCallback, adding network-aware playback. A connectivity
 * receiver registered at construction keeps networkAvailable current. While offline, start is
 * ignored, and when the network returns with resumePending set, the stored path is reloaded. A
 * pendingPosition, set when preparation happens offline, defers seeks until onCompletion applies
 * it. While the state is PLAYING, a timer reports progress every 500 ms. Callers set the path with
 * setVideoPath before calling startPlayback, and release runs on detach.
 */
package com.ixberel.media17.modules.archive.view

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import android.util.AttributeSet
import com.fenvolor.core.utils.CoroutineExecutor
import com.fenvolor.core.utils.log.LogDog
import com.fenvolor.splus.SPlusVideoView
import com.fenvolor.splus.SPlusViewCallback
import com.fenvolor.splus.SPlusViewStateCallback
import com.fenvolor.splus.model.SPlusNotPlayingType
import com.fenvolor.splus.model.SPlusVideoSize
import com.fenvolor.splus.model.SPlusVideoViewError
import com.fenvolor.splus.request.PlayRequest
import com.ixberel.media17.modules.livebroadcast.utils.PlayerType
import com.ixberel.media17.receiver.Media17BroadcastReceiver
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import org.json.JSONObject
import tv.danmaku.ijk.media.player.LogWrapper
import java.util.Timer
import java.util.TimerTask

class LiveStreamArchiveVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SPlusVideoView(context, attrs, defStyleAttr), SPlusViewCallback, SPlusViewStateCallback {

    /**
     * Fixed to VIDEO; createPlayRequest delegates to it, so every request built here comes from
     * this type.
     */
    val mediaPlayerType: PlayerType = PlayerType.VIDEO

    /**
     * Holds the latest connectivity check, so a new broadcast can cancel an unfinished check and
     * release can wait for it.
     */
    private var receiverJob: Job? = null
    private var videoPath: String? = null

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the view; its only use is the 2000 ms positionGuard reset.
     */
    private var handler: Handler = Handler()
    private var positionTimer: Timer? = null

    /**
     * Registered in init and unregistered only in release, so each constructed view holds one
     * registration.
     */
    private val connectivityReceiver = Media17BroadcastReceiver()

    var sPlusArchiveViewCallback: SPlusArchiveViewCallback? = null
    /**
     * Starts true and is updated only by onConnectivityChanged; start, onPrepared and
     * onPlaybackPositionChanged all branch on it.
     */
    private var networkAvailable = true
    /**
     * Set when a reload is needed while offline and cleared only in onCompletion; until then, each
     * broadcast that reports a usable network triggers startPlayback.
     */
    private var resumePending = false
    /**
     * A non-null value means seeks are deferred: seekTo stores its target here instead of seeking,
     * and onCompletion performs the seek.
     */
    private var pendingPosition: Int? = null
    /**
     * Blocks repeated reloads from onPlaybackPositionChanged for 2000 ms after one starts.
     */
    private var positionGuard = false
    /**
     * When true, onStart pauses at once, leaving playback stopped right after it begins.
     */
    var showFirstFrameOnly = false

    companion object {
    }

    init {
        LogWrapper.setEnable(false)

        // Routes the base view's callbacks back into this class, which filters them and forwards
        // them.
        sPlusViewCallback = this

        sPlusViewStateCallback = this

        registerConnectivityReceiver()
    }

    private fun createPlayRequest(path: String): PlayRequest = mediaPlayerType.createPlayRequest(path)

    private fun registerConnectivityReceiver() {
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)

        context?.registerReceiver(connectivityReceiver, filter)

        // Each broadcast is handed to onConnectivityChanged, which does the actual network check.
        connectivityReceiver.setOnReceiveListener { intent ->

            onConnectivityChanged(intent)
        }
    }

    private fun onConnectivityChanged(intent: Intent) {
        // Cancelling first means only the newest broadcast's check runs to completion.
        receiverJob?.cancel()

        receiverJob = CoroutineExecutor.launchUI {
            val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE)
                    as? ConnectivityManager

            val network = connectivityManager?.activeNetworkInfo

            // A missing network and one that is not available both count as offline.
            networkAvailable = network != null && network.isAvailable

            // Example: an offline onPrepared set resumePending, so when connectivity returns this
            // reloads the stored path through startPlayback.
            if (networkAvailable && resumePending) {
                startPlayback()
            }
        }
    }

    /**
     * Records the position and pauses. Online, it reloads and restarts at most once per 2000 ms;
     * offline, it marks a resume for the connectivity receiver. Its only caller, onPrepared, calls
     * it after seeing networkAvailable false.
     */
    private fun onPlaybackPositionChanged(position: Int) {
        pendingPosition = position

        pause()

        if (networkAvailable) {
            if (!positionGuard) {
                positionGuard = true
                startPlayback()
                start()

                // Handler callbacks are removed in release, so after release this reset does not
                // run.
                handler.postDelayed({
                    positionGuard = false
                }, 2000)
            }
        } else {
            resumePending = true

        }
    }

    private fun startPositionTimer() {
        // Cancelling and purging any old timer keeps a single progress task running.
        positionTimer?.apply {
            cancel()
            purge()
        }

        positionTimer = Timer().also { timer ->
            timer.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    sPlusArchiveViewCallback?.onProgress(this@LiveStreamArchiveVideoView, getCurrentPosition())
                }
            }, 0, 500)
        }
    }

    private fun stopPositionTimer() {
        // A cancelled java.util.Timer cannot be rescheduled, which is why startPositionTimer
        // always builds a new one.
        positionTimer?.cancel()

        positionTimer = null
    }

    /**
     * Only stores the URL; nothing loads until startPlayback, which does nothing while the path is
     * null.
     */
    fun setVideoPath(url: String) {
        videoPath = url

    }

    private fun unregisterReceiver() {
        // Android throws IllegalArgumentException if the receiver is not registered, for example
        // on a second release; the catch in release logs it.
        context?.unregisterReceiver(connectivityReceiver)

    }

    /**
     * Calls made while offline are dropped, not queued; resuming relies on resumePending and the
     * receiver.
     */
    override fun start() {
        if (networkAvailable) {
            super.start()

        }
    }

    /**
     * Example: with pendingPosition 5000, seekTo(12000) only changes pendingPosition to 12000 and
     * performs no seek; onProgress reports 12000 in both branches.
     */
    override fun seekTo(milliseconds: Int) {
        if (pendingPosition == null) {
            super.seekTo(milliseconds)

        } else {
            pendingPosition = milliseconds

        }

        sPlusArchiveViewCallback?.onProgress(this, milliseconds)
    }

    override fun stop() {
        super.stop()

        // Cancelling the timer here also covers startPlayback, which calls stop before loading a
        // new request.
        stopPositionTimer()

    }

    override fun onBufferingUpdate(playerView: SPlusVideoView, percent: Int) {
        sPlusArchiveViewCallback?.onBufferingUpdate(playerView, percent)

    }

    override fun onError(playerView: SPlusVideoView, error: SPlusVideoViewError) {
        sPlusArchiveViewCallback?.onError(playerView, error)

    }

    override fun onStart(playerView: SPlusVideoView) {
        sPlusArchiveViewCallback?.onStart(playerView)

        if (showFirstFrameOnly) {
            pause()

        }
    }

    override fun onInfo(playerView: SPlusVideoView, info: Int) {
        sPlusArchiveViewCallback?.onInfo(playerView, info)

    }

    /**
     * Tears down in order. It drops pending handler work and callbacks, then pauses and stops on
     * the calling thread. On an IO coroutine it then unregisters the receiver, waits for any
     * connectivity job, and releases the player. Failures in either part are logged, not rethrown.
     * Registration happens only in init, so a released view does not listen for connectivity
     * again.
     */
    fun release() {
        try {
            // Removing all messages also drops a pending positionGuard reset.
            handler.removeCallbacksAndMessages(null)

            // Cleared before pause and stop, so the state changes they cause are not forwarded.
            sPlusArchiveViewCallback = null

            sPlusViewCallback = null

            pause()

            stop()

            CoroutineExecutor.launchIO {
                try {
                    unregisterReceiver()

                    // Waiting here ensures any check started before release has finished before
                    // the player is released.
                    receiverJob?.cancelAndJoin()

                    releasePlayer()

                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)

                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)

        }
    }

    /**
     * Not forwarded; sPlusArchiveViewCallback never receives this event from this view.
     */
    override fun onNotPlaying(playerView: SPlusVideoView, type: SPlusNotPlayingType) {
    }

    override fun onRotationChanged(playerView: SPlusVideoView, rotationDegree: Int) {
        sPlusArchiveViewCallback?.onRotationChanged(playerView, rotationDegree)
    }

    override fun onVideoSizeChanged(playerView: SPlusVideoView, size: SPlusVideoSize) {

        sPlusArchiveViewCallback?.onVideoSizeChanged(playerView, size)

    }

    override fun onBufferingStart(playerView: SPlusVideoView, level: Long) {
        sPlusArchiveViewCallback?.onBufferingStart(playerView, level)

    }

    override fun onBufferingEnd(playerView: SPlusVideoView, time: Long) {
        sPlusArchiveViewCallback?.onBufferingEnd(playerView, time)

    }

    /**
     * Stops current playback and the progress timer before giving the player a fresh request for
     * the stored path; with no path it does nothing.
     */
    fun startPlayback() {
        videoPath?.let {
            stop()

            setVideoRequest(createPlayRequest(it))

        }
    }

    override fun onSeiReceived(playerView: SPlusVideoView, seiObject: JSONObject) {

        sPlusArchiveViewCallback?.onSeiReceived(playerView, seiObject)

    }

    override fun onPrepared(playerView: SPlusVideoView) {
        // Offline, onPrepared is not forwarded: instead the current position is saved, playback is
        // paused, a resume is marked and onPlaybackEnded is reported. If a position is already
        // pending, nothing happens.
        if (networkAvailable) {
            sPlusArchiveViewCallback?.onPrepared(playerView)

        } else {
            if (pendingPosition == null) {
                onPlaybackPositionChanged(getCurrentPosition())

                sPlusArchiveViewCallback?.onPlaybackEnded()
            }
        }
    }

    override fun onStateChanged(playerView: SPlusVideoView, state: State) {
        sPlusArchiveViewCallback?.onStateChanged(playerView, state)

        // The timer runs only in PLAYING, so progress reports stop on any other state.
        when (state) {
            State.PLAYING -> {
                startPositionTimer()
            }
            else -> {
                stopPositionTimer()
            }
        }
    }

    override fun onCompletion(playerView: SPlusVideoView) {
        sPlusArchiveViewCallback?.onCompletion(playerView)

        // pendingPosition is cleared before seekTo, so the call reaches super.seekTo instead of
        // being deferred again.
        val position = pendingPosition

        pendingPosition = null

        position?.let(::seekTo)

        // Clearing this ends reload-on-reconnect for the finished playback.
        resumePending = false

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Every detach triggers the full release sequence.
        release()

    }

}
