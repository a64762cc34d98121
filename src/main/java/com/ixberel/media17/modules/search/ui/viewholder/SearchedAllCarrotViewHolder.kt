/*
 * Shows a title text with a no-result view that appears when the total result count is zero or
 * less.
 */
package com.ixberel.media17.modules.search.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixberel.media17.databinding.ItemSearchedAllCarrotBinding

class SearchedAllCarrotViewHolder(val binding: ItemSearchedAllCarrotBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {

        fun create(inflater: LayoutInflater, parent: ViewGroup?) =
            ItemSearchedAllCarrotBinding.inflate(inflater, parent, false).run {
                SearchedAllCarrotViewHolder(this)
            }
    }

    fun bind(title: String, totalResult: Int) {
        binding.countText.text = title
        updateNoResultVisibility(totalResult)
    }

    /**
     * Can be called alone to refresh the no-result view without resetting the title; a total of 3
     * hides it, while 0 shows it.
     */
    fun updateNoResultVisibility(totalResult: Int) {
        binding.noSearchResult.visibility = if (totalResult > 0) View.GONE else View.VISIBLE
    }
}
