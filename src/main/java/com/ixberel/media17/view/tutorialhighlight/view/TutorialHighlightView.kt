/*
 * A full-screen ConstraintLayout that fills its background with a scrim, cuts a transparent hole
 * around a target rectangle, and can draw a small triangular anchor with a tooltip text bubble
 * next to it. setItem stores the item and sets the shared state: colors, padding and the tooltip
 * view. onDraw then reads that same state to draw the hole and the anchor. highlightPadding is
 * shared by the drawing code and the tooltip placement code, so both use the value set for the
 * current item. Tooltip coordinates are computed only after layout, because the bubble's size is
 * unknown until it has been measured.
 */
package com.ixberel.media17.view.tutorialhighlight.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.fenvolor.core.extension.floatDpToPixels
import com.fenvolor.core.extension.runOnGlobalLayout
import com.ixberel.media17.R
import com.ixberel.media17.databinding.LayoutTooltipContentBinding
import com.ixberel.media17.view.tutorialhighlight.model.HighlightShape
import com.ixberel.media17.view.tutorialhighlight.model.Tooltip
import com.ixberel.media17.view.tutorialhighlight.model.TooltipGravity
import com.ixberel.media17.view.tutorialhighlight.model.TooltipTheme
import com.ixberel.media17.view.tutorialhighlight.model.TutorialHighlightItem

class TutorialHighlightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    private var currentItem: TutorialHighlightItem? = null
    /**
     * Captured once at construction from the display metrics, not from this view's own size; used
     * to keep the tooltip on screen.
     */
    private val screenHeight = resources.displayMetrics.heightPixels
    private val screenWidth = resources.displayMetrics.widthPixels

    private val highlightPath: Path by lazy { Path() }
    /**
     * CLEAR sets the covered pixels to transparent, erasing the scrim background where the hole is
     * drawn.
     */
    private val clearPaint: Paint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    /**
     * Recomputed for each item in updateHighlightPadding; the starting value matches that method's
     * default branch.
     */
    private var highlightPadding = 4f.floatDpToPixels()

    private val anchorPath: Path by lazy { Path() }
    private val anchorSize = 8f.floatDpToPixels()
    /**
     * Rounds the anchor triangle's corners and is also the amount the TOP and BOTTOM tooltips
     * overlap the anchor in calculateContentY.
     */
    private var cornerRadius = 1f.floatDpToPixels()
    private var anchorPaint: Paint = Paint().apply {
        pathEffect = CornerPathEffect(cornerRadius)
        strokeWidth = 4f
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    /**
     * Inflated once and reused for every item; removeAllViews in setItem detaches the root before
     * it is added again.
     */
    private val tooltipBinding = LayoutTooltipContentBinding.inflate(LayoutInflater.from(context))
    private val tooltipMargin = 8f.floatDpToPixels()

    init {
        // Drawing in a software layer lets CLEAR erase this view's own pixels, so the hole shows
        // what lies beneath.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Order matters: applyTheme may resize viewRect for CustomSizeRect before the padding and the
     * tooltip read it.
     */
    fun setItem(item: TutorialHighlightItem) {
        removeAllViews()
        this.currentItem = item
        item.let {
            applyTheme(it)
            updateHighlightPadding(it)
            if (it.showTooltip) {
                bindTooltip(it.tooltip, it.viewRect)
            }
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        currentItem?.let {
            if (it.showHighlight) {
                drawHighlight(canvas, it.highlightShape, it.viewRect)
            }
            if (it.showTooltip && it.tooltip.showAnchor) {
                drawAnchor(canvas, it.tooltip.gravity, it.viewRect)
            }
        }
    }

    /**
     * The triangle's tip touches the padded edge of the target and its base sits anchorSize
     * farther out. halfSize is 0.75 × anchorSize, so the base is 1.5 × anchorSize wide; with an 8
     * dp anchor it is 12 dp wide and 8 dp deep.
     */
    private fun drawAnchor(canvas: Canvas, gravity: TooltipGravity, rect: Rect) {
        val viewRectF = RectF(rect)
        val halfSize = anchorSize * 0.75f
        anchorPath.reset()

        when (gravity) {
            TooltipGravity.LEFT -> {
                val baseX = viewRectF.left - highlightPadding
                val baseY = viewRectF.centerY()
                anchorPath.moveTo(baseX, baseY)
                anchorPath.lineTo(baseX - anchorSize, baseY - halfSize)
                anchorPath.lineTo(baseX - anchorSize, baseY + halfSize)
            }

            TooltipGravity.RIGHT -> {
                val baseX = viewRectF.right + highlightPadding
                val baseY = viewRectF.centerY()
                anchorPath.moveTo(baseX, baseY)
                anchorPath.lineTo(baseX + anchorSize, baseY + halfSize)
                anchorPath.lineTo(baseX + anchorSize, baseY - halfSize)
            }

            TooltipGravity.BOTTOM -> {
                val baseX = viewRectF.centerX()
                val baseY = viewRectF.bottom + highlightPadding
                anchorPath.moveTo(baseX, baseY)
                anchorPath.lineTo(baseX + halfSize, baseY + anchorSize)
                anchorPath.lineTo(baseX - halfSize, baseY + anchorSize)
            }

            TooltipGravity.TOP -> {
                val baseX = viewRectF.centerX()
                val baseY = viewRectF.top - highlightPadding
                anchorPath.moveTo(baseX, baseY)
                anchorPath.lineTo(baseX - halfSize, baseY - anchorSize)
                anchorPath.lineTo(baseX + halfSize, baseY - anchorSize)
            }
        }

        anchorPath.close()
        canvas.drawPath(anchorPath, anchorPaint) // 繪製錨點
    }

    /**
     * Every branch except Icon clears a region; Icon paints a drawable over the target instead of
     * cutting a hole.
     */
    private fun drawHighlight(canvas: Canvas, shape: HighlightShape, rect: Rect) {
        highlightPath.reset()
        when (shape) {
            is HighlightShape.Rect -> {
                val rectF = RectF(rect)
                rectF.inset(-highlightPadding, -highlightPadding)
                highlightPath.addRect(rectF, Path.Direction.CW)
                canvas.drawPath(highlightPath, clearPaint)
            }

            is HighlightShape.RoundRect -> {
                val rectF = RectF(rect)
                rectF.inset(-highlightPadding, -highlightPadding)
                highlightPath.addRoundRect(
                    rectF,
                    shape.radiusDp,
                    shape.radiusDp,
                    Path.Direction.CW
                )
                canvas.drawPath(highlightPath, clearPaint)
            }

            is HighlightShape.Circle -> {
                // The radius is width / 1.5 and ignores highlightPadding; a 90 px wide target gets
                // a 60 px radius.
                highlightPath.addCircle(
                    rect.exactCenterX(),
                    rect.exactCenterY(),
                    rect.width() / 1.5f,
                    Path.Direction.CW
                )
                canvas.drawPath(highlightPath, clearPaint)
            }

            is HighlightShape.CustomSizeRect -> {
                // No inset here, because applyTheme has already resized the rect to the shape's
                // own width and height.
                val rectF = RectF(rect)
                highlightPath.addRoundRect(
                    rectF,
                    shape.radiusDp,
                    shape.radiusDp,
                    Path.Direction.CW
                )
                canvas.drawPath(highlightPath, clearPaint)
            }

            is HighlightShape.Icon -> {
                // Assigning the bounds changes the shared drawable object itself.
                shape.drawable.bounds = rect
                shape.drawable.draw(canvas)
            }
        }
    }

    private fun bindTooltip(tooltip: Tooltip, rect: Rect) {
        // With empty content no bubble is added, but onDraw still draws the anchor when showAnchor
        // is set.
        if (tooltip.content.isEmpty()) return
        val maxWidth = calculateTooltipMaxWidth(tooltip.gravity, rect)
        tooltipBinding.content.text = tooltip.content
        // Set before layout so the measured width respects the limit that the position math then
        // depends on.
        tooltipBinding.content.maxWidth = maxWidth
        // The bubble's width and height are zero until it is measured, so x and y are set in the
        // layout callback.
        tooltipBinding.root.runOnGlobalLayout {
            tooltipBinding.content.x =
                calculateContentX(tooltip.gravity, RectF(rect), tooltipBinding.content)
            tooltipBinding.content.y =
                calculateContentY(tooltip.gravity, RectF(rect), tooltipBinding.content)
        }
        invalidate()
        addView(tooltipBinding.root)
    }

    /**
     * CustomSizeRect uses 0 because its rect is already the exact hole. For a circle the padding
     * is a quarter of the width, so a 120 px target pushes the anchor and the tooltip 30 px out.
     */
    private fun updateHighlightPadding(item: TutorialHighlightItem) {
        highlightPadding = when (item.highlightShape) {
            is HighlightShape.CustomSizeRect -> 0f
            is HighlightShape.Circle -> item.viewRect.width() / 4f
            else -> 4f.floatDpToPixels()
        }
    }

    /**
     * For LEFT and RIGHT this is the free space on that side minus the margin and the anchor.
     * Example: rect.left 300 px, with a 24 px margin and a 24 px anchor, gives 252 px. For TOP and
     * BOTTOM it is the screen width minus two margins.
     */
    private fun calculateTooltipMaxWidth(gravity: TooltipGravity, rect: Rect): Int {
        val (maxWidth, additionalSpace) = when (gravity) {
            TooltipGravity.LEFT -> {
                val space = rect.left.toFloat() - tooltipMargin
                space to anchorSize
            }

            TooltipGravity.RIGHT -> {
                val space = screenWidth - rect.right.toFloat() - tooltipMargin
                space to anchorSize
            }

            else -> {
                screenWidth.toFloat() to 2 * tooltipMargin
            }
        }
        return (maxWidth - additionalSpace).toInt()
    }

    /**
     * For TOP and BOTTOM there are three cases. If a centered bubble would pass the right margin,
     * it is right-aligned. If a bubble starting at the target center fits, it starts 2 margins
     * left of that center. Otherwise it is centered and kept at least one margin from the left
     * edge. With screen 1080, margin 24 and width 400: centerX 900 gives 1100 > 1056, so x = 656;
     * centerX 300 gives 700 < 1056, so x = 252.
     */
    private fun calculateContentX(gravity: TooltipGravity, f: RectF, view: View): Float {
        val centerX = f.centerX()
        val halfWidth = view.width / 2

        return when (gravity) {
            TooltipGravity.BOTTOM, TooltipGravity.TOP -> {
                when {
                    centerX + halfWidth.toFloat() > screenWidth - tooltipMargin -> screenWidth - view.width.toFloat() - tooltipMargin
                    centerX + view.width.toFloat() < screenWidth.toFloat() - tooltipMargin -> centerX - tooltipMargin * 2

                    else -> maxOf(centerX - halfWidth.toFloat(), tooltipMargin)
                }
            }

            // A LEFT bubble's right edge meets the anchor base, and x is kept at 0 or more; a
            // RIGHT bubble starts at the anchor base with no limit.
            TooltipGravity.LEFT -> maxOf(f.left - highlightPadding - anchorSize - view.width, 0f)
            TooltipGravity.RIGHT -> f.right + highlightPadding + anchorSize
        }
    }

    /**
     * LEFT and RIGHT bubbles are centered vertically on the target. They are held at 0 or more at
     * the top, and if they would overflow the bottom, the bubble's bottom edge is placed at the
     * target's center. With screen 2000, height 300 and centerY 1900, y = 1600.
     */
    private fun calculateContentY(gravity: TooltipGravity, f: RectF, view: View): Float {
        val centerY = (f.top + f.bottom) / 2
        val halfHeight = view.height / 2

        return when (gravity) {
            TooltipGravity.LEFT, TooltipGravity.RIGHT -> {
                val tempStartY = centerY - halfHeight.toFloat()
                when {
                    tempStartY < 0f -> 0f
                    halfHeight.toFloat() + centerY > screenHeight -> centerY - view.height.toFloat()
                    else -> tempStartY
                }
            }

            // Offset past the padding and the anchor, then pulled back by cornerRadius so the
            // bubble meets the anchor's rounded base.
            TooltipGravity.BOTTOM -> f.bottom + highlightPadding + anchorSize - cornerRadius
            TooltipGravity.TOP -> f.top - highlightPadding - anchorSize - view.height + cornerRadius
        }
    }

    private fun applyTheme(item: TutorialHighlightItem) {
        // Without a scrim the background is transparent, so only the anchor and the tooltip are
        // visible.
        val backgroundColor =
            if (item.showScrim) R.color.m17_snow2_color_80_opacity else R.color.m17_transparent
        setBackgroundColor(ContextCompat.getColor(context, backgroundColor))

        // The DARK theme swaps the brand color and white between the anchor and bubble colors and
        // the text color.
        val anchorColor = if (item.tooltip.theme == TooltipTheme.DARK) {
            R.color.m17_brand_color
        } else {
            R.color.m17_white
        }
        anchorPaint.color = ContextCompat.getColor(context, anchorColor)

        val tooltipBackground = if (item.tooltip.theme == TooltipTheme.DARK) {
            R.drawable.drawable_tooltip_content_bg_dark
        } else {
            R.drawable.drawable_tooltip_content_bg_light
        }
        tooltipBinding.content.background = ContextCompat.getDrawable(context, tooltipBackground)

        val tooltipTextColor = if (item.tooltip.theme == TooltipTheme.DARK) {
            R.color.m17_white
        } else {
            R.color.m17_brand_color
        }
        tooltipBinding.content.setTextColor(ContextCompat.getColor(context, tooltipTextColor))

        (item.highlightShape as? HighlightShape.CustomSizeRect)?.let { shape ->
            val centerX = item.viewRect.centerX()
            // Rewrites the caller's viewRect in place to the shape's size around the same center:
            // for center 150 and width 60, left becomes 120 and right 180.
            val centerY = item.viewRect.centerY()
            item.viewRect.left = (centerX - shape.width / 2).toInt()
            item.viewRect.right = (centerX + shape.width / 2).toInt()
            item.viewRect.top = (centerY - shape.height / 2).toInt()
            item.viewRect.bottom = (centerY + shape.height / 2).toInt()
        }
    }

}
