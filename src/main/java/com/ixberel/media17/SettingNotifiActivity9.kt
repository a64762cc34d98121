/*
 * Handles a click on a notification-settings control by routing it through a logging wrapper
 * before applying the "follower only" comment-push option. onClick builds a join point describing
 * itself and passes it to logClickAround, which works out a page name, may send a generic log
 * event for the clicked view, and then calls applyFollowerOnlyComment. In each branch of the
 * wrapper, including its exception handler, the setting change is applied. The change writes the
 * app setting, switches the activity's three comment icons so only the follower icon shows, asks
 * the server to update the user, and sends a tag.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getContentValue
import com.fenvolor.core.logevent.generic.extensions.getContentSection
import com.fenvolor.core.logevent.generic.extensions.getKeyword
import com.fenvolor.core.logevent.generic.extensions.getContentTitle
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.setting.Setting

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory
import org.json.JSONObject

class SettingNotifiActivity9(private val activity: SettingNotifiActivity) : View.OnClickListener {
    companion object {
        /**
         * Built once in the companion's init block and reused by every click, so each onClick only
         * creates the per-call join point.
         */
        private val clickJoinPointStatic: JoinPoint.StaticPart
        
        init {
            val factory = Factory("SettingNotifiActivity.java", SettingNotifiActivity9::class.java)
            // The signature describes a public void onClick taking one View parameter named view,
            // which is what the aspect reads back through the method signature.
            clickJoinPointStatic = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.SettingNotifiActivity\$9", "android.view.View", "view", "", "void"), 424)
        }
        
        private fun applyFollowerOnlyComment(view: SettingNotifiActivity9, clickedView: View, point: JoinPoint) {
            // The local setting is written before the server request, so the icons and setting
            // change even if the request below fails.
            Setting.getAppSetting().setPushComment(1)
            view.activity.commentEveryoneIcon.visibility = View.INVISIBLE
            view.activity.commentFollowerIcon.visibility = View.VISIBLE
            view.activity.commentOffIcon.visibility = View.INVISIBLE

            // A failure while building or sending the request is caught here, so the tag at the
            // end is still sent.
            try {
                val params = JSONObject()
                params.put("pushComment", "followerOnly")
                ApiManager.updateUserInfo(params, SettingNotifiActivity9Callback(view))
            } catch (e: Exception) {

            }

            GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("comment_friend_layout").keyword("button_comment.people.select").prefix("current").build())
        }

        private fun logClickAround(
            listener: SettingNotifiActivity9,
            view: View,
            point: JoinPoint,
            aspect: ClickCheckerAspect,
            joinPoint: ProceedingJoinPoint
        ) {
            // Resolution order: the current-page annotation, then findPageName, then the aspect's
            // own page name when a keyword exists, then any redirect, and finally a custom display
            // name, which overrides all earlier choices.
            var pageName: String? = null
            var resourceEntryName: String?
            ClickCheckerAspect.logFromAspect(aspect,"target start==============================")

            try {
                val signature = joinPoint.getSignature() as MethodSignature?
                val args = joinPoint.args
                // The first argument is the clicked view, the same one onClick received; a failed
                // cast lands in the catch below, which still applies the setting.
                val clickedView = args[0] as View
                if (signature != null) {
                    val method = signature.getMethod()
                    if (method != null) {
                        // A method marked with this annotation skips all logging and only applies
                        // the setting.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            applyFollowerOnlyComment(listener, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect,"DeprecatedGenericLogEvent method=" + method.getName() + " is return")
                            ClickCheckerAspect.logFromAspect(aspect,"target end==============================")
                            return
                        }

                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val path = GenericLogEventManager.Companion.getInstance().getPath()
                            if (path.isNotEmpty()) pageName = path.last()
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotation: DeprecatedGenericLogEventField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            if (clickedView.getId() != -1 && annotation.resIds.contains(clickedView.getId())) {
                                applyFollowerOnlyComment(listener, view, joinPoint)
                                ClickCheckerAspect.logFromAspect(aspect,"DeprecatedGenericLogEventField method=" + method.getName() + " is return")
                                return
                            }
                        }
                    }
                }

                // -1 is View.NO_ID; an id with no resource entry makes getResourceEntryName throw,
                // which the catch handles.
                if (clickedView.getId() != -1) {
                    resourceEntryName = clickedView.getResources().getResourceEntryName(clickedView.getId())
                    ClickCheckerAspect.logFromAspect(aspect,"viewId=" + resourceEntryName)
                } else {
                    resourceEntryName = null
                    ClickCheckerAspect.logFromAspect(aspect,"viewId=" + null)
                }

                if (pageName == null) {
                    pageName = GenericLogEventManager.Companion.getInstance().findPageName(
                        joinPoint.getTarget(), clickedView
                    )
                }


                val keyword = getKeyword(clickedView)
                // For example, a keyword "promo" with page name "" takes the aspect's page name; a
                // null keyword leaves the empty name alone.
                if (keyword != null && keyword.isNotEmpty() && pageName.isNullOrEmpty()) {
                    pageName = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
                }

                val currentPageName = pageName
                if (currentPageName != null) {
                    // Uses the name as resolved so far and replaces it with the redirect target
                    // when one is registered.
                    val redirect = GenericLogEventManager.Companion.getInstance().getPageRedirect(currentPageName)
                    if (redirect != null) {
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "switch event key from page name=$currentPageName to page name=$redirect"
                        )
                        pageName = redirect
                    }
                }

                val eventKeyDisplayName = GenericLogEventManager.Companion.getInstance().getEventKeyDisplayName()
                if (eventKeyDisplayName != null) {
                    ClickCheckerAspect.logFromAspect(
                        aspect,
                        "custom event key display page name=$eventKeyDisplayName"
                    )
                    pageName = eventKeyDisplayName
                }

                if (pageName != null) {
                    // An empty page name is treated like null, so no event is sent and the
                    // display-name line is not logged.
                    if (TextUtils.isEmpty(pageName)) pageName = null
                    if (pageName != null) {
                        // The event is sent only when the view has a resource entry name; a view
                        // without an id is never logged as an event.
                        if (resourceEntryName != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(
                                aspect, pageName, resourceEntryName,
                                getContentTitle(clickedView),
                                getContentSection(clickedView),
                                getContentValue(clickedView), keyword
                            )
                        }
                        ClickCheckerAspect.logFromAspect(aspect,"custom event key display page name=" + pageName)
                    }
                }

                ClickCheckerAspect.logFromAspect(aspect,"keyword=" + keyword)
                // Runs after logging, so the setting change happens whether or not an event was
                // sent.
                applyFollowerOnlyComment(listener, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect,"Exception=" + e.message)
                applyFollowerOnlyComment(listener, view, joinPoint)
            }

            ClickCheckerAspect.logFromAspect(aspect,"target end==============================")
        }
    }

    override fun onClick(view: View) {
        // The listener is passed as both this and target, and the clicked view is the only
        // argument.
        val point = Factory.makeJP(Companion.clickJoinPointStatic, this, this as Any, view as Any)
        logClickAround(this, view, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)
    }
}
