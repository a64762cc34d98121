/*
 * Handles a click on the normal QA row of the profile more list by logging a generic click event
 * and then forwarding the row's item. onClick builds an AspectJ join point from the shared static
 * part and the clicked view, and hands it with the instance from ClickCheckerAspect.aspectOf() to
 * aroundClick. aroundClick decides a page name and view id, may send the event, and ends by
 * calling handleClick once, even if the logging steps throw. handleClick records the click under
 * normal_qa and passes the item at the stored position to the adapter's listener.
 */
package com.ixberel.media17.adapter

import android.text.TextUtils
import android.view.View

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.logEventExtra
import com.fenvolor.core.logevent.generic.extensions.logEventLabel
import com.fenvolor.core.logevent.generic.extensions.logEventType
import com.fenvolor.core.logevent.generic.extensions.logKeyword
import com.ixberel.media17.generic.aspect.ClickCheckerAspect

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Keeps one adapter and one row position; the position is checked against the adapter's items only
 * when a click is handled.
 */
internal class NormalQaClickListener(
    private val adapter: ProfileMoreListAdapter,
    private val position: Int
) : View.OnClickListener {

    companion object {

        /**
         * Assigned by the companion init below during class initialization, so it is set before
         * any onClick.
         */
        private lateinit var joinPointStaticPart: JoinPoint.StaticPart

        init {
            initJoinPointStaticPart()
        }

        private fun initJoinPointStaticPart() {
            val factory = Factory("ProfileMoreListAdapter.java", NormalQaClickListener::class.java)
            joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.adapter.ProfileMoreListAdapter\$11", "android.view.View", "view", "", "void"), 373)
        }

        private fun handleClick(o: NormalQaClickListener, view: View, point: JoinPoint) {
            // Logged before the checks, so the click is recorded even with no listener or a stale
            // position.
            o.adapter.logClick(view, "normal_qa")
            if (o.adapter.listener != null) {
                // Only positions 0 until items.size pass: with 4 items, -1 and 4 are skipped; a
                // non-MoreItem there makes the cast throw.
                if (o.position > -1 && o.position < o.adapter.items.size) {
                    o.adapter.listener?.onItemClick(o.adapter.items[o.position] as ProfileMoreListAdapter.MoreItem)
                }
            }
        }

        // Click-logging advice woven around onClick; the original handler always runs.
        private fun aroundClick(o: NormalQaClickListener, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // Marks that handleClick has been reached, so the catch block can tell a logging
            // failure from a handler failure.
            var handled = false
            try {
                val signature = joinPoint.signature as MethodSignature?
                val argsCheck = joinPoint.args
                val targetView = argsCheck[0] as View
                var keyFromPage: String? = null

                // let is inline, so each return inside it leaves aroundClick itself.
                signature?.method?.let { method ->
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        // A DeprecatedGenericLogEvent method sends no event; the handler runs and
                        // aroundClick returns.
                        handled = true
                        handleClick(o, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                    // The last entry of the manager's path is taken as the page name, or null for
                    // an empty path; [home, qa] gives qa.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.getInstance().path
                        keyFromPage = if (path.isEmpty()) null else path.last()
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        // A view whose id is among the annotation's resIds skips event logging;
                        // any other view goes on below.
                        val resIds = (method.getAnnotation(DeprecatedGenericLogEventField::class.java)).resIds
                        if (targetView.id != -1) {
                            val resId = targetView.id
                            if (resIds.contains(resId)) {
                                handled = true
                                handleClick(o, view, joinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }
                var viewId: String? = null
                // -1 is View.NO_ID; a view without an id leaves viewId null, so no event is sent.
                if (targetView.id != -1) {
                    viewId = targetView.resources.getResourceEntryName(targetView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + viewId)
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null)
                }
                var pageName: String? = keyFromPage ?: GenericLogEventManager.getInstance().resolvePageName(joinPoint.target, targetView)
                val keyword = targetView.logKeyword()
                // The provider's current page is used only for a view with a non-empty keyword
                // when no page name was found.
                if (!TextUtils.isEmpty(keyword)) {
                    val logPageName = pageName
                    if (logPageName == null || logPageName.isEmpty()) {
                        pageName = ClickCheckerAspect.pageNameProvider(aspect).currentPageName()
                    }
                }
                val keyFromPage2 = pageName
                if (keyFromPage2 != null) {
                    // A non-null redirect replaces the page: if qa redirects to help, help is
                    // used.
                    val pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(keyFromPage2)
                    if (pageRedirect != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=" + keyFromPage2 + " to page name=" + pageRedirect)
                        pageName = pageRedirect
                    }
                }
                val displayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                // A non-null display name overrides the page chosen above, redirects included.
                if (displayName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + displayName)
                    pageName = displayName
                }
                // An event is sent only with a non-empty page name and a non-null viewId; type,
                // label, extra and keyword come from the view.
                if (pageName != null) {
                    val pageName2 = if (TextUtils.isEmpty(pageName)) null else pageName
                    if (pageName2 != null) {
                        if (viewId != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect, pageName2, viewId, targetView.logEventType(), targetView.logEventLabel(), targetView.logEventExtra(), keyword)
                        }
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + pageName)
                    }
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=" + keyword)
                handled = true
                handleClick(o, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                // A failure from handleClick is rethrown so the handler does not run twice; an
                // earlier failure still runs it below.
                if (handled) throw e
                handleClick(o, view, joinPoint)
            }

            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }

    override fun onClick(view: View) {
        // The listener is this and target, and the view is the only argument, which aroundClick
        // reads as argsCheck[0].
        val point = Factory.makeJP(joinPointStaticPart, this, this, view)
        aroundClick(this, view, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }
}
