/*
 * Selects the everyone option for like notifications on the notification settings screen. onClick
 * turns each click into an AspectJ join point from a static part built once in the companion, then
 * hands it to aroundLikeAllClick. That advice resolves a page key, may send a generic click event,
 * and finally calls applyLikeAllSetting. applyLikeAllSetting stores the local value, shows only
 * likeAllIcon, posts "everyone" to the server and sends a fixed tag.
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
 * Keeps the activity whose three like checkmark views each click updates.
 */
internal class SettingNotifiActivity7(private val activity: SettingNotifiActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // Passes this listener as this and as target, and the view as the single argument that the
        // advice reads as args[0].
        val proceedingJoinPoint = Factory.makeJP(staticPart, this, this, view) as ProceedingJoinPoint
        // The same join point fills both point and joinPoint; only joinPoint is read for
        // signature, args and target.
        aroundLikeAllClick(this, view, proceedingJoinPoint, ClickCheckerAspect.aspectOf(), proceedingJoinPoint)
    }

    companion object {
        /**
         * Assigned by initStaticPart during companion initialization; lateinit would throw if
         * onClick read it first.
         */
        private lateinit var staticPart: JoinPoint.StaticPart

        init {
            initStaticPart()
        }

        private fun initStaticPart() {
            val factory = Factory("SettingNotifiActivity.java", SettingNotifiActivity7::class.java)
            // Describes onClick(View) returning void; the advice inspects this signature's method
            // for the logging annotations.
            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.SettingNotifiActivity\$7", "android.view.View", "view", "", "void"), 364)
        }

        /**
         * Stores the setting locally and leaves only likeAllIcon visible. It then asks the server
         * to store "everyone" and sends the tag. The checkmarks switch without waiting for the
         * server answer.
         */
        private fun applyLikeAllSetting(o: SettingNotifiActivity7, view: View, point: JoinPoint) {
            // The local value 2 is paired here with the server string "everyone".
            Setting.appSetting.setPushLike(2)
            // One icon ends VISIBLE and two end INVISIBLE, so the rows keep their space in the
            // layout.
            o.activity.likeOffIcon.setVisibility(View.INVISIBLE)
            o.activity.likeFriendIcon.setVisibility(View.INVISIBLE)
            o.activity.likeAllIcon.setVisibility(View.VISIBLE)
            // Exceptions from put or from starting the request are caught, so the tag below is
            // still sent.
            try {
                val userJson = JSONObject()
                userJson.put("pushLike", "everyone")
                ApiManager.updateUserInfo(userJson, object : ApiManager.UpdateUserInfoCallback {
                    // The empty body means the server reply, success or not, never changes the
                    // checkmarks or the stored value.
                    override fun onUpdateUserInfoResult(responseSuccess: Boolean, responseMessage: String) {
                    }
                })
            } catch (e: Exception) {
            }
            // Sent regardless of whether the request started.
            val lETag = GenericLogEventTag.TagBuilder("like_all_layout")
                    .keyword("button_like.everyone.select")
                    .prefix("current").build()
            GenericLogEventUtils.sendTag(lETag)
        }

        // Click-tracking advice woven around onClick: logs the click event, then runs the original handler.
        private fun aroundLikeAllClick(o: SettingNotifiActivity7, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // Remains null when the view has no id, which blocks the generic event send further
            // down.
            var viewId: String? = null
            var keyword: String?
            var viewPageKey: String? = null
            try {
                // A failed cast on the signature or on args[0] jumps to the catch, which still
                // applies the setting.
                val joinPointSignature = joinPoint.signature as MethodSignature?
                val method = joinPointSignature?.method
                val clickedView = joinPoint.args[0] as View
                if (method != null) {
                    // A DeprecatedGenericLogEvent method skips logging entirely: the setting is
                    // applied and the advice returns.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        applyLikeAllSetting(o, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                    // With GenericLogEventCurrentPage the key becomes the last path entry; with an
                    // empty path it stays null and is built below.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.getInstance().getPath()
                        if (path.isNotEmpty()) viewPageKey = path.last()
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val field = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // -1 is View.NO_ID.
                        if (clickedView.id != -1) {
                            if (field.resIds.contains(clickedView.id)) {
                                applyLikeAllSetting(o, view, joinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }
                if (clickedView.id != -1) {
                    // Yields the entry name of the id, for example "bar" for @+id/bar.
                    viewId = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null)
                // Reached with a key already set only when the current-page annotation supplied
                // it.
                if (viewPageKey == null) viewPageKey = GenericLogEventManager.getInstance().buildPageKey(joinPoint.getTarget(), clickedView)
                keyword = clickedView.getKeyword()
                // When the view has a keyword but no key was found, the aspect's log event page
                // name is used instead.
                if (!keyword.isNullOrEmpty() && viewPageKey.isNullOrEmpty()) viewPageKey = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
                if (viewPageKey != null) {
                    // A redirect, when present, replaces the key.
                    val pageKey: String? = GenericLogEventManager.getInstance().getPageRedirect(viewPageKey)
                    if (pageKey != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$viewPageKey to page name=$pageKey")
                        viewPageKey = pageKey
                    }
                }
                // A non-null display name wins over every page key chosen so far.
                val displayName: String? = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (displayName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayName")
                    viewPageKey = displayName
                }
                if (viewPageKey != null) {
                    // An empty key counts as no key, so nothing is sent for it.
                    if (TextUtils.isEmpty(viewPageKey)) viewPageKey = null
                    if (viewPageKey != null) {
                        // With an empty viewId skipped, for example key "settings" and a view
                        // without an id, the key is logged but no event goes out.
                        if (viewId != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect, viewPageKey, viewId, clickedView.getPrefix(), clickedView.getContentId(), clickedView.getContentType(), keyword)
                        }
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$viewPageKey")
                    }
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                // The setting is applied last, after logging.
                applyLikeAllSetting(o, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                // A logging exception still ends with the setting applied.
                applyLikeAllSetting(o, view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }
}
