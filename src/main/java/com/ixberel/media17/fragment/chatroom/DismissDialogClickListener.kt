/*
 * Two click listeners for ChatRoomMsgAdapter dialogs: DismissProfileClickListener closes the
 * adapter's profileDialog and DismissConfirmClickListener closes its confirmDialog. Each onClick
 * builds a runtime join point from a static part made once in its companion. It hands that join
 * point, with a ClickCheckerAspect instance, to a static advice method. The advice settles a page
 * key from method annotations, the log-event manager, the page tracker, a redirect and a
 * display-name override. It sends a generic click event when a non-empty key and a view resource
 * name both exist, then runs the dismiss. The static join-point part is the only shared state and
 * must be set before the first onClick.
 */
package com.ixberel.media17.fragment.chatroom

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogContent
import com.fenvolor.core.logevent.generic.extensions.getLogElementExtra
import com.fenvolor.core.logevent.generic.extensions.getLogElementIndex
import com.fenvolor.core.logevent.generic.extensions.getLogElementName
import com.fenvolor.core.logevent.generic.extensions.logEventField
import com.fenvolor.core.logevent.generic.extensions.getLogExtras
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Keeps only the adapter, which is read at click time to reach profileDialog, so the listener
 * holds no per-click state.
 */
internal class DismissProfileClickListener(private val adapter: ChatRoomMsgAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        // This listener is passed as both this and target, and the clicked view is the single
        // argument that logClick later reads back from args[0].
        val point = Factory.makeJP(clickJoinPoint, this, this, v)
        // The same join point goes in twice, once as JoinPoint and once cast to
        // ProceedingJoinPoint; the cast holds because the AspectJ runtime's join point
        // implementation implements both interfaces.
        logClick(this, v, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)
    }

    companion object {
        /**
         * Assigned by initPointcut in the companion init block; as a lateinit it would throw if
         * read first, but onClick reaching it loads the companion, which runs that block.
         */
        private lateinit var clickJoinPoint : JoinPoint.StaticPart

        init {
            initPointcut()
        }

        /**
         * The click's own effect: closes the adapter's profileDialog, which must be non-null when
         * this runs.
         */
        @JvmStatic
        private fun dismissDialog(listener: DismissProfileClickListener, view: View, joinPoint: JoinPoint) {
            listener.adapter.profileDialog!!.dismiss()
        }

        @JvmStatic
        private fun initPointcut() {
            // The factory ties the static part to this listener class; the signature recorded here
            // is what logClick reads back through the proceeding join point to check annotations.
            val factory = Factory("ChatRoomMsgAdapter.java", DismissProfileClickListener::class.java)
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.chatroom.ChatRoomMsgAdapter\$10", "android.view.View", "v", "", "void"), 664)
        }

        // Click-tracking advice around onClick; the click action itself runs on every path.
        @JvmStatic
        private fun logClick(listener: DismissProfileClickListener, clickedView: View, joinPoint: JoinPoint, aspect: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {
            // Opens the log bracket that the end marker after the try block closes; the first
            // early return logs its own end marker.
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                // A null signature skips every annotation check and leaves pageKey null, so the
                // default page resolution below is used.
                val signature: MethodSignature? = proceedingJoinPoint.getSignature() as MethodSignature?
                var pageKey: String? = null
                val args = proceedingJoinPoint.getArgs()
                // args holds the view given to makeJP in onClick; if this cast fails, the catch
                // logs the error and still dismisses.
                val view : View = args[0] as View
                if (signature !== null) {
                    val method : java.lang.reflect.Method? = signature.getMethod()
                    if (method !== null) {
                        // Annotations are tried in order: DeprecatedGenericLogEvent skips logging
                        // entirely, GenericLogEventCurrentPage takes the page from the manager's
                        // path, and DeprecatedGenericLogEventField skips logging only for listed
                        // view ids.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            dismissDialog(listener, clickedView, proceedingJoinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.getName() + " is return")
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            // Example: a path of Home then ChatRoom gives pageKey ChatRoom; an
                            // empty path leaves it null, so resolvePageKey fills it in below.
                            val path: List<String> = GenericLogEventManager.getInstance().getPath()
                            if (!path.isEmpty()) {
                                pageKey = path.last()
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val viewIdInMethodUnderPage = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // A view with id -1, Android's View.NO_ID, never matches resIds, so
                            // such a view is logged normally even under this annotation.
                            if (view.getId() != -1 && viewIdInMethodUnderPage.resIds.contains(view.getId())) {
                                dismissDialog(listener, clickedView, proceedingJoinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.getName() + " is return")
                                return
                            }
                        }
                    }
                }
                var viewId : String? = null
                // With no id, viewId stays null, which later blocks the event send while the page
                // key is still worked out.
                if (view.getId() != -1) {
                    // getResourceEntryName throws Resources.NotFoundException for an id with no
                    // resource entry; the catch then logs it and dismisses without sending an
                    // event.
                    viewId = view.getResources().getResourceEntryName(view.getId())
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + viewId)
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null.toString())
                }

                // The manager resolves a page from the target and the view only when no annotation
                // has set one.
                if (pageKey === null) {
                    pageKey = GenericLogEventManager.getInstance().resolvePageKey(proceedingJoinPoint.getTarget(), view)
                }
                val keyword : kotlin.String? = view.getLogKeyword()
                // A non-empty keyword forces a page: if the key so far is null or empty, the page
                // tracker's current page name replaces it.
                if (!keyword.isNullOrEmpty() && pageKey.isNullOrEmpty()) {
                    pageKey = ClickCheckerAspect.getPageTracker(aspect).getCurrentPageName()
                }
                val lastPageKey : kotlin.String? = pageKey
                // The redirect applies to the key as it stands here; for example, if
                // getPageRedirect(ChatRoom) returns LiveRoom, the event goes under LiveRoom, while
                // a null result keeps ChatRoom.
                if (lastPageKey !== null) {
                    val lastPageRedirectResult : kotlin.String? = GenericLogEventManager.getInstance().getPageRedirect(lastPageKey)
                    if (lastPageRedirectResult !== null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=" + lastPageKey + " to page name=" + lastPageRedirectResult)
                        pageKey = lastPageRedirectResult
                    }
                }
                // A non-null display name overrides every earlier choice, including a redirect.
                val eventKeyDisplayName : kotlin.String? = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (eventKeyDisplayName !== null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + eventKeyDisplayName)
                    pageKey = eventKeyDisplayName
                }
                var finalPageKeyName : kotlin.String? = pageKey
                if (finalPageKeyName !== null) {
                    // An empty key is folded to null, so it sends nothing and also skips the log
                    // line below.
                    finalPageKeyName = if (TextUtils.isEmpty(finalPageKeyName as CharSequence)) null else finalPageKeyName
                    if (finalPageKeyName !== null) {
                        if (viewId !== null) {
                            // Sending needs both a non-empty key and a resource entry name; the
                            // element name, index, extra and keyword come from the view's log
                            // extensions.
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect, finalPageKeyName, viewId, view.getLogElementName(), view.getLogElementIndex(), view.getLogElementExtra(), keyword)
                        }
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + pageKey)
                    }
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=" + keyword)
                // On the normal path the dismiss runs last, after any event has been sent.
                dismissDialog(listener, clickedView, proceedingJoinPoint)
            } catch (exception : java.lang.Exception) {
                // A failure in any logging step is reported by its message only, and the dismiss
                // still follows.
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + exception.message)
                dismissDialog(listener, clickedView, proceedingJoinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }
}

