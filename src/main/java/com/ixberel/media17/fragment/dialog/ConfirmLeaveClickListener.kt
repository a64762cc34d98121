/*
 * Handles the confirm button of a ClanDialogFragment: a click sends a fixed log tag and calls
 * ApiManager.handleClanMember for the fragment's title and the current user, and LeaveCallback
 * receives the result. On success the callback notifies the fragment's listener. If the fragment
 * is still attached, it also turns the two-button dialog into a single-button message whose button
 * gets a DismissClickListener. On failure it shows a network error toast. Both click listeners
 * send onClick through their own aroundClick, which tries to send a generic click event and then
 * runs the listener's action. Each class's static join point is built once, when its companion is
 * initialized.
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
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.setting.Setting
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class ConfirmLeaveClickListener(private val fragment: ClanDialogFragment) : View.OnClickListener {
    companion object {
        /**
         * Set once by initJoinPoints during companion initialization and read by every onClick;
         * Factory.makeJP needs it to describe the method being run.
         */
        private var clickJoinPoint: JoinPoint.StaticPart? = null

        init {
            initJoinPoints()
        }

        private fun initJoinPoints() {
            val factory = Factory("ClanDialogFragment.java", ConfirmLeaveClickListener::class.java)
            // Describes a public void onClick(View v) declared on this listener class; it is kept
            // separate from the cancel listener's description because it names a different
            // declaring class.
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.dialog.ConfirmLeaveClickListener", "android.view.View", "v", "", "void"), 129)
        }

        private fun confirmLeave(listener: ConfirmLeaveClickListener, view: View, joinPoint: JoinPoint) {
            // The tag names handleClanMember as its trace API, the same call issued on the next
            // line, and it is sent before that call.
            GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("crew_leave_dialog_confirm").keyword("button_leave").prefix("current").traceApiName("handleClanMember").build())
            // The arguments are the fragment's activity and title, the current user id and a
            // constant 1. The outcome is handled only in LeaveCallback, which keeps this listener
            // so it can reach the fragment later.
            ApiManager.handleClanMember(listener.fragment.activity, listener.fragment.title, Setting.getUserSetting().getUserId(), 1, LeaveCallback(listener))
        }

        // Click logging advice woven around onClick; the original click work always runs.
        private fun aroundClick(listener: ConfirmLeaveClickListener, view: View, joinPoint: JoinPoint, aspectLogger: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspectLogger, "target start==============================")
            try {
                // The join point passed in from onClick supplies both the reflected method used
                // for the annotation checks and the clicked View as args[0].
                val methodSignature = proceedingJoinPoint.signature as MethodSignature?
                val args = proceedingJoinPoint.args
                val view2 = args[0] as View
                val keyName = if (methodSignature != null) {
                    val method = methodSignature.method
                    if (method != null) {
                        // onClick below carries DeprecatedGenericLogEvent, so when the resolved
                        // method reports that annotation the leave request is sent right away and
                        // the generic click event is skipped entirely.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            confirmLeave(listener, view, proceedingJoinPoint)
                            ClickCheckerAspect.logFromAspect(aspectLogger, "DeprecatedGenericLogEvent method=${method.name} is return")
                            ClickCheckerAspect.logFromAspect(aspectLogger, "target end==============================")
                            return
                        }
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val path = GenericLogEventManager.getInstance().path
                            // A current-page method takes the newest page in the manager's path;
                            // an empty path yields null, and the page is then resolved from the
                            // target below.
                            if (path.isEmpty()) null else path.last()
                        } else {
                            if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                                val tagAnnotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                                // The id check excludes View.NO_ID (-1); an id listed in resIds
                                // sends the request and returns without any of the page name work.
                                if (view2.id != -1 && tagAnnotation.resIds.contains(view2.id)) {
                                    confirmLeave(listener, view, proceedingJoinPoint)
                                    ClickCheckerAspect.logFromAspect(aspectLogger, "DeprecatedGenericLogEventField method=${method.name} is return")
                                    return
                                }
                            }
                            null
                        }
                    } else null
                } else null
                // The view's resource entry name becomes the event's view identifier; without an
                // id it stays null, and no event can be sent later.
                val viewId = if (view2.id != -1) {
                    val viewId2 = view2.resources.getResourceEntryName(view2.id)
                    ClickCheckerAspect.logFromAspect(aspectLogger, "viewId=$viewId2")
                    viewId2
                } else {
                    ClickCheckerAspect.logFromAspect(aspectLogger, "viewId=null")
                    null
                }
                // Page name precedence, lowest to highest: the annotation key or resolvePageName,
                // then the aspect's current page when the view has a keyword but no name, then a
                // redirect, then a non-null display name. Example: a keyword is set,
                // resolvePageName gives "", the aspect's page is "P", there is no redirect and the
                // display name is "D", so the event goes out under "D".
                var keyName2 = keyName ?: GenericLogEventManager.getInstance().resolvePageName(proceedingJoinPoint.target, view2)
                val keyword = getLogKeyword(view2)
                if (!keyword.isNullOrEmpty() && TextUtils.isEmpty(keyName2)) {
                    keyName2 = ClickCheckerAspect.getLogEventFrom(aspectLogger).pageName
                }
                if (keyName2 != null) {
                    // A redirect is looked up only for a non-null name and replaces it when one is
                    // found.
                    val pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(keyName2)
                    if (pageRedirect != null) {
                        ClickCheckerAspect.logFromAspect(aspectLogger, "switch event key from page name=$keyName2 to page name=$pageRedirect")
                        keyName2 = pageRedirect
                    }
                }
                val customKeyName = GenericLogEventManager.getInstance().eventKeyDisplayName
                if (customKeyName != null) {
                    ClickCheckerAspect.logFromAspect(aspectLogger, "custom event key display page name=$customKeyName")
                    keyName2 = customKeyName
                }
                if (keyName2 != null) {
                    var pageName: String? = keyName2
                    // null is already excluded above, so this step only turns "" into no page.
                    if (TextUtils.isEmpty(keyName2)) {
                        pageName = null
                    }
                    if (pageName != null) {
                        // Passes the page, the view id and the prefix, trace API name, extras and
                        // keyword stored on the view; this is skipped when the view has no id.
                        if (viewId != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(aspectLogger, pageName, viewId, getLogPrefix(view2), getLogTraceApiName(view2), getLogExtras(view2), keyword)
                        }
                        ClickCheckerAspect.logFromAspect(aspectLogger, "custom event key display page name=$keyName2")
                    }
                }
                ClickCheckerAspect.logFromAspect(aspectLogger, "keyword=$keyword")
                // On the normal path the generic click event, if any, comes before the tag and
                // request sent by confirmLeave.
                confirmLeave(listener, view, proceedingJoinPoint)
            } catch (e: Exception) {
                // A failure anywhere in the logging, such as a missing resource name, is logged by
                // its message and the request is still sent.
                ClickCheckerAspect.logFromAspect(aspectLogger, "Exception=${e.message}")
                confirmLeave(listener, view, proceedingJoinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspectLogger, "target end==============================")
        }
    }

    /**
     * Handles the leave result. If the fragment's views or activity are already gone, the
     * dialog is left untouched.
     */
    private class LeaveCallback(private val confirmListener: ConfirmLeaveClickListener) : ApiManager.HandleClanMemberCallback {
        override fun onHandleClanMember(success: Boolean, str: String?) {
            if (success) {
                // The fragment's listener hears about a successful leave before the attachment
                // check, so it is notified even when the dialog's views or activity are already
                // gone.
                this.confirmListener.fragment.listener.onDialogAction()
                val fragment = this.confirmListener.fragment
                if (!fragment.isAdded || fragment.activity == null) return
                // The button and text views are dereferenced with !!, so they must be non-null
                // whenever the fragment is added with an activity. The dialog switches to one
                // visible button, a success message and a leave-clan title.
                this.confirmListener.fragment.primaryButton!!.visibility = View.GONE
                this.confirmListener.fragment.secondaryButton!!.visibility = View.GONE
                this.confirmListener.fragment.singleButton!!.visibility = View.VISIBLE
                this.confirmListener.fragment.messageText!!.text = this.confirmListener.fragment.activity!!.resources.getString(R.string.dialog_leave_success_message)
                this.confirmListener.fragment.titleText!!.text = this.confirmListener.fragment.activity!!.resources.getString(R.string.me_leave_clan)
                this.confirmListener.fragment.singleButton!!.text = this.confirmListener.fragment.activity!!.resources.getString(R.string.dialog_hint_got_it)
                // The single button now dismisses the dialog and finishes the activity through
                // DismissClickListener, which reaches the fragment through this callback.
                this.confirmListener.fragment.singleButton!!.setOnClickListener(DismissClickListener(this))
            } else {
                if (!this.confirmListener.fragment.isAdded || this.confirmListener.fragment.activity == null) return
                // Shown only while the fragment is still added with an activity; the dialog's
                // buttons and texts are left as they were.
                ToastCompat.makeFromText(this.confirmListener.fragment.activity, this.confirmListener.fragment.getString(R.string.langeu_error_network), 0).show()
            }
        }

        private class DismissClickListener(private val callback: LeaveCallback) : View.OnClickListener {
            companion object {
                /**
                 * This join point is held per class because it describes this class's own onClick;
                 * it is filled once when the nested companion is initialized.
                 */
                private var clickJoinPoint: JoinPoint.StaticPart? = null

                init {
                    initJoinPoints()
                }

                private fun initJoinPoints() {
                    val factory = Factory("ClanDialogFragment.java", DismissClickListener::class.java)
                    // DismissClickListener's onClick carries no annotation, so the annotation
                    // shortcuts in aroundClick apply only if the resolved method reports one.
                    clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.dialog.ClanDialogFragment\$2\$1\$1", "android.view.View", "v", "", "void"), 154)
                }

                private fun dismissAndFinish(listener: DismissClickListener, view: View, joinPoint: JoinPoint) {
                    // Dismisses first, then finishes the host activity; activity!! requires the
                    // fragment to still have an activity when the button is tapped.
                    listener.callback.confirmListener.fragment.dismiss()
                    listener.callback.confirmListener.fragment.activity!!.finish()
                }

                // Click logging advice woven around onClick; the original click work always runs.
                private fun aroundClick(listener: DismissClickListener, view: View, joinPoint: JoinPoint, aspectLogger: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {
                    ClickCheckerAspect.logFromAspect(aspectLogger, "target start==============================")
                    try {
                        // The logging steps mirror the outer listeners' aroundClick; here every
                        // exit runs dismissAndFinish instead of a leave request.
                        val methodSignature = proceedingJoinPoint.signature as MethodSignature?
                        val args = proceedingJoinPoint.args
                        val view2 = args[0] as View
                        val keyName = if (methodSignature != null) {
                            val method = methodSignature.method
                            if (method != null) {
                                if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                                    dismissAndFinish(listener, view, proceedingJoinPoint)
                                    ClickCheckerAspect.logFromAspect(aspectLogger, "DeprecatedGenericLogEvent method=${method.name} is return")
                                    ClickCheckerAspect.logFromAspect(aspectLogger, "target end==============================")
                                    return
                                }
                                if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                                    val path = GenericLogEventManager.getInstance().path
                                    if (path.isEmpty()) null else path.last()
                                } else {
                                    if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                                        val tagAnnotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                                        if (view2.id != -1 && tagAnnotation.resIds.contains(view2.id)) {
                                            dismissAndFinish(listener, view, proceedingJoinPoint)
                                            ClickCheckerAspect.logFromAspect(aspectLogger, "DeprecatedGenericLogEventField method=${method.name} is return")
                                            return
                                        }
                                    }
                                    null
                                }
                            } else null
                        } else null
                        // A view without an id still reaches dismissAndFinish, but it can never
                        // produce a generic click event.
                        val viewId = if (view2.id != -1) {
                            val viewId2 = view2.resources.getResourceEntryName(view2.id)
                            ClickCheckerAspect.logFromAspect(aspectLogger, "viewId=$viewId2")
                            viewId2
                        } else {
                            ClickCheckerAspect.logFromAspect(aspectLogger, "viewId=null")
                            null
                        }
                        // Example: no keyword, resolvePageName gives "S", getPageRedirect("S") is
                        // null and no display name is set, so the event uses "S" if the view has
                        // an id; otherwise only log lines are written.
                        var keyName2 = keyName ?: GenericLogEventManager.getInstance().resolvePageName(proceedingJoinPoint.target, view2)
                        val keyword = getLogKeyword(view2)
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
                        val customKeyName = GenericLogEventManager.getInstance().eventKeyDisplayName
                        // A display name set on the manager replaces any page name found so far,
                        // even a null one.
                        if (customKeyName != null) {
                            ClickCheckerAspect.logFromAspect(aspectLogger, "custom event key display page name=$customKeyName")
                            keyName2 = customKeyName
                        }
                        if (keyName2 != null) {
                            var pageName: String? = keyName2
                            if (TextUtils.isEmpty(keyName2)) {
                                pageName = null
                            }
                            if (pageName != null) {
                                if (viewId != null) {
                                    // The event carries the view's stored prefix, trace API name,
                                    // extras and keyword along with the page and view id.
                                    ClickCheckerAspect.sendGenericLogEventFrom(aspectLogger, pageName, viewId, getLogPrefix(view2), getLogTraceApiName(view2), getLogExtras(view2), keyword)
                                }
                                ClickCheckerAspect.logFromAspect(aspectLogger, "custom event key display page name=$keyName2")
                            }
                        }
                        ClickCheckerAspect.logFromAspect(aspectLogger, "keyword=$keyword")
                        // The screen closes only after the click event has been attempted.
                        dismissAndFinish(listener, view, proceedingJoinPoint)
                    } catch (e: Exception) {
                        ClickCheckerAspect.logFromAspect(aspectLogger, "Exception=${e.message}")
                        // If the logging throws, the dialog is still dismissed and the activity
                        // finished.
                        dismissAndFinish(listener, view, proceedingJoinPoint)
                    }
                    ClickCheckerAspect.logFromAspect(aspectLogger, "target end==============================")
                }
            }

            override fun onClick(view: View) {
                // Each tap builds a new join point with this listener and the view, then hands
                // control to aroundClick, which ends by dismissing and finishing.
                val onClickAspect = ClickCheckerAspect.getInstance()
                val linkClosureAndJoinPoint = Factory.makeJP(clickJoinPoint, this, this, view) as ProceedingJoinPoint
                aroundClick(this, view, linkClosureAndJoinPoint, onClickAspect, linkClosureAndJoinPoint)
            }
        }
    }

    @DeprecatedGenericLogEvent
    override fun onClick(view: View) {
        // Builds the per-click join point for the confirm button; the annotation above is what the
        // reflection check in aroundClick looks for.
        val onClickAspect = ClickCheckerAspect.getInstance()
        val linkClosureAndJoinPoint = Factory.makeJP(clickJoinPoint, this, this, view) as ProceedingJoinPoint
        aroundClick(this, view, linkClosureAndJoinPoint, onClickAspect, linkClosureAndJoinPoint)
    }
}
