/*
 * Handles taps on the clan info screen's leave control. Each click first passes through a
 * hand-built AspectJ join point so that ClickCheckerAspect can record a generic click event, and
 * then the leave confirmation dialog opens. onClick builds the join point from the companion's
 * static part, which the companion's init must already have set. traceClick then works out a page
 * key for the event before it calls showLeaveDialog, and a flag makes the dialog open once per
 * click even when logging throws part way. Confirming the dialog marks the adapter's clan info as
 * no longer related and returns it as JSON in the activity result.
 */
package com.ixberel.media17.adapter.clan

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogContent
import com.fenvolor.core.logevent.generic.extensions.getLogExtra
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogValue
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.dialog.ClanDialogFragment
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Keeps the adapter so that showLeaveDialog can reach its context, which must be a
 * FragmentActivity, and its clanInfo.
 */
class ClanInfoAdapterLeaveClickListener(private val adapter: ClanInfoAdapter) : View.OnClickListener {

    @DeprecatedGenericLogEvent
    override fun onClick(view: View) {
        // Passes this as both the executing object and the target, and the view as the only
        // argument, so joinPoint.args[0] in traceClick is this same view.
        val point = Factory.makeJP(clickStaticPart, this, this, view)
        traceClick(this, view, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)
    }

    companion object {
        /**
         * Written once by createJoinPoints and shared by every instance; reading it before that
         * assignment would throw UninitializedPropertyAccessException.
         */
        private lateinit var clickStaticPart: JoinPoint.StaticPart

        /**
         * Runs when the companion is first loaded, which happens before any onClick can read
         * clickStaticPart.
         */
        init {
            createJoinPoints()
        }

        private fun createJoinPoints() {
            val factory = Factory("ClanInfoAdapter.java", ClanInfoAdapterLeaveClickListener::class.java)
            // Describes a public ("1") void onClick that takes one View; traceClick later reads
            // this signature's method to see which logging annotations it carries.
            clickStaticPart = factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                            "1", "onClick", "com.ixberel.media17.adapter.clan.ClanInfoAdapterLeaveClickListener",
                            "android.view.View", "v", "", "void"
                    ), 561
            )
        }

        // Click-checker advice woven around onClick: logs the generic click event, then runs the click body
        @JvmStatic
        private fun traceClick(`object`: ClanInfoAdapterLeaveClickListener, view: View, p: JoinPoint, aspectRef: ClickCheckerAspect,
                               joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspectRef, "target start==============================")
            // Set to true just before showLeaveDialog runs, so the catch below opens the dialog
            // only when the failure came earlier; a failure inside showLeaveDialog itself is
            // logged and not retried.
            var actionStarted = false
            try {
                val signature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                val v = args[0] as View
                var key: String? = null
                val method = signature?.method
                if (method != null) {
                    // With this annotation the event logic is skipped entirely: the dialog opens
                    // at once and no generic event is sent.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        actionStarted = true
                        showLeaveDialog(`object`, view, p)
                        ClickCheckerAspect.logFromAspect(aspectRef, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(aspectRef, "target end==============================")
                        return
                    } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        // The current page is the last entry of the manager's path; an empty path
                        // leaves key null, so findPageName below fills it.
                        val paths = GenericLogEventManager.getInstance().getPath()
                        key = paths.lastOrNull()
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // Only views whose id is listed in resIds take this early exit; any other
                        // view falls through to the normal event path with key still null.
                        if (v.id != View.NO_ID && annotation.resIds.contains(v.id)) {
                            actionStarted = true
                            showLeaveDialog(`object`, view, p)
                            ClickCheckerAspect.logFromAspect(aspectRef, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                            return
                        }
                    }
                }

                val viewId: String?
                if (v.id != View.NO_ID) {
                    // Android throws Resources.NotFoundException when the id has no resource
                    // entry; that lands in the catch, which still opens the dialog but sends no
                    // event.
                    viewId = v.resources.getResourceEntryName(v.id)
                    ClickCheckerAspect.logFromAspect(aspectRef, "viewId=$viewId")
                } else {
                    viewId = null
                    ClickCheckerAspect.logFromAspect(aspectRef, "viewId=$viewId")
                }

                // Still null only when no current-page annotation supplied a key or the path was
                // empty.
                if (key == null) {
                    key = GenericLogEventManager.getInstance().findPageName(joinPoint.target, v)
                }

                val keyword = getLogKeyword(v)
                // When the view has a log keyword but no page was found, the aspect's own log
                // event page name is used, so the keyword is not sent without a page.
                if (!keyword.isNullOrEmpty()) {
                    if (key.isNullOrEmpty()) {
                        key = ClickCheckerAspect.getLogEventFrom(aspectRef).getPageName()
                    }
                }

                // Applies a registered page redirect: a key of "clan_info" with a redirect to
                // "crew_info" makes the event use "crew_info", and with no redirect the key is
                // kept.
                key?.let {
                    val newKey = GenericLogEventManager.getInstance().getPageRedirect(it)
                    if (newKey != null) {
                        ClickCheckerAspect.logFromAspect(aspectRef, "switch event key from page name=" + it + " to page name=" + newKey)
                        key = newKey
                    }
                }

                // A custom display name, when set, replaces whatever key the steps above produced,
                // including a redirected one.
                val customDisplayPageName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                customDisplayPageName?.let {
                    ClickCheckerAspect.logFromAspect(aspectRef, "custom event key display page name=" + it)
                    key = it
                }

                // The event goes out only when the key is non-empty and the view has a resource
                // entry name; an empty key counts as null, so a blank key sends nothing.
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

                // Reached only after logging has finished, so any event that was sent precedes the
                // dialog.
                actionStarted = true
                showLeaveDialog(`object`, view, p)

            } catch (e: Exception) {
                // Any exception from the logging steps stops here, so a logging failure never
                // blocks the user's action.
                ClickCheckerAspect.logFromAspect(aspectRef, "Exception=" + e.message)
                if (!actionStarted) showLeaveDialog(`object`, view, p)
            }

            ClickCheckerAspect.logFromAspect(aspectRef, "target end==============================")
        }

        private fun showLeaveDialog(`object`: ClanInfoAdapterLeaveClickListener, view: View, p: JoinPoint) {
            // The tag goes out before the dialog is shown, so it is recorded whether or not the
            // user confirms.
            GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("crew_click_leave").prefix("current").keyword("button_leave").build())
            // Casts the adapter's context to FragmentActivity, so the adapter must be built with
            // one; the dialog is given the current clanID.
            DialogLogic.getInstance().showClanDialog(`object`.adapter.context as FragmentActivity, true, ClanDialogFragment.TYPE.LEAVE, `object`.adapter.clanInfo.clanID, object : ClanDialogFragment.ClanDialogListener {
                override fun onDialogAction() {
                    val intent = Intent()
                    intent.putExtra("leave", "y")
                    // Relation is reset to 0 before serializing, so the clanInfoModel JSON in the
                    // RESULT_OK intent already reflects the leave, alongside the "leave" flag.
                    `object`.adapter.clanInfo.setRelation(0)
                    intent.putExtra("clanInfoModel", Gson().toJson(`object`.adapter.clanInfo).toString())
                    (`object`.adapter.context as Activity).setResult(Activity.RESULT_OK, intent)
                }
            })
        }
    }
}
