/*
 * Shows one filter category as a single button: create inflates the item layout without attaching
 * it to the parent, and bind copies the category name into the button text and the selection flag
 * into its activated state, which the layout can style.
 */
package com.ixberel.media17.modules.genrelive.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.databinding.ItemSortCategoryBinding
import com.ixberel.media17.modules.genrelive.model.CategoryItemModel

class GenreLiveFilterCategoryViewHolder(private val binding: ItemSortCategoryBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private val button: Button = binding.root

    fun bind(data: CategoryItemModel) {
        button.text = data.categoryName
        button.isActivated = data.isSelected
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup?): GenreLiveFilterCategoryViewHolder {
            val binding = ItemSortCategoryBinding.inflate(inflater, parent, false)
            return GenreLiveFilterCategoryViewHolder(binding)
        }
    }
}
