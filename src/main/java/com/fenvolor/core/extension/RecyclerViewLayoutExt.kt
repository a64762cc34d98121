package com.fenvolor.core.extension

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Lays the list out as one vertical column. */
fun RecyclerView.setVerticalLayoutManager() {
    layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
}

/** Lays the list out as one vertical column, as setVerticalLayoutManager does. */
fun RecyclerView.setupLinearLayoutManager() = setVerticalLayoutManager()

fun RecyclerView.setLinearLayoutManager() = setVerticalLayoutManager()

/**
 * Adds the given spacing (in dp) around every item: before its start, above and below it.
 */
fun RecyclerView.addSpacingDecoration(topPadding: Int = 0, bottomPadding: Int = 0, startDp: Int = 0) {
    val density = resources.displayMetrics.density
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val start = (startDp * density).toInt()
            if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) outRect.right = start else outRect.left = start
            outRect.top = (topPadding * density).toInt()
            outRect.bottom = (bottomPadding * density).toInt()
        }
    })
}

/** Lays the list out as a grid of spanCount columns. */
fun RecyclerView.setupGridLayout(spanCount: Int) {
    layoutManager = GridLayoutManager(context, spanCount)
}

/** Adds the given spacing (in dp) on each side of every item. */
fun RecyclerView.setItemSpacing(top: Int = 0, bottom: Int = 0, left: Int = 0, right: Int = 0) {
    val density = resources.displayMetrics.density
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set((left * density).toInt(), (top * density).toInt(), (right * density).toInt(), (bottom * density).toInt())
        }
    })
}

/**
 * Spaces the items (in dp): row apart vertically, column apart horizontally, with left/top as the
 * outer margin on both sides.
 */
fun RecyclerView.setRecyclerSpacing(left: Int = 0, top: Int = 0, row: Int = 0, column: Int = 0) {
    addItemDecoration(RecyclerViewSpacing(context, row, column).setMargins(left, top, left, top))
}

/** Spacing (in dp) on the given sides of every item, as setItemSpacing. */
fun RecyclerView.setRecyclerPadding(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) =
    setItemSpacing(top = top, bottom = bottom, left = left, right = right)
