/*
 * A click listener for a chat-room user that files a report on that user, then closes the
 * adapter's profile dialog and shows a toast. onClick builds a join point from the static part set
 * in the companion init. logClick settles a page key from annotations, the log-event manager, the
 * page tracker, a redirect and a display-name override. It sends a generic click event when a
 * non-empty key and a view resource name both exist, then calls reportUser. reportUser sends the
 * report through ApiManager, and its callback, not the click itself, dismisses the dialog.
 */
package com.ixberel.media17.fragment.chatroom

import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogElementExtra
import com.fenvolor.core.logevent.generic.extensions.getLogElementIndex
import com.fenvolor.core.logevent.generic.extensions.getLogElementName
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.Story17Application
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.UserModel
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * model supplies the userID to report; adapter supplies the context and the profileDialog that
 * closes once the report call answers.
 */
internal class ReportUserClickListener(private val adapter: ChatRoomMsgAdapter, private val model: UserModel) : View.OnClickListener {
    override fun onClick(v: View) {
        val point = Factory.makeJP(clickJoinPoint, this, this, v)
        // The join point carries the clicked view as its only argument, which logClick reads back
        // from args[0].
        logClick(this, v, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)
    }

    companion object {
        /**
         * Set once by initPointcut from the companion init; reading it before that would throw.
         */
        private lateinit var clickJoinPoint : JoinPoint.StaticPart

        init {
            initPointcut()
        }

        @JvmStatic
        private fun reportUser(listener: ReportUserClickListener, view: View, joinPoint: JoinPoint) {
            // The report uses a fixed reason text and an empty extra string; the outcome arrives
            // later through the callback rather than as a return value.
            ApiManager.reportUserAction(listener.adapter.context, listener.model.userID, "Livestream User Report", "", object : ApiManager.ReportUserActionCallback {
                override fun onUserReported(bSuccess: Boolean, message: String?) {
                    // The dialog closes before the toast, whether or not the report succeeded, and
                    // profileDialog must still be non-null by then.
                    listener.adapter.profileDialog!!.dismiss()
                    // Any exception from building or showing the toast is swallowed, so a toast
                    // failure does not escape the callback.
                    try {
                        // bSuccess picks between the report_success and report_failed strings.
                        if (bSuccess) {
                            ToastCompat.makeFromText(Story17Application.getActivity(), listener.adapter.context.getString(R.string.report_success), Toast.LENGTH_SHORT).show()
                        } else {
                            ToastCompat.makeFromText(Story17Application.getActivity(), listener.adapter.context.getString(R.string.report_failed), Toast.LENGTH_SHORT).show()
                        }
                    } catch (e : Exception) {
                    }
                }

            })
        }

        @JvmStatic
        private fun initPointcut() {
            val factory = Factory("ChatRoomMsgAdapter.java", ReportUserClickListener::class.java)
            // Records an onClick(View) execution signature for this class, which logClick reads to
            // check for annotations.
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.chatroom.ChatRoomMsgAdapter\$11", "android.view.View", "v", "", "void"), 672)
        }

        // Click-tracking advice around onClick; the click action itself runs on every path.
        @JvmStatic
        private fun logClick(listener: ReportUserClickListener, clickedView: View, joinPoint: JoinPoint, aspect: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {
            // Start marker, paired with the end marker after the try block.
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                val signature: MethodSignature? = proceedingJoinPoint.getSignature() as MethodSignature?
                var pageKey: String? = null
                val args = proceedingJoinPoint.getArgs()
                val view : View = args[0] as View
                if (signature !== null) {
                    val method : java.lang.reflect.Method? = signature.getMethod()
                    if (method !== null) {
                        // DeprecatedGenericLogEvent skips logging and reports at once;
                        // GenericLogEventCurrentPage takes the last path entry as the page;
                        // DeprecatedGenericLogEventField skips logging only for a listed, real
                        // view id.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            reportUser(listener, clickedView, proceedingJoinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.getName() + " is return")
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val path: List<String> = GenericLogEventManager.getInstance().getPath()
                            if (!path.isEmpty()) {
                                // Example: a path ending in ChatRoom makes ChatRoom the page; an
                                // empty path leaves pageKey null.
                                pageKey = path.last()
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val viewIdInMethodUnderPage = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            if (view.getId() != -1 && viewIdInMethodUnderPage.resIds.contains(view.getId())) {
                                reportUser(listener, clickedView, proceedingJoinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.getName() + " is return")
                                return
                            }
                        }
                    }
                }
                var viewId : String? = null
                // An id of -1 leaves viewId null, so no event is sent; an id with no resource
                // entry throws and goes to the catch.
                if (view.getId() != -1) {
                    viewId = view.getResources().getResourceEntryName(view.getId())
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + viewId)
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null.toString())
                }

                if (pageKey === null) {
                    // Default page resolution from the target and the view, used only if no
                    // annotation chose a page.
                    pageKey = GenericLogEventManager.getInstance().resolvePageKey(proceedingJoinPoint.getTarget(), view)
                }
                val keyword : kotlin.String? = view.getLogKeyword()
                // A non-empty keyword with a null or empty page falls back to the tracker's
                // current page.
                if (!keyword.isNullOrEmpty() && pageKey.isNullOrEmpty()) {
                    pageKey = ClickCheckerAspect.getPageTracker(aspect).getCurrentPageName()
                }
                val lastPageKey : kotlin.String? = pageKey
                if (lastPageKey !== null) {
                    // A non-null redirect replaces the page, for example ChatRoom to LiveRoom; a
                    // null result keeps it.
                    val lastPageRedirectResult : kotlin.String? = GenericLogEventManager.getInstance().getPageRedirect(lastPageKey)
                    if (lastPageRedirectResult !== null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=" + lastPageKey + " to page name=" + lastPageRedirectResult)
                        pageKey = lastPageRedirectResult
                    }
                }
                val eventKeyDisplayName : kotlin.String? = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                // The display name, when set, overrides all earlier choices.
                if (eventKeyDisplayName !== null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + eventKeyDisplayName)
                    pageKey = eventKeyDisplayName
                }
                var finalPageKeyName : kotlin.String? = pageKey
                if (finalPageKeyName !== null) {
                    // An empty page becomes null here, which stops both the send and the log
                    // below.
                    finalPageKeyName = if (TextUtils.isEmpty(finalPageKeyName as CharSequence)) null else finalPageKeyName
                    if (finalPageKeyName !== null) {
                        if (viewId !== null) {
                            // Sent only when there is a non-empty page and a resource entry name.
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect, finalPageKeyName, viewId, view.getLogElementName(), view.getLogElementIndex(), view.getLogElementExtra(), keyword)
                        }
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + pageKey)
                    }
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=" + keyword)
                // The report starts only after any event has been sent.
                reportUser(listener, clickedView, proceedingJoinPoint)
            } catch (exception : java.lang.Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + exception.message)
                // Logging failures are reported by their message, and the report still goes out.
                reportUser(listener, clickedView, proceedingJoinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }
}
