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
