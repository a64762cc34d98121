/*
 * Binds a clip entry of the feed into the shared feed item layout: a header with user and time,
 * the clip media, and a footer with caption, counts, like state and divider. User gestures are
 * turned into analytics log events and into adapter events that the adapter's listener handles.
 * Attach and detach are forwarded as video events carrying this holder, and recycling releases the
 * video view. Like changes can be redrawn cheaply through payload binding, which touches only the
 * counts and the like button. Every handler reads the clip from the currently bound feed and does
 * nothing when that feed carries no clip.
 */
package com.ixberel.media17.modules.newfeedv2.fragment.adapter

import android.annotation.SuppressLint
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.databinding.AdapterFeedItemBinding
import com.ixberel.media17.databinding.ViewFeedContentBinding
import com.ixberel.media17.model.ClipModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.newfeedv2.model.Feed

class ClipFeedViewHolder(
    private val binding: AdapterFeedItemBinding
) : BaseFeedViewHolder(binding.root) {

    data class ClipMoreClickEvent(val clip: ClipModel) : BaseAdapter.AdapterEvent()
    data class ClipVideoClickEvent(val clip: ClipModel) : BaseAdapter.AdapterEvent()
    data class ClipCommentClickEvent(val clip: ClipModel) : BaseAdapter.AdapterEvent()
    data class ClipShareClickEvent(val clip: ClipModel) : BaseAdapter.AdapterEvent()
    /**
     * currentPage defaults to "feed_like"; the double-tap path passes "feed_double_tap" instead,
     * so the receiver can tell the two sources apart.
     */
    data class LikeClipFeedEvent(val clip: ClipModel, val currentPage: String = "feed_like") : BaseAdapter.AdapterEvent()
    data class UnlikeClipFeedEvent(val clip: ClipModel, val currentPage: String = "feed_like") : BaseAdapter.AdapterEvent()

    override val viewFeedContentBinding: ViewFeedContentBinding get() = binding.feedContentContainer

    /**
     * Sizes the media container from the screen width minus 20dp, scaled by the clip ratio and
     * capped at 4/3. For example, on a 1080px-wide screen at density 3 the base is 1080 - 60 =
     * 1020px; a ratio of 1.0 gives 1020px, and a ratio of 2.0 is capped to 1020 * 4/3 = 1360px.
     * With no clip the layout params stay as they were.
     */
    override fun resetViewState() {
        data?.clip?.let { clip ->
            val constraintLayout = binding.feedContentContainer.feedContentConstraint
            val feedMargin = constraintLayout.resources.displayMetrics.widthPixels - 20.intDpToPixels()
            val layoutParams = constraintLayout.layoutParams

            when {
                clip.ratio <= 4.0f / 3.0f -> {
                    layoutParams.height = (feedMargin * clip.ratio).toInt()
                }
                else -> {
                    layoutParams.height = (feedMargin * 4.0f / 3.0f).toInt()
                }
            }

            // Reassigning the params is what makes the view apply the new height; changing the
            // height field alone is not enough to trigger a relayout.
            constraintLayout.layoutParams = layoutParams
        }
    }

    override fun attach() {
        super.attach()
        // Handing this holder to the listener lets it link playback to the holder that has just
        // appeared on screen.
        dispatchEvent(FeedVideoAttachEvent(this))
    }

    override fun detach() {
        super.detach()
        dispatchEvent(FeedVideoDetachEvent(this))
    }

    override fun recycle() {
        super.recycle()

        // Releases the video player so a recycled holder does not keep the previous clip's
        // playback resources.
        binding.feedContentContainer.feedContentVideo.release(true)
    }

    @SuppressLint
    override fun onBindData(data: Feed) {
        // A feed without a clip returns before any view is touched, so the views keep whatever an
        // earlier bind drew.
        val clip = data.clip ?: return

        LogDog.instance.info("feed clip.geHasLiked() = ${clip.geHasLiked()} ")
        // Bind top
        setupUser(
            binding.feedTopContainer,
            user = clip.userInfo,
            time = clip.createdAt
        )

        // Bind bottom
        setContentMessage(binding.feedBottomContainer, clip.caption.trim())
        setContentLinkify(binding.feedBottomContainer, clip.userInfo)
        // Counts and the like state are also redrawn by the payload path below, so both paths must
        // stay in step.
        bindCounts(binding.feedBottomContainer, clip.viewCount, clip.likeCount, clip.commentCount)
        setupLikeAction(binding.feedBottomContainer, clip.geHasLiked())
        setDividerVisible(binding.feedBottomContainer, data.isFeedHolderDividerShow)

        setupContentTap(binding.feedContentContainer)
        setupFeedContent(
            binding.feedContentContainer,
            pictureUrl = clip.imageURL,
            videoUrl = clip.videoURL
        )
        setupBottomMore(binding.feedBottomContainer)
    }

    /**
     * Only like and unlike payloads are handled, and they redraw just the counts and the like
     * button from the clip's current values. Any other payload is ignored and changes nothing,
     * because this method does not fall back to a full bind.
     */
    override fun onBindDataWithPayloads(data: Feed, payloads: MutableList<Any>) {
        val clip = data.clip ?: return

        for (payload in payloads) {
            when (payload) {
                is LikeClipFeedEvent, is UnlikeClipFeedEvent -> {
                    bindCounts(binding.feedBottomContainer, clip.viewCount, clip.likeCount, clip.commentCount)
                    setupLikeAction(binding.feedBottomContainer, clip.geHasLiked())
                    continue
                }
                else -> {}
            }
        }
    }

    override fun onLikeClick() {
        data?.clip?.let { clip ->
            // Log event
            GenericLogEventUtils.sendLogEvent(
                GenericLogEventTag.TagBuilder(
                    "feed_comment"
                ).prefix(
                    "current"
                ).component(
                    componentType = ComponentType.CLIP.value, componentID = clip.clipID
                ).build()
            )

            dispatchEvent(ClipCommentClickEvent(clip))
        }
    }

    override fun onCommentClick() {
        data?.clip?.let { clip ->
            // Log event
            GenericLogEventUtils.sendLogEvent(
                GenericLogEventTag.TagBuilder(
                    "feed_comment_text"
                ).prefix(
                    "current"
                ).component(
                    componentType = ComponentType.CLIP.value, componentID = clip.clipID
                ).build()
            )

            dispatchEvent(ClipCommentClickEvent(clip))
        }
    }

    /**
     * A double tap always logs, but it only ever adds a like. On a clip that is already liked it
     * dispatches nothing, so it never removes a like.
     */
    override fun onFeedTap() {
        data?.clip?.let { clip ->
            // Log event
            GenericLogEventUtils.sendLogEvent(
                GenericLogEventTag.TagBuilder(
                    "feed_double_tap"
                ).prefix(
                    "current"
                ).component(
                    componentType = ComponentType.CLIP.value, componentID = clip.clipID
                ).keyword(
                    keyword = "button_like.double"
                ).build()
            )

            // Add like if clip not liked
            if (!clip.geHasLiked()) {
                dispatchEvent(LikeClipFeedEvent(clip, "feed_double_tap"))
            }
        }
    }

    override fun onFeedLongTap() {
        data?.clip?.let { clip ->
            dispatchEvent(ClipVideoClickEvent(clip))
        }
    }

    /**
     * Toggles the like: the current liked state picks between the unlike and like events. Both use
     * the default "feed_like" page.
     */
    override fun onVideoClick() {
        data?.clip?.let { clip ->
            // Log event
            GenericLogEventUtils.sendLogEvent(
                GenericLogEventTag.TagBuilder(
                    "feed_like"
                ).prefix(
                    "current"
                ).component(
                    componentType = ComponentType.CLIP.value, componentID = clip.clipID
                ).build()
            )

            // Add or remove like
            if (clip.geHasLiked()) {
                dispatchEvent(UnlikeClipFeedEvent(clip))
            } else {
                dispatchEvent(LikeClipFeedEvent(clip))
            }
        }
    }

    override fun onVolumeClick() {
        data?.clip?.let { clip ->
            // Log event
            GenericLogEventUtils.sendLogEvent(
                GenericLogEventTag.TagBuilder(
                    "feed_btn_more"
                ).prefix(
                    "current"
                ).component(
                    componentType = ComponentType.CLIP.value, componentID = clip.clipID
                ).build()
            )

            dispatchEvent(ClipMoreClickEvent(clip))
        }
    }

    /**
     * Only logs an event; unlike the like toggle, it dispatches nothing to the adapter.
     */
    override fun onShareClick() {
        data?.clip?.let { clip ->
            // Log event
            GenericLogEventUtils.sendLogEvent(
                GenericLogEventTag.TagBuilder(
                    "feed_volume_tap"
                ).prefix(
                    "current"
                ).component(
                    componentType = ComponentType.CLIP.value, componentID = clip.clipID
                ).build()
            )
        }
    }

    /**
     * Only logs an event; it dispatches nothing.
     */
    override fun onAvatarClick() {
        data?.clip?.let { clip ->
            // Log event
            GenericLogEventUtils.sendLogEvent(
                GenericLogEventTag.TagBuilder(
                    "feed_read_more"
                ).prefix(
                    "current"
                ).component(
                    componentType = ComponentType.CLIP.value, componentID = clip.clipID
                ).build()
            )
        }
    }

    override fun onUserClick() {
        data?.clip?.let { clip ->
            // Log event
            GenericLogEventUtils.sendLogEvent(
                GenericLogEventTag.TagBuilder(
                    "feed_share"
                ).prefix(
                    "current"
                ).component(
                    componentType = ComponentType.CLIP.value, componentID = clip.clipID
                ).build()
            )

            dispatchEvent(ClipShareClickEvent(clip))
        }
    }

    /**
     * Only logs an event; it dispatches nothing.
     */
    override fun onMoreClick() {
        data?.clip?.let { clip ->
            // Log event
            GenericLogEventUtils.sendLogEvent(
                GenericLogEventTag.TagBuilder(
                    "feed_btn_more"
                ).prefix(
                    "current"
                ).component(
                    componentType = ComponentType.CLIP.value, componentID = clip.clipID
                ).build()
            )
        }
    }

}
