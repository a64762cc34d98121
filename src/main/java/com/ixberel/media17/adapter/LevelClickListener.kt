/*
 * Handles a tap on the level row of ProfileMoreListAdapter in two stages. First a tracking stage
 * works out a page key and a view id and may send a generic click event through
 * ClickCheckerAspect. Then the click body logs the level click, sends a view event and passes the
 * row item to the adapter's listener. The public onClick builds a join point from the shared
 * static pointcut and hands it to aroundLevelClick. Annotations on the signature's method decide
 * whether tracking is skipped. A flag makes the click body run once per tap, even when tracking
 * throws. Both stages read the ClickCheckerAspect and GenericLogEventManager singletons.
 */
package com.ixberel.media17.adapter

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogExtra
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogName
import com.fenvolor.core.logevent.generic.extensions.getLogValue
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import java.lang.reflect.Method
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Each instance is tied to one row position. The position is used as an index into adapter.items
 * only after a range check, so a stale or negative position still logs the tap but never reaches
 * the item listener.
 */
class LevelClickListener internal constructor(private val adapter: ProfileMoreListAdapter, private val position: Int) : View.OnClickListener {
    /**
     * Built once per class and shared by every instance. It describes the execution of a public
     * void onClick(View view), so the advice can read the method signature and its annotations
     * through the join point.
     */
    companion object{        private val pointcut: JoinPoint.StaticPart = Factory("ProfileMoreListAdapter.java", LevelClickListener::class.java).let { factory -> factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.adapter.ProfileMoreListAdapter\$13", "android.view.View", "view", "", "void"), 451) }

        /**
         * logClick with "v_level" and sendView run on every tap, outside the guard. The item is
         * handed to the listener only when a listener is set and 0 <= position < items.size. For
         * example, with 3 items a position of 3 still logs but dispatches nothing.
         */
        private fun onClick(levelClickListener: LevelClickListener, view: View, joinPoint: JoinPoint) {
            levelClickListener.adapter.logClick(view, "v_level")
            GenericLogEventUtils.sendView(view)
            val itemClickListener = levelClickListener.adapter.listener
            if (itemClickListener != null && levelClickListener.position > -1 && levelClickListener.position < levelClickListener.adapter.items.size) {
                itemClickListener.onItemClick((levelClickListener.adapter.items[levelClickListener.position] as ProfileMoreListAdapter.MoreItem))
            }
        }

        // Woven click-tracking advice: logs a generic click event, then runs the original click body.
        private fun aroundLevelClick(levelClickListener: LevelClickListener, view: View, joinPoint: JoinPoint, clickCheckerAspect: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target start==============================")
            // Set just before each call to the click body, so the catch block can tell whether the
            // body already ran; without it, a failure thrown from the body would run the body a
            // second time.
            var clickRan = false
            try {
                val signature = proceedingJoinPoint.signature as MethodSignature?
                val args: Array<Any> = proceedingJoinPoint.args
                // The view passed to makeJP, read back from the join point. It supplies the id and
                // log fields, while view is what the body receives.
                val viewProxy: View = args[0] as View
                var pageKey: Any? = null
                if (signature != null) {
                    val method: Method? = signature.method
                    if (method != null) {
                        // With DeprecatedGenericLogEvent on the method, no generic event is built
                        // at all: the body runs and the advice returns before a page key exists.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            clickRan = true
                            onClick(levelClickListener, view, proceedingJoinPoint)
                            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "DeprecatedGenericLogEvent method=" + method.getName() + " is return")
                            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target end==============================")
                            return
                        } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            // GenericLogEventCurrentPage takes the last entry of the manager's
                            // path as the key, so a path of [home, profile] gives profile. An
                            // empty path leaves the key null, and buildPageKey fills it below.
                            val pagePath: List<String> = GenericLogEventManager.getInstance().path
                            pageKey = if (pagePath.isNotEmpty()) pagePath[pagePath.size - 1] else null
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val deprecatedGenericLogEventField: DeprecatedGenericLogEventField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // DeprecatedGenericLogEventField skips logging only for a view whose
                            // id is listed in resIds. Other views, or an id of -1 (View.NO_ID),
                            // continue on the normal path. This early return skips the closing log
                            // line.
                            if (viewProxy.id != -1 && deprecatedGenericLogEventField.resIds.contains(viewProxy.id)) {
                                clickRan = true
                                onClick(levelClickListener, view, proceedingJoinPoint)
                                ClickCheckerAspect.logFromAspect(clickCheckerAspect, "DeprecatedGenericLogEventField method=" + method.getName() + " is return")
                                return
                            }
                        }
                    }
                }
                // viewId stays null for a view without an id; that later suppresses
                // sendGenericLogEventFrom while the body still runs.
                var viewId: String? = null
                if (viewProxy.id != -1) {
                    viewId = viewProxy.resources.getResourceEntryName(viewProxy.id)
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "viewId=null")
                }
                // The key falls back in this order: the annotation value, then buildPageKey from
                // the target and view, then the aspect's current log event page name, used only
                // when a non-empty keyword exists and the key is still empty.
                if (pageKey == null) {
                    pageKey = GenericLogEventManager.getInstance().buildPageKey(proceedingJoinPoint.target, viewProxy)
                }
                val keyword: String? = getLogKeyword(viewProxy)
                if (((keyword != null && !keyword.isEmpty()) && TextUtils.isEmpty(pageKey as CharSequence?))) {
                    pageKey = ClickCheckerAspect.getLogEventFrom(clickCheckerAspect).pageName
                }
                if (pageKey != null) {
                    // A registered redirect replaces the key; with no redirect the key is kept.
                    val newKey: String? = GenericLogEventManager.getInstance().getPageRedirect(pageKey as String)
                    if (newKey != null) {
                        ClickCheckerAspect.logFromAspect(clickCheckerAspect, "switch event key from page name=" + pageKey + " to page name=" + newKey)
                        pageKey = newKey
                    }
                }
                // A non-null eventKeyDisplayName overrides every key chosen above, including a
                // redirected one.
                val eventKeyDisplayPageName: String? = GenericLogEventManager.getInstance().eventKeyDisplayName
                if (eventKeyDisplayPageName != null) {
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "custom event key display page name=$eventKeyDisplayPageName")
                    pageKey = eventKeyDisplayPageName
                }
                if (pageKey != null) {
                    // An empty key is treated as no key, so nothing is sent for it.
                    var logName: String? = pageKey as String?
                    if (TextUtils.isEmpty(logName)) {
                        logName = null
                    }
                    if (logName != null) {
                        if (viewId != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(clickCheckerAspect, logName, viewId, getLogName(viewProxy), getLogValue(viewProxy), getLogExtra(viewProxy), keyword)
                        }
                        ClickCheckerAspect.logFromAspect(clickCheckerAspect, "custom event key display page name=$pageKey")
                    }
                }
                ClickCheckerAspect.logFromAspect(clickCheckerAspect, "keyword=$keyword")
                // Reached only when tracking finished without throwing, so this is the single run
                // of the body on the normal path.
                clickRan = true
                onClick(levelClickListener, view, proceedingJoinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(clickCheckerAspect, "Exception=" + e.message)
                // If the body had already started, its exception is rethrown unchanged. Otherwise
                // the failure came from tracking, and the body is still run once so the tap is not
                // lost.
                if (clickRan) throw e
                onClick(levelClickListener, view, proceedingJoinPoint)
            }
            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target end==============================")
        }
    }

    /**
     * Called by the view system on each tap. It creates a fresh join point with this listener as
     * both this and target and the view as the only argument, then passes it to the advice as both
     * join point types, along with the ClickCheckerAspect singleton.
     */
    override fun onClick(view: View) {        val joinPoint: JoinPoint = Factory.makeJP(pointcut, this, this, view)
        aroundLevelClick(this, view, joinPoint, ClickCheckerAspect.getInstance(), joinPoint as ProceedingJoinPoint)
    }
}
