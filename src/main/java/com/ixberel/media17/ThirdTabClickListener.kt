/*
 * Handles a tab click by recording a generic log event for the clicked view and then setting the
 * activity's pager to item 2. onClick wraps the call in an AspectJ join point built from a static
 * part that the companion creates once, then checkClick derives a page key and sends the event
 * when a non-empty key and a view resource name are both available, logging every step through
 * ClickCheckerAspect. Inside the try block, the two early returns, the normal end and the
 * exception handler each call setCurrentActivity, so logging never decides whether the tab
 * changes.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getViewDescription
import com.fenvolor.core.logevent.generic.extensions.getViewKeyword
import com.fenvolor.core.logevent.generic.extensions.getViewTag
import com.fenvolor.core.logevent.generic.extensions.getViewTitle
import com.ixberel.media17.generic.aspect.ClickCheckerAspect

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * The activity is held only so setCurrentActivity can change its pager.
 */
internal class ThirdTabClickListener(private val activity: NowLiveStreamActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // The view is the sole argument, read back as args[0] in checkClick; the listener is this
        // and target, and getPageKey receives it as the target.
        val joinPoint = Factory.makeJP(ThirdTabClickListener.onClickStaticPart, this, this, v)
        val aspect = ClickCheckerAspect.getInstance()
        val proceedingJoinPoint = joinPoint as ProceedingJoinPoint
        checkClick(this, v, joinPoint, aspect, proceedingJoinPoint)
    }

    companion object {
        /**
         * One static part for all instances, set by the companion's init block before any click
         * can use it.
         */
        private lateinit var onClickStaticPart: JoinPoint.StaticPart

        init {
            initStaticPart()
        }

        private fun initStaticPart() {
            val factory = Factory("NowLiveStreamActivity.java", ThirdTabClickListener::class.java)
            // The signature names a void onClick taking one View; checkClick uses its reflective
            // Method to look up annotations.
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.NowLiveStreamActivity\$3", "android.view.View", "view", "", "void"), 173)
        }

        // Logs the click for the generic log events, then runs the original click handler.
        private fun checkClick(thirdTabClickListener: ThirdTabClickListener, view: View, joinPoint: JoinPoint, aspect: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                // A null signature or method leaves every annotation test false, so the view is
                // logged normally.
                val methodSignature = proceedingJoinPoint.signature as MethodSignature?
                val args = proceedingJoinPoint.args
                val v = args[0] as View
                var currentPageKey: String? = null
                val method = methodSignature?.method
                // Order matters: only the first matching annotation runs, so
                // GenericLogEventCurrentPage hides a DeprecatedGenericLogEventField check on the
                // same method.
                when {
                    // Method-level opt-out: the tab changes and nothing is sent.
                    method?.isAnnotationPresent(DeprecatedGenericLogEvent::class.java) == true -> {
                        setCurrentActivity(thirdTabClickListener, view, proceedingJoinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=${method.name} is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                    method?.isAnnotationPresent(GenericLogEventCurrentPage::class.java) == true -> {
                        // The latest path entry is the key; an empty path leaves it null for
                        // getPageKey.
                        val path = GenericLogEventManager.instance.path
                        if (path.isNotEmpty()) {
                            currentPageKey = path.last()
                        }
                    }
                    method?.isAnnotationPresent(DeprecatedGenericLogEventField::class.java) == true -> {
                        val deprecatedAnnotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // Only a listed id skips logging; NO_ID or an unlisted id continues to the
                        // normal path.
                        if (v.id != View.NO_ID && deprecatedAnnotation.resIds.contains(v.id)) {
                            setCurrentActivity(thirdTabClickListener, view, proceedingJoinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=${method.name} is return")
                            return
                        }
                    }
                }
                var viewId: String? = null
                if (v.id != View.NO_ID) {
                    // An id that is not in the resources throws here, and the catch still moves
                    // the pager.
                    viewId = v.resources.getResourceEntryName(v.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=null")
                }
                if (currentPageKey == null) {
                    currentPageKey = GenericLogEventManager.instance.getPageKey(proceedingJoinPoint.target, v)
                }
                val keyword = v.getViewKeyword()
                // Example: getPageKey returns null and the keyword is "gift", so the aspect's
                // default page name is used; with no keyword the key stays null and no event goes
                // out.
                if (keyword?.isNotEmpty() == true && currentPageKey.isNullOrEmpty()) {
                    currentPageKey = ClickCheckerAspect.logEventFrom(aspect).defaultPageName
                }
                if (currentPageKey != null) {
                    // A redirect maps the page to another name, e.g. "A" to "B"; an unmapped page
                    // is kept.
                    val redirectPageKey = GenericLogEventManager.instance.getPageRedirect(currentPageKey)
                    if (redirectPageKey != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$currentPageKey to page name=$redirectPageKey")
                        currentPageKey = redirectPageKey
                    }
                }
                val displayName = GenericLogEventManager.instance.eventKeyDisplayName
                // The display name overrides all earlier results; an empty display name therefore
                // suppresses the event.
                if (displayName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayName")
                    currentPageKey = displayName
                }

                // Both a non-empty key and a resource name are required to send; views without an
                // id only get the key logged.
                if (currentPageKey != null && !TextUtils.isEmpty(currentPageKey)) {
                    if (viewId != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(aspect, currentPageKey, viewId, v.getViewTitle(), v.getViewTag(), v.getViewDescription(), keyword)
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$currentPageKey")
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                setCurrentActivity(thirdTabClickListener, view, proceedingJoinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                // Exceptions above are only logged, and the pager still moves to item 2.
                setCurrentActivity(thirdTabClickListener, view, proceedingJoinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }

        /**
         * Selects pager item 2 on the activity given to the constructor.
         */
        private fun setCurrentActivity(thirdTabClickListener: ThirdTabClickListener, view: View, joinPoint: JoinPoint) {
            thirdTabClickListener.activity.pager.currentItem = 2
        }
    }

}
