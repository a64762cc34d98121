/*
 * Turns a click on a purchase dialog control into an optional generic log event, then closes the
 * dialog. onClick wraps the listener and the clicked view in an AspectJ join point built from a
 * static part that is set once per class. It passes that join point, with the ClickCheckerAspect
 * singleton, to logClick. logClick reads log annotations on the method the signature resolves to
 * and derives an event key and the view's resource name. It sends an event when both are present
 * and then calls runClickAction, so the action runs at most once per click and a failure while
 * logging still lets it run.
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

internal class CloseDialogClickListener(private val fragment: PurchaseDialogFragment) : View.OnClickListener {

    companion object {
        /**
         * Shared by every instance. The companion init block assigns it before onClick can read
         * it, so the lateinit property is always set by then.
         */
        private lateinit var clickJoinPoint: JoinPoint.StaticPart

        init {
            initJoinPointStaticPart()
        }

        private fun initJoinPointStaticPart() {

            val factory = Factory("PurchaseDialogFragment.java", CloseDialogClickListener::class.java)
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.dialog.PurchaseDialogFragment\$3", "android.view.View", "view", "", "void"), 566)
        }

        private fun runClickAction(listener: CloseDialogClickListener, view: View?, joinPoint: JoinPoint?) {
            // A dialog opened from the load-fragment activity finishes that host activity instead
            // of dismissing itself. A null activity skips the finish call.
            if (listener.fragment.isFromLoadFragmentActivity) {
                listener.fragment.activity?.finish()
            } else {
                listener.fragment.dismiss()
            }
        }

        // Woven click advice: logs the click as a generic event, then runs the click action.
        private fun logClick(listener: CloseDialogClickListener, view: View?, joinPoint: JoinPoint?, aspect: ClickCheckerAspect, proceedingJoinPoint: org.aspectj.lang.ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // Set just before each call to runClickAction, so the catch block can tell whether the
            // action has already started. If it has, the exception is rethrown rather than running
            // the action a second time.
            var bodyStarted = false
            try {
                val signature: MethodSignature? = proceedingJoinPoint.signature as MethodSignature?
                val view = proceedingJoinPoint.args[0] as View
                // Only GenericLogEventCurrentPage yields a preset key here. The two Deprecated
                // annotations run the action and return early without sending an event. Every
                // other case leaves path null, so the key is built from the target and the view
                // further down.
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

                // The resource entry name identifies the view in the event. For example, a view
                // declared with the id close_button gives "close_button". A view with NO_ID gets
                // null, which means no event is sent for it later.
                val viewId: String? = if (view.id != View.NO_ID) {
                    val resourceTypeName = view.resources.getResourceEntryName(view.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=${resourceTypeName}")
                    resourceTypeName
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=null")
                    null
                }
                var eventKey = path ?: GenericLogEventManager.instance.buildEventKey(proceedingJoinPoint.target, view)
                val keyword = view.getKeyword()
                if (!keyword.isNullOrEmpty() && eventKey.isNullOrEmpty()) {
                    eventKey = ClickCheckerAspect.getLogEventFrom(aspect).currentPageName()
                }

                // Later steps win: the annotated path or built key, then the page redirect, then
                // the global display name. Example: a built key "home" redirected to "shop" is
                // sent as "shop". A non-null eventKeyDisplayName such as "promo" replaces it, even
                // when no key was found at all.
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
                if (bodyStarted) throw e
                runClickAction(listener, view, proceedingJoinPoint)
            }

            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }

    }

    /**
     * Each click gets a fresh join point with this listener as both this and target, and v as its
     * only argument. If ClickCheckerAspect.instance is null, the !! throws before any logging or
     * action happens.
     */
    override fun onClick(v: View?) {
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, v)
        val aspect = ClickCheckerAspect.instance
        logClick(this, v, joinPoint, aspect!!, joinPoint as ProceedingJoinPoint)
    }
}
