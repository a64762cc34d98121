/*
 * Shows one RegionFilter as a text item. The root view gets the localized name for the region code
 * and is activated only for the Selected variant, so every bind also clears the activated state
 * left on a recycled holder.
 */
package com.ixberel.media17.modules.search.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.ItemSearchRegionBinding
import com.ixberel.media17.modules.search.model.RegionFilter

class SearchRegionViewHolder(private val binding: ItemSearchRegionBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {

        fun create(inflater: LayoutInflater, parent: ViewGroup?) =
            ItemSearchRegionBinding.inflate(inflater, parent, false).run {
                SearchRegionViewHolder(this)
            }
    }

    fun bind(data: RegionFilter) {
        binding.root.apply {
            text = AppLogic.getLocalizedString(context, data.regionCode)
            isActivated = data is RegionFilter.Selected
        }
    }
}
