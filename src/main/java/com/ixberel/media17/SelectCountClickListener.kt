/*
 * Handles a click on one row of the count list. logAroundClick may send a generic click log event,
 * and then select_count_and_refresh_pos stores the row position as the activity's countIndex and
 * rebuilds the position values. onClick wraps this listener and the view in an AspectJ join point
 * whose static part the companion initializer prepares once. Each instance is bound to one adapter
 * and one row position. The countIndex it sets is the value ConfirmClickListener sends when the
 * dialog is confirmed.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.displayName
import com.fenvolor.core.logevent.generic.extensions.group
import com.fenvolor.core.logevent.generic.extensions.keyword
import com.fenvolor.core.logevent.generic.extensions.param
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * position is the zero-based row this listener was created for; a click copies it into countIndex.
 */
class SelectCountClickListener(
    private val adapter: ReviewLiveStreamsActivity.CountAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // This listener serves as both this and target, and the view is the only argument, which
        // is read back as point.args[0].
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, view)
        logAroundClick(this, view, joinPoint, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
    }

    companion object {

        /**
         * Filled by the companion initializer, which runs once, before any instance receives a
         * click.
         */
        private lateinit var clickJoinPoint: JoinPoint.StaticPart

        init {
            initJoinPoints()
        }

        /**
         * Prepare needed join points
         */
        private fun initJoinPoints() {
            val factory = Factory("ReviewLiveStreamsActivity.java", SelectCountClickListener::class.java)
            // Describes an onClick(View) method returning void; logAroundClick checks the resolved
            // method for logging annotations.
            clickJoinPoint = factory.makeSJP(
                JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.ixberel.media17.ReviewLiveStreamsActivity\$CountAdapter\$1", "android.view.View", "v", "", "void"),
                661
            )
        }

        private fun select_count_and_refresh_pos(o: SelectCountClickListener, view: View, joinPoint: JoinPoint) {
            val activity = o.adapter.activity

            // With zero-based rows, position 2 sets countIndex 2, which ConfirmClickListener sends
            // as count 3.
            activity.countIndex = o.position //index 從 0 開始

            // Redraws the count list so the newly chosen row is reflected.
            o.adapter.notifyDataSetChanged() //資料重新載入顯示

            if (activity.posValues != null) {
                activity.posValues = null
            }

            // The array has countIndex + 1 slots, and the loop stores 1 through that size, so
            // position 2 gives [1, 2, 3].
            val posValues = IntArray(activity.countIndex + 1)
            activity.posValues = posValues
            var i = 1
            val length = posValues.size
            while (i <= length) {
                posValues[i - 1] = i
                i++
            }

            // show_count_dialog assigns posAdapter when it builds the dialog holding this list, so
            // the position list redraws with the new values.
            activity.posAdapter.notifyDataSetChanged()
        }

        /**
         * Uses the same key resolution as the other click listeners. select_count_and_refresh_pos
         * runs in the try after logging, or in the catch if anything there throws.
         */
        private fun logAroundClick(o: SelectCountClickListener, view: View, joinPoint: JoinPoint, aspect: ClickCheckerAspect, point: ProceedingJoinPoint) {
            ClickCheckerAspect.defaultLog(aspect, "target start==============================")
            try {

                val methodSignature = (point.signature as MethodSignature?)

                val viewArg = point.args[0] as View
                // Stays null unless GenericLogEventCurrentPage supplies the current page; the
                // fallbacks below may fill it.
                var pageKey: String? = null
                if (methodSignature != null){
                    val targetMethod = methodSignature.method
                    if (targetMethod != null){
                        // This annotation skips all event logic; the action runs and the end
                        // marker is written before returning.
                        if (targetMethod.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            select_count_and_refresh_pos(o, view, point)
                            ClickCheckerAspect.defaultLog(aspect, "DeprecatedGenericLogEvent method=${targetMethod.name} is return")
                            ClickCheckerAspect.defaultLog(aspect, "target end==============================")
                            return
                        } else {
                            if (targetMethod.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                                val paths = GenericLogEventManager.getInstance().path
                                pageKey = if(paths.isNotEmpty()) paths.last() else null
                            } else if (targetMethod.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                                val fieldAnnotation = targetMethod.getAnnotation(DeprecatedGenericLogEventField::class.java)
                                // Only a view with a real id (not -1) that is listed in resIds
                                // takes this shortcut, and no event is sent for it.
                                if (viewArg.id != -1 && fieldAnnotation.resIds.contains(viewArg.id)) {
                                    select_count_and_refresh_pos(o, view, point)
                                    ClickCheckerAspect.defaultLog(aspect, "DeprecatedGenericLogEventField method=${targetMethod.name} is return")
                                    return
                                }
                            }
                        }
                    }
                }

                var viewId: String? = null
                if (viewArg.id != -1) {
                    // The resource entry name becomes the event's view id; a view with id -1 keeps
                    // null and gets no event.
                    viewId = viewArg.resources.getResourceEntryName(viewArg.id)
                    ClickCheckerAspect.defaultLog(aspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.defaultLog(aspect, "viewId=$viewId")
                }

                if (pageKey == null) {
                    pageKey = GenericLogEventManager.getInstance().buildPageKey(point.target, viewArg)
                }
                val keyword = viewArg.keyword
                // A keyword on the view with no usable key switches to the aspect's current page
                // name.
                if (!keyword.isNullOrEmpty() && pageKey.isNullOrEmpty()) {
                    pageKey = ClickCheckerAspect.getLogEventFrom(aspect).pageName
                }

                if (pageKey != null) {
                    //取得 page name 重新指向的名稱，若沒有則為空值
                    val redirectPageName = GenericLogEventManager.getInstance().getPageRedirect(pageKey)
                    // A redirect only applies when the manager has one for this key; otherwise the
                    // key is kept.
                    if (redirectPageName != null) {
                        ClickCheckerAspect.defaultLog(aspect, "switch event key from page name=$pageKey to page name=$redirectPageName")
                        pageKey = redirectPageName
                    }
                }
                //取得自訂的頁面顯示名稱，若沒有則為空值
                val customEventKeyDisplayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (customEventKeyDisplayName != null) {
                    ClickCheckerAspect.defaultLog(aspect, "custom event key display page name=$customEventKeyDisplayName")
                    // A custom display name wins over every earlier choice, including a null key.
                    pageKey = customEventKeyDisplayName
                }

                if (pageKey != null) {
                    // An empty key counts as no key, so the event and the key log line below are
                    // both skipped.
                    if (TextUtils.isEmpty(pageKey)) {
                        pageKey = null
                    }

                    if (pageKey != null) {
                        // Sending needs a resource name as well; with the key "home" and a view
                        // lacking an id, only the log line is written.
                        if (viewId != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect, "$pageKey", viewId, viewArg.displayName, viewArg.group, viewArg.param, keyword)
                        }
                        ClickCheckerAspect.defaultLog(aspect, "custom event key display page name=$pageKey")
                    }
                }

                ClickCheckerAspect.defaultLog(aspect, "keyword=$keyword")
                // The selection is applied after logging so that it follows any event sent above.
                select_count_and_refresh_pos(o, view, point)
            } catch (e: Exception) {
                ClickCheckerAspect.defaultLog(aspect, "Exception=${e.message}")
                // Any exception is logged by its message, and the selection is still applied here.
                select_count_and_refresh_pos(o, view, point)
            }

            ClickCheckerAspect.defaultLog(aspect, "target end==============================")
        }

    }
}
