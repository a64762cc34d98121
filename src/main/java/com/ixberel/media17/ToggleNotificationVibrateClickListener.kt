/*
 * Toggles the notification vibrate setting on click and may send a click analytics event first.
 * onClick builds an AspectJ join point from a static description prepared once in the companion
 * and gives it to onClickLog. onClickLog works out a page name from annotations, the log manager,
 * a redirect and a display-name override. It sends the event when possible, then calls
 * toggleNotificationVibrate. The toggle reads and writes the setting through the activity and
 * shows the result in vibrateIcon.
 */
package com.ixberel.media17

import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogParams
import com.fenvolor.core.logevent.generic.extensions.getLogPostfix
import com.fenvolor.core.logevent.generic.extensions.getLogPrefix
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.setting.Setting
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class ToggleNotificationVibrateClickListener(private val activity: SettingNotifiActivity) : View.OnClickListener {

    companion object {

        /**
         * Built once per class load in the companion init; every onClick reuses it.
         */
        private lateinit var clickPointcut: JoinPoint.StaticPart

        init {
            val factory =
                Factory("SettingNotifiActivity.java", ToggleNotificationVibrateClickListener::class.java)
            clickPointcut = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1",
                    "onClick",
                    "com.ixberel.media17.SettingNotifiActivity\$3",
                    "android.view.View",
                    "v",
                    "",
                    "void"
                ),
                206
            )
        }
    }

    override fun onClick(view: View) {
        // The listener serves as this and target, and the view is the only argument, read back as
        // args[0].
        val joinPoint = Factory.makeJP(clickPointcut, this, this, view)
        onClickLog(view, joinPoint as ProceedingJoinPoint)
    }

    private fun toggleNotificationVibrate(view: View, joinPoint: JoinPoint) {
        // With notifications disabled, the click changes neither the setting nor the icon.
        if (Setting.getAppSetting().isNotificationEnabled()) {
            // The default of 1 makes a missing setting count as on; only exactly 1 turns off, so a
            // stored 2 is treated as off and becomes 1.
            if (activity.readIntSetting("SETTING_NOTIFICATION_VIBRATE", 1) == 1) {
                // 震動開轉為關
                activity.saveSettingToDb("SETTING_NOTIFICATION_VIBRATE", 0)
                activity.vibrateIcon.setImageResource(R.drawable.switch_off)
            } else {
                // 震動關轉為開（預設）
                activity.saveSettingToDb("SETTING_NOTIFICATION_VIBRATE", 1)
                activity.vibrateIcon.setImageResource(R.drawable.switch_on)
            }
        }
    }

    // 記錄點擊事件並執行點擊邏輯
    private fun onClickLog(v: View, joinPoint: ProceedingJoinPoint) {
        // Obtained outside the try, so if this fails the toggle does not run; inside the try,
        // every exit runs it.
        val aspect = ClickCheckerAspect.aspectOf()
        aspect.logFromAspect("target start==============================")

        try {
            val signature = joinPoint.signature as MethodSignature?
            val view = joinPoint.args[0] as View
            // DeprecatedGenericLogEvent toggles and returns with no event;
            // GenericLogEventCurrentPage uses the last page in the manager path, or null for an
            // empty path.
            var gaTagName = if (signature != null) {
                val method = signature.method
                if (method != null) {
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        toggleNotificationVibrate(view, joinPoint)
                        aspect.logFromAspect("DeprecatedGenericLogEvent method=" + method.name + " is return")
                        aspect.logFromAspect("target end==============================")
                        return
                    } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.getInstance().path
                        if (path.isNotEmpty()) {
                            path.last()
                        } else {
                            null
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation =
                            method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // Only a view with an id in resIds toggles and returns here; other views
                        // continue with a null page name.
                        if (view.id != View.NO_ID && annotation.resIds.contains(view.id)) {
                            toggleNotificationVibrate(view, joinPoint)
                            aspect.logFromAspect("DeprecatedGenericLogEventField method=" + method.name + " is return")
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

            var viewId: String? = null
            if (view.id != View.NO_ID) {
                // Throws for an id absent from resources, which sends control to the catch; NO_ID
                // leaves viewId null.
                viewId = view.resources.getResourceEntryName(view.id)
                aspect.logFromAspect("viewId=$viewId")
            } else {
                aspect.logFromAspect("viewId=$viewId")
            }

            // The page lookup by target and view runs only when the annotations gave no name.
            if (gaTagName == null) {
                gaTagName =
                    GenericLogEventManager.getInstance().findPageName(joinPoint.target, view)
            }

            val keyword = view.getLogKeyword()
            // A keyword with no page name falls back to the aspect's current source page name.
            if (!keyword.isNullOrEmpty() && gaTagName.isNullOrEmpty()) {
                gaTagName = aspect.getLogEventFrom().pageName
            }

            // An existing redirect for the name replaces it.
            gaTagName?.let {
                val gaTagPostfix = GenericLogEventManager.getInstance().getPageRedirect(it)
                if (gaTagPostfix != null) {
                    aspect.logFromAspect("switch event key from page name=$it to page name=$gaTagPostfix")
                    gaTagName = gaTagPostfix
                }
            }

            val eventKeyDisplayName = GenericLogEventManager.getInstance().eventKeyDisplayName
            // A display name from the manager wins over all earlier choices.
            if (eventKeyDisplayName != null) {
                aspect.logFromAspect("custom event key display page name=$eventKeyDisplayName")
                gaTagName = eventKeyDisplayName
            }

            // Needs both a non-empty name and a viewId; with NO_ID the toggle still happens but
            // nothing is sent.
            gaTagName?.takeIf { it.isNotEmpty() }?.let {
                if (viewId != null) {
                    aspect.sendGenericLogEventFrom(
                        it,
                        viewId,
                        view.getLogPrefix(),
                        view.getLogPostfix(),
                        view.getLogParams(),
                        keyword
                    )
                }
                aspect.logFromAspect("custom event key display page name=$gaTagName")
            }

            aspect.logFromAspect("keyword=$keyword")

            // 執行點擊邏輯
            toggleNotificationVibrate(view, joinPoint)
        } catch (e: Exception) {
            aspect.logFromAspect("Exception=" + e.message)

            // The toggle runs even after a logging failure, using the listener's own view
            // argument.
            toggleNotificationVibrate(v, joinPoint)
        }

        aspect.logFromAspect("target end==============================")
    }

}
