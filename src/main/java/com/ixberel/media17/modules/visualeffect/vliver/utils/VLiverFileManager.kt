package com.ixberel.media17.modules.visualeffect.vliver.utils

import android.content.Context
import android.net.Uri
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.VLivePreference
import com.ixberel.media17.modules.livebroadcast.model.VLiverCharacterDataModel
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine.Live2dVerifiedErrorType
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine.StorageType
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine.VLiverFileErrorType
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine.VLiverFileErrorType.UnzipFailed
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine.VLiverModelType
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel
import com.ixberel.media17.utils.M17FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class VLiverFileManager {

	private suspend fun copyLive2dZipModelTo17Folder(context: Context, uri: Uri): FileStatus {
		return withContext(Dispatchers.IO) {
			// Seeded with MODEL3_NOT_FOUND so any failure before verification still reports this
			// type through UnzipFailed.
			val live2dVerifiedErrList = mutableListOf<Live2dVerifiedErrorType>(Live2dVerifiedErrorType.MODEL3_NOT_FOUND)
			var errorType: VLiverFileErrorType? = null
			var currentModel: VLiverModel? = null


			val path = M17FileUtils.getPath(context, uri)
			val file = File(path)
			val fileName = file.name

			try {
				// check file size
				if(file.exists()) {
					// Size is checked on the source before anything is copied.
					if(file.length() > VLivePreference.getCharacterSizeLimitBytes()) {
						errorType = VLiverFileErrorType.FileToLarge(fileName)
					} else {
						// check & create folder is exists
						val modelType = VLiverModelType.LIVE2D
						val storageType = StorageType.LOCAL
						val folderPath = resolveModelDirectory(modelType, storageType)
						if (folderPath != null) {
							File(folderPath).apply {
								if (!exists()) mkdirs()
							}
							// copy file to local storage
							val name = fileName.removeSuffix(".zip")
							val zipPath = folderPath + name + "_tmp.zip"	// tmp zip path
							// Timestamp folder name gives each import its own unzip directory.
							val timeName = System.currentTimeMillis().toString() // unzip folder name
							val copied = context.contentResolver.openInputStream(uri)?.use { inputStream ->
								writeStream(inputStream, folderPath, "${name}_tmp.zip")
							}

							// unzip only when the input stream could be opened
							if (copied != null) {
								val unzipPath = extractZipInto(File(zipPath), folderPath, timeName)
								if (unzipPath != null) {
									// Replace the seeded error with the real verification result,
									// so an empty list means the model passed.
									live2dVerifiedErrList.clear()
									live2dVerifiedErrList.addAll(checkLive2dModel(unzipPath))
									signalFileError(live2dVerifiedErrList, storageType)
									if(live2dVerifiedErrList.isEmpty()) {
										currentModel = createModelFromPath(unzipPath, storageType)
									}else{
										// A folder that fails verification is removed and no model
										// is returned.
										removeFile(File(unzipPath))
									}
								}
							}
						}
					}
				}
			} catch (th: Throwable) {
				LogDog.instance.logThrowable(th)
			}
			// Success only when a verified model was built; otherwise a size error wins, else
			// UnzipFailed with the verification list.
			currentModel?.let {
				FileStatus.OnSuccess(it)
			} ?: FileStatus.OnFailed(errorType ?: UnzipFailed(fileName,live2dVerifiedErrList))
		}
	}

	suspend fun deleteAllModels(): Boolean{
		return withContext(Dispatchers.IO){
			var isDelSuccess = false
			try {
				for (modelType in VLiverModelType.values()) {
					val folderPath = resolveModelDirectory(modelType)
					if (folderPath != null) {
						removeFile(File(folderPath))
					}
				}
				// True when nothing threw; a type with no folder counts as deleted.
				isDelSuccess = true
			} catch (th: Throwable) {
				LogDog.instance.logThrowable(th)
			}
			return@withContext isDelSuccess
		}
	}

	private suspend fun deleteModel(model: VLiverModel): Boolean{
		return withContext(Dispatchers.IO) {
			var isDeleted = false
			try {
				// Only local models are removed; web models return false.
				if (model.storageType == StorageType.LOCAL) {
					removeFile(File(model.base))
					isDeleted = true
				}
			} catch (th: Throwable) {
				LogDog.instance.logThrowable(th)
			}
			return@withContext isDeleted
		}
	}

	/** Deletes web model files and map entries that are not in the given character list.*/
	suspend fun deleteUselessFiles(characterList: List<VLiverCharacterDataModel>) {
		withContext(Dispatchers.IO) {
			try {
				for (modelType in VLiverModelType.values()) {
					val modelList = characterList.filter { it.modelType == modelType }
					resolveModelDirectory(modelType, StorageType.WEB)?.let { folderPath->
						// Folder
						File(folderPath).listFiles()?.let { files ->
							for (file in files){
								// A file is kept only when its name matches a characterId of this
								// type; an empty list removes every file.
								val isUseless = modelList.all { it.characterId != file.name }
								if (isUseless) {
									removeFile(file)
									LogDog.instance.debug("Delete v-liver fileName: ${file.name}")
								}
							}
						}

						// Map
						downloadedMap.entries.removeIf { (modelId, model) ->
							val isUseless = modelList.all { it.characterId != modelId }
							// Only entries of the current type are dropped; other types are
							// handled in their own pass.
							model.modelType == modelType && isUseless
						}
					}
				}
			} catch (th: Exception) {
				LogDog.instance.logThrowable(th)
			}
		}
	}
}
