/*
 * Wraps a click on the gift tab's close control so that a generic log event can be recorded before
 * the click's action runs. onClick builds a join point from a static part created once in the
 * companion. It passes that join point, with the ClickCheckerAspect singleton, to onClickAround.
 * That method checks log annotations on the signature's method, resolves a page key, and sends an
 * event when a page key and a view resource name both exist. It then calls closeGiftTab once per
 * click, even if a logging step throws an Exception.
 */
package com.ixberel.media17.fragment.dialog

import android.text.TextUtils
import android.view.View

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogEventExtra
import com.fenvolor.core.logevent.generic.extensions.getLogEventName
import com.fenvolor.core.logevent.generic.extensions.getLogEventValue
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.ixberel.media17.generic.aspect.ClickCheckerAspect

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class GiftTabCloseClickListener internal constructor(
    private val fragment: GiftTabFragment
) : View.OnClickListener {

    /**
     * Passes this listener as the join point's this and target, and v as its only argument, so
     * onClickAround reads the clicked view from args[0] and hands the listener to buildPageKey.
     */
    override fun onClick(v: View) {
        val point = Factory.makeJP(onClickStaticPart, this, this, v)
        onClickAround(this, v, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)
    }

    /**
     * Only calls toggleGiftMode, so two clicks in a row flip the fragment's gift mode and then
     * flip it back.
     */
    private fun closeGiftTab(v: View, point: JoinPoint) {
        fragment.toggleGiftMode()
    }

    companion object {

        /**
         * Set in the companion's init block before onClick can read it, and shared by every
         * instance of this listener.
         */
        private lateinit var onClickStaticPart: JoinPoint.StaticPart

        init {
            initStaticParts()
        }

        private fun initStaticParts() {
            val factory = Factory("GiftTabFragment.java", GiftTabCloseClickListener::class.java)
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.ixberel.media17.fragment.dialog.GiftTabFragment\$7", "android.view.View", "v", "", "void"), 785)
        }

        // 記錄點擊事件，再執行原本的點擊處理
        private fun onClickAround(listener: GiftTabCloseClickListener, v: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // Set just before the action is called, so the catch block can tell a failure in
            // logging (run the action anyway) from a failure inside the action (rethrow, so it
            // never runs twice).
            var bodyStarted = false
            try {
                val signature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args

                val view = args[0] as View

                var pageKey: Any? = null

                signature?.method?.let {
                    method ->
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        bodyStarted = true
                        listener.closeGiftTab(v, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=${method.name} is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }

                    // The page key is the last entry of the manager's path; an empty path leaves
                    // it null, so buildPageKey supplies it below.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.getInstance().path
                        if (path.isNotEmpty())
                            pageKey = path.last()
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // Views whose id is listed in the annotation's resIds skip logging; a view
                        // without an id never matches and takes the normal path.
                        if (view.id != View.NO_ID && annotation.resIds.contains(view.id)) {
                            bodyStarted = true
                            listener.closeGiftTab(v, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=${method.name} is return")
                            return
                        }
                    }
                }

                var viewId: String? = null

                // A view with NO_ID keeps viewId null, which later stops the event from being sent
                // while the action still runs.
                if (view.id != View.NO_ID) {
                    val resources = view.resources
                    viewId = resources.getResourceEntryName(view.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null as String?)
                }

                pageKey = pageKey ?: GenericLogEventManager.getInstance().buildPageKey(joinPoint.target, view)

                val keyword = view.getLogKeyword()
                // A view with a non-empty keyword but a null or empty page key takes the page name
                // from the aspect's current log event.
                if (keyword != null && keyword.isNotEmpty() && (pageKey as CharSequence?).isNullOrEmpty()) {
                    pageKey = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
                }

                //交換頁面Key
                (pageKey as String?)?.let { key ->
                    val redirectKey = GenericLogEventManager.getInstance().getPageRedirect(key)
                    if (redirectKey != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$key to page name=$redirectKey")
                        pageKey = redirectKey
                    }
                }

                // 客製化 page name
                GenericLogEventManager.getInstance().eventKeyDisplayName?.let {
                    // Applied last, so a display name set on the manager replaces any key chosen
                    // above, redirected or not.
                    pageKey = it
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$pageKey")
                }

                var isPageKeyValid = pageKey as String?
                if (isPageKeyValid != null && TextUtils.isEmpty(isPageKeyValid)) {
                    isPageKeyValid = null
                }
                if (isPageKeyValid != null) {
                    //紀錄 viewId 代表用戶點選的 view
                    if (viewId != null)
                        // Sent only when the page key is non-empty and the view has a resource
                        // entry name.
                        ClickCheckerAspect.sendGenericLogEventFrom(aspect, isPageKeyValid, viewId, view.getLogEventName(), view.getLogEventValue(), view.getLogEventExtra(), keyword)
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$pageKey")
                }

                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")

                bodyStarted = true
                listener.closeGiftTab(v, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=${e.message}")
                // For example, if getResourceEntryName throws, bodyStarted is still false, so the
                // error is logged and closeGiftTab runs here; an exception from closeGiftTab
                // itself goes to the caller.
                if (bodyStarted) throw e
                listener.closeGiftTab(v, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }
}
