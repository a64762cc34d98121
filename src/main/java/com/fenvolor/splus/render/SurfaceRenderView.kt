/*
 * Renders video into a SurfaceView and exposes it through IRenderView. Size, aspect and scale
 * calls are stored in a MeasureHelper and take effect on the next layout pass through onMeasure.
 * The nested SurfaceCallback is registered on the view's own SurfaceHolder during construction. It
 * records the current surface state and passes every created, changed and destroyed event on to
 * the registered render callbacks, each time wrapped in a new InternalSurfaceHolder. A render
 * callback added after the surface exists is sent the current state at once, and
 * InternalSurfaceHolder binds a player to that holder's display.
 */
package com.fenvolor.splus.render

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.ISurfaceTextureHolder
import tv.danmaku.ijk.media.player.LogWrapper

class SurfaceRenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SurfaceView(context, attrs, defStyleAttr), IRenderView {

    private val measureHelper by lazy { MeasureHelper(this) }

    /**
     * The init block forces this lazy value, so the callback exists from construction onward.
     */
    private val surfaceCallback by lazy { SurfaceCallback(this) }

    init {
        holder.addCallback(surfaceCallback)
    }

    override fun addRenderCallback(callback: IRenderView.IRenderCallback) {
        surfaceCallback.addCallback(callback)
    }

    override fun removeRenderCallback(callback: IRenderView.IRenderCallback) {
        surfaceCallback.removeCallback(callback)
    }

    /**
     * Always true for this backend.
     */
    override val shouldWaitForResize: Boolean
        get() = true

    override fun setScaleType(scaleType: IRenderView.ScaleType) {
        measureHelper.scaleType = scaleType
        requestLayout()
    }

    /**
     * Non-positive sizes are ignored, which keeps the last valid size. setFixedSize sets the
     * surface buffer to the video's pixel size, while the measured view size comes from
     * MeasureHelper.
     */
    override fun setVideoSize(videoWidth: Int, videoHeight: Int) {
        if (videoWidth <= 0 || videoHeight <= 0) {
            return
        }
        measureHelper.setVideoSize(videoWidth,videoHeight)
        holder.setFixedSize(videoWidth,videoHeight)  //适当调整 Surface大小
        requestLayout()
    }

    /**
     * Non-positive values are ignored, so MeasureHelper keeps the last valid ratio.
     */
    override fun setVideoSampleAspectRatio(videoSarNum: Int, videoSarDen: Int) {
        if (videoSarNum <= 0||videoSarDen <= 0){
            return
        }
        measureHelper.setVideoSampleAspectRatio(videoSarNum, videoSarDen)
        requestLayout()
    }

    /**
     * Rotation is only logged, and MeasureHelper's rotation stays 0.
     */
    override fun setVideoRotation(degree: Int) {
        LogWrapper.e(TAG, "SurfaceView doesn't support rotation ($degree)!\n")
    }

    override val view: View
        get() = this

    /**
     * Reports this class name to accessibility services in place of the framework SurfaceView
     * name.
     */
    override fun onInitializeAccessibilityEvent(event: AccessibilityEvent?) {
        super.onInitializeAccessibilityEvent(event)
        event?.className = SurfaceRenderView::class.java.name
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(info)
        info?.className = SurfaceRenderView::class.java.name
    }

    /**
     * The measured size depends on the parent specs and on the last values set through the setters
     * above.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measureHelper.measuredWidth, measureHelper.measuredHeight)
    }

    /**
     * Wraps one SurfaceHolder snapshot. The holder may be null when the wrapper is built for a
     * surface-destroyed event.
     */
    class InternalSurfaceHolder constructor(
        val surfaceView: SurfaceRenderView,
        private val mSurfaceHolder: SurfaceHolder?
    ) : IRenderView.ISurfaceHolder {


        val surfaceHolder: SurfaceHolder?
            get() = mSurfaceHolder

        override val renderView: IRenderView
            get() = surfaceView

        /**
         * Clears any SurfaceTexture host on players that support one before handing over the
         * display holder, so the player draws through the SurfaceHolder.
         */
        override fun bindToMediaPlayer(mp: IMediaPlayer) {
            if (mp is ISurfaceTextureHolder) {
                mp.setSurfaceTextureHost(null)
            }
            mp.setDisplay(mSurfaceHolder)
        }
    }

