/*
 * Gives every ScrollListenerCallback method a body that does nothing, so an open subclass
 * overrides only the callbacks it needs.
 */
package com.ixberel.media17.recycleview.listener

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 如果想只想實作某些callback可用這
 */
open class EmptyScrollListenerCallback : RecycleViewScrollListener.ScrollListenerCallback {
    /**
     * Empty, so idle visible-range reports are ignored unless a subclass overrides this.
     */
    override fun onIdleVisibleRange(
        listener: RecycleViewScrollListener,
        recyclerView: RecyclerView,
        firstPosition: Int,
        lastPosition: Int
    ) {}

    override fun onScrolled2(listener: RecycleViewScrollListener, recyclerView: RecyclerView) {}

    override fun onTopOffset(
        listener: RecycleViewScrollListener,
        recyclerView: RecyclerView,
        offset: Int
    ) {}

    override fun onDragging(
        listener: RecycleViewScrollListener,
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {}

    override fun onScrollUp(listener: RecycleViewScrollListener, recyclerView: RecyclerView) {}

    override fun onScrollDown(listener: RecycleViewScrollListener, recyclerView: RecyclerView) {}

    /**
     * Returns null unless a subclass overrides it to supply a real header view.
     */
    override fun getHeaderView(): View? = null
}
