/*
 * Wraps each click on one ProfileMoreListAdapter row in click logging, then hands that row's item
 * to the adapter's listener. onClick builds a join point from a static part prepared once in the
 * companion object. It passes that join point, with the shared ClickCheckerAspect instance, to
 * aroundClick. aroundClick checks the logging annotations on the signature's method and resolves a
 * page name through GenericLogEventManager. It sends a generic log event when both a page and a
 * view resource name are found, and then calls performClick. performClick records the click under
 * the "anonymous" label and forwards the item only when a listener is set and the position is in
 * range.
 */
package com.ixberel.media17.adapter

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.genericLogExtra
import com.fenvolor.core.logevent.generic.extensions.genericLogKeyword
import com.fenvolor.core.logevent.generic.extensions.genericLogName
import com.fenvolor.core.logevent.generic.extensions.genericLogValue
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Each instance is tied to one adapter and one row position. The position is fixed when the
 * listener is created, so every click checks it again against the adapter's current item list.
 */
internal class AnonymousClickListener internal constructor(private val adapter: ProfileMoreListAdapter, private val position: Int) : View.OnClickListener {
    companion object {
        /**
         * This static part is shared by every instance. It is assigned in the companion's init
         * block, so it is set before onClick can read it.
         */
        private lateinit var onClickPointcut: JoinPoint.StaticPart

        init {
            initPointcuts()
        }

        private fun initPointcuts() {
            val factory = Factory("ProfileMoreListAdapter.java", AnonymousClickListener::class.java)
            // Describes an onClick method that takes one View named view and returns void.
            // aroundClick later reads this signature's method to look for the logging annotations.
            onClickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.adapter.ProfileMoreListAdapter\$17", "android.view.View", "view", "", "void"), 543)
        }

        /**
         * Runs the row's real click handling. logClick is called with the "anonymous" label before
         * the listener check, so the click is recorded even when no listener is set or the
         * position is out of range.
         */
        private fun performClick(`$this`: AnonymousClickListener, view: View, joinPoint: JoinPoint) {
            `$this`.adapter.logClick(view, "anonymous")
            val listener = `$this`.adapter.listener
            // Example: with three items, positions 0 to 2 reach the listener. Positions -1 and 3
            // are skipped quietly instead of indexing out of bounds.
            if (listener != null && `$this`.position > -1 && `$this`.position < `$this`.adapter.items.size) {
                listener.onItemClick(`$this`.adapter.items[`$this`.position] as ProfileMoreListAdapter.MoreItem)
            }
        }

        // <editor-fold defaultstate="collapsed" desc="Around">
        // Logs the click as a generic log event, then runs the original click handler.
        private fun aroundClick(`$this`: AnonymousClickListener, view: View, joinPoint: JoinPoint, aspect: ClickCheckerAspect, joinPoint2: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // Set just before performClick runs. The catch block uses it to tell an exception
            // thrown by the handler from one thrown while the log event was being built.
            var clicked = false
            try {
                val signature = joinPoint2.getSignature() as MethodSignature?
                val originalView = joinPoint2.args[0] as View

                var sPage: String? = null
                val method = signature?.getMethod()
                // If the signature yields no method, no annotation is checked and the page later
                // comes from getPageKey.
                if (method != null) {
                    // deprecated
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        // A method marked DeprecatedGenericLogEvent skips generic logging
                        // entirely: the handler runs and aroundClick returns at once.
                        clicked = true
                        performClick(`$this`, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                    // With GenericLogEventCurrentPage, the page is the last entry of the manager's
                    // path; a path of [home, profile] gives profile. An empty path leaves sPage
                    // null, so getPageKey is used instead.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.getInstance().getPath()
                        if (!path.isEmpty()) {
                            sPage = path[path.size - 1]
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val deprecatedGenericLogEventField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        val resourceId = originalView.id
                        if (resourceId != View.NO_ID) {
                            for (i in deprecatedGenericLogEventField.resIds) {
                                if (i == resourceId) {
                                    clicked = true
                                    performClick(`$this`, view, joinPoint)
                                    ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                    return
                                }
                            }
                        }
                    }
                }

                var sId: String? = null
                val resourceId = originalView.id
                if (resourceId != View.NO_ID) {
                    // Looks up the id's entry name in the resources. If the id has no entry, the
                    // lookup throws, and the catch block still runs the handler because clicked is
                    // still false.
                    sId = originalView.resources.getResourceEntryName(resourceId)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + sId)
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + sId)
                }

                val targetPage = if (sPage == null) GenericLogEventManager.getInstance().getPageKey(joinPoint2.getTarget(), originalView) else sPage
                val sKeyword = originalView.genericLogKeyword()
                // A view with a keyword but no page falls back to the aspect's current page
                val finalPage = if (!sKeyword.isNullOrEmpty() && targetPage.isNullOrEmpty()) ClickCheckerAspect.getLogEventFrom(aspect).getPageName() else targetPage
                // A redirect registered for finalPage replaces it. The display name read below
                // overrides both the redirect and finalPage.
                var toPage: String? = null
                if (finalPage != null) {
                    val fromPageChanged = GenericLogEventManager.getInstance().getPageRedirect(finalPage)
                    if (fromPageChanged != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=" + finalPage + " to page name=" + fromPageChanged)
                        toPage = fromPageChanged
                    }
                }

                val changEventPageName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (changEventPageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + changEventPageName)
                }
                // Example: finalPage home, with a redirect to profile and no display name, gives
                // profile. With a display name of custom, it gives custom whatever the redirect
                // is.
                toPage = changEventPageName ?: toPage

                val eventPage = toPage ?: finalPage
                if (!TextUtils.isEmpty(eventPage)) {
                    // The event goes out only when the view has a resource entry name. A view
                    // without an id is still handled but never logged.
                    if (sId != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(aspect, eventPage!!, sId, originalView.genericLogName(), originalView.genericLogValue(), originalView.genericLogExtra(), sKeyword)
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$eventPage")
                }

                ClickCheckerAspect.logFromAspect(aspect, "keyword=$sKeyword")
                clicked = true
                performClick(`$this`, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                // Rethrows only when the handler itself failed, so the handler never runs twice. A
                // failure before that point is logged, and the handler then runs without an event.
                if (clicked) throw e
                performClick(`$this`, view, joinPoint)
            }

            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
        // </editor-fold>
    }

    override fun onClick(view: View) {
        // This listener is both this and target, and the view is the only argument; aroundClick
        // reads that argument back as originalView.
        val joinPoint = Factory.makeJP(AnonymousClickListener.onClickPointcut, this as Any, this as Any, view)
        val clickCheckerAspect = ClickCheckerAspect.getInstance()
        val pj = joinPoint as ProceedingJoinPoint
        // Passes the same join point both as a plain and as a proceeding join point. aroundClick
        // never calls proceed; it runs performClick directly.
        AnonymousClickListener.aroundClick(this, view, joinPoint, clickCheckerAspect, pj)
    }
}
