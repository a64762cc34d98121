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
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import java.lang.reflect.Method
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class CameraActivity6(
    private val activity: CameraActivity
) : View.OnClickListener {

    /**
     * When traceClick finds this annotation on the resolved method, it runs the body and returns
     * before any page lookup or generic event.
     */
    @DeprecatedGenericLogEvent
    override fun onClick(v: View) {
        // A new join point is built per click, with this listener as both this and target and v as
        // its only argument. traceClick reads that argument back as args[0].
        val joinPoint = Factory.makeJP(clickPart, this, this, v)
        // The ProceedingJoinPoint cast runs before traceClick's try block, so a ClassCastException
        // here is not caught by it.
        traceClick(
            functionCaller = this,
            view = v,
            joinPoint = joinPoint,
            checkerAspect = ClickCheckerAspect.aspectOf(),
            target = joinPoint as ProceedingJoinPoint
        )
    }

    /**
     * clickPart is lateinit. init fills it when the companion is first loaded, which is before
     * onClick can read it.
     */
    private companion object {

        private lateinit var clickPart: JoinPoint.StaticPart

        init {
            `ajc$preClinit`()
        }

        // Builds the static join point describing onClick.
        @JvmStatic
        private fun `ajc$preClinit`() {
            // The signature names the file as CameraActivity.java and the declaring type as
            // CameraActivity$6, not as this class.
            val factory = Factory("CameraActivity.java", CameraActivity6::class.java)
            clickPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1",
                    "onClick",
                    "com.ixberel.media17.CameraActivity\$6",
                    "android.view.View",
                    "v",
                    "",
                    "void"
                ),
                499
            )
        }

        /**
         * This is the click body itself. It is kept apart from the override so traceClick can call
         * it on each of its exit paths.
         */
        private fun onClick(
            functionCaller: CameraActivity6,
            view: View,
            joinPoint: JoinPoint
        ) {
            GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder("button_close")
                    .keyword("button_cancel")
                    .prefix("current")
                    .build()
            )
            functionCaller.activity.finish()
        }

        // Click-checking advice woven around onClick.
        private fun traceClick(
            functionCaller: CameraActivity6,
            view: View,
            joinPoint: JoinPoint,
            checkerAspect: ClickCheckerAspect,
            target: ProceedingJoinPoint
        ) {
            // Every path below ends by calling the body, including the catch, so a failure while
            // resolving the event still lets the click through.
            ClickCheckerAspect.logFromAspect(checkerAspect, "target start==============================")
            try {
                var pageName: String? = null
                // These are as-casts, not as?. A signature that is not a MethodSignature, or an
                // argument that is not a View, throws here and lands in the catch, which runs the
                // body with no event.
                val methodSignature = target.signature as MethodSignature?
                val clickedView = target.args[0] as View
                if (methodSignature != null) {
                    val method: Method? = methodSignature.method
                    if (method != null) {
                        // This check comes first, so it wins over GenericLogEventCurrentPage and
                        // DeprecatedGenericLogEventField.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            onClick(functionCaller = functionCaller, view = view, joinPoint = target)
                            ClickCheckerAspect.logFromAspect(checkerAspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.logFromAspect(checkerAspect, "target end==============================")
                            return
                        }
                        // The last path entry becomes the page. An empty path leaves pageName null
                        // for the findPageName step.
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val path = GenericLogEventManager.getInstance().path
                            pageName = if (path.isNotEmpty()) path[path.size - 1] else null
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            // If the clicked id is listed in resIds, the body runs with no generic
                            // event. Otherwise the click falls through to normal logging.
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            if (clickedView.id != View.NO_ID && annotation.resIds.contains(clickedView.id)) {
                                onClick(functionCaller = functionCaller, view = view, joinPoint = target)
                                ClickCheckerAspect.logFromAspect(checkerAspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }
                // getResourceEntryName throws for an id with no resource entry. The catch then
                // runs the body with no event.
                val viewId: String?
                if (clickedView.id != View.NO_ID) {
                    viewId = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.logFromAspect(checkerAspect, "viewId=$viewId")
                } else {
                    viewId = null
                    ClickCheckerAspect.logFromAspect(checkerAspect, "viewId=$viewId")
                }
                // Page sources in order: the annotation path, findPageName, the aspect's current
                // page (keyword views only), then the redirect and display-name overrides.
                if (pageName == null) {
                    pageName = GenericLogEventManager.getInstance().findPageName(target.target, clickedView)
                }
                val keyword = clickedView.logKeyword()
                // The aspect's page is used only when the view has a non-empty keyword and no page
                // was found yet.
                if (keyword != null && keyword.isNotEmpty() && (pageName == null || pageName.isEmpty())) {
                    pageName = ClickCheckerAspect.getLogEventFrom(checkerAspect).pageName
                }
                if (pageName != null) {
                    // There is a single redirect lookup; the redirected name is not looked up
                    // again.
                    val pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(pageName)
                    if (pageRedirect != null) {
                        ClickCheckerAspect.logFromAspect(checkerAspect, "switch event key from page name=" + pageName + " to page name=" + pageRedirect)
                        pageName = pageRedirect
                    }
                }
                val eventKeyDisplayName = GenericLogEventManager.getInstance().eventKeyDisplayName
                // A set display name replaces whatever page was found above, redirect included.
                if (eventKeyDisplayName != null) {
                    ClickCheckerAspect.logFromAspect(checkerAspect, "custom event key display page name=$eventKeyDisplayName")
                    pageName = eventKeyDisplayName
                }
                // Empty names become null, so no event is sent with a blank page.
                if (pageName?.isEmpty() == true) {
                    pageName = null
                }
                if (pageName != null) {
                    // An event needs both a page and a view id. Views without an id never send
                    // one.
                    if (viewId != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(checkerAspect, pageName, viewId, clickedView.logName(), clickedView.logPrefix(), clickedView.logParams(), keyword)
                    }
                    ClickCheckerAspect.logFromAspect(checkerAspect, "custom event key display page name=" + pageName)
                }
                ClickCheckerAspect.logFromAspect(checkerAspect, "keyword=$keyword")
                // The body runs after the event is sent, so the event comes before the click's
                // effect.
                onClick(functionCaller = functionCaller, view = view, joinPoint = target)
            } catch (ex: Exception) {
                ClickCheckerAspect.logFromAspect(checkerAspect, "Exception=" + ex.message)
                onClick(functionCaller = functionCaller, view = view, joinPoint = target)
            }
            ClickCheckerAspect.logFromAspect(checkerAspect, "target end==============================")
        }
    }
}
