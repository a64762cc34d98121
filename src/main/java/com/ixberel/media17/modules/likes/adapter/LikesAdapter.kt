/*
 * Chooses the row holder by view type: 1 builds a ClipViewHolder, 2 a PostViewHolder and 3 an
 * ArchiveViewHolder, each from a newly inflated binding that takes the parent's layout params
 * without being attached. Any other view type throws IllegalArgumentException, so each item must
 * report one of these three types.
 */
package com.ixberel.media17.modules.likes.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.AdapterLikesClipItemBinding
import com.ixberel.media17.databinding.AdapterLikesPostItemBinding
import com.ixberel.media17.databinding.ItemProfileArchiveBinding

class LikesAdapter : BaseAdapter<AdapterData>() {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            1 -> {
                ClipViewHolder(
                    AdapterLikesClipItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
            2 -> {
                PostViewHolder(
                    AdapterLikesPostItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
            3 -> {
                ArchiveViewHolder(
                    ItemProfileArchiveBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
            else -> throw IllegalArgumentException()
        }
    }

    companion object

}
