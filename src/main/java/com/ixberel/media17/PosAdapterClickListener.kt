/*
 * Handles a tap on one picture row. onClick builds an AspectJ join point for the click and passes
 * it to logClickAround, which may send a generic log event and then calls logClickAround2 to store
 * the tapped position in the activity and refresh its adapter. The page name is resolved from
 * several sources in turn: an annotation on the signature's method, the manager's path,
 * buildPageKey, the aspect's current page, a redirect and a display-name override, and a later
 * step can replace an earlier one. Every listener instance shares the static join-point part.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.logAttributes
import com.fenvolor.core.logevent.generic.extensions.logExtras
import com.fenvolor.core.logevent.generic.extensions.logKeyword
import com.fenvolor.core.logevent.generic.extensions.logValue
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import java.lang.reflect.Method
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Each listener is bound to one adapter and one row position, both fixed at construction.
 */
class PosAdapterClickListener(
    private val adapter: ReviewPicturesActivity.PosAdapter,
    private val position: Int
) : View.OnClickListener {
    companion object {
        @JvmStatic
        private var clickStaticPart: JoinPoint.StaticPart
        /**
         * Runs once, when the companion is first used, so clickStaticPart is set before any
         * onClick builds a join point from it.
         */
        init {
            val factory = Factory("ReviewPicturesActivity.java", PosAdapterClickListener::class.java)
            clickStaticPart =
                factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig("1", "onClick", "com.ixberel.media17.ReviewPicturesActivity\$PosAdapter\$1", "android.view.View", "v", "", "void"),
                    692
                )
        }
    }
    override fun onClick(view: View) {
        // A new join point is built for each click, with this listener as both this and target and
        // the clicked view as its only argument, which logClickAround later reads as args[0].
        val proceedingJoinPoint: JoinPoint = Factory.makeJP(clickStaticPart, this, this, view)
        logClickAround(view, proceedingJoinPoint, ClickCheckerAspect.getInstance(), proceedingJoinPoint as ProceedingJoinPoint)
    }
    // Around advice for onClick: reports the click as a generic log event, then runs the original handler.
    private fun logClickAround(view: View, proceedingJoinPoint: JoinPoint, clickCheckerAspect: ClickCheckerAspect, proceedingJoinPoint2: ProceedingJoinPoint) {
        // Typed Any because buildPageKey may fill it; it is cast to String further down.
        var pageName: Any? = null
        ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target start==============================")

        try {
            val methodSignature: MethodSignature? = proceedingJoinPoint2.getSignature() as MethodSignature?
            val firstParam: View = proceedingJoinPoint2.getArgs().get(0) as View
            val method: Method? = methodSignature?.method
            if (method != null) {
                // Only the first matching annotation applies. DeprecatedGenericLogEvent skips
                // reporting entirely. GenericLogEventCurrentPage seeds the page from the path.
                // DeprecatedGenericLogEventField skips reporting only when the view's id is listed
                // in resIds.
                if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                    logClickAround2(view, proceedingJoinPoint, proceedingJoinPoint2)
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "DeprecatedGenericLogEvent method=" + method.getName() + " is return")
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target end==============================")
                    return
                } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                    val popPath: List<String?> = GenericLogEventManager.getInstance().getPath()
                    // The last path entry becomes the page, so for the path [home, gallery] it is
                    // gallery; an empty path leaves pageName null for the later fallbacks.
                    pageName = if (!popPath.isEmpty()) popPath.get(popPath.size - 1) else null
                } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                    val deprecatedGenericLogEventField: DeprecatedGenericLogEventField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                    // -0x1 is View.NO_ID, so a view without an id never matches resIds and goes on
                    // to normal reporting.
                    if (firstParam.getId() != -0x1 && deprecatedGenericLogEventField.resIds.contains(firstParam.getId())) {
                        logClickAround2(view, proceedingJoinPoint, proceedingJoinPoint2)
                        ClickCheckerAspect.logFromAspect(clickCheckerAspect, "DeprecatedGenericLogEventField method=" + method.getName() + " is return")
                        return
                    }
                }
            }
            // Without an id there is no entry name, so no event is sent, but the handler still
            // runs.
            val resourceEntryName: String?
            if (firstParam.getId() != -0x1) {
                resourceEntryName = firstParam.getResources().getResourceEntryName(firstParam.getId())
                ClickCheckerAspect.logFromAspect(clickCheckerAspect, "viewId=$resourceEntryName")
            } else {
                ClickCheckerAspect.logFromAspect(clickCheckerAspect, "viewId=" + null as String?)
                resourceEntryName = null
            }
            val genericLogEventManager: GenericLogEventManager = GenericLogEventManager.getInstance()
            val target: Any = proceedingJoinPoint2.getTarget()
            // buildPageKey is asked only when no annotation already supplied a page.
            if (pageName == null) {
                pageName = genericLogEventManager.buildPageKey(target, firstParam)
            }
            // The view's keyword gates the current-page fallback below and is sent with the event.
            val className: String? = firstParam.logKeyword()
            // A view with a keyword but no resolved page falls back to the aspect's current page
            if (!(className == null || className.length == 0) && (pageName == null || (pageName as CharSequence).length == 0)) {
                pageName = ClickCheckerAspect.getLogEventFrom(clickCheckerAspect).currentPageName()
            }
            val popPath: String? = pageName as String?
            if (popPath != null) {
                // A redirect replaces the page name only when the manager returns one; null keeps
                // the name unchanged.
                val switchPageName = GenericLogEventManager.getInstance().getPageRedirect(popPath)
                if (switchPageName != null) {
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "switch event key from page name=$popPath to page name=$switchPageName")
                    pageName = switchPageName
                }
            }
            val eventKeyDisplayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
            // A non-null display name overrides every earlier source, including a redirected name.
            if (eventKeyDisplayName != null) {
                ClickCheckerAspect.logFromAspect(clickCheckerAspect, "custom event key display page name=$eventKeyDisplayName")
                pageName = eventKeyDisplayName
            }
            if (pageName as String? != null) {
                // An empty page name is treated like no page, so no event is sent for it.
                if (TextUtils.isEmpty(pageName as String?)) {
                    pageName = null
                }
                if (pageName != null) {
                    // An event needs both a page name and a view entry name, and the view's value,
                    // extras and attributes are read only in that case.
                    if (resourceEntryName != null) {
                        val value = firstParam.logValue()
                        val extras = firstParam.logExtras()
                        val attributes = firstParam.logAttributes()
                        ClickCheckerAspect.sendGenericLogEventFrom(clickCheckerAspect, pageName as String, resourceEntryName, value, extras, attributes, className)
                    }
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "custom event key display page name=$pageName")
                }
            }
            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "keyword=$className")
            logClickAround2(view, proceedingJoinPoint, proceedingJoinPoint2)
        } catch (e: Exception) {
            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "Exception=" + e.message)
            logClickAround2(view, proceedingJoinPoint, proceedingJoinPoint2)
        }
        ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target end==============================")
    }
    // Original click handling: select the clicked position and refresh the list.
    private fun logClickAround2(view: View, proceedingJoinPoint: JoinPoint, proceedingJoinPoint2: ProceedingJoinPoint) {
        // The position is stored before the refresh; if posAdapter is null, the refresh is skipped
        // but the position stays stored.
        adapter.activity.posIndex = position
        adapter.activity.posAdapter?.notifyDataSetChanged()
    }
}
