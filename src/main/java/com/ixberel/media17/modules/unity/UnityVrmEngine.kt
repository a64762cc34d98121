/*
 * Drives a VRM avatar that Unity renders. Commands such as loading a model, resetting the
 * viewpoint, playing a motion and scaling the field of view are encoded as JSON and sent to Unity
 * with UnityPlayer.UnitySendMessage, and Unity's replies come back through a plugin listener.
 * Camera frames go through a holistic detector, and each landmark result is forwarded to Unity as
 * face, pose and hand updates. Each onDraw call draws Unity's texture through a renderer. stop()
 * sets up the renderer, plugin listener and detector, onDestroy tears them down, and status and
 * errors go to one optional listener.
 */
package com.ixberel.media17.modules.unity

import android.content.Context
import android.view.MotionEvent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.mediapipe.formats.proto.LandmarkResultProto
import com.google.mediapipe.library.HolisticGraph
import com.ixberel.media17.modules.live.component.gokart.model.UnityMessage
import com.ixberel.media17.modules.livebroadcast.model.VLiverMotionModel
import com.ixberel.media17.modules.unity.model.UnityVrmLoadModel
import com.ixberel.media17.modules.unity.model.UnityVrmLoadModelResult
import com.ixberel.media17.modules.unity.model.UnityVrmMessageType
import com.ixberel.media17.modules.unity.model.UnityVrmMotions
import com.ixberel.media17.modules.visualeffect.toJson
import com.ixberel.media17.modules.visualeffect.vliver.IVLiverEngine
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import com.ixberel.media17.modules.visualeffect.vliver.detector.HolisticDetector
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverStatus
import com.ixberel.media17.modules.visualeffect.vliver.vrm.VLiverVrmRenderer
import com.ixberel.media17.modules.visualeffect.vliver.vrm.VrmDetectResultSolver
import com.unity3d.player.UnityPlayer
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * previewWidth and previewHeight size the renderer viewport, the detector and the solver, and they
 * are the reference aspect ratio for the field-of-view scale in setSize.
 */
