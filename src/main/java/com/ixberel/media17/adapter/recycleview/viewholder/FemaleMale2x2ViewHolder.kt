/*
 * Caches the views of a live-stream list cell for a RecyclerView so the adapter can set the photo,
 * name, caption, region, birthday, labels, PK tags and overlay icons directly. Fields from
 * included layouts, such as the live animation, restream share and recap containers, are
 * initialized at their declaration through the nested binding. The rest are copied from the
 * top-level binding in the init block. Kotlin runs property initializers and init blocks in source
 * order, but both only read binding, so that order has no effect here.
 */
package com.ixberel.media17.adapter.recycleview.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.databinding.AdapterPostNewLiveListItemBinding

class FemaleMale2x2ViewHolder(private val binding: AdapterPostNewLiveListItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    @JvmField
    val rootView: View
    @JvmField
    val photoImage: ImageView
    @JvmField
    val nameText: TextView
    /**
     * Reaches through the liveAnnimationContainer include. That spelling matches the generated
     * binding field, so renaming it here alone would not compile.
     */
    @JvmField
    val liveAnimationLayout: View = binding.liveAnnimationContainer.liveAnimationLayout
    @JvmField
    val liveAnimationImage: ImageView = binding.liveAnnimationContainer.liveAnimationImgV
    @JvmField
    val liveAnimationText: TextView = binding.liveAnnimationContainer.liveAnimationTxtV
    @JvmField
    val caption: TextView
    @JvmField
    val regionText: TextView
    @JvmField
    val birthdayLayout: LinearLayout
    @JvmField
    val birthdayImage: ImageView
    @JvmField
    val birthdayText: TextView
    /**
     * The restream view and its user text both come from the liveShareContainer include, so both
     * must exist in that nested layout.
     */
    @JvmField
    val restreamLayout: View = binding.liveShareContainer.restreamView
    @JvmField
    val restreamUserText: TextView = binding.liveShareContainer.restreamUser
    @JvmField
    val kkmusicImage: ImageView
    @JvmField
    val redEnvelopeImage: ImageView
    @JvmField
    val volumeIcon: ImageView
    @JvmField
    val labelLayout: LinearLayout
    @JvmField
    val labelIconImage: ImageView
    @JvmField
    val labelNameText: TextView
    @JvmField
    val recapLayout: View = binding.recapContainer.recapLayout
    @JvmField
    val premiumLabel: TextView
    @JvmField
    val pkTagImage: ImageView
    @JvmField
    val pkMatchUserImage: ImageView

    companion object {
        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup?): FemaleMale2x2ViewHolder {
            // Passing false for attachToParent means RecyclerView attaches the returned holder's
            // itemView itself.
            val binding: AdapterPostNewLiveListItemBinding =
                AdapterPostNewLiveListItemBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            return FemaleMale2x2ViewHolder(binding)
        }
    }

    init {
        rootView = binding.root
        photoImage = binding.photo
        nameText = binding.name
        caption = binding.caption
        regionText = binding.regionTxtV
        birthdayLayout = binding.birthdayLayout
        birthdayImage = binding.birthdayImg
        birthdayText = binding.birthdayText
        kkmusicImage = binding.kkmusicImg
        redEnvelopeImage = binding.ivRedEnvelope
        volumeIcon = binding.volumeIcon
        labelLayout = binding.labelLayout
        labelIconImage = binding.labelIconImgV
        labelNameText = binding.labelNameImgV
        premiumLabel = binding.premiumLabel
        pkTagImage = binding.pkTagImgv
        pkMatchUserImage = binding.pkMatchUserImgv
    }
}
