/*
 * Handles a click for RevenueActivity by trying to record a generic log event and then opening
 * MyGuardianRevenueActivity. onClick wraps the click in an AspectJ join point built from a static
 * part that the companion creates once, and passes it with the ClickCheckerAspect instance to
 * aroundOnClick. aroundOnClick checks annotations on the onClick Method, then picks a page key in
 * order: the last current-path entry, the manager's built key, the aspect's page name, a redirect,
 * and a display-name override. It sends an event only when the key is non-empty and the view has a
 * resource entry name, and the target activity opens on each return path and after any caught
 * Exception.
 */
package com.ixberel.media17

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getEventCategory
import com.fenvolor.core.logevent.generic.extensions.getEventName
import com.fenvolor.core.logevent.generic.extensions.getEventSection
import com.fenvolor.core.logevent.generic.extensions.getKeyword
import com.ixberel.media17.activity.MyGuardianRevenueActivity
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Wraps the RevenueActivity that supplies the context and startActivity for the navigation.
 */
class RevenueActivity8(val activity: RevenueActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Each click gets its own join point from the shared static part; the listener is both
        // this and target, and the view is the single argument later read as args[0].
        val point = Factory.makeJP(RevenueActivity8.onClickStaticPart, this, this, view)
        // The join point goes in twice, once as a JoinPoint and once cast to ProceedingJoinPoint,
        // which depends on the AspectJ runtime object supporting both.
        RevenueActivity8.aroundOnClick(this
        , view
            , point
            , ClickCheckerAspect.getInstance()
            , point as ProceedingJoinPoint)
    }
    private companion object {
        /**
         * Set in the companion init, which runs on first access to the companion, so it is
         * assigned before onClick uses it.
         */
        private lateinit var onClickStaticPart: JoinPoint.StaticPart

        init {
            initPointcut()
        }

        /**
         * Click logging woven around onClick; the target activity is opened on every path.
         */
        private fun aroundOnClick(listener: RevenueActivity8, view: View?, point: JoinPoint
                                  , checker: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(checker, "target start==============================")
            try {
                // The Method comes through a nullable call; when it is null no annotation is
                // consulted and resolution starts from the built key.
                val methodSignature = joinPoint.signature as MethodSignature?
                //透過參數獲取view
                val parameters = joinPoint.args
                // If the view is null this cast throws, and the catch still opens
                // MyGuardianRevenueActivity.
                val currentView = parameters[0] as View
                val method = methodSignature?.method
                var pageKey: String? = null
                if (method != null) {
                    // This annotation means no event at all: the activity is opened and the
                    // handler returns before any key is resolved.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        openMyGuardianRevenueActivity(listener, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(checker, "DeprecatedGenericLogEvent method=" + method.getName() + " is return")
                        ClickCheckerAspect.logFromAspect(checker, "target end==============================")
                        return
                    }
                    // The key becomes the newest path entry, so a path of Home, Revenue gives
                    // Revenue; an empty path leaves it null for buildPageKey.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.getInstance().getPath()
                        pageKey = if (path.isEmpty()) {
                            null
                        } else {
                            path.last()
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // Ids equal to -1 (View.NO_ID) never match; a view whose id is listed in
                        // resIds opens the activity and returns without an event, and this runs
                        // only without the current-page annotation.
                        if (currentView.getId() != -1 && annotation.resIds.contains(currentView.getId())) {
                            openMyGuardianRevenueActivity(listener, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(checker, "DeprecatedGenericLogEventField method=" + method.getName() + " is return")
                            return
                        }
                    }
                }
                // For an id without a resource entry, getResourceEntryName throws
                // Resources.NotFoundException, handled by the catch.
                val viewId = if (currentView.getId() == -1) null else currentView.getResources().getResourceEntryName(currentView.getId())
                ClickCheckerAspect.logFromAspect(checker, "viewId=$viewId")
                if (pageKey == null) {
                    pageKey = GenericLogEventManager.getInstance().buildPageKey(joinPoint.getTarget(), currentView)
                }
                val keyword = currentView.getKeyword()
                // The aspect's stored page name is used only for a view with a non-empty keyword
                // and only if no usable key was found so far.
                if (!(keyword == null || keyword.isEmpty())) {
                    if (pageKey.isNullOrEmpty()) {
                        val clickCheckerAspectIn = ClickCheckerAspect.getLogEventFrom(checker)
                        pageKey = clickCheckerAspectIn.pageName
                    }
                }
                // When the manager maps the key to another page, that page replaces it, so Revenue
                // redirected to Wallet continues as Wallet.
                pageKey?.let {
                    val pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(it)
                    if (pageRedirect != null) {
                        ClickCheckerAspect.logFromAspect(checker, "switch event key from page name=$pageKey to page name=$pageRedirect")
                        pageKey = pageRedirect
                    }
                }
                // A non-null display name replaces whatever key the earlier steps produced.
                GenericLogEventManager.getInstance().getEventKeyDisplayName()?.let {
                    ClickCheckerAspect.logFromAspect(checker, "custom event key display page name=$it")
                    pageKey = it
                }
                pageKey?.run {
                    // TextUtils.isEmpty folds an empty key into null, which suppresses the event.
                    val key = if (TextUtils.isEmpty(this)) null else this
                    if (key != null) {
                        val displayPageName = key
                        val displayViewId = viewId
                        // No view id means no event is sent, though the log line below still runs.
                        if (displayViewId != null) {
                            val displayEventName = currentView.getEventName()
                            val displayEventSection = currentView.getEventSection()
                            val displayEventCategory = currentView.getEventCategory()
                            val displayEventKeyword = keyword
                            ClickCheckerAspect.sendGenericLogEventFrom(checker, displayPageName, displayViewId, displayEventName, displayEventSection, displayEventCategory, displayEventKeyword)
                        }
                        ClickCheckerAspect.logFromAspect(checker, "custom event key display page name=$pageKey")
                    }
                }
                ClickCheckerAspect.logFromAspect(checker, "keyword=" + keyword)
                openMyGuardianRevenueActivity(listener, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(checker, "Exception=" + e.message)
                // A failure anywhere in the try only logs its message and still navigates.
                openMyGuardianRevenueActivity(listener, view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(checker, "target end==============================")
        }

        /**
         * Starts MyGuardianRevenueActivity with an explicit Intent built on activityRef; the view
         * and join point parameters are ignored.
         */
        private fun openMyGuardianRevenueActivity(listener : RevenueActivity8, @Suppress("UNUSED_PARAMETER") view: View?, joinPoint: JoinPoint) {
            val i = Intent()
            i.setClass(listener.activity.activityRef, MyGuardianRevenueActivity::class.java)
            listener.activity.startActivity(i)
        }

        // Static join point describing onClick, created once for the class.
        private fun initPointcut() {
            // These arguments make the static part describe onClick of RevenueActivity$8, taking a
            // single View named view and returning void, and its Method is what the annotation
            // checks inspect.
            val factory = Factory("RevenueActivity.java", RevenueActivity8::class.java);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.RevenueActivity\$8", "android.view.View", "view", "", "void"), 232)
        }
    }
}
