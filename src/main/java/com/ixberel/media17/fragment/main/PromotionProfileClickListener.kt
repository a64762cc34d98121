/*
 * Handles a click on a promoted profile by opening that user's profile, with click logging around
 * it. onClick wraps the call in an AspectJ join point, built from a static part that the companion
 * creates once. It then hands the join point to aroundOnClick with the ClickCheckerAspect
 * singleton. aroundOnClick picks a page name, may send a generic log event, and then calls
 * openUserProfile. openUserProfile navigates through HomeFragmentV2 and logs the promoted streamer
 * click.
 */
package com.ixberel.media17.fragment.main

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.logContent
import com.fenvolor.core.logevent.generic.extensions.logExtra
import com.fenvolor.core.logevent.generic.extensions.logKeyword
import com.fenvolor.core.logevent.generic.extensions.logPosition
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.livepromote.model.StreamerPromotion
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class PromotionProfileClickListener(private val homeFragment: HomeFragmentV2, private val promotion: StreamerPromotion) : View.OnClickListener {

    @DeprecatedGenericLogEvent
    override fun onClick(it: View) {
        // The clicked view is the single argument, which aroundOnClick later reads as args[0]. The
        // listener serves as both this and target.
        val joinPoint = Factory.makeJP(onClickStaticPart, this, this, it)
        aroundOnClick(this, it, joinPoint, ClickCheckerAspect.getInstance(), joinPoint as ProceedingJoinPoint)
    }

    companion object {

        /**
         * Filled in by the companion init when the class is first used, before onClick can run.
         */
        private lateinit var onClickStaticPart: JoinPoint.StaticPart

        init {
            initStaticParts()
        }

        private fun initStaticParts() {
            val factory = Factory("HomeFragmentV2.kt", PromotionProfileClickListener::class.java)
            // The annotation lookups in aroundOnClick use the method these strings name. Its
            // declaring type is the HomeFragmentV2 lambda string, not this class.
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "com.ixberel.media17.fragment.main.HomeFragmentV2\$updatePromotion\$2", "android.view.View", "it", "", "void"), 427)
        }

        private fun openUserProfile(listener: PromotionProfileClickListener, view: View, point: JoinPoint) {
            // The profile is opened by user id with IdType.USERID. A promotion that is not
            // StreamerPromotion.Profile makes the cast throw ClassCastException, which is rethrown
            // because actionCalled is true.
            listener.homeFragment.navigateToUserProfile(GoToUserProfileData((listener.promotion as StreamerPromotion.Profile).userId, GoToUserProfileData.IdType.USERID))
            // The click is logged after navigation, with the same user id.
            listener.homeFragment.logPromotedStreamerClick((listener.promotion as StreamerPromotion.Profile).userId)
        }

        // Click logging advice woven around onClick; always ends by running the click body.
        private fun aroundOnClick(listener: PromotionProfileClickListener, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // Set just before openUserProfile runs. The catch uses it to tell a logging failure,
            // after which the profile is still opened, from an action failure, which is rethrown.
            var actionCalled = false
            try {
                val signature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                val clickedView = args[0] as View
                var pageName: String? = null
                if (signature != null) {
                    val method = signature.method
                    if (method != null) {
                        // onClick is annotated DeprecatedGenericLogEvent. When the signature
                        // resolves to it, generic logging is skipped: the action runs, the end
                        // marker is written, and the method returns.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            actionCalled = true
                            openUserProfile(listener, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=${method.name} is return")
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        }
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val path = GenericLogEventManager.getInstance().getPath()
                            // With GenericLogEventCurrentPage, the page is the path's last entry,
                            // or null for an empty path.
                            pageName = if (!path.isEmpty()) path.last() else null
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // The action runs only for a view whose id is set (not -1) and appears
                            // in resIds. This return skips the end marker.
                            if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                                actionCalled = true
                                openUserProfile(listener, view, joinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=${method.name} is return")
                                return
                            }
                        }
                    }
                }
                val resourceEntryName: String?
                if (clickedView.id != -1) {
                    // An id with no resource entry throws Resources.NotFoundException. The catch
                    // block then still opens the profile.
                    resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$resourceEntryName")
                } else {
                    resourceEntryName = null
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$resourceEntryName")
                }
                if (pageName == null) {
                    // Fallback page lookup from the target listener and the clicked view when no
                    // annotation supplied one.
                    pageName = GenericLogEventManager.getInstance().resolvePageName(joinPoint.target, clickedView)
                }
                val keyword = clickedView.logKeyword()
                if (!keyword.isNullOrEmpty()) {
                    // A keyword needs a page to be logged under, so the aspect's current page
                    // fills a null or empty name.
                    if (pageName.isNullOrEmpty()) {
                        pageName = ClickCheckerAspect.getLogEventFrom(aspect).currentPageName()
                    }
                }
                val currentPage = pageName
                if (currentPage != null) {
                    // A redirect mapping swaps the page name; the original is logged beside the
                    // new one.
                    val redirectPage = GenericLogEventManager.getInstance().getPageRedirect(currentPage)
                    if (redirectPage != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$currentPage to page name=$redirectPage")
                        pageName = redirectPage
                    }
                }
                val displayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                // A set display name wins over any page resolved or redirected above.
                if (displayName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayName")
                    pageName = displayName
                }
                var eventPage = pageName
                if (eventPage != null) {
                    // An empty name is treated like null, so nothing is sent.
                    if (TextUtils.isEmpty(eventPage)) {
                        eventPage = null
                    }
                    if (eventPage != null) {
                        // Sent only when the view has a resource entry name. Without one, only the
                        // log line below appears.
                        if (resourceEntryName != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect, eventPage, resourceEntryName, clickedView.logContent(), clickedView.logPosition(), clickedView.logExtra(), keyword)
                        }
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$pageName")
                    }
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                actionCalled = true
                // The action comes after logging, so logging cannot be skipped by a navigation
                // failure.
                openUserProfile(listener, view, joinPoint)
            } catch (ex: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=${ex.message}")
                // An exception thrown by openUserProfile propagates, so the profile is never
                // opened twice.
                if (actionCalled) throw ex
                openUserProfile(listener, view, joinPoint)
            }
            // Written after normal completion or a recovered exception; skipped on rethrow and on
            // early returns.
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }
}
