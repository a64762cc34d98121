/*
 * Paints the view white everywhere except a circle centred in the view with a radius of half the
 * width. onDraw leaves that circle unpainted, so what lies beneath shows through it.
 */
package com.ixberel.media17.modules.pk.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class TransparentCircle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : View(context, attrs, defStyleAttr) {

    private val circlePaint = Paint().apply {
        color = Color.TRANSPARENT
    }

    private val holePath = Path()

    private val clearPaint = Paint().apply {
        color = Color.TRANSPARENT
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        holePath.reset()
        holePath.addCircle(
            width / 2f,
            height / 2f,
            width / 2f,
            Path.Direction.CW
        )
        // Inverse even-odd fill makes the path cover everything outside the circle, so clipping to
        // it keeps the white fill off the circle.
        holePath.fillType = Path.FillType.INVERSE_EVEN_ODD

        canvas?.drawCircle(width / 2f, height / 2f, width / 2f, circlePaint)
        canvas?.drawPath(holePath, clearPaint)
        canvas?.clipPath(holePath)
        // Fills only the clipped area outside the circle.
        canvas?.drawColor(Color.WHITE)
    }
}
