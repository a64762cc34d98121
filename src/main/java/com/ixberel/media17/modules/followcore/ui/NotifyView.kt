/*
 * Shows a follow-notification toggle for one user as an image view. Its icon, tint and background
 * follow the pair of statuses passed to updateStatus. The view binds itself to the FollowManager
 * when attached or when its window becomes visible, unbinds on detach, and setUserId rebinds it
 * for a new user. Styling comes from XML attributes read once at construction. Every click goes to
 * an internal handler that checks the system and in-app notification settings and shows a reminder
 * dialog if either is off. Otherwise it passes the click to the manager and shows notifyToast with
 * the result, and only then runs any listener set from outside.
 */
package com.ixberel.media17.modules.followcore.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.fenvolor.core.extension.floatDpToPixels
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.modules.follow.FollowNotificationReminderSettingType
import com.ixberel.media17.modules.follow.FollowNotificationStatusView
import com.ixberel.media17.modules.follow.FollowNotificationToast
import com.ixberel.media17.modules.followcore.FollowManager
import com.ixberel.media17.modules.followcore.enums.FollowStatus
import com.ixberel.media17.modules.followcore.enums.NotifyStatus
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import org.koin.core.context.GlobalContext

class NotifyView : AppCompatImageView, INotifyView {

    /**
     * Optional toast that shows the outcome of a click; when it is null, the result is not
     * displayed.
     */
    var notifyToast: FollowNotificationToast? = null

    /**
     * Stays null until setUserId is called; logClick reads it as the event's component value.
     */
    override var userId: String? = null
        private set

    override var followStatus: FollowStatus = FollowStatus.LOADING
        private set

    /**
     * Both statuses start as LOADING and change only in updateStatus. notifyStatus can hold OFF
     * even when ON was reported; see updateStatus.
     */
    override var notifyStatus: NotifyStatus = NotifyStatus.LOADING
        private set

    /**
     * Holds the listener given through setOnClickListener. It is never registered with the
     * platform and runs only from onDefaultClick.
     */
    private var clickListener: OnClickListener? = null

    /**
     * Resolved from Koin on first use, so any method that touches it needs Koin to be started.
     */
    private val followManager by lazy {
        GlobalContext.get().get<FollowManager>()
    }

    // Default drawable resource ids, overridable through the view's attributes
    private var onImageRes: Int = 2131233121

    private var offImageRes: Int = 2131233122

    private var onBackgroundRes: Int = 2131231237

    private var offBackgroundRes: Int = 2131231419

    @ColorInt
    private var onColor: Int = Color.BLACK

    @ColorInt
    private var offColor: Int = Color.WHITE

    @ColorInt
    private var loadingColor: Int = Color.WHITE

    private var loadingBackgroundRes: Int = 2131231419

    /**
     * Created on the first LOADING state and reused after that.
     */
    private var loadingDrawable: CircularProgressDrawable? = null

    /**
     * Kotlin runs the property initializers before this body, so internalClickListener is already
     * set when applyAttributes hands it to super.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet) {
        // Resolves values against the theme with no default style; any index absent from the XML
        // falls back to the field's current default.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.NotifyView, 0, 0)
        try {
            // Indices into R.styleable.NotifyView
            onImageRes = typedArray.getResourceId(1, onImageRes)

            offImageRes = typedArray.getResourceId(0, offImageRes)

            onBackgroundRes = typedArray.getResourceId(6, onBackgroundRes)

            offBackgroundRes = typedArray.getResourceId(4, offBackgroundRes)

            loadingBackgroundRes = typedArray.getResourceId(2, loadingBackgroundRes)

            onColor = typedArray.getColor(7, onColor)

            offColor = typedArray.getColor(5, offColor)

            loadingColor = typedArray.getColor(3, loadingColor)
        } catch (e: Exception) {
            // If a read fails, the fields not yet read keep their defaults, and the array is still
            // recycled.
            LogDog.instance.logThrowable(e)
        } finally {
            typedArray.recycle()
        }
        // Calls super directly because the override below only stores the listener; this is the
        // only listener the platform sees.
        super.setOnClickListener(internalClickListener)
    }

    private val internalClickListener = OnClickListener { onDefaultClick(this, it) }

    private fun getLoadingDrawable(): CircularProgressDrawable {
        return CircularProgressDrawable(context).apply {
            setStrokeWidth(2f.floatDpToPixels())
            // The radius is a quarter of the measured height when the drawable is created, using
            // integer division: a view 42 px tall gives 42 / 4 = 10 px. The value is not
            // recomputed if the view resizes later.
            centerRadius = (measuredHeight / 4).toFloat()
            setColorSchemeColors(Color.WHITE)
        }
    }

    private fun logClick() {
        GenericLogEventUtils.logEvent(
                GenericLogEventTag.TagBuilder("notification")
                    .prefix("NotifyView")
                    .traceApiName("newLive")
                    .component(ComponentType.USER.value, userId)
                    .build()
        )
    }

    /**
     * Unbinds while userId still holds the old id and binds again after the change, so each call
     * sees a consistent id; forceFetch is passed only to the bind.
     */
    override fun setUserId(userId: String, forceFetch: Boolean) {
        followManager.unbindNotifyObserver(this)
        this.userId = userId
        followManager.bindNotifyObserver(this, forceFetch)
    }

