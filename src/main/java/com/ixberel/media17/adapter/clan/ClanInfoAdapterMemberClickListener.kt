/*
 * Opens the clan member page when the member entry on the clan info screen is tapped. Before that,
 * each click runs through a hand-built AspectJ join point so that ClickCheckerAspect can log a
 * generic click event. onClick relies on the companion's init having set clickStaticPart.
 * traceClick resolves a page key from annotations, the manager's path, redirects and display
 * names, sends the event when a key and view id exist, and then calls openClanMemberPage. A flag
 * ensures the page starts once per click even if logging throws.
 */
package com.ixberel.media17.adapter.clan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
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
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * The adapter supplies the context that starts the member page and the clanInfo whose clanID is
 * passed to it.
 */
class ClanInfoAdapterMemberClickListener(private val adapter: ClanInfoAdapter) : View.OnClickListener {

    /**
     * Unlike the other clan listeners, this onClick carries no DeprecatedGenericLogEvent
     * annotation, so a click normally goes through the full event path rather than the early exit.
     */
    override fun onClick(view: View) {
        // The view is the join point's single argument, so traceClick reads it back as args[0].
        val point = Factory.makeJP(clickStaticPart, this, this, view)
        traceClick(this, view, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)
    }

    companion object {
        /**
         * Assigned only by createJoinPoints from the companion init; read by every onClick across
         * all instances.
         */
        private lateinit var clickStaticPart: JoinPoint.StaticPart

        init {
            createJoinPoints()
        }

        private fun createJoinPoints() {
            val factory = Factory("ClanInfoAdapter.java", ClanInfoAdapterMemberClickListener::class.java)
            // Signature of a public void onClick(View) that traceClick inspects for logging
            // annotations.
            clickStaticPart = factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                            "1", "onClick", "com.ixberel.media17.adapter.clan.ClanInfoAdapter\$7",
                            "android.view.View", "v", "", "void"
                    ), 454
            )
        }

        // Click-checker advice woven around onClick: logs the generic click event, then runs the click body
        @JvmStatic
        private fun traceClick(`object`: ClanInfoAdapterMemberClickListener, view: View, p: JoinPoint, aspectRef: ClickCheckerAspect,
                               joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspectRef, "target start==============================")
            // Guards against starting the member page twice: it turns true right before
            // openClanMemberPage, so the catch starts the page only when the failure happened
            // earlier.
            var pageOpening = false
            try {
                val signature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                val v = args[0] as View
                var key: String? = null
                val method = signature?.method
                if (method != null) {
                    // This annotation bypasses key lookup and event sending entirely and opens the
                    // page straight away.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        pageOpening = true
                        openClanMemberPage(`object`, view, p)
                        ClickCheckerAspect.logFromAspect(aspectRef, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(aspectRef, "target end==============================")
                        return
                    } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        // Uses the last recorded page as the key; an empty path yields null and
                        // falls back to findPageName.
                        val paths = GenericLogEventManager.getInstance().getPath()
                        key = paths.lastOrNull()
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // The early exit applies only when the view has an id listed in the
                        // annotation's resIds; otherwise normal logging continues.
                        if (v.id != View.NO_ID && annotation.resIds.contains(v.id)) {
                            pageOpening = true
                            openClanMemberPage(`object`, view, p)
                            ClickCheckerAspect.logFromAspect(aspectRef, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                            return
                        }
                    }
                }

                val viewId: String?
                if (v.id != View.NO_ID) {
                    // An id with no resource entry makes Android throw
                    // Resources.NotFoundException, so the catch opens the page without an event.
                    viewId = v.resources.getResourceEntryName(v.id)
                    ClickCheckerAspect.logFromAspect(aspectRef, "viewId=$viewId")
                } else {
                    viewId = null
                    ClickCheckerAspect.logFromAspect(aspectRef, "viewId=$viewId")
                }

                if (key == null) {
                    key = GenericLogEventManager.getInstance().findPageName(joinPoint.target, v)
                }

                // A keyword with no page name borrows the aspect's current page name, so keyword
                // events always carry a page.
                val keyword = getLogKeyword(v)
                if (!keyword.isNullOrEmpty()) {
                    if (key.isNullOrEmpty()) {
                        key = ClickCheckerAspect.getLogEventFrom(aspectRef).getPageName()
                    }
                }

                // Swaps in a registered redirect, for example "clan_info" becoming "crew_info";
                // with no redirect the key is left unchanged.
                key?.let {
                    val newKey = GenericLogEventManager.getInstance().getPageRedirect(it)
                    if (newKey != null) {
                        ClickCheckerAspect.logFromAspect(aspectRef, "switch event key from page name=" + it + " to page name=" + newKey)
                        key = newKey
                    }
                }

                // When present, the custom display name wins over every key found above.
                val customDisplayPageName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                customDisplayPageName?.let {
                    ClickCheckerAspect.logFromAspect(aspectRef, "custom event key display page name=" + it)
                    key = it
                }

                // Sends only when the final key is non-empty and viewId is not null; a view
                // without an id is never logged here.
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

                // The page opens after logging, so the event is recorded before the user navigates
                // away.
                pageOpening = true
                openClanMemberPage(`object`, view, p)

            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspectRef, "Exception=" + e.message)
                if (!pageOpening) openClanMemberPage(`object`, view, p)
            }

            ClickCheckerAspect.logFromAspect(aspectRef, "target end==============================")
        }

        /**
         * Opens LoadFragmentActivity on the clan member fragment with this clan's clanID; request
         * code 1 routes the result back to the adapter's activity, whose context must be an
         * Activity for the cast to succeed.
         */
        private fun openClanMemberPage(`object`: ClanInfoAdapterMemberClickListener, view: View, p: JoinPoint) {
            val intent = Intent()
            intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.CLAN_MEMBER_FRAGMENT.name)
            intent.setClass(`object`.adapter.context, LoadFragmentActivity::class.java)
            val bundle = Bundle()
            bundle.putString("clanID", `object`.adapter.clanInfo.clanID)
            intent.putExtras(bundle)
            (`object`.adapter.context as Activity).startActivityForResult(intent, 1)
        }
    }
}
