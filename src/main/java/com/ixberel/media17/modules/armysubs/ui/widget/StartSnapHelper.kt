/*
 * RecyclerView snap helper that aligns the snapped item's start edge with the start of the padded
 * area rather than centring it as PagerSnapHelper does. findSnapView picks the scroll axis and
 * delegates to findStartView, which chooses either the first visible item or the one after it.
 * calculateDistanceToFinalSnap then measures that view's decorated start against the padded start
 * on each scrollable axis. The two orientation helpers are created on first use and kept in fields
 * for later calls.
 */
package com.ixberel.media17.modules.armysubs.ui.widget

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

class StartSnapHelper : PagerSnapHelper() {
    private var verticalHelper: OrientationHelper? = null
    private var horizontalHelper: OrientationHelper? = null

    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return horizontalHelper!!
    }

    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
        }
        return verticalHelper!!
    }

    /**
     * A view starting at 130 with 16 start padding gives 114. The distance is positive when the
     * view starts after the padded start, so scrolling by it brings the view back to the start
     * edge.
     */
    private fun distanceFromStart(targetView: View, helper: OrientationHelper): Int =
        helper.getDecoratedStart(targetView) - helper.startAfterPadding

    private fun findStartView(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper): View? =
        when (layoutManager) {
            is LinearLayoutManager -> {
                val firstVisibleChild = layoutManager.findFirstVisibleItemPosition()
                val lastCompletelyVisibleChild = layoutManager.findLastCompletelyVisibleItemPosition()
                // When the last item is fully shown, no target is returned, so the list can rest
                // at its end instead of pulling back to align the first item.
                val isLastItemCompletelyVisible = lastCompletelyVisibleChild == layoutManager.itemCount - 1

                when {
                    // NO_POSITION means no item is visible.
                    firstVisibleChild == RecyclerView.NO_POSITION || isLastItemCompletelyVisible -> null
                    else -> {
                        val child = layoutManager.findViewByPosition(firstVisibleChild)
                        when {
                            // If less than half of the first item remains, as with end 40 for a
                            // 100-pixel item, or it is fully scrolled out, the next item becomes
                            // the target. Otherwise the first item snaps back into place. The next
                            // position can have no laid-out view, which gives null.
                            helper.getDecoratedEnd(child) < helper.getDecoratedMeasurement(child) / 2 || helper.getDecoratedEnd(child) <= 0 -> layoutManager.findViewByPosition(firstVisibleChild + 1)
                            else -> child
                        }
                    }
                }
            }
            else -> super.findSnapView(layoutManager)
        }

    /**
     * Returns x and y distances, with 0 on any axis that cannot scroll.
     */
    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray =
        IntArray(2).also {
            it[0] = when {
                layoutManager.canScrollHorizontally() -> distanceFromStart(targetView, getHorizontalHelper(layoutManager))
                else -> 0
            }

            it[1] = when {
                layoutManager.canScrollVertically() -> distanceFromStart(targetView, getVerticalHelper(layoutManager))
                else -> 0
            }
        }

    /**
     * Managers other than LinearLayoutManager get no snap target. Unless the manager scrolls
     * horizontally, the vertical axis is used.
     */
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? =
        when (layoutManager) {
            is LinearLayoutManager -> when {
                layoutManager.canScrollHorizontally() -> findStartView(layoutManager, getHorizontalHelper(layoutManager))
                else -> findStartView(layoutManager, getVerticalHelper(layoutManager))
            }
            else -> null
        }
}
