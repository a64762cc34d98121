/*
 * Clips an AppCompatImageView's normal drawing to a circle and can stroke a ring over it. Each
 * onDraw recomputes the circle from the current size and padding, clips the image to it, then
 * draws the border outside the clip. Both border setters invalidate, so a change shows on the next
 * frame.
 */
package com.ixberel.media17.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

/**
 * An image view drawn inside the largest circle that fits its content area, with an optional ring
 * of [borderWidth] pixels in the border colour drawn over the edge.
 */
class CircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Reset and refilled on each draw, not allocated per frame.
     */
    private val clipPath = Path()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    var borderWidth: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Stored only in the paint, so the getter reads back whatever colour was last set.
     */
    var borderColor: Int
        get() = borderPaint.color
        set(value) {
            borderPaint.color = value
            invalidate()
        }

    fun setBorderColorResource(@ColorRes colorRes: Int) {
        borderColor = ContextCompat.getColor(context, colorRes)
    }

    override fun onDraw(canvas: Canvas) {
        // A 100x80 view with no padding gives radius 40 centred at (50,40). Wider padding shrinks
        // and shifts the circle with the content area.
        val width = (width - paddingLeft - paddingRight).toFloat()
        val height = (height - paddingTop - paddingBottom).toFloat()
        val radius = minOf(width, height) / 2f
        val cx = paddingLeft + width / 2f
        val cy = paddingTop + height / 2f
        clipPath.reset()
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW)
        // Restoring to this count drops the clip, so the border stroke is not cut to the circle.
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
        if (borderWidth > 0) {
            borderPaint.strokeWidth = borderWidth.toFloat()
            // A stroke is centred on its path, so pulling the radius in by half the width keeps
            // the ring inside the image. Width 4 and radius 40 give a circle of 38 whose stroke
            // spans 36 to 40.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint)
        }
    }
}
