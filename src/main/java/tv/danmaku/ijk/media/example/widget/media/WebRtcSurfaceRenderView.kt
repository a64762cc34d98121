/*
 * Adapts a WebRTC surface-view renderer to the player's IRenderView contract. Each SurfaceHolder
 * event reaches the superclass first and is then forwarded to a private SurfaceCallback.
 * SurfaceCallback remembers the latest holder, format and size, and passes each event to every
 * registered IRenderCallback. A callback added after the surface exists is replayed the created
 * event and, if one has happened, the changed event. The player is attached through
 * InternalSurfaceHolder.bindToMediaPlayer, which hands this view to a WebRtcPlayer.
 */
package tv.danmaku.ijk.media.example.widget.media

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View

import org.webrtc.RendererCommon

import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.LogWrapper
import tv.danmaku.ijk.media.player.webrtc.WebRtcPlayer
import tv.danmaku.ijk.media.player.webrtc.renderer.WebRtcSurfaceViewRender

/**
 * [IRenderView] for playing WebRTC streams, backed by [WebRtcSurfaceViewRender].
 */
class WebRtcSurfaceRenderView : WebRtcSurfaceViewRender, IRenderView {

    companion object {
        private const val TAG = "WebRtcRenderView"
    }

    constructor(context: Context) : super(context as Context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getView(): View {
        return this
    }

    /**
     * Single state holder shared by addRenderCallback, removeRenderCallback and the three surface
     * overrides below.
     */
    private val surfaceCallback = SurfaceCallback(this)

    /**
     * No resize is awaited here, which matches the size, sample-ratio and rotation setters below
     * ignoring their arguments.
     */
    override fun shouldWaitForResize(): Boolean {
        return false
    }

    override fun setVideoSize(videoWidth: Int, videoHeight: Int) {
        // Nothing
    }
    override fun setVideoSampleAspectRatio(videoSarNum: Int, videoSarDen: Int) {
        // Nothing
    }
    override fun setVideoRotation(degree: Int) {
        // Nothing
    }
    /**
     * Maps the player's aspect constant onto WebRTC scaling: fit-parent letterboxes via
     * SCALE_ASPECT_FIT, fill-parent crops via SCALE_ASPECT_FILL, and any other value, including
     * unknown ones, falls back to SCALE_ASPECT_BALANCED.
     */
    override fun setAspectRatio(aspectRatio: Int) {
        setScalingType(when (aspectRatio) {
            IRenderView.AR_ASPECT_FIT_PARENT -> RendererCommon.ScalingType.SCALE_ASPECT_FIT
            IRenderView.AR_ASPECT_FILL_PARENT -> RendererCommon.ScalingType.SCALE_ASPECT_FILL
            else -> RendererCommon.ScalingType.SCALE_ASPECT_BALANCED
        })
    }

    /**
     * Registration goes through SurfaceCallback so that a late listener can be replayed the
     * current surface state.
     */
    override fun addRenderCallback(callback: IRenderView.IRenderCallback) = surfaceCallback.addRenderCallback(callback)
    override fun removeRenderCallback(callback: IRenderView.IRenderCallback) = surfaceCallback.removeRenderCallback(callback)

    /**
     * The superclass runs first, so the renderer has handled the surface event before any
     * IRenderCallback hears of it.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        super.surfaceChanged(holder, format, width, height)
        surfaceCallback.surfaceChanged(holder, format, width, height)
    }
    override fun surfaceCreated(holder: SurfaceHolder) {
        super.surfaceCreated(holder)
        surfaceCallback.surfaceCreated(holder)
    }
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        super.surfaceDestroyed(holder)
        surfaceCallback.surfaceDestroyed(holder)
    }

    /**
     * Caches the most recent surface state and sends each SurfaceHolder event to the registered
     * listeners in the order they were added.
     */
    private class SurfaceCallback(
        val surfaceView: WebRtcSurfaceRenderView
    ) : SurfaceHolder.Callback {
        /**
         * True only after surfaceChanged and until the next create or destroy; it decides whether
         * a late listener also gets onSurfaceChanged.
         */
        private var isFormatChanged: Boolean = false
        private var format: Int = 0
        private var width: Int = 0
        private var height: Int = 0

        private var internalSurfaceHolder: InternalSurfaceHolder? = null
        private val renderCallbackList = mutableListOf<IRenderView.IRenderCallback>()

        /**
         * Replay example: after surfaceCreated and then surfaceChanged(format, 1280, 720), a new
         * callback receives onSurfaceCreated at 1280x720 and then onSurfaceChanged with the same
         * values. Before any surface event it receives nothing. The list permits duplicates, so
         * adding one callback twice doubles its notifications.
         */
        fun addRenderCallback(callback: IRenderView.IRenderCallback) {
            renderCallbackList.add(callback)

            internalSurfaceHolder?.let { callback.onSurfaceCreated(it, width, height) }
            if (isFormatChanged) {
                internalSurfaceHolder?.let { callback.onSurfaceChanged(it, format, width, height) }
            }
        }

        /**
         * Removes only the first matching entry, so a callback added twice stays registered once.
         */
        fun removeRenderCallback(callback: IRenderView.IRenderCallback) {
            renderCallbackList.remove(callback)
        }

        /**
         * Listeners get a fresh holder wrapping the given SurfaceHolder, which then replaces the
         * stored one for later replays and for destroy.
         */
        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            isFormatChanged = true
            this.format = format
            this.width = width
            this.height = height

            val internalSurfaceHolder = InternalSurfaceHolder(surfaceView, holder)
            for (renderCallback in renderCallbackList) {
                renderCallback.onSurfaceChanged(internalSurfaceHolder, format, width, height)
            }
            this.internalSurfaceHolder = internalSurfaceHolder
        }

        /**
         * Size and format are reset to zero before notifying, so onSurfaceCreated always reports
         * 0x0 here; the real dimensions arrive with surfaceChanged.
         */
        override fun surfaceCreated(holder: SurfaceHolder) {
            isFormatChanged = false
            this.format = 0
            this.width = 0
            this.height = 0

            val internalSurfaceHolder = InternalSurfaceHolder(surfaceView, holder)
            for (renderCallback in renderCallbackList) {
                renderCallback.onSurfaceCreated(internalSurfaceHolder, width, height)
            }
            this.internalSurfaceHolder = internalSurfaceHolder
        }

        /**
         * Listeners are told only if an earlier create or change stored a holder. The state is
         * then cleared so that addRenderCallback stops replaying.
         */
        override fun surfaceDestroyed(holder: SurfaceHolder) {
            isFormatChanged = false
            this.format = 0
            this.width = 0
            this.height = 0

            internalSurfaceHolder?.let {
                for (renderCallback in renderCallbackList) {
                    renderCallback.onSurfaceDestroyed(it)
                }
            }
            this.internalSurfaceHolder = null
        }
    }

    /**
     * ISurfaceHolder view of a SurfaceHolder-backed surface: it exposes the holder and its
     * Surface, never a SurfaceTexture.
     */
    class InternalSurfaceHolder(
        private val renderView: WebRtcSurfaceRenderView,
        private val intervalSurfaceHolder: SurfaceHolder
    ) : IRenderView.ISurfaceHolder {
        override fun getRenderView(): IRenderView {
            return renderView
        }

        override fun getSurfaceHolder(): SurfaceHolder {
            return intervalSurfaceHolder
        }

        override fun getSurfaceTexture(): SurfaceTexture? {
            return null
        }

        override fun openSurface(): Surface? {
            return intervalSurfaceHolder.surface
        }

        /**
         * Only a WebRtcPlayer receives this view; any other player or null is logged and ignored,
         * leaving nothing bound.
         */
        override fun bindToMediaPlayer(mp: IMediaPlayer?) {
            val webRtcPlayer = mp as? WebRtcPlayer
            if (webRtcPlayer == null) {
                LogWrapper.e(TAG, "bindToMediaPlayer mp is not WebRtcPlayer or is null")
                return
            }

            webRtcPlayer.setupSurfaceViewRenderer(renderView)
        }
    }
}
