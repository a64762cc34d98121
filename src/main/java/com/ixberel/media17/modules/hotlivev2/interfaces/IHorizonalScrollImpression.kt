/*
 * Exposes a horizontal list's RecyclerView and lets callers attach scroll listeners to it.
 */
package com.ixberel.media17.modules.hotlivev2.interfaces

import androidx.recyclerview.widget.RecyclerView

interface IHorizonalScrollImpression {
    val recyclerView: RecyclerView
    fun addScrollListener(listener: RecyclerView.OnScrollListener)
}
