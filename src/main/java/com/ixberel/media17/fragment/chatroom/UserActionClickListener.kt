/*
 * A click listener for a chat-room user that opens that user's profile through the adapter.
 * onClick builds a join point from the static part set in the companion init and passes it to
 * logClick. logClick resolves a page key in a fixed order: annotation, manager, tracker for
 * keyworded views, redirect, then display-name override. It sends a generic click event when a
 * non-empty key and a view resource name both exist, and then calls handleUserAction. The profile
 * opens after logging, or right away when an annotation turns logging off.
 */
package com.ixberel.media17.fragment.chatroom

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogElementExtra
import com.fenvolor.core.logevent.generic.extensions.getLogElementIndex
import com.fenvolor.core.logevent.generic.extensions.getLogElementName
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.UserModel
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Stores the adapter and the user model, so each click opens the same user's profile.
 */
internal class UserActionClickListener(private val adapter: ChatRoomMsgAdapter, private val model: UserModel) : View.OnClickListener {
    override fun onClick(v: View) {
        val point = Factory.makeJP(clickJoinPoint, this, this, v)
        // ClickCheckerAspect.getInstance() supplies the aspect that logClick logs and sends events
        // through.
        logClick(this, v, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)
    }

    companion object {
        /**
         * Only written by initPointcut during companion init; as a lateinit, an earlier read would
         * throw.
         */
        private lateinit var clickJoinPoint : JoinPoint.StaticPart

        init {
            initPointcut()
        }

        @JvmStatic
        private fun handleUserAction(listener: UserActionClickListener, view: View, joinPoint: JoinPoint) {
            // The click's own effect: asks the adapter to open the profile for the stored model.
            listener.adapter.openUserProfile(listener.model)
        }

        @JvmStatic
        private fun initPointcut() {
            val factory = Factory("ChatRoomMsgAdapter.java", UserActionClickListener::class.java)
            // The recorded onClick(View) signature is what logClick reads to look for logging
            // annotations.
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.chatroom.ChatRoomMsgAdapter\$12", "android.view.View", "v", "", "void"), 705)
        }

        // Click-tracking advice around onClick; the click action itself runs on every path.
        @JvmStatic
        private fun logClick(listener: UserActionClickListener, clickedView: View, joinPoint: JoinPoint, aspect: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {
            // Start marker, paired with the end marker after the try block.
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                // A null signature or method skips all annotation checks.
                val signature: MethodSignature? = proceedingJoinPoint.getSignature() as MethodSignature?
                var pageKey: String? = null
                val args = proceedingJoinPoint.getArgs()
                val view : View = args[0] as View
                if (signature !== null) {
                    val method : java.lang.reflect.Method? = signature.getMethod()
                    if (method !== null) {
                        // DeprecatedGenericLogEvent turns logging off for this click: the profile
                        // opens and the method returns.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            handleUserAction(listener, clickedView, proceedingJoinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.getName() + " is return")
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            // The last entry of the manager's path is the first choice of page; an
                            // empty path leaves pageKey null.
                            val path: List<String> = GenericLogEventManager.getInstance().getPath()
                            if (!path.isEmpty()) {
                                pageKey = path.last()
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val viewIdInMethodUnderPage = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Needs a real id, not -1, that appears in resIds; otherwise logging
                            // goes on.
                            if (view.getId() != -1 && viewIdInMethodUnderPage.resIds.contains(view.getId())) {
                                handleUserAction(listener, clickedView, proceedingJoinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.getName() + " is return")
                                return
                            }
                        }
                    }
                }
                var viewId : String? = null
                if (view.getId() != -1) {
                    // May throw for an id with no resource entry; the catch then still opens the
                    // profile.
                    viewId = view.getResources().getResourceEntryName(view.getId())
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + viewId)
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null.toString())
                }

                if (pageKey === null) {
                    // Fallback page from the join point's target and the view.
                    pageKey = GenericLogEventManager.getInstance().resolvePageKey(proceedingJoinPoint.getTarget(), view)
                }
                val keyword : kotlin.String? = view.getLogKeyword()
                // If a keyword is present but the page is null or empty, the tracker's current
                // page is used.
                if (!keyword.isNullOrEmpty() && pageKey.isNullOrEmpty()) {
                    pageKey = ClickCheckerAspect.getPageTracker(aspect).getCurrentPageName()
                }
                val lastPageKey : kotlin.String? = pageKey
                if (lastPageKey !== null) {
                    // The redirect applies to the current key; for example, ChatRoom mapped to
                    // LiveRoom sends the event under LiveRoom.
                    val lastPageRedirectResult : kotlin.String? = GenericLogEventManager.getInstance().getPageRedirect(lastPageKey)
                    if (lastPageRedirectResult !== null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=" + lastPageKey + " to page name=" + lastPageRedirectResult)
                        pageKey = lastPageRedirectResult
                    }
                }
                val eventKeyDisplayName : kotlin.String? = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                // A display name, when set, wins over all previous page choices.
                if (eventKeyDisplayName !== null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + eventKeyDisplayName)
                    pageKey = eventKeyDisplayName
                }
                var finalPageKeyName : kotlin.String? = pageKey
                if (finalPageKeyName !== null) {
                    // An empty page turns to null, so nothing is sent or logged.
                    finalPageKeyName = if (TextUtils.isEmpty(finalPageKeyName as CharSequence)) null else finalPageKeyName
                    if (finalPageKeyName !== null) {
                        if (viewId !== null) {
                            // Requires a resource entry name as well as a page.
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect, finalPageKeyName, viewId, view.getLogElementName(), view.getLogElementIndex(), view.getLogElementExtra(), keyword)
                        }
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + pageKey)
                    }
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=" + keyword)
                // Opens the profile after any event has been sent.
                handleUserAction(listener, clickedView, proceedingJoinPoint)
            } catch (exception : java.lang.Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + exception.message)
                // On any logging failure the message is logged and the profile still opens.
                handleUserAction(listener, clickedView, proceedingJoinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }
}
