package com.ixberel.media17.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix

object BitmapUtil {

    /** The bitmap turned by the given degrees. */
    @JvmStatic
    fun rotate(bitmap: Bitmap, degrees: Int): Bitmap {
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** A copy of the background with the user's bitmap drawn in its centre. */
    @JvmStatic
    fun combineBitmapInCenter(user: Bitmap, background: Bitmap): Bitmap {
        val result = background.copy(Bitmap.Config.ARGB_8888, true)
        Canvas(result).drawBitmap(user, (result.width - user.width) / 2f, (result.height - user.height) / 2f, null)
        return result
    }

    /** A mutable ARGB_8888 copy that the stream's filter and overlay can draw. */
    @JvmStatic
    fun processBackgroundBitmap(bitmap: Bitmap): Bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)

    /** A drawable ARGB_8888 copy of an avatar for an image span. */
    @JvmStatic
    fun prepareBitmap(bitmap: Bitmap): Bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false)
}
