/*
 * Material button that shows a user's follow state and hands clicks to a FollowManager resolved
 * from Koin. The manager pushes states into onFollowStatusChanged, which restyles the button with
 * colors that applyAttributes reads from XML. No state exists at first, so followStatus reads as
 * LOADING until the first push. Binding to the manager happens on attach and is undone on detach,
 * and each userId change unbinds and then rebinds. Clicks go to an internal listener that logs,
 * calls the manager, reports the outcome through followClickResultListener, and then calls any
 * listener the caller set.
 */
package com.ixberel.media17.modules.followcore.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.google.android.material.button.MaterialButton
import com.fenvolor.core.extension.floatDpToPixels
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.modules.followcore.FollowManager
import com.ixberel.media17.modules.followcore.enums.FollowApiName
import com.ixberel.media17.modules.followcore.enums.FollowStatus
import com.ixberel.media17.modules.followcore.model.FollowClickMatomo
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.guestmode.util.isGuestMode
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.utils.LogEventUtil
import org.koin.core.context.GlobalContext

class FollowView : MaterialButton, IFollowView {

    companion object {
        private const val DEFAULT_COLOR = -1
        /**
         * Fallback icon size in dp, used only when neither iconSize nor textSize is positive.
         */
        private const val DEFAULT_ICON_SIZE_DP = 10
        /**
         * Initial value only; applyAttributes replaces defaultIconPadding with the button's own
         * iconPadding.
         */
        private const val ICON_PADDING_DP = 10
    }

    /**
     * Not read inside this class; it is only exposed through isFollowEnabled.
     */
    private var followEnabled: Boolean = false
    /**
     * When true, the FOLLOWING state sets the view GONE instead of styling it.
     */
    private var hideWhenFollowing: Boolean = false
    // 0 = icon only, 1 = text only, 2 = text with icon
    private var iconMode: Int = 2
    /**
     * Each per-state color has a matching XML attribute, and the value here is the fallback used
     * when that attribute is absent.
     */
    private var followingBackgroundColor: Int = DEFAULT_COLOR
    private var unfollowBackgroundColor: Int = Color.BLACK
    private var sendFollowBackgroundColor: Int = Color.GRAY
    private var loadingBackgroundColor: Int = DEFAULT_COLOR
    private var followingStrokeColor: Int = 0
    private var unfollowStrokeColor: Int = 0
    private var sendFollowStrokeColor: Int = 0
    private var loadingStrokeColor: Int = 0
    private var followingTextColor: Int = Color.BLACK
    private var unfollowTextColor: Int = DEFAULT_COLOR
    private var sendFollowTextColor: Int = DEFAULT_COLOR
    private var loadingIconColor: Int = Color.BLACK
    /**
     * Icon for UNFOLLOW in icon modes 0 and 2; FOLLOWING and SEND_FOLLOW use fixed drawables
     * instead.
     */
    private var iconResId: Int = R.drawable.ic_follow
    /**
     * Created on the first LOADING state and reused after that; the UNFOLLOW, FOLLOWING,
     * SEND_FOLLOW and HIDE branches stop it.
     */
    private var loadingDrawable: CircularProgressDrawable? = null

    /**
     * Padding captured after attributes are read; it is restored in mode 2 for UNFOLLOW and
     * FOLLOWING, because the other branches set the padding to 0.
     */
    private var defaultIconPadding: Int = ICON_PADDING_DP

    /**
     * Optional overrides for the tag name and keyword in logFollowClick; when it is null, fixed
     * tag names and a null keyword are used.
     */
    private var matomoParameter: FollowClickMatomo? = null

    /**
     * Caller's listener, run after the internal handling; it is kept here because
     * setOnClickListener is overridden and does not install it.
     */
    private var onClickListener: OnClickListener? = null

    /**
     * Resolved from Koin's global context on first use, so a FollowManager definition must be
     * registered before the view is attached, clicked or given a userId.
     */
    private val followManager: FollowManager by lazy { GlobalContext.get().get<FollowManager>() }
    override var userId: String? = null
        set(value) {
            // Unbinding before the field changes and binding after it means the manager sees the
            // old id on unbind and the new id on bind.
            followManager.unbindFollowObserver(this)
            field = value
            followManager.bindFollowObserver(this)
        }

