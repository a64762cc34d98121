/*
 * A top-of-screen banner that shows queued NotificationItems one at a time, sliding each in and
 * out with translationY animators. The queue and the saved pendingItems live in the companion
 * object, so every instance shares them. showNext takes the head of the queue, binds it, and
 * either animates the banner in or schedules the next step. ItemMessage runnables posted on a
 * main-looper Handler advance to the next item or hide the banner after 3 s, or 5 s for
 * CAMPAIGN_COUNTDOWN. Detaching from the window moves the queue aside and hides the banner;
 * attaching puts the queue back and posts showNext. Taps reach the listener through a
 * GestureDetector, and a close-button click clears the queue and hides.
 */
package com.ixberel.media17.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getViewContentId
import com.fenvolor.core.logevent.generic.extensions.getViewContentName
import com.fenvolor.core.logevent.generic.extensions.getViewContentType
import com.fenvolor.core.logevent.generic.extensions.getViewKeyword
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.Constants.NotificationType
import com.ixberel.media17.Singleton
import com.ixberel.media17.databinding.UiViewNotificationOnTopLayoutBinding
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.R
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

open class NotificationTopView : FrameLayout, View.OnClickListener {


    private var contentView: View? = null
    private var iconView: ImageView? = null
    private var titleView: TextView? = null
    private var messageView: TextView? = null
    private var closeButton: ImageView? = null

    /**
     * The item last taken from the queue. ItemMessage compares against it so that a runnable
     * created for an older item does not advance the queue.
     */
    private var currentItem: NotificationItem? = null
    private var handler: Handler? = null
    /**
     * Non-null while an ItemMessage is scheduled. Scheduling code checks it to avoid posting
     * another runnable, and ItemMessage.run clears it.
     */
    private var pendingMessage: Runnable? = null
    /**
     * Non-null only while the animation is running; showNext and hide use these as busy flags.
     */
    private var enterAnimator: ObjectAnimator? = null
    private var exitAnimator: ObjectAnimator? = null
    private var listener: NotificationTopViewListener? = null

    private var gestureDetector: GestureDetector? = null
    private var attached = true
    /**
     * Pixel values derived from screen density in init: the minimum per-event vertical scroll that
     * hides the banner, and the extra distance the exit slide travels past the banner's height.
     */
    private var swipeThreshold: Int = 0
    private var slideDistance: Int = 0


