/*
 * One-shot pre-draw listener: on its first call it unregisters from view, then returns predicate's
 * answer, which decides whether that frame is drawn.
 */
package com.fenvolor.core.extension

import android.view.View
import android.view.ViewTreeObserver

class SingleOnPreDrawLayoutListener : ViewTreeObserver.OnPreDrawListener {
    lateinit var view: View
    lateinit var predicate: () -> Boolean

    override fun onPreDraw(): Boolean {
        view.viewTreeObserver.removeOnPreDrawListener(this)
        return predicate()
    }
}
