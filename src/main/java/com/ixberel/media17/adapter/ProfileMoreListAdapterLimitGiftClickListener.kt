/*
 * Handles a click on the limit-gift row of ProfileMoreListAdapter. It first attempts a generic log
 * event for the view and then passes the row's MoreItem to the adapter's listener. onClick wraps
 * the click in an AspectJ join point built from a static part created once in the companion
 * initializer, then runs aroundClick with ClickCheckerAspect's instance. aroundClick derives the
 * event key through annotations, the page path, redirects and a display-name override before
 * sending and dispatching. Errors in the logging steps are caught so the click is still
 * dispatched, while errors from dispatching are rethrown.
 */
package com.ixberel.media17.adapter

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogExtras
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogTag
import com.fenvolor.core.logevent.generic.extensions.getLogValue
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Holds one adapter and one row position. The position is validated only when the click arrives,
 * so a row removed from the adapter is skipped.
 */
open class ProfileMoreListAdapterLimitGiftClickListener(
  private val adapter: ProfileMoreListAdapter,
  private val position: Int
) : View.OnClickListener {

  override fun onClick(view: View?) {
    // The listener is given as both this and target, with view as the single argument. aroundClick
    // reads that argument back as the clicked view.
    val joinPoint = Factory.makeJP(clickJoinPoint, this, this, view)
    aroundClick(this, view, joinPoint, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
  }

  companion object {
    /**
     * Assigned once by the companion initializer; onClick depends on it being set first.
     */
    private lateinit var clickJoinPoint: JoinPoint.StaticPart

    init {
      initJoinPoint()
    }

    private fun initJoinPoint() {
      val factory = Factory("ProfileMoreListAdapter.java",
        ProfileMoreListAdapterLimitGiftClickListener::class.java)
      // Describes onClick(View) returning void. getMethod() in aroundClick uses this description
      // to look up the annotations that decide how logging proceeds.
      clickJoinPoint = factory.makeSJP(
        "method-execution",
        factory.makeMethodSig("1",
          "onClick",
          "com.ixberel.media17.adapter.ProfileMoreListAdapter\$19",
          "android.view.View", "view",
          "",
          "void"), 578)
    }

    /**
     * Calls logClick before any checks, so "limit_gift" is logged even when there is no listener
     * or the position is out of range. In those cases nothing is delivered; for example, position
     * -1 is skipped. view must be non-null.
     */
    private fun dispatchItemClick(owner: ProfileMoreListAdapterLimitGiftClickListener,
                                  view: View?,
                                  joinPoint: JoinPoint) {
      owner.adapter.logClick(view!!, "limit_gift")
      val listener = owner.adapter.listener
      listener ?: return
      if (owner.position > -1 && owner.position < owner.adapter.items.size) {
        listener.onItemClick(owner.adapter.items[owner.position] as ProfileMoreListAdapter.MoreItem)
      }
    }

    @JvmStatic
    private fun aroundClick(owner: ProfileMoreListAdapterLimitGiftClickListener,
                    view: View?, joinPoint: JoinPoint,
                    aspect: ClickCheckerAspect,
                    proceedingJoinPiont: ProceedingJoinPoint) {
      ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
      // Marks that dispatchItemClick has been called. The catch block uses it to avoid a second
      // dispatch.
      var dispatched = false
      try {
        val signature = proceedingJoinPiont.signature as MethodSignature?
        val args: Array<out Any?> = proceedingJoinPiont.args
        val joinPointView = args[0] as View
        var eventKey: String? = null
        if (signature != null) {
          val declaredMethod = signature.getMethod()
          if (declaredMethod != null) {
            // 處理宣告了 @DeprecatedGenericLogEvent
            if (declaredMethod.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
              // This annotation short-circuits everything: no key is resolved and no event is
              // sent.
              dispatched = true
              dispatchItemClick(owner, view, proceedingJoinPiont)
              ClickCheckerAspect.logFromAspect(aspect,
                "DeprecatedGenericLogEvent method=${declaredMethod.name} is return")
              ClickCheckerAspect.logFromAspect(aspect,
                "target end==============================")
              return
            }
            // 處理宣告了 @GenericLogEventCurrentPage
            when {
              declaredMethod.isAnnotationPresent(GenericLogEventCurrentPage::class.java) -> {
                // Uses the last page in the manager's path, or null when the path is empty, in
                // which case resolveEventKey fills it in below.
                eventKey = GenericLogEventManager.instance.path.lastOrNull()
              }
              // 處理宣告了 @DeprecatedGenericLogEventField
              declaredMethod.isAnnotationPresent(DeprecatedGenericLogEventField::class.java) -> {
                val genericLogEventField = declaredMethod
                  .getAnnotation(DeprecatedGenericLogEventField::class.java)
                // The early return happens only for a view with an id that is listed in resIds.
                // Other views continue to the normal logging path.
                if (joinPointView.id != View.NO_ID && genericLogEventField
                    .resIds.contains(joinPointView.id)) {
                  dispatched = true
                  dispatchItemClick(owner, view, proceedingJoinPiont)
                  ClickCheckerAspect.logFromAspect(aspect,
                    "DeprecatedGenericLogEventField method=${declaredMethod.name} is return")
                  return
                }
              }
            }
          }
        }
        // 取得 view id
        val id = if (joinPointView.id != View.NO_ID) {
          // getResourceEntryName throws for an id with no resource entry. The exception is caught
          // below, and the click is still dispatched without an event.
          joinPointView.resources.getResourceEntryName(joinPointView.id).apply {
            ClickCheckerAspect.logFromAspect(aspect, "viewId=$this")
          }
        } else {
          ClickCheckerAspect.logFromAspect(aspect, "viewId=null")
          null
        }
        // eventKey 還是沒有找到，從 target 取得
        if (eventKey == null) {
          eventKey = GenericLogEventManager.instance
              .resolveEventKey(proceedingJoinPiont.target, joinPointView)
        }
        // key word 抓取與判斷
        val keyword = getLogKeyword(joinPointView)
        // The current page name is used only when a keyword exists and the key is still null or
        // empty. With no keyword, a null key stays null.
        if (!keyword.isNullOrEmpty() && eventKey.isNullOrEmpty()) {
          eventKey = ClickCheckerAspect.getLogEventFrom(aspect).currentPageName()
        }
        // 檢查是否有被重新指定 page name
        // 1. 先處理被重新導向的 page name
        if (eventKey != null) {
          // Runs before the display-name override, so the override wins whenever both apply.
          val targetPageName = GenericLogEventManager.instance
            .getPageRedirect(eventKey)
          if (targetPageName != null) {
            ClickCheckerAspect.logFromAspect(aspect,
              "switch event key from page name=${eventKey} to page name=$targetPageName")
            eventKey = targetPageName
          }
        }
        // 2. 再處理自訂的 event key display name
        val customEventKeyDisplayName = GenericLogEventManager.instance
          .eventKeyDisplayName
        if (customEventKeyDisplayName != null) {
          ClickCheckerAspect.logFromAspect(aspect,
            "custom event key display page name=$customEventKeyDisplayName")
          // Replaces any key found so far, including a null one.
          eventKey = customEventKeyDisplayName
        }
        // 最後檢查 eventKey，如果不為 "" 或 null 則送出 log
        if (eventKey != null) {
          // Collapses an empty key to null so that the send below is skipped.
          eventKey = eventKey.let { return@let if (!TextUtils.isEmpty(it)) it else null }
          if (eventKey != null) {
            // No event is sent for a view without an id, even when a key was found.
            id?.let {
              ClickCheckerAspect.sendGenericLogEventFrom(aspect,
                eventKey,
                id,
                getLogTag(joinPointView),
                getLogValue(joinPointView),
                getLogExtras(
                  joinPointView),
                keyword)
            }
            ClickCheckerAspect.logFromAspect(aspect,
              "custom event key display page name=$eventKey")
          }
        }
        ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
        // 這邊是做原本的 dispatch
        dispatched = true
        // The listener is called after sending, so a throw here happens with dispatched already
        // true and is rethrown by the catch.
        dispatchItemClick(owner, view, proceedingJoinPiont)
      } catch (exception: Exception) {
        ClickCheckerAspect.logFromAspect(aspect, "Exception=${exception.message}")
        // Rethrowing here keeps the listener from being called twice for one click.
        if (dispatched) throw exception
        // 這邊是做原本的 dispatch
        dispatchItemClick(owner, view, proceedingJoinPiont)
      }
      ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
    }
  }
}
