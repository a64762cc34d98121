/*
 * Wraps an inflated banner item as a RecyclerView holder and exposes its root view, context and
 * banner view; create builds one for a given parent.
 */
package com.ixberel.media17.adapter.recycleview.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.databinding.ItemBannerViewBinding
import com.ixberel.media17.view.BannerView

class CarouselBannerViewHolder(private val binding: ItemBannerViewBinding) :
    RecyclerView.ViewHolder(binding.root) {
    @JvmField
    val rootView: View = binding.root
    val context: Context?
        get() = rootView.context
    @JvmField
    val bannerView: BannerView = binding.bannerView

    companion object {
        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup?): CarouselBannerViewHolder {
            // Passing false for attachToParent lets the parent supply layout params while leaving
            // it to RecyclerView to add the item view itself.
            val binding: ItemBannerViewBinding = ItemBannerViewBinding.inflate(inflater, parent, false)
            return CarouselBannerViewHolder(binding)
        }
    }
}
