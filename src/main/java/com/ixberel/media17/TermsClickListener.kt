/*
 * Opens the terms-of-use screen or the policy web page when the terms row is clicked, after trying
 * to log the click. onClick turns the click into a runtime join point from the static part that
 * the companion's init prepares and passes it to onClick_aroundBody0. That method resolves a page
 * key, may send a generic event, and finally calls openTermsOrPolicy. openTermsOrPolicy picks the
 * destination from the activity's region and starts it. onClick carries DeprecatedGenericLogEvent,
 * so when the signature resolves to it, the screen opens without the page-key event.
 */
package com.ixberel.media17

import android.content.Intent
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
import com.ixberel.media17.model.Region
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class TermsClickListener(private val activity: SettingActivity) : View.OnClickListener {
    @DeprecatedGenericLogEvent
    override fun onClick(view: View) {
        // The listener serves as both this and target, and the view as the only argument, which
        // the advice reads back as args[0].
        val point = Factory.makeJP(clickPoint, this, this, view)
        // The same join point is handed over as JoinPoint and as ProceedingJoinPoint, and the
        // advice uses its signature, args and target.
        onClick_aroundBody0(this, view, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    companion object {
        /**
         * Filled in by initClickPoint as the companion initializes; onClick depends on it being
         * set first.
         */
        private lateinit var clickPoint: JoinPoint.StaticPart
        private fun openTermsOrPolicy(
            o: TermsClickListener,
            view: View,
            point: JoinPoint
        ) {
            val intent = Intent()
            // Equality with Region.JP's simpleCountryName picks the branch: a match tags the view
            // "rule_jp" and opens SettingTermsOfUseActivity, and any other region sends a plain
            // view log and opens HtmlActivity on the policy URL.
            if (o.activity.regionName == Region.JP.simpleCountryName) {
                GenericLogEventUtils.sendViewTag(view, GenericLogEventTag.TagBuilder("rule_jp").build())
                intent.setClass(o.activity, SettingTermsOfUseActivity::class.java)
            } else {
                GenericLogEventUtils.sendView(view)
                intent.setClass(o.activity, HtmlActivity::class.java)
                intent.putExtra("linkUrl", Constants.policyUrl())
                // linkTitle comes from a string resource of the activity, and logPage is fixed as
                // "Policy" for the web screen.
                intent.putExtra("linkTitle", o.activity.getString(2131893660))
                intent.putExtra("logPage", "Policy")
            }
            // Both branches start the chosen activity from the settings activity.
            o.activity.startActivity(intent)
        }

        // Click-logging advice of ClickCheckerAspect woven around onClick; it logs the click and then runs the click body.
        private fun onClick_aroundBody0(
            o: TermsClickListener,
            view: View,
            point: JoinPoint,
            aspect: ClickCheckerAspect,
            joinPoint: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                val signature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                // A missing argument or one that is not a View throws, and the catch still opens
                // the screen.
                val v = args[0] as View
                var keyword: Any? = null
                val method = signature?.method
                if (method != null) {
                    // The annotated onClick lands here when the signature resolves to it: the
                    // screen opens and the page-key lookup and generic event are skipped.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        openTermsOrPolicy(o, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "DeprecatedGenericLogEvent method=" + method.name + " is return"
                        )
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val savePath = GenericLogEventManager.getInstance().getPath()
                        // The manager's saved path supplies the key from its last entry, e.g.
                        // ["Home", "Setting"] gives "Setting"; an empty path gives null.
                        keyword = if (savePath.isNotEmpty()) savePath.last() else null
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(
                            DeprecatedGenericLogEventField::class.java
                        )
                        // The early return happens only when the view has an id listed in the
                        // annotation's resIds.
                        if (v.id != -1 && annotation.resIds.contains(v.id)) {
                            openTermsOrPolicy(o, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(
                                aspect,
                                "DeprecatedGenericLogEventField method=" + method.name + " is return"
                            )
                            return
                        }
                    }
                }
                var viewId: String? = null
                // -1 is View.NO_ID; with no id there is no entry name, and the generic event below
                // is not sent.
                if (v.id != -1) {
                    viewId = v.resources.getResourceEntryName(v.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=null")
                }
                // Without a key from either annotation, the manager derives one from the listener
                // and the clicked view.
                if (keyword == null) {
                    keyword = GenericLogEventManager.getInstance()
                        .resolvePageKey(joinPoint.target, v)
                }
                val keyword2 = v.viewKeyword()
                // The aspect's page name fills in only when the view has a keyword and the key is
                // empty or null; a key that is not a string makes the cast throw into the catch.
                if (keyword2 != null && keyword2.isNotEmpty() && (keyword as CharSequence?).isNullOrEmpty()) {
                    keyword = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
                }
                val pageName = keyword as String?
                if (pageName != null) {
                    // A redirect renames the page, so a key "A" redirected to "B" is logged as
                    // "B".
                    val keyword3 = GenericLogEventManager.getInstance().getPageRedirect(pageName)
                    if (keyword3 != null) {
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "switch event key from page name=$pageName to page name=$keyword3"
                        )
                        keyword = keyword3
                    }
                }
                // A display name set on the manager takes priority over every key chosen above.
                val getPageName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (getPageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$getPageName")
                    keyword = getPageName
                }
                val getPageName2 = keyword as String?
                if (getPageName2 != null && !TextUtils.isEmpty(getPageName2)) {
                    // The event is sent only with both a non-empty key and a view entry name.
                    if (viewId != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(
                            aspect, getPageName2, viewId, v.viewName(), v.viewCategory(), v.viewTag(), keyword2
                        )
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$keyword")
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword2")
                // The screen opens here when all the logging steps finish without an exception.
                openTermsOrPolicy(o, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                // The logging steps failed, so the screen is opened here and the click still
                // navigates.
                openTermsOrPolicy(o, view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }

        private fun initClickPoint() {
            // Describes onClick(View) of this listener as a public void method-execution join
            // point.
            val factory = Factory("SettingActivity.java", TermsClickListener::class.java)
            clickPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick", "com.ixberel.media17.TermsClickListener", "android.view.View", "view", "", "void"),
                591
            )
        }

        /**
         * Runs once when the class initializes, so clickPoint is ready before the first onClick.
         */
        init {
            initClickPoint()
        }
    }
}
