/*
 * A follow button that shows and changes the follow relationship with one bound user. Its state
 * starts from layout attributes and is then derived from the UserModel given to bindUser or
 * bindUserWithSource. Each throttled click goes through onClick and may reach normalClick, which
 * picks one of four AppLogic.followUser actions from the current state. The asynchronous result
 * arrives in a matching on…Result handler, which updates the model's flags, sets the new state,
 * reports the before and after states to the weakly held listener, restyles the button and clears
 * clickInProgress. Clicks are dropped from the moment a request starts until its handler runs.
 */
package com.ixberel.media17.view.gift

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.extensions.StreamType
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.onFollowPressed
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.guestmode.util.isGuestMode
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.setting.Setting
import java.lang.ref.WeakReference

/**
 * This class is consist of Guest mode
 */
class FollowTextView : TextView, GuestModeOnClickListener {

    /**
     * Held weakly so the view does not keep the listener alive; once it is collected, clicks and
     * results still run but no callbacks are made.
     */
    private var followListenerRef: WeakReference<OnFollowClickListener?>? = null

    /**
     * Null until attributes are read or a user is bound; afterwards it is changed only by binding
     * and by the result handlers.
     */
    private var followState: FollowState? = null

    /**
     * The space argument of bindUserWithSource, passed to followUser; a null or empty value makes
     * normalClick report NO_DATA.
     */
    private var followSource: String? = null

    private var userModel: UserModel? = null

    /**
     * The source argument of bindUserWithSource, only handed back through onFollowCompleted.
     */
    private var sourceName: String = ""

    /**
     * Chooses between the two style sets in updateButtonState; set only from the layout attribute.
     */
    private var viewType2 = FollowViewType.DEFAULT

    // 追蹤請求進行中時忽略點擊
    private var clickInProgress = false

    // The user a pending SEND_FOLLOW request was made for.
    private var sendFollowModel: UserModel? = null

    /**
     * Both constructors read the styled attributes, which also installs the click handler and
     * applies the first style.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        readAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(attrs)
    }

    private fun getFollowClickListener(): OnFollowClickListener? {
        return followListenerRef?.get()
    }

    /**
     * Drops the click entirely while a request is pending; the view argument is ignored and
     * onClick always receives this view.
     */
    private fun onThrottledClick(view: View) {
        if (!clickInProgress) {
            onClick(this)
        }
    }

    private fun readAttributes(attrs: AttributeSet?) {
        attrs?.let { attributes ->
            val ta = context.obtainStyledAttributes(attributes, R.styleable.FollowTextView)
            // Index 0 holds the state text and index 1 the view-type text, both parsed by the
            // enums' fromText; missing or empty values fall back to UNFOLLOW and DEFAULT.
            val state = ta.getString(0)
            val type = ta.getString(1)
            ta.recycle()
            if (state != null && state.isNotEmpty()) {
                followState = FollowState.fromText(state)
            } else {
                followState = FollowState.UNFOLLOW
            }

            if (type != null && type.isNotEmpty()) {
                viewType2 = FollowViewType.fromText(type)
            } else {
                viewType2 = FollowViewType.DEFAULT
            }
        } ?: run {
            // Without attributes only the view type is reset; followState keeps its null initial
            // value.
            viewType2 = FollowViewType.DEFAULT
        }
        // With ThrottleFirst, only the first of several clicks inside a 500 ms window reaches
        // onThrottledClick.
        clicks(500L, StreamType.ThrottleFirst) { view ->
            onThrottledClick(view)
        }
        updateButtonState()
    }

    /**
     * Same as bindUserWithSource with an empty source name.
     */
    fun bindUser(space: String, model: UserModel, listener: OnFollowClickListener?) {
        bindUserWithSource(space, model, "", listener)
    }

    fun bindUserWithSource(
        space: String,
        model: UserModel,
        source: String,
        listener: OnFollowClickListener?
    ) {
        this.followSource = space
        this.followListenerRef = WeakReference(listener)
        userModel = model

        if (userModel != null) {
            // isFollowing == 1 wins; otherwise a nonzero followRequestTime means a pending
            // request, e.g. isFollowing 0 with followRequestTime 12 gives SEND_FOLLOW.
            followState = if (model.isFollowing == 1) {
                FollowState.FOLLOWING
            } else {
                if (model.followRequestTime != 0) FollowState.SEND_FOLLOW else FollowState.UNFOLLOW
            }
        } else {
            followState = FollowState.UNFOLLOW
        }
        sourceName = source
        // Rebinding restyles at once but does not reset clickInProgress, so a request started for
        // an earlier user still blocks clicks until its result arrives.
        updateButtonState()
    }

