/*
 * Handles a click on the clan header title by logging it through the click-checker steps and then
 * opening the title edit popup. onClick creates a join point from the companion's static part and
 * passes it to onClickAroundAdvice. The advice reads the method's annotations, derives a page name
 * and view id, and may send a generic log event. After the opening log line, openTitleEditAndLog
 * is attempted exactly once per click. Unlike a rethrowing handler, the catch block here logs
 * every exception and never rethrows it.
 */
package com.ixberel.media17.adapter.clan

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getKeyword
import com.fenvolor.core.logevent.generic.extensions.getViewGroup
import com.fenvolor.core.logevent.generic.extensions.getViewSection
import com.fenvolor.core.logevent.generic.extensions.getViewType
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Keeps the adapter for its context, layout and clan data, and keeps the header holder so the edit
 * popup can work against that row.
 */
class ClanInfoAdapter2 internal constructor(
  private val adapter: ClanInfoAdapter,
  private val holder: ClanInfoAdapter.HeaderViewHolder
) : View.OnClickListener {
  /**
   * The shared static part is built once when the class initializes, so it exists before any
   * onClick passes it to Factory.makeJP.
   */
  companion object {
    private var pointcut: JoinPoint.StaticPart? = null
    private fun initPointcut() {
      val factory: Factory = Factory("ClanInfoAdapter.java", ClanInfoAdapter2::class.java)
      pointcut =
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.adapter.clan.ClanInfoAdapter2", "android.view.View", "v", "", "void"), 253)
    }

    init {
      initPointcut()
    }
  }

  /**
   * When the join-point method resolves to this one, this annotation makes the advice open the
   * popup at once and skip event sending.
   */
  @DeprecatedGenericLogEvent
  override fun onClick(view: View) {
    // Each click gets a fresh join point whose only argument is the clicked view, which the advice
    // reads back through args[0].
    onClickAroundAdvice(view, Factory.makeJP(pointcut, this, this, view) as ProceedingJoinPoint)
  }

  // Woven click-checker advice: logs the click event, then runs the original click body.
  private fun onClickAroundAdvice(view: View, joinPoint: ProceedingJoinPoint) {
    val aspect = ClickCheckerAspect.getInstance()
    ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
    val exception: Exception
    // Set right before each call to openTitleEditAndLog so the catch block does not open the popup
    // a second time.
    var actionStarted = false
    try {
      var pageName: String? = null
      val methodSignature = joinPoint.signature as MethodSignature?
      val clickedView = joinPoint.args[0] as View
      if (methodSignature != null) {
        val method = methodSignature.method
        if (method != null) {
          // Early exit: opens the popup, logs the return, and skips all page and view lookups.
          if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
            actionStarted = true
            openTitleEditAndLog(this, view, joinPoint)
            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.getName() + " is return")
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
            return
          }
          // The last path entry becomes the page name; an empty path gives null, and
          // resolvePageKey fills it in below.
          if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
            val path = GenericLogEventManager.getInstance().getPath()
            pageName = if (path.isNotEmpty()) path.last() as String else null
          } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
            val field = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
            // -1 is View.NO_ID, so only a real id found in resIds takes this shortcut.
            if (clickedView.getId() != -1 && field.resIds.contains(clickedView.getId())) {
              actionStarted = true
              openTitleEditAndLog(this, view, joinPoint)
              ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.getName() + " is return")
              return
            }
          }
        }
      }
      var viewId: String? = null
      // Only views with an id get a resource entry name; for the rest, viewId stays null and no
      // event is sent.
      if (clickedView.id != -1) {
        viewId = clickedView.getResources().getResourceEntryName(clickedView.id)
        ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
      } else {
        ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
      }
      if (pageName == null) {
        val manager = GenericLogEventManager.getInstance()
        pageName = manager.resolvePageKey(joinPoint.target, clickedView)
      }
      val keyword = clickedView.getKeyword()
      // Only for a view with a keyword, the aspect's current log-event page name fills in a page
      // name that is still missing.
      if (!keyword.isNullOrEmpty()) {
        if (pageName.isNullOrEmpty()) {
          pageName = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
        }
      }
      // The redirect applies first and a non-null display name overrides it. For example, "a"
      // redirected to "b" with display name "c" ends as "c".
      if (pageName != null) {
        val pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(pageName)
        if (pageRedirect != null) {
          ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=" + pageName + " to page name=" + pageRedirect)
          pageName = pageRedirect
        }
      }
      val displayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
      if (displayName != null) {
        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayName")
        pageName = displayName
      }
      // An empty page name becomes null so it is never sent.
      if (TextUtils.isEmpty(pageName)) {
        pageName = null
      }
      if (pageName != null) {
        // An event needs both a page name and a view id.
        if (viewId != null) {
          ClickCheckerAspect.sendGenericLogEventFrom(aspect, pageName, viewId, clickedView.getViewSection(), clickedView.getViewGroup(), clickedView.getViewType(), keyword)
        }
        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$pageName")
      }
      ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
      actionStarted = true
      openTitleEditAndLog(this, view, joinPoint)
    } catch (throwable: Exception) {
      exception = throwable
      ClickCheckerAspect.logFromAspect(aspect, "Exception=" + exception.message)
      // If the failure came before the popup call, the popup is opened here so the click still
      // acts. If it came from the popup call itself, it is only logged.
      if (!actionStarted) openTitleEditAndLog(this, view, joinPoint)
    }
    ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
  }

  /**
   * The tag is sent before the popup opens, so it is recorded even if showing the popup throws.
   * The adapter's context must be an Activity, or the cast throws.
   */
  private fun openTitleEditAndLog(
    `object`: ClanInfoAdapter2,
    view: View,
    joinPoint: JoinPoint
  ) {
    val tagBuilder = GenericLogEventTag.TagBuilder("btn_crew_info_title").keyword("crew_info_title").prefix("current")
    val tag = tagBuilder.build()
    GenericLogEventUtils.sendTag(tag)
    `object`.adapter.showEditPopup(
      `object`.adapter.context as Activity,
      `object`.adapter.parentLayout,
      `object`.adapter.clanInfo.getClanID(),
      "title",
      `object`.adapter.clanInfo.getName(),
      `object`.holder
    )
  }
}
