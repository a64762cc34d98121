/*
 * Switches the stored notification-sound setting between 1 and 0 and updates the sound icon to
 * match, after a click-logging pass on the tapped view. onClick wraps the click in a join point
 * and passes it, with the ClickCheckerAspect singleton, to onClickWithLogging. That method checks
 * annotations on the join point's method, builds a page name and view name, may send a generic
 * event, and then calls toggleNotificationSound. The toggle reads and writes the setting through
 * the activity and changes the activity's soundIcon, so the stored value and the icon change
 * together. The static join point must be set by the companion init before any click.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.logContent
import com.fenvolor.core.logevent.generic.extensions.logExtra
import com.fenvolor.core.logevent.generic.extensions.logKeyword
import com.fenvolor.core.logevent.generic.extensions.logTarget
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.setting.Setting

import java.lang.reflect.Method

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class SoundToggleClickListener(private val activity: SettingNotifiActivity) : View.OnClickListener {

    companion object {
        /**
         * A lateinit that initClickPointcut assigns once; onClick reads it, and it would throw if
         * the companion init had not run.
         */
        private lateinit var clickPointcut: JoinPoint.StaticPart

        // Static join point describing onClick, handed to ClickCheckerAspect on every click
        private fun initClickPointcut() {
            val factory = Factory("SettingNotifiActivity.java", SoundToggleClickListener::class.java)
            // The signature describes a public onClick(View) returning void, and the annotation
            // checks in onClickWithLogging use the method it resolves to.
            clickPointcut = factory.makeSJP(
                JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.ixberel.media17.SettingNotifiActivity\$2", "android.view.View", "v", "", "void"),
                191
            )
        }

        /**
         * Runs once at class initialization, before any instance can handle a click.
         */
        init {
            initClickPointcut()
        }

        /**
         * The click does nothing unless notifications are on in the app settings.
         */
        private fun toggleNotificationSound(o: SoundToggleClickListener, view: View, point: JoinPoint) {
            if (Setting.getAppSetting().isNotificationEnabled()) {
                // A value of 1 switches to 0 with the off icon, and any other value switches to 1
                // with the on icon, so a stored 0 or 2 both become 1.
                val currentSound = o.activity.readIntSetting("SETTING_NOTIFICATION_SOUND", 1)
                if (currentSound == 1) {
                    o.activity.saveSettingToDb("SETTING_NOTIFICATION_SOUND", 0)
                    // The icon is set right after the save, so it shows the value just written.
                    o.activity.soundIcon.setImageResource(R.drawable.comm_btn_sound_off)
                } else {
                    o.activity.saveSettingToDb("SETTING_NOTIFICATION_SOUND", 1)
                    o.activity.soundIcon.setImageResource(R.drawable.comm_btn_sound_on)
                }
            }
        }

        /**
         * Every path calls toggleNotificationSound, including both early returns and the catch
         * block; when notifications are off, the logging still runs but the toggle changes
         * nothing.
         */
        private fun onClickWithLogging(
            o: SoundToggleClickListener,
            view: View,
            point: JoinPoint,
            aspect: ClickCheckerAspect,
            joinPoint: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                // The join point's only argument is the view passed in onClick, so targetView is
                // that same view.
                val signature = joinPoint.signature as MethodSignature?
                val targetView = joinPoint.args[0] as View
                var returnPageName: String? = null
                val method: Method? = signature?.getMethod()
                if (method != null) {
                    // DeprecatedGenericLogEvent bypasses every event step: the toggle runs and the
                    // method returns before any page or view lookup.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        toggleNotificationSound(o, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.getName() + " is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                    // The last entry of the manager's path becomes the page name, for example
                    // ["a", "b"] gives "b"; an empty path leaves null, so getPageKey is consulted
                    // below.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.getInstance().path
                        returnPageName = if (!path.isEmpty()) path[path.size - 1] else null
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val field = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // This early exit needs the view to have an id that is listed in the
                        // annotation's resIds; otherwise the normal logging steps continue.
                        if (targetView.getId() != View.NO_ID && field.resIds.contains(targetView.getId())) {
                            toggleNotificationSound(o, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.getName() + " is return")
                            return
                        }
                    }
                }
                var text: String? = null
                // The resource entry name of the view's id serves as the event's view name; a view
                // with NO_ID leaves text null, so no event is sent for it.
                if (targetView.getId() != View.NO_ID) {
                    text = targetView.getResources().getResourceEntryName(targetView.getId())
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$text")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null as String?)
                }
                if (returnPageName == null) {
                    // Without an annotation-supplied name, the manager derives the page key from
                    // the join point's target and the view.
                    returnPageName = GenericLogEventManager.getInstance().getPageKey(joinPoint.getTarget(), targetView)
                }
                val keyword = targetView.logKeyword
                var pageName = returnPageName
                // A view with a keyword but no page name falls back to the aspect's page name
                if (!keyword.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                    pageName = ClickCheckerAspect.getLogEventFrom(aspect).pageName
                }
                // The redirect is applied before the display-name check, and a non-null
                // eventKeyDisplayName then overrides the result, even a null one.
                if (pageName != null) {
                    val key = GenericLogEventManager.getInstance().getPageRedirect(pageName)
                    if (key != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$pageName to page name=$key")
                        pageName = key
                    }
                }
                val displayName = GenericLogEventManager.getInstance().eventKeyDisplayName
                if (displayName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayName")
                    pageName = displayName
                }
                // Empty names are treated as null. Example: page key "setting", redirect to
                // "setting_notify", no display name, entry name "btn_sound" sends the event with
                // page "setting_notify" and view "btn_sound".
                if (pageName != null) {
                    if (TextUtils.isEmpty(pageName)) {
                        pageName = null
                    }
                    if (pageName != null) {
                        if (text != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect, pageName, text, targetView.logTarget, targetView.logContent, targetView.logExtra, keyword)
                        }
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$pageName")
                    }
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                toggleNotificationSound(o, view, joinPoint)
            } catch (e: Exception) {
                // An exception in the logging steps is logged by message, and the toggle still
                // runs, so the setting changes even when logging fails.
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                toggleNotificationSound(o, view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }

    override fun onClick(view: View) {
        // A fresh join point is made for each click, with this listener as this and target and the
        // clicked view as its only argument.
        val point = Factory.makeJP(clickPointcut, this, this, view)
        onClickWithLogging(this, view, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)
    }
}
