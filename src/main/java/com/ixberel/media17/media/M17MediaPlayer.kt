/*
 * Wraps one of several IMediaPlayer implementations (Android, IVS, WebRTC or Ijk, the non-WebRTC
 * ones possibly inside a TextureMediaPlayer) behind one controller whose player work runs on a
 * dedicated HandlerThread. Public request methods store a setting or target state and post a
 * command, and CommandHandler runs opening, seeking, stopping, releasing and option updates in the
 * order they were posted. Player callbacks update playerState and the size, rotation and buffer
 * fields, each mirrored into a MutableStateFlow, and forward events to the public listeners
 * through coroutines on Dispatchers.Default. targetState records what the caller asked for, so a
 * prepare can end in playback or a pause. Players stopped before they finish preparing are parked
 * in a shared set until their prepare completes and they can be released, and the command thread
 * is not quit while its handler still counts such players.
 */
package com.ixberel.media17.media

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils

import androidx.annotation.IntRange

import com.fenvolor.core.utils.CoroutineExecutor
import com.fenvolor.core.utils.log.LogDog

import java.io.File
import java.io.IOException
import java.util.Collections

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

import tv.danmaku.ijk.media.example.application.Settings
import tv.danmaku.ijk.media.example.widget.media.FileMediaDataSource
import tv.danmaku.ijk.media.example.widget.media.IRenderView
import tv.danmaku.ijk.media.player.AndroidMediaPlayer
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import tv.danmaku.ijk.media.player.IjkTimedText
import tv.danmaku.ijk.media.player.TextureMediaPlayer
import tv.danmaku.ijk.media.player.ivs.IvsPlayer
import tv.danmaku.ijk.media.player.webrtc.WebRtcPlayer