    /**
     * Set only after the listener has received onNotificationTapped. The exit animation's end then
     * reports onNotificationHidden for the same item and resets the flag, so untapped dismissals
     * produce no hidden callback.
     */
    private var tapHandled: Boolean = false


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }


    /**
     * Runs after inflation, because it needs the inflated children. The banner starts hidden.
     * Because the queue is shared, items queued before this instance existed start showing at once
     * when nothing is scheduled.
     */
    private fun initViews() {
        contentView = findViewById(R.id.container)
        iconView = findViewById(R.id.icon)
        titleView = findViewById(R.id.title)
        messageView = findViewById(R.id.message)
        closeButton = findViewById(R.id.close)
        contentView!!.visibility = View.GONE
        closeButton!!.setOnClickListener(this)
        if (queue.size > 0 && pendingMessage == null) {
            showNext()
        }
    }

    /**
     * Does nothing while an exit is already running. Otherwise it cancels any entry and, only when
     * the content is visible, slides it up by height plus slideDistance so it fully clears the top
     * edge. For example, a height of 200 and a slideDistance of 3 give a target translationY of
     * -203.
     */
    @Synchronized
    private fun hide() {
        if (exitAnimator != null) {
            return
        }
        enterAnimator?.cancel()
        val contentView1 = contentView
        if (contentView1 != null && contentView1.isShown) {
            val translateY = (-height - slideDistance).toFloat()
            exitAnimator = ObjectAnimator.ofFloat(contentView, "translationY", 0f, translateY)
            exitAnimator!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                // After sliding out, the banner is hidden. Any tapped item is reported, and if
                // more items are queued the next step is scheduled from currentItem's type.
                override fun onAnimationEnd(animation: Animator) {
                    contentView!!.visibility = View.GONE
                    exitAnimator = null
                    if (tapHandled) {
                        listener?.onNotificationHidden(currentItem!!.type!!, currentItem!!)
                        tapHandled = false
                    }
                    if (queue.size > 0 && pendingMessage == null) {
                        synchronized(queue) {
                            pendingMessage = ItemMessage(currentItem)
                            handler?.postDelayed(pendingMessage, if ((currentItem?.type === NotificationType.CAMPAIGN_COUNTDOWN)) 5000L else 3000L)
                        }
                    }
                }

                // ValueAnimator.cancel also delivers onAnimationEnd after this call, so the end
                // handler above still runs for a cancelled exit.
                override fun onAnimationCancel(animation: Animator) {
                    exitAnimator = null
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
            exitAnimator!!.setDuration(250L).start()
        }
    }

    /**
     * densityDpi/160 uses integer division. At 480 dpi the factor is 3, giving swipeThreshold 30
     * px and slideDistance 3 px; below 160 dpi both become 0. The Handler uses the main looper so
     * every ItemMessage runs on the UI thread.
     */
    private fun init() {

        UiViewNotificationOnTopLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        val metrics = DisplayMetrics()
        val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = manager.defaultDisplay
        display.getMetrics(metrics)

        tapHandled = false
        swipeThreshold = 10 * (metrics.densityDpi / 160)
        slideDistance = 1 * (metrics.densityDpi / 160)
        gestureDetector = GestureDetector(context, gestureListener)
        handler = Handler(Looper.getMainLooper())
        initViews()
    }

    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        private var lastScrollTime = 0L

        // Scroll events are handled at most once every 250 ms. distanceY is the movement since the
        // previous scroll event, so only a fast drag beyond swipeThreshold counts. The banner
        // hides only when the drag goes upward, that is when the start point e1 lies below the
        // current point e2.
        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastScrollTime < 250) {
                return super.onScroll(e1, e2, distanceX, distanceY)
            }
            lastScrollTime = currentTime
            if (Math.abs(distanceY) > swipeThreshold) {
                if (e1.getY() > e2.getY()) {
                    hide()
                }
                return false
            }
            return super.onScroll(e1, e2, distanceX, distanceY)
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // Taps inside the close button's on-screen bounds are left to its own click listener. The
            // check uses raw screen coordinates.
            val loc = IntArray(2)
            closeButton?.getLocationOnScreen(loc)
            if (closeButton != null && e.getRawX() >= loc[0] && e.getRawX() <= loc[0] + closeButton!!.width && e.getRawY() >= loc[1] && e.getRawY() <= loc[1] + closeButton!!.height) {
                return true
            }

            // The listener gets the non-null type and item of the shown notification. With no
            // currentItem, the !! throws before hide, and the exception is only logged.
            try {
                val l = listener
                if (l != null) {
                    l.onNotificationTapped(currentItem!!.type!!, currentItem!!)
                    tapHandled = true
                }
                hide()
            } catch (ex: Exception) {
                //se cachea cualquier posible excepción
                LogDog.logThrowable(ex)
            }
            return true
        }
    }

    /**
     * The detector is fed from interception so that gestures starting over child views are seen.
     * Returning super's result leaves normal dispatch to the children unchanged.
     */
    public override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        gestureDetector!!.onTouchEvent(event)
        return super.onInterceptTouchEvent(event)
    }

    public override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector!!.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    /**
     * Returns early while an entry animation runs or when the queue is empty. A running exit is
     * cancelled first, and showing is read only after that cancel.
     */
    internal fun showNext() {
        if (enterAnimator != null || queue.size < 1) {
            return
        }
        if (exitAnimator != null) {
            exitAnimator!!.cancel()
        }

        val showing = contentView!!.isShown
        synchronized(queue) {
            try {
                if (!ArrayUtils.isCollectionEmpty(queue)) {
                    currentItem = queue.removeAt(0)
                }
            } catch (i: IndexOutOfBoundsException) {
                LogDog.logThrowable(i)
            }
        }

        val item = currentItem!!

        // RED_ENVELOPE items hide the close button. Both RED_ENVELOPE and CAMPAIGN_COUNTDOWN items
        // hide the icon.
        if (item.type === NotificationType.RED_ENVELOPE) {
            closeButton!!.visibility = GONE
        } else {
            closeButton!!.visibility = VISIBLE
        }
        if ((item.type === NotificationType.CAMPAIGN_COUNTDOWN) || (item.type === NotificationType.RED_ENVELOPE)) {
            iconView!!.visibility = View.GONE
        } else {
            iconView!!.visibility = View.VISIBLE

            var defaultResId = R.drawable.ic_default_user_circle

            try {
                if (item.type === NotificationType.SYSTEM_MSG) {
                    defaultResId = R.mipmap.ic_launcher
                }
            } catch (e: Exception) {
            }

            // A non-empty imageKey is prefixed with "THUMBNAIL_" and resolved to a CDN URL, with
            // the default drawable as placeholder. Otherwise the default itself is shown: the
            // launcher icon for SYSTEM_MSG, the user circle for other types.
            if (item.imageKey != null && item.imageKey?.isNotEmpty() ?: false) {
                val url = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + item.imageKey)
                LoadImageExt.loadUrlWithPlaceholder(iconView!!, url, defaultResId)
            } else {
                LoadImageExt.loadResourceFull(iconView!!, defaultResId)
            }
        }

        titleView!!.text = item.title ?: ""
        messageView!!.text = item.message ?: ""

        val messageDelay = 3000L

        // When the banner is already visible, only the text and icon change in place. The next
        // item is scheduled after 3 s when more remain and nothing is pending.
        if (showing) {
            if (queue.size > 0 && pendingMessage == null) {
                synchronized(queue) {
                    pendingMessage = ItemMessage(item)
                    handler!!.postDelayed(pendingMessage, 3000L)
                }
            }
        } else {
            // Slides in from one view height above its resting place. The content becomes visible
            // when the animation starts, not before.
            enterAnimator = ObjectAnimator.ofFloat(contentView, "translationY", -height.toFloat(), 0f)
            enterAnimator!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    contentView!!.visibility = View.VISIBLE
                }

                // Once fully in, the next item is scheduled if more are queued, using the same
                // delay rule as the exit.
                override fun onAnimationEnd(animation: Animator) {
                    enterAnimator = null
                    if (queue.size > 0 && pendingMessage == null) {
                        synchronized(queue) {
                            pendingMessage = ItemMessage(currentItem)
                            handler?.postDelayed(pendingMessage, if ((currentItem?.type === NotificationType.CAMPAIGN_COUNTDOWN)) 5000L else 3000L)
                        }
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    enterAnimator = null
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
            enterAnimator?.setDuration(250L)?.start()
        }

        // The last item schedules its own removal. For example, with a queue of [A], A is taken,
        // the size becomes 0, and ItemMessage(A) runs after 3000 ms, finds the queue empty and
        // calls hide.
        if (queue.size == 0) {
            synchronized(queue) {
                pendingMessage = ItemMessage(item)
                handler?.postDelayed(pendingMessage, if ((item.type === NotificationType.CAMPAIGN_COUNTDOWN)) 5000L else messageDelay)
            }
        }
    }

    /**
     * Brings back items saved while the view was detached.
     */
    protected override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        restoreQueue()
    }

    /**
     * Moves unshown items aside so they survive until the next attach, then hides the banner.
     */
    protected override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
        saveQueueAndHide()
    }

    /**
     * The queue is shared, so this empties it for every instance.
     */
    fun clearQueue() {
        queue.clear()
    }

    fun setListener(listener: NotificationTopViewListener?) {
        this.listener = listener
    }

    interface NotificationTopViewListener {
        fun onNotificationTapped(type: NotificationType, item: NotificationItem)
        fun onNotificationHidden(type: NotificationType, item: NotificationItem)
    }

    /**
     * Moves the shared list into pendingItems and gives the queue a fresh empty list, replacing
     * any list saved earlier. With nothing queued it only hides.
     */
    @Synchronized
    fun saveQueueAndHide() {
        if (queue.size < 1) {
            hide()
            return
        }

        pendingItems = queue
        queue = ArrayList()

        hide()
    }

    /**
     * Drops both the live and the saved items and removes every callback posted on this view's
     * Handler, including scheduled ItemMessages.
     */
    fun release() {
        pendingItems?.clear()
        queue.clear()
        handler?.removeCallbacksAndMessages(null)
        iconView?.setImageBitmap(null)
    }

    /**
     * Returns when nothing was saved. Otherwise the saved list becomes the queue again, and
     * showNext is posted to run on a later main-loop turn, only when the views are bound and no
     * ItemMessage is pending.
     */
    @Synchronized
    fun restoreQueue() {
        if (pendingItems == null) {
            return
        }
        queue = pendingItems!!
        pendingItems = null
        if (contentView != null && pendingMessage == null) {
            handler!!.post(object : Runnable {
                override fun run() {
                    showNext()
                }
            })
        }
    }

    /**
     * All fields are nullable. The UI shows null title or message as empty text, while the
     * listener calls require a non-null type.
     */
    class NotificationItem {
        var type: NotificationType? = null
        var imageKey: String? = null
        var title: String? = null
        var message: String? = null
    }

    /**
     * Clears pendingMessage first so that later steps may schedule again. An empty queue hides the
     * banner. Otherwise it advances only if its item is still currentItem, compared by reference,
     * so a runnable that outlived its item does nothing.
     */
    private inner class ItemMessage(private val item: NotificationItem?) : Runnable {
        override fun run() {
            pendingMessage = null
            try {
                if (queue.size == 0) {
                    hide()
                } else if (item == currentItem && queue.size > 0) {
                    showNext()
                }
            } catch (e: Exception) {
                //se cachea cualquier posible excepción
                LogDog.logThrowable(e)
            }
        }
    }

    /**
     * Registered only on the close button in initViews. The click is routed through
     * logAroundClick, which ends by calling dismissOnClick.
     */
    override fun onClick(view: View) {
        val point = Factory.makeJP(joinPointStaticPart, this, this, view)
        logAroundClick(this, view, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)
    }

    companion object {
        /**
         * Shared by every NotificationTopView: pendingItems holds the queue while the view is
         * detached, and queue holds items waiting to be shown.
         */
        private var pendingItems: ArrayList<NotificationItem>? = null
        private var queue = ArrayList<NotificationItem>()
        private val joinPointStaticPart: JoinPoint.StaticPart

        init {
            val factory = Factory("NotificationTopView.java", NotificationTopView::class.java)
            joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.view.NotificationTopView", "android.view.View", "view", "", "void"), 227)
        }


        /**
         * Acts only on the close button. Clearing the queue before hide keeps the exit animation's
         * end from scheduling another item.
         */
        private fun dismissOnClick(view: NotificationTopView, view1: View, jp: JoinPoint) {
            if (view.closeButton == view1) {
                view.clearQueue()
                view.hide()
            }
        }


        /**
         * Resolves a page name and a view entry name for the close-button click and sends a
         * generic log event when both exist. dismissOnClick runs on every branch, including the
         * early annotation returns and the exception path.
         */
        private fun logAroundClick(view: NotificationTopView, view1: View, jp: JoinPoint, aspect: ClickCheckerAspect, pj: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                val signature = pj.signature as MethodSignature?
                val args = pj.args
                val targetView = args[0] as View
                var pageName: String? = null
                if (signature != null) {
                    val method = signature.method
                    if (method != null) {
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            dismissOnClick(view, view1, pj)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val paths = GenericLogEventManager.getInstance().getPath()
                            if (paths.isNotEmpty()) {
                                pageName = paths.last()
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val anno = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            val ids = anno.resIds
                            // Views without an id (-1) never match resIds. A matching id skips
                            // logging but still dismisses.
                            if (targetView.id != -1 && ids.contains(targetView.id)) {
                                dismissOnClick(view, view1, pj)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }

                val viewId: String?
                if (targetView.id != -1) {
                    // Throws for an id that is not a resource. The catch block then logs the
                    // message and still dismisses.
                    viewId = targetView.resources.getResourceEntryName(targetView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else {
                    viewId = null
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                }

                if (pageName == null) {
                    pageName = GenericLogEventManager.getInstance().getCurrentPageName(pj.target, targetView)
                }

                val keyword = getViewKeyword(targetView)
                if (!keyword.isNullOrEmpty()) {
                    // The aspect's page name is a fallback only for views with a keyword when no
                    // name was found yet.
                    if (pageName.isNullOrEmpty()) {
                        pageName = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
                    }
                }

                if (pageName != null) {
                    val switchName = GenericLogEventManager.getInstance().getPageRedirect(pageName)
                    if (switchName != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$pageName to page name=$switchName")
                        pageName = switchName
                    }
                }

                // A non-null display name replaces whatever page name was chosen above.
                val customName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (customName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$customName")
                    pageName = customName
                }

                // An empty name counts as missing, so no event is sent for "".
                val pageNameTemp = if (TextUtils.isEmpty(pageName)) null else pageName

                if (pageNameTemp != null) {
                    // Both the page name and the view's entry name are required for an event.
                    if (viewId != null) {
                        ClickCheckerAspect.sendGenericLogEvent(aspect, pageNameTemp, viewId, getViewContentType(targetView), getViewContentId(targetView), getViewContentName(targetView), keyword)
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + pageName)
                }

                ClickCheckerAspect.logFromAspect(aspect, "keyword=" + keyword)
                dismissOnClick(view, view1, pj)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                dismissOnClick(view, view1, pj)
            }

            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }
}
