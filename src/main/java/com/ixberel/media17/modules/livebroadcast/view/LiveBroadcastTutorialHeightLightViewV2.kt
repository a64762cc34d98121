/*
 * Draws a translucent dark overlay with rounded-rectangle holes cut through it, each hole outlined
 * in yellow, for highlighting parts of the screen beneath. Callers pass the regions through
 * setHighlightItems, which stores the list and requests a redraw. onDraw then paints the dark fill
 * into an offscreen layer, clears each region's rounded rectangle with a CLEAR-mode paint, strokes
 * the same path in yellow, and merges the layer back onto the canvas.
 */
package com.ixberel.media17.modules.livebroadcast.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.fenvolor.core.extension.floatDpToPixels
import com.ixberel.media17.R
import com.ixberel.media17.modules.livebroadcast.model.TutorialItemModelV2

class LiveBroadcastTutorialHeightLightViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private var cornerRadius = 8f.floatDpToPixels()
    private val strokeWidth = 3f.floatDpToPixels()
    private val highlightPath = Path()
    /**
     * FILL_AND_STROKE with the same stroke width as the outline clears the whole area the yellow
     * stroke will cover, as well as the inside, so the outline is drawn over transparency rather
     * than over the dark fill.
     */
    private val highlightPaintCut by lazy {
        Paint().apply {

            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            strokeWidth = this@LiveBroadcastTutorialHeightLightViewV2.strokeWidth
            style = Paint.Style.FILL_AND_STROKE
            isAntiAlias = true
        }
    }
    private val highlightPaint by lazy {
        Paint().apply {
            color = resources.getColor(R.color.media17_yellow, null)
            strokeWidth = this@LiveBroadcastTutorialHeightLightViewV2.strokeWidth
            style = Paint.Style.STROKE
            isAntiAlias = true
        }
    }


    private var highlightItems: List<TutorialItemModelV2> = emptyList()

    fun setHighlightItems(heightLightList: List<TutorialItemModelV2>) {
        highlightItems = heightLightList
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        canvas?:return

        // The offscreen layer limits the CLEAR mode to the overlay's own pixels, so the holes show
        // what lies behind this view instead of punching through to an empty surface.
        val layerId = canvas.saveLayer(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            null
        )

        // Drawing black Background
        canvas.drawColor(resources.getColor(R.color.media17_black_90, null))

        // Cut height light
        highlightItems.forEach {
            // The one path object is shared by every item, so it must be cleared before each
            // region is added.
            highlightPath.reset()

            val rect = RectF(it.rect)

            // A stroke is centred on its path, so growing the rectangle by half the stroke puts
            // the stroke's inner edge on the item's bounds: with a 3dp stroke, each side moves out
            // 1.5dp.
            rect.inset(
                -strokeWidth / 2,
                -strokeWidth / 2
            )

            // The item's own radius is taken in dp and converted to pixels; a null radius uses the
            // 8dp default.
            val radius = it.radius
                ?.run {
                    this.floatDpToPixels()
                }
                ?: cornerRadius

            highlightPath.addRoundRect(
                rect,
                radius,
                radius,
                Path.Direction.CCW
            )

            // Drawing cut height light path
            canvas.drawPath(
                highlightPath,
                highlightPaintCut
            )

            // Drawing height light path
            canvas.drawPath(
                highlightPath,
                highlightPaint
            )
        }

        // Merges the layer, with its holes and outlines, back onto the view's canvas.
        canvas.restoreToCount(layerId)

    }
}