class M17MediaPlayer(
    private val appContext: Context,
) {

    /**
     * Started on construction so its looper exists when commandHandler is created below; every
     * COMMAND_* message runs on this one thread, one at a time.
     */
    private val commandThread = HandlerThread("M17VideoViewCommandThread").apply { start() }
    /**
     * Each listener notification is a separate launch in this scope, so listeners run on
     * Dispatchers.Default rather than the command thread, and two notifications are not guaranteed
     * to reach listeners in the order they were raised.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)

    /**
     * Read by openVideo, applyIjkOptions and createPlayer each time a player is opened or built,
     * so a changed setting takes effect on the next open.
     */
    private val settings: Settings = Settings(appContext)

    // 1: Android, 3: IVS, 4: WebRTC, others: Ijk.
    private var playerType: Int = 2

    /**
     * Sent with every setVideoUri request, but only reaches players through setDataSource(context,
     * uri, headers), which is used when the player type is not 3 or 4 and the URI is not fed
     * through a file data source.
     */
    private val headers = mutableMapOf<String, String>().apply {
        put("Referer","https://video-host.example/")
    }

    //region State：以下欄位主要影響 UI 顯示與控制流程，是 player 狀態的核心資訊。
    var playerState: Int = PLAYER_STATE_IDLE
        /**
         * The setter keeps playerStateFlow equal to playerState. The initial value goes straight
         * into the backing field without running the setter, which is why the flow can be declared
         * after the property.
         */
        private set(value) {
            field = value
            playerStateFlow.value = value
        }
    /**
     * Private with no accessor in this class; it only changes through the playerState setter.
     */
    private val playerStateFlow = MutableStateFlow(playerState)

    /**
     * Starts at 0 x 0 and is set from the player's dimensions when it is prepared and from
     * size-change events with nonzero width and height.
     */
    private var videoSize: VideoSize = VideoSize(0, 0)
        private set(value) {
            field = value
            videoSizeFlow.value = value
        }
    /**
     * getVideoSizeFlow returns this object itself, so callers hold the mutable flow.
     */
    private val videoSizeFlow = MutableStateFlow(videoSize)

    /**
     * Holds only the sample aspect ratio numerator and denominator reported with a size change,
     * not width over height; it stays 0/0 until a nonzero size arrives.
     */
    private var aspectRatio: VideoAspectRatio = VideoAspectRatio(0, 0)
        private set(value) {
            field = value
            aspectRatioFlow.value = value
        }
    private val aspectRatioFlow = MutableStateFlow(aspectRatio)

    /**
     * Set from arg2 of MEDIA_INFO_VIDEO_ROTATION_CHANGED; nothing here resets it when new media is
     * opened.
     */
    private var videoRotation: Int = 0
        private set(value) {
            field = value
            videoRotationFlow.value = value
        }
    private val videoRotationFlow = MutableStateFlow(videoRotation)

    /**
     * Reset to 0 on each open and then follows buffering events; getBufferPercentage reports it
     * only while a player exists.
     */
    private var bufferPercent = 0
        private set(value) {
            field = value
            bufferPercentFlow.value = value
        }
    private val bufferPercentFlow = MutableStateFlow(bufferPercent)
    //endregion

    //region Settings，影響播放器選擇與解碼行為。

    private var loadFfmpeg: Boolean = true

    /**
     * This flag and loadFfmpeg are passed to the IjkMediaPlayer constructor, so a change only
     * affects Ijk players created afterward; a reused Ijk player keeps the values it was built
     * with.
     */
    private var loadSoftwareDecoder: Boolean = true

    /**
     * Written as start-on-prepared 1 or 0 into Ijk players when they are opened, on
     * COMMAND_SET_AUTO_PLAY, and when a preparing player is recycled.
     */
    private var startOnPrepared: Boolean = true // Use command thread.

    /**
     * Only values above 0 are written, so the default -1 leaves max-buffer-size unset on the
     * player.
     */
    private var maxBufferSize: Long = -1 // Handled in command thread.

    /** 0~100. -1 means not set. */
    private var volume: Int = -1 // Use command thread.

    /**
     * When true, it forces mediacodec-handle-resolution-change to 1 whenever MediaCodec is
     * enabled, whatever the setting says.
     */
    private var resolutionChangeGuard: Boolean = false
    //endregion

    //region Media Player：實際執行播放行為的核心組件。
    /** The main media player that handles video and audio playback */
    private var mediaPlayer: IMediaPlayer? = null

    /**
     * Wall-clock millis when prepareAsync is issued and when the prepared callback runs; their
     * difference is the prepare time.
     */
    private var prepareStartTime: Long = 0
    private var preparedTime: Long = 0

    /**
     * What the caller last asked for, apart from what the player has reached. For example,
     * requestStart during preparation leaves playerState PREPARING and this PLAYING, so
     * preparedCallback then calls startPlayback.
     */
    private var targetState: Int = PLAYER_STATE_IDLE

    /**
     * openVideo returns without opening anything while this is null.
     */
    private var surfaceHolder: IRenderView.ISurfaceHolder? = null // Only set from bindSurfaceHolder.

    /**
     * Nulled by release, after which every request method's ?. call does nothing.
     */
    private var commandHandler: CommandHandler? = CommandHandler(commandThread.looper)

    /**
     * Zero means nothing is pending, so a seek to 0 requested before preparation is not replayed.
     */
    private var pendingSeekPosition: Long = 0 // Applied by seekTo() once the player is prepared.

    /**
     * Called from a coroutine with the player and error code after both states are set to ERROR.
     */
    var decodeErrorListener: IMediaPlayer.OnDecodeErrorListener? = null
    //endregion

    //region Event listeners：允許外部對事件做反應，例如 UI 需要知道當前播放時間、是否準備好等。
    var infoListener: IMediaPlayer.OnInfoListener? = null

    var bufferingUpdateListener: IMediaPlayer.OnBufferingUpdateListener? = null

    var errorListener: IMediaPlayer.OnErrorListener? = null

    /**
     * Its setter is private; when set, it is called with each player right after prepareAsync is
     * issued.
     */
    var attachMediaController: OnAttachMediaController? = null
        private set

    /**
     * Receives rendering start, buffering start and end as true and false, and timed text.
     */
    var videoViewListener: IjkVideoViewListener? = null

    // Set by M17IjkVideoView; a leftover switch of an old release-in-finalize workaround that no code reads.
    var toggleFinalizeRelease: Boolean = false

    /**
     * Receives SEI data from the player, forwarded as-is through a coroutine.
     */
    var seiDataUpdateListener: IMediaPlayer.OnSeiDataUpdateListener? = null

    var completionListener: IMediaPlayer.OnCompletionListener? = null

    var videoSizeChangedListener: IMediaPlayer.OnVideoSizeChangedListener? =
        null

    /**
     * Receives the mediaPlayer field as read when the coroutine runs, not the mp handed to the
     * internal callback.
     */
    var preparedListener: IMediaPlayer.OnPreparedListener? = null
    //endregion

    //region Internal callbacks in command thread.
    private val preparedCallback: IMediaPlayer.OnPreparedListener =
        IMediaPlayer.OnPreparedListener { mp ->
            LogDog.instance.withTag(TAG)
                .info("prepared!! mTargetState:" + targetState)
            // Tells stopInternal that this player finished preparing, so it is stopped in place
            // instead of being recycled.
            commandHandler?.isMediaPlayerPrepared = true

            preparedTime = System.currentTimeMillis()

            // Must come before the seek below: seekTo posts a seek only when isInPlaybackState
            // holds, which rules out PREPARING.
            playerState = PLAYER_STATE_PREPARED

            scope.launch {
                preparedListener?.onPrepared(mediaPlayer)
            }

            // Size is read from the prepared player even if no size-change event has arrived yet.
            val videoWidth = mp.videoWidth
            val videoHeight = mp.videoHeight
            videoSize = VideoSize(videoWidth, videoHeight)

            // For example, seekTo(30000) during preparation stored 30000; here it is posted as
            // COMMAND_SEEK_TO and pendingSeekPosition goes back to 0.
            if (pendingSeekPosition != 0L) {
                seekTo(pendingSeekPosition)
            }

            // A PAUSED or IDLE target leaves the player prepared but not started by this class.
            if (targetState == PLAYER_STATE_PLAYING) {
                startPlayback()
            }
        }

    private val videoSizeCallback: IMediaPlayer.OnVideoSizeChangedListener =
        IMediaPlayer.OnVideoSizeChangedListener { mp, width, height, sarNum, sarDen ->
            if (width != 0 && height != 0) {
                videoSize = VideoSize(width, height)

                aspectRatio = VideoAspectRatio(
                    videoSarNum = sarNum,
                    videoSarDen = sarDen
                )
            }

            scope.launch {
                videoSizeChangedListener?.onVideoSizeChanged(mp, width, height, sarNum, sarDen)
            }
        }

    /**
     * Every info event goes to infoListener first; a few codes then update fields or
     * videoViewListener, and the rest are only logged. true is returned for every code.
     */
    private val infoCallback = IMediaPlayer.OnInfoListener { mp, arg1, arg2 ->
        scope.launch {
            infoListener?.onInfo(mp, arg1, arg2)
        }

        when (arg1) {
            IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                LogDog.instance.withTag(TAG)
                    .info("MEDIA_INFO_VIDEO_RENDERING_START:")
                scope.launch {
                    videoViewListener?.onRenderingStart()
                }
            }

            IMediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                scope.launch {
                    videoViewListener?.onBufferingChanged(true)
                }
                LogDog.instance.withTag(TAG)
                    .info("MEDIA_INFO_BUFFERING_START:")
            }

            IMediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                scope.launch {
                    videoViewListener?.onBufferingChanged(false)
                }
                LogDog.instance.withTag(TAG)
                    .info("MEDIA_INFO_BUFFERING_END:")
            }

            IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED -> {
                // arg2 is narrowed to Int before it is stored.
                videoRotation = arg2.toInt()
                LogDog.instance.withTag(TAG).info("MEDIA_INFO_VIDEO_ROTATION_CHANGED: ${videoRotation}")
            }

            IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH -> {
                LogDog.instance.withTag(TAG)
                    .info("MEDIA_INFO_NETWORK_BANDWIDTH: $arg2")
            }

            IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING -> {
                LogDog.instance.withTag(TAG)
                    .info("MEDIA_INFO_BAD_INTERLEAVING:")
            }

            IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE -> {
                LogDog.instance.withTag(TAG)
                    .info("MEDIA_INFO_NOT_SEEKABLE:")
            }

            IMediaPlayer.MEDIA_INFO_METADATA_UPDATE -> {
                LogDog.instance.withTag(TAG)
                    .info("MEDIA_INFO_METADATA_UPDATE:")
            }

            IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE -> {
                LogDog.instance.withTag(TAG)
                    .info("MEDIA_INFO_UNSUPPORTED_SUBTITLE:")
            }

            IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT -> {
                LogDog.instance.withTag(TAG)
                    .info("MEDIA_INFO_SUBTITLE_TIMED_OUT:")
            }

            IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING -> {
                LogDog.instance.withTag(TAG)
                    .info("MEDIA_INFO_VIDEO_TRACK_LAGGING:")
            }

            IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START -> {
                LogDog.instance.withTag(TAG)
                    .info("MEDIA_INFO_AUDIO_RENDERING_START:")
            }
        }

        return@OnInfoListener true
    }

    /**
     * The stored percentage is updated synchronously in the callback; the external listener is
     * told later from a coroutine.
     */
    private val bufferingCallback = IMediaPlayer.OnBufferingUpdateListener { mp, percentage ->
        bufferPercent = percentage
        scope.launch {
            bufferingUpdateListener?.onBufferingUpdate(mp, percentage)
        }
    }

    private val seekCompleteCallback = IMediaPlayer.OnSeekCompleteListener { _ ->
    }

    private val timedTextCallback = IMediaPlayer.OnTimedTextListener { mp, text ->
        scope.launch {
            videoViewListener?.onTimedText(text)
        }
    }

    private val seiDataCallback = IMediaPlayer.OnSeiDataUpdateListener { data ->
        scope.launch {
            seiDataUpdateListener?.onSeiDataUpdate(data)
        }
    }

    /**
     * Both states become ERROR, so isInPlaybackState is false and no later prepare logic starts
     * playback; openVideo also calls this directly when opening throws.
     */
    private val errorCallback = IMediaPlayer.OnErrorListener { mp, what, extra ->
        LogDog.instance.withTag(TAG)
            .info("Error: $what,$extra")
        playerState = PLAYER_STATE_ERROR
        targetState = PLAYER_STATE_ERROR

        scope.launch {
            errorListener?.onError(mp, what, extra)
        }
        return@OnErrorListener true
    }

    /**
     * Decode errors move to the same ERROR states as player errors but go to decodeErrorListener
     * instead of errorListener.
     */
    private val decodeErrorCallback = IMediaPlayer.OnDecodeErrorListener { mp, what ->
        LogDog.instance.withTag(TAG)
            .info("Error: " + what)
        playerState = PLAYER_STATE_ERROR
        targetState = PLAYER_STATE_ERROR

        scope.launch {
            decodeErrorListener?.onError(mp, what)
        }
        return@OnDecodeErrorListener true
    }

    /**
     * COMPLETED is not excluded by isInPlaybackState, so position, duration and seeking still work
     * after completion.
     */
    private val completionCallback = IMediaPlayer.OnCompletionListener { mp ->
        playerState = PLAYER_STATE_COMPLETED
        targetState = PLAYER_STATE_COMPLETED

        scope.launch {
            completionListener?.onCompletion(mp)
        }
    }
    //endregion


