/*
 * Adapts an inflated item layout binding to the view slots that
 * AbstractVipRecommendStreamerViewHolder declares, so base-class code can fill a streamer card
 * without knowing this layout. The companion factory inflates the binding and passes its root to
 * the base constructor. Each override then reads one view from that same binding once, at
 * construction. No data binding or other state lives here.
 */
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
 * The binding stays private, so callers reach its views only through the overridden properties.
 */
class VipRecommendStreamerViewHolder(
    private val binding: ItemVirtualStreamerViewBinding
) : AbstractVipRecommendStreamerViewHolder(binding.root) {

    companion object {
        /**
         * JvmStatic lets Java callers call create on the class itself. Inflating with attachToRoot
         * false leaves attaching the item to the RecyclerView, as its adapters require.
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

    override val itemRoot: View = binding.root
    /**
     * Property names follow the base class's roles rather than layout IDs, so statusText is backed
     * by regionTxtV and timeText by revenueSharePercentage.
     */
    override val headerContainer: LinearLayout = binding.vipRecommendLayout
    override val headerText: TextView = binding.vipId
    override val coverImage: ImageView = binding.image
    override val statusText: TextView = binding.regionTxtV
    override val timeText: TextView = binding.revenueSharePercentage
    override val nameView: TextView = binding.caption
    /**
     * The super star views and the next-start-time views come from included layouts and are read
     * through their nested bindings.
     */
    override val superStarBadge: View = binding.superStarLayout.superStarLayout
    override val superStarText: TextView = binding.superStarLayout.superStarTxt
    override val coverFrame: FrameLayout = binding.animationContainer
    override val tagView: TextView = binding.name

    override val reminderContainer: LinearLayout = binding.layoutNextStartTime.layoutNextStartTime
    override val reminderLabel: TextView = binding.layoutNextStartTime.tvNextStartTimeTitle
    override val reminderTimeText: TextView = binding.layoutNextStartTime.tvNextStartTimeDay

    override val badgeImage: ImageView = binding.specificIcons
    override val liveContainer: View = binding.recapLayout
    override val hashtagView: DynamicHashtagView = binding.hashtagDynamicLayout
    override val viewerContainer: View = binding.liveAnimationLayout
    override val viewerAnimationView: LottieAnimationView = binding.liveAnimationImgV
    override val viewerCountText: TextView = binding.liveAnimationTxtV

    override val labelContainer: View = binding.llCustomLabelLayout
    override val labelText: TextView = binding.tvLabelName
    override val avatarView: ImageView = binding.ivLabelIcon
    override val premiumText: TextView = binding.premiumLabel

    override val pkIcon: ImageView = binding.pkTagImgv
    override val pkAvatar: ImageView = binding.pkMatchUserImgv
}
