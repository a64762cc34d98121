/*
 * Handles a tap on the leave dialog's cancel button. It reports a click event for the button, then
 * notifies the dialog's listener and dismisses the dialog, but only if the dialog's checked flag
 * is set. onClick builds a join point from the static signature prepared in the companion init and
 * passes it, with the shared ClickCheckerAspect, to logClick. logClick works out a page name,
 * sends the event and ends with cancelIfChecked, which does the tap's real work.
 * CheckClickListener writes checked on the same dialog, so earlier checkbox taps decide whether
 * cancel has any effect.
 */
package com.ixberel.media17.modules.remotecontrol.dialog

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getGenericLogEventExtra
import com.fenvolor.core.logevent.generic.extensions.getGenericLogEventType
import com.fenvolor.core.logevent.generic.extensions.getGenericLogEventValue
import com.fenvolor.core.logevent.generic.extensions.getGenericLogKeyword
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class CancelClickListener(val dialog: RemoteControlLeaveDialog) : View.OnClickListener {

    companion object {
        /**
         * Built once when the class loads. It names the onClick method whose annotations logClick
         * later inspects through the join point's signature.
         */
        private val clickPointcut: JoinPoint.StaticPart

        init {
            val factory = Factory("RemoteControlLeaveDialog.java", CancelClickListener::class.java)
            clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.modules.remotecontrol.dialog.RemoteControlLeaveDialog\$2", "android.view.View", "view", "", "void"), 70)
        }

        /**
         * When checked is false, the tap is still reported but the dialog stays open and onCancel
         * is not called. listener must already be set, as newInstance does.
         */
        private fun cancelIfChecked(any: CancelClickListener, view: View, proceedingJoinPoint: JoinPoint) {
            if (any.dialog.checked) {
                any.dialog.listener!!.onCancel()
                any.dialog.dismiss()
            }
        }

        // Resolves the page name for the clicked view, reports the click event, then runs the click body.
        private fun logClick(
                any: CancelClickListener,
                view: View,
                proceedingJoinPoint: JoinPoint,
                aspect: ClickCheckerAspect,
                joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                val methodSignature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                val targetView = args[0] as View
                var pageName: String? = null
                val method = methodSignature?.method
                if (method != null) {
                    // A method marked DeprecatedGenericLogEvent skips reporting entirely: the
                    // click body runs and no event is sent.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        cancelIfChecked(any, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=${method.name} is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                    // With GenericLogEventCurrentPage the top of the page-name stack wins, e.g.
                    // stack [home, live] gives live. An empty stack leaves pageName null for the
                    // lookups below.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val pageNames = GenericLogEventManager.getInstance().getPageNameStack()
                        if (pageNames.isNotEmpty()) {
                            pageName = pageNames.last()
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // -1 is View.NO_ID, so a view without an id can never match the
                        // annotation's resIds.
                        if (targetView.id != -1 && annotation.resIds.contains(targetView.id)) {
                            cancelIfChecked(any, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=${method.name} is return")
                            return
                        }
                    }
                }
                // Only a view with an id gets an entry name, and without one no event is sent
                // further down.
                val resourceEntryName = if (targetView.id != -1) targetView.resources.getResourceEntryName(targetView.id) else null
                ClickCheckerAspect.logFromAspect(aspect, "viewId=$resourceEntryName")
                if (pageName == null) {
                    pageName = GenericLogEventManager.getInstance().findPageName(joinPoint.target, targetView)
                }
                val eventKey = targetView.getGenericLogKeyword()
                // The page tracker is a fallback, used only when the view carries a keyword and
                // its page name is still null or empty.
                if (!eventKey.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                    pageName = ClickCheckerAspect.getPageTracker(aspect).getCurrentPageName()
                }
                if (pageName != null) {
                    val switchedPageName = GenericLogEventManager.getInstance().getSwitchedPageName(pageName)
                    if (switchedPageName != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$pageName to page name=$switchedPageName")
                        pageName = switchedPageName
                    }
                }
                // A custom display name overrides every earlier choice, including a switched name.
                val customPageName = GenericLogEventManager.getInstance().getCustomDisplayPageName()
                if (customPageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$customPageName")
                    pageName = customPageName
                }
                val eventPageName = pageName
                // Example: findPageName gives live, getSwitchedPageName maps it to room and there
                // is no custom name, so the event goes out under room.
                if (eventPageName != null && !TextUtils.isEmpty(eventPageName)) {
                    if (resourceEntryName != null) {
                        ClickCheckerAspect.createAndSendEvent(aspect, eventPageName, resourceEntryName, targetView.getGenericLogEventType(),
                                targetView.getGenericLogEventValue(), targetView.getGenericLogEventExtra(), eventKey)
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$pageName")
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$eventKey")

                cancelIfChecked(any, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=${e.message}")
                cancelIfChecked(any, view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }

    }

    override fun onClick(view: View) {
        // this is passed as both this and target, and the view as the only argument. logClick
        // reads it back as args[0] and hands the target to findPageName.
        val joinPoint = Factory.makeJP(clickPointcut, this, this, view)
        logClick(this, view, joinPoint, ClickCheckerAspect.getInstance(), joinPoint as ProceedingJoinPoint)
    }
}
