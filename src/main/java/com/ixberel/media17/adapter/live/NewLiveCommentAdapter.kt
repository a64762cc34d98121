/*
 * Backs a live comment list with a ListAdapter whose items are plain Any values of several message
 * model classes. getItemViewType maps each item's class to a Type ordinal, and onCreateViewHolder
 * maps that ordinal back to a matching view holder. onBindViewHolder then hands the item to that
 * holder's bind. Window attach, detach and recycle callbacks are forwarded to each holder as
 * start, stop and destroy. An item of a class not listed throws IllegalArgumentException when its
 * view type is requested.
 */
package com.ixberel.media17.adapter.live

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.ixberel.media17.adapter.live.viewholder.ArmyGiftViewHolder
import com.ixberel.media17.adapter.live.viewholder.ArmySubscriptionViewHolder
import com.ixberel.media17.adapter.live.viewholder.CommentBaseViewHolder
import com.ixberel.media17.adapter.live.viewholder.CommentViewHolder
import com.ixberel.media17.adapter.live.viewholder.EventViewHolder
import com.ixberel.media17.adapter.live.viewholder.GeneralViewHolder
import com.ixberel.media17.adapter.live.viewholder.PromoteViewHolder
import com.ixberel.media17.adapter.live.viewholder.RedEnvelopeViewHolder
import com.ixberel.media17.adapter.live.viewholder.RefreshUserEnterViewHolder
import com.ixberel.media17.adapter.live.viewholder.StickerViewHolder
import com.ixberel.media17.model.GeneralCommentModel
import com.ixberel.media17.model.pubnub.ArmySubscriptionPubnub
import com.ixberel.media17.model.pubnub.FreshUserEnterMsgModel
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.model.pubnub.LivePromoteModel
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkGiftArmyMessage
import com.ixberel.media17.modules.common.model.EventCommentModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeCommentModel

/**
 * The listener may be null and is passed only to the holders that take one; showAvatar reaches
 * only CommentViewHolder.
 */
class NewLiveCommentAdapter(
    private val listener: LiveCommentAdapter.LiveCommentAdapterListener? = null,
    private val showAvatar: Boolean = false
) : ListAdapter<Any, CommentBaseViewHolder>(object : DiffUtil.ItemCallback<Any>() {
    /**
     * Two items count as the same only when both are of one listed class and are equal. Other
     * pairs, including two NetworkGiftArmyMessage items, get false, so DiffUtil treats them as a
     * removal plus an insertion rather than a change.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any) = when {
        oldItem is LivePromoteModel && newItem is LivePromoteModel -> oldItem == newItem
        oldItem is EventCommentModel && newItem is EventCommentModel -> oldItem == newItem
        oldItem is FreshUserEnterMsgModel && newItem is FreshUserEnterMsgModel -> oldItem == newItem
        oldItem is GeneralCommentModel && newItem is GeneralCommentModel -> oldItem == newItem
        oldItem is RedEnvelopeCommentModel && newItem is RedEnvelopeCommentModel -> oldItem == newItem
        oldItem is LiveCommentPubnub && newItem is LiveCommentPubnub -> oldItem == newItem
        oldItem is ArmySubscriptionPubnub && newItem is ArmySubscriptionPubnub -> oldItem == newItem
        else -> false
    }

    /**
     * Equality alone decides content sameness. DiffUtil asks this only after areItemsTheSame
     * returned true, and for the listed classes that already required equality.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
}) {

    // When an item matches more than one class, the order of these checks decides its type. A
    // LiveCommentPubnub with a stamp becomes a sticker row; one without a stamp becomes a plain
    // comment row.
    override fun getItemViewType(position: Int): Int = when (val item = getItem(position)) {
        is LivePromoteModel -> Type.PROMOTE.ordinal
        is RedEnvelopeCommentModel -> Type.RED_ENVELOPE.ordinal
        is NetworkGiftArmyMessage -> Type.GIFT_ARMY.ordinal
        is FreshUserEnterMsgModel -> Type.REFRESH_USER_ENTER.ordinal
        is EventCommentModel -> Type.EVENT.ordinal
        is GeneralCommentModel -> Type.COMMENT_GENERAL.ordinal
        is LiveCommentPubnub -> if (item.stamp != null) {
            Type.COMMENT_STICKER.ordinal
        } else {
            Type.COMMENT.ordinal
        }
        is ArmySubscriptionPubnub -> Type.ARMY_SUBSCRIPTION.ordinal
        else -> throw IllegalArgumentException()
    }

    override fun onBindViewHolder(holder: CommentBaseViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentBaseViewHolder =
        when (viewType) {
            // Each branch must cover the ordinal that getItemViewType returns for its class. A
            // Type with no branch here throws IllegalArgumentException when its first row is
            // created.
            Type.PROMOTE.ordinal -> PromoteViewHolder.create(parent, listener)
            Type.RED_ENVELOPE.ordinal -> RedEnvelopeViewHolder.create(parent)
            Type.GIFT_ARMY.ordinal -> ArmyGiftViewHolder.create(parent, listener)
            Type.REFRESH_USER_ENTER.ordinal -> {
                RefreshUserEnterViewHolder.create(parent, listener)
            }
            Type.EVENT.ordinal -> {
                EventViewHolder.create(parent)
            }
            Type.COMMENT_GENERAL.ordinal -> GeneralViewHolder.create(parent, listener)
            Type.COMMENT_STICKER.ordinal -> StickerViewHolder.create(parent, listener)
            Type.COMMENT.ordinal -> CommentViewHolder.create(parent, listener, showAvatar)
            Type.ARMY_SUBSCRIPTION.ordinal -> {
                ArmySubscriptionViewHolder.create(parent)
            }
            else -> throw IllegalArgumentException()
        }

    override fun onViewAttachedToWindow(holder: CommentBaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Start and stop follow window attach and detach, so a holder can start and stop many
        // times before it is destroyed on recycle.
        holder.dispatchStart()
    }

    override fun onViewDetachedFromWindow(holder: CommentBaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.dispatchStop()
    }

    override fun onViewRecycled(holder: CommentBaseViewHolder) {
        super.onViewRecycled(holder)
        holder.dispatchDestroy()
    }

    // Ordinals serve as view type IDs, so any new entry needs a branch in both getItemViewType and
    // onCreateViewHolder.
    enum class Type {
        COMMENT,
        PROMOTE,
        RED_ENVELOPE,
        GIFT_ARMY,
        REFRESH_USER_ENTER,
        COMMENT_STICKER,
        EVENT,
        COMMENT_GENERAL,
        ARMY_SUBSCRIPTION
    }
}
