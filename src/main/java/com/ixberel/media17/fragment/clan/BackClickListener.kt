/*
 * Handles a back-button click by running click-logging steps directly and then finishing the
 * fragment's activity. onClick builds an AspectJ join point from a static part that the companion
 * prepares once, then passes it with the ClickCheckerAspect singleton to handleClick. handleClick
 * reads the annotations on the signature's method and resolves a page key through
 * GenericLogEventManager and the aspect. It sends a generic log event only when both a page key
 * and a view resource name exist. Every exit from its try block, including the exception path,
 * calls finishActivity.
 */
package com.ixberel.media17.fragment.clan

import android.view.View

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.elementName
import com.fenvolor.core.logevent.generic.extensions.elementText
import com.fenvolor.core.logevent.generic.extensions.elementType
import com.fenvolor.core.logevent.generic.extensions.getKeyword
import com.ixberel.media17.generic.aspect.ClickCheckerAspect

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class BackClickListener(private val fragment: ClanJoinedListFragment) : View.OnClickListener {

    companion object {

        /**
         * Static part describing an onClick(View) method execution. initJoinPoints sets it once,
         * every listener instance shares it, and it must be set before any onClick runs.
         */
        private lateinit var clickPointcut: JoinPoint.StaticPart

        /**
         * Runs once, when the companion is initialized, so clickPointcut is assigned before
         * onClick can read it.
         */
        init {
            initJoinPoints()
        }

        private fun initJoinPoints() {
            val factory = Factory("ClanJoinedListFragment.java", BackClickListener::class.java)
            clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                    "com.ixberel.media17.fragment.clan.ClanJoinedListFragment\$2",
                    "android.view.View", "view", "", "void"), 87)
        }

        /**
         * Performs the actual back action and ignores the view and join point. activity!! throws
         * if the fragment is no longer attached.
         */
        private fun finishActivity(o: BackClickListener, view: View, joinPoint: JoinPoint) {
            o.fragment.activity!!.finish()
        }


        /**
         * obj and view are passed on to finishActivity. endJoinPoint supplies the signature, the
         * clicked view as args[0] and the target used for the page lookup.
         */
        private fun handleClick(obj: BackClickListener, view: View, joinPoint: JoinPoint, aspectInstance: ClickCheckerAspect, endJoinPoint: ProceedingJoinPoint) {

            ClickCheckerAspect.sendLogFromAspect(aspectInstance, "target start==============================")
            try {
                val methodSignature: MethodSignature? = endJoinPoint.signature as MethodSignature?
                val clickedView = endJoinPoint.args[0] as View
                var pageKey: String? = null
                methodSignature?.let { methodSignature ->
                    methodSignature.method?.let { method ->
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            finishActivity(obj, view, joinPoint)
                            ClickCheckerAspect.sendLogFromAspect(aspectInstance, "DeprecatedGenericLogEvent method=${method.name} is return")
                            ClickCheckerAspect.sendLogFromAspect(aspectInstance, "target end==============================")
                            return
                        }
                        // With GenericLogEventCurrentPage, the last entry of the manager's path
                        // becomes the page key. An empty path leaves the key null, so the lookup
                        // below runs.
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val path = GenericLogEventManager.instance.getPath()
                            if (path.isNotEmpty())
                                pageKey = path.last()
                        }  else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Logging is skipped only for views that have an id (not -1) listed in
                            // the annotation's resIds. All other views continue.
                            if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                                finishActivity(obj, view, joinPoint)
                                ClickCheckerAspect.sendLogFromAspect(aspectInstance, "DeprecatedGenericLogEventField method=${method.name} is return")
                                return
                            }
                        }
                    }
                }
                var viewId: String? = null
                // -1 is View.NO_ID. A view without an id leaves viewId null, so no generic event
                // is sent, but the activity still finishes.
                if (clickedView.id != -1) {
                    viewId = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.sendLogFromAspect(aspectInstance, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.sendLogFromAspect(aspectInstance, "viewId=${null as String?}")
                }
                // Keeps a page key taken from the annotation. Otherwise it asks the manager,
                // passing the listener as target and the clicked view.
                pageKey = pageKey ?: GenericLogEventManager.instance.getPageKey(endJoinPoint.target, clickedView)
                val keyword = clickedView.getKeyword()

                // fall back to the aspect's current page when the view carries a keyword
                if (!keyword.isNullOrEmpty() && pageKey.isNullOrEmpty()) {
                    pageKey = ClickCheckerAspect.getLogEventFrom(aspectInstance).currentPageName()
                }

                // A redirect replaces the resolved key. For example, key A with redirect B is
                // logged under B.
                pageKey?.let {
                    val redirectPageKey = GenericLogEventManager.instance.getPageRedirect(it)
                    if (redirectPageKey != null) {
                        ClickCheckerAspect.sendLogFromAspect(aspectInstance, "switch event key from page name=$it to page name=$redirectPageKey")
                        pageKey = redirectPageKey
                    }
                }
                // A non-null custom display name overrides every key resolved above, including a
                // redirect.
                val customEventKeyDisplayPageName = GenericLogEventManager.instance.getEventKeyDisplayName()
                if (customEventKeyDisplayPageName != null) {
                    ClickCheckerAspect.sendLogFromAspect(aspectInstance, "custom event key display page name=$customEventKeyDisplayPageName")
                    pageKey = customEventKeyDisplayPageName
                }

                // The event is sent only for a non-empty page key and a non-null viewId. A null or
                // empty key also skips the log line that follows.
                pageKey?.let {
                    val newPageName = if (it.isEmpty()) null else it
                    newPageName?.let {
                        viewId?.let { viewId ->
                            val elementType = clickedView.elementType
                            val elementName = clickedView.elementName
                            val elementValue = clickedView.elementText
                            ClickCheckerAspect.sendGenericLogEventFromAspect(aspectInstance, newPageName, viewId, elementType, elementName, elementValue, keyword)
                        }
                        ClickCheckerAspect.sendLogFromAspect(aspectInstance, "custom event key display page name=$pageKey")
                    }
                }

                ClickCheckerAspect.sendLogFromAspect(aspectInstance, "keyword=$keyword")

                finishActivity(obj, view, joinPoint)

            } catch (e: Exception) {
                // An exception during resolution or logging is logged, and the back action still
                // happens.
                ClickCheckerAspect.sendLogFromAspect(aspectInstance, "Exception=${e.message}")
                finishActivity(obj, view, joinPoint)
            }
            ClickCheckerAspect.sendLogFromAspect(aspectInstance, "target end==============================")
        }
    }

    override fun onClick(view: View) {

        // The listener serves as both this and target, and the clicked view is the only argument,
        // which handleClick reads back as args[0].
        val joinPoint = Factory.makeJP(clickPointcut, this, this, view)
        val aspectInstance = ClickCheckerAspect.instance
        // The ProceedingJoinPoint cast relies on the AspectJ runtime's join point class.
        // aspectInstance!! throws if the aspect singleton is unset.
        handleClick(this, view, joinPoint, aspectInstance!!, joinPoint as ProceedingJoinPoint)

    }
}
