/*
 * Manages Live2D avatar models on disk in three folders: a built-in model unpacked from app
 * assets, user-imported zips, and models downloaded from URLs. Imported and downloaded zips go
 * through the same steps: the stream is saved to a temp zip, extractModelZip unpacks it into a
 * named folder and lifts the model3.json folder's contents to the folder root, verifyLive2dModel
 * checks the result, and buildModel turns the folder into a VLiverModel. Downloads run on a
 * private IO scope and report progress to registered listeners. Downloaded characters are also
 * recorded in a characterId-keyed map persisted as JSON, which buildModel reads back for web
 * models.
 */
package com.ixberel.media17.modules.visualeffect.vliver.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.annotation.WorkerThread
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixberel.media17.Singleton
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.VLivePreference
import com.ixberel.media17.modules.livebroadcast.model.VLiverCharacterDataModel
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine.Live2dVerifiedErrorType
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine.StorageType
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine.VLiverCategoryType
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine.VLiverFileErrorType
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine.VLiverFileErrorType.UnzipFailed
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine.VLiverModelType
import com.ixberel.media17.modules.visualeffect.vliver.live2d.Live2dModel
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel
import com.ixberel.media17.utils.ZipUtils
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import org.apache.commons.compress.archivers.zip.ZipFile

object VLiverFileManager {

	/**
	 * Copies a user-picked zip into the local folder, unpacks it and verifies it. On any failure
	 * it returns OnFailed; the only specific error set here is the size check, and every other
	 * case reports UnzipFailed with the verification list. The list starts as MODEL3_NOT_FOUND, so
	 * a missing source file, an unopenable stream or a failed extraction all report that error.
	 * Thrown errors are logged rather than propagated.
	 */
	suspend fun copyLive2dZipModelTo17Folder(context: Context, uri: Uri): FileStatus {
		return withContext(Dispatchers.IO) {
			val live2dVerifiedErrList = mutableListOf<Live2dVerifiedErrorType>(Live2dVerifiedErrorType.MODEL3_NOT_FOUND)
			var errorType: VLiverFileErrorType? = null
			var currentModel: VLiverModel? = null


			val path = Singleton.getPathFromUri(uri, context)
			val file = File(path)
			val fileName = file.name

			try {
				// check file size
				if(file.exists()) {
					if(file.length() > VLivePreference.getCharacterSizeLimitBytes()) {
						errorType = VLiverFileErrorType.FileToLarge(fileName)
					} else {
						// check & create folder is exists
						val modelType = VLiverModelType.LIVE2D
						val storageType = StorageType.LOCAL
						val folderPath = getModelDirectory(modelType, storageType)
						if (folderPath != null) {
							File(folderPath).apply {
								if (!exists()) mkdirs()
							}
							// copy file to local storage
							val name = fileName.removeSuffix(".zip")
							// Must equal the file name saveStreamToFile writes below: for
							// "hero.zip" both give "<folder>hero_tmp.zip". extractModelZip deletes
							// this temp zip once unpacking ends.
							val zipPath = folderPath + name + "_tmp.zip"	// tmp zip path
							// The extracted folder is named by the current time, so importing the
							// same zip twice yields two separate model folders.
							val timeName = System.currentTimeMillis().toString() // unzip folder name
							val copied = context.contentResolver.openInputStream(uri)?.use { inputStream ->
								saveStreamToFile(inputStream, folderPath, "${name}_tmp.zip")
							}

							// unzip only when the input stream could be opened
							if (copied != null) {
								val unzipPath = extractModelZip(File(zipPath), folderPath, timeName)
								if (unzipPath != null) {
									live2dVerifiedErrList.clear()
									live2dVerifiedErrList.addAll(verifyLive2dModel(unzipPath))
									// Listeners get the verification list even when it is empty.
									notifyFileError(live2dVerifiedErrList, storageType)
									if(live2dVerifiedErrList.isEmpty()) {
										currentModel = buildModel(unzipPath, storageType)
									}else{
										// A model that fails verification is not kept on disk.
										deleteFile(File(unzipPath))
									}
								}
							}
						}
					}
				}
			} catch (th: Throwable) {
				LogDog.instance.logThrowable(th)
			}
			currentModel?.let {
				FileStatus.OnSuccess(it)
			} ?: FileStatus.OnFailed(errorType ?: UnzipFailed(fileName,live2dVerifiedErrList))
		}
	}

