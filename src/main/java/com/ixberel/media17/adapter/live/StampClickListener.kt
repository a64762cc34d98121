/*
 * Handles taps on a sticker in a live comment by passing the click through ClickCheckerAspect
 * advice, which may send a generic click log event and then reports the stamp's ID to the
 * adapter's listener. onClick relies on the static part that the companion init creates at class
 * load. logClickEvent picks and adjusts the event key, and notifyStampSelected does the actual
 * callback. A notified flag makes the callback run at most once per click, even when logging
 * throws.
 */
package com.ixberel.media17.adapter.live

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogExtra
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogParams
import com.fenvolor.core.logevent.generic.extensions.getLogValue
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Holds the comment whose stamp was tapped; the adapter's listener is looked up only when the
 * click happens.
 */
internal class StampClickListener(
    private val adapter: LiveCommentAdapter,
    private val pubnub: LiveCommentPubnub
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The view is the only recorded argument, matching the one-parameter onClick signature
        // that the static part describes.
        val point = Factory.makeJP(
            ajc_tjp_1,
            this,
            this,
            v
        )
        // logClickEvent both logs and performs the click, so nothing else in onClick calls the
        // listener.
        logClickEvent(this, v, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    companion object {

        private var ajc_tjp_1: JoinPoint.StaticPart? = null

        private fun notifyStampSelected(
            clickListener: StampClickListener,
            view: View,
            point: JoinPoint
        ) {
            val listener = clickListener.adapter.listener
            if (listener != null) {
                // Requires the comment to carry a stamp, because a null stamp throws here. Inside
                // logClickEvent, that exception is caught and logged after notified is already
                // set, so no second call follows.
                listener.onTextClick(clickListener.pubnub.stamp!!.stampID)
            }
        }

        // Click-tracking advice wrapped around the original click handling.
        private fun logClickEvent(
            clickListener: StampClickListener,
            view: View,
            point: JoinPoint,
            aspect: ClickCheckerAspect,
            joinPoint: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.`logFromAspect`(
                aspect,
                "target start=============================="
            )
            // Set just before each callback call, so the catch block knows whether the listener
            // was already tried.
            var notified = false
            try {
                val signature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                // args[0] is the view that onClick packed, used below for its id, resources and
                // log tags.
                val source = args[0] as View
                var eventKey: String? = null
                val method = signature?.method
                if (method != null) {
                    // This annotation path sends no event and writes the end marker itself before
                    // returning.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        notified = true
                        notifyStampSelected(clickListener, view, joinPoint)
                        ClickCheckerAspect.`logFromAspect`(
                            aspect,
                            "DeprecatedGenericLogEvent method=${method.name} is return"
                        )
                        ClickCheckerAspect.`logFromAspect`(
                            aspect,
                            "target end=============================="
                        )
                        return
                    } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.getInstance().getPath()
                        // The last element of the page path, or null when the path is null or
                        // empty.
                        eventKey = if (!path.isNullOrEmpty()) path.last() else null
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val fieldAnnotation =
                            method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // Only listed resource ids short-circuit; a view with no id never matches
                        // here, so it goes on to normal logging.
                        if (source.id != View.NO_ID && fieldAnnotation.resIds.contains(source.id)) {
                            notified = true
                            notifyStampSelected(clickListener, view, joinPoint)
                            ClickCheckerAspect.`logFromAspect`(
                                aspect,
                                "DeprecatedGenericLogEventField method=${method.name} is return"
                            )
                            return
                        }
                    }
                }
                var viewId: String? = null
                if (source.id != View.NO_ID) {
                    // The resource entry name, not the numeric id, is what gets sent as the view
                    // identifier.
                    viewId = source.resources.getResourceEntryName(source.id)
                    ClickCheckerAspect.`logFromAspect`(aspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.`logFromAspect`(aspect, "viewId=$viewId")
                }
                if (eventKey == null) {
                    // A fallback key built from the target listener and the view, used only when
                    // no current-page key was found.
                    eventKey = GenericLogEventManager.getInstance().buildPageKey(
                        joinPoint.getTarget(),
                        source
                    )
                }
                val keyword = source.getLogKeyword()
                // If a keyword is set but the key is still empty, the aspect's page name is used
                // instead.
                if (!keyword.isNullOrEmpty() && (eventKey == null || eventKey.isEmpty())) {
                    eventKey = ClickCheckerAspect.`getLogEventFrom`(aspect).getPageName()
                }
                if (eventKey != null) {
                    val switchKey =
                        GenericLogEventManager.getInstance().getPageRedirect(eventKey)
                    if (switchKey != null) {
                        ClickCheckerAspect.`logFromAspect`(
                            aspect,
                            "switch event key from page name=$eventKey to page name=$switchKey"
                        )
                        eventKey = switchKey
                    }
                }
                val customKey = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (customKey != null) {
                    ClickCheckerAspect.`logFromAspect`(
                        aspect,
                        "custom event key display page name=$customKey"
                    )
                    eventKey = customKey
                }
                // Sending needs both a non-empty key and a view entry name; without a viewId only
                // the debug line is written.
                if (!TextUtils.isEmpty(eventKey)) {
                    if (viewId != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(
                            aspect,
                            eventKey!!,
                            viewId,
                            source.getLogValue(),
                            source.getLogExtra(),
                            source.getLogParams(),
                            keyword
                        )
                    }
                    ClickCheckerAspect.`logFromAspect`(
                        aspect,
                        "custom event key display page name=$eventKey"
                    )
                }
                ClickCheckerAspect.`logFromAspect`(aspect, "keyword=$keyword")
                notified = true
                // On the normal path, the stamp callback comes after the event is sent, so the
                // listener's side effects cannot change the logged values.
                notifyStampSelected(clickListener, view, joinPoint)
            } catch (ex: Exception) {
                ClickCheckerAspect.`logFromAspect`(aspect, "Exception=${ex.message}")
                // Runs the callback only when the failure came before any callback call, so the
                // click still reaches the listener.
                if (!notified) notifyStampSelected(clickListener, view, joinPoint)
            }
            ClickCheckerAspect.`logFromAspect`(
                aspect,
                "target end=============================="
            )
        }

        // Static join point describing onClick for the click-tracking advice.
        init {
            // Describes the public onClick with a View parameter named v; it is created once, when
            // the class loads.
            val factory = Factory("LiveCommentAdapter.java", StampClickListener::class.java)
            ajc_tjp_1 = factory
                .makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.ixberel.media17.adapter.live.LiveCommentAdapter\$5",
                        "android.view.View",
                        "v",
                        "",
                        "void"
                    ),
                    1060
                )
        }
    }
}
