package com.fenvolor.core.ui.view.recyclerview

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ItemTouchUIUtil

/**
 * The item touch helper of swipe lists (SwipeCallback): androidx's ItemTouchHelper and its
 * Callback under this name; the Callback's default UI util is ItemTouchUIUtilImpl.
 */
class SwipeItemTouchHelper(callback: Callback) : ItemTouchHelper(callback) {

    abstract class Callback : ItemTouchHelper.Callback() {
        companion object {
            fun getDefaultUIUtil(): ItemTouchUIUtil = ItemTouchUIUtilImpl.defaultInstance
        }
    }
}
