/*
 * Holds a home-list title row for a RecyclerView and exposes its root and title text view as plain
 * fields, so adapter code sets the text without going through the binding.
 */
package com.ixberel.media17.adapter.recycleview.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixberel.media17.databinding.ItemTitleViewHomeBinding

class FemaleMaleTitleViewHolder(
    private val binding: ItemTitleViewHomeBinding
) : RecyclerView.ViewHolder(binding.root) {
    @JvmField
    val root: View = binding.root
    @JvmField
    val titleText: TextView = binding.titleTv

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, group: ViewGroup?): FemaleMaleTitleViewHolder {
            // Passing false leaves the view unattached and uses group only for layout params;
            // RecyclerView adds the item view itself.
            val binding = ItemTitleViewHomeBinding.inflate(inflater, group, false)
            return FemaleMaleTitleViewHolder(binding)
        }
    }
}
