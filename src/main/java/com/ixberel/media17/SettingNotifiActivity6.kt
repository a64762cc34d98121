/*
 * Selects the followers-only option for like notifications on the notification settings screen.
 * onClick wraps each click in an AspectJ join point built from one shared static part and passes
 * it to aroundLikeFriendClick. That method works out a page key, may send a generic click event,
 * and then calls applyLikeFriendSetting. applyLikeFriendSetting saves the local value, switches
 * the owning activity's three like checkmarks, posts the choice to the server and sends a fixed
 * tag. The static part is set once in the companion's init block, so it is ready before any click
 * uses it.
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
 * Keeps the activity whose likeOffIcon, likeFriendIcon and likeAllIcon views each click updates.
 */
internal class SettingNotifiActivity6(private val activity: SettingNotifiActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // This listener is passed as both this and target, and the clicked view is the only
        // argument, so the advice can read it back as args[0].
        val proceedingJoinPoint = Factory.makeJP(staticPart, this, this, view) as ProceedingJoinPoint
        // The join point goes in twice; the advice reads signature, args and target only from the
        // joinPoint parameter.
        aroundLikeFriendClick(this, view, proceedingJoinPoint, ClickCheckerAspect.aspectOf(), proceedingJoinPoint)
    }

    companion object {
        /**
         * lateinit means reading it before initStaticPart has run would throw, so the companion
         * init must assign it before the first click.
         */
        private lateinit var staticPart: JoinPoint.StaticPart

        init {
            initStaticPart()
        }

        private fun initStaticPart() {
            val factory = Factory("SettingNotifiActivity.java", SettingNotifiActivity6::class.java)
            // Describes onClick(View) returning void as a method-execution join point; the advice
            // later reads this signature's method to look for annotations.
            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.SettingNotifiActivity\$6", "android.view.View", "view", "", "void"), 335)
        }

        /**
         * Stores the setting locally and flips the three checkmarks so only likeFriendIcon shows.
         * It then asks the server to store "followerOnly" and sends the tag. The checkmarks change
         * without waiting for the server result.
         */
        private fun applyLikeFriendSetting(o: SettingNotifiActivity6, view: View, point: JoinPoint) {
            // The local value 1 is stored together with the server string "followerOnly" below.
            Setting.appSetting.setPushLike(1)
            // Exactly one of the three icons ends VISIBLE; INVISIBLE keeps the other two in the
            // layout, so the rows do not shift.
            o.activity.likeOffIcon.setVisibility(View.INVISIBLE)
            o.activity.likeFriendIcon.setVisibility(View.VISIBLE)
            o.activity.likeAllIcon.setVisibility(View.INVISIBLE)
            // Any exception from building the JSON or starting the request is caught here, so the
            // checkmark change above and the tag below still happen.
            try {
                val userJson = JSONObject()
                userJson.put("pushLike", "followerOnly")

                ApiManager.updateUserInfo(userJson, object : ApiManager.UpdateUserInfoCallback {
                    // The empty body means neither a success nor a failure reply changes the
                    // checkmarks or the stored setting.
                    override fun onUpdateUserInfoResult(responseSuccess: Boolean, responseMessage: String) {
                    }
                })
            } catch (e: Exception) {
            }
            // Built and sent whether or not the server request started.
            val lETag = GenericLogEventTag.TagBuilder("like_friend_layout")
                    .keyword("button_like.people.select")
                    .prefix("current").build()
            GenericLogEventUtils.sendTag(lETag)
        }

        // Click-tracking advice woven around onClick: logs the click event, then runs the original handler.
        private fun aroundLikeFriendClick(o: SettingNotifiActivity6, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // viewId stays null for a view without an id, and the generic event below is sent only
            // when viewId is non-null.
            var viewId: String? = null
            var keyword: String?
            var viewPageKey: String? = null
            try {
                // A failed cast here or on args[0] goes to the catch, which still applies the
                // setting.
                val joinPointSignature = joinPoint.signature as MethodSignature?
                val method = joinPointSignature?.method
                val clickedView = joinPoint.args[0] as View
                if (method != null) {
                    // A method marked DeprecatedGenericLogEvent gets no click logging: the setting
                    // is applied and the advice returns at once.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        applyLikeFriendSetting(o, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                    // With GenericLogEventCurrentPage the page key is the last entry of the
                    // manager's path; an empty path leaves it null, so it is built further down.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.getInstance().getPath()
                        if (path.isNotEmpty()) viewPageKey = path.last()
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val field = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // -1 is View.NO_ID, a view that has no id.
                        if (clickedView.id != -1) {
                            if (field.resIds.contains(clickedView.id)) {
                                applyLikeFriendSetting(o, view, joinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }
                if (clickedView.id != -1) {
                    // getResourceEntryName gives only the name part of the id, so an id declared
                    // as @+id/foo yields "foo".
                    viewId = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null)
                // Built only when the annotation checks left the key null.
                if (viewPageKey == null) viewPageKey = GenericLogEventManager.getInstance().buildPageKey(joinPoint.getTarget(), clickedView)
                keyword = clickedView.getKeyword()
                // A view that carries a keyword but has no page key falls back to the page name
                // held by the aspect's log event.
                if (!keyword.isNullOrEmpty() && viewPageKey.isNullOrEmpty()) viewPageKey = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
                if (viewPageKey != null) {
                    // A redirect entry, when one exists for this key, replaces it.
                    val pageKey: String? = GenericLogEventManager.getInstance().getPageRedirect(viewPageKey)
                    if (pageKey != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$viewPageKey to page name=$pageKey")
                        viewPageKey = pageKey
                    }
                }
                // A non-null display name overrides every earlier page key, including a redirected
                // one.
                val displayName: String? = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (displayName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayName")
                    viewPageKey = displayName
                }
                if (viewPageKey != null) {
                    // An empty key is treated as null, so nothing is sent or logged for it.
                    if (TextUtils.isEmpty(viewPageKey)) viewPageKey = null
                    if (viewPageKey != null) {
                        // Both are needed: for example, page key "settings" with viewId null logs
                        // the key but sends no event.
                        if (viewId != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect, viewPageKey, viewId, clickedView.getPrefix(), clickedView.getContentId(), clickedView.getContentType(), keyword)
                        }
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$viewPageKey")
                    }
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                // On the normal path the setting is applied only after all logging is done.
                applyLikeFriendSetting(o, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                // An exception during logging still leads to the user's choice being applied.
                applyLikeFriendSetting(o, view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }
}
