/*
 * Closes ReviewPicturesActivity when the review screen's back button is clicked, after running the
 * click through ClickCheckerAspect's logging steps. The companion's init builds one static
 * join-point part that describes an onClick(View) method. Each onClick pairs that part with the
 * clicked view to form a join point for logClickEvent. logClickEvent checks the described method's
 * annotations, works out an event key from GenericLogEventManager and the view, and may send a
 * generic log event before calling finishActivity. Every path through its try block, and its
 * catch, ends in finishActivity, so a logging failure still closes the screen.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogEventExtra
import com.fenvolor.core.logevent.generic.extensions.getLogEventSection
import com.fenvolor.core.logevent.generic.extensions.getLogEventTitle
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.ixberel.media17.generic.aspect.ClickCheckerAspect

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class FinishOnClickListener(private val activity: ReviewPicturesActivity) : View.OnClickListener {

    companion object {
        /**
         * Set by the companion's init when the class loads, so it is ready before any onClick
         * builds a join point from it.
         */
        private lateinit var staticPart: JoinPoint.StaticPart

        init {
            createPointcut()
        }

        private fun createPointcut() {
            val factory = Factory(
                "ReviewPicturesActivity.java",
                FinishOnClickListener::class.java
            )
            // The strings give the declaring type, the method name onClick, one View parameter
            // named v and a void return. The method that logClickEvent checks for annotations
            // comes from this signature, so changing these strings changes which annotations it
            // sees.
            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.ReviewPicturesActivity\$3", "android.view.View", "v", "", "void"), 145)
        }

        /**
         * The view and join point are unused; this only finishes the activity the listener was
         * built with.
         */
        private fun finishActivity(o: FinishOnClickListener, view: View, point: JoinPoint) {
            o.activity.finish()
        }

        private fun logClickEvent(
            o: FinishOnClickListener,
            view: View,
            point: JoinPoint,
            aspect: ClickCheckerAspect,
            pjp: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // Stays null unless a step below finds a key; a null or empty key at the end means no
            // event is sent.
            var eventKey: String? = null
            try {
                val signature = pjp.signature as MethodSignature?
                val args = pjp.args
                // The first argument is the clicked view that onClick put into the join point; a
                // missing or wrong argument throws into the catch, which still finishes the
                // activity.
                val view1 = args!![0] as View
                val method = signature?.method
                // If the signature yields no method, all annotation checks are skipped and the key
                // is worked out from the view alone.
                if (method != null) {
                    // A DeprecatedGenericLogEvent method sends nothing: it finishes at once and
                    // returns.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        finishActivity(o, view, pjp)
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "DeprecatedGenericLogEvent method=" + method.name + " is return"
                        )
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val list = GenericLogEventManager.Companion.getInstance().getPath()
                        if (list.isNotEmpty()) {
                            // Takes the last entry of the page path, e.g. index 2 for a path of
                            // three pages. An empty path leaves the key null for the fallbacks
                            // below.
                            eventKey = list[list.size - 1]
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val sub = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // Logging is skipped only when the clicked view has an id listed in the
                        // annotation's resIds; a view with no id or an unlisted id falls through
                        // to normal logging.
                        if (view1.id != View.NO_ID && sub.resIds.contains(view1.id)) {
                            finishActivity(o, view, pjp)
                            ClickCheckerAspect.logFromAspect(
                                aspect,
                                "DeprecatedGenericLogEventField method=" + method.name + " is return"
                            )
                            return
                        }
                    }
                }
                var viewName: String? = null
                // A view without an id keeps viewName null, so the key is still worked out but the
                // send further down is skipped.
                if (view1.id != View.NO_ID) {
                    viewName = view1.resources.getResourceEntryName(view1.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewName")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewName")
                }
                if (eventKey == null) {
                    eventKey = GenericLogEventManager.Companion.getInstance().getPageName(
                        pjp.getTarget(),
                        view1
                    )
                }
                val keyword: String? = getLogKeyword(view1)
                if (keyword != null && keyword.isNotEmpty()) {
                    // The current page name is used as a fallback only when the view carries a
                    // non-empty keyword.
                    if (eventKey == null || eventKey.isEmpty()) {
                        eventKey = ClickCheckerAspect.getLogEventFrom(aspect).getCurrentPageName()
                    }
                }
                if (eventKey != null) {
                    // A redirect, when one exists, replaces the key; a display name from the
                    // manager then overrides either one.
                    val mappingEventKey = GenericLogEventManager.Companion.getInstance().getPageRedirect(eventKey)
                    if (mappingEventKey != null) {
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "switch event key from page name=" + eventKey + " to page name=" + mappingEventKey
                        )
                        eventKey = mappingEventKey
                    }
                }
                val displayName = GenericLogEventManager.Companion.getInstance().getEventKeyDisplayName()
                if (displayName != null) {
                    ClickCheckerAspect.logFromAspect(
                        aspect,
                        "custom event key display page name=" + displayName
                    )
                    eventKey = displayName
                }
                if (eventKey != null) {
                    // An empty key is turned into null, so the let block is skipped and nothing is
                    // sent or logged there.
                    if (TextUtils.isEmpty(eventKey)) {
                        eventKey = null
                    }
                    eventKey?.let {
                        if (viewName != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(
                                aspect,
                                it,
                                viewName,
                                getLogEventTitle(view1),
                                getLogEventSection(view1),
                                getLogEventExtra(view1),
                                keyword
                            )
                        }
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "custom event key display page name=" + eventKey
                        )
                    }
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                finishActivity(o, view, pjp)
            } catch (e: Exception) {
                // Any exception in the steps above is only logged, and the screen still closes.
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                finishActivity(o, view, pjp)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }

    override fun onClick(view: View) {
        // The listener itself is passed as both this and target, and the view as the only
        // argument. The cast relies on the created join point also being a ProceedingJoinPoint.
        val thisJoinPoint = Factory.makeJP(staticPart, this, this, view)
        logClickEvent(
            this,
            view,
            thisJoinPoint,
            ClickCheckerAspect.getInstance(),
            thisJoinPoint as ProceedingJoinPoint)
    }


}
