/*
 * Keeps the VLiver backgrounds, characters, motions and transformations in step between the remote
 * API and the local Room DAOs, and hands stored rows back as values or LiveData. Remote calls run
 * on Dispatchers.IO, and a successful result is mapped or persisted before it is returned, while a
 * Failure is passed back unchanged. Motion pin flags live in each character row as one serialized
 * list, so every motion change reads that list, changes it and writes it back as a whole. Reset
 * clears the model files and all three tables together.
 */
package com.ixberel.media17.modules.livebroadcast.model.repository

import androidx.lifecycle.LiveData
import androidx.room.Transaction

import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.Singleton
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.dao.VLiverBackgroundDao
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.dao.VLiverCharacterDao
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.dao.VLiverMotionModelListTypeConverter
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.dao.VLiverTransformationDao
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.dao.VLiverVRMDatabase
import com.ixberel.media17.modules.livebroadcast.model.VLiverBgModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverCharacterAndTransformationModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverCharacterDataModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverCharacterModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverMotionModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverTransformationModel
import com.ixberel.media17.modules.streamereffect.model.BgDownloadable
import com.ixberel.media17.modules.streamereffect.utils.StreamerGreenScreenUtil
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel
import com.ixberel.media17.modules.visualeffect.vliver.utils.VLiverFileManager

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaType

/**
 * The DAOs are held privately, so callers reach stored data only through these methods, while the
 * API is exposed as a public property.
 */
