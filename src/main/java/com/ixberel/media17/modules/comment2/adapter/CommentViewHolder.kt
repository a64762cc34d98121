/*
 * Binds one comment row in a swipeable list. The comment text gets mention and hashtag links with
 * click handlers, and the author row gets a verified badge, name, relative time and avatar. A
 * hidden action panel offers reply and delete. Swipe state lives in swipeOffset and is written
 * only through setTranslationX, which moves the action panel and the content layout together.
 * isOpen reads that state back, while detach and each action click reset it to zero. Reply and
 * delete do not act directly; they dispatch adapter events for the owning adapter to handle.
 */
package com.ixberel.media17.modules.comment2.adapter

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.fenvolor.core.ui.view.recyclerview.SwipeItem
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.AdapterCommentItemBinding
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.comment2.model.CommentModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.linkify.LinkifyPatterns
import com.ixberel.media17.utils.linkify.associateHandlers
import java.net.URLDecoder

class CommentViewHolder(
    val binding: AdapterCommentItemBinding
) : BaseAdapter.AdapterDataViewHolder<CommentModel>(binding.root), SwipeItem {

    /**
     * Last offset passed to setTranslationX; zero is the closed position and isOpen compares it
     * against the negated swipe width.
     */
    private var swipeOffset: Float = 0F

    /**
     * Read once per holder without synchronization, so it must be touched from a single thread. It
     * decides both how hashtag links are built and which prefix is stripped when one is clicked,
     * so those two branches must stay in sync.
     */
    private val isNewSearchFlowEnable: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        DatabaseLogic.getInstance().getAppValue("newSearchFlowEnable", false)
    }
    /**
     * Cached for the holder's lifetime, so a recycled holder keeps the user ID from its first read
     * even if the setting changes later.
     */
    val userId: String by lazy {
        Setting.getInstance().getUserID()
    }

    override fun getView(): View =
        itemView

    override fun getSwipeWidth(): Float =
        binding.innerLayout.width.toFloat()

    override fun animateOpen() {
        GenericLogEventUtils.sendViewTag(containerView, GenericLogEventTag.TagBuilder("didSwipeCommentView").prefix("current").build())
    }

    override fun setTranslationX(offset: Float) {
        swipeOffset = offset
        binding.actions.translationX = offset
        // The content layout sits one swipe width to the right of the offset. With a width of 300
        // and an offset of -300, the actions move to -300 and the content to 0, and isOpen then
        // returns true because 300 - 300 <= 0.5.
        binding.innerLayout.translationX = getSwipeWidth() + offset
    }

    // Treated as open once the action panel is (almost) fully revealed
    override fun isOpen(): Boolean =
        (getSwipeWidth() + swipeOffset) <= 0.5F

    override fun detach() {
        super.detach()
        // Resets the swipe position so a recycled holder does not come back with its action panel
        // showing.
        setTranslationX(0F)
    }

    override fun onBindData(data: CommentModel) {
        // The label lets the nested scopes below refer to this spannable rather than to the
        // TextView.
        SpannableString.valueOf(data.comment).apply spannable@{
            // A failure while adding links is recorded and swallowed, so the comment still shows,
            // possibly with fewer or no links.
            try {
                LinkifyPatterns.addMentionLinks(this)
                if (isNewSearchFlowEnable) {
                    LinkifyPatterns.addHashtagLinks(this, "com.ixberel.media17/search?q=")
                } else {
                    LinkifyPatterns.addHashtagLinks(this)
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                LogDog.logThrowable(e)
            }
            // The first handler serves hashtag spans and always returns false after logging. The
            // second serves mention spans and returns true only when a mention could be extracted
            // and the profile was opened.
            associateHandlers(
                { urlSpan ->
                    (if (isNewSearchFlowEnable) {
                        urlSpan.url.substringAfter("m17hashtag://com.ixberel.media17/search?q=", "")
                    } else {
                        urlSpan.url.substringAfter("m17hashtag://com.ixberel.media17", "")
                    }).let { keyword ->
                        URLDecoder.decode(keyword, "UTF-8")
                    }.also { keyword ->
                        GenericLogEventUtils.logEvent(
                            binding.root.context,
                            GenericLogEventTag.TagBuilder("hashtag_link").prefix("current").component(ComponentType.HASH_TAG.type, keyword).build()
                        )
                    }
                    false
                },
                { urlSpan ->
                    LinkifyPatterns.extractMention(urlSpan.url)
                        ?.apply {
                            // The extracted mention text is passed as an open ID, not as a user
                            // ID.
                            AppLogic.getInstance().openUserProfile(
                                binding.root.context,
                                GoToUserProfileData(
                                    this,
                                    GoToUserProfileData.IdType.OPENID
                                )
                            )
                        }
                        ?.let { true }
                        ?: false
                }
            )
            binding.secondText.apply {
                setText(this@spannable, TextView.BufferType.SPANNABLE)
                movementMethod = LinkMovementMethod.getInstance()
            }
        }

        // The badge shows only when isVerified is exactly 1; a null userInfo hides it.
        binding.commentVerifie.setVisible(data.userInfo?.isVerified == 1)

        binding.thirdText.apply {
            text = data.userInfo?.openID ?: ""
            setOnClickListener { v ->
                data.userInfo?.let {
                    // Tapping the name opens a profile only when the comment's author is the
                    // signed-in user.
                    if (it.userID == userId) {
                        AppLogic.getInstance().openUserProfile(context, GoToUserProfileData(data.userInfo))
                    }
                }
            }
        }
        binding.firstText.apply {
            text = Singleton.getInstance().getTimeAgo(data.createTime())
        }

        data.userInfo?.let {
            // The stored picture name is prefixed with "THUMBNAIL_" so the smaller image is
            // loaded.
            val photoUrl = Singleton.getInstance().getS3FileUrl("THUMBNAIL_${it.picture}")
            LoadImageExt.run {
                binding.commentUserProfile.loadUrlWithCorners(photoUrl, R.drawable.default_avatar, cornerRadius = 21)
            }
        }
        binding.commentUserProfile.setOnClickListener { view ->
            data.userInfo?.let {
                GenericLogEventUtils.sendViewTag(view,
                    GenericLogEventTag.TagBuilder("comment_list_click_avatar").prefix("current").component(ComponentType.USER.type, it.userID).build())
                AppLogic.getInstance().openUserProfile(
                    view.context,
                    GoToUserProfileData(data.userInfo)
                )
            }
        }

        // Report is hidden for every row. Reply is visible in all three branches, and delete shows
        // only for admins or for the comment's own author.
        binding.optionReport.setVisible(false)
        if (Setting.getInstance().isAdmin()) {
            binding.optionReplay.setVisible(true)
            binding.optionDelete.setVisible(true)
        } else if (userId == data.userID) {
            binding.optionReplay.setVisible(true)
            binding.optionDelete.setVisible(true)
        } else {
            binding.optionReplay.setVisible(true)
            binding.optionDelete.setVisible(false)
        }

        binding.optionReport.setOnClickListener {
            GenericLogEventUtils.sendViewTag(it,
                GenericLogEventTag.TagBuilder("comment_list_click_report").prefix("current").build())
            setTranslationX(0F)
        }
        binding.optionReplay.setOnClickListener {
            GenericLogEventUtils.sendViewTag(it,
                GenericLogEventTag.TagBuilder("comment_list_click_reply").prefix("current").build())
            dispatchEvent(CommentReplyEvent(data.userInfo?.openID ?: ""))
            setTranslationX(0F)
        }
        binding.optionDelete.setOnClickListener {
            // An empty clipID marks an ordinary comment, so the trace names "deleteComment";
            // otherwise it names "deleteClipComment".
            val traceApiName = if (data.clipID.isEmpty()) "deleteComment" else "deleteClipComment"
            GenericLogEventUtils.sendViewTag(it,
                GenericLogEventTag.TagBuilder("comment_list_click_delete").prefix("current").traceApiName(traceApiName).build())

            // Deletion itself is left to whoever listens for the event; this row only closes its
            // swipe panel afterwards.
            dispatchEvent(CommentDeleteEvent(data))
            setTranslationX(0F)
        }
    }

    data class CommentDeleteEvent(
        val comment: CommentModel
    ) : BaseAdapter.AdapterEvent()

    data class CommentReplyEvent(
        val openID: String
    ) : BaseAdapter.AdapterEvent()

    companion object {
        private val TAG = CommentViewHolder::class.java.simpleName
    }
}
