/*
 * Shows a row of up to six share-platform icons plus a "more" icon and reports taps to a
 * SharePlatformSimpleListener. platformTypes holds the chosen platforms in order; refreshIcons
 * draws them into icon slots through indexIcons, and iconIndexes maps a tapped icon back to its
 * index in platformTypes. Every icon routes its tap to onClick, which builds a join point and runs
 * traceClick with the click-checker aspect; traceClick reads the clicked method's annotations to
 * decide whether to send a generic log event, then calls handleClick, which calls onMoreClick or
 * onPlatformSelected. Both constructors run initView first, so the lateinit view fields are set
 * before any public method is used.
 */
package com.ixberel.media17.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogExtras
import com.fenvolor.core.logevent.generic.extensions.getLogEventName
import com.fenvolor.core.logevent.generic.extensions.getLogEventType
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.databinding.UiSharePlatformSimpleLayoutBinding
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.view.SharePlatformListener.SharePlatformType.CopyLink
import com.ixberel.media17.view.SharePlatformListener.SharePlatformType.Facebook
import com.ixberel.media17.view.SharePlatformListener.SharePlatformType.IG
import com.ixberel.media17.view.SharePlatformListener.SharePlatformType.LINE
import com.ixberel.media17.view.SharePlatformListener.SharePlatformType.Media17
import com.ixberel.media17.view.SharePlatformListener.SharePlatformType.Messenger
import com.ixberel.media17.view.SharePlatformListener.SharePlatformType.Twitter
import com.ixberel.media17.view.SharePlatformListener.SharePlatformType.WhatsApp
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class SharePlatformSimpleView : FrameLayout, View.OnClickListener {
    /**
     * While this is null, handleClick does nothing, though the aspect logging in traceClick still
     * runs.
     */
    private var listener: SharePlatformSimpleListener? = null
    /**
     * Index i is drawn in icon slot i, and a tap on slot i selects platformTypes[i].
     */
    private var platformTypes = ArrayList<SharePlatformListener.SharePlatformType>()

    /**
     * Holds only the six platform icons; moreIcon is not a key, which is why handleClick checks
     * for it before looking up an index.
     */
    private var iconIndexes = HashMap<ImageView, Int>()
    /**
     * The inverse of iconIndexes, used by refreshIcons to find the icon for a slot number.
     */
    private var indexIcons = HashMap<Int, ImageView>()

    /**
     * Adds the "more" callback to the platform-selection callback inherited from
     * SharePlatformListener.
     */
    interface SharePlatformSimpleListener : SharePlatformListener {
        fun onMoreClick(view: View)
    }

    constructor (context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor (context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView()
    }

    /**
     * With three platforms, refreshIcons shows slots 0 to 2 as LINE, Facebook and Twitter, hides
     * slots 3 to 5, and leaves the more icon visible.
     */
    fun setDefaultPlatforms() {
        val list = arrayListOf<SharePlatformListener.SharePlatformType>().apply {
            add(LINE)
            add(Facebook)
            add(Twitter)
        }

        setSharePlatformItems(list)
    }

    // Shows the default platforms, with or without the title.
    fun setup(showTitle: Boolean) {
        setTitleVisible(showTitle)
        setDefaultPlatforms()
    }

    fun setTitleVisible(isVisible: Boolean) {
        titleView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Every icon, including moreIcon, gets this view as its click listener, so all taps pass
     * through onClick and traceClick. The two maps filled here are inverses over slots 0 to 5.
     */
    private fun bindViews() {
        platformIcon0 = findViewById(R.id.share_platform_0)
        platformIcon1 = findViewById(R.id.share_platform_1)
        platformIcon2 = findViewById(R.id.share_platform_2)
        platformIcon3 = findViewById(R.id.share_platform_3)
        platformIcon4 = findViewById(R.id.share_platform_4)
        platformIcon5 = findViewById(R.id.share_platform_5)
        moreIcon = findViewById(R.id.share_platform_more)
        titleView = findViewById(R.id.dialog_title)

        platformIcon0.setOnClickListener(this)
        platformIcon1.setOnClickListener(this)
        platformIcon2.setOnClickListener(this)
        platformIcon3.setOnClickListener(this)
        platformIcon4.setOnClickListener(this)
        platformIcon5.setOnClickListener(this)
        moreIcon.setOnClickListener(this)

        iconIndexes[platformIcon0] = 0
        iconIndexes[platformIcon1] = 1
        iconIndexes[platformIcon2] = 2
        iconIndexes[platformIcon3] = 3
        iconIndexes[platformIcon4] = 4
        iconIndexes[platformIcon5] = 5

        indexIcons[0] = platformIcon0
        indexIcons[1] = platformIcon1
        indexIcons[2] = platformIcon2
        indexIcons[3] = platformIcon3
        indexIcons[4] = platformIcon4
        indexIcons[5] = platformIcon5
    }

    /**
     * Inflates with attachToParent true so that findViewById in bindViews finds the children under
     * this FrameLayout. Because the list is still empty at this point, refreshIcons hides all six
     * slots and shows the more icon.
     */
    private fun initView() {
        platformTypes = arrayListOf()
        indexIcons = hashMapOf()
        iconIndexes = hashMapOf()

        UiSharePlatformSimpleLayoutBinding.inflate(LayoutInflater.from(context), this, true)

        bindViews()
        refreshIcons()
    }

    /**
     * A null list keeps the current platforms, but the icons are still redrawn.
     */
    private fun setSharePlatformItems(platformTypes: ArrayList<SharePlatformListener.SharePlatformType>?) {
        platformTypes?.also { this.platformTypes = platformTypes }
        refreshIcons()
    }

    /**
     * onClick only builds a join point from the shared clickStaticPart and this view, then hands
     * the tap to traceClick, which decides on logging and delivery.
     */
    @DeprecatedGenericLogEvent
    override fun onClick(v: View) {
        val point = Factory.makeJP(clickStaticPart, this, this, v)
        traceClick(v, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    /**
     * Checks for the more icon first because it has no entry in iconIndexes. For a platform icon,
     * the slot index selects the platform; if the lookup yields no index or the index is outside
     * platformTypes, the exception is logged and onPlatformSelected is not called.
     */
    private fun handleClick(clickedView: View?) {
        listener?.run {
            if (clickedView == moreIcon) {
                onMoreClick(this@SharePlatformSimpleView)
                return
            }
            val index = iconIndexes[clickedView]
            try {
                onPlatformSelected(this@SharePlatformSimpleView, platformTypes[index!!])
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
    }

    /**
     * Slots 0 to 4 show the first five platforms and hide the rest. Slot 5 and the more icon share
     * the last position: with more than five platforms, slot 5 shows platformTypes[5] and the more
     * icon is hidden; otherwise slot 5 is hidden and the more icon is shown. Visibility is set on
     * each icon's parent so the whole cell appears or disappears. For example, seven platforms
     * fill slots 0 to 5, and platformTypes[6] is not drawn.
     */
    fun refreshIcons() {
        if (moreIcon == null) return
        val size = platformTypes.size
        for (i in 0 until 5) {
            if (i < size) {
                val icon = indexIcons[i]
                icon?.let { icon1 ->
                    setPlatformIcon(platformTypes[i], icon1 as ImageView)
                    (icon1.parent as ViewGroup).visibility = View.VISIBLE
                }
            } else {
                val icon = indexIcons[i]
                icon?.let { icon1 ->
                    icon1.setImageBitmap(null)
                    (icon1.parent as ViewGroup).visibility = View.GONE
                }
            }
        }
        if (size > 5) {
            val icon = indexIcons[5]
            icon?.let { icon1 ->
                setPlatformIcon(platformTypes[5], icon1 as ImageView)
                (icon1.parent as ViewGroup).visibility = View.VISIBLE
                (moreIcon.parent as ViewGroup).visibility = View.GONE
            }
        } else {
            val icon = indexIcons[5]
            icon?.let { icon1 ->
                icon1.setImageBitmap(null)
                (icon1.parent as ViewGroup).visibility = View.GONE
                (moreIcon.parent as ViewGroup).visibility = View.VISIBLE
            }
        }
        invalidate()
    }

    fun setSharePlatformSimpleListener(listener: SharePlatformSimpleListener?) {
        this.listener = listener
    }

    /**
     * Picks the drawable for each platform type; refreshIcons calls this for each visible slot, so
     * images are replaced on every refresh.
     */
    private fun setPlatformIcon(
        platformType: SharePlatformListener.SharePlatformType,
        icon: ImageView
    ) {
        icon.setImageResource(
            when (platformType) {
                Media17 -> R.drawable.ic_meet_17live
                Facebook -> R.drawable.ic_meet_fb
                Twitter -> R.drawable.ic_meet_twitter
                IG -> R.drawable.ic_meet_ig
                LINE -> R.drawable.ic_meet_line
                WhatsApp -> R.drawable.ic_meet_whatsapp
                Messenger -> R.drawable.ic_meet_messenger
                CopyLink -> R.drawable.ic_meet_copy_link
                else -> -1
            }
        )
    }

    protected lateinit var moreIcon: ImageView
    protected lateinit var platformIcon0: ImageView
    protected lateinit var platformIcon1: ImageView
    protected lateinit var platformIcon2: ImageView
    protected lateinit var platformIcon3: ImageView
    protected lateinit var platformIcon4: ImageView
    protected lateinit var platformIcon5: ImageView
    protected lateinit var titleView: TextView

    /**
     * clickStaticPart is built once, when the companion is initialised, and shared by all
     * instances; onClick passes it to Factory.makeJP for each tap.
     */
    companion object {

        // Static join point describing the execution of onClick(View)
        private fun initJoinPoints() {
            // The signature describes onClick(View) of this class, and traceClick reads the method
            // and its annotations through it.
            val factory = Factory("SharePlatformSimpleView.java", SharePlatformSimpleView::class.java)
            clickStaticPart = factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.ixberel.media17.view.SharePlatformSimpleView",
                        "android.view.View",
                        "v",
                        "",
                        "void"
                    ),
                    200
                )
        }

        private lateinit var clickStaticPart: JoinPoint.StaticPart
        init {
            initJoinPoints()
        }
    }

    // Click-checker advice around onClick: sends the click log event, then runs the click handling
    private fun traceClick(clickedView: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
        
        // log
        aspect.logFromAspect("target start==============================")
        // handled becomes true just before handleClick is called. On an exception, the catch block
        // calls handleClick itself if the click was not yet delivered, and rethrows otherwise, so
        // one tap reaches handleClick at most once.
        var handled = false
        try {
            val signature = joinPoint.signature as MethodSignature?
            val args = joinPoint.args
            // makeJP in onClick was given the clicked view as its only argument, so this is the
            // same view as clickedView.
            val targetView = args[0] as View
            var pageName: String? = null
            if (signature != null) {
                val method = signature.method
                if (method != null) {
                    // A method marked DeprecatedGenericLogEvent skips all event logging: the click
                    // is delivered and traceClick returns. onClick itself carries this annotation.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        handled = true
                        this.handleClick(clickedView)
                        aspect.logFromAspect("DeprecatedGenericLogEvent method=" + method.name + " is return")
                        aspect.logFromAspect("target end==============================")
                        return
                    }
                    // With GenericLogEventCurrentPage, the page name is the last entry of the
                    // manager's path, or it stays null when the path is empty.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.Companion.getInstance().getPath()
                        if (path.isNotEmpty()) {
                            pageName = path[path.size - 1]
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)
                    ) {
                        // Views whose id is listed in the annotation's resIds skip logging, as in
                        // the branch above; other views fall through to the normal logging below.
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        if (targetView.id != -1 && annotation.resIds.contains(targetView.id)) {
                            handled = true
                            this.handleClick(clickedView)
                            aspect.logFromAspect("DeprecatedGenericLogEventField method=" + method.name + " is return")
                            return
                        }
                    }
                }
            }

            var resourceEntryName: String? = null
            // -1 is View.NO_ID, so a view without an id has no entry name, and no log event is
            // sent for it below.
            if (targetView.id != -1) {
                val entryName = targetView.resources.getResourceEntryName(targetView.id)
                resourceEntryName = entryName
                aspect.logFromAspect("viewId=" + entryName)
            } else {
                aspect.logFromAspect("viewId=" + null)
            }

            if (pageName == null) {
                pageName = GenericLogEventManager.Companion.getInstance().getCurrentPageName(joinPoint.target, targetView)
            }

            val keyword = targetView.getLogKeyword()
            // A view with a non-empty log keyword but no page name found so far takes the page
            // name from the aspect's log-event source.
            if (keyword != null && keyword.isNotEmpty() && (pageName == null || pageName.isEmpty())) {
                pageName = aspect.getLogEventFrom().getPageName()
            }

            // The event page starts as the found page name. A redirect registered for that page
            // replaces it, and a display name from the manager overrides both. For example, page
            // "A" redirected to "B" with no display name gives the event page "B".
            var eventPageName = pageName
            if (pageName != null) {
                val redirectPageName = GenericLogEventManager.Companion.getInstance().getPageRedirect(pageName)
                if (redirectPageName != null) {
                    aspect.logFromAspect("switch event key from page name=" + pageName + " to page name=" + redirectPageName)
                    eventPageName = redirectPageName
                }
            }

            val displayPageName = GenericLogEventManager.Companion.getInstance().getEventKeyDisplayName()
            if (displayPageName != null) {
                aspect.logFromAspect("custom event key display page name=$displayPageName")
                eventPageName = displayPageName
            }

            // An event is sent only when the event page is non-empty and the view has a resource
            // entry name; in every case the click is still delivered below.
            if (eventPageName != null) {
                val isNotEmpty = !TextUtils.isEmpty(eventPageName)
                if (isNotEmpty) {
                    if (resourceEntryName != null) {
                        aspect.sendGenericLogEventFrom(
                            eventPageName,
                            resourceEntryName,
                            targetView.getLogEventName(),
                            targetView.getLogEventType(),
                            targetView.getLogExtras(),
                            keyword
                        )
                    }

                    aspect.logFromAspect("custom event key display page name=$eventPageName")
                }
            }

            aspect.logFromAspect("keyword=$keyword")
            handled = true
            this.handleClick(clickedView)
        } catch (e: Exception) {
            aspect.logFromAspect("Exception=" + e.message)
            if (handled) throw e
            this.handleClick(clickedView)
        }

        aspect.logFromAspect("target end==============================")
    }
}
