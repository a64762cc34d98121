/*
 * Sends a click log event for a tapped view and then toggles a pinned, full-screen comment layout
 * on the trivia fragment. onClick builds an AspectJ join point for itself from the static part
 * prepared when the companion object loads. It reads the method's annotations to decide whether to
 * skip logging, then resolves a page name through a chain: annotated current page, findPageName,
 * keyword tracker, switched name, custom display name. Then it calls the local toggleFullScreen.
 * The only state kept between clicks is the fragment's isPinCommentVisible flag.
 */
package com.ixberel.media17.fragment.live

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.logExtraInfo
import com.fenvolor.core.logevent.generic.extensions.logKeyword
import com.fenvolor.core.logevent.generic.extensions.logParams
import com.fenvolor.core.logevent.generic.extensions.logTargetName
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * The toggle state lives on the fragment, not here, so every listener built for the same fragment
 * shares one flag.
 */
internal class FullScreenToggleClickListener(private val fragment: TriviaInteractionFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // In pinned mode the comment list fills the fragment view minus both overlays; for example
        // 1920 − 200 − 300 gives a height of 1420. The other mode restores layoutOffsetPx as the
        // height, transparent backgrounds and the bottom bar.
        fun toggleFullScreen() {
            // Full screen toggle logic
            try {
                val commentList = fragment.getCommentView()
                // The flag is flipped before any view is touched, so if a null view throws below,
                // the exception is only logged and the flag still stays flipped for the next
                // click.
                fragment.isPinCommentVisible = !fragment.isPinCommentVisible
                if (fragment.isPinCommentVisible) {
                    val commentHeight = fragment.view!!.height - fragment.overlayView3!!.height - fragment.overlayView!!.height
                    commentList!!.setBackgroundColor(Color.BLACK)
                    fragment.containerLayout!!.setBackgroundColor(Color.BLACK)
                    // The comment list's parent must be a LinearLayout; any other parent throws
                    // ClassCastException, which is caught and logged.
                    val params = commentList!!.layoutParams as LinearLayout.LayoutParams
                    params.height = commentHeight
                    // Reassigning layoutParams makes the view request a new layout; changing the
                    // height in place alone would not trigger one.
                    commentList!!.layoutParams = params
                    fragment.bottomBarView!!.visibility = View.GONE
                } else {
                    fragment.containerLayout!!.setBackgroundColor(Color.TRANSPARENT)
                    commentList!!.setBackgroundColor(Color.TRANSPARENT)
                    val params = commentList!!.layoutParams as LinearLayout.LayoutParams
                    params.height = fragment.layoutOffsetPx
                    commentList!!.layoutParams = params
                    fragment.bottomBarView!!.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                LogDog.logException(e)
            }
        }
        // The clicked view is the join point's only argument, and this listener serves as both
        // `this` and target.
        val point = Factory.makeJP(onClickStaticPart, this, this, view)
        val aspect = ClickCheckerAspect.aspectOf()
        val joinPoint = point as ProceedingJoinPoint
        ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
        try {
            // If the signature or its method cannot be resolved, the annotation checks are skipped
            // and the page name comes from findPageName.
            val signature = joinPoint.signature as MethodSignature?
            val targetView = joinPoint.args[0] as View
            var pageName: String? = null
            val method = signature?.method
            if (method != null) {
                // A method marked DeprecatedGenericLogEvent sends no event at all but still
                // toggles.
                if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                    toggleFullScreen()
                    ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                    ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                    return
                }
                if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                    val pageStack = GenericLogEventManager.getInstance().pageNameStack()
                    // The top of the page stack is its last element; an empty stack leaves null,
                    // so findPageName is tried next.
                    pageName = if (pageStack.isNotEmpty()) pageStack.last() else null
                } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                    val deprecatedFieldAnnotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                    // Only views whose id is listed in resIds skip logging; a view with NO_ID
                    // never matches.
                    if (targetView.id != View.NO_ID && targetView.id in deprecatedFieldAnnotation.resIds) {
                        toggleFullScreen()
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                        return
                    }
                }
            }
            // The resource entry name becomes the event key; a view without an id gets null and so
            // sends no event.
            val resEntryName: String? = if (targetView.id != View.NO_ID) {
                targetView.resources.getResourceEntryName(targetView.id)
            } else {
                null
            }
            ClickCheckerAspect.logFromAspect(aspect, "viewId=$resEntryName")
            if (pageName == null) {
                pageName = GenericLogEventManager.getInstance().findPageName(joinPoint.target, targetView)
            }
            val keyword = targetView.logKeyword()
            // Pages found by keyword are used only when no page name is known yet
            if (!keyword.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                pageName = ClickCheckerAspect.getKeywordPageTracker(aspect).currentPageName()
            }
            // The value is copied into a val so the null check smart-casts for switchedPageName.
            val sourcePageName = pageName
            if (sourcePageName != null) {
                val switchedPageName = GenericLogEventManager.getInstance().switchedPageName(sourcePageName)
                if (switchedPageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$sourcePageName to page name=$switchedPageName")
                    pageName = switchedPageName
                }
            }
            // A custom display name overrides every earlier result, including a switched name.
            val customPageName = GenericLogEventManager.getInstance().customDisplayPageName()
            if (customPageName != null) {
                ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$customPageName")
                pageName = customPageName
            }
            val resultString = pageName
            // An event is sent only when the page name is non-empty and the view has an entry
            // name; otherwise only debug lines are written.
            if (resultString != null && !TextUtils.isEmpty(resultString)) {
                if (resEntryName != null) {
                    ClickCheckerAspect.sendLogEventFrom(
                        aspect,
                        resultString,
                        resEntryName,
                        targetView.logParams(),
                        targetView.logTargetName(),
                        targetView.logExtraInfo(),
                        keyword
                    )
                }
                ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$pageName")
            }
            ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
            toggleFullScreen()
        } catch (e: Exception) {
            // Any failure while resolving or sending still toggles the layout, so the UI responds
            // even when logging breaks.
            ClickCheckerAspect.logFromAspect(aspect, "Exception=${e.message}")
            toggleFullScreen()
        }
        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
    }
    companion object {

        /**
         * This is set once from the companion init before any click can read it.
         */
        private var onClickStaticPart: JoinPoint.StaticPart? = null

        init {
            FullScreenToggleClickListener.initStaticParts()
        }

        private fun initStaticParts() {
            val factory = Factory("TriviaInteractionFragment.java", FullScreenToggleClickListener::class.java)
            onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.live.TriviaInteractionFragment\$4", "android.view.View", "v", "", "void"), 675)
        }

    }
}
