/*
 * Shows a red-envelope notice: the token becomes localized text, and the container outline follows
 * the theme.
 */
package com.ixberel.media17.adapter.live.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.LiveCommentRedEnvelopeBinding
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeCommentModel

class RedEnvelopeViewHolder(private val binding: LiveCommentRedEnvelopeBinding) : CommentBaseViewHolder(binding.root) {

    override fun bind(model: Any) {
        if (model !is RedEnvelopeCommentModel) {
            return
        }
        // A null token changes nothing, so a reused row keeps its previous text and outline.
        model.token?.let {
            binding.message.text = AppLogic.getInstance().getI18nString(it.key, it.params)

            binding.container.setBackgroundResource(
                if (model.theme == 3) {
                    R.drawable.stroke_oval_rectangle_e539bc
                } else {
                    R.drawable.stroke_oval_rectangle_ff9d53
                }
            )
        }
    }

    companion object {
        fun create(parent: ViewGroup) = RedEnvelopeViewHolder(
            LiveCommentRedEnvelopeBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }
}
