package com.ixberel.media17.modules.genrelive.component

import android.view.View
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView

/**
 * The auto-refresh tip over the genre list: a tap hides the tip, scrolls the list back to its top,
 * starts a refresh and then runs onTipClick.
 */
object AutoRefreshUtil {

    fun setup(pullToRefresh: PullToRefreshRecyclerView, tipView: View?, onTipClick: () -> Unit) {
        tipView?.setOnClickListener {
            it.visibility = View.GONE
            pullToRefresh.refreshableView?.scrollToPosition(0)
            pullToRefresh.setRefreshing()
            onTipClick()
        }
    }
}
