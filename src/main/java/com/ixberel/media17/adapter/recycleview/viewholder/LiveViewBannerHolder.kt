/*
 * Holds a single banner image from UiViewEcListBannerChildLayoutBinding, created through create
 * and wired for clicks by passing the image, this holder and the listener to
 * ViewHolderTagEventUtil.
 */
package com.ixberel.media17.adapter.recycleview.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.ixberel.media17.adapter.recycleview.base.ViewHolderTagEventUtil
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.UiViewEcListBannerChildLayoutBinding

class LiveViewBannerHolder : AbstractViewHolder {

    private val binding: UiViewEcListBannerChildLayoutBinding
    @JvmField
    val rootView: View
    @JvmField
    val bannerImage: ImageView

    constructor(binding: UiViewEcListBannerChildLayoutBinding) : super(binding.root) {
        this.binding = binding
        rootView = binding.root
        bannerImage = binding.uiBannerImgV
    }

    companion object {
        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup?): LiveViewBannerHolder {
            // attachToRoot is false so the RecyclerView can add the view itself.
            val binding = UiViewEcListBannerChildLayoutBinding.inflate(inflater, parent, false)
            return LiveViewBannerHolder(binding)
        }
    }

    fun setBannerClickListener(listener: View.OnClickListener ) {
        ViewHolderTagEventUtil.bindClickListener(bannerImage, this, listener)
    }

}
