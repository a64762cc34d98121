/*
 * Forwards a tap on one row of ProfileMoreListAdapter to the adapter's listener after sending a
 * generic click log event. onClick creates a join point from the static part prepared once in the
 * companion's init, then hands it to logAroundClick together with the aspect instance.
 * logAroundClick checks the onClick method's annotations, resolves a page name through fallbacks,
 * redirects and overrides, sends the event when both page and view entry name exist, and finally
 * runs dispatchItemClick. dispatchItemClick logs a fixed click name and delivers the row's item
 * when the position is valid.
 */
package com.ixberel.media17.adapter

import android.text.TextUtils
import android.view.View

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.viewKeyword
import com.fenvolor.core.logevent.generic.extensions.viewTag
import com.fenvolor.core.logevent.generic.extensions.getLogValue
import com.fenvolor.core.logevent.generic.extensions.getLogTag
import com.ixberel.media17.generic.aspect.ClickCheckerAspect

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Keeps the adapter and the position fixed at construction. A click compares that position with
 * the current size of adapter.items, not the size when the listener was made.
 */
internal class ProfileMoreListAdapter9(val adapter: ProfileMoreListAdapter, val position: Int) : View.OnClickListener {

    companion object {
        /**
         * Assigned once when the companion initializes, and reused by every onClick to build that
         * click's join point.
         */
        private lateinit var clickStaticPart: JoinPoint.StaticPart

        init {
            initJoinPoint()
        }

        private fun initJoinPoint() {
            val factory = Factory("ProfileMoreListAdapter.java", ProfileMoreListAdapter9::class.java)
            // The signature names onClick(View) on ProfileMoreListAdapter$9. logAroundClick
            // obtains its method to test for DeprecatedGenericLogEvent, GenericLogEventCurrentPage
            // and DeprecatedGenericLogEventField.
            clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.adapter.ProfileMoreListAdapter\$9", "android.view.View", "view", "", "void"), 317)
        }

        private fun dispatchItemClick(profileMoreListAdapter9: ProfileMoreListAdapter9, view: View, joinPoint: JoinPoint) {
            // Unlike the guarded forwarding below, this click log runs on every dispatch, even
            // when the listener is null or the position is out of range.
            profileMoreListAdapter9.adapter.logClick(view,"honor_baby")
            // Accepts positions 0 through items.size - 1. With 5 items, position 4 forwards, while
            // 5 or -1 skip the listener call.
            if (profileMoreListAdapter9.adapter.listener != null && profileMoreListAdapter9.position > -1 && profileMoreListAdapter9.position < profileMoreListAdapter9.adapter.items.size) {
                // The cast to MoreItem throws ClassCastException if the stored element is of
                // another type.
                profileMoreListAdapter9.adapter.listener!!.onItemClick(profileMoreListAdapter9.adapter.items.get(profileMoreListAdapter9.position) as ProfileMoreListAdapter.MoreItem)
            }
        }

        // Woven click advice: resolves the page name, sends the generic click log event, then runs the click handler.
        private fun logAroundClick(profileMoreListAdapter9: ProfileMoreListAdapter9, view: View, joinPoint: JoinPoint, clickCheckerAspect: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target start==============================")
            // Set just before each dispatchItemClick call. This lets the catch block rethrow a
            // handler failure rather than dispatching a second time.
            var clickDispatched = false
            try {
                var keyovirde: String? = null
                val methodSignature = proceedingJoinPoint.signature as MethodSignature?
                val method = methodSignature?.method
                // Reads back the clicked view that onClick placed as the join point's only
                // argument.
                val view1 = proceedingJoinPoint.args[0] as View
                if (method != null) {
                    // This annotation means no generic event is sent: the handler runs and the
                    // method returns immediately.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        clickDispatched = true
                        dispatchItemClick(profileMoreListAdapter9, view, proceedingJoinPoint)
                        ClickCheckerAspect.logFromAspect(clickCheckerAspect, "DeprecatedGenericLogEvent method=${method.name} is return")
                        ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target end==============================")
                        return
                    }
                    // Uses the newest page on the manager's path. An empty path leaves keyovirde
                    // null so resolvePageName decides below.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.instance.path
                        if (path.isNotEmpty()) {
                            keyovirde = path.last()
                        }
                    } else {
                        if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Only a listed, real view id ends the method early. Any other view,
                            // including one with id -1, continues to the normal event.
                            if (view1.id != -1 && annotation.resIds.contains(view1.id)) {
                                clickDispatched = true
                                dispatchItemClick(profileMoreListAdapter9, view, proceedingJoinPoint)
                                ClickCheckerAspect.logFromAspect(clickCheckerAspect, "DeprecatedGenericLogEventField method=${method.name} is return")
                                return
                            }
                        }
                    }
                }

