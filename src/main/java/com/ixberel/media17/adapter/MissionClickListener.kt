/*
 * Handles a tap on the mission row of ProfileMoreListAdapter. A tracking stage may send a generic
 * click event built from a resolved page key and the view's resource name. The click body then
 * records a my_mission_clicked tag with the current user id and forwards the row item to the
 * adapter's listener. onClick creates the join point, and aroundMissionClick decides from the
 * method's annotations whether to skip tracking. A clicked flag makes the body run once even when
 * tracking throws. Both stages read the ClickCheckerAspect and GenericLogEventManager singletons.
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
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.setting.Setting
import java.lang.reflect.Method
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Holds the adapter and a row position. The position is checked against adapter.items before use,
 * so an out-of-range position makes the tap do nothing in the body.
 */
class MissionClickListener internal constructor(private val adapter: ProfileMoreListAdapter, private val position: Int) : View.OnClickListener {
    /**
     * Shared by all instances and built once. It describes an execution of a public void
     * onClick(View view) whose method annotations the advice inspects.
     */
    companion object{        private val pointcut: JoinPoint.StaticPart = Factory("ProfileMoreListAdapter.java", MissionClickListener::class.java).let { factory -> factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.adapter.ProfileMoreListAdapter\$12", "android.view.View", "view", "", "void"), 390) }

        /**
         * Unlike the level and royalty rows, everything here sits inside the guard. Without a
         * listener, or with a position outside 0 until items.size, no mission event is logged and
         * no item is dispatched.
         */
        private fun onClick(missionClickListener: MissionClickListener, view: View, joinPoint: JoinPoint) {            val itemClickListener = missionClickListener.adapter.listener
            if (itemClickListener != null && missionClickListener.position > -1 && missionClickListener.position < missionClickListener.adapter.items.size) {
                // The user id is read from the current user setting at tap time and attached as
                // the User component of the tag.
                val userId = Setting.getUserSetting().userId
                // The tag is named my_mission_clicked with prefix current, and is logged through
                // the adapter's context before the item is dispatched.
                GenericLogEventUtils.logEvent(missionClickListener.adapter.context, GenericLogEventTag.TagBuilder("my_mission_clicked").prefix("current").component("User", userId).build())
                itemClickListener.onItemClick((missionClickListener.adapter.items[missionClickListener.position] as ProfileMoreListAdapter.MoreItem))
            }
        }

        // Woven click-tracking advice: logs a generic click event, then runs the original click body.
        private fun aroundMissionClick(missionClickListener: MissionClickListener, view: View, joinPoint: JoinPoint, clickCheckerAspect: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target start==============================")
            // Set right before each body call so the catch block can rethrow a body failure
            // instead of running the body a second time.
            var clicked = false
            try {
                val signature = proceedingJoinPoint.signature as MethodSignature?
                val args: Array<Any> = proceedingJoinPoint.args
                // The view given to makeJP, read back from the join point. It supplies the id,
                // resource name and log fields.
                val viewProxy: View = args[0] as View
                var pageKey: Any? = null
                if (signature != null) {
                    val method: Method? = signature.method
                    if (method != null) {
                        // DeprecatedGenericLogEvent bypasses all generic tracking: the body runs
                        // and the advice returns immediately.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            clicked = true
                            onClick(missionClickListener, view, proceedingJoinPoint)
                            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "DeprecatedGenericLogEvent method=" + method.getName() + " is return")
                            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target end==============================")
                            return
                        } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            // The last entry of the manager's path becomes the key, so [feed,
                            // profile] gives profile. An empty path gives null, which buildPageKey
                            // then replaces.
                            val pagePath: List<String> = GenericLogEventManager.getInstance().path
                            pageKey = if (pagePath.isNotEmpty()) pagePath[pagePath.size - 1] else null
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val deprecatedGenericLogEventField: DeprecatedGenericLogEventField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // The skip applies only when the view's id is in resIds and is not -1;
                            // any other view falls through to normal tracking.
                            if (viewProxy.id != -1 && deprecatedGenericLogEventField.resIds.contains(viewProxy.id)) {
                                clicked = true
                                onClick(missionClickListener, view, proceedingJoinPoint)
                                ClickCheckerAspect.logFromAspect(clickCheckerAspect, "DeprecatedGenericLogEventField method=" + method.getName() + " is return")
                                return
                            }
                        }
                    }
                }
                // Without an id (-1), viewId stays null and no generic event is sent later, though
                // the body still runs.
                var viewId: String? = null
                if (viewProxy.id != -1) {
                    viewId = viewProxy.resources.getResourceEntryName(viewProxy.id)
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "viewId=null")
                }
                // The key from buildPageKey is used only when no annotation supplied one.
                if (pageKey == null) {
                    pageKey = GenericLogEventManager.getInstance().buildPageKey(proceedingJoinPoint.target, viewProxy)
                }
                val keyword: String? = getLogKeyword(viewProxy)
                // The aspect's current log event page name is used only when the view has a
                // non-empty keyword and the key is null or empty.
                if (((keyword != null && !keyword.isEmpty()) && TextUtils.isEmpty(pageKey as CharSequence?))) {
                    pageKey = ClickCheckerAspect.getLogEventFrom(clickCheckerAspect).pageName
                }
                if (pageKey != null) {
                    // getPageRedirect can swap the key for a mapped page name; a null result keeps
                    // the current key.
                    val newKey: String? = GenericLogEventManager.getInstance().getPageRedirect(pageKey as String)
                    if (newKey != null) {
                        ClickCheckerAspect.logFromAspect(clickCheckerAspect, "switch event key from page name=" + pageKey + " to page name=" + newKey)
                        pageKey = newKey
                    }
                }
                // eventKeyDisplayName, when set, replaces the key last, so it wins over a
                // redirect.
                val eventKeyDisplayPageName: String? = GenericLogEventManager.getInstance().eventKeyDisplayName
                if (eventKeyDisplayPageName != null) {
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "custom event key display page name=$eventKeyDisplayPageName")
                    pageKey = eventKeyDisplayPageName
                }
                if (pageKey != null) {
                    // An empty key becomes null, so an empty page name never produces an event.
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
                // Tracking completed; the body runs here exactly once on the normal path.
                clicked = true
                onClick(missionClickListener, view, proceedingJoinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(clickCheckerAspect, "Exception=" + e.message)
                // A body failure is rethrown. A tracking failure still lets the body run once, so
                // logging problems do not drop the tap.
                if (clicked) throw e
                onClick(missionClickListener, view, proceedingJoinPoint)
            }
            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target end==============================")
        }
    }

    /**
     * Each tap builds a new join point from the shared pointcut, with this listener as this and
     * target and the view as the argument, then runs the advice with the ClickCheckerAspect
     * singleton.
     */
    override fun onClick(view: View) {        val joinPoint: JoinPoint = Factory.makeJP(pointcut, this, this, view)
        aroundMissionClick(this, view, joinPoint, ClickCheckerAspect.getInstance(), joinPoint as ProceedingJoinPoint)
    }
}
