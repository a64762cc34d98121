/*
 * Flips the follow-privacy setting when the settings row is clicked, after first trying to record
 * a click log event. onClick builds a runtime join point from the static part that the companion's
 * init prepares and passes it to onClick_aroundBody0. That method works out a page key for the
 * clicked view, may send a generic log event, and then calls toggleFollow. toggleFollow flips the
 * shared app setting, changes the icon on the owning SettingActivity and passes the new value to
 * it. The toggled flag keeps the catch block from toggling a second time after the toggle has
 * already started.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.viewCategory
import com.fenvolor.core.logevent.generic.extensions.viewKeyword
import com.fenvolor.core.logevent.generic.extensions.viewName
import com.fenvolor.core.logevent.generic.extensions.viewTag
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.setting.Setting

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class FollowPrivacyClickListener(private val activity: SettingActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // The listener is passed as both this and target, and the clicked view as the only
        // argument, so args[0] in the advice is this same view.
        val point = Factory.makeJP(clickPoint, this, this, view)
        // The same join point is passed twice, once as JoinPoint and once cast to
        // ProceedingJoinPoint, and the advice reads its signature, args and target.
        onClick_aroundBody0(this, view, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    companion object {
        /**
         * Only initClickPoint sets this, from the companion's init; every onClick reads it, so it
         * must be set before the first click.
         */
        private lateinit var clickPoint: JoinPoint.StaticPart
        /**
         * State lives in Setting.getAppSetting(): followPrivacy true becomes false, the first icon
         * is shown and "0" goes to setFollowPrivacy; false becomes true with the second icon and
         * "1".
         */
        private fun toggleFollow(o: FollowPrivacyClickListener, view: View, point: JoinPoint) {
            if (Setting.getAppSetting().followPrivacy) {
                o.activity.followPrivacyIcon.setImageResource(2131235228)
                Setting.getAppSetting().followPrivacy = false
                o.activity.setFollowPrivacy("0")
            } else {
                o.activity.followPrivacyIcon.setImageResource(2131235229)
                Setting.getAppSetting().followPrivacy = true
                o.activity.setFollowPrivacy("1")
            }
        }

        // Click-logging advice of ClickCheckerAspect woven around onClick; it logs the click and then runs the click body.
        private fun onClick_aroundBody0(
            o: FollowPrivacyClickListener,
            view: View,
            point: JoinPoint,
            aspect: ClickCheckerAspect,
            joinPoint: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // Set just before each toggleFollow call, so the catch can tell whether the toggle has
            // already started.
            var toggled = false
            try {
                val signature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                // Throws if the join point carries no argument or the argument is not a View; the
                // catch then still runs the toggle.
                val v = args[0] as View
                var keyword: Any? = null
                val method = signature?.method
                if (method != null) {
                    // With this annotation the toggle runs at once, no generic event is sent, and
                    // the end marker is logged here before returning.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        toggled = true
                        toggleFollow(o, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "DeprecatedGenericLogEvent method=" + method.name + " is return"
                        )
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        // The key becomes the last entry of the manager's saved page path: a path
                        // ending in "Setting" gives "Setting", and an empty path leaves null for
                        // the fallback below.
                        val savePath = GenericLogEventManager.getInstance().getPath()
                        keyword = if (savePath.isNotEmpty()) savePath.last() else null
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(
                            DeprecatedGenericLogEventField::class.java
                        )
                        // This branch returns early only for a view with a real id that appears in
                        // the annotation's resIds; other views fall through to the full key
                        // lookup.
                        if (v.id != -1 && annotation.resIds.contains(v.id)) {
                            toggled = true
                            toggleFollow(o, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(
                                aspect,
                                "DeprecatedGenericLogEventField method=" + method.name + " is return"
                            )
                            return
                        }
                    }
                }
                var viewId: String? = null
                // -1 is View.NO_ID; a view without an id gets no viewId, so no event is sent
                // later, but the toggle still runs.
                if (v.id != -1) {
                    viewId = v.resources.getResourceEntryName(v.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=null")
                }
                // This fallback runs when neither annotation supplied a key; the manager derives
                // one from the listener and the view.
                if (keyword == null) {
                    keyword = GenericLogEventManager.getInstance()
                        .resolvePageKey(joinPoint.target, v)
                }
                val keyword2 = v.viewKeyword()
                // A non-empty view keyword replaces an empty or missing key with the aspect's page
                // name. A key that is not a CharSequence makes this cast throw, and the catch
                // still toggles.
                if (keyword2 != null && keyword2.isNotEmpty() && (keyword as CharSequence?).isNullOrEmpty()) {
                    keyword = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
                }
                val pageName = keyword as String?
                if (pageName != null) {
                    // A non-null redirect replaces the page name: if "A" redirects to "B", the
                    // event uses "B".
                    val keyword3 = GenericLogEventManager.getInstance().getPageRedirect(pageName)
                    if (keyword3 != null) {
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "switch event key from page name=$pageName to page name=$keyword3"
                        )
                        keyword = keyword3
                    }
                }
                // A display name set on the manager overrides every earlier choice, including a
                // redirect.
                val getPageName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (getPageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$getPageName")
                    keyword = getPageName
                }
                val getPageName2 = keyword as String?
                if (getPageName2 != null && !TextUtils.isEmpty(getPageName2)) {
                    // An event is sent only when there is both a non-empty page key and a resource
                    // entry name for the view.
                    if (viewId != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(
                            aspect, getPageName2, viewId, v.viewName(), v.viewCategory(), v.viewTag(), keyword2
                        )
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$keyword")
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword2")
                // Set before the call so that an exception from toggleFollow is rethrown rather
                // than toggling a second time.
                toggled = true
                toggleFollow(o, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                if (toggled) throw e
                // Logging failed before the toggle started, so the toggle runs here and the click
                // still changes the setting.
                toggleFollow(o, view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }

        private fun initClickPoint() {
            // Describes onClick(View) as a public void method-execution join point and stores the
            // result in clickPoint.
            val factory = Factory("SettingActivity.java", FollowPrivacyClickListener::class.java)
            clickPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick", "com.ixberel.media17.SettingActivity\$12", "android.view.View", "view", "", "void"),
                554
            )
        }

        /**
         * Runs when the class is initialized, so clickPoint is set before any onClick reads it.
         */
        init {
            initClickPoint()
        }
    }
}
