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

internal class CameraActivity8(
    private val activity: CameraActivity
) : View.OnClickListener {

    /**
     * When traceClick finds this annotation on the resolved method, it runs the body and returns
     * before any page lookup or generic event.
     */
    @DeprecatedGenericLogEvent
    override fun onClick(v: View) {
        // A new join point is made on each click, with this listener as both this and target and v
        // as its only argument, which traceClick reads as args[0].
        val joinPoint = Factory.makeJP(clickPart, this, this, v)
        // The ProceedingJoinPoint cast runs outside traceClick's try block, so a
        // ClassCastException here is not caught there.
        traceClick(
            functionCaller = this,
            view = v,
            joinPoint = joinPoint,
            checkerAspect = ClickCheckerAspect.aspectOf(),
            target = joinPoint as ProceedingJoinPoint
        )
    }

    /**
     * clickPart is lateinit. The companion's init sets it on first load, which is before onClick
     * reads it.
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
            // CameraActivity$8, not as this class.
            val factory = Factory("CameraActivity.java", CameraActivity8::class.java)
            clickPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1",
                    "onClick",
                    "com.ixberel.media17.CameraActivity\$8",
                    "android.view.View",
                    "v",
                    "",
                    "void"
                ),
                652
            )
        }

        /**
         * This is the click body. It is kept separate from the override so every exit path of
         * traceClick can call it.
         */
        private fun onClick(
            functionCaller: CameraActivity8,
            view: View,
            joinPoint: JoinPoint
        ) {
            // The take tag is sent before takePicture() is called.
            GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder("button_take")
                    .keyword("button_camera.take")
                    .prefix("current")
                    .build()
            )
            functionCaller.activity.takePicture()
        }

        // Click-checking advice woven around onClick.
        private fun traceClick(
            functionCaller: CameraActivity8,
            view: View,
            joinPoint: JoinPoint,
            checkerAspect: ClickCheckerAspect,
            target: ProceedingJoinPoint
        ) {
            // Every path below ends in the body, including the catch, so an error while building
            // the event still lets the click through.
            ClickCheckerAspect.logFromAspect(checkerAspect, "target start==============================")
            try {
                var pageName: String? = null
                // These are plain as-casts: a signature that is not a MethodSignature, or an
                // argument that is not a View, throws into the catch, and the body then runs with
                // no event.
                val methodSignature = target.signature as MethodSignature?
                val clickedView = target.args[0] as View
                if (methodSignature != null) {
                    val method: Method? = methodSignature.method
                    if (method != null) {
                        // This is tested first, so it overrides GenericLogEventCurrentPage and
                        // DeprecatedGenericLogEventField.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            onClick(functionCaller = functionCaller, view = view, joinPoint = target)
                            ClickCheckerAspect.logFromAspect(checkerAspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.logFromAspect(checkerAspect, "target end==============================")
                            return
                        }
                        // The page is the last path entry. An empty path leaves it null for
                        // findPageName.
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val path = GenericLogEventManager.getInstance().path
                            pageName = if (path.isNotEmpty()) path[path.size - 1] else null
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            // Ids listed in resIds run the body with no generic event. Any other
                            // id falls through to normal logging.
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
                // runs the body without an event.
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
                // The aspect's page is taken only when the view has a non-empty keyword and no
                // page is known yet.
                if (keyword != null && keyword.isNotEmpty() && (pageName == null || pageName.isEmpty())) {
                    pageName = ClickCheckerAspect.getLogEventFrom(checkerAspect).pageName
                }
                if (pageName != null) {
                    // Only one redirect is applied; its result is not redirected again.
                    val pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(pageName)
                    if (pageRedirect != null) {
                        ClickCheckerAspect.logFromAspect(checkerAspect, "switch event key from page name=" + pageName + " to page name=" + pageRedirect)
                        pageName = pageRedirect
                    }
                }
                val eventKeyDisplayName = GenericLogEventManager.getInstance().eventKeyDisplayName
                // A non-null display name overrides every page chosen above.
                if (eventKeyDisplayName != null) {
                    ClickCheckerAspect.logFromAspect(checkerAspect, "custom event key display page name=$eventKeyDisplayName")
                    pageName = eventKeyDisplayName
                }
                // A blank page is treated as none, so no event is sent for it.
                if (pageName?.isEmpty() == true) {
                    pageName = null
                }
                if (pageName != null) {
                    // Sending needs both a page and a view id, so views without an id never send
                    // an event.
                    if (viewId != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(checkerAspect, pageName, viewId, clickedView.logName(), clickedView.logPrefix(), clickedView.logParams(), keyword)
                    }
                    ClickCheckerAspect.logFromAspect(checkerAspect, "custom event key display page name=" + pageName)
                }
                ClickCheckerAspect.logFromAspect(checkerAspect, "keyword=$keyword")
                // The body runs after the event is sent.
                onClick(functionCaller = functionCaller, view = view, joinPoint = target)
            } catch (ex: Exception) {
                ClickCheckerAspect.logFromAspect(checkerAspect, "Exception=" + ex.message)
                onClick(functionCaller = functionCaller, view = view, joinPoint = target)
            }
            ClickCheckerAspect.logFromAspect(checkerAspect, "target end==============================")
        }
    }
}
