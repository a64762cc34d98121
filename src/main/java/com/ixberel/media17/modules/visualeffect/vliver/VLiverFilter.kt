/*
 * Draws one video frame as a background layer with a Live2D or VRM character engine on top, into
 * the framebuffer the pipeline passes in. onInit creates both engines, the background renderer and
 * a thumbnail creator on the calling thread's looper. A background set before then is held in
 * pendingBgModel and applied there. Any thread may post the wanted model through setPendingModel
 * under a lock. Each onDraw then applies it through onPreDrawInit, switching engine first when the
 * model type changes. The remaining public calls forward to whichever engine is active, and do
 * nothing when none is.
 */
package com.ixberel.media17.modules.visualeffect.vliver

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLES20
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import com.ixberel.media17.modules.unity.UnityVrmEngine
import com.ixberel.media17.modules.visualeffect.model.BgModel
import com.ixberel.media17.modules.visualeffect.vliver.bg.VLiverBgRenderer
import com.ixberel.media17.modules.visualeffect.vliver.live2d.Live2dEngine
import com.ixberel.media17.modules.visualeffect.vliver.live2d.Live2dThumbnailCreator
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverStatus
import com.garvaren.libstreaming.filter.hardvideofilter.OriginalHardVideoFilter
import kotlinx.coroutines.android.asCoroutineDispatcher
import java.nio.FloatBuffer

/**
 * 管理SDK下的所有特效濾鏡(Filter Pipeline)，包含
 * Effect Engine
 * Background
 */
