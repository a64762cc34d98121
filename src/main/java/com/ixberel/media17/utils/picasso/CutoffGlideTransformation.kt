/*
 * Crops images for Glide. The source's top-left share, given by the two ratios, is drawn stretched
 * onto a new ARGB_8888 bitmap sized by the same share of the requested output size, so the
 * result's size does not follow the source's size. The cache key hashes both ratios, so
 * transformations with different ratios cache apart.
 */
package com.ixberel.media17.utils.picasso

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

// Keeps the top-left part of the image, sized by the given ratios; non-positive ratios count as 1
class CutoffGlideTransformation
@JvmOverloads constructor(private val widthRatio:Float = 1f, private val heightRatio:Float = 1f) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, source: Bitmap, outWidth:Int, outHeight:Int): Bitmap {
        val internalWidth = if (widthRatio <= 0f) 1f else widthRatio
        val internalHeight = if (heightRatio <= 0f) 1f else heightRatio

        // With outWidth 200 and widthRatio 0.5, the result is 100 px wide; a source 600 px wide
        // gives an input rect 300 px wide.
        val scaleWidth = (outWidth * internalWidth).toInt()
        val scaleHeight = (outHeight * internalHeight).toInt()

        // The top-left share of the source is scaled into the output rect.
        val inputRect = Rect(0, 0, (source.width * internalWidth).toInt(), (source.height * internalHeight).toInt())
        val outputRect = Rect(0, 0, scaleWidth, scaleHeight)

        val outputBitmap = Bitmap.createBitmap(scaleWidth, scaleHeight, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(outputBitmap)
        canvas.drawBitmap(source, inputRect, outputRect, null)

        return outputBitmap
    }

    public override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        val key = "CutoffTransformation widthRatio=$widthRatio, heightRatio=$heightRatio"
        messageDigest.update(key.toByteArray(Key.CHARSET))
    }
}
