/*
 * Shows a comment with each @mention drawn in the teal highlight color, and keeps the set of
 * mentioned names except the user name read from settings when the view is built. setComment
 * rebuilds both the styled text and that set. A click hands a copy of the set to the registered
 * PinCommentListener. The listener may be set before or after setComment, since the click handler
 * reads both fields only when the click happens.
 */
package com.ixberel.media17.modules.comment.view

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.databinding.LayoutPinCommentTextViewBinding
import com.ixberel.media17.extensions.SpanUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.Logs
import java.util.regex.Pattern

class PinCommentTextView : FrameLayout {
    /**
     * Read once in init, so a later change of user name is not picked up when mentions are
     * filtered.
     */
    private var currentUserName: String? = null

    private lateinit var textView: TextView

    /**
     * Refilled by each setComment call; because it is a set, a name mentioned twice is reported
     * once.
     */
    private var mentionedUsers: MutableSet<String> = mutableSetOf()

    private var listener: PinCommentListener? = null

    interface PinCommentListener {
        fun onMentionsChanged(mentions: List<String>)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun initViews() {
        textView = findViewById(R.id.textView)
    }

    private fun init() {
        LayoutPinCommentTextViewBinding.inflate(
            LayoutInflater.from(context), this, true
        )

        initViews()

        currentUserName = Setting.getUserSetting().getUserName()

        mentionedUsers = mutableSetOf()
        // Clicks do nothing when no listener is set or no one is mentioned; otherwise the listener
        // gets a list copy, so later setComment calls don't alter what it received.
        rootView.setOnClickListener {
            listener?.let { listener ->
                if (ArrayUtils.isCollectionEmpty(mentionedUsers)) return@let
                listener.onMentionsChanged(mentionedUsers.toList())
            }
        }
    }

    fun setPinCommentListener(listener: PinCommentListener?) {
        this.listener = listener
    }

    // Highlights every @mention and collects the mentioned users other than the current user.
    @Suppress("ComplexMethod")
    fun setComment(comment: String?) {
        val text = SpannableStringBuilder()
        mentionedUsers.clear()
        try {
            // A mention is @ plus 1 to 26 non-space characters, matched greedily, so in "hi @amy,
            // ok" the name taken is "amy," including the comma.
            val matcher = Pattern.compile("@[\\S\\w\\p{InCJKUnifiedIdeographs}-]{1,26}").matcher(comment!!)
            var end = 0
            while (matcher.find()) {
                val mentionedUser = matcher.group().substring(1)
                if (mentionedUser != currentUserName) mentionedUsers.add(mentionedUser)
                val start = matcher.start()
                // Plain text between the previous match end and this match start is copied
                // unstyled before the styled mention is appended.
                text.append(comment.substring(end, start))
                end = matcher.end()
                val spannableUsername = SpannableString(comment.substring(start, end))
                SpanUtils.setSpan(
                    spannableUsername,
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_highlight_teal)),
                    0,
                    spannableUsername.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                text.append(spannableUsername)
            }
            // Adds the tail after the last match, or the whole comment when nothing matched.
            text.append(comment.substring(end))
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            Logs.e(e)
        }

        textView.text = text
        // Selection is what lets a marquee-ellipsized TextView scroll its text.
        textView.isSelected = true
    }
}
