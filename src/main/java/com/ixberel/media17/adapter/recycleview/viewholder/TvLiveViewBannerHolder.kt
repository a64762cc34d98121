/*
 * Holds the banner image of a TV live page card, which the adapter fills through bannerImage after
 * create inflates the layout, with clicks attached by setClickListener.
 */
package com.ixberel.media17.adapter.recycleview.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ixberel.media17.adapter.recycleview.base.ViewHolderTagEventUtil
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.Adapter17TvBannerItemBinding

/**
 * 電視直播頁 banner 卡片。
 */
class TvLiveViewBannerHolder(private val binding: Adapter17TvBannerItemBinding) : AbstractViewHolder(binding.root) {

    @JvmField
    val rootView: View = binding.root
    @JvmField
    val bannerImage: ImageView = binding.uiBannerImgV

    /**
     * Only the banner image is passed to ViewHolderTagEventUtil, together with this holder, so
     * taps on the rest of the root get no listener here.
     */
    fun setClickListener(clickListener: View.OnClickListener) {
        ViewHolderTagEventUtil.bindClickListener(bannerImage, this, clickListener)
    }

    companion object {
        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup?): TvLiveViewBannerHolder {
            // attachToRoot is false because RecyclerView attaches item views itself.
            val binding = Adapter17TvBannerItemBinding.inflate(inflater, parent, false)
            return TvLiveViewBannerHolder(binding)
        }
    }
}
