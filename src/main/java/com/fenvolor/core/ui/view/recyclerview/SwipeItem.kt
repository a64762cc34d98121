/*
 * View holders implement this so SwipeCallback can slide, open and reset them.
 */
package com.fenvolor.core.ui.view.recyclerview

import android.view.View

interface SwipeItem {
    fun animateOpen()

    fun setTranslationX(dX: Float)

    fun isOpen(): Boolean

    fun getSwipeWidth(): Float

    fun getView(): View
}
