/*
 * Serves as a SurfaceView-based WebRTC video renderer that also works as a generic render view for
 * the player layer. Each surface lifecycle event is first handled by the WebRTC base class and
 * then forwarded to a private dispatcher. The dispatcher records the latest surface and size and
 * relays them to the registered render callbacks. Every event is wrapped in a holder whose bind
 * step hands this view to a WebRtcPlayer as its renderer. Callbacks that register after the
 * surface exists are replayed its current state.
 */
package com.fenvolor.splus.render

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.View
import org.webrtc.RendererCommon
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.LogWrapper
import tv.danmaku.ijk.media.player.webrtc.WebRtcPlayer
import tv.danmaku.ijk.media.player.webrtc.renderer.WebRtcSurfaceViewRender

class WebRtcSurfaceRenderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : WebRtcSurfaceViewRender(context, attrs), IRenderView {

    private val surfaceCallback = SurfaceCallback(this)

    override val view: View
        get() = this

    /**
     * Always false, so callers are told not to wait for a layout resize before using the surface.
     */
    override val shouldWaitForResize: Boolean
        get() = false

    /**
     * Maps FIT to WebRTC aspect-fit and FILL to aspect-fill; the when is used as an expression, so
     * a new ScaleType will not compile until it gets a branch here.
     */
    override fun setScaleType(type: IRenderView.ScaleType) {
        setScalingType(
            when (type) {
                IRenderView.ScaleType.FIT -> RendererCommon.ScalingType.SCALE_ASPECT_FIT
                IRenderView.ScaleType.FILL -> RendererCommon.ScalingType.SCALE_ASPECT_FILL
            }
        )
    }

    override fun setVideoSampleAspectRatio(sarNum: Int, sarDen: Int) {
    }

    override fun setVideoRotation(degree: Int) {
    }

    override fun setVideoSize(width: Int, height: Int) {

    }

    override fun addRenderCallback(callback: IRenderView.IRenderCallback) {
        surfaceCallback.addCallback(callback)
    }

    override fun removeRenderCallback(callback: IRenderView.IRenderCallback) {
        surfaceCallback.removeCallback(callback)
    }

    private class SurfaceCallback(private val surfaceView: WebRtcSurfaceRenderView) : SurfaceHolder.Callback {
        private val callbacks = ArrayList<IRenderView.IRenderCallback>()
        /**
         * True only between a surfaceChanged and the next create or destroy; it decides whether a
         * late callback also gets onSurfaceChanged.
         */
        private var sizeKnown = false
        private var format = 0
        private var width = 0
        private var height = 0
        private var currentHolder: InternalSurfaceHolder? = null
        /**
         * Replays the current state to a late callback: onSurfaceCreated with the stored size,
         * then onSurfaceChanged if a size is known. For example, after a create and then a change
         * to 1080x1920, a new callback gets created(1080, 1920) followed by changed(format, 1080,
         * 1920).
         */
        fun addCallback(callback: IRenderView.IRenderCallback) {
            callbacks.add(callback)
            if (currentHolder != null) {
                callback.onSurfaceCreated(currentHolder!!, width, height)
            }
            if (sizeKnown) {
                currentHolder?.let { callback.onSurfaceChanged(it, format, width, height) }
            }
        }

        fun removeCallback(callback: IRenderView.IRenderCallback) {
            callbacks.remove(callback)
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            sizeKnown = true
            this.format = format
            this.width = width
            this.height = height
            // A fresh wrapper is built for every change, and currentHolder is replaced only after
            // all callbacks have run.
            val internalHolder = InternalSurfaceHolder(surfaceView, holder)
            for (callback in callbacks) {
                callback.onSurfaceChanged(internalHolder, format, width, height)
            }
            currentHolder = internalHolder
        }

        override fun surfaceCreated(holder: SurfaceHolder) {
            // The size is reset here, so callbacks always receive 0x0 in onSurfaceCreated.
            sizeKnown = false
            format = 0
            width = 0
            height = 0
            val internalholder = InternalSurfaceHolder(surfaceView, holder)
            for (callback in callbacks) {
                callback.onSurfaceCreated(internalholder, width, height)
            }

            currentHolder = internalholder
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            sizeKnown = false
            format = 0
            width = 0
            height = 0
            // Destroy notifications go out only if a holder was recorded; clearing it afterwards
            // stops addCallback from replaying a dead surface.
            if (currentHolder != null) {
                for (callback in callbacks) {
                    callback.onSurfaceDestroyed(currentHolder!!)
                }
            }
            currentHolder = null
        }

    }

    private class InternalSurfaceHolder(override val renderView: WebRtcSurfaceRenderView, private val intervalSurfaceHolder: SurfaceHolder) : IRenderView.ISurfaceHolder {
        /**
         * Only a WebRtcPlayer can bind; any other player type is logged and left unattached.
         */
        override fun bindToMediaPlayer(mediaPlayer: IMediaPlayer) {
            if (mediaPlayer !is WebRtcPlayer) {
                LogWrapper.e("WebRtcRenderView", "bindToMediaPlayer mp is not WebRtcPlayer or is null")
                return
            }
            mediaPlayer.setupSurfaceViewRenderer(renderView)
        }

    }

    /**
     * The base renderer handles the surface before listeners hear of it.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        super.surfaceCreated(holder)
        surfaceCallback.surfaceCreated(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        super.surfaceChanged(holder, format, width, height)
        surfaceCallback.surfaceChanged(holder, format, width, height)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        super.surfaceDestroyed(holder)
        surfaceCallback.surfaceDestroyed(holder)
    }

    companion object
}