class UnityVrmEngine(
    private val context: Context,
    private val previewWidth: Int,
    private val previewHeight: Int,
) : IVLiverEngine, KoinComponent {

    /**
     * Assigned inside a coroutine in setModel, so it can briefly lag that call. While it is null,
     * onDraw does nothing, and Unity's LoadModel replies are matched against its id.
     */
    private var model: VLiverModel? = null
    /**
     * Becomes true only after Unity confirms the load of the current model. Together with
     * renderPending, it gates the single OnStartRendering event.
     */
    private var modelReady = false
    private var statusListener: ((VLiverStatus) -> Unit)? = null

    /**
     * Koin resolves these on first access, so no instance is fetched until a method touches them.
     */
    private val unityPluginLazy: UnityPlugin by inject()
    private val unityAgentLazy: UnityAgent by inject()

    /**
     * With a SupervisorJob, one failing send does not cancel the scope. cancelChildren drops
     * pending work but keeps the scope usable for later launches.
     */
    private val job: CompletableJob = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Default + job)

    private var renderPending: Boolean = true
    private val renderer: VLiverVrmRenderer = VLiverVrmRenderer()
    private val detector = HolisticDetector()
    private val solver = VrmDetectResultSolver(
        width = previewWidth,
        height = previewHeight,
    )
    /**
     * Toggled by setMuted. While it is false, frames still produce updates, but with empty
     * detection data.
     */
    private var detectionEnabled = true // false = 暫停辨識

    private val detectionListener = HolisticGraph.Listener { result, _ ->
        sendDetectResult(result)
    }

    companion object;

    /**
     * Cancels queued sends first, so stale commands from an earlier model are not delivered. A
     * null model only clears the field. Otherwise the flags are reset so rendering is announced
     * again after this model loads.
     */
    override fun setModel(model: VLiverModel?) {
        job.cancelChildren()
        scope.launch {
            this@UnityVrmEngine.model = model
            if (model == null) return@launch

            renderPending = true
            modelReady = false
            statusListener?.invoke(VLiverStatus.OnLoadModelStart)

            val vliverLoadModel = UnityVrmLoadModel(
                modelId = model.model,
                category = model.categoryType.value,
                transformation = "",
            )

            // Gson gets the explicit type token, and the transformation field goes out as an empty
            // string.
            val type = object : TypeToken<UnityVrmLoadModel>() {}.type
            val data = Gson().toJson(vliverLoadModel, type)
            val message = UnityMessage.encodeMessageToJson(
                type = UnityVrmMessageType.LoadModel.value,
                value = data
            )
            // Every command shares this Unity object and entry method, and the type field inside
            // the JSON tells them apart.
            UnityPlayer.UnitySendMessage("VLiverNativeCommunication", "ReceiveMessageFromNative", message)
        }
    }

    override fun start() {
        scope.launch {
            val message = UnityMessage.encodeMessageToJson(
                type = UnityVrmMessageType.ResetViewpoint.value,
                value = ""
            )
            UnityPlayer.UnitySendMessage("VLiverNativeCommunication", "ReceiveMessageFromNative", message)
        }
    }

    /**
     * Each call advances detection by one step. While paused, it sends a null result so Unity
     * receives empty values. Any exception becomes a DetectFailed status.
     */
    override fun setFrameRate(frameRate: Int) {
        runCatching {
            if (detectionEnabled) {
                detector.processFrame(frameRate)
            } else {
                // 暫停辨識時送出空辨識結果給 Unity
                sendDetectResult(null)
            }
        }.getOrElse {
            notifyError(VLiverDefine.VLiverEngineErrorType.DetectFailed, null, model)
        }
    }

    override fun setStatusListener(listener: ((VLiverStatus) -> Unit)?) {
        statusListener = listener
    }

    /**
     * Only the motion id goes out as the PlayMotion value.
     */
    override fun playMotion(id: String, priority: VLiverDefine.Priority) {
        scope.launch {
            val message = UnityMessage.encodeMessageToJson(
                type = UnityVrmMessageType.PlayMotion.value,
                value = id
            )
            UnityPlayer.UnitySendMessage("VLiverNativeCommunication", "ReceiveMessageFromNative", message)
        }
    }

    override fun setMuted(muted: Boolean) {
        detectionEnabled = !muted
    }

    /**
     * Performs the engine's setup: viewport, plugin callbacks and detector.
     */
    override fun stop() {
        renderer.init(
            viewportWidth =  previewWidth,
            viewportHeight = previewHeight,
        )

        unityPluginLazy.vrmEngineListener = pluginListener

        // If Unity already created its texture, the listener is invoked at once so the renderer
        // does not wait for a callback that has already happened.
        if (unityPluginLazy.unityVrmTextureId != -1) {
            pluginListener.onVrmTextureReady(textureId = unityPluginLazy.unityVrmTextureId)
        }

        detector.initialize(
            context = context,
            width = previewWidth,
            height = previewHeight,
        )
        detector.setListener(listener = detectionListener)
    }

    override fun setSize(width: Int, height: Int) {
        scope.launch {
            // The two ratios compare the view's aspect to the preview's. For example, with a
            // 720x1280 preview and a 1080x1080 view, widthScale is about 1.778 and heightScale is
            // 0.5625, so the zoom is 0.4375 and the scale is 1.4375. Equal aspects give a scale of
            // 1. The integer products are computed before the conversion to float.
            val widthScale = width * previewHeight / (height * previewWidth).toFloat()
            val heightScale = height * previewWidth / (width * previewHeight).toFloat()
            val initialZoomScale = when {
                height < 0 || width < 0 -> 0f
                widthScale > heightScale -> 1f - heightScale
                else -> 1f - widthScale
            }
            val scale = 1f + initialZoomScale
            // Unity receives the scale as its decimal text in a ScaleFOV message.
            val text = scale.toString()

            val message = UnityMessage.encodeMessageToJson(
                type = UnityVrmMessageType.ScaleFOV.value,
                value = text
            )
            UnityPlayer.UnitySendMessage("VLiverNativeCommunication", "ReceiveMessageFromNative", message)
        }
    }

    /**
     * Cancels pending sends, detaches both listeners so no callbacks arrive, and releases the
     * detector and renderer before announcing OnDestroy.
     */
    override fun onDestroy() {
        job.cancelChildren()
        unityPluginLazy.vrmEngineListener = null
        detector.setListener(listener = null)
        detector.release()
        renderer.release()
        statusListener?.invoke(VLiverStatus.OnDestroy)
    }

    override fun onDraw() {
        // Nothing is drawn until a model has been set.
        val vliverModel = model ?: return
        runCatching {
            renderer.draw()
            // Fires once per model load, on the first draw after Unity has confirmed that load.
            if (renderPending && modelReady) {
                renderPending = false
                statusListener?.invoke(VLiverStatus.OnStartRendering(vliverModel))
            }
        }.getOrElse {
            notifyError(VLiverDefine.VLiverEngineErrorType.RenderFailed, null, model)
        }
    }

    /**
     * Touch input is passed to the Unity agent unchanged.
     */
    override fun onTouchEvent(event: MotionEvent) {
        unityAgentLazy.onGenericMotionEvent(event)
    }

    /**
     * Sends four messages, each to its own Unity method. The face always carries the solver's
     * output for the result, which may be null. Pose and each hand fall back to an empty string
     * when the result or that part is missing.
     */
    private fun sendDetectResult(result: LandmarkResultProto.LandmarkResult?) {
        scope.launch {
            val faceValue = solver.solve(result = result).toJson()
            UnityPlayer.UnitySendMessage("VLiverNativeCommunication", "FaceDetectionUpdate", faceValue)

            val poseValue = result?.let { reuslt ->
                reuslt.poseWorld?.let { toJson(it) }
            } ?: ""
            UnityPlayer.UnitySendMessage("VLiverNativeCommunication", "PoseWorldDetectionUpdate", poseValue)

            val leftHandValue =result?.let { reuslt ->
                reuslt.leftHand?.let { toJson(it) }
            } ?: ""
            UnityPlayer.UnitySendMessage("VLiverNativeCommunication", "LeftHandDetectionUpdate", leftHandValue)

            val rightHandValue =result?.let { reuslt ->
                reuslt.rightHand?.let { toJson(it) }
            } ?: ""
            UnityPlayer.UnitySendMessage("VLiverNativeCommunication", "RightHandDetectionUpdate", rightHandValue)
        }
    }

    /**
     * Both callers here pass a null message along with the current model.
     */
    private fun notifyError(
        type: VLiverDefine.VLiverEngineErrorType,
        message: String?,
        model: VLiverModel?,
    ) {
        statusListener?.invoke(
            VLiverStatus.OnError(
                errorType = type,
                message = message,
                vLiverModel = model,
            )
        )
    }

    /**
     * Receives UnityPlugin callbacks once stop registers it. onDestroy clears the registration.
     */
    private val pluginListener = object : UnityPlugin.UnityVrmEngineListener {
        override fun onVrmTextureReady(textureId: Int) {
            // Every texture-ready callback reports OnInit again and rebinds the renderer to the
            // new texture id.
            statusListener?.invoke(VLiverStatus.OnInit)
            renderer.setTextureId(textureId = textureId)
        }

        override fun onVrmModelTransformUpdate(transformData: String) {
        }

        // Parses on the background scope. A malformed message is dropped without any status.
        override fun onVrmMessage(message: String) {
            scope.launch {
                runCatching {
                    val unityMessage: UnityMessage = Gson().fromJson(message, UnityMessage::class.java)
                    when (unityMessage.type) {
                        UnityVrmMessageType.MotionList.value -> {
                            // A motion list that arrives while no model is set is ignored.
                            val model = model ?: return@launch
                            val motions: UnityVrmMotions = Gson().fromJson(unityMessage.value, UnityVrmMotions::class.java)
                            // Each motion's localization becomes its display name.
                            val list = motions.motionList.map {
                                VLiverMotionModel(
                                    motionName = it.localization,
                                    id = it.id,
                                )
                            }
                            statusListener?.invoke(
                                VLiverStatus.OnMotionsUpdate(
                                    model = model.model,
                                    motions = list
                                )
                            )
                        }
                        UnityVrmMessageType.LoadModel.value -> {
                            val loadedModel = Gson().fromJson(unityMessage.value, UnityVrmLoadModelResult::class.java)
                            // 只處理目前模型的載入結果
                            if (loadedModel.modelId != this@UnityVrmEngine.model?.model) return@launch
                            // Once this model's load is confirmed, Unity is asked for its motion
                            // list. The motions come back later as a MotionList message.
                            val rawMessage = UnityMessage.encodeMessageToJson(
                                type = UnityVrmMessageType.MotionList.value,
                                value = ""
                            )
                            UnityPlayer.UnitySendMessage("VLiverNativeCommunication", "ReceiveMessageFromNative", rawMessage)
                            statusListener?.invoke(VLiverStatus.OnLoadModelEnd(vLiverModel = this@UnityVrmEngine.model))
                            // Set after OnLoadModelEnd, so the next onDraw emits OnStartRendering.
                            modelReady = true
                        }
                        else -> Unit
                    }
                }.onFailure {

                }
            }
        }
    }
}
