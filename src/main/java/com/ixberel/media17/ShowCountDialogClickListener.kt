/*
 * Opens the dialog for choosing a count and a position to load. Each click goes through
 * logAroundClick for optional event logging and then runs show_count_dialog. On first use,
 * show_count_dialog fills default values on the activity, then builds the dialog and its two lists
 * once, wires the confirm button and shows the dialog. The dialog, countValues, posValues and
 * posAdapter are stored on the activity, so later clicks reuse them. SelectCountClickListener and
 * ConfirmClickListener work on that same state.
 */
package com.ixberel.media17

import android.app.Dialog
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ListView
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
 * activity holds all dialog and list state, and ConfirmClickListener reaches it through this
 * property.
 */
class ShowCountDialogClickListener(val activity: ReviewLiveStreamsActivity) :
    View.OnClickListener {

    override fun onClick(view: View) {
        // This listener is this and target, and the view is the single argument that
        // logAroundClick reads back.
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, view)
        logAroundClick(this, view, joinPoint, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
    }

    companion object {

        /**
         * Assigned once by the companion initializer, before any click can reach onClick.
         */
        private lateinit var clickJoinPoint: JoinPoint.StaticPart

        init {
            initJoinPoints()
        }

        /**
         * Prepare needed join points
         */
        private fun initJoinPoints() {
            val factory = Factory("ReviewLiveStreamsActivity.java", ShowCountDialogClickListener::class.java)
            // Describes an onClick(View) method returning void; the logging code looks up its
            // annotations.
            clickJoinPoint = factory.makeSJP(
                JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.ixberel.media17.ReviewLiveStreamsActivity\$4", "android.view.View", "v", "", "void"),
                159
            )
        }

        /**
         * Each step fills only what is still null, so repeated clicks keep earlier choices and
         * reuse the same dialog.
         */
        private fun show_count_dialog(o: ShowCountDialogClickListener, view: View, joinPoint: JoinPoint) {
            if (o.activity.countValues == null) {
                // Count choices run from 1 to 50 and are built once: values[0] is 1 and values[49]
                // is 50.
                val values = IntArray(50) //取得存放 50 個值的陣列
                for (i in 1..50) {
                    values[i - 1] = i
                }

                o.activity.countValues = values
            }

            if (o.activity.posValues == null) {
                // A single position, 1, the same array select_count_and_refresh_pos builds for
                // position 0.
                val values = IntArray(1) //取得存放 1 個值的陣列

                values[0] = 1

                o.activity.posValues = values
            }

            if (o.activity.dialog == null) {
                // Created only on the first click; later clicks only show it again.
                val dialog = Dialog(o.activity.self, R.style.Dialog)

                o.activity.dialog = dialog
                dialog.setContentView(R.layout.loadmore_dialog)

                val count_list = dialog.findViewById<ListView>(R.id.count_list)

                val pos_list: ListView = dialog.findViewById<ListView>(R.id.pos_list)

                // A new CountAdapter goes to the count list, while posAdapter is stored on the
                // activity because select_count_and_refresh_pos must notify it.
                count_list.setAdapter(o.activity.CountAdapter())

                o.activity.posAdapter = o.activity.PosAdapter()

                pos_list.setAdapter(o.activity.posAdapter)

                val confirmBtn = dialog.findViewById<Button>(R.id.confirm_btn)

                // The confirm listener keeps this listener instance. Because the dialog is built
                // only once, the listener that built it is the one kept.
                confirmBtn.setOnClickListener(ConfirmClickListener(o))
            }

            // Shown on every click, whether the dialog was just built or reused.
            o.activity.dialog?.show()
        }

        /**
         * Resolves a page key, sends a generic event when both a non-empty key and a view resource
         * name are known, and then opens the dialog.
         */
        private fun logAroundClick(o: ShowCountDialogClickListener, view: View, joinPoint: JoinPoint, aspect: ClickCheckerAspect, point: ProceedingJoinPoint) {
            ClickCheckerAspect.defaultLog(aspect, "target start==============================")
            try {

                val methodSignature = (point.signature as MethodSignature?)

                val viewArg = point.args[0] as View
                var pageKey: String? = null
                if (methodSignature != null){
                    val targetMethod = methodSignature.method
                    if (targetMethod != null){
                        // With this annotation the dialog opens without any event, and the end
                        // marker is written before returning.
                        if (targetMethod.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            show_count_dialog(o, view, point)
                            ClickCheckerAspect.defaultLog(aspect, "DeprecatedGenericLogEvent method=${targetMethod.name} is return")
                            ClickCheckerAspect.defaultLog(aspect, "target end==============================")
                            return
                        } else {
                            if (targetMethod.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                                val paths = GenericLogEventManager.getInstance().path
                                pageKey = if(paths.isNotEmpty()) paths.last() else null
                            } else if (targetMethod.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                                val fieldAnnotation = targetMethod.getAnnotation(DeprecatedGenericLogEventField::class.java)
                                // A view with an id other than -1 that is listed in resIds opens
                                // the dialog here, skipping event logic and the end marker.
                                if (viewArg.id != -1 && fieldAnnotation.resIds.contains(viewArg.id)) {
                                    show_count_dialog(o, view, point)
                                    ClickCheckerAspect.defaultLog(aspect, "DeprecatedGenericLogEventField method=${targetMethod.name} is return")
                                    return
                                }
                            }
                        }
                    }
                }

                var viewId: String? = null
                if (viewArg.id != -1) {
                    // A view with id -1 keeps viewId null and therefore never triggers the event
                    // send below.
                    viewId = viewArg.resources.getResourceEntryName(viewArg.id)
                    ClickCheckerAspect.defaultLog(aspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.defaultLog(aspect, "viewId=$viewId")
                }

                if (pageKey == null) {
                    // Falls back to a key built from the listener and the view when no current
                    // page was taken.
                    pageKey = GenericLogEventManager.getInstance().buildPageKey(point.target, viewArg)
                }
                val keyword = viewArg.keyword
                // A view keyword with a missing or empty key takes the page name from the aspect's
                // log event.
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
                // A custom display name replaces any earlier key, even one that was null.
                if (customEventKeyDisplayName != null) {
                    ClickCheckerAspect.defaultLog(aspect, "custom event key display page name=$customEventKeyDisplayName")
                    pageKey = customEventKeyDisplayName
                }

                if (pageKey != null) {
                    // An empty key is turned into null, so it never reaches
                    // sendGenericLogEventFrom.
                    if (TextUtils.isEmpty(pageKey)) {
                        pageKey = null
                    }

                    if (pageKey != null) {
                        if (viewId != null) {
                            // Sends only when the view also has a resource name; the key alone
                            // only produces the log line below.
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect, "$pageKey", viewId, viewArg.displayName, viewArg.group, viewArg.param, keyword)
                        }
                        ClickCheckerAspect.defaultLog(aspect, "custom event key display page name=$pageKey")
                    }
                }

                ClickCheckerAspect.defaultLog(aspect, "keyword=$keyword")
                // The dialog opens only after all logging steps have finished.
                show_count_dialog(o, view, point)
            } catch (e: Exception) {
                ClickCheckerAspect.defaultLog(aspect, "Exception=${e.message}")
                // A failure in the logging steps is logged by its message, and the dialog is still
                // opened.
                show_count_dialog(o, view, point)
            }

            ClickCheckerAspect.defaultLog(aspect, "target end==============================")
        }

    }
}
