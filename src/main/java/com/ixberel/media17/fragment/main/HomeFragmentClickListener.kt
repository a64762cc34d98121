/*
 * Routes each click on this listener through a click-tracking step before opening the explore
 * screen. onClick builds an AspectJ join point from a static part created once in the companion's
 * initializer, then hands it with the shared ClickCheckerAspect to traceClickEvent. That method
 * reads annotations on the join point's method to decide whether to skip logging. Otherwise it
 * derives a page name and the view's resource entry name, sends a generic log event when both are
 * present, and then calls runOriginalClick. The clickStarted flag links the normal path to the
 * exception handler, so the explore action is started once per click.
 */
package com.ixberel.media17.fragment.main

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getKeyword
import com.fenvolor.core.logevent.generic.extensions.getViewLabel
import com.fenvolor.core.logevent.generic.extensions.getViewName
import com.fenvolor.core.logevent.generic.extensions.getViewType
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Holds the fragment only so runOriginalClick can call openExplore on it.
 */
class HomeFragmentClickListener(private val fragment: HomeFragment) : View.OnClickListener {

    companion object {

        /**
         * Set once when the companion is first loaded, and read by onClick; the init block below
         * makes sure it exists before any click.
         */
        private lateinit var clickStaticPart: JoinPoint.StaticPart

        init {
            initClickPointcut()
        }

        private fun initClickPointcut() {
            val factory = Factory("HomeFragment.java", HomeFragmentClickListener::class.java)
            // Describes onClick as a one-argument void method taking a View named v;
            // traceClickEvent later checks the annotations on the method this signature resolves
            // to.
            clickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.main.HomeFragment\$8", "android.view.View", "v", "", "void"), 739)
        }

        /**
         * Ignores targetView and joinPoint; the click's only effect is opening the explore screen.
         */
        private fun runOriginalClick(clickListener: HomeFragmentClickListener, targetView: View, joinPoint: JoinPoint) {

            clickListener.fragment.openExplore()
        }

        // Click-tracking advice: reports the click as a generic log event, then runs the original click.
        private fun traceClickEvent(clickListener: HomeFragmentClickListener, targetView: View, joinPoint: JoinPoint, clickAspect: ClickCheckerAspect, clickJoinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(clickAspect, "target start==============================")
            // Set just before each call to runOriginalClick so the catch block knows whether the
            // action already began.
            var clickStarted = false
            try {
                val methodSignature = clickJoinPoint.signature as MethodSignature?

                val origin = clickJoinPoint.args
                // The first join-point argument is the view passed to onClick.
                val view = origin[0] as View

                var pageName: String? = null
                var viewId: String? = null

                if (methodSignature != null) {
                    val targetMethod = methodSignature.method

                    if (targetMethod != null) {
                        // A method marked DeprecatedGenericLogEvent opts out entirely: the click
                        // runs and no event is sent.
                        if (targetMethod.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {

                            clickStarted = true
                            runOriginalClick(clickListener, targetView, clickJoinPoint)
                            ClickCheckerAspect.logFromAspect(clickAspect, "DeprecatedGenericLogEvent method=" + targetMethod.name + " is return")
                            ClickCheckerAspect.logFromAspect(clickAspect, "target end==============================")
                            return
                        } else if (targetMethod.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            // The last entry of the manager's path is taken as the current page;
                            // an empty path leaves pageName null for the fallback below.
                            val path = GenericLogEventManager.getInstance().path

                            if (path.isNotEmpty()) {
                                pageName = path.last()
                            }

                        } else if (targetMethod.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val agentField = targetMethod.getAnnotation(DeprecatedGenericLogEventField::class.java)

                            // Logging is skipped only when the clicked view has an id listed in
                            // the annotation's resIds; clicks on other views are logged as usual.
                            if (view.id != View.NO_ID && agentField.resIds.contains(view.id)) {

                                clickStarted = true
                                runOriginalClick(clickListener, targetView, clickJoinPoint)
                                ClickCheckerAspect.logFromAspect(clickAspect, "DeprecatedGenericLogEventField method=" + targetMethod.name + " is return")
                                return
                            }
                        }
                    }
                }

                // A view without an id keeps viewId null, which later stops the event from being
                // sent, though the page name is still logged.
                if (view.id != View.NO_ID) {
                    viewId = view.resources.getResourceEntryName(view.id)
                    ClickCheckerAspect.logFromAspect(clickAspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(clickAspect, "viewId=" + viewId as String?)
                }

                if (pageName == null) {

                    // Used only when no page came from GenericLogEventCurrentPage or the path was
                    // empty.
                    pageName = GenericLogEventManager.getInstance().buildPageKey(clickJoinPoint.target, view)
                }
                val keyword = getKeyword(view)

                // A view with a keyword but no page falls back to the aspect's current page
                if (!TextUtils.isEmpty(keyword) && TextUtils.isEmpty(pageName)) {

                    pageName = ClickCheckerAspect.logEventFrom(clickAspect).pageName
                }
                if (pageName != null) {
                    // If a redirect is registered for the page, the event is reported under the
                    // redirect target instead of the page found above.
                    val pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(pageName)

                    if (pageRedirect != null) {
                        ClickCheckerAspect.logFromAspect(clickAspect, "switch event key from page name=$pageName to page name=$pageRedirect")
                        pageName = pageRedirect
                    }
                }
                // A display name set on the manager overrides every page name found above,
                // redirects included.
                val pageDisplayName = GenericLogEventManager.getInstance().eventKeyDisplayName
                if (pageDisplayName != null) {
                    ClickCheckerAspect.logFromAspect(clickAspect, "custom event key display page name=$pageDisplayName")
                    pageName = pageDisplayName
                }
                // An event needs a non-empty page name and a view id; viewName, viewType and
                // viewLabel are read only in that case.
                if (pageName != null && !TextUtils.isEmpty(pageName)) {
                    if (viewId != null) {
                        val viewName = getViewName(view)
                        val viewType = getViewType(view)
                        val viewLabel = getViewLabel(view)

                        ClickCheckerAspect.sendGenericLogEventFrom(clickAspect, pageName, viewId, viewName, viewType, viewLabel, keyword)
                    }
                    ClickCheckerAspect.logFromAspect(clickAspect, "custom event key display page name=$pageName")
                }
                ClickCheckerAspect.logFromAspect(clickAspect, "keyword=$keyword")

                // Reached on the logging path whether or not an event was sent.
                clickStarted = true
                runOriginalClick(clickListener, targetView, clickJoinPoint)
            } catch (ex: Exception) {
                // A failure while building the event must not swallow the click, so the original
                // action runs here unless it already started; its own failure is rethrown.
                ClickCheckerAspect.logFromAspect(clickAspect, "Exception=" + ex.message)
                if (clickStarted) throw ex
                runOriginalClick(clickListener, targetView, clickJoinPoint)
            }


            // Not reached on the early returns above.
            ClickCheckerAspect.logFromAspect(clickAspect, "target end==============================")
        }
    }

    @DeprecatedGenericLogEvent

    override fun onClick(v: View) {
        // Creates a new join point per click, with this listener as both this and target and the
        // clicked view as the only argument.
        val joinPoint = Factory.makeJP(clickStaticPart, this, this, v)
        traceClickEvent(this, v, joinPoint, ClickCheckerAspect.getInstance(), joinPoint as ProceedingJoinPoint)
    }
}
