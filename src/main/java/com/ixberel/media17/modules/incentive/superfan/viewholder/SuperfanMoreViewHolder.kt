/*
 * Holds the "more" row of the superfan list and runs the given callback when that row is clicked.
 */
package com.ixberel.media17.modules.incentive.superfan.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.databinding.ItemSuperFanMoreBinding
import com.ixberel.media17.extensions.clicks

class SuperfanMoreViewHolder(private val binding: ItemSuperFanMoreBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(inflater: LayoutInflater, container: ViewGroup?): SuperfanMoreViewHolder {
            // attachToRoot is false because RecyclerView adds item views to the list itself.
            return SuperfanMoreViewHolder(ItemSuperFanMoreBinding.inflate(inflater, container, false))
        }
    }

    fun bindShowMore(showMore: () -> Unit) {
        binding.more.clicks { showMore() }
    }
}
