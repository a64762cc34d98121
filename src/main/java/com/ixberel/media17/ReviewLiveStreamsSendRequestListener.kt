/*
 * Handles a click on a row of the activity's live-stream list by asking the server, through
 * ApiManager.hideLiveStream, to hide the stream at the row's position, after optionally sending a
 * generic click log event. onClick wraps the click in a join point. traceClick resolves a page
 * name from the onClick method's annotations and the log manager, and logs the click. sendRequest
 * then shows the activity's progress bar and starts the request, handing the response to a
 * SendRequestCallback built with this listener. A requestStarted flag keeps the request to at most
 * one start per click, even when logging fails.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getKeyword
import com.fenvolor.core.logevent.generic.extensions.getViewClassName
import com.fenvolor.core.logevent.generic.extensions.getViewDescription
import com.fenvolor.core.logevent.generic.extensions.getViewLabel
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.LiveModel
import java.lang.reflect.Method
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Bound to one row. position, fixed at construction, selects the entry of
 * adapter.activity.liveStreams whose ID is sent when the row is clicked.
 */
internal class ReviewLiveStreamsSendRequestListener(
    internal val adapter: ReviewLiveStreamsActivity.FriendAdapter,
    internal val position: Int
) : View.OnClickListener {

    /**
     * Uses this listener as both the executing object and the target, with the clicked view as the
     * only argument, which traceClick reads back from args[0].
     */
    override fun onClick(view: View) {
        val point = Factory.makeJP(clickStaticPart, this, this, view)
        traceClick(this, view, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    companion object {

        /**
         * Initialized once with the companion and reused for every click. traceClick reads the
         * onClick(View) signature and its annotations from it.
         */
        private val clickStaticPart: JoinPoint.StaticPart

        init {
            val factory = Factory(
                "ReviewLiveStreamsActivity.java",
                ReviewLiveStreamsSendRequestListener::class.java
            )
            clickStaticPart = factory
                .makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.ixberel.media17.ReviewLiveStreamsActivity\$FriendAdapter\$7",
                        "android.view.View",
                        "v",
                        "",
                        "void"
                    ),
                    510
                )
        }

        /**
         * Needs non-null progressBar and liveStreams on the activity, or the !! throws before the
         * request starts.
         */
        private fun sendRequest(
            reviewLiveStreamsSendRequestListener: ReviewLiveStreamsSendRequestListener,
            view: View,
            point: JoinPoint
        ) {
            // Nothing in this method hides the bar again.
            reviewLiveStreamsSendRequestListener.adapter.activity.progressBar!!.visibility = View.VISIBLE

            // The stream's ID is read from liveStreams at position now, and a position past the
            // end throws before anything is sent. The callback gets the listener, from which
            // adapter and position are reachable.
            ApiManager.hideLiveStream(
                reviewLiveStreamsSendRequestListener.adapter.activity.self,
                (reviewLiveStreamsSendRequestListener.adapter.activity.liveStreams!![reviewLiveStreamsSendRequestListener.position] as LiveModel)
                    .liveStreamID,
                SendRequestCallback(reviewLiveStreamsSendRequestListener)
            )
        }

        /**
         * Logs the click as a generic log event, then runs the click action.
         */
        private fun traceClick(
            reviewLiveStreamsSendRequestListener: ReviewLiveStreamsSendRequestListener,
            view: View, point: JoinPoint,
            clickCheckerAspect: ClickCheckerAspect,
            aroundJoinPoint: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.logFromAspect(
                clickCheckerAspect,
                "target start=============================="
            )

            // Set before every sendRequest call so the catch knows whether the request was already
            // started, and never starts it a second time.
            var requestStarted = false
            try {
                val signature = aroundJoinPoint.signature
                val args = aroundJoinPoint.args
                val v = args[0] as View

                val methodSignature = signature as MethodSignature?
                val method: Method?
                var pageName: String? = null

                // A missing signature or method skips the annotation branches, and pageName stays
                // null.
                if (methodSignature != null) {
                    method = methodSignature.method
                    if (method != null) {
                        // This annotation starts the request and returns without sending any click
                        // event.
                        if (method.isAnnotationPresent(
                                DeprecatedGenericLogEvent::class.java
                            )
                        ) {
                            requestStarted = true
                            sendRequest(reviewLiveStreamsSendRequestListener, view, point)
                            ClickCheckerAspect.logFromAspect(
                                clickCheckerAspect,
                                "DeprecatedGenericLogEvent method=" + method.name + " is return"
                            )
                            ClickCheckerAspect.logFromAspect(
                                clickCheckerAspect,
                                "target end=============================="
                            )
                            return
                        } else if (method.isAnnotationPresent(
                                GenericLogEventCurrentPage::class.java
                            )
                        ) {
                            // Takes the last entry of the manager's path as the page; an empty
                            // path leaves pageName null for resolvePageKey.
                            val eventPath = GenericLogEventManager.INSTANCE.get().path
                            if (!eventPath.isEmpty()) {
                                pageName = eventPath.last()
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val fieldAnnotation =
                                method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Only a view whose ID appears in resIds short-circuits; any other
                            // view is logged through the regular path.
                            if (v.id != View.NO_ID && fieldAnnotation.resIds.contains(v.id)) {
                                requestStarted = true
                                sendRequest(reviewLiveStreamsSendRequestListener, view, point)
                                ClickCheckerAspect.logFromAspect(
                                    clickCheckerAspect,
                                    "DeprecatedGenericLogEventField method=" + method.name + " is return"
                                )
                                ClickCheckerAspect.logFromAspect(
                                    clickCheckerAspect,
                                    "target end=============================="
                                )
                                return
                            }
                        }
                    }
                }

                var viewId: String? = null

                // No ID means viewId stays null and no event is sent. getResourceEntryName throws
                // for an ID without a resource entry, and the catch still starts the request.
                if (v.id != View.NO_ID) {
                    viewId = v.resources.getResourceEntryName(v.id)
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "viewId=$viewId")
                }

                // Runs only when no annotation supplied a page; the listener is passed as the
                // target.
                if (pageName == null) {
                    pageName = GenericLogEventManager.INSTANCE.get().resolvePageKey(
                        aroundJoinPoint.target, v
                    )
                }

                val keyword: String? = v.getKeyword()

                // A view with a keyword but no page name falls back to the aspect's current page
                if (!(keyword == null || keyword.isEmpty()) && pageName.isNullOrEmpty()) {
                    pageName = ClickCheckerAspect.getPageTracker(clickCheckerAspect).getCurrentPageName()
                }

                // A redirect swaps the page name: A with a redirect to B becomes B.
                pageName?.also {
                    val otherKey = GenericLogEventManager.INSTANCE.get().getPageRedirect(it)
                    if (otherKey != null) {
                        pageName = otherKey
                        ClickCheckerAspect.logFromAspect(
                            clickCheckerAspect,
                            "switch event key from page name=$it to page name=$otherKey"
                        )
                    }
                }

                // A non-null display name overrides every earlier result: A redirected to B, with
                // display name C, ends as C.
                GenericLogEventManager.INSTANCE.get().eventKeyDisplayName?.also {
                    ClickCheckerAspect.logFromAspect(
                        clickCheckerAspect,
                        "custom event key display page name=$it"
                    )

                    pageName = it
                }

                val eventPageName = pageName
                // The event needs a non-empty page name and a non-null viewId; keyword may be
                // null.
                if (eventPageName != null && !TextUtils.isEmpty(eventPageName)) {
                    if (viewId != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(
                            clickCheckerAspect,
                            eventPageName, viewId, v.getViewClassName(),
                            v.getViewDescription(), v.getViewLabel(), keyword
                        )
                    }

                    ClickCheckerAspect.logFromAspect(
                        clickCheckerAspect,
                        "custom event key display page name=$pageName"
                    )
                }

                ClickCheckerAspect.logFromAspect(clickCheckerAspect, "keyword=$keyword")

                // The action runs after logging. The catch runs it if it has not started yet, so a
                // logging failure does not drop the click.
                requestStarted = true
                sendRequest(reviewLiveStreamsSendRequestListener, view, point)
            } catch (e: Exception) {
                // Reached from any failure in lookup or logging, or from sendRequest itself. In
                // the latter case requestStarted is already true.
                ClickCheckerAspect.logFromAspect(
                    clickCheckerAspect,
                    "Exception=" + e.message
                )
                if (!requestStarted) {
                    sendRequest(reviewLiveStreamsSendRequestListener, view, point)
                }
            }

            ClickCheckerAspect.logFromAspect(
                clickCheckerAspect,
                "target end=============================="
            )
        }
    }
}
