/*
 * Binds a feed item that carries a post into the shared feed row layout, using the base class's
 * helpers for the author, caption, counts, like state and media. User actions leave the row as
 * AdapterEvents through dispatchEvent. onBindDataWithPayloads accepts those same event objects as
 * payloads, so only the like or follow state is refreshed. Attach and detach are reported as video
 * events with this holder, and recycle releases the row's video view.
 */
package com.ixberel.media17.modules.newfeedv2.fragment.adapter

import android.widget.TextView
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.AdapterFeedItemBinding
import com.ixberel.media17.databinding.ViewFeedContentBinding
import com.ixberel.media17.model.FeedModel
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.newfeedv2.model.Feed

/**
 * Feed row for items carrying a post. Every handler reads the post from the current data and does
 * nothing when it is null. The follow button shows only when [showFollowButton] is set.
 */
class PostFeedViewHolder(
    private val binding: AdapterFeedItemBinding,
    private val showFollowButton: Boolean
) : BaseFeedViewHolder(binding.root) {

    data class LikePostFeedEvent(val post: FeedModel, val currentPage: String = "feed_like") : BaseAdapter.AdapterEvent()
    data class UnlikePostFeedEvent(val post: FeedModel, val currentPage: String = "feed_like") : BaseAdapter.AdapterEvent()
    data class PostShareClickEvent(val post: FeedModel) : BaseAdapter.AdapterEvent()
    data class PostMoreClickEvent(val post: FeedModel) : BaseAdapter.AdapterEvent()
    data class PostCommentClickEvent(val post: FeedModel) : BaseAdapter.AdapterEvent()
    /**
     * The follow events carry only the user ID, taken from post.userID at tap time.
     */
    data class FollowUserEvent(val followUserId: String) : BaseAdapter.AdapterEvent()
    data class UnFollowUserEvent(val followedUserId: String) : BaseAdapter.AdapterEvent()

    override val viewFeedContentBinding: ViewFeedContentBinding get() = binding.feedContentContainer

    override fun resetViewState() {
    }

    override fun attach() {
        super.attach()
        // Attach and detach events carry this holder, so the receiver knows which row the video
        // event concerns.
        dispatchEvent(FeedVideoAttachEvent(this))
    }

    override fun detach() {
        super.detach()
        dispatchEvent(FeedVideoDetachEvent(this))
    }

    override fun recycle() {
        super.recycle()
        // The row's video view is released on recycle, before the holder is reused for another
        // item.
        binding.feedContentContainer.feedContentVideo.release(true)
    }

    override fun onBindData(data: Feed) {
        // A row whose item has no post is left untouched.
        val post = data.post ?: return

        setupUser(binding.feedTopContainer, post.userInfo, post.timestamp)
        bindFollowButton(post)

        // A null caption becomes an empty message, and surrounding whitespace is trimmed.
        setContentMessage(binding.feedBottomContainer, post.caption.orEmpty().trim())
        setContentLinkify(binding.feedBottomContainer, post.userInfo)
        bindCounts(binding.feedBottomContainer, post.viewCount, post.likeCount, post.commentCount)
        setupLikeAction(binding.feedBottomContainer, post.hasLiked)
        setDividerVisible(binding.feedBottomContainer, data.isFeedHolderDividerShow)

        setupContentTap(binding.feedContentContainer)
        // Missing or empty picture and video paths become null. Other paths are turned into full
        // file URLs by getS3FileUrl. A post may give both, one or neither.
        setupFeedContent(
            binding.feedContentContainer,
            pictureUrl = post.picture?.takeIf { it.isNotEmpty() }?.let { Singleton.getInstance().getS3FileUrl(it) },
            videoUrl = post.video?.takeIf { it.isNotEmpty() }?.let { Singleton.getInstance().getS3FileUrl(it) }
        )
        setupBottomMore(binding.feedBottomContainer)
    }

    /**
     * Like, unlike and follow changes rebind only the parts they change. Any other payload is
     * ignored.
     */
    override fun onBindDataWithPayloads(data: Feed, payloads: MutableList<Any>) {
        // Like payloads rebind the counts and like state from the post as it is now, so the post
        // must already carry the new values.
        val post = data.post ?: return

        // Payloads are applied in order. Follow payloads write isFollowing (1 or 0) into the
        // post's user, and bindFollowButton after the loop reads it, so the last follow payload
        // wins. Other payloads are skipped.
        for (payload in payloads) {
            when (payload) {
                is LikePostFeedEvent, is UnlikePostFeedEvent -> {
                    bindCounts(binding.feedBottomContainer, post.viewCount, post.likeCount, post.commentCount)
                    setupLikeAction(binding.feedBottomContainer, post.hasLiked)
                }
                is FollowUserEvent -> post.userInfo?.isFollowing = 1
                is UnFollowUserEvent -> post.userInfo?.isFollowing = 0
                else -> {}
            }
        }
        bindFollowButton(post)
    }

    /**
     * The selected state mirrors isFollowing == 1 and picks the label. The click listener rereads
     * isFollowing at click time rather than at bind time, so once a payload updates the user, the
     * next tap sends the opposite event. With no userID, a tap does nothing.
     */
    private fun bindFollowButton(post: FeedModel) {
        val followButton = binding.feedTopContainer.feedFollow
        val user = post.userInfo
        followButton.setVisible(showFollowButton && user != null)
        followButton.isSelected = user?.isFollowing == 1
        (followButton as TextView).setText(if (followButton.isSelected) R.string.following else R.string.follow)
        followButton.setOnClickListener {
            val userId = post.userID ?: return@setOnClickListener
            if (post.userInfo?.isFollowing == 1) {
                dispatchEvent(UnFollowUserEvent(userId))
            } else {
                dispatchEvent(FollowUserEvent(userId))
            }
        }
    }

    override fun onLikeClick() {
        // Sends unlike when the post is already liked, and like otherwise. The row's own views are
        // not changed here; only the event is sent.
        data?.post?.let { post ->
            if (post.hasLiked) {
                dispatchEvent(UnlikePostFeedEvent(post))
            } else {
                dispatchEvent(LikePostFeedEvent(post))
            }
        }
    }

    override fun onCommentClick() {
        data?.post?.let { dispatchEvent(PostCommentClickEvent(it)) }
    }

    override fun onFeedTap() {
    }

    override fun onFeedLongTap() {
    }

    override fun onVideoClick() {
    }

    /**
     * Volume taps carry no post, so they are sent even for a row without one.
     */
    override fun onVolumeClick() {
        dispatchEvent(FeedVideoVolumeClickEvent())
    }

    override fun onShareClick() {
        data?.post?.let { dispatchEvent(PostShareClickEvent(it)) }
    }

    override fun onMoreClick() {
        data?.post?.let { dispatchEvent(PostMoreClickEvent(it)) }
    }

    override fun onUserClick() {
        openUserProfile()
    }

    override fun onAvatarClick() {
        openUserProfile()
    }

    private fun openUserProfile() {
        val user = data?.post?.userInfo ?: return
        // Both name and avatar taps end here. Nothing happens when the post has no userInfo.
        AppLogic.getInstance().openUserProfile(containerView.context, GoToUserProfileData(user))
    }
}
