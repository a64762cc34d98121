/*
 * Handles a tap on the follower-only option for post tag notifications, with the
 * ClickCheckerAspect click logging written out inline before the change is applied. onClick turns
 * the companion's static part into a join point, checks annotations on the method it names,
 * derives a page key through GenericLogEventManager, and sends a click event when a page key and a
 * view resource name are both known. applyFollowerOnlySetting is entered exactly once for each
 * click that reaches the try block. The bodyRan flag makes this hold, since it is set just before
 * each call and the catch block calls the method only while the flag is still false.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getContentId
import com.fenvolor.core.logevent.generic.extensions.getContentName
import com.fenvolor.core.logevent.generic.extensions.getContentType
import com.fenvolor.core.logevent.generic.extensions.getKeyword
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.setting.Setting
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory
import org.json.JSONObject

internal class FollowerOnlySettingClickListener(private val activity: SettingNotifiActivity) : View.OnClickListener {

    /**
     * The local store gets tag value 1 while the server gets the string "followerOnly". The off
     * option pairs 0 with "off" in the same way.
     */
    private fun applyFollowerOnlySetting(view: View) {
        Setting.getAppSetting().setPushTag(1)

        // Of the three live icons only B stays visible, marking this option as the selected one.
        activity.liveIconA.setVisibility(View.INVISIBLE)
        activity.liveIconB.setVisibility(View.VISIBLE)
        activity.liveIconC.setVisibility(View.INVISIBLE)



        // Failures building the JSON or starting the request are swallowed, so the tag event below
        // is still sent.
        try {
            val jSONObject = JSONObject()
            jSONObject.put("pushTag", "followerOnly")
            ApiManager.updateUserInfo(jSONObject, FollowerOnlySettingUpdateCallback(this@FollowerOnlySettingClickListener))
        } catch (e: Exception) {
        }
        GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("tag_friend_layout").keyword("button_post.people.select").prefix("current").build())
    }

    override fun onClick(view: View) {
        // Click logging woven in by ClickCheckerAspect around the click handler
        val proceedingJoinPoint = Factory.makeJP(clickJoinPoint, this, this, view) as ProceedingJoinPoint
        ClickCheckerAspect.logFromAspect(ClickCheckerAspect.getInstance(), "target start==============================")
        var viewId: String? = null
        var viewPageKey: String? = null
        var keyword: String? = null
        // Without this flag, an exception thrown from inside applyFollowerOnlySetting would reach
        // the catch block and start a second run of the setting change.
        var bodyRan = false
        try {
            // A signature that is not a MethodSignature throws ClassCastException, so the catch
            // block applies the setting with no logging.
            val methodSignature = proceedingJoinPoint.signature as MethodSignature?
            var clickedKey: String? = null
            if (methodSignature != null) {
                val method = methodSignature.method
                if (method != null) {
                    // A DeprecatedGenericLogEvent method skips logging entirely: the setting is
                    // applied and the handler returns after closing the log.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        bodyRan = true
                        applyFollowerOnlySetting(view)
                        ClickCheckerAspect.logFromAspect(ClickCheckerAspect.getInstance(), "DeprecatedGenericLogEvent method=" + method.getName() + " is return")
                        ClickCheckerAspect.logFromAspect(ClickCheckerAspect.getInstance(), "target end==============================")
                        return
                    }
                    // Takes the last page on the manager's path as the key, e.g. a path of home
                    // then settings gives settings; an empty path leaves it null for the fallbacks
                    // below.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.instance.path
                        if (!path.isEmpty()) {
                            clickedKey = path[path.size - 1]
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val deprecatedGenericLogEventField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // Matches only a view that has an id (not -1) and is listed in the
                        // annotation's resIds. This early return writes no closing log line.
                        if (view.id != -1 && deprecatedGenericLogEventField.resIds.contains(view.id)) {
                            bodyRan = true
                            applyFollowerOnlySetting(view)
                            ClickCheckerAspect.logFromAspect(ClickCheckerAspect.getInstance(), "DeprecatedGenericLogEventField method=" + method.getName() + " is return")
                            return
                        }
                    }
                }
            }
            // The resource entry name becomes the event's view id. An id with no resource entry
            // throws Resources.NotFoundException, which the catch block handles.
            if (view.id != -1) {
                viewId = view.getResources().getResourceEntryName(view.id)
                ClickCheckerAspect.logFromAspect(ClickCheckerAspect.getInstance(), "viewId=$viewId")
            } else ClickCheckerAspect.logFromAspect(ClickCheckerAspect.getInstance(), "viewId=$viewId")
            if (clickedKey == null) {
                clickedKey = GenericLogEventManager.instance.getViewPageKey(proceedingJoinPoint.getTarget(), view)
            }
            keyword = getKeyword(view)
            // Only a non-empty keyword pulls in the aspect's current page name when no key was
            // found.
            if (keyword != null && keyword.length != 0) {
                if (clickedKey == null || clickedKey.length == 0) {
                    clickedKey = ClickCheckerAspect.getLogEventFrom(ClickCheckerAspect.getInstance()).pageName
                }
            }
            if (clickedKey != null) {
                // A page redirect from the manager replaces the key, so a key redirected from A to
                // B is logged as B.
                val viewPageKey2 = GenericLogEventManager.instance.getPageRedirect(clickedKey)
                if (viewPageKey2 != null) {
                    ClickCheckerAspect.logFromAspect(ClickCheckerAspect.getInstance(), "switch event key from page name=" + clickedKey + " to page name=" + viewPageKey2)
                    clickedKey = viewPageKey2
                }
            }
            val eventKeyDisplayName = GenericLogEventManager.instance.getEventKeyDisplayName()
            // A display name on the manager wins over every earlier key, even when that key was
            // null.
            if (eventKeyDisplayName != null) {
                ClickCheckerAspect.logFromAspect(ClickCheckerAspect.getInstance(), "custom event key display page name=$eventKeyDisplayName")
                clickedKey = eventKeyDisplayName
            }
            if (clickedKey != null) {
                // An empty key is rejected here, so viewPageKey stays null and no event is sent.
                if (!TextUtils.isEmpty(clickedKey)) {
                    viewPageKey = clickedKey
                }
                if (viewPageKey != null) {
                    // The event is sent only when the view also had a resource name. Content id,
                    // type, name and keyword may each be null.
                    if (viewId != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(ClickCheckerAspect.getInstance(), viewPageKey, viewId, getContentId(view), getContentType(view), getContentName(view), keyword)
                    }
                    ClickCheckerAspect.logFromAspect(ClickCheckerAspect.getInstance(), "custom event key display page name=$clickedKey")
                }
            }
            ClickCheckerAspect.logFromAspect(ClickCheckerAspect.getInstance(), "keyword=$keyword")
            // Set before the call, so an exception thrown while the setting is applied counts as a
            // started run.
            bodyRan = true
            applyFollowerOnlySetting(view)
        } catch (e: Exception) {
            ClickCheckerAspect.logFromAspect(ClickCheckerAspect.getInstance(), "Exception=" + e.message)
            // Reached with bodyRan false only when logging threw before any setting call began, so
            // the tap still takes effect.
            if (!bodyRan) applyFollowerOnlySetting(view)
        }
        ClickCheckerAspect.logFromAspect(ClickCheckerAspect.getInstance(), "target end==============================")
    }

    companion object {
        /**
         * One static part shared by every instance, created when the companion loads.
         */
        private val clickJoinPoint: JoinPoint.StaticPart

        init {
            val factory = Factory("SettingNotifiActivity.java", FollowerOnlySettingClickListener::class.java)
            // The signature names public void onClick(View view) on SettingNotifiActivity$14, so
            // the annotation lookup and the logs refer to that method, not this class.
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.SettingNotifiActivity\$14", "android.view.View", "view", "", "void"), 571)
        }
    }
}
