/*
 * Closes the settings screen on a click, after running generic click logging for the clicked view.
 * onClick wraps the click in a join point built from a static part that the companion creates
 * once, and passes it with the ClickCheckerAspect singleton to onClickAround. That method resolves
 * a page name through annotations, the log event manager, redirects and display names. It sends an
 * event only when both a page name and a view resource name are known, then calls onClickBody,
 * which finishes the activity. An exception before the body is logged and the body still runs; one
 * from the body is passed on.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.logKeyword
import com.fenvolor.core.logevent.generic.extensions.logModule
import com.fenvolor.core.logevent.generic.extensions.logSection
import com.fenvolor.core.logevent.generic.extensions.logType
import com.ixberel.media17.generic.aspect.ClickCheckerAspect

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Keeps the activity that the click body finishes.
 */
class SettingActivity32(private val activity: SettingActivity): View.OnClickListener {

    override fun onClick(view: View) {
        // This listener is both this and target of the join point, and the view is its single
        // argument, read back later as args[0].
        val joinPoint = Factory.makeJP(onClickStaticPart, this, this, view)
        // One join point object serves as both the JoinPoint and the ProceedingJoinPoint
        // parameters.
        onClickAround(this, view, joinPoint, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
    }

    companion object {

        /**
         * Filled in once by the companion init block at class initialization, before onClick can
         * use it.
         */
        private lateinit var onClickStaticPart: JoinPoint.StaticPart

        init {
            initStaticParts()
        }

        private fun initStaticParts() {
            val factory = Factory("SettingActivity.java", SettingActivity32::class.java)
            // Signature of an onClick(View) method execution returning void; its reflected method
            // is what onClickAround inspects for annotations.
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.SettingActivity\$32", "android.view.View", "v", "", "void"), 1145)
        }

        private fun onClickBody(settingActivity32: SettingActivity32, view: View, joinPoint: JoinPoint) {
            // The only effect of the click; everything else in onClickAround is logging.
            settingActivity32.activity.finish()
        }

        /**
         * Sends the generic click log event for the clicked view, then runs the click body.
         */
        private fun onClickAround(settingActivity32: SettingActivity32, view: View, joinPoint: JoinPoint, aspect: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // True from the moment onClickBody is about to run, so the catch block rethrows rather
            // than calling the body a second time.
            var bodyStarted = false
            try {
                val methodSignature = proceedingJoinPoint.signature as MethodSignature?
                val view2 = proceedingJoinPoint.args[0] as View
                var pageName: String? = null
                // A null method skips the annotation branches; the page name then comes from the
                // manager lookup below.
                val method = methodSignature?.method
                if (method != null) {
                    // With this annotation the body runs at once and no generic event is sent.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        bodyStarted = true
                        onClickBody(settingActivity32, view, proceedingJoinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=${method.name} is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        // The page name is taken from the end of the manager's path; an empty path
                        // leaves it null for the later lookup.
                        pageName = GenericLogEventManager.getInstance().path.lastOrNull()
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val deprecatedGenericLogEventField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // Returns early only when the view id appears in resIds; any other view
                        // goes on through the normal logging path.
                        if (view2.id != View.NO_ID && deprecatedGenericLogEventField.resIds.contains(view2.id)) {
                            bodyStarted = true
                            onClickBody(settingActivity32, view, proceedingJoinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=${method.name} is return")
                            return
                        }
                    }
                }
                val viewId: String?
                if (view2.id != View.NO_ID) {
                    // A view id with no resource entry makes this call throw, and the catch block
                    // then runs the body without an event.
                    viewId = view2.resources.getResourceEntryName(view2.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=null")
                    viewId = null
                }

                if (pageName == null) {
                    // Asks the manager for the page name of the listener and view, unless an
                    // annotation already supplied one.
                    pageName = GenericLogEventManager.getInstance().getCurrentPageName(proceedingJoinPoint.target, view2)
                }

                val keyword: String? = view2.logKeyword()
                // A non-empty keyword with no page name borrows the page name from the aspect's
                // current log event.
                if (!keyword.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                    pageName = ClickCheckerAspect.getLogEventFrom(aspect).pageName
                }
                if (pageName != null) {
                    // A redirect entry for the page name replaces it; for example "A" mapped to
                    // "B" logs under "B".
                    val redirectPageName = GenericLogEventManager.getInstance().getPageRedirect(pageName)
                    if (redirectPageName != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$pageName to page name=$redirectPageName")
                        pageName = redirectPageName
                    }
                }
                val displayPageName = GenericLogEventManager.getInstance().eventKeyDisplayName
                // A non-null display name from the manager takes precedence over the redirected or
                // found name.
                if (displayPageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayPageName")
                    pageName = displayPageName
                }
                // Treats an empty page name like a missing one, so no event is sent for it.
                if (pageName != null && TextUtils.isEmpty(pageName)) {
                    pageName = null
                }
                if (pageName != null) {
                    // Events need a view resource name as well; without one only the page name is
                    // logged.
                    if (viewId != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(aspect, pageName, viewId, view2.logModule(), view2.logSection(), view2.logType(), keyword)
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$pageName")
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                bodyStarted = true
                onClickBody(settingActivity32, view, proceedingJoinPoint)
            } catch (e: Exception) {
                // If any step before the click body throws, the exception message is logged and the
                // click body is run here. An exception from the click body itself is rethrown.
                ClickCheckerAspect.logFromAspect(aspect, "Exception=${e.message}")
                if (bodyStarted) throw e
                onClickBody(settingActivity32, view, proceedingJoinPoint)
            }
            // Logged after a normal body run or a recovery run in the catch block, but not after
            // the annotation early returns.
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }
}
