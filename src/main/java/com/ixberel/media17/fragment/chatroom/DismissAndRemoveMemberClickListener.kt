/*
 * Handles a click that dismisses the adapter's confirm dialog and sends a clan member request
 * through ApiManager for one member, with generic click logging run first. onClick builds a join
 * point from a class-wide static part and passes it to aroundOnClick. aroundOnClick works out a
 * page key for the clicked view, may send a log event, and then calls dismissAndRemoveMember. The
 * adapter and member id are fixed per instance, while the static part is built once and shared by
 * every click. On most paths, including an exception while logging, the member action runs once.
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
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.ApiManager
import com.ixberel.media17.Story17Application
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class DismissAndRemoveMemberClickListener constructor(
    private val adapter: ChatRoomMsgAdapter,
    private val memberId: String
) : View.OnClickListener {

    companion object {

        /**
         * Built once when the companion initializes and reused on every click, so every join point
         * reports the same onClick signature.
         */
        private val clickJoinPoint: JoinPoint.StaticPart = initJoinPoint()

        private fun initJoinPoint(): JoinPoint.StaticPart {
            val factory: Factory = Factory("ChatRoomMsgAdapter.java", DismissAndRemoveMemberClickListener::class.java)
            return factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.chatroom.ChatRoomMsgAdapter\$15", "android.view.View", "view", "", "void"), 751)
        }

        @JvmStatic
        private fun dismissAndRemoveMember(o: DismissAndRemoveMemberClickListener, view: View?, ex: JoinPoint) {
            // The !! requires the adapter to hold a confirm dialog whenever this runs.
            o.adapter.confirmDialog!!.dismiss()
            ApiManager.handleClanMember(o.adapter.context, o.adapter.roomId, o.memberId, 0, object : ApiManager.HandleClanMemberCallback {
                override fun onHandleClanMember(success: Boolean, message: String?) {
                    // The result arrives later through this callback. On success the dialog is
                    // dismissed and no toast appears. On failure the server message is ignored and
                    // a fixed string resource is shown as a short toast on the current activity.
                    if (success) {
                        o.adapter.confirmDialog!!.dismiss()
                        return
                    }
                    ToastCompat.makeFromText(Story17Application.getActivity(), o.adapter.context.getString(2131888544), android.widget.Toast.LENGTH_SHORT).show()
                }
            })
        }

        // Woven click advice: logs a generic click event for the view, then runs the original handler.
        @JvmStatic
        private fun aroundOnClick(
            o: DismissAndRemoveMemberClickListener,
            v: View?,
            ex: JoinPoint,
            checker: ClickCheckerAspect,
            `$advice`: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.logFromAspect(checker, "target start==============================")
            try {
                val signature: MethodSignature? = `$advice`.signature as MethodSignature?
                val args: Array<out Any> = `$advice`.args
                // The join point's first argument is read back as the clicked view. A failed cast
                // lands in the catch, which still runs the handler.
                val view: View = args[0] as View
                val keyFromAnnotation: String?
                val method = signature?.method
                // The signature's method decides how the key starts. DeprecatedGenericLogEvent
                // runs the handler and returns with no logging. GenericLogEventCurrentPage takes
                // the last page in the manager's path, or null if the path is empty. Every other
                // case starts from null.
                if (method != null && method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                    dismissAndRemoveMember(o, v, `$advice`)
                    ClickCheckerAspect.logFromAspect(checker, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                    ClickCheckerAspect.logFromAspect(checker, "target end==============================")
                    return
                } else if (method != null && method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                    val pagePath = GenericLogEventManager.getInstance().path
                    keyFromAnnotation = if (pagePath.isNotEmpty()) pagePath.last() else null
                } else if (method != null && method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                    val deprecatedField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                    // A view without an id (-1), or with an id not in resIds, falls through to
                    // normal logging. A listed id runs the handler and skips logging.
                    if (view.id != -1 && deprecatedField.resIds.contains(view.id)) {
                        dismissAndRemoveMember(o, v, `$advice`)
                        ClickCheckerAspect.logFromAspect(checker, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                        return
                    }
                    keyFromAnnotation = null
                } else {
                    keyFromAnnotation = null
                }
                var viewName: String? = null
                if (view.id != -1) {
                    viewName = view.resources.getResourceEntryName(view.id)
                    ClickCheckerAspect.logFromAspect(checker, "viewId=" + viewName)
                } else {
                    ClickCheckerAspect.logFromAspect(checker, "viewId=" + null)
                }
                // The key comes from the annotation first, then from the manager's page name for
                // the target and view. The tracker's current page is used only when the view has a
                // non-empty keyword and the key is still null or empty.
                var key: String? = keyFromAnnotation ?: GenericLogEventManager.getInstance().resolvePageName(`$advice`.target, view)
                val keyw: String? = view.getLogKeyword()
                if (keyw != null && keyw.isNotEmpty() && key.isNullOrEmpty()) {
                    key = ClickCheckerAspect.getPageTracker(checker).currentPageName()
                }
                // A redirect replaces the key, and a non-null display name then overrides both.
                // For example, key A redirected to B becomes B, but with display name C set the
                // event uses C.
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
                // An event is sent only when the final key is non-empty and the view had a
                // resource entry name. The keyword goes along as it is, possibly null.
                if (key != null && !TextUtils.isEmpty(key)) {
                    if (viewName != null) {
                        val eventField = view.logEventField
                        val content = view.getLogContent()
                        ClickCheckerAspect.sendGenericLogEventFrom(checker, key, viewName, eventField, content, view.getLogExtras(), keyw)
                    }
                    ClickCheckerAspect.logFromAspect(checker, "custom event key display page name=" + key)
                }
                ClickCheckerAspect.logFromAspect(checker, "keyword=" + keyw)
                dismissAndRemoveMember(o, v, `$advice`)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(checker, "Exception=" + e.message)
                // A failure anywhere in the logging steps still runs the handler, so logging
                // cannot block the click's action.
                dismissAndRemoveMember(o, v, `$advice`)
            }
            ClickCheckerAspect.logFromAspect(checker, "target end==============================")
        }
    }

    override fun onClick(v: View?) {
        // Each click makes a new join point with this listener as both this and target and the
        // view as its only argument.
        val point: JoinPoint = Factory.makeJP(clickJoinPoint, this, this, v)
        aroundOnClick(this, v, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }
}
