/*
 * Turns comment notifications off on the notification settings screen. onClick wraps the click in
 * an AspectJ join point built from a shared static part and routes it through
 * aroundCommentOffClick. That advice works out a page key, may send a generic click event, and
 * then calls applyCommentOffSetting. applyCommentOffSetting stores 0 locally, leaves only
 * commentOffIcon visible, posts "off" to the server and sends a fixed tag. The companion init
 * builds the static part before any click reads it.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getContentId
import com.fenvolor.core.logevent.generic.extensions.getContentType
import com.fenvolor.core.logevent.generic.extensions.getKeyword
import com.fenvolor.core.logevent.generic.extensions.getPrefix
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
 * Keeps the activity whose commentOffIcon, commentFollowerIcon and commentEveryoneIcon each click
 * updates.
 */
internal class SettingNotifiActivity8(private val activity: SettingNotifiActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // This listener serves as this and target, and the view is the single argument, which the
        // advice reads back as args[0].
        val proceedingJoinPoint = Factory.makeJP(staticPart, this, this, view) as ProceedingJoinPoint
        // The join point is passed twice; the advice takes signature, args and target only from
        // joinPoint.
        aroundCommentOffClick(this, view, proceedingJoinPoint, ClickCheckerAspect.aspectOf(), proceedingJoinPoint)
    }

    companion object {
        /**
         * lateinit: initStaticPart must run in the companion init before onClick reads it, or the
         * read throws.
         */
        private lateinit var staticPart: JoinPoint.StaticPart

        init {
            initStaticPart()
        }

        private fun initStaticPart() {
            val factory = Factory("SettingNotifiActivity.java", SettingNotifiActivity8::class.java)
            // Describes onClick(View) returning void; its method is what the advice checks for
            // annotations.
            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.SettingNotifiActivity\$8", "android.view.View", "view", "", "void"), 395)
        }

        /**
         * Stores the setting locally and makes commentOffIcon the only visible checkmark. It then
         * asks the server to store "off" and sends the tag. The UI switches without waiting for
         * the server.
         */
        private fun applyCommentOffSetting(o: SettingNotifiActivity8, view: View, point: JoinPoint) {
            // The local value 0 goes with the server string "off" below.
            Setting.appSetting.setPushComment(0)
            // Only commentOffIcon ends VISIBLE; INVISIBLE keeps the other two rows' space.
            o.activity.commentOffIcon.setVisibility(View.VISIBLE)
            o.activity.commentFollowerIcon.setVisibility(View.INVISIBLE)
            o.activity.commentEveryoneIcon.setVisibility(View.INVISIBLE)
            // A failure while building the JSON or starting the request is caught, so the tag
            // below is still sent.
            try {
                val userJson = JSONObject()
                userJson.put("pushComment", "off")
                ApiManager.updateUserInfo(userJson, object : ApiManager.UpdateUserInfoCallback {
                    // The empty body leaves the UI and the stored value as they are, whatever the
                    // server replies.
                    override fun onUpdateUserInfoResult(responseSuccess: Boolean, responseMessage: String) {
                    }
                })
            } catch (e: Exception) {
            }
            // Sent whether or not the request started.
            val lETag = GenericLogEventTag.TagBuilder("comment_close_layout")
                    .keyword("button_comment.off.select")
                    .prefix("current").build()
            GenericLogEventUtils.sendTag(lETag)
        }

        // Click-tracking advice woven around onClick: logs the click event, then runs the original handler.
        private fun aroundCommentOffClick(o: SettingNotifiActivity8, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // Null unless the view has an id; the generic event is sent only with a non-null
            // viewId.
            var viewId: String? = null
            var keyword: String?
            var viewPageKey: String? = null
            try {
                // A failed cast on the signature or on args[0] goes to the catch, which still
                // applies the setting.
                val joinPointSignature = joinPoint.signature as MethodSignature?
                val method = joinPointSignature?.method
                val clickedView = joinPoint.args[0] as View
                if (method != null) {
                    // A DeprecatedGenericLogEvent method gets no click logging: the setting is
                    // applied and the advice returns.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        applyCommentOffSetting(o, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                    // With GenericLogEventCurrentPage the last path entry becomes the key; an
                    // empty path leaves it null until it is built below.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.getInstance().getPath()
                        if (path.isNotEmpty()) viewPageKey = path.last()
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val field = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // -1 is View.NO_ID, a view without an id.
                        if (clickedView.id != -1) {
                            if (field.resIds.contains(clickedView.id)) {
                                applyCommentOffSetting(o, view, joinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }
                if (clickedView.id != -1) {
                    // Returns the id's entry name alone, for example "baz" for @+id/baz.
                    viewId = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null)
                // Built only when no annotation supplied a key.
                if (viewPageKey == null) viewPageKey = GenericLogEventManager.getInstance().buildPageKey(joinPoint.getTarget(), clickedView)
                keyword = clickedView.getKeyword()
                // A keyword with no page key falls back to the page name kept by the aspect's log
                // event.
                if (!keyword.isNullOrEmpty() && viewPageKey.isNullOrEmpty()) viewPageKey = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
                if (viewPageKey != null) {
                    // An existing redirect entry replaces the key.
                    val pageKey: String? = GenericLogEventManager.getInstance().getPageRedirect(viewPageKey)
                    if (pageKey != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$viewPageKey to page name=$pageKey")
                        viewPageKey = pageKey
                    }
                }
                // A non-null display name overrides every earlier choice, including a redirect.
                val displayName: String? = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (displayName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayName")
                    viewPageKey = displayName
                }
                if (viewPageKey != null) {
                    // Empty is treated like null, so nothing is sent or logged for that key.
                    if (TextUtils.isEmpty(viewPageKey)) viewPageKey = null
                    if (viewPageKey != null) {
                        // The event needs both a non-empty key and an id; key "settings" with
                        // viewId null is logged but not sent.
                        if (viewId != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect, viewPageKey, viewId, clickedView.getPrefix(), clickedView.getContentId(), clickedView.getContentType(), keyword)
                        }
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$viewPageKey")
                    }
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                // The setting is applied only after the logging steps succeed.
                applyCommentOffSetting(o, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                // When logging throws, the choice is still applied here.
                applyCommentOffSetting(o, view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }
}
