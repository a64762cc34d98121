package com.ixberel.media17

import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.logKeyword
import com.fenvolor.core.logevent.generic.extensions.logName
import com.fenvolor.core.logevent.generic.extensions.logParams
import com.fenvolor.core.logevent.generic.extensions.logPrefix
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import java.lang.reflect.Method
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class CameraActivityMyPagerAdapter1(
    val adapter: CameraActivity.MyPagerAdapter
) : View.OnClickListener {

    /**
     * This method has no DeprecatedGenericLogEvent annotation, so traceClick goes through the page
     * lookup and may send a generic event before the body runs.
     */
    override fun onClick(v: View) {
        val joinPoint = Factory.makeJP(clickPart, this, this, v)
        traceClick(
            functionCaller = this,
            view = v,
            joinPoint = joinPoint,
            checkerAspect = ClickCheckerAspect.aspectOf(),
            target = joinPoint as ProceedingJoinPoint
        )
    }

    private companion object {

        /**
         * clickPart is lateinit. The companion's init assigns it on first load, before onClick
         * reads it.
         */
        private lateinit var clickPart: JoinPoint.StaticPart

        init {
            `ajc$preClinit`()
        }

        // Builds the static join point describing onClick.
        @JvmStatic
        private fun `ajc$preClinit`() {
            // The signature names the file as CameraActivity.java and the declaring type as
            // CameraActivity$MyPagerAdapter$1.
            val factory = Factory("CameraActivity.java", CameraActivityMyPagerAdapter1::class.java)
            clickPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1",
                    "onClick",
                    "com.ixberel.media17.CameraActivity\$MyPagerAdapter\$1",
                    "android.view.View",
                    "v",
                    "",
                    "void"
                ),
                826
            )
        }

        private fun onClick(
            functionCaller: CameraActivityMyPagerAdapter1,
            view: View,
            joinPoint: JoinPoint
        ) {
            // Without a camera the click does nothing.
            if (functionCaller.adapter.activity.camera == null) {
                return
            }
            // recordEnabled gates repeat taps. It is cleared before autoFocus and set again only
            // in the focus callback, so taps before then are ignored.
            if (functionCaller.adapter.activity.recordEnabled) {
                functionCaller.adapter.activity.recordEnabled = false
                // autoFocus errors are logged here and not rethrown to traceClick.
                try {
                    functionCaller.adapter.activity.camera?.autoFocus(
                        CameraActivityMyPagerAdapter1AutoFocusCallback(functionCaller = functionCaller)
                    )
                } catch (exception: Exception) {
                    LogDog.logThrowable(exception)
                }
            }
        }

        // Click-checking advice woven around onClick.
        private fun traceClick(
            functionCaller: CameraActivityMyPagerAdapter1,
            view: View,
            joinPoint: JoinPoint,
            checkerAspect: ClickCheckerAspect,
            target: ProceedingJoinPoint
        ) {
            // Every path below ends by calling the body, the catch included, so a failure in event
            // logging still lets the click through.
            ClickCheckerAspect.logFromAspect(checkerAspect, "target start==============================")
            try {
                var pageName: String? = null
                // These are as-casts, not as?. A signature that is not a MethodSignature, or an
                // argument that is not a View, throws into the catch, which runs the body with no
                // event.
                val methodSignature = target.signature as MethodSignature?
                val clickedView = target.args[0] as View
                if (methodSignature != null) {
                    val method: Method? = methodSignature.method
                    if (method != null) {
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            onClick(functionCaller = functionCaller, view = view, joinPoint = target)
                            ClickCheckerAspect.logFromAspect(checkerAspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.logFromAspect(checkerAspect, "target end==============================")
                            return
                        }
                        // The last path entry becomes the page. An empty path leaves pageName null
                        // for findPageName.
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val path = GenericLogEventManager.getInstance().path
                            pageName = if (path.isNotEmpty()) path[path.size - 1] else null
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            // An id listed in resIds runs the body with no generic event. Other
                            // ids fall through to normal logging.
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            if (clickedView.id != View.NO_ID && annotation.resIds.contains(clickedView.id)) {
                                onClick(functionCaller = functionCaller, view = view, joinPoint = target)
                                ClickCheckerAspect.logFromAspect(checkerAspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }
                // getResourceEntryName throws for an id with no resource entry, so the catch runs
                // the body with no event.
                val viewId: String?
                if (clickedView.id != View.NO_ID) {
                    viewId = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.logFromAspect(checkerAspect, "viewId=$viewId")
                } else {
                    viewId = null
                    ClickCheckerAspect.logFromAspect(checkerAspect, "viewId=$viewId")
                }
                // Page sources in order: the annotation path, findPageName, the aspect's page
                // (keyword views only), then the redirect and display-name overrides.
                if (pageName == null) {
                    pageName = GenericLogEventManager.getInstance().findPageName(target.target, clickedView)
                }
                val keyword = clickedView.logKeyword()
                // The aspect's page is used only for a view with a non-empty keyword and no page
                // found yet.
                if (keyword != null && keyword.isNotEmpty() && (pageName == null || pageName.isEmpty())) {
                    pageName = ClickCheckerAspect.getLogEventFrom(checkerAspect).pageName
                }
                if (pageName != null) {
                    // There is a single redirect lookup, and its result is not redirected again.
                    val pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(pageName)
                    if (pageRedirect != null) {
                        ClickCheckerAspect.logFromAspect(checkerAspect, "switch event key from page name=" + pageName + " to page name=" + pageRedirect)
                        pageName = pageRedirect
                    }
                }
                val eventKeyDisplayName = GenericLogEventManager.getInstance().eventKeyDisplayName
                // A set display name replaces any page found above, including a redirect.
                if (eventKeyDisplayName != null) {
                    ClickCheckerAspect.logFromAspect(checkerAspect, "custom event key display page name=$eventKeyDisplayName")
                    pageName = eventKeyDisplayName
                }
                // Empty page names become null, so no event is sent with a blank page.
                if (pageName?.isEmpty() == true) {
                    pageName = null
                }
                if (pageName != null) {
                    // An event needs both a page and a view id, so a view without an id never
                    // sends one.
                    if (viewId != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(checkerAspect, pageName, viewId, clickedView.logName(), clickedView.logPrefix(), clickedView.logParams(), keyword)
                    }
                    ClickCheckerAspect.logFromAspect(checkerAspect, "custom event key display page name=" + pageName)
                }
                ClickCheckerAspect.logFromAspect(checkerAspect, "keyword=$keyword")
                // The body runs after the event is sent, so the event comes before the focus
                // request.
                onClick(functionCaller = functionCaller, view = view, joinPoint = target)
            } catch (ex: Exception) {
                ClickCheckerAspect.logFromAspect(checkerAspect, "Exception=" + ex.message)
                onClick(functionCaller = functionCaller, view = view, joinPoint = target)
            }
            ClickCheckerAspect.logFromAspect(checkerAspect, "target end==============================")
        }
    }
}
