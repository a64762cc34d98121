/*
 * Logs a click on a ClanDialogFragment control through ClickCheckerAspect, then notifies the
 * fragment's listener via closeOwnerPanel. onClick builds a join point from a static part set up
 * once in the companion object and passes it, with the aspect singleton, to traceClick. traceClick
 * applies the annotation checks, page-name fallbacks and event recording, then runs
 * closeOwnerPanel. The actionStarted flag tells the catch whether closeOwnerPanel has already been
 * entered. A logging failure therefore leads to one call of the action, while an exception raised
 * from the action onward is rethrown.
 */
package com.ixberel.media17.fragment.dialog

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogExtra
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogTag
import com.fenvolor.core.logevent.generic.extensions.getLogTarget
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class ClanDialogFragment8(private val fragment: ClanDialogFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // The static part supplies the method signature; this fills both the this and target slots
        // and the view becomes args[0].
        val point = Factory.makeJP(pointcut, this, this, view)
        traceClick(this, view, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)
    }

    // The original click action.
    private fun closeOwnerPanel(owner: ClanDialogFragment8, view: View, joinPoint: JoinPoint) {
        owner.fragment.listener.onDialogAction()
    }

    // Click-tracking advice woven around onClick: logs the click event, then runs the original action.
    private fun traceClick(owner: ClanDialogFragment8, view: View, point: JoinPoint, clickCheckerAspect: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {
        ClickCheckerAspect.log(clickCheckerAspect, "target start==============================")
        // Set to true just before each closeOwnerPanel call inside the try, so the catch can tell
        // a logging failure from a failure in or after the action.
        var actionStarted = false
        try {
            val methodSignature = proceedingJoinPoint.signature as MethodSignature?
            val view2 = proceedingJoinPoint.args[0] as View
            var eventPage: Any? = null
            val method = methodSignature?.method
            if (method != null) {
                // This annotation skips logging: the listener is notified and no click event is
                // written.
                if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                    actionStarted = true
                    closeOwnerPanel(owner, view, proceedingJoinPoint)
                    ClickCheckerAspect.log(clickCheckerAspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                    ClickCheckerAspect.log(clickCheckerAspect, "target end==============================")
                    return
                }
                if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                    val path = GenericLogEventManager.Companion.getInstance().path
                    // Takes the newest page path entry, e.g. [Home, Clan] gives Clan; an empty
                    // path leaves null for getPageName to replace.
                    eventPage = if (path.isNotEmpty()) path.last() else null
                } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                    val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                    // View.NO_ID (-1) never matches; a listed id runs the action and returns
                    // without recording an event.
                    if (view2.id != -1 && annotation.resIds.contains(view2.id)) {
                        actionStarted = true
                        closeOwnerPanel(owner, view, proceedingJoinPoint)
                        ClickCheckerAspect.log(clickCheckerAspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                        return
                    }
                }
            }

            val disposedRes: String?
            if (view2.id != -1) {
                // Entry name of the id, e.g. join_btn for R.id.join_btn; an id with no resource
                // entry throws into the catch while actionStarted is still false.
                disposedRes = view2.resources.getResourceEntryName(view2.id)
                ClickCheckerAspect.log(clickCheckerAspect, "viewId=" + disposedRes)
            } else {
                ClickCheckerAspect.log(clickCheckerAspect, "viewId=" + null)
                disposedRes = null
            }

            // Only a page still null after the annotation checks is derived from the join point
            // target and the view.
            if (eventPage == null) {
                eventPage = GenericLogEventManager.Companion.getInstance().getPageName(proceedingJoinPoint.target, view2)
            }
            val keyword2 = view2.getLogKeyword()
            // A view with a non-empty log keyword falls back to the recorder's current page when
            // the page is null or empty.
            if (!keyword2.isNullOrEmpty()) {
                val page = eventPage as CharSequence?
                if (page.isNullOrEmpty()) {
                    eventPage = ClickCheckerAspect.getPageRecorder(clickCheckerAspect).getCurrentPageName()
                }
            }

            val pageName = eventPage as String?
            if (pageName != null) {
                // A mapped redirect replaces the name, e.g. Clan becomes ClanList; a null redirect
                // keeps it.
                val pageRedirect = GenericLogEventManager.Companion.getInstance().getPageRedirect(pageName)
                if (pageRedirect != null) {
                    ClickCheckerAspect.log(clickCheckerAspect, "switch event key from page name=" + pageName + " to page name=" + pageRedirect)
                    eventPage = pageRedirect
                }
            }
            // A non-null custom page name is applied last and overrides every earlier result.
            val customPageName = GenericLogEventManager.Companion.getInstance().getCustomPageName()
            if (customPageName != null) {
                ClickCheckerAspect.log(clickCheckerAspect, "custom event key display page name=" + customPageName)
                eventPage = customPageName
            }

            var finalPage = eventPage as String?
            if (finalPage != null) {
                // An empty page string counts as no page, so no event is recorded.
                if (TextUtils.isEmpty(finalPage)) {
                    finalPage = null
                }
                if (finalPage != null) {
                    // The event requires both a non-empty page and an entry name; views without an
                    // id appear only in the log lines.
                    if (disposedRes != null) {
                        ClickCheckerAspect.logClickEvent(clickCheckerAspect, finalPage, disposedRes, view2.getLogTarget(),
                            view2.getLogExtra(), view2.getLogTag(), keyword2)
                    }
                    ClickCheckerAspect.log(clickCheckerAspect, "custom event key display page name=" + eventPage)
                }
            }
            ClickCheckerAspect.log(clickCheckerAspect, "keyword=" + keyword2)
            actionStarted = true
            closeOwnerPanel(owner, view, proceedingJoinPoint)
        } catch (exception: Exception) {
            ClickCheckerAspect.log(clickCheckerAspect, "Exception=" + exception.message)
            // Once the action has started, the exception propagates to the caller instead of
            // invoking closeOwnerPanel a second time; otherwise the action runs once here after
            // the logging failure.
            if (actionStarted) throw exception
            closeOwnerPanel(owner, view, proceedingJoinPoint)
        }
        ClickCheckerAspect.log(clickCheckerAspect, "target end==============================")
    }

    companion object {
        /**
         * Assigned by the companion init during class initialization, so onClick always finds it
         * set.
         */
        private lateinit var pointcut: JoinPoint.StaticPart

        private fun initPointcut() {
            val factory: Factory = Factory("ClanDialogFragment.java", ClanDialogFragment8::class.java)
            // Describes onClick of ClanDialogFragment$8 taking one View named view and returning
            // void; traceClick reads the logging annotations from this signature's method when it
            // is non-null.
            pointcut = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.dialog.ClanDialogFragment\$8", "android.view.View", "view", "", "void"),
                261
            )
        }

        init {
            initPointcut()
        }
    }
}
