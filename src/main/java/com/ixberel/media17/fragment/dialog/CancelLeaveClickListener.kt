/*
 * Handles the cancel button of a ClanDialogFragment: each click sends a fixed log tag and then
 * dismisses the fragment. onClick builds a join point describing itself and hands it to
 * aroundClick. aroundClick works out a page name and view id for a generic click event, sends that
 * event when both are present, and then calls cancelLeave for the real work. The static join point
 * description is built once in the companion initializer and reused by every click. Every path
 * through aroundClick, including an early return or a caught exception, ends by calling
 * cancelLeave.
 */
package com.ixberel.media17.fragment.dialog

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogExtras
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogPrefix
import com.fenvolor.core.logevent.generic.extensions.getLogTraceApiName
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class CancelLeaveClickListener(private val fragment: ClanDialogFragment) : View.OnClickListener {
    companion object {
        /**
         * Static description of onClick, filled once by initJoinPoints when the companion is first
         * initialized; onClick passes it to Factory.makeJP on every click, so it must be set
         * before any click arrives.
         */
        private var clickJoinPoint: JoinPoint.StaticPart? = null

        init {
            initJoinPoints()
        }

        private fun initJoinPoints() {
            // The factory records the declaring class, and the signature describes a public void
            // onClick taking one View named v, matching the override at the bottom of this class.
            val factory = Factory("ClanDialogFragment.java", CancelLeaveClickListener::class.java)
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.dialog.CancelLeaveClickListener", "android.view.View", "v", "", "void"), 171)
        }

        private fun cancelLeave(listener: CancelLeaveClickListener, view: View, joinPoint: JoinPoint) {
            // The tag is built from constant names only, so it is the same whichever view was
            // clicked; dismissing comes after the tag is sent.
            GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("crew_leave_dialog_cancel").prefix("current").keyword("button_cancel").build())
            listener.fragment.dismiss()
        }

        // Click logging advice woven around onClick; the original click work always runs.
        private fun aroundClick(listener: CancelLeaveClickListener, view: View, joinPoint: JoinPoint, aspectLogger: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspectLogger, "target start==============================")
            try {
                // The signature and args come from the join point built in onClick, where args[0]
                // is the clicked View; a missing or wrongly typed argument throws into the catch
                // below, which still dismisses.
                val methodSignature = proceedingJoinPoint.signature as MethodSignature?
                val args = proceedingJoinPoint.args
                val view2 = args[0] as View
                val keyName = if (methodSignature != null) {
                    val method = methodSignature.method
                    if (method != null) {
                        // onClick carries DeprecatedGenericLogEvent, so when reflection reports it
                        // on the resolved method the dialog is dismissed at once and no generic
                        // click event is sent.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            cancelLeave(listener, view, proceedingJoinPoint)
                            ClickCheckerAspect.logFromAspect(aspectLogger, "DeprecatedGenericLogEvent method=${method.name} is return")
                            ClickCheckerAspect.logFromAspect(aspectLogger, "target end==============================")
                            return
                        }
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            // For a current-page method the key is the last entry of the manager's
                            // path, or null when the path is empty.
                            val path = GenericLogEventManager.getInstance().path
                            if (path.isEmpty()) null else path.last()
                        } else {
                            if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                                val tagAnnotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                                // -1 is View.NO_ID; only a view with a real id listed in the
                                // annotation's resIds takes this shortcut to the action.
                                if (view2.id != -1 && tagAnnotation.resIds.contains(view2.id)) {
                                    cancelLeave(listener, view, proceedingJoinPoint)
                                    ClickCheckerAspect.logFromAspect(aspectLogger, "DeprecatedGenericLogEventField method=${method.name} is return")
                                    return
                                }
                            }
                            null
                        }
                    } else null
                } else null
                // getResourceEntryName throws for an id with no resource name, which skips the
                // rest of the logging through the catch.
                val viewId = if (view2.id != -1) {
                    val viewId2 = view2.resources.getResourceEntryName(view2.id)
                    ClickCheckerAspect.logFromAspect(aspectLogger, "viewId=$viewId2")
                    viewId2
                } else {
                    ClickCheckerAspect.logFromAspect(aspectLogger, "viewId=null")
                    null
                }
                // Example: no annotation key, resolvePageName returns "A", getPageRedirect maps
                // "A" to "B", and no display name is set; the page becomes "B", and if the view
                // has an id an event is sent with that id's entry name.
                var keyName2 = keyName ?: GenericLogEventManager.getInstance().resolvePageName(proceedingJoinPoint.target, view2)
                val keyword = getLogKeyword(view2)
                // A view with a keyword but no page name falls back to the page name of the
                // aspect's current log event.
                if (!keyword.isNullOrEmpty() && TextUtils.isEmpty(keyName2)) {
                    keyName2 = ClickCheckerAspect.getLogEventFrom(aspectLogger).pageName
                }
                if (keyName2 != null) {
                    val pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(keyName2)
                    if (pageRedirect != null) {
                        ClickCheckerAspect.logFromAspect(aspectLogger, "switch event key from page name=$keyName2 to page name=$pageRedirect")
                        keyName2 = pageRedirect
                    }
                }
                // A non-null display name from the manager overrides every earlier choice,
                // including a redirect.
                val customKeyName = GenericLogEventManager.getInstance().eventKeyDisplayName
                if (customKeyName != null) {
                    ClickCheckerAspect.logFromAspect(aspectLogger, "custom event key display page name=$customKeyName")
                    keyName2 = customKeyName
                }
                if (keyName2 != null) {
                    var pageName: String? = keyName2
                    // An empty name counts as none, so no event is sent for it.
                    if (TextUtils.isEmpty(keyName2)) {
                        pageName = null
                    }
                    if (pageName != null) {
                        // The event needs both a non-empty page name and a view id; without an id
                        // only the log line below is written.
                        if (viewId != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(aspectLogger, pageName, viewId, getLogPrefix(view2), getLogTraceApiName(view2), getLogExtras(view2), keyword)
                        }
                        ClickCheckerAspect.logFromAspect(aspectLogger, "custom event key display page name=$keyName2")
                    }
                }
                ClickCheckerAspect.logFromAspect(aspectLogger, "keyword=$keyword")
                cancelLeave(listener, view, proceedingJoinPoint)
            } catch (e: Exception) {
                // An exception in the logging steps is logged by its message only, and the dismiss
                // still happens.
                ClickCheckerAspect.logFromAspect(aspectLogger, "Exception=${e.message}")
                cancelLeave(listener, view, proceedingJoinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspectLogger, "target end==============================")
        }
    }

    @DeprecatedGenericLogEvent
    override fun onClick(view: View) {
        // A fresh join point is built for each click, with this listener as both this and target
        // and the view as its only argument; aroundClick then does the logging and the dismiss.
        val onClickAspect = ClickCheckerAspect.getInstance()
        val linkClosureAndJoinPoint = Factory.makeJP(clickJoinPoint, this, this, view) as ProceedingJoinPoint
        aroundClick(this, view, linkClosureAndJoinPoint, onClickAspect, linkClosureAndJoinPoint)
    }
}
