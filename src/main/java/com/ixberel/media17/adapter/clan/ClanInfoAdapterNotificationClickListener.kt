/*
 * Handles taps on the clan info notification control: it records a generic click event through a
 * hand-built AspectJ join point, then tags the tap and asks the adapter to show its mute dialog.
 * onClick depends on clickStaticPart having been set by the companion init. Because onClick
 * carries DeprecatedGenericLogEvent, traceClick can take its early path and skip event logging. A
 * flag in traceClick keeps the action to a single run per click when an exception interrupts
 * logging.
 */
package com.ixberel.media17.adapter.clan

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogContent
import com.fenvolor.core.logevent.generic.extensions.getLogExtra
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogValue
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Holds the adapter whose showMuteDialog is the real click action.
 */
class ClanInfoAdapterNotificationClickListener(private val adapter: ClanInfoAdapter) : View.OnClickListener {

    /**
     * This annotation makes traceClick skip key resolution and run logNotificationClick at once
     * whenever the join point's method is resolved.
     */
    @DeprecatedGenericLogEvent
    override fun onClick(view: View) {
        // Creates the join point with this as both the executing object and the target and the
        // view as its only argument.
        val point = Factory.makeJP(clickStaticPart, this, this, view)
        traceClick(this, view, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)
    }

    companion object {
        /**
         * Set once by the companion init and shared across instances; onClick must not run before
         * it.
         */
        private lateinit var clickStaticPart: JoinPoint.StaticPart

        init {
            // Companion loading happens before any instance method can use clickStaticPart, so it
            // is always assigned first.
            createJoinPoints()
        }

        private fun createJoinPoints() {
            val factory = Factory("ClanInfoAdapter.java", ClanInfoAdapterNotificationClickListener::class.java)
            // Records a public void onClick with a single View parameter; its method is what
            // traceClick checks for annotations.
            clickStaticPart = factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                            "1", "onClick", "com.ixberel.media17.adapter.clan.ClanInfoAdapterNotificationClickListener",
                            "android.view.View", "view", "", "void"
                    ), 506
            )
        }

        // Click-checker advice woven around onClick: logs the generic click event, then runs the click body
        @JvmStatic
        private fun traceClick(`object`: ClanInfoAdapterNotificationClickListener, view: View, p: JoinPoint, aspectRef: ClickCheckerAspect,
                               joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspectRef, "target start==============================")
            // Marks that logNotificationClick has begun, so an exception thrown after that point
            // does not trigger a second tag and dialog from the catch.
            var bodyStarted = false
            try {
                val signature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                val v = args[0] as View
                var key: String? = null
                val method = signature?.method
                if (method != null) {
                    // The early path sends no generic event, only the tag inside
                    // logNotificationClick.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        bodyStarted = true
                        logNotificationClick(`object`, view, p)
                        ClickCheckerAspect.logFromAspect(aspectRef, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(aspectRef, "target end==============================")
                        return
                    } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val paths = GenericLogEventManager.getInstance().getPath()
                        // lastOrNull leaves key null on an empty path, which lets findPageName
                        // supply it below.
                        key = paths.lastOrNull()
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // Requires both a real id and a match in resIds; otherwise the click is
                        // logged through the normal path.
                        if (v.id != View.NO_ID && annotation.resIds.contains(v.id)) {
                            bodyStarted = true
                            logNotificationClick(`object`, view, p)
                            ClickCheckerAspect.logFromAspect(aspectRef, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                            return
                        }
                    }
                }

                val viewId: String?
                if (v.id != View.NO_ID) {
                    // Throws Resources.NotFoundException for ids without an entry; the catch then
                    // still shows the mute dialog.
                    viewId = v.resources.getResourceEntryName(v.id)
                    ClickCheckerAspect.logFromAspect(aspectRef, "viewId=$viewId")
                } else {
                    viewId = null
                    ClickCheckerAspect.logFromAspect(aspectRef, "viewId=$viewId")
                }

                if (key == null) {
                    key = GenericLogEventManager.getInstance().findPageName(joinPoint.target, v)
                }

                val keyword = getLogKeyword(v)
                // Only a view with a keyword falls back to the aspect's page name when no key has
                // been found.
                if (!keyword.isNullOrEmpty()) {
                    if (key.isNullOrEmpty()) {
                        key = ClickCheckerAspect.getLogEventFrom(aspectRef).getPageName()
                    }
                }

                // Redirects replace the key, for example "clan_info" to "crew_info"; when
                // getPageRedirect returns null the key stays as it is.
                key?.let {
                    val newKey = GenericLogEventManager.getInstance().getPageRedirect(it)
                    if (newKey != null) {
                        ClickCheckerAspect.logFromAspect(aspectRef, "switch event key from page name=" + it + " to page name=" + newKey)
                        key = newKey
                    }
                }

                val customDisplayPageName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                // Overrides any earlier key, redirect included.
                customDisplayPageName?.let {
                    ClickCheckerAspect.logFromAspect(aspectRef, "custom event key display page name=" + it)
                    key = it
                }

                // Nothing is sent for an empty or null key, or for a view without a resource entry
                // name.
                key.let {
                    val displayName = if (TextUtils.isEmpty(it)) null else it
                    displayName?.let {
                        viewId?.let {
                            ClickCheckerAspect.sendGenericLogEventFrom(aspectRef, displayName, viewId, getLogContent(v), getLogValue(v), getLogExtra(v), keyword)
                        }
                        ClickCheckerAspect.logFromAspect(aspectRef, "custom event key display page name=" + key)
                    }
                }

                ClickCheckerAspect.logFromAspect(aspectRef, "keyword=" + keyword)

                // Set before the call, so a failure raised inside logNotificationClick is not
                // retried by the catch.
                bodyStarted = true
                logNotificationClick(`object`, view, p)

            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspectRef, "Exception=" + e.message)
                // Runs the action only if the failure hit before it had started.
                if (!bodyStarted) {
                    logNotificationClick(`object`, view, p)
                }
            }

            ClickCheckerAspect.logFromAspect(aspectRef, "target end==============================")
        }

        private fun logNotificationClick(`object`: ClanInfoAdapterNotificationClickListener, view: View, p: JoinPoint) {
            // The tag is sent before the mute dialog opens, so it is recorded for every tap that
            // reaches this method.
            GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("btn_clan_info_notification").prefix("current").keyword("clan_info_notification").build())
            `object`.adapter.showMuteDialog()
        }
    }
}