                var viewId: String? = null
                if (view1.id != -1) {
                    // Converts the numeric id to its resource entry name, which becomes the
                    // event's view identifier. Without an id the event is not sent.
                    viewId = view1.resources.getResourceEntryName(view1.id)
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "viewId=$viewId")
                    viewId = null
                }

                var curPage: String? = keyovirde
                if (curPage == null) {
                    curPage = GenericLogEventManager.instance.resolvePageName(proceedingJoinPoint.target, view1)
                }
                val keyword = view1.viewKeyword
                // The current page name of the aspect's log event is consulted only as a last
                // resort, when the view has a non-empty keyword and no page was found yet.
                if (!keyword.isNullOrEmpty() && (curPage == null || curPage!!.isEmpty())) {
                    curPage = ClickCheckerAspect.logEventFrom(clickCheckerAspect).currentPageName()
                }
                if (curPage != null) {
                    // Page redirects apply first. Then eventKeyDisplayName, when set, replaces the
                    // result, so it always wins over both the resolved and the redirected name.
                    val pageKey = GenericLogEventManager.instance.getPageRedirect(curPage)
                    if (pageKey != null) {
                        ClickCheckerAspect.logFromAspect(clickCheckerAspect, "switch event key from page name=$curPage to page name=$pageKey")
                        curPage = pageKey
                    }
                }
                val overrideKey = GenericLogEventManager.instance.eventKeyDisplayName
                if (overrideKey != null) {
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "custom event key display page name=$overrideKey")
                    curPage = overrideKey
                }
                if (curPage != null) {
                    // Treats an empty page name like null. For example, if eventKeyDisplayName is
                    // "", nothing is sent even with a valid viewId.
                    if (TextUtils.isEmpty(curPage)) {
                        curPage = null
                    }
                    if (curPage != null) {
                        val clickedViewId = viewId
                        val clickedView = view1
                        if (clickedViewId != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(clickCheckerAspect, curPage!!, clickedViewId, getLogTag(clickedView), getLogValue(clickedView), clickedView.viewTag, keyword)
                        }
                        ClickCheckerAspect.logFromAspect(clickCheckerAspect, "custom event key display page name=$curPage")
                    }
                }
                ClickCheckerAspect.logFromAspect(clickCheckerAspect, "keyword=$keyword")
                clickDispatched = true
                // The handler runs only after any event has been sent.
                dispatchItemClick(profileMoreListAdapter9, view, proceedingJoinPoint)
            } catch (exception: Exception) {
                ClickCheckerAspect.logFromAspect(clickCheckerAspect, "Exception=${exception.message}")
                // Handler failures propagate. Failures before dispatch are logged and the item is
                // still delivered.
                if (clickDispatched) throw exception
                dispatchItemClick(profileMoreListAdapter9, view, proceedingJoinPoint)
            }
            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target end==============================")
        }
    }

    override fun onClick(view: View) {
        // Builds this click's join point with this listener as this and target, and the view as
        // its single argument.
        val joinPoint: JoinPoint = Factory.makeJP(clickStaticPart, this, this, view)
        logAroundClick(this, view, joinPoint, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
    }
}
