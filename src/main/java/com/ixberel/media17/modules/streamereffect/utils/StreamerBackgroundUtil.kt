/*
 * Abstract base of file helpers for streamer background images. Its suspend methods do their file
 * work on Dispatchers.IO, and most failures are logged through LogDog and end as null or false.
 * copyImageToMediaFolder writes folderPath + name + ".jpg". zipImageToMediaFolder reads that same
 * path, so for a given name and folder it only finds an image after the copy has succeeded.
 * copyTempImageToFile is separate: it fills the shared temp image path from a picked Uri.
 */
package com.ixberel.media17.modules.streamereffect.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.BitmapHelper
import com.ixberel.media17.Singleton
import com.ixberel.media17.modules.streamereffect.model.BgDownloadable
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

abstract class StreamerBackgroundUtil<T : BgDownloadable?> {
    /**
     * Logs instead of throwing, so one failing close in zipImageToMediaFolder's finally block does
     * not stop the remaining streams from being closed.
     */
    private fun closeQuietly(c: Closeable) {
        try {
            c.close()
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
    }

    /**
     * Returns the new JPEG file, or null if the bitmap did not load or the write failed.
     * folderPath is joined by plain concatenation, so it must end with a separator: "/m/" and "a"
     * give "/m/a.jpg".
     */
    suspend fun copyImageToMediaFolder(path: String, name: String, folderPath: String): File? {
        return withContext(Dispatchers.IO) {
            var file1: File? = null
            // A null bitmap skips writing entirely, so the result stays null.
            val image: Bitmap? = BitmapHelper.loadBitmap(path, 1166400)
            if (image != null) {
                val nameFullPath = folderPath + name + ".jpg"
                runCatching {
                    FileOutputStream(nameFullPath).use { fos ->
                        image.compress(Bitmap.CompressFormat.JPEG, 85, fos)
                    }
                    // Set only after compress and close finished without throwing; a failed write
                    // returns null, though a partly written file may remain at the path.
                    file1 = File(nameFullPath)
                }.exceptionOrNull()?.let { e ->
                    LogDog.getInstance().logThrowable(e)
                }
            }
            file1
        }
    }

    /**
     * Returns nothing: callers read the result from Singleton's temp image path afterwards.
     */
    suspend fun copyTempImageToFile(uri: Uri, activity: Activity) {
        withContext(Dispatchers.IO) {
            var path: String? = null
            try {
                // A thrown lookup is logged and treated like a null path, so the stream-decoding
                // branch runs instead.
                path = Singleton.getPathFromUri(uri, activity)
            } catch (e: Exception) {
                LogDog.getInstance().logThrowable(e)
            }
            val getTempImagePath = Singleton.getInstance().getTempImagePath()
            if (path == null) {
                // No file path for the uri: decode the content stream and save it as the temp image
                runCatching {
                    activity.getContentResolver().openInputStream(uri).use { ips ->
                        BitmapHelper.saveBitmap(
                            BitmapFactory.decodeStream(ips, null, BitmapHelper.createOptions(2)),
                            getTempImagePath,
                            Bitmap.CompressFormat.JPEG
                        )
                    }
                }.exceptionOrNull()?.let { e ->
                    LogDog.getInstance().logThrowable(e)
                }
            } else {
                // Exceptions from this copy are not caught here and propagate out of withContext
                // to the caller.
                Singleton.copyFile(File(path), File(getTempImagePath))
            }
        }
    }

    /**
     * Computed on every read, so each access yields a new id; keep the value if the same id is
     * needed twice.
     */
    val uuid: String
        get() = Singleton.generateUuid()
    val externalMediaFolderPath: String
        get() = Singleton.getInstance().mediaDir

    /**
     * Returns false both when delete reports failure and when it throws.
     */
    fun deleteFile(file: File): Boolean {
        try {
            return file.delete()
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
        return false
    }

    /**
     * The part's filename is the file's own name, and the body streams the file's content with the
     * given type.
     */
    fun File.toMultipartPart(formDataName: String, type: MediaType?): MultipartBody.Part {
        return MultipartBody.Part.createFormData(formDataName, getName(), asRequestBody(type))
    }

    /**
     * Packs folderPath + name + ".jpg" into folderPath + name + ".zip" as a single entry. For
     * example, "/m/" and "a" give entry "a.jpg" in "/m/a.zip". It returns null if the image is
     * missing or any step fails.
     */
    suspend fun zipImageToMediaFolder(name: String, folderPath: String): File? {
        return withContext(Dispatchers.IO) {
            var zippedFile: File? = null
            runCatching {
                val nameWithImageSuffix: String = name + ".jpg"
                val imagePath: String = folderPath + nameWithImageSuffix
                val zippedFilePath: String = folderPath + name + ".zip"
                var bis: BufferedInputStream? = null
                var fis: FileInputStream? = null
                var fos: FileOutputStream? = null
                var bos: BufferedOutputStream? = null
                var zos: ZipOutputStream? = null
                try {
                    // Copies in 1024-byte chunks; the last chunk may be shorter, so only count
                    // bytes are written each time.
                    val data = ByteArray(1024)
                    fos = FileOutputStream(zippedFilePath)
                    bos = BufferedOutputStream(fos)
                    zos = ZipOutputStream(bos)
                    fis = FileInputStream(imagePath)
                    bis = BufferedInputStream(fis)
                    // The entry name has no folder part, so the archive holds one flat file.
                    zos.putNextEntry(ZipEntry(nameWithImageSuffix))
                    while (true) {
                        val count: Int = bis.read(data, 0, 1024)
                        if (count == -1) {
                            break
                        }
                        zos.write(data, 0, count)
                    }
                    zos.flush()
                    // Closing writes the zip's trailing directory and also closes bos and fos
                    // beneath it; the later closes in finally then act on already closed streams.
                    zos.close()
                    // Assigned only after every input byte has been written and the zip closed.
                    zippedFile = File(zippedFilePath)
                } catch (e: Exception) {
                    LogDog.getInstance().logThrowable(e)
                } finally {
                    if (bis != null) {
                        closeQuietly(bis)
                    }
                    if (fis != null) {
                        closeQuietly(fis)
                    }
                    if (zos != null) {
                        closeQuietly(zos)
                    }
                    if (bos != null) {
                        closeQuietly(bos)
                    }
                    if (fos != null) {
                        closeQuietly(fos)
                    }
                }
            }.exceptionOrNull()?.let { e ->
                LogDog.getInstance().logThrowable(e)
            }
            zippedFile
        }
    }
}
