/*
 * Handles taps on a row's name in ReviewProfilesAdapter. onClick wraps the tap in an AspectJ join
 * point and passes it to runClickWithAspect. That routine tries to send a generic click log event,
 * then calls the adapter's listener with OnClickState.NAME and the row's user. The event's page
 * key comes, in order, from method annotations, the manager's page name, the aspect's current
 * page, a redirect and a custom display name. A notified flag limits the listener to at most one
 * call per click.
 */
package com.ixberel.media17.adapter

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
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.UserModel
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Made anew on each getView bind, so it points at the adapter and the user currently bound to that
 * row.
 */
internal class NameClickListener(private val adapter: ReviewProfilesAdapter, private val model: UserModel) : View.OnClickListener {
    override fun onClick(v: View) {
        // Creates the per-click join point from the shared static part, with this as both this and
        // target and v as the sole argument, which is read back as args[0].
        val activeEvent = Factory.makeJP(joinPointPart, this, this, v)
        runClickWithAspect(this, v, activeEvent, ClickCheckerAspect.getInstance(), activeEvent as ProceedingJoinPoint)
    }

    companion object {
        /**
         * Set once by initJoinPoints during companion initialisation, before any click can arrive,
         * and shared by all instances.
         */
        private var joinPointPart: JoinPoint.StaticPart? = null

        init {
            initJoinPoints()
        }

        /**
         * Skips the call when the adapter has no listener; otherwise it reports NAME with this
         * row's user.
         */
        private fun notifyListener(clickListener: NameClickListener, v: View, joinPoint: JoinPoint) {
            if (clickListener.adapter.listener != null) {
                clickListener.adapter.listener!!.onStateClick(clickListener.adapter, ReviewProfilesAdapter.OnClickState.NAME, clickListener.model)
            }
        }

        // Click-tracking advice woven around onClick: logs the click event, then notifies the listener
        private fun runClickWithAspect(clickListener: NameClickListener, v: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // Turned on immediately before each notifyListener call, so the catch block can tell
            // whether the listener was already called.
            var notified = false
            try {
                // A null signature or method bypasses the annotation checks and continues with
                // normal logging.
                val methodSignature = joinPoint.signature as MethodSignature?
                val toE = joinPoint.args[0] as View
                var keyWord: String? = null
                if (methodSignature != null) {
                    val method = methodSignature.method
                    if (method != null) {
                        // Methods with this annotation send no log event; the listener is notified
                        // and the routine returns straight away.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            notified = true
                            notifyListener(clickListener, v, point)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        }
                        // The last element of the manager's path becomes the page key; for
                        // example, [home, review] yields review. An empty path leaves it null for
                        // resolvePageName below.
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val logEvents = GenericLogEventManager.getInstance().getPath()
                            keyWord = if (logEvents.isEmpty()) null else logEvents[logEvents.size - 1]
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val f = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // If the view's id appears in the annotation's resIds, only the
                            // listener is told and logging is skipped; NO_ID never matches.
                            if (toE.getId() != View.NO_ID && f.resIds.contains(toE.getId())) {
                                notified = true
                                notifyListener(clickListener, v, point)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }
                // viewId is the resource entry name of the view's id; for example, R.id.name gives
                // name. With NO_ID it stays null, which later blocks sending.
                var viewId: String? = null
                if (toE.getId() != View.NO_ID) {
                    viewId = toE.getResources().getResourceEntryName(toE.getId())
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                }
                // Used when no current-page annotation supplied a key or the path was empty.
                if (keyWord == null) {
                    keyWord = GenericLogEventManager.getInstance().resolvePageName(joinPoint.target, toE)
                }

                val viewKeyword = toE.getLogKeyword()
                // A view with its own log keyword but no page key, null or empty, takes the
                // aspect's current page name instead.
                if (!TextUtils.isEmpty(viewKeyword) && TextUtils.isEmpty(keyWord)) {
                    keyWord = ClickCheckerAspect.getLogEventFrom(aspect).getCurrentPageName()
                }
                // A registered redirect for the page key replaces it; without one the key is left
                // alone.
                if (keyWord != null) {
                    val eventKeyDisplayName = GenericLogEventManager.getInstance().getPageRedirect(keyWord)
                    if (eventKeyDisplayName != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=" + keyWord + " to page name=" + eventKeyDisplayName)
                        keyWord = eventKeyDisplayName
                    }
                }
                // When a custom display name exists, it overrides every earlier choice, even a
                // null key.
                val customEventKeyDisplayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (customEventKeyDisplayName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + customEventKeyDisplayName)
                    keyWord = customEventKeyDisplayName
                }
                if (keyWord != null) {
                    // An empty key is treated as none, so neither the event nor the trace line is
                    // produced.
                    val safeKeyWord = if (TextUtils.isEmpty(keyWord)) null else keyWord
                    if (safeKeyWord != null) {
                        // An event is sent only with both a page key and a view id; without an id,
                        // only the trace line follows.
                        if (viewId != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect, safeKeyWord, viewId, toE.getLogLabel(), toE.getLogValue(), toE.getLogExtras(), viewKeyword)
                        }
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + keyWord)
                    }
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=" + viewKeyword)
                // Set before the call, so an exception from the listener does not cause a second
                // call from the catch block.
                notified = true
                notifyListener(clickListener, v, point)
            } catch (e: Exception) {
                // A logging failure is only logged, and the listener is still notified once.
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                // If the listener already ran, the exception goes to the caller instead of a
                // repeat notification.
                if (notified) throw e
                notifyListener(clickListener, v, point)
            }

            // Closing trace marker for the normal path and for a handled exception.
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }

        private fun initJoinPoints() {
            // The static part names a method-execution join point for onClick(View v) returning
            // void; runClickWithAspect reads its annotations through this signature.
            val factory = Factory("ReviewProfilesAdapter.java", NameClickListener::class.java)
            joinPointPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.adapter.ReviewProfilesAdapter\$2", "android.view.View", "v",
                    "", "void"), 168)
        }
    }
}
