/*
 * Declares a chainable builder contract for RecyclerView item decorations. Each setter returns the
 * builder so calls can chain, reset starts it over, and attachTo ends the chain by applying the
 * result to a RecyclerView.
 */
package com.ixberel.media17.modules.incentive.components.sheet

import androidx.recyclerview.widget.RecyclerView

abstract class AbstractSheetItemDecorationBuilder {

    abstract fun reset(): AbstractSheetItemDecorationBuilder
    abstract fun setSpacing(pixels: Int): AbstractSheetItemDecorationBuilder
    abstract fun setMargins(restPixels: Int, firstPixels: Int?): AbstractSheetItemDecorationBuilder
    abstract fun setExcludedPositions(positions: List<Int>): AbstractSheetItemDecorationBuilder
    abstract fun attachTo(recyclerView: RecyclerView)
    abstract fun setDividerColor(color: Int): AbstractSheetItemDecorationBuilder
}
