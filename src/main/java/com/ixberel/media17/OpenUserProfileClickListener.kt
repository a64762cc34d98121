/*
 * Opens the profile of a live stream's owner when that part of a review row is clicked, and runs
 * click logging before that. A static AspectJ join point is built once in the companion object.
 * onClick wraps it with this listener and the clicked view and hands it to checkClick. checkClick
 * resolves a page name, sends a click event when a page name and a resource entry name are both
 * known, and then opens the profile. A profileOpening flag stops the exception handler from
 * opening the profile a second time.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getViewAction
import com.fenvolor.core.logevent.generic.extensions.getViewCategory
import com.fenvolor.core.logevent.generic.extensions.getViewKeyword
import com.fenvolor.core.logevent.generic.extensions.getViewLabel
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.setting.Setting
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Every use of adapter.mActivity is force-unwrapped, so the activity must still be attached when
 * the click arrives. position selects the entry in its liveStreams.
 */
class OpenUserProfileClickListener(val adapter: ReviewLiveStreamsActivity.FriendAdapter, val position: Int) : View.OnClickListener {

    companion object {

        // AspectJ join point of onClick
        private var clickJoinPoint: JoinPoint.StaticPart? = null

        private fun initJoinPoints() {
            val factory = Factory("ReviewLiveStreamsActivity.java", OpenUserProfileClickListener::class.java)
            // Signature of a void onClick(View) on the named adapter class. checkClick reads its
            // method back to test for logging annotations.
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.ReviewLiveStreamsActivity\$FriendAdapter\$2", "android.view.View", "v", "", "void"), 305)
        }

        init {
            // Companion initialization sets clickJoinPoint before any instance's onClick can read
            // it.
            initJoinPoints()
        }
    }

    override fun onClick(v: View) {
        // The clicked view is the join point's only argument, and checkClick reads it back as
        // args[0].
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, v)
        checkClick(v, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
    }

    // Around advice of ClickCheckerAspect: logs the click event, then runs the click action
    private fun checkClick(v: View, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
        ClickCheckerAspect.log(aspect, "target start==============================")
        // Set to true just before each openUserProfile call. If that call or anything after it
        // throws, the catch block does not open the profile again.
        var profileOpening = false
        try {
            val signature = joinPoint.signature as MethodSignature?
            val clickedView = joinPoint.args[0] as View
            var pageName: String?
            if (signature != null) {
                val method = signature.method
                if (method != null) {
                    // With DeprecatedGenericLogEvent on the method, no event is sent: the profile
                    // opens and the advice returns at once.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        profileOpening = true
                        openUserProfile(v)
                        ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.log(aspect, "target end==============================")
                        return
                    }
                    // Takes the top of the manager's page stack, meaning its last element, or null
                    // for an empty stack.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val pageNames = GenericLogEventManager.getInstance().getPageNameStack()
                        pageName = if (pageNames.isNotEmpty()) pageNames.last() else null
                    } else {
                        if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // An id of -1 marks a view without an id. Only a real id found in
                            // resIds skips logging, and this return omits the end log.
                            if (clickedView.id != -1 && clickedView.id in annotation.resIds) {
                                profileOpening = true
                                openUserProfile(v)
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
            // Fallback order: the annotation result, then findPageName for this listener and view,
            // then the recorded current page, but only when the view has a non-empty keyword.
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
                // When the manager maps the page, the mapped name is used. For example, page A
                // switched to B yields events under B. A custom page name just below overrides
                // both.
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
                // An empty string is treated like no page, so a pageName of "" sends no event.
                if (TextUtils.isEmpty(eventPageName)) {
                    eventPageName = null
                }
                if (eventPageName != null) {
                    if (resourceEntryName != null) {
                        // The event also carries the view's label, category, action and keyword
                        // from its extension getters.
                        ClickCheckerAspect.sendClickEvent(aspect, eventPageName, resourceEntryName, clickedView.getViewLabel(),
                                clickedView.getViewCategory(), clickedView.getViewAction(), keyword)
                    }
                    ClickCheckerAspect.log(aspect, "custom event key display page name=" + pageName)
                }
            }
            ClickCheckerAspect.log(aspect, "keyword=" + keyword)
            profileOpening = true
            openUserProfile(v)
        } catch (e: Exception) {
            ClickCheckerAspect.log(aspect, "Exception=" + e.message)
            // The profile opens here only if the failure came before any open attempt. An example
            // is a failed resource entry lookup.
            if (!profileOpening) {
                openUserProfile(v)
            }
        }
        ClickCheckerAspect.log(aspect, "target end==============================")
    }

    private fun openUserProfile(v: View) {

        // Clicking a stream owned by the signed-in user does nothing, because its userID compares
        // equal to the user setting's userId.
        if (adapter.mActivity!!.liveStreams.get(position).userID.compareTo(Setting.getUserSetting().userId) == 0)
            return

        // The profile is opened from the stream owner's userInfo, starting from the activity's
        // self reference.
        AppLogic.getInstance().openUserProfile(adapter.mActivity!!.self, GoToUserProfileData(adapter.mActivity!!.liveStreams.get(position).userInfo))
    }
}
