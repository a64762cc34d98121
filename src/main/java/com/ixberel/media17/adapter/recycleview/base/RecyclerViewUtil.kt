/*
 * Pauses Picasso requests tagged with one shared scroll listener while a RecyclerView is being
 * dragged or is settling, and resumes them once it comes to rest. Callers attach that listener to
 * a view and detach it when done.
 */
package com.ixberel.media17.adapter.recycleview.base

import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.picasso.Media17Picasso

object RecyclerViewUtil {
    // The HOME pages reach the object as RecyclerViewUtil.instance.
    val instance: RecyclerViewUtil get() = this

    /**
     * Removing first keeps repeated attach calls from adding the same shared listener to one view
     * twice. A null view is ignored.
     */
    fun attachScrollListener(view: RecyclerView?) {
        /**
         * Picasso Pause on Scroll
         */
        detachScrollListener(view)
        view?.addOnScrollListener(picassoScrollListener)
    }

    fun detachScrollListener(view: RecyclerView?) {
        /**
         * Picasso Pause on Scroll
         */
        view?.removeOnScrollListener(picassoScrollListener)
    }

    /**
     * Picasso Pause on Scroll
     */
    private val picassoScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            when (newState) {
                // The tag is the listener object itself, so only Picasso requests tagged with this
                // same object are paused or resumed.
                RecyclerView.SCROLL_STATE_IDLE -> Media17Picasso.getPicasso()
                    .resumeTag(this)
                RecyclerView.SCROLL_STATE_SETTLING -> Media17Picasso.getPicasso()
                    .pauseTag(this)
                RecyclerView.SCROLL_STATE_DRAGGING -> Media17Picasso.getPicasso()
                    .pauseTag(this)
                else -> {
                }
            }
        }
    }
}
