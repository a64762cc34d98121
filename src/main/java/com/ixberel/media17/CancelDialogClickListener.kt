/*
 * Runs the cancel button of the mute dialog on SettingNotifiActivity. A click dismisses the
 * activity's muteDialog and sends a MuteSetting "cancel_change" tag, wrapped in click-logging
 * steps driven through ClickCheckerAspect. onClick builds an AspectJ join point from the static
 * part made once in the companion's init and passes it to aroundClickAdvice. That advice works out
 * a page name and view id, may send a generic log event, and calls dismissCancelDialog last.
 * Annotation checks on the join point's method can skip the logging and dismiss at once, and an
 * Exception thrown by any step is logged before the dismiss runs from the catch.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogContent
import com.fenvolor.core.logevent.generic.extensions.getLogExtra
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogPosition
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class CancelDialogClickListener(private val activity: SettingNotifiActivity) : View.OnClickListener {
    companion object {
        /**
         * Shared by all instances; the companion init below assigns it when the companion is first
         * used, which happens before any onClick can read it.
         */
        private lateinit var joinPointStaticPart: JoinPoint.StaticPart

        init {
            initJoinPointStaticPart()
        }

        private fun initJoinPointStaticPart() {
            val factory = Factory("SettingNotifiActivity.java", CancelDialogClickListener::class.java)
            // Describes the intercepted method as a method-execution of onClick(View) returning
            // void; the advice later reads its signature to check annotations on that method.
            joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.SettingNotifiActivity\$25", "android.view.View", "view", "", "void"), 856)
        }

        private fun dismissCancelDialog(listener: CancelDialogClickListener, view: View, thisJoinPoint: JoinPoint) {
            // With a null muteDialog nothing is dismissed, yet the cancel tag below is still sent.
            listener.activity.muteDialog?.dismiss()
            GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("cancel_change").keyword("button_cancel").prefix("MuteSetting").build())
        }

        // Click advice of ClickCheckerAspect: resolves the page name of the click, logs it, then runs the click handler.
        private fun aroundClickAdvice(listener: CancelDialogClickListener, view: View, thisJoinPoint: JoinPoint, instance: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(instance, "target start==============================")
            try {
                // The cast to a nullable type only accepts null or a MethodSignature; any other
                // signature type throws ClassCastException, which the catch handles by dismissing
                // anyway.
                val methodSignature = proceedingJoinPoint.signature as MethodSignature?
                val joinField = proceedingJoinPoint.args
                // args[0] is the View handed to makeJP in onClick, so it is the same object as
                // view.
                val targetView =  joinField[0] as View
                var customLogEventPageName: String? = null
                val method = methodSignature?.method
                if (method != null) {
                    // A DeprecatedGenericLogEvent method skips all page and view logging: the
                    // dialog is dismissed and the advice returns straight away.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        dismissCancelDialog(listener, view, proceedingJoinPoint)
                        ClickCheckerAspect.logFromAspect(instance, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(instance, "target end==============================")
                        return
                    }
                    // The page name is taken from the last entry of the manager's page stack; an
                    // empty stack leaves it null, so resolvePageName fills it in below.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val pageStack = GenericLogEventManager.getInstance().getPageStack()
                        if (pageStack.isNotEmpty()) {
                            customLogEventPageName = pageStack.last()
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // The early exit needs a real id listed in the annotation's resIds; a view
                        // with NO_ID or an unlisted id falls through to normal logging. This exit
                        // writes no "target end" line.
                        if (targetView.id != View.NO_ID && annotation.resIds.contains(targetView.id)) {
                            dismissCancelDialog(listener, view, proceedingJoinPoint)
                            ClickCheckerAspect.logFromAspect(instance, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                            return
                        }
                    }
                }
                var viewId: String? = null
                if (targetView.id != View.NO_ID) {
                    // getResourceEntryName returns only the name part of the id, so an id declared
                    // as @+id/cancel yields "cancel"; an id missing from resources throws and ends
                    // in the catch.
                    viewId = targetView.resources.getResourceEntryName(targetView.id)
                    ClickCheckerAspect.logFromAspect(instance, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(instance, "viewId=$viewId")
                }
                // Only reached without a page from the page stack, or when the stack was empty.
                if (customLogEventPageName == null) {
                    customLogEventPageName = GenericLogEventManager.getInstance().resolvePageName(
                        proceedingJoinPoint.target,
                        targetView)
                }
                val keyword = targetView.getLogKeyword()
                // A view with a log keyword but no page name falls back to the aspect's current
                // log event page name; for example keyword "k" with page "" uses that page name,
                // while a null keyword keeps "".
                val logEventPageName = if (!keyword.isNullOrEmpty() && customLogEventPageName.isNullOrEmpty()) {
                    ClickCheckerAspect.getLogEventFrom(instance).pageName
                } else {
                    customLogEventPageName
                }
                var currentCustomLogEventPageName = logEventPageName
                // A redirect registered for the page replaces it, so page A redirected to B
                // continues as B; a null page skips the lookup.
                currentCustomLogEventPageName?.let { pageName ->
                    GenericLogEventManager.getInstance().getPageRedirect(pageName)?.let { redirectPageName ->
                        ClickCheckerAspect.logFromAspect(instance,
                            "switch event key from page name=" + pageName + " to page name=" + redirectPageName)
                        currentCustomLogEventPageName = redirectPageName
                    }
                }
                // A non-null eventKeyDisplayName overrides the page worked out so far, including
                // any redirect.
                currentCustomLogEventPageName = GenericLogEventManager.getInstance().eventKeyDisplayName?.let { genericKey ->
                    ClickCheckerAspect.logFromAspect(instance, "custom event key display page name=$genericKey")
                    genericKey
                } ?: currentCustomLogEventPageName
                if (currentCustomLogEventPageName != null) {
                    // An empty name becomes null, so nothing is sent for it and no display-name
                    // line is logged.
                    val eventKey = if (TextUtils.isEmpty(currentCustomLogEventPageName)) {
                        null
                    } else {
                        currentCustomLogEventPageName
                    }
                    if (eventKey != null) {
                        // The event is sent only when the view has a resource entry name; a view
                        // with NO_ID sends nothing, though the line below is still logged.
                        viewId?.let {
                            ClickCheckerAspect.sendGenericLogEventFrom(instance, eventKey, it, targetView.getLogContent(),
                                targetView.getLogPosition(), targetView.getLogExtra(), keyword)
                        }
                        ClickCheckerAspect.logFromAspect(instance, "custom event key display page name=$currentCustomLogEventPageName")
                    }
                }
                ClickCheckerAspect.logFromAspect(instance, "keyword=$keyword")
                // The dismiss runs after all logging, so its own tag follows any generic click
                // event.
                dismissCancelDialog(listener, view, proceedingJoinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(instance, "Exception=" + e.message)
                // No flag records whether the dismiss already ran, so this catch calls it
                // whichever step threw.
                dismissCancelDialog(listener, view, proceedingJoinPoint)
            }
            ClickCheckerAspect.logFromAspect(instance, "target end==============================")
        }
    }

    override fun onClick(view: View) {
        // Each click makes a new join point with this listener as both this and target and the
        // view as its only argument.
        val staticPart = joinPointStaticPart
        val listener = this
        val joinPoint = Factory.makeJP(staticPart, listener, listener, view)
        // The advice never calls proceed; it runs dismissCancelDialog itself.
        aroundClickAdvice(listener, view, joinPoint, ClickCheckerAspect.getInstance(), joinPoint as ProceedingJoinPoint)
    }
}
