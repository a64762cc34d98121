/*
 * Handles a click on the member benefits layout of RevenueActivity by recording a generic click
 * log event and then opening the BBFU info dialog. onClick builds an AspectJ join point from the
 * companion's shared static part, with this listener as both this and target and the clicked view
 * as the only argument. It hands that join point and the ClickCheckerAspect singleton to
 * logClickEvent. logClickEvent works out a page key and sends the event, then runs the dialog
 * step. The static part is built once when the class is initialized and is only read after that.
 */
package com.ixberel.media17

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
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.generic.aspect.ClickCheckerAspect

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class RevenueActivityBbfuClickListener(
    private val entry: RevenueActivityBbfuEntry
) : View.OnClickListener {

    companion object {
        /**
         * Set by the init block below during class initialization, so onClick always finds it
         * assigned.
         */
        private lateinit var clickStaticPart: JoinPoint.StaticPart

        init {
            createStaticPart()
        }

        private fun createStaticPart() {
            val factory = Factory("RevenueActivity.java", RevenueActivityBbfuClickListener::class.java)
            // Describes an execution of a void onClick(View) on the named declaring type, with the
            // fixed location value 511; logClickEvent later reads this signature's Method for
            // annotations.
            clickStaticPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick", "com.ixberel.media17.RevenueActivity\$14\$1", "android.view.View", "v", "", "void"),
                511
            )
        }

        /**
         * The click's real effect: the DialogLogic singleton shows the BBFU info dialog on the
         * activity held by the entry.
         */
        private fun showDialogLogic(
            listener: RevenueActivityBbfuClickListener,
            view: View,
            joinPoint: JoinPoint?
        ) {
            DialogLogic.getInstance().showBbfuInfoDialog(listener.entry.activity)
        }

        /**
         * Logging always comes first and the dialog second. Every path through the try block and
         * the catch block ends by calling showDialogLogic, so the dialog still opens when logging
         * fails.
         */
        private fun logClickEvent(
            listener: RevenueActivityBbfuClickListener,
            view: View,
            joinPoint: JoinPoint,
            instance: ClickCheckerAspect,
            proceedingJoinPoint: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.logFromAspect(instance, "target start==============================")
            try {
                // When no Method can be taken from the signature, no annotation is checked and
                // eventKey stays null.
                val methodSignature = proceedingJoinPoint.signature as MethodSignature?
                val args = proceedingJoinPoint.args
                // The clicked view is read back from the join point arguments; a failed cast lands
                // in the catch block.
                val targetView = args[0] as View
                val method = methodSignature?.method
                val eventKey = if (method != null) {
                    when {
                        // The annotations are tested in this order and the first match wins.
                        // DeprecatedGenericLogEvent skips logging entirely and returns right after
                        // the dialog step.
                        method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java) -> {
                            showDialogLogic(listener, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(instance, "DeprecatedGenericLogEvent method=${method.name} is return")
                            ClickCheckerAspect.logFromAspect(instance, "target end==============================")
                            return
                        }
                        // Takes the newest page on the manager's path; for example, a path of
                        // [Home, Revenue] gives eventKey Revenue, and an empty path gives null.
                        method.isAnnotationPresent(GenericLogEventCurrentPage::class.java) -> {
                            val path = GenericLogEventManager.getInstance().getPath()
                            if (path.isEmpty()) null else path.last()
                        }
                        method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java) -> {
                            val deprecatedGenericLogEventField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Logging is skipped only for a view that has an id (not -1) listed in
                            // the annotation's resIds. Any other view falls through with a null
                            // eventKey.
                            if (targetView.id == -1 || !deprecatedGenericLogEventField.resIds.contains(targetView.id)) null
                            else {
                                showDialogLogic(listener, view, joinPoint)
                                ClickCheckerAspect.logFromAspect(instance, "DeprecatedGenericLogEventField method=${method.name} is return")
                                return
                            }
                        }
                        else -> null
                    }
                } else null

                var viewId: String? = null
                // An id of -1 means the view has no id, so there is no resource entry name and the
                // event cannot be sent later.
                if (targetView.id == -1) {
                    ClickCheckerAspect.logFromAspect(instance, "viewId=null")
                } else {
                    viewId = targetView.resources.getResourceEntryName(targetView.id)
                    ClickCheckerAspect.logFromAspect(instance, "viewId=$viewId")
                }

                // A key taken from an annotation wins. Otherwise the manager derives a page name
                // from the join point's target, which is this listener, and from the view.
                val defaultPageKey = eventKey
                    ?: GenericLogEventManager.getInstance().findPageName(proceedingJoinPoint.target, targetView)
                var pageKey = defaultPageKey
                val keyword = targetView.getLogKeyword()
                // A view that carries a log keyword still gets a page. If no key was found, for
                // example because findPageName returned "", the aspect's current page name is used
                // instead.
                if (!keyword.isNullOrEmpty() && pageKey.isNullOrEmpty()) {
                    pageKey = ClickCheckerAspect.getLogEventFrom(instance).getCurrentPageName()
                }
                if (pageKey != null) {
                    // A configured redirect replaces the key; for example, if Revenue maps to
                    // Income, Income becomes the key.
                    val route = GenericLogEventManager.getInstance().getPageRedirect(pageKey)
                    if (route != null) {
                        ClickCheckerAspect.logFromAspect(instance, "switch event key from page name=$pageKey to page name=$route")
                        pageKey = route
                    }
                }
                val displayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                // When a display name is set, it overrides every key found above, including a
                // redirected one.
                if (displayName != null) {
                    ClickCheckerAspect.logFromAspect(instance, "custom event key display page name=$displayName")
                    pageKey = displayName
                }
                if (pageKey != null) {
                    val eventValue = if (TextUtils.isEmpty(pageKey)) null else pageKey
                    if (eventValue != null) {
                        // The event is sent only when there is a non-empty page key and a resource
                        // entry name for the view.
                        if (viewId != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(instance, eventValue, viewId, targetView.getLogName(), targetView.getLogParams(), targetView.getLogExtra(), keyword)
                        }
                        ClickCheckerAspect.logFromAspect(instance, "custom event key display page name=$pageKey")
                    }
                }
                ClickCheckerAspect.logFromAspect(instance, "keyword=$keyword")
                showDialogLogic(listener, view, joinPoint)
            } catch (error: Exception) {
                ClickCheckerAspect.logFromAspect(instance, "Exception=${error.message}")
                // The failure's message is logged and the error is swallowed, so the click still
                // reaches the dialog.
                showDialogLogic(listener, view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(instance, "target end==============================")
        }
    }

    override fun onClick(view: View) {
        // The same join point object goes in both as a JoinPoint and as a ProceedingJoinPoint,
        // because logClickEvent reads the signature and arguments through the latter.
        val joinPoint = Factory.makeJP(clickStaticPart, this, this, view)
        logClickEvent(this, view, joinPoint, ClickCheckerAspect.getInstance(), joinPoint as ProceedingJoinPoint)
    }
}
