/*
 * Opens the popup for editing a clan's description when clicked, and runs that action inside
 * click-tracking logic. The listener holds the adapter, which supplies the context, parent layout
 * and clan info, and the header view holder that the popup is given. onClick creates a join point
 * from the companion's static part and calls aroundClick. aroundClick checks annotations on the
 * reflected onClick method, resolves a page key and the view's resource entry name, may send a
 * generic log event, and then calls openDescriptionEditor. That method sends a btn_crew_info_desc
 * tag and then opens the editor with field name desc and the current description.
 */
package com.ixberel.media17.adapter.clan

import android.app.Activity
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

class DescriptionEditClickListener(
    private val adapter: ClanInfoAdapter,
    private val holder: ClanInfoAdapter.HeaderViewHolder
) : View.OnClickListener {

    companion object {
        /**
         * Filled by the companion init block on class initialisation and read by every onClick;
         * instances never change it.
         */
        private lateinit var clickJoinPoint: JoinPoint.StaticPart

        init {
            initStaticPart()
        }

        @JvmStatic
        private fun initStaticPart() {
            // Built once per class, not per click, so each click only allocates the join point
            // made in onClick.
            val factory = Factory("ClanInfoAdapter.java", DescriptionEditClickListener::class.java)
            clickJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1",
                    "onClick",
                    "com.ixberel.media17.adapter.clan.DescriptionEditClickListener",
                    "android.view.View",
                    "v",
                    "",
                    "void"
                ),
                267
            )
        }

        @JvmStatic
        private fun openDescriptionEditor(o: DescriptionEditClickListener, view: View, point: JoinPoint) {
            // The tag goes out before the popup is shown; if showEditPopup throws, the tag is
            // already sent and the catch in aroundClick does not repeat either step.
            GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder("btn_crew_info_desc")
                    .keyword("crew_info_desc")
                    .prefix("current")
                    .build()
            )

            // context is cast to Activity, so the adapter must have been created with an Activity
            // context; otherwise this throws ClassCastException, which aroundClick logs without
            // retrying because actionStarted is already true.
            o.adapter.showEditPopup(o.adapter.context as Activity, o.adapter.parentLayout, o.adapter.clanInfo.clanID, "desc", o.adapter.clanInfo.description, o.holder)
        }

        // Inlined click-logging advice around onClick
        @JvmStatic
        private fun aroundClick(o: DescriptionEditClickListener, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")

            // Guards against opening the editor twice: it is true once the call has begun, so the
            // catch opens the editor only if the failure happened earlier in the tracking code.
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
                        // When the reflected method has DeprecatedGenericLogEvent, which onClick
                        // declares, the editor opens at once and the rest of the tracking is
                        // skipped.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java))
                        {
                            actionStarted = true
                            openDescriptionEditor(o, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=${method.name} is return")
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        }

                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java))
                        {
                            val path = GenericLogEventManager.instance.path
                            eventKey = if (path.isNotEmpty()) path.last() else null
                        }
                        else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java))
                        {
                            val logEventField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // A view with View.NO_ID can never match resIds, so it carries on to
                            // the normal tracking path.
                            if (tempView.id != -1)
                            {
                                if (logEventField.resIds.contains(tempView.id))
                                {
                                    actionStarted = true
                                    openDescriptionEditor(o, view, joinPoint)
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
                    viewId = tempView.resources.getResourceEntryName(tempView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                }
                else
                {
                    viewId = null
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                }

                if (eventKey == null) {
                    // Only reached when no current-page key was set above; the manager resolves a
                    // page name from the listener and the clicked view.
                    eventKey = GenericLogEventManager.instance.getCurrentPageName(joinPoint.target, tempView)
                }

                val keyword = tempView.logKeyword()
                if (keyword != null && keyword.isNotEmpty() && (eventKey == null || eventKey.isEmpty())) {
                    eventKey = ClickCheckerAspect.getLogEventFrom(aspect).pageName
                }

                val pageName = eventKey
                // A redirect replaces the key, e.g. a key of A with a redirect to B is sent as B,
                // unless a display name overrides it next.
                if (pageName != null) {
                    val pageRedirect = GenericLogEventManager.instance.getPageRedirect(pageName)
                    if (pageRedirect != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$pageName to page name=$pageRedirect")
                        eventKey = pageRedirect
                    }
                }

                val displayPageName = GenericLogEventManager.instance.getEventKeyDisplayName()
                if (displayPageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayPageName")
                    eventKey = displayPageName
                }

                // An empty or null key, or a view without an entry name, means no log event is
                // sent; the editor still opens.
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
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$eventKey")
                    }
                }

                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                actionStarted = true
                openDescriptionEditor(o, view, joinPoint)
            }
            catch (e: Exception)
            {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=${e.message}")
                // Covers failures such as getResourceEntryName throwing for a non-resource id, so
                // the click still opens the editor.
                if (!actionStarted) openDescriptionEditor(o, view, joinPoint)
            }

            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }

    @DeprecatedGenericLogEvent
    override fun onClick(view: View) {
        val point = Factory.makeJP(clickJoinPoint, this, this, view)
        // Each click gets a fresh join point combining the shared static part with this listener
        // and the clicked view.
        aroundClick(this, view, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)
    }
}
