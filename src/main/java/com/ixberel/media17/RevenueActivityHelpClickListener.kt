/*
 * Opens the help center when RevenueActivity's help control is tapped, after passing the click
 * through ClickCheckerAspect logging. onClick wraps the view in an AspectJ join point built from a
 * static part shared by all instances. traceClickAround uses the annotations on that join point's
 * method and GenericLogEventManager state to pick an event key and maybe send a generic log event.
 * Each exit path of traceClickAround ends by calling finishActivity, which asks AppLogic to open
 * the help center for the activity given to the constructor.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogContent
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogParams
import com.fenvolor.core.logevent.generic.extensions.getLogPosition
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import java.lang.reflect.Method
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class RevenueActivityHelpClickListener(private val activity: RevenueActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // This listener is both this and target of the join point, and v is its one argument, read
        // back later as args[0].
        val joinPoint = Factory.makeJP(clickPointcut, this, this, v)
        traceClickAround(v, joinPoint, ClickCheckerAspect.getInstance(), joinPoint as ProceedingJoinPoint)
    }

    // Woven click-logging advice: logs the click event, then runs the original click handler.
    private fun traceClickAround(view: View, joinPoint: JoinPoint, clickCheckerAspect: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint,) {
        ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target start==============================")
        try {
            // A null method skips every annotation check, so the click is logged with a key from
            // getCurrentPageName.
            val methodSignature = proceedingJoinPoint.signature as MethodSignature?
            val view = proceedingJoinPoint.args[0] as View
            var eventKey: String? = null
            val method: Method? = methodSignature?.method
            if (method != null) {
                val deprecatedGenericLogEvent = method.isAnnotationPresent(
                    DeprecatedGenericLogEvent::class.java
                )
                // With DeprecatedGenericLogEvent the help center opens and the method returns
                // without resolving a key or sending any event.
                if (deprecatedGenericLogEvent) {
                    finishActivity(view, joinPoint)
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect,"DeprecatedGenericLogEvent method=" + method.getName() + " is return")
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect,"target end==============================")
                    return
                }
                val genericLogEventCurrentPage = method.isAnnotationPresent(
                        GenericLogEventCurrentPage::class.java
                    )
                // GenericLogEventCurrentPage makes the key the last path entry, e.g. path [a, b,
                // c] gives c; an empty path leaves it null for the fallback below.
                if (genericLogEventCurrentPage) {
                    val currentPageKeyPath = GenericLogEventManager.getInstance().path
                    eventKey = if (currentPageKeyPath.isNotEmpty()) currentPageKeyPath[currentPageKeyPath.size - 1] else null
                } else {
                    val deprecatedGenericLogEventField =
                        method.isAnnotationPresent(
                            DeprecatedGenericLogEventField::class.java
                        )
                    if (deprecatedGenericLogEventField) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // Logging is skipped only for a view whose real id appears in the
                        // annotation's resIds; the help center still opens.
                        if (view.getId() != View.NO_ID && annotation.resIds.contains(view.getId())) {
                            finishActivity(view, joinPoint)
                            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "DeprecatedGenericLogEventField method=" + method.getName() + " is return")
                            return
                        }
                    }
                }
            }

            // Without a view id, viewId is null and no event is sent below, though key resolution
            // still runs.
            val viewId = if (view.getId() != View.NO_ID) {
                view.getResources().getResourceEntryName(view.getId()).also {
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "viewId=$it")
                }
            } else {
                ClickCheckerAspect.logFromAspect(clickCheckerAspect, "viewId=" + null)
                null
            }
            if (eventKey == null) {
                eventKey = GenericLogEventManager.getInstance().getCurrentPageName(
                    proceedingJoinPoint.target, view, false
                )
            }
            val extra = getLogKeyword(view)
            // A view carrying a non-empty log keyword but lacking a key falls back to the page
            // name of the aspect's current log event.
            if (!extra.isNullOrEmpty() && (eventKey == null || eventKey.isEmpty())) {
                eventKey = ClickCheckerAspect.getLogEventFrom(clickCheckerAspect).getPageName()
            }
            if (eventKey != null) {
                // The redirect lookup only runs for a non-null key, and a found redirect replaces
                // it.
                val pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(eventKey!!)
                if (pageRedirect != null) {
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "switch event key from page name=$eventKey to page name=$pageRedirect")
                    eventKey = pageRedirect
                }
            }
            // A non-null display name wins over both the resolved key and any redirect.
            val eventKeyDisplayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
            if (eventKeyDisplayName != null) {
                ClickCheckerAspect.logFromAspect(clickCheckerAspect, "custom event key display page name=$eventKeyDisplayName")
                eventKey = eventKeyDisplayName
            }
            if (eventKey != null) {
                val eventContent = if (TextUtils.isEmpty(eventKey)) null else eventKey

                if (eventContent != null) {
                    // Sending needs a non-empty key and a view id; the remaining fields come from
                    // the view's log extensions.
                    if (viewId != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(clickCheckerAspect, eventContent, viewId, getLogContent(view), getLogPosition(view), getLogParams(view), extra)
                    }
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "custom event key display page name=" + eventKey)
                }
            }
            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "keyword=$extra")
            finishActivity(view, joinPoint)
        } catch (e:Exception) {
            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "Exception=" + e.message)
            // After a failure the exception message is logged and the help center still opens,
            // using the method's view parameter since the one from args lives inside the try.
            finishActivity(view, joinPoint)
        }
        ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target end==============================")
    }

    /**
     * The view and join point are not read; only the constructor's activity is passed to
     * openHelpCenter.
     */
    private fun finishActivity(view: View, joinPoint: JoinPoint) {
        AppLogic.getInstance().openHelpCenter(activity)
    }

    companion object {
        private lateinit var clickPointcut: JoinPoint.StaticPart

        private fun initPointcut() {
            val factory = Factory("RevenueActivity.java", RevenueActivityHelpClickListener::class.java)
            // The static part names a void onClick(View) method-execution; the Method obtained
            // from it is what the annotation checks above read.
            clickPointcut = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick", "com.ixberel.media17.RevenueActivity\$11", "android.view.View", "v", "", "void"),
                315
            )
        }

        /**
         * Assigning the lateinit here, when the companion initializes, ensures it is set before
         * onClick reads it.
         */
        init {
            initPointcut()
        }
    }
}
