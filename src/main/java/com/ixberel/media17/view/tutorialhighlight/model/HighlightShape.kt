/*
 * Closed set of shapes for a tutorial highlight; since the class is sealed, a when over it needs
 * no else branch.
 */
package com.ixberel.media17.view.tutorialhighlight.model

import android.graphics.drawable.Drawable

sealed class HighlightShape {
    object Rect : HighlightShape()

    /** 圓角半徑，單位 dp */
    data class RoundRect(val radiusDp: Float = 8F) : HighlightShape()

    object Circle : HighlightShape()

    data class Icon(val drawable: Drawable) : HighlightShape()

    /** 自訂寬高 Rect */
    data class CustomSizeRect(val width: Float, val height: Float, val radiusDp: Float = 8F) : HighlightShape()
}
