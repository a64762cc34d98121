/*
 * Shared base for feed item view holders: it fills the top (author), content (picture or looping
 * video) and bottom (caption, counts, actions) bindings and routes taps to abstract callbacks that
 * subclasses implement. Video playback is coordinated through three flags: playing and muted
 * record what the adapter last asked for through the HolderVideoController methods, and prepared
 * records whether the player has finished preparing. setupFeedContent clears playing and prepared
 * on each bind, so a play or pause request that arrives before preparation is carried out later by
 * the prepared listener. The review-status helpers mask the content and hide the bottom controls
 * for rejected or reviewing feeds.
 */
package com.ixberel.media17.modules.newfeedv2.fragment.adapter

import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrl
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrlWithCorners
import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractDataViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.ViewFeedBottomBinding
import com.ixberel.media17.databinding.ViewFeedContentBinding
import com.ixberel.media17.databinding.ViewFeedTopBinding
import com.ixberel.media17.extensions.OnTapListener
import com.ixberel.media17.extensions.setOnTapListener
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.enums.FeedReviewStatus
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.loyaltyprogram.utils.LoyaltyProgramUtils
import com.ixberel.media17.modules.newfeedv2.model.Feed
import com.ixberel.media17.modules.newfeedv2.model.HolderVideoController
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.utils.ext.toFeedReviewStatus
import com.ixberel.media17.utils.linkify.LinkifyPatterns
import com.ixberel.media17.utils.linkify.associateHandlers
import java.net.URLDecoder