    var followClickResultListener: FollowClickResultListener? = null

    var entrancePage: String? = null

    // Callers also set these two in the setter form.
    @JvmName("setUserIdValue")
    fun setUserId(userId: String?) {
        this.userId = userId
    }

    @JvmName("setEntrancePageValue")
    fun setEntrancePage(entrancePage: String?) {
        this.entrancePage = entrancePage
    }

    /**
     * Reads as LOADING until onFollowStatusChanged first runs.
     */
    override val followStatus: FollowStatus
        get() = currentStatus ?: FollowStatus.LOADING

    /**
     * Last state applied; it starts as null so that even a first LOADING push passes the duplicate
     * check.
     */
    private var currentStatus: FollowStatus? = null

    /**
     * Installed through super.setOnClickListener in applyAttributes, so it stays the button's real
     * listener.
     */
    private val defaultClickListener = OnClickListener {
        onDefaultClick(it)
    }

    /**
     * Only the XML-inflation constructors exist, so applyAttributes always receives a non-null
     * attribute set.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyAttributes(context, attrs)
    }

    /**
     * Spinner sized to fit the icon slot, with a radius of half of iconSize; a 30 px icon gives a
     * 15 px center radius and a 2 dp stroke.
     */
    private fun getLoadingDrawable(): CircularProgressDrawable {
        val drawable = CircularProgressDrawable(context)
        drawable.setStrokeWidth(2f.floatDpToPixels())
        drawable.setCenterRadius(iconSize.toFloat() / 2)
        drawable.setColorSchemeColors(loadingIconColor)

        return drawable
    }

    private fun onDefaultClick(view: View) {
        // A click during loading is dropped entirely, so neither the manager nor the caller's
        // listener runs.
        if (currentStatus == FollowStatus.LOADING) {
            return
        }
        // Runs before the manager call so that logFollowClick sees currentStatus as it was at
        // click time.
        logFollowClick()
        followManager.handleClickEvent(this, object : FollowClickResultListener {
            override fun onFollowClick(userId: String, followStatus: FollowStatus) {
                // FOLLOWING and SEND_FOLLOW both log a follow event and UNFOLLOW logs an unfollow;
                // other states log nothing, and the outer listener is told in every case.
                when (followStatus) {
                    FollowStatus.FOLLOWING, FollowStatus.SEND_FOLLOW -> LogEventUtil.logFollowEvent(entrancePage, userId)
                    FollowStatus.UNFOLLOW -> LogEventUtil.logUnfollow(entrancePage, userId)
                    else -> { }
                }
                followClickResultListener?.onFollowClick(userId, followStatus)
            }
        })
        // Runs once handleClickEvent returns, whether or not the result callback has fired yet.
        onClickListener?.onClick(view)
    }

