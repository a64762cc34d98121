/*
 * Holds one gossip item of a home list, with an image and three text views taken from the binding
 * once at construction and exposed as fields for the adapter to fill on each bind.
 */
package com.ixberel.media17.adapter.recycleview.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.ItemHomeGossipBinding

class GossipViewHolder(
    private val binding: ItemHomeGossipBinding
) : AbstractViewHolder(binding.root) {
    @JvmField
    val root: View = binding.root
    @JvmField
    val image: ImageView = binding.img

    @JvmField
    val titleText: TextView = binding.txtTitle
    @JvmField
    val timeText: TextView = binding.txtTime
    @JvmField
    val moreText: TextView = binding.txtMore

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, group: ViewGroup?): GossipViewHolder {
            // The row is inflated unattached, so RecyclerView controls when it joins the list;
            // group may be null, in which case no parent layout params are applied.
            val binding = ItemHomeGossipBinding.inflate(inflater, group, false)
            return GossipViewHolder(binding)
        }
    }
}
