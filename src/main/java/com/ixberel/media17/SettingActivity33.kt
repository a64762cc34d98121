/*
 * Toggles the settings screen's invisible state on a click, after the same click-logging flow
 * described in onClickAround's comments. onClick builds a join point and passes it to
 * onClickAround, which may send a generic log event and then calls onClickBody at most once.
 * onClickBody checks the user's level, flips the invisible flag at once, sends the new state with
 * updateUserInfo and updates the two entrance icons. The request callback either stores the sent
 * state locally or flips it back. When the level check fails, a toast is shown instead.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.annotation.Nullable

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.logKeyword
import com.fenvolor.core.logevent.generic.extensions.logModule
import com.fenvolor.core.logevent.generic.extensions.logSection
import com.fenvolor.core.logevent.generic.extensions.logType
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.mlevel.utils.MLevelUtils
import com.ixberel.media17.modules.setting.Setting

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Keeps the activity whose invisible flag, icons, API client and toast container the click body
 * uses.
 */
class SettingActivity33(private val activity: SettingActivity): View.OnClickListener {

    /**
     * When the signature resolves to this method, onClickAround sees this annotation, runs the
     * body directly and sends no generic event.
     */
    @DeprecatedGenericLogEvent
    override fun onClick(view: View) {
        // This listener is passed as both this and target, and the view as the join point's single
        // argument.
        val joinPoint = Factory.makeJP(onClickStaticPart, this, this, view)
        onClickAround(this, view, joinPoint, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
    }

    companion object {

        /**
         * Assigned once in the companion init block at class initialization, before any onClick
         * reads it.
         */
        private lateinit var onClickStaticPart: JoinPoint.StaticPart

        init {
            initStaticParts()
        }

        private fun initStaticParts() {
            val factory = Factory("SettingActivity.java", SettingActivity33::class.java)
            // Signature of an onClick(View) method execution returning void, from which
            // onClickAround gets the reflected method for its annotation checks.
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.SettingActivity\$33", "android.view.View", "view", "", "void"), 1214)
        }

        private fun onClickBody(settingActivity33: SettingActivity33, view: View, joinPoint: JoinPoint) {
            // && binds tighter than ||, so the toggle is allowed when canSeeInvisible is true, or
            // when reachesMinPoint is true and exceedsKeepLevelMax is false. For example, false,
            // true and true gives false and shows the toast.
            if (MLevelUtils.canSeeInvisible(settingActivity33.activity) || MLevelUtils.reachesMinPoint(settingActivity33.activity) && !MLevelUtils.exceedsKeepLevelMax(settingActivity33.activity)) {
                try {
                    // The flag is flipped before the request is sent, so the screen shows the new
                    // state at once; only the failure callback or the catch block undoes it.
                    settingActivity33.activity.toggleInvisible()
                    // Captures the state this request asks for, so both callbacks act on that
                    // value rather than on whatever the activity holds when they run.
                    val sentInvisible = settingActivity33.activity.isInvisible
                    val invisibleMap: MutableMap<String, Any> = HashMap()
                    // The request body becomes {"invisibleInfo": {"enable": new state}}.
                    invisibleMap["enable"] = settingActivity33.activity.isInvisible
                    val invisibleInfo: MutableMap<String, Any> = HashMap()
                    invisibleInfo["invisibleInfo"] = invisibleMap
                    // The user id from Setting is passed to updateUserInfo as the user to update.
                    val userData = Setting.getInstance().userId

                    // On failure the toggle is reverted, on success the new state is stored locally
                    settingActivity33.activity.apiClient.updateUserInfo(userData, invisibleInfo, object : ResponseCallback<Any?> {
                        override fun onFailure(e: ResponseError?) {
                            // Reverts only while the activity still shows the state this request
                            // sent; if another click has flipped it since, this failure leaves it
                            // alone.
                            if (settingActivity33.activity.isInvisible == sentInvisible) {
                                settingActivity33.activity.toggleInvisible()
                            }
                        }

                        override fun onSuccess(@Nullable response: Any?) {
                            // The stored value is the state that was sent with this request.
                            DatabaseLogic.getInstance().putAppSetting("enable_invisible_status", sentInvisible)
                        }
                    })
                    // While visible, each icon shows the ninja image when its own state equals 2
                    // and the mickey mouse image otherwise; for example, enterNotfiyState 2 and
                    // enterAniState 1 give a ninja notify icon and a mickey mouse animation icon.
                    // While invisible, both show the ninja image.
                    if (!settingActivity33.activity.isInvisible) {
                        settingActivity33.activity.enterNotifyIcon.setImageResource(if (settingActivity33.activity.enterNotfiyState == 2) R.drawable.ic_entrance_notify_ninja else R.drawable.ic_entrance_notify_mickey_mouse)
                        settingActivity33.activity.enterAnimationIcon.setImageResource(if (settingActivity33.activity.enterAniState == 2) R.drawable.ic_entrance_notify_ninja else R.drawable.ic_entrance_notify_mickey_mouse)
                    } else {
                        settingActivity33.activity.enterAnimationIcon.setImageResource(R.drawable.ic_entrance_notify_ninja)
                        settingActivity33.activity.enterNotifyIcon.setImageResource(R.drawable.ic_entrance_notify_ninja)
                    }
                } catch (e: Exception) {
                    // Any exception in this block flips the state back once and logs it, whether
                    // or not the request had already been started.
                    settingActivity33.activity.toggleInvisible()
                    LogDog.logThrowable(e)
                }
            } else {
                // Shown when the level check fails; the toast goes into the activity's
                // toast_container view.
                val string = settingActivity33.activity.getString(R.string.invisible_enabled)
                AppLogic.getInstance().showCustomToast(settingActivity33.activity, settingActivity33.activity.findViewById<ViewGroup>(R.id.toast_container), string)
            }
        }

        /**
         * Sends the generic click log event for the clicked view, then runs the click body.
         */
        private fun onClickAround(settingActivity33: SettingActivity33, view: View, joinPoint: JoinPoint, aspect: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // Set just before each body call, so the catch block rethrows an exception from the
            // body instead of toggling the state a second time.
            var bodyStarted = false
            try {
                val methodSignature = proceedingJoinPoint.signature as MethodSignature?
                val view2 = proceedingJoinPoint.args[0] as View
                // A null method skips the annotation branches, including the
                // DeprecatedGenericLogEvent one that onClick is marked with.
                val method = methodSignature?.method
                var pageName: String? = null
                if (method != null) {
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        bodyStarted = true
                        onClickBody(settingActivity33, view, proceedingJoinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=${method.name} is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        // Takes the last page in the manager's path; an empty path gives null and
                        // the lookup below runs.
                        pageName = GenericLogEventManager.getInstance().path.lastOrNull()
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val deprecatedGenericLogEventField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // Returns early only for a view whose id is in the annotation's resIds;
                        // other views continue with no page name yet.
                        if (view2.id != View.NO_ID && deprecatedGenericLogEventField.resIds.contains(view2.id)) {
                            bodyStarted = true
                            onClickBody(settingActivity33, view, proceedingJoinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=${method.name} is return")
                            return
                        }
                    }
                }
                val viewId: String?
                if (view2.id != View.NO_ID) {
                    // Throws for an id with no resource entry; the catch block then still toggles
                    // through the body, with no event sent.
                    viewId = view2.resources.getResourceEntryName(view2.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=null")
                    viewId = null
                }
                if (pageName == null) {
                    pageName = GenericLogEventManager.getInstance().getCurrentPageName(proceedingJoinPoint.target, view2)
                }
                val keyword: String? = view2.logKeyword()
                // With a non-empty keyword and no page name, the aspect's current log event
                // supplies the page name.
                if (!keyword.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                    pageName = ClickCheckerAspect.getLogEventFrom(aspect).pageName
                }
                if (pageName != null) {
                    // A redirect replaces the page name, and a non-null display name below
                    // replaces that again; "A" redirected to "B" with display name "C" logs under
                    // "C".
                    val redirectPageName = GenericLogEventManager.getInstance().getPageRedirect(pageName)
                    if (redirectPageName != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$pageName to page name=$redirectPageName")
                        pageName = redirectPageName
                    }
                }
                val displayPageName = GenericLogEventManager.getInstance().eventKeyDisplayName
                if (displayPageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayPageName")
                    pageName = displayPageName
                }
                // An empty page name from any source becomes null and sends no event.
                if (pageName != null && TextUtils.isEmpty(pageName)) {
                    pageName = null
                }
                if (pageName != null) {
                    // The event also needs a view resource name; a view without an id only gets
                    // the page name logged.
                    if (viewId != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(aspect, pageName, viewId, view2.logModule(), view2.logSection(), view2.logType(), keyword)
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$pageName")
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                bodyStarted = true
                onClickBody(settingActivity33, view, proceedingJoinPoint)
            } catch (e: Exception) {
                // If any step before the click body throws, the exception message is logged and the
                // click body is run here. An exception from the click body itself is rethrown.
                ClickCheckerAspect.logFromAspect(aspect, "Exception=${e.message}")
                if (bodyStarted) throw e
                onClickBody(settingActivity33, view, proceedingJoinPoint)
            }
            // Reached after a normal or recovered body run, but not after the annotation early
            // returns or a rethrown body exception.
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }
}
