/*
 * Placeholder view holder for a loading row. It exposes no views or listeners, only a create
 * factory that inflates the loading layout unattached to the parent.
 */
package com.ixberel.media17.adapter.recycleview.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.databinding.HolderLoadingBinding

class LoadingViewHolder(private val binding: HolderLoadingBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup?): LoadingViewHolder {
            val binding = HolderLoadingBinding.inflate(inflater, parent, false)
            return LoadingViewHolder(binding)
        }
    }
}