abstract class BaseFeedViewHolder(override val containerView: View) :
        AbstractDataViewHolder<Feed>(containerView), HolderVideoController {
    /**
     * Starts true, so a holder plays silently until setVideoMute or playVideo passes false; it
     * reaches the player only once prepared is true.
     */
    private var muted = true
    /**
     * Set only by the prepared listener in setupFeedContent and cleared on every setupFeedContent
     * call; while false, player calls are left to that listener.
     */
    private var prepared = false
    /**
     * Evaluated once per holder on first read, without locking, so a holder that already read it
     * keeps that value. It chooses the hashtag link format in setContentLinkify.
     */
    private val isNewSearchFlowEnable by lazy(LazyThreadSafetyMode.NONE) { NewSearchFlowEnableLambda() }
    /**
     * Requested play state: the prepared listener reads it to choose between start and pause, and
     * it decides whether the volume controls are shown.
     */
    private var playing = false
    /**
     * True once a tap has expanded the caption; setContentMessage resets it to false.
     */
    internal var expanded = false
    /**
     * Whether the caption runs past two lines; written after layout by the posted block in
     * setContentMessage.
     */
    internal var isLongText = false
    /**
     * Records the request first, so a player that is not yet prepared starts from the prepared
     * listener with this mute state. When already prepared, the volume is applied before start and
     * the cover picture is hidden so the video shows. The icon is refreshed either way.
     */
    override fun playVideo(muted: Boolean) {
        playing = true
        this.muted = muted
        if (prepared) {
            viewFeedContentBinding.also {
                applyMuteVolume(it)
                it.feedContentPicture.setVisible(false)
                it.feedContentVideo.start()
            }
        }
        updateVolumeIcon(viewFeedContentBinding)
        updateVolumeVisibility(viewFeedContentBinding)
    }

    /**
     * If the player is not prepared, clearing playing is enough: the prepared listener will then
     * pause instead of start. The volume controls are hidden in both cases.
     */
    override fun pauseVideo() {
        playing = false
        if (prepared) {
            viewFeedContentBinding.feedContentVideo.pause()
        }
        updateVolumeVisibility(viewFeedContentBinding)
    }

    /**
     * Stores the mute choice for a later preparation; the icon updates even when the player is not
     * ready.
     */
    override fun setVideoMute(muted: Boolean) {
        this.muted = muted
        if (prepared) {
            viewFeedContentBinding.also {
                applyMuteVolume(it)
            }
        }
        updateVolumeIcon(viewFeedContentBinding)
    }

    /**
     * Muted maps to volume 0 on both channels, otherwise to full volume 1.
     */
    private fun applyMuteVolume(binding: ViewFeedContentBinding) {
        if (muted) {
            binding.feedContentVideo.setVolume(0F, 0F)
        } else {
            binding.feedContentVideo.setVolume(1F, 1F)
        }
    }

    /**
     * Rejected and reviewing feeds get a label with its own background plus the content mask. Any
     * other status hides both as INVISIBLE, which keeps their layout space.
     */
    fun applyReviewStatus(binding: ViewFeedContentBinding, reviewStatus: Int) {
        when (reviewStatus.toFeedReviewStatus()) {
            FeedReviewStatus.REJECT -> {
                binding.feedContentReviewStatus.visibility = View.VISIBLE
                binding.feedContentReviewStatus.text = binding.root.context.getString(R.string.ted_01_12_review_reject)
                binding.feedContentReviewStatus.setBackgroundResource(R.drawable.bg_review_fail)

                binding.feedContentReviewMask.visibility = View.VISIBLE
            }
            FeedReviewStatus.REVIEWING -> {
                binding.feedContentReviewStatus.visibility = View.VISIBLE
                binding.feedContentReviewStatus.text = binding.root.context.getString(R.string.ted_01_12_review_reviewing)
                binding.feedContentReviewStatus.setBackgroundResource(R.drawable.bg_review_ing)

                binding.feedContentReviewMask.visibility = View.VISIBLE
            }
            else -> {
                binding.feedContentReviewStatus.visibility = View.INVISIBLE
                binding.feedContentReviewMask.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * The icon follows muted, not playing; whether it is shown is handled by
     * updateVolumeVisibility.
     */
    private fun updateVolumeIcon(binding: ViewFeedContentBinding) = binding.feedContentVolumeIcon.setImageResource(if (muted) R.drawable.ic_volume_mute else R.drawable.ic_volume_unmute)

    /**
     * The volume icon and its background are shown only while playing is true.
     */
    private fun updateVolumeVisibility(binding: ViewFeedContentBinding) {
        binding.feedContentVolumeIcon.setVisible(playing)
        binding.feedContentVolumeBg.setVisible(playing)
    }

    /**
     * Wired to the volume background in setupFeedContent when a video URL is present.
     */
    abstract fun onVolumeClick()

    abstract fun onFeedTap()

    abstract fun onFeedLongTap()

    /**
     * Called by the like button and by the content tap listener's onLongTap.
     */
    abstract fun onLikeClick()

    abstract fun onCommentClick()

    abstract fun onShareClick()

    abstract fun onMoreClick()

    /**
     * Called by the second link handler in setContentLinkify, whatever span was tapped.
     */
    abstract fun onUserClick()

    abstract fun onAvatarClick()

    abstract fun onVideoClick()

    /**
     * Called at the start of setupFeedContent, after playing and prepared are cleared and before
     * the views are bound again.
     */
    abstract fun resetViewState()

    /**
     * Adapter events that carry the holder as a HolderVideoController; as data classes, two events
     * are equal when they carry the same holder.
     */
    data class FeedVideoAttachEvent(val holder: HolderVideoController) : BaseAdapter.AdapterEvent()

    data class FeedVideoDetachEvent(val holder: HolderVideoController) : BaseAdapter.AdapterEvent()

    /**
     * Carries no data, so equality falls back to identity.
     */
    class FeedVideoVolumeClickEvent : BaseAdapter.AdapterEvent()

    private fun showPlaybackError(msg: String) {
    }

    /**
     * Binds the media again for a possibly recycled holder. Clearing playing and prepared first
     * makes any later playVideo or pauseVideo wait for the new player's prepared callback. Without
     * a video URL, the video and volume controls are hidden and only the picture is shown.
     */
    fun setupFeedContent(binding: ViewFeedContentBinding, pictureUrl: String?, videoUrl: String?) {
        playing = false
        prepared = false
        resetViewState()
        binding.feedContentPicture.clipToOutline = true
        if (!pictureUrl.isNullOrEmpty()) {
            // The picture is shown whenever a URL exists, even for video feeds; playVideo or the
            // prepared listener hides it once playback starts.
            binding.feedContentPicture.loadUrl(pictureUrl, 2131233979, 2131233979)
            binding.feedContentPicture.setVisible(true)
        } else {
            binding.feedContentPicture.setVisible(false)
        }
        if (!videoUrl.isNullOrEmpty()) {
            // Releases the previous source before loading the new path and starts silent; the real
            // volume is applied only when playback starts.
            binding.feedContentVideo.release(true)
            binding.feedContentVideo.setVolume(0F, 0F)
            binding.feedContentVideo.setToggleFinalizeRelease(AppLogic.getInstance().isIjkPlayerToggleFinalizeReleased())
            binding.feedContentVideo.setVideoPath(videoUrl)
            binding.feedContentVideo.setMaxBufferSize(10485760)
            // Loops the video, then starts it if playVideo already came in and pauses it
            // otherwise. prepared becomes true only after that choice, so from then on playVideo
            // and pauseVideo act on the player directly.
            binding.feedContentVideo.setOnPreparedListener { player ->
                player.setLooping(true)

                if (playing) {
                    binding.feedContentPicture.setVisible(false)
                    applyMuteVolume(binding)
                    binding.feedContentVideo.start()
                } else {
                    binding.feedContentVideo.pause()
                }

                prepared = true
            }
            binding.feedContentVideo.setDisplayAspectRatio(1)
            // The lambda returns true for every error code, known or not.
            binding.feedContentVideo.setOnErrorListener { _, what, _ ->
                when (what) {
                    -111 -> {
                        showPlaybackError("Connection refused !")
                    }
                    -110 -> {
                        showPlaybackError("Connection timeout !")
                    }
                    -11 -> {
                        showPlaybackError("Stream disconnected !")
                    }
                    -541478725 -> {
                        showPlaybackError("Empty playlist !")
                    }
                    -2 -> {
                        showPlaybackError("Invalid URL !")
                    }
                    -875574520 -> {
                        showPlaybackError("404 resource not found !")
                    }
                    -5 -> {
                        showPlaybackError("Network IO Error !")
                    }
                    -2001 -> {
                        showPlaybackError("Prepare timeout !")
                    }
                    -2002 -> {
                        showPlaybackError("Read frame timeout !")
                    }
                    -825242872 -> {
                        showPlaybackError("Unauthorized Error !")
                    }
                    else -> {
                        showPlaybackError("unknown error !")
                    }
                }
                true
            }
            binding.feedContentVolumeBg.setOnClickListener { onVolumeClick() }
        } else {
            binding.feedContentVideo.setVisible(false)
            binding.feedContentVolumeBg.setVisible(false)
            binding.feedContentVolumeIcon.setVisible(false)
        }
    }


    /**
     * Turns web, email, mention and hashtag patterns in the caption text already set into spans,
     * so it must run after setContentMessage. If a pattern step throws, the exception is recorded
     * and logged, and the spans added before it are still used.
     */
    fun setContentLinkify(binding: ViewFeedBottomBinding, userModel: UserModel) {
        val content = binding.feedMessage.text
        val string = SpannableString.valueOf(content)
        try {
            LinkifyPatterns.addWebLinks(string)
            LinkifyPatterns.addEmailLinks(string)
            LinkifyPatterns.addMentionLinks(string)
            if (isNewSearchFlowEnable) {
                // With the new search flow, hashtag links carry the search path, which the hashtag
                // handler below strips off again.
                LinkifyPatterns.addHashtagLinks(string, "com.ixberel.media17/search?q=")
            } else {
                LinkifyPatterns.addHashtagLinks(string)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            LogDog.logThrowable(e)
        }

        val hashtagHandler = { url: URLSpan ->
            val hashtag = if (isNewSearchFlowEnable) {
                url.url.substringAfter("m17hashtag://com.ixberel.media17/search?q=", "")
            } else {
                url.url.substringAfter("m17hashtag://com.ixberel.media17", "")
            }
            val decoded = URLDecoder.decode(hashtag, "UTF-8")
            GenericLogEventUtils.logEvent(
                context = binding.root.context,
                tag = GenericLogEventTag
                    .TagBuilder("hashtag_link")
                    .prefix("current")
                    .component(ComponentType.HASH_TAG.value, decoded)
                    .build()
            )
            false
        }
        // Ignores the tapped span and always calls onUserClick.
        val linkHandler = { _: URLSpan ->
            onUserClick()
            false
        }
        string.associateHandlers(hashtagHandler, linkHandler)
        // The SPANNABLE buffer type keeps the spans attached to the TextView.
        binding.feedMessage.setText(string, TextView.BufferType.SPANNABLE)
    }

    /**
     * Collapses the caption to two lines on every bind and resets expanded; the read-more marker
     * shows only after layout finds more than two lines. An empty caption hides both the message
     * and the marker.
     */
    fun setContentMessage(binding: ViewFeedBottomBinding, caption: String) {
        if (!caption.isEmpty()) {
            binding.feedMessage.apply {
                setVisible(true)
                setText(caption, TextView.BufferType.SPANNABLE)
                maxLines = 2
                expanded = false
                // LinkMovementMethod lets taps reach the spans that setContentLinkify adds later.
                movementMethod = LinkMovementMethod.getInstance()
                // Line count is only known after layout
                post {
                    isLongText = (lineCount > 2)
                    binding.feedMessageReadMore.setVisible(!expanded && isLongText)
                }
            }

            // Expansion goes one way: a tap lifts the line limit only for a long, collapsed
            // caption, and nothing collapses it again until the next bind.
            binding.feedMessageLayout.setOnClickListener {
                if (isLongText && !expanded) {
                    expanded = true
                    binding.feedMessage.maxLines = Int.MAX_VALUE
                    binding.feedMessageReadMore.setVisible(false)
                }
            }
        } else {
            binding.feedMessageReadMore.setVisible(false)
            binding.feedMessage.setVisible(false)
        }
    }

    fun setupBottomMore(binding: ViewFeedBottomBinding) {
        binding.feedMore.setOnClickListener { onMoreClick() }
    }

    /**
     * Like and comment counts go through format strings. The share count is put in front of its
     * label with a space, so a share count of 3 becomes 3, a space, then the label text.
     */
    fun bindCounts(binding: ViewFeedBottomBinding, shareCount: Int, likeCount: Int, commentCount: Int) {
        binding.feedLikeCount.text = binding.feedLikeCount.resources.getString(R.string.predo_42, likeCount.toString())
        binding.feedCommentCount.text = binding.feedCommentCount.resources.getString(R.string.ted_01_01_comments, commentCount.toString())

        binding.feedShareCount.text = shareCount.toString() + ' ' + binding.feedShareCount.resources.getString(R.string.liv_shareView)
    }

    fun setDividerVisible(binding: ViewFeedBottomBinding, visible: Boolean) {
        binding.itemDivider.setVisible(visible)
    }

    @SuppressLint
    fun setupContentTap(binding: ViewFeedContentBinding) {
        binding.feedContentConstraint.setOnTapListener(object : OnTapListener {
            override fun onTap(v: View) {
                onFeedTap()
            }

            // setOnTapListener reports a single tap as onLongTap (a double tap as onTap); it runs
            // the like button's action.
            override fun onLongTap(v: View) {
                onLikeClick()
            }

        })
    }

    /**
     * The like icon shows the current like state; both the comment count and the comment button
     * lead to onCommentClick.
     */
    fun setupLikeAction(binding: ViewFeedBottomBinding, like: Boolean) {
        binding.feedLike.also { imageView ->
            imageView.setImageResource(if (like) R.drawable.ic_like else R.drawable.ic_dislike)
            imageView.setOnClickListener { onLikeClick() }
        }

        binding.feedCommentCount.setOnClickListener { onCommentClick() }
        binding.feedComment.setOnClickListener { onCommentClick() }

        binding.feedShare.also { view ->
            view.setOnClickListener { onShareClick() }
        }
    }

    /**
     * The time is set before the null check, so it shows even without a user. A null user gets
     * only the fallback avatar image and the method returns, leaving the name, badge and avatar
     * click listener as the previous bind set them.
     */
    fun setupUser(binding: ViewFeedTopBinding, user: UserModel?, time: Int) {
        binding.feedTime.text = Singleton.getInstance().getTimeAgo(time)

        if (user == null) {
            binding.feedUserProfilePicture.setImageResource(2131234722)
            return
        }

        binding.feedUserName.text = user.displayName
        val userLevelIcon = binding.feedUserBadge
        // The badge background comes from the loyalty background type, which falls back to 0 when
        // the user has no loyalty info.
        userLevelIcon.background = AppCompatResources.getDrawable(containerView.context, LoyaltyProgramUtils.getStatusDrawable(user.usingLoyaltyInfo?.backgroundType ?: 0))
        if (user.picture.isEmpty()) {
            binding.feedUserProfilePicture.setImageResource(R.drawable.default_avatar)
        } else {
            // Loads the thumbnail variant of the stored picture name; an empty name uses the
            // default avatar instead.
            val pictureUrl = Singleton.getInstance().getS3FileUrl("THUMBNAIL_" + user.picture)
            binding.feedUserProfilePicture.loadUrlWithCorners(pictureUrl, R.drawable.default_avatar, null, null, 21)
        }

        binding.feedUserProfilePicture.also {
            it.setOnClickListener { onAvatarClick() }
        }

        // The badge is shown only when the loyalty program is enabled, the user has loyalty info
        // and the badge name resolves to non-empty text.
        if (LoyaltyProgramUtils.isLoyaltyProgramEnabled() && user.usingLoyaltyInfo != null) {
            val spannedString = I18nTokenUtils.toSpanned(user.usingLoyaltyInfo.badgeName)
            if (!TextUtils.isEmpty(spannedString)) {
                userLevelIcon.text = spannedString
                userLevelIcon.setVisible(true)
            } else {
                userLevelIcon.setVisible(false)
            }
        } else {
            userLevelIcon.setVisible(false)
        }
    }

    /**
     * Builds an open_id_clicked event tagged with the user id and logs it.
     */
    fun logOpenIdClick(userId: String) {
        GenericLogEventTag.TagBuilder("open_id_clicked")
                .prefix("current")
                .component(ComponentType.USER.value, userId)
                .keyword("button_user.openid")
                .build()
                .logGenericEvent()
    }

    /**
     * Matches applyReviewStatus: a rejected or reviewing feed hides its action controls.
     */
    fun applyBottomReviewStatus(binding: ViewFeedBottomBinding, reviewState: Int) {
        when (reviewState.toFeedReviewStatus()) {
            FeedReviewStatus.REJECT,
            FeedReviewStatus.REVIEWING -> setBottomControlsVisible(binding, false)
            else -> setBottomControlsVisible(binding, true)
        }
    }

    /**
     * isVisible = false sets GONE, so hidden controls give up their layout space, unlike the
     * INVISIBLE review label.
     */
    private fun setBottomControlsVisible(binding: ViewFeedBottomBinding, visible: Boolean) {
        binding.feedComment.isVisible = visible
        binding.feedLike.isVisible = visible
        binding.feedShare.isVisible = visible
        binding.feedCountContainer.isVisible = visible
        binding.feedCountDivider.isVisible = visible
    }

}
