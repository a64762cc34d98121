/*
 * Holds a divider row for a RecyclerView. It has no data to bind, so the holder keeps only the
 * root view, and create inflates the layout against a parent without attaching it.
 */
package com.ixberel.media17.adapter.recycleview.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.databinding.ItemE2e2e2DividerViewHomeBinding

class FemaleMaleDividerViewHolder(private val binding: ItemE2e2e2DividerViewHomeBinding) :
    RecyclerView.ViewHolder(binding.root) {
    @JvmField
    val rootView: View

    companion object {
        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup?): FemaleMaleDividerViewHolder {
            val binding: ItemE2e2e2DividerViewHomeBinding =
                ItemE2e2e2DividerViewHomeBinding.inflate(inflater, parent, false)
            return FemaleMaleDividerViewHolder(binding)
        }
    }

    init {
        rootView = binding.root
    }
}
