/*
 * Creates and recycles the view holders for live-room chat rows, picking a layout from the
 * viewType code each row reports. Only the comment and comment-sticker codes produce a holder, and
 * any other code makes createItemViewHolder throw IllegalArgumentException. Each layout is
 * inflated through inflateBinding. Clicks inside rows reach listeners as AdapterEvent values such
 * as MentionEvent.
 */
package com.ixberel.media17.modules.liveroom.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.LiveCommentStickerBinding
import com.ixberel.media17.databinding.NewLiveCommentRowBinding
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.model.pubnub.LiveCommentPubnubWrapper

/**
 * Live Viewer
 * Live Chat Adapter
 * Supports multi view
 */
class LiveCommentAdapter : BaseAdapter<AdapterData>() {

    /**
     * The Int values are the viewType codes compared in createItemViewHolder.
     */
    enum class ViewType(val value: Int) {

        TYPE_COMMENT(0),
        TYPE_PROMOTE(1),
        TYPE_RED_ENVELOPE(2),
        TYPE_REFRESH_USER_ENTER(3),
        TYPE_COMMENT_STICKER(4),
        TYPE_EVENT(5),
        TYPE_COMMENT_GENERAL(6),
        TYPE_HEADER_COMMENT(7),
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Maps the viewType code to a binding and a holder. For example, code 4 (TYPE_COMMENT_STICKER)
     * inflates LiveCommentStickerBinding into a StickerViewHolder, while codes 1 to 3 and 5 to 7
     * fall through to else.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val adapterDataViewHolder: AdapterDataViewHolder<LiveCommentPubnubWrapper> =
            when (viewType) {
                ViewType.TYPE_COMMENT.value -> {
                    val binding = parent.inflateBinding(NewLiveCommentRowBinding::inflate)
                    CommentViewHolder(binding)
                }

                ViewType.TYPE_COMMENT_STICKER.value -> {
                    val binding = parent.inflateBinding(LiveCommentStickerBinding::inflate)
                    StickerViewHolder(binding)
                }

                else -> {
                    throw IllegalArgumentException()
                }
            }

        return adapterDataViewHolder
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // Stopping the animation here keeps a reused comment row from still animating when it is
        // bound to a different comment.
        if (holder is CommentViewHolder) {
            holder.stopBorderAnimation()
        }
    }

    private fun <VB : ViewBinding> ViewGroup.inflateBinding(
        bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> VB
    ): VB {
        val layoutInflater = LayoutInflater.from(context)
        // attachToRoot is false because RecyclerView adds the item view to the parent itself. The
        // parent is passed so that the root's layout params are resolved.
        return bindingInflater(layoutInflater, this, false)
    }

    /**
     * Emitted when a sender name is tapped. mention holds the display name to mention, and model
     * holds the comment it came from.
     */
    data class MentionEvent(
        val model: LiveCommentPubnub,
        val mention: String
    ) : AdapterEvent()
}
