/*
 * Holds the views of a home live card, built from an outer AdapterHomeLiveItemBinding plus a
 * second content binding resolved against the same root. The constructor copies each child into a
 * public field once, so callers touch views without further lookups; contentLayout and
 * vipFrameLayout are instead read through the content binding on each access. The holder offers
 * click and long-click wiring for the image and name through ViewHolderTagEventUtil, matching
 * clear methods, and hideLiveExtras to reset the overlay views before reuse. create is the entry
 * point that inflates the outer layout and builds the holder.
 */
package com.ixberel.media17.adapter.recycleview.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.ixberel.media17.adapter.recycleview.base.ViewHolderTagEventUtil
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.AdapterHomeLiveItemBinding
import com.ixberel.media17.databinding.AdapterHomeLiveItemContentBinding
import com.ixberel.media17.modules.hashtag.ui.view.DynamicHashtagView
import com.ixberel.media17.modules.hotlivev2.view.InvertedRoundedView

class LiveViewHolder : AbstractViewHolder {

    /**
     * Kept private; callers go through the fields and getters instead.
     */
    private val binding: AdapterHomeLiveItemBinding
    @JvmField
    val rootView: View
    /**
     * A second binding over the same root, not a separate inflation.
     */
    @JvmField
    val subLayout: AdapterHomeLiveItemContentBinding

    /** The card's content frame, hidden for items the list can't show. */
    val contentLayout: View get() = subLayout.contentFrame
    // The frame the adapter draws the VIP border into, over the card.
    val vipFrameLayout: FrameLayout get() = subLayout.vipFrameLayout
    /**
     * Same view as rootView; both are the outer binding's root.
     */
    @JvmField
    val rootLayout: View
    @JvmField
    val image: ImageView
    @JvmField
    val name: TextView
    @JvmField
    val region: TextView
    @JvmField
    val revenueShare: TextView
    @JvmField
    val deviceInfo: TextView
    @JvmField
    val liveAnimationLayout: View
    @JvmField
    val liveAnimationImage: LottieAnimationView
    @JvmField
    val liveAnimationText: TextView
    @JvmField
    val specificIcons: ImageView
    @JvmField
    val animationContainer: FrameLayout
    @JvmField
    val normalContainer: FrameLayout
    @JvmField
    val labelLayout: FrameLayout
    @JvmField
    val labelIcon: ImageView
    @JvmField
    val labelName: TextView
    /**
     * Unlike the other children, title comes from the outer binding rather than subLayout.
     */
    @JvmField
    val title: TextView
    @JvmField
    val superStarLayout: View
    @JvmField
    val superStarText: TextView
    @JvmField
    val nextStartTimeLayout: LinearLayout
    @JvmField
    val nextStartTimeTitle: TextView
    @JvmField
    val nextStartTimeDay: TextView
    @JvmField
    val pkTagImage: ImageView
    @JvmField
    val pkMatchUserImage: ImageView
    @JvmField
    val hashtagView: DynamicHashtagView
    @JvmField
    val recapLayout: View
    @JvmField
    val premiumLabel: TextView
    @JvmField
    val bgGradientMask: View
    @JvmField
    val transformLayout: View
    @JvmField
    val inverseRoundedView: InvertedRoundedView
    /**
     * Taken once from the root view at construction.
     */
    val context: Context?

    constructor(binding: AdapterHomeLiveItemBinding) : super(binding.root) {
        this.binding = binding
        rootView = binding.root
        // bind looks up the content layout's views by id inside the outer root, so the outer
        // layout must contain them; a missing required id makes the generated bind throw here.
        subLayout = AdapterHomeLiveItemContentBinding.bind(binding.root)
        rootLayout = binding.root
        image = subLayout.image
        name = subLayout.name
        region = subLayout.regionTxtV
        revenueShare = subLayout.revenueSharePercentage
        deviceInfo = subLayout.deviceInfo
        // These come from an included layout's binding; the first field is the include's root.
        liveAnimationLayout = subLayout.liveAnimationLayout.liveAnimationLayout
        liveAnimationImage = subLayout.liveAnimationLayout.liveAnimationImgV
        liveAnimationText = subLayout.liveAnimationLayout.liveAnimationTxtV
        specificIcons = subLayout.specificIcons
        animationContainer = subLayout.animationContainer
        normalContainer = subLayout.normalContainer
        labelLayout = subLayout.labelLayout
        labelIcon = subLayout.labelIconImgV
        labelName = subLayout.labelNameImgV
        title = binding.title
        superStarLayout = subLayout.superStarLayout.superStarLayout
        superStarText = subLayout.superStarLayout.superStarTxt
        nextStartTimeLayout = subLayout.layoutNextStartTime.layoutNextStartTime
        nextStartTimeTitle = subLayout.layoutNextStartTime.tvNextStartTimeTitle
        nextStartTimeDay = subLayout.layoutNextStartTime.tvNextStartTimeDay
        pkTagImage = subLayout.pkTagImgv
        pkMatchUserImage = subLayout.pkMatchUserImgv
        hashtagView = subLayout.hashtagDynamicLayout
        recapLayout = subLayout.recapLayout.recapLayout
        premiumLabel = subLayout.premiumLabel
        bgGradientMask = subLayout.bgGradientMask
        transformLayout = subLayout.transformLayout
        inverseRoundedView = subLayout.inverseRoundedView
        context = binding.root.context
    }

    /**
     * Clears only the name's click tags; image click tags are not cleared by any method here.
     */
    fun clearNameTagEvent() {
        ViewHolderTagEventUtil.clearClickTags(name)
    }

    /**
     * Clears long-click tags only, matching setImageLongClickListener; the click bound by
     * setImageClickListener is left alone.
     */
    fun clearImageTagEvent() {
        ViewHolderTagEventUtil.clearLongClickTags(image)
    }

    // Hides the live animation, label, super star, recap, premium and next-start-time views
    fun hideLiveExtras() {
        liveAnimationLayout.visibility = View.GONE
        // GONE only hides the Lottie view, so the animation is cancelled too; pk tags, hashtags,
        // icons and gradient stay as they are.
        liveAnimationImage.cancelAnimation()
        labelLayout.setVisibility(View.GONE)
        superStarLayout.setVisibility(View.GONE)
        recapLayout.visibility = View.GONE
        premiumLabel.setVisibility(View.GONE)
        nextStartTimeLayout.setVisibility(View.GONE)
    }

    /**
     * Image, this holder and listener all go to ViewHolderTagEventUtil.bindClickListener.
     */
    fun setImageClickListener(listener: View.OnClickListener ) {
        ViewHolderTagEventUtil.bindClickListener(image, this, listener)
    }

    /**
     * The image can carry both a click and a long-click listener; this one goes through
     * bindLongClickListener.
     */
    fun setImageLongClickListener(listener: View.OnLongClickListener ) {
        ViewHolderTagEventUtil.bindLongClickListener(image, this, listener)
    }

    fun setNameClickListener(listener: View.OnClickListener ) {
        ViewHolderTagEventUtil.bindClickListener(name, this, listener)
    }

    companion object {
        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup?): LiveViewHolder {
            // attachToRoot is false because the RecyclerView attaches item views itself; parent
            // may be null.
            val binding = AdapterHomeLiveItemBinding.inflate(inflater, parent, false)
            return LiveViewHolder(binding)
        }
    }

}
