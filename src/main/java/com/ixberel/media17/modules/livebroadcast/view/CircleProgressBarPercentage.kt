/*
 * Draws a progress arc clockwise from the top, sweeping the set fraction of a full circle. Its
 * colour and stroke width come from XML attributes, with defaults, and updatePaint copies them
 * into the shared Paint. When the stroke is as thick as the radius, onDraw switches to a filled
 * pie.
 */
package com.ixberel.media17.modules.livebroadcast.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.FloatRange
import com.ixberel.media17.R

class CircleProgressBarPercentage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val paint = Paint()
    /**
     * In canvas angles, 0° points right and angles grow clockwise, so 270° starts the arc at the
     * top.
     */
    private var startAngle: Float = 270f

    private var progressPercentageValue: Float = 0f

    /**
     * The value is meant to be in 0..1; invalidate schedules a redraw with the new sweep.
     */
    fun setProgressPercentageValue(@FloatRange(from = 0.0, to = 1.0) value: Float) {
        progressPercentageValue = value
        invalidate()
    }

    private var strokeWidth: Float = 50f

    private var progressColor: Int = Color.parseColor("#3ED697")

    private val arcBounds = RectF()

    /**
     * Values from the styleable attributes override the field defaults, and recycle in finally
     * releases the TypedArray even if a read throws.
     */
    init {
        paint.isAntiAlias = true
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CircleProgressBarPercentage,
            0, 0
        ).apply {
            try {
                progressColor = getColor(R.styleable.CircleProgressBarPercentage_livestream_gift_list_floating_progress_bar_color, progressColor)
                strokeWidth = getDimension(R.styleable.CircleProgressBarPercentage_livestream_gift_list_floating_progress_bar_width, strokeWidth)
            } finally {
                recycle()
            }
        }
        // The paint is configured only here, so it must run after the attributes have been read.
        updatePaint()

    }

    fun updatePaint() {
        paint.color = progressColor
        paint.strokeWidth = strokeWidth
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.run {
            // Insetting by half the stroke keeps the stroke inside the view; for example, a 200 px
            // view with a 50 px stroke gets bounds from 25 to 175.
            arcBounds.left = strokeWidth / 2
            arcBounds.top = strokeWidth / 2
            arcBounds.right = this.width - strokeWidth / 2
            arcBounds.bottom = this.height - strokeWidth / 2

            // For example, 0.25 gives a 90° sweep, from the top to the right.
            val sweepAngle = progressPercentageValue * 360

            // A stroke at least as wide as the radius is drawn as a filled pie instead
            val isFillCircle = strokeWidth >= this.width / 2 || strokeWidth >= this.height / 2

            if (isFillCircle) {
                paint.style = Paint.Style.FILL
            } else {
                paint.style = Paint.Style.STROKE
            }
            // useCenter is true only for the filled case, which closes the arc into a pie wedge.
            drawArc(arcBounds, startAngle, sweepAngle, isFillCircle, paint)
        }
    }
}
