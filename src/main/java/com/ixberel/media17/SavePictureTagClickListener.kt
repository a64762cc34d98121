/*
 * Flips the "save_picture" private setting of SettingActivity on each click, updates the toggle
 * icon and sends a view tag naming the new state. onClick builds an AspectJ join point from a
 * static part set up once in the companion. It hands the join point, with the shared
 * ClickCheckerAspect instance, to trackedClick. trackedClick picks a path from the annotations on
 * the signature's method, may resolve a page name and send a generic event, and on every exit
 * calls toggleSavePicture. The branch taken decides only what is logged, not whether the setting
 * flips.
 */
package com.ixberel.media17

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
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class SavePictureTagClickListener(private val activity: SettingActivity) : View.OnClickListener {

  /**
   * trackedClick's first annotation branch looks for this marker on the reflected method. When the
   * marker is seen, the setting flips and the page-level generic event is skipped, leaving only
   * the view tag from toggleSavePicture.
   */
  @DeprecatedGenericLogEvent
  override fun onClick(view: View) {
    // The listener is both this and target, and the clicked view is the only argument, which is
    // where trackedClick reads it back from.
    val point = Factory.makeJP(clickPointcut, this, this, view)
    trackedClick(
      this, view, point, ClickCheckerAspect.getInstance(),
        point as ProceedingJoinPoint
    )
  }

  companion object {

    /**
     * The companion init assigns this during class initialisation, so it is set before any
     * listener instance can receive a click.
     */
    private lateinit var clickPointcut: JoinPoint.StaticPart

    init {
      initPointcut()
    }

    // Static join point describing the intercepted onClick execution
    private fun initPointcut() {
      val factory = Factory(
        "SettingActivity.java",
        SavePictureTagClickListener::class.java
      )
      clickPointcut = factory.makeSJP(
        "method-execution",
          factory.makeMethodSig(
          "1",
          "onClick",
          "com.ixberel.media17.SavePictureTagClickListener",
          "android.view.View",
          "view",
          "",
          "void"
        ), 406
      )
    }

    /**
     * Reads the current value with a default of "1", so an unset setting counts as on and the
     * first click turns saving off.
     */
    private fun toggleSavePicture(ta: SavePictureTagClickListener, view: View, joinPoint: JoinPoint) {
      // String compareTo returning 0 means the stored value is exactly "1". Any other value, such
      // as "0" or an unexpected string, counts as off and is turned on.
      if (ta.activity.getSettingValue("save_picture", "1").compareTo("1") == 0) {
        // The tag is sent before the icon and the setting change, and it names the state being
        // switched to.
        GenericLogEventUtils.sendViewTag(view, GenericLogEventTag.TagBuilder("save_off").build())
        ta.activity.savePictureIcon.setImageResource(R.drawable.setting_account_yellow_toggle_off)
        ta.activity.setPrivateSetting("save_picture", "0")
      } else {
        GenericLogEventUtils.sendViewTag(view, GenericLogEventTag.TagBuilder("save_on").build())
        ta.activity.savePictureIcon.setImageResource(R.drawable.setting_account_yellow_toggle)
        ta.activity.setPrivateSetting("save_picture", "1")
      }
    }

    /**
     * Whichever way it exits (early return, normal end or caught exception), this ends by calling
     * toggleSavePicture, so the logging steps cannot block the toggle.
     */
    private fun trackedClick(
      ta: SavePictureTagClickListener,
      view: View,
      joinPoint: JoinPoint,
      clickAspect: ClickCheckerAspect,
      annotationJoinPoint: ProceedingJoinPoint
    ) {
      ClickCheckerAspect.logFromAspect(clickAspect, "target start==============================")
      try {
        // If the signature is null, all annotation handling is skipped and the page name is built
        // from the target and the view instead.
        val methodSignature = annotationJoinPoint.signature as MethodSignature?
        // The clicked view is the first argument of the intercepted onClick
        val clickedView = annotationJoinPoint.args[0] as View
        var pageName: String? = null
        if (methodSignature != null) {
          val method = methodSignature.method
          if (method != null) {
            // Branches are tried in order, and only the first matching annotation counts.
            when {
              method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java) -> {
                toggleSavePicture(ta, view, annotationJoinPoint)
                ClickCheckerAspect.logFromAspect(
                  clickAspect,
                  "DeprecatedGenericLogEvent method=" + method.name + " is return"
                )
                ClickCheckerAspect.logFromAspect(clickAspect, "target end==============================")
                return
              }
              // Uses the newest entry of the manager's path as the page: for ["Home", "Setting"]
              // it takes "Setting". An empty path leaves the page null.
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
                // Views listed in resIds toggle without an event. Views with no id or an unlisted
                // id continue into the normal logging path.
                if (clickedView.id != View.NO_ID && viewField.resIds.contains(clickedView.id)) {
                  toggleSavePicture(ta, view, annotationJoinPoint)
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
        // The view key is the entry name of the view's resource id. With View.NO_ID it stays null,
        // and no event is sent further down.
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
        // A view that has a keyword but no page name yet falls back to the aspect's current log
        // event's page name.
        if (!keyword.isNullOrEmpty() && pageName.isNullOrEmpty()) {
          pageName = ClickCheckerAspect.logEventFrom(clickAspect).pageName
        }
        // A configured redirect replaces the page name. The display name checked after it can
        // still override the result.
        if (pageName != null) {
          val pageRedirect = GenericLogEventManager.getInstance()
              .getPageRedirect(pageName)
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
        // When the manager supplies a display name, it becomes the page name no matter how one was
        // found above.
        if (eventKeyDisplayName != null) {
          ClickCheckerAspect.logFromAspect(clickAspect, "custom event key display page name=$eventKeyDisplayName")
          pageName = eventKeyDisplayName
        }
        // An event is sent only when there is a non-empty page name and a view id. Otherwise the
        // click leaves only log lines.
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
        toggleSavePicture(ta, view, annotationJoinPoint)
      } catch (e: Exception) {
        // An exception anywhere above is logged by its message and not rethrown. The setting still
        // toggles.
        ClickCheckerAspect.logFromAspect(clickAspect, "Exception=" + e.message)
        toggleSavePicture(ta, view, annotationJoinPoint)
      }

      ClickCheckerAspect.logFromAspect(clickAspect, "target end==============================")
    }
  }
}
