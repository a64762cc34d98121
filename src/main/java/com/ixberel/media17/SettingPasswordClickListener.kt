/*
 * Runs a click on the password settings row through ClickCheckerAspect's logging and then opens
 * SettingPasswordActivity from the owning SettingActivity. Each click gets a join point built from
 * static metadata in the companion object, and annotations on the signature's method decide
 * whether logging is skipped, whether the event key comes from the current page path, or whether
 * the manager looks it up. After that, a page redirect and an optional display-name override can
 * replace the key before a generic log event is sent. The activity is started on every path inside
 * the try and again from the catch when an exception is caught.
 */
package com.ixberel.media17

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.logEventExtras
import com.fenvolor.core.logevent.generic.extensions.logEventLabel
import com.fenvolor.core.logevent.generic.extensions.logEventValue
import com.fenvolor.core.logevent.generic.extensions.logKeyword
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * The activity reference serves only as the Intent context and to start the password screen.
 */
internal class SettingPasswordClickListener(private val activity: SettingActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // The join point carries this listener as this and target and the view as its single
        // argument, matching the args[0] read below.
        val clickPoint = Factory.makeJP(staticClickPoint, this, this, view)
        val clickChecker = ClickCheckerAspect.getInstance()
        val target = clickPoint as ProceedingJoinPoint
        clickChecker.logFromAspect("target start==============================")
        try {
            val signature = target.signature as MethodSignature?
            val v: View = target.args[0] as View
            var eventKey : String? = null
            var method = signature?.method
            method?.let {
                // Annotation order matters: DeprecatedGenericLogEvent returns before any logging,
                // GenericLogEventCurrentPage supplies a key, and DeprecatedGenericLogEventField
                // returns only for listed view ids.
                if (it.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                    openPasswordActivity(view, clickPoint)
                    clickChecker.logFromAspect("DeprecatedGenericLogEvent method=${it.name} is return")
                    clickChecker.logFromAspect("target end==============================")
                    return
                } else if (it.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                    val currentPathList =
                        GenericLogEventManager.getInstance().path
                    if (currentPathList.isNotEmpty()) {
                        // The last path element becomes the key, e.g. [main, setting] yields
                        // setting; an empty path keeps the key null.
                        eventKey = currentPathList[currentPathList.size - 1]
                    }
                } else if (it.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                    val deprecatedGenericLogEventField: DeprecatedGenericLogEventField =
                        it.getAnnotation(DeprecatedGenericLogEventField::class.java)
                    // Requires a real id, so views with id -1 always continue to the normal
                    // logging steps.
                    if (v.id != -1 && deprecatedGenericLogEventField.resIds.contains(v.id) ) {
                        openPasswordActivity(view, clickPoint)
                        clickChecker.logFromAspect("DeprecatedGenericLogEventField method=${it.name} is return")
                        return
                    }
                }
            }

            var viewId: String? = null
            // viewId is set only for views with an id, and a null viewId later suppresses the
            // send.
            if (v.id != -1) {
                viewId = v.resources.getResourceEntryName(v.id)
                clickChecker.logFromAspect("viewId=$viewId")
            } else {
                clickChecker.logFromAspect("viewId=$viewId")
            }

            // The elvis keeps a current-page key if one was found and otherwise asks the manager
            // using the join point target and the view.
            eventKey = eventKey ?: GenericLogEventManager.getInstance().findEventKey(target.getTarget(), v)
            val keyword = v.logKeyword()

            // Fall back to the aspect's event key when the view has a keyword but no event key was found.
            if (!TextUtils.isEmpty(keyword) && eventKey.isNullOrEmpty()) {
                eventKey = clickChecker.getLogEventFrom().getEventKey()
            }

            //redirect page name.
            eventKey?.let {
                // One redirect lookup per click; the replacement key is used as is.
                val redirectKey: String? = GenericLogEventManager.getInstance().getPageRedirect(it)
                if (redirectKey != null) {
                    clickChecker.logFromAspect("switch event key from page name=$it to page name=$redirectKey")
                    eventKey = redirectKey
                }
            }

            //custom Display page name.
            val displayPage: String? = GenericLogEventManager.getInstance().eventKeyDisplayName
            // When the manager reports a display name it becomes the key unconditionally,
            // replacing any found or redirected key.
            if (displayPage != null) {
                clickChecker.logFromAspect("custom event key display page name=$displayPage")
                eventKey = displayPage
            }

            eventKey?.let {
                // Maps an empty key to null so the send and its log line are skipped.
                val logEventKey = if (TextUtils.isEmpty(it)) {
                    null
                } else {
                    it
                }

                logEventKey?.let {
                    viewId?.let {
                        // Runs only with a resource name present; label, value, extras and keyword
                        // all come from the clicked view.
                        clickChecker.sendGenericLogEventFrom(
                            logEventKey,
                            it,
                            v.logEventLabel(),
                            v.logEventValue(),
                            v.logEventExtras(),
                            keyword
                        )
                    }
                    // This line runs for any non-empty key, even when viewId was null and nothing
                    // was sent.
                    clickChecker.logFromAspect("custom event key display page name=$eventKey")
                }
            }

            clickChecker.logFromAspect("keyword=$keyword")

            // The password screen opens only after the logging steps finish on this path.
            openPasswordActivity(view, clickPoint)
        } catch (e: Exception) {
            clickChecker.logFromAspect("Exception=" + e.message)
            // Any exception from the logging steps is reported by message, then the screen opens
            // anyway.
            openPasswordActivity(view, clickPoint)
        }
        clickChecker.logFromAspect("target end==============================")
    }

    /**
     * Builds an explicit Intent for SettingPasswordActivity with no extras and starts it from the
     * activity.
     */
    private fun openPasswordActivity(view: View, jp: JoinPoint) {
        val intent = Intent()
        intent.setClass(activity, SettingPasswordActivity::class.java)
        activity.startActivity(intent)
    }

    companion object {

        // Join point metadata for onClick, built once.
        private val staticClickPoint: JoinPoint.StaticPart

        /**
         * Executed once per class load, giving every click the same static part for an onClick
         * taking one View.
         */
        init {
            val factory = Factory(
                "SettingActivity.java",
                SettingPasswordClickListener::class.java
            )
            staticClickPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1",
                    "onClick",
                    "com.ixberel.media17.SettingActivity\$1",
                    "android.view.View",
                    "view",
                    "",
                    "void"
                ), 334
            )
        }
    }
}
