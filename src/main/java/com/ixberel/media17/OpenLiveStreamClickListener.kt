/*
 * Opens the live stream at one list position when a review row is clicked, and runs click logging
 * before that. The companion object builds a static AspectJ join point once. onClick wraps it with
 * this listener and the clicked view, then passes it to checkClick. checkClick works out a page
 * name from annotations, the page stack, the view and the manager's overrides. It sends a click
 * event only when it has both a non-empty page name and a resource entry name for the view. It
 * calls openLiveStream on its normal path, on both early returns and in its exception handler.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getViewAction
import com.fenvolor.core.logevent.generic.extensions.getViewCategory
import com.fenvolor.core.logevent.generic.extensions.getViewKeyword
import com.fenvolor.core.logevent.generic.extensions.getViewLabel
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.data.GoToLiveStreamData
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * The adapter's mActivity must be non-null whenever a click runs, because every use dereferences
 * it with !!. position indexes that activity's liveStreams.
 */
class OpenLiveStreamClickListener(val adapter: ReviewLiveStreamsActivity.FriendAdapter, val position: Int) : View.OnClickListener {

    companion object {

        // AspectJ join point of onClick
        private var clickJoinPoint: JoinPoint.StaticPart? = null

        /**
         * Describes a void onClick(View) method on the named adapter class. checkClick later reads
         * this signature's method to look for the logging annotations.
         */
        private fun initJoinPoints() {
            val factory = Factory("ReviewLiveStreamsActivity.java", OpenLiveStreamClickListener::class.java)
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.ReviewLiveStreamsActivity\$FriendAdapter\$1", "android.view.View", "v", "", "void"), 296)
        }

        /**
         * Runs when the companion is first initialized, so clickJoinPoint is set before any
         * onClick uses it.
         */
        init {
            initJoinPoints()
        }
    }

    override fun onClick(v: View) {
        // This listener fills both the this and the target slots. v is the only argument, and
        // checkClick reads it back as args[0].
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, v)
        checkClick(v, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
    }

    // Around advice of ClickCheckerAspect: logs the click event, then runs the click action
    private fun checkClick(v: View, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
        ClickCheckerAspect.log(aspect, "target start==============================")
        // All the page and event work sits in one try. A failure while resolving or sending the
        // event therefore still reaches the openLiveStream call in the catch.
        try {
            val signature = joinPoint.signature as MethodSignature?
            val clickedView = joinPoint.args[0] as View
            var pageName: String?
            if (signature != null) {
                val method = signature.method
                if (method != null) {
                    // DeprecatedGenericLogEvent turns logging off for the method: the stream opens
                    // and the advice returns before any event is sent.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        openLiveStream(v)
                        ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.log(aspect, "target end==============================")
                        return
                    }
                    // The page name becomes the last entry of the manager's page stack, or null
                    // when the stack is empty.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val pageNames = GenericLogEventManager.getInstance().getPageNameStack()
                        pageName = if (pageNames.isNotEmpty()) pageNames.last() else null
                    } else {
                        if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // A view id of -1 means the view has no id. Only a real id listed in
                            // the annotation's resIds opts out, and this return skips the closing
                            // end log.
                            if (clickedView.id != -1 && clickedView.id in annotation.resIds) {
                                openLiveStream(v)
                                ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                        pageName = null
                    }
                } else {
                    pageName = null
                }
            } else {
                pageName = null
            }
            val resourceEntryName: String?
            if (clickedView.id != -1) {
                resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                ClickCheckerAspect.log(aspect, "viewId=" + resourceEntryName)
            } else {
                ClickCheckerAspect.log(aspect, "viewId=null")
                resourceEntryName = null
            }
            // Page name fallbacks run in order: first the annotation, then findPageName on the
            // listener and view, and then the aspect's current page, but only for a view with a
            // non-empty keyword.
            if (pageName == null) {
                pageName = GenericLogEventManager.getInstance().findPageName(joinPoint.target, clickedView)
            }
            val keyword = clickedView.getViewKeyword()
            if (!keyword.isNullOrEmpty()) {
                if (pageName.isNullOrEmpty()) {
                    pageName = ClickCheckerAspect.getPageRecorder(aspect).getCurrentPageName()
                }
            }
            val currentPageName = pageName
            if (currentPageName != null) {
                // A mapped name replaces the resolved one. For example, if the manager switches
                // page A to B, the event is keyed B. A custom name set just below overrides even
                // that.
                val switchedPageName = GenericLogEventManager.getInstance().getSwitchedPageName(currentPageName)
                if (switchedPageName != null) {
                    ClickCheckerAspect.log(aspect, "switch event key from page name=" + currentPageName + " to page name=" + switchedPageName)
                    pageName = switchedPageName
                }
            }
            val customPageName = GenericLogEventManager.getInstance().getCustomPageName()
            if (customPageName != null) {
                ClickCheckerAspect.log(aspect, "custom event key display page name=" + customPageName)
                pageName = customPageName
            }
            var eventPageName = pageName
            if (eventPageName != null) {
                // An empty name counts as no page: a pageName of "" leaves eventPageName null, so
                // nothing is sent.
                if (TextUtils.isEmpty(eventPageName)) {
                    eventPageName = null
                }
                if (eventPageName != null) {
                    if (resourceEntryName != null) {
                        ClickCheckerAspect.sendClickEvent(aspect, eventPageName, resourceEntryName, clickedView.getViewLabel(),
                                clickedView.getViewCategory(), clickedView.getViewAction(), keyword)
                    }
                    ClickCheckerAspect.log(aspect, "custom event key display page name=" + pageName)
                }
            }
            ClickCheckerAspect.log(aspect, "keyword=" + keyword)
            openLiveStream(v)
        } catch (e: Exception) {
            // On any exception the message is logged and the stream still opens, so a logging
            // failure does not stop navigation.
            ClickCheckerAspect.log(aspect, "Exception=" + e.message)
            openLiveStream(v)
        }
        ClickCheckerAspect.log(aspect, "target end==============================")
    }

    private fun openLiveStream(v: View) {

        // Together with the next check, nothing opens for an empty list or for a position at or
        // past its end. For example, size 3 with position 3 returns without navigating.
        if (adapter.mActivity!!.liveStreams.size == 0)
            return
        if (adapter.mActivity!!.liveStreams.size > position)
            // Navigation starts from the activity's self reference. It passes this class,
            // SKYEYE_REVIEW as the entry source and the stream at position.
            AppLogic.getInstance().goToLiveStream(adapter.mActivity!!.self, javaClass, GoToLiveStreamData(LiveStreamActivity.EnterFrom.SKYEYE_REVIEW, adapter.mActivity!!.liveStreams[position]))
    }

}
