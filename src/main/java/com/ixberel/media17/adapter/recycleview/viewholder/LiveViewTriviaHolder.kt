/*
 * View holder that exposes the views of a trivia item so an adapter can fill them. It covers a
 * header, a total reward, a start time, a photo with top and bottom gradients, a red-envelope
 * image, a reward icon and layout, and an on-air animation. Only the photo is wired for clicks.
 */
package com.ixberel.media17.adapter.recycleview.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.ixberel.media17.adapter.recycleview.base.ViewHolderTagEventUtil
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.ItemHomeHotTriviaBinding

class LiveViewTriviaHolder(binding: ItemHomeHotTriviaBinding) : AbstractViewHolder(binding.root) {
    @JvmField
    val root: View = binding.root

    /**
     * Both on-air views come from the nested layoutOnair binding, not from the item's top-level
     * views.
     */
    @JvmField
    val liveAnimationLayout: View = binding.layoutOnair.liveAnimationLayout
    @JvmField
    val liveAnimationView: LottieAnimationView = binding.layoutOnair.liveAnimationImgV

    @JvmField
    val headerText: TextView = binding.txtHeader
    @JvmField
    val totalRewardText: TextView = binding.txtTotalReward

    @JvmField
    val photo: ImageView = binding.photo

    @JvmField
    val topGradient: View = binding.bannerTopGradient
    @JvmField
    val bottomGradient: View = binding.bannerBottomGradient

    //red envelope image
    @JvmField
    val redEnvelopeImage: ImageView = binding.ivRedEnvelope

    @JvmField
    val startTimeText: TextView = binding.txtStartTime
    @JvmField
    val rewardIcon: ImageView = binding.imgReward
    @JvmField
    val rewardLayout: View = binding.layoutReward

    fun setClickListener(clickListener: View.OnClickListener) {
        // Only taps on the photo reach the listener. Taps on the header, reward or gradients are
        // not routed through it.
        ViewHolderTagEventUtil.bindClickListener(photo, this, clickListener)
    }

    companion object {
        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup?): LiveViewTriviaHolder {
            // The binding is inflated with attachToRoot false, because RecyclerView attaches the
            // holder's view itself.
            val binding = ItemHomeHotTriviaBinding.inflate(inflater, parent, false)
            return LiveViewTriviaHolder(binding)
        }
    }
}
