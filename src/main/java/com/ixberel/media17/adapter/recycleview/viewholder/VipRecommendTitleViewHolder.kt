/*
 * Holds a title row for a RecyclerView. The factory inflates the title layout without attaching
 * it, and the fields expose its root and title text view for the adapter to fill.
 */
package com.ixberel.media17.adapter.recycleview.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.databinding.ItemTitleViewHomeBinding

class VipRecommendTitleViewHolder(
    private val binding: ItemTitleViewHomeBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        @JvmStatic
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup?
        ): VipRecommendTitleViewHolder {
            return VipRecommendTitleViewHolder(
                ItemTitleViewHomeBinding.inflate(inflater, parent, false)
            )
        }
    }

    /**
     * JvmField exposes these to Java as plain fields, with no getters.
     */
    @JvmField
    val rootView: View = binding.root
    @JvmField
    val titleView: TextView = binding.titleTv

    /**
     * Declared nullable, and reads the item view's context again on every access.
     */
    val context: Context?
        get() = itemView.context
}
