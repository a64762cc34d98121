/*
 * Draws a tutorial spotlight. The whole view is dimmed except for a rounded window around a target
 * area, and that window gets a white outline and a small white triangle below it pointing up. The
 * target's position and size, in pixels, come from XML attributes or from bindItem, which also
 * asks for a redraw. onDraw rebuilds every path from the current fields on each pass, and one Path
 * object serves both the outline and the triangle because each is drawn before the next rebuild.
 */
package com.ixberel.media17.modules.livebroadcast.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.fenvolor.core.extension.floatDpToPixels
import com.fenvolor.core.extension.intDpToPixels
import com.ixberel.media17.R
import com.ixberel.media17.modules.livebroadcast.model.TutorialItemModel

class LiveBroadcastTutorialHeightLightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): View(context, attrs, defStyleAttr) {

    /**
     * Target size and position are in pixels, since getDimension converts XML units. Without
     * attributes all are 0, which leaves a 4dp window centred on the top-left corner.
     */
    var transparentWidth = 0f
    var transparentHieght = 0f

    var transparentBeginX = 0f
    var transparentBeginY = 0f

    private val backgroundPath by lazy { Path() }

    private val highlightPath by lazy { Path() }

    private val backgroundPaint by lazy {
        Paint().apply {
            color = resources.getColor(R.color.dimension)
            strokeWidth = 10f
        } }

    private val highlightPaint by lazy {
        Paint().apply {
            color = Color.WHITE
            strokeWidth = 3f.floatDpToPixels()
            style = Paint.Style.STROKE
        } }

    private val trianglePaint by lazy { Paint().apply {
        color = Color.WHITE
        strokeWidth = 3f
        style = Paint.Style.FILL_AND_STROKE
        isAntiAlias = true
    } }

    init {
        readAttributes(attrs)
    }


    private fun readAttributes(attrs: AttributeSet?) {
        attrs?.let {
            context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.LiveBroadcastTutorialHeightLightView,
                0, 0
            ).apply {
                try {
                    // Styleable index order: 0 is X, 1 is Y, 2 is height and 3 is width.
                    transparentWidth = getDimension(3, 0f)
                    transparentHieght = getDimension(2, 0f)
                    transparentBeginX = getDimension(0, 0f)
                    transparentBeginY = getDimension(1, 0f)
                } finally {
                    recycle()
                }
            }
        }
    }

    private fun buildBackgroundPath(path: Path?) {
        path?.reset()
        path?.apply {
            // The clear window is 2dp larger than the target on every side. For example, a target
            // at x 40 with width 100 (in dp) stays clear from 38 to 142.
            addRoundRect(
                RectF(
                    transparentBeginX - 2.intDpToPixels(),
                    transparentBeginY - 2.intDpToPixels(),
                    transparentBeginX + transparentWidth + 2.intDpToPixels(),
                    transparentBeginY + transparentHieght + 2.intDpToPixels()
                ),
                10f.floatDpToPixels(),
                10f.floatDpToPixels(),
                Path.Direction.CW
            )
            // INVERSE_EVEN_ODD fills everything outside the rectangle, so the fill paint dims the
            // view and leaves the window clear.
            fillType = Path.FillType.INVERSE_EVEN_ODD
        }
    }

    private fun buildHighlightPath(path: Path?) {
        path?.reset()
        path?.apply {
            // The outline runs 1dp outside the target. A 3dp stroke centred on it reaches from
            // 0.5dp inside the target to 2.5dp out, overlapping the dimmed edge by 0.5dp.
            addRoundRect(
                RectF(
                    transparentBeginX - 1.intDpToPixels(),
                    transparentBeginY - 1.intDpToPixels(),
                    transparentBeginX + transparentWidth + 1.intDpToPixels(),
                    transparentBeginY + transparentHieght + 1.intDpToPixels()
                ),
                10f.floatDpToPixels(),
                10f.floatDpToPixels(),
                Path.Direction.CW
            )
        }
    }

    private fun buildTrianglePath(path: Path?) {
        path?.reset()
        path?.apply {
            fillType = Path.FillType.EVEN_ODD
            // The apex is centred under the target, 8dp below its bottom edge, and the base is
            // 18dp below and 16dp wide. For a target at x 20 with width 100 (in dp), the apex is
            // at x 70 and the base spans 62 to 78.
            val topPoint = transparentWidth / 2 + transparentBeginX to transparentBeginY + transparentHieght + 8.intDpToPixels()
            val leftPoint = transparentWidth / 2 + transparentBeginX - 8.intDpToPixels() to transparentBeginY + transparentHieght + 18.intDpToPixels()
            val rightPoint = transparentWidth / 2 + transparentBeginX + 8.intDpToPixels() to transparentBeginY + transparentHieght + 18.intDpToPixels()

            moveTo(topPoint.first.toFloat(), topPoint.second.toFloat())
            lineTo(topPoint.first.toFloat(), topPoint.second.toFloat())
            lineTo(topPoint.first.toFloat(), topPoint.second.toFloat())

            lineTo(leftPoint.first.toFloat(), leftPoint.second.toFloat())
            lineTo(leftPoint.first.toFloat(), leftPoint.second.toFloat() + 1f)

            lineTo(rightPoint.first.toFloat(), rightPoint.second.toFloat())
            lineTo(rightPoint.first.toFloat(), rightPoint.second.toFloat() - 1f)

            close()
        }
    }

    fun bindItem(itemModel: TutorialItemModel) {
        transparentWidth = itemModel.itemWidth
        transparentHieght = itemModel.itemHeight
        transparentBeginX = itemModel.itemPositionX
        transparentBeginY = itemModel.itemPositionY
        // Setting the fields does not repaint by itself. invalidate schedules onDraw, which
        // rebuilds the paths from the new values.
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The dim layer is drawn first, then the outline, then the triangle on top.
        buildBackgroundPath(backgroundPath)
        canvas?.drawPath(backgroundPath, backgroundPaint)
        buildHighlightPath(highlightPath)
        canvas?.drawPath(highlightPath, highlightPaint)
        // The triangle reuses the highlight path object
        buildTrianglePath(highlightPath)
        canvas?.drawPath(highlightPath, trianglePaint)
    }
}