    override fun updateStatus(followStatus: FollowStatus, notifyStatus: NotifyStatus) {
        this.followStatus = followStatus
        this.notifyStatus = notifyStatus

        // Overrides the reported status: if follow notifications are off in the app, or the system
        // blocks notifications, the view shows OFF even for ON or LOADING. For example, ON is
        // reported but system notifications are disabled, so notifyStatus becomes OFF.
        this.notifyStatus = if (followManager.isFollowNotificationEnabled()) {
            if (!followManager.areNotificationsEnabled(context.applicationContext)) {
                NotifyStatus.OFF
            } else {
                notifyStatus
            }
        } else {
            NotifyStatus.OFF
        }

        // The control shows only for a followed user; any other follow status hides it, whatever
        // notifyStatus holds.
        if (FollowStatus.FOLLOWING == followStatus) {
            visibility = View.VISIBLE
            when (this.notifyStatus) {
                NotifyStatus.LOADING -> {
                    if (null == loadingDrawable) {
                        loadingDrawable = getLoadingDrawable()
                    }
                    setImageDrawable(loadingDrawable)
                    setColorFilter(loadingColor)
                    setBackgroundResource(loadingBackgroundRes)
                    // start is skipped while the spinner is already running, so repeated LOADING
                    // updates don't restart it.
                    loadingDrawable?.run {
                        if (!isRunning)
                        start()
                    }
                }
                NotifyStatus.OFF -> {
                    // Stops any spinner left from an earlier LOADING state before the image is
                    // swapped.
                    loadingDrawable?.stop()
                    setImageResource(offImageRes)
                    setColorFilter(offColor)
                    setBackgroundResource(offBackgroundRes)
                }
                NotifyStatus.ON -> {
                    loadingDrawable?.stop()
                    setImageResource(onImageRes)
                    setColorFilter(onColor)
                    setBackgroundResource(onBackgroundRes)
                }
                NotifyStatus.HIDE -> {
                    visibility = View.GONE
                }
                else -> {}
            }
        } else {
            visibility = View.GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Binds on every attach, and onWindowVisibilityChanged also binds whenever the window
        // turns visible, so bind can be called more than once before an unbind.
        followManager.bindNotifyObserver(this)
    }

    override fun onDetachedFromWindow() {
        followManager.unbindNotifyObserver(this)
        super.onDetachedFromWindow()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)

        if (visibility == View.VISIBLE) {
            followManager.bindNotifyObserver(this)
        }
    }

    /**
     * Only stores the listener; onDefaultClick calls it after its own handling.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        clickListener = l
    }

    fun getFragmentActivity(): FragmentActivity? {
        // Returns null when the context is not itself a FragmentActivity, for example a wrapping
        // context; that null is passed straight to the reminder dialog.
        return context as? FragmentActivity
    }

    /**
     * Clicks are ignored while loading. The system check runs before the in-app check, so when
     * both are off the user gets the SystemSetting dialog.
     */
    private fun onDefaultClick(notifyView: NotifyView, v: View) {
        if (NotifyStatus.LOADING == notifyView.notifyStatus) return

        notifyView.logClick()

        if (!notifyView.followManager.areNotificationsEnabled(notifyView.context.applicationContext)) {
            //通知還不可用，跳出系統要求開啟對話框
            DialogLogic.getInstance().showFollowNotificationReminderDialog(notifyView.getFragmentActivity(), FollowNotificationReminderSettingType.SystemSetting)
            return
        }
        if (!notifyView.followManager.isFollowNotificationEnabled()) {
            //用戶在app要求關閉，跳出同樣視窗要求開啟
            DialogLogic.getInstance().showFollowNotificationReminderDialog(notifyView.getFragmentActivity(), FollowNotificationReminderSettingType.AppSetting)
            return
        }
        // The callback maps any status other than ON to the OFF toast state.
        notifyView.followManager.handleClickEvent(notifyView, object : NotificationClickResultListener {
            override fun onResult(userId: String, notifyStatus: NotifyStatus) {
                notifyView.notifyToast?.let {
                    it.state = if (notifyStatus == NotifyStatus.ON) {
                        FollowNotificationStatusView.FollowNotificationState.ON
                    } else {
                        FollowNotificationStatusView.FollowNotificationState.OFF
                    }
                    it.show()
                }
            }
        })
        // Reached only when the view was not loading and neither reminder dialog was shown; the
        // early returns skip the outside listener.
        notifyView.clickListener?.onClick(v)
    }

}
