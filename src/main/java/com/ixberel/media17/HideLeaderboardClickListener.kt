/*
 * Handles a click on the hide-leaderboard setting by running ClickCheckerAspect click tracking,
 * then flipping the activity's hiddenLeaderBoard and sending it with ApiManager.updateUserInfo.
 * onClick creates a join point from the companion's static part and passes it to traceClick.
 * traceClick reads the annotations of the described method, may work out a page name and send a
 * generic log event, and finishes in syncHideLeaderboard. When the server answers,
 * onHideLeaderboardResult stores the value in the user settings or flips it back.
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
import com.ixberel.media17.modules.setting.Setting

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory
import org.json.JSONException
import org.json.JSONObject

class HideLeaderboardClickListener(private val activity: SettingActivity) : View.OnClickListener {

    /**
     * Callback for updateUserInfo. Success keeps the flip made in syncHideLeaderboard and saves
     * it, and failure calls toggleHideGift to return the activity to its state before the click.
     * errMsg is ignored.
     */
    private fun onHideLeaderboardResult(success: Boolean, errMsg: String?) {
        if (success) {

            // The stored flag is true only when hiddenLeaderBoard is exactly 1; for example, 0 or
            // 2 both store false.
            Setting.getUserSetting().setHideAllPointToLeaderboard(activity.hiddenLeaderBoard == 1)
        } else {
            activity.toggleHideGift()
        }
    }

    // Woven click: the tracking advice runs first and then performs the toggle.
    @DeprecatedGenericLogEvent
    override fun onClick(v: View) {
        // The listener serves as this and as target, and v is the single argument that traceClick
        // reads back. When the described method carries DeprecatedGenericLogEvent, traceClick
        // takes its first early return: the setting flips and no generic event is sent.
        val joinPoint = Factory.makeJP(clickStaticPart, this, this, v)
        traceClick(v, joinPoint, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
    }

    //=================================================================================================================================

    private fun syncHideLeaderboard(view: View, joinPoint: JoinPoint) {
            // Unlike the other setting switches, this one flips with no isInvisible check, so
            // every click toggles. It flips before the request so the new state is what gets sent.
            activity.toggleHideGift()
            var updateinfo = JSONObject()
            try {
                updateinfo.put("hideAllPointToLeaderboard", activity.hiddenLeaderBoard)
                // The answer goes to onHideLeaderboardResult, which either saves the flipped value
                // or undoes it.
                ApiManager.updateUserInfo(
                    updateinfo
                ) { result, errMsg ->
                    onHideLeaderboardResult(
                        result,
                        errMsg
                    )
                }
            } catch (e: JSONException) {
                activity.toggleEnterNotify()
                // If put throws, updateUserInfo is never reached for this click; the exception is
                // only logged.
                LogDog.logThrowable(e)
            }


    }

    /**
     * Performs the tracking advice inline and then applies the setting. Both early returns, the
     * normal end of the try block and the catch block all call syncHideLeaderboard, so errors
     * inside the try block still let the click take effect.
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
                        // With DeprecatedGenericLogEvent there is no page lookup and no event; the
                        // setting is applied and tracking stops here.
                        syncHideLeaderboard(view, joinPoint)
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
                        // GenericLogEventCurrentPage takes the newest entry of the manager's path
                        // as the page. An empty path keeps pageName null, so the later lookups
                        // decide it.
                        val stack = GenericLogEventManager.getInstance().getPath()
                        if (!stack.isEmpty()) {
                            pageName = stack.last()
                        }
                        // --------------------------------- 找尋 GenericLogEventCurrentPage end ---------------------------------------------------
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        // --------------------------------- 找尋 DeprecatedGenericLogEventField start ---------------------------------------------------
                        val annotation =
                            method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // An early return with no event happens only when the view's id appears in
                        // resIds. Any other id continues to the normal event path.
                        if (target.getId() != NO_ID && annotation.resIds.contains(target.getId())) {
                            syncHideLeaderboard(view, joinPoint)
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
                // The resource entry name is what gets reported. A view without an id skips this
                // step and so never reaches sendGenericLogEventFrom.
                viewId = target.getResources().getResourceEntryName(target.getId())
                ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
            } else {
                ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null as String?)
            }

            // --------------------------------- no pageName start ------------------------------------------------------
            if (pageName == null) {
                // Runs only when no page came from the path. The listener, as the join point's
                // target, and the clicked view are passed to findPageName.
                pageName =
                    GenericLogEventManager.getInstance().findPageName(thisJoinPoint.getTarget(), target) as String?
            }

            val elementKeyword = target.elementKeyword

            // A view with a keyword but no known page falls back to the aspect's current page
            if (elementKeyword != null && elementKeyword.length != 0) {
                // Example: with keyword "x" and pageName "", the aspect's current page name is
                // used. With an empty keyword, pageName stays unchanged.
                if (pageName == null || pageName.length == 0) {
                    pageName = ClickCheckerAspect.getLogEventFrom(aspect).getCurrentPageName()
                }
            }

            if (pageName != null) {
                // When the manager has a redirect for the page it replaces the name; for example,
                // A redirected to B reports B.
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

            // A non-null display name overrides every earlier choice, including a redirect.
            val displayPageName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
            if (displayPageName != null) {
                ClickCheckerAspect.logFromAspect(
                    aspect,
                    "custom event key display page name=$displayPageName"
                )
                pageName = displayPageName
            }

            if (pageName != null && !TextUtils.isEmpty(pageName)) {
                // Sending requires a non-empty page name and a view id. Without the id, the page
                // is only logged.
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

            // The flip happens after the event is sent, so tracking records the click before the
            // setting changes.
            syncHideLeaderboard(view, joinPoint)
        } catch (e: Exception) {
            ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
            // A tracking exception is logged and the setting still changes.
            syncHideLeaderboard(view, joinPoint)
        }

        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
    }

    companion object {
        /**
         * Checked against the view id before resIds is searched; it has the same value as
         * View.NO_ID, which is -1.
         */
        private val NO_ID = -1

        private var clickStaticPart: JoinPoint.StaticPart? = null

        init {
            // Companion initialization runs this once, before any onClick can use clickStaticPart.
            initPointcut()
        }


        private fun initPointcut() {

            val factory = Factory("SettingActivity.java", HideLeaderboardClickListener::class.java)
            // Describes execution of a public void onClick(View v). Here the declaring type named
            // is this listener itself, and traceClick reads its annotations from the method this
            // signature points to.
            clickStaticPart = factory.makeSJP(
                "method-execution", factory.makeMethodSig(
                    "1",
                    "onClick",
                    "com.ixberel.media17.HideLeaderboardClickListener",
                    "android.view.View",
                    "v",
                    "",
                    "void"
                ), 1297
            )
        }
    }

}
