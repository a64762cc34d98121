/*
 * Handles a tap on the "off" post-push option of SettingNotifiActivity: if the option is not
 * already shown as selected, it switches two streamer icons, asks the server to disable post push
 * and puts the icons back if the server refuses. Every tap also posts a UI tag. onClick builds an
 * AspectJ join point with the tapped view as its only argument and passes it to traceClick.
 * traceClick derives a page key from method annotations and the view's log extensions, may send a
 * generic log event, and then runs setPostPushOff. The static join-point part is built once in the
 * companion's init.
 */
package com.ixberel.media17

import android.view.View

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogPayload
import com.fenvolor.core.logevent.generic.extensions.getLogExtra
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogObjectId
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.Logs

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory
import org.json.JSONObject

/**
 * Keeps the activity only to read and toggle its streamer icons; the companion's join-point part
 * is shared by all instances.
 */
internal class PostPushOffClickListener(private val activity: SettingNotifiActivity) : View.OnClickListener {
    /**
     * Original click body: turns post push off.
     */
    private fun setPostPushOff(v: View, jp: JoinPoint) {
        try {
            // Acts only when icon A is not shown, so tapping an already selected option sends no
            // request; isShown is also false while any ancestor view is hidden.
            if (!activity.streamerIconA.isShown) {
                // The icons switch before the server answers; the callback hides A and shows B
                // again on failure, and only on success stores isPostPushEnabled as false.
                activity.streamerIconA.visibility = View.VISIBLE
                activity.streamerIconB.visibility = View.INVISIBLE
                val json = JSONObject()
                json.put("pushPost", 2)
                ApiManager.updateUserInfo(json, object : ApiManager.UpdateUserInfoCallback {
                    override fun onUpdateUserInfoResult(ok: Boolean, message: String?) {
                        if (ok) {
                            Setting.getAppSetting().isPostPushEnabled = false
                        } else {
                            activity.streamerIconA.visibility = View.INVISIBLE
                            activity.streamerIconB.visibility = View.VISIBLE
                        }
                    }
                })
            }
        } catch (e: Exception) {
            // Exceptions from this block go to both loggers, and the tag below is still sent.
            LogDog.logThrowable(e)
            Logs.e(e)
        }
        // Sent on every click, including taps on an option that is already selected.
        GenericLogEventUtils.sendTag(
            GenericLogEventTag.TagBuilder("post_push_close_layout")
                .keyword("button_feed.off.select").prefix("current")
                .build()
        )
    }


