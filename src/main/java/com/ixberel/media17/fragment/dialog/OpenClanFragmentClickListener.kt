/*
 * Opens the clan page from the clan dialog after a clan has been dismissed: the click closes the
 * dialog and starts LoadFragmentActivity, asking it to show its clan fragment. The listener
 * reaches the dialog through the DismissClanCallbackImpl that installed it and that callback's
 * DismissClanClickListener. As with the other dialog listeners, onClick(View) builds a join point
 * per click from the companion's static part. It hands that join point to a wrapper that resolves
 * a page name, may send a generic log event and then calls the body.
 */
package com.ixberel.media17.fragment.dialog

import android.content.Intent
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.logEventExtra
import com.fenvolor.core.logevent.generic.extensions.logEventTag
import com.fenvolor.core.logevent.generic.extensions.logEventValue
import com.fenvolor.core.logevent.generic.extensions.logKeyword
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class OpenClanFragmentClickListener(val callback: DismissClanCallbackImpl) : View.OnClickListener {

    private companion object {

        /**
         * Made once per class and reused for every click to build that click's join point.
         */
        private val onClickJoinPoint: JoinPoint.StaticPart

        init {
            val factory = Factory("ClanDialogFragment.java", OpenClanFragmentClickListener::class.java)
            onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.dialog.ClanDialogFragment\$5\$1\$1", "android.view.View", "v", "", "void"), 215)
        }

        /**
         * The extra holds the enum constant's name as a plain String, and the Intent's class is
         * set with the fragment's activity as context, which must be non-null here since !! throws
         * otherwise.
         */
        @JvmStatic
        fun onClick(_this: OpenClanFragmentClickListener, view: View, point: JoinPoint) {
            Intent().run {
                putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.CLAN_FRAGMENT.name)
                setClass(_this.callback.listener.fragment.activity!!, LoadFragmentActivity::class.java)
                _this.callback.listener.fragment.dismiss()
                _this.callback.listener.fragment.startActivity(this)
            }
        }

        // Logs the click as a generic log event, then runs the listener body.
        @JvmStatic
        fun onClick(_this: OpenClanFragmentClickListener, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // Flips to true right before each body call; the catch uses it to rerun nothing once
            // the body has started and to run the body when only logging failed.
            var bodyStarted = false
            try {
                val methodSignature = joinPoint.signature as MethodSignature?
                val clickedView = joinPoint.args[0] as View
                var pageName: String? = null
                // Annotations are checked in this order and only the first one present applies;
                // DeprecatedGenericLogEvent skips all event logging.
                methodSignature?.method?.let { method ->
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        bodyStarted = true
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
                            // A view with id -1 or one not in resIds carries on to normal logging
                            // instead of returning early.
                            if (clickedView.id != -1 && resIds.contains(clickedView.id)) {
                                bodyStarted = true
                                onClick(_this, view, joinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=${method.name} is return")
                                return
                            }
                        }
                    }
                }

                // For a view with id @+id/open_clan the view id is open_clan; a view without an id
                // gives null, which later suppresses the event but not the body.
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

                // currentPageName() from the aspect's log event object is consulted only when the
                // view has a non-empty keyword and no page name was found yet.
                if (!keyword.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                    pageName = ClickCheckerAspect.getLogEventFrom(aspect).currentPageName()
                }

                // A page with a redirect is logged under the redirect target, and a set
                // eventKeyDisplayName replaces even that.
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

                // The event key is the final page name and must be non-empty; the tag, value,
                // extra and keyword all come from the clicked view.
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
                // Rethrowing here means a failure while opening the clan page reaches the caller
                // and the body is not started twice.
                if (bodyStarted) throw e
                onClick(_this, view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }

    override fun onClick(view: View) {
        val point = Factory.makeJP(onClickJoinPoint, this, this, view)
        // Passes the per-click join point both plainly and as a ProceedingJoinPoint, together with
        // the aspect from aspectOf().
        onClick(this, view, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }
}
