/*
 * Holds a builder for home event page hooks: refresh, progress and finish callbacks working on the
 * pull-to-refresh list, a view and the event list adapter.
 */
package com.ixberel.media17.modules.event.datastore

import android.view.View
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.ixberel.media17.modules.event.adapter.EventListAdapter

class HomeEventPageParam {
    class HomeEventPageParamBuilder {
        /**
         * Each hook defaults to a lambda that ignores its arguments and returns false.
         */
        private var refreshFunc: () -> Boolean = { false }
        private var progressFunc: (PullToRefreshRecyclerView, View) -> Boolean = { _, _ -> false }
        private var finishFunc: (PullToRefreshRecyclerView, EventListAdapter) -> Boolean = { _, _ -> false }
    }
}
