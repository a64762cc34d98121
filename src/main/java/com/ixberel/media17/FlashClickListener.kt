/*
 * Cycles the camera flash through off, on and auto each time the light button is clicked. Each
 * step updates the activity's lightButton icon, its cameraOpenState and the camera's flash mode,
 * and the on and off steps also send a tag. A click first passes through a tracking routine, which
 * reads the method's annotations, works out a page key and view id, and may send a generic log
 * event through ClickCheckerAspect before calling the flash handler. Both routines live in the
 * companion and receive the listener as `$this`, reaching the activity through its private field.
 * staticPart is made once in init and serves as the template for every click's join point.
 */
package com.ixberel.media17

import android.hardware.Camera
import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getCustomData
import com.fenvolor.core.logevent.generic.extensions.getEventDetail
import com.fenvolor.core.logevent.generic.extensions.getEventTitle
import com.fenvolor.core.logevent.generic.extensions.getKeyword
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class FlashClickListener(private val activity: CameraActivity) : View.OnClickListener {
    companion object {
        /**
         * Static join point metadata for onClick, filled in by init and reused for every click on
         * every instance.
         */
        private val staticPart: JoinPoint.StaticPart
        /**
         * cameraOpenState moves from 1 to 2 to 3 and back to 1. From 1 it sets FLASH_MODE_ON, from
         * 2 it sets FLASH_MODE_AUTO, and from 3 or any other value it sets FLASH_MODE_OFF. For
         * example, starting at 1, three clicks give on, auto, then off and end back at 1, and only
         * the on and off steps send a tag.
         */
        private fun onClick_androidrundelayHandlerAspect(
            `$this`: FlashClickListener,
            v: View,
            proceedingJoinPoint: JoinPoint
        ) {

            // The camera is read once. When it is null the click changes nothing, not even the
            // icon or the state.
            val camera = `$this`.activity.camera
            if (camera != null) {
                try {
                    // The icon and state are updated before the parameters are written. If writing
                    // the parameters throws, the logged failure leaves the new state and icon in
                    // place while the camera keeps its previous flash mode.
                    if (`$this`.activity.cameraOpenState == 1) {
                        `$this`.activity.lightButton
                            ?.setImageResource(R.drawable.ic_btn_camera_lighton)
                        `$this`.activity.cameraOpenState = 2 // light open
                        // A flash-mode change reaches the camera only when the Parameters object
                        // is written back through camera.parameters.
                        val params = camera.parameters
                        params.flashMode = Camera.Parameters.FLASH_MODE_ON
                        camera.parameters = params
                        GenericLogEventUtils.sendTag(
                            GenericLogEventTag.TagBuilder("light_on")
                                .keyword("button_turn.on")
                                .prefix("current")
                                .build()
                        )
                    } else if (`$this`.activity.cameraOpenState == 2) {
                        `$this`.activity.lightButton
                            ?.setImageResource(R.drawable.ic_btn_camera_lightauto)
                        `$this`.activity.cameraOpenState = 3 // flash auto
                        val params = camera.parameters
                        params.flashMode = Camera.Parameters.FLASH_MODE_AUTO
                        camera.parameters = params
                    } else {
                        `$this`.activity.lightButton?.setImageResource(R.drawable.ic_btn_camera_lightoff)
                        `$this`.activity.cameraOpenState = 1 // light off
                        val params = camera.parameters
                        params.flashMode = Camera.Parameters.FLASH_MODE_OFF
                        camera.parameters = params
                        GenericLogEventUtils.sendTag(
                            GenericLogEventTag.TagBuilder("light_off")
                                .keyword("button_turn.off")
                                .prefix("current")
                                .build()
                        )
                    }
                } catch (exception: Exception) {
                    LogDog.instance.logThrowable(exception)
                }
            }
        }

        // Click-tracking advice woven around onClick; the original handler always runs.
        private fun `$this$onClick_androidrundelayHandlerAspect`(
            `$this`: FlashClickListener,
            v: View,
            proceedingJoinPoint: JoinPoint,
            model: ClickCheckerAspect,
            joinPoint: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.logFromAspect(model, "target start==============================")
            // Any exception inside this block is logged by its message and followed by a handler
            // call from the catch block.
            try {
                val signature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                // args[0] is the v that onClick passed into the join point.
                val view = args[0] as View
                var pageKey: String? = null
                val method = signature?.method
                if (method != null) {
                    // onClick carries DeprecatedGenericLogEvent. When the resolved method has that
                    // annotation, the handler runs and the routine returns at once, before any
                    // page key or event is built.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        onClick_androidrundelayHandlerAspect(`$this`, v, joinPoint)
                        ClickCheckerAspect.logFromAspect(
                            model, "DeprecatedGenericLogEvent method=" + method.name + " is return"
                        )
                        ClickCheckerAspect.logFromAspect(model, "target end==============================")
                        return
                    } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        // With GenericLogEventCurrentPage, the newest entry of the manager's path
                        // becomes the page key. An empty path leaves the key null for
                        // buildPageKey.
                        val paths = GenericLogEventManager.getInstance().path
                        pageKey = if (paths.isEmpty()) null else paths.last()
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation =
                            method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // The early return applies only when the clicked view has an id and that
                        // id appears in resIds. Otherwise the click is logged like any other.
                        if (view.id != -1 && annotation.resIds.contains(view.id)) {
                            onClick_androidrundelayHandlerAspect(
                                `$this`,
                                v,
                                joinPoint
                            )
                            ClickCheckerAspect.logFromAspect(
                                model,
                                "DeprecatedGenericLogEventField method=" + method.name + " is return"
                            )
                            return
                        }
                    }
                }
                var viewId: String? = null
                // -1 is View.NO_ID. An id with no resource entry makes getResourceEntryName throw,
                // which sends control to the catch block and on to the handler.
                if (view.id != -1) {
                    viewId = view.resources.getResourceEntryName(view.id)
                    ClickCheckerAspect.logFromAspect(model, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(model, "viewId=$viewId")
                }
                // Each later step can override this key. The aspect's pageName replaces it only
                // when it is null or empty and a keyword exists, a redirect then maps it, and the
                // display-name key replaces it last.
                if (pageKey == null) {
                    pageKey = GenericLogEventManager.getInstance()
                        .buildPageKey(joinPoint.target, view)
                }
                val keyword = view.getKeyword()
                // For example, if buildPageKey returns null and the view's keyword is "flash", the
                // aspect's pageName is used. If the keyword is null or empty, the key stays as
                // built.
                if (keyword != null && keyword.isNotEmpty() && (pageKey == null || pageKey.isEmpty())) {
                    pageKey = ClickCheckerAspect.getLogEventFrom(model).pageName
                }
                if (pageKey != null) {
                    // Redirects apply to the key as it stands after the keyword step, so a
                    // fallback pageName can itself be redirected.
                    val pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(pageKey)
                    if (pageRedirect != null) {
                        ClickCheckerAspect.logFromAspect(
                            model,
                            "switch event key from page name=" + pageKey + " to page name=" + pageRedirect
                        )
                        pageKey = pageRedirect
                    }
                }
                // When the manager has a display-name key, it replaces the page key outright, even
                // one that was just redirected.
                val eventKeyByDisplayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (eventKeyByDisplayName != null) {
                    ClickCheckerAspect.logFromAspect(
                        model,
                        "custom event key display page name=$eventKeyByDisplayName"
                    )
                    pageKey = eventKeyByDisplayName
                }
                if (pageKey != null) {
                    // Nothing is sent when the final key is null or empty, or when the view had no
                    // id. The display-name log line still appears whenever the key is non-empty.
                    val pageName = if (TextUtils.isEmpty(pageKey)) null else pageKey
                    if (pageName != null) {
                        if (viewId != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(
                                model,
                                pageName,
                                viewId,
                                view.getEventTitle(),
                                view.getEventDetail(),
                                view.getCustomData(),
                                keyword
                            )
                        }
                        ClickCheckerAspect.logFromAspect(model, "custom event key display page name=$pageKey")
                    }
                }
                ClickCheckerAspect.logFromAspect(model, "keyword=$keyword")
                onClick_androidrundelayHandlerAspect(`$this`, v, joinPoint)
            } catch (safe: Exception) {
                ClickCheckerAspect.logFromAspect(model, "Exception=" + safe.message)
                onClick_androidrundelayHandlerAspect(`$this`, v, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(model, "target end==============================")
        }

        init {
            val factory = Factory("CameraActivity.java", FlashClickListener::class.java)
            // Builds the static part once per class load. The declaring type comes from the
            // class's own name, so the signature keeps matching this class if it is renamed or
            // moved.
            staticPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1",
                    "onClick",
                    FlashClickListener::class.java.name,
                    "android.view.View",
                    "v",
                    "",
                    "void"
                ),
                252
            )
        }
    }

    @DeprecatedGenericLogEvent
    override fun onClick(v: View) {
        // The listener is both the executing object and the target of the join point. The same
        // object is then passed again as the ProceedingJoinPoint from which the routine reads the
        // signature, args and target.
        val proceedingJoinPoint = Factory.makeJP(Companion.staticPart, this, this, v)
        `$this$onClick_androidrundelayHandlerAspect`(
            this,
            v,
            proceedingJoinPoint,
            ClickCheckerAspect.getInstance(),
            proceedingJoinPoint as ProceedingJoinPoint
        )
    }
}
