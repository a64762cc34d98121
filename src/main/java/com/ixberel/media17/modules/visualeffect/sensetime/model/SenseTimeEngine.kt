/*
 * Runs SenseTime face and hand detection on camera frames and applies beauty, makeup and sticker
 * effects to GL textures through two separate effect instances. Detection models load on a thread
 * pool as soon as the engine is built. The effect instances, the accelerometer and a worker
 * HandlerThread are set up when the first filter attaches and torn down when the last one
 * detaches. detect() copies each frame into a reused buffer and posts it to the worker, which
 * copies it again, works out a rotation and runs detection under humanActionHandleLock, reporting
 * hand and gesture status once per sticker. Each frame should call processBeautyTexture before
 * processStickerTexture, because the sticker pass uses the human action that the beauty pass
 * produced.
 */
package com.ixberel.media17.modules.visualeffect.sensetime.model

import android.content.Context
import android.hardware.Camera
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.view.Surface
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.common.utils.ThreadPool
import com.ixberel.media17.modules.livebroadcast.model.VisualEffectStatusType
import com.ixberel.media17.modules.visualeffect.sensetime.model.enums.STMobileMakeupType
import com.ixberel.media17.modules.visualeffect.sensetime.utils.Accelerometer
import com.ixberel.media17.modules.visualeffect.sensetime.utils.SenseTimeUtils
import com.ixberel.media17.utils.Logs
import com.sensetime.stmobile.STMobileEffectNative
import com.sensetime.stmobile.STMobileHumanActionNative
import com.sensetime.stmobile.model.STEffectCustomParam
import com.sensetime.stmobile.model.STEffectRenderInParam
import com.sensetime.stmobile.model.STEffectRenderOutParam
import com.sensetime.stmobile.model.STEffectTexture
import com.sensetime.stmobile.model.STHumanAction
import com.sensetime.stmobile.model.STMobileHandInfo
import com.sensetime.stmobile.model.STQuaternion
import java.util.concurrent.atomic.AtomicInteger

/**
 * The listener is optional; when it is null, status events are simply dropped.
 */
class SenseTimeEngine(private val context: Context, private val listener: Listener? = null) {

    /**
     * Holds a frame buffer with its size. The same instance is also the lock taken while bytes are
     * copied into or out of it.
     */
    class ImageData(val imageWidth: Int = 0, val imageHeight: Int = 0, val imageData: ByteArray)

    /**
     * Called from the thread pool during model loading and from the worker thread during
     * detection, so callbacks may not arrive on the main thread.
     */
    interface Listener {
        fun onStatusChanged(status: VisualEffectStatusType)
    }

    companion object {
        private const val MESSAGE_PROCESS_IMAGE = 100
        private const val NO_REFERENCE_COUNT_VALUE = 0
        private const val FIST_REFERENCE_COUNT_VALUE = 1
        /**
         * DETECT_HAND and DETECT_GESTURE are key prefixes in gestureDetectRecord, joined with the
         * current sticker path.
         */
        private const val DETECT_HAND = "detect_hand"
        private const val DETECT_GESTURE = "detect_gesture"
    }

    /**
     * Created in initHandlerManager and set back to null in release.
     */
    private var processImageHandler: Handler? = null
    private var processImageThread: HandlerThread? = null
    private var effectConfig: Int = 0

    /**
     * Counts attached filters. Going from 0 to 1 runs init(), and going from 1 to 0 runs
     * release().
     */
    private val referenceCount = AtomicInteger(NO_REFERENCE_COUNT_VALUE)
    /**
     * Passed to loadFaceModel at creation. The Long below is the base of the detect bitmask built
     * in triggerAction.
     */
    private val humanActionCreateConfig = 131072
    private val humanActionDetectConfig = 257L
    private var cameraID = Camera.CameraInfo.CAMERA_FACING_FRONT
    /**
     * Derived from cameraInfo.facing in updateCameraIndex and read by both the worker and the
     * render passes.
     */
    private var isCameraFrontFacing = true
    private val cameraInfo: Camera.CameraInfo = Camera.CameraInfo()
    /**
     * The buffer that detect() writes on the caller's thread. processRotateAndMirror also reads
     * its dimensions on the worker thread.
     */
    private var imageModel: ImageData? = null
    /**
     * The worker's private copy of the frame, so detection never reads a buffer that detect() may
     * be overwriting.
     */
    private var tempImageData: ImageData? = null
    /**
     * Guards both detect() and the detection step. It is set once model loading has run and
     * cleared in destroy().
     */
    private var isInitialHumanAction: Boolean = false
    private val humanActionHandleLock: Any = Any()

