/*
 * A TextureView that serves as a video render target. Each setter stores its value in
 * MeasureHelper and requests a layout, and onMeasure then takes the size the helper computes from
 * the video size, the sample aspect ratio, the scale type and the rotation. SurfaceCallback
 * follows the texture's lifecycle and records the current texture and size. It passes each event
 * on to the registered render callbacks as an InternalSurfaceHolder, and a callback added later is
 * replayed the state that already exists.
 */
package com.fenvolor.splus.render

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View
import java.util.concurrent.CopyOnWriteArrayList
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.ISurfaceTextureHolder

/**
 * Render view backed by a TextureView. Unlike SurfaceRenderView it can rotate the video.
 */
class TextureRenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr), IRenderView {

    private val measureHelper = MeasureHelper(this)
    private val surfaceCallback = SurfaceCallback(this)

    init {
        // Attached in init so the listener is in place before the view gets its first texture and
        // calls onSurfaceTextureAvailable.
        surfaceTextureListener = surfaceCallback
    }

    override fun addRenderCallback(callback: IRenderView.IRenderCallback) {
        surfaceCallback.addCallback(callback)
    }

    override fun removeRenderCallback(callback: IRenderView.IRenderCallback) {
        surfaceCallback.removeCallback(callback)
    }

    override val shouldWaitForResize: Boolean
        get() = false

    override fun setScaleType(scaleType: IRenderView.ScaleType) {
        measureHelper.scaleType = scaleType
        requestLayout()
    }

    override fun setVideoSize(videoWidth: Int, videoHeight: Int) {
        // A zero or negative dimension is ignored, so the previous size and layout stay as they
        // were.
        if (videoWidth <= 0 || videoHeight <= 0) {
            return
        }
        measureHelper.setVideoSize(videoWidth, videoHeight)
        requestLayout()
    }

    override fun setVideoSampleAspectRatio(videoSarNum: Int, videoSarDen: Int) {
        if (videoSarNum <= 0 || videoSarDen <= 0) {
            return
        }
        measureHelper.setVideoSampleAspectRatio(videoSarNum, videoSarDen)
        requestLayout()
    }

    override fun setVideoRotation(degree: Int) {
        measureHelper.videoRotation = degree
        // The view itself is turned on screen through View.rotation, and the helper gets the same
        // degree so measuring can take it into account.
        rotation = degree.toFloat()
        requestLayout()
    }

    override val view: View
        get() = this

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec)
        // Measuring is handed entirely to the helper, and its result must be set here to fulfil
        // the onMeasure contract.
        setMeasuredDimension(measureHelper.measuredWidth, measureHelper.measuredHeight)
    }

    /**
     * Hands the texture to a player that can keep it, else a Surface made from it.
     */
    class InternalSurfaceHolder(
        private val textureView: TextureRenderView,
        val surfaceTexture: SurfaceTexture?
    ) : IRenderView.ISurfaceHolder {

        override val renderView: IRenderView
            get() = textureView

        override fun bindToMediaPlayer(mp: IMediaPlayer) {
            // A player that can hold a SurfaceTexture takes it directly. Any other player gets a
            // new Surface wrapping the texture, or null when the holder has no texture, as in the
            // destroyed event.
            if (mp is ISurfaceTextureHolder) {
                mp.setSurfaceTexture(surfaceTexture)
            } else {
                mp.setSurface(surfaceTexture?.let { Surface(it) })
            }
        }
    }

    class SurfaceCallback(private val textureView: TextureRenderView) : SurfaceTextureListener {
        /**
         * Copy-on-write lets callbacks be added or removed while the listener methods loop over
         * the list, and each loop sees a snapshot.
         */
        private val renderCallbacks = CopyOnWriteArrayList<IRenderView.IRenderCallback>()
        private var surfaceTexture: SurfaceTexture? = null
        /**
         * True only after a size change since the current texture appeared. It decides whether a
         * late callback also gets onSurfaceChanged.
         */
        private var hasSize = false
        private var width = 0
        private var height = 0

        /**
         * A callback added while a texture exists is told about it at once.
         */
        fun addCallback(callback: IRenderView.IRenderCallback) {
            renderCallbacks.add(callback)
            // Without a texture the callback is only registered, and it will be told in
            // onSurfaceTextureAvailable.
            val texture = surfaceTexture ?: return
            val holder = InternalSurfaceHolder(textureView, texture)
            callback.onSurfaceCreated(holder, width, height)
            if (hasSize) {
                callback.onSurfaceChanged(holder, 0, width, height)
            }
        }

        fun removeCallback(callback: IRenderView.IRenderCallback) {
            renderCallbacks.remove(callback)
        }

        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            surfaceTexture = surface
            // A fresh texture has had no size change yet, and its first size reaches callbacks
            // through onSurfaceCreated only.
            hasSize = false
            this.width = width
            this.height = height
            val holder = InternalSurfaceHolder(textureView, surface)
            for (callback in renderCallbacks) {
                callback.onSurfaceCreated(holder, width, height)
            }
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            surfaceTexture = surface
            hasSize = true
            this.width = width
            this.height = height
            val holder = InternalSurfaceHolder(textureView, surface)
            for (callback in renderCallbacks) {
                callback.onSurfaceChanged(holder, 0, width, height)
            }
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            surfaceTexture = null
            hasSize = false
            width = 0
            height = 0
            // Destroyed callbacks get a holder with a null texture, which has already been cleared
            // from the state above.
            val holder = InternalSurfaceHolder(textureView, null)
            for (callback in renderCallbacks) {
                callback.onSurfaceDestroyed(holder)
            }
            // Returning true lets TextureView release the SurfaceTexture itself after this call,
            // so callbacks must stop using it within onSurfaceDestroyed.
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
    }
}