	/**
	 * With no storage type, getModelDirectory returns the per-type base directory, so this wipes
	 * the default, local and web folders of every model type. It returns true only if no deletion
	 * throws.
	 */
	suspend fun deleteAllModels(): Boolean{
		return withContext(Dispatchers.IO){
			var isDelSuccess = false
			try {
				for (modelType in VLiverModelType.values()) {
					val folderPath = getModelDirectory(modelType)
					if (folderPath != null) {
						deleteFile(File(folderPath))
					}
				}
				isDelSuccess = true
			} catch (th: Throwable) {
				LogDog.instance.logThrowable(th)
			}
			return@withContext isDelSuccess
		}
	}

	/**
	 * Only LOCAL models are removed; for DEFAULT and WEB models it returns false without touching
	 * disk.
	 */
	suspend fun deleteModel(model: VLiverModel): Boolean{
		return withContext(Dispatchers.IO) {
			var isDeleted = false
			try {
				if (model.storageType == StorageType.LOCAL) {
					deleteFile(File(model.base))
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
					// With an empty characterList every web folder and every map entry of each
					// type counts as useless and is removed.
					val modelList = characterList.filter { it.modelType == modelType }
					getModelDirectory(modelType, StorageType.WEB)?.let { folderPath->
						// Folder
						File(folderPath).listFiles()?.let { files ->
							for (file in files){
								// Files are matched by exact name against characterId. A leftover
								// "<id>.zip" therefore never matches its id and is deleted along
								// with folders of characters no longer listed.
								val isUseless = modelList.all { it.characterId != file.name }
								if (isUseless) {
									deleteFile(file)
									LogDog.instance.debug("Delete v-liver fileName: ${file.name}")
								}
							}
						}

						// Map
						downloadedModels.entries.removeIf { (modelId, model) ->
							val isUseless = modelList.all { it.characterId != modelId }
							// Only entries of the current type are removed; other types are
							// handled by their own pass of the loop.
							model.modelType == modelType && isUseless
						}
					}
				}
			} catch (th: Exception) {
				LogDog.instance.logThrowable(th)
			}
		}
	}

    /**
     * Callbacks run on the calling thread; for downloads that is an IO dispatcher thread, so
     * listeners must switch threads themselves before touching UI.
     */
    interface Listener {
        // 已存檔案
        fun onFileExists(model: VLiverCharacterDataModel)
        // 下載完成
        fun onDownloaded(model: VLiverCharacterDataModel)
        // 下載失敗
        fun onDownloadFailed(model: VLiverCharacterDataModel)
        // 全部結束
        fun onAllFinished()
        // 檔案錯誤
        fun onFileError(errorTypeList: List<Live2dVerifiedErrorType>, storageType: StorageType)
    }

    /**
     * Shared by all downloads, with 5-second connect and read timeouts. Automatic retry on
     * connection failure is disabled because downloadModel runs its own retry count.
     */
    internal val httpClient = OkHttpClient.Builder().apply {
        connectTimeout(5000, TimeUnit.MILLISECONDS)
        readTimeout(5000, TimeUnit.MILLISECONDS)
        retryOnConnectionFailure(false)
    }.build()

