/*
 * Hosts a video player inside a FrameLayout: it picks a render view, forwards the render surface
 * to a lazily created M17MediaPlayer, and exposes the playback controls a Media17Controller calls.
 * The player is created on first access to mediaPlayer, together with a main-thread coroutine
 * scope that collects video-size updates; releasePlayer cancels that scope and drops the player,
 * so the next access builds both again. Surface events from the render view bind or clear the
 * player's surface holder, and a surface change can start playback once the target state is
 * playing. Player callbacks pass through relay listeners that update the loading spinner and
 * controller before calling the listeners set by the caller.
 */
package com.ixberel.media17.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.IntRange
import androidx.annotation.MainThread

import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.media.M17MediaPlayer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import java.util.Locale

import tv.danmaku.ijk.media.example.application.Settings
import tv.danmaku.ijk.media.example.widget.media.IMediaController
import tv.danmaku.ijk.media.example.widget.media.IRenderView
import tv.danmaku.ijk.media.example.widget.media.IRenderView.IRenderCallback
import tv.danmaku.ijk.media.example.widget.media.Media17Controller
import tv.danmaku.ijk.media.example.widget.media.SurfaceRenderView
import tv.danmaku.ijk.media.example.widget.media.TextureRenderView
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IMediaPlayer.OnBufferingUpdateListener
import tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener
import tv.danmaku.ijk.media.player.IMediaPlayer.OnDecodeErrorListener
import tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener
import tv.danmaku.ijk.media.player.IMediaPlayer.OnInfoListener
import tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener
import tv.danmaku.ijk.media.player.IMediaPlayer.OnSeiDataUpdateListener
import tv.danmaku.ijk.media.player.IMediaPlayer.OnVideoSizeChangedListener

/**
 * Stored video geometry, rotation and sample aspect ratio are kept here so that a render view
 * attached later gets the current values in setRenderView.
 */
open class M17IjkVideoView : FrameLayout, Media17Controller.MediaPlayerControl {
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0
    private var surfaceWidth: Int = 0
    private var surfaceHeight: Int = 0
    private var videoRotation: Int = 0
    private var videoSarNum: Int = 0
    private var videoSarDen: Int = 0

    private var renderView: IRenderView? = null
    /**
     * Each callback first checks that the holder belongs to the current renderView, so events from
     * a detached view are logged and ignored.
     */
    private var renderCallback: IRenderCallback = object : IRenderCallback {

        override fun onSurfaceChanged(
            holder: IRenderView.ISurfaceHolder,
            format: Int,
            w: Int,
            h: Int
        ) {
            if (holder.getRenderView() !== renderView) {
                LogDog.tag(TAG).warn("onSurfaceChanged: unmatched render callback\n")
                return
            }

            surfaceWidth = w
            surfaceHeight = h
            // 3: target state is playing
            val isValidState = this@M17IjkVideoView.mediaPlayer.getTargetState() == 3
            val currentRenderView = renderView ?: return
            // With a 1280x720 video, a 1280x720 surface passes; a 1080x608 surface passes only
            // when the render view does not wait for a resize.
            val hasValidSize = !currentRenderView.shouldWaitForResize() || videoWidth == w && videoHeight == h
            // Reads player, not mediaPlayer, so a surface change never creates a player; the
            // target-state check above does create one if none exists.
            if (this@M17IjkVideoView.player != null && isValidState && hasValidSize) {
                this@M17IjkVideoView.start()
            }
        }

        override fun onSurfaceCreated(holder: IRenderView.ISurfaceHolder, width: Int, height: Int) {
            if (holder.getRenderView() !== renderView) {
                LogDog.tag(TAG).warn("onSurfaceCreated: unmatched render callback\n")
                return
            }

            // The holder is stored before binding so that setVideoURI can later hand it to a newly
            // created player.
            surfaceHolder = holder
            this@M17IjkVideoView.mediaPlayer.bindSurfaceHolder(holder)

            // When the state is 0, bindPlayerListeners sets the relays and re-sends the stored
            // URI; it does nothing while no URI has been set.
            if (this@M17IjkVideoView.mediaPlayer.playerState == 0) {
                bindPlayerListeners()
            }
        }

        override fun onSurfaceDestroyed(holder: IRenderView.ISurfaceHolder) {
            if (holder.getRenderView() !== renderView) {
                LogDog.tag(TAG).warn("onSurfaceDestroyed: unmatched render callback\n")
                return
            }

            // after we return from this we can't use the surface any more
            surfaceHolder = null
            // clearDisplaySurface goes through mediaPlayer, so it creates a player if none exists
            // at this point.
            this@M17IjkVideoView.clearDisplaySurface()
        }
    }
    private var videoUri: Uri? = null
    private var surfaceHolder: IRenderView.ISurfaceHolder? = null
    private var loadingView: ProgressBar? = null