    /**
     * The beauty/makeup instance and the sticker instance are kept apart so that each renders its
     * own pass.
     */
    private val stMobileHumanActionNative: STMobileHumanActionNative by lazy {
        STMobileHumanActionNative()
    }
    private val stBeautifyNative: STMobileEffectNative by lazy {
        STMobileEffectNative()
    }
    private val stStickerNative: STMobileEffectNative by lazy {
        STMobileEffectNative()
    }

    private val cameraOrientation: Int
        get() = cameraInfo.orientation

    private var isEnableBeautify: Boolean = true
    /**
     * The human action output by the beauty pass. The next sticker pass consumes it and then
     * resets it to null.
     */
    private var beautifyOutHumanAction: STHumanAction? = null
    /**
     * Keys look like "detect_hand_<stickerPath>". An entry that is present stops the same status
     * from being reported again until changeSticker clears the map.
     */
    private var gestureDetectRecord = hashMapOf<String, Boolean>()
    /**
     * Kept so that initSticker can reload the same package after the instance is recreated.
     */
    private var stickerPath: String? = null


    private val currentOrientation: Int
        get() {
            val dir = Accelerometer.getDirection()
            var orientation = dir
            if (cameraOrientation == 90 || cameraOrientation == 270) {
                // For a 90/270 camera, the direction steps back by one, and 0 wraps to 0 xor 3 =
                // 3. Otherwise it turns by two, so 1 becomes 3.
                orientation = if (dir - 1 < 0) dir xor 3 else dir - 1
            } else {
                orientation = (dir + 2) % 4
            }

            return orientation
        }
    /**
     * 前景素材方向
     */
    private val foreGroundStickerOrientation: Int
        get() {
            val dir = Accelerometer.getDirection()
            var orientation = dir
            if (cameraOrientation == 90 || cameraOrientation == 270) {
                // For a 90/270 camera, the direction steps forward by one mod 4, so 3 becomes 0.
                // Other orientations use the raw direction.
                orientation = (dir + 1) % 4
            }
            return orientation
        }

    /**
     * Each read makes a fresh native copy under the lock, so the render passes get a snapshot that
     * detection on the worker cannot change halfway through.
     */
    private val humanActionNativeCopyPtr: Long
        get() {
            synchronized(humanActionHandleLock) {
                // 执行拷贝操作
                stMobileHumanActionNative.nativeHumanActionPtrCopy()
                return stMobileHumanActionNative.nativeHumanActionPtrCopy
            }
        }

    /**
     * ORs the base detect bits with the detect configs of both effect instances, so the packages
     * currently loaded decide what gets detected.
     */
    private val triggerAction: Long
        get() = humanActionDetectConfig or
                (stStickerNative.humanActionDetectConfig or stBeautifyNative.humanActionDetectConfig)


    //美妆参数
    private var makeupModel: SenseTimeMakeupModel? = null
    /**
     * Keyed by makeup type value. initBeautify replays these after the beauty instance is
     * recreated.
     */
    private val makeupValues = hashMapOf<Int, SenseTimeMakeupModel>()

    //美颜参数
    private val beautifyValues by lazy {
        // Every strength starts at zero. setBeautifyParams updates them and initBeautify replays
        // them.
        hashMapOf(
            102 to 0.00f,
            103 to 0.00f,
            101 to 0.00f,
            202 to 0.00f,
            201 to 0.00f,
            203 to 0.00f,
            601 to 0.00f,
            602 to 0.00f,
            204 to 0.00f,
        )
    }

