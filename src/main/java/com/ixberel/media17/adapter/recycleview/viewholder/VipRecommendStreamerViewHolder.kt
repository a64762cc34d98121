package com.ixberel.media17.adapter.recycleview.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.ixberel.media17.databinding.ItemVirtualStreamerViewBinding
import com.ixberel.media17.modules.hashtag.ui.view.DynamicHashtagView

/**
 * Fills every view slot that AbstractVipRecommendStreamerViewHolder declares from this layout's
 * binding, so the base holder's binding logic runs unchanged on this layout.
 */
class VipRecommendStreamerViewHolder(
    private val binding: ItemVirtualStreamerViewBinding
) : AbstractVipRecommendStreamerViewHolder(binding.root) {

    companion object {
        /**
         * Inflates with attachToParent false: the container only supplies layout params, and
         * RecyclerView attaches the item view itself. Attaching here would make that later add
         * throw.
         */
        @JvmStatic
        fun create(
            inflater: LayoutInflater,
            container: ViewGroup?
        ): VipRecommendStreamerViewHolder =
            VipRecommendStreamerViewHolder(
                ItemVirtualStreamerViewBinding.inflate(inflater, container, false)
            )
    }

    /**
     * Uses the view with id rootView inside the layout, not binding.root, which is the holder's
     * itemView.
     */
    override val itemRoot: View = binding.root
    override val vipRecommendLayout: LinearLayout = binding.vipRecommendLayout
    override val vipIdText: TextView = binding.vipId
    override val coverImage: ImageView = binding.image
    override val regionText: TextView = binding.regionTxtV
    override val revenueSharePercentageText: TextView = binding.revenueSharePercentage
    override val captionText: TextView = binding.caption
    /**
     * Included layouts expose a nested binding; the repeated name picks that include's own root
     * view.
     */
    override val superStarBadge: View = binding.superStarLayout.superStarLayout
    override val superStarText: TextView = binding.superStarLayout.superStarTxt
    override val animationContainer: FrameLayout = binding.animationContainer
    override val nameView: TextView = binding.name

    override val nextStartTimeLayout: LinearLayout = binding.layoutNextStartTime.layoutNextStartTime
    override val nextStartTimeTitle: TextView = binding.layoutNextStartTime.tvNextStartTimeTitle
    override val nextStartTimeDay: TextView = binding.layoutNextStartTime.tvNextStartTimeDay

    override val specificIconsView: ImageView = binding.specificIcons
    override val recapLayout: View = binding.recapLayout.recapLayout
    override val hashtagView: DynamicHashtagView = binding.hashtagDynamicLayout
    override val liveLayout: View = binding.liveAnimationLayout
    override val animationView: LottieAnimationView = binding.liveAnimationImgV
    override val liveNumber: TextView = binding.liveAnimationTxtV

    override val customLabelLayout: View = binding.llCustomLabelLayout
    override val labelNameView: TextView = binding.tvLabelName
    override val labelIcon: ImageView = binding.ivLabelIcon
    override val premiumLabel: TextView = binding.premiumLabel

    override val pkTagImageView: ImageView = binding.pkTagImgv
    override val pkMatchUserImageView: ImageView = binding.pkMatchUserImgv
}
