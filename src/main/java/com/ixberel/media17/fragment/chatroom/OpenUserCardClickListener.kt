/*
 * Handles a click by calling the adapter's showConfirmDialog with the open ID and user ID of one
 * user model, with generic click logging run first. onClick wraps the click in a join point built
 * from a class-wide static part and passes it to aroundOnClick. aroundOnClick resolves a page key,
 * may send a log event naming the view, and then calls openUserCard. The adapter and model are
 * fixed at construction and read on each click.
 */
package com.ixberel.media17.fragment.chatroom

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogContent
import com.fenvolor.core.logevent.generic.extensions.logEventField
import com.fenvolor.core.logevent.generic.extensions.getLogExtras
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.UserModel
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * The model supplies the two ids passed to the adapter, and the adapter receives the call.
 */
class OpenUserCardClickListener constructor(
    private val adapter: ChatRoomMsgAdapter,
    private val model: UserModel
) : View.OnClickListener {

    companion object {

        /**
         * Created once per class load; every click reuses it, so the annotations checked later
         * always come from this one signature.
         */
        private val clickJoinPoint: JoinPoint.StaticPart = initJoinPoint()

        private fun initJoinPoint(): JoinPoint.StaticPart {
            val factory: Factory = Factory("ChatRoomMsgAdapter.java", OpenUserCardClickListener::class.java)
            return factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.chatroom.ChatRoomMsgAdapter\$13", "android.view.View", "v", "", "void"), 714)
        }

        @JvmStatic
        private fun openUserCard(o: OpenUserCardClickListener, v: View?, ex: JoinPoint) {
            // Reads the model's fields at click time rather than at construction.
            o.adapter.showConfirmDialog(o.model.openID, o.model.userID)
        }

        // Woven click advice: logs a generic click event for the view, then runs the original handler.
        @JvmStatic
        private fun aroundOnClick(
            o: OpenUserCardClickListener,
            v: View?,
            ex: JoinPoint,
            checker: ClickCheckerAspect,
            `$advice`: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.logFromAspect(checker, "target start==============================")
            try {
                val signature: MethodSignature? = `$advice`.signature as MethodSignature?
                val args: Array<out Any> = `$advice`.args
                // The clicked view is taken from the join point's arguments, not from v. Both come
                // from the same onClick call.
                val view: View = args[0] as View
                val keyFromAnnotation: String?
                val method = signature?.method
                // A DeprecatedGenericLogEvent method runs the handler and logs both markers before
                // returning, so no click event is recorded.
                if (method != null && method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                    openUserCard(o, v, `$advice`)
                    ClickCheckerAspect.logFromAspect(checker, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                    ClickCheckerAspect.logFromAspect(checker, "target end==============================")
                    return
                } else if (method != null && method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                    val pagePath = GenericLogEventManager.getInstance().path
                    // Example: a path ending in a profile page gives that page's name as the key.
                    // An empty path gives null, which falls back to resolvePageName.
                    keyFromAnnotation = if (pagePath.isNotEmpty()) pagePath.last() else null
                } else if (method != null && method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                    val deprecatedField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                    // Only a view whose real id (not -1) appears in the annotation's resIds skips
                    // logging. Other views continue with a null starting key.
                    if (view.id != -1 && deprecatedField.resIds.contains(view.id)) {
                        openUserCard(o, v, `$advice`)
                        ClickCheckerAspect.logFromAspect(checker, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                        return
                    }
                    keyFromAnnotation = null
                } else {
                    keyFromAnnotation = null
                }
                var viewName: String? = null
                // Without an id, viewName stays null, and no event is sent later even if a key is
                // found.
                if (view.id != -1) {
                    viewName = view.resources.getResourceEntryName(view.id)
                    ClickCheckerAspect.logFromAspect(checker, "viewId=" + viewName)
                } else {
                    ClickCheckerAspect.logFromAspect(checker, "viewId=" + null)
                }
                // The annotation key wins; otherwise the manager resolves a page name from the
                // target and view. A non-empty keyword then allows the tracker's current page as a
                // last fallback.
                var key: String? = keyFromAnnotation ?: GenericLogEventManager.getInstance().resolvePageName(`$advice`.target, view)
                val keyw: String? = view.getLogKeyword()
                if (keyw != null && keyw.isNotEmpty() && key.isNullOrEmpty()) {
                    key = ClickCheckerAspect.getPageTracker(checker).currentPageName()
                }
                // The redirect lookup runs only on a non-null key. A set display name then
                // replaces whatever key is left.
                if (key != null) {
                    val pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(key)
                    if (pageRedirect != null) {
                        ClickCheckerAspect.logFromAspect(checker, "switch event key from page name=" + key + " to page name=" + pageRedirect)
                        key = pageRedirect
                    }
                }
                val keyDisplay = GenericLogEventManager.getInstance().eventKeyDisplayName
                if (keyDisplay != null) {
                    ClickCheckerAspect.logFromAspect(checker, "custom event key display page name=" + keyDisplay)
                    key = keyDisplay
                }
                // Both a non-empty key and a view name are required to send the event, while the
                // key is logged whenever it is non-empty.
                if (key != null && !TextUtils.isEmpty(key)) {
                    if (viewName != null) {
                        val eventField = view.logEventField
                        val content = view.getLogContent()
                        ClickCheckerAspect.sendGenericLogEventFrom(checker, key, viewName, eventField, content, view.getLogExtras(), keyw)
                    }
                    ClickCheckerAspect.logFromAspect(checker, "custom event key display page name=" + key)
                }
                ClickCheckerAspect.logFromAspect(checker, "keyword=" + keyw)
                openUserCard(o, v, `$advice`)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(checker, "Exception=" + e.message)
                // Any exception during logging still opens the card here, so the click's action is
                // not lost.
                openUserCard(o, v, `$advice`)
            }
            ClickCheckerAspect.logFromAspect(checker, "target end==============================")
        }
    }

    override fun onClick(v: View?) {
        // The same object is passed as this and target, and v becomes the join point's single
        // argument.
        val point: JoinPoint = Factory.makeJP(clickJoinPoint, this, this, v)
        aroundOnClick(this, v, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }
}