//region private function
    private fun openVideo(videoUri: Uri, headers: Map<String, String>) {
        LogDog.instance.withTag(TAG)
            .info("openVideo, uri:" + videoUri
                    + ", mMediaPlayerType:" + playerType
                    + ", mSurfaceHolder:" + surfaceHolder)

        // With no surface, the request is dropped; bindSurfaceHolder never calls openVideo, so
        // binding a surface later does not reopen it.
        val holder = surfaceHolder ?: return

        try {
            // stopInternal resets targetState to IDLE, so saving and restoring it keeps a pending
            // PLAYING or PAUSED request across the switch to the new URI.
            val target = targetState
            // A player that has neither prepared nor failed is recycled and mediaPlayer becomes
            // null, so a new one is created below; otherwise the stopped player stays in
            // mediaPlayer and is reset for reuse, because clearTargetState is false.
            stopInternal(clearTargetState = false, handler = commandHandler)
            targetState = target
            mediaPlayer?.reset()
        } catch (e: IllegalStateException) {
        }

        playerState = PLAYER_STATE_IDLE

        val am = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Focus is requested with no listener, so this class is not told when focus changes.
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)

        try {
            // A current player is reused only when it already has the requested class.
            // createPlayer counts differently: type 3 builds with 4 (IVS) and type 4 with 5
            // (WebRTC).
            if (playerType == 1) {
                if (mediaPlayer !is AndroidMediaPlayer) {
                    releaseInternal(clearTargetState = false)
                    mediaPlayer = createPlayer(1)
                }
            } else if (playerType == 3) {
                if (mediaPlayer !is IvsPlayer) {
                    releaseInternal(clearTargetState = false)
                    mediaPlayer = createPlayer(4)
                }
            } else if (playerType == 4) {
                if (mediaPlayer !is WebRtcPlayer) {
                    releaseInternal(clearTargetState = false)
                    mediaPlayer = createPlayer(5)
                }
            } else {
                // Options are written again on a reused Ijk player, so volume, buffer size,
                // start-on-prepared and settings changed since it was built take effect.
                if (mediaPlayer is IjkMediaPlayer) {
                    applyIjkOptions(mediaPlayer as IjkMediaPlayer)
                } else if (mediaPlayer is TextureMediaPlayer
                    && (mediaPlayer as TextureMediaPlayer)
                        .internalMediaPlayer is IjkMediaPlayer) {

                    applyIjkOptions(
                        (mediaPlayer as TextureMediaPlayer)
                            .internalMediaPlayer as IjkMediaPlayer
                    )
                } else {
                    // Any other current player, including null or a wrapper around a non-Ijk
                    // player, is released and replaced by a new Ijk player.
                    releaseInternal(clearTargetState = false)
                    mediaPlayer = createPlayer(2)
                }
            }
            // Cleared before the new prepare, so a stop arriving during preparation takes the
            // recycle path in stopInternal.
            commandHandler?.isMediaPlayerPrepared = false

            // Listeners are set on every open, whether the player is new or reused.
            mediaPlayer?.let { player ->
                player.setOnPreparedListener(preparedCallback)
                player.setOnVideoSizeChangedListener(videoSizeCallback)
                player.setOnCompletionListener(completionCallback)
                player.setOnErrorListener(errorCallback)
                player.setOnDecodeErrorListener(decodeErrorCallback)
                player.setOnInfoListener(infoCallback)
                player.setOnBufferingUpdateListener(bufferingCallback)
                player.setOnSeekCompleteListener(seekCompleteCallback)
                player.setOnTimedTextListener(timedTextCallback)
                player.setOnSeiDataUpdateListener(seiDataCallback)

                // The surface is bound before the data source and prepare.
                holder.bindToMediaPlayer(player)
                bufferPercent = 0

                val scheme = videoUri.scheme
                if (settings.usingMediaDataSource && (TextUtils.isEmpty(scheme) || scheme.equals("file", ignoreCase = true))) {
                    player.setDataSource(FileMediaDataSource(File(if (TextUtils.isEmpty(scheme)) videoUri.toString() else videoUri.path ?: videoUri.toString())))
                } else {
                    // IVS and WebRTC players get only the URI string, without headers.
                    if (playerType == 3 || playerType == 4) {
                        player.setDataSource(videoUri.toString())
                    } else {
                        player.setDataSource(appContext, videoUri, headers)
                    }
                }
                player.setAudioStreamType(AudioManager.STREAM_MUSIC)
                player.setScreenOnWhilePlaying(true)

                prepareStartTime = System.currentTimeMillis()

                // An IllegalStateException from prepareAsync is ignored, and the state still
                // becomes PREPARING.
                try {
                    player.prepareAsync()
                } catch (e: IllegalStateException) {
                }

                playerState = PLAYER_STATE_PREPARING

                scope.launch {
                    attachMediaController?.attach(player)
                }
            }
        } catch (ex: IOException) {
            // Opening failures from the player, data source or creation land in these two handlers
            // and end in ERROR.
            LogDog.instance.withTag(TAG)
                .error("Unable to open content: $videoUri", ex)
            playerState = PLAYER_STATE_ERROR
            targetState = PLAYER_STATE_ERROR
            // Calling errorCallback repeats the ERROR assignments and notifies errorListener with
            // MEDIA_ERROR_UNKNOWN and extra 0; mediaPlayer may be null if creation threw.
            errorCallback.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        } catch (ex: RuntimeException) {
            LogDog.instance.withTag(TAG)
                .error("Unable to open content: $videoUri", ex)
            playerState = PLAYER_STATE_ERROR
            targetState = PLAYER_STATE_ERROR
            errorCallback.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        }
    }

    /**
     * Called when an Ijk player is built and again before a reused one is opened. Every option is
     * rewritten each time except volume and max-buffer-size, which are written only when set, so a
     * value from an earlier open stays on a reused player.
     */
    private fun applyIjkOptions(ijkMediaPlayer: IjkMediaPlayer) {
        if (settings.usingMediaCodec) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1)
            if (settings.usingMediaCodecAutoRotate) {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1)
            } else {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0)
            }
            // Resolution-change handling is only written when MediaCodec is on; with it off, the
            // option is left as the player has it.
            if (resolutionChangeGuard || settings.getMediaCodecHandleResolutionChange()) {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1)
            } else {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0)
            }
        } else {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0)
        }

        if (settings.getUsingOpenSLES()) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 1)
        } else {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0)
        }

        val pixelFormat = settings.getPixelFormat()
        // A null or empty setting falls back to RV32; any other string is passed through
        // unchecked.
        if (TextUtils.isEmpty(pixelFormat)) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32.toLong())
        } else {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", pixelFormat)
        }

        // The default -1 is skipped; for example, 50 is written as 50L.
        if (volume in 0..100) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "volume", volume.toLong())
        }

        ijkMediaPlayer.setOption(
            IjkMediaPlayer.OPT_CATEGORY_PLAYER,
            "start-on-prepared",
            if (startOnPrepared) 1L else 0L
        )

        // These format and codec options are written for every Ijk player, whatever the settings
        // say.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0)
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0)
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probsize", "4096")
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1)
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1)
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1)
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1)

        if (maxBufferSize > 0) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", maxBufferSize)
        }
    }

    // 1: Android, 4: IVS, 5: WebRTC, others: Ijk.
    private fun createPlayer(playerType: Int): IMediaPlayer {
        // Numbering here differs from playerType: 1 Android, 4 IVS, 5 WebRTC, anything else Ijk
        // with options applied before it is returned.
        val mediaPlayer: IMediaPlayer
        when (playerType) {
            1 -> {
                mediaPlayer = AndroidMediaPlayer()
            }

            4 -> {
                mediaPlayer = IvsPlayer(appContext)
            }

            5 -> {
                mediaPlayer = WebRtcPlayer(appContext.applicationContext)
            }

            else -> {
                val ijkMediaPlayer = IjkMediaPlayer(loadFfmpeg, loadSoftwareDecoder)
                applyIjkOptions(ijkMediaPlayer)
                mediaPlayer = ijkMediaPlayer
            }
        }

        // Every type except WebRTC is wrapped when the setting is on, which is why option code
        // checks internalMediaPlayer for an Ijk player.
        if (settings.enableDetachedSurfaceTextureView) {
            if (playerType != 5) {
                return TextureMediaPlayer(mediaPlayer)
            }
        }

        return mediaPlayer
    }

    /**
     * players lives in the companion object, so it is shared by every M17MediaPlayer; a player
     * stays referenced there until ReleasePlayerAction removes it.
     */
    private fun addPlayer(mp: IMediaPlayer?) {
        mp ?: return
        players.add(mp)
    }

    private fun removePlayer(mp: IMediaPlayer?) {
        mp ?: return
        players.remove(mp)
    }

    /**
     * A throw while detaching skips the remaining detaches, but the state reset and focus abandon
     * still run; any other exception is only logged.
     */
    private fun clearPlayerListeners(mp: IMediaPlayer?) {
        mp ?: return

        try {
            try {
                mp.setDisplay(null)
                mp.setOnPreparedListener(null)
                mp.setOnVideoSizeChangedListener(null)
                mp.setOnCompletionListener(null)
                mp.setOnErrorListener(null)
                mp.setOnDecodeErrorListener(null)
                mp.setOnInfoListener(null)
                mp.setOnBufferingUpdateListener(null)
                mp.setOnSeekCompleteListener(null)
                mp.setOnTimedTextListener(null)
                mp.setOnSeiDataUpdateListener(null)
            } catch (_: IllegalStateException) {

            }

            // This resets this controller's states even when mp is no longer mediaPlayer, as when
            // openVideo recycles; openVideo restores targetState afterward.
            playerState = PLAYER_STATE_IDLE
            targetState = PLAYER_STATE_IDLE

            val am = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            am.abandonAudioFocus(null)
        } catch (ex: Exception) {
            LogDog.instance.withTag(TAG)
                .logThrowable(ex)
        }
    }

    // Releases a player that is still preparing once its prepare finishes.
    private fun recycleMediaPlayer(oldMediaPlayer: IMediaPlayer?, handler: CommandHandler?) {
        // Clearing comes first, removing the old prepared listener before the releasing one is
        // installed below.
        clearPlayerListeners(oldMediaPlayer)

        if (oldMediaPlayer == null) {
            return
        }

        // start-on-prepared is set to the current startOnPrepared value on the Ijk player or the
        // one inside a wrapper.
        if (oldMediaPlayer is IjkMediaPlayer) {
            oldMediaPlayer.setOption(
                IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "start-on-prepared",
                if (startOnPrepared) 1L else 0L
            )
        } else if (oldMediaPlayer is TextureMediaPlayer
            && oldMediaPlayer.internalMediaPlayer is IjkMediaPlayer) {

            (oldMediaPlayer.internalMediaPlayer as IjkMediaPlayer).setOption(
                IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "start-on-prepared",
                if (startOnPrepared) 1L else 0L
            )
        }

        // When the pending prepare finishes, the player is stopped, released off this thread and
        // counted down. For example, with two recycled players QUIT sees 2 and sets
        // isReleasePending; the first prepare leaves 1, the second leaves 0 and posts another
        // QUIT, which then quits the thread.
        oldMediaPlayer.setOnPreparedListener { op ->
            try {
                op.stop()
                ReleasePlayerAction(op).releaseAsync()

                handler?.let {
                    it.unreleasedPlayerCount = it.unreleasedPlayerCount - 1
                    if (it.isReleasePending && it.unreleasedPlayerCount == 0) {
                        quitCommandThread(it)
                    }
                }
            } catch (_: Exception) {
            }
        }

        // Counted only when a handler is given; a null handler means this player never holds back
        // the thread quit.
        handler?.let {
            it.unreleasedPlayerCount = it.unreleasedPlayerCount + 1
        }

        addPlayer(oldMediaPlayer)
    }

    /**
     * A no-op for players that neither are nor wrap an IjkMediaPlayer.
     */
    private fun setPlayerOption(mp: IMediaPlayer?, category: Int, name: String, value: Long) {
        if (mp is IjkMediaPlayer) {
            mp.setOption(category, name, value)
        } else if (mp is TextureMediaPlayer && mp.internalMediaPlayer is IjkMediaPlayer) {

            (mp.internalMediaPlayer as IjkMediaPlayer).setOption(category, name, value)
        }
    }

    /**
     * Release happens before the listeners are detached. An IllegalStateException from stop is
     * ignored; one from a later step skips the remaining steps, but mediaPlayer is still set to null.
     */
    private fun releaseInternal(clearTargetState: Boolean) {
        // With no player, nothing happens, and playerState and targetState keep their values.
        mediaPlayer?.let {
            try {
                it.stop()
            } catch (_: IllegalStateException) {
            }
            try {
                it.reset()
                it.release()
                it.setDisplay(null)
                it.setOnPreparedListener(null)
                it.setOnVideoSizeChangedListener(null)
                it.setOnCompletionListener(null)
                it.setOnErrorListener(null)
                it.setOnInfoListener(null)
                it.setOnBufferingUpdateListener(null)
                it.setOnSeekCompleteListener(null)
                it.setOnTimedTextListener(null)
                it.setOnSeiDataUpdateListener(null)
            } catch (_: IllegalStateException) {

            }
            mediaPlayer = null
            playerState = PLAYER_STATE_IDLE
            if (clearTargetState) {
                targetState = PLAYER_STATE_IDLE
            }

            val am = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            am.abandonAudioFocus(null)
        }
    }

    /**
     * The quit message is queued behind commands already posted, carrying the thread so the
     * handler can quit it.
     */
    private fun quitCommandThread(handler: CommandHandler?) {
        handler?.let { it ->
            it.sendMessage(it.obtainMessage(COMMAND_QUIT_COMMAND_THREAD, this.commandThread))
        }
    }

    private fun stopInternal(clearTargetState: Boolean, handler: CommandHandler?) {
        // Captured before the reset below, which would otherwise hide the failure.
        val hasFailed = playerState == PLAYER_STATE_ERROR
        playerState = PLAYER_STATE_IDLE
        targetState = PLAYER_STATE_IDLE

        if (mediaPlayer != null) {
            // For example, a stop during PREPARING finds isMediaPlayerPrepared false and recycles;
            // a failed player, or one with a null handler that has failed, is stopped in place.
            if (!hasFailed && (handler == null || !handler.isMediaPlayerPrepared)) {
                recycleMediaPlayer(mediaPlayer, handler)
                mediaPlayer = null
            } else {
                mediaPlayer?.let { mp ->
                    try {
                        mp.stop()
                    } catch (_: IllegalStateException) {
                    }
                    // With clearTargetState false, the stopped player stays in mediaPlayer with
                    // its listeners, for openVideo to reset and reuse.
                    if (clearTargetState) {
                        clearPlayerListeners(mp)
                        addPlayer(mp)
                        ReleasePlayerAction(mp).releaseAsync()

                        mediaPlayer = null
                    }
                }
            }
        }
    }

    /**
     * Starts only a player in a playback state; otherwise it only records PLAYING for
     * preparedCallback to act on.
     */
    private fun startPlayback() {
        if (isInPlaybackState) {
            this.mediaPlayer?.start()

            playerState = PLAYER_STATE_PLAYING
        }
        targetState = PLAYER_STATE_PLAYING
    }

    /**
     * Carries the URI and headers from setVideoUri to the command thread in Message.obj.
     */
    private data class VideoData(val uri: Uri, val header: Map<String, String>)

    /**
     * Releases a player off the command thread and then drops it from the shared players set.
     */
    private inner class ReleasePlayerAction(private val mp: IMediaPlayer) : Runnable {
        fun releaseAsync() {
            // Hands this runnable to CoroutineExecutor.runIO.
            CoroutineExecutor.runIO(this)
        }

        override fun run() {
            try {
                // Any exception from release is swallowed, and the player is removed from players
                // either way.
                this.mp.release()
            } catch (_: Exception) {
            }
            removePlayer(mp)
        }
    }

    /**
     * Runs every command on commandThread; its two counters are meant to change only on that
     * thread.
     */
    inner class CommandHandler(looper: Looper) : Handler(looper) {
        var unreleasedPlayerCount: Int = 0
            set(v) {
                // A write from another thread is logged as a warning but still stored.
                if (Thread.currentThread() != this.looper.thread) {
                    LogDog.instance.withTag(TAG)
                        .warn("someone try to change unReleasedPlayerCount in other thread!! Thread:${Thread.currentThread()}")
                }
                field = v
            }

        /**
         * Set only while handling QUIT, when unreleased players remain; the last recycled player's
         * prepare callback then posts the quit again.
         */
        var isReleasePending: Boolean = false
            private set

        var isMediaPlayerPrepared: Boolean = false
            set(v) {
                if (Thread.currentThread() != this.looper.thread) {
                    LogDog.instance.withTag(TAG)
                        .warn("someone try to change isMediaPlayerPrepared in other thread!! Thread:${Thread.currentThread()}")
                }
                field = v
            }

        override fun handleMessage(msg: Message) {
            LogDog.instance.withTag(TAG)
                .info("handle msg:${msg.what}, this:${this@M17MediaPlayer}")

            when (msg.what) {
                COMMAND_PROCESS_VIDEO_URI -> {
                    // A message without VideoData is ignored.
                    val uriAndHeaders = msg.obj as? VideoData
                        ?: return
                    val uri = uriAndHeaders.uri
                    val headers = uriAndHeaders.header

                    // Exceptions from openVideo are swallowed here, so a failed open leaves no
                    // sign besides its own error handling.
                    try {
                        openVideo(uri, headers)
                    } catch (_: Exception) {
                    }
                }

                COMMAND_SEEK_TO -> {
                    // A seek arriving outside a playback state is dropped, and seekTo has already
                    // cleared pendingSeekPosition.
                    if (!isInPlaybackState) {
                        return
                    }

                    // arg1 holds the position in ms, narrowed to Int by seekTo.
                    val a = msg.arg1
                    val time = a.toLong()

                    mediaPlayer?.seekTo(time)
                }

                // Writes the current volume to an Ijk player as is; other players ignore it.
                COMMAND_SET_VOLUME -> {
                    setPlayerOption(
                        mediaPlayer,
                        IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                        "volume",
                        volume.toLong()
                    )
                }

                COMMAND_SET_AUTO_PLAY -> {
                    setPlayerOption(
                        mediaPlayer,
                        IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                        "start-on-prepared",
                        if (startOnPrepared) 1L else 0L
                    )
                }

                // Non-positive sizes are not written to the current player.
                COMMAND_SET_MAX_BUFFER_SIZE -> {
                    if (maxBufferSize > 0) {
                        setPlayerOption(
                            mediaPlayer,
                            IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                            "max-buffer-size",
                            maxBufferSize
                        )
                    }
                }

                // obj must be a Boolean, as requestStop puts there.
                COMMAND_STOP -> {
                    val clearTargetState = msg.obj as Boolean
                    stopInternal(clearTargetState, this)
                }

                COMMAND_START_PLAYBACK -> {
                    startPlayback()
                }

                COMMAND_PAUSE -> {
                    pausePlayback()
                }

                // Releases the current player synchronously on the command thread.
                COMMAND_RELEASE -> {
                    val clearTargetState = msg.obj as Boolean
                    releaseInternal(clearTargetState)
                }

                // Releases the current player and clears targetState before deciding whether the
                // thread can quit.
                COMMAND_QUIT_COMMAND_THREAD -> {
                    releaseInternal(clearTargetState = true)

                    // Drops all commands still queued, so requests posted before the quit but not
                    // yet handled never run.
                    removeCallbacksAndMessages(null)

                    // Quit later from the recycled players' prepared callbacks if some are still unreleased.
                    this.isReleasePending = (this.unreleasedPlayerCount != 0)
                    if (!this.isReleasePending) {
                        (msg.obj as? HandlerThread)?.quit()
                    }
                }
            }
        }
    }

    /**
     * Lets a media controller be given each player as it begins preparing.
     */
    interface OnAttachMediaController {
        fun attach(mp: IMediaPlayer)
    }

    /**
     * Playback events of interest to a video view, delivered on Dispatchers.Default.
     */
    interface IjkVideoViewListener {
        fun onBufferingChanged(isBuffering: Boolean)
        fun onTimedText(timedText: IjkTimedText?)
        fun onRenderingStart()
    }

    data class VideoSize(val width: Int, val height: Int)

    /**
     * Sample aspect ratio numerator and denominator, as reported with a size change.
     */
    data class VideoAspectRatio(val videoSarNum: Int, val videoSarDen: Int)
