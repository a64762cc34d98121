/*
 * Handles a tap on the royalty report row of ProfileMoreListAdapter. A tracking stage resolves a
 * page key and view resource name and may send a generic click event through ClickCheckerAspect.
 * The click body then logs my_royalty_report and hands the row item to the adapter's listener.
 * onClick builds a join point and passes it to aroundRoyaltyClick, which checks the method's
 * annotations to decide whether tracking is skipped. A clickRan flag keeps the body to one run per
 * tap, even when tracking throws. Both stages share the ClickCheckerAspect and
 * GenericLogEventManager singletons.
 */
package com.ixberel.media17.adapter

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogExtra
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogName
import com.fenvolor.core.logevent.generic.extensions.getLogValue
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import java.lang.reflect.Method
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Bound to one adapter row. The position indexes adapter.items only after a bounds check in the
 * body.
 */
class RoyaltyClickListener internal constructor(private val adapter: ProfileMoreListAdapter, private val position: Int) : View.OnClickListener {
    /**
     * Created once for the class. It describes a public void onClick(View view) execution so the
     * advice can reach the method and its annotations.
     */
    companion object{        private val pointcut: JoinPoint.StaticPart = Factory("ProfileMoreListAdapter.java", RoyaltyClickListener::class.java).let { factory -> factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.adapter.ProfileMoreListAdapter\$14", "android.view.View", "view", "", "void"), 469) }

        /**
         * Without a listener, or with a position outside 0 until items.size, the body does
         * nothing. For example, position -1 or a position equal to items.size skips both the log
         * and the dispatch.
         */
        private fun onClick(royaltyClickListener: RoyaltyClickListener, view: View, joinPoint: JoinPoint) {            val itemClickListener = royaltyClickListener.adapter.listener
            if (itemClickListener != null && royaltyClickListener.position > -1 && royaltyClickListener.position < royaltyClickListener.adapter.items.size) {
                // The royalty click is logged only inside the guard, right before the item goes to
                // the listener.
                royaltyClickListener.adapter.logClick(view, "my_royalty_report")
                itemClickListener.onItemClick((royaltyClickListener.adapter.items[royaltyClickListener.position] as ProfileMoreListAdapter.MoreItem))
            }
        }

        // Woven click-tracking advice: logs a generic click event, then runs the original click body.
        private fun aroundRoyaltyClick(royaltyClickListener: RoyaltyClickListener, view: View, joinPoint: JoinPoint, clickCheckerAspect: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target start==============================")
            // Marks that the body has been entered, so the catch block rethrows its errors instead
            // of running it again.
            var clickRan = false
            try {
                val signature = proceedingJoinPoint.signature as MethodSignature?
                val args: Array<Any> = proceedingJoinPoint.args
                // Taken from the join point arguments, which hold the view passed to makeJP. It
                // provides the id and log extension values.
                val viewProxy: View = args[0] as View
                var pageKey: Any? = null
                if (signature != null) {
                    val method: Method? = signature.method
                    if (method != null) {
                        // DeprecatedGenericLogEvent disables generic tracking for this method: the
                        // body runs and the advice ends early.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            clickRan = true
                            onClick(royaltyClickListener, view, proceedingJoinPoint)
                            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "DeprecatedGenericLogEvent method=" + method.getName() + " is return")
                            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target end==============================")
                            return
                        } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            // The key is the last page on the manager's path, so [home, profile]
                            // yields profile, or null for an empty path.
                            val pagePath: List<String> = GenericLogEventManager.getInstance().path
                            pageKey = if (pagePath.isNotEmpty()) pagePath[pagePath.size - 1] else null
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val deprecatedGenericLogEventField: DeprecatedGenericLogEventField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // The skip applies only to views whose non -1 id appears in resIds;
                            // other views continue to normal tracking, and this return skips the
                            // end log line.
                            if (viewProxy.id != -1 && deprecatedGenericLogEventField.resIds.contains(viewProxy.id)) {
                                clickRan = true
                                onClick(royaltyClickListener, view, proceedingJoinPoint)
                                ClickCheckerAspect.logFromAspect(clickCheckerAspect, "DeprecatedGenericLogEventField method=" + method.getName() + " is return")
                                return
                            }
                        }
                    }
                }
                // The resource entry name of the view id becomes viewId. A view with no id leaves
                // it null, which blocks sending the generic event.
                var viewId: String? = null
                if (viewProxy.id != -1) {
                    viewId = viewProxy.resources.getResourceEntryName(viewProxy.id)
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "viewId=null")
                }
                // Without an annotation-supplied key, buildPageKey derives one from the join point
                // target and the view.
                if (pageKey == null) {
                    pageKey = GenericLogEventManager.getInstance().buildPageKey(proceedingJoinPoint.target, viewProxy)
                }
                val keyword: String? = getLogKeyword(viewProxy)
                // Only with a non-empty keyword and a still empty key does the aspect's current
                // log event page name become the key.
                if (((keyword != null && !keyword.isEmpty()) && TextUtils.isEmpty(pageKey as CharSequence?))) {
                    pageKey = ClickCheckerAspect.getLogEventFrom(clickCheckerAspect).pageName
                }
                if (pageKey != null) {
                    // A mapped redirect replaces the key and the switch is logged; a null redirect
                    // leaves it unchanged.
                    val newKey: String? = GenericLogEventManager.getInstance().getPageRedirect(pageKey as String)
                    if (newKey != null) {
                        ClickCheckerAspect.logFromAspect(clickCheckerAspect, "switch event key from page name=" + pageKey + " to page name=" + newKey)
                        pageKey = newKey
                    }
                }
                // Applied after the redirect, so a set display name is always the final key.
                val eventKeyDisplayPageName: String? = GenericLogEventManager.getInstance().eventKeyDisplayName
                if (eventKeyDisplayPageName != null) {
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "custom event key display page name=$eventKeyDisplayPageName")
                    pageKey = eventKeyDisplayPageName
                }
                if (pageKey != null) {
                    // An empty key is turned into null, so no event is sent for it.
                    var logName: String? = pageKey as String?
                    if (TextUtils.isEmpty(logName)) {
                        logName = null
                    }
                    if (logName != null) {
                        if (viewId != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(clickCheckerAspect, logName, viewId, getLogName(viewProxy), getLogValue(viewProxy), getLogExtra(viewProxy), keyword)
                        }
                        ClickCheckerAspect.logFromAspect(clickCheckerAspect, "custom event key display page name=$pageKey")
                    }
                }
                ClickCheckerAspect.logFromAspect(clickCheckerAspect, "keyword=$keyword")
                // Tracking did not throw, so the body runs once here.
                clickRan = true
                onClick(royaltyClickListener, view, proceedingJoinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(clickCheckerAspect, "Exception=" + e.message)
                // If the body was entered, its exception propagates. Otherwise the tracking error
                // is only logged and the body runs once.
                if (clickRan) throw e
                onClick(royaltyClickListener, view, proceedingJoinPoint)
            }
            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target end==============================")
        }
    }

    /**
     * Builds a fresh join point per tap, with this listener as this and target and the view as the
     * argument, and runs the advice with the ClickCheckerAspect singleton.
     */
    override fun onClick(view: View) {        val joinPoint: JoinPoint = Factory.makeJP(pointcut, this, this, view)
        aroundRoyaltyClick(this, view, joinPoint, ClickCheckerAspect.getInstance(), joinPoint as ProceedingJoinPoint)
    }
}
