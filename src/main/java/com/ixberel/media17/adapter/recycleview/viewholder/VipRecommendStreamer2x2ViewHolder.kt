/*
 * Binds the 2x2 virtual streamer item layout and hands its views to
 * AbstractVipRecommendStreamerViewHolder through the overridden view properties. Code that works
 * with the base type can then reach the cover, caption, viewer count, next-start reminder, VIP
 * header, labels and PK badges without knowing this layout. The private vals are the layout's own
 * views, and the overrides expose the same objects again under the base class's role names.
 * Instances are made only through create, which inflates the binding.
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
import com.ixberel.media17.databinding.ItemVirtualStreamerViewTwoXTwoBinding
import com.ixberel.media17.modules.hashtag.ui.view.DynamicHashtagView

class VipRecommendStreamer2x2ViewHolder(
    private val binding: ItemVirtualStreamerViewTwoXTwoBinding
) : AbstractVipRecommendStreamerViewHolder(binding.root) {
    /**
     * Kotlin runs property initializers in declaration order, and the overrides below read these
     * vals, so these vals must stay above the overrides or the overrides would receive null.
     */
    private val rootView: View = binding.root
    private val image: ImageView = binding.image
    private val name: TextView = binding.name
    private val regionText: TextView = binding.regionTxtV
    private val revenueSharePercentage: TextView = binding.revenueSharePercentage
    private val liveAnimationLayout: View = binding.liveAnimationLayout
    private val liveAnimationView: LottieAnimationView = binding.liveAnimationImgV
    private val liveAnimationText: TextView = binding.liveAnimationTxtV
    private val animationContainer: FrameLayout = binding.animationContainer
    private val caption: TextView = binding.caption
    private val superStarLayout: View = binding.superStarLayout.superStarLayout
    private val nextStartTimeLayout: LinearLayout = binding.layoutNextStartTime.layoutNextStartTime
    private val nextStartTimeTitle: TextView = binding.layoutNextStartTime.tvNextStartTimeTitle
    private val nextStartTimeDay: TextView = binding.layoutNextStartTime.tvNextStartTimeDay
    private val vipRecommendLayout: LinearLayout = binding.vipRecommendLayout
    private val vipId: TextView = binding.vipId
    private val specificIcons: ImageView = binding.specificIcons
    private val recapLayout: View = binding.recapLayout.recapLayout
    private val customLabelLayout: View = binding.llCustomLabelLayout
    private val labelName: TextView = binding.tvLabelName
    private val labelIcon: ImageView = binding.ivLabelIcon
    private val premiumLabel: TextView = binding.premiumLabel
    private val pkTagImage: ImageView = binding.pkTagImgv
    private val pkMatchUserImage: ImageView = binding.pkMatchUserImgv

    /**
     * The mapping follows layout slots rather than names, so each override points at the view that
     * plays that role in this layout.
     */
    override val itemRoot: View = rootView
    override val badgeImage: ImageView = specificIcons
    override val coverImage: ImageView = image
    override val coverFrame: FrameLayout = animationContainer
    override val nameView: TextView = caption
    /**
     * timeText is backed by the revenue share percentage view, and statusText is backed by the
     * region view.
     */
    override val timeText: TextView = revenueSharePercentage
    override val statusText: TextView = regionText
    /**
     * tagView is backed by the view with the id name, while nameView uses caption.
     */
    override val tagView: TextView = name
    override val liveContainer: View = recapLayout
    /**
     * The hashtag and super star text views are read straight from the binding, because no private
     * val holds them.
     */
    override val hashtagView: DynamicHashtagView = binding.hashtagDynamicLayout
    override val avatarView: ImageView = labelIcon
    override val labelContainer: View = customLabelLayout
    override val labelText: TextView = labelName
    override val viewerCountText: TextView = liveAnimationText
    override val viewerContainer: View = liveAnimationLayout
    override val viewerAnimationView: LottieAnimationView = liveAnimationView
    override val reminderLabel: TextView = nextStartTimeTitle
    override val reminderTimeText: TextView = nextStartTimeDay
    override val reminderContainer: LinearLayout = nextStartTimeLayout
    override val premiumText: TextView = premiumLabel
    override val headerContainer: LinearLayout = vipRecommendLayout
    override val headerText: TextView = vipId
    override val superStarBadge: View = superStarLayout
    override val superStarText: TextView = binding.superStarLayout.superStarTxt
    override val pkAvatar: ImageView = pkMatchUserImage
    override val pkIcon: ImageView = pkTagImage

    companion object {
        /**
         * The layout is inflated with attachToRoot false, because RecyclerView attaches the item
         * itself. parent only supplies layout params and may be null.
         */
        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup?): VipRecommendStreamer2x2ViewHolder {
            return VipRecommendStreamer2x2ViewHolder(
                ItemVirtualStreamerViewTwoXTwoBinding.inflate(inflater, parent, false)
            )
        }
    }
}
