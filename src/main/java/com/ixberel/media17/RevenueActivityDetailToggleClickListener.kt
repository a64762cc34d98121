/*
 * Handles taps on RevenueActivity's detail toggle by passing each click through ClickCheckerAspect
 * logging and then flipping the purchase panel. onClick builds an AspectJ join point from a shared
 * static part and hands it to traceClickAround. traceClickAround reads annotations on the join
 * point's method, resolves an event key from GenericLogEventManager, may send a generic log event,
 * and then calls toggleDetailPanel. The panel state is the hasLoaded flag on the activity passed
 * to the constructor, so this listener holds no state of its own beyond that reference.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogContent
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogParams
import com.fenvolor.core.logevent.generic.extensions.getLogPosition
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.generic.aspect.ClickCheckerAspect.Companion.logFromAspect
import com.ixberel.media17.generic.aspect.ClickCheckerAspect.Companion.sendGenericLogEventFrom
import java.lang.reflect.Method
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Holds only the activity reference; every view and flag it changes belongs to that activity.
 */
internal class RevenueActivityDetailToggleClickListener(private val activity: RevenueActivity) : View.OnClickListener {

    override fun onClick(v: View) {
            // The join point carries this listener as both this and target, and the clicked view
            // as its single argument; traceClickAround reads the view back from args[0] and passes
            // target to getCurrentPageName.
            val joinPoint = Factory.makeJP(clickPointcut ,this, this, v)
            traceClickAround(
                v,
                joinPoint,
                ClickCheckerAspect.getInstance(),
                joinPoint as ProceedingJoinPoint
            )
        }

