/*
 * Writes a bitmap as a full-quality JPEG named thumbnail.jpg in the model's base directory. It
 * then stores that path on the model and returns the same model.
 */
package com.ixberel.media17.modules.visualeffect.vliver.utils

import android.graphics.Bitmap
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel
import java.io.File

private suspend fun VLiverModel.saveLive2dThumbnail(bitmap: Bitmap): VLiverModel {
    try {
        val thumbnailFile = File(base, "thumbnail.jpg")
        thumbnailFile.outputStream().use { outputStream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            // The bitmap is recycled right after compressing, so callers must not draw it again.
            bitmap.recycle()
            outputStream.flush()
            outputStream.close()
        }
        // The path is set only after the write succeeds, so on any failure the previous value
        // remains.
        thumbnailFilePath = thumbnailFile.path

    } catch (e: Throwable) {
        LogDog.logThrowable(e)
    }
    return this@saveLive2dThumbnail
}
