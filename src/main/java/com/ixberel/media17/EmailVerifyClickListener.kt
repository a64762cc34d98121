/*
 * Logs clicks on the settings screen's email entry and then shows either the email verification
 * dialog or the logout dialog. onClick builds an AspectJ join point for itself and passes it, with
 * the ClickCheckerAspect singleton, to handleClick. handleClick runs navigateAfterClick as the
 * click body, either right away or after resolving a page name and possibly sending a generic
 * event. The companion's init block sets staticPart before any onClick can use it.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.viewGroup
import com.fenvolor.core.logevent.generic.extensions.viewKeyword
import com.fenvolor.core.logevent.generic.extensions.viewSection
import com.fenvolor.core.logevent.generic.extensions.viewTag
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.setting.Setting
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class EmailVerifyClickListener(private val settingActivity: SettingActivity) : View.OnClickListener {
    /**
     * When handleClick reads this annotation from the signature's method, it runs
     * navigateAfterClick and returns without building any event.
     */
    @DeprecatedGenericLogEvent
    override fun onClick(v: View) {
        // The listener is both this and target, with v as the only argument, so args[0] in
        // handleClick is v.
        val point = Factory.makeJP(staticPart, this, this, v)
        // The JoinPointImpl returned by Factory.makeJP implements ProceedingJoinPoint, so the cast
        // holds.
        handleClick(this, v, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    companion object {
        /**
         * Initialised by the companion init block below, ahead of any onClick.
         */
        private lateinit var staticPart: JoinPoint.StaticPart

        init {
            initStaticPart()
        }

        private fun initStaticPart() {
            val factory = Factory("SettingActivity.java", EmailVerifyClickListener::class.java)
            // The method whose annotations handleClick checks is read back from this
            // method-execution signature.
            staticPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1", "onClick", "com.ixberel.media17.SettingActivity\$16", "android.view.View", "v", "",
                    "void"
                ), 647
            )
        }

        /**
         * This is the click body. The verify dialog appears only when the activity's email is not
         * verified and Setting.checkVerifyEmail() returns true. If the email is already verified,
         * or the check returns false, the logout dialog appears instead.
         */
        private fun navigateAfterClick(listener: EmailVerifyClickListener, view: View, point: JoinPoint) {
            if (!listener.settingActivity.emailVerified && Setting.getInstance().checkVerifyEmail()) {
                listener.settingActivity.showEmailVerifyDialog()
            } else {
                listener.settingActivity.showLogoutDialog()
            }
        }

        // Click-logging advice woven around onClick; always runs the original click body.
        private fun handleClick(
            listener: EmailVerifyClickListener,
            view: View,
            point: JoinPoint,
            aspect: ClickCheckerAspect,
            joinPoint: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                // If no method is resolved, the annotation checks are skipped and pageName stays
                // null.
                val methodSignature = joinPoint.signature as MethodSignature?
                val clickedView = joinPoint.args[0] as View
                var pageName: String? = null
                val method = methodSignature?.method
                if (method != null) {
                    // This early return runs the click body and sends no generic event.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        navigateAfterClick(listener, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "DeprecatedGenericLogEvent method=" + method.name + " is return"
                        )
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        // The last entry of the page stack is the current page. ["Home",
                        // "Setting"] gives "Setting"; an empty stack leaves pageName null.
                        val pageNames: List<String> = GenericLogEventManager.Companion.instance.getPageNameStack()
                        if (pageNames.isNotEmpty()) {
                            pageName = pageNames.last()
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // -1 is View.NO_ID, so a view with no id never matches. A listed id runs
                        // navigateAfterClick without sending an event.
                        if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                            navigateAfterClick(listener, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(
                                aspect,
                                "DeprecatedGenericLogEventField method=" + method.name + " is return"
                            )
                            return
                        }
                    }
                }
                val resourceEntryName: String?
                if (clickedView.id != -1) {
                    // An id with no resource entry makes this throw Resources.NotFoundException.
                    // The catch then still runs the click body, and no event is sent.
                    resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$resourceEntryName")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=null")
                    resourceEntryName = null
                }
                // The converter supplies the key only when no page was taken from the stack.
                if (pageName == null) {
                    pageName = GenericLogEventManager.Companion.instance.eventKeyConverter(joinPoint.target, clickedView)
                }
                val keyword: String? = clickedView.viewKeyword
                // The aspect's page name is used only when the view has a non-empty keyword and no
                // page name has been found yet.
                if (!keyword.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                    pageName = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
                }
                val currentPageName = pageName
                if (currentPageName != null) {
                    // A redirect replaces the name, but a non-null display name below replaces it
                    // again. Page "B" redirected to "C" with display name "D" ends as "D".
                    val replacePageName: String? = GenericLogEventManager.Companion.instance.getPageRedirect(currentPageName)
                    if (replacePageName != null) {
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "switch event key from page name=" + currentPageName + " to page name=" + replacePageName
                        )
                        pageName = replacePageName
                    }
                }
                val eventKeyDisplayName: String? = GenericLogEventManager.Companion.instance.getEventKeyDisplayName()
                if (eventKeyDisplayName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + eventKeyDisplayName)
                    pageName = eventKeyDisplayName
                }
                val eventKey = pageName
                // Sending needs a non-empty key and a resource entry name, so views with id -1 are
                // never sent.
                if (eventKey != null && !TextUtils.isEmpty(eventKey)) {
                    if (resourceEntryName != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(
                            aspect,
                            eventKey,
                            resourceEntryName,
                            clickedView.viewSection,
                            clickedView.viewGroup,
                            clickedView.viewTag,
                            keyword
                        )
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + pageName)
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                navigateAfterClick(listener, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                // After any failure above, only the exception message is logged, and the dialog
                // choice still runs.
                navigateAfterClick(listener, view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }
}