    /**
     * Model loading starts at construction, whatever the attach count. Until it finishes, detect()
     * returns at once.
     */
    init {
        initHumanAction()
    }

    /**
     * Runs only from attachFromFilter on the first attach, including a new attach after release.
     */
    private fun init() {
        initBeautify()
        initSticker()
        initAccelerometer()
        initHandlerManager()

        // Refreshes the camera info so that orientation and facing are valid before the first
        // frame arrives.
        updateCameraIndex(cameraID)
    }

    private fun initAccelerometer() {
        // The constructed object is not kept; the direction is read later through
        // Accelerometer.getDirection().
        Accelerometer(context)
    }

    private fun initBeautify() {
        // Stored strengths and makeup are replayed only when createInstance returns 0. Any other
        // result leaves the instance unconfigured.
        if (stBeautifyNative.createInstance(context, effectConfig) == 0) {
            beautifyValues.forEach { (k, v) ->
                stBeautifyNative.setBeautyStrength(k, v)
            }

            makeupValues.forEach {
                stBeautifyNative.setBeauty(it.value.makeupType.type, it.value.path)
                stBeautifyNative.setBeautyStrength(it.value.makeupType.type, it.value.percent)

            }
            stBeautifyNative.setBeautyMode(103, 1)
            stBeautifyNative.setBeautyMode(101, 0)
        }
    }

    private fun initHandlerManager() {
        // Stops a second worker thread from being created while one already exists.
        if (processImageThread != null) return
        processImageThread = HandlerThread("ProcessImageThread").also {
            it.start()
            processImageHandler = object : Handler(it.looper) {
                override fun handleMessage(msg: Message) {
                    when(msg.what) {
                        MESSAGE_PROCESS_IMAGE -> {
                            // as? gives null for any other payload, and processImageData ignores
                            // null.
                            val imageData = msg.obj as? ImageData
                            processImageData(imageData = imageData)
                        }
                    }
                }
            }
        }
    }

    private fun initHumanAction() {
        // The flag is checked outside the lock, but loading runs inside it, so detection and
        // pointer copies wait until loading ends.
        ThreadPool.getExecutor().execute {
            if (!isInitialHumanAction) {
                synchronized(humanActionHandleLock) {
                    SenseTimeUtils.apply {
                        // 添加人脸模型
                        if (this@SenseTimeEngine.stMobileHumanActionNative.loadFaceModel(
                                context = context,
                                config = humanActionCreateConfig
                            )
                        ) {
                            updateStatus(VisualEffectStatusType.ADD_FACE_MODEL)
                            // 添加扩展人脸模型
                            this@SenseTimeEngine.stMobileHumanActionNative.loadFaceExtraModel(
                                context = context
                            )

                            // 添加遮挡模型
                            this@SenseTimeEngine.stMobileHumanActionNative.loadFaceOcclusionModel(
                                context = context
                            )
                            // 添加嘴巴遮挡模型
                            this@SenseTimeEngine.stMobileHumanActionNative.loadMouthOcclusionModel(
                                context = context
                            )

                            if (this@SenseTimeEngine.stMobileHumanActionNative.loadHandModel(
                                    context = context
                                )
                            ) {
                                updateStatus(VisualEffectStatusType.ADD_HAND_MODEL)
                            }
                        }
                    }

                    // The flag is set once loading has been attempted, whatever its result, so
                    // frames are processed from then on.
                    isInitialHumanAction = true
                }
            }
        }
    }

    private fun initSticker() {
        if (stStickerNative.createInstance(context, effectConfig) == 0) {
            // Reloads the stored sticker path into the new instance. This also clears
            // gestureDetectRecord.
            changeSticker(stickerPath)
        }
    }

