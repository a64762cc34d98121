/*
 * Draws a round progress pie that fills the whole view. The elapsed fraction is shown in the
 * background colour, starting at the top, and the rest is shown in the fill colour. Both colours
 * default to app resources and can be overridden by XML attributes. Nothing is drawn at 1 or above
 * or below 0.
 */
package com.ixberel.media17.modules.livebroadcast.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.FloatRange
import com.ixberel.media17.R

class CircleProgressFillView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    View(context, attrs, defStyleAttr) {
    private val paint = Paint()
    private val arcBounds = RectF()

    private var fillColor = 0

    private var backgroundColor = 0

    private var progressPercentage: Float = 0f

    fun setProgressPercentage(@FloatRange(from = 0.0, to = 1.0) value: Float) {
        progressPercentage = value
        invalidate()
    }

    init {
        // The resource colours are fallbacks used when the attributes are absent.
        fillColor = context.getColor(R.color.live17_track_red)
        backgroundColor = context.getColor(R.color.live17_gift_animation_count_bg)
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CircleProgressFillView,
            0, 0
        ).apply {
            try {
                fillColor =
                    getColor(R.styleable.CircleProgressFillView_livestream_circle_fill_color, fillColor)
                backgroundColor =
                    getColor(R.styleable.CircleProgressFillView_livestream_circle_background_color, backgroundColor)
            } finally {
                recycle()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // When progress is complete or negative, the view stays blank.
        if (
            progressPercentage >= 1 ||
            progressPercentage < 0.0
        ) {
            return
        }

        // The arc uses the full view bounds with no inset, because both arcs are filled.
        arcBounds.left = 0f
        arcBounds.top = 0f
        arcBounds.right = width.toFloat()
        arcBounds.bottom = height.toFloat()
        val sweepAngle = progressPercentage * 360f

        // The same Paint is reused for both arcs, so it is reset before each one to clear the
        // earlier settings.
        paint.reset()
        paint.style = Paint.Style.FILL
        paint.color = fillColor

        // Draws the remaining part: for progress 0.25 the sweep is 90°, so it starts at
        // (270+90)%360 = 0° and sweeps 270° back round to the top.
        canvas.drawArc(
            arcBounds,
            (270f + sweepAngle) % 360f,
            360f - sweepAngle,
            true,
            paint
        )

        paint.reset()
        paint.style = Paint.Style.FILL
        paint.color = backgroundColor
        // Draws the elapsed part from the top in the background colour; together with the first
        // arc it covers the full circle.
        canvas.drawArc(
            arcBounds,
            270f,
            sweepAngle,
            true,
            paint
        )
    }

    companion object
}
