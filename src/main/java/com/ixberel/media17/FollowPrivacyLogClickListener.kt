/*
 * Flips the follow-privacy setting when its row is clicked and tags the change as a follow_on or
 * follow_off log event. onClick wraps the click in a runtime join point built from the static part
 * set by the companion's init, then calls onClick_aroundBody0. That method either toggles straight
 * away or first resolves a page key and sends a generic click event, and it ends by calling
 * toggleFollowWithLog. onClick carries DeprecatedGenericLogEvent, so when the join point's
 * signature resolves to it, the short path runs: toggle with no generic event. The toggled flag
 * stops the catch from toggling twice when the toggle itself throws.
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
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.setting.Setting

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class FollowPrivacyLogClickListener(private val activity: SettingActivity) : View.OnClickListener {
    @DeprecatedGenericLogEvent
    override fun onClick(view: View) {
        // This listener is both this and target, and the view is the sole argument that the advice
        // later reads back as args[0].
        val point = Factory.makeJP(clickPoint, this, this, view)
        // The join point is cast to ProceedingJoinPoint because the advice needs its signature and
        // target as well as its args.
        onClick_aroundBody0(this, view, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    companion object {
        /**
         * Only initClickPoint assigns this, when the companion initializes; reading it earlier
         * would throw because it is lateinit.
         */
        private lateinit var clickPoint: JoinPoint.StaticPart
        /**
         * The tag is sent on followPrivacyLayout before the setting changes, so it names the state
         * being entered: true sends "follow_off", then writes false and "0"; false sends
         * "follow_on", then writes true and "1".
         */
        private fun toggleFollowWithLog(
            o: FollowPrivacyLogClickListener,
            view: View,
            point: JoinPoint
        ) {
            if (Setting.getAppSetting().followPrivacy) {
                GenericLogEventUtils.sendViewTag(
                    o.activity.followPrivacyLayout,
                    GenericLogEventTag.TagBuilder("follow_off").build()
                )
                o.activity.followPrivacyIcon.setImageResource(2131235228)
                Setting.getAppSetting().followPrivacy = false
                o.activity.setFollowPrivacy("0")
            } else {
                GenericLogEventUtils.sendViewTag(
                    o.activity.followPrivacyLayout,
                    GenericLogEventTag.TagBuilder("follow_on").build()
                )
                o.activity.followPrivacyIcon.setImageResource(2131235229)
                Setting.getAppSetting().followPrivacy = true
                o.activity.setFollowPrivacy("1")
            }
        }

        // Click-logging advice of ClickCheckerAspect woven around onClick; it logs the click and then runs the click body.
        private fun onClick_aroundBody0(
            o: FollowPrivacyLogClickListener,
            view: View,
            point: JoinPoint,
            aspect: ClickCheckerAspect,
            joinPoint: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // Set just before each toggleFollowWithLog call, so the catch can tell whether the
            // toggle has already begun.
            var toggled = false
            try {
                val signature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                // A missing argument or one that is not a View throws here, and the catch then
                // still toggles.
                val v = args[0] as View
                var keyword: Any? = null
                val method = signature?.method
                if (method != null) {
                    // The annotated onClick lands here when its signature resolves to it: the
                    // toggle and its follow tag run, and the generic page-key event is skipped.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        toggled = true
                        toggleFollowWithLog(o, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "DeprecatedGenericLogEvent method=" + method.name + " is return"
                        )
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val savePath = GenericLogEventManager.getInstance().getPath()
                        // The last saved page is the key; a path such as ["Home", "Setting"]
                        // yields "Setting", and an empty path gives null.
                        keyword = if (savePath.isNotEmpty()) savePath.last() else null
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(
                            DeprecatedGenericLogEventField::class.java
                        )
                        // The early return applies only to a view with an id that is listed in
                        // resIds; otherwise the lookup below continues.
                        if (v.id != -1 && annotation.resIds.contains(v.id)) {
                            toggled = true
                            toggleFollowWithLog(o, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(
                                aspect,
                                "DeprecatedGenericLogEventField method=" + method.name + " is return"
                            )
                            return
                        }
                    }
                }
                var viewId: String? = null
                // -1 is View.NO_ID; without an id the view has no entry name, so the generic event
                // cannot be sent later.
                if (v.id != -1) {
                    viewId = v.resources.getResourceEntryName(v.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=null")
                }
                // The manager derives a key from the listener and the view when neither annotation
                // gave one.
                if (keyword == null) {
                    keyword = GenericLogEventManager.getInstance()
                        .resolvePageKey(joinPoint.target, v)
                }
                val keyword2 = v.viewKeyword()
                // When the view has its own keyword but no key was found, the aspect's current
                // page name is used instead. A non-string key makes the cast throw into the catch.
                if (keyword2 != null && keyword2.isNotEmpty() && (keyword as CharSequence?).isNullOrEmpty()) {
                    keyword = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
                }
                val pageName = keyword as String?
                if (pageName != null) {
                    // A redirect, when present, swaps the page name, so "A" redirected to "B" is
                    // logged under "B".
                    val keyword3 = GenericLogEventManager.getInstance().getPageRedirect(pageName)
                    if (keyword3 != null) {
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "switch event key from page name=$pageName to page name=$keyword3"
                        )
                        keyword = keyword3
                    }
                }
                // A display name set on the manager wins over the redirected or resolved key.
                val getPageName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (getPageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$getPageName")
                    keyword = getPageName
                }
                val getPageName2 = keyword as String?
                if (getPageName2 != null && !TextUtils.isEmpty(getPageName2)) {
                    // The generic event needs a non-empty key and a view entry name; otherwise
                    // only the debug logs are written.
                    if (viewId != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(
                            aspect, getPageName2, viewId, v.viewName(), v.viewCategory(), v.viewTag(), keyword2
                        )
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$keyword")
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword2")
                // Marked before the call so that a failure inside toggleFollowWithLog is rethrown
                // instead of repeated.
                toggled = true
                toggleFollowWithLog(o, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                if (toggled) throw e
                // Logging failed before the toggle began, so the toggle and its tag still run for
                // this click.
                toggleFollowWithLog(o, view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }

        private fun initClickPoint() {
            // The static part describes onClick(View) as a public void method execution of this
            // listener.
            val factory = Factory(
                "SettingActivity.java",
                FollowPrivacyLogClickListener::class.java
            )
            clickPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick", "com.ixberel.media17.FollowPrivacyLogClickListener", "android.view.View", "view", "", "void"),
                570
            )
        }

        /**
         * Executes once as the companion initializes, which makes clickPoint available to every
         * onClick.
         */
        init {
            initClickPoint()
        }
    }
}