    class SurfaceCallback(surfaceView: SurfaceRenderView) : SurfaceHolder.Callback {

        /**
         * Used as a set, with each key mapped to itself. ConcurrentHashMap lets callbacks be added
         * or removed while another thread iterates over the keys, without a
         * ConcurrentModificationException.
         */
        private val renderCallbackMap: ConcurrentHashMap<IRenderView.IRenderCallback, Any> =
            ConcurrentHashMap<IRenderView.IRenderCallback, Any>()

        /**
         * These fields mirror the most recent SurfaceHolder event so that late-added callbacks can
         * be replayed.
         */
        private var surfaceHolder: SurfaceHolder? = null
        private var hasSurface = false
        private var surfaceWidth = 0
        private var surfaceHeight = 0
        private var surfaceFormat = 0
        /**
         * Weak, so this callback does not keep the view reachable. Events stop being forwarded
         * once the view is collected.
         */
        private val surfaceViewRef: WeakReference<SurfaceRenderView> =
            WeakReference<SurfaceRenderView>(surfaceView)

        /**
         * Registers the callback, then replays the current state if a surface exists:
         * onSurfaceCreated with the stored size, followed by onSurfaceChanged only after a
         * surfaceChanged has been seen.
         */
        fun addCallback(callback: IRenderView.IRenderCallback) {
            renderCallbackMap[callback] = callback
            val surfaceHolder = this.surfaceHolder
            var internalSurfaceHolder: InternalSurfaceHolder? = null
            if (surfaceHolder != null) {
                val surfaceView = surfaceViewRef.get()
                if (surfaceView != null) {
                    internalSurfaceHolder = InternalSurfaceHolder(surfaceView, surfaceHolder)
                }
            }
            if (internalSurfaceHolder != null) {
                callback.onSurfaceCreated(internalSurfaceHolder, surfaceWidth, surfaceHeight)
                if (hasSurface) {
                    callback.onSurfaceChanged(
                        internalSurfaceHolder,
                        surfaceFormat,
                        surfaceWidth,
                        surfaceHeight
                    )
                }
            }
        }

        /**
         * Removing an unknown callback has no effect.
         */
        fun removeCallback(callback: IRenderView.IRenderCallback) {
            renderCallbackMap.remove(callback)
        }

        /**
         * Marks the surface as sized and stores its format and size before notifying, so later
         * addCallback calls replay the same values.
         */
        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            surfaceHolder = holder
            hasSurface = true
            surfaceFormat = format
            surfaceWidth = width
            surfaceHeight = height
            val surfaceView = surfaceViewRef.get()
            if (surfaceView != null) {
                val internalSurfaceHolder = InternalSurfaceHolder(surfaceView, this.surfaceHolder)
                for (renderCallback in renderCallbackMap.keys) {
                    renderCallback.onSurfaceChanged(internalSurfaceHolder, format, width, height)
                }
            }
        }

        /**
         * A new surface has no known size yet. hasSurface stays false and the size stays 0 until
         * surfaceChanged arrives, so callbacks receive 0x0 here.
         */
        override fun surfaceCreated(holder: SurfaceHolder) {
            surfaceHolder = holder
            hasSurface = false
            surfaceFormat = 0
            surfaceWidth = 0
            surfaceHeight = 0
            val surfaceView = surfaceViewRef.get()
            if (surfaceView != null) {
                val internalSurfaceHolder = InternalSurfaceHolder(surfaceView, this.surfaceHolder)
                for (renderCallback in renderCallbackMap.keys) {
                    renderCallback.onSurfaceCreated(internalSurfaceHolder, 0, 0)
                }
            }
        }

        /**
         * Clears the stored holder first, so the wrapper passed to callbacks holds a null
         * SurfaceHolder and addCallback stops replaying.
         */
        override fun surfaceDestroyed(holder: SurfaceHolder) {
            surfaceHolder = null
            hasSurface = false
            surfaceFormat = 0
            surfaceWidth = 0
            surfaceHeight = 0
            val surfaceView = surfaceViewRef.get()
            if (surfaceView != null) {
                val internalSurfaceHolder = InternalSurfaceHolder(surfaceView, this.surfaceHolder)
                for (renderCallback in renderCallbackMap.keys) {
                    renderCallback.onSurfaceDestroyed(internalSurfaceHolder)
                }
            }
        }

    }

    companion object {
        private const val TAG = "SurfaceRenderView"
    }
}
