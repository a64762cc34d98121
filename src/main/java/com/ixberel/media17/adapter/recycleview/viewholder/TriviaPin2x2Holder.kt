/*
 * Holds the views of a pinned trivia card for a RecyclerView adapter, exposing the photo, the
 * live-on-air animation, and the money and region texts for the adapter to fill. Instances come
 * from create, and setClickListener wires clicks on the photo only.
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
import com.ixberel.media17.databinding.AdapterTriviaPinnedItemBinding

class TriviaPin2x2Holder(private val binding: AdapterTriviaPinnedItemBinding) : AbstractViewHolder(binding.root) {
    @JvmField
    val rootView: View = binding.root

    @JvmField
    val photo: ImageView = binding.photo
    /**
     * The live indicator views come from the included layoutOnair layout, not from the card's own
     * root.
     */
    @JvmField
    val liveAnimationLayout: View = binding.layoutOnair.liveAnimationLayout
    @JvmField
    val liveAnimationView: LottieAnimationView = binding.layoutOnair.liveAnimationImgV

    @JvmField
    val moneyText: TextView = binding.money
    @JvmField
    val regionText: TextView = binding.regionTxtV

    fun setClickListener(clickListener: View.OnClickListener) {
        ViewHolderTagEventUtil.bindClickListener(photo, this, clickListener)
    }

    companion object {
        @JvmStatic
        fun create(layoutInflater: LayoutInflater, parent: ViewGroup?): TriviaPin2x2Holder {
            return TriviaPin2x2Holder(
                AdapterTriviaPinnedItemBinding.inflate(layoutInflater, parent, false)
            )
        }
    }
}
