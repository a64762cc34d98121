package com.ixberel.media17.modules.game.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.decoration.PullToRefreshItemDecoration

/**
 * Spacing of the game-stream grid: horizontalSpace between the two columns, verticalSpace below
 * each item, startMargin/endMargin on the outer sides and topMargin above the first row only.
 */
class GameStreamItemDecoration(
    horizontalSpace: Int,
    verticalSpace: Int,
    startMargin: Int,
    endMargin: Int,
    private val topMargin: Int
) : PullToRefreshItemDecoration(startMargin, 0, endMargin, verticalSpace, horizontalSpace) {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val layoutManager = parent.layoutManager as? GridLayoutManager
        val position = parent.getChildAdapterPosition(view)
        val isFirstRow = layoutManager != null && position != RecyclerView.NO_POSITION &&
            layoutManager.spanSizeLookup.getSpanGroupIndex(position, layoutManager.spanCount) == 0
        if (isFirstRow) outRect.top = topMargin
    }
}
