/*
 * Draws a drawable in a paragraph's leading margin as a bullet and reserves the icon's width plus
 * a gap for every line. The icon is drawn only on the line where the span starts. It is centred
 * between that line's top and its bottom, after trimming any descent the line has beyond what the
 * paint's font metrics would give.
 */
package com.ixberel.media17.modules.armysubs.ui.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import androidx.annotation.IntRange
import kotlin.math.max
import kotlin.math.roundToInt

class IconBulletSpan(
    private val drawable: Drawable,
    private val gapWidth: Int
) : LeadingMarginSpan {

    init {
        // Bounds are fixed once at the intrinsic size, and both getLeadingMargin and the vertical
        // centring read them. A drawable with no intrinsic size reports -1, which gives bounds of
        // -1.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    }

    // Descent the line would have if it were scaled like the paint's font metrics
    private fun scaledDescent(line: Int, layout: Layout, metrics: Paint.FontMetrics): Int {
        var actualAscent = layout.getLineAscent(line)
        // Both ascents are negative, so the ratio is negative and the result is positive. For
        // example, line ascent -40 with paint descent 10 and ascent -40 gives -40 * -0.25 = 10.
        var scaledAscent = actualAscent * (metrics.descent / metrics.ascent)
        return scaledAscent.roundToInt()
    }

    /**
     * Clamped at zero. A line descent of 14 against a scaled 10 trims 4 pixels from the bottom,
     * and a smaller descent trims nothing.
     */
    @IntRange
    private fun extraDescent(line: Int, layout: Layout, metrics: Paint.FontMetrics): Int =
        max(0, layout.getLineDescent(line) - scaledDescent(line, layout, metrics))

    override fun drawLeadingMargin(
        canvas: Canvas,
        paint: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?
    ) {
        // Only the first line of the span draws the icon, while wrapped lines still get the
        // margin. The cast throws if text is not Spanned.
        if ((text as Spanned).getSpanStart(this) == start) {
            var l = bottom
            if (layout != null) {
                var line = layout.getLineForOffset(start)
                // Without a layout the full line bottom is used.
                l -= extraDescent(line, layout, paint.fontMetrics)
            }
            // Save and restore keep the translation from affecting later drawing on the canvas.
            canvas.save()
            // With top 0, trimmed bottom 40 and icon height 16, dy is 20 - 8 = 12.
            canvas.translate(
                /* dx = */ x.toFloat(),
                /* dy = */ (top + l) / 2f - drawable.bounds.height() / 2f
            )
            drawable.draw(canvas)
            canvas.restore()
        }
    }

    /**
     * The same width applies on every line, for example 24 + 8 = 32.
     */
    override fun getLeadingMargin(first: Boolean): Int =
        drawable.bounds.width() + gapWidth

    companion object
}