    private fun onSendFollowResult(listener: OnFollowClickListener?, success: Boolean) {
        // Prefers the model captured when the request started, so the request time is stamped on
        // that user even if the view was rebound meanwhile.
        val model = sendFollowModel ?: userModel!!
        sendFollowModel = null
        LogDog.i("End SEND_FOLLOW $success ${model.openID}")
        if (success) {
            // Success records the request time in seconds, which bindUserWithSource later reads as
            // SEND_FOLLOW; failure sets it back to 0.
            model.followRequestTime = Singleton.getCurrentTimeSeconds()
        } else {
            model.followRequestTime = 0
        }
        // Rebound to a different user: the listener still hears the outcome, with UNFOLLOW as the
        // prior state, but this view's state and style stay as set for the new user.
        if (model !== userModel) {
            listener?.onFollowCompleted(success, FollowState.UNFOLLOW,
                if (success) FollowState.SEND_FOLLOW else FollowState.UNFOLLOW, model, sourceName)
            clickInProgress = false
            return
        }
        if (listener != null) {
            val pre = followState
            val state = if (success) FollowState.SEND_FOLLOW else FollowState.UNFOLLOW
            followState = state
            listener.onFollowCompleted(success, pre, state, userModel!!, sourceName)
        } else {
            followState = if (success) FollowState.SEND_FOLLOW else FollowState.UNFOLLOW
        }
        updateButtonState()
        clickInProgress = false
    }

    /**
     * Only success sets isFollowing; on failure the state returns to UNFOLLOW. The unfollow and
     * cancel handlers below share this shape and differ only in the flag they change and the pair
     * of states.
     */
    private fun onFollowResult(listener: OnFollowClickListener?, success: Boolean) {
        LogDog.i("End FOLLOW $success ${userModel!!.openID}")
        if (success) {
            userModel!!.isFollowing = 1
        }
        if (listener != null) {
            val pre = followState
            val state = if (success) FollowState.FOLLOWING else FollowState.UNFOLLOW
            followState = state
            // pre is the state from before the request, e.g. UNFOLLOW then FOLLOWING on success,
            // or UNFOLLOW then UNFOLLOW on failure.
            listener.onFollowCompleted(success, pre, state, userModel!!, sourceName)
        } else {
            followState = if (success) FollowState.FOLLOWING else FollowState.UNFOLLOW
        }
        updateButtonState()
        // Cleared last, so clicks are accepted again only after the model, state and style are all
        // updated.
        clickInProgress = false
    }

    /**
     * Success clears isFollowing to 0; failure restores FOLLOWING.
     */
    private fun onUnfollowResult(listener: OnFollowClickListener?, success: Boolean) {
        LogDog.i("End UNFOLLOW $success ${userModel!!.openID}")
        if (success) {
            userModel!!.isFollowing = 0
        }
        if (listener != null) {
            val pre = followState
            val state = if (success) FollowState.UNFOLLOW else FollowState.FOLLOWING
            followState = state
            listener.onFollowCompleted(success, pre, state, userModel!!, sourceName)
        } else {
            followState = if (success) FollowState.UNFOLLOW else FollowState.FOLLOWING
        }
        updateButtonState()
        clickInProgress = false
    }

    /**
     * Success clears followRequestTime so a later bind derives UNFOLLOW; failure keeps
     * SEND_FOLLOW.
     */
    private fun onCancelFollowResult(listener: OnFollowClickListener?, success: Boolean) {
        LogDog.i("End CANCEL_FOLLOW $success ${userModel!!.openID}")
        if (success) {
            userModel!!.followRequestTime = 0
        }
        if (listener != null) {
            val pre = followState
            val state = if (success) FollowState.UNFOLLOW else FollowState.SEND_FOLLOW
            followState = state
            listener.onFollowCompleted(success, pre, state, userModel!!, sourceName)
        } else {
            followState = if (success) FollowState.UNFOLLOW else FollowState.SEND_FOLLOW
        }
        updateButtonState()
        clickInProgress = false
    }

