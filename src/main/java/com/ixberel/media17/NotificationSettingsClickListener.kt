/*
 * Logs a click through the generic log event system and then opens notification settings for a
 * SettingActivity. onClick wraps the view in a join point built from the companion's shared static
 * part. handleClick reads the view and method back from that join point, resolves a page name in
 * stages and sends the event through ClickCheckerAspect, and openNotificationSettings then
 * performs the action. The action is reached after logging on every path, including when logging
 * throws.
 */
package com.ixberel.media17

import android.content.Intent
import android.view.View

import androidx.core.app.NotificationManagerCompat

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.logEventExtra
import com.fenvolor.core.logevent.generic.extensions.logEventParams
import com.fenvolor.core.logevent.generic.extensions.logEventKeyword
import com.fenvolor.core.logevent.generic.extensions.logEventTag
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.generic.aspect.ClickCheckerAspect

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class NotificationSettingsClickListener internal constructor(internal var activity: SettingActivity?) : View.OnClickListener {
    override fun onClick(view: View){

        // This listener is both this and target, and the view is the only argument, which
        // handleClick reads back as args[0].
        val target = Factory.makeJP(pointcut,this, this, view)
        handleClick(view, target, ClickCheckerAspect.getInstance(), target as ProceedingJoinPoint);
    }

    // Sends the generic click log event for the clicked view, then runs the click action.
    private fun handleClick(view:View,target: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
        ClickCheckerAspect.logFromAspect(aspect, "target start==============================");

        try {
            val methodSignature = joinPoint.getSignature() as MethodSignature?;
            val clickedView = joinPoint.getArgs()[0] as View;
            val method = methodSignature?.getMethod();
            var override: String? = null
            if (method != null) {
                // DeprecatedGenericLogEvent opts out of logging: the action runs and the method
                // returns before any page name is resolved.
                if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                    openNotificationSettings(view,target);
                    ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.getName() + " is return");
                    ClickCheckerAspect.logFromAspect(aspect, "target end==============================");
                    return;
                } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                    // The last entry of the manager's path becomes the starting page name; an
                    // empty path leaves it null for pageKeyFor to fill.
                    val list = GenericLogEventManager.Companion.getInstance().getPath();
                    if (!list.isEmpty()) {
                        override = list.last();
                    }
                } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                    val fieldAnnotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java);
                    // Only views whose id is listed in resIds skip logging; a view with no id or
                    // an unlisted id is logged as usual.
                    if (clickedView.getId() != View.NO_ID && fieldAnnotation!!.resIds.contains(clickedView.getId())) {
                        openNotificationSettings(view,target);
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.getName() + " is return");
                        return;
                    }
                }
            }

            var viewId: String? = null;
            if (clickedView.getId() != View.NO_ID) {
                // The resource entry name is the event's view key; an id the resources don't know
                // throws, and the catch then runs the action without logging.
                viewId = clickedView.getResources().getResourceEntryName(clickedView.getId());
                ClickCheckerAspect.logFromAspect(aspect, "viewId=" + viewId);
            } else {
                viewId = null;
                ClickCheckerAspect.logFromAspect(aspect, "viewId=" + viewId);
            }

            if (override == null) {
                override = GenericLogEventManager.Companion.getInstance().pageKeyFor(joinPoint.getTarget(), clickedView);
            }
            val keyword = clickedView.logEventKeyword();
            // With a keyword and no usable page name, the aspect's log event page name is used;
            // for example, keyword "k" with page name "" takes that name.
            if (!keyword.isNullOrEmpty() && override.isNullOrEmpty()) {
                override = ClickCheckerAspect.getLogEventFrom(aspect).getPageName();
            }
            if (override != null) {
                val redirectPageName = GenericLogEventManager.Companion.getInstance().getPageRedirect(override);
                if (redirectPageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=" + override + " to page name=" + redirectPageName);
                    override = redirectPageName;
                }
            }
            // A non-null display name replaces whatever was resolved above, including the
            // redirect.
            val customDisplayPageName = GenericLogEventManager.Companion.getInstance().getEventKeyDisplayName();
            if (customDisplayPageName != null) {
                ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + customDisplayPageName);
                override = customDisplayPageName;
            }
            if (override != null) {
                if (override!!.isNullOrEmpty()) {
                    override = null;
                }
                if (override != null) {
                    // An event is sent only when both the page name and the view entry name exist,
                    // so views without an id are never logged.
                    if (viewId != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(aspect, override!!, viewId, clickedView.logEventTag(), clickedView.logEventParams(), clickedView.logEventExtra(), keyword);
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + override);
                }
            }
            ClickCheckerAspect.logFromAspect(aspect, "keyword=" + keyword);
            // The catch also runs the action, so a failure while logging does not swallow the
            // click.
            openNotificationSettings(view,target);
        } catch (e: Exception) {
            ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message);
            openNotificationSettings(view,target);
        }

        ClickCheckerAspect.logFromAspect(aspect, "target end==============================");
    }


    private fun openNotificationSettings(view: View,joinPoint: JoinPoint) {

        // Every use of activity goes through !!, so it must be non-null when a click happens. With
        // the app's notifications off, AppLogic handles opening notification settings; otherwise
        // SettingNotifiActivity starts.
        if (!NotificationManagerCompat.from(activity!!).areNotificationsEnabled()){
            AppLogic.getInstance().openNotificationSettings(null, activity!!);
        } else {
            val intent = Intent();
            intent.setClass(activity!!, SettingNotifiActivity::class.java)
            activity!!.startActivity(intent);
        }
    }

    companion object {

        /**
         * Set once in the companion's init block and shared by all instances; every onClick builds
         * its join point from it.
         */
        private lateinit var pointcut: JoinPoint.StaticPart
        init {
            initPointcut()
        }
        private fun initPointcut() {
            val factory: Factory = Factory("SettingActivity.java", com.ixberel.media17.NotificationSettingsClickListener::class.java);
            pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.SettingActivity\$3", "android.view.View", "view", "", "void"), 364);
        }
    }
}