/**
 * Closes the adapter's confirmDialog; its advice keeps the same page-key rules but sends the
 * view's logEventField, log content and extras instead of element name, index and extra.
 */
class DismissConfirmClickListener constructor(
    private val adapter: ChatRoomMsgAdapter
) : View.OnClickListener {

    companion object {

        /**
         * Set by a property initializer when the companion loads, so it exists before any onClick
         * reads it.
         */
        private val clickJoinPoint: JoinPoint.StaticPart = initJoinPoint()

        private fun initJoinPoint(): JoinPoint.StaticPart {
            val factory: Factory = Factory("ChatRoomMsgAdapter.java", DismissConfirmClickListener::class.java)
            // Records an onClick(View) execution signature for this listener class, which
            // aroundOnClick inspects for annotations.
            return factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.chatroom.ChatRoomMsgAdapter\$14", "android.view.View", "view", "", "void"), 743)
        }

        // Woven click advice: logs a generic click event for the view, then runs the original handler.
        @JvmStatic
        private fun aroundOnClick(
            o: DismissConfirmClickListener,
            v: View?,
            ex: JoinPoint,
            checker: ClickCheckerAspect,
            `$advice`: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.logFromAspect(checker, "target start==============================")
            try {
                val signature: MethodSignature? = `$advice`.signature as MethodSignature?
                val args: Array<out Any> = `$advice`.args
                val view: View = args[0] as View
                // A val without an initializer, so every branch below that does not return must
                // assign it; null means no annotation chose the page.
                val keyFromAnnotation: String?
                val method = signature?.method
                // method is null-checked in each branch, so a missing signature or method falls to
                // the last else with a null key.
                if (method != null && method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                    dismissDialog(o, v, `$advice`)
                    ClickCheckerAspect.logFromAspect(checker, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                    ClickCheckerAspect.logFromAspect(checker, "target end==============================")
                    return
                } else if (method != null && method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                    val pagePath = GenericLogEventManager.getInstance().path
                    // The last path entry is the page; an empty path yields null and uses the
                    // fallback below.
                    keyFromAnnotation = if (pagePath.isNotEmpty()) pagePath.last() else null
                } else if (method != null && method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                    val deprecatedField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                    // Only a real id listed in resIds skips logging; otherwise the branch leaves
                    // the key null.
                    if (view.id != -1 && deprecatedField.resIds.contains(view.id)) {
                        dismissDialog(o, v, `$advice`)
                        ClickCheckerAspect.logFromAspect(checker, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                        return
                    }
                    keyFromAnnotation = null
                } else {
                    keyFromAnnotation = null
                }
                var viewName: String? = null
                // An id of -1 leaves viewName null, so no event is sent, though the key is still
                // resolved.
                if (view.id != -1) {
                    viewName = view.resources.getResourceEntryName(view.id)
                    ClickCheckerAspect.logFromAspect(checker, "viewId=" + viewName)
                } else {
                    ClickCheckerAspect.logFromAspect(checker, "viewId=" + null)
                }
                // The elvis operator calls resolvePageName only when the annotation gave no key.
                var key: String? = keyFromAnnotation ?: GenericLogEventManager.getInstance().resolvePageName(`$advice`.target, view)
                val keyw: String? = view.getLogKeyword()
                // As in the profile listener, a non-empty keyword with a null or empty key takes
                // the tracker's current page.
                if (keyw != null && keyw.isNotEmpty() && key.isNullOrEmpty()) {
                    key = ClickCheckerAspect.getPageTracker(checker).currentPageName()
                }
                if (key != null) {
                    // A non-null redirect replaces the key; a null one keeps it.
                    val pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(key)
                    if (pageRedirect != null) {
                        ClickCheckerAspect.logFromAspect(checker, "switch event key from page name=" + key + " to page name=" + pageRedirect)
                        key = pageRedirect
                    }
                }
                // A non-null display name has the final say over the key.
                val keyDisplay = GenericLogEventManager.getInstance().eventKeyDisplayName
                if (keyDisplay != null) {
                    ClickCheckerAspect.logFromAspect(checker, "custom event key display page name=" + keyDisplay)
                    key = keyDisplay
                }
                // A null or empty key sends nothing and also skips the log line.
                if (key != null && !TextUtils.isEmpty(key)) {
                    if (viewName != null) {
                        val eventField = view.logEventField
                        val content = view.getLogContent()
                        // Sends the key, resource entry name, logEventField, log content, extras
                        // and keyword.
                        ClickCheckerAspect.sendGenericLogEventFrom(checker, key, viewName, eventField, content, view.getLogExtras(), keyw)
                    }
                    ClickCheckerAspect.logFromAspect(checker, "custom event key display page name=" + key)
                }
                ClickCheckerAspect.logFromAspect(checker, "keyword=" + keyw)
                // On the normal path the dismiss comes after the event.
                dismissDialog(o, v, `$advice`)
            } catch (e: Exception) {
                // Logs the failure's message and still dismisses.
                ClickCheckerAspect.logFromAspect(checker, "Exception=" + e.message)
                dismissDialog(o, v, `$advice`)
            }
            ClickCheckerAspect.logFromAspect(checker, "target end==============================")
        }

        @JvmStatic
        private fun dismissDialog(o: DismissConfirmClickListener, view: View?, ex: JoinPoint) {
            // Closes the adapter's confirmDialog, which must be non-null at click time.
            o.adapter.confirmDialog!!.dismiss()
        }

    }

    /**
     * v may be null, but aroundOnClick casts args[0] to a non-null View; a null v therefore throws
     * there and is caught, leaving only the dismiss.
     */
    override fun onClick(v: View?) {
        val point: JoinPoint = Factory.makeJP(clickJoinPoint, this, this, v)
        aroundOnClick(this, v, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }
}
