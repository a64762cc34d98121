/*
 * Holds a separator row for a RecyclerView list and exposes only its LinearLayout; the static
 * inflate call builds the binding and the holder together from a parent group.
 */
package com.ixberel.media17.adapter.recycleview.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.ixberel.media17.databinding.Adapter17TvVodSeperationBinding

class GamingLiveVodSeperationHolder(
    private val binding: Adapter17TvVodSeperationBinding
) : RecyclerView.ViewHolder(binding.root) {
    @JvmField
    val separation: LinearLayout = binding.seperation

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, group: ViewGroup?): GamingLiveVodSeperationHolder {
            // With false the view stays detached from group, because RecyclerView attaches item
            // views itself.
            val binding = Adapter17TvVodSeperationBinding.inflate(inflater, group, false)
            return GamingLiveVodSeperationHolder(binding)

        }
    }
}
