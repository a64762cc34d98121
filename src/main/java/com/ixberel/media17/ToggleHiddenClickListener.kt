/*
 * Hides or unhides a stream's user when a row's toggle label is clicked, and runs click logging
 * before that. A static AspectJ join point is built once in the companion object. onClick binds it
 * to this listener and the clicked view and passes it to checkClick. checkClick resolves a page
 * name, may send a click event, and then calls toggleHidden on every path, including the exception
 * path. toggleHidden shows the progress bar and starts a request. The HideCallback or
 * UnhideCallback it passes later hides the bar and rewrites textView.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getViewAction
import com.fenvolor.core.logevent.generic.extensions.getViewCategory
import com.fenvolor.core.logevent.generic.extensions.getViewKeyword
import com.fenvolor.core.logevent.generic.extensions.getViewLabel
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * textView holds the toggle state as its label, and the callbacks reach it and the adapter through
 * this listener. mActivity must be non-null, since it is force-unwrapped throughout.
 */
class ToggleHiddenClickListener(val adapter: ReviewLiveStreamsActivity.FriendAdapter, val textView: TextView, val position: Int) : View.OnClickListener {

    companion object {

        // AspectJ join point of onClick
        private var clickJoinPoint: JoinPoint.StaticPart? = null

        private fun initJoinPoints() {
            val factory = Factory("ReviewLiveStreamsActivity.java", ToggleHiddenClickListener::class.java)
            // Describes a void onClick(View) on the named adapter class. checkClick reads this
            // signature's method for the logging annotations.
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.ReviewLiveStreamsActivity\$FriendAdapter\$4", "android.view.View", "v", "", "void"), 366)
        }

        init {
            // Sets clickJoinPoint during companion initialization, before any click is handled.
            initJoinPoints()
        }
    }

    override fun onClick(v: View) {
        // The clicked view is the single join point argument, which checkClick reads back as
        // args[0].
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, v)
        checkClick(v, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
    }

    // Around advice of ClickCheckerAspect: logs the click event, then runs the click action
    private fun checkClick(v: View, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
        ClickCheckerAspect.log(aspect, "target start==============================")
        // One try spans the logging work, so an exception anywhere in it still leads to
        // toggleHidden in the catch.
        try {
            val signature = joinPoint.signature as MethodSignature?
            val clickedView = joinPoint.args[0] as View
            var pageName: String?
            if (signature != null) {
                val method = signature.method
                if (method != null) {
                    // A method with DeprecatedGenericLogEvent sends no event: it toggles and
                    // returns straight away.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        toggleHidden(v)
                        ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.log(aspect, "target end==============================")
                        return
                    }
                    // Uses the page stack's last entry as the page name, or null when the stack is
                    // empty.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val pageNames = GenericLogEventManager.getInstance().getPageNameStack()
                        pageName = if (pageNames.isNotEmpty()) pageNames.last() else null
                    } else {
                        if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // The id -1 means the view has no id. A real id listed in resIds
                            // toggles and returns without logging and without the end log.
                            if (clickedView.id != -1 && clickedView.id in annotation.resIds) {
                                toggleHidden(v)
                                ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                        pageName = null
                    }
                } else {
                    pageName = null
                }
            } else {
                pageName = null
            }
            val resourceEntryName: String?
            if (clickedView.id != -1) {
                resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                ClickCheckerAspect.log(aspect, "viewId=" + resourceEntryName)
            } else {
                ClickCheckerAspect.log(aspect, "viewId=null")
                resourceEntryName = null
            }
            // Fallback order: the annotation result, then findPageName on the listener and view,
            // then the aspect's current page, but only for a view with a non-empty keyword.
            if (pageName == null) {
                pageName = GenericLogEventManager.getInstance().findPageName(joinPoint.target, clickedView)
            }
            val keyword = clickedView.getViewKeyword()
            if (!keyword.isNullOrEmpty()) {
                if (pageName.isNullOrEmpty()) {
                    pageName = ClickCheckerAspect.getPageRecorder(aspect).getCurrentPageName()
                }
            }
            val currentPageName = pageName
            if (currentPageName != null) {
                // A switched name replaces the current one. For example, page A mapped to B sends
                // under B. A custom page name just below overrides even a switched one.
                val switchedPageName = GenericLogEventManager.getInstance().getSwitchedPageName(currentPageName)
                if (switchedPageName != null) {
                    ClickCheckerAspect.log(aspect, "switch event key from page name=" + currentPageName + " to page name=" + switchedPageName)
                    pageName = switchedPageName
                }
            }
            val customPageName = GenericLogEventManager.getInstance().getCustomPageName()
            if (customPageName != null) {
                ClickCheckerAspect.log(aspect, "custom event key display page name=" + customPageName)
                pageName = customPageName
            }
            var eventPageName = pageName
            if (eventPageName != null) {
                // An empty page name is the same as none, so "" sends nothing.
                if (TextUtils.isEmpty(eventPageName)) {
                    eventPageName = null
                }
                if (eventPageName != null) {
                    if (resourceEntryName != null) {
                        ClickCheckerAspect.sendClickEvent(aspect, eventPageName, resourceEntryName, clickedView.getViewLabel(),
                                clickedView.getViewCategory(), clickedView.getViewAction(), keyword)
                    }
                    ClickCheckerAspect.log(aspect, "custom event key display page name=" + pageName)
                }
            }
            ClickCheckerAspect.log(aspect, "keyword=" + keyword)
            toggleHidden(v)
        } catch (e: Exception) {
            ClickCheckerAspect.log(aspect, "Exception=" + e.message)
            // Any exception is logged, and the toggle request is still made.
            toggleHidden(v)
        }
        ClickCheckerAspect.log(aspect, "target end==============================")
    }

    private fun toggleHidden(v: View) {

        // A label of exactly "Hide" sends flag 1 with HideCallback. Any other label, such as the
        // "unHide" set by HideCallback, sends 0 with UnhideCallback.
        if (textView.getText().toString().compareTo("Hide") == 0) {
            // The bar shown here is hidden again by the callback's onResult, whether the request
            // succeeds or fails.
            adapter.mActivity!!.progressBar.visibility = View.VISIBLE
            ApiManager.hideUserFromLiveAction(adapter.mActivity!!.self, adapter.mActivity!!.liveStreams[position].getUserInfo().getUserID(), 1, HideCallback(this@ToggleHiddenClickListener))
        } else {
            adapter.mActivity!!.progressBar.visibility = View.VISIBLE
            ApiManager.hideUserFromLiveAction(adapter.mActivity!!.self, adapter.mActivity!!.liveStreams[position].getUserInfo().getUserID(), 0, UnhideCallback(this@ToggleHiddenClickListener))
        }
    }
}
