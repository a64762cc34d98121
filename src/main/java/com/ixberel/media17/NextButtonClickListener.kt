/*
 * Handles the Next button on the camera filter screen. onClick builds an AspectJ join point from a
 * static part made once per class load and passes it to onClick_aroundBody1. That method runs the
 * ClickCheckerAspect logging steps and then onClick_aroundBody0. onClick_aroundBody0 logs
 * button_next and, only while the controller has a result pending, sets up the renderer for saving
 * and shows a progress dialog. The resultPending flag on the controller is what keeps a save from
 * starting twice.
 */
package com.ixberel.media17

import android.app.ProgressDialog
import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.logButtonText
import com.fenvolor.core.logevent.generic.extensions.logContentDescription
import com.fenvolor.core.logevent.generic.extensions.logFormattedText
import com.fenvolor.core.logevent.generic.extensions.logKeyword
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Holds only the controller. Every effect of a click goes through the controller's fields and
 * methods.
 */
internal class NextButtonClickListener(private val controller: CameraFilterViewController) :
    View.OnClickListener {

    @DeprecatedGenericLogEvent
    override fun onClick(v: View) {
        // The join point carries this listener as both this and target, plus the clicked view as
        // its only argument, which the aspect logic reads back as args[0].
        onClick_aroundBody1(this, v, Factory.makeJP(onClickPoint, this, this, v))
    }

    companion object {
        private lateinit var onClickPoint: JoinPoint.StaticPart

        init {
            initPointcut()
        }

        private fun initPointcut() {
            val factory = Factory("CameraFilterViewController.java", NextButtonClickListener::class.java)
            // The method signature is built from plain strings, so the Method that the aspect
            // logic inspects for annotations comes from these values and not from this class.
            onClickPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick", "com.ixberel.media17.CameraFilterViewController\$4", "android.view.View", "v", "", "void"),
                563
            )
        }

        private fun onClick_aroundBody0(listener: NextButtonClickListener, v: View, joinPoint: JoinPoint) {
            val controller = listener.controller

            // Logged on every tap, before the pending check, so taps made while no result is
            // pending are counted too.
            controller.logEvent("button_next", "button_next")

            try {
                // With no pending result, the tap does nothing after logging.
                if (!controller.resultPending) {
                    return
                }

                // Queued on the UI handler before shouldSave is set and the renderer is
                // reconfigured.
                controller.uiHandler.sendEmptyMessage(6)
                controller.shouldSave = true
                // Rotation depends on cameraMode: 1 gives 180 degrees, 0 gives 0, and any other
                // value gives 90.
                if (controller.cameraMode == 1) {
                    controller.filterRenderer.setRotation(180.0f, 0)
                } else if (controller.cameraMode == 0) {
                    controller.filterRenderer.setRotation(0.0f, 0)
                } else {
                    controller.filterRenderer.setRotation(90.0f, 0)
                }

                // The viewport is square, screenWidth by screenWidth, for the render that is
                // requested next.
                controller.filterRenderer.setViewport(controller.screenWidth, controller.screenWidth, 0)
                controller.glSurface.requestRender()

                // Cleared only after the render is requested, so a second tap while the dialog is
                // showing returns at the pending check.
                controller.resultPending = false
                controller.progressDialog2 = ProgressDialog.show(
                    controller,
                    "",
                    controller.getString(R.string.progressDialog_looding),
                    true
                )
            } catch (e: Exception) {
                LogDog.logThrowable(e)
                // Restoring the flag after a failure lets the user press Next again.
                controller.resultPending = true
            }
        }

        /**
         * Unlike the filter listener, this version keeps no flag for whether the body has started.
         */
        private fun onClick_aroundBody1(listener: NextButtonClickListener, v: View, joinPoint: JoinPoint) {
            val aspect = ClickCheckerAspect.getInstance()
            val aroundClosureJoinPoint = joinPoint as ProceedingJoinPoint

            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")

            try {
                val methodSignature = aroundClosureJoinPoint.signature as MethodSignature?
                val arrayOfObject = aroundClosureJoinPoint.args
                val view = arrayOfObject[0] as View
                var monthDayYearTime: String? = null

                val method = methodSignature?.method
                if (method != null) {
                    // A method marked DeprecatedGenericLogEvent skips all logging and only runs
                    // the body.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        onClick_aroundBody0(listener, v, aroundClosureJoinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        // For GenericLogEventCurrentPage, the page name is the last entry of the
                        // manager's path, or null when the path is empty.
                        val path = GenericLogEventManager.getInstance().getPath()
                        monthDayYearTime = if (path.isNotEmpty()) path.last() else null
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // With DeprecatedGenericLogEventField, the body runs without logging only
                        // when the view has an id listed in resIds. Otherwise the normal logging
                        // path continues.
                        if (view.id != View.NO_ID && annotation.resIds.contains(view.id)) {
                            onClick_aroundBody0(listener, v, aroundClosureJoinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                            return
                        }
                    }
                }

                var viewId: String? = null
                // A view without an id keeps viewId null, and later no event is sent for it.
                if (view.id != View.NO_ID) {
                    viewId = view.resources.getResourceEntryName(view.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                }

                // The page name is looked up from the target and view only if no annotation has
                // already supplied one.
                if (monthDayYearTime == null) {
                    monthDayYearTime = GenericLogEventManager.getInstance().getCurrentPageName(aroundClosureJoinPoint.target, view)
                }

                val keyword = view.logKeyword()
                // A non-empty keyword with no page name yet falls back to the aspect's own log
                // event page name.
                if (keyword != null && keyword.isNotEmpty() && (monthDayYearTime == null || monthDayYearTime.isNullOrEmpty())) {
                    monthDayYearTime = ClickCheckerAspect.logEventFrom(aspect).getPageName()
                }

                if (monthDayYearTime != null) {
                    // A redirect registered for the page replaces the name before the display-name
                    // override below is applied.
                    val sourceRedirectPage = GenericLogEventManager.getInstance().getPageRedirect(monthDayYearTime)
                    if (sourceRedirectPage != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$monthDayYearTime to page name=$sourceRedirectPage")
                        monthDayYearTime = sourceRedirectPage
                    }
                }

                // A custom display name set on the manager overrides every page name chosen above.
                val customDisplayPageName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (customDisplayPageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$customDisplayPageName")
                    monthDayYearTime = customDisplayPageName
                }

                // An event is sent only when the page name is non-empty and the view has a
                // resource id.
                if (monthDayYearTime != null && !TextUtils.isEmpty(monthDayYearTime)) {
                    if (viewId != null) {
                        val formated = view.logFormattedText()
                        val buttonText = view.logButtonText()
                        val contentDescription = view.logContentDescription()
                        ClickCheckerAspect.sendGenericLogEventFrom(aspect, monthDayYearTime, viewId, formated, buttonText, contentDescription, keyword)
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$monthDayYearTime")
                }

                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                // The button's own work always runs after logging, whether or not an event was
                // sent.
                onClick_aroundBody0(listener, v, aroundClosureJoinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                // A failure while logging still runs the body, so the tap is not lost.
                onClick_aroundBody0(listener, v, aroundClosureJoinPoint)
            }

            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }
}
