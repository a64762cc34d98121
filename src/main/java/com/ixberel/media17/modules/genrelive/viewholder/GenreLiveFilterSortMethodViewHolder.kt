/*
 * Renders a plain sort option as a label with a check icon that is visible only when the option is
 * selected. bind sets both from the model, and setCheckVisible applies the same rule to the icon
 * alone, so a selection change can be shown without touching the label.
 */
package com.ixberel.media17.modules.genrelive.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.databinding.ItemSortMethodBinding
import com.ixberel.media17.modules.genrelive.model.SortsItemModel

class GenreLiveFilterSortMethodViewHolder(private val binding: ItemSortMethodBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private val rootLayout: LinearLayout = binding.root
    private val checkIcon: ImageView = binding.icon
    private val label: TextView = binding.label

    fun bind(data: SortsItemModel) {
        checkIcon.visibility = if (data.isSelected) {
            View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so an unselected row gives up the icon's space.
            View.GONE
        }
        label.text = data.sortName
    }

    fun setCheckVisible(visible: Boolean) {
        checkIcon.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup?): GenreLiveFilterSortMethodViewHolder {
            val binding = ItemSortMethodBinding.inflate(inflater, parent, false)
            return GenreLiveFilterSortMethodViewHolder(binding)
        }
    }
}
