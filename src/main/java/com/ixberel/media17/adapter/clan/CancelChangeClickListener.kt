/*
 * Closes the clan adapter's mute dialog on a click and wraps that action in click tracking.
 * onClick builds a join point from the static part that the companion prepares once, then passes
 * it to aroundClick. aroundClick reads the annotations of the reflected onClick method, works out
 * an event key and a view entry name, may send a generic log event, and calls dismissDialog.
 * dismissDialog closes adapter.muteDialog and sends a cancel_change tag. Every path through the
 * try block ends in one dismissDialog call, and an exception thrown before that call is reached
 * leads the catch block to make it instead.
 */
package com.ixberel.media17.adapter.clan

import android.text.TextUtils
import android.view.View

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.logEventExtras
import com.fenvolor.core.logevent.generic.extensions.logEventParams
import com.fenvolor.core.logevent.generic.extensions.logKeyword
import com.fenvolor.core.logevent.generic.extensions.logEventLabel
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class CancelChangeClickListener(private val adapter: ClanInfoAdapter) : View.OnClickListener {

    companion object {
        /**
         * Shared by all instances; the companion init block assigns it when the class is
         * initialised, so it is set before any onClick reads it.
         */
        private lateinit var clickJoinPoint: JoinPoint.StaticPart

        init {
            initStaticPart()
        }

        @JvmStatic
        private fun initStaticPart() {
            // Describes execution of onClick(View) on this class with a void return, which is what
            // signature.method is resolved from in aroundClick.
            val factory = Factory("ClanInfoAdapter.java", CancelChangeClickListener::class.java)
            clickJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1",
                    "onClick",
                    "com.ixberel.media17.adapter.clan.CancelChangeClickListener",
                    "android.view.View",
                    "view",
                    "",
                    "void"
                ),
                1148
            )
        }

        @JvmStatic
        private fun dismissDialog(o: CancelChangeClickListener, view: View, point: JoinPoint) {
            // The dialog is dismissed before the tag is sent, so if sendTag throws, the dialog is
            // already closed and aroundClick's catch does not call this again.
            o.adapter.muteDialog.dismiss()

            GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder("cancel_change")
                    .keyword("button_cancel")
                    .prefix("current")
                    .build()
            )
        }

        // Inlined click-logging advice around onClick
        @JvmStatic
        private fun aroundClick(o: CancelChangeClickListener, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")

            // Set just before each dismissDialog call, so the catch block runs the action only
            // when the exception came earlier; an exception from inside dismissDialog is logged
            // and not retried.
            var actionStarted = false
            try {
                val signature = joinPoint.signature as MethodSignature?
                var eventKey: String? = null
                val args = joinPoint.args
                val tempView = args[0] as View

                if (signature != null)
                {
                    val method = signature.method
                    if (method != null)
                    {
                        // onClick carries DeprecatedGenericLogEvent, so when the reflected method
                        // reports that annotation the dialog is dismissed at once and no event
                        // key, view name or log event is worked out.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java))
                        {
                            actionStarted = true
                            dismissDialog(o, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=${method.name} is return")
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        }

                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java))
                        {
                            val path = GenericLogEventManager.instance.path
                            // The key is the last page on the manager's path, e.g. a path of home
                            // then clan gives clan; an empty path leaves it null for the lookup
                            // further down.
                            eventKey = if (path.isNotEmpty()) path.last() else null
                        }
                        else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java))
                        {
                            val logEventField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            if (tempView.id != -1)
                            {
                                // A view whose id is listed in the annotation's resIds skips
                                // tracking and goes straight to the action.
                                if (logEventField.resIds.contains(tempView.id))
                                {
                                    actionStarted = true
                                    dismissDialog(o, view, joinPoint)
                                    ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=${method.name} is return")
                                    return
                                }
                            }
                        }
                    }
                }

                val viewId: String?
                if (tempView.id != -1)
                {
                    // Only views with an id other than View.NO_ID (-1) get an entry name; an id
                    // that is not a resource makes this throw, and the catch handles that by still
                    // dismissing the dialog.
                    viewId = tempView.resources.getResourceEntryName(tempView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                }
                else
                {
                    viewId = null
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                }

                if (eventKey == null) {
                    eventKey = GenericLogEventManager.instance.getCurrentPageName(joinPoint.target, tempView)
                }

                val keyword = tempView.logKeyword()
                // A view with a non-empty keyword but no page key falls back to the page name of
                // the aspect's current log event.
                if (keyword != null && keyword.isNotEmpty() && (eventKey == null || eventKey.isEmpty())) {
                    eventKey = ClickCheckerAspect.getLogEventFrom(aspect).pageName
                }

                val pageName = eventKey
                if (pageName != null) {
                    val pageRedirect = GenericLogEventManager.instance.getPageRedirect(pageName)
                    if (pageRedirect != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$pageName to page name=$pageRedirect")
                        eventKey = pageRedirect
                    }
                }

                // A non-null display name replaces any key found so far, including a redirect.
                val displayPageName = GenericLogEventManager.instance.getEventKeyDisplayName()
                if (displayPageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayPageName")
                    eventKey = displayPageName
                }

                if (eventKey != null && !TextUtils.isEmpty(eventKey))
                {
                    val needSend = eventKey != null
                    if (needSend)
                    {
                        // No event is sent for views without an id, even when a key exists.
                        if (viewId != null)
                            ClickCheckerAspect.sendGenericLogEventFrom(
                                aspect,
                                eventKey,
                                viewId,
                                tempView.logEventLabel(),
                                tempView.logEventParams(),
                                tempView.logEventExtras(),
                                keyword
                            )
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$eventKey")
                    }
                }

                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                actionStarted = true
                dismissDialog(o, view, joinPoint)
            }
            catch (e: Exception)
            {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=${e.message}")
                if (!actionStarted) dismissDialog(o, view, joinPoint)
            }

            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }

    @DeprecatedGenericLogEvent
    override fun onClick(view: View) {
        // The listener is both this and target of the join point, and its only argument is the
        // clicked view, which aroundClick reads back as args[0].
        val point = Factory.makeJP(clickJoinPoint, this, this, view)
        aroundClick(this, view, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)
    }
}
