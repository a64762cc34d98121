/*
 * Opens the animation settings screen when a view is clicked, and first tries to report the click
 * as a generic log event. onClick wraps the click in an AspectJ join point built from a static
 * part that the companion prepares once. It passes that join point to trackedClick along with the
 * shared ClickCheckerAspect instance. trackedClick checks annotations on the signature's method,
 * works out a page name and a view id, and sends an event when both are known. Every way out of
 * trackedClick, including a caught exception, ends by calling openAnimationSettings.
 */
package com.ixberel.media17

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.genericLogExtra
import com.fenvolor.core.logevent.generic.extensions.genericLogKeyword
import com.fenvolor.core.logevent.generic.extensions.genericLogParams
import com.fenvolor.core.logevent.generic.extensions.genericLogTag
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class OpenAnimationSettingsClickListener(private val activity: SettingActivity) : View.OnClickListener {

  override fun onClick(v: View) {
    // The listener is passed as both this and target, and the view as the only argument.
    // trackedClick reads the view back from args[0] and the target from
    // annotationJoinPoint.target.
    val point = Factory.makeJP(clickPointcut, this, this, v)
    trackedClick(
      this, v, point, ClickCheckerAspect.getInstance(),
        point as ProceedingJoinPoint
    )
  }

  companion object {

    /**
     * The companion's init block assigns this when the class is initialised, which is before any
     * instance exists, so onClick never sees it unset.
     */
    private lateinit var clickPointcut: JoinPoint.StaticPart

    init {
      initPointcut()
    }

    // Static join point describing the intercepted onClick execution
    private fun initPointcut() {
      val factory = Factory(
        "SettingActivity.java",
        OpenAnimationSettingsClickListener::class.java
      )
      clickPointcut = factory.makeSJP(
        "method-execution",
          factory.makeMethodSig(
          "1",
          "onClick",
          "com.ixberel.media17.SettingActivity\$4",
          "android.view.View",
          "v",
          "",
          "void"
        ), 377
      )
    }

    /**
     * Starts SettingAnimationActivity with an explicit Intent, using the owning activity as both
     * context and launcher.
     */
    private fun openAnimationSettings(ta: OpenAnimationSettingsClickListener, v: View, joinPoint: JoinPoint) {
      val intent = Intent()
      intent.setClass(ta.activity, SettingAnimationActivity::class.java)
      ta.activity.startActivity(intent)
    }

    /**
     * Logging here only decides whether an event is sent, never whether the screen opens: each
     * early return, the normal end and the catch block all call openAnimationSettings.
     */
    private fun trackedClick(
      ta: OpenAnimationSettingsClickListener,
      v: View,
      joinPoint: JoinPoint,
      clickAspect: ClickCheckerAspect,
      annotationJoinPoint: ProceedingJoinPoint
    ) {
      ClickCheckerAspect.logFromAspect(clickAspect, "target start==============================")
      try {
        // The cast is nullable, so a missing signature skips the annotation checks and leaves
        // pageName null for the fallbacks below.
        val methodSignature = annotationJoinPoint.signature as MethodSignature?
        // The clicked view is the first argument of the intercepted onClick
        val clickedView = annotationJoinPoint.args[0] as View
        var pageName: String? = null
        if (methodSignature != null) {
          val method = methodSignature.method
          if (method != null) {
            // Only the first annotation that matches is handled. If @DeprecatedGenericLogEvent is
            // present, the other two are never checked.
            when {
              // With this marker the screen opens and the method returns at once, without
              // resolving a page name or sending an event.
              method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java) -> {
                openAnimationSettings(ta, v, annotationJoinPoint)
                ClickCheckerAspect.logFromAspect(
                  clickAspect,
                  "DeprecatedGenericLogEvent method=" + method.name + " is return"
                )
                ClickCheckerAspect.logFromAspect(clickAspect, "target end==============================")
                return
              }
              // The page is the last entry of the manager's path, so a path of ["Home", "Setting"]
              // gives "Setting". An empty path leaves pageName null for buildViewPageKey to fill.
              method.isAnnotationPresent(GenericLogEventCurrentPage::class.java) -> {
                val path = GenericLogEventManager.getInstance()
                    .getPath()
                if (path.isNotEmpty()) {
                  pageName = path[path.size - 1]
                }
              }
              method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java) -> {
                val viewField =
                  method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                // Only a view whose id is listed in resIds skips logging. A view with no id or an
                // unlisted id falls through and is logged like an unannotated click.
                if (clickedView.id != View.NO_ID && viewField.resIds.contains(clickedView.id)) {
                  openAnimationSettings(ta, v, annotationJoinPoint)
                  ClickCheckerAspect.logFromAspect(
                    clickAspect,
                    "DeprecatedGenericLogEventField method=" + method.name + " is return"
                  )
                  return
                }
              }
            }
          }
        }
        // This is the resource entry name of the view's id, used as the event's view key. It is
        // null when the view has no id, which later stops the event from being sent.
        val actualViewId: String?
        if (clickedView.id != View.NO_ID) {
          actualViewId = clickedView.resources.getResourceEntryName(clickedView.id)
          ClickCheckerAspect.logFromAspect(clickAspect, "viewId=$actualViewId")
        } else {
          actualViewId = null
          ClickCheckerAspect.logFromAspect(clickAspect, "viewId=null")
        }
        if (pageName == null) {
          pageName = GenericLogEventManager.getInstance()
              .buildViewPageKey(annotationJoinPoint.target, clickedView)
        }
        val keyword = clickedView.genericLogKeyword()
        // A view that has a keyword but no page name yet takes the page name of the aspect's
        // current log event.
        if (!keyword.isNullOrEmpty() && pageName.isNullOrEmpty()) {
          pageName = ClickCheckerAspect.logEventFrom(clickAspect).pageName
        }
        if (pageName != null) {
          val pageRedirect = GenericLogEventManager.getInstance()
              .getPageRedirect(pageName)
          // A redirect replaces the resolved page name, but the display name checked next still
          // overrides it.
          if (pageRedirect != null) {
            ClickCheckerAspect.logFromAspect(
              clickAspect,
              "switch event key from page name="
                  + pageName + " to page name=" + pageRedirect
            )
            pageName = pageRedirect
          }
        }
        val eventKeyDisplayName = GenericLogEventManager.getInstance()
            .getEventKeyDisplayName()
        // A non-null display name from the manager replaces whatever page name was found above.
        if (eventKeyDisplayName != null) {
          ClickCheckerAspect.logFromAspect(clickAspect, "custom event key display page name=$eventKeyDisplayName")
          pageName = eventKeyDisplayName
        }
        // The event needs both a non-empty page name and a view id. A click on a view without an
        // id only writes the log lines.
        if (pageName != null && !TextUtils.isEmpty(pageName)) {
          if (actualViewId != null) {
            ClickCheckerAspect.sendGenericLogEventFrom(
              clickAspect, pageName, actualViewId,
                clickedView.genericLogTag(), clickedView.genericLogParams(),
                clickedView.genericLogExtra(), keyword)
          }
          ClickCheckerAspect.logFromAspect(clickAspect, "custom event key display page name=$pageName")
        }
        ClickCheckerAspect.logFromAspect(clickAspect, "keyword=$keyword")
        openAnimationSettings(ta, v, annotationJoinPoint)
      } catch (e: Exception) {
        // Any exception while resolving or sending is logged by its message and swallowed, and the
        // screen still opens.
        ClickCheckerAspect.logFromAspect(clickAspect, "Exception=" + e.message)
        openAnimationSettings(ta, v, annotationJoinPoint)
      }

      ClickCheckerAspect.logFromAspect(clickAspect, "target end==============================")
    }
  }
}