//endregion

//region Public function

    fun setMaxBufferSize(bufferSize: Long) {
        /**
         * Stored for later opens and posted so the current Ijk player gets it; values of 0 or less
         * are stored but not written.
         */
        maxBufferSize = bufferSize
        commandHandler?.sendEmptyMessage(COMMAND_SET_MAX_BUFFER_SIZE)
    }

    /**
     * Takes effect on the next openVideo, which replaces the player when its class does not match.
     */
    fun setPlayerType(playerType: Int) {
        this.playerType = playerType
    }

    /**
     * Stored for later opens and posted so the current Ijk player is updated.
     */
    fun setStartOnPrepared(b: Boolean) {
        startOnPrepared = b
        commandHandler?.sendEmptyMessage(COMMAND_SET_AUTO_PLAY)
    }

    /**
     * 0 when there is no player, whatever was last buffered.
     */
    fun getBufferPercentage(): Int {
        return if (mediaPlayer != null) {
            bufferPercent
        } else {
            0
        }
    }

    fun setVolume(@IntRange(from = 0, to = 100) v: Int) {
        volume = v
        commandHandler?.sendEmptyMessage(COMMAND_SET_VOLUME)
    }

    /**
     * 0 outside a playback state, including while preparing.
     */
    fun getCurrentPosition(): Long {
        if (isInPlaybackState) {
            return mediaPlayer?.getCurrentPosition()?: 0L
        } else {
            return 0
        }
    }

    /**
     * Clears any pending seek so one requested for earlier media is not applied; the headers map
     * is passed as the same instance every time.
     */
    fun setVideoUri(videoUri: Uri) {
        pendingSeekPosition = 0
        commandHandler?.obtainMessage(COMMAND_PROCESS_VIDEO_URI)?.apply {
            obj = VideoData(videoUri, headers)
            commandHandler?.sendMessage(this)
        }
    }

    /**
     * True for PREPARED, PLAYING, PAUSED and COMPLETED, and only while a player exists.
     */
    val isInPlaybackState: Boolean
        get() {
            return (mediaPlayer != null
                    && playerState != PLAYER_STATE_ERROR
                    && playerState != PLAYER_STATE_IDLE
                    && playerState != PLAYER_STATE_PREPARING)
        }

    val isPlaying: Boolean
        get() {
            return (isInPlaybackState && mediaPlayer != null && mediaPlayer!!.isPlaying())
        }

    /**
     * Runs on the caller's thread when called directly and on the command thread through
     * requestPause; it pauses only a player that is actually playing but always records PAUSED as
     * the target.
     */
    fun pausePlayback() {
        if (isInPlaybackState) {
            if (mediaPlayer != null && mediaPlayer!!.isPlaying()) {
                try {
                    mediaPlayer!!.pause()
                } catch (_: IllegalStateException) {
                }

                playerState = PLAYER_STATE_PAUSED
            }
        }
        targetState = PLAYER_STATE_PAUSED
    }

    /**
     * The target is set on the caller's thread at once, so getTargetState shows PAUSED before the
     * command runs.
     */
    fun requestPause() {
        commandHandler?.sendEmptyMessage(COMMAND_PAUSE)
        targetState = PLAYER_STATE_PAUSED
    }

    /**
     * For example, 30000 before preparation is stored and replayed by preparedCallback; once in a
     * playback state it is posted instead.
     */
    fun seekTo(msec: Long) {
        if (isInPlaybackState) {
            commandHandler?.obtainMessage(COMMAND_SEEK_TO)?.apply {
                // Positions up to Int.MAX_VALUE ms fit unchanged in the message's Int argument.
                arg1 = msec.toInt()
                commandHandler?.sendMessage(this)
            }

            pendingSeekPosition = 0
        } else {
            pendingSeekPosition = msec
        }
    }

    /**
     * -1 means not in a playback state; 0 comes only if the player disappears between the two
     * checks.
     */
    fun getDuration(): Long {
        if (isInPlaybackState) {
            val mp = mediaPlayer
            return if (mp != null) {
                mp.getDuration()
            } else {
                0
            }
        }

        return -1
    }

    /**
     * Asked of any existing player, whatever its state.
     */
    fun getLiveLatency(): Long {
        return if (mediaPlayer != null) {
            mediaPlayer!!.getLiveLatency()
        } else {
            0
        }
    }

    /**
     * The target is set at once on the caller's thread; the player itself starts only when the
     * command runs in a playback state.
     */
    fun requestStart() {
        commandHandler?.sendEmptyMessage(COMMAND_START_PLAYBACK)
        targetState = PLAYER_STATE_PLAYING
    }

    /**
     * true selects the Android player (1), false the Ijk player (2), for the next open.
     */
    fun setPlayerTypeFlag(playerTypeFlag: Boolean) {
        this.playerType = if (playerTypeFlag) {
            1
        } else {
            2
        }
    }

    /**
     * Affects only Ijk players created after the call.
     */
    fun setLoadFfmpeg(b: Boolean) {
        loadFfmpeg = b
    }

    fun setLoadSoftwareDecoder(loadSoftwareDecoder: Boolean) {
        this.loadSoftwareDecoder = loadSoftwareDecoder
    }

    fun getTargetState(): Int {
        return targetState
    }

    /**
     * The flag decides whether a prepared or failed player is released or kept for reuse; see
     * stopInternal.
     */
    fun requestStop(clearTargetState: Boolean) {
        commandHandler?.obtainMessage(COMMAND_STOP)?.apply {
            obj = clearTargetState
            commandHandler?.sendMessage(this)
        }
    }

    fun getVideoSizeFlow(): MutableStateFlow<VideoSize> {
        return videoSizeFlow
    }

    /**
     * Stores the holder for later opens; a null holder only detaches the display from the current
     * player.
     */
    fun bindSurfaceHolder(holder: IRenderView.ISurfaceHolder?) {
        val surfaceHolder = holder

        LogDog.instance.withTag(TAG)
            .info("bindSurfaceHolder mMediaPlayer:$mediaPlayer, holder:${surfaceHolder}")

        this.surfaceHolder = surfaceHolder
        if (surfaceHolder == null) {
            mediaPlayer?.setDisplay(null)
            return
        }

        if (mediaPlayer == null) {
            return
        }

        // An idle player is bound by openVideo during the next open instead.
        if (playerState != PLAYER_STATE_IDLE) {
            surfaceHolder.bindToMediaPlayer(mediaPlayer)
        }
    }

    /**
     * The quit message goes to the current handler before it is nulled; after this, every request
     * method does nothing.
     */
    fun release() {
        quitCommandThread(commandHandler)
        commandHandler = null
    }
    //endregion

    companion object {
        private const val TAG = "M17MediaPlayer"

        /**
         * ERROR, IDLE and PREPARING are the states that isInPlaybackState excludes.
         */
        const val PLAYER_STATE_ERROR: Int = -1

        const val PLAYER_STATE_IDLE: Int = 0

        const val PLAYER_STATE_PREPARING: Int = 1

        const val PLAYER_STATE_PREPARED: Int = 2

        const val PLAYER_STATE_PLAYING: Int = 3

        const val PLAYER_STATE_PAUSED: Int = 4

        const val PLAYER_STATE_COMPLETED: Int = 5

        /**
         * Message what values handled by CommandHandler; they are private, so only this class
         * posts them.
         */
        private const val COMMAND_PROCESS_VIDEO_URI: Int = 0x1

        private const val COMMAND_SEEK_TO: Int = 0x2

        private const val COMMAND_SET_VOLUME: Int = 0x3

        private const val COMMAND_SET_AUTO_PLAY: Int = 0x4

        private const val COMMAND_SET_MAX_BUFFER_SIZE: Int = 0x5

        private const val COMMAND_START_PLAYBACK: Int = 0x6

        private const val COMMAND_PAUSE: Int = 0x7

        private const val COMMAND_STOP: Int = 0x8

        private const val COMMAND_RELEASE: Int = 0x9

        private const val COMMAND_QUIT_COMMAND_THREAD: Int = 0xa

        // Players handed over for release but not yet released.
        private val players: MutableSet<IMediaPlayer> = Collections.synchronizedSet(mutableSetOf())
    }
}
