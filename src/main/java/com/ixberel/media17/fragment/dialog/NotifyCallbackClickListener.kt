/*
 * Sends an optional generic log event for a click in the purchase dialog and then asks the
 * dialog's product list presenter to open its event link. Each onClick builds a join point from a
 * class-wide static part and hands it, with the ClickCheckerAspect singleton, to logClick.
 * logClick chooses an event key from annotations, the page path, redirects and a global display
 * name before the action runs. Exceptions raised before runClickAction are logged and the action
 * runs anyway; exceptions raised by it are rethrown.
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
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class NotifyCallbackClickListener(private val fragment: PurchaseDialogFragment) : View.OnClickListener {

    companion object {
        /**
         * Built once when the companion loads and reused for every click on any instance. Only the
         * per-click join point made from it varies.
         */
        private lateinit var clickJoinPoint: JoinPoint.StaticPart

        init {
            initJoinPointStaticPart()
        }

        private fun initJoinPointStaticPart() {

            val factory = Factory("PurchaseDialogFragment.java", NotifyCallbackClickListener::class.java)
            // Describes the onClick signature that logClick later resolves reflectively to look
            // for its log annotations.
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.dialog.PurchaseDialogFragment\$4", "android.view.View", "v", "", "void"), 586)
        }

        private fun runClickAction(listener: NotifyCallbackClickListener, view: View?, joinPoint: JoinPoint?) {
            // A null presenter makes the click do nothing beyond the logging.
            listener.fragment.productListPresenter?.openEventLink()
        }

        // Woven click advice: logs the click as a generic event, then runs the click action.
        private fun logClick(listener: NotifyCallbackClickListener, view: View?, joinPoint: JoinPoint?, aspect: ClickCheckerAspect, proceedingJoinPoint: org.aspectj.lang.ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            var bodyStarted = false
            try {
                // A null clicked view makes the cast to View throw. The catch then opens the link
                // without sending an event.
                val signature: MethodSignature? = proceedingJoinPoint.signature as MethodSignature?
                val view = proceedingJoinPoint.args[0] as View
                val path = if (signature != null) {
                    val method = signature.method
                    if(method != null) {
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            bodyStarted = true
                            runClickAction(listener, view, proceedingJoinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=${method.name} is return")
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        }

                        // Takes the newest entry of the manager's page path as the key. An empty
                        // path gives null, which falls through to buildEventKey.
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val path = GenericLogEventManager.instance.path
                            if (!path.isEmpty()) {
                                path.last()
                            } else {
                                null
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val logEventField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Only a view whose id is listed in the annotation's resIds skips
                            // logging. A view with NO_ID or an unlisted id continues to the normal
                            // logging path.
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

                val viewId: String? = if (view.id != View.NO_ID) {
                    val resourceTypeName = view.resources.getResourceEntryName(view.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=${resourceTypeName}")
                    resourceTypeName
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=null")
                    null
                }
                // The join point target is this listener, so buildEventKey sees the listener
                // object together with the clicked view.
                var eventKey = path ?: GenericLogEventManager.instance.buildEventKey(proceedingJoinPoint.target, view)
                val keyword = view.getKeyword()
                // A view that has a keyword but no usable key falls back to the aspect's current
                // page name, so keyword clicks are still tied to a page.
                if (!keyword.isNullOrEmpty() && eventKey.isNullOrEmpty()) {
                    eventKey = ClickCheckerAspect.getLogEventFrom(aspect).currentPageName()
                }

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

                // Drops a null or empty key. Even with a key, the event needs the view's resource
                // name, but the display-name log line runs for any non-empty key.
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
                bodyStarted = true
                runClickAction(listener, view, proceedingJoinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=${e.message}")
                // Rethrowing here keeps a failing openEventLink from being called twice for one
                // click.
                if (bodyStarted) throw e
                runClickAction(listener, view, proceedingJoinPoint)
            }

            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }

    }

    /**
     * ClickCheckerAspect.instance must already exist. The !! throws before either logging or the
     * action runs.
     */
    override fun onClick(v: View?) {
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, v)
        val aspect = ClickCheckerAspect.instance
        logClick(this, v, joinPoint, aspect!!, joinPoint as ProceedingJoinPoint)
    }
}
