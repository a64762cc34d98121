package com.ixberel.media17.base.ui.viewholder

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A row built from a view binding; bind shows one item in it.
 */
abstract class BaseDataViewHolder<T>(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {

    abstract fun bind(itemData: T)
}
