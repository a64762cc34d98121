/*
 * Draws a panel split by one slanted line into a left shape filled with a diagonal gradient and a
 * right shape filled with a solid color. Measuring stores the size, rebuilds the gradient shader
 * and picks the slant slopes for the current orientation. onDraw then rebuilds both outlines from
 * those values on every draw. The outer top corners are always rounded. The outer bottom corners
 * are rounded only while showBottomCorner is true, and setBottomCornerAndRedraw toggles that.
 */
package com.ixberel.media17.modules.incentive.components.levelpanel

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class LevelPanelGradientView(
    context: Context,
    attrs: AttributeSet?,
) : View(context, attrs) {

    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Stops match gradientColors by index, so any color array passed in needs exactly three
     * entries or LinearGradient throws.
     */
    private val gradientStops = floatArrayOf(0.25f, 0.5f, 0.75f)
    private var gradientColors = intArrayOf(
        Color.BLACK,
        Color.WHITE,
        Color.GRAY,
    )
    private var leftPaint = Paint()
    private var rightPaint = Paint()

    private var leftPath: Path? = null
    private var rightPath: Path? = null
    /**
     * Set to 4 dp in pixels, for example 8 px at density 2.
     */
    private var cornerRadius = 0f

    var showBottomCorner = true

    /**
     * Each slope times the view height gives how far left of the right edge the slant meets the
     * top or bottom edge; onMeasure replaces both values.
     */
    private var leftSlope = 0.69f
    private var rightSlope = 1.41f

    private fun initPaints(context: Context, attrs: AttributeSet?) {
        cornerRadius = context.resources.displayMetrics.density * 4
        leftPaint.isAntiAlias = true
        rightPaint.isAntiAlias = true
    }

    init {
        initPaints(context, attrs)
    }

    /**
     * The gradient runs from the top-left to the bottom-right of the measured size, so it is
     * rebuilt after each measure and each color change; only the left paint gets it.
     */
    private fun updateShader() {
        val shader = LinearGradient(
            0f, 0f, viewWidth.toFloat(), viewHeight.toFloat(),
            gradientColors, gradientStops,
            Shader.TileMode.CLAMP
        )
        leftPaint.shader = shader
    }

    /**
     * The array supplies the left gradient, and color fills the right shape.
     */
    fun setGradientColors(leftGradientArray: IntArray, color: Int) {
        gradientColors = leftGradientArray
        rightPaint.color = color
        updateShader()
        invalidate()
    }

    fun setBottomCornerAndRedraw(shouldShow: Boolean) {
        showBottomCorner = shouldShow
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 中線往左的 X 軸座標 = 畫面寬度 - (畫面高度 * 左邊線斜率)
        val leftPathPoint = viewWidth - (viewHeight * leftSlope)
        // 中線往右的 X 軸座標 = 畫面寬度 - (畫面高度 * 右邊線斜率)
        val rightPathPoint = viewWidth - (viewHeight * rightSlope)

        // Each path object is created once and then reused, and reset clears the previous outline.
        if (leftPath == null) {
            leftPath = Path()
        }
        leftPath?.let { path ->
            path.reset()
            path.moveTo(cornerRadius, 0f) // 左上
            path.lineTo(leftPathPoint, 0f) // 往右到底
            path.lineTo(rightPathPoint, viewHeight.toFloat()) // 往右斜線到底
            if (showBottomCorner) {
                path.lineTo(cornerRadius, viewHeight.toFloat()) // 往左到底
                // The control point sits on the true corner, which bends the line from (r, h) to
                // (0, h - r).
                path.quadTo(
                    0f,
                    viewHeight.toFloat(),
                    0f,
                    viewHeight.toFloat() - cornerRadius
                ) // 左下圓弧
                path.lineTo(0f, cornerRadius)
            } else {
                path.lineTo(0f, viewHeight.toFloat()) // 往左到底
                path.lineTo(0f, cornerRadius) // 往上到底
            }
            path.quadTo(0f, 0f, cornerRadius, 0f) // 左上圓弧
            canvas.drawPath(path, leftPaint)
        }

        if (rightPath == null) {
            rightPath = Path()
        }
        rightPath?.let { path ->
            path.reset()
            path.moveTo(leftPathPoint, 0f) // 左上
            path.lineTo(viewWidth - cornerRadius, 0f) // 往右到底
            path.quadTo(
                viewWidth.toFloat(),
                0f,
                viewWidth.toFloat(),
                cornerRadius
            ) // 右上圓弧
            if (showBottomCorner) {
                path.lineTo(viewWidth.toFloat(), viewHeight - cornerRadius) // 往下到底
                path.quadTo(
                    viewWidth.toFloat(),
                    viewHeight.toFloat(),
                    viewWidth - cornerRadius,
                    viewHeight.toFloat()
                ) // 右下圓弧
            } else {
                path.lineTo(viewWidth.toFloat(), viewHeight.toFloat()) // 往下到底
            }
            // Both shapes trace the same slant from rightPathPoint to leftPathPoint, so they meet
            // edge to edge.
            path.lineTo(rightPathPoint, viewHeight.toFloat()) // 往左到底
            path.lineTo(leftPathPoint, 0f) // 往上斜線到底
            canvas.drawPath(path, rightPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = measuredWidth
        viewHeight = measuredHeight

        updateShader()

        // In landscape, the larger slopes move the slant farther from the right edge.
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            leftSlope = 0.69f
            rightSlope = 1.41f
        } else {
            leftSlope = 1.6f
            rightSlope = 2.31f
        }
    }

    companion object

}
