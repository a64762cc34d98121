/*
 * Handles a tap on the leave dialog's checkbox image. It reports a click event, then flips the
 * dialog's checked flag and swaps the image to match. onClick wraps the tap in a join point built
 * from the companion's static signature and hands it to logClick together with the shared
 * ClickCheckerAspect. logClick resolves a page name through several lookups, may send an event,
 * and always ends by calling toggleCheck. The flag it flips is what CancelClickListener reads to
 * decide whether cancelling closes the dialog.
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
import com.ixberel.media17.R
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class CheckClickListener(val dialog: RemoteControlLeaveDialog) : View.OnClickListener {

    companion object {
        /**
         * Created once in the companion init and reused for every tap. Its method signature is
         * what logClick checks for annotations.
         */
        private val clickPointcut: JoinPoint.StaticPart

        init {
            val factory = Factory("RemoteControlLeaveDialog.java", CheckClickListener::class.java)
            clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.modules.remotecontrol.dialog.RemoteControlLeaveDialog\$1", "android.view.View", "view", "", "void"), 57)
        }

        /**
         * Keeps the image and the flag in step: from false, one tap gives ic_check_media and true;
         * a second tap gives ic_uncheck_media and false.
         */
        private fun toggleCheck(any: CheckClickListener, view: View, proceedingJoinPoint: JoinPoint) {
            if (any.dialog.checked) {
                any.dialog.checkImage.setImageResource(R.drawable.ic_uncheck_media)
                any.dialog.checked = false
            } else {
                any.dialog.checkImage.setImageResource(R.drawable.ic_check_media)
                any.dialog.checked = true
            }
        }

        // Resolves the page name for the clicked view, reports the click event, then runs the click body.
        private fun logClick(
                any: CheckClickListener,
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
                    // With DeprecatedGenericLogEvent on the method, nothing is reported, but the
                    // toggle still happens, so the checkbox keeps working.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        toggleCheck(any, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=${method.name} is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                    // The newest entry of the page-name stack is used. If the stack is empty,
                    // pageName stays null and findPageName supplies it later.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val pageNames = GenericLogEventManager.getInstance().getPageNameStack()
                        if (pageNames.isNotEmpty()) {
                            pageName = pageNames.last()
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // The early return applies only to views with a real id listed in resIds.
                        // Other views fall through to normal reporting.
                        if (targetView.id != -1 && annotation.resIds.contains(targetView.id)) {
                            toggleCheck(any, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=${method.name} is return")
                            return
                        }
                    }
                }
                // getResourceEntryName needs a real id, hence the -1 guard. A null entry name
                // later suppresses the event but not the logging.
                val resourceEntryName = if (targetView.id != -1) targetView.resources.getResourceEntryName(targetView.id) else null
                ClickCheckerAspect.logFromAspect(aspect, "viewId=$resourceEntryName")
                if (pageName == null) {
                    pageName = GenericLogEventManager.getInstance().findPageName(joinPoint.target, targetView)
                }
                val eventKey = targetView.getGenericLogKeyword()
                // The tracker's current page is consulted only when the view has a keyword and no
                // usable page name was found so far.
                if (!eventKey.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                    pageName = ClickCheckerAspect.getPageTracker(aspect).getCurrentPageName()
                }
                if (pageName != null) {
                    // A switched name replaces the resolved one, e.g. live mapped to room; a null
                    // result keeps live.
                    val switchedPageName = GenericLogEventManager.getInstance().getSwitchedPageName(pageName)
                    if (switchedPageName != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$pageName to page name=$switchedPageName")
                        pageName = switchedPageName
                    }
                }
                // A non-null custom display name wins over everything resolved above.
                val customPageName = GenericLogEventManager.getInstance().getCustomDisplayPageName()
                if (customPageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$customPageName")
                    pageName = customPageName
                }
                val eventPageName = pageName
                // An event needs both a non-empty page name and an entry name. It carries the
                // view's type, value, extra and keyword.
                if (eventPageName != null && !TextUtils.isEmpty(eventPageName)) {
                    if (resourceEntryName != null) {
                        ClickCheckerAspect.createAndSendEvent(aspect, eventPageName, resourceEntryName, targetView.getGenericLogEventType(),
                                targetView.getGenericLogEventValue(), targetView.getGenericLogEventExtra(), eventKey)
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$pageName")
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$eventKey")

                toggleCheck(any, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=${e.message}")
                toggleCheck(any, view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }

    }

    override fun onClick(view: View) {
        // The view becomes the join point's single argument, and the listener is both its this and
        // its target.
        val joinPoint = Factory.makeJP(clickPointcut, this, this, view)
        logClick(this, view, joinPoint, ClickCheckerAspect.getInstance(), joinPoint as ProceedingJoinPoint)
    }
}
