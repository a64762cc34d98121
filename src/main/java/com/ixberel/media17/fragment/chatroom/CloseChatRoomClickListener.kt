/*
 * Handles the chat room's close button: each click first runs click-tracking logic that works out
 * an event key (a page name) for the clicked view and may send a generic log event, then closes
 * the chat room by sending a fixed tag and finishing the host activity. onClick builds a join
 * point for the click and passes it, with the shared ClickCheckerAspect instance, to the
 * companion's tracking method, which reads the clicked View back from the join point's arguments.
 * Closing is attempted on every path, including when tracking throws.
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
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class CloseChatRoomClickListener(private val fragment: ChatRoomFragment) : View.OnClickListener {
    companion object {
        /**
         * Static description of the onClick method-execution join point, created once when the
         * companion is initialized and reused for every click.
         */
        private lateinit var clickJoinPoint: JoinPoint.StaticPart

        init {
            initJoinPoints()
        }

        /**
         * The Factory records the onClick signature with a single View parameter and a void
         * return; these strings serve as join point metadata.
         */
        private fun initJoinPoints() {
            val factory = Factory("ChatRoomFragment.java", CloseChatRoomClickListener::class.java)
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.chatroom.ChatRoomFragment\$7", "android.view.View", "view", "", "void"), 534)
        }

        // Click-tracking advice woven around onClick; the original handler runs via closeChatRoom.
        @JvmStatic
        private fun onClick(listener: CloseChatRoomClickListener, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            // The start and end markers bracket the tracking work in the aspect's log.
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")

            try {
                // A null signature or a null Method skips all annotation checks and goes straight
                // to the normal tracking path.
                val method = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                // args[0] is the view handed to makeJP, so v and view are the same object here.
                val v = args[0] as View
                var eventKey: Any? = null
                val m = if (method != null) method.method else null

                if (m != null) {
                    // A method marked DeprecatedGenericLogEvent closes the room without sending
                    // any tracking event.
                    if (m.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        closeChatRoom(listener, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + m.name + " is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }

                    if (m.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        // With GenericLogEventCurrentPage the key is the last page on the
                        // manager's path, or null when the path is empty, in which case the
                        // page-name lookup below fills it.
                        eventKey = GenericLogEventManager.getInstance().path.lastOrNull()

                    } else if (m.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = m.getAnnotation(DeprecatedGenericLogEventField::class.java)

                        // The field annotation skips tracking only for the view ids it lists; for
                        // any other id tracking continues with eventKey still null.
                        if (v.id != View.NO_ID && annotation.resIds.contains(v.id)) {

                            closeChatRoom(listener, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + m.name + " is return")
                            return
                        }
                    }
                }

                var viewId: String? = null

                // A view without an id leaves viewId null, which later suppresses sending the
                // event even though the key is still resolved and logged.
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

                // When the view carries a keyword but no page name was found, the page name of the
                // aspect's current log event is used.
                if (!keyword.isNullOrEmpty() && (eventKey as CharSequence?).isNullOrEmpty()) {
                    eventKey = ClickCheckerAspect.getLogEventFrom(aspect).pageName
                }

                // A non-String key makes this cast throw, which the catch turns into a plain
                // close.
                val eventPageName = eventKey as String?

                val changePageName = if (eventPageName != null) GenericLogEventManager.getInstance().getPageRedirect(eventPageName) else null

                // A redirect registered for the page replaces the key.
                if (changePageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$eventPageName to page name=$changePageName")
                    eventKey = changePageName
                }

                val customDisplayEventPageName = GenericLogEventManager.getInstance().getEventKeyDisplayName()

                // A custom display name, when set, overrides both the resolved page name and any
                // redirect.
                if (customDisplayEventPageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$customDisplayEventPageName")
                    eventKey = customDisplayEventPageName
                }

                val key = eventKey as String?

                if (key != null) {
                    // An empty key is treated like null, so nothing is sent.
                    val validKey = if (TextUtils.isEmpty(key)) null else key

                    if (validKey != null) {
                        if (viewId != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect, validKey, viewId, v.logPrefix(), v.logValue(), v.logExtras(), keyword)
                        }
                        // This line logs the final key even when no event was sent because viewId
                        // was null.
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$eventKey")
                    }
                }

                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                // The room closes only after tracking has finished, so the click event precedes
                // the close tag.
                closeChatRoom(listener, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                // Any exception raised while tracking still closes the room.
                closeChatRoom(listener, view, joinPoint)
            }

            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }

        @JvmStatic
        private fun closeChatRoom(listener: CloseChatRoomClickListener, view: View, joinPoint: JoinPoint) {
            // Every close sends the same close_chat_room_button tag, whichever path reached it.
            GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("close_chat_room_button").keyword("button_back").prefix("current").build())

            // activity!! throws if the fragment is no longer attached to an activity.
            listener.fragment.activity!!.finish()
        }
    }

    override fun onClick(view: View) {
        // The listener is both this and target of the join point, and the view is its only
        // argument, which is what the tracking method reads back.
        val point = Factory.makeJP(clickJoinPoint, this, this, view)
        // The same join point object is passed twice, once as JoinPoint and once cast to
        // ProceedingJoinPoint.
        onClick(this, view, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)
    }
}
