/*
 * Turns notifications back on from SettingNotifiActivity by calling applyMuteSetting with true and
 * option 0, then sending a MuteSetting "notification_open" tag. onClick wraps each click in a
 * fresh AspectJ join point built from a static part that the companion's init creates once.
 * aroundClickAdvice then reads annotations on the join point's method, resolves a page name
 * through the page stack, redirects and display-name override, and sends a generic click event
 * when both a page name and a view entry name exist. A bodyStarted flag decides whether the catch
 * applies the setting or rethrows.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogContent
import com.fenvolor.core.logevent.generic.extensions.getLogExtra
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogPosition
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Listener that turns notifications back on. The click runs inside the click-logging advice, and
 * applyNotificationOn is reached once on every path, including after a logging exception.
 */
internal class NotificationOnClickListener(private val activity: SettingNotifiActivity) : View.OnClickListener {
    companion object {
        /**
         * Shared static part, assigned by the companion init on first use of the companion, so
         * onClick never reads it unset.
         */
        private lateinit var joinPointStaticPart: JoinPoint.StaticPart

        init {
            initJoinPointStaticPart()
        }

        private fun initJoinPointStaticPart() {
            val factory = Factory("SettingNotifiActivity.java", NotificationOnClickListener::class.java)
            // Marks the intercepted method as a method-execution of onClick(View) returning void;
            // its signature is what the annotation checks inspect.
            joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.SettingNotifiActivity\$24", "android.view.View", "view", "", "void"), 842)
        }

        private fun applyNotificationOn(listener: NotificationOnClickListener, view: View, thisJoinPoint: JoinPoint) {
            // Notifications on, option 0; the tag is sent after the setting, so a throwing
            // applyMuteSetting sends no tag.
            listener.activity.applyMuteSetting(true, 0)
            GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("notification_open").keyword("button_crew.on").prefix("MuteSetting").build())
        }

        // Click advice of ClickCheckerAspect: resolves the page name of the click, logs it, then runs the click handler.
        private fun aroundClickAdvice(listener: NotificationOnClickListener, view: View, thisJoinPoint: JoinPoint, instance: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(instance, "target start==============================")
            // Turns true immediately before applyNotificationOn runs, letting the catch tell a
            // logging failure from a failure in or after the setting.
            var bodyStarted = false
            try {
                // A signature of another type throws here with bodyStarted false, so the catch
                // still applies the setting.
                val methodSignature = proceedingJoinPoint.signature as MethodSignature?
                val joinField = proceedingJoinPoint.args
                // The View given to makeJP in onClick, the same object as view.
                val targetView =  joinField[0] as View
                var customLogEventPageName: String? = null
                val method = methodSignature?.method
                if (method != null) {
                    // A DeprecatedGenericLogEvent method gets no page or view logging: the setting
                    // is applied and the advice returns.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        bodyStarted = true
                        applyNotificationOn(listener, view, proceedingJoinPoint)
                        ClickCheckerAspect.logFromAspect(instance, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(instance, "target end==============================")
                        return
                    }
                    // Uses the last entry of the page stack as the page; an empty stack leaves
                    // null for resolvePageName below.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val pageStack = GenericLogEventManager.getInstance().getPageStack()
                        if (pageStack.isNotEmpty()) {
                            customLogEventPageName = pageStack.last()
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // Needs a real id listed in resIds; any other view continues to the normal
                        // logging path. No "target end" line is logged on this exit.
                        if (targetView.id != View.NO_ID && annotation.resIds.contains(targetView.id)) {
                            bodyStarted = true
                            applyNotificationOn(listener, view, proceedingJoinPoint)
                            ClickCheckerAspect.logFromAspect(instance, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                            return
                        }
                    }
                }
                var viewId: String? = null
                if (targetView.id != View.NO_ID) {
                    // Yields only the entry name of the id, e.g. "notify_on" for @+id/notify_on;
                    // an id unknown to resources throws before bodyStarted is set.
                    viewId = targetView.resources.getResourceEntryName(targetView.id)
                    ClickCheckerAspect.logFromAspect(instance, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(instance, "viewId=$viewId")
                }
                // Reached when no annotation supplied a page or the page stack was empty.
                if (customLogEventPageName == null) {
                    customLogEventPageName = GenericLogEventManager.getInstance().resolvePageName(
                        proceedingJoinPoint.target,
                        targetView)
                }
                val keyword = targetView.getLogKeyword()
                // A keyword with a null or empty page falls back to the aspect's current log event
                // page name; e.g. keyword "k" and page null uses that name.
                val logEventPageName = if (!keyword.isNullOrEmpty() && customLogEventPageName.isNullOrEmpty()) {
                    ClickCheckerAspect.getLogEventFrom(instance).pageName
                } else {
                    customLogEventPageName
                }
                var currentCustomLogEventPageName = logEventPageName
                // A registered redirect swaps the page, so A mapped to B becomes B; a null page
                // skips the lookup.
                currentCustomLogEventPageName?.let { pageName ->
                    GenericLogEventManager.getInstance().getPageRedirect(pageName)?.let { redirectPageName ->
                        ClickCheckerAspect.logFromAspect(instance,
                            "switch event key from page name=$pageName to page name=$redirectPageName")
                        currentCustomLogEventPageName = redirectPageName
                    }
                }
                // eventKeyDisplayName, when non-null, replaces whatever page name was reached,
                // redirect included.
                currentCustomLogEventPageName = GenericLogEventManager.getInstance().eventKeyDisplayName?.let { genericKey ->
                    ClickCheckerAspect.logFromAspect(instance, "custom event key display page name=$genericKey")
                    genericKey
                } ?: currentCustomLogEventPageName
                if (currentCustomLogEventPageName != null) {
                    // An empty name gives a null key, so no event is sent and no display-name line
                    // is logged.
                    val eventKey = if (TextUtils.isEmpty(currentCustomLogEventPageName)) null else currentCustomLogEventPageName
                    if (eventKey != null) {
                        // Only views with a resource entry name send the event; NO_ID views skip
                        // it while the line below is still logged.
                        viewId?.let {
                            ClickCheckerAspect.sendGenericLogEventFrom(instance, eventKey, it, targetView.getLogContent(),
                                targetView.getLogPosition(), targetView.getLogExtra(), keyword)
                        }
                        ClickCheckerAspect.logFromAspect(instance, "custom event key display page name=$currentCustomLogEventPageName")
                    }
                }
                ClickCheckerAspect.logFromAspect(instance, "keyword=$keyword")
                // Set before the call so that any exception from applyMuteSetting or sendTag
                // counts as a body failure.
                bodyStarted = true
                applyNotificationOn(listener, view, proceedingJoinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(instance, "Exception=" + e.message)
                // A body failure propagates out of onClick rather than turning notifications on a
                // second time.
                if (bodyStarted) throw e
                applyNotificationOn(listener, view, proceedingJoinPoint)
            }
            ClickCheckerAspect.logFromAspect(instance, "target end==============================")
        }

    }

    override fun onClick(view: View) {
        // Each click builds a new join point with this listener as both this and target and the
        // view as its single argument.
        val staticPart = joinPointStaticPart
        val listener = this
        val joinPoint = Factory.makeJP(staticPart, listener, listener, view)
        // The advice never calls proceed; it calls applyNotificationOn itself.
        aroundClickAdvice(listener, view, joinPoint, ClickCheckerAspect.getInstance(), joinPoint as ProceedingJoinPoint)
    }
}
