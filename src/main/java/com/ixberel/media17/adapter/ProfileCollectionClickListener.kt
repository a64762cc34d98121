/*
 * Handles a click on the profile collection row by running it through click-tracking advice before
 * the real handling. onClick builds an AspectJ join point from a static part that all instances
 * share and that is created once when the companion loads. It then passes that join point to
 * aroundClick. aroundClick works out a page name from method annotations, GenericLogEventManager
 * and the clicked view's log tags, asks ClickCheckerAspect to send a generic log event, and then
 * calls dispatchCollectionClick. Once its try block is entered, the dispatch is called once on
 * each path.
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

internal class ProfileCollectionClickListener(
    private val adapter: ProfileMoreListAdapter,
    private val holder: ProfileMoreListAdapter.ProfileMoreViewHolder
) : View.OnClickListener {

    companion object {
        /**
         * Assigned by the companion's init block when the class is first used, so it is already
         * set when onClick reads it.
         */
        private lateinit var joinPointStaticPart: JoinPoint.StaticPart

        init {
            initJoinPoints()
        }

        private fun initJoinPoints() {
            val factory = Factory("ProfileMoreListAdapter.java", ProfileCollectionClickListener::class.java)
            // Describes the execution of an onClick method that takes one View named view and
            // returns void; the file name, type name and number are stored as given.
            joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.ixberel.media17.adapter.ProfileMoreListAdapter\$3",
                    "android.view.View", "view", "", "void"), 192)
        }

        /**
         * Does the real click handling: records the click with the adapter under my_collection,
         * hides the row's dot icon, then passes the COLLECTION item to the adapter's listener.
         */
        private fun dispatchCollectionClick(clickListener: ProfileCollectionClickListener, view: View, point: JoinPoint) {
            clickListener.adapter.logClick(view, "my_collection")
            // INVISIBLE keeps the icon's space in the layout, so hiding the dot does not move the
            // row's other views.
            clickListener.holder.dotIcon.visibility = View.INVISIBLE
            val listener = clickListener.adapter.listener
            // With no listener set, the click is still logged and the dot is still hidden; only
            // the item callback is skipped.
            if (listener != null) {
                listener.onItemClick(ProfileMoreListAdapter.MoreItem.COLLECTION)
            }
        }

        // Click-tracking advice: logs the click as a generic log event, then runs the original click handling.
        private fun aroundClick(
            clickListener: ProfileCollectionClickListener,
            view: View,
            point: JoinPoint,
            aspect: ClickCheckerAspect,
            joinPoint: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // Lets the catch block tell two failures apart. A failure while building the log event
            // still gets one dispatch. A failure thrown by the dispatch itself is rethrown rather
            // than run a second time.
            var dispatched = false
            try {
                val signature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                val clickedView = args[0] as View
                var pageName: Any? = null
                val method = signature?.method
                if (method != null) {
                    // A method marked DeprecatedGenericLogEvent sends no generic event: the click
                    // is dispatched and the advice returns at once.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        dispatched = true
                        dispatchCollectionClick(clickListener, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect,
                            "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val list = GenericLogEventManager.getInstance().path
                        // With GenericLogEventCurrentPage the page is the last entry of the
                        // manager's path. An empty path leaves it null, and buildPageKey then
                        // supplies it below.
                        pageName = if (list.isNotEmpty()) list.last() else null
                    } else {
                        if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Only listed views opt out: a view with a real id (not -1) found in
                            // resIds is dispatched without an event, and any other view goes on to
                            // normal logging.
                            if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                                dispatched = true
                                dispatchCollectionClick(clickListener, view, joinPoint)
                                ClickCheckerAspect.logFromAspect(aspect,
                                    "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }
                val resourceEntryName: String?
                if (clickedView.id != -1) {
                    // The id's bare resource name becomes the event's element key. A view with id
                    // -1 gets null here, so no event is sent, but the click is still dispatched.
                    resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + resourceEntryName)
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null)
                    resourceEntryName = null
                }
                if (pageName == null) {
                    // Falls back to a page key built from the join point target, which is this
                    // listener, and the clicked view.
                    pageName = GenericLogEventManager.getInstance().buildPageKey(joinPoint.target, clickedView)
                }
                val keyword: String? = clickedView.logKeyword()
                // A non-empty keyword swaps a null or empty page name for the page name of the
                // aspect's current log event. The CharSequence cast throws for any other page
                // type, and the catch then only dispatches.
                if (keyword != null && keyword.length != 0) {
                    val sequence = pageName as CharSequence?
                    if (sequence == null || sequence.length == 0) {
                        pageName = ClickCheckerAspect.getLogEventFrom(aspect).pageName
                    }
                }
                val currentPage = pageName as String?
                if (currentPage != null) {
                    val redirectedPage = GenericLogEventManager.getInstance().getPageRedirect(currentPage)
                    if (redirectedPage != null) {
                        ClickCheckerAspect.logFromAspect(aspect,
                            "switch event key from page name=" + currentPage + " to page name=" + redirectedPage)
                        pageName = redirectedPage
                    }
                }
                val displayPageName = GenericLogEventManager.getInstance().eventKeyDisplayName
                if (displayPageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + displayPageName)
                    pageName = displayPageName
                }
                var eventPageName = pageName as String?
                if (eventPageName != null) {
                    // An empty page name counts as none. For example, a page of "" with entry name
                    // "btn" sends nothing, while a page "profile" with entry "btn" sends the
                    // event.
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
                dispatchCollectionClick(clickListener, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                if (dispatched) throw e
                dispatchCollectionClick(clickListener, view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }

    override fun onClick(view: View) {
        // Builds a new join point for this call, with the listener as both this and target and the
        // view as the only argument, and routes it through the shared aspect instance.
        val point = Factory.makeJP(joinPointStaticPart, this, this, view)
        aroundClick(this, view, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)
    }
}
