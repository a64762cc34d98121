/*
 * Writes byte arrays and compressed bitmaps to file paths and reads asset files as text, closing
 * each stream it opens before returning.
 */
package com.fenvolor.core.utils

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.jvm.JvmStatic

object FileUtils {
    @JvmStatic
    @Throws(IOException::class)
    fun saveBytes(byte: ByteArray, path: String) {
        // Opening the stream creates the file or truncates an existing one; writeBytes then closes
        // it.
        val of = FileOutputStream(path)
        writeBytes(byte, of)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun writeBytes(byte: ByteArray, outputStream: FileOutputStream) {
        outputStream.use { it.write(byte) }
    }

    /**
     * A null context yields an empty string rather than an exception.
     */
    @JvmStatic fun readAssetText(fileName: String, context: Context?): String = context?.resources?.assets
        ?.open(fileName)
        ?.use { inputStream -> inputStream.bufferedReader().use { it.readText() } }
        .orEmpty()

    @JvmStatic fun saveBitmap(path: String, bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int) {
        val of = FileOutputStream(File(path))
        of.use {
            bitmap.compress(format, quality, it)
            it.flush()
        }
    }
}
