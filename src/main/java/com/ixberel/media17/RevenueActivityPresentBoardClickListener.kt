/*
 * Handles a click on RevenueActivity's present board control: it records a generic click log
 * event, then opens PresentBoardActivity. onClick creates an AspectJ join point from the
 * companion's static part, with this listener as this and target and the clicked view as the
 * single argument. It passes that join point and the ClickCheckerAspect singleton to
 * logClickEvent. logClickEvent finds a page key through annotations, the log event manager and the
 * view, and sends the event when it can. It then starts the screen, including when logging throws.
 */
package com.ixberel.media17

import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogExtra
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogName
import com.fenvolor.core.logevent.generic.extensions.getLogParams
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.setting.Setting

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class RevenueActivityPresentBoardClickListener(
    private val activity: RevenueActivity
) : View.OnClickListener {

    companion object {
        /**
         * Assigned by the companion init during class initialization and only read afterwards,
         * once per click.
         */
        private lateinit var clickStaticPart: JoinPoint.StaticPart

        init {
            createStaticPart()
        }

        private fun createStaticPart() {
            val factory = Factory("RevenueActivity.java", RevenueActivityPresentBoardClickListener::class.java)
            // Builds a method-execution description of a void onClick(View) on the named declaring
            // type, with the fixed location value 180. The MethodSignature it yields is what
            // logClickEvent inspects for annotations.
            clickStaticPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick", "com.ixberel.media17.RevenueActivity\$3", "android.view.View", "view", "", "void"),
                180
            )
        }

        /**
         * Opens the present board with the user's userId and openId from the user settings and
         * BUNDLE_PRESENT_BOARD_TYPE set to 1, using the activity's activityRef as the Intent's
         * context.
         */
        private fun openPresentBoard(
            listener: RevenueActivityPresentBoardClickListener,
            view: View,
            joinPoint: JoinPoint?
        ) {
            val intent = Intent()
            intent.setClass(listener.activity.activityRef, PresentBoardActivity::class.java)
            intent.putExtra("userId", Setting.getUserSetting().getUserId())
            intent.putExtra("openId", Setting.getUserSetting().getOpenId())
            intent.putExtra("BUNDLE_PRESENT_BOARD_TYPE", 1)
            listener.activity.startActivity(intent)
        }

        /**
         * Logs first and navigates second. Both the normal end of the try block and the catch
         * block call openPresentBoard, so a click opens the board even when event logging fails.
         */
        private fun logClickEvent(
            listener: RevenueActivityPresentBoardClickListener,
            view: View,
            joinPoint: JoinPoint,
            instance: ClickCheckerAspect,
            proceedingJoinPoint: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.logFromAspect(instance, "target start==============================")
            try {
                // With no Method available from the signature, the annotation checks are skipped
                // and eventKey is null.
                val methodSignature = proceedingJoinPoint.signature as MethodSignature?
                val args = proceedingJoinPoint.args
                // A non-View first argument throws a cast error that the catch block turns into a
                // log line followed by navigation.
                val targetView = args[0] as View
                val method = methodSignature?.method
                val eventKey = if (method != null) {
                    when {
                        // The first annotation that matches decides the branch.
                        // DeprecatedGenericLogEvent means no event is sent: the board opens and
                        // the method returns at once.
                        method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java) -> {
                            openPresentBoard(listener, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(instance, "DeprecatedGenericLogEvent method=${method.name} is return")
                            ClickCheckerAspect.logFromAspect(instance, "target end==============================")
                            return
                        }
                        // Uses the last entry of the manager's page path; for example, [Home,
                        // Revenue] yields Revenue, and an empty path yields null.
                        method.isAnnotationPresent(GenericLogEventCurrentPage::class.java) -> {
                            val path = GenericLogEventManager.getInstance().getPath()
                            if (path.isEmpty()) null else path.last()
                        }
                        method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java) -> {
                            val deprecatedGenericLogEventField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Only a view with a real id (not -1) that appears in resIds skips
                            // logging. Otherwise eventKey is null and logging goes on.
                            if (targetView.id == -1 || !deprecatedGenericLogEventField.resIds.contains(targetView.id)) null
                            else {
                                openPresentBoard(listener, view, joinPoint)
                                ClickCheckerAspect.logFromAspect(instance, "DeprecatedGenericLogEventField method=${method.name} is return")
                                return
                            }
                        }
                        else -> null
                    }
                } else null

                var viewId: String? = null
                if (targetView.id == -1) {
                    ClickCheckerAspect.logFromAspect(instance, "viewId=null")
                } else {
                    // The resource entry name becomes the event's view identifier. Without it, the
                    // event is not sent further down.
                    viewId = targetView.resources.getResourceEntryName(targetView.id)
                    ClickCheckerAspect.logFromAspect(instance, "viewId=$viewId")
                }

                // Falls back to a page name that the manager derives from the target listener and
                // the clicked view.
                val defaultPageKey = eventKey ?: GenericLogEventManager.getInstance().findPageName(proceedingJoinPoint.target, targetView)
                var pageKey = defaultPageKey
                val keyword = targetView.getLogKeyword()
                // When the view has a non-empty log keyword but no page key was found, the
                // aspect's current page name fills the gap.
                if (!keyword.isNullOrEmpty() && pageKey.isNullOrEmpty()) {
                    pageKey = ClickCheckerAspect.getLogEventFrom(instance).getCurrentPageName()
                }
                if (pageKey != null) {
                    // A redirect for the page swaps the key; for example, Revenue redirected to
                    // Income logs under Income.
                    val route = GenericLogEventManager.getInstance().getPageRedirect(pageKey)
                    if (route != null) {
                        ClickCheckerAspect.logFromAspect(instance, "switch event key from page name=$pageKey to page name=$route")
                        pageKey = route
                    }
                }
                // A display name set on the manager takes precedence over any key or redirect
                // found above.
                val displayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (displayName != null) {
                    ClickCheckerAspect.logFromAspect(instance, "custom event key display page name=$displayName")
                    pageKey = displayName
                }
                if (pageKey != null) {
                    // An empty string counts as no key, so nothing is sent for it.
                    val eventValue = if (TextUtils.isEmpty(pageKey)) null else pageKey
                    if (eventValue != null) {
                        // Sends the event with the view's log name, params, extra and keyword only
                        // when a resource entry name exists.
                        if (viewId != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(instance, eventValue, viewId, targetView.getLogName(), targetView.getLogParams(), targetView.getLogExtra(), keyword)
                        }
                        ClickCheckerAspect.logFromAspect(instance, "custom event key display page name=$pageKey")
                    }
                }
                ClickCheckerAspect.logFromAspect(instance, "keyword=$keyword")
                openPresentBoard(listener, view, joinPoint)
            } catch (error: Exception) {
                ClickCheckerAspect.logFromAspect(instance, "Exception=${error.message}")
                // Exceptions from logging are recorded by message and then dropped, so the present
                // board still opens.
                openPresentBoard(listener, view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(instance, "target end==============================")
        }
    }

    override fun onClick(view: View) {
        // A new join point is made for every click; only the static part is shared between clicks.
        val joinPoint = Factory.makeJP(clickStaticPart, this, this, view)
        logClickEvent(this, view, joinPoint, ClickCheckerAspect.getInstance(), joinPoint as ProceedingJoinPoint)
    }
}
