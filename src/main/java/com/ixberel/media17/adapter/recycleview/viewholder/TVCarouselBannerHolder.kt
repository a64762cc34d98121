/*
 * View holder wrapping a BannerView for a TV carousel row. It exposes the root view and the banner
 * so an adapter can fill them. create inflates the layout without attaching it, leaving attachment
 * to RecyclerView.
 */
package com.ixberel.media17.adapter.recycleview.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.databinding.Adapter17TvCarouselBannerItemBinding
import com.ixberel.media17.view.BannerView

class TVCarouselBannerHolder(private val binding: Adapter17TvCarouselBannerItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    @JvmField
    val root: View = binding.root

    @JvmField
    val banner: BannerView = binding.bannerV

    companion object {
        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup?): TVCarouselBannerHolder {
            val binding = Adapter17TvCarouselBannerItemBinding.inflate(inflater, parent, false)
            return TVCarouselBannerHolder(binding)
        }
    }
}
