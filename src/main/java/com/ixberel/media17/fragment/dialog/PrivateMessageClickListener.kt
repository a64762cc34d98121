/*
 * Handles a click for GiftTabFragment by tracing it through ClickCheckerAspect and then calling
 * the fragment's showPrivateMessageAbout. onClick wraps the click in an AspectJ join point built
 * from a static part created once per class. traceClick then works out a page key, sends a generic
 * click event when it has both a key and a view resource name, and finally runs
 * closeDialogAfterClick. The action runs once per click even when the logging steps throw.
 */
package com.ixberel.media17.fragment.dialog

import android.text.TextUtils
import android.view.View

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.className
import com.fenvolor.core.logevent.generic.extensions.firstKeywordClass
import com.fenvolor.core.logevent.generic.extensions.getText
import com.fenvolor.core.logevent.generic.extensions.logContentDescription
import com.ixberel.media17.generic.aspect.ClickCheckerAspect

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class PrivateMessageClickListener(private val fragment: GiftTabFragment) : View.OnClickListener {

    @DeprecatedGenericLogEvent()
    override fun onClick(v: View?) {
        // The listener is both this and target, and v becomes args[0], which traceClick reads
        // back.
        val point = Factory.makeJP(onClickStaticPart, this, this, v)
        // The join point is handed over twice, once as a JoinPoint and once cast to
        // ProceedingJoinPoint, and traceClick reads from the cast one.
        traceClick(this, v, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    companion object {
        // static join point describing the woven onClick execution
        private val onClickStaticPart: JoinPoint.StaticPart = createStaticPart()

        /**
         * Created once at companion initialisation; it describes a public void onClick(View)
         * execution on the declaring type named in the string.
         */
        private fun createStaticPart(): JoinPoint.StaticPart {
            val factory = Factory("GiftTabFragment.java", PrivateMessageClickListener::class.java)
            return factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.dialog.GiftTabFragment\$1",
                            "android.view.View", "view", "", "void"), 528)
        }

        /**
         * bodyStarted separates failures before the action, which still lead to the action running
         * from the catch, from failures during or after it, which are rethrown so the action is
         * not repeated.
         */
        private fun traceClick(ob: PrivateMessageClickListener, v: View?, point: JoinPoint,
                               aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            var bodyStarted = false
            try {
                val sm = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                // A null v makes this cast throw, so the catch runs the action with the null view.
                @Suppress("NAME_SHADOWING") val v = args[0] as View
                var lastKey: String? = null
                if (sm != null) {
                    val method = sm.method
                    if (method != null) {
                        // onClick method annotations
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            // With DeprecatedGenericLogEvent on the resolved method, the action
                            // runs and traceClick returns without resolving a key or sending an
                            // event.
                            bodyStarted = true
                            closeDialogAfterClick(ob, v, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=${method.name} is return")
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        }
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            // The last element of the page name stack is used as the key; an empty
                            // stack leaves lastKey null.
                            val keys = GenericLogEventManager.getInstance().getPageNameStack()
                            if (keys.isNotEmpty()) {
                                lastKey = keys.last()
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val ignoreField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // The early return applies only when the view has an id listed in
                            // resIds; any other view takes the normal logging path.
                            if (v.id != View.NO_ID && ignoreField.resIds.contains(v.id)) {
                                bodyStarted = true
                                closeDialogAfterClick(ob, v, joinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=${method.name} is return")
                                return
                            }
                        }
                    }
                }
                var viewId: String? = null
                if (v.id != View.NO_ID) {
                    // If the id is not a resource this call throws, and the catch still runs the
                    // action since bodyStarted is false.
                    viewId = v.resources.getResourceEntryName(v.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else {
                    // viewId stays null here, which later blocks sending the event.
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null)
                }
                // A page-stack key takes precedence over the key derived from the target and view.
                var key: String? = if (lastKey != null) lastKey else GenericLogEventManager.getInstance()
                        .getPageKey(joinPoint.target, v)
                val keyword = v.firstKeywordClass
                // a view with a keyword but no page key falls back to the aspect's page name
                if (!keyword.isNullOrEmpty()) {
                    if (key.isNullOrEmpty()) {
                        key = ClickCheckerAspect.getlogEventFrom(aspect).currentPageName()
                    }
                }
                key?.apply {
                    // A switched page name replaces the key, for example A becomes B when B is the
                    // switched name for A; this inside apply is still the old key.
                    val switchEventKey = GenericLogEventManager.getInstance().getSwitchedPageName(this)
                    if (switchEventKey != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$this to page name=$switchEventKey")
                        key = switchEventKey
                    }
                }
                // A custom event key wins over every earlier choice of key.
                val determineCustomEventKey = GenericLogEventManager.getInstance().getCustomEventKey()
                // Mark check if current custom page
                if (determineCustomEventKey != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$determineCustomEventKey")
                    key = determineCustomEventKey
                }
                if (key != null) {
                    // An empty key becomes null, so nothing is sent or logged for it.
                    key = key?.run {
                        return@run if (!TextUtils.isEmpty(this))
                            this
                        else
                            null
                    }

                    if (key != null) {
                        // send click event log
                        if (viewId != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect, key, viewId, v.getText(), v.logContentDescription(), v.className, keyword)
                        }
                        // Logged for any non-empty key, even when a null viewId prevented the
                        // event.
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$key")
                    }
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                // Marked just before the action so an exception from it is rethrown, not retried.
                bodyStarted = true
                closeDialogAfterClick(ob, v, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                // The rethrow bypasses the closing log line.
                if (bodyStarted) throw e
                closeDialogAfterClick(ob, v, joinPoint)
            }

            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }

        private fun closeDialogAfterClick(ob: PrivateMessageClickListener, v: View?, point: JoinPoint) {
            // The action is a single call to the fragment's showPrivateMessageAbout.
            ob.fragment.showPrivateMessageAbout()
        }

    }
}
