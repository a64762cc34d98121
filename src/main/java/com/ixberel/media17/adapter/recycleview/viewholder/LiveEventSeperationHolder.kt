/*
 * Holds an event separator row; the binding is private and no child views are exposed, so callers
 * can only place the row in the list.
 */
package com.ixberel.media17.adapter.recycleview.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixberel.media17.databinding.AdapterEventSeperationBinding

class LiveEventSeperationHolder(
    private val binding: AdapterEventSeperationBinding
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, group: ViewGroup?): LiveEventSeperationHolder {
            // The view is left detached from group so that RecyclerView can attach it.
            val binding = AdapterEventSeperationBinding.inflate(inflater, group, false)
            return LiveEventSeperationHolder(binding)
        }
    }
}
