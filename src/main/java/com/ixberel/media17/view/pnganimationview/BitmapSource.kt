/*
 * Keeps one bitmap that a subclass decodes and loads it at most once per reset. loadBitmap decodes
 * on the IO dispatcher, optionally mirrors the result, records the outcome in state, and notifies
 * the listener on the main thread.
 */
package com.ixberel.media17.view.pnganimationview

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.DisplayMetrics
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class BitmapSource {

    interface OnBitmapLoadListener {
        fun onBitmapLoaded()
    }

    /**
     * A null return is recorded as state 3.
     */
    abstract fun decodeBitmap(options: BitmapFactory.Options): Bitmap?

    var bitmap: Bitmap? = null
    var listener: OnBitmapLoadListener? = null
    // 0 = not loaded, 1 = loading, 2 = loaded, 3 = error
    var state = 0

    private fun flipHorizontally(bitmap: Bitmap): Bitmap = try {
        val matrix = Matrix()
        matrix.preScale(-1f, 1f)
        // The mirrored copy gets default density, and if it cannot be created the unflipped bitmap
        // is used.
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false).apply { density = DisplayMetrics.DENSITY_DEFAULT }
    } catch (exception: Exception) {
        bitmap
    }

    fun reset() {
        bitmap = null
        listener = null
        state = 0
    }

    suspend fun loadBitmap(options: BitmapFactory.Options, mirrored: Boolean): Unit = withContext(Dispatchers.IO) {
        // Any state other than 0 returns without notifying, so repeated calls do nothing until
        // reset.
        if (state != 0) return@withContext

        state = 1

        state = try {
            bitmap = decodeBitmap(options)?.run { if (mirrored) flipHorizontally(this) else this }
            if (bitmap == null) 3 else 2
        } catch (exception: Exception) {
            3
        }

        // The listener is called after success and after error alike, so it has to check state.
        withContext(Dispatchers.Main) { listener?.onBitmapLoaded() }
    }

    companion object {
        @Retention(AnnotationRetention.SOURCE)
        annotation class BitmapState
    }
}
