/*
 * Binds one group-call card: host name, member count, a row of topic tags and a looping speaker
 * animation, plus cover sizing and image loading. Taps on the card go to the optional listener
 * with the position captured at bind time.
 */
package com.ixberel.media17.modules.hotlivev2.viewholder

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieDrawable
import com.fenvolor.core.extension.intDpToPixels
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.HolderSectionGroupStreamItemBinding
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.groupcall.utils.findHostMember
import com.ixberel.media17.modules.loadimage.CustomScaleType

class GroupStreamSectionItemHolder(holderBinding: HolderSectionGroupStreamItemBinding) :
    AbstractViewHolder(holderBinding.root) {
    private val binding = holderBinding
    private var listener: SubSectionGroupStreamHolderListener? = null

    interface SubSectionGroupStreamHolderListener {
        fun onItemClick(view: View, position: Int)
    }

    @SuppressLint("SetTextI18n")
    fun bind(groupCallInfo: GroupCallInfo, position: Int) {
        // The position is fixed when bound, so the listener receives that value until the next
        // bind, even if the item has moved.
        binding.constraintContent.setOnClickListener {
            listener?.onItemClick(it, position)
        }
        binding.subtitleText.text = groupCallInfo.findHostMember()?.displayName
        // A missing member list shows "-", while an empty one shows 0.
        binding.countText.text = "${groupCallInfo.members?.size?.toString() ?: "-"}"

        // Tags are rebuilt from scratch on each bind, so views from a recycled item do not pile
        // up.
        binding.thirdContainer.let { flexboxLayout ->
            flexboxLayout.removeAllViews()
            groupCallInfo.topics.forEachIndexed { index, s ->
                val topicView = createTopicView(s)
                flexboxLayout.addView(topicView)
                val param =
                    topicView.layoutParams as LinearLayout.LayoutParams
                // The margin is set on the params assigned by addView, giving a 4dp gap before
                // every tag except the first.
                param.marginStart = if (index > 0) 4.intDpToPixels() else 0
            }
        }

        // The looping animation is reloaded and restarted on every bind.
        binding.animationView.apply {
            setAnimation(R.raw.broadcast_speaker_animation)
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }
    }

    /**
     * The existing layout params are changed in place rather than replaced.
     */
    fun setCoverSize(width: Int, height: Int) {
        binding.constraintContent.layoutParams.also {
            it.width = width
            it.height = height
        }
    }

    @Suppress("SameParameterValue")
    private fun createTopicView(topic: String): TextView {
        return TextView(binding.thirdContainer.context).apply {
            text = topic
            textSize = 8.0f
            gravity = Gravity.CENTER
            includeFontPadding = false
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(ContextCompat.getColor(context, R.color.textPink))
            setBackgroundResource(R.drawable.tag_topic_bg_pink)

            val topBottomPadding = resources.getDimensionPixelSize(R.dimen.padding_6)
            val startEndPadding = resources.getDimensionPixelSize(R.dimen.padding_10)

            setPaddingRelative(
                startEndPadding,
                topBottomPadding,
                startEndPadding,
                topBottomPadding
            )
        }
    }

    fun loadCover(coverUrl: String) {
        binding.ivCover.apply {
            // Clipping to the outline lets the view's shape trim the image; the default user
            // picture serves as both placeholder and error image.
            clipToOutline = true
            loadUrlCornerType(
                view = this,
                url = coverUrl,
                placeholderResId = R.drawable.user_default,
                error = R.drawable.user_default,
                scaleType = CustomScaleType.CenterCrop,
                height = 10
            )
        }
    }

    /**
     * Passing null detaches the listener, after which taps do nothing.
     */
    fun setListener(listener: SubSectionGroupStreamHolderListener?) {
        this.listener = listener
    }
}
