/*
 * Keeps per-feature beauty and makeup levels as strings in the user's MMKV settings store, and
 * wraps the makeup and green-screen APIs on the IO dispatcher. Beautify keys are built from
 * Setting.userSetting.keyPrefix plus appendIndex(beautifyId, type), and makeup keys from keyPrefix
 * plus buildMakeupKey, so each write path and its read path must build the same key.
 * observeBeautifyFeatures and saveMakeupMenus reset features to their defaults and store them,
 * while syncBeautifyFeatures and selectMakeupFeature load stored values back onto enabled models.
 * Network results are passed on unchanged on failure and mapped to models on success.
 */
package com.ixberel.media17.modules.streamereffect

import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.Singleton
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamereffect.model.BeautifyFeatureModel
import com.ixberel.media17.modules.streamereffect.model.GreenScreenModel
import com.ixberel.media17.modules.streamereffect.model.MakeupFeatureModel
import com.ixberel.media17.modules.streamereffect.model.MakeupMenuModel
import com.ixberel.media17.modules.streamereffect.model.StreamerBeautifyModel
import com.ixberel.media17.modules.streamereffect.model.StreamerMakeupModel
import com.ixberel.media17.modules.streamereffect.repository.GreenScreenApi
import com.ixberel.media17.modules.streamereffect.repository.MakeupApi
import com.ixberel.media17.modules.streamereffect.utils.StreamerBeautifyUtils
import com.ixberel.media17.modules.streamereffect.utils.StreamerGreenScreenConfigUtil
import com.ixberel.media17.modules.streamereffect.utils.StreamerGreenScreenUtil
import com.ixberel.media17.modules.visualeffect.sensetime.utils.SenseTimeUtils
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaType

/**
 * Only the fetch and create methods use the two API clients; the level methods read and write
 * Setting.userSetting directly.
 */
