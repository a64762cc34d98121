package com.ixberel.media17.fragment.chatroom

import android.view.View
import android.text.TextUtils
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
import org.aspectj.lang.reflect.MethodSignature
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.runtime.reflect.Factory

class DismissConfirmClickListener constructor(
    private val adapter: ChatRoomMsgAdapter
) : View.OnClickListener {

    companion object {

        /**
         * Created once per class load; each click only adds its own listener and view to it.
         */
        private val clickJoinPoint: JoinPoint.StaticPart = initJoinPoint()

        private fun initJoinPoint(): JoinPoint.StaticPart {
            val factory: Factory = Factory("ChatRoomMsgAdapter.java", DismissConfirmClickListener::class.java)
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
                // A null view makes this cast throw, and the catch then dismisses without logging.
                val view: View = args[0] as View
                val keyFromAnnotation: String?
                val method = signature?.method
                // Methods with this annotation dismiss right away and send no event.
                if (method != null && method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                    dismissDialog(o, v, `$advice`)
                    ClickCheckerAspect.logFromAspect(checker, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                    ClickCheckerAspect.logFromAspect(checker, "target end==============================")
                    return
                } else if (method != null && method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                    val pagePath = GenericLogEventManager.getInstance().path
                    // The last path entry is the current page; with an empty path the key comes
                    // from resolvePageName.
                    keyFromAnnotation = if (pagePath.isNotEmpty()) pagePath.last() else null
                } else if (method != null && method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                    val deprecatedField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                    // Ids listed in the annotation skip logging; a view with id -1 (View.NO_ID) is
                    // never in that list.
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
                if (view.id != -1) {
                    // Ids absent from the resources throw here, which lands in the catch and still
                    // dismisses.
                    viewName = view.resources.getResourceEntryName(view.id)
                    ClickCheckerAspect.logFromAspect(checker, "viewId=" + viewName)
                } else {
                    ClickCheckerAspect.logFromAspect(checker, "viewId=" + null)
                }
                var key: String? = keyFromAnnotation ?: GenericLogEventManager.getInstance().resolvePageName(`$advice`.target, view)
                val keyw: String? = view.getLogKeyword()
                // The tracker's page is used only when a keyword exists and no key was found.
                if (keyw != null && keyw.isNotEmpty() && key.isNullOrEmpty()) {
                    key = ClickCheckerAspect.getPageTracker(checker).currentPageName()
                }
                if (key != null) {
                    val pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(key)
                    if (pageRedirect != null) {
                        ClickCheckerAspect.logFromAspect(checker, "switch event key from page name=" + key + " to page name=" + pageRedirect)
                        key = pageRedirect
                    }
                }
                // Applied after the redirect so a display name always wins over it.
                val keyDisplay = GenericLogEventManager.getInstance().eventKeyDisplayName
                if (keyDisplay != null) {
                    ClickCheckerAspect.logFromAspect(checker, "custom event key display page name=" + keyDisplay)
                    key = keyDisplay
                }
                // Both a non-empty key and a view name are required to send; otherwise only debug
                // lines are written.
                if (key != null && !TextUtils.isEmpty(key)) {
                    if (viewName != null) {
                        val eventField = view.logEventField
                        val content = view.getLogContent()
                        ClickCheckerAspect.sendGenericLogEventFrom(checker, key, viewName, eventField, content, view.getLogExtras(), keyw)
                    }
                    ClickCheckerAspect.logFromAspect(checker, "custom event key display page name=" + key)
                }
                ClickCheckerAspect.logFromAspect(checker, "keyword=" + keyw)
                dismissDialog(o, v, `$advice`)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(checker, "Exception=" + e.message)
                // The dialog is still dismissed when logging throws, so the click never does
                // nothing.
                dismissDialog(o, v, `$advice`)
            }
            ClickCheckerAspect.logFromAspect(checker, "target end==============================")
        }

        @JvmStatic
        private fun dismissDialog(o: DismissConfirmClickListener, view: View?, ex: JoinPoint) {
            // Closes the adapter's confirmation dialog without any other action.
            o.adapter.confirmDialog!!.dismiss()
        }

    }

    override fun onClick(v: View?) {
        // Passes the listener as this and target, with v as the only argument.
        val point: JoinPoint = Factory.makeJP(clickJoinPoint, this, this, v)
        aroundOnClick(this, v, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }
}
