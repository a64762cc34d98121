package com.ixberel.media17.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix

/** Bitmap helpers for comment avatars and broadcast backgrounds. */
object BitmapUtil {

    /** An ARGB_8888 copy, so spans and filters can draw it; the original when it can't be copied. */
    @JvmStatic
    fun prepareBitmap(bitmap: Bitmap): Bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false) ?: bitmap

    /** The background with the user image drawn over its centre. */
    @JvmStatic
    fun combineBitmapInCenter(user: Bitmap, background: Bitmap): Bitmap {
        val result = background.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)
        val left = (result.width - user.width) / 2f
        val top = (result.height - user.height) / 2f
        canvas.drawBitmap(user, left, top, null)
        return result
    }

    /** A mutable ARGB_8888 copy of the background, ready for the broadcast filter or overlay. */
    @JvmStatic
    fun processBackgroundBitmap(bitmap: Bitmap): Bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true) ?: bitmap

    /** The image turned by degrees clockwise. */
    @JvmStatic
    fun rotate(bitmap: Bitmap, degrees: Int): Bitmap {
        if (degrees % 360 == 0) return bitmap
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
