/*
 * Returns a copy of the Picasso source bitmap with some corners rounded and the rest square. The
 * source is drawn into a new ARGB_8888 bitmap through a BitmapShader paint as one rounded
 * rectangle covering every corner. The same paint then fills a radius-sized square over each
 * corner that should stay square. The source is recycled, and key() names all three settings so
 * Picasso caches each combination apart.
 */
package com.ixberel.media17.utils.picasso

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

/**
 * Rounds the corners named by cornerType with radius pixels, drawing the image inset by margin;
 * the other corners stay square.
 */
class RoundedCornersTransformation(
    private val radius: Int,
    private val margin: Int,
    private val cornerType: CornerType = CornerType.ALL
) : Transformation {

    /**
     * A single corner, a side that names two corners, or ALL.
     */
    enum class CornerType { ALL, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, TOP, BOTTOM, LEFT, RIGHT }

    override fun transform(source: Bitmap): Bitmap {
        val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint().apply {
            isAntiAlias = true
            // CLAMP with no shader matrix keeps each source pixel at its own coordinates, so the
            // margin strip stays transparent rather than showing shifted image.
            shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        val canvas = Canvas(output)
        val left = margin.toFloat()
        val top = margin.toFloat()
        val right = (source.width - margin).toFloat()
        val bottom = (source.height - margin).toFloat()
        val r = radius.toFloat()
        // For a 100x100 source with margin 0 and radius 10, this fills (0,0)-(100,100) with all
        // four corners rounded.
        canvas.drawRoundRect(RectF(left, top, right, bottom), r, r, paint)
        // Square off the corners that are not rounded.
        val rounded = when (cornerType) {
            CornerType.ALL -> setOf(CornerType.TOP_LEFT, CornerType.TOP_RIGHT, CornerType.BOTTOM_LEFT, CornerType.BOTTOM_RIGHT)
            CornerType.TOP -> setOf(CornerType.TOP_LEFT, CornerType.TOP_RIGHT)
            CornerType.BOTTOM -> setOf(CornerType.BOTTOM_LEFT, CornerType.BOTTOM_RIGHT)
            CornerType.LEFT -> setOf(CornerType.TOP_LEFT, CornerType.BOTTOM_LEFT)
            CornerType.RIGHT -> setOf(CornerType.TOP_RIGHT, CornerType.BOTTOM_RIGHT)
            else -> setOf(cornerType)
        }
        // Each fill paints the image back over a corner's radius-by-radius square. With TOP,
        // radius 10 and a 100x100 source, the bottom corners get (0,90)-(10,100) and
        // (90,90)-(100,100).
        if (CornerType.TOP_LEFT !in rounded) canvas.drawRect(left, top, left + r, top + r, paint)
        if (CornerType.TOP_RIGHT !in rounded) canvas.drawRect(right - r, top, right, top + r, paint)
        if (CornerType.BOTTOM_LEFT !in rounded) canvas.drawRect(left, bottom - r, left + r, bottom, paint)
        if (CornerType.BOTTOM_RIGHT !in rounded) canvas.drawRect(right - r, bottom - r, right, bottom, paint)
        // Picasso expects a transformation that returns a new bitmap to recycle its source, which
        // must not be used after this.
        source.recycle()
        return output
    }

    override fun key(): String = "RoundedCornersTransformation(radius=$radius, margin=$margin, cornerType=$cornerType)"
}