    /**
     * Copy-on-write, so notify loops iterate a snapshot and a listener may add or remove listeners
     * during a callback.
     */
    private val listeners = CopyOnWriteArrayList<Listener>()
    /**
     * A SupervisorJob keeps one failed download coroutine from cancelling its siblings or the
     * scope.
     */
    private val job: CompletableJob = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)
    internal val gson = Gson()

    // 以 characterId 為 key 的已下載模型，從 DB 讀取
    private val downloadedModels by lazy {
        // Stored JSON is parsed once on first access; a parse error or a null result falls back to
        // an empty map.
        val modelMapJson = DatabaseLogic.getInstance().getAppValue("vliver_character_md5_map", "")

        try {
            gson.fromJson<ConcurrentHashMap<String, VLiverCharacterDataModel>>(
                    modelMapJson,
                    object : TypeToken<ConcurrentHashMap<String, VLiverCharacterDataModel>>() {}.type
            )
        } catch (e: Exception) {
            null
        } ?: ConcurrentHashMap<String, VLiverCharacterDataModel>()
    }

    // DB 有關
    internal fun cacheModelInMap(model: VLiverCharacterDataModel) {
        // Entries without a characterId are not cached, because the id is both the map key and the
        // web folder name.
        val id = model.characterId

        if(id.isNullOrEmpty()) {
            return
        }

        // The lock makes the put and the serialization of the whole map a single step. When
        // parallel downloads finish together, each saved JSON then includes every entry added
        // before it.
        synchronized(downloadedModels) {
            downloadedModels[id] = model

            val mapAsJsonString = gson.toJson(downloadedModels)

            DatabaseLogic.getInstance().putAppSetting("vliver_character_md5_map", mapAsJsonString)
        }
    }

    // 模型讀取相關
    @WorkerThread
    internal fun loadDefaultLive2dModel(context: Context): VLiverModel? {
        // 建立目錄
        val zipFileDirPath = getModelDirectory(VLiverModelType.LIVE2D, StorageType.DEFAULT) ?: return null

        // Ends with a slash, so appending the hash below gives a subfolder path.
        var defaultModelDir = zipFileDirPath
        var zipFile: File? = null

        // 尋找目前的 zip 與 md5
        val tmpZipStream = context.assets.open("live2d/default_model.zip")
        // The asset is hashed first, and the hash names the extraction folder. When the bundled
        // zip changes, its hash and folder change too, which triggers a fresh unpack. The stream
        // is consumed here, so the asset is opened again for copying.
        val md5FileName = tmpZipStream.use { calculateMd5(it) }
        val fullDirPath = defaultModelDir + (md5FileName ?: "default_model")
        val defaultModelDirFile = File(fullDirPath)

        // 判斷預設模型是否存在，不存在的話刪除本地檔案並直接寫入
        if(defaultModelDirFile.exists().not()) {
            // 刪除並建立目錄
            deleteFile(File(defaultModelDir))
            // The whole default folder is cleared first, so older unpacked versions of the
            // built-in model do not pile up.
            File(defaultModelDir).mkdirs()

            // 寫入最新的 zip
            val defaultZipStream = context.assets.open("live2d/default_model.zip")
            saveStreamToFile(defaultZipStream, zipFileDirPath, "_tmp.zip")
            val tmpFile = File(zipFileDirPath, "_tmp.zip")

            if(tmpFile.exists()) {
                zipFile = tmpFile
            }
        }

        // 解壓縮內建 zip 檔
        zipFile?.let { validZipFile ->
            extractModelZip(validZipFile, zipFileDirPath, md5FileName ?: System.currentTimeMillis().toString())?.let {
                // Verification problems are only reported; the model is still built from the
                // folder afterwards.
                val errorList = verifyLive2dModel(it)

                notifyFileError(errorList, StorageType.DEFAULT)
            }
        }

        // Returns null when the hash-named folder does not exist or has no top-level model3.json.
        return buildModel(fullDirPath, StorageType.DEFAULT)
    }

    @WorkerThread
    internal fun getLive2dLocalModel(): ArrayList<VLiverModel>? {
        // 建立目錄
        val zipFileDirPath = getModelDirectory(VLiverModelType.LIVE2D, StorageType.LOCAL) ?: return null
        val zipFileDir = File(zipFileDirPath)

        if(zipFileDir.exists().not()){
            zipFileDir.mkdirs()
        }

        // 在此路徑內找 zip 檔
        val zipFileDirFiles = File(zipFileDirPath).listFiles()?.sortedByDescending { it.lastModified() } ?: return null
        val modelList = ArrayList<VLiverModel>()

        zipFileDirFiles.forEach {
            buildModel(it.path, StorageType.LOCAL)?.let { model ->
                modelList.add(model)
            }
        }

        return modelList
    }

    @WorkerThread
    internal fun getLive2dWebModel(): ArrayList<VLiverModel>? {
        val zipFileDirPath = getModelDirectory(VLiverModelType.LIVE2D, StorageType.WEB) ?: return null
        val zipFileDir = File(zipFileDirPath)

        if(zipFileDir.exists().not()){
            zipFileDir.mkdirs()
        }

        // 只找資料夾 不找檔案
        val folderList = File(zipFileDirPath).listFiles()?.filter {
            it.isDirectory
        }?.sortedByDescending { it.lastModified() } ?: return null

        val modelList = ArrayList<VLiverModel>()

        folderList.forEach {
            buildModel(it.path, StorageType.WEB)?.let { model ->
                modelList.add(model)
            }
        }

        return modelList
    }

    @WorkerThread
    private fun buildModel(path: String, storageType: StorageType): VLiverModel? {
        val modelDirPath = "$path/"
        val modelDir = File(path)

        if(modelDir.exists().not()) {
            return null
        }

        var model3JsonPath: String
        var thumbnailPath = ""
        var thumbnailUrl: String
        var modelUid: String
        val modelType: VLiverModelType
        val categoryType: VLiverCategoryType

        when(storageType) {
            StorageType.WEB -> {
                // 下載時已將對應的 characterId 存入，資料夾名稱即為 characterId
                val characterModel = downloadedModels[modelDir.name]

                modelUid = characterModel?.fileName ?: modelDir.name
                thumbnailUrl = characterModel?.thumbnailUrl ?: ""
                model3JsonPath = findModel3JsonPath(path) ?: modelDirPath
                modelType = VLiverModelType.LIVE2D
                categoryType = VLiverCategoryType.ACCOUNT
            }
            else -> {
                modelUid = modelDir.name
                thumbnailPath = findThumbnailPath(modelDirPath) ?: ""
                model3JsonPath = findModel3JsonPath(path) ?: return null
                modelType = VLiverModelType.LIVE2D
                // Only the built-in folder gets the DEFAULT category; imported models are grouped
                // under ACCOUNT like downloaded ones.
                categoryType = if(storageType == StorageType.DEFAULT) VLiverCategoryType.DEFAULT else VLiverCategoryType.ACCOUNT
                thumbnailUrl = ""
            }
        }

        return VLiverModel(
                base = modelDirPath,
                model = model3JsonPath,
                fileName = modelUid,
                thumbnailFilePath = thumbnailPath,
                thumbnailUrl = thumbnailUrl,
                storageType = storageType,
                modelType = modelType,
                categoryType = categoryType
        )
    }

    @WorkerThread
    private fun findModel3JsonPath(dirPath: String): String? {
        val modelDir = File(dirPath)

        if(modelDir.exists().not() || modelDir.isDirectory.not()) {
            return null
        }

        val modelDirFiles = modelDir.listFiles()

        modelDirFiles?.forEach {
            if(it.name.endsWith("model3.json")) {
                return it.path
            }
        }

        return null
    }

    @WorkerThread
    private fun findThumbnailPath(dirPath: String): String? {
        val modelDir = File(dirPath)

        if(modelDir.exists().not() || modelDir.isDirectory.not()) {
            return null
        }

        val modelDirFiles = modelDir.listFiles()

        modelDirFiles?.forEach {
            if(it.name.endsWith("thumbnail.jpg")) {
                return it.path
            }
        }

        return null
    }

    // 模型下載相關
    private suspend fun downloadModel(model: VLiverCharacterDataModel, retryCount: Int = 0): DownloadResult {
        return withContext(Dispatchers.IO) {

            val dirPath = getModelDirectory(VLiverModelType.LIVE2D, StorageType.WEB)

            if(dirPath.isNullOrEmpty()) {
                val errMsg = "v-liver modelDir is null or empty"

                return@withContext DownloadResult.Failed
            }

            // 儲存檔案到指定路徑
            val zipFile = File(dirPath, "${model.characterId}.zip")
            var saveFileSucceed = false

            try {
                val request = Request.Builder().url(model.modelFileUrl ?: "").build()

                httpClient.newCall(request).execute().use { response ->
                    val body = response.body

                    if(response.isSuccessful && body != null) {
                        // The body is written only for a successful HTTP status; any other
                        // response falls through to the retry path.
                        saveStreamToFile(body.byteStream(), dirPath, zipFile.name)
                        saveFileSucceed = true
                    }
                }
            } catch (e: Exception) {
                LogDog.debug("v-liver saveFile error: e ${e.message}")
            }

            if(saveFileSucceed.not()) {
                val errMsg = "v-liver zip file is null"

                if(retryCount < 3) {
                    downloadModel(model, retryCount + 1)
                } else {
                    notifyDownloadFailed(model)
                }

                return@withContext DownloadResult.Failed
            }

            val filePath = try {
                extractModelZip(zipFile, dirPath, model.characterId ?: System.currentTimeMillis().toString())
            } catch (e: Exception) {
                null
            }

            if(filePath == null) {
                val errMsg = "v-liver file path is null"

                if(retryCount < 3) {
                    downloadModel(model, retryCount + 1)
                } else {
                    notifyDownloadFailed(model)
                }

                return@withContext DownloadResult.Failed
            }

            // On success, listeners are notified in this order: file errors (possibly an empty
            // list), then downloaded. After that the character is cached, so buildModel can later
            // read its name and thumbnail URL.
            val errorList = verifyLive2dModel(filePath)

            notifyFileError(errorList, StorageType.WEB)
            notifyDownloaded(model)
            cacheModelInMap(model)

            return@withContext DownloadResult.Success(false)
        }
    }

    /**
     * Returns at once; the work runs on the private IO scope. Characters without a model URL are
     * dropped before anything else, so deleteUselessFiles also removes their web folders and map
     * entries.
     */
    fun downloadModels(vLiverCharacterList: List<VLiverCharacterDataModel>) {
        val downloadList = vLiverCharacterList.filterTo(ArrayList()) {
            it.modelFileUrl.isNullOrEmpty().not()
        }

        scope.launch {
            // 刪除未使用檔案
            deleteUselessFiles(downloadList)

            // 過濾掉已存在模型
            getLive2dWebModel()?.forEach { localModel ->
                val downloadModel = downloadList.find { model ->
                    model.characterId == File(localModel.base).name
                }

                // Characters whose folder already exists are reported and taken off the list, so
                // only missing models are fetched.
                if(downloadModel != null) {
                    notifyFileExists(downloadModel)
                    downloadList.remove(downloadModel)
                }
            }

            if(downloadList.isNotEmpty()) {
                val deferredList = ArrayList<Deferred<DownloadResult>>()

                // All missing models download in parallel on the shared scope.
                downloadList.forEach { vLiverCharacterDataModel ->
                    deferredList.add(scope.async { downloadModel(vLiverCharacterDataModel) })
                }

                // 等待下載結束
                deferredList.awaitAll()
                // 通知所有下載結束
                notifyAllFinished()
            } else {
                // 通知所有下載結束
                notifyAllFinished()
            }
        }
    }

    internal fun notifyAllFinished() {
        LogDog.debug("v-liver all finish")
        listeners.forEach {
            it.onAllFinished()
        }
    }

    internal fun notifyFileExists(model: VLiverCharacterDataModel) {
        LogDog.debug("v-liver file: ${model.characterId} already exists")
        listeners.forEach {
            it.onFileExists(model)
        }
    }

    internal fun notifyDownloadFailed(model: VLiverCharacterDataModel) {
        LogDog.debug("v-liver file: ${model.characterId} failed")
        listeners.forEach {
            it.onDownloadFailed(model)
        }
    }

    internal fun notifyDownloaded(model: VLiverCharacterDataModel) {
        LogDog.debug("v-liver file: ${model.characterId} downloaded")
        listeners.forEach {
            it.onDownloaded(model)
        }
    }

    /**
     * Called after every verification, so listeners must treat an empty list as no error.
     */
    internal fun notifyFileError(errorList: List<Live2dVerifiedErrorType>, storageType: StorageType) {
        LogDog.debug("v-liver file error: $errorList")
        listeners.forEach {
            it.onFileError(errorList, storageType)
        }
    }

    /**
     * A listener already registered is not added twice, so it never gets duplicate callbacks.
     */
    fun addListener(l: Listener) {
        if(listeners.contains(l).not()) {
            listeners.add(l)
        }
    }

    fun removeListener(l: Listener) {
        listeners.remove(l)
    }

    @WorkerThread
    internal fun deleteFile(targetFile: File) {
        if(targetFile.isFile) {
            if(targetFile.exists()) {
                targetFile.delete()
            }
        } else {
            AppLogic.deleteRecursively(targetFile)
        }
    }

    @WorkerThread
    internal fun saveStreamToFile(inputStream: InputStream, dirPath: String, fileName: String) {
        // 加入目錄路徑
        val fullFilePath = ZipUtils.buildEntryFile(dirPath, fileName)
        inputStream.use {
            FileOutputStream(fullFilePath).use { outputStream ->
                inputStream.copyTo(outputStream, 4096)
                outputStream.flush()
            }
        }
    }

    @WorkerThread
    internal fun extractModelZip(zipFile: File, dirPath: String, unzipPath: String): String? {
        val saveDirPath = "$dirPath$unzipPath/"
        val saveDir = File(saveDirPath)

        if(saveDir.exists().not()) {
            saveDir.mkdirs()
        }

        val zip = ZipFile(zipFile)
        try {
            zip.entries.iterator().forEach {
                val name = it.name

                if(name.contains("__MACOSX").not()  // Mac 產生的異常資料夾
                        && name.contains(".DS_Store").not()  // Mac 產生的異常文件
                        && isInsideDir(saveDir, File(saveDirPath, name))  // 只寫入解壓縮目錄內
                ) {
                    if(it.isDirectory) {  // 子資料夾只建立目錄
                        File(saveDirPath, name).mkdirs()
                    } else {
                        // 開始將 zip 檔案複製到本機路徑
                        val inputStream = zip.getInputStream(it)
                        saveStreamToFile(inputStream, saveDirPath, name)
                    }
                }
            }
            // 完成所有檔案
        } finally {
            zip.close()
        }

        // When model3.json sits in a subfolder, that subfolder's contents are moved up. For
        // example, "123/Hero/Hero.model3.json" leads to everything in "123/Hero/" being renamed
        // into "123/". Only the files are moved; the subfolder itself stays.
        var filePath = getModel3ParentPath(saveDirPath) ?: saveDirPath

        // 將 model3.json 所在資料夾的檔案移到根目錄
        if(filePath != saveDirPath) {
            val saveFilePath = File(filePath)
            val subFiles = if(saveFilePath.exists() && saveFilePath.isDirectory) saveFilePath.listFiles() else null

            if(subFiles == null) {
                deleteFile(File(saveDirPath))
                return null  // 路徑是錯的
            }

            subFiles.forEach {
                val newName = File(saveDirPath, it.name)

                it.renameTo(newName)
            }
        }

        deleteFile(zipFile)

        return saveDirPath
    }

    /**
     * Compares canonical paths and adds a separator to the prefix. So "/a/bc" is not treated as
     * inside "/a/b", while "/a/b" itself and "/a/b/c" are.
     */
    private fun isInsideDir(dir: File, target: File): Boolean {
        val dirPath = dir.canonicalPath
        val targetPath = target.canonicalPath

        return targetPath == dirPath || targetPath.startsWith(dirPath + File.separator)
    }

    @WorkerThread
    private fun getModel3ParentPath(dirPath: String): String? {
        // sortedBy(isFile) puts directories before files. Nested folders are therefore searched
        // depth-first, and a model3.json deep inside wins over one at the current level. The
        // returned path ends with a slash, matching the saveDirPath comparison in extractModelZip.
        val zipFileDirFiles = File(dirPath).listFiles()?.sortedBy { it.isFile }

        zipFileDirFiles?.forEach {
            if(it.isDirectory) {
                val dirPath = getModel3ParentPath(it.path)

                if(dirPath != null) {
                    return dirPath
                }
            } else if(it.name.endsWith("model3.json")) {
                it.parent?.let { parentPath ->
                    return "$parentPath/"
                }
            }
        }

        return null
    }

    @WorkerThread
    internal fun calculateMd5(stream: InputStream): String? {
        try {
            val md5 = MessageDigest.getInstance("MD5")
            val buffer = ByteArray(4096)
            var len: Int

            while (stream.read(buffer).also { len = it } > 0) {
                md5.update(buffer, 0, len)
            }

            // BigInteger drops leading zero digits, so the hex text is left-padded to 32
            // characters with spaces by %32s, and the spaces are then turned into zeros.
            val bytes = StringCompact.format2("%32s", BigInteger(1, md5.digest()).toString(16)).replace(' ', '0')

            return bytes
        } catch (e: Exception) {
            return null
        }
    }

    @WorkerThread
    internal fun verifyLive2dModel(modelFilePath: String): List<Live2dVerifiedErrorType> {
        // When the folder has no top-level model3.json, an empty path is passed and the validator
        // decides what to report.
        val model3JsonPath = findModel3JsonPath(modelFilePath) ?: ""

        return Live2dModel.validateModelFiles(modelFilePath, model3JsonPath)
    }

    /**
     * Joins the per-type base directory with a storage subfolder: LIVE2D with LOCAL gives the
     * Live2D directory plus ".local/". A null storage type adds nothing and returns the base
     * directory, and a null or other model type returns null.
     */
    internal fun getModelDirectory(vLiverModelType: VLiverModelType?, storageType: StorageType? = null): String? {
        var vLiverFilePath = when(vLiverModelType) {
            VLiverModelType.LIVE2D -> Singleton.getInstance().getLive2dDir()
            VLiverModelType.VRM -> Singleton.getInstance().getVrmDir()
            else -> return null
        }

        val vLiverStorageType = when(storageType) {
            StorageType.DEFAULT -> ".default/"
            StorageType.LOCAL -> ".local/"
            StorageType.WEB -> ".web/"
            else -> ""
        }

        vLiverFilePath += vLiverStorageType

        return vLiverFilePath
    }

    /**
     * Only imported models are touched. Setting the folder time to now moves the model to the
     * front of getLive2dLocalModel's newest-first order. It never returns null, only true or
     * false.
     */
    suspend fun updateLastModifiedTime(model: VLiverModel): Boolean? {
        return withContext(Dispatchers.IO) {
            if((model.storageType == StorageType.DEFAULT) || (model.storageType == StorageType.WEB)) {
                return@withContext false
            }

            val modelDir = File(model.base)

            if(modelDir.exists().not()) {
                return@withContext false
            }

            modelDir.setLastModified(System.currentTimeMillis())

            return@withContext true
        }
    }

    /**
     * Writes the bitmap as "thumbnail.jpg" at JPEG quality 80 into the model folder, replacing any
     * earlier one. It then rebuilds the model from that folder as LOCAL, so findThumbnailPath
     * picks up the new file.
     */
    suspend fun saveLive2dThumbnail(model: VLiverModel, bitmap: Bitmap): VLiverModel? {
        return withContext(Dispatchers.IO) {
            val thumbnailFile = File(model.base, "thumbnail.jpg")
            val fileOutput = FileOutputStream(thumbnailFile)

            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutput)
            fileOutput.flush()
            fileOutput.close()

            return@withContext buildModel(model.base, StorageType.LOCAL)
        }
    }

    /**
     * The built-in model comes first, then imported models newest first, then downloaded models
     * newest first. A section that fails to load is left out, and the result is never null.
     */
    suspend fun getLive2dModelList(context: Context): List<VLiverModel>? {
        return withContext(Dispatchers.IO) {
            // 第一個預設使用內建模型
            val formattedModelList = ArrayList<VLiverModel>()

            // 讀取內建模型
            loadDefaultLive2dModel(context)?.let {
                formattedModelList.add(it)
            }

            // 讀取使用者自訂模型
            getLive2dLocalModel()?.let {
                formattedModelList.addAll(it)
            }

            // 讀取網路下載模型
            getLive2dWebModel()?.let {
                formattedModelList.addAll(it)
            }

            return@withContext formattedModelList
        }
    }
}
