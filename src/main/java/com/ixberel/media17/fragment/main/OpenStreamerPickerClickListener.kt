/*
 * Handles a Home fragment click by running click logging around an action that tags the view and
 * opens the streamer picker screen. onClick creates a join point from a static part built once in
 * the companion, with the listener as target and the view as the only argument, and runs
 * runClickAspect on it. That routine reads the join point method's annotations, which can start
 * the action at once or give a page name. Otherwise it derives a page name and view id, sends a
 * generic log event when both exist, and then runs the action. If something fails before the
 * action begins, the failure is logged and the action is still run from the catch block.
 */
package com.ixberel.media17.fragment.main

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getKeyword
import com.fenvolor.core.logevent.generic.extensions.getPosition
import com.fenvolor.core.logevent.generic.extensions.getRank
import com.fenvolor.core.logevent.generic.extensions.getTrackingId
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.streamerpicker.ui.StreamerPickerActivity
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Only the fragment is kept per instance; it supplies the activity used to launch the picker.
 */
class OpenStreamerPickerClickListener(private val homeFragment: HomeFragment): View.OnClickListener {
    companion object {
        /**
         * Shared across instances; as a lateinit field it depends on the companion init block
         * running before the first onClick.
         */
        private lateinit var clickJoinPoint: JoinPoint.StaticPart

        init {
            // Happens once, when the companion is initialized, ahead of any click reading
            // clickJoinPoint.
            initJoinPoints()
        }

        private fun initJoinPoints() {
            val factory = Factory("HomeFragment.java", OpenStreamerPickerClickListener::class.java)
            // Stands for the execution of a public void onClick with one View parameter;
            // runClickAspect inspects annotations on the method this names.
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.main.HomeFragment\$3", "android.view.View", "v", "", "void"), 399)
        }

        /**
         * Sends the "follow_explore_btn_clicked" view tag, then opens StreamerPickerActivity using
         * the fragment's activity as context.
         */
        @JvmStatic
        private fun openStreamerPicker(o: OpenStreamerPickerClickListener, view: View, point: JoinPoint) {
            // The tag is sent before the activity check, so a click on a detached fragment is
            // still tagged even though nothing opens.
            GenericLogEventUtils.sendViewTag(view, GenericLogEventTag.TagBuilder("follow_explore_btn_clicked").build())

            // A null activity means the fragment has no host to start from, so the action stops
            // after tagging.
            val activity = o.homeFragment.activity ?: return
            o.homeFragment.startActivity(Intent(activity, StreamerPickerActivity::class.java))
        }

        /**
         * point and joinPoint refer to the same object made in onClick; aspect handles logging and
         * event sending.
         */
        @JvmStatic
        private fun runClickAspect(o: OpenStreamerPickerClickListener, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // Turned on right before each openStreamerPicker call, telling the catch block whether
            // the action already started.
            var actionCalled = false
            try {
                // A signature that is not a MethodSignature throws here; the catch then opens the
                // picker because actionCalled is false.
                val signature = joinPoint.signature as MethodSignature?
                // The clicked view is taken from the join point's first argument
                val targetView = joinPoint.args[0] as View
                // Evaluates to a page name from annotations or null; since let is inline, returns
                // inside it exit runClickAspect.
                val methodName = signature?.method?.let { method ->
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        // DeprecatedGenericLogEvent bypasses page naming and event sending, and
                        // the picker opens at once.
                        actionCalled = true
                        openStreamerPicker(o, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=${method.name} is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                    when {
                        method.isAnnotationPresent(GenericLogEventCurrentPage::class.java) -> {
                            GenericLogEventManager.getInstance().run {
                                // The manager path's last entry becomes the page name; with an
                                // empty path the result is null and resolvePageName below takes
                                // over.
                                val path = path
                                if (path.isNotEmpty())
                                    path.last()
                                else
                                    null
                            }
                        }
                        method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java) -> {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Opens the picker early only when the view has an id contained in
                            // resIds; any other view continues with a null page name.
                            if (targetView.id != View.NO_ID && annotation.resIds.contains(targetView.id)) {
                                actionCalled = true
                                openStreamerPicker(o, view, joinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=${method.name} is return")
                                return
                            } else {
                                null
                            }
                        }
                        else -> null
                    }
                }
                // The resource entry name of the id is used; a view with NO_ID gets null, which
                // prevents the log event but not the picker.
                val viewId = if (targetView.id != View.NO_ID) targetView.resources.getResourceEntryName(targetView.id).also { viewId ->
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=${null}")
                    null
                }
                // Annotation name first; otherwise the manager resolves one from the join point
                // target, this listener, and the view.
                var pageName = methodName ?: GenericLogEventManager.getInstance().resolvePageName(joinPoint.target, targetView)
                // For LogEvent keyword
                val keyword = targetView.getKeyword()
                // A keyword with no page name falls back to the page name held in the aspect's
                // current log event.
                if (!keyword.isNullOrEmpty() && (pageName.isNullOrEmpty())) {
                    pageName = ClickCheckerAspect.getLogEventFrom(aspect).pageName
                }
                // If a redirect is registered it takes over, e.g. "home" redirected to "home_feed"
                // is reported as "home_feed"; otherwise the name stays.
                pageName?.let { name ->
                    val redirect = GenericLogEventManager.getInstance().getPageRedirect(name)
                    if (redirect != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$name to page name=$redirect")
                        pageName = redirect
                    }
                }
                // A non-null display name from the manager wins over every earlier value,
                // redirects included.
                val displayPageName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (displayPageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayPageName")
                    pageName = displayPageName
                }
                pageName?.let {
                    // An empty page name is dropped so that no event goes out with it.
                    val finalPageName = if (TextUtils.isEmpty(it)) null else it
                    finalPageName?.let {
                        // Both a non-empty page name and a view id are needed to send; position,
                        // tracking id, rank and keyword are taken from the view.
                        viewId?.let { id ->
                            ClickCheckerAspect.sendGenericLogEventFrom(
                                aspect,
                                it,
                                id,
                                targetView.getPosition(),
                                targetView.getTrackingId(),
                                targetView.getRank(),
                                keyword
                            )
                        }
                        // Appears even when no event was sent because viewId was null.
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=${pageName}")
                    }
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                // Set immediately before the action so a failure inside it is rethrown instead of
                // repeating the tag and launch.
                actionCalled = true
                openStreamerPicker(o, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=${e.message}")
                // Example: getResourceEntryName throwing for an id without an entry happens before
                // actionCalled is set, so the error is logged and swallowed and the view is tagged
                // and the picker opened here; a failure inside openStreamerPicker propagates.
                if (actionCalled) throw e
                openStreamerPicker(o, view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }

    /**
     * runClickAspect takes this annotation as a reason to open the picker without sending an
     * event.
     */
    @DeprecatedGenericLogEvent
    override fun onClick(view: View) {
        // Each click builds a fresh join point with this listener as this and target and the view
        // as its single argument; the one object is passed as both point and proceeding join
        // point.
        Factory.makeJP(clickJoinPoint, this, this, view).also {
            runClickAspect(this, view, it, ClickCheckerAspect.getInstance(), it as ProceedingJoinPoint)
        }
    }
}
