/*
 * Unmutes the clan's notifications on a click and wraps that action in click tracking. onClick
 * turns the companion's static part into a join point for this click and hands it to aroundClick.
 * aroundClick inspects the reflected onClick method's annotations and resolves a page key through
 * the current-page, keyword fallback, redirect and display-name steps. It sends a generic log
 * event when both a key and a view entry name exist, and then calls enableNotifications.
 * enableNotifications calls adapter.unmute and sends a notification_open tag. An exception inside
 * the try block before enableNotifications is reached is logged, and the call is then made from
 * the catch.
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

/**
 * Holds only the adapter whose unmute method the click triggers.
 */
class NotificationOpenClickListener(private val adapter: ClanInfoAdapter) : View.OnClickListener {

    companion object {
        /**
         * One static part for all instances, set during companion initialisation so it exists
         * before the first click.
         */
        private lateinit var clickJoinPoint: JoinPoint.StaticPart

        init {
            initStaticPart()
        }

        @JvmStatic
        private fun initStaticPart() {
            val factory = Factory("ClanInfoAdapter.java", NotificationOpenClickListener::class.java)
            clickJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1",
                    "onClick",
                    "com.ixberel.media17.adapter.clan.NotificationOpenClickListener",
                    "android.view.View",
                    "view",
                    "",
                    "void"
                ),
                1131
            )
        }

        @JvmStatic
        private fun enableNotifications(o: NotificationOpenClickListener, view: View, point: JoinPoint) {
            // Unmuting comes before the tag, so a tag failure cannot stop it; a failure in unmute
            // means the tag is not sent and the catch does not retry.
            o.adapter.unmute()

            GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder("notification_open")
                    .keyword("button_crew.on")
                    .prefix("current")
                    .build()
            )
        }

        // Inlined click-logging advice around onClick
        @JvmStatic
        private fun aroundClick(o: NotificationOpenClickListener, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")

            var actionStarted = false
            try {
                // With a null signature or method, the annotation branches are skipped and the key
                // lookup starts from null.
                val signature = joinPoint.signature as MethodSignature?
                var eventKey: String? = null
                val args = joinPoint.args
                val tempView = args[0] as View

                if (signature != null)
                {
                    val method = signature.method
                    if (method != null)
                    {
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java))
                        {
                            actionStarted = true
                            // The early return skips every key and view-name step, so no generic
                            // log event is sent on this path, only the notification_open tag.
                            enableNotifications(o, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=${method.name} is return")
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        }

                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java))
                        {
                            val path = GenericLogEventManager.instance.path
                            // An empty path yields null rather than throwing, leaving the key for
                            // getCurrentPageName to fill.
                            eventKey = if (path.isNotEmpty()) path.last() else null
                        }
                        else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java))
                        {
                            val logEventField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            if (tempView.id != -1)
                            {
                                if (logEventField.resIds.contains(tempView.id))
                                {
                                    actionStarted = true
                                    enableNotifications(o, view, joinPoint)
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
                    // -1 is View.NO_ID; views without an id get a null viewId and are never logged
                    // as a generic event.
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
                // The keyword fallback applies only when the view has a non-empty keyword and the
                // key is still null or empty, e.g. keyword crew with no page key takes the
                // aspect's log event page name.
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

                // Checked after the redirect, so a non-null display name wins over both the page
                // key and its redirect.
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
                        // Logged whenever the key is non-empty, even if viewId is null and nothing
                        // was sent.
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$eventKey")
                    }
                }

                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                // Set before the call, so an exception thrown by enableNotifications itself is not
                // followed by a second call from the catch.
                actionStarted = true
                enableNotifications(o, view, joinPoint)
            }
            catch (e: Exception)
            {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=${e.message}")
                if (!actionStarted)
                    enableNotifications(o, view, joinPoint)
            }

            // The resIds return above skips this shared end marker; the DeprecatedGenericLogEvent
            // path logs its own.
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }

    @DeprecatedGenericLogEvent
    override fun onClick(view: View) {
        val point = Factory.makeJP(clickJoinPoint, this, this, view)
        // point is passed twice, once as a plain join point and once cast to ProceedingJoinPoint,
        // from which the advice reads the signature and args.
        aroundClick(this, view, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)
    }
}
