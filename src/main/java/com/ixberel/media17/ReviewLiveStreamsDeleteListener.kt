/*
 * Handles a click on a row of the activity's live-stream list by passing that stream on the server
 * and, on success, removing it from the list. onClick wraps the click in a join point and hands it
 * to traceClick. traceClick reads the onClick method's annotations, the clicked view and the log
 * manager's page data to decide whether to send a generic click event, and under which page name.
 * deleteLiveStream then runs the action. The listener shares state with the rest of the screen
 * only through adapter.activity: its progressBar, its liveStreams list and its friendAdapter.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getKeyword
import com.fenvolor.core.logevent.generic.extensions.getViewClassName
import com.fenvolor.core.logevent.generic.extensions.getViewDescription
import com.fenvolor.core.logevent.generic.extensions.getViewLabel
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.LiveModel
import java.lang.reflect.Method
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Bound to one row. position is the index into adapter.activity.liveStreams taken when the
 * listener was built, and it is read only when a click is handled, so the item acted on is
 * whatever sits at that index at click time.
 */
internal class ReviewLiveStreamsDeleteListener(
    internal val adapter: ReviewLiveStreamsActivity.FriendAdapter,
    internal val position: Int
) : View.OnClickListener {

    /**
     * Passes this listener as both the executing object and the target, with the clicked view as
     * the only argument. traceClick reads the view back from args[0] and hands the listener to
     * resolvePageKey as the target.
     */
    override fun onClick(view: View) {
        val point = Factory.makeJP(clickStaticPart, this, this, view)
        traceClick(this, view, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    companion object {

        /**
         * Built once when the companion initializes and shared by every click. It describes
         * execution of a void onClick(View) method, and the signature whose annotations traceClick
         * inspects comes from it.
         */
        private val clickStaticPart: JoinPoint.StaticPart

        init {
            val factory = Factory(
                "ReviewLiveStreamsActivity.java",
                ReviewLiveStreamsDeleteListener::class.java
            )
            clickStaticPart = factory
                .makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.ixberel.media17.ReviewLiveStreamsActivity\$FriendAdapter\$8",
                        "android.view.View",
                        "v",
                        "",
                        "void"
                    ),
                    539
                )
        }

        /**
         * Reaches the activity through the adapter both now and again when the response arrives,
         * so progressBar and liveStreams must be non-null at both moments or the !! throws.
         */
        private fun deleteLiveStream(
            reviewLiveStreamsDeleteListener: ReviewLiveStreamsDeleteListener,
            view: View,
            point: JoinPoint
        ) {
            reviewLiveStreamsDeleteListener.adapter.activity.progressBar!!.visibility = View.VISIBLE

            // The element itself is kept so the success path removes it by value rather than by
            // index; if rows shift while the request is in flight, position could then name a
            // neighbour. A position past the end of the list throws here, before any request is
            // made.
            val liveStream = reviewLiveStreamsDeleteListener.adapter.activity.liveStreams!![reviewLiveStreamsDeleteListener.position]
            ApiManager.passLiveStream(
                reviewLiveStreamsDeleteListener.adapter.activity.self,
                (reviewLiveStreamsDeleteListener.adapter.activity.liveStreams!![reviewLiveStreamsDeleteListener.position] as LiveModel)
                    .liveStreamID,
                (ApiManager.RequestCallback { ok ->
                    reviewLiveStreamsDeleteListener.adapter.activity.progressBar!!.visibility = View.GONE

                    // The progress bar is hidden before this branch, so it goes away on success
                    // and on failure alike.
                    if (ok) {
                        // Any exception from building or showing the toast is swallowed so the
                        // list update below still runs.
                        try {
                            ToastCompat.makeFromText(
                                reviewLiveStreamsDeleteListener.adapter.activity,
                                reviewLiveStreamsDeleteListener.adapter.activity.getString(R.string.you_just_passed_a_live_stream),
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        } catch (e: Exception) {
                        }

                        // Removes the passed stream's row wherever it now is, then notifies the
                        // whole adapter so every row redraws from the shortened list.
                        reviewLiveStreamsDeleteListener.adapter.activity.liveStreams!!.remove(liveStream)
                        reviewLiveStreamsDeleteListener.adapter.activity.friendAdapter.notifyDataSetChanged()
                    } else {
                        // On failure only the error toast is attempted; liveStreams and the
                        // adapter are left untouched, so the row remains.
                        try {
                            ToastCompat.makeFromText(
                                reviewLiveStreamsDeleteListener.adapter.activity,
                                reviewLiveStreamsDeleteListener.adapter.activity.getString(R.string.unexpected_error_please_try_again),
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        } catch (e: Exception) {
                        }
                    }
                })
            )
        }

        /**
         * Logs the click as a generic log event, then runs the click action.
         */
        private fun traceClick(
            reviewLiveStreamsDeleteListener: ReviewLiveStreamsDeleteListener,
            view: View, point: JoinPoint,
            clickCheckerAspect: ClickCheckerAspect,
            aroundJoinPoint: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.logFromAspect(
                clickCheckerAspect,
                "target start=============================="
            )

            // Set just before each deleteLiveStream call so the catch can tell whether the action
            // was already attempted. This keeps the delete to at most one attempt per click, even
            // when a log call after it throws.
            var deleteStarted = false
            try {
                val signature = aroundJoinPoint.signature
                val args = aroundJoinPoint.args
                val v = args[0] as View

                val methodSignature = signature as MethodSignature?
                val method: Method?
                var pageName: String? = null

                // A null signature or method skips every annotation check and falls through to the
                // regular logging path with pageName still null.
                if (methodSignature != null) {
                    method = methodSignature.method
                    if (method != null) {
                        if (method.isAnnotationPresent(
                                DeprecatedGenericLogEvent::class.java
                            )
                        ) {
                            deleteStarted = true
                            deleteLiveStream(reviewLiveStreamsDeleteListener, view, point)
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
                            // Takes the last entry of the manager's path as the page name. An
                            // empty path leaves pageName null, so resolvePageKey fills it in
                            // below.
                            val eventPath = GenericLogEventManager.INSTANCE.get().path
                            if (!eventPath.isEmpty()) {
                                pageName = eventPath.last()
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val fieldAnnotation =
                                method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Only a view whose ID is listed in resIds short-circuits. Any other
                            // view falls through to the regular logging path.
                            if (v.id != View.NO_ID && fieldAnnotation.resIds.contains(v.id)) {
                                deleteStarted = true
                                deleteLiveStream(reviewLiveStreamsDeleteListener, view, point)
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

                // A view without an ID leaves viewId null, which later suppresses the event send
                // while the log lines still run. getResourceEntryName throws for an ID with no
                // resource entry; the catch then still runs the delete.
                if (v.id != View.NO_ID) {
                    viewId = v.resources.getResourceEntryName(v.id)
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "viewId=$viewId")
                }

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

                // A redirect replaces the page name: a resolved name A with a redirect to B yields
                // B.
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

                // A non-null display name overrides every earlier choice, redirect included. With
                // A redirected to B and a display name C, the event goes out under C.
                GenericLogEventManager.INSTANCE.get().eventKeyDisplayName?.also {
                    ClickCheckerAspect.logFromAspect(
                        clickCheckerAspect,
                        "custom event key display page name=$it"
                    )

                    pageName = it
                }

                val eventPageName = pageName
                // The event is sent only with a non-empty page name and a non-null viewId. keyword
                // may be null and is passed as is.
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

                // The delete runs last on the normal path. The catch runs it if it has not started
                // yet, so a logging error never loses the click.
                deleteStarted = true
                deleteLiveStream(reviewLiveStreamsDeleteListener, view, point)
            } catch (e: Exception) {
                // Reached from a failure in lookup or logging, or from deleteLiveStream itself. In
                // the latter case deleteStarted is already true, so the delete is not attempted
                // again.
                ClickCheckerAspect.logFromAspect(
                    clickCheckerAspect,
                    "Exception=" + e.message
                )
                if (!deleteStarted) {
                    deleteLiveStream(reviewLiveStreamsDeleteListener, view, point)
                }
            }

            ClickCheckerAspect.logFromAspect(
                clickCheckerAspect,
                "target end=============================="
            )
        }
    }
}