    /**
     * Click logging advice woven around the click body.
     */
    private fun traceClick(v: View, jp: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
        ClickCheckerAspect.logFromAspect(
            aspect,
            "target start=============================="
        )
        try {
            val method = joinPoint.signature as MethodSignature?
            val args = joinPoint.args
            // args[0] is the clicked view because onClick passed v as the join point's only
            // argument; anything else would throw and land in the catch.
            val target = args[0] as View
            var msg: String? = null
            if (method != null) {
                // If the signature or its reflected method is null, the annotation checks are
                // skipped and the normal key path below runs.
                method.method?.let { method ->
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        // DeprecatedGenericLogEvent on the method opts out of generic logging: the
                        // body runs and traceClick returns before any key is derived.
                        setPostPushOff(v, jp)
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "DeprecatedGenericLogEvent method=${method.name} is return"
                        )
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "target end=============================="
                        )
                        return
                    }
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        // With GenericLogEventCurrentPage the key starts as the last entry of the
                        // manager's path, or null when the path is empty.
                        msg = GenericLogEventManager.instance.path.lastOrNull()
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        // DeprecatedGenericLogEventField opts out only for listed ids: a view
                        // whose id is in resIds runs the body and returns without the closing log
                        // line, while other views go on to normal logging.
                        method.getAnnotation(DeprecatedGenericLogEventField::class.java).let { ann ->
                            if (target.id != View.NO_ID && ann.resIds.contains(target.id)) {
                                setPostPushOff(v, jp)
                                ClickCheckerAspect.logFromAspect(
                                    aspect,
                                    "DeprecatedGenericLogEventField method=${method.name} is return"
                                )
                                return
                            }
                        }
                    }
                }
            }
            // viewId is the resource entry name, so a view declared with id post_button gives
            // "post_button"; without an id it is null, and no event is sent.
            var viewId = if (target.id != View.NO_ID) {
                target.resources.getResourceEntryName(target.id)
            } else {
                null
            }
            ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
            // The manager's page name for this listener and view is used only when no current-page
            // key was found.
            msg = msg
                ?: GenericLogEventManager.instance.getPageNameFromView(joinPoint.target, target)
            val keyword = target.getLogKeyword()
            var key = msg
            // When the view carries a keyword but no page name was found, the aspect's current log
            // event page name is used, so keyword-tagged views still get a key.
            if (!keyword.isNullOrEmpty() && msg.isNullOrEmpty()) {
                key = ClickCheckerAspect.getLogEventFrom(aspect).pageName
            }
            // A configured redirect replaces the page name; for example, page A redirected to page
            // B sends under B.
            key?.let {
                GenericLogEventManager.instance.getPageRedirect(it)?.let { redirectKey ->
                    ClickCheckerAspect.logFromAspect(
                        aspect,
                        "switch event key from page name=$key to page name=$redirectKey"
                    )
                    key = redirectKey
                }
            }
            // A display name from the manager overrides everything above, including a redirect.
            GenericLogEventManager.instance.getEventKeyDisplayName()?.let {
                ClickCheckerAspect.logFromAspect(
                    aspect,
                    "custom event key display page name=$it"
                )
                key = it
            }
            key?.let {
                // An empty key becomes null, so nothing is sent under a blank key.
                key = it.takeIf { !it.isNullOrEmpty() }
            }
            // The event needs both a key and a view id; the object id, extra and payload are
            // passed on as the view's extensions return them. The log line after it is written
            // whenever a key exists.
            key?.let { it ->
                if (viewId != null) {
                    val objId = target.getLogObjectId()
                    val second = target.getLogExtra()
                    val third = target.getLogPayload()
                    ClickCheckerAspect.sendGenericLogEventFrom(
                        aspect,
                        key!!,
                        viewId!!,
                        objId,
                        second,
                        third,
                        keyword
                    )
                }
                ClickCheckerAspect.logFromAspect(
                    aspect,
                    "custom event key display page name=$key"
                )
            }
            ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
            setPostPushOff(v, jp)
        } catch (e: Exception) {
            ClickCheckerAspect.logFromAspect(
                aspect,
                "Exception=${e.message}"
            )
            // The catch also runs setPostPushOff, so a failure in the logging steps does not stop
            // the setting change.
            setPostPushOff(v, jp)
        }

        ClickCheckerAspect.logFromAspect(
            aspect,
            "target end=============================="
        )
    }

    override fun onClick(v: View) {
        // The join point uses this listener as both this and target; traceClick gets the same
        // object once as JoinPoint and once cast to ProceedingJoinPoint.
        val point = Factory.makeJP(onClickJoinPoint, this, this, v)
        traceClick(
            v,
            point,
            ClickCheckerAspect.getInstance(),
            point as ProceedingJoinPoint
        )
    }

    companion object {

        /**
         * Set once by the companion's init and read on every click, so it is in place before any
         * onClick can run.
         */
        private var onClickJoinPoint: JoinPoint.StaticPart? = null

        /**
         * Builds the static join point describing onClick.
         */
        @JvmStatic
        private fun initJoinPoints() {
            val factory = Factory("SettingNotifiActivity.java", PostPushOffClickListener::class.java)
            // The method signature built here is what traceClick later reads back through
            // joinPoint.signature to check annotations and log the method name.
            onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.SettingNotifiActivity\$16", "android.view.View", "v", "", "void"), 630)

        }
        /**
         * Companion init runs when the class is initialised, which happens before any instance can
         * receive a click.
         */
        init {
            initJoinPoints()
        }

    }
}
