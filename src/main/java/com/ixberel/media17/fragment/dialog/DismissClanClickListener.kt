/*
 * Sends a dismiss-clan request when the clan dialog's button is clicked. It passes the fragment's
 * activity and title, along with a DismissClanCallbackImpl that rewrites the dialog once the
 * result arrives. Every click first passes through a logging wrapper: onClick(View) turns a static
 * join point made once in the companion into a per-click one. The wrapper then derives a page name
 * from method annotations and GenericLogEventManager, may send a generic log event for the clicked
 * view, and calls the plain body. A flag makes the body run exactly once, even when a logging step
 * inside the try throws an exception.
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
import com.ixberel.media17.ApiManager
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class DismissClanClickListener(val fragment: ClanDialogFragment) : View.OnClickListener {

    private companion object {

        /**
         * Built once when the companion initialises and shared by every instance; each click wraps
         * it in a fresh runtime join point.
         */
        private val onClickJoinPoint: JoinPoint.StaticPart

        init {
            val factory = Factory("ClanDialogFragment.java", DismissClanClickListener::class.java)
            onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.dialog.ClanDialogFragment\$5", "android.view.View", "v", "", "void"), 201)
        }

        /**
         * The listener body without logging; only the wrapper calls it, and the callback it passes
         * later reworks the same fragment's buttons and texts.
         */
        @JvmStatic
        fun onClick(_this: DismissClanClickListener, view: View, point: JoinPoint) {
            ApiManager.dismissClan(_this.fragment.activity, _this.fragment.title, DismissClanCallbackImpl(_this))
        }

        // Logs the click as a generic log event, then runs the listener body.
        @JvmStatic
        fun onClick(_this: DismissClanClickListener, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // Set just before each body call so the catch can tell a failed logging step, after
            // which the body still runs, from a failure inside the body, which is rethrown instead
            // of running the body a second time.
            var bodyInvoked = false
            try {
                val methodSignature = joinPoint.signature as MethodSignature?
                val clickedView = joinPoint.args[0] as View
                var pageName: String? = null
                // Only the first annotation found in this order is acted on; a
                // DeprecatedGenericLogEvent method runs the body and returns without sending any
                // event.
                methodSignature?.method?.let { method ->
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        bodyInvoked = true
                        onClick(_this, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=${method.name} is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        pageName = GenericLogEventManager.instance.path.run {
                            if (isNotEmpty()) last() else null
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        method.getAnnotation(DeprecatedGenericLogEventField::class.java).apply {
                            // A view with no id (View.NO_ID is -1) or an id missing from resIds
                            // falls through to normal logging; a listed id runs the body and
                            // returns with no event.
                            if (clickedView.id != -1 && resIds.contains(clickedView.id)) {
                                bodyInvoked = true
                                onClick(_this, view, joinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=${method.name} is return")
                                return
                            }
                        }
                    }
                }

                // The resource entry name becomes the event's view id, so a view declared as
                // @+id/clan_button gives clan_button; an id the resources cannot resolve makes
                // getResourceEntryName throw, and the catch then runs the body anyway.
                val viewId = if (clickedView.id != -1) clickedView.resources.getResourceEntryName(clickedView.id).run {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$this")
                    this
                } else null.run {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$this")
                    this
                }

                if (pageName == null) {
                    pageName = GenericLogEventManager.instance.findPageNameFor(joinPoint.target, clickedView)
                }
                val keyword = clickedView.logKeyword()

                if (!keyword.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                    pageName = ClickCheckerAspect.getLogEventFrom(aspect).currentPageName()
                }

                // A redirect swaps the page name, so a page A redirected to B is logged as B; a
                // non-null eventKeyDisplayName then overrides both.
                pageName?.let {
                    GenericLogEventManager.instance.getPageRedirect(it)?.run {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$it to page name=$this")
                        pageName = this
                    }
                }

                GenericLogEventManager.instance.eventKeyDisplayName?.let {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$it")
                    pageName = it
                }

                // No event is sent when the page name is null or empty or the view has no id, yet
                // the body below still runs.
                pageName?.takeIf(String::isNotEmpty)?.let { eventKey ->
                    viewId?.run {
                        ClickCheckerAspect.sendGenericLogEventFrom(aspect, eventKey, this, clickedView.logEventTag(), clickedView.logEventValue(), clickedView.logEventExtra(), keyword)
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$pageName")
                }

                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")

                bodyInvoked = true
                onClick(_this, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=${e.message}")
                if (bodyInvoked) throw e
                onClick(_this, view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }

    override fun onClick(view: View) {
        val point = Factory.makeJP(onClickJoinPoint, this, this, view)
        onClick(this, view, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }
}
