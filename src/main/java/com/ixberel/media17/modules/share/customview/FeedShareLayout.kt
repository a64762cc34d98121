/*
 * Shows a shared feed post as a card with the author's avatar, name, relative time, a cover image,
 * a two-line caption with an expand label, a loyalty badge and a follow button. Construction
 * inflates the layout, looks up the child views, attaches the post click handler and sizes the
 * cover from the display. bind fills the views from a FeedModel and keeps it for the click
 * handler, which opens the post screen. bind with null falls back to reset, which hides the detail
 * and footer areas, drops the click handler and loads default images. linkifyCaption rewrites the
 * caption's current text with links.
 */
package com.ixberel.media17.modules.share.customview

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.model.FeedModel
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.loyaltyprogram.utils.LoyaltyProgramUtils
import com.ixberel.media17.modules.post.ui.activity.PostActivity
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.share.utils.PhotoItemUtils
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.utils.linkify.LinkifyPatterns
import com.ixberel.media17.view.FeedTagTextView
import com.ixberel.media17.view.gift.FollowTextView

class FeedShareLayout : FrameLayout {
    private var avatarImage: ImageView? = null
    private var userName: TextView? = null
    private var timeText: TextView? = null
    private var coverImage: ImageView? = null
    private var captionView: FeedTagTextView? = null
    private var badgeText: TextView? = null
    private var expandText: TextView? = null
    private var footerLayout: LinearLayout? = null
    private var postLayout: LinearLayout? = null
    private var followView: FollowTextView? = null
    private var detailFrame: FrameLayout? = null
    /**
     * Set by bind and read when the post area is clicked; while it is null, a click does nothing.
     */
    var feedModel: FeedModel? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Runs for both constructors, after the view fields above are set to null, so findViews fills
     * them in before anything reads them.
     */
    init {
        init()
    }

    private fun init() {
        // Inflating with this as the root attaches the layout's views to this FrameLayout, which
        // findViews then searches.
        View.inflate(context, R.layout.view_feed_item_share, this)
        findViews()
        setListeners()
        adjustCoverHeight()
    }

    private fun findViews() {
        avatarImage = findViewById(R.id.avatarImage)
        userName = findViewById(R.id.userName)
        timeText = findViewById(R.id.timeText)
        coverImage = findViewById(R.id.coverImage)
        captionView = findViewById(R.id.captionView)
        captionView?.setMaxLines(2)
        expandText = findViewById(R.id.expandText)
        expandText?.visibility = View.VISIBLE
        footerLayout = findViewById(R.id.footerLayout)
        badgeText = findViewById(R.id.badgeText)
        followView = findViewById(R.id.followView)
        postLayout = findViewById(R.id.postLayout)
        detailFrame = findViewById(R.id.detailFrame)
    }

