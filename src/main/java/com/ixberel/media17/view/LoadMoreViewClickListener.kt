/*
 * Handles a click by building an AspectJ join point for onClick and passing it to logAroundClick.
 * That method tries to send a generic click log event and then calls notifyLoadMore, which runs
 * the owning LoadMoreView's listener. The page name for the event is refined in a fixed order: the
 * current page path or a manager lookup, then the aspect's page as a fallback, then a redirect,
 * then a display-name override. The static join point part is built once when the class loads and
 * is shared by every instance. view must be assigned before the first click.
 */
package com.ixberel.media17.view

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getViewContentId
import com.fenvolor.core.logevent.generic.extensions.getViewContentName
import com.fenvolor.core.logevent.generic.extensions.getViewContentType
import com.fenvolor.core.logevent.generic.extensions.getViewKeyword
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class LoadMoreViewClickListener : View.OnClickListener {

    // the LoadMoreView whose listener is notified on click
    internal lateinit var view: LoadMoreView

    /**
     * Every click goes through logAroundClick. That method calls notifyLoadMore on each of its
     * branches, including the early annotation returns and the exception path, so logging problems
     * do not stop the load-more callback.
     */
    override fun onClick(view: View) {
        val point = Factory.makeJP(joinPointStaticPart, this, this, view)
        logAroundClick(this, view, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)
    }

    companion object {

        /**
         * Static description of the onClick execution that is reused for every join point, so only
         * the per-click parts (this and the View argument) are built in onClick.
         */
        private val joinPointStaticPart: JoinPoint.StaticPart

        init {
            val factory = Factory("LoadMoreView.java", LoadMoreViewClickListener::class.java)
            joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.view.LoadMoreView\$1", "android.view.View", "v", "", "void"), 35)
        }


        /**
         * Calls onLoadMore only when a listener is set. Any exception is swallowed here, including
         * the UninitializedPropertyAccessException thrown if view was never assigned, so a click
         * never propagates an error from the listener.
         */
        private fun notifyLoadMore(o: LoadMoreViewClickListener, view: View, jp: JoinPoint) {
            try {
                if (o.view.loadMoreListener != null) {
                    o.view.loadMoreListener!!.onLoadMore()
                }
            } catch (e: Exception) {
            }

        }


        /**
         * Wraps the click with logging. It resolves a page name and a view resource name, sends a
         * generic log event when both are present, and then notifies the listener. Any exception
         * in the try block is logged through the aspect and the listener is still notified.
         */
        private fun logAroundClick(o: LoadMoreViewClickListener, view: View, jp: JoinPoint, aspect: ClickCheckerAspect, pj: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                val signature = pj.signature as MethodSignature?
                val args = pj.args
                // args[0] is the View passed to Factory.makeJP in onClick, so targetView is the
                // clicked view itself.
                val targetView = args[0] as View
                var pageName: String? = null
                if (signature != null) {
                    val method = signature.method
                    if (method != null) {
                        // The annotations on the resolved method pick a branch.
                        // DeprecatedGenericLogEvent skips logging entirely.
                        // GenericLogEventCurrentPage seeds pageName from the last entry of the
                        // manager's path. DeprecatedGenericLogEventField skips logging only when
                        // the clicked view's id is listed in resIds.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            notifyLoadMore(o, view, pj)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val paths = GenericLogEventManager.getInstance().getPath()
                            if (paths.isNotEmpty()) {
                                pageName = paths.last()
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val anno = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            val ids = anno.resIds
                            // -1 is View.NO_ID; views without an id never match resIds and fall
                            // through to normal logging.
                            if (targetView.id != -1 && ids.contains(targetView.id)) {
                                notifyLoadMore(o, view, pj)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }

                val viewId: String?
                if (targetView.id != -1) {
                    // getResourceEntryName turns the numeric id into its entry name, for example
                    // the id of R.id.more becomes "more". An id that is not a resource throws,
                    // which sends control to the catch block: no event is sent, but the listener
                    // is still notified.
                    viewId = targetView.resources.getResourceEntryName(targetView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else {
                    viewId = null
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                }

                // Used only when the GenericLogEventCurrentPage branch did not supply a name (or
                // the path was empty).
                if (pageName == null) {
                    pageName = GenericLogEventManager.getInstance().getCurrentPageName(pj.target, targetView)
                }

                val keyword = getViewKeyword(targetView)
                // The aspect's stored page name is used only for views that carry a keyword and
                // only when no page name has been found yet.
                if (!keyword.isNullOrEmpty()) {
                    if (pageName.isNullOrEmpty()) {
                        pageName = ClickCheckerAspect.getLogEventFrom(aspect).pageName
                    }
                }

                if (pageName != null) {
                    // A redirect maps one page name to another before the event is sent; with no
                    // redirect the name is left unchanged.
                    val switchName = GenericLogEventManager.getInstance().getPageRedirect(pageName)
                    if (switchName != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$pageName to page name=$switchName")
                        pageName = switchName
                    }
                }

                // A non-null display name overrides every page name chosen above, even when that
                // name was null.
                val customName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (customName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$customName")
                    pageName = customName
                }

                // An empty page name is treated the same as null, so "" never produces an event.
                val pageNameTemp = if (TextUtils.isEmpty(pageName)) null else pageName

                if (pageNameTemp != null) {
                    // The event needs both a page name and a resource entry name; a click on a
                    // view without an id is logged to the aspect but no event is sent.
                    if (viewId != null) {
                        ClickCheckerAspect.sendGenericLogEvent(aspect, pageNameTemp, viewId, getViewContentType(targetView), getViewContentId(targetView), getViewContentName(targetView), keyword)
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + pageName)
                }

                ClickCheckerAspect.logFromAspect(aspect, "keyword=" + keyword)
                notifyLoadMore(o, view, pj)
            } catch (e: Exception) {
                // Failures in page or id lookup are only logged; the listener call below keeps the
                // click working.
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                notifyLoadMore(o, view, pj)
            }

            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }
}
