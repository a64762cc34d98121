package com.ixberel.media17.view.tutorialhighlight.model

import android.graphics.Rect
import android.view.View

data class TutorialHighlightItem @JvmOverloads constructor(
    val targetView: View,
    val showScrim: Boolean = true,
    val showHighlight: Boolean = true,
    val highlightShape: HighlightShape = HighlightShape.Rect,
    val showTooltip: Boolean = true,
    val tooltip: Tooltip = Tooltip()
) {
    private val rect = Rect()

    // Measured once, on first access, from the target view's visible area on screen
    val viewRect: Rect
        get() {
            // An empty rect is measured again on the next read; a non-empty one is kept even if
            // the view later moves.
            if (rect.isEmpty) {
                targetView.getGlobalVisibleRect(rect)
            }
            return rect
        }

}
