/*
 * Holds the views of one live-stream list item inflated from AdapterPostLiveListItemBinding,
 * copying each child into a public field once at construction so callers reach them directly.
 * create inflates the layout and wraps it; the constructor also reaches into the included
 * animation, restream and recap sub-bindings. The holder carries two mutable slots, mediaPlayer
 * and currentData, that the caller sets and reads. Click listeners on the name and photo, and
 * clearing name tags, are all handed to ViewHolderTagEventUtil together with this holder.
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
import com.ixberel.media17.adapter.recycleview.base.ViewHolderTagEventUtil
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.AdapterPostLiveListItemBinding

import tv.danmaku.ijk.media.player.IMediaPlayer

class LiveView2x2Holder : AbstractViewHolder {

    /**
     * Kept private; only its root and the children copied below are exposed.
     */
    private val binding: AdapterPostLiveListItemBinding
    @JvmField
    val rootView: View
    @JvmField
    val photo: ImageView
    @JvmField
    val name: TextView
    @JvmField
    val liveAnimationLayout: View
    @JvmField
    val liveAnimationImage: LottieAnimationView
    @JvmField
    val liveAnimationText: TextView
    @JvmField
    val caption: TextView
    @JvmField
    val region: TextView
    @JvmField
    val birthdayLayout: LinearLayout
    @JvmField
    val birthdayImage: ImageView
    @JvmField
    val birthdayText: TextView
    @JvmField
    val restreamLayout: View
    @JvmField
    val restreamUser: TextView
    @JvmField
    val kkMusicImage: ImageView
    @JvmField
    val redEnvelopeImage: ImageView
    @JvmField
    val volumeIcon: ImageView
    @JvmField
    val labelLayout: FrameLayout
    @JvmField
    val labelIcon: ImageView
    @JvmField
    val labelName: TextView
    @JvmField
    val recapLayout: View
    @JvmField
    val premiumLabel: TextView
    @JvmField
    val pkTagImage: ImageView
    @JvmField
    val pkMatchUserImage: ImageView

    /**
     * super(binding.root) makes the inflated root this holder's item view, so the fields below all
     * belong to that one view tree.
     */
    constructor(binding: AdapterPostLiveListItemBinding) : super(binding.root) {
        this.binding = binding
        rootView = binding.root
        photo = binding.photo
        name = binding.name
        // These three come from an included layout's own binding; the outer field is the include's
        // root, the other two are children inside it.
        liveAnimationLayout = binding.liveAnimationLayout.liveAnimationLayout
        liveAnimationImage = binding.liveAnimationLayout.liveAnimationImgV
        liveAnimationText = binding.liveAnimationLayout.liveAnimationTxtV
        caption = binding.caption
        region = binding.regionTxtV
        birthdayLayout = binding.birthdayLayout
        birthdayImage = binding.birthdayImg
        birthdayText = binding.birthdayText
        restreamLayout = binding.restreamView.restreamView
        restreamUser = binding.restreamView.restreamUser
        kkMusicImage = binding.kkmusicImg
        redEnvelopeImage = binding.ivRedEnvelope
        volumeIcon = binding.volumeIcon
        labelLayout = binding.labelLayout
        labelIcon = binding.labelIconImgV
        labelName = binding.labelNameImgV
        recapLayout = binding.recapLayout.recapLayout
        premiumLabel = binding.premiumLabel
        pkTagImage = binding.pkTagImgv
        pkMatchUserImage = binding.pkMatchUserImgv
    }

    companion object {
        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup?): LiveView2x2Holder {
            // attachToRoot is false because the RecyclerView attaches item views itself; parent
            // still lets the root's XML layout params resolve, and may be null.
            val binding = AdapterPostLiveListItemBinding.inflate(inflater, parent, false)
            return LiveView2x2Holder(binding)
        }
    }

    /**
     * Null until the caller assigns it; this class neither creates nor releases the player.
     */
    @JvmField
    var mediaPlayer: IMediaPlayer? = null

    // The item this holder last showed; the adapter clears it before each bind.
    @JvmField
    var currentData: Any? = null

    /**
     * Clears only the name view's click tags; photo has no matching clear method here.
     */
    fun clearNameTagEvent() {
        ViewHolderTagEventUtil.clearClickTags(name)
    }

    /**
     * Passes this holder along with the view and listener to
     * ViewHolderTagEventUtil.bindClickListener.
     */
    fun setNameClickListener(listener: View.OnClickListener ) {
        ViewHolderTagEventUtil.bindClickListener(name, this, listener)
    }

    fun setPhotoClickListener(listener: View.OnClickListener ) {
        ViewHolderTagEventUtil.bindClickListener(photo, this, listener)
    }

}
