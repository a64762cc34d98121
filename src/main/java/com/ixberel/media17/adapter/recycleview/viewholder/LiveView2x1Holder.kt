/*
 * Holds one list card for a RecyclerView and caches its photo, texts, icons, overlay images and
 * layout groups from the binding as public fields for adapter code to show, hide or fill. Three
 * fields come from a nested included layout inside the binding rather than from its top level.
 * Click handling is wired through ViewHolderTagEventUtil on the photo view only, passing this
 * holder along with the listener.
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
import com.ixberel.media17.databinding.AdapterTvShowListItemBinding

class LiveView2x1Holder(
    private val binding: AdapterTvShowListItemBinding
) : AbstractViewHolder(binding.root) {

    @JvmField
    val root: View = binding.root
    @JvmField
    val photo: ImageView = binding.photo

    @JvmField
    val frontText: TextView = binding.frontTxtV
    @JvmField
    val viewText: TextView = binding.viewTxtV

    @JvmField
    val viewIcon: ImageView = binding.icViews

    @JvmField
    val likeIcon: ImageView = binding.likeImgV

    @JvmField
    val timeLayout: View = binding.timeLayout
    @JvmField
    val timeText: TextView = binding.timeTxtV

    /**
     * These three reach into the included live animation layout; liveAnimationLayout is the
     * include's own root, a different view from liveAnimationRoot below.
     */
    @JvmField
    val liveAnimationLayout: View = binding.liveAnimationLayout.liveAnimationLayout
    @JvmField
    val liveAnimationView: LottieAnimationView = binding.liveAnimationLayout.liveAnimationImgV
    @JvmField
    val liveAnimationText: TextView = binding.liveAnimationLayout.liveAnimationTxtV

    @JvmField
    val liveAnimationRoot: View = binding.liveAnimationRoot

    @JvmField
    val redEnvelopeImage: ImageView = binding.ivRedEnvelope

    @JvmField
    val maskImage: ImageView = binding.maskLayout

    @JvmField
    val transformImage: View = binding.transformLayout

    @JvmField
    val titleText: TextView = binding.titleText
    @JvmField
    val subtitleText: TextView = binding.subtitleText
    @JvmField
    val scheduleText: TextView = binding.scheduleText
    @JvmField
    val tagLayout: View = binding.tagLayout
    @JvmField
    val viewerLayout: View = binding.viewerLayout
    @JvmField
    val countLayout: View = binding.countLayout

    /**
     * Delegates to ViewHolderTagEventUtil with the photo and this holder, so a click on the photo
     * reaches the listener; other views such as the title get no listener here.
     */
    fun bindClickListener(listener: View.OnClickListener) {
        ViewHolderTagEventUtil.bindClickListener(photo, this, listener)
    }

    companion object {

        @JvmStatic
        fun inflate(inflater: LayoutInflater, group: ViewGroup?): LiveView2x1Holder {
            // Inflated unattached, so RecyclerView decides when the card enters the list.
            val binding = AdapterTvShowListItemBinding.inflate(inflater, group, false)
            return LiveView2x1Holder(binding)
        }
    }
}
