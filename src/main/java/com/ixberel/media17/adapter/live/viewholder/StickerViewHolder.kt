/*
 * Binds a LiveCommentPubnub sticker comment: the sender's level, their glory-road badge, and their
 * name coloured by level, followed by the sticker image. The name tap and the sticker tap are
 * forwarded to the optional listener. create inflates the layout and builds the holder.
 */
package com.ixberel.media17.adapter.live.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixberel.media17.adapter.live.LiveCommentAdapter
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.LiveCommentStickerBinding
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.modules.loyaltyprogram.utils.GloryRoadModeUtils

class StickerViewHolder(
    private val binding: LiveCommentStickerBinding,
    private val listener: LiveCommentAdapter.LiveCommentAdapterListener?
) : CommentBaseViewHolder(binding.root) {

    override fun bind(model: Any) {
        if (model !is LiveCommentPubnub) return
        // Without a displayUser, the title, level text and icon are not touched and keep any
        // recycled content.
        if (model.displayUser != null) {
            val name = model.displayUser
            val level = name!!.level
            val levelRes = AppLogic.getInstance().getLevelResourceInfo(level)
            binding.message.visibility = View.VISIBLE
            binding.message.text = "$level"
            // -1 as an ARGB int is opaque white, which is used when no level resource is found.
            var nameColor = -1
            if (levelRes != null) {
                nameColor = binding.title.context.resources.getColor(levelRes.txtColorResId)
                binding.message.setBackgroundResource(levelRes.txtCommentBgResId)
            }
            GloryRoadModeUtils.getInstance().loadBadgeIcon(binding.icon, name.getGloryroadInfo())

            binding.icon.setVisibility(GloryRoadModeUtils.getInstance()
                .visibilityOfFlag(name.getGloryRoadMode()))

            // The new visibility is derived from the VISIBLE set above and the glory-road mode, so
            // it must run after that assignment.
            binding.message.setVisibility(GloryRoadModeUtils.getInstance().visibilityOfPair(
                    binding.message.getVisibility(), name.getGloryRoadMode()))

            binding.title.text = name.displayName
            binding.title.setTextColor(nameColor)
            binding.title.setOnClickListener {
                listener?.onOpenIdClick2(model, name.displayName)
            }
        }

        // A null stamp hides the sticker; otherwise the click handler reads model.stamp again when
        // tapped rather than using the captured value.
        model.stamp?.let {
            loadUrlOnly(binding.sticker, it.resourceURL)
            binding.sticker.visibility = View.VISIBLE
            binding.sticker.setOnClickListener { _ ->
                listener?.onTextClick(model.stamp!!.stampID)
            }
        } ?: run {
            binding.sticker.visibility = View.GONE
        }
    }

    companion object {
        fun create(
            parent: ViewGroup,
            listener: LiveCommentAdapter.LiveCommentAdapterListener?
        ): StickerViewHolder {
            val binding = LiveCommentStickerBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return StickerViewHolder(
                binding, listener
            )
        }
    }
}
