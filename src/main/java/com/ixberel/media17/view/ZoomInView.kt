/*
 * Shows an image under a title bar with a back button, and sends clicks through a generic
 * click-logging path before acting on them. Construction inflates the layout, hands touches on the
 * image to a ZoomInGestureFilter and wires the back button. Callers then supply an image with
 * setBitmap or setBitmapByUrl, and may set title and a ZoomInListener. A click on this view builds
 * an AspectJ join point from a static part prepared in the companion, resolves an event key and
 * sends a log event, then clears and recycles the held bitmap and calls onCleared. The back button
 * goes through the same logging steps and then calls onBackPressed on a hosting Activity.
 */
package com.ixberel.media17.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogEventExtra
import com.fenvolor.core.logevent.generic.extensions.getLogEventType
import com.fenvolor.core.logevent.generic.extensions.getLogEventValue
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.ixberel.media17.R
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.util.ZoomInGestureFilter
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class ZoomInView : LinearLayout, View.OnClickListener {

    /**
     * Bitmap from setBitmap. recycleBitmap and setBitmapByUrl recycle it and reset the field to
     * null, so a caller must not reuse a bitmap passed here once a click or URL load has happened.
     */
    private var bitmap: Bitmap? = null
    /**
     * Receives onCleared after each click-driven clear, including when logging throws.
     */
    private var listener: ZoomInListener? = null
    private lateinit var gestureFilter: ZoomInGestureFilter
    private lateinit var imageView: ImageView
    var title: String? = null
        set(value) {
            field = value
            // Only non-null titles reach the TextView; assigning null keeps the old text on
            // screen.
            if (value != null) findViewById<TextView>(R.id.title_view)?.text = value
        }

    companion object {

        /**
         * Static join point descriptions, built once in the companion init and shared by every
         * instance; Factory.makeJP pairs them with the runtime this and argument on each click.
         */
        private lateinit var clickJoinPoint: JoinPoint.StaticPart
        private lateinit var listenerClickJoinPoint: JoinPoint.StaticPart

        init {
            // Must run before any click, because onClick and the back listener read these lateinit
            // static parts.
            initJoinPoints()
        }

        private fun initJoinPoints() {
            // Describes public void onClick(View v) of this class. The name, declaring type and
            // parameter type here are what the MethodSignature read in logClick reports, and the
            // annotation checks run against that method.
            val factoryClick = Factory("ZoomInView.java", ZoomInView::class.java)
            clickJoinPoint = factoryClick.makeSJP(
                "method-execution",
                factoryClick.makeMethodSig(
                    "1",
                    "onClick",
                    "com.ixberel.media17.view.ZoomInView",
                    "android.view.View",
                    "v",
                    "",
                    "void"
                ),
                91
            )

            // Same kind of description, used by the back-button listener's logBackClick.
            val factoryListenerClick = Factory("ZoomInView.java", ZoomInView::class.java)
            listenerClickJoinPoint = factoryListenerClick.makeSJP(
                "method-execution",
                factoryListenerClick.makeMethodSig(
                    "1",
                    "onClick",
                    "com.ixberel.media17.view.ZoomInView\$1",
                    "android.view.View",
                    "v",
                    "",
                    "void"
                ),
                72
            )
        }

        /** Clears the image, recycles the bitmap and notifies the listener. */
        private fun recycleBitmap(zoomInView: ZoomInView, view: View?, joinPoint: JoinPoint) {
            // Detaches the image before recycling, so the ImageView never draws a recycled bitmap.
            zoomInView.imageView.setImageBitmap(null)
            // Null or already-recycled bitmaps are skipped; an already-recycled bitmap is left in
            // the field as is.
            zoomInView.bitmap?.takeIf { !it.isRecycled }?.let {
                it.recycle()
                zoomInView.bitmap = null
            }
            // Runs whether or not a bitmap was held.
            zoomInView.listener?.onCleared()
        }

        /** Logs the click as a generic log event around [recycleBitmap]. */
        private fun logClick(
            zoomInView: ZoomInView, view: View?, joinPoint: JoinPoint,
            aspect: ClickCheckerAspect, point: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                // The clicked view is taken from the join point arguments, which hold the same
                // onClick argument as view. A null argument fails the cast to View, so the catch
                // below still clears the bitmap, but nothing is logged.
                val methodSignature = point.signature as MethodSignature?
                val args = point.args
                val clickedView = args[0] as View

                var eventKey: String? = null
                if (methodSignature != null) {
                    val method = methodSignature.method
                    if (method != null) {
                        // The annotations are checked in this order, so at most one branch
                        // applies. DeprecatedGenericLogEvent skips logging entirely but still
                        // performs the click action.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            recycleBitmap(zoomInView, view, point)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=${method.name} is return")
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            // The last recorded page becomes the key; for example, path [Home,
                            // Zoom] gives Zoom. An empty path leaves the key null for
                            // resolvePageKey below.
                            val logPaths = GenericLogEventManager.getInstance().path
                            eventKey = if (logPaths.isNotEmpty()) logPaths[logPaths.size - 1] else null
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Views whose id is listed in resIds are excluded from logging. Views
                            // without an id (-1, View.NO_ID) are never excluded here.
                            if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                                recycleBitmap(zoomInView, view, point)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=${method.name} is return")
                                return
                            }
                        }
                    }
                }

                // The resource entry name is the logged view id; for example, R.id.button_back
                // gives button_back. With no id the event is not sent further down.
                val viewId: String? = if (clickedView.id != -1) {
                    clickedView.resources.getResourceEntryName(clickedView.id).also {
                        ClickCheckerAspect.logFromAspect(aspect, "viewId=$it")
                    }
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=null")
                    null
                }

                if (eventKey == null) {
                    // When no annotation supplied a key, the manager resolves one from the join
                    // point target and the clicked view.
                    eventKey = GenericLogEventManager.getInstance().resolvePageKey(point.target, clickedView)
                }
                val keyword = clickedView.getLogKeyword()
                // A view carrying a keyword still gets a page name from the aspect's current log
                // event when no key was found.
                if (!keyword.isNullOrEmpty() && eventKey.isNullOrEmpty()) {
                    eventKey = ClickCheckerAspect.getLogEventFrom(aspect).pageName
                }

                if (eventKey != null) {
                    // A registered redirect replaces the key; for example, Zoom redirected to
                    // Photo is logged under Photo.
                    val redirectPage = GenericLogEventManager.getInstance().getPageRedirect(eventKey)
                    if (redirectPage != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$eventKey to page name=$redirectPage")
                        eventKey = redirectPage
                    }
                }
                // A non-null display name overrides every earlier choice, including a redirect.
                val displayName = GenericLogEventManager.getInstance().eventKeyDisplayName
                if (displayName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayName")
                    eventKey = displayName
                }
                if (eventKey != null) {
                    // An empty key counts as no key, so nothing is sent for it.
                    if (eventKey!!.isEmpty()) eventKey = null
                    if (eventKey != null) {
                        // The event is sent only when both a key and a view id are present.
                        viewId?.let {
                            ClickCheckerAspect.sendGenericLogEventFrom(
                                aspect, eventKey!!, it, clickedView.getLogEventType(), clickedView.getLogEventValue(),
                                clickedView.getLogEventExtra(), keyword
                            )
                        }
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$eventKey")
                    }
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                // The click action runs after logging on every path, including the early returns
                // and the catch, so a logging failure does not stop the image from being cleared.
                recycleBitmap(zoomInView, view, point)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=${e.message}")
                recycleBitmap(zoomInView, view, point)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context) {
        // Attaches the inflated layout to this LinearLayout, so the findViewById calls below
        // search it.
        LayoutInflater.from(context).inflate(R.layout.layout_zoom_in, this, true)
        imageView = findViewById(R.id.image_view)
        // Touches on the image go to a ZoomInGestureFilter built around that ImageView.
        gestureFilter = ZoomInGestureFilter(getContext(), imageView)
        imageView.setOnTouchListener(gestureFilter)
        setupViews()
    }

    private fun setupViews() {
        val tvTitle = findViewById<TextView>(R.id.title_view)
        val buttonBack = findViewById<ImageView>(R.id.button_back)
        buttonBack.setImageResource(R.drawable.navbar_back)
        buttonBack.visibility = View.VISIBLE
        buttonBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The join point's this and target are the listener object, so resolvePageKey
                // receives the listener rather than the ZoomInView.
                val joinPoint = Factory.makeJP(listenerClickJoinPoint, this, this, v)
                logBackClick(v, joinPoint, ClickCheckerAspect.getInstance(), joinPoint as ProceedingJoinPoint)
            }

            /** Leaves the screen when this view is hosted by an activity. */
            private fun goBack(view: View?, joinPoint: JoinPoint) {
                val zoomContext = this@ZoomInView.context
                // Nothing happens when the view's context is not an Activity.
                if (zoomContext is Activity) {
                    zoomContext.onBackPressed()
                }
            }

            /** Logs the back click as a generic log event around [goBack]. */
            private fun logBackClick(
                view: View?,
                joinPoint: JoinPoint,
                aspect: ClickCheckerAspect,
                point: ProceedingJoinPoint
            ) {
                // Uses the same key resolution as logClick, but the final action is goBack instead
                // of clearing the bitmap.
                ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
                try {
                    val methodSignature = point.signature as MethodSignature?
                    val args = point.args
                    val clickedView = args[0] as View

                    var eventKey: String? = null
                    if (methodSignature != null) {
                        val method = methodSignature.method
                        if (method != null) {
                            if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                                goBack(view, point)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=${method.name} is return")
                                ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                                return
                            } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                                val logPaths = GenericLogEventManager.getInstance().path
                                eventKey = if (logPaths.isNotEmpty()) logPaths[logPaths.size - 1] else null
                            } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                                val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                                if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                                    goBack(view, point)
                                    ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=${method.name} is return")
                                    return
                                }
                            }
                        }
                    }

                    val viewId: String? = if (clickedView.id != -1) {
                        clickedView.resources.getResourceEntryName(clickedView.id).also {
                            ClickCheckerAspect.logFromAspect(aspect, "viewId=$it")
                        }
                    } else {
                        ClickCheckerAspect.logFromAspect(aspect, "viewId=null")
                        null
                    }

                    if (eventKey == null) {
                        eventKey = GenericLogEventManager.getInstance().resolvePageKey(point.target, clickedView)
                    }
                    val keyword = clickedView.getLogKeyword()
                    if (!keyword.isNullOrEmpty() && eventKey.isNullOrEmpty()) {
                        eventKey = ClickCheckerAspect.getLogEventFrom(aspect).pageName
                    }

                    if (eventKey != null) {
                        val redirectPage = GenericLogEventManager.getInstance().getPageRedirect(eventKey)
                        if (redirectPage != null) {
                            ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$eventKey to page name=$redirectPage")
                            eventKey = redirectPage
                        }
                    }
                    val displayName = GenericLogEventManager.getInstance().eventKeyDisplayName
                    if (displayName != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayName")
                        eventKey = displayName
                    }
                    if (eventKey != null) {
                        if (eventKey!!.isEmpty()) eventKey = null
                        if (eventKey != null) {
                            viewId?.let {
                                ClickCheckerAspect.sendGenericLogEventFrom(
                                    aspect, eventKey!!, it, clickedView.getLogEventType(), clickedView.getLogEventValue(),
                                    clickedView.getLogEventExtra(), keyword
                                )
                            }
                            ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$eventKey")
                        }
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                    goBack(view, point)
                } catch (e: Exception) {
                    ClickCheckerAspect.logFromAspect(aspect, "Exception=${e.message}")
                    goBack(view, point)
                }
                ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
            }
        })
        // title is still null while the constructor runs, so titles set later arrive through its
        // setter.
        if (title != null) tvTitle.text = title
    }

    override fun onClick(v: View?) {
        // The join point carries this as both this and target, and v as the only argument. The
        // cast holds because the AspectJ runtime join point also implements ProceedingJoinPoint.
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, v)
        logClick(this, v, joinPoint, ClickCheckerAspect.getInstance(), joinPoint as ProceedingJoinPoint)
    }

    fun setBitmap(bitmap: Bitmap?) {
        // The bitmap is now held here: the next click or setBitmapByUrl call recycles it.
        this.bitmap = bitmap
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.setImageBitmap(this.bitmap)
    }

    // Drops the held bitmap and shows the image at url (fetched fresh, not from the memory cache).
    fun setBitmapByUrl(url: String?) {
        imageView.setImageBitmap(null)
        bitmap?.takeIf { !it.isRecycled }?.recycle()
        // After a URL load the field stays null, so later clicks only clear the ImageView and call
        // onCleared.
        bitmap = null
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        // The placeholder shows until Picasso delivers the image into imageView.
        Picasso.get().load(url).memoryPolicy(MemoryPolicy.NO_CACHE)
            .placeholder(R.drawable.placehold_l).into(imageView)
    }

    fun setListener(listener: ZoomInListener?) {
        // Replaces any earlier listener; null stops onCleared callbacks.
        this.listener = listener
    }

    /**
     * onCleared fires after each click-driven clear of the image.
     */
    interface ZoomInListener {
        fun onCleared()
    }
}
