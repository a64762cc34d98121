/*
 * Handles a click on a promotion row in the live comment list by running an analytics step and
 * then passing the promotion model to the adapter's listener. onClick creates a join point from
 * the static part that the companion builds once, and calls logClickEvent with the shared
 * ClickCheckerAspect instance. logClickEvent inspects annotations on the signature's method. When
 * none cuts it short, it derives a page key, applies redirect and display-name overrides, and
 * sends a generic log event if a page key and view resource name are both present. A flag
 * guarantees that notifyPromoteClicked runs at most once per click, whether the steps succeed,
 * return early or throw a caught exception.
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
import com.ixberel.media17.model.pubnub.LivePromoteModel

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Keeps the adapter that supplies the listener and the promotion model handed to it unchanged on
 * click.
 */
internal class PromoteClickListener(
    private val adapter: LiveCommentAdapter,
    private val model: LivePromoteModel
) : View.OnClickListener {
    companion object {
        /**
         * Shared by every instance and assigned in the companion's init. It must be set before
         * onClick reads it, or the lateinit access throws.
         */
        private lateinit var clickJoinPoint: JoinPoint.StaticPart

        init {
            initStaticPart()
        }

        // AspectJ static join point describing the woven onClick execution
        private fun initStaticPart() {
            // Records onClick(View) with this listener class as the declaring type, so the
            // signature used in logClickEvent refers to the annotated onClick below.
            val factory0 = Factory("LiveCommentAdapter.java", PromoteClickListener::class.java)
            clickJoinPoint = factory0.makeSJP(
                "method-execution",
                factory0.makeMethodSig(
                    "1",
                    "onClick",
                    "com.ixberel.media17.adapter.live.PromoteClickListener",
                    "android.view.View",
                    "view",
                    "",
                    "void"
                ),
                904
            )
        }

        /**
         * Passes the whole promotion model to the listener with no filtering. When the adapter has
         * no listener set, nothing happens.
         */
        private fun notifyPromoteClicked(thiz: PromoteClickListener, v: View?, joinPoint: JoinPoint) {
            thiz.adapter.listener?.onPromoteClick(thiz.model)
        }

        @JvmStatic
        private fun logClickEvent(
            thiz: PromoteClickListener,
            v: View?,
            joinPoint: JoinPoint,
            aspect: ClickCheckerAspect,
            joinPoint2: ProceedingJoinPoint
        ) {
            // Filled in stages: the annotation branch, buildViewPageKey, the custom page provider,
            // a redirect, then the display name. Each later non-null value replaces the earlier
            // one.
            var pagePathString: String?
            var notified = false
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // The notified flag above is set immediately before each notify call, so the catch
            // only notifies when no notification has started yet.
            try {
                // args[0] is the view passed to makeJP. A null view makes this cast throw, and the
                // catch then just notifies the listener.
                val signature = joinPoint2.signature as MethodSignature?
                val view = joinPoint2.args[0] as View
                var pageName: String? = null
                val method = signature?.method
                if (method != null) {
                    // method marked as a deprecated generic log event
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        // onClick carries this annotation, so when the signature's method is
                        // found, every click ends here: the listener is notified and no event is
                        // sent.
                        notified = true
                        notifyPromoteClicked(thiz, v, joinPoint2)
                        ClickCheckerAspect.logFromAspect(aspect,
                            "DeprecatedGenericLogEvent method=${method.name} is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                        // current page from the log event manager's path
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            // The last entry of the manager's path, or null for an empty path; a
                            // null is replaced by buildViewPageKey further down.
                            pagePathString = GenericLogEventManager.getInstance().getPath().lastOrNull()
                        } // views listed in the field annotation skip logging
                        else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val viewAnnotation =
                                method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                                // A view whose id is in resIds is notified and returns without
                                // logging. Other views, and views with NO_ID, continue with a null
                                // page key.
                                pageName =
                                    if (view.id != View.NO_ID && viewAnnotation.resIds.contains(
                                            view.id
                                        )
                                    ) {
                                        notified = true
                                        notifyPromoteClicked(thiz, v, joinPoint2)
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

                // Resource entry name used as the event's view key. NO_ID gives null, so the event
                // is not sent even though the click is still delivered.
                val viewId =
                    if (view.id != View.NO_ID) {
                        view.resources.getResourceEntryName(view.id)
                        .also { ClickCheckerAspect.logFromAspect(aspect, "viewId=$it") }
                    } else {
                        ClickCheckerAspect.logFromAspect(aspect, "viewId=${null as String?}")
                            null
                    }
                if (pagePathString == null) {
                    // Fallback key, built from the join point target (this listener) and the
                    // clicked view.
                    pagePathString = GenericLogEventManager.getInstance().buildViewPageKey(joinPoint2.target, view)
                }
                var keyword = view.getLogKeyword()
                // fall back to the custom page name when a keyword is set but no page path was found
                if (!(keyword == null || keyword.isEmpty()) && (pagePathString == null || pagePathString.isEmpty())) {
                    // Only a view with a non-empty keyword and a still null or empty page key
                    // switches to the custom provider's page name.
                    pagePathString = ClickCheckerAspect.getCustomPageProvider(aspect).getPageName()
                }

                // redirect the page name if a redirect is registered
                pagePathString?.let {
                    // Swaps the key for its registered redirect; an unregistered key stays
                    // unchanged.
                    val redirectPagePath = GenericLogEventManager.getInstance().getPageRedirect(it)
                    if (redirectPagePath != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$it to page name=$redirectPagePath")
                        pagePathString = redirectPagePath
                    }
                }

                // custom write log event key display name or overwrite it
                val displayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                // Checked after the redirect, so a non-null display name wins over any earlier
                // page key.
                if (displayName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayName")
                    pagePathString = displayName
                }

                // write log event
                pagePathString?.let {
                    // An empty key is turned into null, which skips both the event and the log
                    // line below.
                    var pageKey = if (TextUtils.isEmpty(it)) null else it
                    pageKey?.let { nonNullPage ->
                        if (viewId != null) {
                            // Needs a view resource name as well; the event carries the view's log
                            // title, category, extras and keyword.
                            ClickCheckerAspect.sendGenericLogEventFrom(
                                aspect,
                                nonNullPage,
                                viewId,
                                view.getLogTitle(),
                                view.getLogCategory(),
                                view.getLogExtras(),
                                keyword
                            ) }

                        // Logged for every non-empty page key, whether or not an event was
                        // actually sent.
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$nonNullPage")
                    }
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                notified = true
                // The normal path notifies only after the event work, so the event is sent before
                // the listener runs.
                notifyPromoteClicked(thiz, v, joinPoint2)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=${e.message}")
                // An exception thrown before notification still forwards the click, so an
                // analytics error does not lose it.
                if (!notified) notifyPromoteClicked(thiz, v, joinPoint2)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }
    /**
     * Read back by logClickEvent through the signature, where it selects the early-return branch
     * that skips analytics for this listener.
     */
    @DeprecatedGenericLogEvent
    override fun onClick(v: View?) {
        // Uses this listener as both this and target and v as the single argument that
        // logClickEvent reads as args[0].
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, v)
        logClickEvent(this, v, joinPoint, ClickCheckerAspect.getInstance(), joinPoint as ProceedingJoinPoint)
    }
}
