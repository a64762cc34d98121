/*
 * Logs clicks on the settings screen's delete-account entry and then opens the account deletion
 * survey. onClick builds an AspectJ join point describing itself and passes it, with the
 * ClickCheckerAspect singleton, to handleClick. handleClick resolves a page name for the clicked
 * view, may send a generic log event, and then runs openDeleteAccountSurvey as the click body.
 * staticPart is filled once in the companion's init block, before any onClick uses it.
 */
package com.ixberel.media17

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.viewGroup
import com.fenvolor.core.logevent.generic.extensions.viewKeyword
import com.fenvolor.core.logevent.generic.extensions.viewSection
import com.fenvolor.core.logevent.generic.extensions.viewTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.accountdeletion.ui.activity.ReasonSurveyActivity
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * settingActivity is both the context for the survey Intent and the activity that starts it.
 */
internal class DeleteAccountClickListener(private val settingActivity: SettingActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // The listener is passed as both this and target, and view as the single argument, so
        // joinPoint.args[0] in handleClick is always this view.
        val point = Factory.makeJP(staticPart, this, this, view)
        // Factory.makeJP returns a JoinPointImpl, which implements ProceedingJoinPoint, so this
        // cast holds.
        handleClick(this, view, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    companion object {
        /**
         * Set by the companion init block, so it is initialised before any onClick reads it.
         */
        private lateinit var staticPart: JoinPoint.StaticPart

        init {
            initStaticPart()
        }

        private fun initStaticPart() {
            val factory = Factory("SettingActivity.java", DeleteAccountClickListener::class.java)
            // handleClick reads the method and its annotations back from this method-execution
            // signature.
            staticPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1", "onClick", "com.ixberel.media17.SettingActivity\$15", "android.view.View", "view", "",
                    "void"
                ), 611
            )
        }

        /**
         * This is the click body. It first sends its own click event, tagged from the view with
         * prefix "AdvancedSetting" and keyword "button_DeleteAccount". It then starts
         * ReasonSurveyActivity from the settings activity. When handleClick has also sent a
         * generic event, one click therefore yields two events.
         */
        private fun openDeleteAccountSurvey(listener: DeleteAccountClickListener, view: View, point: JoinPoint) {
            GenericLogEventUtils.sendClickEvent(listener.settingActivity,
                GenericLogEventTag.TagBuilder(view).prefix("AdvancedSetting")
                    .keyword("button_DeleteAccount").build(), null
            )
            val intent = Intent(listener.settingActivity, ReasonSurveyActivity::class.java)
            listener.settingActivity.startActivity(intent)
        }

        // Click-logging advice woven around onClick; always runs the original click body.
        private fun handleClick(
            listener: DeleteAccountClickListener,
            view: View,
            point: JoinPoint,
            aspect: ClickCheckerAspect,
            joinPoint: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                // If the signature resolves no method, the annotation checks are skipped and
                // pageName stays null for the converter below.
                val methodSignature = joinPoint.signature as MethodSignature?
                val clickedView = joinPoint.args[0] as View
                var pageName: String? = null
                val method = methodSignature?.method
                if (method != null) {
                    // A method marked DeprecatedGenericLogEvent skips all generic logging: the
                    // survey opens and the advice returns at once.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        openDeleteAccountSurvey(listener, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "DeprecatedGenericLogEvent method=" + method.name + " is return"
                        )
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        // The newest page name is used. A stack ["Home", "Setting"] gives
                        // "Setting". An empty stack leaves pageName null.
                        val pageNames: List<String> = GenericLogEventManager.Companion.instance.getPageNameStack()
                        if (pageNames.isNotEmpty()) {
                            pageName = pageNames.last()
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // -1 is View.NO_ID, so a view without an id can never match resIds. A
                        // matching id opens the survey without sending an event.
                        if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                            openDeleteAccountSurvey(listener, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(
                                aspect,
                                "DeprecatedGenericLogEventField method=" + method.name + " is return"
                            )
                            return
                        }
                    }
                }
                val resourceEntryName: String?
                if (clickedView.id != -1) {
                    // This throws Resources.NotFoundException for ids with no resource entry, such
                    // as generated ones. The catch below still opens the survey, but no generic
                    // event is sent.
                    resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$resourceEntryName")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=null")
                    resourceEntryName = null
                }
                if (pageName == null) {
                    // This runs only when no page was taken from the stack; it derives the key
                    // from the join point target and the clicked view.
                    pageName = GenericLogEventManager.Companion.instance.eventKeyConverter(joinPoint.target, clickedView)
                }
                val keyword: String? = clickedView.viewKeyword
                // The aspect's stored page name is a last resort. It is used only when the view
                // has a non-empty keyword and no page name has been found yet.
                if (!keyword.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                    pageName = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
                }
                // This val lets the null check smart-cast the name before getPageRedirect.
                val currentPageName = pageName
                if (currentPageName != null) {
                    val replacePageName: String? = GenericLogEventManager.Companion.instance.getPageRedirect(currentPageName)
                    if (replacePageName != null) {
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "switch event key from page name=" + currentPageName + " to page name=" + replacePageName
                        )
                        pageName = replacePageName
                    }
                }
                // The display name is applied last, so it beats a redirect. Page "B" redirected to
                // "C" with a display name of "D" gives the key "D".
                val eventKeyDisplayName: String? = GenericLogEventManager.Companion.instance.getEventKeyDisplayName()
                if (eventKeyDisplayName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + eventKeyDisplayName)
                    pageName = eventKeyDisplayName
                }
                val eventKey = pageName
                // The event needs both a non-empty key and a resource entry name. Views with id -1
                // pass this check but are never sent.
                if (eventKey != null && !TextUtils.isEmpty(eventKey)) {
                    if (resourceEntryName != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(
                            aspect,
                            eventKey,
                            resourceEntryName,
                            clickedView.viewSection,
                            clickedView.viewGroup,
                            clickedView.viewTag,
                            keyword
                        )
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + pageName)
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                // The survey opens only after any generic event has been sent.
                openDeleteAccountSurvey(listener, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                // Any exception in the lookups above is logged by message only, and the survey
                // still opens.
                openDeleteAccountSurvey(listener, view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }
}
