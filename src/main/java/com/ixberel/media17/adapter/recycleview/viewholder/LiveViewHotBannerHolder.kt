/*
 * View holder for a single hot-banner image in a list. create inflates the layout without
 * attaching it to the parent, and the banner image is the only view that gets a click listener.
 */
package com.ixberel.media17.adapter.recycleview.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ixberel.media17.adapter.recycleview.base.ViewHolderTagEventUtil
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.ItemHomeHotBannerBinding

class LiveViewHotBannerHolder(private val binding: ItemHomeHotBannerBinding) :
    AbstractViewHolder(binding.root) {
    @JvmField
    val root: View = binding.root
    @JvmField
    val bannerImage: ImageView = binding.uiBannerImgV

    fun setClickListener(clickListener: View.OnClickListener) {
        // The listener goes on the banner image alone, not on the root, and is passed together
        // with this holder.
        ViewHolderTagEventUtil.bindClickListener(bannerImage, this, clickListener)
    }

    companion object {
        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup?): LiveViewHotBannerHolder {
            val binding = ItemHomeHotBannerBinding.inflate(inflater, parent, false)
            return LiveViewHotBannerHolder(binding)
        }
    }
}
