/*
 * Loads the SenseTime license and detection models, each time trying the downloaded copy under the
 * app's assets directory first and falling back to the copy bundled in the APK assets. loadLicense
 * passes license text to readLicense, which reuses the activation code cached in MMKV when the
 * native check accepts it, or generates and caches a new one. The model loaders are extensions on
 * a human-action handle: loadFaceModel creates the native instance with a config value, while the
 * others add submodels to that handle. Each loader records an exception for every failed attempt,
 * and saveEffectModelSettings stores the download URL and MD5 of each item in user settings.
 */
package com.ixberel.media17.modules.visualeffect.sensetime.utils

import android.content.Context
import androidx.annotation.WorkerThread
import com.google.gson.Gson
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.Singleton
import com.ixberel.media17.extensions.openMigratedMmkv
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.visualeffect.sensetime.model.SenseTimeSdkModel
import com.ixberel.media17.utils.Logs
import com.sensetime.stmobile.STMobileAuthentificationNative
import com.sensetime.stmobile.STMobileHumanActionNative
import com.sensetime.stmobile.params.STResultCode
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

object SenseTimeUtils {
    /**
     * Reads the license data and checks the cached activation code, generating a new one if needed.
     * Returns null on success, otherwise an error message.
     */
    private fun readLicense(context: Context, inputStream: InputStream?): String? {
        // loadLicense passes null when the downloaded license file does not exist, so this message
        // is what triggers its fallback to the bundled license.
        if (inputStream == null) {
            LogDog.getInstance().withTag("SenseTimeUtils").warn("read license data error")
            return "file not found"
        }
        val stringBuilder = StringBuilder()
        var inputStreamReader: InputStreamReader? = null
        var bufferedReader: BufferedReader? = null
        try {
            inputStreamReader = InputStreamReader(inputStream)
            bufferedReader = BufferedReader(inputStreamReader)
            // Every line gets a trailing "\n", so line endings are normalized; lines "a" and "b"
            // become "a\nb\n" of length 4.
            while (true) {
                val readLine = bufferedReader.readLine() ?: break
                stringBuilder.append(readLine)
                stringBuilder.append("\n")
            }
        } catch (e: IOException) {
            // A read failure keeps the lines read so far; only text that is entirely empty is
            // rejected below.
            LogDog.getInstance().logThrowable(e)
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close()
                } catch (e: IOException) {
                    LogDog.getInstance().logThrowable(e)
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close()
                } catch (e: IOException) {
                    LogDog.getInstance().logThrowable(e)
                }
            }
        }
        if (stringBuilder.toString().length == 0) {
            LogDog.getInstance().withTag("SenseTimeUtils").warn("read license data error")
            return "read license data error"
        }
        val licenseData = stringBuilder.toString()
        val migratedMMKV = openMigratedMmkv("activate_code_file")
        val string = migratedMMKV.getString("activate_code", null)
        // The cached code is reused only when the native check returns 0 for this exact license
        // text; the lengths passed are character counts of the Kotlin strings.
        if (string != null && STMobileAuthentificationNative.checkActiveCodeFromBuffer(context, licenseData, licenseData.length, string, string.length) == 0) {
            LogDog.getInstance().withTag("SenseTimeUtils").warn("activeCode: $string")
            return null
        }
        // Reached when no code is cached or the cached one fails the check; this logs only whether
        // a cached code existed.
        LogDog.getInstance().withTag("SenseTimeUtils").warn("activeCode: ${string == null}")
        val generateActiveCodeFromBuffer = STMobileAuthentificationNative.generateActiveCodeFromBuffer(context, licenseData, licenseData.length)
        // On a null or empty result the cached code is left as it was and an error is returned.
        if (generateActiveCodeFromBuffer == null || generateActiveCodeFromBuffer.length <= 0) {
            LogDog.getInstance().withTag("SenseTimeUtils").warn("generate license error")
            return "generate license error"
        }
        // Caching the new code lets the next call pass the check above without generating again.
        migratedMMKV.putString("activate_code", generateActiveCodeFromBuffer)
        return null
    }

    /**
     * Native calls report status as an int; only the ST_OK code counts as success.
     */
    private fun isSuccess(i: Int): Boolean {
        return i == STResultCode.ST_OK.resultCode
    }

    @WorkerThread
    fun STMobileHumanActionNative.loadFaceExtraModel(context: Context): Boolean {
        // The path is the assets directory string followed directly by the file name, so that
        // string must already end with a path separator.
        var initFaceExtra = this.addSubModel("${Singleton.getInstance().getAssetsDir()}M_SenseME_Face_Extra_Advanced")
        if (!isSuccess(initFaceExtra)) {
            Logs.recordException(Exception("ST load face extra model failed, error code: $initFaceExtra"))
            // Falls back to the copy bundled in the APK, read through the AssetManager.
            initFaceExtra = this.addSubModelFromAssetFile("sensetime/models/M_SenseME_Face_Extra_Advanced", context.assets)
            if (!isSuccess(initFaceExtra)) {
                Logs.recordException(Exception("ST load local face extra model failed, error code: $initFaceExtra"))
            }
        }
        // The result reflects whichever attempt ran last, so a successful fallback returns true
        // even though the first failure was recorded.
        return isSuccess(initFaceExtra)
    }

    @WorkerThread
    fun STMobileHumanActionNative.loadFaceOcclusionModel(context: Context): Boolean {
        // Same two-step load as the face extra model, for the face occlusion submodel.
        var initFaceOcclusion = this.addSubModel("${Singleton.getInstance().getAssetsDir()}M_SenseME_Face_Occlusion")
        if (!isSuccess(initFaceOcclusion)) {
            Logs.recordException(Exception("ST load face occlusion model failed, error code: $initFaceOcclusion"))
            initFaceOcclusion = this.addSubModelFromAssetFile("sensetime/models/M_SenseME_Face_Occlusion", context.assets)
            if (!isSuccess(initFaceOcclusion)) {
                Logs.recordException(Exception("ST load local face occlusion model failed, error code: $initFaceOcclusion"))
            }
        }
        return isSuccess(initFaceOcclusion)
    }

    @WorkerThread
    fun STMobileHumanActionNative.loadHandModel(context: Context): Boolean {
        // Same two-step load, for the hand submodel.
        var initHand = this.addSubModel("${Singleton.getInstance().getAssetsDir()}M_SenseME_Hand")
        if (!isSuccess(initHand)) {
            Logs.recordException(Exception("ST load hand model failed, error code: $initHand"))
            initHand = this.addSubModelFromAssetFile("sensetime/models/M_SenseME_Hand", context.assets)
            if (!isSuccess(initHand)) {
                Logs.recordException(Exception("ST load local hand model failed, error code: $initHand"))
            }
        }
        return isSuccess(initHand)
    }

    @WorkerThread
    fun STMobileHumanActionNative.loadMouthOcclusionModel(context: Context): Boolean {
        // Same two-step load, for the mouth occlusion submodel.
        var initMouthOcclusion = this.addSubModel("${Singleton.getInstance().getAssetsDir()}M_SenseME_Mouth_Occlusion")
        if (!isSuccess(initMouthOcclusion)) {
            Logs.recordException(Exception("ST load mouth occlusion model failed, error code: $initMouthOcclusion"))
            initMouthOcclusion = this.addSubModelFromAssetFile("sensetime/models/M_SenseME_Mouth_Occlusion", context.assets)
            if (!isSuccess(initMouthOcclusion)) {
                Logs.recordException(Exception("ST load local mouth occlusion model failed, error code: $initMouthOcclusion"))
            }
        }
        return isSuccess(initMouthOcclusion)
    }

    fun loadLicense(context: Context): Boolean {
        // A missing downloaded license yields a null stream, which readLicense turns into an error
        // rather than an exception.
        var errorMessage = readLicense(context, File("${Singleton.getInstance().getAssetsDir()}senseTimeAndroid").let {
            if (it.exists()) FileInputStream(it) else null
        })
        if (errorMessage != null) {
            Logs.recordException(Exception("ST load license failed, error message: $errorMessage"))
            // Second attempt uses the license bundled in the APK assets.
            errorMessage = readLicense(context, context.assets.open("sensetime/license/senseTimeAndroid"))
            if (errorMessage != null) {
                Logs.recordException(Exception("ST load local license failed, error message: $errorMessage"))
            }
        }
        // True when either source produced an activation code that was either verified or freshly
        // generated and cached.
        return errorMessage == null
    }

    @WorkerThread
    fun STMobileHumanActionNative.loadFaceModel(context: Context, config: Int): Boolean {
        // Unlike the submodel loaders, this creates the handle's native instance; the same config
        // value is used for the bundled fallback.
        var initFaceDetector = this.createInstance("${Singleton.getInstance().getAssetsDir()}M_SenseME_Face_Video", config)
        if (!isSuccess(initFaceDetector)) {
            Logs.recordException(Exception("ST load face model failed, error code: $initFaceDetector"))
            initFaceDetector = this.createInstanceFromAssetFile("sensetime/models/M_SenseME_Face_Video", config, context.assets)
            if (!isSuccess(initFaceDetector)) {
                Logs.recordException(Exception("ST load local face model failed, error code: $initFaceDetector"))
            }
        }
        return isSuccess(initFaceDetector)
    }

    /**
     * Plain concatenation: a makeup directory "/d/makeup/" and "lip.zip" give "/d/makeup/lip.zip",
     * so the directory must end with a separator.
     */
    fun getMakeupFilePath(fileName: String): String {
        return "${Singleton.getInstance().getMakeupDir()}$fileName"
    }

    fun saveEffectModelSettings(jsonObject: JSONObject) {
        // Without an "effectModels" object nothing is parsed and the stored settings stay
        // unchanged.
        val modelsObject = jsonObject.optJSONObject("effectModels") ?: return
        // The nested object is serialized back to a string so Gson can map it onto
        // SenseTimeSdkModel.
        val senseTimeSdkModel: SenseTimeSdkModel? = Gson().fromJson(modelsObject.toString(), SenseTimeSdkModel::class.java)
        if (senseTimeSdkModel != null) {
            // A missing entry or field is stored as an empty string, so it overwrites any earlier
            // value instead of keeping it.
            Setting.getUserSetting().setSenseTimeLicenseUrl(senseTimeSdkModel.license?.url ?: "")
            Setting.getUserSetting().setSenseTimeLicenseMd5(senseTimeSdkModel.license?.md5 ?: "")
            Setting.getUserSetting().setSenseTimeFaceModelUrl(senseTimeSdkModel.faceModel?.url ?: "")
            Setting.getUserSetting().setSenseTimeFaceModelMd5(senseTimeSdkModel.faceModel?.md5 ?: "")
            Setting.getUserSetting().setSenseTimeFaceExtraModelUrl(senseTimeSdkModel.faceExtraModel?.url ?: "")
            Setting.getUserSetting().setSenseTimeFaceExtraModelMd5(senseTimeSdkModel.faceExtraModel?.md5 ?: "")
            Setting.getUserSetting().setSenseTimeFaceOcclusionModelUrl(senseTimeSdkModel.faceOcclusionModel?.url ?: "")
            Setting.getUserSetting().setSenseTimeFaceOcclusionModelMd5(senseTimeSdkModel.faceOcclusionModel?.md5 ?: "")
            Setting.getUserSetting().setSenseTimeMouthOcclusionModelUrl(senseTimeSdkModel.mouthOcclusionModel?.url ?: "")
            Setting.getUserSetting().setSenseTimeMouthOcclusionModelMd5(senseTimeSdkModel.mouthOcclusionModel?.md5 ?: "")
            Setting.getUserSetting().setSenseTimeGestureModelUrl(senseTimeSdkModel.gestureModel?.url ?: "")
            Setting.getUserSetting().setSenseTimeGestureModelMd5(senseTimeSdkModel.gestureModel?.md5 ?: "")
        }
    }
}