    private fun setListeners() {
        // The listener reads feedModel at click time, not at attach time, so a later bind changes
        // which post opens without attaching a new listener.
        postLayout!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                PostActivity.startFromFeed(context, feedModel ?: return)
            }
        })
    }

    /**
     * Copies the caption's current text into a Spannable so link spans can be added to it. Any
     * exception during the copy gives null.
     */
    private val sharedTextSpannable: Spannable?
        get() {
            var spannable: Spannable? = null
            try {
                spannable = SpannableString.valueOf(captionView!!.text)
            } catch (e: Exception) {
            }
            return spannable
        }

    // Cover height is the shorter screen side minus 48dp.
    private fun adjustCoverHeight() {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displaymetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displaymetrics)
        // Example: at density 3.0 on a 1080x2340 screen, padding is 144 px, the shorter side is
        // 1080 px, and the cover height becomes 936 px.
        val padding: Int = (displaymetrics.density * 48.0f).toInt()
        val imageHeight: Int = Math.min(displaymetrics.widthPixels, displaymetrics.heightPixels) / 1
        coverImage!!.layoutParams.height = imageHeight - padding
        coverImage!!.requestLayout()
    }

    fun reset() {
        try {
            detailFrame!!.visibility = View.GONE
            footerLayout!!.visibility = View.GONE
            // Removing the listener means a card in its reset state can't open a post. bind
            // attaches it again through setListeners.
            postLayout!!.setOnClickListener(null)
            LoadImageExt.run { coverImage?.loadResourceOnly(2131233927) }
            LoadImageExt.run { avatarImage?.loadResourceOnly(R.drawable.vector_default_noavatar) }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            Logs.recordException(e)
        }
    }

    /**
     * Works on whatever text the caption view holds when called. Link passes run in order: email,
     * mention, web, hashtag. The result then goes through PhotoItemUtils.replaceUrlSpans before it
     * is set back. If the text can't be copied, only the link colour changes.
     */
    fun linkifyCaption() {
        val sharedText = sharedTextSpannable
        captionView!!.setLinkTextColor(ContextCompat.getColor(context, R.color.cyanBlue))
        if (null != sharedText) {
            LinkifyPatterns.addEmailLinks(sharedText)
            LinkifyPatterns.addMentionLinks(sharedText)
            LinkifyPatterns.addWebLinks(sharedText)
            LinkifyPatterns.addHashtagLinks(sharedText)
            val spannable = PhotoItemUtils.replaceUrlSpans(sharedText)
            captionView!!.setText(spannable, TextView.BufferType.SPANNABLE)
        }
    }

    fun bind(feedModel: FeedModel?, source: String?) {
        if (feedModel != null) {
            this.feedModel = feedModel
            // Attaches the click listener again, because an earlier reset may have removed it.
            setListeners()
            detailFrame!!.visibility = View.VISIBLE
            footerLayout!!.visibility = View.VISIBLE
            timeText!!.text = Singleton.getInstance().getTimeAgo(feedModel.timestamp)
            coverImage!!.clipToOutline = true

            try {
                LoadImageExt.run { coverImage?.loadUrlWithPlaceholderOnly(Singleton.getInstance().getCdnUrl(feedModel.picture), R.drawable.vector_shared_post_pic) }
            } catch (outOfMemory: OutOfMemoryError) {
                LoadImageExt.run { coverImage?.loadResourceFull(R.drawable.vector_shared_post_pic) }
            }

            // The trimmed text is used only to decide if the caption is empty. The untrimmed
            // caption is what gets displayed.
            val caption = feedModel.caption.toString().trim()
            if (!TextUtils.isEmpty(caption)) {
                captionView!!.setText(feedModel.caption, TextView.BufferType.SPANNABLE)
                captionView!!.visibility = View.VISIBLE
                captionView!!.setMaxLines(2)
                // The line count is checked in a posted runnable, after the caption has been laid
                // out. The expand label shows only when the caption takes more than two lines.
                captionView!!.post(object : Runnable {
                    override fun run() {
                        expandText!!.visibility = if (captionView!!.lineCount > 2) View.VISIBLE else View.GONE
                    }
                })
            } else {
                captionView!!.visibility = View.GONE
                expandText!!.visibility = View.GONE
            }

            val userInfo = feedModel.userInfo
            if (null != userInfo) {
                userName!!.text = userInfo.openID
                LoadImageExt.run { avatarImage?.loadUrlWithPlaceholder(Singleton.getInstance().getThumbnailUrl(userInfo.picture), R.drawable.vector_default_noavatar) }

                // Badge views change only when the loyalty program is on and the user has loyalty
                // info. A badge name that is empty after I18nTokenUtils processing hides the
                // badge.
                if (LoyaltyProgramUtils.isLoyaltyProgramEnabled() && null != userInfo.usingLoyaltyInfo) {
                    val badgeName = I18nTokenUtils.toSpanned(userInfo.usingLoyaltyInfo?.badgeName).toString()
                    if (!TextUtils.isEmpty(badgeName)) {
                        badgeText!!.text = badgeName
                        badgeText!!.background = AppCompatResources.getDrawable(
                                context, LoyaltyProgramUtils.getStatusDrawable(userInfo.usingLoyaltyInfo.backgroundType))
                        badgeText!!.visibility = View.VISIBLE
                    } else {
                        badgeText!!.visibility = View.GONE
                    }
                }

                followView!!.bindUser(Setting.userSetting().userID, userInfo, null)
                // The follow button is hidden when isFollowing equals 1 or the post's openID
                // matches the signed-in user's openID. It shows in every other case.
                followView!!.visibility = if (1 == userInfo.isFollowing || userInfo.openID.equals(Setting.userSetting().openID)) View.GONE else View.VISIBLE
            }
        } else {
            reset()
        }
    }
}
