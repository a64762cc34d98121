/*
 * Logs a click in the purchase dialog as a generic event when an event key and a view resource
 * name can be found, then opens the support chat for the dialog's activity. onClick creates a join
 * point from a static part prepared once in the companion. logClick uses that join point's
 * resolved method, target and argument to pick the key and build the event. Early returns for the
 * deprecated annotations skip the event but still open the chat. Errors raised before the chat
 * call are caught, and the chat is opened anyway.
 */
package com.ixberel.media17.fragment.dialog

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getAction
import com.fenvolor.core.logevent.generic.extensions.getCategory
import com.fenvolor.core.logevent.generic.extensions.getKeyword
import com.fenvolor.core.logevent.generic.extensions.pageTitle
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class ShowSupportChatClickListener(private val fragment: PurchaseDialogFragment) : View.OnClickListener {

    companion object {
        private lateinit var clickJoinPoint: JoinPoint.StaticPart

        init {
            initJoinPointStaticPart()
        }

        private fun initJoinPointStaticPart() {

            val factory = Factory("PurchaseDialogFragment.java", ShowSupportChatClickListener::class.java)
            // The method signature given here is what logClick resolves to read the log
            // annotations that steer the early returns and the key choice.
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.dialog.PurchaseDialogFragment\$1", "android.view.View", "v", "", "void"), 383)
        }

        private fun runClickAction(listener: ShowSupportChatClickListener, view: View?, joinPoint: JoinPoint?) {
            // Passes the fragment's current activity, which is null once the fragment is detached.
            AppLogic.getInstance().showSupportChat(listener.fragment.activity)
        }

        // Woven click advice: logs the click as a generic event, then runs the click action.
        private fun logClick(listener: ShowSupportChatClickListener, view: View?, joinPoint: JoinPoint?, aspect: ClickCheckerAspect, proceedingJoinPoint: org.aspectj.lang.ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            var bodyStarted = false
            try {
                // The cast copy of the view shadows the parameter inside the try. The catch block
                // falls back to the original parameter.
                val signature: MethodSignature? = proceedingJoinPoint.signature as MethodSignature?
                val view = proceedingJoinPoint.args[0] as View
                val path = if (signature != null) {
                    val method = signature.method
                    if(method != null) {
                        // An annotated method opens the chat immediately and logs the end marker
                        // before returning, so no event key is computed.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            bodyStarted = true
                            runClickAction(listener, view, proceedingJoinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=${method.name} is return")
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        }

                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val path = GenericLogEventManager.instance.path
                            if (!path.isEmpty()) {
                                path.last()
                            } else {
                                null
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val logEventField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            if (view.id != View.NO_ID && logEventField.resIds.contains(view.id)) {
                                bodyStarted = true
                                runClickAction(listener, view, proceedingJoinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=${method.name} is return")
                                return
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }

                // getResourceEntryName throws when the id has no resource entry. That exception
                // reaches the catch, which opens the chat without sending an event.
                val viewId: String? = if (view.id != View.NO_ID) {
                    val resourceTypeName = view.resources.getResourceEntryName(view.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=${resourceTypeName}")
                    resourceTypeName
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=null")
                    null
                }
                // A preset page path takes precedence. Otherwise the key comes from the listener
                // as target and the clicked view.
                var eventKey = path ?: GenericLogEventManager.instance.buildEventKey(proceedingJoinPoint.target, view)
                val keyword = view.getKeyword()
                if (!keyword.isNullOrEmpty() && eventKey.isNullOrEmpty()) {
                    eventKey = ClickCheckerAspect.getLogEventFrom(aspect).currentPageName()
                }

                // Example: a key "support" with a redirect entry "help" is sent as "help". If
                // getPageRedirect returns null, the key stays "support" unless a display name
                // overrides it next.
                if (eventKey != null) {
                    val pageName = GenericLogEventManager.instance.getPageRedirect(eventKey)
                    if (pageName != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$eventKey to page name=$pageName")
                        eventKey = pageName
                    }
                }
                val customerEventKey: String? = GenericLogEventManager.instance.eventKeyDisplayName
                if (customerEventKey != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$customerEventKey")
                    eventKey = customerEventKey
                }

                // Both a non-empty key and a non-null viewId are needed to send the event. An
                // empty key sends nothing.
                eventKey?.let {
                    if (TextUtils.isEmpty(eventKey)) null else eventKey
                }?.let {
                    if (viewId != null) {
                        val pageTitle = view.pageTitle
                        val category = view.getCategory()
                        val action = getAction(view)
                        ClickCheckerAspect.sendGenericLogEventFrom(aspect, it, viewId, pageTitle, category, action, keyword)
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$eventKey")
                }

                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                // Marked just before the chat call, so an exception thrown from inside
                // showSupportChat is rethrown rather than triggering a second call.
                bodyStarted = true
                runClickAction(listener, view, proceedingJoinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=${e.message}")
                if (bodyStarted) throw e
                runClickAction(listener, view, proceedingJoinPoint)
            }

            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }

    }

    /**
     * A null ClickCheckerAspect.instance makes the !! throw here, before the chat opens.
     */
    override fun onClick(v: View?) {
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, v)
        val aspect = ClickCheckerAspect.instance
        logClick(this, v, joinPoint, aspect!!, joinPoint as ProceedingJoinPoint)
    }
}
