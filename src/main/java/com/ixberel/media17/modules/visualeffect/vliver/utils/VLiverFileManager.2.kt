package com.ixberel.media17.modules.visualeffect.vliver.utils

import android.content.Context
import android.net.Uri
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.modules.livebroadcast.model.VLiverCharacterDataModel
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine.StorageType
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine.VLiverModelType
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object VLiverFileManager {

    private suspend fun deleteUselessFiles(downloadList: List<VLiverCharacterDataModel>) {
        withContext(Dispatchers.IO) {
            val zipFileDirPath = getModelDirectory(VLiverModelType.LIVE2D, StorageType.WEB) ?: return@withContext
            val zipFileDir = File(zipFileDirPath)
            val fileList = zipFileDir.listFiles() ?: return@withContext

            mutableListOf<String>().apply {
                downloadList.forEach {
                    it.characterId?.let { characterId -> add(characterId) }
                }
            }.also { currentCharacterIds ->
                fileList.forEach {
                    val fileName = it.name

                    // Anything in the web folder whose name is not a current characterId is
                    // removed, including leftover "<characterId>.zip" archives.
                    if(fileName !in currentCharacterIds) {
                        deleteFile(it)
                    }
                }
            }
        }
    }

    // 刪除使用者與網路下載的所有模型
    suspend fun deleteAllModels(): Boolean? {
        return withContext(Dispatchers.IO) {
            var isAllDeleted = true

            // DEFAULT is never deleted. The result is false when either folder was already
            // missing, even if the other was removed.
            arrayOf(StorageType.LOCAL, StorageType.WEB).forEach { storageType ->
                val modelDir = getModelDirectory(VLiverModelType.LIVE2D, storageType)?.let { File(it) }

                if(modelDir == null || modelDir.exists().not()) {
                    isAllDeleted = false
                } else {
                    deleteFile(modelDir)
                }
            }

            return@withContext isAllDeleted
        }
    }

    // 個別模型刪除
    suspend fun deleteModel(model: VLiverModel): Boolean? {
        return withContext(Dispatchers.IO) {
            // The bundled default model cannot be deleted.
            if(model.storageType == StorageType.DEFAULT) {
                return@withContext false
            }

            val modelDir = File(model.modelPath)

            if(modelDir.exists().not()) {
                return@withContext false
            }

            AppLogic.deleteRecursively(modelDir)

            return@withContext true
        }
    }

    suspend fun copyLive2dZipModelTo17Folder(context: Context, uri: Uri): FileStatus? {
        return withContext(Dispatchers.IO) {
            // 建立目錄
            val zipFileDirPath = getModelDirectory(VLiverModelType.LIVE2D, StorageType.LOCAL) ?: return@withContext null
            val zipFileDir = File(zipFileDirPath)

            if(zipFileDir.exists().not()){
                zipFileDir.mkdirs()
            }

            // 取得 zip inputStream 之後寫進本地資料夾
            val tmpZipStream = AppLogic.convertSelectZipFileUriToStream(context, uri) ?: return@withContext FileStatus(FileSyntheticError.NO_ZIP, "no zip")
            // Each imported model lives in a folder named by its zip's MD5, so importing the same
            // zip twice is reported as FILE_EXIST instead of overwriting.
            val md5FileName = calculateMd5(tmpZipStream) ?: return@withContext FileStatus(null, "")  // 先以 md5 結尾建立資料夾
            val fullDirPath = zipFileDirPath + md5FileName

            if(File(fullDirPath).exists()) {  // 每個模型的路徑都是用 md5 作為分野 避免同名造成檔案覆蓋
                return@withContext FileStatus(FileSyntheticError.FILE_EXIST, md5FileName)
            }

            val zipTmpFileName = "tmp.zip"  // 建立暫時檔案路徑
            val zipTmpFile = File(zipFileDirPath + zipTmpFileName)
            // The first stream was consumed by hashing, so the uri is opened again for the copy.
            val zipFileInputStream = AppLogic.convertSelectZipFileUriToStream(context, uri) ?: return@withContext FileStatus(FileSyntheticError.NO_ZIP, md5FileName)

            zipFileInputStream.use { inputStream ->  // 寫檔
                FileOutputStream(zipTmpFile).use { output ->
                    inputStream.copyTo(output)
                }
            }

            tmpZipStream.close()

            // extractModelZip deletes tmp.zip after a successful extraction.
            val saveDirPath = extractModelZip(zipTmpFile, zipFileDirPath, md5FileName)  // 根據 md5 建立資料夾

            if(saveDirPath.isNullOrEmpty()) {
                val errorMsg = "saveDirPath is null"

                return@withContext FileStatus(null, errorMsg)
            } else {  // 解壓縮成功後回傳 modelUid
                // md5FileName equals the folder name, which buildModel uses as modelUid for local
                // models.
                return@withContext FileStatus(null, md5FileName)
            }
        }
    }
}
