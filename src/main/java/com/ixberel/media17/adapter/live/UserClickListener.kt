/*
 * Handles a click on a user shown in a live comment by logging an optional analytics event and
 * then asking the adapter's listener to open that user. onClick creates a join point from the
 * static part that the companion prepares once, and passes it with the shared ClickCheckerAspect
 * instance to logClickEvent. logClickEvent first checks annotations on the signature's method for
 * early exits. Otherwise it resolves a page key through GenericLogEventManager, redirects and
 * overrides, and sends an event when a page key and a view resource name are both present.
 * notifyUserClicked is called at most once per click on every path, including after a caught
 * exception.
 */
package com.ixberel.media17.adapter.live

import android.text.TextUtils
import android.view.View

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogCategory
import com.fenvolor.core.logevent.generic.extensions.getLogExtras
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogTitle
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.pubnub.DisplayUserPubnub
import com.ixberel.media17.model.pubnub.LiveCommentPubnub

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Keeps the adapter that supplies the listener, the comment that was clicked, and the user whose
 * display name goes with it.
 */
internal class UserClickListener(
    private val adapter: LiveCommentAdapter,
    private val comment: LiveCommentPubnub,
    private val user: DisplayUserPubnub
) : View.OnClickListener {
    companion object {
        /**
         * Set once in the companion's init and shared by all instances. onClick relies on it being
         * assigned first, since an unset lateinit throws when read.
         */
        private lateinit var clickJoinPoint: JoinPoint.StaticPart

        init {
            initStaticPart()
        }

        // AspectJ static join point describing the woven onClick execution
        private fun initStaticPart() {
            // Builds the onClick(View) signature once when the class loads; every click reuses it
            // to create its join point.
            val factory0 = Factory("LiveCommentAdapter.java", UserClickListener::class.java)
            clickJoinPoint = factory0.makeSJP(
                "method-execution",
                factory0.makeMethodSig(
                    "1",
                    "onClick",
                    "com.ixberel.media17.adapter.live.LiveCommentAdapter\$4",
                    "android.view.View",
                    "view",
                    "",
                    "void"
                ),
                1046
            )
        }

        /**
         * Sends the comment and the user's display name to the listener. When no listener is set
         * on the adapter, nothing happens.
         */
        private fun notifyUserClicked(thiz: UserClickListener, v: View?, joinPoint: JoinPoint) {
            thiz.adapter.listener?.onOpenIdClick2(thiz.comment, thiz.user.displayName)
        }

        @JvmStatic
        private fun logClickEvent(
            thiz: UserClickListener,
            v: View?,
            joinPoint: JoinPoint,
            aspect: ClickCheckerAspect,
            joinPoint2: ProceedingJoinPoint
        ) {
            // Candidate page key, set by the annotation branch and then possibly replaced by
            // buildViewPageKey, the custom provider, a redirect and the display name, in that
            // order.
            var pagePathString: String?
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // Raised just before each notify call, so the catch block does not repeat a
            // notification that has already started.
            var notified = false
            try {
                // The view is args[0] of the join point. A null view makes the cast throw, and the
                // click is then only forwarded, with no logging.
                val signature = joinPoint2.signature as MethodSignature?
                val view = joinPoint2.args[0] as View
                var pageName: String? = null
                val method = signature?.method
                if (method != null) {
                    // method marked as a deprecated generic log event
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        // Notifies and returns at once, skipping all page-key work and the event.
                        notified = true
                        notifyUserClicked(thiz, v, joinPoint2)
                        ClickCheckerAspect.logFromAspect(aspect,
                            "DeprecatedGenericLogEvent method=${method.name} is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                        // current page from the log event manager's path
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            // Takes the newest path entry; an empty path leaves null, which
                            // buildViewPageKey replaces below.
                            pagePathString = GenericLogEventManager.getInstance().getPath().lastOrNull()
                        } // views listed in the field annotation skip logging
                        else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val viewAnnotation =
                                method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                                // Clicks on a view whose id is in resIds notify and stop without
                                // an event. Any other view, or a view with NO_ID, carries on with
                                // a null page key.
                                pageName =
                                    if (view.id != View.NO_ID && viewAnnotation.resIds.contains(
                                            view.id
                                        )
                                    ) {
                                        notified = true
                                        notifyUserClicked(thiz, v, joinPoint2)
                                        ClickCheckerAspect.logFromAspect(
                                            aspect,
                                            "DeprecatedGenericLogEventField method=${method.name} is return"
                                        )
                                        return
                                    } else {
                                        null
                                    }
                            pagePathString = pageName
                        } else {
                            pagePathString = null
                        }
                    } else {
                        pagePathString = null
                    }

                // The view's resource entry name, used as the event's view key. A view with NO_ID
                // gives null, so no event is sent, but the listener is still notified.
                val viewId =
                    if (view.id != View.NO_ID) {
                        view.resources.getResourceEntryName(view.id)
                        .also { ClickCheckerAspect.logFromAspect(aspect, "viewId=$it") }
                    } else {
                        ClickCheckerAspect.logFromAspect(aspect, "viewId=${null as String?}")
                            null
                    }
                if (pagePathString == null) {
                    // Default key, derived from the join point target (this listener) and the
                    // view.
                    pagePathString = GenericLogEventManager.getInstance().buildViewPageKey(joinPoint2.target, view)
                }
                var keyword = view.getLogKeyword()
                // fall back to the custom page name when a keyword is set but no page path was found
                if (!(keyword == null || keyword.isEmpty()) && (pagePathString == null || pagePathString.isEmpty())) {
                    // Applies only when a non-empty keyword exists and the page key is still null
                    // or empty.
                    pagePathString = ClickCheckerAspect.getCustomPageProvider(aspect).getPageName()
                }

                // redirect the page name if a redirect is registered
                pagePathString?.let {
                    // A registered redirect replaces the page key; otherwise the key is unchanged.
                    val redirectPagePath = GenericLogEventManager.getInstance().getPageRedirect(it)
                    if (redirectPagePath != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$it to page name=$redirectPagePath")
                        pagePathString = redirectPagePath
                    }
                }

                // custom write log event key display name or overwrite it
                val displayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                // Comes last, so a non-null display name replaces any earlier page key, including
                // a redirected one.
                if (displayName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayName")
                    pagePathString = displayName
                }

                // write log event
                pagePathString?.let {
                    // An empty key becomes null, so neither the event nor the log line below runs.
                    var pageKey = if (TextUtils.isEmpty(it)) null else it
                    pageKey?.let { nonNullPage ->
                        if (viewId != null) {
                            // The event is sent only when a view resource name exists too, with
                            // the view's log title, category, extras and keyword.
                            ClickCheckerAspect.sendGenericLogEventFrom(
                                aspect,
                                nonNullPage,
                                viewId,
                                view.getLogTitle(),
                                view.getLogCategory(),
                                view.getLogExtras(),
                                keyword
                            ) }

                        // Logged for every non-empty page key, even when a null viewId meant no
                        // event was sent.
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$nonNullPage")
                    }
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                notified = true
                // On the normal path the listener is called after the event, so analytics always
                // runs first.
                notifyUserClicked(thiz, v, joinPoint2)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=${e.message}")
                // Forwards the click when an exception came before notification, so analytics
                // errors never block opening the user.
                if (!notified) notifyUserClicked(thiz, v, joinPoint2)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }
    /**
     * Every click goes through logClickEvent with the shared aspect instance, and the listener is
     * reached only from inside it.
     */
    override fun onClick(v: View?) {
        // Uses this listener as both this and target and v as the only argument, which
        // logClickEvent reads back as args[0].
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, v)
        logClickEvent(this, v, joinPoint, ClickCheckerAspect.getInstance(), joinPoint as ProceedingJoinPoint)
    }
}
