/*
 * Handles clicks for a ClanDialogFragment by first sending a generic click log event and then
 * calling onDialogAction on the fragment's listener. onClick builds an AspectJ join point from the
 * shared clickStaticPart, with the clicked view as its only argument. It hands that join point,
 * with the ClickCheckerAspect instance, to runClickLogging. runClickLogging works out a page key
 * from the method's annotations, GenericLogEventManager and the view, sends the event when both a
 * key and a view resource name exist, and then calls dismissDialog. The companion's init fills
 * clickStaticPart, so it is set before any click reads it.
 */
package com.ixberel.media17.fragment.dialog

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.genericLogEventExtra
import com.fenvolor.core.logevent.generic.extensions.genericLogEventValue
import com.fenvolor.core.logevent.generic.extensions.genericLogKeyword
import com.fenvolor.core.logevent.generic.extensions.genericLogEventField
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class ClanDialogFragmentClickListener(private val fragment: ClanDialogFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // The join point uses this listener as both this and target, and the view as args[0];
        // runClickLogging reads the clicked view from args[0] and passes target to getPageKey.
        val point = Factory.makeJP(clickStaticPart, this, this, view)
        runClickLogging(this, view, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    companion object {
        /**
         * Signature description shared by all clicks on this class; initStaticParts writes it once
         * and it is only read afterwards.
         */
        private var clickStaticPart: JoinPoint.StaticPart? = null

        private fun initStaticParts() {
            val factory = Factory("ClanDialogFragment.java", ClanDialogFragmentClickListener::class.java)
            // runClickLogging reads signature.method from this static part to look for the log
            // annotations; when that method is null, all three annotation checks are skipped.
            clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.dialog.ClanDialogFragment\$9", "android.view.View", "view", "", "void"), 283)
        }

        /**
         * Runs the click action: whatever view was tapped, it calls onDialogAction on the wrapped
         * fragment's listener.
         */
        private fun dismissDialog(fragment: ClanDialogFragmentClickListener, view: View, p: JoinPoint) {
            fragment.fragment.listener.onDialogAction()
        }

        // Sends the generic click log for the clicked view, then runs the click action
        private fun runClickLogging(fragment: ClanDialogFragmentClickListener, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // Records whether the click action has started, so the catch block can tell a logging
            // failure from a failure inside the action.
            var actionRun = false
            try {
                val signature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                val clickedView = args[0] as View
                var genericLogEvent: Any? = null
                val method = signature?.method
                if (method != null) {
                    // With DeprecatedGenericLogEvent the action runs and no event is sent.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        actionRun = true
                        dismissDialog(fragment, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=".plus(method.name).plus(" is return"))
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        // GenericLogEventCurrentPage uses the last entry of the manager's page
                        // path as the key; an empty path leaves the key null for the getPageKey
                        // fallback below.
                        val paths = GenericLogEventManager.getInstance().path
                        if (paths.isNotEmpty()) {
                            genericLogEvent = paths.last()
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        if (clickedView.id != View.NO_ID) {
                            // DeprecatedGenericLogEventField skips logging only for views whose id
                            // is listed in resIds; other ids and views without an id go on to
                            // normal logging.
                            if (annotation.resIds.contains(clickedView.id)) {
                                actionRun = true
                                dismissDialog(fragment, view, joinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=".plus(method.name).plus(" is return"))
                                return
                            }
                        }
                    }
                }

                val viewId: String?
                if (clickedView.id != View.NO_ID) {
                    viewId = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else {
                    viewId = null
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                }

                // Key resolution order: annotation path, then getPageKey, then the aspect's
                // pageName for keyworded views, then a redirect, then a non-null
                // eventKeyDisplayName overriding everything; e.g. key "clip" with redirect
                // "clip_v2" sends "clip_v2" unless a display name is set.
                if (genericLogEvent == null) genericLogEvent = GenericLogEventManager.getInstance().getPageKey(joinPoint.target, clickedView)
                val keyword = clickedView.genericLogKeyword()
                if (!keyword.isNullOrEmpty() && (genericLogEvent as CharSequence?).isNullOrEmpty()) {
                    genericLogEvent = ClickCheckerAspect.getLogEventFrom(aspect).pageName
                }

                if (genericLogEvent != null) {
                    val redirectPageKey = GenericLogEventManager.getInstance().getPageRedirect(genericLogEvent as String)
                    if (redirectPageKey != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$genericLogEvent to page name=$redirectPageKey")
                        genericLogEvent = redirectPageKey
                    }
                }

                val displayPage = GenericLogEventManager.getInstance().eventKeyDisplayName
                if (displayPage != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayPage")
                    genericLogEvent = displayPage
                }

                if (genericLogEvent != null) {
                    genericLogEvent = if (TextUtils.isEmpty(genericLogEvent as String)) null
                    else genericLogEvent
                    if (genericLogEvent != null) {
                        if (viewId != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect, (genericLogEvent as String?)!!, viewId,
                                clickedView.genericLogEventField(), clickedView.genericLogEventValue(), clickedView.genericLogEventExtra(), keyword)
                        }
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$genericLogEvent")
                    }
                }

                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                // Set just before the action, so an exception thrown inside onDialogAction is
                // rethrown instead of the action running a second time.
                actionRun = true
                dismissDialog(fragment, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=".plus(e.message))
                // An exception raised before the action started is only logged; the action then
                // still runs once and the end marker is logged.
                if (actionRun) throw e
                dismissDialog(fragment, view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }

        init {
            initStaticParts()
        }
    }
}
