package com.ixberel.media17.extensions

import androidx.recyclerview.widget.RecyclerView

/** Calls action each time the list is scrolled down to its end (it can scroll no further). */
fun RecyclerView.addOnScrolledToBottom(action: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) action()
        }
    })
}
