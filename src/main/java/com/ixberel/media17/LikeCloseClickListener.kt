/*
 * Turns off like notifications on click and sends a click analytics event around that action.
 * onClick wraps the click in an AspectJ join point and passes it to onClickLog. The join point is
 * built from a static description made once in the companion. onClickLog works out a page name
 * from method annotations, the log manager, redirects and a display-name override. It sends the
 * event when it has both a page name and a view resource name, then runs turnOffLikeNotification.
 */
package com.ixberel.media17

import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogParams
import com.fenvolor.core.logevent.generic.extensions.getLogPostfix
import com.fenvolor.core.logevent.generic.extensions.getLogPrefix
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.setting.Setting
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory
import org.json.JSONObject

class LikeCloseClickListener(private val activity: SettingNotifiActivity) : View.OnClickListener {

    companion object {

        /**
         * Shared by all instances and assigned in the companion init when the class loads, before
         * any onClick reads it.
         */
        private lateinit var clickPointcut: JoinPoint.StaticPart

        init {
            val factory = Factory("SettingNotifiActivity.java", LikeCloseClickListener::class.java)
            clickPointcut = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1",
                    "onClick",
                    "com.ixberel.media17.SettingNotifiActivity\$5",
                    "android.view.View",
                    "view",
                    "",
                    "void"
                ), 306

            )
        }
    }

    override fun onClick(view: View) {
        // The listener is both this and target, and the target is later used for page lookup; the
        // view is the only argument and onClickLog reads it back as args[0].
        val joinPoint = Factory.makeJP(clickPointcut, this, this, view)
        onClickLog(view, joinPoint as ProceedingJoinPoint)
    }

    /**
     * The local state changes first: like notify type becomes 0, only the off icon is shown, and
     * INVISIBLE keeps the hidden icons' layout space.
     */
    private fun turnOffLikeNotification(view: View, joinPoint: JoinPoint) {
        Setting.getAppSetting().setLikeNotifyType(0)
        activity.likeOffIcon.setVisibility(View.VISIBLE)
        activity.likeFriendIcon.setVisibility(View.INVISIBLE)
        activity.likeAllIcon.setVisibility(View.INVISIBLE)

        // Any exception while building or sending the pushLike off request is swallowed, and
        // LikeCloseCallback ignores the reply, so the local change never depends on the server.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("pushLike", "off")

            ApiManager.updateUserInfo(jsonObject, LikeCloseCallback(this))
        } catch (e: Exception) {
        }

        // Like 關閉通知
        val tag: GenericLogEventTag = GenericLogEventTag
            .TagBuilder("like_close_layout")
            .keyword("button_like.off.select")
            .prefix("current")
            .build()
        // Sent on every call, also when the request above threw.
        GenericLogEventUtils.sendTag(tag)
    }

    // 記錄點擊事件並執行點擊邏輯
    private fun onClickLog(v: View, joinPoint: ProceedingJoinPoint) {
        // Obtained outside the try, so a failure here skips the action; once inside the try, every
        // exit runs the action.
        val aspect = ClickCheckerAspect.aspectOf()
        aspect.logFromAspect("target start==============================")

        try {
            val signature = joinPoint.signature as MethodSignature?
            val view = joinPoint.args[0] as View
            // Annotations decide first: DeprecatedGenericLogEvent runs the action and returns with
            // no event sent, while GenericLogEventCurrentPage takes the last page in the manager
            // path, or null when the path is empty.
            var gaTagName = if (signature != null) {
                val method = signature.method
                if (method != null) {
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        turnOffLikeNotification(view, joinPoint)
                        aspect.logFromAspect("DeprecatedGenericLogEvent method=" + method.name + " is return")
                        aspect.logFromAspect("target end==============================")
                        return
                    } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.getInstance().path
                        if (path.isNotEmpty()) {
                            path.last()
                        } else {
                            null
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation =
                            method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // Returns early only for a view whose id is listed in resIds; a NO_ID view
                        // goes on with a null page name.
                        if (view.id != View.NO_ID && annotation.resIds.contains(view.id)) {
                            turnOffLikeNotification(view, joinPoint)
                            aspect.logFromAspect("DeprecatedGenericLogEventField method=" + method.name + " is return")
                            return
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
            } else {
                null
            }

            // Stays null for NO_ID; an id missing from resources makes getResourceEntryName throw
            // into the catch.
            var viewId: String? = null
            if (view.id != View.NO_ID) {
                viewId = view.resources.getResourceEntryName(view.id)
                aspect.logFromAspect("viewId=$viewId")
            } else {
                aspect.logFromAspect("viewId=$viewId")
            }

            if (gaTagName == null) {
                gaTagName =
                    GenericLogEventManager.getInstance().findPageName(joinPoint.target, view)
            }

            val keyword = view.getLogKeyword()
            // A view with a keyword but no page name borrows the aspect's current source page
            // name.
            if (!keyword.isNullOrEmpty() && gaTagName.isNullOrEmpty()) {
                gaTagName = aspect.getLogEventFrom().pageName
            }

            // If the manager has a redirect for the name, the redirect replaces it before sending.
            gaTagName?.let {
                val gaTagPostfix = GenericLogEventManager.getInstance().getPageRedirect(it)
                if (gaTagPostfix != null) {
                    aspect.logFromAspect("switch event key from page name=$it to page name=$gaTagPostfix")
                    gaTagName = gaTagPostfix
                }
            }

            // Overrides every earlier choice, the redirect included.
            val eventKeyDisplayName = GenericLogEventManager.getInstance().eventKeyDisplayName
            if (eventKeyDisplayName != null) {
                aspect.logFromAspect("custom event key display page name=$eventKeyDisplayName")
                gaTagName = eventKeyDisplayName
            }

            // Sends only with a non-empty page name and a non-null viewId; a NO_ID view, for
            // example, runs the action with no event.
            gaTagName?.takeIf { it.isNotEmpty() }?.let {
                if (viewId != null) {
                    aspect.sendGenericLogEventFrom(
                        it,
                        viewId,
                        view.getLogPrefix(),
                        view.getLogPostfix(),
                        view.getLogParams(),
                        keyword
                    )
                }
                aspect.logFromAspect("custom event key display page name=$gaTagName")
            }

            aspect.logFromAspect("keyword=$keyword")

            // 執行點擊邏輯
            turnOffLikeNotification(view, joinPoint)
        } catch (e: Exception) {
            aspect.logFromAspect("Exception=" + e.message)

            // Runs the action even when logging failed, so the setting still changes.
            turnOffLikeNotification(v, joinPoint)
        }

        aspect.logFromAspect("target end==============================")
    }

}
