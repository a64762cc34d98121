/*
 * Binds a hot-topic item layout to an AbstractViewHolder and caches its views as fields, so
 * adapter code can fill the title, description, counts, three ranked images, banner and animation
 * frames without looking views up. The init block copies each binding view once at construction.
 * bannerContainer and vipFrameLayout instead read the binding on every access.
 */
package com.ixberel.media17.adapter.recycleview.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.ItemHomeTodayHotTopicBinding
import com.ixberel.media17.view.BannerView

class EntranceRoomHolder(private val binding: ItemHomeTodayHotTopicBinding) :
    AbstractViewHolder(
        binding.root
    ) {
    /**
     * JvmField exposes these to Java callers as plain public fields with no getters.
     */
    @JvmField
    val rootView: View
    @JvmField
    val container: View
    @JvmField
    val top3Image: ImageView
    @JvmField
    val top2Image: ImageView
    @JvmField
    val top1Image: ImageView
    @JvmField
    val titleText: TextView
    @JvmField
    val descriptionText: TextView
    @JvmField
    val caption: TextView
    @JvmField
    val numberText: TextView
    @JvmField
    val numDescriptionText: TextView
    @JvmField
    val bannerView: BannerView
    @JvmField
    val animationIconView: FrameLayout
    @JvmField
    val animationContainer: FrameLayout

    /** The banner's frame, sized to the grid cell. */
    val bannerContainer: View get() = binding.bannerContainer

    /** Holds the VIP frame image and its mask over the cell. */
    val vipFrameLayout: FrameLayout get() = binding.vipFrameLayout

    init {
        rootView = binding.root
        // container and rootView both refer to the same root view, so a change made through either
        // one affects a single view.
        container = binding.root
        top3Image = binding.top3ImgV
        top2Image = binding.top2ImgV
        top1Image = binding.top1ImgV
        titleText = binding.titleTextV
        descriptionText = binding.descriptionTextV
        caption = binding.caption
        numberText = binding.numberTextV
        numDescriptionText = binding.numDescriptionTextV
        bannerView = binding.bannerView
        animationIconView = binding.animationIconView
        animationContainer = binding.animationContainer
    }

    companion object {
        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup?): EntranceRoomHolder {
            val binding: ItemHomeTodayHotTopicBinding =
                ItemHomeTodayHotTopicBinding.inflate(inflater, parent, false)
            return EntranceRoomHolder(binding)
        }
    }
}