    private fun applyAttributes(context: Context, set: AttributeSet) {
        // Attributes are resolved against the theme with no default style, and the finally block
        // recycles the TypedArray even when a read throws.
        val t = context.theme.obtainStyledAttributes(set, R.styleable.FollowView, 0, 0)
        try {
            // A missing attribute gives text-only mode 1, which replaces the field's initial value
            // of 2.
            iconMode = t.getInteger(R.styleable.FollowView_icon_mode, 1)
            followEnabled = t.getBoolean(R.styleable.FollowView_enable_follow, false)
            hideWhenFollowing = t.getBoolean(R.styleable.FollowView_hide_when_following, false)
            followingBackgroundColor =
                t.getColor(R.styleable.FollowView_following_background_color, followingBackgroundColor)
            unfollowBackgroundColor =
                t.getColor(R.styleable.FollowView_unfollow_background_color, unfollowBackgroundColor)
            sendFollowBackgroundColor =
                t.getColor(R.styleable.FollowView_send_follow_background_color, sendFollowBackgroundColor)
            loadingBackgroundColor =
                t.getColor(R.styleable.FollowView_loading_background_color, loadingBackgroundColor)
            followingStrokeColor =
                t.getColor(R.styleable.FollowView_following_stroke_color, followingStrokeColor)
            unfollowStrokeColor =
                t.getColor(R.styleable.FollowView_unfollow_stroke_color, unfollowStrokeColor)
            sendFollowStrokeColor =
                t.getColor(R.styleable.FollowView_send_follow_stroke_color, sendFollowStrokeColor)
            loadingStrokeColor = t.getColor(R.styleable.FollowView_loading_stroke_color, loadingStrokeColor)
            followingTextColor =
                t.getColor(R.styleable.FollowView_following_text_color, followingTextColor)
            unfollowTextColor = t.getColor(R.styleable.FollowView_unfollow_text_color, unfollowTextColor)
            sendFollowTextColor =
                t.getColor(R.styleable.FollowView_send_follow_text_color, sendFollowTextColor)
            loadingIconColor = t.getColor(R.styleable.FollowView_loading_icon_color, loadingIconColor)
            iconResId = t.getResourceId(R.styleable.FollowView_follow_icon, iconResId)
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        } finally {
            t.recycle()
        }
        // Captures whatever iconPadding the button has after its own XML styling.
        defaultIconPadding = getIconPadding()
        // Goes to super because this class's setOnClickListener only stores the caller's listener.
        super.setOnClickListener(defaultClickListener)

        // With no icon size set, the icon takes the text size in px, so 42 px text gives a 42 px
        // icon; 10 dp applies only when textSize is not positive.
        if (iconSize <= 0) {
            setIconSize(if (textSize > 0) textSize.toInt() else DEFAULT_ICON_SIZE_DP.intDpToPixels())
        }
    }

    private fun logFollowClick() {
        if (isGuestMode()) {
            return
        }
        val apiName: String
        val tagName: String
        val eventKeyword: String?
        when (currentStatus) {
            FollowStatus.UNFOLLOW -> {
                apiName = FollowApiName.FOLLOW.type
                tagName = matomoParameter?.followTagName ?: "follow"
                eventKeyword = matomoParameter?.followEventKeyword
            }

            FollowStatus.FOLLOWING -> {
                apiName = FollowApiName.UNFOLLOW.type
                tagName = matomoParameter?.followTagName ?: "unfollow"
                eventKeyword = matomoParameter?.followEventKeyword
            }

            FollowStatus.SEND_FOLLOW -> {
                apiName = FollowApiName.CANCEL_FOLLOW.type
                tagName = matomoParameter?.followTagName ?: "unfollow"
                eventKeyword = matomoParameter?.followEventKeyword
            }

            else -> return
        }
        // The view's userId is attached as the USER component of the logged tag.
        GenericLogEventTag.TagBuilder(tagName)
            .prefix("FollowView")
            .traceApiName(apiName)
            .keyword(eventKeyword)
            .component(ComponentType.USER.type, userId)
            .build()
            .logGenericEvent()
    }

