/*
 * Handles the tap that shows the PM introduction: each click first runs click-tracking logic that
 * resolves an event key for the clicked view and may send a generic log event, then calls the
 * fragment's showPmIntroduction. onClick builds a join point from a static part prepared once and
 * hands it, with the shared ClickCheckerAspect instance, to the tracking method. A handlerInvoked
 * flag makes the handler run at most once per click, so an exception thrown by showPmIntroduction
 * itself is rethrown instead of causing a second call.
 */
package com.ixberel.media17.fragment.chatroom

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.logExtras
import com.fenvolor.core.logevent.generic.extensions.logKeyword
import com.fenvolor.core.logevent.generic.extensions.logPrefix
import com.fenvolor.core.logevent.generic.extensions.logValue
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class ShowPmIntroductionClickListener(private val fragment: ChatRoomFragment) : View.OnClickListener {
    companion object {
        /**
         * Static join point description, built once when the companion initializes and shared by
         * all clicks.
         */
        private lateinit var clickJoinPoint: JoinPoint.StaticPart

        init {
            initJoinPoints()
        }

        /**
         * Records the onClick signature with one View parameter and a void return as metadata for
         * the join point.
         */
        private fun initJoinPoints() {
            val factory = Factory("ChatRoomFragment.java", ShowPmIntroductionClickListener::class.java)
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.chatroom.ChatRoomFragment\$29", "android.view.View", "v", "", "void"), 1562)
        }

        @JvmStatic
        private fun onClickOriginal(listener: ShowPmIntroductionClickListener, view: View, joinPoint: JoinPoint) {
            // The actual click behavior; the rest of the companion is tracking around this call.
            listener.fragment.showPmIntroduction()
        }

        // Click-tracking advice woven around onClick; the original handler runs via onClickOriginal.
        @JvmStatic
        private fun onClick(listener: ShowPmIntroductionClickListener, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // Stays false until just before onClickOriginal runs, which tells the catch whether
            // the failure came from tracking or from the handler.
            var handlerInvoked = false
            try {
                val method = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                // The view comes back from the join point's arguments; it is the same object as
                // view.
                val v = args[0] as View
                var eventKey: Any? = null
                val m = if (method != null) method.method else null

                if (m != null) {
                    // A DeprecatedGenericLogEvent method shows the introduction without any
                    // tracking event.
                    if (m.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        handlerInvoked = true
                        onClickOriginal(listener, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + m.name + " is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }

                    if (m.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        // The last page on the manager's path becomes the key; an empty path
                        // leaves it null for the lookup further down.
                        eventKey = GenericLogEventManager.getInstance().path.lastOrNull()

                    } else if (m.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = m.getAnnotation(DeprecatedGenericLogEventField::class.java)

                        // Only view ids listed in the annotation bypass tracking; other ids fall
                        // through to the normal path.
                        if (v.id != View.NO_ID && annotation.resIds.contains(v.id)) {

                            handlerInvoked = true
                            onClickOriginal(listener, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + m.name + " is return")
                            return
                        }
                    }
                }

                var viewId: String? = null

                // Without an id, viewId stays null and no event is sent later, though the key is
                // still computed and logged.
                if (v.id != View.NO_ID) {
                    viewId = v.resources.getResourceEntryName(v.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")

                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + viewId as String?)
                }

                if (eventKey == null) {
                    eventKey = GenericLogEventManager.getInstance().getPageName(joinPoint.target, v)
                }

                val keyword = v.logKeyword()

                // A keyword paired with an empty or missing key borrows the page name of the
                // aspect's current log event.
                if (!keyword.isNullOrEmpty() && (eventKey as CharSequence?).isNullOrEmpty()) {
                    eventKey = ClickCheckerAspect.getLogEventFrom(aspect).pageName
                }

                // A key that is not a String throws here; the catch then runs the handler because
                // it has not run yet.
                val eventPageName = eventKey as String?

                val changePageName = if (eventPageName != null) GenericLogEventManager.getInstance().getPageRedirect(eventPageName) else null

                if (changePageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$eventPageName to page name=$changePageName")
                    eventKey = changePageName
                }

                val customDisplayEventPageName = GenericLogEventManager.getInstance().getEventKeyDisplayName()

                // A set display name wins over the page name and any redirect applied above.
                if (customDisplayEventPageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$customDisplayEventPageName")
                    eventKey = customDisplayEventPageName
                }

                val key = eventKey as String?

                if (key != null) {
                    // Empty strings count as no key.
                    val validKey = if (TextUtils.isEmpty(key)) null else key

                    if (validKey != null) {
                        // The event is sent only when both a non-empty key and a resource entry
                        // name exist.
                        if (viewId != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect, validKey, viewId, v.logPrefix(), v.logValue(), v.logExtras(), keyword)
                        }

                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$eventKey")
                    }
                }

                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                // From here on, any exception counts as a handler failure.
                handlerInvoked = true
                onClickOriginal(listener, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                // Rethrowing once the handler has started keeps showPmIntroduction from being
                // called a second time; a tracking failure instead falls through to run it.
                if (handlerInvoked) throw e
                onClickOriginal(listener, view, joinPoint)
            }

            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }

    override fun onClick(view: View) {
        // The listener serves as both this and target of the join point, and view is its only
        // argument.
        val point = Factory.makeJP(clickJoinPoint, this, this, view)
        onClick(this, view, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)
    }
}
