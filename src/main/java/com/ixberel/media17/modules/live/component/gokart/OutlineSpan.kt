/*
 * Text span that draws its characters twice at the same position: first as a coloured stroke, then
 * as a filled pass on top, which produces outlined text. getSize copies the paint's vertical font
 * metrics, so the line height matches plain text. It reports the plain text advance as the width.
 */
package com.ixberel.media17.modules.live.component.gokart

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import androidx.annotation.ColorInt
import androidx.annotation.Dimension

class OutlineSpan(
    @ColorInt private val color: Int,
    @Dimension private val strokeWidth: Float
) : ReplacementSpan() {

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // draw stroke
        val originalColor = paint.color
        // The stroke pass comes first, so the fill drawn afterwards covers the inner half of the
        // outline.
        paint.color = color
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        canvas.drawText(text, start, end, x, y.toFloat(), paint)

        // draw original text
        paint.color = originalColor
        paint.style = Paint.Style.FILL
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        if (fm != null && paint.fontMetricsInt != null) {
            fm.bottom = paint.fontMetricsInt.bottom
            fm.top = paint.fontMetricsInt.top
            fm.descent = paint.fontMetricsInt.descent
            fm.leading = paint.fontMetricsInt.leading
        }
        // The width is the plain text advance truncated to Int, and strokeWidth adds nothing to
        // it.
        return paint.measureText(text.toString().substring(start, end)).toInt()
    }
}
