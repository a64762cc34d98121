/*
 * Handles a click on a liked-post row in the profile list by passing it through the same
 * click-tracking advice as the other row listeners. onClick wraps the call in an AspectJ join
 * point made from a companion-wide static part, which the companion's init block builds once.
 * aroundClick resolves a page name from method annotations, GenericLogEventManager state and the
 * view's log tags, and it has ClickCheckerAspect send a generic event when both a page and a view
 * entry name exist. It then runs dispatchLikedPostClick, which logs the click and forwards the
 * adapter item at this listener's position.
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

/**
 * The position is fixed when the listener is created and is checked against the adapter's current
 * item count only when the click is dispatched.
 */
internal class ProfileLikedPostClickListener(
    private val adapter: ProfileMoreListAdapter,
    private val position: Int
) : View.OnClickListener {

    companion object {
        /**
         * Shared by every instance and set before first use by the init block below; onClick
         * depends on it being set.
         */
        private lateinit var joinPointStaticPart: JoinPoint.StaticPart

        init {
            initJoinPoints()
        }

        private fun initJoinPoints() {
            val factory = Factory("ProfileMoreListAdapter.java", ProfileLikedPostClickListener::class.java)
            // Builds a method-execution static part for an onClick(View view) returning void,
            // keeping the given file name, type name and number unchanged.
            joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.ixberel.media17.adapter.ProfileMoreListAdapter\$4",
                    "android.view.View", "view", "", "void"), 212)
        }

        /**
         * Records the click with the adapter under liked_post, then forwards the item at the
         * stored position to the listener, if one is set.
         */
        private fun dispatchLikedPostClick(clickListener: ProfileLikedPostClickListener, view: View, point: JoinPoint) {
            clickListener.adapter.logClick(view, "liked_post")
            val listener = clickListener.adapter.listener
            if (listener != null) {
                val index = clickListener.position
                // Guards against a position that no longer fits the list. With 4 items, position 3
                // forwards items[3], while position 4 or -1 forwards nothing, although the click
                // was already logged.
                if (index > -1 && index < clickListener.adapter.items.size) {
                    // The cast to MoreItem throws if the stored item has another type.
                    listener.onItemClick(clickListener.adapter.items[clickListener.position] as ProfileMoreListAdapter.MoreItem)
                }
            }
        }

        // Click-tracking advice: logs the click as a generic log event, then runs the original click handling.
        private fun aroundClick(
            clickListener: ProfileLikedPostClickListener,
            view: View,
            point: JoinPoint,
            aspect: ClickCheckerAspect,
            joinPoint: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // Set to true just before each dispatch call, so the catch block can decide whether to
            // dispatch or to rethrow.
            var dispatched = false
            try {
                val signature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                // The join point carries the View given to onClick as its single argument.
                val clickedView = args[0] as View
                var pageName: Any? = null
                val method = signature?.method
                if (method != null) {
                    // DeprecatedGenericLogEvent turns generic logging off for the method: the
                    // click is dispatched and nothing is sent.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        dispatched = true
                        dispatchLikedPostClick(clickListener, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect,
                            "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val list = GenericLogEventManager.getInstance().path
                        // For GenericLogEventCurrentPage the newest entry in the manager's path is
                        // the page; an empty path gives null and leads to buildPageKey.
                        pageName = if (list.isNotEmpty()) list.last() else null
                    } else {
                        if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // The click skips the event only when the view has an id other than -1
                            // and that id appears in the annotation's resIds; otherwise logging
                            // continues.
                            if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                                dispatched = true
                                dispatchLikedPostClick(clickListener, view, joinPoint)
                                ClickCheckerAspect.logFromAspect(aspect,
                                    "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }
                val resourceEntryName: String?
                if (clickedView.id != -1) {
                    // Resolving the id to its entry name gives the event's element key. Id -1
                    // leaves it null, which suppresses the event but not the click.
                    resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + resourceEntryName)
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null)
                    resourceEntryName = null
                }
                if (pageName == null) {
                    // Used only when no page came from the annotations: the key is built from the
                    // listener (the join point target) and the clicked view.
                    pageName = GenericLogEventManager.getInstance().buildPageKey(joinPoint.target, clickedView)
                }
                val keyword: String? = clickedView.logKeyword()
                // The aspect's current log event supplies the page only when the view has a
                // non-empty keyword and the page so far is null or empty. A page value that is not
                // a CharSequence makes the cast throw, and then the click is dispatched without an
                // event.
                if (keyword != null && keyword.length != 0) {
                    val sequence = pageName as CharSequence?
                    if (sequence == null || sequence.length == 0) {
                        pageName = ClickCheckerAspect.getLogEventFrom(aspect).pageName
                    }
                }
                val currentPage = pageName as String?
                if (currentPage != null) {
                    // A redirect registered for the page name replaces it before the display-name
                    // check.
                    val redirectedPage = GenericLogEventManager.getInstance().getPageRedirect(currentPage)
                    if (redirectedPage != null) {
                        ClickCheckerAspect.logFromAspect(aspect,
                            "switch event key from page name=" + currentPage + " to page name=" + redirectedPage)
                        pageName = redirectedPage
                    }
                }
                // A display name from the manager wins over both the resolved page and any
                // redirect.
                val displayPageName = GenericLogEventManager.getInstance().eventKeyDisplayName
                if (displayPageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + displayPageName)
                    pageName = displayPageName
                }
                var eventPageName = pageName as String?
                if (eventPageName != null) {
                    // "" is treated as no page. An event needs a non-empty page and a resource
                    // entry name; for example, the page "liked" with entry "row" sends the event.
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
                dispatchLikedPostClick(clickListener, view, joinPoint)
            } catch (e: Exception) {
                // Exceptions while building the event are logged, and the click is still
                // dispatched; one thrown by the dispatch itself is thrown on.
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                if (dispatched) throw e
                dispatchLikedPostClick(clickListener, view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }

    override fun onClick(view: View) {
        // Each click gets its own join point, with this listener as this and target and the view
        // as the argument, and it is run through the shared aspect.
        val point = Factory.makeJP(joinPointStaticPart, this, this, view)
        aroundClick(this, view, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)
    }
}
