/*
 * Logs a click through the generic log event system and then flips the device debug mode for a
 * SettingActivity. onClick turns the view into a join point from the shared static part.
 * handleClick resolves a page name and sends the click event via ClickCheckerAspect, and
 * toggleSetting then changes the debug mode and its icon. Logging failures are caught and logged,
 * and the toggle is reached on every path out of handleClick.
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
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.setting.Setting

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class ToggleSettingClickListener internal constructor(
        internal var activity: SettingActivity?) : View.OnClickListener {

    override fun onClick(view: View){
        // Factory.makeJP returns an object that is also a ProceedingJoinPoint, which is why the
        // cast in the next call holds.
        val target = Factory.makeJP(pointcut,this,this, view);
        handleClick(view, target,ClickCheckerAspect.getInstance(), target as ProceedingJoinPoint);
    }

    // Sends the generic click log event for the clicked view, then runs the click action.
    private fun handleClick(view:View,target:JoinPoint,aspect:ClickCheckerAspect,joinPoint: ProceedingJoinPoint){
        ClickCheckerAspect.logFromAspect(aspect, "target start==============================")

        try {
            val methodSignature = joinPoint.signature as MethodSignature?
            val clickedView = joinPoint.args[0] as View
            val method = methodSignature?.method

            var override: String? = null
            if (method != null) {
                if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                    // Toggles and returns without any log event, writing the end marker here
                    // because the one at the bottom is skipped.
                    toggleSetting(view,target);
                    ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                    ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                    return
                } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                    val list = GenericLogEventManager.Companion.getInstance().getPath()
                    if (!list.isEmpty()) {
                        override = list.last()
                    }
                } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                    val fieldAnnotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                    // A view without an id can never match resIds, so it always goes on to normal
                    // logging.
                    if (clickedView.id != View.NO_ID && fieldAnnotation!!.resIds.contains(clickedView.id)) {
                        toggleSetting(view,target);
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                        return
                    }
                }
            }

            val viewId: String?
            if (clickedView.id != View.NO_ID) {
                // The view key is the id's resource entry name, so only views with a resource id
                // can produce an event.
                viewId = clickedView.resources.getResourceEntryName(clickedView.id)
                ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
            } else {
                viewId = null
                ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
            }

            if (override == null) {
                // pageKeyFor derives the page name from the listener and the clicked view when no
                // current page was taken.
                override = GenericLogEventManager.Companion.getInstance().pageKeyFor(joinPoint.target, clickedView)
            }
            val keyword = clickedView.logEventKeyword()
            if (!keyword.isNullOrEmpty() && override.isNullOrEmpty()) {
                // For example, keyword "search" with a null page name takes the aspect's log event
                // page name; without a keyword, a null page name stays null and nothing is sent
                // unless a display name is set.
                override = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
            }
            if (override != null) {
                val redirectPageName = GenericLogEventManager.Companion.getInstance().getPageRedirect(override)
                if (redirectPageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$override to page name=$redirectPageName")
                    override = redirectPageName
                }
            }
            val customDisplayPageName = GenericLogEventManager.Companion.getInstance().getEventKeyDisplayName()
            if (customDisplayPageName != null) {
                ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$customDisplayPageName")
                override = customDisplayPageName
            }
            if (override != null) {
                // Turns an empty name into null so the event is skipped; only non-empty names are
                // sent.
                if (override!!.isNullOrEmpty()) {
                    override = null
                }
                if (override != null) {
                    if (viewId != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(aspect, override!!, viewId, clickedView.logEventTag(), clickedView.logEventParams(), clickedView.logEventExtra(), keyword)
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$override")
                }
            }
            ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
            // The toggle comes after the event is sent, so the event is logged before the debug
            // mode changes.
            toggleSetting(view,target);
        } catch (e: Exception) {
            ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
            toggleSetting(view,target);
        }

        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")

    }

    private fun toggleSetting(view: View,joinPoint: JoinPoint) {
        // Each click flips the stored debug mode and sets debugToggleIcon to match: enabled
        // becomes disabled with the off icon, and disabled becomes enabled with the on icon. The
        // setting changes before activity is touched, so a null activity throws only after the
        // flip.
        if (Setting.getDeviceSetting().isDebugModeEnabled()) {
            Setting.getDeviceSetting().setDebugModeEnabled(false)
            activity!!.debugToggleIcon.setImageResource(R.drawable.settings_swipe_off)

        } else {
            Setting.getDeviceSetting().setDebugModeEnabled(true)
            activity!!.debugToggleIcon.setImageResource(R.drawable.settings_swipe_on)
        }
    }
    companion object {

        /**
         * Filled by the companion's init block before any click can use it, and shared by every
         * instance.
         */
        private lateinit var pointcut: JoinPoint.StaticPart
        init {
            initPointcut()
        }
        private fun initPointcut() {
            val factory: Factory = Factory("SettingActivity.java", ToggleSettingClickListener::class.java);
            pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.SettingActivity\$26", "android.view.View", "v", "", "void"), 923);
        }
    }
}
