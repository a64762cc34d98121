/*
 * Wraps an IMediaPlayer in a FrameLayout that hosts a swappable render view, drives opening,
 * starting, pausing, seeking and releasing of the player, and forwards player events to optional
 * callbacks. Two state fields work together: currentState records what the player has reached and
 * targetState what the caller asked for. Requests made too early, such as start before a surface
 * exists or a seek before preparation, are replayed later from the prepared and surface callbacks.
 * setVideoRequest applies a request by possibly swapping the render view and then opening a new
 * player, and the surface callbacks bind that player to the surface. Unprepared players being
 * released are parked in a shared set until they finish preparing or fail.
 */
package com.fenvolor.splus

import android.content.Context
import android.graphics.Bitmap
import android.media.AudioManager
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TableLayout
import androidx.annotation.CallSuper
import com.fenvolor.splus.hud.InfoHudViewHolder
import com.fenvolor.splus.model.SPlusNotPlayingType
import com.fenvolor.splus.model.SPlusRenderType
import com.fenvolor.splus.model.SPlusVideoSize
import com.fenvolor.splus.model.SPlusVideoViewError
import com.fenvolor.splus.model.SPlusVideoViewScaleType
import com.fenvolor.splus.render.IRenderView
import com.fenvolor.splus.request.NormalPlayRequest
import com.fenvolor.splus.request.PlayRequest
import java.io.IOException
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.LogWrapper

/**
 * Plays a stream through an [IMediaPlayer].
 *
 * The View provides a simple wrapper over the [IMediaPlayer].
 */
