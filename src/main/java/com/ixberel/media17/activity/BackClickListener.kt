/*
 * Wraps the back button's click in click-event logging and always ends by finishing the schedules
 * activity. The companion's init block builds one static join-point description when the class is
 * first loaded, so it is ready before any click. Each onClick turns that description into a join
 * point carrying this listener and the clicked view, then hands it to handleClickAspect. That
 * method works out a page name from annotations, the GenericLogEventManager path, the view's log
 * keyword and page redirects, sends an event when both a page name and a view id exist, and
 * finishes the activity on every path, including exceptions.
 */
package com.ixberel.media17.activity

import android.text.TextUtils
import android.view.View

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogEventType
import com.fenvolor.core.logevent.generic.extensions.getLogTag
import com.fenvolor.core.logevent.generic.extensions.getLogValue
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.ixberel.media17.generic.aspect.ClickCheckerAspect

import java.lang.reflect.Method

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class BackClickListener(private val activity: MyStreamerSchedulesActivity) : View.OnClickListener {
    companion object {
        private const val METHOD_LINE = 104  //////////// the line number of the method  /////////////
        /**
         * Set only by initPointcuts inside the companion's init block, so onClick never sees it
         * uninitialized.
         */
        private lateinit var clickPoint: JoinPoint.StaticPart

        init {
            initPointcuts()
        }

        /**
         * Describes an onClick(View v) method execution that returns void, using the class and
         * method names given as strings; the resulting static part is shared by every click on
         * every instance.
         */
        private fun initPointcuts() {
            val factory = Factory("MyStreamerSchedulesActivity.java", BackClickListener::class.java)
            clickPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1",
                    "onClick",
                    "com.ixberel.media17.activity.MyStreamerSchedulesActivity\$1",
                    "android.view.View",
                    "v",
                    "",
                    "void"
                ), METHOD_LINE
            )
        }

        /**
         * The view and joinPoint arguments are unused; the only effect is finishing the activity
         * that owns the listener.
         */
        private fun finishActivity(o: BackClickListener, view: View, joinPoint: JoinPoint) {
            o.activity.finish()
        }

        // Click-logging advice woven around onClick: resolves the page name, sends the click event, then finishes.
        private fun handleClickAspect(o: BackClickListener, view: View, joinPoint: JoinPoint, aspect: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                // The clicked view is the first join-point argument, which onClick sets to the
                // view it received, so clickedView and view are the same object here.
                val methodSignature = proceedingJoinPoint.getSignature() as MethodSignature?
                val clickedView = proceedingJoinPoint!!.getArgs()!![0] as View

                var pageName: String? = null

                var method: Method? = null
                if (methodSignature != null) {
                    method = methodSignature!!.method
                }

                if (method != null) {
                    val methodStr = method!!.name

                    // A DeprecatedGenericLogEvent annotation turns logging off for this method:
                    // the activity finishes and nothing is sent.
                    if (method!!.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        finishActivity(o, view, proceedingJoinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=$methodStr is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    } else {
                        // With GenericLogEventCurrentPage the last entry of the manager's page
                        // path is used, for example a path of A then B gives B; an empty path
                        // leaves pageName null so the lookup further down fills it.
                        if (method!!.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val pageNameList = GenericLogEventManager.getInstance().path
                            if (!pageNameList.isEmpty()) {
                                pageName = pageNameList.last()
                            }
                        } else if (method!!.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val deprecatedGenericLogEventField = method!!.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Only views whose id is listed in the annotation's resIds skip
                            // logging; a view with no id (-1) still goes on to be logged.
                            if (clickedView.id != -1 && deprecatedGenericLogEventField.resIds.contains(clickedView.id)) {
                                finishActivity(o, view, proceedingJoinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=$methodStr is return")
                                return
                            }
                        }
                    }
                }

                var viewId: String? = null
                // The resource entry name becomes the event's view id; without an id viewId stays
                // null, which later stops the event from being sent.
                if (clickedView.id != -1) {
                    viewId = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                }

                if (pageName == null) {
                    val genericLogEventManager = GenericLogEventManager.getInstance()
                    pageName = genericLogEventManager.getCurrentPageName(proceedingJoinPoint.getTarget(), clickedView)
                }

                val keyword = getLogKeyword(clickedView)
                // A non-empty keyword with no page name yet takes the page name of the aspect's
                // current log event.
                if (keyword != null && keyword.length != 0) {
                    if (pageName == null || pageName.length == 0) {
                        val logEvent = ClickCheckerAspect.getLogEventFrom(aspect)
                        pageName = logEvent.pageName
                    }
                }

                if (pageName != null) {
                    val genericLogEventManager = GenericLogEventManager.getInstance()
                    // A redirect replaces the resolved name, for example B becomes C when the
                    // manager maps B to C.
                    val redirectPageName = genericLogEventManager.getPageRedirect(pageName)
                    if (redirectPageName != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$pageName to page name=$redirectPageName")
                        pageName = redirectPageName
                    }
                }

                val genericLogEventManager = GenericLogEventManager.getInstance()
                val displayPageName = genericLogEventManager.getEventKeyDisplayName()
                // A display name set on the manager overrides every earlier choice, including a
                // redirect.
                if (displayPageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayPageName")
                    pageName = displayPageName
                }

                if (pageName != null) {
                    var finialPageName: String? = pageName
                    // An empty name is turned into null so the send step below treats it like a
                    // missing page name.
                    if (TextUtils.isEmpty(finialPageName)) {
                        finialPageName = null
                    }

                    pageName = finialPageName
                }

                // The event is sent only when both the page name and the view id are known;
                // otherwise only the diagnostic log lines are written.
                if (pageName != null) {
                    if (viewId != null) {
                        val itemName = getLogTag(clickedView)
                        val itemValue = getLogValue(clickedView)
                        val eventType = getLogEventType(clickedView)
                        ClickCheckerAspect.sendGenericLogEventFrom(aspect, pageName, viewId, itemName, itemValue, eventType, keyword)
                    }

                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$pageName")
                }

                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")

                finishActivity(o, view, proceedingJoinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                finishActivity(o, view, proceedingJoinPoint)
            }

            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }

    override fun onClick(view: View) {
        // The listener is both the this and the target object of the join point, and the clicked
        // view is its only argument; the cast below relies on the returned object also
        // implementing ProceedingJoinPoint.
        val joinPoint = Factory.makeJP(clickPoint, this, this, view)
        val aspect = ClickCheckerAspect.getInstance()
        handleClickAspect(this, view, joinPoint, aspect, joinPoint as ProceedingJoinPoint)
    }
}
