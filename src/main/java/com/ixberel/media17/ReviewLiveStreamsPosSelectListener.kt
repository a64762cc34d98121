/*
 * Handles a click on a row of the activity's position list. onClick wraps the click in a join
 * point, and traceClick may send a generic click log event for it. selectPosition then records the
 * row as the activity's posIndex and redraws posAdapter. traceClick builds the event's page name
 * in steps: the annotation-supplied path entry, then resolvePageKey, then the page tracker, then a
 * redirect, then the manager's display-name override, with each later step filling in or replacing
 * the earlier result. Unlike the delete and send-request listeners, no flag guards the action: the
 * catch calls selectPosition unconditionally.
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
import java.lang.reflect.Method
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Bound to one row of posAdapter. position is fixed at construction and becomes the activity's
 * posIndex when this row is clicked.
 */
internal class ReviewLiveStreamsPosSelectListener(
    internal val adapter: ReviewLiveStreamsActivity.PosAdapter,
    internal val position: Int
) : View.OnClickListener {

    /**
     * Passes this listener as both the executing object and the target, with the clicked view as
     * the sole argument that traceClick reads back from args[0].
     */
    override fun onClick(view: View) {
        val point = Factory.makeJP(clickStaticPart, this, this, view)
        traceClick(this, view, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    companion object {

        /**
         * Created once per class load and reused for every click. It carries the onClick(View)
         * signature whose annotations traceClick checks.
         */
        private val clickStaticPart: JoinPoint.StaticPart

        init {
            val factory = Factory(
                "ReviewLiveStreamsActivity.java",
                ReviewLiveStreamsPosSelectListener::class.java
            )
            clickStaticPart = factory
                .makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.ixberel.media17.ReviewLiveStreamsActivity\$PosAdapter\$1",
                        "android.view.View",
                        "v",
                        "",
                        "void"
                    ),
                    727
                )
        }

        /**
         * Only assigns posIndex and asks posAdapter to rebind every row; no request is made.
         * Repeating the call with the same position leaves the same state.
         */
        private fun selectPosition(
            reviewLiveStreamsPosSelectListener: ReviewLiveStreamsPosSelectListener,
            view: View,
            point: JoinPoint
        ) {
            // A listener built for row 3 sets posIndex to 3 whatever rows exist now.
            reviewLiveStreamsPosSelectListener.adapter.activity.posIndex = reviewLiveStreamsPosSelectListener.position
            reviewLiveStreamsPosSelectListener.adapter.activity.posAdapter.notifyDataSetChanged()
        }

        /**
         * Logs the click as a generic log event, then runs the click action.
         */
        private fun traceClick(
            reviewLiveStreamsPosSelectListener: ReviewLiveStreamsPosSelectListener,
            view: View, point: JoinPoint,
            clickCheckerAspect: ClickCheckerAspect,
            aroundJoinPoint: ProceedingJoinPoint
        ) {
            // Each path that completes pairs this start marker with an end marker; the early
            // returns write theirs before returning.
            ClickCheckerAspect.logFromAspect(
                clickCheckerAspect,
                "target start=============================="
            )

            try {
                val signature = aroundJoinPoint.signature
                val args = aroundJoinPoint.args
                val v = args[0] as View

                val methodSignature = signature as MethodSignature?
                val method: Method?
                var pageName: String? = null

                // With no signature or no method, every annotation branch is skipped and pageName
                // stays null for resolvePageKey below.
                if (methodSignature != null) {
                    method = methodSignature.method
                    if (method != null) {
                        // A method with this annotation gets the selection but no click event.
                        if (method.isAnnotationPresent(
                                DeprecatedGenericLogEvent::class.java
                            )
                        ) {
                            selectPosition(reviewLiveStreamsPosSelectListener, view, point)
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
                            // Uses the last entry of the manager's path as the page; an empty path
                            // leaves pageName null.
                            val eventPath = GenericLogEventManager.INSTANCE.get().path
                            if (!eventPath.isEmpty()) {
                                pageName = eventPath.last()
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val fieldAnnotation =
                                method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // A view without an ID, or with an ID not in resIds, falls through to
                            // the regular logging path.
                            if (v.id != View.NO_ID && fieldAnnotation.resIds.contains(v.id)) {
                                selectPosition(reviewLiveStreamsPosSelectListener, view, point)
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

                // viewId stays null for a view without an ID, and no event is sent for it later.
                // getResourceEntryName throws for an ID with no resource entry, which lands in the
                // catch.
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

                // A non-null display name wins over any redirect. With A redirected to B and a
                // display name C, the event carries C.
                GenericLogEventManager.INSTANCE.get().eventKeyDisplayName?.also {
                    ClickCheckerAspect.logFromAspect(
                        clickCheckerAspect,
                        "custom event key display page name=$it"
                    )

                    pageName = it
                }

                val eventPageName = pageName
                // The send needs both a non-empty page name and a resolved viewId. The log line
                // after it runs whenever a page name exists.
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

                // The selection runs after all logging on the normal path.
                selectPosition(reviewLiveStreamsPosSelectListener, view, point)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(
                    clickCheckerAspect,
                    "Exception=" + e.message
                )
                // Any failure before or during selectPosition leads here, and the selection is
                // then run once more.
                selectPosition(reviewLiveStreamsPosSelectListener, view, point)
            }

            ClickCheckerAspect.logFromAspect(
                clickCheckerAspect,
                "target end=============================="
            )
        }
    }
}
