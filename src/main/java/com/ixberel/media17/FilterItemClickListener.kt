/*
 * Handles a tap on one filter item in the camera filter screen. onClick builds an AspectJ join
 * point from a static part made once per class load and passes it to onClick_aroundBody1. That
 * method runs the ClickCheckerAspect logging steps: it picks a page name, sends a generic log
 * event, and then calls onClick_aroundBody0. onClick_aroundBody0 changes the controller's state:
 * the active filter key, the renderer's filter, secondary mode, the intensity panel and
 * sessionCount. The only per-listener state is the controller and the item index it was built
 * with.
 */
package com.ixberel.media17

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
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * index must be a valid position in MyFilter.FilterName.getFilterNames(), because the body indexes
 * that list with it.
 */
internal class FilterItemClickListener(private val controller: CameraFilterViewController, private val index: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        // The join point carries this listener as both this and target, plus the clicked view as
        // its only argument, which the aspect logic reads back as args[0].
        onClick_aroundBody1(this, v, Factory.makeJP(onClickPoint, this, this, v))
    }

    companion object {
        /**
         * Set once by the companion's init block before any onClick runs, and shared by every
         * instance.
         */
        private lateinit var onClickPoint: JoinPoint.StaticPart

        init {
            initPointcut()
        }

        private fun initPointcut() {
            val factory = Factory("CameraFilterViewController.java", FilterItemClickListener::class.java)
            // The method signature is built from plain strings, so the Method that the aspect
            // logic inspects for annotations comes from these values and not from this class.
            onClickPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick", "com.ixberel.media17.CameraFilterViewController\$5", "android.view.View", "v", "", "void"),
                629
            )
        }

        private fun onClick_aroundBody0(listener: FilterItemClickListener, v: View, joinPoint: JoinPoint) {
            val controller = listener.controller
            val position = listener.index

            // Tapping a filter other than the active one switches to it. The renderer then gets
            // the intensity stored in filterValues for that key, and the surface is redrawn.
            if (controller.activeFilterKey != MyFilter.FilterName.getFilterNames()[position]) {
                controller.activeFilterKey = MyFilter.FilterName.getFilterNames()[position]
                // Both !! throw if filterValues is null or has no entry for the new key.
                controller.filterRenderer.setFilter(controller.activeFilterKey, controller.filterValues!![controller.activeFilterKey]!!)
                controller.glSurface.requestRender()
                // Selecting any filter other than NORMAL_FILTER turns secondary mode on. Choosing
                // NORMAL_FILTER leaves the current mode as it is.
                if (!controller.isSecondaryMode && controller.activeFilterKey != "NORMAL_FILTER") {
                    controller.isSecondaryMode = true
                }
            } else if (controller.activeFilterKey != "NORMAL_FILTER") {
                controller.filterIntensity = controller.filterValues!![controller.activeFilterKey]!!
                controller.switchPanel(true, true, controller.filterValues!![controller.activeFilterKey]!! * 100)
                controller.isSecondaryMode = true
                // The title text comes from filterNameIds at the same position, so that array must
                // line up with getFilterNames().
                controller.updateTitleState(true, controller.getText(controller.filterNameIds[position]).toString())
            }
            // Runs in both branches and also when the same NORMAL_FILTER is tapped again.
            controller.sessionCount = position
        }

        private fun onClick_aroundBody1(listener: FilterItemClickListener, v: View, joinPoint: JoinPoint) {
            val aspect = ClickCheckerAspect.getInstance()
            val aroundClosureJoinPoint = joinPoint as ProceedingJoinPoint
            // Records whether the real click body has begun, so the catch block knows whether it
            // may still run it.
            var bodyStarted = false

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
                        bodyStarted = true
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
                            bodyStarted = true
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
                    // A redirect registered for the page replaces the name, for example if page A
                    // is redirected to B, the event is filed under B.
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
                // resource id. Otherwise only the debug lines are written.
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
                // Set just before the body runs, so an exception thrown inside the body is not
                // mistaken for a logging failure.
                bodyStarted = true
                onClick_aroundBody0(listener, v, aroundClosureJoinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                // If the body has already started, the exception is rethrown so the filter change
                // is not applied twice. A failure in the logging steps still lets the click take
                // effect.
                if (bodyStarted) throw e
                onClick_aroundBody0(listener, v, aroundClosureJoinPoint)
            }

            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }
}
