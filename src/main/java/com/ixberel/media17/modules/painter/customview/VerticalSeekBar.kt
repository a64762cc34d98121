/*
 * Stands a seek bar upright by swapping width and height for the base class when sizing and
 * measuring, and rotating the canvas before drawing. Touch y is mapped to progress here instead of
 * in the base class.
 */
package com.ixberel.media17.modules.painter.customview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * A seek bar laid out, drawn and touched vertically: the bottom is 0 and the top is max.
 */
class VerticalSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.seekBarStyle
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The base class receives the height as its width, so it lays its track along the view's
        // tall side.
        super.onSizeChanged(h, w, oldh, oldw)
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        // Swapping the measured values back makes the base's track length the view's height.
        setMeasuredDimension(measuredHeight, measuredWidth)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.rotate(-90f)
        // After the -90° turn, moving -height along the turned x axis puts the track's start at
        // the bottom edge.
        canvas.translate(-height.toFloat(), 0f)
        super.onDraw(canvas)
    }

    @Synchronized
    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        // Re-runs the swapped size handling so the base redraws for the new progress.
        onSizeChanged(width, height, 0, 0)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                val range = (height - paddingTop - paddingBottom).coerceAtLeast(1)
                val fromBottom = (height - paddingBottom - event.y).coerceIn(0f, range.toFloat())
                // For example, with height 200 and paddings of 10, a touch at y 100 gives range
                // 180 and fromBottom 90, which is progress 50 at max 100. Touches past either
                // padding clamp to 0 or max.
                progress = (max * fromBottom / range).toInt()
            }
            MotionEvent.ACTION_CANCEL -> Unit
        }
        return true
    }
}
