/*
 * Shows or hides a red badge dot by replacing the view's whole foreground. showRedDot installs a
 * ShapeDrawable that paints a white disc and then a smaller red disc on top, leaving a white ring,
 * and clearRedDot sets the foreground to null.
 */
package com.ixberel.media17.modules.userstyle.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.Shape
import android.view.View
import com.fenvolor.core.extension.floatDpToPixels
import com.ixberel.media17.R

fun View.clearRedDot() {
    foreground = null
}

fun View.showRedDot(
    redDotRadiusDp: Float = 4f,
    whiteBorderWidthDp: Float = 1f,
    marginEndDp: Float = 0f,
    marginTopDp: Float = 0f
) {
  foreground =  ShapeDrawable(object : Shape() {
      override fun draw(canvas: Canvas?, paint: Paint?) {
        paint?:return
          canvas?:return
          paint.reset()
          paint.isAntiAlias = true
          paint.color = context.getColor(R.color.white)
          // With the defaults, the outer radius is 5dp and the red disc 4dp, so the ring is 1dp
          // wide.
          val outerRadius = (redDotRadiusDp + whiteBorderWidthDp).floatDpToPixels()
          // Mirror the dot to the left edge for right-to-left layouts
          val centerX = if (layoutDirection == 1) {
              outerRadius - marginEndDp.floatDpToPixels()
          } else {
              // A positive marginEndDp moves the dot toward and past the end edge, not inward.
              width - outerRadius + marginEndDp.floatDpToPixels()
          }
          val centerY = outerRadius + marginTopDp.floatDpToPixels()
          canvas.drawCircle(
              centerX,
              centerY,
              outerRadius,
              paint
          )
          paint.color =context.getColor(R.color.red)
          canvas.drawCircle(
              centerX,
              centerY,
              redDotRadiusDp.floatDpToPixels(),
              paint
          )
      }
    })
}
