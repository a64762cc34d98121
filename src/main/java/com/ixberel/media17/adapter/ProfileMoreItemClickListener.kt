/*
 * Handles a click on a generic item row of the profile list. onClick builds an AspectJ join point
 * from a static part that the companion creates once, and it hands that join point to aroundClick
 * together with the shared ClickCheckerAspect. aroundClick picks a page name, sends a generic log
 * event when it can, and then calls dispatchMoreItemClick. That method forwards the adapter item
 * at the stored position to the listener. Unlike the collection and liked-post listeners, this
 * dispatch does not call adapter.logClick, so the generic event is the only tracking here.
 */
package com.ixberel.media17.adapter

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.logEventName
import com.fenvolor.core.logevent.generic.extensions.logEventParams
import com.fenvolor.core.logevent.generic.extensions.logEventType
import com.fenvolor.core.logevent.generic.extensions.logKeyword
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class ProfileMoreItemClickListener(
    private val adapter: ProfileMoreListAdapter,
    private val position: Int
) : View.OnClickListener {

    companion object {
        /**
         * Created before any instance can click, by the companion init block; lateinit would throw
         * if it were read before then.
         */
        private lateinit var joinPointStaticPart: JoinPoint.StaticPart

        init {
            initJoinPoints()
        }

        private fun initJoinPoints() {
            val factory = Factory("ProfileMoreListAdapter.java", ProfileMoreItemClickListener::class.java)
            // Static description of an onClick(View view) execution returning void, with the file
            // name, type name and number as given.
            joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.ixberel.media17.adapter.ProfileMoreListAdapter\$23",
                    "android.view.View", "view", "", "void"), 641)
        }

        /**
         * Forwards the item at the stored position to the adapter's listener; it does nothing when
         * no listener is set.
         */
        private fun dispatchMoreItemClick(clickListener: ProfileMoreItemClickListener, view: View, point: JoinPoint) {
            val listener = clickListener.adapter.listener
            if (listener != null) {
                val index = clickListener.position
                // Forwards only when the index is inside the current list. With 2 items, position
                // 1 forwards items[1], and position 2 does nothing. A non-MoreItem entry makes the
                // cast throw.
                if (index > -1 && index < clickListener.adapter.items.size) {
                    listener.onItemClick(clickListener.adapter.items[clickListener.position] as ProfileMoreListAdapter.MoreItem)
                }
            }
        }

        // Click-tracking advice: logs the click as a generic log event, then runs the original click handling.
        private fun aroundClick(
            clickListener: ProfileMoreItemClickListener,
            view: View,
            point: JoinPoint,
            aspect: ClickCheckerAspect,
            joinPoint: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // Records whether dispatch has been reached. Failures before that point are logged and
            // the click is still dispatched, and failures after it are rethrown, so the listener
            // is called no more than once.
            var dispatched = false
            try {
                val signature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                val clickedView = args[0] as View
                var pageName: Any? = null
                val method = signature?.method
                if (method != null) {
                    // Under DeprecatedGenericLogEvent the event logic is skipped, and only the
                    // dispatch runs.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        dispatched = true
                        dispatchMoreItemClick(clickListener, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect,
                            "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val list = GenericLogEventManager.getInstance().path
                        // GenericLogEventCurrentPage takes the page from the end of the manager's
                        // path; with no entries the page stays null until buildPageKey fills it.
                        pageName = if (list.isNotEmpty()) list.last() else null
                    } else {
                        if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // A view whose id is not -1 and is listed in resIds is dispatched
                            // without an event; unlisted views and views without an id continue.
                            if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                                dispatched = true
                                dispatchMoreItemClick(clickListener, view, joinPoint)
                                ClickCheckerAspect.logFromAspect(aspect,
                                    "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }
                val resourceEntryName: String?
                if (clickedView.id != -1) {
                    // The entry name serves as the element key of the event. Without an id it is
                    // null, and the event is then skipped while the click still goes through.
                    resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + resourceEntryName)
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null)
                    resourceEntryName = null
                }
                if (pageName == null) {
                    // Fills a still-missing page from the join point target (this listener) and
                    // the clicked view.
                    pageName = GenericLogEventManager.getInstance().buildPageKey(joinPoint.target, clickedView)
                }
                val keyword: String? = clickedView.logKeyword()
                // A non-empty keyword lets an empty or null page fall back to the page name of the
                // aspect's log event. The CharSequence cast throws for any other page type, and
                // the catch then dispatches.
                if (keyword != null && keyword.length != 0) {
                    val sequence = pageName as CharSequence?
                    if (sequence == null || sequence.length == 0) {
                        pageName = ClickCheckerAspect.getLogEventFrom(aspect).pageName
                    }
                }
                val currentPage = pageName as String?
                if (currentPage != null) {
                    // A page with a registered redirect is logged under the redirect target.
                    val redirectedPage = GenericLogEventManager.getInstance().getPageRedirect(currentPage)
                    if (redirectedPage != null) {
                        ClickCheckerAspect.logFromAspect(aspect,
                            "switch event key from page name=" + currentPage + " to page name=" + redirectedPage)
                        pageName = redirectedPage
                    }
                }
                // A non-null display name replaces whatever page has been chosen so far.
                val displayPageName = GenericLogEventManager.getInstance().eventKeyDisplayName
                if (displayPageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + displayPageName)
                    pageName = displayPageName
                }
                var eventPageName = pageName as String?
                if (eventPageName != null) {
                    // An empty page is dropped, so the event is sent only with a non-empty page
                    // and a known entry name; for example, "home" with "item" sends it.
                    if (TextUtils.isEmpty(eventPageName)) {
                        eventPageName = null
                    }
                    if (eventPageName != null) {
                        if (resourceEntryName != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect, eventPageName, resourceEntryName,
                                clickedView.logEventName(), clickedView.logEventType(), clickedView.logEventParams(), keyword)
                        }
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + pageName)
                    }
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=" + keyword)
                dispatched = true
                dispatchMoreItemClick(clickListener, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                if (dispatched) throw e
                dispatchMoreItemClick(clickListener, view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }

    override fun onClick(view: View) {
        // A new join point for each click, with this listener as target and the view as the
        // argument, carries the call into aroundClick.
        val point = Factory.makeJP(joinPointStaticPart, this, this, view)
        aroundClick(this, view, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)
    }
}