    private var player: M17MediaPlayer? = null
    /**
     * Coroutine scope owned by the current player; it is replaced or cancelled whenever the player
     * is, so size collection never outlives its player.
     */
    private var scope: CoroutineScope? = null

    /**
     * 如果播放器未被初始化, 封装一些常用属性和协程
     */
    private val mediaPlayer: M17MediaPlayer
        get() {
            var current = player
            if (current == null) {
                current = M17MediaPlayer(appContext)
                current.toggleFinalizeRelease = finalizeRelease // use self property
                player = current

                // Cancels any scope left over from an earlier player before a new collector is
                // launched.
                scope?.cancel()
                // Main.immediate lets the size collector update views and call requestLayout
                // directly on the main thread.
                val newScope = CoroutineScope(Dispatchers.Main.immediate)
                startPlayerObserve(newScope, current)
                scope = newScope
            }
            return current
        }

    /**
     * These initializers run before any secondary constructor body, so appContext and settings are
     * ready when initView calls initRenderType.
     */
    private val appContext: Context = context.applicationContext
    private val settings: Settings = Settings(this.appContext)
    /**
     * Index table: setDisplayAspectRatio takes a position in this array, not the value itself.
     */
    private val VIDEO_ASPECT_RATIO_ALL = intArrayOf(0, 1, 2, 4, 5)

    private var aspectRatio = VIDEO_ASPECT_RATIO_ALL[1]
    private var mediaController: IMediaController? = null
    private var preparedListener: OnPreparedListener? = null
    private var infoListener: OnInfoListener? = null
    private var errorListener: OnErrorListener? = null
    private var decodeErrorListener: OnDecodeErrorListener? = null
    private var completionListener: OnCompletionListener? = null

    private var hintView: TextView? = null
    private var renderType: Int = 0
    private val renderChoices = ArrayList<Int>()
    private var renderIndex = 0
    private val canPause = true
    private val canSeekBackward = true
    private val canSeekForward = true
    /**
     * Copied into every player created by the mediaPlayer getter, so a change also applies to
     * players created later.
     */
    private var finalizeRelease = true

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    @MainThread
    open fun setVideoPath(url: String?) {
        if (url == null) return

        setVideoURI(Uri.parse(url))
    }

    @MainThread
    fun setVideoURI(uri: Uri) {
        this.videoUri = uri
        // If no player exists and a surface is already available, the new player gets the holder
        // first and bindPlayerListeners then sets the source with the relays in place.
        val hadPlayer = player != null
        val holder = surfaceHolder
        if (!hadPlayer && holder != null) {
            mediaPlayer.bindSurfaceHolder(holder)
            bindPlayerListeners()
        } else {
            // Without a stored surface the player may be created here; onSurfaceCreated later
            // binds the holder and, when the player state is 0, binds the listeners.
            mediaPlayer.setVideoUri(uri)
        }
        requestLayout()
        invalidate()
    }

    //設置LOADING素材
    @MainThread
    fun showLoading(drawable: Drawable?, dpWidth: Float, dpHeight: Float) {
        // Only one loading view is kept; calling this again replaces the earlier spinner.
        loadingView?.let {
            removeView(it)
            loadingView = null
        }

        val params = FrameLayout.LayoutParams(
            dpToPx(dpWidth),
            dpToPx(dpHeight),
            Gravity.CENTER
        )

        // The spinner is visible when added; onInfoRelay later shows it at buffering start and
        // hides it at buffering end or first rendered frame.
        loadingView = ProgressBar(context, null, android.R.attr.progressBarStyleSmall).apply {
            layoutParams = params
            isIndeterminate = true
            indeterminateDrawable = drawable
        }
        addView(loadingView)
    }

