/*
 * Tracks a click on a latest-list row, then opens the streamer's profile when the row is not the
 * current user's. onClick wraps the click in a join point built from the companion's static part
 * and calls traceClick with the shared ClickCheckerAspect. traceClick works out a page key through
 * annotations, the event manager, the view keyword, redirects and an override, and sends a click
 * event when the key and the view's entry name are both present. A local flag keeps the profile
 * step from being repeated when it was already started before an exception.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getKeyword
import com.fenvolor.core.logevent.generic.extensions.getViewDescription
import com.fenvolor.core.logevent.generic.extensions.getViewTag
import com.fenvolor.core.logevent.generic.extensions.getViewText
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.data.GoToUserProfileData
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Carries the latest-list adapter and the row position that openUserProfile uses to pick the
 * stream.
 */
class LatestListAdapterClickListener2 internal constructor(private val adapter: NowLiveStreamActivity.LatestListAdapter, val position: Int) : View.OnClickListener {

    companion object {

        /**
         * Assigned once when the companion initialises, before any listener exists, so onClick can
         * read it.
         */
        private lateinit var clickJoinPoint: JoinPoint.StaticPart


        @JvmStatic
        private fun initJoinPoints() {
            val factory = Factory("NowLiveStreamActivity.java", LatestListAdapterClickListener2::class.java)
            // Describes a void onClick(View v) method-execution on the named declaring type. The
            // handler method is reached by reflecting this signature, and its annotations steer
            // tracking.
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.NowLiveStreamActivity\$LatestListAdapter\$2", "android.view.View", "v", "", "void"), 801)
        }

        init {
            initJoinPoints()
        }

        @JvmStatic
        private fun openUserProfile(mSensorListener: LatestListAdapterClickListener2, view: View, joinPoint: JoinPoint) {
            // The position must index latestStreams and activity.userId must be non-null, or this
            // throws. No profile opens when compareTo returns 0, meaning the row's user is the
            // current user.
            if (mSensorListener.adapter.activity.latestStreams.get(mSensorListener.position).userID.compareTo(mSensorListener.adapter.activity.userId!!) != 0) {
                AppLogic.getInstance().openUserProfile(mSensorListener.adapter.activity, GoToUserProfileData(mSensorListener.adapter.activity.latestStreams.get(mSensorListener.position).userInfo))
            }
        }

        // Click-tracking advice: logs the click event, then runs the original handler.
        @JvmStatic
        private fun traceClick(mSensorListener: LatestListAdapterClickListener2, view: View, joinPoint: JoinPoint, aspect: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")

            // Tells the catch whether openUserProfile has already been entered, so a failure
            // inside it does not cause a second call.
            var profileStepStarted = false
            try {
                // A null signature or method skips annotation handling entirely.
                val methodSignature = proceedingJoinPoint.signature as MethodSignature?
                val joinPointObject = proceedingJoinPoint.args
                // args[0] is the view that onClick passed to makeJP.
                val viewObject = joinPointObject[0] as View
                var methodPageKey: Any? = null
                if (methodSignature != null) {
                    val method = methodSignature.method
                    if (method != null) {
                        // With this annotation, nothing is tracked; the profile step runs and the
                        // method returns.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            openUserProfile(mSensorListener, view, proceedingJoinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        }

                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val allCurrentPageValue = GenericLogEventManager.getInstance().getPath()
                            // Takes the newest path entry, or null for an empty path.
                            methodPageKey = (if(allCurrentPageValue.isNotEmpty()) allCurrentPageValue.last() else null)
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {

                            val deprecatedGenericLogEventField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)

                            // Returns early without tracking when the clicked view's id is in
                            // resIds; a view with NO_ID is never listed.
                            if (viewObject.id != View.NO_ID && deprecatedGenericLogEventField.resIds.contains(viewObject.id)) {
                                openUserProfile(mSensorListener, view, proceedingJoinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }

                val clickedViewId: String? = if (viewObject.id != View.NO_ID) {
                    // Throws Resources.NotFoundException when the id has no resource entry. The
                    // flag is still false at that point, so the catch runs the profile step.
                    val viewName = viewObject.resources.getResourceEntryName(viewObject.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + viewName)
                    viewName
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null)
                    null
                }


                if (methodPageKey == null){
                    // Built from the target, which is this listener, and the clicked view.
                    methodPageKey = GenericLogEventManager.getInstance().buildPageKey(proceedingJoinPoint.target, viewObject)
                }

                val viewKeyword = getKeyword(viewObject)

                // The current page key from the aspect is a fallback only for views that have a
                // keyword and only when no key was found. A non-String key throws
                // ClassCastException here, which is caught.
                if (! viewKeyword.isNullOrEmpty() && (methodPageKey as CharSequence?).isNullOrEmpty()) {
                    methodPageKey = ClickCheckerAspect.getLogEventFrom(aspect).getCurrentPageKey()
                }

                (methodPageKey as String?)?.let { currentPageName ->
                    val redirectPageName = GenericLogEventManager.getInstance().getPageRedirect(currentPageName)
                    // For example, a key "latest" with a configured redirect to "discover" becomes
                    // "discover".
                    if (redirectPageName != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=" + currentPageName + " to page name=" + redirectPageName)
                        methodPageKey = redirectPageName
                    }
                }

                val eventKeyDisplayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                // The display name takes priority over both the built key and any redirect.
                if (eventKeyDisplayName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + eventKeyDisplayName)
                    methodPageKey = eventKeyDisplayName
                }

                // Empty keys become null, so for key "" nothing is sent even when the view has an
                // entry name.
                val eventKey = (methodPageKey as String?)?.let { if (TextUtils.isEmpty(it)) null else it }

                if (eventKey != null) {
                    // For example, key "discover" with entry name "avatar" sends one event
                    // carrying the view's text, tag, description and keyword.
                    if (clickedViewId != null) {
                        ClickCheckerAspect.sendClickEvent(aspect, eventKey, clickedViewId,
                                getViewText(viewObject), getViewTag(viewObject), getViewDescription(viewObject), viewKeyword)
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + methodPageKey)
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=" + viewKeyword)
                // Set immediately before the call, so an exception thrown from openUserProfile
                // reaches the catch with the flag true and the call is not repeated.
                profileStepStarted = true
                openUserProfile(mSensorListener, view, proceedingJoinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                // Runs the profile step only when the failure happened during tracking, before the
                // profile step had started.
                if (!profileStepStarted) {
                    openUserProfile(mSensorListener, view, proceedingJoinPoint)
                }
            }
            // Reached after normal completion and after a caught exception; the early returns
            // above skip it.
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }

    override fun onClick(view: View) {
        // The join point carries this as target and the clicked view as its single argument, which
        // is what traceClick reads back.
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, view)
        traceClick(this, view, joinPoint, ClickCheckerAspect.getInstance(), joinPoint as ProceedingJoinPoint)
    }
}
