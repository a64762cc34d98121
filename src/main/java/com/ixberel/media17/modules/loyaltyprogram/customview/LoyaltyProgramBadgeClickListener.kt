/*
 * Sends a generic click log event through ClickCheckerAspect when a badge is tapped, then forwards
 * the tap to the layout's OnBadgeClickListener. onClick builds a JoinPoint from a static part that
 * the companion creates once. aroundClick then checks the join point's method annotations,
 * resolves a page name and the clicked view's resource name, and sends the event. Every exit from
 * aroundClick, including the exception handler, calls invokeOriginalClick, so the badge callback
 * still fires when logging is skipped or fails.
 */
package com.ixberel.media17.modules.loyaltyprogram.customview

import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogChildPosition
import com.fenvolor.core.logevent.generic.extensions.getLogGroupPosition
import com.fenvolor.core.logevent.generic.extensions.getLogItemPosition
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Lp badge點擊監聽
 *
 */
internal class LoyaltyProgramBadgeClickListener(val layout: LoyaltyProgramBadgeLayout) : View.OnClickListener {

    /**
     * The listener serves as both this and target, and the view is the only argument. aroundClick
     * later reads args[0] as the clicked View.
     */
    override fun onClick(view: View) {
        val point = Factory.makeJP(clickStaticPart, this, this, view)
        aroundClick(this, view, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    companion object {

        /**
         * Built once when the companion initialises and shared by every click.
         */
        private val clickStaticPart: JoinPoint.StaticPart = initJoinPointStaticPart()

        private fun initJoinPointStaticPart(): JoinPoint.StaticPart {
            // Describes a method-execution join point for an onClick method that takes a single
            // View parameter named view and returns void.
            val factory = Factory("LoyaltyProgramBadgeLayout.java", LoyaltyProgramBadgeClickListener::class.java)
            return factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.modules.loyaltyprogram.customview.LoyaltyProgramBadgeLayout\$1", "android.view.View", "view", "", "void"), 103)
        }

        /**
         * The page name is resolved in priority order: the last entry of the manager's path when
         * GenericLogEventCurrentPage is present; otherwise the manager's lookup from target and
         * view; then the aspect's last page name when a keyword exists; then any page redirect. A
         * non-null eventKeyDisplayName overrides all of these.
         */
        private fun aroundClick(listener: LoyaltyProgramBadgeClickListener, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                val methodSignature: MethodSignature? = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                val viewArg = args[0] as View
                var currentPageName: String? = null
                val keyword: String?
                var toPage: String?
                if (methodSignature != null && methodSignature.method != null) {
                    val method = methodSignature.method
                    // DeprecatedGenericLogEvent skips logging completely and only delivers the
                    // click.
                    if (method!!.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        invokeOriginalClick(listener, view, point, aspect, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=${method.name} is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val currentPageList = GenericLogEventManager.instance.path
                        currentPageName = if (currentPageList.isNotEmpty()) currentPageList.last() else null
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java) &&
                            viewArg.id != -1) {
                        val genericLogEventField = method
                                .getAnnotation(DeprecatedGenericLogEventField::class.java)
                        if (genericLogEventField.resIds.contains(viewArg.id)) {
                            invokeOriginalClick(listener, view, point, aspect, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=${method.name} is return")
                            return
                        }
                    }
                }
                // When the view has no id, viewName stays null and no event is sent later,
                // although the click is still delivered.
                val viewName = if (viewArg.id != -1) {
                    viewArg.resources.getResourceEntryName(viewArg.id).also {
                        ClickCheckerAspect.logFromAspect(aspect, "viewId=$it")
                    }
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=null")
                    null
                }
                if (currentPageName == null) {
                    currentPageName = GenericLogEventManager.instance.getCurrentPageName(joinPoint.target, viewArg)
                }
                keyword = getLogKeyword(viewArg)
                // The aspect's last logged page name is used only when a keyword exists and no
                // page name was found.
                if (!keyword.isNullOrEmpty() && currentPageName.isNullOrEmpty()) {
                    currentPageName = ClickCheckerAspect.getLogEventFrom(aspect).pageName
                }
                // For example, if page "A" redirects to "B", the event key becomes "B" unless
                // eventKeyDisplayName is set.
                currentPageName?.let {
                    toPage = GenericLogEventManager.instance.getPageRedirect(it)
                    toPage?.let { redirect ->
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$it to page name=$redirect")
                        currentPageName = redirect
                    }
                }
                // A non-null eventKeyDisplayName replaces the resolved page name, even one that
                // was just redirected.
                currentPageName = GenericLogEventManager.instance.eventKeyDisplayName?.also {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$it")
                } ?: currentPageName
                // An event is sent only when the page name is non-empty and viewName is non-null.
                // The keyword may still be null.
                currentPageName?.let {
                    if (it.isNotEmpty()) {
                        viewName?.let { ViewName ->
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect,
                                    eventKey = it,
                                    click = ViewName,
                                    clickPath = getLogGroupPosition(viewArg),
                                    afs = getLogItemPosition(viewArg),
                                    ast = getLogChildPosition(viewArg),
                                    keyword = keyword)
                        }
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$currentPageName")
                    }
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                invokeOriginalClick(listener, view, point, aspect, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=${e.message}")
                invokeOriginalClick(listener, view, point, aspect, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }

        /**
         * Only the layout's badgeClickListener is used, and nothing happens when it is null.
         */
        private fun invokeOriginalClick(listener: LoyaltyProgramBadgeClickListener, view: View?, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            listener.layout.badgeClickListener?.onBadgeClick()
        }

    }

}
