/*
 * Forwards a click to the adapter's pictureClickListener with the flag false and the model's
 * message, wrapping that call in click-logging steps. The companion creates one AspectJ static
 * part, and onClick turns it into a fresh join point per click. The join point goes to the logging
 * method together with the ClickCheckerAspect singleton. That method picks a page key through
 * several fallbacks, may send a generic log event, and ends by calling reportMessage. If logging
 * throws, the click is still delivered, but an exception from the listener itself is rethrown.
 */
package com.ixberel.media17.fragment.chatroom

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getKeyword
import com.fenvolor.core.logevent.generic.extensions.getViewClassName
import com.fenvolor.core.logevent.generic.extensions.getViewName
import com.fenvolor.core.logevent.generic.extensions.getViewText
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.pubnub.ChatRoomMsgModel
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class ChatRoomMsgAdapter6(val adapter: ChatRoomMsgAdapter, val model: ChatRoomMsgModel) : View.OnClickListener {

    companion object {
        /**
         * Created a single time per class load and shared across instances; it carries no
         * per-click data.
         */
        private val joinPointStaticPart: JoinPoint.StaticPart

        init {
            val factory = Factory("ChatRoomMsgAdapter.java", ChatRoomMsgAdapter6::class.java)
            // The lookup of this signature's method later determines whether the annotation-driven
            // branches of the logging method are reachable.
            joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.chatroom.ChatRoomMsgAdapter\$6", "android.view.View", "view", "", "void"), 359)
        }

        /**
         * This is the click body. A missing pictureClickListener makes !! throw, and because
         * bodyRan is set beforehand, the catch rethrows that exception.
         */
        private fun reportMessage(thiz: ChatRoomMsgAdapter6, view: View, joinPoint: JoinPoint) {
            thiz.adapter.pictureClickListener!!.onPictureClick(false, thiz.model.message)
        }

        // Click-logging advice woven around onClick; every path that does not fail early runs the original click body.
        private fun com_fenvolor_core_logevent_generic_aspect_ClickCheckerAspect_logClick(
                thiz: ChatRoomMsgAdapter6,
                view: View,
                joinPoint: JoinPoint,
                container: ClickCheckerAspect,
                proceedingJoinPoint: ProceedingJoinPoint
        ) {

            ClickCheckerAspect.logFromAspect(container, "target start==============================")

            // Raised right before each reportMessage call; the catch uses it to avoid invoking the
            // listener twice.
            var bodyRan = false
            try {
                val methodSignature = proceedingJoinPoint.signature as MethodSignature?
                val args = proceedingJoinPoint.args
                // This is the only argument given to makeJP, so it is the clicked view itself.
                val v = args[0] as View
                val tag = methodSignature?.method
                var actualV: String? = null
                val methodName = tag?.name

                // When the method cannot be resolved, none of the annotations are checked and the
                // key comes from getPageKey.
                if (tag != null) {
                    // With this annotation, no event is logged; the body runs and the method
                    // returns immediately.
                    if (tag.isAnnotationPresent(DeprecatedGenericLogEvent::class.java) ) {

                        bodyRan = true
                        reportMessage(thiz, view, proceedingJoinPoint)
                        ClickCheckerAspect.logFromAspect(container, "DeprecatedGenericLogEvent method=$methodName is return")
                        ClickCheckerAspect.logFromAspect(container, "target end==============================")
                        return
                    }
                    // Takes the top of the manager's page path, so [list, detail] yields detail;
                    // an empty path keeps actualV null.
                    if (tag.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val stack = GenericLogEventManager.getInstance().path
                        if (stack.isNotEmpty())
                            actualV = stack.last()
                    } else if (tag.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {

                        // The early return happens only when the view's id appears in resIds, and
                        // it skips the end marker; all other views continue to the normal logging
                        // below.
                        if (v.getId() != View.NO_ID) {
                            val annotation = tag.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            if (annotation.resIds.contains(v.getId())) {
                                bodyRan = true
                                reportMessage(thiz, view, proceedingJoinPoint)
                                ClickCheckerAspect.logFromAspect(container, "DeprecatedGenericLogEventField method=$methodName is return")
                                return
                            }
                        }
                    }
                }
                var viewId: String? = null
                // A viewId is looked up only for views with an id; without one, no event is sent
                // later, though key resolution continues.
                if (v.getId() != View.NO_ID) {
                    viewId = v.resources.getResourceEntryName(v.getId())
                    ClickCheckerAspect.logFromAspect(container, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(container, "viewId=null")
                }

                // This fallback runs only when the current-page branch produced nothing, and it
                // receives this listener as the target.
                if (actualV == null) {
                    actualV = GenericLogEventManager.getInstance().getPageKey(proceedingJoinPoint.target, v)
                }

                val keyword = getKeyword(v)
                // The aspect's event key is used only when a non-empty keyword exists and the page
                // key is still null or empty.
                if (null != keyword && keyword.isNotEmpty()) {
                    if (null == actualV || actualV.isEmpty()) {
                        actualV = ClickCheckerAspect.getLogEventFrom(container).getEventKey()
                    }
                }

                // The redirect is single-step; a redirected name is not redirected again.
                if (actualV != null) {
                    val forwardPageName = GenericLogEventManager.getInstance().getPageRedirect(actualV)
                    if (forwardPageName != null) {
                        ClickCheckerAspect.logFromAspect(container, "switch event key from page name=" + actualV + " to page name=" + forwardPageName)
                        actualV = forwardPageName
                    }
                }

                // Any non-null display name wins over every earlier choice.
                val displayPageName = GenericLogEventManager.getInstance().eventKeyDisplayName
                if (displayPageName != null) {
                    ClickCheckerAspect.logFromAspect(container, "custom event key display page name=$displayPageName")
                    actualV = displayPageName
                }

                // For example, key detail with viewId img sends one event; an empty key is nulled
                // so no event is sent, and a null viewId also blocks the send.
                if (actualV is String) {
                    if (TextUtils.isEmpty(actualV)) {
                        actualV = null
                    }
                    if (actualV != null) {
                        if (viewId != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(container, actualV,
                                    viewId,
                                    getViewName(v), getViewText(v), getViewClassName(v), keyword)
                        }

                        ClickCheckerAspect.logFromAspect(container, "custom event key display page name=$actualV")
                    }
                }
                ClickCheckerAspect.logFromAspect(container, "keyword=$keyword")
                // The flag goes up before the body runs, so a listener exception is treated as a
                // body failure.
                bodyRan = true
                reportMessage(thiz, view, proceedingJoinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(container, "Exception=${e.message}")
                // A body failure is rethrown rather than retried; a logging failure falls through
                // to one delivery of the click here.
                if (bodyRan) throw e
                reportMessage(thiz, view, proceedingJoinPoint)
            }

            // Logged after normal completion or a recovered logging failure; the early returns
            // skip this line.
            ClickCheckerAspect.logFromAspect(container, "target end==============================")
        }
    }

    /**
     * Builds a per-click join point with this as both this and target and view as its argument,
     * then calls the logging method with aspectOf's singleton.
     */
    override fun onClick(view: View) {
            val point = Factory.makeJP(joinPointStaticPart, this, this, view)
            com_fenvolor_core_logevent_generic_aspect_ClickCheckerAspect_logClick(this, view, point,
                    ClickCheckerAspect.aspectOf(),
                    point as ProceedingJoinPoint)
    }

}
