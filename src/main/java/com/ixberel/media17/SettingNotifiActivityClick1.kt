/*
 * Handles clicks on the notification master switch of SettingNotifiActivity, which turns
 * notifications, sound and vibration on or off together and slides the chat sub-row in or out.
 * onClick wraps the click in a join point and passes it to logClickAround. logClickAround works
 * out a page name for click analytics, may send a click event, and then runs toggleNotification.
 * The join-point static part is built once in the companion's init block and must exist before the
 * first onClick. The toggle reads and writes the shared app Setting and the activity's views, and
 * stores the sub-settings through the activity.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.transition.Slide
import android.transition.TransitionManager
import android.view.Gravity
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
import com.ixberel.media17.utils.LogEventUtil
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class SettingNotifiActivityClick1(private val activity: SettingNotifiActivity) :
    View.OnClickListener {

    companion object {
        /**
         * Assigned only by initStaticPart from the companion's init block, which runs before any
         * instance exists, so onClick always finds it set.
         */
        private lateinit var joinPointStaticPart: JoinPoint.StaticPart

        init {
            initStaticPart()
        }

        private fun initStaticPart() {
            // The Factory records the given source name and this class as the scope for the join
            // points it builds.
            val factory = Factory("SettingNotifiActivity.java", SettingNotifiActivityClick1::class.java)
            // Describes a method-execution of onClick(View) using the signature strings given;
            // logClickAround later reads this signature back to look for logging annotations on
            // the method.
            joinPointStaticPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick", "com.ixberel.media17.SettingNotifiActivity\$1", "android.view.View", "v", "", "void"),
                143
            )
        }

        /**
         * Flips the master switch from the value currently held in app Setting: enabled goes to
         * off, and anything else goes to on. Each branch logs the change twice, once as a view tag
         * and once as an async event with buildSubscriptionParams of the new state. It then
         * reports the push state to the activity, stores the flag, writes sound and vibration to
         * the database, updates the three switch icons, and shows or hides the sub-row.
         */
        private fun toggleNotification(clickHandler: SettingNotifiActivityClick1, view: View, point: JoinPoint) {
            val activity = clickHandler.activity
            // This is a 200 ms slide from the top aimed only at chatSubRow, so only that row
            // animates when its visibility changes at the end of a branch.
            val slide = Slide(Gravity.TOP).apply { setDuration(200); addTarget(activity.chatSubRow) }
            // This must come before the visibility change below, because the transition captures
            // the current layout and animates to the next one; calling it afterwards would give no
            // animation.
            TransitionManager.beginDelayedTransition(activity.rootLayout, slide)
            // The branch is chosen by the stored flag, not by the icon, so the screen is brought
            // in line with Setting on every click.
            if (Setting.getAppSetting().isNotificationEnabled()) {
                // Turn notifications, sound and vibration off
                GenericLogEventUtils.sendViewTag(view, GenericLogEventTag.TagBuilder("noti_off").traceApiName("updateUserInfo").build())
                LogEventUtil.logEventAsync(
                    "notifSettingStateChange",
                    activity.buildSubscriptionParams(false)
                )
                // Turning off passes 1 and turning on passes 0 to updatePushNotificationState;
                // keep this pairing if either branch changes.
                activity.updatePushNotificationState(0x1)
                Setting.getAppSetting().setNotificationEnabled(false)
                activity.chatNotifIcon.setImageResource(R.drawable.switch_off)
                // Sound and vibration are forced to 0 together with the master switch, so turning
                // notifications back on sets both to 1 instead of restoring earlier values.
                activity.saveSettingToDb("SETTING_NOTIFICATION_SOUND", 0x0)
                activity.soundIcon.setImageResource(R.drawable.switch_off)
                activity.saveSettingToDb("SETTING_NOTIFICATION_VIBRATE", 0x0)
                activity.vibrateIcon.setImageResource(R.drawable.switch_off)
                // This hide is the change that the slide prepared above animates.
                activity.chatSubRow.visibility = View.GONE
            } else {
                // Turn notifications, sound and vibration on
                GenericLogEventUtils.sendViewTag(view, GenericLogEventTag.TagBuilder("noti_open").traceApiName("updateUserInfo").build())
                LogEventUtil.logEventAsync(
                    "notifSettingStateChange",
                    activity.buildSubscriptionParams(true)
                )
                activity.updatePushNotificationState(0x0)
                Setting.getAppSetting().setNotificationEnabled(true)
                activity.chatNotifIcon.setImageResource(R.drawable.switch_on)
                // Both sub-settings are stored as 1 whatever they held before the switch was
                // turned off.
                activity.saveSettingToDb("SETTING_NOTIFICATION_SOUND", 0x1)
                activity.soundIcon.setImageResource(R.drawable.switch_on)
                activity.saveSettingToDb("SETTING_NOTIFICATION_VIBRATE", 0x1)
                activity.vibrateIcon.setImageResource(R.drawable.switch_on)
                activity.chatSubRow.visibility = View.VISIBLE
            }
        }

        // Click-logging advice woven around onClick
        private fun logClickAround(clickHandler: SettingNotifiActivityClick1, view: View, point: JoinPoint, global: ClickCheckerAspect, args: ProceedingJoinPoint) {
            // Each exit path calls toggleNotification: the two annotation early returns, the
            // normal end and the catch block. A failure while working out the analytics data
            // therefore does not stop the switch from flipping.
            ClickCheckerAspect.logFromAspect(global, "target start==============================")
            try {
                var key: Any? = null
                // The signature is the static part built in initStaticPart. When it yields no
                // Method, the annotation checks are skipped and the page name comes from the
                // fallback below.
                val signature = args.signature as MethodSignature?
                val targetView = args.args[0] as View

                val method = signature?.method
                if (method != null) {
                    // onClick carries DeprecatedGenericLogEvent, so whenever the resolved Method
                    // reports its annotations this branch runs the toggle with no page name lookup
                    // and no click event.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        toggleNotification(clickHandler, view, args)
                        ClickCheckerAspect.logFromAspect(global, "DeprecatedGenericLogEvent method=${method.name} is return")
                        ClickCheckerAspect.logFromAspect(global, "target end==============================")
                        return
                    }

                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        // This uses the last entry of the manager's page path; an empty path
                        // leaves key null, and resolvePageName then fills it in.
                        key = GenericLogEventManager.getInstance().path.lastOrNull()
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        method.getAnnotation(DeprecatedGenericLogEventField::class.java)?.let {
                            // The field annotation only short-circuits when the clicked view has a
                            // real id listed in resIds; a view with NO_ID or an unlisted id goes
                            // on to normal logging.
                            if (targetView.id != View.NO_ID && it.resIds.contains(targetView.id)) {
                                toggleNotification(clickHandler, view, args)
                                ClickCheckerAspect.logFromAspect(global, "DeprecatedGenericLogEventField method=${method.name} is return")
                                return
                            }
                        }
                    }
                }

                // getResourceEntryName turns the id into its entry name. A view with NO_ID gives
                // null here, and then no click event is sent further down even when a page name is
                // found.
                val viewId = if (targetView.id != View.NO_ID) {
                    targetView.resources.getResourceEntryName(targetView.id).also {
                        ClickCheckerAspect.logFromAspect(global, "viewId=$it")
                    }
                } else {
                    ClickCheckerAspect.logFromAspect(global, "viewId=null")
                    null
                }

                if (key == null) {
                    // This fallback is used when no annotation supplied a key; it is resolved from
                    // the join-point target, which is this listener, and from the clicked view.
                    key = GenericLogEventManager.getInstance().resolvePageName(args.target, targetView)
                }

                val eventKeyword = targetView.logKeyword()

                // The key is cast to CharSequence, so a non-text value throws ClassCastException
                // and ends in the catch block. For example, if a keyword is set and the key is
                // null or empty, the page name of the aspect's log event is used instead.
                if (!eventKeyword.isNullOrEmpty() && (key as CharSequence?).isNullOrEmpty()) {
                    key = ClickCheckerAspect.getLogEventFrom(global).pageName
                }

                (key as String?)?.let { pageName ->
                    GenericLogEventManager.getInstance().getPageRedirect(pageName)?.let {
                        // A configured redirect replaces the page name: a key resolved as A with a
                        // redirect from A to B is logged under B.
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
                        // This is sent only when the key is non-empty and viewId is non-null; the
                        // prefix, trace API name, params and keyword all come from extension
                        // values on the clicked view.
                        ClickCheckerAspect.sendClickEvent(global, pageName, this, targetView.logPrefix(), targetView.logTraceApiName(), targetView.logParams(), eventKeyword)
                    }
                    ClickCheckerAspect.logFromAspect(global, "custom event key display page name=$key")
                }
                ClickCheckerAspect.logFromAspect(global, "keyword=$eventKeyword")

                // The toggle runs after the click event, so logging sees the click before the
                // setting changes.
                toggleNotification(clickHandler, view, args)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(global, "Exception=${e.message}")
                // On any exception from the steps above, only the message is logged and the toggle
                // still runs, so the user's click still takes effect.
                toggleNotification(clickHandler, view, args)
            }
            ClickCheckerAspect.logFromAspect(global, "target end==============================")
        }
    }

    @DeprecatedGenericLogEvent
    override fun onClick(v: View) {
        // A new join point is built for each click, with this listener as both this and target and
        // v as the only argument; logClickAround reads that argument back as args[0].
        val joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v)
        // global is the shared ClickCheckerAspect instance whose log and send helpers
        // logClickAround uses throughout.
        logClickAround(this, v, joinPoint, ClickCheckerAspect.getInstance(), joinPoint as ProceedingJoinPoint)
    }

}