    /**
     * Maps followState to text, background and text colour for the chosen view type; the else
     * branches cover SEND_FOLLOW and a null state, both shown as requested.
     */
    private fun updateButtonState() {

        if (viewType2 == FollowViewType.SIMPLIFY) {
            when (followState) {
                FollowState.UNFOLLOW -> {
                    setText(context.getString(R.string.RM_follow))
                    setBackgroundResource(R.drawable.btn_radius_14_dark_blue)
                    setTextColor(ResourcesCompat.getColor(resources, R.color.lavender_2, null))
                }
                FollowState.FOLLOWING -> {
                    setText(context.getString(R.string.RM_followed))
                    setBackgroundResource(R.drawable.btn_radius_14_lavender)
                    setTextColor(ResourcesCompat.getColor(resources, R.color.rich_black_2, null))
                }
                else -> {
                    setText(context.getString(R.string.RM_requested))
                    setBackgroundResource(R.drawable.btn_radius_14_lavender)
                    setTextColor(ResourcesCompat.getColor(resources, R.color.rich_black_2, null))
                }
            }
        } else {
            when (followState) {
                FollowState.UNFOLLOW -> {
                    setText(context.getString(R.string.RM_follow))
                    setBackgroundResource(R.drawable.btn_with_border_red)
                    setTextColor(ResourcesCompat.getColor(resources, R.color.red_3, null))
                }
                FollowState.FOLLOWING -> {
                    setText(context.getString(R.string.RM_followed))
                    setBackgroundResource(R.drawable.red_radius_gradient_33)
                    setTextColor(Color.WHITE)
                }
                else -> {
                    setText(context.getString(R.string.RM_requested))
                    setBackgroundResource(R.drawable.btn_with_border_gray)
                    setTextColor(ResourcesCompat.getColor(resources, R.color.gray_5, null))
                }
            }
        }
    }

    /**
     * Picks the request from the current state: UNFOLLOW leads to FOLLOW or SEND_FOLLOW, FOLLOWING
     * to UNFOLLOW, and anything else to CANCEL_FOLLOW.
     */
    override fun normalClick(view: View?) {
        // Read once here, so the request's callback keeps a strong reference to the listener until
        // the result arrives.
        val listener = getFollowClickListener()
        val space = followSource
        val model = userModel
        if (space != null && space.isNotEmpty() && model != null) {
            if (followState == FollowState.UNFOLLOW) {
                // A count of exactly 5000 still passes; above it the follow is refused before
                // onFollowRequested and without setting clickInProgress.
                if (Setting.userSetting.followCount > 5000) {
                    listener?.onFollowFailed(OnFollowClickListener.FailedReason.OVER_FOLLOW_COUNT,
                        followState)
                    return
                }
                listener?.onFollowRequested(followState, model)

                clickInProgress = true
                // Only an exact, case-sensitive "private" privacy mode turns the follow into a
                // request; any other value follows directly.
                if (model.privacyMode.compareTo("private") == 0) {
                    val action = AppLogic.FollowPressType.SEND_FOLLOW
                    // onFollowPressed is called for the two follow actions only, not for unfollow
                    // or cancel.
                    context.onFollowPressed(action)
                    sendFollowModel = model
                    LogDog.i("Start SEND_FOLLOW ${model.openID}")
                    AppLogic.getInstance().followUser(context,
                        space,
                        model,
                        action,
                        AppLogic.FollowUserListener { success ->
                            onSendFollowResult(listener, success)
                        })
                } else {
                    val action = AppLogic.FollowPressType.FOLLOW
                    context.onFollowPressed(action)
                    LogDog.i("Start FOLLOW ${model.openID}")
                    AppLogic.getInstance().followUser(context,
                        space,
                        model,
                        action,
                        AppLogic.FollowUserListener { success ->
                            onFollowResult(listener, success)
                        })
                }
            } else {
                listener?.onFollowRequested(followState, model)

                clickInProgress = true
                if (followState == FollowState.FOLLOWING) {
                    LogDog.i("Start UNFOLLOW ${model.openID}")
                    AppLogic.getInstance().followUser(context,
                        space,
                        model,
                        AppLogic.FollowPressType.UNFOLLOW,
                        AppLogic.FollowUserListener { success ->
                            onUnfollowResult(listener, success)
                        })
                } else {
                    LogDog.i("Start CANCEL_FOLLOW ${model.openID}")
                    AppLogic.getInstance().followUser(context,
                        space,
                        model,
                        AppLogic.FollowPressType.CANCEL_FOLLOW,
                        AppLogic.FollowUserListener { success ->
                            onCancelFollowResult(listener, success)
                        })
                }
            }
        } else {
            // A missing space or user sends NO_DATA and starts no request.
            LogDog.i("No UserModel")
            listener?.onFollowFailed(OnFollowClickListener.FailedReason.NO_DATA, followState)
        }
    }