    @WorkerThread
    private fun processImageData(imageData: ImageData?) {
        imageData ?: return

        // The private buffer is reused and reallocated only when the frame's byte size or
        // dimensions change.
        tempImageData?.let {
            if (imageData.imageData.size != it.imageData.size
                || imageData.imageWidth != it.imageWidth
                || imageData.imageHeight != it.imageHeight) {
                tempImageData = ImageData(
                    imageWidth = imageData.imageWidth,
                    imageHeight = imageData.imageHeight,
                    imageData = ByteArray(imageData.imageData.size)
                )
            }
        } ?: run {
            tempImageData = ImageData(
                imageWidth = imageData.imageWidth,
                imageHeight = imageData.imageHeight,
                imageData = ByteArray(imageData.imageData.size)
            )
        }

        // Locks on the same object that detect() locks on, so this copy never overlaps detect()
        // writing new bytes.
        synchronized(imageData) {
            System.arraycopy(imageData.imageData,
                0,
                tempImageData!!.imageData,
                0,
                imageData.imageData.size)
        }

        // For the back camera, ROTATION_0 and ROTATION_180 swap. Then an odd direction on a 270
        // camera, or an even one on a 90 camera, is flipped with xor 2. Example: back camera at
        // ROTATION_0 gives 2; on a 90 camera, 2 is even, so it becomes 0.
        var dir = Accelerometer.getDirection()
        if (!isCameraFrontFacing && dir == Surface.ROTATION_0) {
            dir = Surface.ROTATION_180
        } else if (!isCameraFrontFacing && dir == Surface.ROTATION_180) {
            dir = Surface.ROTATION_0
        }
        if ((cameraOrientation == 270 && (dir and 1) == 1)
            || (cameraOrientation == 90 && (dir and 1) == 0)) {
            dir = dir xor 2
        }

        // Detection and its adjustments happen under the same lock that the copy-pointer getter
        // uses, so a render pass never copies a half-written result.
        synchronized(humanActionHandleLock) {
            if (isInitialHumanAction) {
                // 3: NV21 image format
                stMobileHumanActionNative.nativeHumanActionDetectPtr(
                    tempImageData!!.imageData,
                    3,
                    triggerAction,
                    dir,
                    tempImageData!!.imageHeight,
                    tempImageData!!.imageWidth
                )
                // Adjusts the detection result in place using imageModel's dimensions, not
                // tempImageData's.
                processRotateAndMirror()

                // Hand status is checked only when the sticker's detect config is above 256.
                if (stStickerNative.humanActionDetectConfig > 256) {
                    var handInfos: Array<STMobileHandInfo?>? = null
                    stMobileHumanActionNative.nativeHumanAction?.handInfos?.apply {
                        handInfos = this
                    }
                    handInfos?.apply {
                        var firstHandInfo: STMobileHandInfo? = null
                        // Only the first detected hand is looked at.
                        firstOrNull()?.apply {
                            firstHandInfo = this
                        }
                        firstHandInfo?.apply {
                            updateStatus(VisualEffectStatusType.DETECT_HAND)
                            // Infix and binds tighter than >, so this tests whether the hand's
                            // action bits overlap the sticker's detect config.
                            if (handAction and stStickerNative.humanActionDetectConfig > 0) {
                                updateStatus(VisualEffectStatusType.DETECT_GESTURE)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun processRotateAndMirror() {
        imageModel ?: return

        // The front camera needs one rotate call. The back camera uses a different rotate argument
        // and is then mirrored across the image width.
        if (isCameraFrontFacing)
            stMobileHumanActionNative.nativeHumanActionRotatePtr(imageModel!!.imageHeight,
                imageModel!!.imageWidth,
                1,
                false)
        else {
            stMobileHumanActionNative.nativeHumanActionRotatePtr(imageModel!!.imageHeight,
                imageModel!!.imageWidth,
                3,
                false)

            stMobileHumanActionNative.nativeHumanActionMirrorPtr(imageModel!!.imageWidth)
        }
    }

    private fun release() {
        // Pending frames are dropped before the worker quits. The human action handle is kept;
        // only destroy() releases it.
        processImageHandler?.removeCallbacksAndMessages(null)
        processImageHandler = null
        stBeautifyNative.destroyInstance()
        stStickerNative.destroyInstance()
        processImageThread?.quitSafely()
        processImageThread = null
    }

    private fun updateCameraInfo(cameraIndex: Int) {
        try {
            // If this fails, the error is logged and cameraInfo keeps its earlier values.
            Camera.getCameraInfo(cameraIndex, cameraInfo)
        } catch (e: Exception) {
            Logs.e(e)
            LogDog.getInstance().logThrowable(e)
        }
    }

    /**
     * Hand and gesture statuses fire once per sticker path. Every other status fires each time.
     */
    private fun updateStatus(status: VisualEffectStatusType) {
        when(status) {
            VisualEffectStatusType.DETECT_HAND -> {
                "${DETECT_HAND}_${stickerPath}".also {
                    // The map is never set to false, so a missing key means this status has not
                    // been reported for this sticker yet.
                    gestureDetectRecord[it] ?: run {
                        gestureDetectRecord[it] = true
                        listener?.onStatusChanged(status)
                    }
                }
            }

            VisualEffectStatusType.DETECT_GESTURE -> {
                "${DETECT_GESTURE}_${stickerPath}".also {
                    gestureDetectRecord[it] ?: run {
                        gestureDetectRecord[it] = true
                        listener?.onStatusChanged(status)
                    }
                }
            }

            else -> {
                listener?.onStatusChanged(status)
            }
        }
    }

    fun attachFromFilter() {
        // Only the first attach runs init(). Once release has brought the count back to 0, the
        // next attach runs it again.
        val newCount = referenceCount.incrementAndGet()
        if (newCount == FIST_REFERENCE_COUNT_VALUE) {
            init()
        }
    }

    fun changeSticker(stickerPath: String?) {
        this.stickerPath = stickerPath
        stStickerNative.changePackage(stickerPath)
        // Clearing the record lets the new sticker's first hand and gesture be reported again.
        gestureDetectRecord.clear()
    }

    fun destroy() {
        // The handle is destroyed under the lock so that detection cannot use it. release() then
        // runs no matter what the reference count is.
        synchronized(humanActionHandleLock) {
            stMobileHumanActionNative.destroyInstance()
            isInitialHumanAction = false
        }
        release()
    }

    fun detachFromFilter() {
        val newCount = referenceCount.decrementAndGet()
        if (newCount == NO_REFERENCE_COUNT_VALUE) {
            release()
        }
    }

    @MainThread
    fun detect(imageData: ByteArray, imageHeight: Int, imageWidth: Int) {
        // Frames are dropped until the models have loaded.
        if (!isInitialHumanAction) return

        // The buffer holds width*height*3/2 bytes, so 1280x720 needs 1382400. It is reallocated
        // only when that size or the dimensions change.
        if (imageModel == null
            || imageModel!!.imageData.size != imageHeight * imageWidth * 3 / 2
            || imageModel!!.imageWidth != imageWidth
            || imageModel!!.imageHeight != imageHeight
        ) imageModel =
            ImageData(
                imageData = ByteArray(Integer.valueOf(imageHeight * imageWidth * 3 / 2)),
                imageWidth = imageWidth,
                imageHeight = imageHeight
            )

        synchronized(imageModel!!) {
            System.arraycopy(imageData, 0, imageModel!!.imageData, 0, imageData.size)
        }

        processImageHandler?.apply {
            // Any frame still waiting is discarded, so the worker only handles the latest one. The
            // same imageModel object is posted each time.
            removeMessages(MESSAGE_PROCESS_IMAGE)
            obtainMessage(MESSAGE_PROCESS_IMAGE, imageModel)?.also {
                processImageHandler?.sendMessage(it)
            }
        }
    }

    fun processBeautyTexture(
        textureId: Int,
        outputTextureId: Int,
        textureWidth: Int,
        textureHeight: Int
    ): Boolean {
        // When disabled, this returns false without rendering and leaves beautifyOutHumanAction
        // unchanged.
        if (!isEnableBeautify) return false
        val inputTexture = STEffectTexture(textureId, textureWidth, textureHeight, 0)
        val outputTexture =
            STEffectTexture(outputTextureId, textureWidth, textureHeight, 0)
        // Identity quaternion (0,0,0,1) plus the current front-facing flag.
        val customParam = STEffectCustomParam(
            STQuaternion(
                0f,
                0f,
                0f,
                1f
            ), isCameraFrontFacing, 0
        )
        // Both orientation arguments use the foreground sticker orientation, read from the
        // accelerometer at call time.
        val inParam = STEffectRenderInParam(
            humanActionNativeCopyPtr,
            null,
            foreGroundStickerOrientation,
            foreGroundStickerOrientation,
            false,
            customParam,
            inputTexture,
            null
        )
        val outParam = STEffectRenderOutParam(outputTexture, null, null)
        val beautifyRet = stBeautifyNative.render(inParam, outParam, true)
        // The resulting human action is saved for the sticker pass that follows.
        beautifyOutHumanAction = outParam.humanAction
        // Success means render returned 0.
        return beautifyRet == 0
    }

    fun processStickerTexture(
        textureId: Int,
        outputTextureId: Int,
        textureWidth: Int,
        textureHeight: Int
    ): Boolean {
        val inputTexture = STEffectTexture(textureId, textureWidth, textureHeight, 0)
        val outputTexture =
            STEffectTexture(outputTextureId, textureWidth, textureHeight, 0)
        val customParam = STEffectCustomParam(
            STQuaternion(
                0f,
                0f,
                0f,
                1f
            ), isCameraFrontFacing, 0
        )
        val inParam = STEffectRenderInParam(
            humanActionNativeCopyPtr,
            null,
            foreGroundStickerOrientation,
            foreGroundStickerOrientation,
            false,
            customParam,
            inputTexture,
            null
        )
        // The beauty pass's human action takes the place of the freshly copied pointer when there
        // is one.
        if (null != beautifyOutHumanAction) {
            inParam.humanAction = beautifyOutHumanAction
        }
        val outParam = STEffectRenderOutParam(outputTexture, null, null)
        val stickerRet = stStickerNative.render(inParam, outParam, false)
        // Cleared so that a beauty result is used by one sticker pass only.
        beautifyOutHumanAction = null
        return stickerRet == 0
    }

    fun removeAllMakeUp() {
        makeupModel = null
        makeupValues.clear()

        // Clears every makeup type in the native instance, and the stored state above as well.
        STMobileMakeupType.values().forEach {
            stBeautifyNative.setBeauty(it.type, null)
        }
    }

    fun setAllBeautify(isEnabled: Boolean) {
        isEnableBeautify = isEnabled
    }

    fun setBeautifyParams(type: Int, strength: Float) {
        // Stored so the value is replayed if the beauty instance is recreated.
        beautifyValues[type] = strength
        stBeautifyNative.setBeautyStrength(type, strength)
    }

    fun setMakeupParams(makeup: SenseTimeMakeupModel) {
        // The package is reloaded only when the path or type differs from the last call. The same
        // path and type only update the strength below.
        if (makeupModel?.path != makeup.path || makeupModel?.makeupType != makeup.makeupType) { // 替换妆容
            // Elvis binds tighter than ==, so all makeup is cleared whenever the previous or the
            // new type is ST_MAKEUP_TYPE_ALL.
            if (makeupModel?.makeupType ?: null == STMobileMakeupType.ST_MAKEUP_TYPE_ALL
                || makeup.makeupType == STMobileMakeupType.ST_MAKEUP_TYPE_ALL
            ) {
                // 清除所有妆容
                removeAllMakeUp()
            }
            stBeautifyNative.setBeauty(makeup.makeupType.type, makeup.path)
            makeupModel = makeup
        }

        // 如果是清除操作, 则 path 不应该变动, map 内该类型的值移除
        makeup.path ?: run {
            makeupValues.remove(makeup.makeupType.type)
            return
        }

        makeupValues[makeup.makeupType.type] = makeup
        stBeautifyNative.setBeautyStrength(makeup.makeupType.type, makeup.percent)
    }

    fun updateCameraIndex(frontCameraIndex: Int) {
        // A negative index is ignored, so the previous camera info stays.
        if (frontCameraIndex < 0) return

        cameraID = frontCameraIndex
        updateCameraInfo(cameraID)
        // If getCameraInfo failed, this reads whatever cameraInfo held before.
        isCameraFrontFacing = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
    }
}