class StreamerEffectRepositoryImpl(
    private val greenScreenApi: GreenScreenApi,
    private val makeupApi: MakeupApi,
) : IStreamerEffectRepository {

    override fun isEffectSupported(): Boolean =
        StreamerGreenScreenConfigUtil.isEnabled()

    override fun observeBeautifyFeatures(list: List<BeautifyFeatureModel>?): Flow<Pair<BeautifyFeatureModel, Float>> {
        return flow {
            // A null list gives a flow that completes without emitting anything.
            if (list == null) return@flow

            // Each model is reset, stored and emitted in list order, so collectors get exactly one
            // pair per model.
            list.forEach { model ->
                model.currentValue = model.defaultValue
                setBeautifyFeatureLevel(model, model.defaultValue)
                val percent = StreamerBeautifyUtils.valueToPercent(
                    model.defaultValue,
                    model.minValue,
                    model.maxValue,
                )
                emit(Pair(model, percent.toFloat()))
            }
        }
    }

    override fun setBeautifyFeatureLevel(model: BeautifyFeatureModel, level: Float) {
        val repository = Setting.userSetting
        // getBeautifyFeatureCurrentValue builds this same key, so a change to one must be made in
        // both.
        val key = repository.keyPrefix + StreamerBeautifyUtils.appendIndex(
            model.beautifyId,
            model.type
        )
        try {
            repository.mmkv.putString(key, level.toString())
        } catch (e: Exception) {
            LogDog.instance.logException(e)
        }
    }

    // Values are stored as strings; a missing or unparsable entry falls back to the default.
    fun getBeautifyFeatureCurrentValue(model: BeautifyFeatureModel): Float {
        val repository = Setting.userSetting
        val key = repository.keyPrefix + StreamerBeautifyUtils.appendIndex(
            model.beautifyId,
            model.type
        )
        // For example, a stored "0.35" returns 0.35f, while "abc" fails toFloat and returns
        // defaultValue.
        val value = repository.mmkv.getString(key, null) ?: return model.defaultValue
        return try {
            value.toFloat()
        } catch (e: Exception) {
            model.defaultValue
        }
    }

    override suspend fun syncBeautifyFeatures(list: List<BeautifyFeatureModel>): List<BeautifyFeatureModel> =
        suspendCoroutine { continuation ->
            continuation.resume(list.mapNotNull { model ->
                if (model.enable) {
                    model.currentValue = getBeautifyFeatureCurrentValue(model)
                    model
                } else {
                    null
                }
            })
        }

    override fun getStreamerBeautify(): StreamerBeautifyModel? {
        return Setting.userSetting.getStreamerBeautifyModel()
    }

    override suspend fun fetchStreamerMakeup(): ApiResult<StreamerMakeupModel> =
        withContext(Dispatchers.IO) {
            val result = makeupApi.getMakeups()
            // A non-success result is returned as is, and a success is wrapped again around the
            // same data.
            if (result !is ApiResult.Success) {
                result
            } else {
                ApiResult.Success(result.data)
            }
        }

    override suspend fun setMakeupFeatureLevel(model: MakeupFeatureModel, level: Float) {
        withContext(Dispatchers.IO) {
            val repository = Setting.userSetting
            // This matches the key that selectMakeupFeature reads, through the same
            // buildMakeupKey.
            val key = repository.keyPrefix + buildMakeupKey(model)
            try {
                repository.mmkv.putString(key, level.toString())
            } catch (e: Exception) {
                LogDog.instance.logException(e)
            }
        }
    }

    private fun buildMakeupKey(makeupFeatureModel: MakeupFeatureModel) =
        "makeup_${makeupFeatureModel.makeupId}_${makeupFeatureModel.fileName()}"

    override suspend fun selectMakeupFeature(
        list: List<MakeupFeatureModel>,
        selected: MakeupFeatureModel?,
    ): List<MakeupFeatureModel> = suspendCoroutine { continuation ->
        continuation.resume(list.mapNotNull {
            // Disabled models are left out of the returned list.
            if (!it.enable) return@mapNotNull null
            it.apply {
                val repository = Setting.userSetting
                val stored = repository.mmkv.getString(repository.keyPrefix + buildMakeupKey(it), null)
                // A missing entry falls back to defaultValue, and so does one that cannot be
                // parsed.
                currentValue = stored?.let { value ->
                    try {
                        value.toFloat()
                    } catch (e: Exception) {
                        defaultValue
                    }
                } ?: defaultValue
                // The value is true only when the model has a file name and that file exists at
                // the SenseTime makeup path.
                downloaded = fileName()?.run {
                    Singleton.fileExists(SenseTimeUtils.getMakeupFilePath(this))
                } ?: false
                // When selected is null, only models whose own makeupId is null are marked
                // selected.
                this.selected = this.makeupId == selected?.makeupId
            }
        })
    }

    override suspend fun saveMakeupMenus(list: List<MakeupMenuModel>?) {
        withContext(Dispatchers.IO) {
            // A null menu list, or a menu with null makeupFeatureModels, is skipped without any
            // write.
            list?.forEach { menu ->
                menu.makeupFeatureModels?.forEach { model ->
                    model.currentValue = model.defaultValue
                    setMakeupFeatureLevel(model, model.defaultValue)
                }
            }
        }
    }

    override suspend fun fetchGreenScreenList(): ApiResult<List<GreenScreenModel>> {
        return withContext(Dispatchers.IO) {
            greenScreenApi.getGreenScreens().let { result ->
                if (result !is ApiResult.Success) {
                    // Any result that is not a Success is cast to Failure and returned.
                    result as ApiResult.Failure
                } else {
                    val data = result.data
                    // Null data or null models give Success(null) rather than an empty list.
                    val list = data?.models?.map { it.toGreenScreenModel() }
                    ApiResult.Success(list)
                }
            }
        }
    }

    override suspend fun createGreenScreen(
        imageFile: File,
        file: File
    ): ApiResult<GreenScreenModel> {
        return withContext(Dispatchers.IO) {
            // Both multipart parts are built before the upload call: the image as "thumbnail" with
            // image/jpg, and the package as "file" with application/zip.
            val thumbnail =
                with(StreamerGreenScreenUtil) { imageFile.toMultipartPart("thumbnail", "image/jpg".toMediaType()) }
            val mlpFile = with(StreamerGreenScreenUtil) { file.toMultipartPart("file", "application/zip".toMediaType()) }
            greenScreenApi.uploadCustomGreenScreen(thumbnail, mlpFile).let { result ->
                if (result is ApiResult.Success) {
                    // A success with null data becomes Success(null).
                    ApiResult.Success(result.data?.toGreenScreenModel())
                } else {
                    result as ApiResult.Failure
                }
            }
        }
    }
}
