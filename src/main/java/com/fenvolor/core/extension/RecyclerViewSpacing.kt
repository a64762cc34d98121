/*
 * Gives RecyclerView items even gaps. Every item gets half the vertical spacing above and below
 * and half the horizontal spacing left and right, so two neighbours sit one full spacing apart.
 * Sides facing the list's outer edge get the configured margins instead. On its first call,
 * getItemOffsets caches orientation and span count; applyOffsets then uses four edge tests, built
 * on span index, span size and the first- and last-row checks, to pick the sides that take a
 * margin.
 */
package com.fenvolor.core.extension

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.flexbox.FlexboxLayoutManager

class RecyclerViewSpacing(
    context: Context,
    verticalSpacingDp: Int,
    horizontalSpacingDp: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Outer margins in pixels for items on each edge; they stay 0 until setMargins is called.
     */
    private var marginTop: Int = 0
    private var marginLeft: Int = 0
    private var marginRight: Int = 0
    private var marginBottom: Int = 0
    /**
     * Scroll-axis margins for the first and last items. -1 means unset, and then the plain
     * top/left or bottom/right margin applies.
     */
    private var firstItemMargin: Int
    private var lastItemMargin: Int
    private val density: Float = context.resources.displayMetrics.density
    /**
     * Both start at -1 and are filled from the layout manager on the first getItemOffsets call, so
     * a layout manager set later keeps the old values.
     */
    private var orientation: Int = -1
    private var spanCount: Int = -1
    /**
     * dpToPx truncates and the halving is integer division. For example, 5 dp at density 2.625
     * gives 13 px, halved to 6, so neighbours end up 12 px apart.
     */
    private val halfVerticalSpacing: Int = dpToPx(verticalSpacingDp) / 2
    private val halfHorizontalSpacing: Int = dpToPx(horizontalSpacingDp) / 2

    init {
        firstItemMargin = -1
        lastItemMargin = -1
    }

    private fun dpToPx(dp: Int): Int = (dp * density).toInt()

    /**
     * Gives the item's column within its row. The grid asks its SpanSizeLookup, the staggered grid
     * uses position modulo span count, a linear list always gives 0, and other managers give -1.
     * Grid is tested before linear because GridLayoutManager subclasses LinearLayoutManager.
     */
    private fun getSpanIndex(parent: RecyclerView, childIndex: Int): Int {
        return when (val layoutManager = parent.layoutManager) {
            is GridLayoutManager -> layoutManager.spanSizeLookup.getSpanIndex(
                childIndex, this.spanCount
            )
            is StaggeredGridLayoutManager -> childIndex % this.spanCount
            is LinearLayoutManager -> 0
            else -> -1
        }
    }

    private fun getSpanSize(parent: RecyclerView, childIndex: Int): Int {
        return when (val layoutManager = parent.layoutManager) {
            is GridLayoutManager -> layoutManager.spanSizeLookup.getSpanSize(childIndex)
            is StaggeredGridLayoutManager -> 1
            is LinearLayoutManager -> 1
            else -> -1
        }
    }

    /**
     * LinearLayoutManager is tested first here, which also catches grids and yields the same
     * inherited orientation. Flexbox returns its flex direction, but its span count is -1, so
     * getItemOffsets returns before using it.
     */
    private fun getOrientation(parent: RecyclerView): Int {
        return when (val layoutManager = parent.layoutManager) {
            is LinearLayoutManager -> layoutManager.orientation
            is GridLayoutManager -> layoutManager.orientation
            is StaggeredGridLayoutManager -> layoutManager.orientation
            is FlexboxLayoutManager -> layoutManager.flexDirection
            else -> RecyclerView.VERTICAL
        }
    }

    /**
     * Returns -1 for any manager other than grid, staggered or linear, and that makes
     * getItemOffsets skip offsets.
     */
    private fun getSpanCount(parent: RecyclerView): Int {
        return when (val layoutManager = parent.layoutManager) {
            is GridLayoutManager -> layoutManager.spanCount
            is StaggeredGridLayoutManager -> layoutManager.spanCount
            is LinearLayoutManager -> 1
            else -> -1
        }
    }

    /**
     * In a vertical list the bottom edge is the last row. In a horizontal list the spans run top
     * to bottom, so the bottom edge is the item whose spans reach the last span.
     */
    private fun isAtBottomEdge(
        parent: RecyclerView,
        childCount: Int,
        childIndex: Int,
        itemSpanSize: Int,
        spanIndex: Int
    ): Boolean {
        return if (this.orientation == RecyclerView.VERTICAL) {
            val validChildIndex = childIndex >= childCount - this.spanCount
            isInLastRow(validChildIndex, parent, childCount, childIndex, spanIndex)
        } else {
            spanIndex + itemSpanSize == this.spanCount
        }
    }

    /**
     * True only when the item is among the first spanCount positions and the spans from position 0
     * through it fit in one row. With spanCount 3 and spans 2, 1, 1, position 1 totals 3 and
     * qualifies, while position 2 totals 4 and does not.
     */
    private fun isInFirstRow(isOneOfFirstItems: Boolean, parent: RecyclerView, childIndex: Int): Boolean {
        var totalSpanSize = 0
        if (isOneOfFirstItems) {
            for (i in childIndex downTo 0) totalSpanSize += getSpanSize(parent, i)
        }

        return isOneOfFirstItems && totalSpanSize <= spanCount
    }

    /**
     * True only when the item is among the last spanCount positions and the spans from it to the
     * end fit in the rest of its row. With 10 single-span items in 3 columns, position 9 (span
     * index 0, total 1 within 3) qualifies. Position 7 (span index 1, total 3 over 2) does not.
     */
    private fun isInLastRow(
        isOneOfLastItems: Boolean,
        parent: RecyclerView,
        childCount: Int,
        childIndex: Int,
        spanIndex: Int
    ): Boolean {
        var totalSpanSize = 0
        if (isOneOfLastItems) {
            for (i in childIndex until childCount) totalSpanSize += getSpanSize(parent, i)
        }
        return isOneOfLastItems && totalSpanSize <= this.spanCount - spanIndex
    }

    /**
     * In a horizontal list the left edge is the first line along the scroll axis, found with the
     * same first-row test used for a vertical list's top edge.
     */
    private fun isAtLeftEdge(
        parent: RecyclerView,
        childCount: Int,
        childIndex: Int,
        itemSpanSize: Int,
        spanIndex: Int
    ): Boolean {
        return if (this.orientation == RecyclerView.VERTICAL) {
            spanIndex == 0
        } else {
            val validChildIndex = childIndex < this.spanCount
            childIndex == 0 || isInFirstRow(validChildIndex, parent, childIndex)
        }
    }

    private fun isAtRightEdge(
        parent: RecyclerView,
        childCount: Int,
        childIndex: Int,
        itemSpanSize: Int,
        spanIndex: Int
    ): Boolean {
        return if (this.orientation == RecyclerView.VERTICAL) {
            spanIndex + itemSpanSize == this.spanCount
        } else {
            val validChildIndex = childIndex >= childCount - this.spanCount
            isInLastRow(validChildIndex, parent, childCount, childIndex, spanIndex)
        }
    }

    private fun isAtTopEdge(
        parent: RecyclerView,
        childCount: Int,
        childIndex: Int,
        itemSpanSize: Int,
        spanIndex: Int
    ): Boolean {
        return if (this.orientation == RecyclerView.VERTICAL) {
            val validChildIndex = childIndex < this.spanCount
            childIndex == 0 || isInFirstRow(validChildIndex, parent, childIndex)
        } else {
            spanIndex == 0
        }
    }

    /**
     * Starts every side at half spacing, then overwrites only the sides facing an outer edge; a
     * corner item gets both. firstItemMargin replaces top only in vertical lists and left only in
     * horizontal ones, and lastItemMargin does the same for bottom and right. With reverseLayout,
     * each edge's margin is written to the opposite side of the rect, in both axes.
     */
    private fun applyOffsets(
        orientation: Int,
        outRect: Rect,
        parent: RecyclerView,
        childCount: Int,
        childIndex: Int,
        itemSpanSize: Int,
        spanIndex: Int
    ) {
        val reverseLayout = when (val layoutManager = parent.layoutManager) {
            is GridLayoutManager -> layoutManager.reverseLayout
            is StaggeredGridLayoutManager -> layoutManager.reverseLayout
            is LinearLayoutManager -> layoutManager.reverseLayout
            else -> false
        }

        outRect.bottom = this.halfVerticalSpacing
        outRect.top = this.halfVerticalSpacing
        outRect.right = this.halfHorizontalSpacing
        outRect.left = this.halfHorizontalSpacing

        val hasFirstMargin = this.firstItemMargin != -1
        val hasLastMargin = this.lastItemMargin != -1

        if (this.isAtTopEdge(parent, childCount, childIndex, itemSpanSize, spanIndex)) {
            if (reverseLayout) {
                if (orientation == RecyclerView.VERTICAL && hasFirstMargin) {
                    outRect.bottom = this.firstItemMargin
                } else {
                    outRect.bottom = this.marginTop
                }
            } else {
                if (orientation == RecyclerView.VERTICAL && hasFirstMargin) {
                    outRect.top = this.firstItemMargin
                } else {
                    outRect.top = this.marginTop
                }
            }
        }

        if (this.isAtLeftEdge(parent, childCount, childIndex, itemSpanSize, spanIndex)) {
            if (reverseLayout) {
                if (orientation == RecyclerView.HORIZONTAL && hasFirstMargin) {
                    outRect.right = this.firstItemMargin
                } else {
                    outRect.right = this.marginLeft
                }
            } else {
                if (orientation == RecyclerView.HORIZONTAL && hasFirstMargin) {
                    outRect.left = this.firstItemMargin
                } else {
                    outRect.left = this.marginLeft
                }
            }
        }

        if (this.isAtRightEdge(parent, childCount, childIndex, itemSpanSize, spanIndex)) {
            if (reverseLayout) {
                if (orientation == RecyclerView.HORIZONTAL && hasLastMargin) {
                    outRect.left = this.lastItemMargin
                } else {
                    outRect.left = this.marginRight
                }
            } else {
                if (orientation == RecyclerView.HORIZONTAL && hasLastMargin) {
                    outRect.right = this.lastItemMargin
                } else {
                    outRect.right = this.marginRight
                }
            }
        }

        if (this.isAtBottomEdge(parent, childCount, childIndex, itemSpanSize, spanIndex)) {
            if (reverseLayout) {
                if (orientation == RecyclerView.VERTICAL && hasLastMargin) {
                    outRect.top = this.lastItemMargin
                } else {
                    outRect.top = this.marginBottom
                }
            } else {
                if (orientation == RecyclerView.VERTICAL && hasLastMargin) {
                    outRect.bottom = this.lastItemMargin
                } else {
                    outRect.bottom = this.marginBottom
                }
            }
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        if (this.orientation == -1) {
            this.orientation = this.getOrientation(parent)
        }

        if (this.spanCount == -1) {
            this.spanCount = this.getSpanCount(parent)
        }

        // itemCount counts every adapter item, not just attached views, which the last-row test
        // relies on. The !! throws if no layout manager is set.
        val childCount = parent.layoutManager!!.itemCount
        val childIndex = parent.getChildAdapterPosition(view)
        val itemSpanSize = this.getSpanSize(parent, childIndex)
        val spanIndex = this.getSpanIndex(parent, childIndex)

        // Span count below 1 means an unsupported manager, so the rect stays as zeroed by super.
        if (this.spanCount < 1) {
            return
        }

        this.applyOffsets(
            this.orientation,
            outRect,
            parent,
            childCount,
            childIndex,
            itemSpanSize,
            spanIndex
        )
    }

    /**
     * Converts with the density read at construction and returns this for chaining.
     */
    fun setMargins(marginLeftDp: Int, marginTopDp: Int, marginRightDp: Int, marginBottomDp: Int): RecyclerViewSpacing {
        this.marginLeft = dpToPx(marginLeftDp)
        this.marginTop = dpToPx(marginTopDp)
        this.marginRight = dpToPx(marginRightDp)
        this.marginBottom = dpToPx(marginBottomDp)

        return this
    }

    /**
     * Any call, even with 0, switches on the first-item margin along the scroll axis.
     */
    fun setFirstItemMargin(marginFirstDp: Int): RecyclerViewSpacing {
        this.firstItemMargin = dpToPx(marginFirstDp)
        return this
    }

    fun setLastItemMargin(marginLastDp: Int): RecyclerViewSpacing {
        this.lastItemMargin = dpToPx(marginLastDp)
        return this
    }
}

/** Spaces the items [row] dp apart vertically and [column] dp horizontally, with [left] and [top] dp outer margins on both sides. */
fun RecyclerView.setRecyclerSpacing(left: Int = 0, top: Int = 0, row: Int = 0, column: Int = 0) {
    addItemDecoration(RecyclerViewSpacing(context, row, column).setMargins(left, top, left, top))
}
