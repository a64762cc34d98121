/*
 * Shows one SearchRecord in the history list by writing its keyword into the title text, with
 * create inflating the layout and wrapping it in a holder.
 */
package com.ixberel.media17.modules.search.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixberel.media17.databinding.ItemSearchHistoryBinding
import com.ixberel.media17.modules.search.model.SearchRecord

class SearchHistoryViewHolder(val binding: ItemSearchHistoryBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {

        /**
         * Inflates without attaching to parent, as RecyclerView attaches holder views itself.
         */
        fun create(inflater: LayoutInflater, parent: ViewGroup?) =
            ItemSearchHistoryBinding.inflate(inflater, parent, false).run {
                SearchHistoryViewHolder(this)
            }
    }

    fun bind(history: SearchRecord) {
        binding.titleText.text = history.keyword
    }
}