class VLiverRepository(
    val vLiverApi: VLiverApi,
    private val backgroundDao: VLiverBackgroundDao,
    private val characterDao: VLiverCharacterDao,
    private val transformationDao: VLiverTransformationDao,
    private val vrmDatabase: VLiverVRMDatabase
) {
    suspend fun getBackgrounds(): ApiResult<List<VLiverBgModel>> {
        return withContext(Dispatchers.IO) {
            when (val result = vLiverApi.getBackgrounds()) {
                is ApiResult.Success -> {
                    // A missing payload maps to an empty list, which then clears both background
                    // tables through replaceAll. Each model is mapped against the singleton's
                    // background directory.
                    val background = result.data?.models?.map { it.toVLiverBgModel(Singleton.getInstance().vliverBgDir) } ?: listOf()
                    backgroundDao.replaceAll(background)
                    // The same list is written to the VRM database's background DAO as well, and
                    // this step is skipped when that DAO comes back null.
                    vrmDatabase.backgroundDao()?.replaceAll(background)
                    ApiResult.Success(background)
                }
                is ApiResult.Failure -> result
            }
        }
    }

    suspend fun getCharacters(type: VLiverDefine.VLiverModelType): ApiResult<List<VLiverCharacterDataModel>> {
        return withContext(Dispatchers.IO) {
            when (val result = vLiverApi.getCharacters(type.value)) {
                is ApiResult.Success -> {
                    // Characters are passed through as received and are not stored here;
                    // persisting them is left to mergeCharacter.
                    ApiResult.Success(result.data?.characters)
                }
                is ApiResult.Failure -> result
            }
        }
    }

    /**
     * Replaces the stored characters and then removes any transformation whose model id is not in
     * the new list, so no transformation outlives its character.
     */
    suspend fun mergeCharacter(characterList: List<VLiverCharacterModel>) {
        withContext(Dispatchers.IO) {
            characterDao.replaceAll(characterList)
            val models = characterList.map { it.model }
            transformationDao.deleteOtherModels(models)
        }
    }

    /**
     * Merges a fresh motion list into the stored one for a model, keeping pin flags the user
     * already set.
     */
    suspend fun mergeMotion(model: String, dataList: List<VLiverMotionModel>, pinSize: Int) {
        withContext(Dispatchers.IO) {
            val converter = VLiverMotionModelListTypeConverter
            val originalMotions = characterDao.getMotions(model)
            // A null column is read as an empty string, and the result is treated the same as a
            // model with no motions stored.
            val original = converter.toList(originalMotions ?: "")
            LogDog.instance.info("vliver mergeMotiondataList=$dataList  original=$original")
            var total = 0
            if (original.isEmpty() && dataList.isNotEmpty()) {
                // Nothing stored yet: pin the first pinSize motions by name
                dataList
                    .sortedBy { it.motionName.lowercase() }
                    .take(pinSize)
                    .forEach { it.pined = true }
            } else {
                // Each incoming motion takes the pin flag of the stored motion with the same name,
                // and total counts how many matched.
                for (data in dataList) {
                    for (element in original) {
                        if (data.motionName == element.motionName) {
                            data.pined = element.pined
                            total++
                            break
                        }
                    }
                }
            }
            // The list is written only when some incoming motion has no stored match. With 3
            // incoming and 2 matched, total is 2, so it is saved. With all 3 matched it is
            // skipped, even if stored extras remain. On the first-pin path total stays 0, so any
            // non-empty list is saved.
            if (total != dataList.size) {
                characterDao.updateModel(model, converter.fromList(dataList))
            }
        }
    }

    /**
     * Flips the pin flag of the first stored motion with this name. With no match, the list is
     * written back unchanged.
     */
    suspend fun updateMotion(model: String, motionName: String) {
        withContext(Dispatchers.IO) {
            val converter = VLiverMotionModelListTypeConverter
            val originalMotions = characterDao.getMotions(model)
            val original = converter.toList(originalMotions ?: "")
            original.find { it.motionName == motionName }?.let {
                it.pined = !it.pined
            }
            LogDog.instance.info("vliver updateMotion=$original")
            characterDao.updateModel(model, converter.fromList(original))
        }
    }

    /**
     * Copies the URL, MD5, file name and download flag of the background into the DAO's
     * updateSelection call.
     */
    suspend fun updateBackgroundDownloadState(downloadable: BgDownloadable) {
        withContext(Dispatchers.IO) {
            backgroundDao.updateSelection(
                downloadable.url,
                downloadable.md5,
                downloadable.fileName,
                downloadable.isDownloaded
            )
        }
    }

    suspend fun updateSelectedBackground(md5: String) {
        withContext(Dispatchers.IO) {
            backgroundDao.clear()
            backgroundDao.deleteByModel(md5)
        }
    }

    @Transaction
    suspend fun updateSelectedCharacter(model: String) {
        withContext(Dispatchers.IO) {
            characterDao.selectModel(model)
        }
    }

    suspend fun updateTransformation(model: VLiverTransformationModel) {
        withContext(Dispatchers.IO) {
            transformationDao.insert(model)
        }
    }

    /**
     * Passes the model id and its thumbnail file path to the DAO's updateMotions.
     */
    suspend fun updateThumbnail(model: VLiverModel) {
        withContext(Dispatchers.IO) {
            characterDao.updateMotions(model.model, model.thumbnailFilePath)
        }
    }

    /**
     * Sends the preview image as the "thumbnail" part and the zip as the "file" part of one
     * multipart upload.
     */
    suspend fun uploadCustomBackground(
        imageFile: File,
        zipFile: File
    ): ApiResult<VLiverBgModel?> {
        return withContext(Dispatchers.IO) {
            val imagePart = with(StreamerGreenScreenUtil) { imageFile.toMultipartPart(
                "thumbnail",
                "image/jpg".toMediaType()
            ) }
            val zipPart = with(StreamerGreenScreenUtil) { zipFile.toMultipartPart(
                "file",
                "application/zip".toMediaType()
            ) }
            when (val result = vLiverApi.uploadCustomBackground(imagePart, zipPart)) {
                is ApiResult.Success -> {
                    // A success with no body yields Success(null) rather than a Failure. The
                    // returned model is not written to the background tables here.
                    val bg = result.data?.toVLiverBgModel(Singleton.getInstance().vliverBgDir)
                    ApiResult.Success(bg)
                }
                is ApiResult.Failure -> result
            }
        }
    }

    /**
     * Only the remote delete runs here, and the local background rows are left untouched.
     */
    suspend fun deleteCustomBackground(id: String): ApiResult<Unit> {
        return withContext(Dispatchers.IO) {
            vLiverApi.deleteCustomBackground(id)
        }
    }

    /**
     * This getter, like selectedCharacter, calls the DAO directly on the caller's thread with no
     * switch to Dispatchers.IO.
     */
    val selectedCharacterAndTransformation: VLiverCharacterAndTransformationModel?
        get() = characterDao.getSelectedWithTransformation()

    /**
     * These LiveData getters ask the DAO again on each access, so a caller should keep the
     * instance it observes.
     */
    val selectedBackgroundLiveData: LiveData<VLiverBgModel>
        get() = backgroundDao.observeSelected()

    val backgroundLiveData: LiveData<List<VLiverBgModel>>
        get() = backgroundDao.observeAll()

    suspend fun getSelectedBackground(): VLiverBgModel? {
        return withContext(Dispatchers.IO) {
            backgroundDao.getSelected()
        }
    }

    val selectedCharacterLiveData: LiveData<VLiverCharacterModel>
        get() = characterDao.observeSelected()

    val characterListLiveData: LiveData<List<VLiverCharacterModel>>
        get() = characterDao.observeAll()

    val selectedCharacter: VLiverCharacterModel?
        get() = characterDao.getSelected()

    suspend fun getCharacters(): List<VLiverCharacterModel> {
        return withContext(Dispatchers.IO) {
            characterDao.getAll()
        }
    }

    /**
     * Deletes the model files on disk before emptying the background, character and transformation
     * tables.
     */
    suspend fun deleteAllVliverData() {
        withContext(Dispatchers.IO) {
            VLiverFileManager.deleteAllModels()
            backgroundDao.deleteAll()
            characterDao.deleteAll()
            transformationDao.deleteAll()
        }
    }
}
