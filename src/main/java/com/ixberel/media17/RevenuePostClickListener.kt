/*
 * Starts RevenuePostActivity from the revenue screen and, before doing so, attempts to send a
 * generic click log event for the tapped view. onClick creates an AspectJ join point from the
 * companion's static part and calls onClickWithLogging with it and the ClickCheckerAspect
 * singleton. The event key comes from annotations on the described method, the log manager, the
 * view's keyword, redirects and a display-name override. The event is sent only with a non-empty
 * key and a view id name. Every path, including early returns and the catch block, calls
 * openRevenuePostActivity.
 */
package com.ixberel.media17

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.logEventCategory
import com.fenvolor.core.logevent.generic.extensions.logEventExtras
import com.fenvolor.core.logevent.generic.extensions.logEventLabel
import com.fenvolor.core.logevent.generic.extensions.logKeyword
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import java.lang.reflect.Method
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class RevenuePostClickListener(private val activity: RevenueActivity) : View.OnClickListener {
    companion object {
        // Static join point describing the woven onClick execution
        @JvmStatic
        private val clickPointcut: JoinPoint.StaticPart = initPointcut()

        /**
         * Initialised once per class. The signature describes onClick of RevenueActivity$4 with a
         * single View, and onClickWithLogging checks that method's annotations.
         */
        private fun initPointcut(): JoinPoint.StaticPart {
            val factory = Factory("RevenueActivity.java", RevenuePostClickListener::class.java)
            return factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.RevenueActivity\$4", "android.view.View", "view", "", "void"), 192)
        }
    }

    override fun onClick(v: View?) {
        // this serves as both this and target, and v is stored as the sole argument that args[0]
        // reads.
        val point = Factory.makeJP(clickPointcut, this, this, v)
        val aspect = ClickCheckerAspect.getInstance()
        // point is passed twice, the second time cast to ProceedingJoinPoint.
        onClickWithLogging(v, point, aspect, point as ProceedingJoinPoint)
    }

    // Click-logging advice around the listener body; the body always runs
    private fun onClickWithLogging(v: View?, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
        aspect.logFromAspect("target start==============================")

        // Exceptions from the cast, annotation or resource lookups are caught below, logged, and
        // followed by opening the screen.
        try {
            val signature = joinPoint.signature as MethodSignature?
            val proceedingJoinPoint = joinPoint
            val args = proceedingJoinPoint.args
            // A null v cannot be cast to View, so the catch handles it and still opens the screen.
            val view = args[0] as View
            var pageName: String? = null

            val method: Method? = signature?.method
            // The annotation checks form one chain, and only the first present annotation counts.
            // DeprecatedGenericLogEvent opens the screen without logging.
            // GenericLogEventCurrentPage uses the last path entry, or null for an empty path.
            // DeprecatedGenericLogEventField returns early only for a listed view id.
            if (method != null) {
                if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                    this.openRevenuePostActivity(v, joinPoint)
                    aspect.logFromAspect("DeprecatedGenericLogEvent method=${method.name} is return")
                    aspect.logFromAspect("target end==============================")
                    return
                } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                    val path = GenericLogEventManager.getInstance().getPath()
                    pageName = if (path.isNotEmpty()) path.last() else null
                } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                    val deprecatedField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)

                    // Views with id -1 (View.NO_ID) never match resIds.
                    if (view.id != -1 && deprecatedField.resIds.contains(view.id)) {
                        this.openRevenuePostActivity(v, joinPoint)
                        aspect.logFromAspect("DeprecatedGenericLogEventField method=${method.name} is return")
                        return
                    }
                }
            }

            // For example, R.id.post_button gives "post_button". This name is the second argument
            // to sendGenericLogEventFrom, and without an id no event goes out.
            val idName: String? = if (view.id != -1) {
                val name = view.resources.getResourceEntryName(view.id)
                aspect.logFromAspect("viewId=$name")
                name
            } else {
                aspect.logFromAspect("viewId=null")
                null
            }

            // The page name is asked of the manager only when the annotation step gave none. An
            // empty result is kept as is.
            if (pageName == null) {
                pageName = GenericLogEventManager.getInstance().getPageName(joinPoint.target, view)
            }

            val keyword = view.logKeyword()
            // The current page name from the aspect is used only for views with a keyword and no
            // page name yet.
            if (!keyword.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                pageName = aspect.getLogEventFrom().currentPageName()
            }

            // A redirect for the name replaces it first, then a non-null display name wins over
            // both. For example, "P" redirected to "Q" with no display name gives "Q".
            pageName?.also { eventKey ->
                val pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(eventKey)
                if (pageRedirect != null) {
                    aspect.logFromAspect("switch event key from page name=$eventKey to page name=$pageRedirect")
                    pageName = pageRedirect
                }
            }

            GenericLogEventManager.getInstance().getEventKeyDisplayName()?.also { customEventKey ->
                aspect.logFromAspect("custom event key display page name=$customEventKey")
                pageName = customEventKey
            }

            // Null or empty names yield no eventKey, skipping the send and its log. A key with a
            // null idName logs but sends nothing.
            val eventKey = pageName.takeIf { !TextUtils.isEmpty(it) }
            eventKey?.also {
                if (idName != null) {
                    aspect.sendGenericLogEventFrom(eventKey, idName, view.logEventLabel(), view.logEventCategory(), view.logEventExtras(), keyword)
                }

                aspect.logFromAspect("custom event key display page name=$pageName")
            }

            aspect.logFromAspect("keyword=$keyword")
            this.openRevenuePostActivity(v, joinPoint)
        } catch (e: Exception) {
            aspect.logFromAspect("Exception=${e.message}")
            this.openRevenuePostActivity(v, joinPoint)
        }
        aspect.logFromAspect("target end==============================")
    }

    /**
     * Starts RevenuePostActivity from the owning activity's context, with no extras.
     */
    private fun openRevenuePostActivity(v: View?, point: JoinPoint) {
        val intent = Intent()
        intent.setClass(activity.activityRef, RevenuePostActivity::class.java)
        activity.startActivity(intent)
    }
}
