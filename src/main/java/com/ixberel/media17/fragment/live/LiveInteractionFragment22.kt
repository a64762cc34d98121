/*
 * Listens for clicks that confirm a gift, with the GiftModel fixed per listener instance. Each
 * click becomes an AspectJ join point that traceClick uses to report a generic log event before
 * the fragment's gift-send dialog is dismissed and the gift is sent. traceClick lets annotations
 * on the join point's method skip or shape the logging. It then settles a page name through the
 * path, page key, page tracker, redirect and display-name steps. A clickHandled flag makes sure
 * the dismiss-and-send call is started at most once per click, even when an exception reaches the
 * catch.
 */
package com.ixberel.media17.fragment.live

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getEventKeyword
import com.fenvolor.core.logevent.generic.extensions.getEventName
import com.fenvolor.core.logevent.generic.extensions.getEventTarget
import com.fenvolor.core.logevent.generic.extensions.getEventType
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.GiftModel
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class LiveInteractionFragment22 (
    private val fragment: LiveInteractionFragment,
    private val giftModel: GiftModel
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The view is stored as the join point's single argument and read back as args[0]; the
        // listener serves as both this and target, and getPageKey receives it as the target.
        val joinPoint: JoinPoint = Factory.makeJP(clickPointcut, this, this, view)
        traceClick(this, view, joinPoint, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
    }

    // Original click handling.
    private fun dismissGiftDialog2(view: View, joinPoint: JoinPoint?) {
        // The !! throws when no dialog is set, so the gift is not sent in that case.
        fragment.mCheckSendGiftDialog!!.dismiss()
        // Runs only after the dismissal succeeds, so a failed dismissal also means no gift is sent
        // for this click.
        fragment.sendGiftByModel(giftModel)
    }

    private companion object {
        lateinit var clickPointcut: JoinPoint.StaticPart

        fun initJoinPoints() {
            val factory = Factory("LiveInteractionFragment.java", LiveInteractionFragment22::class.java)
            // Builds a public onClick(View) signature with parameter name "v" and a void return;
            // 5107 is the source line recorded for the static part.
            clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.live.LiveInteractionFragment\$22", "android.view.View", "v", "", "void"), 5107)
        }

        // Reports the click as a generic log event, then runs the original click handling.
        private fun traceClick(listener: LiveInteractionFragment22, view: View, point: JoinPoint?, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.log(aspect, "target start==============================")
            // Set to true just before each call to dismissGiftDialog2. If the call itself throws,
            // the catch sees true and does not dismiss and send the gift a second time.
            var clickHandled = false
            try {
                val signature = joinPoint.signature as MethodSignature?
                val clickedView = joinPoint.args[0] as View
                var pageName: String? = null
                if (signature != null) {
                    val method = signature.method
                    if (method != null) {
                        // An annotated method skips logging entirely, but the click still
                        // dismisses the dialog and sends the gift.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            clickHandled = true
                            listener.dismissGiftDialog2(view, joinPoint)
                            ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.log(aspect, "target end==============================")
                            return
                        }
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val list = GenericLogEventManager.instance.path
                            // With an empty path, pageName stays null and the getPageKey fallback
                            // below applies.
                            pageName = if (!list.isEmpty()) list.last() else null
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Only a real id (not -1) listed in the annotation's resIds suppresses
                            // logging; any other view is logged normally.
                            if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                                clickHandled = true
                                listener.dismissGiftDialog2(view, joinPoint)
                                ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }

                //View有id值時，先抓出資源entryName
                val resourceEntryName: String?
                if (clickedView.id != -1) {
                    // An id that is not a resource makes this throw. clickHandled is still false
                    // then, so the catch runs the click without logging.
                    resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.log(aspect, "viewId=$resourceEntryName")
                } else {
                    ClickCheckerAspect.log(aspect, "viewId=null")
                    resourceEntryName = null
                }

                if (pageName == null) {
                    pageName = GenericLogEventManager.instance.getPageKey(joinPoint.target, clickedView)
                }
                val keyword = clickedView.getEventKeyword()
                // A keyword-tagged view falls back to the tracker's current page when no page name
                // was found; untagged views keep a null or empty name.
                if (!(keyword == null || keyword.isEmpty())) {
                    if (pageName == null || pageName.isEmpty()) {
                        pageName = ClickCheckerAspect.getPageTracker(aspect).getCurrentPageName()
                    }
                }
                val originalPageName = pageName
                if (originalPageName != null) {
                    val pageRedirect = GenericLogEventManager.instance.getPageRedirect(originalPageName)
                    if (pageRedirect != null) {
                        ClickCheckerAspect.log(aspect, "switch event key from page name=$originalPageName to page name=$pageRedirect")
                        pageName = pageRedirect
                    }
                }
                // The display name overrides any page name found so far, including a redirected
                // one.
                val displayPageName = GenericLogEventManager.instance.getEventKeyDisplayName()
                if (displayPageName != null) {
                    ClickCheckerAspect.log(aspect, "custom event key display page name=$displayPageName")
                    pageName = displayPageName
                }
                var eventPageName = pageName
                if (eventPageName != null) {
                    // An empty name is treated like null, so no event is sent under "".
                    if (TextUtils.isEmpty(eventPageName)) {
                        eventPageName = null
                    }
                    if (eventPageName != null) {
                        // Sending needs both a page name and an entry name; otherwise only the log
                        // lines are written.
                        if (resourceEntryName != null) {
                            ClickCheckerAspect.sendLogEvent(
                                aspect,
                                eventPageName,
                                resourceEntryName,
                                clickedView.getEventType(),
                                clickedView.getEventTarget(),
                                clickedView.getEventName(),
                                keyword
                            )
                        }
                        ClickCheckerAspect.log(aspect, "custom event key display page name=$pageName")
                    }
                }
                ClickCheckerAspect.log(aspect, "keyword=$keyword")
                clickHandled = true
                listener.dismissGiftDialog2(view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.log(aspect, "Exception=" + e.message)
                // Reached with false only when the tracing failed before any dismissal started, so
                // the click still takes effect exactly once.
                if (!clickHandled) {
                    listener.dismissGiftDialog2(view, joinPoint)
                }
            }
            ClickCheckerAspect.log(aspect, "target end==============================")
        }

        init {
            initJoinPoints()
        }
    }
}
