/*
 * Wraps an arbitrary header view for a RecyclerView and gives access to its first child when the
 * header is a container.
 */
package com.ixberel.media17.adapter.recycleview.viewholder

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Returns null when itemView is not a ViewGroup or has no children; with three children it
     * returns the one at index 0.
     */
    fun getFirstChild(): View? {
        val itemView = this.itemView as? ViewGroup
        return itemView?.let {
                    if (it.childCount > 0) {
                        it.getChildAt(0)
                    } else null
                }
    }
}
