/*
 * Handles a tap on a friend row's remove control by logging the click and then asking the user to
 * confirm the removal. onClick wraps the click in an AspectJ join point built from a static part
 * that the companion creates once and that every instance shares. It passes that join point to
 * logClickEvent, which mirrors ClickCheckerAspect's click logging. Each return path of
 * logClickEvent, including the exception handler, ends in showConfirmDialog. Pressing OK in the
 * dialog calls ApiManager.removeFriend for the row at position and reports the outcome with a
 * toast.
 */
package com.ixberel.media17

import android.app.AlertDialog
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getKeyword
import com.fenvolor.core.logevent.generic.extensions.getViewDescription
import com.fenvolor.core.logevent.generic.extensions.getViewTag
import com.fenvolor.core.logevent.generic.extensions.getViewType
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.LiveModel
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class RemoveFriendClickListener(val adapter: ReviewLiveStreamsActivity.FriendAdapter, val position: Int) : View.OnClickListener {

    companion object {

        /**
         * Null only until the companion's init block runs, which happens before any onClick can
         * read it.
         */
        private var onClickStaticPart: JoinPoint.StaticPart? = null

        init {
            initStaticPart()
        }

        private fun initStaticPart() {
            val factory = Factory("ReviewLiveStreamsActivity.java", RemoveFriendClickListener::class.java)
            // Describes the intercepted call as an execution of onClick taking one View argument
            // and returning void, so point2.signature in logClickEvent reports a method signature.
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.ReviewLiveStreamsActivity\$FriendAdapter\$5", "android.view.View", "v", "", "void"), 417)
        }

        /**
         * v and point are accepted but not read; the dialog is built on the activity's self
         * context.
         */
        private fun showConfirmDialog(linkClickListener: RemoveFriendClickListener, v: View, point: JoinPoint) {
            val builder = AlertDialog.Builder(linkClickListener.adapter.activity.self)
            builder.setMessage(linkClickListener.adapter.activity.getString(R.string.remove_friend_title))

            builder.setPositiveButton(R.string.ok) { dialog, which ->
                linkClickListener.adapter.activity.progressBar.visibility = View.VISIBLE
                // The row is looked up by position when OK is pressed, not when the row was
                // tapped, so liveStreams must still hold a LiveModel with non-null userInfo at
                // that index or the cast or !! throws.
                ApiManager.removeFriend(linkClickListener.adapter.activity.self, (linkClickListener.adapter.activity.liveStreams[linkClickListener.position] as LiveModel).userInfo!!.userID, "", object : ApiManager.RequestCallback {
                    override fun onResult(success: Boolean) {
                        // Hidden before the toast so the progress bar clears on both success and
                        // failure.
                        linkClickListener.adapter.activity.progressBar.visibility = View.GONE
                        try {
                            if (success) {
                                ToastCompat.makeFromText(linkClickListener.adapter.activity, linkClickListener.adapter.activity.getString(R.string.follow_success), Toast.LENGTH_SHORT).show()
                            } else {
                                ToastCompat.makeFromText(linkClickListener.adapter.activity, linkClickListener.adapter.activity.getString(R.string.follow_fail), Toast.LENGTH_SHORT).show()
                            }
                        } catch (ex: Exception) {
                        }

                    }
                })
            }
            // A null listener means Cancel only dismisses the dialog.
            builder.setNeutralButton(R.string.cancel, null)
            builder.create().show()
        }

        /**
         * Resolves the event key in this order: the last page on the manager's path when the
         * method has GenericLogEventCurrentPage, else the page name for the target and view. Then
         * the default key is used if a keyword exists and no key was found. A page redirect
         * replaces the key, and a display-name override replaces it last. For example, a key
         * "home" with a redirect to "feed" and no override is sent as "feed".
         */
        private fun logClickEvent(linkClickListener: RemoveFriendClickListener, v: View, point: JoinPoint, clickCheckerAspect: ClickCheckerAspect, point2: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target start==============================")
            try {
                val signature = point2.signature as MethodSignature?
                val args = point2.args
                // args[0] is the View handed to makeJP; a failed cast lands in the catch, which
                // still shows the dialog.
                val view = args[0] as View
                var eventKey: String? = null
                val method = signature?.method
                if (method != null) {
                    // A deprecated event method skips logging entirely but still opens the dialog
                    // before returning.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        showConfirmDialog(linkClickListener, v, point2)
                        ClickCheckerAspect.logFromAspect(clickCheckerAspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target end==============================")
                        return
                    } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.instance.path
                        // An empty path leaves the key null, so the page-name lookup below fills
                        // it.
                        eventKey = if (path.isNotEmpty()) path.last() else null
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // Returns early only when the clicked view's id is listed in resIds; any
                        // other view falls through to normal logging. This return skips the end
                        // marker.
                        if (view.id != View.NO_ID && annotation.resIds.contains(view.id)) {
                            showConfirmDialog(linkClickListener, v, point2)
                            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                            return
                        }
                    }
                }
                var viewName: String? = null
                if (view.id != View.NO_ID) {
                    // Gives the name part of the id, e.g. "remove" for a view declared as
                    // @+id/remove.
                    viewName = view.resources.getResourceEntryName(view.id)
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "viewId=$viewName")
                } else {
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "viewId=null")
                }
                if (eventKey == null) {
                    eventKey = GenericLogEventManager.instance.getPageName(point2.target, view)
                }


                val keyword: String? = getKeyword(view)
                // Only a non-empty keyword with no usable key brings in the default key; a missing
                // keyword leaves a null or empty key as it is.
                if (!TextUtils.isEmpty(keyword) && (eventKey == null || eventKey.isEmpty())) {
                    eventKey = ClickCheckerAspect.getLogEventFrom(clickCheckerAspect).defaultKey
                }

                if (eventKey != null) {
                    val from = GenericLogEventManager.instance.getPageRedirect(eventKey)
                    if (from != null) {
                        ClickCheckerAspect.logFromAspect(clickCheckerAspect, "switch event key from page name=$eventKey to page name=$from")
                        eventKey = from
                    }
                }
                // The display-name override wins over everything, including a redirect.
                val fromPage = GenericLogEventManager.instance.getEventKeyDisplayName()
                if (fromPage != null) {
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "custom event key display page name=$fromPage")
                    eventKey = fromPage
                }

                // The event is sent only when the key is non-empty and the view has an id; the log
                // line below is still written for a view without an id.
                if (eventKey?.isNotEmpty() == true) {
                    if (viewName != null) {
                        val viewType = view.getViewType()
                        val viewDescription = view.getViewDescription()
                        val viewTag = view.getViewTag()
                        ClickCheckerAspect.sendGenericLogEventFrom(clickCheckerAspect, eventKey, viewName, viewType, viewDescription, viewTag, keyword)
                    }
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "custom event key display page name=$eventKey")
                }
                ClickCheckerAspect.logFromAspect(clickCheckerAspect, "keyword=$keyword")

                // Logging runs first so the click is recorded before the dialog appears.
                showConfirmDialog(linkClickListener, v, point2)
            } catch (exception: Exception) {
                ClickCheckerAspect.logFromAspect(clickCheckerAspect, "Exception=" + exception.message)
                // A logging failure still opens the dialog, so the user's action is not blocked.
                showConfirmDialog(linkClickListener, v, point2)
            }

            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target end==============================")
        }

    }


    override fun onClick(v: View) {
        // this serves as both the executing object and the target, and v is the only argument.
        val point = Factory.makeJP(onClickStaticPart, this, this, v)
        logClickEvent(this, v, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)
    }
}
