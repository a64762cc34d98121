/*
 * Handles the back button on the camera filter screen. onClick wraps the click in an AspectJ join
 * point and passes it to aroundClick, which may send a generic log event before calling
 * returnToCamera. returnToCamera logs a back-button event through the controller, starts
 * CameraActivity and finishes the controller. The catch block also calls returnToCamera, so
 * navigation still happens when logging throws.
 */
package com.ixberel.media17

import android.content.Intent
import android.view.View

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.genericLogCategory
import com.fenvolor.core.logevent.generic.extensions.genericLogExtra
import com.fenvolor.core.logevent.generic.extensions.genericLogKeyword
import com.fenvolor.core.logevent.generic.extensions.genericLogLabel
import com.ixberel.media17.generic.aspect.ClickCheckerAspect

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * The controller is used as a Context and as the activity to finish, so it must be an Activity.
 */
internal class ReturnButtonClickListener(private val controller: CameraFilterViewController) : View.OnClickListener {

    companion object {
        @JvmStatic
        private lateinit var onClickStaticPart: JoinPoint.StaticPart

        @JvmStatic
        private fun initStaticParts() {
            // Describes onClick(View) returning void; aroundClick reads the method of this
            // signature to find logging annotations.
            val factory = Factory("CameraFilterViewController.java", ReturnButtonClickListener::class.java)
            onClickStaticPart =
                factory
                    .makeSJP(
                        "method-execution",
                        factory.makeMethodSig("1", "onClick", "com.ixberel.media17.CameraFilterViewController\$3", "android.view.View", "v", "", "void"),
                        549
                    )
        }
        /**
         * Sets the static part on first companion use, before any onClick can build a join point
         * from it.
         */
        init {
            initStaticParts()
        }

        /**
         * Starts CameraActivity and then calls finish. Finishing removes the filter screen, so the
         * user is not returned to it from the camera.
         */
        private fun returnToCamera(returnButtonClickListener: ReturnButtonClickListener, view: View, joinPoint: JoinPoint) {
            returnButtonClickListener.controller.logEvent("button_back", "button_back")
            val s = Intent(returnButtonClickListener.controller, CameraActivity::class.java)
            returnButtonClickListener.controller.startActivity(s)
            returnButtonClickListener.controller.finish()
        }
        /**
         * Page names are resolved the same way as for other wrapped clicks: annotation path, then
         * page key, then current page for keyworded views. A redirect and then the global display
         * name may replace the result. An event is sent only for a non-empty name and a view with
         * an id.
         */
        private fun aroundClick(returnButtonClickListener: ReturnButtonClickListener, view: View, joinPoint: JoinPoint, aspectOf: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspectOf, "target start==============================")
            try {
                val methodSignature = proceedingJoinPoint.signature as MethodSignature?
                val args = proceedingJoinPoint.args
                val clickedView = args[0] as View
                var pageName: String? = null

                val method = methodSignature?.method
                if (method == null) {
                    // fall through to default handling
                } else if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                    // When the reflected method carries DeprecatedGenericLogEvent, the click
                    // navigates without any generic event and returns early. onClick below is
                    // marked with it.
                    returnToCamera(returnButtonClickListener, view, proceedingJoinPoint)
                    ClickCheckerAspect.logFromAspect(aspectOf, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                    ClickCheckerAspect.logFromAspect(aspectOf, "target end==============================")
                    return
                } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                    val path = GenericLogEventManager.getInstance().getPath()
                    if (path.isNotEmpty()) {
                        pageName = path.last()
                    }
                } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                    val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                    // Only listed ids skip logging; any other view, or a view without an id,
                    // continues to the logging path.
                    if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                        returnToCamera(returnButtonClickListener, view, proceedingJoinPoint)
                        ClickCheckerAspect.logFromAspect(aspectOf, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                        return
                    }
                }
                var resourceEntryName: String? = null
                if (clickedView.id != -1) {
                    // Throws for ids that are not resources, which sends control to the catch
                    // block.
                    resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.logFromAspect(aspectOf, "viewId=$resourceEntryName")
                } else {
                    ClickCheckerAspect.logFromAspect(aspectOf, "viewId=" + null)
                }
                if (pageName == null) {
                    pageName = GenericLogEventManager.getInstance().getPageKey(proceedingJoinPoint.target, clickedView)
                }
                val keyword = clickedView.genericLogKeyword()
                // The current page name is used only for a view with a non-empty keyword when no
                // non-empty page name exists yet.
                if (!(keyword == null || keyword.isEmpty()) && (pageName == null || pageName.isEmpty())) {
                    pageName = ClickCheckerAspect.getLogEventFrom(aspectOf).currentPageName()
                }
                var eventPageName: String? = pageName
                if (eventPageName != null) {
                    val pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(eventPageName)
                    if (pageRedirect != null) {
                        ClickCheckerAspect.logFromAspect(aspectOf, "switch event key from page name=$eventPageName to page name=$pageRedirect")
                        eventPageName = pageRedirect
                    }
                }
                // A non-null display name overrides both the resolved and the redirected name.
                val eventKeyDisplayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (eventKeyDisplayName != null) {
                    ClickCheckerAspect.logFromAspect(aspectOf, "custom event key display page name=$eventKeyDisplayName")
                    eventPageName = eventKeyDisplayName
                }
                val candidatePageName = eventPageName
                if (candidatePageName != null) {
                    val checkedPageName = candidatePageName
                    // An empty name is cleared, so nothing is sent or logged for it.
                    if (checkedPageName.isEmpty()) {
                        eventPageName = null
                    }
                    if (eventPageName != null) {
                        if (resourceEntryName != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(
                                aspectOf,
                                eventPageName,
                                resourceEntryName,
                                clickedView.genericLogLabel(),
                                clickedView.genericLogCategory(),
                                clickedView.genericLogExtra(),
                                keyword
                            )
                        }
                        ClickCheckerAspect.logFromAspect(aspectOf, "custom event key display page name=$eventPageName")
                    }
                }
                ClickCheckerAspect.logFromAspect(aspectOf, "keyword=$keyword")
                // Navigation happens after logging, because finishing the controller ends this
                // screen.
                returnToCamera(returnButtonClickListener, view, proceedingJoinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspectOf, "Exception=" + e.message)
                // Logging errors still lead to navigation, so the back button keeps working.
                returnToCamera(returnButtonClickListener, view, proceedingJoinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspectOf, "target end==============================")
        }
    }

    @DeprecatedGenericLogEvent
    override fun onClick(view: View) {
        // Builds the join point with this instance as this and target and the view as the only
        // argument, then casts it for aroundClick.
        val point = Factory.makeJP(onClickStaticPart, this, this, view)
        aroundClick(this, view, point, ClickCheckerAspect.getLifecycleAspectOf(), point as ProceedingJoinPoint)
    }
}
