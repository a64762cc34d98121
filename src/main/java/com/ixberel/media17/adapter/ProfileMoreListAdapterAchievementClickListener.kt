/*
 * Handles a click on an achievement row of ProfileMoreListAdapter. It first tries to send a
 * generic log event for the clicked view, then hands the row's MoreItem to the adapter's listener.
 * onClick builds an AspectJ join point from a static part that the companion initializer prepares
 * once, and passes it with ClickCheckerAspect's instance to aroundClick. aroundClick works out an
 * event key from the method's annotations, the log manager and the view, then calls
 * dispatchItemClick. The dispatched flag means dispatchItemClick is entered at most once per
 * click, even when the logging steps throw.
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
 * Bound to one adapter and one row position. The position is checked against adapter.items only
 * when the click happens, so a position past the end of the list is ignored rather than indexed.
 */
open class ProfileMoreListAdapterAchievementClickListener(
  private val adapter: ProfileMoreListAdapter,
  private val position: Int
) : View.OnClickListener {

  override fun onClick(view: View?) {
    // Passes this as both the executing object and the target, and view as the only argument.
    // aroundClick later reads args[0] back as the view and passes target to resolveEventKey.
    val joinPoint = Factory.makeJP(clickJoinPoint, this, this, view)
    aroundClick(this, view, joinPoint, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
  }

  companion object {
    /**
     * Set by the companion initializer before any onClick can run. Reading it earlier would throw,
     * because it is an uninitialized lateinit.
     */
    private lateinit var clickJoinPoint: JoinPoint.StaticPart

    init {
      initJoinPoint()
    }

    private fun initJoinPoint() {
      val factory = Factory("ProfileMoreListAdapter.java",
        ProfileMoreListAdapterAchievementClickListener::class.java)
      // Describes onClick(View) returning void on the named declaring type. aroundClick's
      // signature.getMethod() uses this description to find the log annotations.
      clickJoinPoint = factory.makeSJP(
        "method-execution",
        factory.makeMethodSig("1",
          "onClick",
          "com.ixberel.media17.adapter.ProfileMoreListAdapter\$18",
          "android.view.View",
          "view",
          "",
          "void"),
        561)
    }

    /**
     * Does nothing when there is no listener or when position is outside 0 until items.size; for
     * example, position 3 with 3 items is skipped. Here logClick runs only when the item is
     * actually delivered, and view must be non-null.
     */
    private fun dispatchItemClick(owner: ProfileMoreListAdapterAchievementClickListener,
                                  view: View?, joinPoint: JoinPoint) {
      val listener = owner.adapter.listener
      listener ?: return
      if (owner.position > -1 && owner.position < owner.adapter.items.size) {
        owner.adapter.logClick(view!!, "achievement_clicked")
        listener.onItemClick(owner.adapter.items[owner.position] as ProfileMoreListAdapter.MoreItem)
      }
    }

    @JvmStatic
    private fun aroundClick(owner: ProfileMoreListAdapterAchievementClickListener,
                    view: View?, joinPoint: JoinPoint, aspect: ClickCheckerAspect,
                    proceedingJoinPoint: ProceedingJoinPoint) {
      ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
      // Set to true just before each dispatchItemClick call, so the catch block rethrows instead
      // of dispatching a second time.
      var dispatched = false
      try {
        val signature = proceedingJoinPoint.signature as MethodSignature?
        val args: Array<out Any?> = proceedingJoinPoint.args
        val joinPointView = args[0] as View
        var eventKey: String? = null
        if (signature != null) {
          val declaredMethod = signature.getMethod()
          if (declaredMethod != null) {
            // 處理宣告了 @DeprecatedGenericLogEvent
            if (declaredMethod.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
              // A method with this annotation skips event-key resolution and sending entirely; the
              // click is only dispatched.
              dispatched = true
              dispatchItemClick(owner, view, proceedingJoinPoint)
              ClickCheckerAspect.logFromAspect(aspect,
                "DeprecatedGenericLogEvent method=${declaredMethod.name} is return")
              ClickCheckerAspect.logFromAspect(aspect,
                "target end==============================")
              return
            }
            // 處理宣告了 @GenericLogEventCurrentPage
            when {
              declaredMethod.isAnnotationPresent(GenericLogEventCurrentPage::class.java) -> {
                // Takes the newest entry of the manager's page path. An empty path gives null,
                // which leaves the key to resolveEventKey below.
                eventKey = GenericLogEventManager.instance.path.lastOrNull()
              }
              // 處理宣告了 @DeprecatedGenericLogEventField
              declaredMethod.isAnnotationPresent(
                DeprecatedGenericLogEventField::class.java) -> {
                val genericLogEventField = declaredMethod
                  .getAnnotation(DeprecatedGenericLogEventField::class.java)
                // Only a view whose id is listed in the annotation's resIds bypasses logging. Any
                // other view, or a view with no id, falls through to normal event resolution.
                if (joinPointView.id != View.NO_ID && genericLogEventField
                    .resIds.contains(joinPointView.id)) {
                  dispatched = true
                  dispatchItemClick(owner, view, proceedingJoinPoint)
                  ClickCheckerAspect.logFromAspect(aspect,
                    "DeprecatedGenericLogEventField method=" +
                        "${declaredMethod.name} is return")
                  return
                }
              }
            }
          }
        }
        // 取得 view id
        val id = if (joinPointView.id != View.NO_ID) {
          // The resource entry name becomes the id sent with the event. getResourceEntryName
          // throws for an unknown id, and the catch block turns that into a plain dispatch.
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
              .resolveEventKey(proceedingJoinPoint.target, joinPointView)
        }
        // key word 抓取與判斷
        val keyword = getLogKeyword(joinPointView)
        // A keyword with no usable key falls back to the current page name. For example, keyword
        // "buy" with a null key gives the page name, while no keyword leaves the key as it is.
        if (!keyword.isNullOrEmpty() && eventKey.isNullOrEmpty()) {
          eventKey = ClickCheckerAspect.getLogEventFrom(aspect).currentPageName()
        }
        // 檢查是否有被重新指定 page name
        // 1. 先處理被重新導向的 page name
        if (eventKey != null) {
          // The redirect is applied before the display-name override, so a non-null
          // eventKeyDisplayName replaces even a redirected key.
          val targetPageName = GenericLogEventManager.instance.getPageRedirect(eventKey)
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
          // This override applies even when no key was found, so a display name alone is enough to
          // let the event be sent.
          eventKey = customEventKeyDisplayName
        }
        // 最後檢查 eventKey，如果不為 "" 或 null 則送出 log
        if (eventKey != null) {
          // An empty key becomes null, so no event is sent with a blank page name.
          eventKey = eventKey.let {
            return@let if (!TextUtils.isEmpty(it)) it else null
          }
          if (eventKey != null) {
            // Sending also needs a view id. A view with NO_ID is dispatched but not sent, although
            // the log line below still prints the key.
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
        // Dispatch comes after the event is sent, so the listener is reached only once logging has
        // finished or been skipped.
        dispatchItemClick(owner, view, proceedingJoinPoint)
      } catch (exception: Exception) {
        ClickCheckerAspect.logFromAspect(aspect, "Exception=${exception.message}")
        // An exception from dispatchItemClick itself is rethrown, not retried. A failure in any
        // earlier logging step still lets the click reach the listener.
        if (dispatched) throw exception
        // 這邊是做原本的 dispatch
        dispatchItemClick(owner, view, proceedingJoinPoint)
      }
      ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
    }
  }
}
