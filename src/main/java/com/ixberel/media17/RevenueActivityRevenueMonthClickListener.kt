/*
 * Handles a click that opens the monthly revenue screen, after recording a generic click log event
 * for it. onClick wraps the click in an AspectJ join point built from the companion's static part,
 * with this listener as this and target and the view as the only argument. It passes the join
 * point and the ClickCheckerAspect singleton to logClickEvent. That method resolves a page key
 * from method annotations, the log event manager's path, redirects and display name, and the
 * view's keyword. It sends the event only when both a page key and a view resource name are
 * available, and then starts RevenueMonthActivityV2.
 */
package com.ixberel.media17

import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogExtra
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogName
import com.fenvolor.core.logevent.generic.extensions.getLogParams
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.revenuemonth.RevenueMonthActivityV2

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Opens the monthly revenue screen when clicked.
 */
class RevenueActivityRevenueMonthClickListener(
    private val activity: RevenueActivity
) : View.OnClickListener {

    companion object {
        /**
         * Created once by the init block while the class is initialized, before any onClick can
         * read it.
         */
        private lateinit var clickStaticPart: JoinPoint.StaticPart

        init {
            createStaticPart()
        }

        private fun createStaticPart() {
            val factory = Factory("RevenueActivity.java", RevenueActivityRevenueMonthClickListener::class.java)
            // Declares an execution of a void onClick(View) on the named declaring type, with the
            // fixed location value 170. Its MethodSignature is later inspected for annotations.
            clickStaticPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1",
                    "onClick",
                    "com.ixberel.media17.RevenueActivity\$2",
                    "android.view.View",
                    "view",
                    "",
                    "void"
                ),
                170
            )
        }

        /**
         * Starts RevenueMonthActivityV2 with the revenue_type extra set to 1, using activityRef as
         * the Intent's context and starting it through the activity.
         */
        private fun openRevenueMonth(
            listener: RevenueActivityRevenueMonthClickListener,
            view: View,
            joinPoint: JoinPoint?
        ) {
            val intent = Intent()
            intent.setClass(listener.activity.activityRef, RevenueMonthActivityV2::class.java)
            intent.putExtra("revenue_type", 1)
            listener.activity.startActivity(intent)
        }

        /**
         * The event is logged before the screen opens. Both the end of the try block and the catch
         * block call openRevenueMonth, so a logging failure still leads to the monthly revenue
         * screen.
         */
        private fun logClickEvent(
            listener: RevenueActivityRevenueMonthClickListener,
            view: View,
            joinPoint: JoinPoint,
            aspectOf: ClickCheckerAspect,
            proceedingJoinPoint: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.logFromAspect(aspectOf, "target start==============================")

            try {
                // If the signature gives no Method, eventKey falls to null and no annotation is
                // consulted.
                val methodSignature = proceedingJoinPoint.signature as MethodSignature?
                val args = proceedingJoinPoint.args
                // The first join point argument must be a View; otherwise the resulting exception
                // goes to the catch block.
                val targetView = args[0] as View

                val method = methodSignature?.method
                val eventKey = if (method != null) {
                    when {
                        // The annotations are checked in order and the first match applies.
                        // DeprecatedGenericLogEvent sends no event and returns right after opening
                        // the screen.
                        method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java) -> {
                            openRevenueMonth(listener, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspectOf, "DeprecatedGenericLogEvent method=${method.name} is return")
                            ClickCheckerAspect.logFromAspect(aspectOf, "target end==============================")
                            return
                        }

                        // The current page is the last entry in the manager's path; for example,
                        // [Home, Revenue] gives Revenue, and an empty path gives null.
                        method.isAnnotationPresent(GenericLogEventCurrentPage::class.java) -> {
                            val path = GenericLogEventManager.getInstance().getPath()
                            if (path.isEmpty()) null else path.last()
                        }

                        method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java) -> {
                            val deprecatedGenericLogEventField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Logging is skipped only if the clicked view's id is set (not -1) and
                            // listed in the annotation's resIds. In every other case logging
                            // continues with no eventKey.
                            if (targetView.id == -1 || !deprecatedGenericLogEventField.resIds.contains(targetView.id)) null
                            else {
                                openRevenueMonth(listener, view, joinPoint)
                                ClickCheckerAspect.logFromAspect(aspectOf, "DeprecatedGenericLogEventField method=${method.name} is return")
                                return
                            }
                        }

                        else -> null
                    }
                } else {
                    null
                }

                var viewId: String? = null
                if (targetView.id == -1) {
                    ClickCheckerAspect.logFromAspect(aspectOf, "viewId=null")
                } else {
                    // The resource entry name of the view's id serves as the view identifier in
                    // the event.
                    viewId = targetView.resources.getResourceEntryName(targetView.id)
                    ClickCheckerAspect.logFromAspect(aspectOf, "viewId=$viewId")
                }

                // Without an annotation key, the manager derives a page name from the target
                // listener and the view.
                var pageKey = eventKey ?: GenericLogEventManager.getInstance().findPageName(proceedingJoinPoint.target, targetView)
                val keyword = targetView.getLogKeyword()

                // When a keyword is present but the key is null or empty, the aspect's current
                // page name is used; for example, a findPageName result of "" with keyword "month"
                // falls back this way.
                if (!keyword.isNullOrEmpty() && pageKey.isNullOrEmpty()) {
                    pageKey = ClickCheckerAspect.getLogEventFrom(aspectOf).getCurrentPageName()
                }

                if (pageKey != null) {
                    // A page redirect replaces the key; for example, Revenue redirected to Income
                    // is logged as Income.
                    val route = GenericLogEventManager.getInstance().getPageRedirect(pageKey)
                    if (route != null) {
                        ClickCheckerAspect.logFromAspect(aspectOf, "switch event key from page name=$pageKey to page name=$route")
                        pageKey = route
                    }
                }

                val displayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                // A display name from the manager overrides whatever key was chosen before,
                // redirects included.
                if (displayName != null) {
                    ClickCheckerAspect.logFromAspect(aspectOf, "custom event key display page name=$displayName")
                    pageKey = displayName
                }

                if (pageKey != null) {
                    // An empty key is treated as missing, so no event is sent.
                    val eventValue = if (TextUtils.isEmpty(pageKey)) null else pageKey
                    if (eventValue != null) {
                        // Both a page key and a resource entry name are needed to send the event,
                        // along with the view's log name, params, extra and keyword.
                        if (viewId != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(
                                aspectOf,
                                eventValue,
                                viewId,
                                targetView.getLogName(),
                                targetView.getLogParams(),
                                targetView.getLogExtra(),
                                keyword
                            )
                        }
                        ClickCheckerAspect.logFromAspect(aspectOf, "custom event key display page name=$pageKey")
                    }
                }

                ClickCheckerAspect.logFromAspect(aspectOf, "keyword=$keyword")
                // Navigation happens only after the logging steps above have run.
                openRevenueMonth(listener, view, joinPoint)
            } catch (error: Exception) {
                ClickCheckerAspect.logFromAspect(aspectOf, "Exception=${error.message}")
                // The error message is logged and the exception is not rethrown, so the click
                // still opens the screen.
                openRevenueMonth(listener, view, joinPoint)
            }

            ClickCheckerAspect.logFromAspect(aspectOf, "target end==============================")
        }
    }

    override fun onClick(view: View) {
        // Each click gets its own join point; only the static part is shared.
        val proceedingJoinPoint = Factory.makeJP(clickStaticPart, this, this, view)
        logClickEvent(
            this,
            view,
            proceedingJoinPoint,
            ClickCheckerAspect.getInstance(),
            proceedingJoinPoint as ProceedingJoinPoint
        )
    }
}
