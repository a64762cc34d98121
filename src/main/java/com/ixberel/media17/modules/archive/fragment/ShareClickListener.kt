/*
 * Handles taps on the archive player's share control. Every click builds an AspectJ join point for
 * onClick and sends it through a click-logging routine, which may send a generic log event and
 * then runs the share action. The share action logs the button event and tells the fragment's
 * archive view model that share was clicked. One static join point description, built in the
 * companion, serves all clicks.
 */
package com.ixberel.media17.modules.archive.fragment

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getKeyword
import com.fenvolor.core.logevent.generic.extensions.getAfs
import com.fenvolor.core.logevent.generic.extensions.getAst
import com.fenvolor.core.logevent.generic.extensions.getClickPath
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * The listener holds the fragment only to call its logging method and reach its archive view
 * model; no click state is kept here.
 */
internal class ShareClickListener(private val fragment: ArchivePlayerFragment) : View.OnClickListener {

    companion object {
        /**
         * Assigned once by the companion's init block. Being lateinit, it would throw if read
         * before then, but onClick can only reach it afterwards.
         */
        private lateinit var staticPart: JoinPoint.StaticPart

        init {
            initJoinPoint()
        }

        // Static join point describing the woven onClick execution
        @JvmStatic
        private fun initJoinPoint() {
            // The factory takes a source file name and this class. makeSJP describes a
            // method-execution join point for a void onClick with a single View, and that
            // description is what the advice reads as the signature.
            val factory = Factory("ArchivePlayerFragment.kt", ShareClickListener::class.java)
            staticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("11", "onClick", "com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment\$initClickListener\$7", "android.view.View", "it", "", "void"), 881)
        }

        @JvmStatic
        private fun runShareAction(o: ShareClickListener, view: android.view.View, point: JoinPoint) {
            // The share event is logged before onShareClicked runs, so the log call has already
            // been made if the share handling fails.
            o.fragment.callLogGenericEvent("button_archive.share")
            o.fragment.getArchiveViewModelOf().onShareClicked()
        }

        // Click-logging advice of ClickCheckerAspect applied around onClick
        @JvmStatic
        private fun handleClickAspect(o: ShareClickListener, view: android.view.View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            // Each click is framed by trace markers. Every branch, including the catch, ends up
            // running the share action, so a logging failure does not lose the tap.
            aspect.target("target start==============================")
            try {
                // The nullable cast skips the annotation checks when no signature is present. The
                // view is taken again from the join point's arguments, where onClick placed the
                // clicked view.
                val signature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                val view = args[0] as View
                var value: String? = null
                val method = signature?.method
                if (method != null) {
                    // Only the first annotation found in this chain is acted on.
                    // DeprecatedGenericLogEvent on the signature's method runs the share action
                    // right away and no generic event is sent.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        runShareAction(o, view, joinPoint)
                        aspect.target("DeprecatedGenericLogEvent method=${method.name} is return")
                        aspect.target("target end==============================")
                        return
                    } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        // The current page is the last entry of the manager's path. If the path is
                        // empty, value stays null and is resolved below.
                        val path = GenericLogEventManager.getInstance().path
                        if (path.isNotEmpty()) {
                            value = path.last()
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // The field shortcut is taken only when the view's id is listed in resIds;
                        // otherwise the normal logging path continues.
                        if (view.id != View.NO_ID) {
                            if (annotation.resIds.contains(view.id)) {
                                runShareAction(o, view, joinPoint)
                                aspect.target("DeprecatedGenericLogEventField method=${method.name} is return")
                                return
                            }
                        }
                    }
                }

                val viewId: String?
                if (view.id != View.NO_ID) {
                    // getResourceEntryName throws for an id with no resource entry. The catch then
                    // runs the action without sending any event. A view with no id leaves viewId
                    // null, which prevents sending later.
                    viewId = view.resources.getResourceEntryName(view.id)
                    aspect.target("viewId=$viewId")
                } else {
                    viewId = null
                    aspect.target("viewId=$viewId")
                }

                // Only when no current-page name was found is the resolver asked, passing this
                // listener as the target along with the view.
                if (value == null) {
                    value = GenericLogEventManager.getInstance().resolvePageName(joinPoint.target, view)
                }

                // A non-empty keyword on the view lets a missing or empty page name fall back to
                // the aspect's log-event-from page name. The keyword is also included in the
                // event.
                val canvasAnime = getKeyword(view)
                if (canvasAnime != null && canvasAnime.isNotEmpty()) {
                    if (value == null || value.isEmpty()) {
                        value = aspect.getLogEventFrom().getPageName()
                    }
                }

                val keyword = value
                if (keyword != null) {
                    // A page redirect for the current name, if configured, replaces it. For
                    // example, a name mapped to another page logs under the mapped page, and a
                    // name with no mapping keeps its value.
                    val switchPageName = GenericLogEventManager.getInstance().getPageRedirect(keyword)
                    if (switchPageName != null) {
                        aspect.target("switch event key from page name=$keyword to page name=$switchPageName")
                        value = switchPageName
                    }
                }

                // The manager's display name, when set, takes precedence over the resolved name
                // and over any redirect.
                val eventKeyDisplayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (eventKeyDisplayName != null) {
                    aspect.target("custom event key display page name=$eventKeyDisplayName")
                    value = eventKeyDisplayName
                }

                // An empty value counts as null. An event goes out only with a non-empty page name
                // and a non-null viewId, yet the trace line is written even without a viewId.
                var finalValue = value
                if (value != null) {
                    if (TextUtils.isEmpty(value)) {
                        finalValue = null
                    } else {
                        finalValue = value
                    }

                    if (finalValue != null) {
                        if (viewId != null) {
                            // The page name, resource entry name, click path, the two extension
                            // values and the keyword are all sent in one event.
                            aspect.sendGenericLogEvent(finalValue, viewId, getClickPath(view), getAfs(view), getAst(view), canvasAnime)
                        }
                        aspect.target("custom event key display page name=$finalValue")
                    }
                }

                aspect.target("keyword=${canvasAnime}")
                // On the normal path the share action runs after any event has been sent.
                runShareAction(o, view, joinPoint)
            } catch (e: Exception) {
                // Any Exception from the steps above is traced by its message, and the share
                // action still runs so that the tap takes effect.
                aspect.target("Exception=${e.message}")
                runShareAction(o, view, joinPoint)
            }
            aspect.target("target end==============================")
        }
    }

    /**
     * The advice inspects the signature's method for this annotation and uses the shortcut path
     * when that method carries it.
     */
    @DeprecatedGenericLogEvent
    override fun onClick(view: View) {
        // A new join point is made per click, with this listener as both this and target and the
        // view as the only argument. The cast relies on the AspectJ runtime join point also
        // implementing ProceedingJoinPoint.
        val thisJoinPoint = Factory.makeJP(staticPart, this, this, view)
        handleClickAspect(this, view, thisJoinPoint, ClickCheckerAspect.getInstance(), thisJoinPoint as ProceedingJoinPoint)
    }

}
