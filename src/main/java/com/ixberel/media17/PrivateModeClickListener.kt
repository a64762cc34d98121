/*
 * Logs a click through the generic log event system and then flips private mode for a
 * SettingActivity. onClick builds a join point from the companion's shared static part and passes
 * it to handleClick. handleClick resolves a page name from the current path or page key, the
 * aspect's page name, a redirect and a display name override. It sends the event when both a page
 * name and a view key exist, and finally calls togglePrivateMode, which updates the icon, a view
 * tag and the privacy mode together.
 */
package com.ixberel.media17

import android.view.View

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.logEventExtra
import com.fenvolor.core.logevent.generic.extensions.logEventParams
import com.fenvolor.core.logevent.generic.extensions.logEventKeyword
import com.fenvolor.core.logevent.generic.extensions.logEventTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class PrivateModeClickListener internal constructor(
        internal var activity: SettingActivity?) : View.OnClickListener {

    /**
     * The annotation sits on onClick itself, but handleClick checks annotations on the method
     * taken from the join point's signature.
     */
    @DeprecatedGenericLogEvent
    override fun onClick(view: View){
        val target = Factory.makeJP(pointcut,this,this, view);
        handleClick(view, target,ClickCheckerAspect.getInstance(), target as ProceedingJoinPoint);
    }

    // Sends the generic click log event for the clicked view, then runs the click action.
    private fun handleClick(view: View, target:JoinPoint, aspect:ClickCheckerAspect, joinPoint: ProceedingJoinPoint){
        ClickCheckerAspect.logFromAspect(aspect, "target start==============================")

        try {
            // The signature and method may be null; in that case all annotation checks are skipped
            // and logging proceeds normally.
            val methodSignature = joinPoint.signature as MethodSignature?
            val clickedView = joinPoint.args[0] as View
            val method = methodSignature?.method

            var override: String? = null
            if (method != null) {
                if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                    togglePrivateMode(view,target);
                    ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                    ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                    return
                } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                    // A page name found here is kept, since pageKeyFor below only runs when
                    // nothing was found.
                    val list = GenericLogEventManager.Companion.getInstance().getPath()
                    if (!list.isEmpty()) {
                        override = list.last()
                    }
                } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                    val fieldAnnotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                    if (clickedView.id != View.NO_ID && fieldAnnotation!!.resIds.contains(clickedView.id)) {
                        togglePrivateMode(view,target);
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                        return
                    }
                }
            }

            val viewId: String?
            if (clickedView.id != View.NO_ID) {
                // Throws for an id missing from the resources; the catch logs the message and
                // still toggles the mode.
                viewId = clickedView.resources.getResourceEntryName(clickedView.id)
                ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
            } else {
                viewId = null
                ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
            }

            if (override == null) {
                override = GenericLogEventManager.Companion.getInstance().pageKeyFor(joinPoint.target, clickedView)
            }
            val keyword = clickedView.logEventKeyword()
            // A keyword forces a fallback page name only when the lookup gave null or an empty
            // string.
            if (!keyword.isNullOrEmpty() && override.isNullOrEmpty()) {
                override = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
            }
            if (override != null) {
                // When a redirect exists for the page name, the event is sent under the redirect
                // target; a null redirect keeps the name.
                val redirectPageName = GenericLogEventManager.Companion.getInstance().getPageRedirect(override)
                if (redirectPageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$override to page name=$redirectPageName")
                    override = redirectPageName
                }
            }
            val customDisplayPageName = GenericLogEventManager.Companion.getInstance().getEventKeyDisplayName()
            if (customDisplayPageName != null) {
                ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$customDisplayPageName")
                // The display name is applied even when no page name was found, so it also turns a
                // null page name into a usable one.
                override = customDisplayPageName
            }
            if (override != null) {
                // An empty page name, for example from a display name of "", is dropped so no
                // event goes out under an empty key.
                if (override!!.isNullOrEmpty()) {
                    override = null
                }
                if (override != null) {
                    if (viewId != null) {
                        // The event carries the view's tag, params, extra and keyword alongside
                        // the page name and entry name.
                        ClickCheckerAspect.sendGenericLogEventFrom(aspect, override!!, viewId, clickedView.logEventTag(), clickedView.logEventParams(), clickedView.logEventExtra(), keyword)
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$override")
                }
            }
            ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
            togglePrivateMode(view,target);
        } catch (e: Exception) {
            // Any exception while resolving or sending is only logged, and the toggle still runs
            // from here.
            ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
            togglePrivateMode(view,target);
        }

        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")

    }

    private fun togglePrivateMode(view: View,joinPoint: JoinPoint) {
        // The flag defaults to "1" when unset, and compareTo == 0 tests for an exact match. For
        // example, an unset flag or "1" shows the off icon, tags private_off and calls
        // setPrivacyMode("open"); any other value shows the on icon, tags private_on and calls
        // setPrivacyMode("private").
        if (activity!!.getSettingValue("setting_private_mode", "1")
                .compareTo("1") == 0) {
            activity!!.privateModeIcon.setImageResource(R.drawable.settings_swipe_off)
            // The tag goes out for the clicked view after the icon change and before the mode is
            // set.
            GenericLogEventUtils.sendViewTag(view, GenericLogEventTag.TagBuilder("private_off").build())
            activity!!.setPrivacyMode("open")
        } else {
            activity!!.privateModeIcon.setImageResource(R.drawable.settings_swipe_on)
            GenericLogEventUtils.sendViewTag(view, GenericLogEventTag.TagBuilder("private_on").build())
            activity!!.setPrivacyMode("private")

        }
    }

    companion object {

        private lateinit var pointcut: JoinPoint.StaticPart
        init {
            initPointcut()
        }
        private fun initPointcut() {
            val factory: Factory = Factory("SettingActivity.java", PrivateModeClickListener::class.java);
            pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.SettingActivity\$28", "android.view.View", "view", "", "void"), 985);
        }
    }
}
