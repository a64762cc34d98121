/*
 * Loads a Live2D model from a model3.json file and the files it references, uploads its textures
 * to OpenGL, drives its parameters from face or body detection results or from loaded motions, and
 * draws it. validateModelFiles is a standalone check of the referenced files before loading.
 * loadModel runs three steps in a fixed order: setupModel reads the setting and motions on the IO
 * dispatcher, createRenderer runs m(...) in the GL context, and setupTextures fills textureIds.
 * Each frame, updateWithDetectResult and drawModel read the state that loading set up, and the
 * motionUpdated field carries one flag from one frame to the next. releaseAll deletes the textures
 * and empties the caches, so a later loadModel starts from empty lists.
 */
package com.ixberel.media17.modules.visualeffect.vliver.live2d

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.opengl.GLES20
import androidx.annotation.WorkerThread
import com.google.gson.Gson
import com.live2d.sdk.cubism.framework.CubismDefaultParameterId.ParameterId
import com.live2d.sdk.cubism.framework.CubismFramework
import com.live2d.sdk.cubism.framework.CubismModelSettingJson
import com.live2d.sdk.cubism.framework.ICubismModelSetting
import com.live2d.sdk.cubism.framework.effect.CubismBreath
import com.live2d.sdk.cubism.framework.effect.CubismEyeBlink
import com.live2d.sdk.cubism.framework.id.CubismId
import com.live2d.sdk.cubism.framework.math.CubismMatrix44
import com.live2d.sdk.cubism.framework.model.CubismUserModel
import com.live2d.sdk.cubism.framework.motion.ACubismMotion
import com.live2d.sdk.cubism.framework.motion.CubismMotion
import com.live2d.sdk.cubism.framework.motion.IFinishedMotionCallback
import com.live2d.sdk.cubism.framework.rendering.CubismRenderer
import com.live2d.sdk.cubism.framework.rendering.android.CubismRendererAndroid
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.VLivePreference
import com.ixberel.media17.modules.visualeffect.model.GlContextInfo
import com.ixberel.media17.modules.visualeffect.withGlContext
import com.ixberel.media17.modules.visualeffect.vliver.IVLiverListener
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import com.ixberel.media17.modules.visualeffect.vliver.blendshape.blend
import com.ixberel.media17.modules.visualeffect.vliver.model.Live2dVerifiedModel
import com.garvaren.libstreaming.tools.GLESTools
import java.io.File
import java.io.FileInputStream
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Live2D 模型類。
 *
 * 繼承 CubismUserModel，用於處理 Live2D 模型的：
 * - 模型檔案載入（moc3, model3.json, physics, pose 等）
 * - 材質載入
 * - 動作播放
 * - 模型更新與繪製
 * - 根據偵測結果更新模型參數
 *
 * 使用流程：
 * 1. 建立 Live2dModel 實例
 * 2. 呼叫 [loadModel] 載入模型資源
 * 3. 呼叫 [updateWithDetectResult] 更新模型狀態
 * 4. 呼叫 [drawModel] 繪製模型
 * 5. 結束時呼叫 [releaseAll] 釋放資源
 *
 * @property listener 動作列表接收監聽器
 */
