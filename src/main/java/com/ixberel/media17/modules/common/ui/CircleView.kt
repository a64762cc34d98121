/*
 * Draws one circle centered in the padded content area, with a radius of half the shorter side.
 * The circle starts gray, and setFillColor recolors it and requests a redraw.
 */
package com.ixberel.media17.modules.common.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt

/**
 * A filled circle (bullet, page dot) as large as the view allows, in the color set by setFillColor.
 */
class CircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.GRAY
    }

    fun setFillColor(@ColorInt color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = width - paddingLeft - paddingRight
        val h = height - paddingTop - paddingBottom
        // For a content area of 100 by 60 the radius is 30; a zero or negative side skips drawing.
        val radius = minOf(w, h) / 2f
        if (radius <= 0f) return
        canvas.drawCircle(paddingLeft + w / 2f, paddingTop + h / 2f, radius, paint)
    }
}
