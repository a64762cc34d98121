/*
 * Renders one live comment from a presenter as a clickable frame. Tapping the frame calls
 * presenter.start(), and updateContent() rebuilds the view from presenter.comment. Depending on
 * whether the comment carries an avatar URL, it shows either a clickable name span with a level
 * badge, or only a default-avatar image span. Glory road settings then adjust the badge and level
 * visibility. The comment text is coloured and its first @mention is given an offset. Spans are
 * turned into text through CommentViewHolder.buildSpannable, and name clicks go back through
 * liveCommentAdapterListener.
 */
package com.ixberel.media17.modules.commenttag.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.adapter.live.LiveCommentAdapter
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.LayoutCommentTagBinding
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.modules.commenttag.interfaces.CommentTagContract
import com.ixberel.media17.modules.liveroom.ui.adapter.CommentViewHolder
import com.ixberel.media17.modules.loyaltyprogram.utils.GloryRoadModeUtils
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.text.Media17ForegroundColorSpan
import com.ixberel.media17.view.text.Media17ImageSpan
import com.ixberel.media17.view.text.Media17OpenIdClickSpan
import java.util.ArrayList
import java.util.regex.Pattern

class CommentTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var levelTextView: TextView
    private lateinit var avatarTextView: TextView
    private lateinit var commentTextView: TextView
    private lateinit var gloryRoadImageView: ImageView

    /**
     * Read on every click and in updateContent; while null, updateContent hides this view.
     */
    var presenter: CommentTagContract.CommentTagPresenter? = null
    /**
     * Supplies the default avatar bitmap and receives name clicks; while null, no avatar is drawn
     * and clicks go nowhere.
     */
    var liveCommentAdapterListener: LiveCommentAdapter.LiveCommentAdapterListener? = null

    init {
        initView()
    }

    private fun initView() {
        // Attaching to this FrameLayout puts the inflated views under it, so the findViewById
        // calls in bindViews can find them.
        LayoutCommentTagBinding.inflate(LayoutInflater.from(context), this, true)
        bindViews()
    }

    private fun toSpannableString(list: ArrayList<Any>): SpannableString {
        return CommentViewHolder.buildSpannable(list)
    }

    private fun bindViews() {
        setOnClickListener {
            presenter?.start()
        }
        levelTextView = findViewById(R.id.txt_level)
        avatarTextView = findViewById(R.id.txt_avatar)
        commentTextView = findViewById(R.id.txt_content)
        gloryRoadImageView = findViewById(R.id.img_gloryroad)
    }

    /**
     * Clicking the span forwards both the source comment and the tapped id to the listener.
     */
    private fun createOpenIdSpan(
        comment: LiveCommentPubnub,
        string: String?,
        color: Int,
        includeColon: Boolean,
    ): Media17OpenIdClickSpan {
        return Media17OpenIdClickSpan(
            string,
            color,
            includeColon,
            object : Media17OpenIdClickSpan.OpenIdClickerInterface {
                override fun onOpenIdClick(openId: String) {
                    liveCommentAdapterListener?.onOpenIdClick2(comment, openId)
                }
            }
        )
    }

    /**
     * Returns null when there is no listener or it gives no bitmap, and the caller then hides the
     * avatar text view.
     */
    private fun getStreamerBitmap(): Media17ImageSpan? {
        val bitmap = liveCommentAdapterListener?.getDefaultAvatar()
        return if (bitmap != null) {
            Media17ImageSpan(context, bitmap, 3)
        } else null
    }

    /**
     * Does nothing without a display user. The background changes only when AppLogic returns level
     * resource info, otherwise the earlier background stays.
     */
    private fun bindLevelBadge(comment: LiveCommentPubnub) {
        val displayUser = comment.displayUser ?: return
        val levelData = AppLogic.getInstance().getLevelResourceInfo(displayUser.level)
        levelTextView.visibility = View.VISIBLE
        levelTextView.text = displayUser.level.toString()
        levelData?.let {
            levelTextView.setBackgroundResource(it.txtCommentBgResId)
        }
    }

    fun updateContent() {
        val comment = presenter?.comment
        if (comment == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        val avatar = comment.avatar
        val spans = ArrayList<Any>()
        val commentBody = comment.comment
        // The structured comment body's text takes priority over the plain content; either way
        // text may be null.
        val text = if (commentBody != null) commentBody.text else comment.content
        val displayUser = comment.displayUser
        val openId = if (displayUser == null) "" else displayUser.displayName

        // With no avatar URL, the comment line starts with the clickable name and the level badge
        // is shown. Otherwise no name span is added, and only the default avatar image is shown.
        if (avatar == null || TextUtils.isEmpty(avatar.url)) {
            spans.add(
                createOpenIdSpan(comment, openId, Color.parseColor("#28232d"), false)
            )
            bindLevelBadge(comment)
            levelTextView.visibility = View.VISIBLE
            avatarTextView.visibility = View.GONE
        }
        else {
            val builder1 = ArrayList<Any>()
            val streamer = getStreamerBitmap()
            if (streamer != null) {
                builder1.add(streamer)
                avatarTextView.visibility = View.VISIBLE
                avatarTextView.text = toSpannableString(builder1)
            } else {
                avatarTextView.visibility = View.GONE
            }
            levelTextView.visibility = View.GONE
        }

        // Reset on every update, so a badge from an earlier comment does not stay visible when
        // displayUser is null.
        gloryRoadImageView.visibility = View.GONE
        displayUser?.let {
            // Glory Road Icon
            gloryRoadImageView = GloryRoadModeUtils.getInstance()
                .loadBadgeIcon(gloryRoadImageView, displayUser.gloryroadInfo)
            // The view returned by loadBadgeIcon replaces the field, so later updates work on that
            // instance.
            gloryRoadImageView.visibility = GloryRoadModeUtils.getInstance()
                .visibilityOfFlag(displayUser.gloryRoadMode)

            // Recomputed from the visibility chosen in the branch above, combined with the glory
            // road mode.
            levelTextView.visibility = GloryRoadModeUtils.getInstance()
                .visibilityOfPair(levelTextView.visibility, displayUser.gloryRoadMode)
        }

        val span = Media17ForegroundColorSpan(
            " $text ",
            ContextCompat.getColor(context, R.color.live_notification)
        )
        // Any exception here, including a null text reaching the matcher, is logged, and the span
        // is still added without an offset.
        try {
            // Highlights the first @mention in the comment text
            val atPattern: Pattern = Pattern.compile("@" + "[\\S\\w\\p{InCJKUnifiedIdeographs}-]{1,26}")
            // Matches "@" followed by 1 to 26 non-space characters, greedily, so the match stops
            // at whitespace or after 26 characters.
            var m = atPattern.matcher(text)
            if (m.find()) {
                val matchString = m.group(0)
                // For "hi @amy ok" the match is "@amy", so start is 3 and end is 7. These offsets
                // are into the text before the spaces were added around it.
                val start = text!!.indexOf(matchString)
                val end = start + matchString.length
                span.setOffset(start, end)
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
            Logs.e(e)
        }

        spans.add(span)
        // The list holds the name span when one was added, followed by the comment span.
        commentTextView.setText(toSpannableString(spans))
    }
}
