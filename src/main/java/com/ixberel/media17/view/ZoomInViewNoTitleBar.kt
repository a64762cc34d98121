/*
 * Shows an image whose touches go to a ZoomInGestureFilter, without a title bar, loaded from a URL
 * or a bitmap and optionally shown on a black background. Construction inflates the layout and
 * attaches the gesture filter. A click on this view builds an AspectJ join point from the static
 * part prepared in the companion, resolves an event key and sends a generic log event. It then
 * runs the empty click body noOp, so a click has no effect beyond logging.
 */
package com.ixberel.media17.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.util.ZoomInGestureFilter
import kotlin.jvm.functions.Function2
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class ZoomInViewNoTitleBar(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs), View.OnClickListener {

    /**
     * Background container found in initView; setBlackBackground colors it.
     */
    private lateinit var backgroundLayout: LinearLayout
    private lateinit var imageView: ImageView

    companion object {

        /**
         * Static part shared by all instances, describing this class's public onClick(View).
         */
        private lateinit var clickJoinPoint: JoinPoint.StaticPart

        init {
            // Fills clickJoinPoint before any onClick can read it.
            initJoinPoints()
        }

        private fun initJoinPoints() {
            val factory = Factory("ZoomInViewNoTitleBar.java", ZoomInViewNoTitleBar::class.java)
            clickJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1",
                    "onClick",
                    "com.ixberel.media17.view.ZoomInViewNoTitleBar",
                    "android.view.View",
                    "v",
                    "",
                    "void"
                ),
                51
            )
        }

        /** Click body of this view; it does nothing. */
        private fun noOp(
            zoomInViewNoTitleBar: ZoomInViewNoTitleBar,
            view: View?,
            joinPoint: JoinPoint
        ) {
        }

        /** Logs the click as a generic log event around [noOp]. */
        private fun logClick(
            zoomInViewNoTitleBar: ZoomInViewNoTitleBar,
            view: View?,
            joinPoint: JoinPoint,
            aspect: ClickCheckerAspect,
            point: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                val methodSignature = point.signature as MethodSignature?
                val args = point.args
                // A null click argument fails this cast and lands in the catch, which only logs.
                val clickedView = args[0] as View

                var eventKey: String? = null
                if (methodSignature != null) {
                    val method = methodSignature.method
                    if (method != null) {
                        // DeprecatedGenericLogEvent skips logging; because noOp is empty, the
                        // click then has no effect at all.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            noOp(zoomInViewNoTitleBar, view, point)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=${method.name} is return")
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val logPaths = GenericLogEventManager.getInstance().path
                            // The last path entry becomes the key; for example, [Home, Zoom] gives
                            // Zoom. An empty path leaves the key null.
                            eventKey = if (logPaths.isNotEmpty()) logPaths[logPaths.size - 1] else null
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Views with an id listed in the annotation's resIds are excluded from
                            // logging.
                            if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                                noOp(zoomInViewNoTitleBar, view, point)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=${method.name} is return")
                                return
                            }
                        }
                    }
                }

                // The logged view id is the resource entry name; a view without an id (-1) yields
                // null, and then no event is sent.
                val viewId: String? = if (clickedView.id != -1) {
                    clickedView.resources.getResourceEntryName(clickedView.id).also {
                        ClickCheckerAspect.logFromAspect(aspect, "viewId=$it")
                    }
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=null")
                    null
                }

                if (eventKey == null) {
                    // Falls back to the manager's page key for the join point target and the
                    // clicked view.
                    eventKey = GenericLogEventManager.getInstance().resolvePageKey(point.target, clickedView)
                }
                val keyword = clickedView.getLogKeyword()
                // A keyword on the view pulls in the aspect's current page name when no key was
                // found yet.
                if (!keyword.isNullOrEmpty() && eventKey.isNullOrEmpty()) {
                    eventKey = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
                }

                if (eventKey != null) {
                    // A registered redirect replaces the key before the display name check.
                    val redirectPage = GenericLogEventManager.getInstance().getPageRedirect(eventKey)
                    if (redirectPage != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$eventKey to page name=$redirectPage")
                        eventKey = redirectPage
                    }
                }
                val displayName = GenericLogEventManager.getInstance().eventKeyDisplayName
                // A non-null display name overrides every earlier key, including a redirect.
                if (displayName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayName")
                    eventKey = displayName
                }
                if (eventKey != null) {
                    // The key is non-null inside this branch, so this test only turns an empty key
                    // into null.
                    if (eventKey.isNullOrEmpty()) eventKey = null
                    if (eventKey != null) {
                        // The event is sent only when both a key and a view id exist.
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
                // The empty click body runs on every path, so it is safe to add behaviour here
                // that must follow logging.
                noOp(zoomInViewNoTitleBar, view, point)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=${e.message}")
                noOp(zoomInViewNoTitleBar, view, point)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_zoom_in_no_title_bar, this, true)
        imageView = findViewById(R.id.image_view)
        // initView must finish before setBlackBackground, loadImage or setBitmap, because both
        // fields are lateinit.
        backgroundLayout = findViewById(R.id.layout_background_layout)
        val gestureFilter = ZoomInGestureFilter(getContext(), imageView)
        imageView.setOnTouchListener(gestureFilter)
    }

    fun setBlackBackground() {
        // -0x1000000 is ARGB 0xFF000000, which is opaque black.
        backgroundLayout.setBackgroundColor(-0x1000000)
    }

    fun loadImage(str: String?, callback: ((Boolean, Exception?) -> Unit)?) {
        // Loads str into the image with CenterInside scaling and null for the other LoadImageExt
        // options. callback receives the outcome as a Boolean and an Exception.
        with(LoadImageExt) { imageView.loadUrlWithCorners(
            str, null, null,
            CustomScaleType.CenterInside, null, null, null, callback
        ) }
    }

    val imageBitmap: Bitmap?
        get() {
            val drawable = imageView.drawable
            // A bitmap is returned only while the current drawable is a BitmapDrawable; with no
            // drawable or any other drawable type the result is null.
            return if (drawable is BitmapDrawable) {
                drawable.bitmap
            } else {
                null
            }
        }

    override fun onClick(view: View?) {
        // The join point carries this as both this and target, and view as its single argument.
        // The cast relies on the AspectJ runtime join point also implementing ProceedingJoinPoint.
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, view)
        logClick(this, view, joinPoint, ClickCheckerAspect.getInstance(), joinPoint as ProceedingJoinPoint)
    }

    fun setBitmap(bitmap: Bitmap?) {
        // Unlike ZoomInView.setBitmap, this bitmap is neither held nor recycled here, so the
        // caller keeps ownership of it.
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.setImageBitmap(bitmap)
    }
}
