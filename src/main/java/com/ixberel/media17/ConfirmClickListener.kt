/*
 * Handles the confirm button in the page-selection dialog. Each click first goes through
 * logAroundClick, which may send a generic click log event. It then runs confirm_and_load_page,
 * which updates the page label, closes the dialog and requests live streams for review. onClick
 * builds an AspectJ join point from a static part that the companion initializer prepares once,
 * and the logging code reads the target method's annotations and the clicked view from it. The
 * activity is reached through the ShowCountDialogClickListener passed in, so the request uses the
 * indices set by the count and position lists.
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
import com.ixberel.media17.modules.setting.Setting
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Only the activity of showCountListener is used, and only in confirm_and_load_page.
 */
class ConfirmClickListener(val showCountListener: ShowCountDialogClickListener) : View.OnClickListener {

    override fun onClick(view: View) {
        // This listener is both this and target, and the clicked view is the only argument;
        // logAroundClick reads them back as point.target and point.args[0].
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, view)
        // The same object is passed twice, once as a JoinPoint and once cast to
        // ProceedingJoinPoint, so the cast assumes the object from makeJP implements both.
        logAroundClick(this, view, joinPoint, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
    }

    companion object {

        /**
         * Assigned in the companion initializer, which runs before any instance can receive a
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
            val factory = Factory("ReviewLiveStreamsActivity.java", ConfirmClickListener::class.java)
            // Describes the execution of an onClick(View) method returning void; logAroundClick
            // looks for annotations on the method this signature resolves to.
            clickJoinPoint = factory.makeSJP(
                JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.ixberel.media17.ReviewLiveStreamsActivity\$4\$1", "android.view.View", "v", "", "void"),
                188
            )
        }


        private fun confirm_and_load_page(o: ConfirmClickListener, view: View, joinPoint: JoinPoint) {
            val activity = o.showCountListener.activity

            // Both indices are zero-based, so posIndex 2 and countIndex 4 give the text "3 / 5".
            activity.pageButton.setText((activity.posIndex + 1).toString() + " / " + (activity.countIndex + 1))

            activity.dialog.dismiss()
            activity.progressBar.setVisibility(View.VISIBLE)

            // countIndex + 1 sends the same one-based count shown on the label, while posIndex is
            // passed unchanged.
            ApiManager.getLiveStreamsForReview(
                activity.self,
                Setting.getUserSetting().getToken(),
                Integer.MAX_VALUE,
                50,
                activity.posIndex,
                activity.countIndex + 1,
                LiveStreamsCallback(o)
            )
        }

        /**
         * Works out a page key and sends a generic event when both a non-empty page key and a view
         * resource name are known. confirm_and_load_page is called exactly once per click, either
         * in the try or in the catch.
         */
        private fun logAroundClick(o: ConfirmClickListener, view: View, joinPoint: JoinPoint, aspect: ClickCheckerAspect, point: ProceedingJoinPoint) {
            ClickCheckerAspect.defaultLog(aspect, "target start==============================")
            // Set just before each call to confirm_and_load_page, so an exception from that call
            // or from logging after it does not make the catch block load a second time.
            var loadStarted = false
            try {

                val methodSignature = (point.signature as MethodSignature?)

                val viewArg = point.args[0] as View
                var pageKey: String? = null
                if (methodSignature != null){
                    val targetMethod = methodSignature.method
                    if (targetMethod != null){
                        // A method marked DeprecatedGenericLogEvent runs the action without
                        // sending any event and writes the end marker here, because this return
                        // skips the one at the bottom.
                        if (targetMethod.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            loadStarted = true
                            confirm_and_load_page(o, view, point)
                            ClickCheckerAspect.defaultLog(aspect, "DeprecatedGenericLogEvent method=${targetMethod.name} is return")
                            ClickCheckerAspect.defaultLog(aspect, "target end==============================")
                            return
                        } else {
                            if (targetMethod.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                                val paths = GenericLogEventManager.getInstance().path
                                // The current page is the last entry of the manager's path; an
                                // empty path leaves pageKey null for the fallbacks below.
                                pageKey = if(paths.isNotEmpty()) paths.last() else null
                            } else if (targetMethod.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                                val fieldAnnotation = targetMethod.getAnnotation(DeprecatedGenericLogEventField::class.java)
                                // -1 is View.NO_ID. Only a view whose id is listed in resIds takes
                                // this early return, which runs the action without an event; other
                                // views fall through to the normal flow.
                                if (viewArg.id != -1 && fieldAnnotation.resIds.contains(viewArg.id)) {
                                    loadStarted = true
                                    confirm_and_load_page(o, view, point)
                                    ClickCheckerAspect.defaultLog(aspect, "DeprecatedGenericLogEventField method=${targetMethod.name} is return")
                                    return
                                }
                            }
                        }
                    }
                }

                var viewId: String? = null
                // A view with no id keeps viewId null, which later stops the event from being sent
                // while the action still runs.
                if (viewArg.id != -1) {
                    viewId = viewArg.resources.getResourceEntryName(viewArg.id)
                    ClickCheckerAspect.defaultLog(aspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.defaultLog(aspect, "viewId=$viewId")
                }

                if (pageKey == null) {
                    // Built from the join point target, which is this listener, together with the
                    // clicked view.
                    pageKey = GenericLogEventManager.getInstance().buildPageKey(point.target, viewArg)
                }
                val keyword = viewArg.keyword
                // When the view has a keyword but no usable page key was found, the page name from
                // the aspect's log event is used.
                if (!keyword.isNullOrEmpty() && pageKey.isNullOrEmpty()) {
                    pageKey = ClickCheckerAspect.getLogEventFrom(aspect).pageName
                }

                if (pageKey != null) {
                    //取得 page name 重新指向的名稱，若沒有則為空值
                    val redirectPageName = GenericLogEventManager.getInstance().getPageRedirect(pageKey)
                    if (redirectPageName != null) {
                        ClickCheckerAspect.defaultLog(aspect, "switch event key from page name=$pageKey to page name=$redirectPageName")
                        pageKey = redirectPageName
                    }
                }
                //取得自訂的頁面顯示名稱，若沒有則為空值
                val customEventKeyDisplayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                // A custom display name replaces any page key found or redirected above, even a
                // null one.
                if (customEventKeyDisplayName != null) {
                    ClickCheckerAspect.defaultLog(aspect, "custom event key display page name=$customEventKeyDisplayName")
                    pageKey = customEventKeyDisplayName
                }

                if (pageKey != null) {
                    // An empty key is treated as missing, so "" never produces an event.
                    if (TextUtils.isEmpty(pageKey)) {
                        pageKey = null
                    }

                    if (pageKey != null) {
                        // Both parts are needed; for example, page key "home" with a view lacking
                        // an id logs the key line but sends nothing.
                        if (viewId != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect, "$pageKey", viewId, viewArg.displayName, viewArg.group, viewArg.param, keyword)
                        }
                        ClickCheckerAspect.defaultLog(aspect, "custom event key display page name=$pageKey")
                    }
                }

                ClickCheckerAspect.defaultLog(aspect, "keyword=$keyword")
                loadStarted = true
                // The action runs last, after every logging step.
                confirm_and_load_page(o, view, point)
            } catch (e: Exception) {
                ClickCheckerAspect.defaultLog(aspect, "Exception=${e.message}")
                // Runs the action only if no call was made yet, for example when
                // getResourceEntryName throws for an id that has no resource entry.
                if (!loadStarted) {
                    confirm_and_load_page(o, view, point)
                }
            }

            ClickCheckerAspect.defaultLog(aspect, "target end==============================")
        }

    }
}
