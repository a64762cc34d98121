package com.ixberel.media17.utils.view

import android.graphics.Rect
import android.util.Pair

/**
 * Passes the on-screen rect of a view to mask, with what it shows, to every registered listener.
 */
open class MaskViewReporter<T> :
    ViewStateReporter<Int, Pair<Rect, MaskViewData<T>>, ViewStateListener<Pair<Rect, MaskViewData<T>>>> {
    private val listeners = HashMap<Int, ViewStateListener<Pair<Rect, MaskViewData<T>>>>()

    open fun addStateListener(id: Int, listener: ViewStateListener<Pair<Rect, MaskViewData<T>>>) {
        listeners[id] = listener
    }

    open fun clearListeners() {
        listeners.clear()
    }

    open fun report(data: Pair<Rect, MaskViewData<T>>) {
        for (listener in listeners.values) {
            listener.onStateChanged(data)
        }
    }
}