internal class VLiverFilter(
    uiContext: Context,
    private val callback: ((VLiverStatus) -> Unit)?
) : OriginalHardVideoFilter(null, null) {

    // 所需的所有變數皆在 GLThread 上用變數操作(Immutable volatile render variable on GL Thread)，不需要加 lock
    private val context = uiContext

    /**
     * The active engine: vrmEngine, live2dEngine or null, reassigned only in switchEngine.
     */
    private var engine: IVLiverEngine? = null
    private var live2dEngine: Live2dEngine? = null
    private var vrmEngine: UnityVrmEngine? = null

    /**
     * The model last applied on the GL thread, compared with pendingModel by equals each frame.
     */
    private var currentModel: VLiverModel? = null
    // 要更新的目標model, 用lock保護，避免同在兩個thread的時候
    private val lock = Any()
    private var pendingModel: VLiverModel? = null

    private var bgRenderer: VLiverBgRenderer? = null
    /**
     * Background requested before bgRenderer existed; a later request overwrites an earlier one.
     */
    private var pendingBgModel: BgModel? = null
    private var thumbnailCreator: Live2dThumbnailCreator? = null

    override fun onDestroy() {
        super.onDestroy()

        engine?.onDestroy()
        engine?.setStatusListener(null)
        engine = null

        bgRenderer?.release()
        thumbnailCreator?.dispose()
        thumbnailCreator = null
        bgRenderer = null
        pendingModel = null
        currentModel = null
    }

    override fun onInit(FrameWidth: Int, FrameHeight: Int) {
        super.onInit(FrameWidth, FrameHeight)
        // A thread without a Looper makes onInit return after super.onInit, so nothing is created
        // and onDraw only clears the framebuffer.
        Handler(Looper.myLooper() ?: return)
            .asCoroutineDispatcher()
            .let { dispatcher ->

                if (live2dEngine == null) {
                    // Engines are created only once, so a later onInit with another frame size
                    // keeps the first size.
                    live2dEngine = Live2dEngine(context, FrameWidth, FrameHeight, dispatcher)
                }

                if (vrmEngine == null) {
                    vrmEngine = UnityVrmEngine(context.applicationContext, FrameWidth, FrameHeight)
                }

                if (bgRenderer == null) {
                    bgRenderer = VLiverBgRenderer(dispatcher) { callback?.invoke(VLiverStatus.OnError(VLiverDefine.VLiverEngineErrorType.BackgroundFailed)) }
                }
                // Runs on every onInit, but VLiverBgRenderer.setup returns early while it is still
                // initialized.
                bgRenderer?.setup(FrameWidth, FrameHeight)
                // Replayed only after setup so the stored background reaches a ready renderer.
                pendingBgModel?.run { setBackground(this) }
                pendingBgModel = null

                if (thumbnailCreator == null) {
                    // The block given to the creator redraws the active engine.
                    thumbnailCreator = Live2dThumbnailCreator(FrameWidth, FrameHeight, dispatcher) {
                        engine?.onDraw()
                    }
                }
            }
    }

    /**
     * Forwards to the renderer once it exists, otherwise stores the model for onInit.
     */
    fun setBackground(model: BgModel?) {
        bgRenderer?.apply {
            changeBackground(context, model)
        } ?: run {
            pendingBgModel = model
        }
    }

    /**
     * Only stores the model; it takes effect at the next onDraw, and null selects no engine.
     */
    fun setPendingModel(model: VLiverModel?) {
        synchronized(lock) {
            pendingModel = model
        }
    }

    fun stopEngine() {
        engine?.start()
    }

    /**
     * Example: going from a LIVE2D model to a VRM model clears the Live2D engine's model, destroys
     * it and drops its listener before the VRM engine gets the callback; two models of the same
     * type leave the engine untouched.
     */
    private fun switchEngine(model: VLiverModel?) {
        val newEngine = when(model?.modelType) {
            VLiverDefine.VLiverModelType.VRM -> vrmEngine
            VLiverDefine.VLiverModelType.LIVE2D -> live2dEngine
            else -> null
        }

        if (newEngine != engine) {
            // 要換引擎 需要把舊的都關掉（destroy）
            engine?.setModel(null)
            engine?.onDestroy()
            engine?.setStatusListener(null)

            // And set the new engine
            engine = newEngine?.apply {
                setStatusListener(callback)
            }
            engine?.stop()
        }
    }

    /**
     * Prepare Mode & shader.
     * This must be done on Gl Thread before using GLES functions.
     * And can't be done in [onInit] because model might assign after create and before the first frame
     */
    override fun onPreDrawInit(TextureId: Int) {
        // Read once under the lock into a local so a concurrent setPendingModel cannot change it
        // midway.
        val model = synchronized(lock) { pendingModel }

        // 如果要換模型了，要先換引擎（create new）
        if (model != currentModel) {
            switchEngine(model)

            // 必須要在engine做好正確的初始後，給model (set MFile path, load motion expression, etc)
            engine?.setModel(model)
            // Recorded even when no engine matched, so the switch is not retried every frame.
            currentModel = model
        }
    }

    override fun onDraw(
        TextureId: Int,
        FramebufferId: Int,
        VertexBuffer: FloatBuffer?,
        TextureBuffer: FloatBuffer?,
        ByteByterSync: Boolean
    ) {
        // Runs every frame, so model changes apply at the start of the next draw.
        onPreDrawInit(TextureId)

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, FramebufferId)

        thumbnailCreator?.createIfNeeded()

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f)
        GLES20.glClearDepthf(1f)
        // Opaque black with depth 1 shows wherever neither the background nor the engine draws.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        engine?.setFrameRate(TextureId)

        // DON'T CHANGE THE ORDER, or the background would be just simply on top or all.
        bgRenderer?.draw()
        engine?.onDraw()

        // Restores the default framebuffer so later filters do not draw into this one.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }

    fun setSize(width: Int, height: Int) {
        engine?.setSize(width, height)
    }

    fun handleTouch(event: MotionEvent) {
        engine?.onTouchEvent(event)
    }

    fun setEnginePaused(isMuted: Boolean) {
        engine?.setMuted(isMuted)
    }

    fun sendCommand(id: String, priority: VLiverDefine.Priority) {
        engine?.playMotion(id, priority)
    }

    fun captureThumbnail(callback: (Bitmap) -> Unit) {
        thumbnailCreator?.takeThumbnail(callback)
    }
}
