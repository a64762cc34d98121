/*
 * Handles a click on the watermark setting by running it through ClickCheckerAspect's logging and
 * then flipping the stored watermark state. onClick builds a join point from the companion's
 * static metadata and uses annotations on the signature's method to skip logging, take the key
 * from the current page path, or look it up through GenericLogEventManager. The key may then be
 * redirected or replaced by a display name before a generic log event is sent. toggleSetting
 * updates the stored state, the activity's icon and calls onBA, and the clickRun flag keeps it to
 * at most one call per click, even when an exception is caught.
 */
package com.ixberel.media17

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
import com.ixberel.media17.modules.setting.Setting
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * The activity is needed for its watermarkIcon and its onBA method, both used by toggleSetting.
 */
internal class WatermarkClickListener(private val activity: SettingActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // The view is the join point's only argument, so the args[0] cast below returns the
        // clicked view.
        val clickPoint = Factory.makeJP(staticClickPoint, this, this, view)
        val clickChecker = ClickCheckerAspect.getInstance()
        val target = clickPoint as ProceedingJoinPoint
        clickChecker.logFromAspect("target start==============================")
        // Set just before each toggleSetting call so the catch block toggles only if no toggle has
        // started; a second toggle would flip the state straight back, e.g. "1" to "2" and back to
        // "1".
        var clickRun = false
        try {
            val signature = target.signature as MethodSignature?
            val v: View = target.args[0] as View
            var eventKey : String? = null
            var method = signature?.method
            method?.let {
                // Checked in order: DeprecatedGenericLogEvent toggles and returns without logging,
                // GenericLogEventCurrentPage gives a key, DeprecatedGenericLogEventField toggles
                // and returns for listed ids.
                if (it.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                    clickRun = true
                    toggleSetting(view, clickPoint)
                    clickChecker.logFromAspect("DeprecatedGenericLogEvent method=${it.name} is return")
                    clickChecker.logFromAspect("target end==============================")
                    return
                } else if (it.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                    val currentPathList =
                        GenericLogEventManager.getInstance().path
                    if (currentPathList.isNotEmpty()) {
                        // Takes the last entry of the path, e.g. [home, setting] gives setting; an
                        // empty path leaves the key null.
                        eventKey = currentPathList[currentPathList.size - 1]
                    }
                } else if (it.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                    val deprecatedGenericLogEventField: DeprecatedGenericLogEventField =
                        it.getAnnotation(DeprecatedGenericLogEventField::class.java)
                    // An id of -1 never matches, so such views go on to normal logging.
                    if (v.id != -1 && deprecatedGenericLogEventField.resIds.contains(v.id) ) {
                        clickRun = true
                        toggleSetting(view, clickPoint)
                        clickChecker.logFromAspect("DeprecatedGenericLogEventField method=${it.name} is return")
                        return
                    }
                }
            }

            var viewId: String? = null
            // Only a view with an id gets a resource name; a null viewId later stops the event
            // from being sent.
            if (v.id != -1) {
                viewId = v.resources.getResourceEntryName(v.id)
                clickChecker.logFromAspect("viewId=$viewId")
            } else {
                clickChecker.logFromAspect("viewId=$viewId")
            }

            // A current-page key is kept if present; otherwise the manager resolves one from the
            // join point target and the view.
            eventKey = eventKey ?: GenericLogEventManager.getInstance().findEventKey(target.getTarget(), v)
            val keyword = v.logKeyword()

            // Fall back to the aspect's event key when the view has a keyword but no event key was found.
            if (!TextUtils.isEmpty(keyword) && eventKey.isNullOrEmpty()) {
                eventKey = clickChecker.getLogEventFrom().getEventKey()
            }

            //redirect page name.
            eventKey?.let {
                // A single redirect lookup, so a redirected key is not redirected again.
                val redirectKey: String? = GenericLogEventManager.getInstance().getPageRedirect(it)
                if (redirectKey != null) {
                    clickChecker.logFromAspect("switch event key from page name=$it to page name=$redirectKey")
                    eventKey = redirectKey
                }
            }

            //custom Display page name.
            val displayPage: String? = GenericLogEventManager.getInstance().eventKeyDisplayName
            // A non-null display name always wins over the key found so far.
            if (displayPage != null) {
                clickChecker.logFromAspect("custom event key display page name=$displayPage")
                eventKey = displayPage
            }

            eventKey?.let {
                // Empty keys become null, which skips both the send and the log line.
                val logEventKey = if (TextUtils.isEmpty(it)) {
                    null
                } else {
                    it
                }

                logEventKey?.let {
                    viewId?.let {
                        // Sent only when a resource name exists; the other fields come from the
                        // view's log extensions.
                        clickChecker.sendGenericLogEventFrom(
                            logEventKey,
                            it,
                            v.logEventLabel(),
                            v.logEventValue(),
                            v.logEventExtras(),
                            keyword
                        )
                    }
                    // Logged for any non-empty key regardless of whether the event was sent.
                    clickChecker.logFromAspect("custom event key display page name=$eventKey")
                }
            }

            clickChecker.logFromAspect("keyword=$keyword")

            // Marking the flag before the call means an exception thrown by toggleSetting itself
            // does not lead to a retry in the catch.
            clickRun = true
            toggleSetting(view, clickPoint)
        } catch (e: Exception) {
            clickChecker.logFromAspect("Exception=" + e.message)
            // Toggles only when no toggle was attempted, so an exception in logging still flips
            // the setting exactly once.
            if (!clickRun) {
                toggleSetting(view, clickPoint)
            }
        }
        clickChecker.logFromAspect("target end==============================")
    }

    private fun toggleSetting(view: View, jp: JoinPoint) {
        // A stored state of "1" becomes "2" with the off icon and onBA(false); any other stored
        // value becomes "1" with the on icon and onBA(true).
        if (Setting.userSetting.getWatermarkState().compareTo("1") == 0) {
            activity.watermarkIcon.setImageResource(R.drawable.ic_watermark_off)
            Setting.userSetting.setWatermarkState("2")
            activity.onBA(false)
        } else {
            activity.watermarkIcon.setImageResource(R.drawable.ic_watermark_on)
            Setting.userSetting.setWatermarkState("1")
            activity.onBA(true)
        }
    }

    companion object {

        // Join point metadata for onClick, built once.
        private val staticClickPoint: JoinPoint.StaticPart

        init {
            // Built once on first use, so all clicks share one static part describing an onClick
            // with a single View parameter.
            val factory = Factory(
                "SettingActivity.java",
                WatermarkClickListener::class.java
            )
            staticClickPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1",
                    "onClick",
                    "com.ixberel.media17.SettingActivity\$10",
                    "android.view.View",
                    "view",
                    "",
                    "void"
                ), 479
            )
        }
    }
}
