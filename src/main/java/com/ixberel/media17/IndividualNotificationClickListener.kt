/*
 * Opens IndividualNotificationActivity from the SettingNotifiActivity it was built with, and sends
 * a fixed log tag, after a click-logging pass on the tapped view. onClick wraps the click in a
 * join point and hands it, with the ClickCheckerAspect singleton, to onClickWithLogging. That
 * method reads annotations on the join point's method, resolves a page name through path, page
 * key, redirect and display-name overrides, may send a generic event, and then calls
 * openIndividualNotification. Because openIndividualNotification runs on every path, the fixed tag
 * is sent on every click as well as any generic event. The companion init must set the static join
 * point before the first click.
 */
package com.ixberel.media17

import android.content.Intent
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
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.notification.individual.activity.IndividualNotificationActivity

import java.lang.reflect.Method

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class IndividualNotificationClickListener(private val activity: SettingNotifiActivity) : View.OnClickListener {
    companion object {
        /**
         * A lateinit that initClickPointcut sets once; reading it earlier would throw, so onClick
         * depends on the companion init.
         */
        private lateinit var clickPointcut: JoinPoint.StaticPart

        // Static join point describing onClick, handed to ClickCheckerAspect on every click
        private fun initClickPointcut() {
            val factory = Factory("SettingNotifiActivity.java", IndividualNotificationClickListener::class.java)
            // The signature describes a public onClick(View) returning void; onClickWithLogging
            // checks annotations on the method it resolves to.
            clickPointcut = factory.makeSJP(
                JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.ixberel.media17.SettingNotifiActivity\$18", "android.view.View", "v", "", "void"),
                697
            )
        }

        /**
         * Runs once when the class is initialized, which comes before any instance exists to
         * handle a click.
         */
        init {
            initClickPointcut()
        }

        /**
         * Builds an explicit intent with the activity's self as context, starts it through the
         * activity, and then sends a tag with name individual_notification_layout, keyword
         * button_followed.streamer and prefix current.
         */
        private fun openIndividualNotification(o: IndividualNotificationClickListener, view: View, point: JoinPoint) {
            val intent = Intent()
            intent.setClass(o.activity.self, IndividualNotificationActivity::class.java)
            o.activity.startActivity(intent)
            val logEventTag = GenericLogEventTag.TagBuilder("individual_notification_layout")
                .keyword("button_followed.streamer")
                .prefix("current").build()
            GenericLogEventUtils.sendTag(logEventTag)
        }

        /**
         * Each path ends by calling openIndividualNotification, including both early returns and
         * the catch block, so this pass only decides whether an extra generic event is sent.
         */
        private fun onClickWithLogging(
            o: IndividualNotificationClickListener,
            view: View,
            point: JoinPoint,
            aspect: ClickCheckerAspect,
            joinPoint: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                // The join point's single argument is the view passed in onClick, so targetView
                // and view are the same object.
                val signature = joinPoint.signature as MethodSignature?
                val targetView = joinPoint.args[0] as View
                var returnPageName: String? = null
                val method: Method? = signature?.getMethod()
                if (method != null) {
                    // With DeprecatedGenericLogEvent the generic-event steps are skipped entirely:
                    // the screen opens and the method returns before any lookup.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        openIndividualNotification(o, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.getName() + " is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                    // The current page is the last entry of the manager's path, so ["a", "b"]
                    // gives "b"; an empty path leaves the name null for getPageKey to fill below.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.getInstance().path
                        returnPageName = if (!path.isEmpty()) path[path.size - 1] else null
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val field = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // This early exit applies only when the view has an id and that id appears
                        // in the annotation's resIds; other views continue through the logging
                        // steps.
                        if (targetView.getId() != View.NO_ID && field.resIds.contains(targetView.getId())) {
                            openIndividualNotification(o, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.getName() + " is return")
                            return
                        }
                    }
                }
                var text: String? = null
                // The view name is the resource entry name of the view's id; with NO_ID text stays
                // null, which later blocks sending the event but not the log lines.
                if (targetView.getId() != View.NO_ID) {
                    text = targetView.getResources().getResourceEntryName(targetView.getId())
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$text")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null as String?)
                }
                if (returnPageName == null) {
                    // Fallback page name from the manager, derived from the join point's target
                    // and the clicked view.
                    returnPageName = GenericLogEventManager.getInstance().getPageKey(joinPoint.getTarget(), targetView)
                }
                val keyword = targetView.logKeyword
                var pageName = returnPageName
                // A view with a keyword but no page name falls back to the aspect's page name
                if (!keyword.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                    pageName = ClickCheckerAspect.getLogEventFrom(aspect).pageName
                }
                // A redirect replaces the page name when the manager has one for it; the
                // display-name check below runs afterwards and, when non-null, wins over both.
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
                // An empty name is turned into null. Example: page key "home", no redirect,
                // display name "custom", entry name "btn_open" sends the event with page "custom"
                // and view "btn_open".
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
                openIndividualNotification(o, view, joinPoint)
            } catch (e: Exception) {
                // An exception anywhere in the logging steps is logged by message and the screen
                // is still opened, so a logging failure does not stop the navigation.
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                openIndividualNotification(o, view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }

    override fun onClick(view: View) {
        // Each click gets a fresh join point with this listener as this and target and the clicked
        // view as its only argument.
        val point = Factory.makeJP(clickPointcut, this, this, view)
        onClickWithLogging(this, view, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)
    }
}
