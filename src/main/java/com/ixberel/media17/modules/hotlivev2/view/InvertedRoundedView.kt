/*
 * Paints a solid colour over the corners of its bounds and leaves a rounded rectangle in the
 * middle untouched, so it can sit on top of other content to give it rounded corners. The radius
 * and colour come from the InvertedRoundedView styleable attributes and can be changed later
 * through the public properties.
 */
package com.ixberel.media17.modules.hotlivev2.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.ixberel.media17.R

class InvertedRoundedView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
) : View(context, attrs, defStyleAttr) {

    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, -1)

    constructor(context: Context) : this(context, null, -1)

    // Fully transparent white unless set from the layout
    var roundedColor: Int = 0xFFFFFF
    var radius = 0f
    private val clipPath = Path()


    init {
        val typedArray = context.theme.obtainStyledAttributes(
                attrs, R.styleable.InvertedRoundedView, 0, 0)
        radius = typedArray.getDimension(R.styleable.InvertedRoundedView_radius, 0f)
        roundedColor = typedArray.getColor(R.styleable.InvertedRoundedView_rounded_color, 0xFFFFFF)
        typedArray.recycle()
    }

    /**
     * The path is rebuilt on every draw from the current width, height and radius. With a radius
     * of 0 the inverse area covers nothing inside the bounds, so nothing is painted.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        clipPath.reset()
        clipPath.addRoundRect(
                0f, 0f,
                width.toFloat(), height.toFloat(),
                radius, radius, Path.Direction.CW
        )
        // Paint only the area outside the rounded rectangle
        clipPath.fillType = Path.FillType.INVERSE_EVEN_ODD
        canvas?.clipPath(clipPath)
        canvas?.drawColor(roundedColor)
    }
}
