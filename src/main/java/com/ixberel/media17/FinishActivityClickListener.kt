/*
 * Finishes the SettingNotifiActivity it was built with, after a click-logging pass that may send a
 * generic log event for the tapped view. onClick wraps each click in a join point and passes it,
 * with the ClickCheckerAspect singleton, to onClickWithLogging. That method reads annotations on
 * the join point's method, works out a page name and a view name, may send the event, and then
 * calls finishActivity. The static join point in the companion must be set before any click
 * arrives, and the companion's init block sets it.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.logContent
import com.fenvolor.core.logevent.generic.extensions.logExtra
import com.fenvolor.core.logevent.generic.extensions.logKeyword
import com.fenvolor.core.logevent.generic.extensions.logTarget
import com.ixberel.media17.generic.aspect.ClickCheckerAspect

import java.lang.reflect.Method

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class FinishActivityClickListener(private val activity: SettingNotifiActivity) : View.OnClickListener {
    companion object {
        /**
         * Assigned once by initClickPointcut; as a lateinit it throws if read first, so onClick
         * relies on the companion init having run.
         */
        private lateinit var clickPointcut: JoinPoint.StaticPart

        // Static join point describing onClick, handed to ClickCheckerAspect on every click
        private fun initClickPointcut() {
            val factory = Factory("SettingNotifiActivity.java", FinishActivityClickListener::class.java)
            // The signature describes onClick taking one View and returning void; the annotations
            // checked in onClickWithLogging are looked up on the method it resolves to.
            clickPointcut = factory.makeSJP(
                JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.ixberel.media17.SettingNotifiActivity\$19", "android.view.View", "v", "", "void"),
                738
            )
        }

        /**
         * Runs when the class is first initialized, so clickPointcut is set before any listener
         * instance can receive a click.
         */
        init {
            initClickPointcut()
        }

        private fun finishActivity(o: FinishActivityClickListener, view: View, point: JoinPoint) {
            // Finishes the host activity held in self.
            o.activity.self.finish()
        }

        /**
         * The activity is finished on every path, including both early returns and the catch
         * block, so this pass decides only whether an event is sent.
         */
        private fun onClickWithLogging(
            o: FinishActivityClickListener,
            view: View,
            point: JoinPoint,
            aspect: ClickCheckerAspect,
            joinPoint: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                // args[0] is the view handed to Factory.makeJP in onClick, so targetView is the
                // same object as view.
                val signature = joinPoint.signature as MethodSignature?
                val targetView = joinPoint.args[0] as View
                var returnPageName: String? = null
                val method: Method? = signature?.getMethod()
                if (method != null) {
                    // A method marked DeprecatedGenericLogEvent skips all event work: the activity
                    // is finished and the method returns before any page or view lookup.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        finishActivity(o, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.getName() + " is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                    // The page name is the last entry of the manager's path: a path of ["a", "b"]
                    // gives "b", while an empty path leaves it null so that getPageKey is asked
                    // below.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.getInstance().path
                        returnPageName = if (!path.isEmpty()) path[path.size - 1] else null
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val field = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // Only a view whose id is in the annotation's resIds takes this early
                        // exit; any other view falls through to the normal logging steps.
                        if (targetView.getId() != View.NO_ID && field.resIds.contains(targetView.getId())) {
                            finishActivity(o, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.getName() + " is return")
                            return
                        }
                    }
                }
                var text: String? = null
                // The view's resource entry name becomes the event's view name; a view without an
                // id leaves text null, and no event is sent for it even if a page name is found.
                if (targetView.getId() != View.NO_ID) {
                    text = targetView.getResources().getResourceEntryName(targetView.getId())
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$text")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null as String?)
                }
                if (returnPageName == null) {
                    // Used when no annotation supplied a page name; the manager derives one from
                    // the join point's target and the view.
                    returnPageName = GenericLogEventManager.getInstance().getPageKey(joinPoint.getTarget(), targetView)
                }
                val keyword = targetView.logKeyword
                var pageName = returnPageName
                // A view with a keyword but no page name falls back to the aspect's page name
                if (!keyword.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                    pageName = ClickCheckerAspect.getLogEventFrom(aspect).pageName
                }
                // Order matters: a redirect is applied first, and then a non-null
                // eventKeyDisplayName replaces whatever page name resulted, even a null one.
                if (pageName != null) {
                    val key = GenericLogEventManager.getInstance().getPageRedirect(pageName)
                    if (key != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$pageName to page name=$key")
                        pageName = key
                    }
                }
                val displayName = GenericLogEventManager.getInstance().eventKeyDisplayName
                if (displayName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayName")
                    pageName = displayName
                }
                // An empty page name counts as null. Example: page "home" redirected to "feed", no
                // display name, entry name "btn_back" sends an event with page "feed" and view
                // "btn_back".
                if (pageName != null) {
                    if (TextUtils.isEmpty(pageName)) {
                        pageName = null
                    }
                    if (pageName != null) {
                        if (text != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect, pageName, text, targetView.logTarget, targetView.logContent, targetView.logExtra, keyword)
                        }
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$pageName")
                    }
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                finishActivity(o, view, joinPoint)
            } catch (e: Exception) {
                // Any exception in the lookup steps is logged by its message, and the activity is
                // still finished, so the click keeps its effect.
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                finishActivity(o, view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }

    override fun onClick(view: View) {
        // A new join point is built for each click, with this listener as both this and target and
        // the clicked view as its only argument.
        val point = Factory.makeJP(clickPointcut, this, this, view)
        onClickWithLogging(this, view, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)
    }
}