    override fun onFollowStatusChanged(status: FollowStatus) {
        // An identical state returns early, so restyling happens only when the state changes.
        if (currentStatus == status) {
            return
        }
        currentStatus = status

        when (status) {
            FollowStatus.UNFOLLOW -> {
                loadingDrawable?.stop()
                visibility = View.VISIBLE
                backgroundTintList = ColorStateList.valueOf(unfollowBackgroundColor)
                strokeColor = ColorStateList.valueOf(unfollowStrokeColor)
                setTextColor(unfollowTextColor)
                // Mode 0 shows only the tinted icon, 1 shows only text, and 2 shows text plus icon
                // with the captured padding; any other mode leaves the icon and text as they were.
                when (iconMode) {
                    0 -> {
                        iconPadding = 0
                        setIconResource(iconResId)
                        iconTint = ColorStateList.valueOf(unfollowTextColor)
                    }

                    1 -> {
                        iconPadding = 0
                        icon = null
                        text = context.getString(R.string.follow_text)
                    }

                    2 -> {
                        iconPadding = defaultIconPadding
                        text = context.getString(R.string.follow_text)
                        setIconResource(iconResId)
                        iconTint = ColorStateList.valueOf(unfollowTextColor)
                    }
                }
            }

            FollowStatus.FOLLOWING -> {
                loadingDrawable?.stop()
                // Hiding skips all restyling, so the view becomes visible again only when a later
                // state branch sets VISIBLE.
                if (hideWhenFollowing) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    backgroundTintList = ColorStateList.valueOf(followingBackgroundColor)
                    strokeColor = ColorStateList.valueOf(followingStrokeColor)
                    setTextColor(followingTextColor)
                    when (iconMode) {
                        0 -> {
                            iconPadding = 0
                            setIconResource(R.drawable.ic_followed)
                            iconTint = ColorStateList.valueOf(followingTextColor)
                        }

                        1 -> {
                            iconPadding = 0
                            icon = null
                            text = context.getString(R.string.following_text)
                        }

                        // Padding is set but the icon is cleared, so mode 2 shows text only while
                        // following.
                        2 -> {
                            iconPadding = defaultIconPadding
                            icon = null
                            text = context.getString(R.string.following_text)
                        }
                    }
                }
            }

            FollowStatus.SEND_FOLLOW -> {
                loadingDrawable?.stop()
                visibility = View.VISIBLE
                backgroundTintList = ColorStateList.valueOf(sendFollowBackgroundColor)
                strokeColor = ColorStateList.valueOf(sendFollowStrokeColor)
                setTextColor(sendFollowTextColor)
                when (iconMode) {
                    0 -> {
                        iconPadding = 0
                        setIconResource(R.drawable.ic_cancel_follow)
                        iconTint = ColorStateList.valueOf(sendFollowTextColor)
                    }

                    1 -> {
                        iconPadding = 0
                        icon = null
                        text = context.getString(R.string.request_sent)
                    }

                    // Modes 1 and 2 look the same here: text with no icon and no padding.
                    2 -> {
                        iconPadding = 0
                        icon = null
                        text = context.getString(R.string.request_sent)
                    }
                }
            }

            // Only stops the spinner and hides the view; colors and text stay from the previous
            // state.
            FollowStatus.HIDE -> {
                loadingDrawable?.stop()
                visibility = View.GONE
            }

            // In every icon mode the text is cleared and the spinner becomes the icon, while the
            // text color stays unchanged.
            FollowStatus.LOADING -> {
                visibility = View.VISIBLE
                backgroundTintList = ColorStateList.valueOf(loadingBackgroundColor)
                strokeColor = ColorStateList.valueOf(loadingStrokeColor)
                iconTint = ColorStateList.valueOf(loadingIconColor)
                text = ""
                iconPadding = 0
                // Reuses the cached spinner so repeated LOADING states do not build new drawables,
                // and start is skipped if it is already running.
                val loadingDrawable = loadingDrawable ?: getLoadingDrawable().also { this.loadingDrawable = it }
                if (!loadingDrawable.isRunning) {
                    loadingDrawable.start()
                }
                icon = loadingDrawable
            }

            else -> {}
        }
    }

    override fun isFollowEnabled(): Boolean {
        return followEnabled
    }

    override fun getFragmentActivity(): FragmentActivity? {
        // Null when the context is not itself a FragmentActivity, for example when the activity is
        // wrapped in a ContextThemeWrapper.
        return context as? FragmentActivity
    }

    fun setMatomoParameter(params: FollowClickMatomo) {
        matomoParameter = params
    }

    /**
     * Stores the listener rather than installing it, so the internal click path stays in place;
     * passing null only drops the caller's listener.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        onClickListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Binds again on every attach, passing true; onDetachedFromWindow unbinds before calling
        // super.
        followManager.bindFollowObserver(this, true)
    }

    override fun onDetachedFromWindow() {
        followManager.unbindFollowObserver(this)
        super.onDetachedFromWindow()
    }
}