class Live2dModel(
    private val listener: IVLiverListener? = null
) : CubismUserModel() {

    companion object {
        /**
         * 驗證 Live2D 模型檔案的完整性。
         *
         * 檢查 model3.json 及其所有引用的檔案（moc、texture、motion 等）
         * 是否存在於指定路徑。
         *
         * @param rootPath 模型檔案根目錄
         * @param model3Path model3.json 的完整路徑
         * @return 發現的錯誤類型列表，若完整則回傳空列表
         */
        @WorkerThread
        fun validateModelFiles(rootPath: String, model3Path: String): List<VLiverDefine.Live2dVerifiedErrorType> {
            // Each check below adds at most one error type, and distinct() on every return keeps
            // the result free of duplicates.
            val errorList = mutableListOf<VLiverDefine.Live2dVerifiedErrorType>()

            val model3File = File(model3Path)

            // A missing or directory model3.json ends the check at once, so the result is exactly
            // [MODEL3_NOT_FOUND] and no referenced file is examined.
            if (!model3File.exists() || model3File.isDirectory) {
                errorList.add(VLiverDefine.Live2dVerifiedErrorType.MODEL3_NOT_FOUND)
                return errorList.distinct()
            }

            // Any read or JSON error is turned into null, so a malformed file and a file Gson maps
            // to null give the same MODEL3_PARSE_FAILED result.
            val model3Source = try {
                val model3Content = model3File.readText(Charsets.UTF_8)
                Gson().fromJson(model3Content, Live2dVerifiedModel::class.java)
            } catch (e: Exception) {
                null
            }

            if (model3Source == null) {
                errorList.add(VLiverDefine.Live2dVerifiedErrorType.MODEL3_PARSE_FAILED)
                return errorList.distinct()
            }

            val fileReference = model3Source.fileReferences

            if (fileReference == null) {
                errorList.add(VLiverDefine.Live2dVerifiedErrorType.FILE_REFERENCE_KEY_NOT_FOUND)
                return errorList.distinct()
            }

            // moc
            val mocFile = fileReference.moc

            // Unlike physics, pose and userData, a null or empty moc entry is itself an error,
            // because it is reported as MOC_KEY_NOT_FOUND.
            if (mocFile.isNullOrEmpty()) {
                errorList.add(VLiverDefine.Live2dVerifiedErrorType.MOC_KEY_NOT_FOUND)
            } else {
                // Each referenced path is resolved relative to rootPath, so an entry such as
                // "model.moc3" under root "/a" is looked up as "/a/model.moc3".
                val path = File(rootPath, mocFile).path

                val file = File(path)

                if (!file.exists()) {
                    // file not exist
                    errorList.add(VLiverDefine.Live2dVerifiedErrorType.MOC_URL_NOT_FOUND)
                }
            }

            // texture
            val textureFileList = fileReference.textures

            // A null or empty texture list gives TEXTURE_KEY_NOT_FOUND. Otherwise any single
            // missing texture gives one TEXTURE_URL_NOT_FOUND, however many are missing.
            if (textureFileList.isNullOrEmpty()) {
                errorList.add(VLiverDefine.Live2dVerifiedErrorType.TEXTURE_KEY_NOT_FOUND)
            } else {
                val isNotExits = textureFileList.any { textureFile ->
                    val path = File(rootPath, textureFile).path

                    val file = File(path)

                    !file.exists()
                }

                if (isNotExits) {
                    // file not exist
                    errorList.add(VLiverDefine.Live2dVerifiedErrorType.TEXTURE_URL_NOT_FOUND)
                }
            }

            // motion
            val motionFileList = fileReference.motions
                ?.values
                ?.flatten()
                ?.map { it.filePath }

            // Every motion group's entries are flattened into one list. Example: for [null,
            // "missing.json"] the first match is the null entry, so firstOrNull returns null and
            // no error is added. For ["missing.json"] the error is added.
            if (motionFileList != null) {
                // 找到第一個空路徑或不存在的檔案，只有找到的是不存在的檔案時才回報
                val notExitsFile = motionFileList.firstOrNull { motionFile ->
                    if (motionFile == null) {
                        true
                    } else {
                        val path = File(rootPath, motionFile).path

                        val file = File(path)

                        !file.exists()
                    }
                }

                if (notExitsFile != null) {
                    // file not exist
                    errorList.add(VLiverDefine.Live2dVerifiedErrorType.MOTION_URL_NOT_FOUND)
                }
            }

            // physics
            val physicsFile = fileReference.physics

            // Physics, pose and userData are optional, and each is checked only when its key is
            // present.
            if (physicsFile != null) {
                val path = File(rootPath, physicsFile).path

                val file = File(path)

                if (!file.exists()) {
                    // file not exist
                    errorList.add(VLiverDefine.Live2dVerifiedErrorType.PHYSICS_URL_NOT_FOUND)
                }
            }

            // pose
            val poseFile = fileReference.pose

            if (poseFile != null) {
                val path = File(rootPath, poseFile).path

                val file = File(path)

                if (!file.exists()) {
                    // file not exist
                    errorList.add(VLiverDefine.Live2dVerifiedErrorType.POSE_URL_NOT_FOUND)
                }
            }

            // userData
            val userDataFile = fileReference.userData

            if (userDataFile != null) {
                val path = File(rootPath, userDataFile).path

                val file = File(path)

                if (!file.exists()) {
                    // file not exist
                    errorList.add(VLiverDefine.Live2dVerifiedErrorType.USER_DATA_URL_NOT_FOUND)
                }
            }

            // expressions
            val expressionFileList = fileReference.expressions
                ?.mapNotNull { it.filePath }

            // Expression entries without a file path are dropped by mapNotNull before the check,
            // so a list holding only such entries is treated as empty and gives no error.
            if (!expressionFileList.isNullOrEmpty()) {
                val isNotExits = expressionFileList.any { expressionFile ->
                    val path = File(rootPath, expressionFile).path

                    val file = File(path)

                    !file.exists()
                }

                if (isNotExits) {
                    // file not exist
                    errorList.add(VLiverDefine.Live2dVerifiedErrorType.EXPRESSION_URL_NOT_FOUND)
                }
            }

            return errorList.distinct()
        }
    }

    /**
     * IDs collected from the setting in setupModel. loadMotion passes them to every motion, so
     * they must be filled before motions are loaded. releaseAll clears them because setupModel
     * only appends.
     */
    private val eyeBlinkIds: MutableList<CubismId> = mutableListOf()

    private val lipSyncIds: MutableList<CubismId> = mutableListOf()

    /**
     * Shared cache of playable items keyed by short name: a motion file name without folder and
     * ".motion3.json", or an expression name. startMotion looks names up here.
     */
    private val motions: MutableMap<String, ACubismMotion> = mutableMapOf()

    /**
     * Prefix joined to setting paths by plain string concatenation, so it must end with a path
     * separator.
     */
    private var modelHomeDir: String? = null

    private var modelSetting: ICubismModelSetting? = null

    /**
     * Whether a motion updated parameters on the previous frame. updateWithDetectResult compares
     * it with the current frame to decide when to call resetParameters.
     */
    private var motionUpdated: Boolean = false

    /**
     * Texture id 與對應的 name，key 為完整材質檔案路徑，value 為 Open GL texture Id
     */
    private val textureIds = mutableMapOf<String, Int>()

    // 設定模型參數的 Id s
    private val angleXId: CubismId

    private val angleYId: CubismId

    private val angleZId: CubismId

    private val bodyAngleXId: CubismId

    private val bodyAngleYId: CubismId

    private val bodyAngleZId: CubismId

    private val eyeBallXId: CubismId

    private val eyeBallYId: CubismId

    private val eyeROpenId: CubismId

    private val eyeLOpenId: CubismId

    private val eyeLSmileId: CubismId

    private val eyeRSmileId: CubismId

    private val breathId: CubismId

    private val mouthOpenYId: CubismId

    private val mouthFormId: CubismId

    private val browLXId: CubismId

    private val browLYId: CubismId

    private val browRXId: CubismId

    private val browRYId: CubismId

    private val browLFormId: CubismId

    private val browRFormId: CubismId

    /**
     * Every parameter ID is resolved once here through CubismFramework.d() and reused on every
     * frame by applyDetectResult and by the breath setup.
     */
    init {
        with(CubismFramework.d()) {
            angleXId = b(ParameterId.ANGLE_X.id)
            angleYId = b(ParameterId.ANGLE_Y.id)
            angleZId = b(ParameterId.ANGLE_Z.id)

            bodyAngleXId = b(ParameterId.BODY_ANGLE_X.id)
            bodyAngleYId = b(ParameterId.BODY_ANGLE_Y.id)
            bodyAngleZId = b(ParameterId.BODY_ANGLE_Z.id)

            browLXId = b(ParameterId.BROW_L_X.id)
            browLYId = b(ParameterId.BROW_L_Y.id)
            browRXId = b(ParameterId.BROW_R_X.id)
            browRYId = b(ParameterId.BROW_R_Y.id)

            eyeBallXId = b(ParameterId.EYE_BALL_X.id)
            eyeBallYId = b(ParameterId.EYE_BALL_Y.id)

            eyeLSmileId = b(ParameterId.EYE_L_SMILE.id)
            eyeRSmileId = b(ParameterId.EYE_R_SMILE.id)
            eyeLOpenId = b(ParameterId.EYE_L_OPEN.id)
            eyeROpenId = b(ParameterId.EYE_R_OPEN.id)

            breathId = b(ParameterId.BREATH.id)

            mouthFormId = b(ParameterId.MOUTH_FORM.id)
            mouthOpenYId = b(ParameterId.MOUTH_OPEN_Y.id)

            browLFormId = b(ParameterId.BROW_L_FORM.id)
            browRFormId = b(ParameterId.BROW_R_FORM.id)
        }
    }

    /**
     * 計算載入圖片時的採樣大小。
     *
     * 根據目標大小與原始圖片大小，計算適當的採樣比例，
     * 用於優化記憶體使用與效能。
     *
     * @param options BitmapFactory.Options，包含原始圖片的寬高資訊
     * @param reqSize 目標大小
     * @return 計算得到的採樣大小
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqSize: Int): Int {
        // Returns the ceiling of the larger side ratio. Example: a 4096x2048 image with reqSize
        // 2048 gives ratios 2 and 1, so 2. A 4097-wide image gives ceil(2.0005) = 3. A reqSize of
        // 0, as when the GL query yields 0, gives 1, meaning no downscaling.
        var inSampleSize = 1
        if (reqSize == 0) {
            return inSampleSize
        }
        // Calculate ratios of height and width to requested height and width
        if (options.outHeight > reqSize || options.outWidth > reqSize) {
            val widthRatio = ceil(options.outWidth.toFloat() / reqSize.toFloat()).toInt()
            val heightRatio = ceil(options.outHeight.toFloat() / reqSize.toFloat()).toInt()
            inSampleSize = if (widthRatio > heightRatio) widthRatio else heightRatio
        }
        return inSampleSize
    }

    /**
     * 從 Bitmap 建立 Open GL 材質。
     *
     * @param info GL 環境資訊
     * @param bitmap 要轉換為材質的 Bitmap
     * @return 材質 Id
     */
    private fun createTextureFromBitmap(info: GlContextInfo, bitmap: Bitmap): Int {
        // The texture upload runs through withGlContext, so the GL call happens inside the context
        // described by info.
        return info.withGlContext {
            GLESTools.loadTexture(bitmap, -1)
        }
    }

    private suspend fun getBitmapFromFile(filePath: String, reqSize: Int): Bitmap {
        // Decodes in two passes on the IO dispatcher. The first pass, with inJustDecodeBounds,
        // fills only outWidth and outHeight so the sample size can be chosen. The second pass
        // decodes the pixels at that sample size.
        return withContext(Dispatchers.IO) {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true // get dimension only
            BitmapFactory.decodeFile(filePath, options)
            val inSampleSize = calculateInSampleSize(options, reqSize)
            options.inSampleSize = inSampleSize
            options.inJustDecodeBounds = false // real decode
            BitmapFactory.decodeFile(filePath, options)
        }
    }

    /**
     * 取得 Open GL 的最大可用材質大小。
     *
     * @param info GL 環境資訊
     * @return Open GL 支援的最大材質大小（像素）
     */
    private fun getMaxTextureSize(info: GlContextInfo): Int {
        // The GL limit must be queried inside a GL context. A result of 0 makes
        // calculateInSampleSize skip downscaling.
        return info.withGlContext {
            val max = IntArray(1)
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, max, 0)
            max.firstOrNull() ?: 0
        }
    }

    private fun getSettingString(key: String, index: Int): String {
        // Gives "" when there is no setting or e(...) returns null, and loadMotion treats "" as no
        // motion at that slot.
        return modelSetting?.e(key, index) ?: ""
    }

    /**
     * Reads the whole file into one buffer whose size comes from available() on a fresh stream.
     * The caller receives the raw bytes for the SDK loaders.
     */
    private suspend fun loadFileAsBytes(filePath: String): ByteArray = withContext(Dispatchers.IO) {
        val file = File(filePath)
        val inputStream = FileInputStream(file)
        val fileSize: Int = inputStream.available()
        val fileBuffer = ByteArray(fileSize)
        inputStream.read(fileBuffer, 0, fileSize)
        inputStream.close()
        fileBuffer
    }

    /**
     * Returns null when no setting is loaded or the slot has no file, so setupModel skips that
     * slot.
     */
    private suspend fun loadMotion(group: String, no: Int): CubismMotion? {
        val modelSetting = modelSetting ?: return null
        val path = getSettingString(group, no)
        if (path.isEmpty()) {
            return null
        }
        var tmpMotion: CubismMotion? = null
        // The relative path from the setting is appended to modelHomeDir without a separator.
        val data = loadFileAsBytes(modelHomeDir + path)
        tmpMotion = h(data) as CubismMotion?
        var fadeTime: Float = modelSetting.a(group, no)
        // -1.0f from modelSetting.a(...) means the setting gives no value. In that case
        // paramFadeTime from the preferences is passed to f(...) if it is set. If it is not set,
        // f(...) is not called.
        if (fadeTime != -1.0f) {
            tmpMotion?.f(fadeTime)
        } else {
            VLivePreference.live2dConfig.paramFadeTime?.toFloat()?.let {
                tmpMotion?.f(it)
            }
        }
        // The same fallback applies to the value from modelSetting.g(...), which is passed to the
        // motion's g(...).
        fadeTime = modelSetting.g(group, no)
        if (fadeTime != -1.0f) {
            tmpMotion?.g(fadeTime)
        } else {
            VLivePreference.live2dConfig.paramFadeTime?.toFloat()?.let {
                tmpMotion?.g(it)
            }
        }
        // Both ID lists must already be filled, which is why setupModel loads motions only after
        // its first block.
        tmpMotion?.w(eyeBlinkIds, lipSyncIds)
        tmpMotion?.x(VLivePreference.live2dConfig.isResetParam ?: false)
        return tmpMotion
    }

    private fun resetParameters() {
        // For every entry of b.I(), writes b.H(index) back at that index. It is called only on the
        // first frame after motions stop updating.
        for (ids in b.I()) {
            val index = b.J(ids)
            b.X(index, b.H(index))
        }
    }

    private suspend fun setupModel(fileName: String) {
        // All file loading runs on the IO dispatcher, including the listener callback at the end.
        withContext(Dispatchers.IO) {

            // load model Setting
            val modelData = loadFileAsBytes(fileName)
            val setting = CubismModelSettingJson(modelData)

            // When w() is null, the method returns before modelSetting is assigned. No motions are
            // loaded, the listener is not called, and setupTextures then does nothing.
            if (setting.w() == null) {
                return@withContext
            }

            modelSetting = setting

            // m and l are set here and set back the other way at the end of the second block, so
            // they hold these values for the whole load.
            m = true
            l = false

            modelSetting?.let { modelSetting ->
                // load moc
                var fileName = modelSetting.A()
                if (fileName.isNotEmpty()) {
                    val modelFileName = modelSetting.A()
                    val path: String = modelHomeDir + modelFileName
                    val modelData = loadFileAsBytes(path)
                    g(modelData)
                }

                // load physics
                fileName = modelSetting.E()
                if (fileName.isNotEmpty()) {
                    val path: String = modelHomeDir + fileName
                    val buffer = loadFileAsBytes(path)
                    i(buffer)
                }

                // load pose
                fileName = modelSetting.F()
                if (fileName.isNotEmpty()) {
                    val path: String = modelHomeDir + fileName
                    val buffer = loadFileAsBytes(path)
                    // Pose fade-in comes from preferences, with 0.5f used when none is stored.
                    val fadeInTime: Float = VLivePreference.live2dConfig.poseFadeTime ?: 0.5f
                    j(buffer, fadeInTime)
                }

                // load userdata
                fileName = modelSetting.G()
                if (fileName.isNotEmpty()) {
                    val path: String = modelHomeDir + fileName
                    val buffer = loadFileAsBytes(path)
                    k(buffer)
                }

                // Eye Blink Parameter
                for (i in 0 until modelSetting.d()) {
                    eyeBlinkIds.add(modelSetting.b(i))
                }

                // Lip Sync Parameter
                for (i in 0 until modelSetting.y()) {
                    lipSyncIds.add(modelSetting.z(i))
                }

                // 設定眨眼效果
                if (modelSetting.d() > 0) {
                    e = CubismEyeBlink.a(modelSetting)
                }

                // 呼吸效果參數
                f = CubismBreath.a()
                // Five entries are built: the three head angles, body angle X and the breath
                // parameter. All of them are passed to f.b(...) in one call.
                val breathParameters = mutableListOf<CubismBreath.BreathParameterData>()
                // 角度映射
                breathParameters.add(
                    CubismBreath.BreathParameterData(
                        angleXId,
                        0.0f,
                        15.0f,
                        6.5345f,
                        0.5f
                    )
                )
                breathParameters.add(
                    CubismBreath.BreathParameterData(
                        angleYId,
                        0.0f,
                        8.0f,
                        3.5345f,
                        0.5f
                    )
                )
                breathParameters.add(
                    CubismBreath.BreathParameterData(
                        angleZId,
                        0.0f,
                        10.0f,
                        5.5345f,
                        0.5f
                    )
                )
                breathParameters.add(
                    CubismBreath.BreathParameterData(
                        bodyAngleXId,
                        0.0f,
                        4.0f,
                        15.5345f,
                        0.5f
                    )
                )
                // 呼吸映射
                breathParameters.add(
                    CubismBreath.BreathParameterData(
                        breathId,
                        0.5f,
                        0.5f,
                        3.2345f,
                        0.5f
                    )
                )
                f.b(breathParameters)

                // The map is filled by modelSetting.x(...) and handed to g.A(...) only when it
                // ends up with at least one entry.
                val userData: MutableMap<String, Float> = mutableMapOf()
                modelSetting.x(userData)
                if (userData.isNotEmpty()) {
                    g.A(userData)
                }

                b.W()
            }

            modelSetting?.let { modelSetting ->
                // load motions
                val motionsNames = mutableListOf<String>()
                // Motions are loaded group by group in setting order, and each loaded motion adds
                // its short name to the list. Example: "motions/idle_01.motion3.json" becomes
                // "idle_01". The same short name in two groups keeps only the later motion in the
                // map, but the name is listed twice.
                for (i in 0 until modelSetting.C()) {
                    val group = modelSetting.D(i)
                    val motionList = mutableListOf<String>()
                    for (j in 0 until modelSetting.B(group)) {
                        val tmp: ACubismMotion? = loadMotion(group, j)
                        if (tmp != null) {
                            val motionItemName = modelSetting.e(group, j)
                            val path = motionItemName.substringAfterLast("/").removeSuffix(".motion3.json")
                            motions[path] = tmp
                            motionList.add(path)
                        }
                    }
                    motionsNames.addAll(motionList)
                }

                // load expressions
                val expressionNames = mutableListOf<String>()
                // Expressions go into the same motions map by their setting name, so an expression
                // named like a motion replaces that motion.
                for (index in 0 until modelSetting.t()) {
                    val name = modelSetting.v(index)
                    val expressionFileName = modelSetting.u(index)
                    val path: String = modelHomeDir + expressionFileName
                    motions[name] = f(loadFileAsBytes(path))
                    expressionNames.add(name)
                }

                // The listener receives motion names first and expression names after them, on the
                // IO dispatcher rather than the caller's thread.
                motionsNames.addAll(expressionNames)
                listener?.onNamesReceived(motionsNames)

                c.e()
                m = false
                l = true
            }
        }
    }

    private suspend fun setupTextures(info: GlContextInfo) {

        modelSetting?.let {
            // Queried once per load and used as the target size for every texture, so oversized
            // images are decoded downsampled.
            val maxTextureSize = getMaxTextureSize(info)

            val numberOfTextures: Int = it.f()

            for (modelTextureNumber in 0 until numberOfTextures) {
                // 如果 texture 檔名為空值要跳過
                val textureFileName: String? = it.c(modelTextureNumber)
                // Null or empty texture names are skipped, so their index gets no texture.
                if (textureFileName.isNullOrEmpty()) {
                    continue
                }

                // OpenGL 載入 texture
                val texturePath: String = modelHomeDir + textureFileName
                // The cache is keyed by full path. Two indexes that name the same file share one
                // GL texture, and the file is decoded once.
                var textureId: Int? = textureIds[texturePath]

                if (textureId == null) {
                    val textureBitmap = getBitmapFromFile(texturePath, maxTextureSize)
                    textureId = createTextureFromBitmap(info, textureBitmap)
                    // The bitmap is recycled right after upload because only the GL texture is
                    // kept.
                    textureBitmap.recycle()

                    textureIds[texturePath] = textureId
                }

                (d() as? CubismRendererAndroid)?.let { renderer ->
                    renderer.r(modelTextureNumber, textureIds[texturePath]!!)
                    // The cast to CubismRendererAndroid means this binding depends on
                    // createRenderer having already run, which loadModel guarantees.
                    renderer.l(true)
                }
            }
        }
    }

    /**
     * 將偵測結果應用到 Live2D 模型參數。
     *
     * @param result 偵測結果
     */
    private fun applyDetectResult(result: Live2dDetectResult) {
        // Each field that is null is skipped, so that parameter keeps whatever value it already
        // had this frame.
        result.headAngleX?.let { smoothParameter(angleXId, it.toFloat()) }
        result.headAngleY?.let { smoothParameter(angleYId, it.toFloat()) }
        result.headAngleZ?.let { smoothParameter(angleZId, it.toFloat()) }

        result.bodyAngleX?.let { smoothParameter(bodyAngleXId, it.toFloat()) }
        result.bodyAngleY?.let { smoothParameter(bodyAngleYId, it.toFloat()) }
        result.bodyAngleZ?.let { smoothParameter(bodyAngleZId, it.toFloat()) }

        result.eyeBrowLeftX?.let { smoothParameter(browLXId, it.toFloat()) }
        result.eyeBrowLeftY?.let { smoothParameter(browLYId, it.toFloat()) }
        result.eyeBrowRightX?.let { smoothParameter(browRXId, it.toFloat()) }
        result.eyeBrowRightY?.let { smoothParameter(browRYId, it.toFloat()) }

        result.eyeBallX?.let { smoothParameter(eyeBallXId, it.toFloat()) }
        result.eyeBallY?.let { smoothParameter(eyeBallYId, it.toFloat()) }

        // Eye openness uses weight 0.7 instead of the default 0.5.
        result.eyeOpenLeft?.let { smoothParameter(eyeLOpenId, it.toFloat(), 0.7f) }
        result.eyeOpenRight?.let { smoothParameter(eyeROpenId, it.toFloat(), 0.7f) }

        result.mouthOpen?.let { smoothParameter(mouthOpenYId, it.toFloat()) }
        // One mouthForm value drives five parameters with weight 0.3 and offset 0.3. Example:
        // mouthForm 0.5 is blended with each parameter's current value, and 0.3 is added to each
        // result.
        result.mouthForm?.let {
            smoothParameter(mouthFormId, it.toFloat(), 0.3f, 0.3f)
            smoothParameter(eyeLSmileId, it.toFloat(), 0.3f, 0.3f)
            smoothParameter(eyeRSmileId, it.toFloat(), 0.3f, 0.3f)
            smoothParameter(browLFormId, it.toFloat(), 0.3f, 0.3f)
            smoothParameter(browRFormId, it.toFloat(), 0.3f, 0.3f)
        }
    }

    /**
     * 對模型參數進行平滑處理。
     *
     * @param id 參數 Id
     * @param value 目標值
     * @param weight 平滑權重
     * @param offset 值偏移量
     */
    private fun smoothParameter(id: CubismId, value: Float, weight: Float = 0.5f, offset: Float = 0f) {
        // Reads the current value with b.L(id), passes it with the target to blend, and writes the
        // offset plus the blended value back with b.Z(id, ...).
        val source = b.L(id)
        val result = blend(value, source, weight)
        b.Z(id, offset + result)
    }

    fun createRenderer(opsGlContextInfo: GlContextInfo) {
        // m(...) is called inside the GL context, and setupTextures and drawModel depend on it
        // having run.
        opsGlContextInfo.withGlContext {
            m(CubismRendererAndroid.s())
        }
    }

    /**
     * 載入 Live2D 模型。
     *
     * 載入模型的所有相關檔案（moc3、材質、動作等）。
     *
     * @param info GL 環境資訊
     * @param homeDir 模型檔案根目錄
     * @param fullPathFileName model3.json 的完整路徑
     */
    suspend fun loadModel(
        info: GlContextInfo,
        homeDir: String,
        fullPathFileName: String
    ) {
        // Must be assigned before setupModel, which builds every file path from it.
        modelHomeDir = homeDir
        setupModel(fullPathFileName)
        createRenderer(info)
        setupTextures(info)
    }

    /**
     * 繪製模型。
     *
     * @param matrix 繪製矩陣
     */
    fun drawModel(matrix: CubismMatrix44) {
        // Returns early when b is null, so drawing before a model is loaded does nothing.
        if (b == null) {
            return
        }
        matrix.h(g)

        (d() as? CubismRenderer)?.q(matrix)

        (d() as? CubismRenderer)?.c()
    }

    /**
     * 釋放所有資源。
     *
     * 釋放 GL 材質與所有快取的動作資源。
     *
     * @param opsGlContextInfo GL 環境資訊
     */
    fun releaseAll(opsGlContextInfo: GlContextInfo) {
        // Texture deletion and a() run inside the GL context. The Kotlin-side state is cleared
        // after that, outside it.
        opsGlContextInfo.withGlContext {
            if (textureIds.isNotEmpty()) {
                val textures = textureIds.values.toIntArray()

                GLES20.glDeleteTextures(textures.size, textures, 0)

                textureIds.clear()
            }

            // resource clean
            a()
        }

        // modelSetting is not reset here, so after release it still holds the last loaded setting
        // until the next successful setupModel replaces it.
        modelHomeDir = null

        motions.clear()

        eyeBlinkIds.clear()
        lipSyncIds.clear()
    }

    /**
     * 播放動作。
     *
     * @param motionId 動作 Id
     * @param priorityType 動作優先級
     * @param onFinishedMotion 動作播放完成後的回呼
     * @return 播放結果，無法播放時回傳 -1
     */
    fun startMotion(
        motionId: String,
        priorityType: VLiverDefine.Priority,
        onFinishedMotion: IFinishedMotionCallback?
    ): Int {
        // FORCE priority calls c.g(...) and always goes on to play. For any other priority,
        // c.f(...) must return true or the method returns -1 without touching the motion.
        val priorityTypeInt: Int = priorityType.priority
        if (priorityTypeInt == VLiverDefine.Priority.FORCE.priority) {
            c.g(priorityTypeInt)
        } else if (!c.f(priorityTypeInt)) {
            return -1
        }

        // The callback is set on the cached motion object, so it replaces any callback given
        // earlier for the same ID. An unknown ID passes null to c.h(...).
        val motion = motions[motionId]?.apply {
            h(onFinishedMotion)
        }

        return c.h(motion, priorityTypeInt)
    }

    /**
     * 根據偵測結果更新模型狀態。
     *
     * 這個方法會：
     * 1. 更新動作
     * 2. 沒有動作更新時應用偵測結果到模型參數
     * 3. 更新呼吸效果
     * 4. 更新物理效果
     * 5. 更新姿勢
     *
     * @param result 偵測結果
     * @param deltaTime 距離上一幀的時間差（秒）
     */
    fun updateWithDetectResult(result: Live2dDetectResult, deltaTime: Float) {
        // Returns early when b is null, so frames before loading are ignored.
        if (b == null) {
            return
        }

        // This local value shadows the field. The field keeps the previous frame's value until the
        // end of this method.
        var motionUpdated = false

        // e(false) here and e(true) at the end bracket the whole update.
        e(false)
        b.T()

        // c.i(...) runs only when c.b() is false, and otherwise motionUpdated stays false.
        if (!c.b()) {
            motionUpdated = c.i(b, deltaTime)
        }

        // Example: the last frame had a motion update and this one has none. resetParameters runs
        // once and the detection result is then applied on top. On the following frames both flags
        // are false and no reset happens.
        if (!motionUpdated && this.motionUpdated) {
            resetParameters()
        }

        // Detection drives the parameters only on frames without a motion update, so a playing
        // motion takes priority over tracking.
        if (!motionUpdated) {
            applyDetectResult(result)
        }

        b.W()

        // The nullable f, j and h each advance by deltaTime after b.W(), and any of them that is
        // null is skipped.
        f?.c(b, deltaTime)
        j?.b(b, deltaTime)
        h?.i(b, deltaTime)

        b.c0()

        // Stored for the next frame's reset check in the earlier step.
        this.motionUpdated = motionUpdated

        e(true)
    }

}
