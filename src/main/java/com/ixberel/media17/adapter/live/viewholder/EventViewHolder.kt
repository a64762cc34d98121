/*
 * Shows an event notice with localized token text and a thumbnail from the model's image URL. When
 * a background color is given, a rounded rectangle in that color goes behind the row.
 */
package com.ixberel.media17.adapter.live.viewholder

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenvolor.core.extension.floatDpToPixels
import com.ixberel.media17.databinding.LiveCommentEventBinding
import com.ixberel.media17.modules.common.model.EventCommentModel
import com.ixberel.media17.utils.I18nTokenUtils

class EventViewHolder(private val binding: LiveCommentEventBinding) : CommentBaseViewHolder(binding.root) {

    private val cornerRadius = 10f.floatDpToPixels()

    override fun bind(model: Any) {
        // Any other model leaves the row unchanged.
        if (model !is EventCommentModel) {
            return
        }

        binding.messageText.text = I18nTokenUtils.toSpanned(model.token)
        loadUrlOnly(binding.eventThumbnail, model?.image?.url)

        // An empty color keeps whatever background the layout already has, which on a reused row
        // can be one from an earlier event.
        if (!TextUtils.isEmpty(model.bgColor)) {
            // A new drawable on each bind, so rows do not share one background.
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.setColor(Color.parseColor(model.bgColor))
            drawable.cornerRadius = cornerRadius
            binding.eventLayout.background = drawable
        }
    }

    companion object {
        fun create(parent: ViewGroup) = EventViewHolder(
            LiveCommentEventBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }
}