    @DeprecatedGenericLogEvent
    override fun onClick(view: View?) {
        // Every click path ends here; whether normalClick runs is decided by checkGuestModeLogin
        // from GuestModeOnClickListener.
        checkGuestModeLogin(view)
    }

    @DeprecatedGenericLogEvent
    override fun onPreClick(view: View?): Boolean {
        // Returns false on every path, including when no user or view is available.
        val model = userModel ?: return false
        val clickedView = view ?: return false

        // Guests get no trace API name; otherwise it comes from the model's current follow action.
        val traceApiName = if (!isGuestMode()) {
            val result = AppLogic.getInstance().getFollowAction(model)
            result
        } else {
            null
        }

        // The follow_btn tag is bound to the clicked view, while the button_follow tag, which also
        // carries a keyword, is sent right away.
        val tagDefault = GenericLogEventTag.TagBuilder("follow_btn")
            .prefix("current")
            .traceApiName(traceApiName)
            .component(ComponentType.USER.value, model.userID)
            .build()

        GenericLogEventUtils.bindViewEvent(clickedView, tagDefault, context)

        val object_ = GenericLogEventTag.TagBuilder("button_follow")
            .prefix("current")
            .keyword("button_follow")
            .traceApiName(traceApiName)
            .component(ComponentType.USER.value, model.userID)
            .build()

        GenericLogEventUtils.sendTagWithObject(object_, context)

        return false
    }

    /**
     * For each request made, onFollowRequested comes first and then one onFollowCompleted, when a
     * listener is present; onFollowFailed replaces both when no request is made.
     */
    interface OnFollowClickListener {
        enum class FailedReason {
            NO_DATA,
            OVER_FOLLOW_COUNT
        }

        fun onFollowRequested(action: FollowState?, userModel: UserModel)
        fun onFollowFailed(reason: FailedReason, action: FollowState?)
        /**
         * preAction can be null when the state was never set; curAction is always a definite
         * state.
         */
        fun onFollowCompleted(
            success: Boolean,
            preAction: FollowState?,
            curAction: FollowState,
            userModel: UserModel,
            sourceName: String,
        )
    }

    enum class FollowState private constructor(
        private val value: String,
    ) {

        UNFOLLOW("UnFollow"),
        FOLLOWING("Follow"),
        SEND_FOLLOW("Send_Follow");

        companion object {
            /**
             * 所屬字串 -> 訂閱狀態
             */
            fun fromText(value: String): FollowState {
                // Matches the stored strings ignoring case: "send_follow" gives SEND_FOLLOW, while
                // "Following" gives the UNFOLLOW fallback because FOLLOWING's text is "Follow".
                for (type in values()) {
                    if (type.value.equals(value, ignoreCase = true)) {
                        return type
                    }
                }
                return UNFOLLOW
            }
        }
    }

    enum class FollowViewType private constructor(private val value: String) {

        DEFAULT("Default"),
        SIMPLIFY("Simplify"),;

        companion object {
            /**
             * 所屬字串 -> 按鈕樣式
             */
            fun fromText(value: String): FollowViewType {
                // "simplify" matches SIMPLIFY; any unknown style name falls back to DEFAULT.
                for (type in values()) {
                    if (type.value.equals(value, ignoreCase = true)) {
                        return type
                    }
                }
                return DEFAULT
            }
        }
    }


    companion object {
        private val TAG = FollowTextView::class.java.simpleName
    }
}
