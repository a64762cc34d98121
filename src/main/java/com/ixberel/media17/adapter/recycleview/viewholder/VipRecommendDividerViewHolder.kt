/*
 * Wraps a divider row layout in a plain RecyclerView.ViewHolder, with no binding logic of its own.
 */
package com.ixberel.media17.adapter.recycleview.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.databinding.ItemE2e2e2DividerViewHomeBinding

class VipRecommendDividerViewHolder(private val binding: ItemE2e2e2DividerViewHomeBinding) : RecyclerView.ViewHolder(binding.root) {
    @JvmField
    val rootView: View = binding.root

    companion object {
        /**
         * Inflates without attaching, because RecyclerView adds the view itself, and parent may be
         * null.
         */
        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup?): VipRecommendDividerViewHolder =
            VipRecommendDividerViewHolder(ItemE2e2e2DividerViewHomeBinding.inflate(inflater, parent, false))
    }
}
