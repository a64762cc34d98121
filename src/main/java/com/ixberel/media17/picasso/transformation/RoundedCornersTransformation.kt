/*
 * Picasso transformation that draws the whole image as a rounded rectangle and then paints back
 * square corners where rounding is not wanted. Corner choice comes from the Corners value, and the
 * result is a new bitmap of the same size.
 */
package com.ixberel.media17.picasso.transformation

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

/**
 * Rounds the chosen corners of the image with cornerRadius pixels; the other corners stay square.
 */
class RoundedCornersTransformation(
    private val cornerRadius: Int,
    private val corners: Corners = Corners.ALL
) : Transformation {

    /**
     * Side values round both corners on that side; for example LEFT rounds top left and bottom
     * left.
     */
    enum class Corners { ALL, TOP, BOTTOM, LEFT, RIGHT, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }

    override fun transform(source: Bitmap): Bitmap {
        val width = source.width.toFloat()
        val height = source.height.toFloat()
        // Starts fully transparent, so the rounded cut-outs stay see-through.
        val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint().apply {
            isAntiAlias = true
            shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        val canvas = Canvas(output)
        val r = cornerRadius.toFloat()
        // Rounds all four corners first; the corners that should stay square are restored below.
        canvas.drawRoundRect(RectF(0f, 0f, width, height), r, r, paint)
        // Square off the corners that are not rounded.
        val topLeft = corners in setOf(Corners.ALL, Corners.TOP, Corners.LEFT, Corners.TOP_LEFT)
        val topRight = corners in setOf(Corners.ALL, Corners.TOP, Corners.RIGHT, Corners.TOP_RIGHT)
        val bottomLeft = corners in setOf(Corners.ALL, Corners.BOTTOM, Corners.LEFT, Corners.BOTTOM_LEFT)
        val bottomRight = corners in setOf(Corners.ALL, Corners.BOTTOM, Corners.RIGHT, Corners.BOTTOM_RIGHT)
        // Uses the same shader paint, so the r by r square is filled with the source's own pixels.
        // For example, width 100, r 10 and TOP refill (0,90)-(10,100) and (90,90)-(100,100).
        if (!topLeft) canvas.drawRect(0f, 0f, r, r, paint)
        if (!topRight) canvas.drawRect(width - r, 0f, width, r, paint)
        if (!bottomLeft) canvas.drawRect(0f, height - r, r, height, paint)
        if (!bottomRight) canvas.drawRect(width - r, height - r, width, height, paint)
        // Picasso expects a transformation that returns a new bitmap to recycle its input.
        if (output != source) {
            source.recycle()
        }
        return output
    }

    /**
     * Radius and corners both go into the key, so different settings are cached apart.
     */
    override fun key(): String = "RoundedCornersTransformation(radius=$cornerRadius, corners=$corners)"
}
