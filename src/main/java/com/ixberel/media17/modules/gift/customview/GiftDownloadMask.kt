/*
 * Dims the image with a translucent dark rounded mask while downloadProgress is below 1, then cuts
 * a clockwise pie wedge out of it from the top. The cleared sector grows with progress. Each
 * change to downloadProgress triggers a redraw.
 */
package com.ixberel.media17.modules.gift.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import androidx.annotation.FloatRange
import androidx.appcompat.widget.AppCompatImageView
import com.ixberel.media17.R

/**
 * 下載狀態遮罩(扇形進度)
 */
class GiftDownloadMask @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * The default of 1 means finished, so no mask is drawn until a lower value is set.
     */
    var downloadProgress: Float = 1f
        set(@FloatRange(from = 0.0, to = 1.0) value) {
            field = value
            invalidate()
        }

    private val cornerRadius = resources.getDimension(R.dimen.gift_item_corner_radius)
    private val clearXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
    private val maskPaint = Paint()
    private val arcBounds = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The mask is drawn only for values from 0 up to, but not including, 1. At 1 or outside
        // this range the plain image shows.
        if (downloadProgress < 1f && downloadProgress >= 0f) {
            val width = width.toFloat()
            val height = height.toFloat()
            // The separate layer lets the SRC_OUT pass erase only the mask, leaving the image
            // drawn by super intact.
            val layerId = canvas.saveLayer(0f, 0f, width, height, null)

            maskPaint.reset()
            maskPaint.style = Paint.Style.FILL
            maskPaint.color = Color.parseColor("#4D000000")
            canvas.drawRoundRect(0f, 0f, width, height, cornerRadius, cornerRadius, maskPaint)

            maskPaint.reset()
            maskPaint.style = Paint.Style.FILL
            maskPaint.color = Color.TRANSPARENT
            maskPaint.xfermode = clearXfermode
            // The bounds are three times the view's size and centred on it, so the wedge reaches
            // past every corner.
            val left = 0f - width
            val top = 0f - height
            arcBounds.left = left
            arcBounds.top = top
            arcBounds.right = 2 * width
            arcBounds.bottom = 2 * height
            // The wedge starts at 12 o'clock and sweeps clockwise. For example, 0.25 sweeps 90°,
            // which uncovers the top-right quarter.
            canvas.drawArc(arcBounds, 270f, 360f * downloadProgress, true, maskPaint)

            canvas.restoreToCount(layerId)
        }
    }
}
