/*
 * Connects a WebRTC texture renderer to the player's IRenderView contract. The view extends the
 * WebRTC renderer and forwards each SurfaceTexture event to a SurfaceCallback, which wraps the
 * surface in a holder and passes it to every registered render callback. When a callback binds
 * that holder to a media player, the holder hands this view to a WebRtcPlayer, which draws frames
 * into it. Sizing is handled by the base renderer's scalingType, so the video size, aspect ratio
 * and rotation setters do nothing.
 */
package com.fenvolor.splus.render

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.TextureView
import android.view.View
import org.webrtc.RendererCommon
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.LogWrapper
import tv.danmaku.ijk.media.player.webrtc.WebRtcPlayer
import tv.danmaku.ijk.media.player.webrtc.renderer.WebRtcTextureViewRender

internal class WebRtcTextureRenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebRtcTextureViewRender(context, attrs), IRenderView {

    /**
     * Receives the forwarded texture events and keeps the list of render callbacks, so callbacks
     * added here only hear of surfaces created after they are registered.
     */
    private val surfaceCallback = SurfaceCallback(this)

    /**
     * The list does not check for duplicates, so a callback added twice is notified twice, and a
     * single remove drops only one of the two entries.
     */
    override fun addRenderCallback(callback: IRenderView.IRenderCallback) {
        surfaceCallback.addCallback(callback)
    }

    override fun removeRenderCallback(callback: IRenderView.IRenderCallback) {
        surfaceCallback.removeCallback(callback)
    }

    override val shouldWaitForResize: Boolean
        get() = false

    override val view: View
        get() = this

    /**
     * The base renderer handles the new surface before listeners are told, so it is already set up
     * when a listener binds a player.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        super.onSurfaceTextureAvailable(surface, width, height)
        surfaceCallback.onSurfaceTextureAvailable(surface, width, height)
    }

    /**
     * Listeners are told first, while the base renderer still holds the surface, and the view
     * returns the base class's result rather than the listener's.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        surfaceCallback.onSurfaceTextureDestroyed(surface)
        return super.onSurfaceTextureDestroyed(surface)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        super.onSurfaceTextureSizeChanged(surface, width, height)
        surfaceCallback.onSurfaceTextureSizeChanged(surface, width, height)
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        super.onSurfaceTextureUpdated(surface)
        surfaceCallback.onSurfaceTextureUpdated(surface)
    }

    /**
     * Left empty because the WebRTC renderer sizes frames itself through scalingType.
     */
    override fun setVideoSize(width: Int, height: Int) {}

    override fun setVideoSampleAspectRatio(sarNum: Int, sarDen: Int) {}

    /**
     * The when covers both ScaleType values with no else branch, so adding a ScaleType fails to
     * compile until it is mapped here.
     */
    override fun setScaleType(type: IRenderView.ScaleType) {
        scalingType = when (type) {
            IRenderView.ScaleType.FILL -> RendererCommon.ScalingType.SCALE_ASPECT_FILL
            IRenderView.ScaleType.FIT -> RendererCommon.ScalingType.SCALE_ASPECT_FIT
        }
    }

    override fun setVideoRotation(degree: Int) {}

    /**
     * Wraps one SurfaceTexture event together with the view, so a listener can bind a player to
     * this renderer.
     */
    private class InternalSurfaceHolder(
        override val renderView: WebRtcTextureRenderView,
        val surfaceTexture: SurfaceTexture
    ) : IRenderView.ISurfaceHolder {

        override fun bindToMediaPlayer(mediaPlayer: IMediaPlayer) {
            // The safe cast yields null both for a null player and for any other player type, so
            // both cases take the logging path and nothing is bound.
            val webRtcPlayer = mediaPlayer as? WebRtcPlayer
            if (webRtcPlayer == null) {
                LogWrapper.e(
                    TAG,
                    "bindToMediaPlayer mp is not WebRtcPlayer or is null"
                )
                return
            }
            // Binding passes the whole view, not the SurfaceTexture, because the WebRTC player
            // draws through the renderer.
            webRtcPlayer.setupSurfaceViewRenderer(renderView)
        }
    }

    class SurfaceCallback(
        private val surfaceView: WebRtcTextureRenderView
    ) : TextureView.SurfaceTextureListener {

        /**
         * A plain ArrayList that is iterated directly during every dispatch.
         */
        internal val callbacks: MutableList<IRenderView.IRenderCallback> = ArrayList()

        fun addCallback(callback: IRenderView.IRenderCallback) {
            this.callbacks.add(callback)
        }

        fun removeCallback(callback: IRenderView.IRenderCallback) {
            this.callbacks.remove(callback)
        }

        /**
         * A new holder is built for each event, so holders from different events are separate
         * objects even when they wrap the same surface.
         */
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            val surfaceHolder = InternalSurfaceHolder(surfaceView, surface)
            for (callback in this.callbacks) {
                callback.onSurfaceCreated(surfaceHolder, width, height)
            }
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            val surfaceHolder = InternalSurfaceHolder(surfaceView, surface)
            for (callback in this.callbacks) {
                // The format argument is always 0, since a SurfaceTexture reports no pixel format
                // here.
                callback.onSurfaceChanged(surfaceHolder, 0, width, height)
            }
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            val surfaceHolder = InternalSurfaceHolder(surfaceView, surface)
            for (callback in this.callbacks) {
                callback.onSurfaceDestroyed(surfaceHolder)
            }
            // This true only goes back to WebRtcTextureRenderView.onSurfaceTextureDestroyed, which
            // discards it and returns the base class's result.
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
    }

    companion object {
        private const val TAG = "WebRtcTextureRenderView"
    }
}
