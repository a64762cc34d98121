/*
 * Toggles the log-event QA mode from the settings page, with each click first passing through
 * event logging. onClick builds an AspectJ join point from the companion's static part and hands
 * it to logClick with the ClickCheckerAspect singleton. logClick checks the method's annotations,
 * chooses an event key from the current page path, the manager's page key, the page tracker, a
 * redirect or a display-name override, and may send a generic event tagged with the view's
 * resource entry name. It then calls toggleLogEventSetting, which flips the persisted setting, the
 * LogEventUtil flag and the icon together.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.logEventExtra
import com.fenvolor.core.logevent.generic.extensions.logEventParam
import com.fenvolor.core.logevent.generic.extensions.logEventValue
import com.fenvolor.core.logevent.generic.extensions.logKeyword
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.LogEventUtil
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class SettingActivityToggleLogEventListener(private val activity: SettingActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The listener is passed as both this and target, and the view as the sole argument that
        // logClick reads back from point.args.
        val joinPoint = Factory.makeJP(
            clickPointcut, this, this,
            v
        )
        logClick(this, v, joinPoint, ClickCheckerAspect.getInstance(), joinPoint as ProceedingJoinPoint)
    }

    companion object {
        private val clickPointcut: JoinPoint.StaticPart

        init {
            // Static join point describing the woven onClick execution
            val factory = Factory(
                "SettingActivity.java",
                SettingActivityToggleLogEventListener::class.java
            )
            // Built once when the companion is first loaded, then reused by every click on this
            // listener.
            clickPointcut = factory.makeSJP(
                JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig(
                    "1",
                    "onClick",
                    "com.ixberel.media17.SettingActivity\$24",
                    "android.view.View",
                    "v",
                    "",
                    "void"
                ),
                848
            )
        }
    }

    /**
     * Reads the persisted QA mode and writes its opposite, keeping the device setting,
     * LogEventUtil.qaMode and dynamicIcon in step. For example, when the mode is on, both are set
     * to false and off_light is shown.
     */
    private fun toggleLogEventSetting(v: View?, joinPoint: JoinPoint) {
        if (Setting.getDeviceSetting().isLogEventQaMode()) {
            Setting.getDeviceSetting().setLogEventQaMode(false)
            LogEventUtil.qaMode = false
            activity.dynamicIcon.setImageResource(R.drawable.off_light)
        } else {
            Setting.getDeviceSetting().setLogEventQaMode(true)
            LogEventUtil.qaMode = true
            activity.dynamicIcon.setImageResource(R.drawable.on_light)
        }
    }

    private fun logClick(
        listener: SettingActivityToggleLogEventListener,
        view: View?,
        joinPoint: JoinPoint,
        aspect: ClickCheckerAspect,
        point: ProceedingJoinPoint
    ) {
        ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
        try {
            val signature = point.signature as MethodSignature?
            val args = point.args
            // If the view is null this cast throws, and the catch still performs the toggle
            // without sending an event.
            val v = args[0] as View
            var eventKey: String? = null
            var eventKeyDisplayName: String? = null
            // Checks run in order and stop at the first annotation present. A null signature or
            // method skips them all.
            signature?.method?.apply {
                when {
                    // A method with this annotation toggles and returns before any key or event
                    // work.
                    isAnnotationPresent(DeprecatedGenericLogEvent::class.java) -> {
                        listener.toggleLogEventSetting(view, point)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=${name} is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                    // The last entry of the manager's path becomes the key, e.g. [home, settings]
                    // gives settings. An empty path leaves it null.
                    isAnnotationPresent(GenericLogEventCurrentPage::class.java) -> {
                        val stack = GenericLogEventManager.getInstance().path
                        if (stack.isNotEmpty()) {
                            eventKey = stack.last()
                        }
                    }
                    isAnnotationPresent(DeprecatedGenericLogEventField::class.java) -> {
                        val annotation = getAnnotation(DeprecatedGenericLogEventField::class.java) as DeprecatedGenericLogEventField
                        // A clicked view whose id appears in resIds toggles without logging; NO_ID
                        // never matches.
                        if (v.id != View.NO_ID && annotation.resIds.contains(v.id)) {
                            listener.toggleLogEventSetting(view, point)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=${name} is return")
                            return
                        }
                    }
                }
            }
            val viewId = with(v) {
                // No id gives a null name and so no event later. An unknown resource id throws
                // here and is handled by the catch.
                val resourceEntryName =  id.takeIf { it != View.NO_ID }?.let { resources.getResourceEntryName(it) }
                ClickCheckerAspect.logFromAspect(aspect, "viewId=${resourceEntryName}")
                resourceEntryName
            }
            // Falls back to the manager's page key only if no current-page key was set.
            if (eventKey == null) {
                eventKey =
                    GenericLogEventManager.getInstance().resolvePageKey(point.target, v)
            }
            val keyword = v.logKeyword()
            // A labelled view without an event key falls back to the aspect's page name
            if (!keyword.isNullOrEmpty() && eventKey.isNullOrEmpty()) {
                eventKey = ClickCheckerAspect.getPageTracker(aspect).getCurrentPageName()
            }
            eventKey?.let {
                // A redirect for the key replaces it; no redirect leaves the key unchanged.
                GenericLogEventManager.getInstance().getPageRedirect(it)?.apply {
                    ClickCheckerAspect.logFromAspect(
                        aspect,
                        "switch event key from page name=${eventKey} to page name=${this}"
                    )
                    eventKey = this
                }
            }
            // A non-null manager display name wins over any key chosen above.
            GenericLogEventManager.getInstance().eventKeyDisplayName?.apply {
                ClickCheckerAspect.logFromAspect(
                    aspect,
                    "custom event key display page name=${this}"
                )
                eventKey = this
            }
            eventKey?.let {
                // Empty keys are turned into null here, so they never produce an event.
                eventKeyDisplayName = it.takeIf { !TextUtils.isEmpty(it) }
            }
            eventKeyDisplayName?.let {
                // Sending needs both a non-empty key and a resource entry name; missing either
                // skips the event but not the toggle.
                viewId?.apply {
                    ClickCheckerAspect.sendGenericLogEventFrom(
                        aspect,
                        it,
                        this,
                        v.logEventParam(),
                        v.logEventValue(),
                        v.logEventExtra(),
                        keyword
                    )
                }
                ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=${eventKey}")
            }
            ClickCheckerAspect.logFromAspect(aspect, "keyword=${keyword}")
            // The toggle runs after any logging has been done.
            listener.toggleLogEventSetting(view, point)
        } catch (e: Exception) {
            // The toggle still runs when logging fails, and the exception message is logged.
            ClickCheckerAspect.logFromAspect(aspect, "Exception=${e.message}")
            listener.toggleLogEventSetting(view, point)
        }
        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
    }
}
