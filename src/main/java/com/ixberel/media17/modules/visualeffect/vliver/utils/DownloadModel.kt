/*
 * Downloads a character's model zip, checks its MD5, extracts it and retries when that fails. It
 * first rejects records with missing fields. It then decides from the model file and the cached
 * MD5 map whether a download is needed. Otherwise it streams the zip to a temp file, compares
 * hashes, extracts the zip and sets the model's modified time. On failure both files are deleted
 * and the function calls itself again. Success(true) means the existing file was kept and
 * Success(false) means a fresh download.
 */
package com.ixberel.media17.modules.visualeffect.vliver.utils

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.livebroadcast.model.VLiverCharacterDataModel
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import java.io.File
import kotlin.coroutines.cancellation.CancellationException
import okhttp3.Request

internal suspend fun VLiverFileManager.downloadModel(characterData: VLiverCharacterDataModel, retryCount: Int = 0): DownloadResult {

    val fileName = characterData.characterId
    val fileMd5 = characterData.modelFileMd5
    val fileUrl = characterData.modelFileUrl
    val downloadPath = getModelDirectory(characterData.modelType, VLiverDefine.StorageType.WEB)

    // A missing field returns Failed at once, with no cleanup and no retry.
    if (fileName.isNullOrEmpty() ||
        fileMd5.isNullOrEmpty() ||
        fileUrl.isNullOrEmpty() ||
        downloadPath.isNullOrEmpty()) {
        return DownloadResult.Failed
    }

    val downloadDir = File(downloadPath)
    if (!downloadDir.exists()) downloadDir.mkdirs()

    val modelFile = File(downloadPath, fileName)
    var needToDownload = false

    // A file that exists but is not in the map is registered as it stands and kept. A file whose
    // cached MD5 differs from the record is downloaded again.
    when {
        !modelFile.exists() -> { needToDownload = true }
        !downloadedItem.containsKey(fileName) -> { cacheModelInMap(characterData) }
        downloadedItem[fileName]?.modelFileMd5 != fileMd5 -> { needToDownload = true }
    }

    val tempFileName = "${fileName}_tmp.zip"
    var downloadResult: DownloadResult = DownloadResult.Failed

    if (needToDownload) {
        var savePath: String? = null

        try {
            LogDog.debug("v-liver file fileName: $fileName, " +
                    "url: $fileUrl, needToDownload: $needToDownload, retryCount: $retryCount")

            val tempFile = File(downloadPath, tempFileName)
            if (tempFile.exists()) deleteFile(tempFile)

            val request = Request.Builder().url(fileUrl).build()
            val response = FirebasePerfOkHttpClient.execute(httpClient.newCall(request))

            response.body?.let { body ->
                saveStreamToFile(body.byteStream(), downloadPath, tempFileName)
                val tmpFile = File(downloadPath, tempFileName)
                val downloadedMd5 = tmpFile.inputStream().use { calculateMd5(it) }

                // The MD5 comparison is exact string equality, so letter case must match.
                if (!downloadedMd5.isNullOrEmpty() && downloadedMd5 == fileMd5) {
                    extractModelZip(tmpFile, downloadPath, fileName)?.also {
                        // createdTime is multiplied by 1000 to give setLastModified milliseconds.
                        // Without it, the current time is used.
                        val lastModified = characterData.createdTime?.run { toLong() * 1000 } ?: System.currentTimeMillis()
                        File(it).run { if (exists()) setLastModified(lastModified) }
                        savePath = it
                    }
                }
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine stops instead of being retried.
            if (e is CancellationException) throw e
            // a failed download keeps the Failed result and is retried below
            LogDog.debug("v-liver download failed fileName: $fileName, retryCount: $retryCount, error: $e")
        }

        // savePath stays null on an empty body, a hash mismatch or a failed extraction, so the
        // result stays Failed.
        if (!savePath.isNullOrEmpty()) {
            val model3File = verifyLive2dModel(savePath!!)
            notifyFileError(model3File, VLiverDefine.StorageType.WEB)
            downloadResult = DownloadResult.Success(false)
        }
    } else {
        downloadResult = DownloadResult.Success(true)
    }

    if (downloadResult is DownloadResult.Success) {
        return downloadResult
    }
    deleteFile(File(downloadPath, fileName))
    deleteFile(File(downloadPath, tempFileName))
    // Starting from 0, attempts run with retryCount 0 through 3, four in total, before Failed is
    // returned.
    return if (retryCount < 3) {
        downloadModel(characterData, retryCount + 1)
    } else downloadResult
}
