/*
 * Renders a sort option that has a direction, pairing a label with two indicator views, one for
 * each order. bind decides what to show from the model's selection flag. showOrder and
 * setHighToLowVisible can also be called directly to change just the indicators without rebinding
 * the label.
 */
package com.ixberel.media17.modules.genrelive.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.databinding.ItemSortMethodOrderBinding
import com.ixberel.media17.modules.genrelive.model.SortsItemModel

class GenreLiveFilterSortMethodOrderViewHolder(private val binding: ItemSortMethodOrderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private val highToLowRoot: View = binding.highToLowItem.root
    private val lowToHighRoot: View = binding.lowToHighItem.root
    private val label: TextView = binding.label

    fun bind(data: SortsItemModel) {
        // Unselected items hide both indicators, as a deselect payload does.
        if (data.isSelected) {
            showOrder(data.order)
        } else {
            setHighToLowVisible(false)
        }
        label.text = data.sortName
    }

    // order 1 shows the ascending indicator, order 0 the descending one
    fun showOrder(order: Int) {
        // For example, order 1 shows only lowToHigh, order 0 shows only highToLow, and any other
        // value passes false to both.
        lowToHighRoot.setVisible(order == 1)
        highToLowRoot.setVisible(order == 0)
    }

    fun setHighToLowVisible(visible: Boolean) {
        highToLowRoot.setVisible(visible)
        // INVISIBLE keeps the ascending indicator's layout space while it is hidden.
        lowToHighRoot.visibility = View.INVISIBLE
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup?): GenreLiveFilterSortMethodOrderViewHolder {
            val binding = ItemSortMethodOrderBinding.inflate(inflater, parent, false)
            return GenreLiveFilterSortMethodOrderViewHolder(binding)
        }
    }
}