    // Woven click-logging advice: logs the click event, then runs the original click handler.
    private fun traceClickAround(
        view: View,
        joinPoint: JoinPoint,
        clickCheckerAspect: ClickCheckerAspect,
        proceedingJoinPoint: ProceedingJoinPoint,
    ) {
        ClickCheckerAspect.logFromAspect(
            clickCheckerAspect,
            "target start=============================="
        )
        try {
            // The static part was built with makeMethodSig, which is what this cast relies on;
            // when no Method is obtained, every annotation check below is skipped and the key
            // comes from getCurrentPageName instead.
            val methodSignature: MethodSignature? =
                proceedingJoinPoint.signature as MethodSignature?
            val view = proceedingJoinPoint.args[0] as View
            var eventKey: String? = null
            val method: Method? = methodSignature?.method
            if (method != null) {
                val deprecatedGenericLogEvent: Boolean =
                    method.isAnnotationPresent(
                        DeprecatedGenericLogEvent::class.java
                    )
                // A DeprecatedGenericLogEvent annotation short-circuits logging: the panel
                // toggles, two lines are logged and no generic event is sent.
                if (deprecatedGenericLogEvent) {
                        toggleDetailPanel(view, joinPoint)
                        ClickCheckerAspect.logFromAspect(
                            clickCheckerAspect,
                            "DeprecatedGenericLogEvent method=" + method.name + " is return"
                        )
                        ClickCheckerAspect.logFromAspect(
                            clickCheckerAspect,
                            "target end=============================="
                        )
                        return
                    }
                val genericLogEventCurrentPage: Boolean = method.isAnnotationPresent(
                        GenericLogEventCurrentPage::class.java
                    )
                // With GenericLogEventCurrentPage the key is the last entry of the manager's page
                // path, e.g. a path of [home, revenue] gives revenue; an empty path leaves the key
                // null so the page-name fallback below fills it.
                if (genericLogEventCurrentPage) {
                    val currentPageKeyPath: List<String> = GenericLogEventManager.getInstance().path
                    eventKey =
                        if (currentPageKeyPath.isNotEmpty()) currentPageKeyPath[currentPageKeyPath.size - 1] else null
                } else {
                    val deprecatedGenericLogEventField: Boolean =
                        method.isAnnotationPresent(
                            DeprecatedGenericLogEventField::class.java
                        )
                    if (deprecatedGenericLogEventField) {
                        val annotation: DeprecatedGenericLogEventField =
                            method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // The field annotation suppresses logging only when the clicked view has a
                        // real id listed in resIds; a view with NO_ID or an unlisted id falls
                        // through to normal logging.
                        if (view.id != View.NO_ID && annotation.resIds.contains(view.id)) {
                            toggleDetailPanel(view, joinPoint)
                            ClickCheckerAspect.logFromAspect(
                                clickCheckerAspect,
                                "DeprecatedGenericLogEventField method=" + method.name + " is return"
                            )
                            return
                        }
                    }
                }
            }

            // The resource entry name becomes the view id sent with the event; without an id
            // nothing is sent, though the key is still resolved and logged.
            val viewId: String? = if (view.id != View.NO_ID) {
                view.resources.getResourceEntryName(view.id).also {
                    logFromAspect(clickCheckerAspect, "viewId=$it")
                }
            } else {
                logFromAspect(clickCheckerAspect, "viewId=" + null)
                null
            }
            if (eventKey == null) {
                // The page name is only looked up when no annotation supplied a key.
                eventKey = GenericLogEventManager.getInstance().getCurrentPageName(joinPoint.target, view, false)
            }
            val extra: String? = getLogKeyword(view)
            // A non-empty log keyword with no usable key borrows the page name of the aspect's
            // current log event, so keyword-tagged views still get a page.
            if (!extra.isNullOrEmpty() && (eventKey == null || eventKey.isEmpty())) {
                eventKey = ClickCheckerAspect.getLogEventFrom(clickCheckerAspect).pageName
            }
            // A redirect registered for the key replaces it, and the switch is logged.
            if (eventKey != null) {
                val pageRedirect: String? = GenericLogEventManager.getInstance().getPageRedirect(eventKey)
                if (pageRedirect != null) {
                    logFromAspect(
                        clickCheckerAspect,
                        "switch event key from page name=$eventKey to page name=$pageRedirect"
                    )
                    eventKey = pageRedirect
                }
            }
            // A non-null display name overrides every key chosen so far, including a redirected
            // one, and can turn a null key into a non-null one.
            val eventKeyDisplayName: String? = GenericLogEventManager.getInstance().eventKeyDisplayName
            if (eventKeyDisplayName != null) {
                logFromAspect(
                    clickCheckerAspect,
                    "custom event key display page name=$eventKeyDisplayName"
                )
                eventKey = eventKeyDisplayName
            }
            if (eventKey != null) {
                // An empty key is turned into null here so no event is sent under a blank page
                // name.
                val eventContent: String? =
                    if (TextUtils.isEmpty(eventKey)) null else eventKey
                if (eventContent != null) {
                    // Sending needs both a non-empty key and a view id; content, position, params
                    // and keyword come from the view's log extensions.
                    if (viewId != null) {
                        sendGenericLogEventFrom(
                            clickCheckerAspect,
                            eventContent,
                            viewId,
                            getLogContent(view),
                            getLogPosition(view),
                            getLogParams(view),
                            extra
                        )
                    }
                    logFromAspect(
                        clickCheckerAspect,
                        "custom event key display page name=" + eventKey
                    )
                }
            }
            logFromAspect(clickCheckerAspect, "keyword=$extra")
            // On the normal path the toggle runs after logging, so the panel flips whether or not
            // an event was sent.
            toggleDetailPanel(view, joinPoint)
        } catch (e: Exception) {
            // An exception during key resolution or sending is logged by its message and the
            // toggle still runs; this catch uses the method's view parameter because the one read
            // from args is scoped to the try.
            logFromAspect(clickCheckerAspect, "Exception=" + e.message)
            toggleDetailPanel(view, joinPoint)
        }
        logFromAspect(clickCheckerAspect, "target end==============================")
    }

    /**
     * hasLoaded tracks whether purchase is shown, and each call flips it. When shown, it
     * hides the layout and sets the bind_paypal label. Otherwise it shows the layout and sets the
     * upload_bank_account label.
     */
    private fun toggleDetailPanel(view: View, joinPoint: JoinPoint) {
        if (activity.hasLoaded) {
            activity.purchase.visibility = View.GONE
            activity.hasLoaded = false
            activity.bindPaypalButton.text = activity.resources.getString(R.string.bind_paypal)
            return
        }

        activity.purchase.visibility = View.VISIBLE
        activity.hasLoaded = true
        activity.bindPaypalButton.text = activity.resources.getString(R.string.upload_bank_account)
    }

    companion object {
        private lateinit var clickPointcut: JoinPoint.StaticPart

        private fun initPointcut() {
            val factory: Factory =
                Factory("RevenueActivity.java", RevenueActivityDetailToggleClickListener::class.java)
            // The static part describes a method-execution join point for a void onClick(View) and
            // is shared by every instance of this listener.
            clickPointcut =
                factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.RevenueActivity\$12", "android.view.View", "v", "", "void"), 332)
        }

        /**
         * Running initPointcut when the companion initializes assigns the lateinit static part
         * before onClick reads it; without it, the first click would throw
         * UninitializedPropertyAccessException.
         */
        init {
            initPointcut()
        }
    }
}
