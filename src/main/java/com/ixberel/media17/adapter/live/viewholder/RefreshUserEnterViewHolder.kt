/*
 * Binds one FreshUserEnterMsgModel into a promote row in the live comment list, showing a fixed
 * badge, an optional label, model-driven colours and a localised message. The row is treated as
 * the room owner's view only when the listener reports equal, non-null room owner and current user
 * ids, which both shows the label and triggers view and click logging. Tapping the container hands
 * the model back to the listener. The companion create inflates the binding and wraps it in a
 * holder.
 */
package com.ixberel.media17.adapter.live.viewholder

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.ixberel.media17.R
import com.ixberel.media17.adapter.live.LiveCommentAdapter
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.LiveCommentPromoteBinding
import com.ixberel.media17.model.pubnub.FreshUserEnterMsgModel
import com.ixberel.media17.utils.LogEventUtil

/**
 * 观众进场 提示
 */
class RefreshUserEnterViewHolder constructor(
    private val binding: LiveCommentPromoteBinding,
    private val listener: LiveCommentAdapter.LiveCommentAdapterListener?
) : CommentBaseViewHolder(binding.root) {

    /**
     * Any other model type returns at once, so a recycled holder keeps whatever the previous bind
     * set.
     */
    override fun bind(model: Any) {
        if (model !is FreshUserEnterMsgModel) {
            return
        }
        val context = binding.root.context

        // The layout params are replaced with wrap-content on every bind, so size set elsewhere
        // for this container does not survive a rebind.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        binding.container.layoutParams = params

        binding.badge.setImageResource(R.mipmap.icon_az_17selected)

        // True only with a listener and two non-null ids that are equal; each getter is called
        // again for the comparison.
        val islive = listener != null && listener.getRoomOwnerId() != null && listener.getCurrentUserId() != null && listener.getRoomOwnerId() == listener.getCurrentUserId()
        if (islive) {
            binding.label.visibility = View.VISIBLE
            binding.label.setText(R.string.live_004621)
        } else {
            binding.label.visibility = View.GONE
        }
        // This runs on every bind while the viewer owns the room, so scrolling a row back into
        // view logs it again.
        if (listener != null && islive) {
            LogEventUtil.logStreamerPokeView(listener.getCurrentUserId())
        }
        // When empty or null, the container background and label text colour are left as they
        // were, which may be a recycled row's values; a non-empty value that Color.parseColor
        // cannot read throws.
        val modelColor = model.bgColor
        if (!TextUtils.isEmpty(modelColor)) {
            val bgDrawable = ContextCompat.getDrawable(context, R.drawable.clt_tag_label)
            if (bgDrawable != null) {
                bgDrawable.colorFilter =
                    PorterDuffColorFilter(Color.parseColor(modelColor), PorterDuff.Mode.SRC_ATOP)
                binding.container.background = bgDrawable
            }
            binding.label.setTextColor(Color.parseColor(modelColor))
        }
        // The foreground colour tints the label background, while the background colour above sets
        // the label text, so the two colours swap roles between label and container.
        val modelColor1 = model.fgColor
        if (!TextUtils.isEmpty(modelColor1)) {
            val bgDrawable = ContextCompat.getDrawable(context, R.drawable.clt_tag_label)
            if (bgDrawable != null) {
                bgDrawable.colorFilter =
                    PorterDuffColorFilter(Color.parseColor(modelColor1), PorterDuff.Mode.SRC_ATOP)
                binding.label.background = bgDrawable
            }
            binding.message.setTextColor(Color.parseColor(modelColor1))
        }

        // The token params are passed as the list of format arguments.
        binding.message.text = AppLogic.getInstance().getI18nString(model.contentToken.key, model.contentToken.params)

        // The lambda captures islive and model from this bind, and the next bind replaces it.
        binding.container.setOnClickListener {
            listener?.let {
                if (islive) {
                    LogEventUtil.logStreamerPokeButtonClick(it.getCurrentUserId())
                }
                it.onFreshUserEnterClick(model)
            }

        }

    }

    /**
     * Inflates with attachToRoot false so the RecyclerView attaches the row itself.
     */
    companion object {
        fun create(
            parent: ViewGroup,
            listener: LiveCommentAdapter.LiveCommentAdapterListener?
        ): RefreshUserEnterViewHolder {
            val binding = LiveCommentPromoteBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return RefreshUserEnterViewHolder(
                binding, listener
            )
        }
    }

}
