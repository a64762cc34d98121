/*
 * Shows a horizontally scrolling carousel of suggested streamers as one feed row. The layout
 * manager and item spacing are set once at construction. A new carousel adapter is attached on
 * every bind. The carousel's removal callback dispatches RemoveSuggestionEvent through this holder
 * to the surrounding adapter.
 */
package com.ixberel.media17.modules.newfeedv2.fragment.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.adapter.recycleview.SimpleItemDecoration
import com.ixberel.media17.databinding.AdapterFeedSuggestionCarouselItemBinding
import com.ixberel.media17.modules.follow.adapter.SuggestionCarouselAdapter
import com.ixberel.media17.modules.follow.model.SuggestionStreamer
import com.ixberel.media17.utils.Logs

class SuggestionStreamerFeedViewHolder(private val binding: AdapterFeedSuggestionCarouselItemBinding) :
    BaseAdapter.AdapterDataViewHolder<SuggestionStreamer>(binding.root) {

    init {
        binding.suggestionList.apply {
            val carouselLayoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
            layoutManager = carouselLayoutManager
            val itemSpace = 6.intDpToPixels()
            // The decoration is added in init rather than on bind, so spacing does not stack when
            // the holder is rebound. The same 6 dp value is passed for both spacing arguments.
            addItemDecoration(SimpleItemDecoration(itemSpace, itemSpace))
        }
    }

    override fun onBindData(suggestion: SuggestionStreamer) {
        // A fresh adapter on each bind replaces the previous item's list. The lambda captures this
        // holder, so removal is dispatched from the row that owns the carousel.
        binding.suggestionList.adapter = SuggestionCarouselAdapter({ removeSuggestion(this) }, suggestion.displayInfoFollowList)
    }

    private fun removeSuggestion(feedViewHolder: SuggestionStreamerFeedViewHolder) {
        // Exceptions thrown while dispatching are printed and recorded, not rethrown.
        try {
            feedViewHolder.dispatchEvent(RemoveSuggestionEvent())
        } catch (ex: Exception) {
            ex.printStackTrace()
            Logs.recordException(ex)
        }

    }

    class RemoveSuggestionEvent : BaseAdapter.AdapterEvent()
}
