/*
 * Holds the inflated search history title layout and exposes its binding so the caller can fill it
 * in.
 */
package com.ixberel.media17.modules.search.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixberel.media17.databinding.ItemSearchHistoryTitleBinding

class HistoryTitleViewHolder(val binding: ItemSearchHistoryTitleBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {

        /**
         * Inflates without attaching to parent, leaving the attach to RecyclerView.
         */
        fun create(inflater: LayoutInflater, parent: ViewGroup?) =
            ItemSearchHistoryTitleBinding.inflate(inflater, parent, false).run {
                HistoryTitleViewHolder(this)
            }
    }
}