open class SPlusVideoView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // The companion is shared by every instance, so the parked-player set holds unprepared players
    // from all views; each entry stays strongly referenced until its own prepared or error
    // listener removes it.
    companion object {
        private const val TAG = "SPlus17VideoView"
        /**
         * Placeholder meaning no request has been set; openVideo compares against it by identity,
         * so only this exact instance is skipped, not another request with equal fields.
         */
        private val emptyRequest = NormalPlayRequest("", "")

        // when an unprepared player is released, it is kept in this set until it finishes preparing.
        private val mExtraActiveMediaPlayers = LinkedHashSet<IMediaPlayer>()
    }

    private var renderView: IRenderView? = null
    /**
     * [ProgressBar] shown while buffering.
     */
    private var bufferingIndicator: ProgressBar? = null

    // Non-null only between onSurfaceCreated and onSurfaceDestroyed of the current render view;
    // start() will not start the player while it is null.
    private var surfaceHolder: IRenderView.ISurfaceHolder? = null
    private var mediaPlayer: IMediaPlayer? = null
    // False from openVideo until the prepared listener fires; releasePlayer uses it to choose
    // between immediate and deferred release.
    private var prepared: Boolean = false

    // Cleared by seekTo once the player is playable and by setVideoRequest; replayed from the
    // prepared listener and from onSurfaceChanged.
    private var seekWhenPrepared: Int? = null  // recording the seek position while preparing

    // Every assignment is reported to sPlusViewStateCallback, including assignments that repeat
    // the current value.
    private var currentState = State.IDLE
        set(value) {
            field = value
            sPlusViewStateCallback?.onStateChanged(this, value)
        }
    // start() sets PLAYING here even when it cannot start yet, and needsResume compares it with
    // currentState; during buffering it temporarily holds the state that buffering interrupted.
    private var targetState = State.IDLE

    private var playRequest: PlayRequest = emptyRequest
        set(playRequest) {
            // A new render view is built only when the incoming request is of a different type
            // than the current one, so consecutive requests of the same type keep the existing
            // view and surface.
            if (!field.matchesType(playRequest)) {
                setRenderView(playRequest.createRenderView(context, renderType))
            }
            field = playRequest
        }

    /**
     * The current size of the video.
     */
    var videoSize: SPlusVideoSize = SPlusVideoSize(0, 0)
        private set

    /**
     * The denominator of the video's sample aspect ratio.
     */
    private var videoSampleAspectRatio: Int = 0

    /**
     * The current rotation of the video.
     */
    private var videoRotation: Int = 0

    /**
     * The current width size of the surface on the screen.
     */
    private var surfaceWidth: Int = 0

    /**
     * The current height size of the surface on the screen.
     */
    private var surfaceHeight: Int = 0

    /**
     * Offers a callback for lifecycle of the media player.
     */
    var sPlusViewCallback: SPlusViewCallback? = null

    /**
     * Offers a callback for state of the player.
     */
    var sPlusViewStateCallback: SPlusViewStateCallback? = null

    private var scaleType = SPlusVideoViewScaleType.ASPECT_RATIO_FIT
    private var hudViewHolder: InfoHudViewHolder? = null
    var renderType: SPlusRenderType = SPlusRenderType.TEXTURE_VIEW
        set(value) {
            // The new view is created before field is updated, which is why the new value is
            // passed explicitly; assigning the same type does nothing.
            if (field != value) {
                setRenderView(playRequest.createRenderView(context, value))
            }
            field = value
        }

    // Receives surface events from the attached render view; each method first ignores events
    // whose holder belongs to a view that is no longer renderView, since setRenderView replaces
    // views.
    private val shCallback =
        object : IRenderView.IRenderCallback {
            override fun onSurfaceDestroyed(holder: IRenderView.ISurfaceHolder) {
                if (holder.renderView != renderView) {
                    LogWrapper.e(TAG, "onSurfaceDestroyed: unmatched render callback")
                    return
                }

                // after we return from this we can't use the surface any more
                surfaceHolder = null
                // Detaches the player so it stops drawing into a surface that is going away.
                mediaPlayer?.setDisplay(null)
            }

            override fun onSurfaceCreated(holder: IRenderView.ISurfaceHolder, width: Int, height: Int) {
                if (holder.renderView != renderView) {
                    LogWrapper.e(TAG, "onSurfaceCreated: unmatched render callback")
                    return
                }

                surfaceHolder = holder
                // Reopens the current request when no player is held, for example after
                // releasePlayer; with no request set, openVideo returns at once and bindSurface
                // then does nothing.
                if (mediaPlayer == null) {
                    openVideo()
                }
                bindSurface(mediaPlayer, holder)
                // Resumes a start() that was requested while no surface was available.
                if (needsResume())
                    start()
            }

            override fun onSurfaceChanged(holder: IRenderView.ISurfaceHolder, format: Int, width: Int, height: Int) {
                if (holder.renderView != renderView) {
                    LogWrapper.e(TAG, "onSurfaceChanged: unmatched render callback")
                    return
                }

                surfaceWidth = width
                surfaceHeight = height
                // Pending seeks and resumes run here only when playback was requested and the
                // surface either need not match the video size or now does; e.g. a 1280x720 video
                // in a view that waits for resize proceeds only once the surface reports 1280x720.
                val isValidState = targetState == State.PLAYING
                val hasValidSize = renderView?.shouldWaitForResize == false ||
                    videoSize.width == width && videoSize.height == height

                mediaPlayer?.let {
                    if (isValidState && hasValidSize) {
                        seekWhenPrepared?.let {
                            seekTo(it)
                        }
                        if (needsResume())
                            start()
                    }
                }
            }
        }

    // Stores the new size and sample-aspect denominator and pushes them to the render view only
    // when the size is valid; the callback is told in every case.
    private val videoSizeChangedListener =
        IMediaPlayer.OnVideoSizeChangedListener { _, width, height, _, sarDen ->
            videoSize = SPlusVideoSize(width, height)
            videoSampleAspectRatio = sarDen
            if (videoSize.isValid) {
                renderView?.setVideoSize(videoSize.width, videoSize.height)
                renderView?.setVideoSampleAspectRatio(0, videoSampleAspectRatio)
                requestLayout()
            }
            sPlusViewCallback?.onVideoSizeChanged(this, videoSize)
        }

    // Marks preparation done, reports it, applies any pending seek, then decides whether to start
    // now or leave it to onSurfaceChanged.
    private val preparedListener =
        IMediaPlayer.OnPreparedListener { mp ->
            prepared = true
            // Set before the pending seek below, so isInPlaybackState is true and the seek goes to
            // the player instead of being stored again.
            currentState = State.PREPARED
            sPlusViewCallback?.onPrepared(this)
            sPlusViewCallback?.onReady(this)

            // Takes the size from the player here as well, since a size-changed event may not have
            // arrived yet.
            videoSize = SPlusVideoSize(mp.videoWidth, mp.videoHeight)

            seekWhenPrepared?.let { seekTo(it) }

            if (videoSize.isValid) {
                // Without a render view there is nothing to size, and no start is attempted.
                val viewAdapter = renderView ?: return@OnPreparedListener
                viewAdapter.setVideoSize(videoSize.width, videoSize.height)
                viewAdapter.setVideoSampleAspectRatio(0, videoSampleAspectRatio)

                if (!viewAdapter.shouldWaitForResize ||
                    surfaceWidth == videoSize.width &&
                    surfaceHeight == videoSize.height
                ) {
                    // We didn't actually change the size (it was already at the size
                    // we need), so we won't get a "surface changed" callback, so
                    // start the video here instead of in the callback.
                    if (needsResume()) {
                        start()
                    }
                }
            } else if (needsResume()) {
                // With no valid size there is no resize to wait for, so a requested start happens
                // immediately.
                start()
            }
        }

    // Both states become PLAYBACK_COMPLETED, so needsResume stays false and surface callbacks do
    // not restart playback on their own.
    private val completionListener =
        IMediaPlayer.OnCompletionListener { _ ->
            currentState = State.PLAYBACK_COMPLETED
            targetState = State.PLAYBACK_COMPLETED
            sPlusViewCallback?.onCompletion(this)
        }

    // Every info code goes to onInfo first; a few codes also update the indicator, states or
    // rotation. Returning true marks the event handled.
    private val infoListener =
        IMediaPlayer.OnInfoListener { _, what, extra ->
            sPlusViewCallback?.onInfo(this@SPlusVideoView, what)
            when (what) {
                IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                    bufferingIndicator?.visibility = View.GONE
                    sPlusViewCallback?.onStart(this@SPlusVideoView)
                }

                IMediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                    bufferingIndicator?.visibility = View.VISIBLE
                    // Saves the interrupted state so BUFFERING_END can restore it; e.g. PLAYING
                    // becomes BUFFERING and then PLAYING again. A pause() during buffering
                    // overwrites it with PAUSED, which is restored instead.
                    targetState = currentState
                    currentState = State.BUFFERING

                    sPlusViewCallback?.onBufferingStart(this@SPlusVideoView, extra)
                }

                IMediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                    bufferingIndicator?.visibility = View.GONE
                    currentState = targetState

                    sPlusViewCallback?.onBufferingEnd(this@SPlusVideoView, extra)
                }

                IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED -> {
                    // The rotation arrives in extra and is kept so setRenderView can apply it to a
                    // replacement view.
                    videoRotation = extra.toInt()
                    renderView?.setVideoRotation(videoRotation)
                    sPlusViewCallback?.onRotationChanged(this, videoRotation)
                }
                // audio not playing
                804 ->
                    sPlusViewCallback?.onNotPlaying(this@SPlusVideoView, SPlusNotPlayingType.AUDIO)

                // video not playing
                805 ->
                    sPlusViewCallback?.onNotPlaying(this@SPlusVideoView, SPlusNotPlayingType.VIDEO)
            }
            true
        }

    // One error code maps to InvalidUrl and all others are wrapped with their code; both states
    // become ERROR, so isInPlaybackState and needsResume stay false until openVideo runs again.
    private val errorListener =
        IMediaPlayer.OnErrorListener { _, what, _ ->
            val error: SPlusVideoViewError =
                when (what) {
                    // invalid url
                    -2 -> {
                        SPlusVideoViewError.InvalidUrl
                    }
                    else -> {
                        SPlusVideoViewError.PlaybackError(what)
                    }
                }

            currentState = State.ERROR
            targetState = State.ERROR

            sPlusViewCallback?.onError(this, error)
            true
        }

    // Reported as a decode error whatever its arguments, with the same ERROR handling as the
    // general error listener.
    private val decodeErrorListener =
        IMediaPlayer.OnDecodeErrorListener { _, _ ->
            currentState = State.ERROR
            targetState = State.ERROR

            sPlusViewCallback?.onError(this@SPlusVideoView, SPlusVideoViewError.ResolutionDecodeError)
            true
        }

    private val bufferingUpdateListener =
        IMediaPlayer.OnBufferingUpdateListener { _, percent ->
            sPlusViewCallback?.onBufferingUpdate(this, percent)
        }

    private val seiDataUpdateListener =
        IMediaPlayer.OnSeiDataUpdateListener { payload ->
            sPlusViewCallback?.onSeiReceived(this, payload)
        }

    // Builds the first render view from the placeholder request and the current renderType, before
    // any request is set.
    init {
        initVideoView()
    }

    /**
     * Set video to be played.
     */
    fun setVideoRequest(playRequest: PlayRequest) {
        // Goes through the setter, which may swap the render view before the player is opened.
        this.playRequest = playRequest
        // Drops any seek queued for the previous source.
        seekWhenPrepared = null
        openVideo()
        requestLayout()
        invalidate()
    }

    // True when playback was requested but not reached, e.g. target PLAYING while current is
    // PREPARED or PAUSED; callers use it to replay a deferred start.
    protected fun needsResume() = targetState == State.PLAYING && currentState != State.PLAYING

    // Needs both a playable state and the player reporting isPlaying, so a BUFFERING view whose
    // player is not playing returns false.
    fun isActuallyPlaying() = isInPlaybackState() && mediaPlayer?.isPlaying == true

    // Does nothing without a player; a null holder clears the player's display instead of binding.
    private fun bindSurface(
        mp: IMediaPlayer?,
        holder: IRenderView.ISurfaceHolder?
    ) {
        if (mp == null) {
            return
        }
        if (holder != null) {
            holder.bindToMediaPlayer(mp)
        } else {
            mp.setDisplay(null)
        }
    }

    // The new player is stored in mediaPlayer only after prepareAsync returns, so an open that
    // throws IOException leaves mediaPlayer null, sets both states to ERROR and reports
    // ConnectFailed.
    protected fun openVideo() {
        try {
            if (playRequest === emptyRequest)
                return

            mediaPlayer?.release()
            // clearPlayer(false) keeps targetState, so a start requested earlier still applies to
            // the new player.
            clearPlayer(false)

            (appContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)
                ?.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)

            prepared = false
            val mp = playRequest.createMediaPlayer(context)

            mp.setOnPreparedListener(preparedListener)
            mp.setOnVideoSizeChangedListener(videoSizeChangedListener)
            mp.setOnCompletionListener(completionListener)
            mp.setOnErrorListener(errorListener)
            mp.setOnDecodeErrorListener(decodeErrorListener)
            mp.setOnInfoListener(infoListener)
            mp.setOnBufferingUpdateListener(bufferingUpdateListener)
            mp.setOnSeiDataUpdateListener(seiDataUpdateListener)
            try {
                // The Referer header comes from the request. On failure this player is released
                // here because it was never stored in mediaPlayer, then the exception reaches the
                // outer handler.
                mp.setDataSource(appContext, Uri.parse(playRequest.url), mapOf("Referer" to playRequest.referer))
            } catch (ex: IOException) {
                mp.release()
                throw ex
            }
            // Binds now if a surface already exists; otherwise onSurfaceCreated binds it later.
            bindSurface(mp, surfaceHolder)
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mp.setScreenOnWhilePlaying(true)
            mp.prepareAsync()

            hudViewHolder?.attachPlayer(mp)

            currentState = State.PREPARING
            mediaPlayer = mp
        } catch (ex: IOException) {
            LogWrapper.e(TAG, "Unable to open content: ${playRequest.url}", ex)
            val error = SPlusVideoViewError.ConnectFailed("Unable to open content: ${playRequest.url}")
            currentState = State.ERROR
            targetState = State.ERROR
            sPlusViewCallback?.onError(this, error)
        }
    }

    // Unhooks every listener so the old player can no longer change this view's state, resets
    // currentState and drops the reference; releasing the player is left to the caller. State
    // reset and abandoning audio focus happen only when a player was held.
    protected fun clearPlayer(clearTargetState: Boolean) {
        mediaPlayer?.run {
            setDisplay(null)
            setOnPreparedListener(null)
            setOnVideoSizeChangedListener(null)
            setOnCompletionListener(null)
            setOnErrorListener(null)
            setOnDecodeErrorListener(null)
            setOnInfoListener(null)
            setOnBufferingUpdateListener(null)
            setOnSeekCompleteListener(null)
            setOnTimedTextListener(null)
            setOnSeiDataUpdateListener(null)
            hudViewHolder?.attachPlayer(null)

            currentState = State.IDLE
            if (clearTargetState) {
                targetState = State.IDLE
            }

            (appContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)
                ?.abandonAudioFocus(null)
        }
        bufferingIndicator = null
        mediaPlayer = null
    }

    // A prepared player is stopped and released at once, while an unprepared one goes to
    // releaseInBackground; in both paths clearPlayer(true) resets both states.
    protected fun releasePlayer() {
        mediaPlayer?.run {
            if (!prepared) {
                releaseInBackground(this)
            } else {
                stop()
                mediaPlayer?.release()
                clearPlayer(true)
            }
        }
        mediaPlayer = null
    }

    // clearPlayer(true) runs first because it nulls every listener on this same player and would
    // remove the listeners set below. The player stays in the shared set until it prepares (stop
    // and release) or fails (release); exceptions there are swallowed.
    private fun releaseInBackground(mediaPlayer: IMediaPlayer) {
        clearPlayer(true)

        mExtraActiveMediaPlayers.add(mediaPlayer)
        mediaPlayer.setOnPreparedListener(
            IMediaPlayer.OnPreparedListener { mp ->
                try {
                    mp.stop()
                    mp.release()
                    mExtraActiveMediaPlayers.remove(mediaPlayer)
                } catch (_: Exception) { }
            }
        )
        mediaPlayer.setOnErrorListener(
            IMediaPlayer.OnErrorListener { mp, _, _ ->
                try {
                    mp.release()
                    mExtraActiveMediaPlayers.remove(mediaPlayer)
                } catch (_: Exception) { }
                true
            }
        )
    }

    protected fun initVideoView() {
        setRenderView(playRequest.createRenderView(context, renderType))
        // Focus lets onKeyDown receive media keys.
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()
    }

    // Detaches the old view's display, callback and child view before adding the new one, so
    // shCallback hears from one view at a time; a null argument only removes the current view.
    private fun setRenderView(newRenderView: IRenderView?) {
        renderView?.let { adapter ->
            mediaPlayer?.setDisplay(null)
            adapter.removeRenderCallback(shCallback)
            removeView(adapter.view)
        }
        renderView = null

        if (newRenderView == null)
            return

        // The new view gets the scale type, any known video size and the rotation, and is centered
        // at wrap-content size.
        newRenderView.setScaleType(scaleType.toRenderScaleType())
        if (videoSize.isValid) {
            newRenderView.setVideoSize(videoSize.width, videoSize.height)
        }

        val view = newRenderView.view
        view.layoutParams =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        addView(view)

        newRenderView.addRenderCallback(shCallback)
        newRenderView.setVideoRotation(videoRotation)
        renderView = newRenderView
    }

    /**
     * Sets video scale type.
     *
     * It updates [scaleType] property and trigger aspect changes.
     */
    fun setDisplayAspectRatio(aspectRatio: SPlusVideoViewScaleType) {
        // The same type returns early and skips the relayout.
        if (aspectRatio == scaleType) {
            return
        }
        scaleType = aspectRatio
        renderView?.setScaleType(aspectRatio.toRenderScaleType())
        requestLayout()
    }

    /**
     * Whether the player is prepared successfully
     */
    fun isInPlaybackState(): Boolean {
        // Playable states are PREPARED, BUFFERING, PLAYING, PAUSED and PLAYBACK_COMPLETED, and a
        // player must be held.
        return (
            mediaPlayer != null &&
                currentState != State.ERROR &&
                currentState != State.IDLE &&
                currentState != State.PREPARING
            )
    }

    ////////// Media Controller //////////

    /**
     * Starts playing video.
     */
    @CallSuper
    open fun start() {
        // Starts only with a playable player and a surface; otherwise it only records the target,
        // and the prepared or surface callbacks start later.
        if (isInPlaybackState() && surfaceHolder != null) {
            mediaPlayer?.start()
            currentState = State.PLAYING
        }
        targetState = State.PLAYING
    }

    /**
     * Pauses playing video.
     */
    @CallSuper
    open fun pause() {
        // Pauses only a player that reports isPlaying, but targetState becomes PAUSED in every
        // case, cancelling a deferred start.
        if (isInPlaybackState()) {
            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.pause()
                currentState = State.PAUSED
            }
        }
        targetState = State.PAUSED
    }

    /**
     * Seeks to the given time.
     * @param msec in milliseconds.
     */
    @CallSuper
    open fun seekTo(msec: Int) {
        // Before the player is playable the position is stored for later, and a later call
        // replaces an earlier pending one.
        if (isInPlaybackState()) {
            mediaPlayer?.seekTo(msec.toLong())
            seekWhenPrepared = null
        } else {
            seekWhenPrepared = msec
        }
    }

    /**
     * Stops playing and clearing the current state of the player.
     *
     * The player has to be prepared before starting to play.
     */
    @CallSuper
    open fun stop() {
        // The player is stopped only while playing, yet both states go to IDLE regardless; the
        // player is kept, and with IDLE isInPlaybackState is false, so start() then only records
        // PLAYING as the target.
        mediaPlayer?.let {
            if (it.isPlaying)
                it.stop()
        }
        currentState = State.IDLE
        targetState = State.IDLE
    }

    /**
     * Refreshes the [InfoHudViewHolder] information.
     */
    fun refreshHud() {
        hudViewHolder?.stop()
    }

    /**
     * Sets the volume of the player.
     */
    fun setVolume(leftVolume : Float, rightVolume : Float) {
        mediaPlayer?.let { it.setVolume(leftVolume, rightVolume) }
    }

    ////////// end: Media Controller //////////

    ////////// Util //////////

    /**
     * Snapshot player's texture view into a bitmap if possible.
     */
    fun getBitmap(): Bitmap? = (renderView as? TextureView)?.bitmap

    /**
     * Returns current playing position of the video in milliseconds.
     */
    fun getCurrentPosition(): Int {
        // 0 whenever not playable; the Long position is narrowed with toInt.
        if (isInPlaybackState()) {
            mediaPlayer?.let {
                return it.currentPosition.toInt()
            }
        }
        return 0
    }

    /**
     * Returns the total length of the video in milliseconds.
     */
    fun getDuration(): Int {
        // -1 is returned whenever the view is not playable.
        if (isInPlaybackState()) {
            mediaPlayer?.let {
                return it.duration.toInt()
            }
        }
        return -1
    }

    // 0 when no player is held.
    fun getBitrate(): Float = mediaPlayer?.bitrate?.toFloat() ?: 0f

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back, volume, menu and call keys always get default handling, as does every key while
        // not playable.
        val isKeyCodeSupported = keyCode != KeyEvent.KEYCODE_BACK &&
            keyCode != KeyEvent.KEYCODE_VOLUME_UP &&
            keyCode != KeyEvent.KEYCODE_VOLUME_DOWN &&
            keyCode != KeyEvent.KEYCODE_VOLUME_MUTE &&
            keyCode != KeyEvent.KEYCODE_MENU &&
            keyCode != KeyEvent.KEYCODE_CALL &&
            keyCode != KeyEvent.KEYCODE_ENDCALL

        if (!isInPlaybackState() || !isKeyCodeSupported || mediaPlayer == null) {
            return super.onKeyDown(keyCode, event)
        }

        // Play/pause keys toggle on isActuallyPlaying, MEDIA_PLAY only starts, and MEDIA_STOP is
        // handled like MEDIA_PAUSE by pausing; each of these returns true as consumed.
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            if (isActuallyPlaying()) {
                pause()
            } else {
                start()
            }
            return true
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (!isActuallyPlaying()) {
                start()
            }
            return true
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (isActuallyPlaying()) {
                pause()
            }
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    // Used for audio focus and setDataSource instead of the view's own context.
    private val appContext: Context
        get() {
            return context.applicationContext
        }

    /**
     * Sets custom hud view holder.
     */
    fun setHudView(tableLayout: TableLayout) = InfoHudViewHolder(context, tableLayout).let {
        // Attaches the current player, possibly null; openVideo attaches each later player and
        // clearPlayer detaches it.
        it.attachPlayer(mediaPlayer)
        hudViewHolder = it
    }

    // Has no effect without a render view, and setRenderView gives each new view fresh params, so
    // these are replaced on a swap.
    fun setRenderViewLayoutParams(params: LayoutParams) {
        renderView?.view?.run {
            layoutParams = params
        }
    }

    enum class State {
        ERROR,
        IDLE,
        PREPARING,
        PREPARED,
        BUFFERING,
        PLAYING,
        PAUSED,
        PLAYBACK_COMPLETED
    }

}
