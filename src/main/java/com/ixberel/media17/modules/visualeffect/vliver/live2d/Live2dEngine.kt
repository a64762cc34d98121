/*
 * Drives a Live2D avatar from face landmarks: FaceMeshDetector results arrive through
 * landmarkListener, resultSolver turns them into a detect result, and onDraw passes that result
 * and the frame delta to the loaded Live2dModel before drawing it with projectionMatrix. Cubism
 * setup, model loading and landmark application run as coroutines on glDispatcher, and setModel
 * cancels earlier children before it launches a new load. stop has to run before a model loads,
 * because it stores the GL context info that loadModel needs; without it, loading fails. Touch
 * gestures and setSize change the offsets, scale and aspect factors that applyTransform adds to
 * the projection on every frame. The caller learns of progress and failures only through
 * statusListener.
 */
package com.ixberel.media17.modules.visualeffect.vliver.live2d

import android.content.Context
import android.view.MotionEvent
import androidx.annotation.WorkerThread
import com.google.mediapipe.formats.proto.LandmarkProto.NormalizedLandmarkList
import com.google.mediapipe.library.FaceMeshGraph
import com.fenvolor.core.utils.log.LogDog
import com.live2d.sdk.cubism.framework.CubismFramework
import com.live2d.sdk.cubism.framework.CubismFrameworkConfig
import com.live2d.sdk.cubism.framework.math.CubismMatrix44
import com.ixberel.media17.modules.livebroadcast.model.VLiverMotionModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverTransformationModel
import com.ixberel.media17.modules.visualeffect.model.GlContextInfo
import com.ixberel.media17.modules.visualeffect.vliver.IVLiverEngine
import com.ixberel.media17.modules.visualeffect.vliver.IVLiverListener
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import com.ixberel.media17.modules.visualeffect.vliver.detector.FaceMeshDetector
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverStatus
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class Live2dEngine(
    private val uiContext: Context,
    private val viewWidth: Int,
    private val viewHeight: Int,
    private val glDispatcher: CoroutineDispatcher,
) : IVLiverEngine {
    /**
     * Log lines are matched as exact strings, including the trailing newline, so an ignored
     * message that differs by any character is reported as an error.
     */
    companion object {
        // Native SDK logs that are not reported as errors
        private val ignoredLogs = listOf(
            "[CSM] [I]NEON feature is Enabled.\n",
        )
    }

    /**
     * The model currently drawn by onDraw; it is replaced only after a later setModel load
     * succeeds.
     */
    private var live2dModel : Live2dModel? = null
    /**
     * Descriptor of the successfully loaded model; it is attached to status events and error
     * reports.
     */
    private var vliverModel: VLiverModel? = null
    private var currentTime: Double = 0.0 // 當前時間（奈秒）
    private var lastTime: Double = 0.0 // 上一次更新的時間
    private var deltaNanos: Double = 0.0 // 更新間隔（奈秒）
    private var glContextInfo: GlContextInfo? = null
    private var statusListener : ((VLiverStatus) -> Unit)? = null
    private val job = SupervisorJob()
    private val scope = CoroutineScope(job + glDispatcher)
    /**
     * Set to true after each successful load, so OnStartRendering fires once per model, on its
     * first successful draw.
     */
    private var renderStartPending = true
    private val projectionMatrix = CubismMatrix44.a()
    /**
     * Replaced by applyLandmarks on glDispatcher and read by onDraw on every frame.
     */
    private var detectResult = Live2dDetectResult()

    private val resultSolver = Live2DDetectResultSolver(viewWidth, viewHeight)
    private val faceMeshDetector = FaceMeshDetector()
    private var transformationModel = VLiverTransformationModel()

    /**
     * One of the two aspect factors is always 1 after setSize; the other is the view-to-surface
     * ratio when that ratio is below 1.
     */
    private var aspectX = 1f
    private var aspectY = 1f

    private var detectionEnabled = true

    /**
     * For example, a gap of 16,666,667 ns between frames gives about 0.0167 s.
     */
    private fun getDeltaSeconds(): Float {
        return (deltaNanos / 1_000_000_000f).toFloat() // 轉換為秒
    }

    // Use system nanosecond
    private fun nowNanos(): Double {
        return System.nanoTime().toDouble()
    }

    /**
     * Landmark results are sent to scope, so detectResult is written on glDispatcher, and pending
     * updates are cancelled by setModel and onDestroy.
     */
    private val landmarkListener = FaceMeshGraph.Listener { result, _ ->
        scope.launch {
            applyLandmarks(result)
        }
    }

    private fun applyLandmarks(result: NormalizedLandmarkList?) {
        detectResult = resultSolver.solve(result)
    }

    private fun initCubismFramework() {
        // The guard keeps repeated calls from stop and setModel from running setup again; OnInit
        // is emitted only when setup actually runs.
        if (!CubismFramework.g()) {
            CubismFramework.a()
            CubismFramework.h(CubismFramework.Option().apply {
                a = ::reportLog
                b = CubismFrameworkConfig.LogLevel.ERROR
            })
            CubismFramework.f()
            statusListener?.invoke(VLiverStatus.OnInit)
        }
    }

    private fun attachGlContext(model: Live2dModel) {
        // Passes the stored context info to the model's releaseAll; it does nothing if stop has
        // not yet captured a context.
        glContextInfo?.let { model.releaseAll(it) }
    }

    @WorkerThread
    private fun reportLog(message: String) {
        if (ignoredLogs.contains(message)) {
            return
        }
        // Every log line that is not ignored is turned into a Live2dSdkError, even though the
        // framework is set to log only at the error level.
        notifyError(VLiverDefine.VLiverEngineErrorType.Live2dSdkError, null, vliverModel)
        LogDog.instance.warn(message)
    }

    private fun applyTransform(model: Live2dModel) {
        val cubismModel = model.getCubismModel()
        val modelMatrix = model.getModelMatrix()
        projectionMatrix.f()

        // The first branch runs only when cubismModel.e() exceeds 1 and the view is taller than it
        // is wide; for a 1080x1920 view it passes (1, 0.5625), while the else branch would pass
        // (1.777…, 1).
        if (((cubismModel.e() > 1.0f) && (viewWidth < viewHeight))) {
            // when the width of the view is smaller than its height
            modelMatrix.x(2.0f)
            projectionMatrix.j(1.0f, 1f * viewWidth / viewHeight)
        } else {
            modelMatrix.w(2.0f)
            projectionMatrix.j(1.0f * viewHeight / viewWidth, 1.0f)
        }

        // Adjust the size of the model based on the view's aspect ratio
        val newDx = transformationModel.dx * projectionMatrix.d() * aspectX
        val newDy = transformationModel.dy * projectionMatrix.c() * aspectY
        // Since one aspect factor is 1, the scale is scaleFactor times the smaller ratio; for
        // example, scaleFactor 1 and aspectY 0.5625 give 0.5625.
        val scale = transformationModel.scaleFactor * aspectX * aspectY
        projectionMatrix.n(newDx, newDy)
        projectionMatrix.k(scale, scale)
    }

    private fun updateDeltaTime() {
        // Calculate the time elapsed since the last update
        currentTime = nowNanos()
        // setModel calls this just before loading, so the first draw measures from load time
        // rather than from a lastTime of 0, which would give a very large delta.
        deltaNanos = currentTime - lastTime
        lastTime = currentTime
    }

    private fun notifyTransformChanged() {
        // Nothing is emitted until a model has loaded; the loaded model's model value is copied
        // into the transformation before it is reported.
        vliverModel?.let {
            transformationModel.model = it.model
            statusListener?.invoke(VLiverStatus.OnTransformationUpdate(transformationModel))
        }
    }

    private fun notifyError(type: VLiverDefine.VLiverEngineErrorType, appendMessage: String?, model: VLiverModel?) {
        statusListener?.invoke(VLiverStatus.OnError(type, appendMessage, model))
    }

    override fun setModel(model: VLiverModel?) {
        // This cancels pending loads and landmark updates, but it does not cancel job itself, so
        // scope can still launch.
        job.cancelChildren() // Cancel previous jobs before jump into the next operation
        scope.launch {
            initCubismFramework() // Ensure the framework initialized

            // Verify model
            model?.let { model ->
                val invalidFiles =
                    Live2dModel.validateModelFiles(model.base, model.model)
                // If any file fails validation, the load stops before OnLoadModelStart, and the
                // current model stays in place.
                if (invalidFiles.isNotEmpty()) {
                    notifyError(VLiverDefine.VLiverEngineErrorType.Live2dModelInvalid(model.fileName, invalidFiles), null, model)
                    return@launch
                }
            }

            // Start to load model

            val motionModels = mutableListOf<VLiverMotionModel>() // Empty list
            var loadingModel: Live2dModel? = null
            val result = runCatching {
                statusListener?.invoke(VLiverStatus.OnLoadModelStart)
                model?.let { model ->

                    updateDeltaTime()

                    // During loading, the listener fills motionModels with each received name,
                    // used as both fields of VLiverMotionModel.
                    loadingModel = Live2dModel(object: IVLiverListener {
                        override fun onNamesReceived(names: List<String>) {
                            motionModels.addAll(names.map { VLiverMotionModel(it, it) })
                        }
                    })

                    // A missing GL context raises an exception here, which is reported below as
                    // Live2dModelLoadFailed.
                    loadingModel?.loadModel(glContextInfo ?: throw Exception("No operation glContext"), model.base, model.model)
                }
            }

            if (result.isFailure) {
                result.exceptionOrNull()?.let { throwable ->
                    if (throwable !is CancellationException) {
                        notifyError(VLiverDefine.VLiverEngineErrorType.Live2dModelLoadFailed, null, model)
                    }
                    loadingModel?.let {
                        attachGlContext(it)
                    }
                }
            } else {
                // A null model also ends up here: the validation and the load block are skipped,
                // the previous model is released, and live2dModel becomes null with a default
                // transformation.
                vliverModel = model
                transformationModel = model?.transformationModel ?: VLiverTransformationModel() // If model not given, set the default model instead

                vliverModel?.let {
                    statusListener?.invoke(VLiverStatus.OnLoadModelEnd(it))
                    statusListener?.invoke(VLiverStatus.OnMotionsUpdate(it.model, motionModels))
                }

                live2dModel?.let {
                    attachGlContext(it)
                }
                // The old model is released before it is swapped out, so onDraw never sees a model
                // that is only half loaded.
                live2dModel = loadingModel
                renderStartPending = true
            }
        }
    }

    override fun start() {
        transformationModel = VLiverTransformationModel() // Reset transformation model
        notifyTransformChanged()
    }

    override fun setSize(width: Int, height: Int) {
        if (width > 0 && height > 0) {
            // The two ratios are reciprocals; for a 1080x1920 view and a 1080x1080 surface,
            // ratioWidth is 1.777… and ratioHeight is 0.5625, so aspectX is 1 and aspectY is
            // 0.5625.
            val ratioWidth = (width.toFloat() * viewHeight.toFloat()) / (height.toFloat() * viewWidth.toFloat())
            val ratioHeight = (height.toFloat() * viewWidth.toFloat()) / (width.toFloat() * viewHeight.toFloat())

            if (ratioHeight < ratioWidth) {
                aspectX = 1f
                aspectY = ratioHeight
            } else {
                aspectX = ratioWidth
                aspectY = 1f
            }
        } else {
            // A zero or negative size resets both factors to 1.
            aspectX = 1f
            aspectY = 1f
        }
    }

    override fun stop() {
        initCubismFramework()

        val context = uiContext.applicationContext
        // The detector is given the constructor's view size, not the size from setSize.
        faceMeshDetector.initialize(context, viewWidth, viewHeight)
        faceMeshDetector.setListener(landmarkListener)

        // Stores the GL context that is current on the calling thread; model loads and releases
        // later use this value.
        glContextInfo = GlContextInfo.createByCurrent()
    }

    override fun onDestroy() {
        // The job is left active, and statusListener is kept, so OnDestroy can still be delivered
        // after teardown.
        job.cancelChildren()
        faceMeshDetector.setListener(null)
        faceMeshDetector.release()
        CubismFramework.c()
        statusListener?.invoke(VLiverStatus.OnDestroy)
    }

    override fun setStatusListener(listener: ((VLiverStatus) -> Unit)?) {
        statusListener = listener
    }

    override fun playMotion(motionId: String, priority: VLiverDefine.Priority) {
        // The call is ignored when no model is loaded; OnMotionEnd is sent from the completion
        // callback of startMotion.
        live2dModel?.let { model ->
            statusListener?.invoke(VLiverStatus.OnMotionStart)
            model.startMotion(motionId, priority) {
                statusListener?.invoke(VLiverStatus.OnMotionEnd)
            }
        }
    }

    override fun setFrameRate(frameRate: Int) {
        try {
            // While detection is off, the detect result is recomputed from null landmarks on every
            // frame, and any failure, from either branch, is reported as DetectFailed.
            if (detectionEnabled) {
                faceMeshDetector.processFrame(frameRate)
            } else {
                applyLandmarks(null)
            }
        } catch (e: Throwable) {
            notifyError(VLiverDefine.VLiverEngineErrorType.DetectFailed, null, vliverModel)
        }
    }

    override fun setMuted(muted: Boolean) {
        detectionEnabled = !muted
    }

    private val touchHandler = Live2dTouchHandler(uiContext, object: Live2dTouchHandler.Listener {

        // The scale factor captured at the start of the gesture, so each pinch step multiplies
        // from that base and not from the previous step.
        var scaleStart = 0f

        override fun onScroll2(dx: Float, dy: Float) {
            // Move image with gesture
            transformationModel.dx -= dx
            transformationModel.dy += dy
            notifyTransformChanged()
        }

        override fun onScale2(scale: Float) {
            // Scale image with gesture
            val result = scaleStart * scale
            // For example, a start of 1.5 pinched by 2.5 gives 3.75, which is clamped to 3.
            transformationModel.scaleFactor = result.coerceIn(0.2f, 3f)
            notifyTransformChanged()
        }


        override fun onScaleBegin2() {
            scaleStart = transformationModel.scaleFactor
        }

        override fun onScaleEnd2() {
        }
    })

    override fun onTouchEvent(event: MotionEvent) {
        touchHandler.onTouchEvent(event)
    }

    override fun onDraw() {
        live2dModel?.let { model ->
            val result = runCatching {
                updateDeltaTime()
                model.updateWithDetectResult(detectResult, getDeltaSeconds())
                applyTransform(model) // Apply Transformations (Scale and Move)
                model.drawModel(projectionMatrix)
            }
            if (result.isSuccess) {
                // A failed frame leaves the flag set, so the event waits for the first frame that
                // succeeds.
                if (renderStartPending) {
                    renderStartPending = false
                    statusListener?.invoke(VLiverStatus.OnStartRendering(vliverModel))
                }
            }

            // A frame that fails is reported every time it fails; the model stays in place for the
            // next draw.
            if (result.isFailure) {
                notifyError(VLiverDefine.VLiverEngineErrorType.RenderFailed, null, vliverModel)
            }
        }
    }
}
