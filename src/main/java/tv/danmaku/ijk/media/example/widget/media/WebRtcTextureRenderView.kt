/*
 * Adapts a WebRTC texture-view renderer to the player's IRenderView contract. Each TextureView
 * surface-texture event is handled by the superclass and also forwarded to a private
 * SurfaceCallback. SurfaceCallback remembers the current SurfaceTexture and size, and passes each
 * event to every registered IRenderCallback, wrapping the texture in a new InternalSurfaceHolder
 * each time. A listener added while a texture exists is replayed its available event and, if one
 * has happened, its size change. The player is attached through
 * InternalSurfaceHolder.bindToMediaPlayer.
 */
package tv.danmaku.ijk.media.example.widget.media

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView
import android.view.View

import org.webrtc.RendererCommon

import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.LogWrapper
import tv.danmaku.ijk.media.player.webrtc.WebRtcPlayer
import tv.danmaku.ijk.media.player.webrtc.renderer.WebRtcTextureViewRender

class WebRtcTextureRenderView : WebRtcTextureViewRender, IRenderView {

    companion object {
        private const val TAG = "WebRtcTextureRenderView"
    }

    constructor(context: Context) : super(context as Context)
    constructor(context: Context, attrs: android.util.AttributeSet) : super(context, attrs)

    override fun getView(): View {
        return this
    }

    /**
     * Single state holder shared by callback registration and the four surface-texture overrides
     * below.
     */
    private val surfaceCallback = SurfaceCallback(this)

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
     * Assigns through the superclass's scalingType property: fit-parent becomes SCALE_ASPECT_FIT,
     * fill-parent becomes SCALE_ASPECT_FILL, and every other value, including unknown ones,
     * becomes SCALE_ASPECT_BALANCED.
     */
    override fun setAspectRatio(aspectRatio: Int) {
        scalingType = when (aspectRatio) {
            IRenderView.AR_ASPECT_FIT_PARENT -> RendererCommon.ScalingType.SCALE_ASPECT_FIT
            IRenderView.AR_ASPECT_FILL_PARENT -> RendererCommon.ScalingType.SCALE_ASPECT_FILL
            else -> RendererCommon.ScalingType.SCALE_ASPECT_BALANCED
        }
    }

    override fun addRenderCallback(callback: IRenderView.IRenderCallback)
            = surfaceCallback.addRenderCallback(callback)
    override fun removeRenderCallback(callback: IRenderView.IRenderCallback)
            = surfaceCallback.removeRenderCallback(callback)

    /**
     * Superclass first, then listeners, so the renderer has taken the texture before any
     * IRenderCallback is told it exists.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        super.onSurfaceTextureAvailable(surface, width, height)
        surfaceCallback.onSurfaceTextureAvailable(surface, width, height)
    }

    /**
     * Here the order is reversed: listeners learn of destruction while the texture is still live.
     * The superclass's return value, not SurfaceCallback's true, tells TextureView whether it
     * releases the SurfaceTexture itself.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        surfaceCallback.onSurfaceTextureDestroyed(surface)
        return super.onSurfaceTextureDestroyed(surface)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        super.onSurfaceTextureSizeChanged(surface, width, height)
        surfaceCallback.onSurfaceTextureSizeChanged(surface, width, height)
    }

    /**
     * SurfaceCallback's handler is empty, so per-frame updates have an effect only in the
     * superclass.
     */
    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        super.onSurfaceTextureUpdated(surface)
        surfaceCallback.onSurfaceTextureUpdated(surface)
    }

    private class SurfaceCallback(
        val surfaceView: WebRtcTextureRenderView
    ) : TextureView.SurfaceTextureListener {
        /**
         * True only after a size change and until the next available or destroyed event. Width and
         * height hold the size from the last available or size-change event.
         */
        private var isFormatChanged: Boolean = false
        private var width: Int = 0
        private var height: Int = 0

        private var surfaceTexture: SurfaceTexture? = null
        private val renderCallbackList = mutableListOf<IRenderView.IRenderCallback>()

        /**
         * Example: after onSurfaceTextureAvailable(t, 1080, 1920), a new callback gets
         * onSurfaceCreated at 1080x1920. If a size change to 1920x1080 followed, it gets that size
         * in onSurfaceCreated and again in onSurfaceChanged with format 0. With no texture it gets
         * nothing. Duplicates are allowed, as in any MutableList.
         */
        fun addRenderCallback(callback: IRenderView.IRenderCallback) {
            renderCallbackList.add(callback)

            surfaceTexture?.let {
                val internalSurfaceHolder = InternalSurfaceHolder(surfaceView, it)
                callback.onSurfaceCreated(internalSurfaceHolder, width, height)

                if (isFormatChanged) {
                    callback.onSurfaceChanged(internalSurfaceHolder, 0, width, height)
                }
            }
        }

        fun removeRenderCallback(callback: IRenderView.IRenderCallback) {
            renderCallbackList.remove(callback)
        }

        /**
         * A TextureView reports its real size as soon as the texture is available, so listeners
         * get the dimensions directly in onSurfaceCreated.
         */
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            isFormatChanged = false
            this.width = width
            this.height = height
            this.surfaceTexture = surface

            val internalSurfaceHolder = InternalSurfaceHolder(surfaceView, surface)
            for (renderCallback in renderCallbackList) {
                renderCallback.onSurfaceCreated(internalSurfaceHolder, width, height)
            }
        }

        /**
         * State is cleared first. The holder wraps the texture handed in, because the cached
         * reference is already null by then.
         */
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            isFormatChanged = false
            this.width = 0
            this.height = 0
            this.surfaceTexture = null

            val internalSurfaceHolder = InternalSurfaceHolder(surfaceView, surface)
            for (renderCallback in renderCallbackList) {
                renderCallback.onSurfaceDestroyed(internalSurfaceHolder)
            }

            return true
        }

        /**
         * No pixel format is available from a TextureView, so listeners always receive 0 as the
         * format.
         */
        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            isFormatChanged = true
            this.width = width
            this.height = height

            val internalSurfaceHolder = InternalSurfaceHolder(surfaceView, surface)
            for (renderCallback in renderCallbackList) {
                renderCallback.onSurfaceChanged(internalSurfaceHolder, 0, width, height)
            }
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        }

    }

    /**
     * ISurfaceHolder view of a texture: it exposes the SurfaceTexture but no SurfaceHolder, and
     * openSurface yields null.
     */
    class InternalSurfaceHolder(
        private val renderView: WebRtcTextureRenderView,
        private val surface: SurfaceTexture
    ) : IRenderView.ISurfaceHolder {
        override fun getRenderView(): IRenderView {
            return renderView
        }

        override fun getSurfaceHolder(): SurfaceHolder? {
            return null
        }

        override fun getSurfaceTexture(): SurfaceTexture {
            return surface
        }

        override fun openSurface(): Surface? {
            return null
        }

        /**
         * Any player other than WebRtcPlayer, or null, is logged and skipped; otherwise this view
         * is handed to the player as its renderer.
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
