/*
 * Crops images for Picasso. The top-left share of the source, given by the ratios, is copied at
 * its own scale onto a new ARGB_8888 bitmap, and the source is then recycled. The key holds both
 * ratios, so Picasso caches results of different ratios apart.
 */
package com.ixberel.media17.utils.picasso

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import com.squareup.picasso.Transformation

// Keeps the top-left part of the image, sized by the given ratios; non-positive ratios count as 1
class CutoffTransformation
@JvmOverloads constructor(private val widthRatio:Float = 1f, private val heightRatio:Float = 1f) :
    Transformation {
    override fun transform(source: Bitmap): Bitmap {
        val internalWidth = if (widthRatio <= 0f) 1f else widthRatio
        val internalHeight = if (heightRatio <= 0f) 1f else heightRatio

        val scaleWidth = (source.width * internalWidth).toInt()
        val scaleHeight = (source.height * internalHeight).toInt()

        val inputRect = Rect(0, 0, scaleWidth, scaleHeight)
        val outputRect = Rect(0, 0, scaleWidth, scaleHeight)

        val outputBitmap = Bitmap.createBitmap(scaleWidth, scaleHeight, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(outputBitmap)
        canvas.drawBitmap(source, inputRect, outputRect, null)

        // Picasso expects the source to be recycled when a new bitmap is returned, so the source
        // must not be used after this point.
        source.recycle()

        return outputBitmap
    }

    override fun key(): String {
        return "CutoffTransformation widthRatio=$widthRatio, heightRatio=$heightRatio"
    }
}
