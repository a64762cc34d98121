/*
 * Handles a click on a settings row by running it through ClickCheckerAspect's logging steps and
 * then opening SettingBlockActivity from the owning SettingActivity. onClick builds a join point
 * from the companion's static metadata and reads annotations on the signature's method to choose
 * an early exit, a current-page event key, or the normal lookup. The normal path resolves an event
 * key through GenericLogEventManager, applies a page redirect and any display-name override, and
 * sends a generic log event when both a key and a view resource name exist. Every path inside the
 * try, and the catch, ends by starting the activity.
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
 * Keeps the SettingActivity only as the Intent's source context and as the caller of
 * startActivity.
 */
internal class BlockClickListener(private val activity: SettingActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // A fresh join point is made on each click from the shared static part, with this listener
        // as both this and target and the clicked view as the only argument, which is why args[0]
        // below is that view.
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
                // The checks are exclusive and ordered: DeprecatedGenericLogEvent skips all
                // logging and opens the screen at once, then GenericLogEventCurrentPage, then
                // DeprecatedGenericLogEventField.
                if (it.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                    openBlockActivity(view, clickPoint)
                    clickChecker.logFromAspect("DeprecatedGenericLogEvent method=${it.name} is return")
                    clickChecker.logFromAspect("target end==============================")
                    return
                } else if (it.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                    val currentPathList =
                        GenericLogEventManager.getInstance().path
                    if (currentPathList.isNotEmpty()) {
                        // Uses the last entry of the manager's path, so a path of [home, settings]
                        // gives settings; an empty path leaves the key null for the lookup below.
                        eventKey = currentPathList[currentPathList.size - 1]
                    }
                } else if (it.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                    val deprecatedGenericLogEventField: DeprecatedGenericLogEventField =
                        it.getAnnotation(DeprecatedGenericLogEventField::class.java)
                    // A view with id -1 can never match resIds, so it falls through to normal
                    // logging instead of returning early.
                    if (v.id != -1 && deprecatedGenericLogEventField.resIds.contains(v.id) ) {
                        openBlockActivity(view, clickPoint)
                        clickChecker.logFromAspect("DeprecatedGenericLogEventField method=${it.name} is return")
                        return
                    }
                }
            }

            var viewId: String? = null
            // A resource name is looked up only for a view with an id; otherwise viewId stays null
            // and no event is sent later.
            if (v.id != -1) {
                viewId = v.resources.getResourceEntryName(v.id)
                clickChecker.logFromAspect("viewId=$viewId")
            } else {
                clickChecker.logFromAspect("viewId=$viewId")
            }

            // A key from the current-page annotation takes priority; only a null key triggers the
            // lookup by join point target and view.
            eventKey = eventKey ?: GenericLogEventManager.getInstance().findEventKey(target.getTarget(), v)
            val keyword = v.logKeyword()

            // Fall back to the aspect's event key when the view has a keyword but no event key was found.
            if (!TextUtils.isEmpty(keyword) && eventKey.isNullOrEmpty()) {
                eventKey = clickChecker.getLogEventFrom().getEventKey()
            }

            //redirect page name.
            eventKey?.let {
                // The redirect is applied once, so a redirected key is not itself looked up for a
                // further redirect.
                val redirectKey: String? = GenericLogEventManager.getInstance().getPageRedirect(it)
                if (redirectKey != null) {
                    clickChecker.logFromAspect("switch event key from page name=$it to page name=$redirectKey")
                    eventKey = redirectKey
                }
            }

            //custom Display page name.
            val displayPage: String? = GenericLogEventManager.getInstance().eventKeyDisplayName
            // A non-null display name overrides whatever key was found or redirected, even when no
            // key was found at all.
            if (displayPage != null) {
                clickChecker.logFromAspect("custom event key display page name=$displayPage")
                eventKey = displayPage
            }

            eventKey?.let {
                // An empty key is treated like null, so nothing is sent or logged for it.
                val logEventKey = if (TextUtils.isEmpty(it)) {
                    null
                } else {
                    it
                }

                logEventKey?.let {
                    viewId?.let {
                        // Sends only when the view also has a resource name; label, value and
                        // extras come from the view's log extensions.
                        clickChecker.sendGenericLogEventFrom(
                            logEventKey,
                            it,
                            v.logEventLabel(),
                            v.logEventValue(),
                            v.logEventExtras(),
                            keyword
                        )
                    }
                    // Logged for every non-empty key, whether or not the event above was sent.
                    clickChecker.logFromAspect("custom event key display page name=$eventKey")
                }
            }

            clickChecker.logFromAspect("keyword=$keyword")

            // Navigation comes after all logging steps, so it happens whether or not an event was
            // sent.
            openBlockActivity(view, clickPoint)
        } catch (e: Exception) {
            clickChecker.logFromAspect("Exception=" + e.message)
            // An exception in the logging steps is logged by message and the screen is still
            // opened, so the click is not lost.
            openBlockActivity(view, clickPoint)
        }
        clickChecker.logFromAspect("target end==============================")
    }

    /**
     * Starts SettingBlockActivity with an explicit Intent that carries no extras.
     */
    private fun openBlockActivity(view: View, jp: JoinPoint) {
        val intent = Intent()
        intent.setClass(activity, SettingBlockActivity::class.java)
        activity.startActivity(intent)
    }

    companion object {

        // Join point metadata for onClick, built once.
        private val staticClickPoint: JoinPoint.StaticPart

        /**
         * Runs once when the class is first used, so every click reuses the same static part
         * describing an onClick with a single View parameter.
         */
        init {
            val factory = Factory(
                "SettingActivity.java",
                BlockClickListener::class.java
            )
            staticClickPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1",
                    "onClick",
                    "com.ixberel.media17.SettingActivity\$11",
                    "android.view.View",
                    "view",
                    "",
                    "void"
                ), 539
            )
        }
    }
}
