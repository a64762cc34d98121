/*
 * Shows a promotion row tinted from the model's colors, with text from its i18n token. A
 * background color tints the container outline and the label text. A foreground color tints the
 * message and, for non-ARMY types, the label outline, while ARMY types swap the label for the
 * icon. Tapping the container hands the model to the listener's onPromoteClick.
 */
package com.ixberel.media17.adapter.live.viewholder

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.ixberel.media17.R
import com.ixberel.media17.adapter.live.LiveCommentAdapter
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.LiveCommentPromoteBinding
import com.ixberel.media17.model.pubnub.LivePromoteModel

class PromoteViewHolder(
    private val binding: LiveCommentPromoteBinding,
    private val listener: LiveCommentAdapter.LiveCommentAdapterListener?
) : CommentBaseViewHolder(binding.root) {

    override fun bind(model: Any) {
        if (model !is LivePromoteModel) {
            return
        }

        val bgColor = model.bgColor
        val context = binding.root.context
        if (!bgColor.isNullOrEmpty()) {
            // SRC_ATOP paints the color only over the drawable's existing pixels, so the outline
            // keeps its shape in the new color.
            val drawable = ContextCompat.getDrawable(context, R.drawable.stroke_oval_rectangle_4a4a4a)
            drawable?.apply {
                colorFilter =
                    PorterDuffColorFilter(Color.parseColor(bgColor), PorterDuff.Mode.SRC_ATOP)
                binding.container.background = drawable

                binding.label.setTextColor(Color.parseColor(bgColor))
            }
        }

        val fgColor = model.fgColor
        // Label and icon visibility change only when a foreground color is present; otherwise they
        // keep their current state.
        if (!fgColor.isNullOrEmpty()) {
            if (model.type == LivePromoteModel.LivePromotionType.ARMY) {
                binding.label.visibility = View.GONE
                binding.icon.visibility = View.VISIBLE
            } else {
                val drawable = ContextCompat.getDrawable(context, R.drawable.stroke_oval_rectangle_4a4a4a)
                drawable?.apply {
                    colorFilter = PorterDuffColorFilter(
                        Color.parseColor(fgColor),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    binding.label.background = drawable

                    binding.label.visibility = View.VISIBLE
                    binding.icon.visibility = View.GONE
                }
            }

            binding.message.setTextColor(Color.parseColor(fgColor))
        }

        // The token's key and params are resolved through AppLogic to the displayed string.
        binding.message.text =
            AppLogic.getInstance().getI18nString(model!!.token.key, model!!.token.params)

        binding.container.setOnClickListener { view ->
            handleClick(this, model, view)
        }
    }

    companion object {
        fun create(
            parent: ViewGroup,
            listener: LiveCommentAdapter.LiveCommentAdapterListener?
        ): PromoteViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = LiveCommentPromoteBinding.inflate(layoutInflater, parent, false)
            return PromoteViewHolder(binding, listener)
        }
    }

    private fun handleClick(viewHolder: PromoteViewHolder, model: Any, view: View) {
        // The cast holds because bind installs this listener only for a LivePromoteModel. Without
        // a listener the click is ignored.
        viewHolder.listener?.onPromoteClick(model as LivePromoteModel)
    }
}
