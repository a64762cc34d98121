/*
 * Opens the live stream at a fixed list position when the row is tapped, after recording the tap
 * for analytics. onClick builds an AspectJ join point from a static part prepared once in the
 * companion init, and passes it with the ClickCheckerAspect singleton to traceClick. traceClick
 * works out a page name from annotations, the event manager and the page tracker, may send a
 * generic log event for the clicked view, and then calls handleClick. handleClick looks up the
 * stream in the activity's latestStreams and hands it to AppLogic, marked as entered from HOT.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogExtras
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogLabel
import com.fenvolor.core.logevent.generic.extensions.getLogValue
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.data.GoToLiveStreamData

import java.lang.reflect.Method

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * The position is captured when the listener is created, and it is checked against the list size
 * only when the tap happens.
 */
class LatestListAdapterEnterClickListener(private val adapter: NowLiveStreamActivity.LatestListAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // The same listener is passed as both this and target, and the clicked view as the only
        // argument, which traceClick reads back as args[0].
        val joinPoint = Factory.makeJP(clickStaticPart, this, this, view)
        traceClick(this, view, joinPoint, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
    }

    companion object {
        /**
         * Assigned by the companion init, which runs on first use of the companion, so onClick
         * always sees it set.
         */
        private lateinit var clickStaticPart: JoinPoint.StaticPart

        init {
            initJoinPointStaticParts()
        }

        private fun initJoinPointStaticParts() {
            val factory = Factory("NowLiveStreamActivity.java", LatestListAdapterEnterClickListener::class.java)
            // traceClick reads this signature's Method reflectively to look for log annotations,
            // so the declaring type and parameter list given here decide which annotations are
            // found.
            clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.NowLiveStreamActivity\$LatestListAdapter\$3", "android.view.View", "view", "", "void"), 832)
        }

        private fun handleClick(listener: LatestListAdapterEnterClickListener, view: View, joinPoint: JoinPoint) {
            // An empty list or a position at or past the end does nothing; for example, with 3
            // streams and position 3 no navigation happens.
            if (listener.adapter.activity.latestStreams.size != 0) {
                if (listener.adapter.activity.latestStreams.size > listener.position) {
                    val data = GoToLiveStreamData(LiveStreamActivity.EnterFrom.HOT, listener.adapter.activity.latestStreams[listener.position])
                    // The listener's own class is passed along with the activity and the stream
                    // data.
                    AppLogic.getInstance().goToLiveStream(listener.adapter.activity, listener.javaClass, data)
                }
            }
        }

        // Click-tracking advice woven around onClick: logs the event, then runs the click body.
        private fun traceClick(listener: LatestListAdapterEnterClickListener, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(aspect, "target start==============================")

            // Any exception in this block, from a cast or a resource lookup, lands in the catch,
            // which still runs handleClick unless it had already started, so tracking can never
            // stop the click itself.
            var clickStarted = false
            try {
                // A null signature leaves method null, so all annotation checks are skipped and
                // normal logging follows.
                val signature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                val clickedView = args[0] as View
                var pageName: String? = null
                val method: Method? = signature?.method
                if (method != null) {
                    // With this annotation the click runs without any generic event being sent.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        clickStarted = true
                        handleClick(listener, view, joinPoint)
                        com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.Companion.getInstance().getPath()
                        // The last entry of the manager's path becomes the page name; an empty
                        // path leaves it null for the fallbacks below.
                        pageName = if (path.isEmpty()) null else path.last()
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // An id of -1 means the view has no id. Only an id listed in the
                        // annotation takes this early return; any other view falls through to
                        // normal logging, with pageName still null.
                        if (clickedView.getId() != -1 && annotation.resIds.contains(clickedView.getId())) {
                            clickStarted = true
                            handleClick(listener, view, joinPoint)
                            com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                            return
                        }
                    }
                }

                val resourceEntryName: String?
                if (clickedView.getId() != -1) {
                    val resources = clickedView.getResources()
                    // A lookup failure here throws into the catch, which then still runs the
                    // click.
                    resourceEntryName = resources.getResourceEntryName(clickedView.getId())
                    com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(aspect, "viewId=" + resourceEntryName)
                } else {
                    resourceEntryName = null
                    com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(aspect, "viewId=$resourceEntryName")
                }

                if (pageName == null) {
                    // This fallback is skipped only when the current-page annotation already
                    // supplied a name.
                    pageName = GenericLogEventManager.Companion.getInstance().resolvePageName(joinPoint.target, clickedView)
                }

                val keyword = clickedView.getLogKeyword()
                // The page tracker is asked only when the view carries a keyword and no page name
                // has been found yet.
                if (!keyword.isNullOrEmpty()) {
                    if (pageName.isNullOrEmpty()) {
                        pageName = ClickCheckerAspect.getPageTracker(aspect).getCurrentPageName()
                    }
                }

                if (pageName != null) {
                    val redirectedPageName = GenericLogEventManager.Companion.getInstance().getPageRedirect(pageName)
                    if (redirectedPageName != null) {
                        com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=" + pageName + " to page name=" + redirectedPageName)
                        pageName = redirectedPageName
                    }
                }

                val displayPageName = GenericLogEventManager.Companion.getInstance().getEventKeyDisplayName()
                // A non-null display name replaces any page name found or redirected above.
                if (displayPageName != null) {
                    com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayPageName")
                    pageName = displayPageName
                }

                if (pageName != null && !TextUtils.isEmpty(pageName)) {
                    // An event needs both a page name and a resource entry name; for example, a
                    // view without an id sends nothing but still opens the stream.
                    if (resourceEntryName != null) {
                        com.ixberel.media17.generic.aspect.ClickCheckerAspect.sendGenericLogEventFrom(aspect, pageName, resourceEntryName, clickedView.getLogLabel(), clickedView.getLogValue(), clickedView.getLogExtras(), keyword)
                    }

                    com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$pageName")
                }

                com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                // The flag is set just before the call, so an exception thrown from inside
                // handleClick is rethrown rather than running the click a second time.
                clickStarted = true
                handleClick(listener, view, joinPoint)
            } catch (e: Exception) {
                com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                if (clickStarted) throw e
                handleClick(listener, view, joinPoint)
            }

            com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }
}
