package com.ixberel.media17.utils.view

import android.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports the range of completely visible positions of a scrolled RecyclerView to a [RecyclerViewStateReporter].
 */
class CompletelyVisiblePositionScrollReporter(private val stateReporter: RecyclerViewStateReporter) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        stateReporter.reportState(Pair(layoutManager.findFirstCompletelyVisibleItemPosition(), layoutManager.findLastCompletelyVisibleItemPosition()))
    }
}
