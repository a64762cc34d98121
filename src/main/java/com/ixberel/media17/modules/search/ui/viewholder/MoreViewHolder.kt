/*
 * Wraps the inflated search history "more" layout; the binding stays private and no method sets
 * its content.
 */
package com.ixberel.media17.modules.search.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixberel.media17.databinding.ItemSearchHistoryMoreBinding

class MoreViewHolder(private val binding: ItemSearchHistoryMoreBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {

        /**
         * Inflates without attaching to parent, leaving the attach to RecyclerView.
         */
        fun create(inflater: LayoutInflater, parent: ViewGroup?) =
            ItemSearchHistoryMoreBinding.inflate(inflater, parent, false).run {
                MoreViewHolder(this)
            }
    }
}
