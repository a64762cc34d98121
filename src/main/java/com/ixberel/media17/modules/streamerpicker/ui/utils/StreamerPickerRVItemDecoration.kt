package com.ixberel.media17.modules.streamerpicker.ui.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps every card of the stack a few dp clear of the stack's edges.
 */
class StreamerPickerRVItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val margin = (CARD_MARGIN_DP * view.resources.displayMetrics.density).toInt()
        outRect.set(margin, margin, margin, margin)
    }

    companion object {
        private const val CARD_MARGIN_DP = 8
    }
}
