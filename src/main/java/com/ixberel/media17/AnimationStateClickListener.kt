/*
 * Handles a click on the enter-animation setting by running ClickCheckerAspect click tracking
 * first, then flipping the activity's enterAniState and sending the new value with
 * ApiManager.updateUserInfo. onClick builds an AspectJ join point from the static part that the
 * companion prepares once, and hands it to traceClick. traceClick checks the annotations of the
 * method that static part describes, may resolve a page name and send a generic log event, and
 * then calls syncAnimationState. When the server answers, onAnimationStateResult either stores the
 * flipped value through DatabaseLogic or flips it back.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.elementKeyword
import com.fenvolor.core.logevent.generic.extensions.elementTag
import com.fenvolor.core.logevent.generic.extensions.elementTitle
import com.fenvolor.core.logevent.generic.extensions.elementType
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.database.loogic.DatabaseLogic

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory
import org.json.JSONException
import org.json.JSONObject

class AnimationStateClickListener(private val activity: SettingActivity) : View.OnClickListener {
    /**
     * Runs when updateUserInfo answers. On success the already flipped enterAniState is saved as
     * the ENTER_ANI_STATE app setting. On failure the flip is undone, so the activity returns to
     * the value it had before the click. errMsg is not read.
     */
    private fun onAnimationStateResult(success: Boolean, errMsg: String?) {
        if (success) {

            DatabaseLogic.getSharedInstance().putAppSetting("ENTER_ANI_STATE", activity.enterAniState)
        } else {
            activity.toggleEnterAnimation()
        }
    }

    // Woven click: the tracking advice runs first and then performs the toggle.
    override fun onClick(v: View) {
        // The listener is passed as both this and target, and v as the only argument, so
        // traceClick later reads the clicked view from getArgs()[0] and findPageName receives this
        // listener.
        val joinPoint = Factory.makeJP(clickStaticPart, this, this, v)
        traceClick(v, joinPoint, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
    }

    //=================================================================================================================================

    private fun syncAnimationState(view: View, joinPoint: JoinPoint) {
        // Nothing is toggled or sent while isInvisible is set; the click is only tracked.
        if (!activity.isInvisible) {
            // Flipped before the JSON is built, so the request carries the state after this click,
            // not the state before it.
            activity.toggleEnterAnimation()
            var updateinfo = JSONObject()
            try {
                updateinfo.put("enterAnimationState", activity.enterAniState)
                ApiManager.updateUserInfo(
                    updateinfo
                ) { result, errMsg ->
                    onAnimationStateResult(
                        result,
                        errMsg
                    )
                }
            } catch (e: JSONException) {
                // When put fails no request goes out, so the flip is undone here and the exception
                // is logged.
                activity.toggleEnterAnimation()
                LogDog.logThrowable(e)
            }

        }
    }

    /**
     * Does the click tracking inline and then applies the setting. Each return path and the catch
     * block call syncAnimationState, so a failure inside the try block does not stop the setting
     * from changing.
     */
    private fun traceClick(
        view: View,
        joinPoint: JoinPoint,
        aspect: ClickCheckerAspect,
        thisJoinPoint: ProceedingJoinPoint
    ) {

        ClickCheckerAspect.logFromAspect(aspect, "target start==============================")

        var pageName: String? = null

        try {
            val methodSignature = thisJoinPoint.getSignature() as MethodSignature?
            val target = thisJoinPoint.getArgs()[0] as View

            if (methodSignature != null) {
                val method = methodSignature.getMethod()

                if (method != null) {

                    // --------------------------------- 找尋 GenericLogEvent start ---------------------------------------------------
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        // A method marked DeprecatedGenericLogEvent gets no page lookup and no
                        // generic event; the setting is applied and tracking ends here.
                        syncAnimationState(view, joinPoint)
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "DeprecatedGenericLogEvent method=" + method.name + " is return"
                        )
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "target end=============================="
                        )
                        return
                    }

                    // --------------------------------- 找尋 GenericLogEventCurrentPage start ---------------------------------------------------
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        // Under GenericLogEventCurrentPage the page is the last entry of the
                        // manager's path. An empty path leaves pageName null for the lookups
                        // below.
                        val stack = GenericLogEventManager.getInstance().getPath()
                        if (!stack.isEmpty()) {
                            pageName = stack.last()
                        }
                        // --------------------------------- 找尋 GenericLogEventCurrentPage end ---------------------------------------------------
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        // --------------------------------- 找尋 DeprecatedGenericLogEventField start ---------------------------------------------------
                        val annotation =
                            method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // Only a view whose id is listed in resIds takes this early return, with
                        // no event. An unlisted id falls through to normal tracking.
                        if (target.getId() != NO_ID && annotation.resIds.contains(target.getId())) {
                            syncAnimationState(view, joinPoint)
                            ClickCheckerAspect.logFromAspect(
                                aspect,
                                "DeprecatedGenericLogEventField method=" + method.name + " is return"
                            )
                            return
                        }
                        // --------------------------------- 找尋 DeprecatedGenericLogEventField end ---------------------------------------------------
                    }

                    // ------------------------------ 找尋 GenericLogEvent end ----------------------------------------------------
                }
            }

            // View ID
            var viewId: String? = null

            if (target.getId() != View.NO_ID) {
                // The event reports the resource entry name, not the numeric id. A view with no id
                // skips this step and later sends no event.
                viewId = target.getResources().getResourceEntryName(target.getId())
                ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
            } else {
                ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null as String?)
            }

            // --------------------------------- no pageName start ------------------------------------------------------
            if (pageName == null) {
                // Reached only when the path gave no page; findPageName receives this listener,
                // which is the join point's target, and the clicked view.
                pageName =
                    GenericLogEventManager.getInstance().findPageName(thisJoinPoint.getTarget(), target) as String?
            }

            val elementKeyword = target.elementKeyword

            // A view with a keyword but no known page falls back to the aspect's current page
            if (elementKeyword != null && elementKeyword.length != 0) {
                // Example: if a keyword is set and pageName is null or empty, the aspect's current
                // page name is taken. With no keyword, pageName is left as found.
                if (pageName == null || pageName.length == 0) {
                    pageName = ClickCheckerAspect.getLogEventFrom(aspect).getCurrentPageName()
                }
            }

            if (pageName != null) {
                // A redirect replaces the resolved name; for example, page A with a redirect to B
                // reports B.
                val redirect =
                    GenericLogEventManager.getInstance().getPageRedirect(pageName)
                if (redirect != null) {
                    ClickCheckerAspect.logFromAspect(
                        aspect,
                        "switch event key from page name=$pageName to page name=$redirect"
                    )
                    pageName = redirect
                }
            }

            // A non-null display name wins over every name chosen above, a redirect included.
            val displayPageName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
            if (displayPageName != null) {
                ClickCheckerAspect.logFromAspect(
                    aspect,
                    "custom event key display page name=$displayPageName"
                )
                pageName = displayPageName
            }

            if (pageName != null && !TextUtils.isEmpty(pageName)) {
                // The event needs both a non-empty page name and a view id. With a page but no id,
                // only the log line below is written.
                if (viewId != null) {
                    ClickCheckerAspect.sendGenericLogEventFrom(
                        aspect, pageName, viewId,
                        target.elementTitle, target.elementType,
                        target.elementTag, elementKeyword
                    )
                }
                ClickCheckerAspect.logFromAspect(
                    aspect,
                    "custom event key display page name=$pageName"
                )
            }

            ClickCheckerAspect.logFromAspect(aspect, "keyword=" + elementKeyword)

            syncAnimationState(view, joinPoint)
        } catch (e: Exception) {
            ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
            // Tracking errors are only logged here. The setting is still applied, so the click
            // keeps its effect.
            syncAnimationState(view, joinPoint)
        }

        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
    }

    companion object {
        /**
         * Compared with the clicked view's id in the resIds check; it holds the same value as
         * View.NO_ID, which is -1.
         */
        private val NO_ID = -1

        private var clickStaticPart: JoinPoint.StaticPart? = null

        init {
            // Runs once when the class is initialized, so clickStaticPart is set before any
            // onClick reads it.
            initPointcut()
        }

        private fun initPointcut() {

            val factory = Factory("SettingActivity.java", AnimationStateClickListener::class.java)
            // Describes execution of a public (modifier 1) void onClick(View v). traceClick reads
            // its annotations from the method this signature names, so the declaring type given
            // here decides which tracking branch runs.
            clickStaticPart = factory.makeSJP(
                "method-execution", factory.makeMethodSig(
                    "1",
                    "onClick",
                    "com.ixberel.media17.SettingActivity\$36",
                    "android.view.View",
                    "v",
                    "",
                    "void"
                ), 1350
            )
        }


    }

}
