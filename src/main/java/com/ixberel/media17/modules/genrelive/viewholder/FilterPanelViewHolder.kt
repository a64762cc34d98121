/*
 * Binds the genre-live filter header row. The title comes from a format string filled with the
 * selected category name, or a "no category" string when that name is null or blank. The filter
 * chip's text, subtitle visibility and selected states show whether a filter is active. create
 * inflates the binding without attaching it to the parent, and bind runs for each item, setting
 * every view field in both branches so a recycled holder keeps no state from an earlier item.
 */
package com.ixberel.media17.modules.genrelive.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.databinding.HolderGenreLiveFilterBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.genrelive.model.GenreLiveFilterModel

class FilterPanelViewHolder(private val binding: HolderGenreLiveFilterBinding) :
    RecyclerView.ViewHolder(binding.root) {
    private val rootView: View = binding.root
    private val rootFilter: View = binding.rootFilter

    companion object {
        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup?): FilterPanelViewHolder {
            val binding = HolderGenreLiveFilterBinding.inflate(inflater, parent, false)
            return FilterPanelViewHolder(binding)
        }
    }

    fun bind(model: GenreLiveFilterModel?, filterClick: () -> Unit) {
        val overlay: View = binding.overlay
        // The overlay is hidden on every bind, so a reused holder never shows it.
        overlay.visibility = View.GONE
        val defaultText = rootView.context.getString(R.string.genreLive_filterPage_title)
        // A null model, a null category or a blank name all pick the fallback string; otherwise
        // the name is used. For example, categoryName " " gives the "no category" text.
        val categoryText = if(model?.category?.categoryName.isNullOrBlank()) {
            rootView.context.getString(R.string.follow_live_no_category)
        } else {
            model?.category?.categoryName
        }
        val formatStr = rootView.context.getString(R.string.genreLive_section_title)
        // orEmpty only satisfies the type. categoryText is never null here, because a name that is
        // not blank is also not null.
        binding.titleText.text = StringCompact.format2(formatStr, categoryText.orEmpty())

        if(model != null && model.isFilterSet) {
            // The chip text falls back to the default title when no category name exists. The
            // subtitle then stays hidden, because it shows only when filterText differs from the
            // default title.
            val filterText = model.category?.categoryName ?: defaultText
            binding.subtitleText.visibility = if (filterText != defaultText) View.VISIBLE else View.GONE
            binding.countText.text = filterText
            binding.countText.setSelected(true)
            binding.subtitleText.setSelected(true)
            binding.subtitleText.visibility = if (filterText != defaultText) View.VISIBLE else View.GONE
            binding.icon.setSelected(true)
            binding.rootFilter.setSelected(true)
        } else {
            binding.countText.text = defaultText
            binding.countText.setSelected(false)
            binding.subtitleText.setSelected(false)
            binding.subtitleText.visibility = View.GONE
            binding.icon.setSelected(false)
            binding.rootFilter.setSelected(false)
        }
        // The lambda passed to this bind is attached on each call, so the click invokes the
        // callback for the current item.
        binding.holderFilterSection.clicks { filterClick() }
    }
}
