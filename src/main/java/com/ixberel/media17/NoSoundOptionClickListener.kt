/*
 * Runs one no-sound option on SettingNotifiActivity. A click applies a mute setting with
 * notifications off, using the ordinal of ClanInfoAdapter.NoSoundOption.OPTION3, and sends a
 * MuteSetting tag, wrapped in click-logging steps driven through ClickCheckerAspect. onClick
 * builds an AspectJ join point from the companion's static part and passes it to
 * aroundClickAdvice. That advice resolves a page name and view id, may send a generic log event,
 * then calls applyNoSoundOption. A bodyStarted flag lets the catch tell a logging failure, where
 * the option still gets applied, from a failure at or after the option, which is rethrown.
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
import com.ixberel.media17.adapter.clan.ClanInfoAdapter
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class NoSoundOptionClickListener(private val activity: SettingNotifiActivity) : View.OnClickListener {
    companion object {
        /**
         * Assigned by the companion init below on first use of the companion, before any onClick
         * reads it; all instances share it.
         */
        private lateinit var joinPointStaticPart: JoinPoint.StaticPart

        init {
            initJoinPointStaticPart()
        }

        private fun initJoinPointStaticPart() {
            val factory = Factory("SettingNotifiActivity.java", NoSoundOptionClickListener::class.java)
            // Describes the intercepted method as a method-execution of onClick(View) returning
            // void, whose signature the advice inspects for annotations.
            joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.SettingNotifiActivity\$23", "android.view.View", "view", "", "void"), 825)
        }

        private fun applyNoSoundOption(listener: NoSoundOptionClickListener, view: View, thisJoinPoint: JoinPoint) {
            // Passes false and the ordinal of OPTION3, so reordering the NoSoundOption constants
            // changes the value the activity receives.
            listener.activity.applyMuteSetting(false, ClanInfoAdapter.NoSoundOption.OPTION3.ordinal)
            GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("no_sound_option4").keyword("button_mute.month").prefix("MuteSetting").build())
        }

        // Click advice of ClickCheckerAspect: resolves the page name of the click, logs it, then runs the click handler.
        private fun aroundClickAdvice(listener: NoSoundOptionClickListener, view: View, thisJoinPoint: JoinPoint, instance: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(instance, "target start==============================")
            // Set to true just before each call to applyNoSoundOption; the catch reads it to avoid
            // applying the option a second time.
            var bodyStarted = false
            try {
                // Null passes the nullable cast and skips the annotation checks; a
                // non-MethodSignature throws and lands in the catch before the body ran.
                val methodSignature = proceedingJoinPoint.signature as MethodSignature?
                val joinField = proceedingJoinPoint.args
                // The clicked View that onClick passed to makeJP, identical to view.
                val targetView =  joinField[0] as View
                var customLogEventPageName: String? = null
                val method = methodSignature?.method
                if (method != null) {
                    // A DeprecatedGenericLogEvent method applies the option without any page or
                    // view logging and returns.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        bodyStarted = true
                        applyNoSoundOption(listener, view, proceedingJoinPoint)
                        ClickCheckerAspect.logFromAspect(instance, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(instance, "target end==============================")
                        return
                    }
                    // Uses the last page on the manager's page stack; with an empty stack the page
                    // stays null and resolvePageName is used below.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val pageStack = GenericLogEventManager.getInstance().getPageStack()
                        if (pageStack.isNotEmpty()) {
                            customLogEventPageName = pageStack.last()
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // Only a real id that appears in the annotation's resIds takes this early
                        // exit; other views keep logging. This exit writes no "target end" line.
                        if (targetView.id != View.NO_ID && annotation.resIds.contains(targetView.id)) {
                            bodyStarted = true
                            applyNoSoundOption(listener, view, proceedingJoinPoint)
                            ClickCheckerAspect.logFromAspect(instance, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                            return
                        }
                    }
                }
                var viewId: String? = null
                if (targetView.id != View.NO_ID) {
                    // The entry name is the id's name without package or type, e.g. "option_month"
                    // for @+id/option_month; an unknown id throws, and the catch then applies the
                    // option because bodyStarted is still false.
                    viewId = targetView.resources.getResourceEntryName(targetView.id)
                    ClickCheckerAspect.logFromAspect(instance, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(instance, "viewId=$viewId")
                }
                if (customLogEventPageName == null) {
                    customLogEventPageName = GenericLogEventManager.getInstance().resolvePageName(
                        proceedingJoinPoint.target,
                        targetView)
                }
                val keyword = targetView.getLogKeyword()
                // With a keyword present but a null or empty page, the aspect's current log event
                // page name is used; a missing keyword keeps the resolved value even if empty.
                val logEventPageName = if (!keyword.isNullOrEmpty() && customLogEventPageName.isNullOrEmpty()) {
                    ClickCheckerAspect.getLogEventFrom(instance).pageName
                } else {
                    customLogEventPageName
                }
                var currentCustomLogEventPageName = logEventPageName
                // A page redirect replaces the name, so page A mapped to B continues as B.
                currentCustomLogEventPageName?.let { pageName ->
                    GenericLogEventManager.getInstance().getPageRedirect(pageName)?.let { redirectPageName ->
                        ClickCheckerAspect.logFromAspect(instance,
                            "switch event key from page name=$pageName to page name=$redirectPageName")
                        currentCustomLogEventPageName = redirectPageName
                    }
                }
                // A non-null eventKeyDisplayName wins over the resolved and redirected page name.
                currentCustomLogEventPageName = GenericLogEventManager.getInstance().eventKeyDisplayName?.let { genericKey ->
                    ClickCheckerAspect.logFromAspect(instance, "custom event key display page name=$genericKey")
                    genericKey
                } ?: currentCustomLogEventPageName
                if (currentCustomLogEventPageName != null) {
                    // An empty page name gives no event key, so nothing is sent.
                    val eventKey = if (TextUtils.isEmpty(currentCustomLogEventPageName)) {
                        null
                    } else {
                        currentCustomLogEventPageName
                    }
                    if (eventKey != null) {
                        // Sending needs a resource entry name; a view with NO_ID sends no event.
                        viewId?.let {
                            ClickCheckerAspect.sendGenericLogEventFrom(instance, eventKey, it, targetView.getLogContent(),
                                targetView.getLogPosition(), targetView.getLogExtra(), keyword)
                        }
                        ClickCheckerAspect.logFromAspect(instance, "custom event key display page name=$currentCustomLogEventPageName")
                    }
                }
                ClickCheckerAspect.logFromAspect(instance, "keyword=$keyword")
                // Marked before the call, so an exception from applyMuteSetting or sendTag is seen
                // as a body failure.
                bodyStarted = true
                applyNoSoundOption(listener, view, proceedingJoinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(instance, "Exception=" + e.message)
                // Rethrowing here keeps a failing option from being applied twice; the exception
                // then leaves onClick.
                if (bodyStarted) throw e
                // Only reached when the failure came from logging, so the click still takes effect
                // once.
                applyNoSoundOption(listener, view, proceedingJoinPoint)
            }
            ClickCheckerAspect.logFromAspect(instance, "target end==============================")
        }
    }

    override fun onClick(view: View) {
        // A fresh join point per click, with this listener as both this and target and the view as
        // its only argument.
        val staticPart = joinPointStaticPart
        val listener = this
        val joinPoint = Factory.makeJP(staticPart, listener, listener, view)
        // The advice never calls proceed; it invokes applyNoSoundOption directly.
        aroundClickAdvice(listener, view, joinPoint, ClickCheckerAspect.getInstance(), joinPoint as ProceedingJoinPoint)
    }
}
