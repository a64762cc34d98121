/*
 * Handles a tap on the "everyone" live-notification option of SettingNotifiActivity: it stores the
 * choice in the app setting, switches three indicator icons, sends the choice to the server and
 * posts a UI tag. onClick builds an AspectJ join point with the tapped view as its only argument
 * and passes it to traceClick. traceClick reads annotations on the reflected onClick method and
 * the view's log extensions to derive a page key, may send a generic log event, and then runs
 * setEveryonePush once. The static join-point part is built once in the companion's init and is
 * read on every click.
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
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.setting.Setting

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory
import org.json.JSONObject

/**
 * Keeps the activity only to reach its live icons; the join-point static part in the companion is
 * shared by all instances.
 */
internal class EveryonePushClickListener(private val activity: SettingNotifiActivity) : View.OnClickListener {

    /**
     * Original click body: selects "everyone" for live push tags.
     */
    private fun setEveryonePush(v: View, jp: JoinPoint) {
        // The setting is written before the server request and is not rolled back in this method,
        // so the local value changes even if the request cannot be built.
        Setting.getAppSetting().liveNotifyType = "2"
        // Icons A, B and C work as a one-of-three indicator: this option shows C and hides the
        // other two.
        activity.liveIconA.visibility = View.INVISIBLE
        activity.liveIconB.visibility = View.INVISIBLE
        activity.liveIconC.visibility = View.VISIBLE

        // A failure while building or sending the request is caught without logging, so the tag
        // below is still sent.
        try {
            val json = JSONObject()
            json.put("pushTag", "everyone")
            ApiManager.updateUserInfo(json, EveryonePushUpdateCallback(this))
        } catch (e: Exception) {
        }
        // Because the tag is sent after the try block, every click emits it, whether or not the
        // server request was started.
        GenericLogEventUtils.sendTag(
            GenericLogEventTag.TagBuilder("tag_all_layout")
                .keyword("button_post.everyone.select").prefix("current")
                .build()
        )
    }


    /**
     * Click logging advice woven around the click body.
     */
    private fun traceClick(v: View, jp: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
        ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
        // bodyRan records whether setEveryonePush has been entered, so the catch runs it only when
        // the exception came before the body, keeping to one run per click.
        var bodyRan = false
        try {
            val method = joinPoint.signature as MethodSignature?
            val args = joinPoint.args
            // args[0] is the clicked view because onClick passed v as the join point's only
            // argument; anything else would throw a cast exception and land in the catch.
            val target = args[0] as View
            var msg: String? = null
            if (method != null) {
                // If the signature or its reflected method is null, the annotation checks are
                // skipped and the normal key path below runs.
                method.method?.let { method ->
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        // DeprecatedGenericLogEvent on the method opts out of generic logging: the
                        // body runs and traceClick returns before any key is derived.
                        bodyRan = true
                        setEveryonePush(v, jp)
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
                    // With GenericLogEventCurrentPage the key starts as the last entry of the
                    // manager's path, or null when the path is empty.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        msg = GenericLogEventManager.instance.path.lastOrNull()
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        // DeprecatedGenericLogEventField opts out only for listed ids: a view
                        // whose id is in resIds runs the body and returns without the closing log
                        // line, while other views go on to normal logging.
                        method.getAnnotation(DeprecatedGenericLogEventField::class.java).let { ann ->
                            if (target.id != View.NO_ID && ann.resIds.contains(target.id)) {
                                bodyRan = true
                                setEveryonePush(v, jp)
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
            // "post_button"; a view without an id gives null, which later stops the event from
            // being sent.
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
            // whenever a key exists, even if no event was sent.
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
            // bodyRan is set before the call, so an exception thrown inside setEveryonePush is
            // only logged and does not cause a second run.
            bodyRan = true
            setEveryonePush(v, jp)
        } catch (e: Exception) {
            ClickCheckerAspect.logFromAspect(
                aspect,
                "Exception=${e.message}"
            )
            if (!bodyRan) setEveryonePush(v, jp)
        }

        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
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
            val factory = Factory("SettingNotifiActivity.java", EveryonePushClickListener::class.java)
            // The method signature built here is what traceClick later reads back through
            // joinPoint.signature to check annotations and log the method name.
            onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.SettingNotifiActivity\$15", "android.view.View", "view", "", "void"), 600)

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
