/*
 * Handles the album button on the camera screen. A click sends a button_album tag, starts a photo
 * pick from the owning CameraActivity, and stops that activity's camera preview. onClick does not
 * do this work itself: it builds an AspectJ join point from the companion's staticPart and passes
 * it, with the ClickCheckerAspect instance, to a tracking routine. That routine decides whether to
 * emit a generic log event and then calls the handler. staticPart is built once in the companion
 * init, so it is set before any click arrives.
 */
package com.ixberel.media17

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
import com.ixberel.media17.modules.common.utils.PhotoSelectUtils
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class AlbumClickListener(private val activity: CameraActivity) : View.OnClickListener {
    companion object {
        /**
         * Describes onClick's method-execution join point. It is assigned once in init and shared
         * by every instance, because each click's join point is made from it.
         */
        private val staticPart: JoinPoint.StaticPart
        /**
         * Does the button's real work. The tag and the pick start happen even when there is no
         * camera. Only stopPreview depends on activity.camera being non-null, and a failure there
         * is logged rather than thrown back into the click.
         */
        private fun onClick_androidrundelayHandlerAspect(
            `$this`: AlbumClickListener,
            v: View,
            proceedingJoinPoint: JoinPoint
        ) {
            GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder("button_album")
                    .keyword("button_album")
                    .prefix("current")
                    .build()
            )
            PhotoSelectUtils.startPickImageIntent(`$this`.activity, 100, "CameraActivity")
            if (`$this`.activity.camera != null) {
                try {
                    `$this`.activity.camera!!.stopPreview()
                } catch (exception: Exception) {
                    LogDog.instance.logThrowable(exception)
                }
            }
        }

        // Click-tracking advice woven around onClick; the original handler always runs.
        private fun `$this$onClick_androidrundelayHandlerAspect`(
            `$this`: AlbumClickListener,
            v: View,
            proceedingJoinPoint: JoinPoint,
            model: ClickCheckerAspect,
            joinPoint: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.logFromAspect(model, "target start==============================")
            // Set just before each call to the handler. The catch block then calls the handler
            // only if the failure came earlier, for example from getResourceEntryName, and never a
            // second time after the handler itself threw.
            var handlerStarted = false
            try {
                // The signature, args and target all come from the join point that onClick built,
                // and args[0] is the same View as v.
                val signature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                val view = args[0] as View
                var pageKey: String? = null
                val method = signature?.method
                if (method != null) {
                    // If the resolved method carries DeprecatedGenericLogEvent, as onClick below
                    // is annotated, the handler runs and the routine returns before any page key
                    // is worked out. No generic event is sent on that path.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        handlerStarted = true
                        onClick_androidrundelayHandlerAspect(`$this`, v, joinPoint)
                        ClickCheckerAspect.logFromAspect(
                            model, "DeprecatedGenericLogEvent method=" + method.name + " is return"
                        )
                        ClickCheckerAspect.logFromAspect(model, "target end==============================")
                        return
                    } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        // A method marked GenericLogEventCurrentPage uses the last entry of the
                        // manager's path as its page key. An empty path leaves the key null, so
                        // buildPageKey fills it in below.
                        val paths = GenericLogEventManager.getInstance().path
                        pageKey = if (paths.isEmpty()) null else paths.last()
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation =
                            method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // This opt-out covers only views whose id is listed in resIds; any other
                        // view falls through to normal logging. -1 is View.NO_ID, which never
                        // matches.
                        if (view.id != -1 && annotation.resIds.contains(view.id)) {
                            handlerStarted = true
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
                // getResourceEntryName throws Resources.NotFoundException for an id that is not a
                // resource. That lands in the catch block, which still runs the handler.
                if (view.id != -1) {
                    viewId = view.resources.getResourceEntryName(view.id)
                    ClickCheckerAspect.logFromAspect(model, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(model, "viewId=$viewId")
                }
                // Page key precedence, from lowest to highest: the current-page path, then
                // buildPageKey, then the aspect's pageName, then a redirect of the key so far,
                // then the display-name override, which replaces everything before it.
                if (pageKey == null) {
                    pageKey = GenericLogEventManager.getInstance()
                        .buildPageKey(joinPoint.target, view)
                }
                val keyword = view.getKeyword()
                // The aspect's pageName is used only when the view has a non-empty keyword and no
                // key yet. For example, keyword "album" with an empty built key switches to
                // getLogEventFrom(model).pageName. With no keyword, the empty key stays and
                // nothing is sent unless a redirect or display-name key replaces it.
                if (keyword != null && keyword.isNotEmpty() && (pageKey == null || pageKey.isEmpty())) {
                    pageKey = ClickCheckerAspect.getLogEventFrom(model).pageName
                }
                if (pageKey != null) {
                    // The redirect is looked up for whatever key the earlier steps produced,
                    // including an empty one.
                    val pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(pageKey)
                    if (pageRedirect != null) {
                        ClickCheckerAspect.logFromAspect(
                            model,
                            "switch event key from page name=" + pageKey + " to page name=" + pageRedirect
                        )
                        pageKey = pageRedirect
                    }
                }
                // A non-null display-name key wins even when pageKey is still null, so it alone
                // can make an event go out.
                val eventKeyByDisplayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (eventKeyByDisplayName != null) {
                    ClickCheckerAspect.logFromAspect(
                        model,
                        "custom event key display page name=$eventKeyByDisplayName"
                    )
                    pageKey = eventKeyByDisplayName
                }
                if (pageKey != null) {
                    // An event needs both a non-empty page name and a resolved viewId. A view with
                    // no id is never sent, though its keyword is still logged.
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
                handlerStarted = true
                onClick_androidrundelayHandlerAspect(`$this`, v, joinPoint)
            } catch (safe: Exception) {
                ClickCheckerAspect.logFromAspect(model, "Exception=" + safe.message)
                if (!handlerStarted) {
                    onClick_androidrundelayHandlerAspect(`$this`, v, joinPoint)
                }
            }
            ClickCheckerAspect.logFromAspect(model, "target end==============================")
        }

        init {
            // Builds the static join point part once per class load. The declaring-type string
            // must name this class so that the signature describes its onClick.
            val factory = Factory("CameraActivity.java", AlbumClickListener::class.java)
            staticPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1",
                    "onClick",
                    "com.ixberel.media17.AlbumClickListener",
                    "android.view.View",
                    "v",
                    "",
                    "void"
                ),
                228
            )
        }
    }

    @DeprecatedGenericLogEvent
    override fun onClick(v: View) {
        // The listener is passed as both the executing object and the target, so buildPageKey
        // receives the listener itself, and v is the only argument.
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
