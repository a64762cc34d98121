/*
 * Handles the choice that turns follower push notifications off on SettingNotifiActivity. onClick
 * builds a join point and hands it to logClickAround, which resolves a page name and may send a
 * click event before calling disableFollowerNotification. That method stores the choice in app
 * Setting, swaps two icons, sends the choice to the server through ApiManager.updateUserInfo and
 * records a generic log tag. The join-point static part is built once in the companion's init
 * block and must be set before onClick uses it.
 */
package com.ixberel.media17

import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.logKeyword
import com.fenvolor.core.logevent.generic.extensions.logParams
import com.fenvolor.core.logevent.generic.extensions.logPrefix
import com.fenvolor.core.logevent.generic.extensions.logTraceApiName
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.setting.Setting
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory
import org.json.JSONObject
import android.text.TextUtils

internal class SettingNotifiActivityClick11(private val activity: SettingNotifiActivity) :
    View.OnClickListener {

    companion object {
        /**
         * Assigned in the companion's init block before any instance exists, so onClick always
         * finds it set.
         */
        private lateinit var joinPointStaticPart: JoinPoint.StaticPart

        init {
            initStaticPart()
        }

        private fun initStaticPart() {
            val factory = Factory("SettingNotifiActivity.java", SettingNotifiActivityClick11::class.java)
            joinPointStaticPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick", "com.ixberel.media17.SettingNotifiActivity\$11", "android.view.View", "view", "", "void"),
                484
            )
        }

        /**
         * Applies the choice locally first and then remotely. setFollowerPushEnabled(false) and
         * the icon swap happen before the request, so the screen shows the new state even if the
         * server call fails or is never made.
         */
        private fun disableFollowerNotification(clickHandler: SettingNotifiActivityClick11, view: View?, point: JoinPoint) {
            // Update user settings to disable follower notifications
            Setting.getAppSetting().setFollowerPushEnabled(false)

            // Update UI elements
            clickHandler.activity.dndIconA.visibility = View.VISIBLE
            // dndIconA is shown and dndIconB is hidden; this is the pairing this handler sets when
            // follower pushes are turned off.
            clickHandler.activity.dndIconB.visibility = View.INVISIBLE

            // Update server setting
            try {
                // The server receives pushFollow as 0 for the same choice stored locally as false.
                // Any exception from building the JSON or starting the request is caught and
                // dropped, and the log tag below is still sent.
                val data = JSONObject()
                data.put("pushFollow", 0)
                // The result goes to SettingNotifiActivityClick11Callback, whose handler does
                // nothing with success or message, so nothing here reacts to a failed update.
                ApiManager.updateUserInfo(data, SettingNotifiActivityClick11Callback(clickHandler))
            } catch (e: Exception) {
            }

            // Log the action with generic event
            GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder("fans_close_layout")
                    .keyword("button_follower.off.select")
                    .prefix("current")
                    .build()
            )
        }

        // Click-logging advice woven around onClick
        private fun logClickAround(clickHandler: SettingNotifiActivityClick11, view: View?, point: JoinPoint, global: ClickCheckerAspect, args: ProceedingJoinPoint) {
            // Each exit path calls disableFollowerNotification: both annotation early returns, the
            // normal end and the catch block. Errors while working out the analytics data
            // therefore do not stop the choice from being applied.
            ClickCheckerAspect.logFromAspect(global, "target start==============================")
            try {
                var key: Any? = null
                val signature = args.signature as MethodSignature?
                val targetView = args.args[0] as View

                val method = signature?.method
                if (method != null) {
                    // This onClick carries no annotation in the code shown, so this branch and the
                    // field check below depend on what the Method resolved from the signature
                    // reports.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        disableFollowerNotification(clickHandler, view, args)
                        ClickCheckerAspect.logFromAspect(global, "DeprecatedGenericLogEvent method=${method.name} is return")
                        ClickCheckerAspect.logFromAspect(global, "target end==============================")
                        return
                    }

                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        // This takes the last page in the manager's path; it is null when the path
                        // is empty, and the resolvePageName fallback then covers that case.
                        key = GenericLogEventManager.getInstance().path.lastOrNull()
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        method.getAnnotation(DeprecatedGenericLogEventField::class.java)?.let {
                            // The handler returns early only when the clicked view has a real id
                            // listed in resIds.
                            if (targetView.id != View.NO_ID && it.resIds.contains(targetView.id)) {
                                disableFollowerNotification(clickHandler, view, args)
                                ClickCheckerAspect.logFromAspect(global, "DeprecatedGenericLogEventField method=${method.name} is return")
                                return
                            }
                        }
                    }
                }

                // A view with NO_ID makes viewId null, and then sendClickEvent is skipped below.
                val viewId = if (targetView.id != View.NO_ID) {
                    targetView.resources.getResourceEntryName(targetView.id).also {
                        ClickCheckerAspect.logFromAspect(global, "viewId=$it")
                    }
                } else {
                    ClickCheckerAspect.logFromAspect(global, "viewId=null")
                    null
                }

                if (key == null) {
                    key = GenericLogEventManager.getInstance().resolvePageName(args.target, targetView)
                }

                val eventKeyword = targetView.logKeyword()

                // For example, if a keyword is set and the key is null or empty, the page name of
                // the aspect's current log event is used instead. A non-text key fails the cast
                // and ends in the catch block.
                if (!eventKeyword.isNullOrEmpty() && (key as CharSequence?).isNullOrEmpty()) {
                    key = ClickCheckerAspect.getLogEventFrom(global).pageName
                }

                (key as String?)?.let { pageName ->
                    GenericLogEventManager.getInstance().getPageRedirect(pageName)?.let {
                        // A redirect from the resolved page name to another replaces the key.
                        ClickCheckerAspect.logFromAspect(global, "switch event key from page name=$pageName to page name=$it")
                        key = it
                    }
                }

                (GenericLogEventManager.getInstance().eventKeyDisplayName)?.let {
                    // A non-null display name overrides every key chosen above, including a
                    // redirected one.
                    ClickCheckerAspect.logFromAspect(global, "custom event key display page name=$it")
                    key = it
                }

                (key as String?)?.takeUnless { TextUtils.isEmpty(it) }?.let { pageName ->
                    viewId?.run {
                        // This is sent only when the key is non-empty and viewId is non-null.
                        ClickCheckerAspect.sendClickEvent(global, pageName, this, targetView.logPrefix(), targetView.logTraceApiName(), targetView.logParams(), eventKeyword)
                    }
                    ClickCheckerAspect.logFromAspect(global, "custom event key display page name=$key")
                }
                ClickCheckerAspect.logFromAspect(global, "keyword=$eventKeyword")

                // The setting changes only after the click event has been sent.
                disableFollowerNotification(clickHandler, view, args)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(global, "Exception=${e.message}")
                // Only the message of the failure is logged; the choice is still applied.
                disableFollowerNotification(clickHandler, view, args)
            }
            ClickCheckerAspect.logFromAspect(global, "target end==============================")
        }
    }

    override fun onClick(view: View) {
        // A new join point is built for each click, with this listener as both this and target and
        // view as args[0].
        val joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view)
        logClickAround(this, view, joinPoint, ClickCheckerAspect.getInstance(), joinPoint as ProceedingJoinPoint)
    }
}
