package com.ixberel.media17.fragment.main

import androidx.recyclerview.widget.RecyclerView

/**
 * A pool whose clear() does nothing, so pooled views outlive any caller that clears it.
 */
class PageRecycledViewPool : RecyclerView.RecycledViewPool() {

    fun clearPooledViews() {
        super.clear()
    }

    // Intentionally keeps the pooled views; clearPooledViews() really clears them.
    override fun clear() {
    }
}
