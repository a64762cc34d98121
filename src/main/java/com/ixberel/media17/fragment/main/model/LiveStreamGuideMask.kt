/*
 * Models the guide masks over a live stream as a closed set: an empty guide plus follow and snack
 * guides. Each carries a priority, an optional rectangle to highlight, a tooltip string resource
 * and a highlight corner radius.
 */
package com.ixberel.media17.fragment.main.model

import android.graphics.Rect
import androidx.annotation.StringRes

/**
 * Priorities run 0 (empty), 1 (follow) and 2 (snack).
 */
sealed class LiveStreamGuideMask(
    val priority: Int,
    val maskRect: Rect?
) {
    @get:StringRes
    abstract val tooltipStringRes: Int

    abstract val highlightRectRadius: Float

    object EmptyGuide : LiveStreamGuideMask(priority = 0, maskRect = null) {
        /**
         * Zero is never a valid Android resource ID, so this means no tooltip.
         */
        override val tooltipStringRes: Int = 0

        override val highlightRectRadius: Float = 0f
    }

    data class FollowGuide(
        val rect: Rect?
    ) : LiveStreamGuideMask(priority = 1, maskRect = rect) {
        override val tooltipStringRes: Int = 2131887254

        override val highlightRectRadius: Float = 2f
    }

    data class SnackGuide(
        val rect: Rect?
    ) : LiveStreamGuideMask(priority = 2, maskRect = rect) {
        override val tooltipStringRes: Int = 2131893760

        override val highlightRectRadius: Float = 90f
    }
}
