/*
 * Handles a click on the "my contribute" row of ProfileMoreListAdapter by attempting a generic log
 * event for the view and then giving the row's MoreItem to the adapter's listener. The companion
 * initializer builds one static join-point part when the class loads. Each onClick turns that part
 * into a full join point and hands it to aroundClick along with ClickCheckerAspect's instance.
 * aroundClick resolves an event key step by step (annotation, page path or target, keyword
 * fallback, redirect, display-name override), sends the event when both a non-empty key and a view
 * id exist, and calls dispatchItemClick once. A failure before dispatch still dispatches, while a
 * failure inside dispatch is rethrown.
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
 * Captures the adapter and the row position. The position is compared with adapter.items at click
 * time rather than at construction.
 */
open class ProfileMoreListAdapterMyContributeClickListener(
    private val adapter: ProfileMoreListAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // this serves as both executing object and target, and view is the single argument.
        // aroundClick reads args[0] as the view and hands target to resolveEventKey.
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, view)
        aroundClick(this, view, joinPoint, ClickCheckerAspect.aspectOf(),
            joinPoint as ProceedingJoinPoint)
    }

    companion object {
        /**
         * Initialized by the companion init block. Any onClick before that would fail on the unset
         * lateinit.
         */
        private lateinit var clickJoinPoint: JoinPoint.StaticPart

        init {
            initJoinPoint()
        }

        private fun initJoinPoint() {
            val factory = Factory("ProfileMoreListAdapter.java",
                ProfileMoreListAdapterMyContributeClickListener::class.java)
            // Describes onClick(View) returning void on the given declaring type. aroundClick
            // relies on this to obtain a Method whose annotations steer the logging.
            clickJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1",
                    "onClick",
                    "com.ixberel.media17.adapter.ProfileMoreListAdapter\$2",
                    "android.view.View",
                    "view",
                    "",
                    "void"),
                175)
        }

        /**
         * logClick with "my_contribute" runs first and unconditionally, so it is logged even
         * without a listener or a valid position. The item is delivered only for 0 <= position <
         * items.size; for example, position 5 with 5 items is skipped. view must be non-null.
         */
        private fun dispatchItemClick(
            owner: ProfileMoreListAdapterMyContributeClickListener,
            view: View?,
            joinPoint: JoinPoint) {
            owner.adapter.logClick(view!!, "my_contribute")
            val listener = owner.adapter.listener
            listener ?: return
            if (owner.position > -1 && owner.position < owner.adapter.items.size) {
                listener.onItemClick(owner.adapter.items[owner.position] as ProfileMoreListAdapter.MoreItem)
            }
        }

        @JvmStatic
        private fun aroundClick(owner: ProfileMoreListAdapterMyContributeClickListener,
            view: View?, joinPoint: JoinPoint,
            aspect: ClickCheckerAspect,
            proceedingJoinPiont: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // True once dispatchItemClick has been called, which tells the catch block whether to
            // rethrow or dispatch.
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
                            // With this annotation the click is only dispatched; no key lookup or
                            // event sending takes place.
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
                                // The key becomes the newest page in the manager's path. If the
                                // path is empty it is null, and resolveEventKey is tried below.
                                eventKey = GenericLogEventManager.instance.path.lastOrNull()
                            }
                            // 處理宣告了 @DeprecatedGenericLogEventField
                            declaredMethod.isAnnotationPresent(DeprecatedGenericLogEventField::class.java) -> {
                                val genericLogEventField = declaredMethod
                                    .getAnnotation(DeprecatedGenericLogEventField::class.java)
                                // A view without an id never takes this early return, because
                                // NO_ID is rejected before resIds is searched.
                                if (joinPointView.id != View.NO_ID && genericLogEventField
                                        .resIds.contains(joinPointView.id)) {
                                    dispatched = true
                                    dispatchItemClick(owner, view, proceedingJoinPiont)
                                    ClickCheckerAspect.logFromAspect(aspect,
                                        "DeprecatedGenericLogEventField method=${declaredMethod.name} is return")
                                    // This early return does not write the closing marker that the
                                    // other paths log.
                                    return
                                }
                            }
                        }
                    }
                }
                // 取得 view id
                val id = if (joinPointView.id != View.NO_ID) {
                    // The entry name, not the numeric id, is what gets sent. An unknown id makes
                    // getResourceEntryName throw, which ends in a dispatch without an event.
                    joinPointView.resources.getResourceEntryName(joinPointView.id).apply {
                        ClickCheckerAspect.logFromAspect(aspect, "viewId=$this")
                    }
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=null")
                    null
                }
                // eventKey 還是沒有找到，從 target 取得
                if (eventKey == null) {
                    // Runs whenever neither annotation supplied a key, including when the path
                    // lookup above gave null.
                    eventKey = GenericLogEventManager.instance
                        .resolveEventKey(proceedingJoinPiont.target, joinPointView)
                }
                // key word 抓取與判斷
                val keyword = getLogKeyword(joinPointView)
                // For example, a keyword "share" with a null key takes the current page name.
                // Without a keyword, an empty or null key is kept and filtered later.
                if (!keyword.isNullOrEmpty() && eventKey.isNullOrEmpty()) {
                    eventKey = ClickCheckerAspect.getLogEventFrom(aspect).currentPageName()
                }
                // 檢查是否有被重新指定 page name
                // 1. 先處理被重新導向的 page name
                if (eventKey != null) {
                    // Redirection only applies to a non-null key and comes before the display-name
                    // override.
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
                // A non-null display name overrides every earlier key, so it can enable sending
                // even when nothing else was found.
                if (customEventKeyDisplayName != null) {
                    ClickCheckerAspect.logFromAspect(aspect,
                        "custom event key display page name=$customEventKeyDisplayName")
                    eventKey = customEventKeyDisplayName
                }
                // 最後檢查 eventKey，如果不為 "" 或 null 則送出 log
                if (eventKey != null) {
                    // An empty key is turned into null here, which stops the send below.
                    eventKey = eventKey.let { return@let if (!TextUtils.isEmpty(it)) it else null }
                    if (eventKey != null) {
                        // Both a non-empty key and a resource id are required to send; a view with
                        // NO_ID is never logged as an event.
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
                // Dispatch runs after the event, so an exception from the listener occurs with
                // dispatched already true.
                dispatchItemClick(owner, view, proceedingJoinPiont)
            } catch (exception: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=${exception.message}")
                // An exception raised while dispatching propagates, so the listener is never
                // called twice. Exceptions from any of the logging steps still fall through to the
                // dispatch below.
                if (dispatched) throw exception
                // 這邊是做原本的 dispatch
                dispatchItemClick(owner, view, proceedingJoinPiont)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }
}
