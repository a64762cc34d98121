/*
 * Wraps an item layout containing a single HotOptCustomView so a RecyclerView can show it as one
 * row. The holder exposes only the root and that view, leaving all content handling to the custom
 * view and its callers.
 */
package com.ixberel.media17.adapter.recycleview.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.databinding.ItemHomeOptHotCustomViewBinding
import com.ixberel.media17.modules.hotopt.customview.HotOptCustomView

class FemaleMaleCustomSubTabViewHolder(private val binding: ItemHomeOptHotCustomViewBinding) :
    RecyclerView.ViewHolder(binding.root) {
    @JvmField
    val rootView: View
    @JvmField
    val hotOptView: HotOptCustomView

    companion object {
        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup?): FemaleMaleCustomSubTabViewHolder {
            // Inflated detached from the parent; RecyclerView attaches the view when the holder is
            // used.
            val binding: ItemHomeOptHotCustomViewBinding =
                ItemHomeOptHotCustomViewBinding.inflate(inflater, parent, false)
            return FemaleMaleCustomSubTabViewHolder(binding)
        }
    }

    init {
        rootView = binding.root
        hotOptView = binding.hotOptView
    }
}