    /**
     * toInt truncates: 10dp at density 2.625 gives 26.25 and returns 26.
     */
    private fun dpToPx(dp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        ).toInt()
    }

    @Deprecated("original this is workaround to prevent do release in finalize(caused by leak), and we already fixed it")
    fun setToggleFinalizeRelease(value: Boolean) {
        finalizeRelease = value
        player?.toggleFinalizeRelease = value
    }

    @MainThread
    fun stopPlayback() {
        stopPlayback(true)
    }

    @MainThread
    fun stopPlayback(release: Boolean) {
        // A release drops the player and its scope; without it, requestStop is sent and the player
        // is kept.
        if (release) {
            releasePlayer()
            return
        }
        mediaPlayer.requestStop(false)
    }

    @MainThread
    fun pausePlayback() {
        // Unlike stopPlayback(false), this passes clearTargetState = true.
        mediaPlayer.requestStop(clearTargetState = true)
    }

    private fun releasePlayer() {
        // Reads player, not mediaPlayer, so a release with no player creates nothing.
        player?.release()

        scope?.cancel()
        scope = null
        player = null
    }

    @MainThread
    fun clearDisplaySurface() {
        mediaPlayer.bindSurfaceHolder(null)
    }

    private fun initRenderType() {
        // 0: no view, 1: surface view, 2: texture view
        renderChoices.clear()
        // The order of these checks decides renderChoices; with renderIndex 0 the first enabled
        // type is used, and surface view is the fallback when none is enabled.
        if (settings.enableSurfaceView) {
            renderChoices.add(1)
        }
        if (settings.enableTextureView) {
            renderChoices.add(2)
        }
        if (settings.enableNoView) {
            renderChoices.add(0)
        }
        if (renderChoices.isEmpty()) {
            renderChoices.add(1)
        }

        renderType = renderChoices[renderIndex]
        setRender(renderType)
    }

    private fun setRender(render: Int) {
        // Type 0 detaches the current render view and attaches none.
        when (render) {
            0 -> {
                val view = null
                setRenderView(view)
            }

            2 -> {
                val view = TextureRenderView(this.context)
                setRenderView(view)
            }

            1 -> {
                val view = SurfaceRenderView(this.context)
                setRenderView(view)
            }

            else -> LogDog.tag(TAG).warn(
                StringCompact.formatWithLocale(Locale.getDefault(), "invalid render %d\n", render)
            )
        }
    }

    private fun setRenderView(renderView: IRenderView?) {
        // The old view is detached only when it differs from the new one: the surface is unbound
        // first, then its callback and view are removed.
        if (this.renderView != null && this.renderView != renderView) {
            mediaPlayer.bindSurfaceHolder(null)

            // Isolate render view
            val oldView = this.renderView?.view
            this.renderView?.removeRenderCallback(this.renderCallback)
            this.renderView = null
            this.surfaceHolder = null
            if (oldView != null) {
                removeView(oldView)
            }
        }

        if (renderView == null) {
            return
        }

        // renderView is assigned before the callback is added, because the callbacks ignore
        // holders whose render view is not the current one.
        this.renderView = renderView
        renderView.setAspectRatio(this.aspectRatio)
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            renderView.setVideoSize(this.videoWidth, this.videoHeight)
        }

        if (this.videoSarNum > 0 && this.videoSarDen > 0) {
            renderView.setVideoSampleAspectRatio(this.videoSarNum, this.videoSarDen)
        }

        // A null view ends here, before layout params or the callback are applied.
        val renderUIView = this.renderView?.view ?: return
        val lp =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        renderUIView.layoutParams = lp
        addView(renderUIView)
        this.renderView?.addRenderCallback(this.renderCallback)
        this.renderView?.setVideoRotation(videoRotation)
    }

    private fun attachMediaController() {
        if (mediaController != null) {
            mediaController?.setMediaPlayer(this@M17IjkVideoView)
            // The anchor is the parent when it is a View, otherwise this view itself.
            val anchorView = if (parent is View) parent as View else this
            mediaController?.apply {
                setAnchorView(anchorView)
                // Uses player, so attaching a controller before any player exists leaves it
                // disabled without creating one.
                setEnabled(player?.isInPlaybackState == true)
            }
        }
    }

    private val onPreparedRelay = OnPreparedListener { mp ->
        mediaController?.setEnabled(true)

        if (preparedListener != null) preparedListener?.onPrepared(mp)
    }

    private val onInfoRelay = OnInfoListener { mp, what, extra ->
        when (what) {
            IMediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                mediaController?.hide()
                loadingView?.visibility = View.VISIBLE
            }

            // 首幀視頻解碼完成
            IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START ,
            IMediaPlayer.MEDIA_INFO_BUFFERING_END -> loadingView?.visibility = GONE
        }
        // Without a caller listener the relay reports the event as handled by returning true.
        if (infoListener != null) infoListener!!.onInfo(mp, what, extra) else true
    }

    private val onErrorRelay = OnErrorListener { mp, what, extra ->
        mediaController?.hide()

        if (errorListener != null) errorListener!! .onError(mp, what, extra) else true
    }

    private val onDecodeErrorRelay = OnDecodeErrorListener { mp, what ->
        mediaController?.hide()

        if (decodeErrorListener != null) decodeErrorListener!!.onError(mp, what) else true
    }

    private val onCompletionRelay = OnCompletionListener { mp ->
        mediaController?.apply {
            hide()
            complete()
        }

        if (completionListener != null) completionListener!!.onCompletion(mp)
    }

    private fun bindPlayerListeners() {
        // Does nothing while no URI is stored; the relays are set before setVideoUri so callbacks
        // from the new source reach them.
        videoUri?.let { source ->
            mediaPlayer.apply {
                preparedListener = onPreparedRelay
                infoListener = onInfoRelay
                completionListener = onCompletionRelay
                errorListener = onErrorRelay
                decodeErrorListener = onDecodeErrorRelay

                setVideoUri(source)
            }
        }
    }

    @MainThread
    open fun setMediaController(_mediaController: IMediaController?) {
        // The previous controller is hidden before being replaced; passing null just detaches it.
        if (mediaController != null) {
            mediaController!!.hide()
        }
        mediaController = _mediaController
        attachMediaController()
    }

    @MainThread
    fun setIjkVideoViewListener(listener: M17MediaPlayer.IjkVideoViewListener?) {
        mediaPlayer.videoViewListener = listener
    }

    fun setMaxBufferSize(maxBufferSize: Long) {
        mediaPlayer.setMaxBufferSize(maxBufferSize)
    }

    fun setMediaPlayerType(playerType: Int) {
        mediaPlayer.setPlayerType(playerType)
    }

    fun setOnPreparedListener(l: OnPreparedListener?) {
        preparedListener = l
    }

    fun setOnCompletionListener(l: OnCompletionListener?) {
        completionListener = l
    }

    fun setOnErrorListener(l: OnErrorListener?) {
        errorListener = l
    }

    fun setOnDecodeErrorListener(l: OnDecodeErrorListener?) {
        decodeErrorListener = l
    }

    fun setOnBufferingUpdateListener(l: OnBufferingUpdateListener?) {
        mediaPlayer.bufferingUpdateListener = l
    }

    fun setOnInfoListener(l: OnInfoListener?) {
        infoListener = l
    }

    fun setOnVideoSizeChangedListener(l: OnVideoSizeChangedListener?) {
        mediaPlayer.videoSizeChangedListener = l
    }

    fun setOnSeiDataUpdate(l: OnSeiDataUpdateListener?) {
        mediaPlayer.seiDataUpdateListener = l
    }

    /**
     * 是否開啟獨立進程播放
     */
    fun setAndroidMediaPlayer(useAndroidMediaPlayer: Boolean) {
        mediaPlayer.setPlayerTypeFlag(useAndroidMediaPlayer)
    }

    /**
     * 是否自動播放
     */
    fun setStartOnPrepared(autoPlay: Boolean) {
        mediaPlayer.setStartOnPrepared(autoPlay)
    }

    @MainThread
    override fun start() {
        mediaPlayer.requestStart()
    }

    @MainThread
    override fun pause() {
        mediaPlayer.requestPause()
    }

    override fun getDuration(): Int {
        // toInt wraps durations above Int.MAX_VALUE milliseconds; the same holds for
        // getCurrentPosition.
        return (mediaPlayer.getDuration().toInt())
    }

    override fun getCurrentPosition(): Int {
        return (mediaPlayer.getCurrentPosition().toInt())
    }

    @MainThread
    override fun seekTo(msec: Int) {
        mediaPlayer.seekTo(msec.toLong())
    }

    override fun isPlaying(): Boolean {
        // Like the other getters here, this creates a player if none exists.
        val isPlaying = mediaPlayer.isPlaying
        return isPlaying
    }

    @MainThread
    override fun getBufferPercentage(): Int {
        return mediaPlayer.getBufferPercentage()
    }

    override fun canPause() = canPause

    override fun canSeekBackward() = canSeekBackward

    override fun canSeekForward() = canSeekForward

    /**
     * Always reports 0 as the audio session id.
     */
    override fun getAudioSessionId(): Int {
        return 0
    }

    fun getLiveLatency(): Long {
        return mediaPlayer.getLiveLatency()
    }

    fun setDisplayAspectRatio(aspectRatio: Int) {
        // 設定比例
        val actualAspectRatio: Int = this.VIDEO_ASPECT_RATIO_ALL[aspectRatio]
        // Returns early when the value is unchanged, avoiding a layout pass.
        if (actualAspectRatio == this.aspectRatio) return

        this.aspectRatio = actualAspectRatio
        if (renderView != null) renderView!!.setAspectRatio(this.aspectRatio)
        requestLayout()
    }

    fun setRenderViewLayoutParams(lp: LayoutParams?) {
        val view = renderView?.view
        view?.layoutParams = lp
    }

    fun setLooping(loop: Boolean) {
        mediaPlayer.setLoadFfmpeg(loop)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Returning false leaves the gesture unclaimed by this view, so the controller toggles
        // once when the touch begins.
        if (mediaPlayer.isInPlaybackState && mediaController != null) {
            toggleMediaController()
        }
        return false
    }

    override fun onTrackballEvent(ev: MotionEvent): Boolean {
        if (mediaPlayer.isInPlaybackState && mediaController != null) {
            toggleMediaController()
        }
        return false
    }

    private fun toggleMediaController() {
        mediaController?.let {
            if (it.isShowing) {
                it.hide()
            } else {
                it.show()
            }
        }
    }

    fun getMSHCallback() = renderCallback

    /**
     * The current render view keeps the callback registered earlier; the new one is registered
     * only when setRenderView next attaches a view.
     */
    fun setMSHCallback(callback: IRenderCallback) {
        renderCallback = callback
    }

    fun setStartupVolume(@IntRange value: Int) {
        mediaPlayer.setVolume(value)
    }

    private fun initView(context: Context) {
        // Runs before the hint view is added, so the render view sits below the hint text in the
        // child order.
        initRenderType()
        videoHeight = 0
        videoWidth = videoHeight
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()

        hintView = TextView(context).apply {
            textSize = 24f
            gravity = Gravity.CENTER
        }
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        addView(hintView, layoutParams)
    }

    private fun startPlayerObserve(scope: CoroutineScope, player: M17MediaPlayer) {
        scope.launch {
            // Sizes are always stored, but the render view and layout update only when both
            // dimensions are non-zero.
            player.getVideoSizeFlow().collect { videoSize ->
                videoWidth = videoSize.width
                videoHeight = videoSize.height
                if (videoWidth != 0 && videoHeight != 0) {
                    renderView?.setVideoSize(videoWidth, videoHeight)
                    requestLayout()
                }
            }
        }
    }

    fun getBitmap(): Bitmap? {
        val renderer = this.renderView

        // Only a TextureRenderView can supply a frame; a surface view or no view returns null.
        return if (renderer is TextureRenderView) {
            (renderer as TextureRenderView).bitmap
        } else {
            null
        }
    }

    private class VideoAspectRatioCollector(private val view: M17IjkVideoView) {
        /**
         * Stores the sample aspect ratio so a render view attached later gets it, then applies it
         * to the current view if there is one.
         */
        suspend fun emitAspectRatio(value: M17MediaPlayer.VideoAspectRatio) {
            view.videoSarDen = value.videoSarDen
            view.videoSarNum = value.videoSarNum
            view.renderView?.setVideoSampleAspectRatio(view.videoSarNum, view.videoSarDen)
        }
    }

    private class RotationCollector(private val view: M17IjkVideoView) {
        /**
         * Stores the rotation for setRenderView and applies it to the current render view if one
         * exists.
         */
        suspend fun emitRotation(rotation: Int) {
            view.videoRotation = rotation
            view.renderView?.setVideoRotation(rotation)
        }
    }

    companion object {
        private const val TAG = "M1IjkVideoView"
    }
}
