package com.ixberel.media17.fragment.main.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts top spacing above the separator row the gaming page places before its first video, so the
 * videos stand apart from the streams above them. Other rows get no offset.
 */
class SpacesItemDecoration(private val top: Int, private val separationPos: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == separationPos) {
            outRect.top = top
        }
    }
}
