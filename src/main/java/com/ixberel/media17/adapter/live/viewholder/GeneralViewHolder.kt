/*
 * Draws a general system notice with an optional icon, a message and an action arrow. bind sets
 * these parts, hides the icon for a fixed set of types, shows the action by the model's flag, and
 * picks the arrow image and layout params by type. It then installs a click listener that passes
 * the model to handleClick, which routes it to the adapter listener. Several parts change only for
 * non-default values, so on a reused row they keep what the previous model set.
 */
package com.ixberel.media17.adapter.live.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.fenvolor.core.extension.intDpToPixels
import com.ixberel.media17.R
import com.ixberel.media17.adapter.live.LiveCommentAdapter
import com.ixberel.media17.databinding.LiveCommentGeneralBinding
import com.ixberel.media17.model.GeneralCommentModel

class GeneralViewHolder(
    private val binding: LiveCommentGeneralBinding,
    private val listener: LiveCommentAdapter.LiveCommentAdapterListener?
) : CommentBaseViewHolder(binding.root) {

    /**
     * The params the view was inflated with, captured once so that SPOTLIGHT's replacement can be
     * undone. SPOTLIGHT assigns a new object, so this one stays unchanged.
     */
    private val defaultContainerParams = binding.container.layoutParams

    override fun bind(model: Any) {
        if (model !is GeneralCommentModel) {
            return
        }

        binding.container.setBackground(model.content)
        // An icon of 0 leaves the previous image in place.
        if (model.icon != 0) {
            binding.ivIconImage.setImageResource(model.icon)
        }

        // An empty message keeps the previous text.
        if (model.message.isNotEmpty()) {
            binding.message.text = model.message
            binding.message.requestLayout()
        }

        // messageColor is a color resource id, and only positive values are applied.
        if (model.messageColor > 0) {
            binding.message.setTextColor(ContextCompat.getColor(binding.message.context, model.messageColor))
        }

        // The icon is hidden for these eight types and shown for all others.
        binding.ivIconImage.visibility = when (model.type) {
            GeneralCommentModel.GeneralCommentType.COMMENT_GROUP_CALL,
            GeneralCommentModel.GeneralCommentType.COMMENT_NETWORK_INDICATOR,
            GeneralCommentModel.GeneralCommentType.COMMENT_CHAT_CTA,
            GeneralCommentModel.GeneralCommentType.PRIVATE_MESSAGE_ENABLED,
            GeneralCommentModel.GeneralCommentType.SCHEDULE_PK,
            GeneralCommentModel.GeneralCommentType.LIMIT_GIFT_COMMENT,
            GeneralCommentModel.GeneralCommentType.SUPER_FAN_LEVEL_UP,
            GeneralCommentModel.GeneralCommentType.ENERGY_RANK_UP -> View.GONE
            else -> View.VISIBLE
        }

        binding.action.visibility = if (model.isActionShow) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Only SPOTLIGHT replaces the container's layout params, with wrap_content and a 46dp
        // right margin. Other types get back the params the view was inflated with.
        if (model.type == GeneralCommentModel.GeneralCommentType.SPOTLIGHT) {
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            )
            layoutParams.rightMargin = 46.intDpToPixels()
            binding.container.layoutParams = layoutParams
        } else {
            defaultContainerParams?.let { binding.container.layoutParams = it }
        }

        // These three types use the white right arrow, and all others use the next image.
        if (model.type == GeneralCommentModel.GeneralCommentType.COMMENT_CHAT_CTA ||
            model.type == GeneralCommentModel.GeneralCommentType.LIMIT_GIFT_COMMENT ||
            model.type == GeneralCommentModel.GeneralCommentType.SPOTLIGHT
        ) {
            binding.action.setImageResource(R.drawable.icon_arrow_right_white)
        } else {
            binding.action.setImageResource(R.drawable.next)
        }

        // Replaced on every bind, so a click always refers to the model bound last.
        binding.container.setOnClickListener { view ->
            handleClick(this, model, view)
        }
    }

    companion object {
        fun create(
            parent: ViewGroup,
            listener: LiveCommentAdapter.LiveCommentAdapterListener?
        ): GeneralViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = LiveCommentGeneralBinding.inflate(layoutInflater, parent, false)
            return GeneralViewHolder(binding, listener)
        }
    }

    private fun handleClick(viewHolder: GeneralViewHolder, model: Any, view: View) {
        // Does nothing without a listener. The model must be a GeneralCommentModel, which bind
        // guarantees. Limit-gift notices pass their action parameter to onLimitGiftClick.
        // Remaining types, including SPOTLIGHT, go to onGeneralCommentClick with their type, next
        // room id and user id.
        viewHolder.listener?.let {
            val comment = model as GeneralCommentModel
            when {
                // Group call and network indicator comments only react while their action is shown
                comment.type == GeneralCommentModel.GeneralCommentType.COMMENT_GROUP_CALL ||
                        comment.type == GeneralCommentModel.GeneralCommentType.COMMENT_NETWORK_INDICATOR -> {
                    if (comment.isActionShow) {
                        it.onGeneralCommentClick(comment.type, comment.nextRoomId, comment.userId)
                    }
                }
                comment.type == GeneralCommentModel.GeneralCommentType.LIMIT_GIFT_COMMENT -> {
                    it.onLimitGiftClick(comment.limitGiftActionParam)
                }
                else -> {
                    it.onGeneralCommentClick(comment.type, comment.nextRoomId, comment.userId)
                }
            }
        }
    }
}
