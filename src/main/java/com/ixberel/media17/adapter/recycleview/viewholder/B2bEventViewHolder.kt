/*
 * Wraps the view binding of a B2b event list item and exposes its event image as a plain Java
 * field for callers to fill in. Holders are made through create, which inflates the layout without
 * attaching it to the parent, since RecyclerView attaches item views itself.
 */
package com.ixberel.media17.adapter.recycleview.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.AdapterB2bEventItemBinding

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

class B2bEventViewHolder(private val binding: AdapterB2bEventItemBinding) :
    AbstractViewHolder(binding.root) {

    @JvmField
    val eventImage: ImageView = binding.eventImage

    companion object {
        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup?): B2bEventViewHolder {
            return B2bEventViewHolder(
                AdapterB2bEventItemBinding.inflate(inflater, parent, false)
            )
        }
    }
}
