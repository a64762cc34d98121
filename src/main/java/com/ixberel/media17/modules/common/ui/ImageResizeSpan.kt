/*
 * ImageSpan that draws a drawable resource at a fixed width and height, falling back to the
 * drawable's intrinsic size for any dimension that is not positive.
 */
package com.ixberel.media17.modules.common.ui

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import com.fenvolor.core.utils.log.LogDog

class ImageResizeSpan(private val context: Context, private val drawableResId: Int, alignment: Int, private val width: Int, private val height: Int) : ImageSpan(context, drawableResId, alignment) {
    private var cachedDrawable: Drawable? = null

    /**
     * Loads a new drawable from the resource on each call and remembers it for getSize; with width
     * 0 and height 40, the bounds become the intrinsic width by 40. A missing resource is logged
     * and gives null.
     */
    override fun getDrawable(): Drawable? {
        return try {
            val drawable = context.getDrawable(drawableResId)
            drawable?.let {
                val width = if (this.width > 0) this.width else drawable.intrinsicWidth
                val height = if (this.height > 0) this.height else drawable.intrinsicHeight
                it.setBounds(0, 0, width, height)
                cachedDrawable = it
                return it
            }

            null

        } catch (e: Exception) {
            LogDog.instance.warn("ImageResizeSpan", "Unable to find resource: $drawableResId")
            null
        }
    }

    /**
     * Copies the paint's own font metrics so the image does not change the line height, and
     * returns the bounds' width as the advance, or 0 when no drawable loads.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val drawable = cachedDrawable ?: getDrawable() ?: return 0
        val rect: Rect = drawable.bounds
        fm?.let {
            val fmPaint = paint.fontMetricsInt
            it.ascent = fmPaint.ascent
            it.descent = fmPaint.descent
            it.top = fmPaint.top
            it.bottom = fmPaint.bottom
        }
        return rect.right
    }
}
