/*
 * Closes the clan dialog when its button is clicked by calling dismiss() on the wrapped
 * ClanDialogFragment. Clicks pass through the same logging wrapper as the other dialog listeners
 * in this package. A per-click join point is built from a static part held in the companion, a
 * page name is resolved, an event may be sent for the clicked view, and the plain body runs last.
 */
package com.ixberel.media17.fragment.dialog

import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.logEventExtra
import com.fenvolor.core.logevent.generic.extensions.logEventTag
import com.fenvolor.core.logevent.generic.extensions.logEventValue
import com.fenvolor.core.logevent.generic.extensions.logKeyword
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class DismissDialogClickListener(val fragment: ClanDialogFragment) : View.OnClickListener {

    private companion object {

        /**
         * Created once with the companion and reused by every click of every instance of this
         * listener.
         */
        private val onClickJoinPoint: JoinPoint.StaticPart

        init {
            val factory = Factory("ClanDialogFragment.java", DismissDialogClickListener::class.java)
            // Describes the execution of an onClick that takes one View named v and returns void;
            // the wrapper reads this back through joinPoint.signature.
            onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.dialog.ClanDialogFragment\$4", "android.view.View", "v", "", "void"), 194)
        }

        @JvmStatic
        fun onClick(_this: DismissDialogClickListener, view: View, point: JoinPoint) {
            _this.fragment.dismiss()
        }

        // Logs the click as a generic log event, then runs the listener body.
        @JvmStatic
        fun onClick(_this: DismissDialogClickListener, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // Lets the catch block decide whether to run the body: false means the failure came
            // from logging, so the body still runs; true means it came after the body started, so
            // it is rethrown.
            var bodyStarted = false
            try {
                val methodSignature = joinPoint.signature as MethodSignature?
                val clickedView = joinPoint.args[0] as View
                var pageName: String? = null
                methodSignature?.method?.let { method ->
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        bodyStarted = true
                        onClick(_this, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=${method.name} is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        // Takes the last entry of the manager's path as the page name, or null
                        // when the path is empty, leaving the later fallbacks to fill it in.
                        pageName = GenericLogEventManager.instance.path.run {
                            if (isNotEmpty()) last() else null
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        method.getAnnotation(DeprecatedGenericLogEventField::class.java).apply {
                            // The body runs without any event only when the clicked view has a
                            // real id that appears in the annotation's resIds.
                            if (clickedView.id != -1 && resIds.contains(clickedView.id)) {
                                bodyStarted = true
                                onClick(_this, view, joinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=${method.name} is return")
                                return
                            }
                        }
                    }
                }

                val viewId = if (clickedView.id != -1) clickedView.resources.getResourceEntryName(clickedView.id).run {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$this")
                    this
                } else null.run {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$this")
                    this
                }

                // Page name fallbacks run in order: the annotation result, then a lookup by target
                // and view, then currentPageName() from the aspect's log event object, the last
                // only when the view has a non-empty keyword.
                if (pageName == null) {
                    pageName = GenericLogEventManager.instance.findPageNameFor(joinPoint.target, clickedView)
                }
                val keyword = clickedView.logKeyword()

                if (!keyword.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                    pageName = ClickCheckerAspect.getLogEventFrom(aspect).currentPageName()
                }

                pageName?.let {
                    GenericLogEventManager.instance.getPageRedirect(it)?.run {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$it to page name=$this")
                        pageName = this
                    }
                }

                // When the manager has a display name set it wins over every page name found
                // above, including a redirect.
                GenericLogEventManager.instance.eventKeyDisplayName?.let {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$it")
                    pageName = it
                }

                pageName?.takeIf(String::isNotEmpty)?.let { eventKey ->
                    viewId?.run {
                        ClickCheckerAspect.sendGenericLogEventFrom(aspect, eventKey, this, clickedView.logEventTag(), clickedView.logEventValue(), clickedView.logEventExtra(), keyword)
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$pageName")
                }

                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")

                bodyStarted = true
                onClick(_this, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=${e.message}")
                if (bodyStarted) throw e
                // Reached only when a logging step failed before the body, so the click still
                // closes the dialog.
                onClick(_this, view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }

    override fun onClick(view: View) {
        // The listener serves as both this and target, and the clicked view is the only argument,
        // which the wrapper later reads as args[0].
        val point = Factory.makeJP(onClickJoinPoint, this, this, view)
        // The same join point goes in twice, plainly for the body and cast to ProceedingJoinPoint
        // for the signature, arguments and target lookups.
        onClick(this, view, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }
}
