package com.ixberel.media17.utils.view

import android.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports the range of completely visible positions (first, last) of a list to its
 * RecyclerViewStateReporter whenever the list scrolls.
 */
class CompletelyVisiblePositionScrollReporter(
    private val stateReporter: RecyclerViewStateReporter
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val first = layoutManager.findFirstCompletelyVisibleItemPosition()
        val last = layoutManager.findLastCompletelyVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) return
        stateReporter.reportState(Pair(first, last))
    }
}
